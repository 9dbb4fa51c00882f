/*
 * Works only as a redirect: if the incoming segue carries an order whose md_order_type is 1, it
 * opens the buyer order detail screen with that segue. Type 2 and a missing order open nothing,
 * and the activity finishes at once in every case.
 */
package com.wellatra.indiana.ordermanager;

import android.os.Bundle;

import com.wellatra.indiana.base.BaseActivity;

/**
 * 订单详情界面
 */
public class UserOrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (segue != null && segue.getOrder() != null){
            if (segue.getOrder().getMd_order_type() == 1){
                BaseActivity.startActivity(UserOrderDetailActivity.this,IndianaBuyerOrderInfoDetailActivity.class,segue);
            }else if (segue.getOrder().getMd_order_type() == 2) {
            }
        }
        finish();
    }
}
