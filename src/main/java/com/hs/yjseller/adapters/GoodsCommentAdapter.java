/*
 * Binds one buyer review per list row: avatar, nickname, date, SKU name, review text, seller
 * reply, follow-up text, and up to five photos each for the original review and the follow-up.
 * getView reuses each row's view lookups through ViewHolder and resets every visibility on each
 * bind, so a recycled row never keeps the previous item's state. Tapping a photo hands its whole
 * URL list and the tapped index to ShowPhotoActivity through PhotoSelectedClick.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GoodsCommentAdapter extends CustomBaseAdapter<GoodsDetialComment> {
	private boolean isWp;



	public GoodsCommentAdapter(Activity context) {
		super(context);

	}

	public void setWp(boolean isWp) {
		this.isWp = isWp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The view lookups run only when a new row is inflated; a recycled row gets its holder
		// back from the tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goods_comment_layout, null);
			holder.header = (CircleImageView) convertView.findViewById(R.id.user_header);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.imgOne = (ImageView) convertView.findViewById(R.id.comment_goods_img_one);
			holder.imgTwo = (ImageView) convertView.findViewById(R.id.comment_goods_img_two);
			holder.imgThree = (ImageView) convertView.findViewById(R.id.comment_goods_img_three);
			holder.imgFour = (ImageView) convertView.findViewById(R.id.comment_goods_img_four);
			holder.imgFive = (ImageView) convertView.findViewById(R.id.comment_goods_img_five);
			holder.extraCommentOne = (ImageView) convertView.findViewById(R.id.comment_extra_comment_one);
			holder.extraCommentTwo = (ImageView) convertView.findViewById(R.id.comment_extra_comment_two);
			holder.extraCommentThree = (ImageView) convertView.findViewById(R.id.comment_extra_comment_three);
			holder.extraCommentFour = (ImageView) convertView.findViewById(R.id.comment_extra_comment_four);
			holder.extraCommentFive = (ImageView) convertView.findViewById(R.id.comment_extra_comment_five);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			holder.color=(TextView) convertView.findViewById(R.id.comment_goods_color);
			holder.sellerReply = (TextView) convertView.findViewById(R.id.comment_reply_content);
			holder.extraComment = (TextView) convertView.findViewById(R.id.extra_comment_context);
			holder.extraContent = (TextView) convertView.findViewById(R.id.extra_comment_content);
			holder.comment_appraise_voucher_layout=convertView.findViewById(R.id.comment_appraise_voucher_layout);
			holder.comment_add_appraise_voucher_layout=convertView.findViewById(R.id.comment_add_appraise_voucher_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsDetialComment goodsComment = dataList.get(position);

		// Slot i of this array shows URL i of the original review's photo list.
		ImageView[] imgViews = { holder.imgOne, holder.imgTwo, holder.imgThree, holder.imgFour, holder.imgFive };

		// Every slot is hidden first so that a row recycled from an item with more photos shows
		// only this item's.
		for (int i = 0; i < imgViews.length; i++) {
			imgViews[i].setVisibility(View.GONE);
		}

		List<String> imgList = goodsComment.getAppraise_voucher();

		if (imgList != null && imgList.size() > 0) {
			// At most five photos are shown because there are five slots; with 7 URLs, slots 0–4
			// show URLs 0–4.
			for (int i = 0; i < (imgList.size() > 5 ? 5 : imgList.size()); i++) {
				String img_url = imgList.get(i);
				// Image options are sized from the slot's layout-param width and height.
				ImageLoaderUtil.displayImage(context, img_url, imgViews[i],
						getDisplayImageOptions(imgViews[i].getLayoutParams().width, imgViews[i].getLayoutParams().height));
				imgViews[i].setVisibility(View.VISIBLE);
				// The listener gets the full list, including any URLs past the fifth, plus this
				// slot's index.
				imgViews[i].setOnClickListener(new PhotoSelectedClick(imgList, i));
			}
			holder.comment_appraise_voucher_layout.setVisibility(View.VISIBLE);
		}else{
			holder.comment_appraise_voucher_layout.setVisibility(View.GONE);
		}

		holder.name.setText(goodsComment.getAutoNick_name());

		holder.date.setText(goodsComment.getAppraise_time());
		holder.color.setText(goodsComment.getSku_name());

		// Both branches set visibility, because a recycled row may have hidden or shown this view
		// for an earlier item.
		if (Util.isEmpty(goodsComment.getAppraise_content())) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(goodsComment.getAppraise_content());
			holder.content.setVisibility(View.VISIBLE);
		}

		ImageLoaderUtil.displayImage(context, goodsComment.getHead_img(), holder.header,
				getDisplayImageOptions(holder.header.getLayoutParams().width, holder.header.getLayoutParams().height));

		if (!Util.isEmpty(goodsComment.getReply_content())) {
			// The reply is shown behind a fixed label and hidden when Util.isEmpty reports it
			// empty.
			holder.sellerReply.setText("[商家回复]："+goodsComment.getReply_content());
			holder.sellerReply.setVisibility(View.VISIBLE);
		} else {
			holder.sellerReply.setVisibility(View.GONE);
		}

		if (!Util.isEmpty(goodsComment.getText())) {
			holder.extraComment.setText(goodsComment.getText());
			holder.extraComment.setVisibility(View.VISIBLE);
		} else {
			holder.extraComment.setVisibility(View.GONE);
		}

		if (!Util.isEmpty(goodsComment.getAdd_appraise_content())) {
			holder.extraContent.setText(goodsComment.getAdd_appraise_content());
			holder.extraContent.setVisibility(View.VISIBLE);
		} else {
			holder.extraContent.setVisibility(View.GONE);
		}

		// Follow-up photos use their own five slots, reset and filled the same way as the review
		// photos above.
		ImageView[] extraCommentViews = { holder.extraCommentOne, holder.extraCommentTwo, holder.extraCommentThree, holder.extraCommentFour,
				holder.extraCommentFive };

		for (int i = 0; i < extraCommentViews.length; i++) {
			extraCommentViews[i].setVisibility(View.GONE);
		}

		List<String> extraCommentList = goodsComment.getAdd_appraise_voucher();

		if (extraCommentList != null && extraCommentList.size() > 0) {

			for (int i = 0; i < (extraCommentList.size() > 5 ? 5 : extraCommentList.size()); i++) {
				String url = extraCommentList.get(i);
				// Unlike the review photos, these load with the default options rather than
				// options sized to the view.
				ImageLoaderUtil.displayImage(context, url, extraCommentViews[i], getDisplayImageOptions());
				extraCommentViews[i].setVisibility(View.VISIBLE);
				extraCommentViews[i].setOnClickListener(new PhotoSelectedClick(extraCommentList, i));
			}

			// The follow-up photo container is shown only when the list holds at least one URL.
			holder.comment_add_appraise_voucher_layout.setVisibility(View.VISIBLE);
		}else{
			holder.comment_add_appraise_voucher_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once, when the row is inflated.
	 */
	class ViewHolder {
		private CircleImageView header;
		private TextView content, name, date,  sellerReply, extraComment, extraContent,color;
		private ImageView imgOne, imgTwo, imgThree, imgFour, imgFive, extraCommentOne, extraCommentTwo, extraCommentThree, extraCommentFour,
				extraCommentFive;
		private View comment_appraise_voucher_layout,comment_add_appraise_voucher_layout;
	}

	/**
	 * Holds the list and index captured at bind time; a click opens ShowPhotoActivity from the
	 * adapter's context with that list, starting at that index.
	 */
	private class PhotoSelectedClick implements View.OnClickListener {

		private int position;
		private List<String> urlList;

		public void setPosition(int pPosition) {
			this.position = pPosition;
		}

		public PhotoSelectedClick(List<String> urlList, int pPosition) {
			this.urlList = urlList;
			this.position = pPosition;
		}

		@Override
		public void onClick(View arg0) {
			ShowPhotoActivity.startActivity(context, urlList, position);
		}
	}



}
