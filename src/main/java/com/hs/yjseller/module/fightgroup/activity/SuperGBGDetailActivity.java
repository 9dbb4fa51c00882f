/*
 * A goods-detail screen whose lifecycle hooks, onCreate, initVariable, findViews, initData and
 * setListener, each only call the superclass version. All of its behavior therefore comes from
 * BaseGoodsDetActivity.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.module.fightgroup.view.GBCountDownView;

public class SuperGBGDetailActivity extends BaseGoodsDetActivity {

    private GBCountDownView viewCountDown;
    private TextView tvGoodsNowPrice;
    private TextView tvGoodsOriginPrice;
    private TextView tvAllUserCount;
    private ProgressBar progressBar;
    private TextView tvResetUserCount;
    private TextView tvOtherCount;
    private ImageView imgGoodsTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariable() {
        super.initVariable();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
