/*
 * Lays out an order form with an address row, goods cover, title, buy count, freight, message
 * field, total and confirm button, and wires its clicks. onCreate inflates the layout, then runs
 * initVariable, findViews, loadData and setListener in that order.
 */
package com.hs.yjseller.module.treasure;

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

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;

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
        setContentView(R.layout.activity_fill_ind_order);
        initVariable();
        // findViews must come before setListener, which attaches listeners to the views it looks
        // up; run the other way round, the null fields would throw.
        findViews();
        loadData();
        setListener();
    }

    /**
     * Starts the screen with no extras, so no order data is passed in.
     */
    public static void startActivity(Context context) {
        Intent it = new Intent(context, FillIndOrderActivity.class);
        context.startActivity(it);
    }


    private void initVariable() {
    }

    /**
     * Each view is looked up in the layout set in onCreate; an id missing from that layout leaves
     * its field null.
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
        // The back button only closes this screen.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillIndOrderActivity.this.finish();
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
