/*
 * Shows the goods search results for a single aId, optionally narrowed to one category.
 * newInstance stores aId and classifyId as arguments and initExtra reads them back. requestData
 * sends a category search when a classifyId is present and a keyword search otherwise, logs a
 * page-view statistic, and returns the task id. appendResponseDataList then appends the returned
 * goods to the adapter that getAdapter created, so getAdapter must have run first.
 */
package com.hs.yjseller.shopmamager.index.search;

import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.shopmamager.index.search.adapter.ShopIndexSearchGoodsAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

public class ShopIndexSearchFragment extends AbstractSearchResultFragment {

    private static final String EXTRA_AID_KEY = "aId";
    private static final String EXTRA_CLASSIFY_ID_KEY = "classifyId";

    private String aId;
    private String classifyId;

    private ShopIndexSearchGoodsAdapter shopIndexSearchGoodsAdapter;

    public static ShopIndexSearchFragment newInstance(String aId, String classifyId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AID_KEY, aId);
        bundle.putString(EXTRA_CLASSIFY_ID_KEY, classifyId);
        ShopIndexSearchFragment shopIndexSearchFragment = new ShopIndexSearchFragment();
        shopIndexSearchFragment.setArguments(bundle);
        return shopIndexSearchFragment;
    }

    @Override
    protected void initExtra() {
        // Arguments can be absent when the fragment is built without newInstance; aId and
        // classifyId then stay null.
        if (getArguments() != null) {
            aId = getArguments().getString(EXTRA_AID_KEY);
            classifyId = getArguments().getString(EXTRA_CLASSIFY_ID_KEY);
        }
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        // The adapter is kept in a field because appendResponseDataList adds to its list; label
        // and currSearchType are copied into it when it is built.
        shopIndexSearchGoodsAdapter = new ShopIndexSearchGoodsAdapter(this).setLabel(label).setCurrSearchType(currSearchType);
        return shopIndexSearchGoodsAdapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return R.drawable.icon_save_goods_no_goods;
    }

    @Override
    protected String getEmptyViewTipTxt() {
        return "还没有商品哦~";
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
        String keyWords = null;
        String tag = null;
        // The source sent is "1" for the distribution search type and "2" for every other type,
        // including a null type.
        String searchSource = "2";

        // A non-empty classifyId takes priority, and keyWords then stays null, so the typed
        // keyword is not sent at all in category mode.
        if (!Util.isEmpty(classifyId)) {
            // 根据分类搜索
            tag = "SearchClassifyGoods";
        } else {
            // 搜索关键词
            keyWords = this.keyWord;

            tag = "SearchAidGoods";
        }

        if (currSearchType != null && currSearchType.getType() == VKConstants.SHOP_INDEX_DISTRI_SEARCH_TYPE.getType()) {
            searchSource = "1";
        }

        // The page number is sent as text, so pageNum 3 becomes "3"; classifyId or keyWords is
        // null depending on the branch above.
        IStatistics.getInstance(getActivity()).pageStatisticWithGoodsList("goodlist", "pv", "view", classifyId, keyWords, label, null, aId,
                null, null, null, "" + pageNum);

        FoundRestUsage.searchGFProduct(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), null, null, classifyId, keyWords, null,
                label, orderType, aId, String.valueOf(pageNum), tag, searchSource);
        // The same id is passed to searchGFProduct above, which lets the response be matched to
        // this request.
        return SEARCH_PRODUCT_TASK_ID;
    }

    @Override
    protected void appendResponseDataList(Object data) {
        ResponseObj responseObj = (ResponseObj) data;
        if (responseObj != null && responseObj.getGoods_lists() != null) {
            // The results are appended rather than replacing the list, so each later page adds to
            // the goods already shown.
            shopIndexSearchGoodsAdapter.getDataList().addAll(responseObj.getGoods_lists());
        }
    }

    @Override
    public int getItemMargin(boolean isGridType) {
        // Grid items get a 2dp margin and list items get none; the adapter multiplies this by 3
        // when sizing grid images.
        return isGridType ? getResources().getDimensionPixelSize(R.dimen.dp2) : 0;
    }

    public static final int SEARCH_PRODUCT_TASK_ID = 1001;
}
