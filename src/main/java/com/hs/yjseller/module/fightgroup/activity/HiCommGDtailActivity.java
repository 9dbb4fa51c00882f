/*
 * Goods-detail screen built on BaseGoodsDetActivity. Each lifecycle hook calls its base version,
 * and only findViews adds views of its own. After the base lookup it selects the one-tab lower
 * section, inflates the shared price layout, passes it to addGoodsPriceLayout and keeps its price,
 * tip and count views. It then adds a promotion layout through addPromotionLayout.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class HiCommGDtailActivity extends BaseGoodsDetActivity {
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
        setDownFragmentMode(ONE_TAB_FRAGMENT_MODE);
        LinearLayout layoutTitle = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_price1, null);
        addGoodsPriceLayout(layoutTitle);
        // These are looked up on the inflated layout itself, so they do not depend on where
        // addGoodsPriceLayout attaches it.
        tvGoodsNowPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsNowPrice);
        tvGoodsOriginPrice = (TextView) layoutTitle.findViewById(R.id.tvGoodsOriginPrice);
        imgGoodsTips = (ImageView) layoutTitle.findViewById(R.id.imgGoodsTips);
        tvOtherCount = (TextView) layoutTitle.findViewById(R.id.tvOtherCount);

        LinearLayout layoutPromotion = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_promotion, null);
        addPromotionLayout(layoutPromotion);

        // Inflated without a parent and not passed to the base class here.
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_consignment_buy, null);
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
