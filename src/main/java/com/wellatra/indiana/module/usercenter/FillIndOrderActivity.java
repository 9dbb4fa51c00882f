/*
 * Order-filling screen that inflates its layout and binds the address, goods, buy count, freight,
 * message and total views, then attaches click handlers to the back button, the address row and
 * the confirm button. onCreate runs a fixed sequence: initVariable, findViews, loadData, then
 * setListener. findViews must come before setListener, because the listeners are attached to the
 * fields it fills and a null field would throw there.
 */
package com.wellatra.indiana.module.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.library.R;

public class FillIndOrderActivity extends BaseActivity {

    private ImageButton btnLeft;
    private LinearLayout laySelAddress;
    private TextView tvNickName;
    private TextView tvPhone;
    private TextView tvAddress;
    private ImageView imgInGoodsCover;
    private TextView tvTitle;
    private TextView tvBuyCount;
    private TextView tvFreight;
    private EditText etMessage;
    private TextView tvSum;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_ind_order_indiana);
        // The order matters: views are bound before data loading, and the listeners need those
        // bound views.
        initVariable();
        findViews();
        loadData();
        setListener();
    }

    /**
     * Launches the screen with a plain intent and no extras, so no order data is passed in.
     */
    public static void  startActivity(Context mContext){
        Intent it = new Intent(mContext, FillIndOrderActivity.class);
        mContext.startActivity(it);
    }
    private void initVariable() {

    }

    /**
     * Each cast must match the view type in the layout, or a ClassCastException is thrown while
     * the screen is created.
     */
    private void findViews() {
        btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        laySelAddress = (LinearLayout) findViewById(R.id.laySelAddress);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        imgInGoodsCover = (ImageView) findViewById(R.id.imgInGoodsCover);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBuyCount = (TextView) findViewById(R.id.tvBuyCount);
        tvFreight = (TextView) findViewById(R.id.tvFreight);
        etMessage = (EditText) findViewById(R.id.etMessage);
        tvSum = (TextView) findViewById(R.id.tvSum);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    private void loadData() {

    }

    private void setListener() {
        // Back closes only this screen and returns to whatever started it.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        laySelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
