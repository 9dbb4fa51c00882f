/*
 * Shows the buyer's order list, filtered by a status, group type and business type that are passed
 * in as fragment arguments. It keeps that list in step with the screens it opens by patching the
 * adapter's items when they return results. initUI reads the arguments before the base setup runs,
 * requestOrderList sends the page request under a fixed task id, and getResponseOrderList turns
 * the reply into OrderInfo items. onActivityResult finds the returned order by order number, then
 * edits that item in place, replaces it or removes it, and calls notifyDataSetChanged, which also
 * refreshes the empty view through the observer added in getAdapter.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.BaseOrderListFragment;
import com.hs.yjseller.ordermanager.base.adapter.BaseOrderListAdapter;
import com.hs.yjseller.ordermanager.base.adapter.BuyerOrderAdapter;
import com.hs.yjseller.utils.OrderDataUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderListFragment extends BaseOrderListFragment {
    /**
     * Request codes that onActivityResult switches on; each value must stay distinct or two
     * results would run the same branch.
     */
    public static final int ORDER_DETAIL_REQUEST_CODE = 102;
    public static final int ORDER_EVAL_REQUEST_CODE = 101;
    public static final int ORDER_PAY_REQUEST_CODE = 103;
    public static final int ORDER_EXTRA_EVAL_REQUEST_CODE = 104;
    public static final int ORDER_UPLOAD_ID_INFO_REQUEST_CODE = 105;
    /**
     * A null status marks the unfiltered list: there, evaluated orders are flagged in place, while
     * any status-filtered list removes them instead.
     */
    private String buyerOrderStatus;
    private String orderGroupType;
    private String orderBizType;

    private static final String EXTRA_BUYER_ORDER_STATUS_KEY = "buyerOrderStatus";
    private static final String EXTRA_ORDER_GROUP_TYPE_KEY = "orderGroupType";
    private static final String EXTRA_ORDER_BIZ_TYPE_KEY = "orderBizType";
    /**
     * Passed as the task id to orderBuyerList and also returned from requestOrderList.
     */
    private final int ORDER_LIST_TASK_ID = 1001;
    /**
     * Created in getAdapter and null before that, so every branch of onActivityResult checks it
     * first.
     */
    private BuyerOrderAdapter buyerOrderAdapter;

    /**
     * Sets only the status, so in initUI the group type and business type come back null and are
     * sent as null in requestOrderList.
     */
    public static BuyerOrderListFragment newInstance(String buyerOrderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUYER_ORDER_STATUS_KEY, buyerOrderStatus);
        BuyerOrderListFragment buyerOrderListFragment = new BuyerOrderListFragment();
        buyerOrderListFragment.setArguments(bundle);
        return buyerOrderListFragment;
    }

    public static BuyerOrderListFragment newInstance(String buyerOrderStatus, String order_group_type, String order_biz_type){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUYER_ORDER_STATUS_KEY, buyerOrderStatus);
        bundle.putString(EXTRA_ORDER_GROUP_TYPE_KEY, order_group_type);
        bundle.putString(EXTRA_ORDER_BIZ_TYPE_KEY, order_biz_type);
        BuyerOrderListFragment buyerOrderListFragment = new BuyerOrderListFragment();
        buyerOrderListFragment.setArguments(bundle);
        return buyerOrderListFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ORDER_EVAL_REQUEST_CODE:
                if ((resultCode == Activity.RESULT_OK) && (data != null) && (buyerOrderAdapter != null)) {
                    // The extra is converted with Util.getTransform and then null-checked, because
                    // a missing or unconvertible extra ends this branch without any change.
                    OrderInfo resultOrderInfo = Util.getTransform(data.getSerializableExtra("orderInfo"), OrderInfo.class);
                    if ((resultOrderInfo != null) && !Util.isEmpty(resultOrderInfo.getOrder_no())) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        // Linear search by order number that stops at the first match; items that
                        // are null are skipped.
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if ((orderInfo != null) && resultOrderInfo.getOrder_no().equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null) {
                            // On the unfiltered list the order stays and only gets its appraise
                            // flag set; on a filtered tab the order is dropped from the list.
                            if (buyerOrderStatus == null) {
                                editOrderInfo.setOrderAppraiseFlag();
                            } else {
                                buyerOrderAdapter.getDataList().remove(editOrderInfo);
                            }
                        }
                        // Runs even when no item matched, which only redraws the list.
                        buyerOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case ORDER_DETAIL_REQUEST_CODE:
                // Also needs a non-empty list, since with no items there is no position to update.
                if ((resultCode == Activity.RESULT_OK) && (data != null) && (buyerOrderAdapter != null) && (buyerOrderAdapter.getCount() != 0)) {
                    OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                    // A null list is passed, so the matched item collected by the helper is thrown
                    // away and only the index is used.
                    int position = getPositionOrderInfoByNo(editOrderInfo.getOrder_no(), null);
                    if (position != -1) {
                        // A deleted order is removed on every tab; each following branch removes
                        // the order only when its new state leaves the current tab's status, for
                        // example a closed or paid order on the pending-payment tab.
                        if ((editOrderInfo.getIsDelete() != null) && editOrderInfo.getIsDelete()) {
                            buyerOrderAdapter.getDataList().remove(position);
                        } else if (VKConstants.TO_BE_EVALUATED_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus) && editOrderInfo.isOrderAppraiseFlag()) {
                            buyerOrderAdapter.getDataList().remove(position);
                        } else if (VKConstants.INBOUND_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus) && editOrderInfo.isOrderCompleteStatus()) {
                            buyerOrderAdapter.getDataList().remove(position);
                        } else if (VKConstants.PENDING_PAYMENT_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus) && editOrderInfo.isOrderClosedStatus()) {
                            buyerOrderAdapter.getDataList().remove(position);
                        }else if (VKConstants.PENDING_PAYMENT_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus) && editOrderInfo.isOrderPayStatus()) {
                            buyerOrderAdapter.getDataList().remove(position);
                        } else {
                            // Otherwise the stale item is swapped for the returned copy at the
                            // same index, so the row keeps its place but shows the updated state.
                            buyerOrderAdapter.getDataList().remove(position);
                            buyerOrderAdapter.getDataList().add(position, editOrderInfo);
                        }
                        buyerOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case ORDER_PAY_REQUEST_CODE:
                if ((resultCode == Activity.RESULT_OK) && (data != null) && (buyerOrderAdapter != null)) {
                    String orderNo = data.getStringExtra("orderNo");
                    if (!Util.isEmpty(orderNo)) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if ((orderInfo != null) && orderNo.equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null) {
                            // On the pending-payment tab a paid order is removed; on other tabs it
                            // is marked paid, and group-buy orders also get their group status set
                            // first.
                            if (VKConstants.PENDING_PAYMENT_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus)) {
                                buyerOrderAdapter.getDataList().remove(editOrderInfo);
                            } else {
                                if (editOrderInfo.isGroupbuyOrder()){
                                    editOrderInfo.setGroupOrderBizStatus();
                                }
                                editOrderInfo.setOrderPayStatus();
                            }
                            buyerOrderAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case ORDER_EXTRA_EVAL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && buyerOrderAdapter != null) {
                    OrderInfo resultOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                    if ((resultOrderInfo != null) && !Util.isEmpty(resultOrderInfo.getOrder_no())) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if ((orderInfo != null) && orderInfo.getOrder_no().equals(resultOrderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null) {
                            // Same pattern as the first evaluation branch, but it sets the
                            // extra-evaluation flag.
                            if (buyerOrderStatus == null) {
                                editOrderInfo.setOrderAppraiseFlagExtra();
                            } else {
                                buyerOrderAdapter.getDataList().remove(editOrderInfo);
                            }
                        }
                        buyerOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case ORDER_UPLOAD_ID_INFO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && buyerOrderAdapter != null) {
                    String orderNo = data.getStringExtra("orderNo");
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    // Needs both the order number and the address data, because the ID number is
                    // read from the address.
                    if ((addressInfo != null) && !Util.isEmpty(orderNo)) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if ((orderInfo != null) && orderNo.equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        // Only orders that carry other_info are updated: the ID number is stored
                        // as secret_key and photo_identity is set to "1", and the list redraws
                        // only when something changed.
                        if (editOrderInfo != null && editOrderInfo.getOther_info() != null) {
                            editOrderInfo.getOther_info().setSecret_key(addressInfo.getId_num());
                            editOrderInfo.getOther_info().setPhoto_identity("1");
                            buyerOrderAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter only exists if getAdapter ran, hence the null check.
        if (buyerOrderAdapter != null) {
            buyerOrderAdapter.destroy();
        }
    }

    @Override
    public void initUI() {
        // Arguments are null when the fragment is built without newInstance, and then all three
        // filter fields stay null.
        if (getArguments() != null) {
            buyerOrderStatus = getArguments().getString(EXTRA_BUYER_ORDER_STATUS_KEY);
            orderGroupType = getArguments().getString(EXTRA_ORDER_GROUP_TYPE_KEY);
            orderBizType = getArguments().getString(EXTRA_ORDER_BIZ_TYPE_KEY);
        }
        // The fields are set before the base initUI runs, so any base setup that calls getAdapter
        // or requestOrderList already sees them.
        super.initUI();
    }

    @Override
    protected BaseOrderListAdapter getAdapter() {
        // The adapter gets the same status as the list, and its observer calls switchEmptyView on
        // every notifyDataSetChanged, so removals in onActivityResult can bring up the empty
        // state.
        buyerOrderAdapter = new BuyerOrderAdapter(this).setBuyerOrderStatus(buyerOrderStatus);
        buyerOrderAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                switchEmptyView();
            }
        });
        return buyerOrderAdapter;
    }

    /**
     * 根据订单编号找出相应的订单信息的的索引
     */
    private int getPositionOrderInfoByNo(String orderNo, List<OrderInfo> orderInfoList) {
        // Returns the index of the first item whose non-empty order number equals orderNo, or -1,
        // and appends that item to orderInfoList; for items A1 and B2 and search "B2" the result
        // is 1.
        int position = -1;
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<>();
        }
        int count = buyerOrderAdapter.getCount();
        for (int i = 0; i < count; i++) {
            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
            if ((orderInfo != null) && !Util.isEmpty(orderInfo.getOrder_no()) && orderInfo.getOrder_no().equals(orderNo)) {
                position = i;
                orderInfoList.add(orderInfo);
                break;
            }
        }
        return position;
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
        return "去逛逛";
    }

    @Override
    protected void emptyBtnClick() {
        // The empty-state button sends the user to the shopping screen of the main activity.
        VkerApplication.getInstance().goToMainActivityShopping();
    }

    @Override
    protected List<OrderInfo> getResponseOrderList(MSG msg) {
        // Returns null when the message or its payload is missing; the payload is cast to
        // ResponseObj.
        if ((msg != null) && (msg.getObj() != null)) {
            ResponseObj responseObj = (ResponseObj) msg.getObj();
            if (responseObj != null) {
                return OrderDataUtil.dealWithOrderList(responseObj.getDatalist());
            }
        }
        return null;
    }

    @Override
    protected int requestOrderList() {
        // pageNum is sent as a string, and the status, group type and business type are passed as
        // they are, even when null.
        OrderRestUsage.orderBuyerList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), buyerOrderStatus, ""+pageNum,orderGroupType,orderBizType);
        return ORDER_LIST_TASK_ID;
    }

}
