/*
 * Group-buy goods-detail screen built on BaseGoodsDetActivity. All its lifecycle hooks call the
 * base class, and only findViews adds anything. After the base lookup it sets the lower section
 * mode, inflates the shared price layout, passes it to addGoodsPriceLayout and keeps its
 * now-price, origin-price, tip and count views. It adds no promotion layout.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.fightgroup.view.GBCountDownView;

public class NormalGBGDetailActivity extends BaseGoodsDetActivity {

    private GBCountDownView viewCountDown;
    private TextView tvGoodsNowPrice;
    private TextView tvGoodsOriginPrice;
    private ImageView imgGoodsTips;
    private TextView tvOtherCount;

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
        // As on most detail screens here; OverseasGBGDetailActivity uses TWO_TAB_FRAGMENT_MODE.
        setDownFragmentMode(ONE_TAB_FRAGMENT_MODE);
        LinearLayout layoutTitle = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_price1, null);
        addGoodsPriceLayout(layoutTitle);
        // Looked up on the inflated layout rather than the activity, so the children are found
        // wherever addGoodsPriceLayout places them.
        tvGoodsNowPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsNowPrice);
        tvGoodsOriginPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsOriginPrice);
        imgGoodsTips = (ImageView) layoutTitle.findViewById(R.id.imgGoodsTips);
        tvOtherCount = (TextView) layoutTitle.findViewById(R.id.tvOtherCount);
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
