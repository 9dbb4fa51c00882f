/*
 * Searches the buyer's orders for a keyword taken from the fragment arguments and shows the
 * matches in a pull-to-refresh list, with a two-column grid of recommended goods beside it.
 * Pull-down resets pageNum to 1 and pull-up keeps it, and both send the search through
 * searchDtaRequest. The reply comes back to refreshUI under ORDER_SEARCH_GOODS_TASK_ID, which
 * replaces or extends the order adapter's rows and advances pageNum. Recommendations are requested
 * once during setup and appended to their adapter when the ORDER_EMPTY_RECOMMEND_GOODS_TASK_ID
 * reply arrives. If the order list has no rows after a search reply, switchStatus hides the list
 * and shows the grid.
 */
package com.hs.yjseller.ordermanager.buys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.adapter.BuyerOrderAdapter;
import com.hs.yjseller.ordermanager.base.adapter.BuyerOrderSearchRecommendAdapter;
import com.hs.yjseller.utils.OrderDataUtil;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderSearchFragment extends BaseFragment {

    private View mRootView;

    /**
     * Task ids tag each request so refreshUI can tell a search reply (1001) from a recommendation
     * reply (1002).
     */
    public static final int ORDER_SEARCH_GOODS_TASK_ID = 1000 + 1;
    public static final int ORDER_EMPTY_RECOMMEND_GOODS_TASK_ID = 1000 + 2;
    /**
     * Set as the host activity's result whenever a search reply carries an order list.
     */
    public static final int FINISH_RESULT_CODE = 200 + 1;

    private BuyerOrderAdapter buyerOrderAdapter;

    private BuyerOrderSearchRecommendAdapter emptyAdapter;

    private PullToRefreshListView orderListView;

    private ExRecyclerView recommedRecyclerView;

    private ArrayList<MarketProduct> mList;

    private String keyword;
    /**
     * Bundle key shared by newInstance and initExtra; both must use this constant for the keyword
     * to reach the search.
     */
    public static final String EXTRAL_SEARCH_KEY = "";

    /**
     * Stores the keyword in the arguments, which the framework keeps across fragment re-creation,
     * for initExtra to read back.
     */
    public static BuyerOrderSearchFragment newInstance(String keyword) {
        BuyerOrderSearchFragment fragment = new BuyerOrderSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAL_SEARCH_KEY, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the adapter's order screens reload the list from the top.
        switch (requestCode) {
            case BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE:
            case BuyerOrderListFragment.ORDER_DETAIL_REQUEST_CODE:
            case BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE:
            case BuyerOrderListFragment.ORDER_EXTRA_EVAL_REQUEST_CODE:
            case BuyerOrderListFragment.ORDER_UPLOAD_ID_INFO_REQUEST_CODE:
                orderListView.setTopRefreshing();
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_buyer_order_search_fragment_view, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }


    @Override
    public void initUI() {
        super.initUI();
        // Order matters: initExtra sets keyword before any search can be sent, and initView finds
        // both views before initListView and initRecyclerView configure them.
        initExtra();
        initView();
        initListView();
        initRecyclerView();
        recommendDtaRequest();
    }


    private void initExtra() {
        // Without arguments, keyword stays null and is passed to the search as is.
        if (getArguments() != null)
            keyword = getArguments().getString(EXTRAL_SEARCH_KEY);
    }

    private void initView() {
        recommedRecyclerView = (ExRecyclerView) mRootView.findViewById(R.id.recommedRecyclerView);
        orderListView = (PullToRefreshListView) mRootView.findViewById(R.id.orderListView);
    }


    private void initListView() {
        buyerOrderAdapter = new BuyerOrderAdapter(this);
        // Transparent selector, cache hint and divider remove the default press highlight and row
        // separators.
        orderListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        orderListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        orderListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setAdapter(buyerOrderAdapter);
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset so this request asks for the first page; refreshUI clears the old rows
                // when the refresh was a pull-down.
                pageNum = 1;
                searchDtaRequest();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageNum as left by the last successful reply, e.g. 2 after the first page
                // has loaded.
                searchDtaRequest();
            }
        });
        // Called after the listener is attached, so any refresh this starts reaches
        // searchDtaRequest.
        orderListView.setTopRefreshing();
    }


    private void initRecyclerView() {
        mList = new ArrayList<MarketProduct>();
        emptyAdapter = new BuyerOrderSearchRecommendAdapter(getActivity());
        recommedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two staggered columns that scroll vertically.
        recommedRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommedRecyclerView.setAdapter(emptyAdapter);
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ORDER_SEARCH_GOODS_TASK_ID:
                List<OrderInfo> orderInfoList = null;
                // orderInfoList stays null on failure, which the size check below treats like a
                // short page.
                if (msg.getIsSuccess()) {
                    orderInfoList = getResponseOrderList(msg);
                    if (orderInfoList != null) {
                        // The casts expect the ListView to hold a HeaderViewListAdapter wrapping
                        // the BuyerOrderAdapter set in initListView, whose data list is then
                        // edited directly.
                        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
                        CustomBaseAdapter adapter = (CustomBaseAdapter) headerViewListAdapter.getWrappedAdapter();
                        // A pull-down reply replaces the rows; a pull-up reply is appended after
                        // them.
                        if (orderListView.isPullDownToRefresh()) {
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(orderInfoList);
                        adapter.notifyDataSetChanged();
                        getActivity().setResult(FINISH_RESULT_CODE);
                    }
                    // Advanced on every successful reply, even when parsing gave null, so the next
                    // pull-up asks for the following page.
                    pageNum++;
                }
                // Ten or more rows mean more pages may follow; fewer rows (e.g. 7) or a failed
                // reply mark the list as having no more data.
                if (orderInfoList != null && orderInfoList.size() >= 10) {
                    orderListView.onLoadMoreComplete();
                } else {
                    orderListView.onLoadMoreCompleteAndNoData();
                }
                // Runs after every search reply, whether it succeeded or not.
                switchStatus();
                break;

            case ORDER_EMPTY_RECOMMEND_GOODS_TASK_ID:
                if (msg.getIsSuccess() && msg.getObj() != null) {
                    // mList is replaced by the reply, and its items are appended to the grid's
                    // existing items, so a second reply adds to the first.
                    mList = (ArrayList<MarketProduct>) msg.getObj();
                    if (mList != null && mList.size() > 0) {
                        emptyAdapter.getList().addAll(mList);
                        emptyAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Swaps to the recommendation grid when the order list has no rows; nothing here switches the
     * views back.
     */
    private void switchStatus() {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
        ListAdapter adapter = headerViewListAdapter.getWrappedAdapter();
        if (adapter.getCount() == 0) {
            recommedRecyclerView.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null when msg or its payload is missing; otherwise returns the payload's datalist as
     * converted by OrderDataUtil.
     */
    private List<OrderInfo> getResponseOrderList(MSG msg) {
        if (msg != null && msg.getObj() != null) {
            ResponseObj responseObj = (ResponseObj) msg.getObj();
            if (responseObj != null) {
                return OrderDataUtil.dealWithOrderList(responseObj.getDatalist());
            }
        }
        return null;
    }


    private void recommendDtaRequest() {
        // Sent only once, from initUI, whatever the search returns, and tagged with the fixed
        // source string "OrderSearch".
        GoodsRestUsage.supplierGoodsRecommend(
                getActivity(),
                ORDER_EMPTY_RECOMMEND_GOODS_TASK_ID,
                getIdentification(),
                "OrderSearch");
    }


    private void searchDtaRequest() {
        // The page number is sent as a string; the keyword is the one read in initExtra.
        OrderRestUsage.orderBuyerSearch(ORDER_SEARCH_GOODS_TASK_ID,
                getIdentification(),
                getActivity(),
                keyword,
                "" + pageNum);

    }
}
