/*
 * ListView adapter for shop search results: each row shows the shop's logo, type label, name and
 * score. Tapping a row opens that shop's index page and logs a tap that carries label. As in the
 * product adapter, the ViewHolder and the ShopDetailClick are cached on the row view as tags and
 * reused when the row is recycled.
 */
package com.hs.yjseller.module.search.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.ShopWithLabelView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlobalShopSearchResultAdapter extends SearchResultAdapter<Shop> {

	/**
	 * Passed to the shop-tap statistic; set through the chainable setLabel.
	 */
	private String label;

	public GlobalShopSearchResultAdapter(Fragment fragment) {
		super(fragment);
	}

	public GlobalShopSearchResultAdapter setLabel(String label) {
		this.label = label;
		return this;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ShopDetailClick shopDetailClick = null;
		// New row: views are looked up once, and the click listener is attached to rootReLay.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shopDetailClick = new ShopDetailClick();
			convertView = inflater.inflate(
					R.layout.adapter_prosper_shop_v3_item, null);
			viewHolder.shopCircleImgView = (CircleImageView) convertView.findViewById(R.id.shopCircleImgView);
			viewHolder.rootReLay = (RelativeLayout) convertView.findViewById(R.id.rootReLay);
			viewHolder.shopNameTxtView = (TextView) convertView.findViewById(R.id.shopNameTxtView);
			viewHolder.scoreTxtView = (TextView) convertView.findViewById(R.id.scoreTxtView);
			viewHolder.shopWithLabelView = (ShopWithLabelView) convertView.findViewById(R.id.shopWithLabelView);

			viewHolder.rootReLay.setOnClickListener(shopDetailClick);

			convertView.setTag(viewHolder);
			// Keyed by rootReLay's resource id so the branch below can retrieve the same listener
			// from a recycled view.
			convertView.setTag(viewHolder.rootReLay.getId(), shopDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			shopDetailClick = (ShopDetailClick) convertView.getTag(viewHolder.rootReLay.getId());
		}
		// Updated on every bind so a recycled row opens the shop now shown in it.
		shopDetailClick.setPosition(position);

		Shop prosperShop = dataList.get(position);

		viewHolder.shopWithLabelView.setShopLabel(prosperShop.getShopType(), prosperShop.getShopTypeTxt());

		// Loads the logo into the circular image with the display options provided by the base
		// adapter.
		ImageLoaderUtil.displayImage(context, prosperShop.getLogo(), viewHolder.shopCircleImgView, getDisplayImageOptions());
		viewHolder.shopNameTxtView.setText(prosperShop.getName());
		viewHolder.scoreTxtView.setText(prosperShop.getShopScore());
		return convertView;
	}

	class ViewHolder {
		CircleImageView shopCircleImgView;
		RelativeLayout rootReLay;
		TextView shopNameTxtView, scoreTxtView;
		ShopWithLabelView shopWithLabelView;
	}

	class ShopDetailClick implements View.OnClickListener {
		int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the shop at tap time, opens its index page by id, and then records the tap
			// with that id and label.
			Shop prosperShop = dataList.get(position);
			ShopIndexActivity.startActivity(context, prosperShop.getId());
			IStatistics.getInstance(context).pageStatisticWithShopListTap(prosperShop.getId(), label);
		}
	}
}
