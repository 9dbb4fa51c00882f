/*
 * A search-result fragment that loads one supplier's goods, identified by aId, for the picker
 * screen. It fetches all goods when there is no keyword and runs a keyword search otherwise; both
 * use label "0" in descending order. requestData sends the request and returns its task id.
 * appendResponseDataList then appends each page's goods to the adapter created in getAdapter.
 */
package com.hs.yjseller.easemob;

import android.os.Bundle;

import com.hs.yjseller.adapters.IMSupplierGoodsAdapter;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

public class IMSupplierSelectGoodsFragment extends AbstractSearchResultFragment {
    private static final String EXTRA_AID_KEY = "aId";

    private String aId;
    private IMSupplierGoodsAdapter imSupplierGoodsAdapter;

    public static IMSupplierSelectGoodsFragment newInstance(String aId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AID_KEY, aId);
        IMSupplierSelectGoodsFragment imSupplierSelectGoodsFragment = new IMSupplierSelectGoodsFragment();
        imSupplierSelectGoodsFragment.setArguments(bundle);
        return imSupplierSelectGoodsFragment;
    }

    @Override
    protected void initExtra() {
        if (getArguments() != null) {
            aId = getArguments().getString(EXTRA_AID_KEY);
        }
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        // Kept in a field because appendResponseDataList adds rows to it, so it relies on
        // getAdapter having run.
        imSupplierGoodsAdapter = new IMSupplierGoodsAdapter(this).setCurrSearchType(currSearchType);
        return imSupplierGoodsAdapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return 0;
    }

    @Override
    protected String getEmptyViewTipTxt() {
        // With no keyword the tip is null; otherwise the keyword is shown in red inside HTML font
        // markup.
        return Util.isEmpty(keyWord) ? null : "没有找到\"<font color='red'>" + keyWord + "</font>\"相关结果";
    }

    @Override
    protected String getEmptyViewBtnTxt() {
        return null;
    }

    @Override
    protected void emptyBtnClick() {

    }

    @Override
    protected boolean isDisableScrollAnim() {
        return true;
    }

    public static final int SEARCH_PRODUCT_TASK_ID = 1001;

    private void requestAllGoods() {
        String scenarios = getScenarios();
        // All-goods request: no keyword, page key 'SupplierAllGoods', plus the shared label,
        // order, aId and page number.
        FoundRestUsage.searchGFProduct(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), null, null, null, null, null, label, orderType, aId, String.valueOf(pageNum), "SupplierAllGoods", scenarios);
    }

    @Override
    protected int requestData() {
        // Both request paths always use label '0' and descending order.
        label = "0";
        orderType = "desc";
        if (Util.isEmpty(keyWord)) {//没搜索词,就是全部商品
            requestAllGoods();
        } else {
            String pageKey = "SearchAidGoods";
            String scenarios = getScenarios();
            // Keyword searches also log a goods-list page view with the keyword, aId and page
            // number.
            IStatistics.getInstance(getActivity()).pageStatisticWithGoodsList("goodlist", "pv", "view", null, keyWord, label, null, aId, null, null, null, "" + pageNum);
            FoundRestUsage.searchGFProduct(SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), null, null, null, keyWord, null, label, orderType, aId, String.valueOf(pageNum), pageKey, scenarios);
        }

        // The returned id matches the task id the response is tagged with.
        return SEARCH_PRODUCT_TASK_ID;
    }

    /**
     * Scenario '1' when the current search type has the same type code as the distribution type;
     * otherwise '2', including when none is set.
     */
    private String getScenarios() {
        String scenarios = "2";
        if (currSearchType != null && currSearchType.getType() == VKConstants.SHOP_INDEX_DISTRI_SEARCH_TYPE.getType()){
            scenarios = "1";
        }
        return scenarios;
    }

    @Override
    protected void appendResponseDataList(Object responseObj) {
        // A null response or a missing goods list adds nothing; each page is appended, not
        // replaced.
        ResponseObj resultObj = (ResponseObj) responseObj;
        if (resultObj != null && resultObj.getGoods_lists() != null) {
            imSupplierGoodsAdapter.getDataList().addAll(resultObj.getGoods_lists());
        }
    }
}
