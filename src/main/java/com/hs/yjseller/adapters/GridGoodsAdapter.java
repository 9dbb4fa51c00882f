/*
 * Binds MarketProduct items into grid cells. Each cell is inflated once and its views are cached
 * in a ViewHolder stored as the cell's tag. Every getView call then re-binds the picture label,
 * the title, the sale price, the market price or commission, and the cart button for the current
 * position. The image box is made a square of half the screen width when the adapter is built. A
 * tap on the cart icon is passed as a position to the listener set through
 * setOnShopCarClickListener, if there is one.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.UIComponent.GoodsWithLabelView;

public class GridGoodsAdapter extends BaseAdapter<MarketProduct> {

	/**
	 * Side length in pixels of the square image box, which is half the screen width; a 1080 px
	 * screen gives 540. The constructor casts the context to Activity, so the context must be one.
	 */
	private int picWidthHeight = 0;
	/**
	 * Stays null until a listener is set, and cart taps are ignored while it is null.
	 */
	private OnShopCarClickListener listener = null;
	
	public GridGoodsAdapter(Context context) {
		super(context);
		picWidthHeight = Util.getScreenWidth((Activity)context) / 2;
	}
	
	public void setOnShopCarClickListener(OnShopCarClickListener l) {
		listener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.grid_goods_item, null);
			holder = new ViewHolder();
			holder.goodsWithLabelView = (GoodsWithLabelView) convertView.findViewById(R.id.goodsWithLabelView);
			// The cast assumes the item layout places this view inside a LinearLayout. The params
			// are null only when the inflated view carries none, and then fresh ones are built.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.goodsWithLabelView.getLayoutParams();
			if(lp == null) {
				lp = new LinearLayout.LayoutParams(picWidthHeight, picWidthHeight);
			}
			else {
				lp.width = picWidthHeight;
				lp.height = picWidthHeight;
			}
			holder.goodsWithLabelView.setLayoutParams(lp);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_price = (MoneyTextView) convertView.findViewById(R.id.tv_goods_price);
			holder.tv_goods_market_price = (TextView) convertView.findViewById(R.id.tv_goods_market_price);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.tv_goods_commission = (TextView) convertView.findViewById(R.id.tv_goods_commission);
			holder.iv_shop_car = (ImageView) convertView.findViewById(R.id.iv_shop_car);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketProduct item = (MarketProduct) getItem(position);
		setGoodsWithLabelView(item, holder, position);
		setGoodsInfo(item, holder);
		setShopCarOnClick(holder, position);
		return convertView;
	}
	
	private void setGoodsWithLabelView(MarketProduct item, ViewHolder holder, int position) {
		holder.goodsWithLabelView.setGoods(item);
		holder.goodsWithLabelView.setActiveLabel(0.30f, item.getDoubleEleven());		
		// Storing the position lets handlers on this view find the item it shows.
		holder.goodsWithLabelView.setTag(position);
	}
	
	private void setGoodsInfo(MarketProduct item, ViewHolder holder) {
		holder.tv_goods_name.setText(item.getTitle());
		holder.tv_goods_price.setShowMoney(item.getSale_price());
		setMarketPrice(item, holder);
	}
	
	private void setMarketPrice(MarketProduct item, ViewHolder holder) {
		// Defaults to true. If either price is missing or not a number, the parse throws, the
		// catch swallows the error, and the market price stays visible.
		boolean priceLessThanMarketPrice = true;
		try {
			float price = Float.parseFloat(item.getSale_price());
			float market_price = Float.parseFloat(item.getMarket_price());
			// With a sale price of 59 and a market price of 99 the flag stays true. With 99 and 99
			// it becomes false, which hides the crossed-out price.
			if (price >= market_price) {
				priceLessThanMarketPrice = false;
			}
		} catch (Exception e) {
		}
		// Rows are recycled, so each branch resets every view it touches. A sell type other than 1
		// or 2 changes nothing and leaves the previous row's state on screen.
		if (item.getSellTypeInt() == 1) {
			holder.tv_goods_market_price.setVisibility(View.VISIBLE);
			holder.tv_goods_commission.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.VISIBLE);
			// Clears only the strike-through bit, because a recycled row that was bound as type 2
			// left it set on this view.
			holder.textView.getPaint().setFlags(holder.textView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.textView.setText("返佣  ");
			holder.textView.setTextSize(13);
			holder.tv_goods_market_price.setText("￥" + item.getMarket_price());
			// Replaces the paint flags with the strike-through flag alone, rather than adding it
			// to the existing flags.
			holder.tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (!priceLessThanMarketPrice) {				
				// INVISIBLE, unlike GONE, still reserves the view's space in the layout.
				holder.tv_goods_market_price.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_goods_market_price.setVisibility(View.VISIBLE);
			}
			holder.tv_goods_commission.setText("￥" + item.getCommission());
		} else if (item.getSellTypeInt() == 2) {
			// For type 2, textView shows the crossed-out market price instead, and the commission
			// is hidden.
			holder.tv_goods_market_price.setVisibility(View.GONE);
			holder.textView.setTextSize(14);
			holder.textView.setText("￥" + item.getMarket_price());
			holder.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (!priceLessThanMarketPrice) {				
				holder.textView.setVisibility(View.INVISIBLE);
			} else {
				holder.textView.setVisibility(View.VISIBLE);
			}  
			holder.tv_goods_commission.setVisibility(View.GONE);
		}
	}
	
	private void setShopCarOnClick(ViewHolder holder, int position) {
		// The position is read from the tag when the click happens. Because the tag is rewritten
		// on every bind, a recycled row reports its current position.
		holder.iv_shop_car.setTag(position);
		holder.iv_shop_car.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.addShopCar((Integer)v.getTag());
				}
			}
		});
	}
	
	/**
	 * Receives the adapter position of the tapped cart icon.
	 */
	public interface OnShopCarClickListener {
		void addShopCar(int position);
	}

	/**
	 * Holds the views looked up once per inflated cell, stored as that cell's tag.
	 */
	public class ViewHolder {
		public GoodsWithLabelView goodsWithLabelView = null;
		public TextView tv_goods_name = null;
		public MoneyTextView tv_goods_price = null;
		public TextView tv_goods_market_price = null;
		public TextView textView = null;
		public TextView tv_goods_commission = null;
		public ImageView iv_shop_car = null;
	}
}
