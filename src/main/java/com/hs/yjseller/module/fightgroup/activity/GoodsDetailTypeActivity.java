/*
 * Shows a layout of buttons, each of which opens one goods-detail screen variant; doClick maps the
 * clicked view's id to that screen's class.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;

public class GoodsDetailTypeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_type);
    }

    /**
     * Starts the matching activity through the inherited startActivity helper, passing null as the
     * third argument. Ids other than btn1 to btn8 do nothing.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                startActivity(this, NormalGBGDetailActivity.class, null);
                break;
            case R.id.btn2:
                startActivity(this, OneGBGDetailActivity.class, null);
                break;
            case R.id.btn3:
                startActivity(this, SeckillGBGDetailActivity.class, null);
                break;
            case R.id.btn4:
                startActivity(this, OverseasGBGDetailActivity.class, null);
                break;
            case R.id.btn5:
                startActivity(this, SuperGBGDetailActivity.class, null);
                break;
            case R.id.btn6:
                startActivity(this, NormalGDetailActivity.class, null);
                break;

            case R.id.btn7:
                // Opens the only variant shown here that builds its price, promotion and
                // consignment-buy layouts together.
                startActivity(this, HiCommGDtailActivity.class, null);

                break;

            case R.id.btn8:
                startActivity(this, BerserkGDetailActivity.class, null);
                break;
        }
    }
}
