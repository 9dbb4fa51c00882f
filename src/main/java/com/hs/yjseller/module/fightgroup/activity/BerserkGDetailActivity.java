/*
 * A goods-detail screen that reuses the base detail activity's lifecycle and changes only how its
 * views are built. After the base class builds its views, findViews switches the lower area to
 * single-tab mode and inserts a price block and a promotion block. It keeps references to the
 * current price, original price, tips icon and count views from the price block. The other
 * overridden hooks just call the base class.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;

public class BerserkGDetailActivity extends BaseGoodsDetActivity {

	private TextView tvGoodsNowPrice, tvGoodsOriginPrice,tvOtherCount;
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
		setDownFragmentMode(ONE_TAB_FRAGMENT_MODE);
		LinearLayout layoutTitle1 = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_price1, null);
		addGoodsPriceLayout(layoutTitle1);
		// The child views are looked up inside the inflated price block rather than the activity,
		// because that block was inflated with no parent.
		tvGoodsNowPrice = (TextView) layoutTitle1.findViewById(R.id.tvGoodsNowPrice);
		tvGoodsOriginPrice = (TextView) layoutTitle1.findViewById(R.id.tvGoodsOriginPrice);
		imgGoodsTips = (ImageView) layoutTitle1.findViewById(R.id.imgGoodsTips);
		tvOtherCount = (TextView) layoutTitle1.findViewById(R.id.tvOtherCount);

		LinearLayout layoutTitle3 = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_promotion, null);
		addPromotionLayout(layoutTitle3);

		LinearLayout layoutTitle4 = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_consignment, null);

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
