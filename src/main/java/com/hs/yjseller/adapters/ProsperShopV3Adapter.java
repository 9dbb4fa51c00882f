/*
 * Shows a list of shops, each row with a logo, a name, a score and a type label view. getView
 * reuses rows through a ViewHolder kept as the view's tag and a per-row ShopDetailClick kept under
 * a keyed tag, updating the listener's position on every bind. Tapping a row opens the shop's
 * index page and logs the tap, together with the label given through setLabel.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.ShopWithLabelView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProsperShopV3Adapter extends CustomBaseAdapter<Shop> {
	private String label;
	public ProsperShopV3Adapter(Fragment fragment) {
		super(fragment);
	}
	/**
	 * Returns the adapter so calls can be chained. The label stays null when this is never called,
	 * and then the tap statistics get null.
	 */
	public ProsperShopV3Adapter setLabel(String label){
		this.label = label;
		return this;
	}
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ShopDetailClick shopDetailClick;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shopDetailClick = new ShopDetailClick();
			convertView = inflater.inflate(R.layout.adapter_prosper_shop_v3_item, null);
			viewHolder.shopCircleImgView = (CircleImageView) convertView.findViewById(R.id.shopCircleImgView);
			viewHolder.rootReLay = (RelativeLayout) convertView.findViewById(R.id.rootReLay);
			viewHolder.shopNameTxtView = (TextView) convertView.findViewById(R.id.shopNameTxtView);
			viewHolder.scoreTxtView = (TextView) convertView.findViewById(R.id.scoreTxtView);
			viewHolder.shopWithLabelView = (ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);
			// The listener sits only on the root layout, so a tap anywhere on the row opens the
			// shop.
			viewHolder.rootReLay.setOnClickListener(shopDetailClick);
			convertView.setTag(viewHolder);
			// Stores the listener under the root layout's view id as the tag key, so a recycled
			// row can get back the same listener beside its ViewHolder.
			convertView.setTag(viewHolder.rootReLay.getId(), shopDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			shopDetailClick = (ShopDetailClick) convertView.getTag(viewHolder.rootReLay.getId());
		}
		// Must run on every bind, or a recycled row would open the shop it showed before.
		shopDetailClick.setPosition(position);
		Shop prosperShop = this.dataList.get(position);
		// Passes both the type code and its text, and ShopWithLabelView decides what to show.
		viewHolder.shopWithLabelView.setShopLabel(prosperShop.getShopType(),prosperShop.getShopTypeTxt());
		ImageLoaderUtil.displayImage(context, prosperShop.getLogo(), viewHolder.shopCircleImgView,
				getDisplayImageOptions());
		viewHolder.shopNameTxtView.setText(prosperShop.getName());
		viewHolder.scoreTxtView.setText(prosperShop.getShopScore());
		return convertView;
	}

	class ShopDetailClick implements OnClickListener{
		int position;
		public void setPosition(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Reads the shop at click time, then opens its index page before logging the tap with
			// the shop id and label.
			Shop shop = dataList.get(position);
			ShopIndexActivity.startActivity(context, shop.getId());
			IStatistics.getInstance(context).pageStatisticWithShopListTap(shop.getId(), label);
		}
	}
	class ViewHolder {
		CircleImageView shopCircleImgView;
		RelativeLayout rootReLay;
		ShopWithLabelView shopWithLabelView;
		TextView shopNameTxtView;
		TextView scoreTxtView;
	}
}
