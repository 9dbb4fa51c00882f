/*
 * Binds bill records to rows with a round avatar, description, signed amount, date, optional task
 * name and status text. For each bill type, getView picks the image options used to load the
 * avatar and how an overlong description is cut, then fills the text views. The type checks run as
 * an if-else chain, so the first match wins, and the final else covers any type not listed.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.Bill;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class BillListAdapter extends CustomBaseAdapter<Bill> {

	public BillListAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Avatar options: fade-in over 200 ms for images from network and disc but not from memory,
	 * memory and disc caching, EXIF orientation applied, and the default avatar shown while
	 * loading or when the URI is empty.
	 */
	private DisplayImageOptions headerImgImageOptions = new DisplayImageOptions.Builder()
			.displayer(new FadeInBitmapDisplayer(200, true, true, false))
			.considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar).build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_bill_list_item,
					null);
			viewHolder.headImgView = (CircleImageView) convertView
					.findViewById(R.id.headImgView);
			viewHolder.billDateTxtView = (TextView) convertView
					.findViewById(R.id.billDateTxtView);
			viewHolder.descTxtView = (TextView) convertView
					.findViewById(R.id.descTxtView);
			viewHolder.billPriceTxtView = (TextView) convertView
					.findViewById(R.id.billPriceTxtView);
			viewHolder.billStatusTxtView = (TextView) convertView
					.findViewById(R.id.billStatusTxtView);
			viewHolder.billDescTxtView = (TextView) convertView
					.findViewById(R.id.billDescTxtView);
			viewHolder.bottomLineView = convertView
					.findViewById(R.id.bottomLineView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bill bill = dataList.get(position);
		DisplayImageOptions options;
		// Self, wp-dis, self-dis and unlisted types use the base options. Red envelope, friends
		// collection, partner, purchase rebate, share earn, withdrawal fee and colonel types use
		// the avatar options. The middle ellipsis is used for self, red envelope, wp-dis, friends
		// collection, partner and colonel; all other types cut at the end.
		if (bill.isSelfBillType()) {
			options = getDisplayImageOptions();
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else if (bill.isRedEnveBillType()) {
			options = headerImgImageOptions;
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else if (bill.isWpDisBillType()) {
			options = getDisplayImageOptions();
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else if (bill.isFriendsCollectionBillType()) {
			options = headerImgImageOptions;
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else if (bill.isSelfDisBillType()) {
			options = getDisplayImageOptions();
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.END);
		} else if (bill.isPartnerBillType()){
            options = headerImgImageOptions;
            viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }else if (bill.isPurchaseRebateType()) {
			options = headerImgImageOptions;
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.END);
		} else if (bill.isShareEarnRebateType() || bill.isShareEarnOrderInfoType()) {
			options = headerImgImageOptions;
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.billDescTxtView.setEllipsize(TextUtils.TruncateAt.END);
		} else if (bill.isWithdrawalFeeType()) {
			options = headerImgImageOptions;
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.END);
		} else if(bill.isColonelBillType()){
            options = headerImgImageOptions;
            viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }else{
			options = getDisplayImageOptions();
			viewHolder.descTxtView.setEllipsize(TextUtils.TruncateAt.END);
		}
		ImageLoaderUtil.displayImage(context, bill.getImg(),
				viewHolder.headImgView, options);

		viewHolder.descTxtView.setText(bill.getDesc());
		// A balance number of zero or more gets a plus, and a negative number gets a space, before
		// the balance text.
		viewHolder.billPriceTxtView
				.setText((bill.getOrderBalanceNum() >= 0 ? "+" : " ")
						+ bill.getOrder_balance());
		viewHolder.billDateTxtView.setText(bill.getCreate_time());
		// The task name line is hidden when the name is empty and shown with the name otherwise.
		if (Util.isEmpty(bill.getTask_name())) {
			viewHolder.billDescTxtView.setVisibility(View.GONE);
		} else {
			viewHolder.billDescTxtView.setVisibility(View.VISIBLE);
			viewHolder.billDescTxtView.setText(bill.getTask_name());
		}
		// A non-empty message takes priority; otherwise the bill's own status string is shown.
		// Both are rendered as HTML.
		if (!Util.isEmpty(bill.getMessage())) {
			viewHolder.billStatusTxtView.setText(Html.fromHtml(bill
					.getMessage()));
		} else {
			viewHolder.billStatusTxtView.setText(Html.fromHtml(bill
					.getStatusStr()));
		}

		// The last row hides its bottom line.
		if (position == getCount() - 1) {
			viewHolder.bottomLineView.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		CircleImageView headImgView;
		TextView billDateTxtView;
		TextView descTxtView;
		TextView billStatusTxtView;
		TextView billPriceTxtView;
		TextView billDescTxtView;
		View bottomLineView;
	}

}
