/*
 * Shows paged goods or shop results for the host's current search type, plus a goods empty view
 * listing recommended goods. newInstance puts the category into the arguments. initExtra reads it
 * back, builds the empty view and requests recommendations. requestData sends a goods or shop
 * search under one task id. The base class feeds the responses to appendResponseDataList and
 * isLoadMoreCompleteAndNoData, which fill the adapter that getAdapter last built for the same
 * type. A goods response with a segue navigates away and finishes the host activity.
 * Recommendations arrive in refreshUI under their own task id.
 */
package com.hs.yjseller.module.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.adapter.GlobalSearchEmptyAdapter;
import com.hs.yjseller.module.search.adapter.GlobalSearchResultAdapter;
import com.hs.yjseller.module.search.adapter.GlobalShopSearchResultAdapter;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.MultiExpandView.FilterArea;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.SearchRecommendRequest;

import java.util.List;

public class GlobalSearchResultFragment extends AbstractSearchResultFragment {

    /**
     * Goods and shop searches share this id, while recommendations use SEARCH_RECOMMEND_TASK_TD.
     */
    private final int SEARCH_PRODUCT_TASK_ID = 1001;
    private final int SEARCH_RECOMMEND_TASK_TD = 1002;
    private static final String EXTRA_CATEGORY_KEY = "category";
    private Category category;
    private SearchRecommendRequest recommendRequest;
    private GlobalSearchResultAdapter globalSearchResultAdapter;
    private GlobalShopSearchResultAdapter globalShopSearchResultAdapter;
    private GlobalSearchEmptyAdapter globalSearchEmptyAdapter;
    /**
     * Starts false. It becomes true after a goods response without a segue and false after one
     * with a segue. Shop responses leave it unchanged.
     */
    private boolean isSwitchEmptyViewWhenDataAfter;

    /**
     * Both belong to the goods empty view and are created only once, in initGoodsEmptyView.
     */
    private ExRecyclerView exRecyclerView;
    private View emptyLayout;

    public static GlobalSearchResultFragment newInstance(Category category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CATEGORY_KEY, category);
        GlobalSearchResultFragment globalSearchResultFragment = new GlobalSearchResultFragment();
        globalSearchResultFragment.setArguments(bundle);
        return globalSearchResultFragment;
    }

    @Override
    protected void initExtra() {
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable(EXTRA_CATEGORY_KEY);
        }
        // The empty view is built and recommendations are requested at init, so an empty goods
        // result can show recommendations already loaded.
        initGoodsEmptyView();
        requestSearchRecommend();
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        SearchResultAdapter adapter;
        // Each call builds a new adapter and stores it in the field for its type. The goods
        // adapter takes the current label. appendResponseDataList writes into whichever field
        // matches currSearchType.
        if (currSearchType != null && currSearchType.getType() == VKConstants.GOODSSEARCHTYPE.getType()) {
            globalSearchResultAdapter = new GlobalSearchResultAdapter(this).setLabel(label);
            adapter = globalSearchResultAdapter;
        } else {
            globalShopSearchResultAdapter = new GlobalShopSearchResultAdapter(this);
            adapter = globalShopSearchResultAdapter;
        }
        return adapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        // -1 when no search type is set.
        return currSearchType != null ? (VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType() ? R.drawable.icon_save_goods_no_goods : R.drawable.icon_attention_no_shop) : -1;
    }

    @Override
    public int getItemMargin(boolean isGrid) {
        // Goods use dp2 in grid mode and 0 in list mode; other types always use dp2.
        return VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType() ? isGrid?getResources().getDimensionPixelSize(R.dimen.dp2):0
                : getResources().getDimensionPixelSize(R.dimen.dp2);
    }

    @Override
    protected String getEmptyViewTipTxt() {
        return currSearchType != null ? (VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType() ? "还没有商品哦~" : "还没有店铺哦~") : null;
    }

    @Override
    protected String getEmptyViewBtnTxt() {
        return "去逛逛";
    }

    @Override
    protected void emptyBtnClick() {
        VkerApplication.getInstance().goToMainActivityShopping();
    }

    @Override
    protected int requestData() {
        if (currSearchType != null) {
            if (VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType()) {
                String wpCategoryId = null;
                String catId = null;
                if (category != null) {
                    wpCategoryId = category.getWp_category_id();
                    catId = category.getCat_id();
                }
                // A suggestion's category id overrides only the wp id, while catId still comes
                // from the category. For example, with category wp id "12" and suggestion id "34",
                // the request goes out with wp id "34".
                if (currSuggestVo != null && currSuggestVo.getSuggestCategoryVo() != null && !Util.isEmpty(currSuggestVo.getSuggestCategoryVo().getId()))
                    wpCategoryId = currSuggestVo.getSuggestCategoryVo().getId();
                // A page-view statistic is logged for every goods page requested, including
                // load-more pages.
                IStatistics.getInstance(getActivity()).pageStatisticWithGoodsList("goodlist", "pv", "view", wpCategoryId, keyWord, label, null, null, null, null, null, String.valueOf(pageNum));
                String pageKey = "SearchGoods";
                if (!Util.isEmpty(catId) || !Util.isEmpty(wpCategoryId)) {
                    pageKey = "SearchCategoryGoods";
                }
                String pageName = "BuyerHome";
                String lowPrice = null;
                String maxPrice = null;
                String serviceStr = null;
                List<FilterArea> areaList = null;
                // Without a filter config, price, service and area are all sent as null.
                if (searchResultFilterConfig != null) {
                    lowPrice = searchResultFilterConfig.getLowPrice();
                    maxPrice = searchResultFilterConfig.getMaxPrice();
                    serviceStr = searchResultFilterConfig.getExtraService();
                    areaList = searchResultFilterConfig.getAreaList();
                }
                FoundRestUsage.searchGlobalProduct(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), catId, wpCategoryId, null, keyWord, null, label, orderType, null, lowPrice, maxPrice, serviceStr, areaList, String.valueOf(pageNum), pageKey, "2", pageName);
            } else {
                // The shop search ignores category, filters and order, and sends only keyword,
                // label and page.
                FoundRestUsage.searchGFShopList(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), keyWord, label, "" + pageNum);
            }
        }
        // The id is returned even when no search type is set and no request was sent.
        return SEARCH_PRODUCT_TASK_ID;
    }

    @Override
    protected void appendResponseDataList(Object obj) {
        if (currSearchType != null) {
            ResponseObj responseObj = (ResponseObj) obj;
            if (VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType()) {
                if (responseObj != null) {
                    // A segue means the search resolved to a page, not a list. Nothing is
                    // appended, and the host activity is closed after navigating.
                    if (responseObj.getSegue() != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(getActivity(), null);
                        webViewNativeMethodController.segueAppSpecifiedPages(responseObj.getSegue());
                        isSwitchEmptyViewWhenDataAfter = false;
                        getActivity().finish();
                    } else {
                        isSwitchEmptyViewWhenDataAfter = true;
                        // The counter denominator is only updated for a positive total, so an
                        // empty response keeps the previous value.
                        if (responseObj.getTotal_results() > 0)
                            setCounterViewDenominator(responseObj.getTotal_results());
                        if (responseObj.getGoods_lists() != null) {
                            globalSearchResultAdapter.getDataList().addAll(responseObj.getGoods_lists());
                        }
                    }
                }
            } else {
                if (responseObj != null && responseObj.getShop_lists() != null) {
                    globalShopSearchResultAdapter.getDataList().addAll(responseObj.getShop_lists());
                }
            }
        }
    }

    @Override
    protected boolean isSwitchEmptyViewWhenDataAfter() {
        return isSwitchEmptyViewWhenDataAfter;
    }

    @Override
    protected boolean isLoadMoreCompleteAndNoData(Object obj) {
        boolean bool = false;
        if (currSearchType != null) {
            ResponseObj responseObj = (ResponseObj) obj;
            if (VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType()) {
                // A page with fewer than 10 items is taken as the last. For example, 7 goods gives
                // true and 10 gives false. With no search type the result is false.
                bool = responseObj == null || responseObj.getGoods_lists() == null || responseObj.getGoods_lists().size() < 10;
            } else {
                bool = responseObj == null || responseObj.getShop_lists() == null || responseObj.getShop_lists().size() < 10;
            }
        }
        return bool;
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_RECOMMEND_TASK_TD:
                // The header refresh is completed whether or not the request succeeded.
                exRecyclerView.onRefreshComplete();
                if (msg.getIsSuccess()) {
                    ResponseObj<MarketProduct> searchRecommendResponseObj = (ResponseObj<MarketProduct>) msg.getObj();
                    // Only a non-empty list is appended, so an empty or failed response keeps the
                    // current recommendations.
                    if (searchRecommendResponseObj != null && searchRecommendResponseObj.getDatalist() != null && searchRecommendResponseObj.getDatalist().size() > 0) {
                        globalSearchEmptyAdapter.addAllGoodsData(searchRecommendResponseObj.getDatalist());
                        globalSearchEmptyAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void initGoodsEmptyView() {
        // The null check builds the view once per fragment instance, even if initExtra runs again.
        if (emptyLayout == null) {
            emptyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_global_search_empty_view, null);
            exRecyclerView = (ExRecyclerView) emptyLayout.findViewById(R.id.recyclerView);
            // Recommendations show in two columns with a pinned header.
            exRecyclerView.initialize(2).pinnedEnable(true).setHeaderView(R.layout.uicomponent_header_view);
            globalSearchEmptyAdapter = new GlobalSearchEmptyAdapter(getActivity());
            exRecyclerView.setAdapter(globalSearchEmptyAdapter);
            exRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
                @Override
                public void onHeaderRefresh() {
                    requestSearchRecommend();
                }

                // Footer refresh does nothing, so recommendations are never paged.
                @Override
                public void onFooterRefresh() {

                }
            });
        }
    }

    @Override
    protected View getEmptyView() {
        View view = null;
        // Only goods get the custom empty view, which also hides the search tab; other types
        // return null.
        if (currSearchType != null && VKConstants.GOODSSEARCHTYPE.getType() == currSearchType.getType()) {
            hiddenSearchTabView();
            view = emptyLayout;
        }
        return view;
    }

    private void requestSearchRecommend() {
        // Falls back to the category name when there is no keyword, and sends no request if both
        // are empty.
        String searchRecommendKeyWord = keyWord;
        if (Util.isEmpty(searchRecommendKeyWord) && category != null)
            searchRecommendKeyWord = category.getCat_name();
        if (!Util.isEmpty(searchRecommendKeyWord)) {
            // The request is built once, on the first call with a word, from that keyword and the
            // shop's wid. Later calls, including pull-to-refresh, resend the same request
            // unchanged.
            if (recommendRequest == null) {
                recommendRequest = new SearchRecommendRequest();
                recommendRequest.setKey_word(searchRecommendKeyWord);
                recommendRequest.setWid(VkerApplication.getInstance().getShop().getWid());
            }
            GoodsRestUsage.getSearchRecommend(getActivity(), SEARCH_RECOMMEND_TASK_TD, getIdentification(), recommendRequest);
        }
    }

}
