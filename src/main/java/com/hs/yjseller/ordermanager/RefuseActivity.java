/*
 * Rejects an order's refund request. A static starter packs the order and its list position into
 * an Intent. onCreate requires the order and its refund info, then wires the back and save
 * buttons. saveClick checks the reason and calls refuseRefund with the shop id, order number,
 * refund number and refund type. refreshUI handles only that task's reply; on success it updates
 * the refund info locally and returns the order to the caller.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The seller rejects a refund request with a reason. On success the order goes back, its refund
 * marked rejected (status 4) with the reason and time, with its list position under "orderInfo"
 * and "position".
 */
public class RefuseActivity extends BaseActivity {
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    public static final String EXTRA_POSITION_KEY = "position";
    /**
     * The refund status written locally once the server accepts the rejection.
     */
    private static final String REFUND_STATUS_REJECTED = "4";
    private static final int REFUSE_REFUND_TASK_ID = 1001;

    private OrderInfo orderInfo = null;
    /**
     * Stays -1 when the caller gave no position; it is returned unchanged in the result.
     */
    private int position = -1;
    private EditText reasonEditTxt = null;
    private String reason = null;

    public static void startActivityForResult(Fragment fragment, int requestCode, int position, OrderInfo orderInfo) {
        fragment.startActivityForResult(getIntent(fragment.getActivity(), position, orderInfo), requestCode);
    }

    /**
     * The context must be an Activity; any other context makes the cast throw ClassCastException.
     */
    public static void startActivityForResult(Context context, int requestCode, int position, OrderInfo orderInfo) {
        ((Activity) context).startActivityForResult(getIntent(context, position, orderInfo), requestCode);
    }

    private static Intent getIntent(Context context, int position, OrderInfo orderInfo) {
        return new Intent(context, RefuseActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, orderInfo)
                .putExtra(EXTRA_POSITION_KEY, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        position = getIntent().getIntExtra(EXTRA_POSITION_KEY, -1);
        // Refund info is required as well, since saveClick and refreshUI both read it without
        // checking.
        if (orderInfo == null || orderInfo.getRefund_info() == null) {
            ToastUtil.showCenter(this, "订单数据为空");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.titleTxtView)).setText("拒绝退款");
        reasonEditTxt = (EditText) findViewById(R.id.reasonEditTxt);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        });
    }

    private void saveClick() {
        // Kept in a field so that on success refreshUI records exactly the reason that was sent.
        reason = reasonEditTxt.getText().toString().trim();
        // A reason of only spaces is empty after trim and is rejected.
        if (Util.isEmpty(reason)) {
            ToastUtil.showCenter(this, "请填写拒绝理由");
            return;
        }
        showProgressDialog();
        // The reply reaches refreshUI under REFUSE_REFUND_TASK_ID.
        OrderRestUsage.refuseRefund(REFUSE_REFUND_TASK_ID, getIdentification(), this,
                GlobalHolder.getHolder().getUser().shop_id, orderInfo.getOrder_no(),
                orderInfo.getRefund_info().getRefund_no(), orderInfo.getRefund_info().getRefund_type(), reason);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (taskId == REFUSE_REFUND_TASK_ID) {
            // Runs on failure too; after a failure the screen stays open so the seller can retry.
            dismissProgressDialog();
            if (msg.getIsSuccess()) {
                orderInfo.getRefund_info().setRefund_status(REFUND_STATUS_REJECTED);
                orderInfo.getRefund_info().setReject_reason(reason);
                // The confirm time comes from the device clock in the default time zone, not from
                // the server reply.
                orderInfo.getRefund_info().setConfirm_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                ToastUtil.showCenterForBusiness(this, "已拒绝");
                // The updated order and its original position let the caller replace the matching
                // row.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position));
                finish();
            }
        }
    }
}
