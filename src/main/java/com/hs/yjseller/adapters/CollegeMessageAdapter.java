/*
 * Renders a list of college push messages as news cards, choosing the layout from how many news
 * items each message carries. getView picks a card per row: one item fills the single-news card
 * with title, formatted time, description and image, and two or more items fill a multi-news card.
 * In that card the first item is the header image and text, and the rest become inflated sub-rows.
 * Every clickable news view gets a MultiClickObject as its tag and this adapter as its listener.
 * onClick then passes that object to whatever OnPushWellatraMsgOnCLicker was last set through
 * setOnClickItem.
 */
package com.hs.yjseller.adapters;

import android.annotation.SuppressLint;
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
import com.hs.yjseller.entities.CollegeMessageItemObject;
import com.hs.yjseller.entities.CollegeMessageObject;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.List;

/**
 * One adapter instance is the click listener for every news view in every row. Clicks are told
 * apart only by the MultiClickObject stored in the clicked view's tag.
 */
public class CollegeMessageAdapter extends BaseAdapter<CollegeMessageObject> implements View.OnClickListener{

	/**
	 * Null until setOnClickItem is called. It is read at click time, so a listener set after rows
	 * are bound still receives their clicks.
	 */
	private OnPushWellatraMsgOnCLicker onPushWellatraMsgOnCLicker;
	
	public CollegeMessageAdapter(Context context) {
		super(context);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // View-holder pattern: inflation and findViewById run only for a new row. A recycled row
		 // takes its holder back from the tag set below, so every field must be reassigned or
		 // hidden on each call.
		 ViewHolder viewHolder;  
	        if(convertView==null)  
	        {  
	            viewHolder = new ViewHolder();          
	            convertView = inflater.inflate(R.layout.vshop_message_itemlayout, null);

				// 三种消息类型在一个listview里面显示，xml控件如下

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
	        }else { 
	            viewHolder = (ViewHolder) convertView.getTag();
	            
	        }
	        
		
		CollegeMessageObject wellatraMessage = list.get(position);

		// The normal-message section is hidden for every row; only the news layouts are ever
		// filled in by this method.
		viewHolder.normalLayout.setVisibility(View.GONE);

		List<CollegeMessageItemObject> attributeNews = wellatraMessage.getItemObjects();

		// With a null or empty item list both news layouts stay hidden, so a recycled row shows
		// nothing the previous message left in it.
		viewHolder.newsSingleLayout.setVisibility(View.GONE);
		viewHolder.newsMultiLayout.setVisibility(View.GONE);
		if (attributeNews != null) {
			if (attributeNews.size() == 1) {
				viewHolder.newsSingleLayout.setVisibility(View.VISIBLE);
				viewHolder.newsMultiLayout.setVisibility(View.GONE);
				CollegeMessageItemObject messageAttributeNews = attributeNews.get(0);
				viewHolder.newsSingleLayout_title.setText(messageAttributeNews.getTitle());
				L.d("时间：" + wellatraMessage.getNotice_timestamp());
				// The message timestamp string is parsed as a long and divided by 1000 before
				// formatting, e.g. "1500000000000" becomes 1500000000. A non-numeric or null
				// timestamp makes Long.parseLong throw and breaks binding of the row.
				viewHolder.newsSingleLayout_time.setText(DateParser.timestamp2dateStringFormat(Long.parseLong(wellatraMessage.getNotice_timestamp())/1000, "yyyy-MM-dd HH:mm:ss"));

				viewHolder.newsSingleLayout_desc.setText(messageAttributeNews.getDesc());

				String imageUri = messageAttributeNews.getImg();
				if (!Util.isEmpty(imageUri)) {
					ImageLoaderUtil.display(context, imageUri, viewHolder.newsSingleLayout_image);
				}
				// Position plus index 0 identify the clicked item, and url, image, title and
				// description travel with it. The listener therefore needs no lookup back into the
				// list.
				MultiClickObject singleClick = new MultiClickObject();
				singleClick.setPosition(position);
				singleClick.setIndex(0);
				singleClick.setUrl(messageAttributeNews.getUrl());
				singleClick.setImageUrl(messageAttributeNews.getImg());
				singleClick.setTitle(messageAttributeNews.getTitle());
				singleClick.setMessage(messageAttributeNews.getDesc());
				viewHolder.newsSingleLayout.setOnClickListener(this);
				viewHolder.newsSingleLayout.setTag(singleClick);
			} else if (attributeNews.size() > 1) {
				viewHolder.newsSingleLayout.setVisibility(View.GONE);
				viewHolder.newsMultiLayout.setVisibility(View.VISIBLE);

				// Item 0 is the header of the multi-news card. Its image and title go to the top
				// views, and its click object also uses index 0.
				CollegeMessageItemObject messageAttributeNews = attributeNews.get(0);
				String imageUri = messageAttributeNews.getImg();
				if (!Util.isEmpty(imageUri)) {
					
					ImageLoaderUtil.display(context, imageUri, viewHolder.newsMultiLayout_image);
				}
				
				viewHolder.newsMultiLayout_text.setText(messageAttributeNews.getTitle());
				MultiClickObject topClick = new MultiClickObject();
				topClick.setPosition(position);
				topClick.setIndex(0);
				topClick.setImageUrl(messageAttributeNews.getImg());
				topClick.setTitle(messageAttributeNews.getTitle());
				topClick.setMessage(messageAttributeNews.getDesc());
				topClick.setUrl(messageAttributeNews.getUrl());
				viewHolder.newsMultiLayout_image.setOnClickListener(this);
				viewHolder.newsMultiLayout_image.setTag(topClick);
				if (attributeNews.size() > 1) {
					// The container is cleared first because a recycled row may still hold
					// sub-rows from an earlier message. Without this, items would pile up on each
					// rebind.
					viewHolder.newsMultiLayout_news.removeAllViews();
					// Starts at 1 because item 0 is already the header. For a list of 4 items this
					// inflates 3 sub-rows carrying indices 1, 2 and 3.
					for (int i = 1; i < attributeNews.size(); i++) {
						View newitemView = LayoutInflater.from(context).inflate(R.layout.pushmsg_wellatra_multilayout, null);
						ImageView imageView = (ImageView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_image);
						TextView textView = (TextView) newitemView.findViewById(R.id.pushmsg_wellatra_news_multi_layout_newsitem_text);

						CollegeMessageItemObject newItem = attributeNews.get(i);
						String imageUrL = newItem.getImg();
						if (!Util.isEmpty(imageUrL)) {
							ImageLoaderUtil.display(context, imageUrL, imageView);
						}
						textView.setText(newItem.getTitle());
						viewHolder.newsMultiLayout_news.addView(newitemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						MultiClickObject itemClick = new MultiClickObject();
						itemClick.setPosition(position);
						// The index is the item's position inside the message's item list, so the
						// listener can tell which sub-row of the card was tapped.
						itemClick.setIndex(i);
						itemClick.setUrl(newItem.getUrl());
						itemClick.setTitle(newItem.getTitle());
						itemClick.setMessage(newItem.getDesc());
						itemClick.setImageUrl(newItem.getImg());
						newitemView.setOnClickListener(this);
						newitemView.setTag(itemClick);
					}
				}
			}
		}
		
		return convertView;
	}
	
	public void setOnClickItem(OnPushWellatraMsgOnCLicker onClickItem){
		this.onPushWellatraMsgOnCLicker=onClickItem;
	}
	

	/**
	 * Casts the clicked view's tag to MultiClickObject, which holds for every view registered in
	 * getView. With no listener set, the click is silently ignored.
	 */
	@Override
	public void onClick(View v) {
		if(onPushWellatraMsgOnCLicker!=null){
			MultiClickObject multiClickObject = (MultiClickObject) v.getTag();
			onPushWellatraMsgOnCLicker.onClick(multiClickObject);
		}
	}
	
	/**
	 * Caches the row's views; one inflated layout holds all three message sections, and getView
	 * shows or hides them.
	 */
	class ViewHolder {

		LinearLayout normalLayout; // 普通消息类型
		TextView title;
		TextView date;
		TextView describe;
		LinearLayout attrs_layout;
		LinearLayout newsSingleLayout; // 单个新闻消息类型
		TextView newsSingleLayout_title;
		TextView newsSingleLayout_time;
		TextView newsSingleLayout_desc;
		ImageView newsSingleLayout_image;
		LinearLayout newsMultiLayout; // 多个新闻消息类型
		ImageView newsMultiLayout_image;
		TextView newsMultiLayout_text;
		LinearLayout newsMultiLayout_news;
	}
	
	/**
	 * Receives the MultiClickObject of the tapped news view: row position, item index, url, image
	 * url, title and description.
	 */
	public interface OnPushWellatraMsgOnCLicker{
		public void onClick(MultiClickObject multiClickObject);
	}
}
