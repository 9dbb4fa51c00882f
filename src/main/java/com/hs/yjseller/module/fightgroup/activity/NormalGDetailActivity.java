/*
 * Goods-detail screen built on BaseGoodsDetActivity. Every lifecycle hook calls the base class,
 * and findViews adds views after the base lookup. It inflates the shared price layout, hands it to
 * addGoodsPriceLayout and keeps its four child views. It then inflates a promotion layout for
 * addPromotionLayout, and also inflates a consignment layout.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

/**
 * 普通商品
 */
public class NormalGDetailActivity extends BaseGoodsDetActivity {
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
        // The same as the group-buy variants except the overseas one.
        setDownFragmentMode(ONE_TAB_FRAGMENT_MODE);
        LinearLayout layoutTitle = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_price1, null);
        addGoodsPriceLayout(layoutTitle);
        // Found through the inflated layout, not the activity, so these lookups do not rely on
        // where the layout was attached.
        tvGoodsNowPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsNowPrice);
        tvGoodsOriginPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsOriginPrice);
        imgGoodsTips = (ImageView) layoutTitle.findViewById(R.id.imgGoodsTips);
        tvOtherCount = (TextView) layoutTitle.findViewById(R.id.tvOtherCount);

        // The GBG screens in this package add no promotion section; this one does, below the
        // price.
        LinearLayout layoutPromotion = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_promotion, null);
        addPromotionLayout(layoutPromotion);

        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_consignment, null);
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
