/*
 * Renders each NewMessageContent as a card of one or more news entries and forwards taps on those
 * entries to a registered listener. getView reuses a ViewHolder stored in the row's tag. It then
 * shows the single-entry layout when the content holds exactly one NewMessages, and the
 * multi-entry layout when it holds more. Every tappable view gets its own MultiClickObject as its
 * tag, carrying the row position, the entry index and that entry's data. The adapter itself is the
 * click listener and hands that object to the callback set through setOnClickItem.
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
import com.hs.yjseller.entities.Model.NewMessageContent;
import com.hs.yjseller.entities.Model.NewMessages;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

public class NewMessageAdapter extends BaseAdapter<NewMessageContent> implements View.OnClickListener {

	/**
	 * Callback that receives tapped entries; it stays null until setOnClickItem is called, and
	 * until then taps are dropped.
	 */
	private OnPushWellatraMsgOnCLicker onPushWellatraMsgOnCLicker;

	/**
	 * Contract for receiving a tapped entry. The MultiClickObject tells which row (position) and
	 * which entry in it (index) was tapped, along with that entry's url, title, description, image
	 * and serialized segue.
	 */
	public interface OnPushWellatraMsgOnCLicker {
		void onClick(MultiClickObject multiClick);
	}

	public NewMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and looks up its views once, caching them in a ViewHolder
		// kept as the row's tag. A recycled row takes the cached holder back, so anything set
		// below must be set again for the new position.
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
		// Position indexes the list directly, so rows appear in list order.
		NewMessageContent wellatraMessage = list.get(position);
		// The normal layout is hidden on every bind; only the news layouts below are ever made
		// visible.
		viewHolder.normalLayout.setVisibility(View.GONE);

		List<NewMessages> attributeNews = wellatraMessage.getMessage();
		// An empty time leaves the date view untouched.
		if (!Util.isEmpty(wellatraMessage.getNotice_ctime())) {
			viewHolder.date.setText(wellatraMessage.getNotice_ctime());
		}
		if (attributeNews != null) {
			// Exactly one entry: the single layout shows its title, the message time, its
			// description and its image.
			if (attributeNews.size() == 1) {
				viewHolder.newsSingleLayout.setVisibility(View.VISIBLE);
				viewHolder.newsMultiLayout.setVisibility(View.GONE);
				NewMessages messageAttributeNews = attributeNews.get(0);
				viewHolder.newsSingleLayout_title.setText(messageAttributeNews.getTitle());
				viewHolder.newsSingleLayout_time.setText(wellatraMessage.getNotice_ctime());
				viewHolder.newsSingleLayout_desc.setText(messageAttributeNews.getDesc());
				String imageUri = messageAttributeNews.getImg();
				if (!Util.isEmpty(imageUri)) {
					ImageLoaderUtil.display(context, imageUri, viewHolder.newsSingleLayout_image);
				} else {
					// Clearing the drawable keeps a recycled row from showing the image of the row
					// it was last bound to.
					viewHolder.newsSingleLayout_image.setImageDrawable(null);
				}
				// Click payload for the only entry, so index is 0; the segue is serialized to JSON
				// only when present and otherwise left unset.
				MultiClickObject singleClick = new MultiClickObject();
				singleClick.setPosition(position);
				singleClick.setIndex(0);
				singleClick.setUrl(messageAttributeNews.getUrl());
				singleClick.setImageUrl(messageAttributeNews.getImg());
				singleClick.setTitle(messageAttributeNews.getTitle());
				singleClick.setMessage(messageAttributeNews.getDesc());
				if (messageAttributeNews.getSegue() != null) {
					singleClick.setSegue(messageAttributeNews.getSegue().toJson());
				}
				// Listener and tag are set on every bind, so a tap reports this row's entry and
				// not the one a recycled view last held.
				viewHolder.newsSingleLayout.setOnClickListener(this);
				viewHolder.newsSingleLayout.setTag(singleClick);

			} else if (attributeNews.size() > 1) {
				viewHolder.newsSingleLayout.setVisibility(View.GONE);
				viewHolder.newsMultiLayout.setVisibility(View.VISIBLE);
				NewMessages messageAttributeNews = attributeNews.get(0);
				String imageUri = messageAttributeNews.getImg();
				if (!Util.isEmpty(imageUri)) {
					ImageLoaderUtil.display(context, imageUri, viewHolder.newsMultiLayout_image);
				}
				viewHolder.newsMultiLayout_text.setText(messageAttributeNews.getTitle());
				// The header's payload always carries index 0, the first entry.
				MultiClickObject topClick = new MultiClickObject();
				topClick.setPosition(position);
				topClick.setIndex(0);
				topClick.setImageUrl(messageAttributeNews.getImg());
				topClick.setTitle(messageAttributeNews.getTitle());
				topClick.setMessage(messageAttributeNews.getDesc());
				topClick.setUrl(messageAttributeNews.getUrl());
				if (messageAttributeNews.getSegue() != null) {
					topClick.setSegue(messageAttributeNews.getSegue().toJson());
				}
				viewHolder.newsMultiLayout_image.setOnClickListener(this);
				viewHolder.newsMultiLayout_image.setTag(topClick);

				if (attributeNews.size() > 1) {
					// Rows added by an earlier bind are removed first; otherwise each rebind of a
					// recycled view would append another set.
					viewHolder.newsMultiLayout_news.removeAllViews();
				}
				// Starts at 1 because entry 0 is already in the header. With 3 entries, the header
				// gets index 0 and two inflated rows get indexes 1 and 2, each tagged with its own
				// MultiClickObject.
				for (int i = 1; i < attributeNews.size(); i++) {
					View newitemView = LayoutInflater.from(context).inflate(R.layout.pushmsg_wellatra_multilayout, null);
					ImageView imageView = (ImageView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_image);
					TextView textView = (TextView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_text);
					NewMessages newItem = attributeNews.get(i);
					String imageUrL = newItem.getImg();
					if (!Util.isEmpty(imageUrL)) {
						ImageLoaderUtil.display(context, imageUrL, imageView);
					}
					textView.setText(newItem.getTitle());
					viewHolder.newsMultiLayout_news.addView(newitemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					MultiClickObject itemClick = new MultiClickObject();
					itemClick.setPosition(position);
					itemClick.setIndex(i);
					if (null != newItem.getSegue()) {
						itemClick.setSegue(newItem.getSegue().toJson());
					}
					itemClick.setUrl(newItem.getUrl());
					itemClick.setTitle(newItem.getTitle());
					itemClick.setMessage(newItem.getDesc());
					itemClick.setImageUrl(newItem.getImg());
					newitemView.setOnClickListener(this);
					newitemView.setTag(itemClick);
				}
			}
		}
		return convertView;
	}

	/**
	 * Registers or replaces the callback. onClick reads the field at tap time, so the change also
	 * applies to rows already on screen.
	 */
	public void setOnClickItem(OnPushWellatraMsgOnCLicker onPushWellatraMsgOnCLicker) {
		this.onPushWellatraMsgOnCLicker = onPushWellatraMsgOnCLicker;
	}

	/**
	 * Views found once per inflated row, grouped into the normal, the single-entry and the
	 * multi-entry layouts.
	 */
	class ViewHolder {
		LinearLayout normalLayout;
		TextView title;
		TextView date;
		TextView describe;
		LinearLayout attrs_layout;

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

	@Override
	public void onClick(View v) {
		if (onPushWellatraMsgOnCLicker != null) {
			onPushWellatraMsgOnCLicker.onClick((MultiClickObject) v.getTag());
		}
	}
}
