/*
 * Renders MarketProduct rows for picking goods, each with a checkbox that shows whether the
 * product is selected. Selection lives in a map keyed by wp_goods_id that belongs to the hosting
 * IMSupplierSelectGoodsActivity. getView reads that map to set each checkbox, and a per-row click
 * listener adds or removes the row's product and reports the new count to the activity through
 * changeSendTxt. When the context is not that activity, each lookup returns a fresh empty map, so
 * toggles are not kept. The search type set through setCurrSearchType decides whether a row shows
 * the commission block or the struck-through market price.
 */
package com.hs.yjseller.adapters;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.easemob.IMSupplierSelectGoodsActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.search.adapter.SearchResultAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

import de.hdodenhof.circleimageview.CircleImageView;

public class IMSupplierGoodsAdapter extends SearchResultAdapter<MarketProduct> {

	/**
	 * Null or any type other than IM_SHOP_INDEX_BUY_SEARCH_TYPE makes rows show the commission
	 * block instead of the market price.
	 */
	private SearchType currSearchType;

	public IMSupplierGoodsAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Returns this for chaining, but it does not refresh the list, so rows already drawn keep
	 * their layout until getView runs for them again.
	 */
	public IMSupplierGoodsAdapter setCurrSearchType(SearchType currSearchType) {
		this.currSearchType = currSearchType;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ProductDetailClick productDetailClick = null;
		// Each new row view gets one holder and one click listener, and both are stored as tags so
		// a recycled view reuses them instead of creating new ones.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			productDetailClick = new ProductDetailClick();
			convertView = inflater.inflate(R.layout.adapter_im_select_goods_item, parent, false);

			viewHolder.productImgRelay = convertView.findViewById(R.id.productImgRelay);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.goodsInfoReLay = (RelativeLayout) convertView.findViewById(R.id.goodsInfoReLay);
			viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
			viewHolder.menuImgView = (ImageView) convertView.findViewById(R.id.menuImgView);
			viewHolder.productTypeTxtView = (TextView) convertView.findViewById(R.id.productTypeTxtView);
			viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
			viewHolder.marketPriceTxtView = (TextView) convertView.findViewById(R.id.marketPriceTxtView);
			viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
			viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
			viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
			viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
			viewHolder.saleStatusTxtView = (TextView) convertView.findViewById(R.id.saleStatusTxtView);
			viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);

			viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
			viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);

			viewHolder.goodsInfoReLay.setOnClickListener(productDetailClick);

			convertView.setTag(viewHolder);
			// The listener is stored under a keyed tag whose key is goodsInfoReLay's resource id,
			// which keeps it apart from the holder stored in the plain tag; the else branch reads
			// it back with the same key.
			convertView.setTag(viewHolder.goodsInfoReLay.getId(), productDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			productDetailClick = (ProductDetailClick) convertView.getTag(viewHolder.goodsInfoReLay.getId());
		}

		// This runs on every call because a recycled view may now show a different item, and the
		// listener must look up the product at the current position.
		productDetailClick.setPosition(position, viewHolder);

		MarketProduct marketProduct = dataList.get(position);

		switchSelectedStatus(marketProduct, viewHolder);

		viewHolder.productNameTxtView.setText(marketProduct.getTitle());
		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.productNameTxtView, marketProduct.getTitle(), null, marketProduct.getTagImgUrlList());
		// An empty stock value is shown as "0", not as a blank.
		viewHolder.inStockTxtView.setText(Util.isEmpty(marketProduct.getStock()) ? "0" : marketProduct.getStock());
		viewHolder.salePriceTxtView.setText("￥" + marketProduct.getFormatSalePrice());
		viewHolder.marketPriceTxtView.setText("￥" + marketProduct.getFormatHighMarketPrice());
		// setFlags replaces every paint flag with anti-alias plus strike-through, and it is
		// applied again on each bind.
		viewHolder.marketPriceTxtView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

		viewHolder.commissionTxtView.setText("￥" + marketProduct.getFormatGoodsCommission());
		viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
		viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());

		// Only an exact getType match with the buy search type hides the commission block and
		// shows the market price; every other case, null included, does the reverse.
		if (currSearchType != null && currSearchType.getType() == VKConstants.IM_SHOP_INDEX_BUY_SEARCH_TYPE.getType()) {
			viewHolder.commissionLinLay.setVisibility(View.GONE);
			viewHolder.marketPriceTxtView.setVisibility(View.VISIBLE);

		} else {
			viewHolder.commissionLinLay.setVisibility(View.VISIBLE);
			viewHolder.marketPriceTxtView.setVisibility(View.GONE);
		}

		ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), viewHolder.foreignLinLay, viewHolder.foreignTxtView, viewHolder.foreignCircleImgView,
				marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl(), getDisplayImageOptions());

		ImageLoaderUtil.displayImage(context, marketProduct.getPic_url(), viewHolder.goodsImgView, getDisplayImageOptions());

		return convertView;
	}

	/**
	 * The checkbox is set explicitly in every branch so a recycled row never keeps the previous
	 * item's state. A product with an empty wp_goods_id always shows unchecked.
	 */
	private void switchSelectedStatus(MarketProduct marketProduct, ViewHolder viewHolder) {
		if (!Util.isEmpty(marketProduct.getWp_goods_id())) {
			if (getSelectedArrayGoodsMap().containsKey(marketProduct.getWp_goods_id())) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

		} else {
			viewHolder.checkBox.setChecked(false);
		}
	}

	/**
	 * One instance is attached to each row view; getView rebinds its position and holder before
	 * each use, so a click acts on the item the row currently shows.
	 */
	class ProductDetailClick implements View.OnClickListener {

		private int position;

		private ViewHolder viewHolder;

		public void setPosition(int position, ViewHolder viewHolder) {
			this.position = position;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			MarketProduct marketProduct = dataList.get(position);
			// Products with an empty wp_goods_id cannot be selected, so a click on them changes
			// nothing in the map. A second click on the same product removes it again.
			if (!Util.isEmpty(marketProduct.getWp_goods_id())) {
				if (getSelectedArrayGoodsMap().containsKey(marketProduct.getWp_goods_id())) {
					getSelectedArrayGoodsMap().remove(marketProduct.getWp_goods_id());
				} else {
					getSelectedArrayGoodsMap().put(marketProduct.getWp_goods_id(), marketProduct);
				}
			}

			// Only this row's checkbox is updated directly; the list is not redrawn.
			switchSelectedStatus(marketProduct, viewHolder);

			// The count is passed on only when the context is the selecting activity. With any
			// other context the map was a throwaway, so the count would not be meaningful.
			if (context instanceof IMSupplierSelectGoodsActivity) {
				((IMSupplierSelectGoodsActivity) context).changeSendTxt(getSelectedArrayGoodsMap().size());
			}
		}
	}

	class ViewHolder {
		View productImgRelay;
		CheckBox checkBox;

		RelativeLayout goodsInfoReLay;

		ImageView goodsImgView;
		ImageView menuImgView;
		TextView productTypeTxtView;
		TextView productNameTxtView;

		TextView salePriceTxtView;
		TextView marketPriceTxtView;

		TextView commissionTxtView;

		TextView inStockTxtView;
		TextView salesNumTxtView;
		TextView userCollectionNumTxtView;
		TextView saleStatusTxtView;
		// layout

		View commissionLinLay;

		TextView foreignTxtView;
		CircleImageView foreignCircleImgView;
		LinearLayout foreignLinLay;

	}

	/**
	 * The map is fetched again on every call. The fallback is a new map each time, so nothing
	 * written to it outlives the call that created it.
	 */
	private ArrayMap<String, MarketProduct> getSelectedArrayGoodsMap() {
		return context instanceof IMSupplierSelectGoodsActivity ? ((IMSupplierSelectGoodsActivity) context).getSelectedArrayGoodsMap() : new ArrayMap<String, MarketProduct>();
	}
}
