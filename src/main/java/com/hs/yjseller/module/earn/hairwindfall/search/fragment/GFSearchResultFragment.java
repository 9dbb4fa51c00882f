/*
 * Shows search results for one of two kinds, a product list or a shop list, and chooses the kind
 * by comparing the current search type with the goods type for the page name. The factory stores
 * the inputs as arguments, which initUI copies into fields before the base setup runs. requestData
 * makes one of two REST calls. The matching response is appended to whichever adapter getAdapter
 * last built, and a page shorter than 10 items ends load-more. The empty-view button returns the
 * user to a channel screen and closes this one.
 */
package com.hs.yjseller.module.earn.hairwindfall.search.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.module.earn.hairwindfall.search.GFSearchResultActivity;
import com.hs.yjseller.module.earn.hairwindfall.search.adapter.GFSearchResultAdapter;
import com.hs.yjseller.module.earn.hairwindfall.search.adapter.GFShopSearchResultAdapter;
import com.hs.yjseller.module.earn.highcommission.ChannelActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.MkChannel;

import java.util.ArrayList;
import java.util.List;

public class GFSearchResultFragment extends AbstractSearchResultFragment {

    /**
     * Search source sent when the page name is neither "HiSearch" nor "OverseaSearch".
     */
    public static final int NO_SOURCE = -1;
    /**
     * Returned from requestData to tag which of the two REST calls was made.
     */
    private final int SEARCH_PRODUCT_TASK_ID = 1001;            //获取商品
    private final int SEARCH_SHOP_TASK_ID = 1002;            //获取店铺

    private static final String EXTRA_CATEGORY_ID_KEY = "categoryId";
    private static final String LABEL_KEY = "label";
    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String EXTRA_CAT_ID_KEY = "catId";
    private static final String EXTRA_RESULT_SORT_INDEX_KEY = "sortIndex";
    private static final String EXTRA_PAGE_NAME_KEY = "pageName";
    private String pageName;

    private String categoryId;
    private int sortIndex;
    private String catId;

    private GFSearchResultAdapter gfSearchResultAdapter;
    private GFShopSearchResultAdapter gfShopSearchResultAdapter;

    /**
     * The four values travel in the argument bundle and are read back in initUI.
     */
    public static GFSearchResultFragment newInstance(String categoryId, String catId, int sortIndex, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATEGORY_ID_KEY, categoryId);
        bundle.putString(EXTRA_CAT_ID_KEY, catId);
        bundle.putString(EXTRA_PAGE_NAME_KEY, pageName);
        bundle.putInt(EXTRA_RESULT_SORT_INDEX_KEY, sortIndex);
        GFSearchResultFragment fragment = new GFSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initUI() {
        // Arguments are copied before super.initUI so pageName, sortIndex and the ids are already
        // set if the base setup calls this class's overrides. Without arguments they stay null or
        // 0.
        if (getArguments() != null) {
            pageName = getArguments().getString(EXTRA_PAGE_NAME_KEY);
            categoryId = getArguments().getString(EXTRA_CATEGORY_ID_KEY);
            sortIndex = getArguments().getInt(EXTRA_RESULT_SORT_INDEX_KEY);
            catId = getArguments().getString(EXTRA_CAT_ID_KEY);
        }
        super.initUI();
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        // Each call builds a new adapter and overwrites the matching field. appendResponseDataList
        // writes into that field, so the field in use must match the current search type.
        SearchResultAdapter adapter;
        if (isGoodSearchType()) {
            gfSearchResultAdapter = new GFSearchResultAdapter(this);
            // Only the product adapter receives the sort index.
            gfSearchResultAdapter.setSortIndex(sortIndex);
            adapter = gfSearchResultAdapter;
        } else {
            gfShopSearchResultAdapter = new GFShopSearchResultAdapter(this);
            adapter = gfShopSearchResultAdapter;
        }
        return adapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return isGoodSearchType() ? R.drawable.icon_save_goods_no_goods : R.drawable.icon_attention_no_shop;
    }

    @Override
    public int getItemMargin(boolean isGrid) {
        // Grid cells are spaced by the dp2 dimension. List mode has no margin.
        return isGrid ? getResources().getDimensionPixelSize(R.dimen.dp2) : 0;
    }

    @Override
    protected String getEmptyViewTipTxt() {
        return isGoodSearchType() ? "没有搜到商品哦~" : "没有搜到店铺哦~";
    }

    @Override
    protected String getEmptyViewBtnTxt() {
        return "去逛逛";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void emptyBtnClick() {
        gotoChannelPage();
    }

    @Override
    protected int requestData() {
        // Stays -1, and no request is sent, while currSearchType is null.
        int taskId = -1;
        if (currSearchType != null) {
            if (isGoodSearchType()) {
                taskId = SEARCH_PRODUCT_TASK_ID;
                // The product search sends both catId and categoryId, the page number as a string,
                // and the fixed "SearchGoods" and "1" arguments.
                FoundRestUsage.searchGFProduct(taskId, getIdentification(), getActivity(), catId, categoryId, keyWord, label, orderType, pageNum + "", "SearchGoods", "1", getSearchSouce(), pageName);
            } else {
                taskId = SEARCH_SHOP_TASK_ID;
                FoundRestUsage.searchGFShopList(taskId, getIdentification(), getActivity(), keyWord, label, pageNum + "", getSearchSouce());
            }
        }
        return taskId;
    }

    private int getSearchSouce() {
        // Maps "HiSearch" to 0, "OverseaSearch" to 1, and anything else to NO_SOURCE (-1). The
        // literal-first equals makes a null pageName yield -1.
        if ("HiSearch".equals(pageName)) {
            return 0;
        } else if ("OverseaSearch".equals(pageName)) {
            return 1;
        } else {
            return NO_SOURCE;
        }
    }

    @Override
    protected void appendResponseDataList(Object data) {
        if (currSearchType != null) {
            // A null response or a null list leaves the adapter's data unchanged.
            ResponseObj obj = (ResponseObj) data;
            if (isGoodSearchType()) {
                if (obj != null && obj.getGoods_lists() != null) {
                    gfSearchResultAdapter.getDataList().addAll(obj.getGoods_lists());
                }
            } else {
                if (obj != null && obj.getShop_lists() != null) {
                    gfShopSearchResultAdapter.getDataList().addAll(obj.getShop_lists());
                }
            }
        }
    }

    @Override
    protected boolean isLoadMoreCompleteAndNoData(Object data) {
        ResponseObj responseObj = (ResponseObj) data;
        // A page of 10 items counts as full. For example, 7 goods gives true and stops loading,
        // while 10 gives false and leaves the decision to the base class. A null goods response
        // gives false, but a null shop response gives true.
        boolean isLoadMoreCompleteAndNoData = true;
        if (isGoodSearchType()) {
            if (responseObj == null || responseObj.getGoods_lists() == null) {
                isLoadMoreCompleteAndNoData = false;
            } else {
                isLoadMoreCompleteAndNoData = responseObj.getGoods_lists().size() < 10;
            }
        } else {
            if (responseObj == null || responseObj.getShop_lists() == null) {
                isLoadMoreCompleteAndNoData = true;
            } else {
                isLoadMoreCompleteAndNoData = responseObj.getShop_lists().size() < 10;
            }
        }

        // Either this page-size check or the base class can end load-more.
        return isLoadMoreCompleteAndNoData || super.isLoadMoreCompleteAndNoData(data);
    }

    private boolean isGoodSearchType() {
        // The page name decides which constant counts as goods: GYJ for "HiSearch", FYC for
        // "OverseaSearch", and EARN otherwise. A null currSearchType always falls to the shop
        // branch.
        boolean isGoodSearchType = false;

        if ("HiSearch".equals(pageName)) {
            if (currSearchType != null && currSearchType.getType() == VKConstants.GYJ_GOODS_SEARCH_TYPE.getType()) {
                isGoodSearchType = true;
            } else {
                isGoodSearchType = false;
            }
        } else if ("OverseaSearch".equals(pageName)) {
            if (currSearchType != null && currSearchType.getType() == VKConstants.FYC_GOODS_SEARCH_TYPE.getType()) {
                isGoodSearchType = true;
            } else {
                isGoodSearchType = false;
            }
        } else {
            if (currSearchType != null && currSearchType.getType() == VKConstants.EARN_GOODS_SEARCH_TYPE.getType()) {
                isGoodSearchType = true;
            } else {
                isGoodSearchType = false;
            }
        }
        return isGoodSearchType;
    }

    /**
     * 搜索界面返回频道界面:频道界面已启动则关闭其上的界面,未启动则打开频道界面,最后关闭当前界面
     */
    private void gotoChannelPage() {
        List<Activity> activities = VkerApplication.getInstance().getActivities();
        if (activities != null && activities.size() > 0) {
            List<Activity> aboveActivities = new ArrayList<>();
            boolean isHasChannelPage = false;
            // Starting at size - 2 skips the last entry, taken as the current screen, which is
            // finished at the end anyway. The walk goes downward and collects activities until a
            // ChannelActivity is met. For example, [Main, Channel, A, B, Search] collects B and A,
            // then stops.
            for (int i = activities.size() - 2; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity != null) {
                    String activityName = activity.getClass().getName();
                    if (ChannelActivity.class.getName().equals(activityName)) {
                        isHasChannelPage = true;
                        break;
                    } else {
                        aboveActivities.add(activity);
                    }
                }
            }

            if (isHasChannelPage) {
                // Finishing everything above the existing channel screen brings that screen back
                // to the top.
                for (Activity activity : aboveActivities) {
                    activity.finish();
                }
            } else {
                BaseSegueParams baseSegueParams = new BaseSegueParams();
                // The cast requires the host activity to be GFSearchResultActivity. "HiSearch"
                // maps to "HiHome" and any other page name to "OverseaHome".
                baseSegueParams.setMc(new MkChannel("HiSearch".equals((((GFSearchResultActivity)getActivity()).getPageName())) ? "HiHome" : "OverseaHome", 0));
                BaseActivity.startActivity(getActivity(), ChannelActivity.class, baseSegueParams);
            }

            // Runs in both branches, but only when the activity list is non-empty. Otherwise the
            // button does nothing.
            getActivity().finish();
        }
    }
}
