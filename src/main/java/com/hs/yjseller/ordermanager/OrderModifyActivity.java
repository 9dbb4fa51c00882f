/*
 * Edits one order's freight. A static starter packs the order, an isFreight flag and the list
 * position into an Intent. onCreate reads the order and position back and fills the field with the
 * current freight. saveClick checks the input and sends editFreight with the shop id and order
 * number. refreshUI handles only that task's reply; on success it moves the order's balance and
 * income by the freight difference and returns the order to the caller.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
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
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

/**
 * The seller changes an order's freight. On success the order (freight, income and total moved by
 * the change) goes back with its list position under "orderInfo" and "position".
 */
public class OrderModifyActivity extends BaseActivity {
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    public static final String EXTRA_POSITION_KEY = "position";
    public static final String EXTRA_IS_FREIGHT_KEY = "isFreight";
    /**
     * saveClick sends its request under this id, and refreshUI acts only on replies that carry it.
     */
    private static final int EDIT_FREIGHT_TASK_ID = 1001;

    private OrderInfo orderInfo = null;
    /**
     * Stays -1 when the caller gave no position; it is returned unchanged in the result.
     */
    private int position = -1;
    private EditText freightEditTxt = null;
    /**
     * Holds the value that was sent until the reply arrives, so refreshUI uses that value and not
     * whatever the field shows by then.
     */
    private String newFreight = null;

    public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo, boolean isFreight, int position) {
        fragment.startActivityForResult(getIntent(fragment.getActivity(), orderInfo, isFreight, position), requestCode);
    }

    /**
     * The context must be an Activity; any other context makes the cast throw ClassCastException.
     */
    public static void startActivityForResult(Context context, int requestCode, OrderInfo orderInfo, boolean isFreight, int position) {
        ((Activity) context).startActivityForResult(getIntent(context, orderInfo, isFreight, position), requestCode);
    }

    private static Intent getIntent(Context context, OrderInfo orderInfo, boolean isFreight, int position) {
        return new Intent(context, OrderModifyActivity.class)
                .putExtra(EXTRA_ORDER_INFO_KEY, orderInfo)
                .putExtra(EXTRA_IS_FREIGHT_KEY, isFreight)
                .putExtra(EXTRA_POSITION_KEY, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_modify);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        position = getIntent().getIntExtra(EXTRA_POSITION_KEY, -1);
        // Finishing here before any view is wired means the later methods can rely on orderInfo
        // being non-null.
        if (orderInfo == null) {
            ToastUtil.showCenter(this, "订单数据为空");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.titleTxtView)).setText("修改运费");
        freightEditTxt = (EditText) findViewById(R.id.freightEditTxt);
        // Allows a decimal point but not a sign, so the keyboard offers no minus key.
        freightEditTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        freightEditTxt.setText(MathUtil.with2DECStr(orderInfo.getOrder_freight_balance()));
        // Puts the cursor after the prefilled amount.
        freightEditTxt.setSelection(freightEditTxt.length());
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
        String freight = freightEditTxt.getText().toString().trim();
        float value;
        try {
            // An empty string also throws NumberFormatException and lands in the catch below.
            value = Float.parseFloat(freight);
        } catch (NumberFormatException e) {
            // -1 lets the single check below reject unparseable text together with negative
            // numbers.
            value = -1;
        }
        // Zero passes, so a freight of 0 can be saved.
        if (Util.isEmpty(freight) || value < 0) {
            ToastUtil.showCenter(this, "请输入正确的运费");
            return;
        }
        // The value returned by MathUtil.with2DEC is both what the server gets and what the order
        // stores on success.
        newFreight = String.valueOf(MathUtil.with2DEC(value));
        showProgressDialog();
        // The reply reaches refreshUI under EDIT_FREIGHT_TASK_ID.
        OrderRestUsage.editFreight(EDIT_FREIGHT_TASK_ID, getIdentification(), this,
                GlobalHolder.getHolder().getUser().shop_id, orderInfo.getOrder_no(), newFreight);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (taskId == EDIT_FREIGHT_TASK_ID) {
            // Runs on failure too; after a failure the screen stays open for another try.
            dismissProgressDialog();
            if (msg.getIsSuccess()) {
                // Example: old freight 10.00 and new 12.50 give a change of 2.5. A balance of 100
                // becomes 102.5 and an income of 90 becomes 92.5.
                float change = Float.parseFloat(newFreight) - orderInfo.getOrderFreightBalanceFloat();
                orderInfo.setOrder_balance(String.valueOf(MathUtil.with2DEC(MathUtil.with2DEC(orderInfo.getOrder_balance()) + change)));
                orderInfo.setOrder_income_balance(String.valueOf(MathUtil.with2DEC(MathUtil.with2DEC(orderInfo.getOrder_income_balance()) + change)));
                // Must come after the change is computed, because that step reads the old freight.
                orderInfo.setOrder_freight_balance(newFreight);
                ToastUtil.showCenterForBusiness(this, "修改成功");
                // The updated order and its original position let the caller replace the matching
                // row.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position));
                finish();
            }
        }
    }
}
