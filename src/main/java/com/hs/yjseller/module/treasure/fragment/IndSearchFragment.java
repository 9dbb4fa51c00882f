/*
 * Runs a keyword search for treasure goods and then appends a second block of goods from another
 * search service. requestData asks for one page of results at a time. appendResponseDataList
 * appends each returned page to the adapter. A page with fewer than 20 items counts as the last
 * one: pull-up loading is turned off, a description header is added if the list is still empty,
 * and requestGoods sends the second search. refreshUI handles that second response by adding its
 * goods as two-item rows, or by showing the empty view.
 */
package com.hs.yjseller.module.treasure.fragment;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.module.treasure.adapter.IndSearchResultAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.wellatra.library.net.bean.model.SearchGoodsRequest;
import com.wellatra.library.net.bean.model.SearchGoodsResponse;

import java.util.ArrayList;
import java.util.List;

public class IndSearchFragment extends AbstractSearchResultFragment {

    /**
     * Task id of the paged keyword search.
     */
    private final int REQUEST_IND_GOODS_TASK_ID = 1001;
    /**
     * Task id of the second search, which runs after the keyword results are complete.
     */
    private final int REQUEST_SEARCH_PRODUCT_TASK_ID = 1002;
    private IndSearchResultAdapter adapter;

    public static IndSearchFragment newInstance() {
        return new IndSearchFragment();
    }

    @Override
    protected String getEmptyViewTipTxt() {
        // Tip shown in the empty view when both searches find nothing.
        return "没找到你想要的1元夺宝商品~";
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

    @Override
    protected SearchResultAdapter getAdapter() {
        // A new adapter is kept on each call, because the other methods read and change its data
        // list directly.
        adapter = new IndSearchResultAdapter(this);
        return adapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return R.drawable.icon_save_goods_no_goods;
    }

    @Override
    protected int requestData() {
        SearchGoodsRequest req = new SearchGoodsRequest();
        req.setSearchCode(keyWord);
        req.setPageNum(pageNum);
        IndianPageRestUsage.searchTreasureByKeyword(getActivity(), REQUEST_IND_GOODS_TASK_ID, getIdentification(),req);
        return REQUEST_IND_GOODS_TASK_ID;
    }

    @Override
    protected void appendResponseDataList(Object obj) {
        if (obj!=null&&obj instanceof SearchGoodsResponse) {
            SearchGoodsResponse req = (SearchGoodsResponse) obj;
            boolean isIndGoodsComplete;
            if (null != req.getGoods() && req.getGoods().size()!=0){
                // A short page (fewer than 20 items) means no more pages. For example, 20 items on
                // page one followed by 7 on page two ends the paging after page two.
                if (req.getGoods().size() < 20) {
                    isIndGoodsComplete = true;
                } else {
                    isIndGoodsComplete = false;
                    // Pull-up loading is only turned on during the first two pages. Later full
                    // pages keep the mode they already have.
                    if (pageNum == getStartPageNum() || pageNum == getStartPageNum() + 1) {
                        switchListGridMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                adapter.getDataList().addAll(req.getGoods());
            } else {
                isIndGoodsComplete = true;
            }
            if (isIndGoodsComplete) {
                switchListGridMode(PullToRefreshBase.Mode.PULL_FROM_START);
                adapter.setKeyWord(keyWord);
                // The description header is added only when the keyword search found no goods; a
                // null or empty description gives an empty header.
                if(adapter.getCount() == 0){
                    String descStr = Util.isEmpty(req.getDesc())?"":req.getDesc();
                    adapter.appendHeaderData(descStr);
                }
                requestGoods();
            }
        }
    }

    private void requestGoods() {
        String pageKey = "SearchGoods";
        // Sets the inherited label and orderType fields before the request, so these values stay
        // set on the fragment afterwards.
        label = "0";
        orderType = "desc";
        // Asks for page "1" with a size of "20", so only one page of the second search is ever
        // loaded.
        FoundRestUsage.searchGFProduct(REQUEST_SEARCH_PRODUCT_TASK_ID, getIdentification(), getActivity(), null, null, null, keyWord, null,
                label, orderType, null, "1", "20", pageKey, "2");
    }

    @Override
    protected boolean isSwitchEmptyViewWhenDataAfter() {
        return false;
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles every other task id, including the keyword search itself.
        super.refreshUI(taskId, msg);
        switch (taskId){
            case REQUEST_SEARCH_PRODUCT_TASK_ID:
                if(msg.getIsSuccess()){
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (null != responseObj.getGoods_lists() && responseObj.getGoods_lists().size()!=0){
                        // The new rows are not appended while a pull refresh is running.
                        if (!dataListGridView.isRefreshing()){
                            appendLikeGoods(responseObj);
                        }
                    }
                }
                if (!dataListGridView.isRefreshing()){
                    switchEmpty();
                }
                break;
        }
    }

    private void switchEmpty(){
        if (adapter.getCount() == 0) {
            switchEmptyView();
        } else if (adapter.getCount() == 1 && adapter.isHeaderByFirstData()) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            switchEmptyView();
        }
    }

    private void appendLikeGoods(ResponseObj responseObj) {
        int count = adapter.getCount();
        List<Object> delList = new ArrayList<>();
        // Walks back from the end and collects the trailing row lists left by an earlier call,
        // stopping at the first non-list item. Removing them makes a repeated call replace those
        // rows instead of adding them twice.
        for (int i = count - 1; i >= 0; i--) {
            Object object = adapter.getItem(i);
            if (null != object && object instanceof List) {
                delList.add(object);
            } else {
                break;
            }
        }
        adapter.getDataList().removeAll(delList);

        int columnNum = 2;
        int goodsCount = responseObj.getGoods_lists().size();
        // Splits the goods into rows of two. For example, 5 goods give ceil(2.5) = 3 rows: [0,2),
        // [2,4) and [4,5).
        int rows = (int) Math.ceil(goodsCount / (columnNum * 1.0f));
        for (int rowsIndex = 0; rowsIndex < rows; rowsIndex++) {
            int start = rowsIndex * columnNum;
            int end = start + columnNum;
            // The last row is cut at goodsCount, so an odd count leaves a one-item row.
            if (end >= goodsCount) end = goodsCount;
            adapter.getDataList().add(responseObj.getGoods_lists().subList(start, end));
        }
        adapter.notifyDataSetChanged();
    }
}
