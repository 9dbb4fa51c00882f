/*
 * Abstract base for personal-home list adapters. It holds the viewed shop's ids, the viewer's
 * relation to that shop, a flag for showing shelf buttons and two shelving icons loaded once in
 * the constructor. Subclasses supply the row views plus clearRequest and reRequestShelves.
 * GoodsDetailClick is a reusable click listener that opens the product detail screen for whichever
 * product was last set into it.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.homepage.PersonalHomeActivity;

public abstract class PersonHomeAdapter<T> extends CustomBaseAdapter<T> {
	protected Shop.ShopRelations shopRelations;
	protected Drawable upShelvesDrawable;
	protected Drawable downShelvesDrawable;
	protected String shopId;
	protected String otherShopId;
	protected int space;
	protected int spaceTotal;
	protected boolean isShowShelvesBtn;
	protected String masterShopId;

	public PersonHomeAdapter(Activity context) {
		super(context);
		// Both icons are loaded once here and shared by every row instead of being fetched per
		// bind.
		upShelvesDrawable = context.getResources().getDrawable(
				R.drawable.wdspk_icon1);
		downShelvesDrawable = context.getResources().getDrawable(
				R.drawable.wdspk_icon);
	}

	public String getOtherShopId() {
		return otherShopId;
	}

	public void setOtherShopId(String otherShopId) {
		this.otherShopId = otherShopId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * Returns the adapter so the call can be chained with others.
	 */
	public PersonHomeAdapter setShowShelvesBtn(boolean isShowShelvesBtn) {
		this.isShowShelvesBtn = isShowShelvesBtn;
		return this;
	}

	public void setMasterShopId(String masterShopId) {
		this.masterShopId = masterShopId;
	}

	public void setShopRelations(Shop.ShopRelations shopRelations) {
		this.shopRelations = shopRelations;
	}

	public abstract void clearRequest();

	public abstract boolean reRequestShelves();

	/**
	 * The row count is the size of dataList.
	 */
	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * One listener can be kept per row and updated with set on each bind, instead of creating a
	 * new listener each time.
	 */
	class GoodsDetailClick implements View.OnClickListener {
		private MarketProduct marketProduct;

		/**
		 * set must be called before a click once shopRelations is set, because onClick reads the
		 * product's ids without a null check.
		 */
		public void set(MarketProduct marketProduct) {
			this.marketProduct = marketProduct;
		}

		@Override
		public void onClick(View v) {
			// Clicks do nothing until shopRelations is set. MYSLEF opens the product by its own
			// shop and item ids, while any other relation uses the master shop and master goods
			// ids; both use GOODS_DETAIL_REQUEST_CODE.
			if (shopRelations != null) {
				if (shopRelations == Shop.ShopRelations.MYSLEF)
					GoodsDetailActivity.startActivityGoodsForResult(context,
							PersonalHomeActivity.GOODS_DETAIL_REQUEST_CODE, marketProduct.getShop_id(),
							marketProduct.getWk_itemid(),
							marketProduct.getGoodsType(),
							marketProduct.getSellTypeInt(),
							marketProduct.getTopic(),
							marketProduct.getActivityId());

				else {
					GoodsDetailActivity.startActivityGoodsForResult(context,
							PersonalHomeActivity.GOODS_DETAIL_REQUEST_CODE, marketProduct.getMaster_shop_id(),
							marketProduct.getMaster_goods_id(),
							marketProduct.getGoodsType(),
							marketProduct.getSellTypeInt(),
							marketProduct.getTopic(),
							marketProduct.getActivityId());
				}
			}
		}
	}
}
