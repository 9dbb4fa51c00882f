/*
 * Activity that sets its title and hosts BuyerRefundListFragment, which loads and shows the
 * buyer's refund orders.
 */
package com.hs.yjseller.ordermanager.buys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;

/**
 * 买家 售后列表  activity
 */
public class BuyerRefundListActivity extends BaseFragmentActivity {

    /**
     * Launches the activity with no extras, since the fragment is created without arguments.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BuyerRefundListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_refund_list);
        initUI();
    }

    @Override
    public void initUI() {
        ((TextView) findViewById(R.id.titleTxtView)).setText("退款/维权");
        // Placed after the title is set, into refundFrameLay from the layout set in onCreate.
        replaceFragment(R.id.refundFrameLay, BuyerRefundListFragment.newInstance(), false);
    }
}
