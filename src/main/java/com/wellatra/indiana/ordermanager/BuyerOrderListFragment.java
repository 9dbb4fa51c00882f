/*
 * Shows a buyer's orders, optionally narrowed to one status string passed in through the fragment
 * arguments, by filling hooks of BaseOrderListFragment. initUI reads the status before the base
 * setup runs. getAdapter builds the adapter with that status, and requestOrderList sends the list
 * request with the same status and the current page. getResponseOrderList turns the reply into
 * OrderInfo rows. onActivityResult finds the changed row by order number after an evaluation or
 * ID-upload screen returns, then edits or drops it in place rather than reloading the list.
 */
package com.wellatra.indiana.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;

import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.base.BaseOrderListFragment;
import com.wellatra.indiana.ordermanager.base.adapter.BaseOrderListAdapter;
import com.wellatra.indiana.ordermanager.base.adapter.BuyerOrderAdapter;
import com.wellatra.indiana.utils.OrderDataUtil;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BuyerOrderListFragment extends BaseOrderListFragment {

    /**
     * Argument key that newInstance writes and initUI reads back into buyerOrderStatus.
     */
    private static final String EXTRA_BUYER_ORDER_STATUS_KEY = "buyerOrderStatus";
    /**
     * Extra key under which a returning evaluation screen supplies the updated OrderInfo; both
     * evaluation branches of onActivityResult read it.
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";

    private BuyerOrderAdapter buyerOrderAdapter;
    /**
     * Status filter; null means the unfiltered list, and onActivityResult then flags evaluated
     * orders instead of removing them.
     */
    private String buyerOrderStatus;

    public static final int ORDER_EVAL_REQUEST_CODE = 101;
    public static final int ORDER_DETAIL_REQUEST_CODE = 102;
    public static final int ORDER_PAY_REQUEST_CODE = 103;
    public static final int ORDER_EXTRA_EVAL_REQUEST_CODE = 104;
    public static final int ORDER_UPLOAD_ID_INFO_REQUEST_CODE = 105;

    /**
     * Returned by requestOrderList and passed with the request, so the reply can be tied to this
     * list load.
     */
    private final int ORDER_LIST_TASK_ID = 1001;


    /**
     * A null status gives the unfiltered list, because getString on the stored key then returns
     * null.
     */
    public static BuyerOrderListFragment newInstance(String buyerOrderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUYER_ORDER_STATUS_KEY, buyerOrderStatus);
        BuyerOrderListFragment buyerOrderListFragment = new BuyerOrderListFragment();
        buyerOrderListFragment.setArguments(bundle);
        return buyerOrderListFragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ORDER_EVAL_REQUEST_CODE:
                // Acts only on an OK result that carries data, and only after getAdapter has
                // created the adapter.
                if (resultCode == Activity.RESULT_OK && data != null && buyerOrderAdapter != null) {
                    OrderInfo resultOrderInfo = (OrderInfo) data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
                    if (resultOrderInfo != null && !Util.isEmpty(resultOrderInfo.getOrder_no())) {
                        OrderInfo editOrderInfo = null;
                        // Linear search of the loaded rows; the first row whose order number
                        // equals the returned one is taken.
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if (orderInfo != null && resultOrderInfo.getOrder_no().equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null) {
                            // In the unfiltered list the order stays and is marked appraised; in a
                            // status-filtered list it is removed from the adapter's backing list.
                            if (buyerOrderStatus == null) {
                                editOrderInfo.setOrderAppraiseFlag();
                            } else {
                                buyerOrderAdapter.getDataList().remove(editOrderInfo);
                            }
                        }
                        // Runs even when no row matched, so an unknown order number simply redraws
                        // the list unchanged.
                        buyerOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case ORDER_EXTRA_EVAL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && buyerOrderAdapter != null) {
                    OrderInfo resultOrderInfo = (OrderInfo) data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
                    if (resultOrderInfo != null && !Util.isEmpty(resultOrderInfo.getOrder_no())) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if (orderInfo != null && resultOrderInfo.getOrder_no().equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null) {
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
                    // Order number and address arrive as separate extras, and a row is edited only
                    // when both are present.
                    String orderNo = data.getStringExtra("orderNo");
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                    if (addressInfo != null && !Util.isEmpty(orderNo)) {
                        OrderInfo editOrderInfo = null;
                        int count = buyerOrderAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
                            if (orderInfo != null && orderNo.equals(orderInfo.getOrder_no())) {
                                editOrderInfo = orderInfo;
                                break;
                            }
                        }
                        if (editOrderInfo != null && editOrderInfo.getOther_info() != null) {
                            // Copies the returned ID number into the order's extra info and sets
                            // the photo-identity flag to "1"; rows without extra info are left
                            // alone.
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
        // The adapter is null if getAdapter never ran, so it is released only when it exists.
        if (buyerOrderAdapter != null) {
            buyerOrderAdapter.destroy();
        }
    }


    @Override
    public void initUI() {
        // Status is read before super.initUI so that it is already set if the base setup builds
        // the adapter through getAdapter.
        if (getArguments() != null) {
            buyerOrderStatus = getArguments().getString(EXTRA_BUYER_ORDER_STATUS_KEY);
        }
        super.initUI();
    }

    @Override
    protected BaseOrderListAdapter getAdapter() {
        // Kept in a field so that onActivityResult and onDestroy can reach it; the observer
        // re-evaluates the empty view on every data change, including the removals done in
        // onActivityResult.
        buyerOrderAdapter = new BuyerOrderAdapter(this).setBuyerOrderStatus(buyerOrderStatus);
        buyerOrderAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                switchEmptyView();
            }
        });
        return buyerOrderAdapter;
    }

    @SuppressWarnings("unused")
    private int getPositionOrderInfoByNo(String orderNo, List<OrderInfo> orderInfoList) {
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<OrderInfo>();
        }
        int count = buyerOrderAdapter.getCount();
        for (int i = 0; i < count; i++) {
            OrderInfo orderInfo = buyerOrderAdapter.getItem(i);
            if (orderInfo != null && !Util.isEmpty(orderInfo.getOrder_no()) && orderInfo.getOrder_no().equals(orderNo)) {
                orderInfoList.add(orderInfo);
                return i;
            }
        }
        return -1;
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
    protected List<OrderInfo> getResponseOrderList(MSG msg) {
        // Returns null when the message or its payload is missing; otherwise the payload's
        // datalist goes through OrderDataUtil.dealWithOrderList.
        if (msg != null && msg.getObj() != null) {
            ResponseObj responseObj = (ResponseObj) msg.getObj();
            if (responseObj != null) {
                return OrderDataUtil.dealWithOrderList(responseObj.getDatalist());
            }
        }
        return null;
    }

    @Override
    protected int requestOrderList() {
        // pageNum comes from the base class and is sent as a string together with the status
        // filter.
        OrderRestUsage.orderBuyerList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), buyerOrderStatus, pageNum + "");
        return ORDER_LIST_TASK_ID;
    }

}
