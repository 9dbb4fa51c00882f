/*
 * Reuses the buyer evaluation screen so a buyer can post a bask entry for an order. The order
 * comes either as an "orderInfo" intent extra set by the two start helpers or, when that extra is
 * missing, is fetched by order number from segue. In the fetch case the evaluation view is only
 * added once refreshUI receives the order detail. With neither source the screen closes.
 */
package com.wellatra.indiana.module.bask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.IndianBuyerEvaluationActivity;
import com.wellatra.indiana.utils.Util;

/**
 * 填晒单页面
 */

public class FillBaskActivity extends IndianBuyerEvaluationActivity{
    /**
     * Task id of the order-detail request, matched in refreshUI.
     */
    private final int REQ_ORDER_DETAIL_TASK =  1000;               //获取订单详情

    //从Activity启动
    public static void startFillBaskActivityForResult(Context aContext, int requestCode, OrderInfo orderEntity) {
        Intent it = new Intent(aContext, FillBaskActivity.class);
        if(orderEntity != null)
            it.putExtra("orderInfo", orderEntity);

        // Only an Activity can start for a result; with any other Context nothing is launched.
        if (aContext instanceof Activity)
            ((Activity) aContext).startActivityForResult(it, requestCode);
    }

    //从Fragment启动
    public static void startFillBaskActivityForResult(Fragment fragment, int requestCode, OrderInfo orderEntity) {
        if (fragment != null) {
            Intent it = new Intent(fragment.getActivity(), FillBaskActivity.class);
            if(orderEntity != null)
                it.putExtra("orderInfo", orderEntity);
            // Started through the host activity, so the result goes to the activity's
            // onActivityResult rather than the fragment's.
            fragment.getActivity().startActivityForResult(it, requestCode);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buyer_evaluation_indiana_layout;
    }

    @Override
    public void initUI() {
        orderInfo = Util.getTransform(getIntent().getSerializableExtra("orderInfo"), OrderInfo.class);
        initTitle();
        titleTxtView.setText("晒单");
        // With no order extra, falls back to segue's order and loads its detail; the evaluation
        // view waits for that reply.
        if (orderInfo == null) {
            if(segue == null || segue.getOrder() ==null) {
                finish();
                return;
            }
            showProgressDialog();
            OrderRestUsage.orderBuyerDetail(REQ_ORDER_DETAIL_TASK, getIdentification(), this, segue.getOrder().getOrder_no(), "");
        } else {
            addEvalView();
        }

        // Runs on both paths, so in the fallback case it runs before the order detail has arrived.
        setEvalShop(getString(R.string.your_evaluation));
    }

    @Override
    protected String getEvaluateText() {
        return getString(R.string.edit_hint);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ORDER_DETAIL_TASK:
                // On failure orderInfo stays null and no evaluation view is added; the dialog is
                // still dismissed below.
                if (msg.getIsSuccess()) {
                    orderInfo = (OrderInfo) msg.getObj();
                    addEvalView();
                }
                break;
            default:
                break;
        }
        dismissProgressDialog();
    }
}
