/*
 * Shows a paged, pull-to-refresh list of orders whose rows, request and empty-page content come
 * from a subclass. initUI reads the order status and active type from the arguments, then sets up
 * the empty view and the list. Each pull calls requestOrderList and keeps the returned task id, so
 * refreshUI handles only the latest list reply. A pull down starts again from INIT_PAGE_NUM and
 * replaces the rows, while a pull up appends the next page. After each list reply, switchEmptyView
 * shows either the list or the empty page, depending on the row count.
 */
package com.hs.yjseller.ordermanager.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.R;
import com.hs.yjseller.ordermanager.base.adapter.BaseOrderListAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

/**
 * 订单列表基类
 */
public abstract class BaseOrderListFragment extends BaseFragment {

    /**
     * Argument keys for the order status and the active type; a missing key reads as 0.
     */
    protected static final String EXTRA_STATUS_KEY = "status";
    protected static final String EXTRA_ACTIVE_TYPE_KEY = "activeType";
    protected View emptyRelay;
    protected PullToRefreshListView orderListView;

    protected int orderState;
    protected int activeType;

    /**
     * Only the latest request's id is kept, so replies to requests that a newer pull has replaced
     * are ignored in refreshUI.
     */
    private int requestOrderListTaskId;
    /**
     * The page a pull down started from, restored if that refresh fails.
     */
    private int pageNumBeforeRefresh;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that initUI can look up the views once the activity is created.
        mRootView = inflater.inflate(R.layout.fragment_base_order_list, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
    }

    @Override
    public void initUI() {

        // Without arguments, orderState and activeType stay 0.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            orderState = arguments.getInt(EXTRA_STATUS_KEY);
            activeType = arguments.getInt(EXTRA_ACTIVE_TYPE_KEY);
        }

        orderListView = (PullToRefreshListView) mRootView.findViewById(R.id.orderListView);
        emptyRelay = mRootView.findViewById(R.id.emptyRelay);

        initEmptyView();
        initListView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);

        if (taskId == requestOrderListTaskId) {// 订单列表
            if (msg.getIsSuccess()) {
                List<OrderInfo> list = getResponseOrderList(msg);
                if (list != null) {
                    // The ListView wraps the adapter in a HeaderViewListAdapter, so the rows are
                    // read from the wrapped adapter; the cast expects getAdapter to return a
                    // CustomBaseAdapter.
                    HeaderViewListAdapter headerViewListAdapter =
                            (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
                    CustomBaseAdapter adapter = (CustomBaseAdapter) headerViewListAdapter.getWrappedAdapter();
                    // A pull-down reply replaces the old rows; a pull-up reply is added after
                    // them.
                    if (orderListView.isPullDownToRefresh()) {
                        adapter.getDataList().clear();
                    }
                    adapter.getDataList().addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // pageNum advances on every successful reply, even when the list is null; for
                // example, a pull down sets it to 1 and its success leaves it at 2.
                pageNum++;
            } else if (orderListView.isPullDownToRefresh()) {
                // The old rows are kept, so continue from the page reached before the pull.
                pageNum = pageNumBeforeRefresh;
            }
            // The refresh indicator stops on success and on failure alike.
            orderListView.onRefreshComplete();
            switchEmptyView();
        }
    }

    private void initListView() {
        // A transparent ColorDrawable removes the selector highlight and the divider.
        orderListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        orderListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        orderListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull down to reload and pull up for the next page.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setAdapter(getAdapter());
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: on page 3, a pull down saves 3 and requests from 1; if that fails,
                // refreshUI puts pageNum back to 3.
                pageNumBeforeRefresh = pageNum;
                pageNum = INIT_PAGE_NUM;
                requestOrderListTaskId = requestOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestOrderListTaskId = requestOrderList();
            }
        });
        orderListView.setTopRefreshing();
    }

    /**
     * 根据不同的订单页面返回响应的adapter
     *
     * @return
     */
    protected abstract BaseOrderListAdapter getAdapter();

    /**
     * 初始化待设置控件
     */
    private void initEmptyView() {

        // Hidden until switchEmptyView finds no rows.
        emptyRelay.setVisibility(View.GONE);

        TextView emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
        Drawable emptyDrawable = null;
        // A missing icon resource is only logged, and the text is then shown with no top drawable.
        try {
            emptyDrawable = getResources().getDrawable(getEmptyViewIconResId());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable, null, null);
        emptyTxtView.setText(getEmptyViewTipTxt());

        Button emptyBtn = (Button) emptyRelay.findViewById(R.id.emptyBtn);

        // With no button text, the button is hidden; otherwise a tap calls emptyBtnClick, which
        // does nothing unless a subclass overrides it.
        if (Util.isEmpty(getEmptyViewBtnTxt())) {
            emptyBtn.setVisibility(View.GONE);
        } else {
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setText(getEmptyViewBtnTxt());
            emptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyBtnClick();
                }
            });
        }
    }

    protected abstract String getEmptyViewTipTxt();

    protected abstract int getEmptyViewIconResId();

    protected abstract String getEmptyViewBtnTxt();

    protected static final int INIT_PAGE_NUM = 1;

    /**
     * 切换空页面和订单页面
     */
    protected void switchEmptyView() {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) orderListView.getRefreshableView()
                                                                                           .getAdapter();
        ListAdapter adapter = headerViewListAdapter.getWrappedAdapter();
        // Counts only the wrapped adapter's rows, so the list's header does not keep the empty
        // page hidden.
        if (adapter.getCount() == 0) {
            emptyRelay.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        } else {
            emptyRelay.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取请求订单列表服务器的数据集合
     *
     * @param msg
     * @return
     */
    protected abstract List<OrderInfo> getResponseOrderList(MSG msg);

    /**
     * 请求订单列表
     *
     * @return
     */
    protected abstract int requestOrderList();

    /**
     * 空view按钮点击事件
     */
    protected void emptyBtnClick() {
    }

}
