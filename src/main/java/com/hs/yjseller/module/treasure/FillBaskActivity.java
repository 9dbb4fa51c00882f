/*
 * Reuses the buyer evaluation screen to post a review for one order. The order comes from the
 * "orderInfo" extra set by the static starters. When that extra is absent, it is fetched by the
 * segue's order number before the evaluation view is added.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.buys.BuyerEvaluationActivity;

import org.androidannotations.annotations.EActivity;

@EActivity
public class FillBaskActivity extends BuyerEvaluationActivity {
    /**
     * Starts for a result, so the caller receives it under requestCode; the Fragment overload
     * delivers the result to that fragment.
     */
    public static void startFillBaskActivityForResult(Context context, int requestCode, OrderInfo orderInfo) {
        FillBaskActivity_.intent(context)
                .extra("orderInfo", orderInfo)
                .startForResult(requestCode);
    }

    public static void startFillBaskActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo) {
        FillBaskActivity_.intent(fragment)
                .extra("orderInfo", orderInfo)
                .startForResult(requestCode);
    }

    private final int REQ_ORDER_DETAIL_TASK = 1000;

    @Override
    public void initUI() {
        // Nothing is set up when the title view is not bound.
        if (titleTxtView == null) {
            return;
        }
        titleTxtView.setText("晒单");
        if (orderInfo == null) {
            if (segue == null || segue.getOrder() == null) {
                finish();
                return;
            }
            showProgressDialog();
            OrderRestUsage.orderBuyerDetail(REQ_ORDER_DETAIL_TASK, getIdentification(), this, segue.getOrder().getOrder_no(), "");
        } else {
            addEvalView();
        }
        setEvalShop(getString(R.string.your_evaluation));
    }

    @Override
    protected String getEvaluateText() {
        return getString(R.string.edit_hint);
    }

    @Override
    public void refreshUI(int requestID, MSG msg) {
        // The base class handles the reply first. The progress dialog is then dismissed for every
        // task, and a failed order fetch leaves the evaluation view unadded.
        super.refreshUI(requestID, msg);
        switch (requestID) {
            case REQ_ORDER_DETAIL_TASK:
                if (msg.getIsSuccess()) {
                    orderInfo = (OrderInfo) msg.getObj();
                    addEvalView();
                }
                break;
        }
        dismissProgressDialog();
    }
}
