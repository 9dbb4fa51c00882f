/*
 * Supplies BaseOrderListFragment with everything specific to the buyer's refund list: the adapter,
 * the empty-view icon and tip, response parsing through OrderDataUtil.dealWithOrderRefundList, and
 * paged requests under REFUND_ORDER_LIST_TASK_ID. It also patches rows when screens opened from
 * the list return. A refund-detail result replaces or removes the matching row. A result for
 * request code 103 copies delivery details into the matching row and reloads from page 1. In both
 * cases rows are matched by refund number through getPositionOrderInfoByRefundNo.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.BaseOrderListFragment;
import com.hs.yjseller.ordermanager.base.adapter.BaseOrderListAdapter;
import com.hs.yjseller.ordermanager.base.adapter.BuyerRefundOrderAdapter;
import com.hs.yjseller.utils.OrderDataUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

import java.util.ArrayList;
import java.util.List;

public class BuyerRefundListFragment extends BaseOrderListFragment {

    /**
     * Tags each list request and is what requestOrderList returns.
     */
    private final int REFUND_ORDER_LIST_TASK_ID = 1000 + 1;

    /**
     * Set only in getAdapter and null until that runs, which the null checks in onActivityResult
     * allow for.
     */
    private BuyerRefundOrderAdapter refundOrderAdapter;

    /**
     * Request code whose result replaces or removes a row in onActivityResult.
     */
    public static final int REFUND_ORDER_DETAIL_REQUEST_CODE = 100 + 1;

    public static BuyerRefundListFragment newInstance() {
        return new BuyerRefundListFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REFUND_ORDER_DETAIL_REQUEST_CODE:
                // Ignored unless the result is OK, carries data, and the list has rows to match
                // against.
                if (resultCode == Activity.RESULT_OK && data != null && refundOrderAdapter != null && refundOrderAdapter.getCount() != 0) {
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                    if (orderInfo == null) {
                        return;
                    }
                    // Finds the row whose refund number equals the returned one, or -1 when none
                    // does.
                    int position = getPositionOrderInfoByRefundNo(orderInfo.getRefund_info().getRefund_no(), null);
                    if (position != -1 && refundOrderAdapter != null) {
                        // A deleted order is dropped; otherwise the returned copy takes the old
                        // row's place at the same index.
                        if (orderInfo.getIsDelete() != null && orderInfo.getIsDelete()) {
                            refundOrderAdapter.getDataList().remove(position);
                        } else {
                            refundOrderAdapter.getDataList().remove(position);
                            refundOrderAdapter.getDataList().add(position, orderInfo);
                        }
                        refundOrderAdapter.notifyDataSetChanged();
                        // Rechecks the empty view, since removing the last row leaves the list
                        // empty.
                        switchEmptyView();
                    }
                }
                break;
            // Edits the matching row in place: calls setBePendingRefund on its refund info and
            // copies the delivery number and the company code, name and logo.
            case 103:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                    if (orderInfo != null) {
                        int position = getPositionOrderInfoByRefundNo(orderInfo.getRefund_info().getRefund_no(), null);
                        if (position != -1 && refundOrderAdapter != null && refundOrderAdapter.getCount() != 0) {
                            OrderInfo itemInfo = refundOrderAdapter.getItem(position);
                            if (itemInfo != null && itemInfo.getRefund_info() != null) {
                                itemInfo.getRefund_info().setBePendingRefund();
                                itemInfo.getRefund_info().setDelivery_no(orderInfo.getRefund_info().getDelivery_no());
                                itemInfo.getRefund_info().setDelivery_company_code(orderInfo.getRefund_info().getDelivery_company_code());
                                itemInfo.getRefund_info().setDelivery_company_name(orderInfo.getRefund_info().getDelivery_company_name());
                                itemInfo.getRefund_info().setDelivery_company_logo(orderInfo.getRefund_info().getDelivery_company_logo());
                                refundOrderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The reload from page 1 runs whether or not a row matched.
                    pageNum = 1;
                    requestOrderList();
                }
                break;
        }
    }

    @Override
    protected BaseOrderListAdapter getAdapter() {
        // Each call makes a new adapter and keeps it in refundOrderAdapter, the instance that
        // onActivityResult edits.
        refundOrderAdapter = new BuyerRefundOrderAdapter(this);
        return refundOrderAdapter;
    }

    @Override
    protected int getEmptyViewIconResId() {
        return R.drawable.icon_no_order_data;
    }

    @Override
    protected String getEmptyViewTipTxt() {
        return "您还没有相关订单哦~";
    }

    @Override
    protected String getEmptyViewBtnTxt() {
        return null;
    }

    @Override
    protected List<OrderInfo> getResponseOrderList(MSG msg) {
        if (msg != null && msg.getObj() != null) {
            ResponseObj responseObj = (ResponseObj) msg.getObj();
            if (responseObj != null) {
                return OrderDataUtil.dealWithOrderRefundList(responseObj.getDatalist());
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the index of the first row whose refund number equals refundNo, or
     * -1. Rows without refund info or with an empty number are skipped; e.g. rows numbered A,
     * none, B searched for B return 2. The matched row is added to positionOrderInfo, but with
     * null, as both callers pass, it goes into a local list that is then dropped.
     */
    private int getPositionOrderInfoByRefundNo(String refundNo, List<OrderInfo> positionOrderInfo) {
        if (positionOrderInfo == null) {
            positionOrderInfo = new ArrayList<OrderInfo>();
        }
        int count = refundOrderAdapter.getCount();
        for (int i = 0; i < count; i++) {
            OrderInfo orderInfo = refundOrderAdapter.getItem(i);
            if (orderInfo == null || orderInfo.getRefund_info() == null || Util.isEmpty(orderInfo.getRefund_info().getRefund_no())) {
                continue;
            }
            if (orderInfo.getRefund_info().getRefund_no().equals(refundNo)) {
                positionOrderInfo.add(orderInfo);
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int requestOrderList() {
        // Requests the type string from VKConstants.REFUND_GUIDE_MENU, with the current pageNum
        // sent as a string.
        OrderRestUsage.orderBuyerList(
                REFUND_ORDER_LIST_TASK_ID,
                getIdentification(),
                getActivity(),
                VKConstants.REFUND_GUIDE_MENU.getTypeStr(),
                "" + pageNum);
        // Returned so the caller knows which task id the request was tagged with.
        return REFUND_ORDER_LIST_TASK_ID;
    }
}
