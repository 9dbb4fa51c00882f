/*
 * Shows a paged list of bills with swipe-to-delete rows, filtered by the type and date_type
 * arguments. initUI reads the arguments, builds the list, adapter, swipe menu and empty view, then
 * enters the top refreshing state. A pull-down resets paging to page 1 and a pull-up asks for the
 * next page, both through requestBill. Network replies come back through refreshUI, keyed by task
 * id, which fills or trims the shared adapter list. Tapping a row opens an order or refund detail
 * screen that depends on the bill kind, and a result from the order detail screen updates that
 * bill's message in place.
 */
package com.hs.yjseller.fortune.billfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BillListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.Bill;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.ordermanager.OrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.OrdersActivistActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.buys.BuyerRefundInfoDetailActivity;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuCreator;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuItem;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bill)
public class BillFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Task ids tell refreshUI which request a reply belongs to, and each request below passes its
     * own id.
     */
    private final static int FINANCE_BILL_LIST_TASK_ID = 1001;
    private final static int DELETE_BILL_TASK_ID = 1002;
    private final static String EXTRA_TYPE_KEY = "type";
    private final static String EXTRA_DATE_TYPE_KEY = "date_type";
    /**
     * True for a pull-down (first page) load and false for a pull-up (next page) load; refreshUI
     * uses it to decide whether to clear the list before appending.
     */
    private boolean isPullDownToRefresh = true;
    private BillListAdapter billListAdapter;
    /**
     * onActivityResult handles only this request code; detail screens started with request code 1
     * get nothing here beyond the superclass call.
     */
    private final static int ORDER_DETAIL_REQUEST_CODE = 101;
    @ViewById
    PullToRefreshSwipeMenuListView pullToRefreshListView;
    private int type;
    private int date_type;
    /**
     * Adapter index of the bill whose delete request is in flight, set by requestDelBill and read
     * when the delete reply arrives.
     */
    private int delPosition;

    /**
     * Creates the AndroidAnnotations-generated subclass and stores type and date_type in its
     * arguments, where initUI reads them back.
     */
    public static BillFragment_ newInstance(int type, int date_type) {
        BillFragment_ billFragment = new BillFragment_();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY, type);
        args.putInt(EXTRA_DATE_TYPE_KEY, date_type);
        billFragment.setArguments(args);
        return billFragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ORDER_DETAIL_REQUEST_CODE:
                // Only a successful result that carries data is used; the detail screen returns
                // the bill id and its new state message.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String billId = data.getStringExtra("billAllListId");
                    String messageStr = data.getStringExtra("orderStateMessage");
                    if (!Util.isEmpty(billId) && !Util.isEmpty(messageStr)) {
                        int size = billListAdapter.getCount();
                        // Scans for the first bill with a matching id; the list is redrawn
                        // afterwards even when no bill matched.
                        for (int i = 0; i < size; i++) {
                            Bill bill = billListAdapter.getItem(i);
                            if (bill != null && billId.equals(bill.getId())) {
                                bill.setMessage(messageStr);
                                break;
                            }
                        }
                        billListAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    @Override
    public void initUI() {
        // The arguments must be read before initListView, because initEmptyView picks its icon,
        // text and button from type. Without arguments both values stay 0 and the generic empty
        // view is used.
        if (getArguments() != null) {
            type = getArguments().getInt(EXTRA_TYPE_KEY);
            date_type = getArguments().getInt(EXTRA_DATE_TYPE_KEY);
        }
        initListView();
        // Puts the list into the top refreshing state as the screen opens.
        pullToRefreshListView.setTopRefreshing();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case FINANCE_BILL_LIST_TASK_ID:
                // On success with a non-null list, a pull-down load replaces the rows and a
                // pull-up load appends them. pageNum advances only then, so a failed or empty
                // reply retries the same page next time. Example: after a pull-down, pageNum goes
                // from 1 to 2, and the next pull-up requests page 2.
                if (msg.getIsSuccess()) {
                    ResponseObj<Bill> responseObj = (ResponseObj<Bill>) msg.getObj();
                    if (responseObj != null && responseObj.getDatalist() != null) {
                        if (isPullDownToRefresh) {
                            billListAdapter.getDataList().clear();
                        }
                        billListAdapter.getDataList().addAll(responseObj.getDatalist());
                        billListAdapter.notifyDataSetChanged();
                        pageNum++;
                    }
                }
                // The refresh indicator is stopped whether or not the request succeeded.
                pullToRefreshListView.onRefreshComplete();
                break;
            case DELETE_BILL_TASK_ID:
                if (msg.getIsSuccess()) {
                    // Removes the row remembered by requestDelBill only after the server confirms
                    // the delete.
                    billListAdapter.getDataList().remove(delPosition);
                    billListAdapter.notifyDataSetChanged();
                    ToastUtil.showCenterForBusiness(getActivity(), "删除成功");
                }
                break;
        }
        // Runs for every task id, so it also closes the dialog shown by requestDelBill.
        dismissProgressDialog();
    }

    private void initListView() {
        billListAdapter = new BillListAdapter(this);
        initEmptyView();
        pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(getActivity()));
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(billListAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = true;
                // Paging goes back to the first page, but the old rows are cleared only when that
                // page arrives.
                pageNum = 1;
                requestBill();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = false;
                requestBill();
            }
        });
    }

    private void initEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.bill_empty_view, null);
        ImageView empty_icon = (ImageView) view.findViewById(R.id.empty_icon);
        TextView emptyTxtView = (TextView) view.findViewById(R.id.empty_text);
        TextView emptyButn = (TextView) view.findViewById(R.id.empty_button);
        // Types 4 and 5 each get their own icon, text and action button. Any other type shows a
        // generic message and hides the button; INVISIBLE keeps its layout space.
        if (type == 5 || type == 4) {
            if (!Util.isEmpty(type) && type == 4) {
                empty_icon.setBackgroundResource(R.drawable.nobill_icon);
                emptyTxtView.setText("您还没有相关记录");
                emptyButn.setText("分享美食给吃货粉");
            } else if (!Util.isEmpty(type) && type == 5) {
                empty_icon.setBackgroundResource(R.drawable.no_order_icon);
                emptyTxtView.setText("掌柜暂无账单哦");
                emptyButn.setText("分享商品赚收入");
            }
            emptyButn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler checks type again when it fires: type 4 goes to the main
                    // activity's BuyerHome screen and type 5 to goods management.
                    if (!Util.isEmpty(type) && type == 4) {
                        VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
                    } else if (!Util.isEmpty(type) && type == 5) {
                        GoodsManagerActivity.startActivity(getActivity());
                    }
                }
            });
        } else {
            empty_icon.setBackgroundResource(R.drawable.no_order_icon);
            emptyTxtView.setText("您还没有相关记录");
            emptyButn.setVisibility(View.INVISIBLE);
        }
        pullToRefreshListView.setEmptyView(view);
    }

    private void requestBill() {
        // Sends the current type, date_type and pageNum, and the reply reaches refreshUI under
        // FINANCE_BILL_LIST_TASK_ID.
        FinanceRestUsage.financeBillList(FINANCE_BILL_LIST_TASK_ID, getIdentification(), getActivity(), type, date_type, pageNum);
    }

    private void requestDelBill(int position) {
        Bill bill = billListAdapter.getItem(position);
        // A null item leaves delPosition unchanged and sends nothing. The server identifies the
        // bill by its order and refund numbers.
        if (bill != null) {
            delPosition = position;
            showProgressDialog();
            FinanceRestUsage.deleteBill(DELETE_BILL_TASK_ID, getIdentification(), getActivity(), bill.getOrder_no(), bill.getRefund_no());
        }

    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the delete item, the only item SwipeMenuCreatorImpl adds. Here the row
        // position is used as the adapter index directly.
        switch (index) {
            case 0:
                requestDelBill(position);
                break;
        }
        // Returns false for every index.
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position before reading the adapter, unlike onMenuItemClick;
        // a click on list position 1 reads adapter item 0.
        Bill bill = billListAdapter.getItem(position - 1);
        if (bill != null) {
            // Checks run top to bottom, so a bill matching several kinds takes the first branch.
            // Bills matched here open nothing, and so do those matched by isPartnerBillType,
            // isRedEnveBillType and isColonelBillType below.
            if (bill.isWithdrawalFeeType() || bill.isNoviceEarnType() || bill.isShareEarnRebateType()) {

            } else if (bill.isShareEarnOrderInfoType()) {// 分享赚订单详情
                if (bill.isRefundType()) { //退款中
                    if (!Util.isEmpty(bill.getOrder_no()) && !Util.isEmpty(bill.getRefund_no())) {
                        OrdersActivistActivity.startActivityForResult(this, 1, bill.getOrder_no(), bill.getRefund_no());
                    }
                } else { //正常订单
                    if (!Util.isEmpty(bill.getOrder_no())) {
                        OrderInfoDetailActivity.startActivity(getActivity(), bill.getOrder_no());
                    }
                }
            } else if (bill.isPartnerBillType() || bill.isRedEnveBillType()) {

            } else if (bill.isPurchaseRebateType()) {// 返利跳采购退货或者正常采购订单详情
                if (bill.isRefundType()) { //退货
                    // The refund detail needs the order number, refund number and shop id; if any
                    // one is empty the tap does nothing.
                    if (!Util.isEmpty(bill.getOrder_no()) && !Util.isEmpty(bill.getRefund_no()) && !Util.isEmpty(bill.getShop_id())) {
                        BuyerRefundInfoDetailActivity.startActivityForResult(this, 1,
                                bill.getOrder_no(), bill.getRefund_no(), bill.getShop_id());
                    }
                } else { //正常订单
                    if (!Util.isEmpty(bill.getOrder_no()) && !Util.isEmpty(bill.getShop_id())) {
                        BuyerOrderInfoDetailActivity.startActivityForResult(this, 1,
                                bill.getOrder_no(), bill.getShop_id());
                    }
                }
            } else if (bill.isColonelBillType()) {

            } else { //分享订单
                // Every bill not matched above lands here. Only the normal-order path uses
                // ORDER_DETAIL_REQUEST_CODE and passes the bill id, which onActivityResult later
                // uses to update that row's message.
                if (bill.isRefundType()) { //退货
                    if (!Util.isEmpty(bill.getOrder_no()) && !Util.isEmpty(bill.getRefund_no())) {
                        OrdersActivistActivity.startActivityForResult(this, 1, bill.getOrder_no(), bill.getRefund_no());
                    }
                } else { //正常订单
                    String billId = bill.getId();
                    String orderId = bill.getOrder_no();
                    if (!Util.isEmpty(orderId) && !Util.isEmpty(billId)) {
                        OrderInfoDetailActivity.startActivityForResult(this, ORDER_DETAIL_REQUEST_CODE, orderId, billId);
                    }
                }
            }
        }
    }

    /**
     * Gives each swipe menu one delete item with a red background, an icon and a 90 dp width
     * converted to pixels for the screen density.
     */
    class SwipeMenuCreatorImpl implements SwipeMenuCreator {

        private Context context;

        public SwipeMenuCreatorImpl(Context context) {
            this.context = context;
        }

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    context);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.RED));
            //设置的图标图标
            deleteItem.setIcon(R.drawable.xx_icon_12);
            // set item width
            deleteItem.setWidth(DensityUtil.dp2px(context, 90));
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    }


}
