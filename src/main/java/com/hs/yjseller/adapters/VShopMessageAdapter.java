/*
 * Binds VShopMessageObject rows, each showing a date and, depending on how many articles the
 * message carries, either no article block, a single-article card, or a lead article followed by
 * one inflated row per further article. Every clickable part gets a MultiClickObject tag holding
 * the row position, the article index and that article's title, description, image URL, link and
 * segue, and registers the adapter as its listener. onClick hands that tag to the listener set
 * through setOnClickItem, so the screen decides what a tap does; with no listener set, taps are
 * ignored.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.chatting.MultiClickObject;
import com.hs.yjseller.entities.VShopMessageItemObject;
import com.hs.yjseller.entities.VShopMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * Registers itself as the click listener of every article view it binds, so a single onClick
 * serves all rows.
 */
public class VShopMessageAdapter extends BaseAdapter<VShopMessageObject> implements View.OnClickListener {
	private OnPushWellatraMsgOnCLicker onPushWellatraMsgOnCLicker;

	public VShopMessageAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vshop_message_itemlayout, null);
			viewHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_normal_layout);
			viewHolder.title = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_listitem_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_listitem_date);
			viewHolder.describe = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_listitem_describe);
			viewHolder.attrs_layout = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_listitem_attrs_layout);
			viewHolder.newsSingleLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout);
			viewHolder.newsSingleLayout_title = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_title);
			viewHolder.newsSingleLayout_time = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_time);
			viewHolder.newsSingleLayout_desc = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_desc);
			viewHolder.newsSingleLayout_image = (ImageView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_image);
			viewHolder.newsMultiLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_news_multi_layout);
			viewHolder.newsMultiLayout_image = (ImageView) convertView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_image);
			viewHolder.newsMultiLayout_text = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_text);
			viewHolder.newsMultiLayout_news = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_news);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VShopMessageObject wellatraMessage = list.get(position);

		// The normal text layout is hidden on every bind; only the article blocks are ever shown.
		viewHolder.normalLayout.setVisibility(View.GONE);
		List<VShopMessageItemObject> attributeNews = wellatraMessage.getItemObjects();
		// The notice timestamp string is parsed as a long and divided by 1000 before formatting,
		// e.g. "1500000000123" becomes 1500000000. A non-numeric value makes parseLong throw
		// NumberFormatException.
		if (wellatraMessage != null && !Util.isEmpty(wellatraMessage.getNotice_timestamp())) {
			viewHolder.date.setText(DateParser.timestamp2dateStringFormat(Long.parseLong(wellatraMessage.getNotice_timestamp()) / 1000,
					"yyyy-MM-dd HH:mm:ss"));
		}
		// With no articles both blocks are hidden, so a recycled row does not keep a previous
		// message's cards.
		if (attributeNews == null || attributeNews.isEmpty()) {
			viewHolder.newsSingleLayout.setVisibility(View.GONE);
			viewHolder.newsMultiLayout.setVisibility(View.GONE);
		} else if (attributeNews.size() == 1) {
			viewHolder.newsSingleLayout.setVisibility(View.VISIBLE);
			viewHolder.newsMultiLayout.setVisibility(View.GONE);
			String imageUri = null;
			VShopMessageItemObject messageAttributeNews = attributeNews.get(0);
			viewHolder.newsSingleLayout_title.setText(messageAttributeNews.getTitle());
			L.d("时间：" + wellatraMessage.getNotice_timestamp());
			if (!Util.isEmpty(wellatraMessage.getNotice_timestamp())) {
				// Same conversion as the header date; an empty timestamp clears the text so a
				// recycled view shows no stale time.
				viewHolder.newsSingleLayout_time.setText(DateParser.timestamp2dateStringFormat(Long.parseLong(wellatraMessage.getNotice_timestamp()) / 1000, "yyyy-MM-dd HH:mm:ss"));
			} else {
				viewHolder.newsSingleLayout_time.setText("");
			}
			viewHolder.newsSingleLayout_desc.setText(messageAttributeNews.getDesc());
			imageUri = messageAttributeNews.getImg();
			if (!Util.isEmpty(imageUri)) {
				ImageLoaderUtil.display(context, imageUri, viewHolder.newsSingleLayout_image);
			}
			// The click payload for the single card uses index 0 because it is the message's only
			// article.
			MultiClickObject singleClick = new MultiClickObject();
			singleClick.setPosition(position);
			singleClick.setTitle(messageAttributeNews.getTitle());
			singleClick.setMessage(messageAttributeNews.getDesc());
			singleClick.setImageUrl(imageUri);
			singleClick.setIndex(0);
			singleClick.setSegue(wellatraMessage.getSegue());
			singleClick.setUrl(messageAttributeNews.getUrl());
			// This second setSegue replaces the message-level segue set above, so the tap carries
			// the article's own segue.
			singleClick.setSegue(messageAttributeNews.getSegue());
			viewHolder.newsSingleLayout.setOnClickListener(this);
			viewHolder.newsSingleLayout.setTag(singleClick);
		} else if (attributeNews.size() > 1) {
			viewHolder.newsSingleLayout.setVisibility(View.GONE);
			viewHolder.newsMultiLayout.setVisibility(View.VISIBLE);
			String imageUri = null;
			// The first article becomes the lead image and caption; only the image view is made
			// clickable for it, again with index 0.
			VShopMessageItemObject messageAttributeNews = attributeNews.get(0);
			imageUri = messageAttributeNews.getImg();
			if (!Util.isEmpty(imageUri)) {
				ImageLoaderUtil.display(context, imageUri, viewHolder.newsMultiLayout_image);
			}
			viewHolder.newsMultiLayout_text.setText(messageAttributeNews.getTitle());
			MultiClickObject topClick = new MultiClickObject();
			topClick.setPosition(position);
			topClick.setIndex(0);
			topClick.setTitle(messageAttributeNews.getTitle());
			topClick.setMessage(messageAttributeNews.getDesc());
			topClick.setUrl(messageAttributeNews.getUrl());
			topClick.setImageUrl(imageUri);
			topClick.setSegue(messageAttributeNews.getSegue());
			viewHolder.newsMultiLayout_image.setOnClickListener(this);
			viewHolder.newsMultiLayout_image.setTag(topClick);
			if (attributeNews.size() > 1) {
				// The container is cleared before rebuilding because a recycled row still holds
				// the article rows of the message it showed before; without this the rows would
				// pile up on each rebind.
				viewHolder.newsMultiLayout_news.removeAllViews();
				// Articles after the first each get a freshly inflated row, so three articles give
				// the lead plus two rows tagged with indices 1 and 2.
				for (int i = 1; i < attributeNews.size(); i++) {

					View newitemView = LayoutInflater.from(context).inflate(R.layout.pushmsg_wellatra_multilayout, null);
					ImageView imageView = (ImageView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_image);
					TextView textView = (TextView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_text);
					VShopMessageItemObject newItem = attributeNews.get(i);
					String imageUrL = newItem.getImg();
					if (!Util.isEmpty(imageUrL)) {
						ImageLoaderUtil.display(context, imageUrL, imageView);
					}
					textView.setText(newItem.getTitle());
					// Rows are added in article order, full width and as tall as their content.
					viewHolder.newsMultiLayout_news.addView(newitemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					MultiClickObject itemClick = new MultiClickObject();
					itemClick.setPosition(position);
					itemClick.setIndex(i);
					itemClick.setTitle(newItem.getTitle());
					itemClick.setMessage(newItem.getDesc());
					itemClick.setImageUrl(imageUrL);
					itemClick.setUrl(newItem.getUrl());
					itemClick.setSegue(newItem.getSegue());
					newitemView.setOnClickListener(this);
					newitemView.setTag(itemClick);

				}
			}
		}

		return convertView;
	}

	/**
	 * Replaces any previous listener. It may be set before or after rows are bound, since onClick
	 * reads the field at tap time.
	 */
	public void setOnClickItem(OnPushWellatraMsgOnCLicker onPushWellatraMsgOnCLicker) {
		this.onPushWellatraMsgOnCLicker = onPushWellatraMsgOnCLicker;
	}

	/**
	 * The tag is cast to MultiClickObject; every view this adapter registers itself on was given
	 * such a tag in getView.
	 */
	@Override
	public void onClick(View v) {
		if (onPushWellatraMsgOnCLicker != null) {
			onPushWellatraMsgOnCLicker.onClick((MultiClickObject) v.getTag());
		}
	}

	/**
	 * Receives the tapped article's payload; position and index locate it as
	 * list.get(position).getItemObjects().get(index).
	 */
	public interface OnPushWellatraMsgOnCLicker {
		public void onClick(MultiClickObject object);

	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView describe;
		LinearLayout attrs_layout;
		LinearLayout normalLayout;

		LinearLayout newsSingleLayout;
		TextView newsSingleLayout_title;
		TextView newsSingleLayout_time;
		TextView newsSingleLayout_desc;
		ImageView newsSingleLayout_image;

		LinearLayout newsMultiLayout;
		ImageView newsMultiLayout_image;
		TextView newsMultiLayout_text;
		LinearLayout newsMultiLayout_news;
	}
}
