/*
 * Renders order push messages as cards, reading the list from its end, so position 0 binds the
 * final element. Each card gets an action footer, a title, a date, an optional subtitle and an
 * attribute area that is built at bind time, first from the message's image items and then from
 * its text items. Rows are recycled through the ViewHolder kept in the view tag, so every bind
 * resets the footer's click handling and clears the attribute area before new content is added.
 */
package com.wellatra.indiana.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * 
 * 订单推送消息适配器
 *
 */
public class OrderMessageAdapter extends BaseAdapter<OrderMessageObject> {
	
	
	public OrderMessageAdapter(Context context) {
		super(context);
	}
	/**
	 * Only delegates to the base class; the list stored there is the one getView reads in reverse.
	 */
	@Override
	public void setListAndNotifyDataSetChanged(List<OrderMessageObject> list) {
		super.setListAndNotifyDataSetChanged(list);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pushmsg_order_listitem_indiana, null);
			
			viewHolder.layoutBody = (LinearLayout)convertView.findViewById(R.id.layout_message_body);
			viewHolder.title = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_date);
			viewHolder.describe = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_describe);
			viewHolder.attrsLayout = (LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_attrs_layout);
			viewHolder.buttomLine   = (ImageView)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line);
			viewHolder.buttomLine1 = (ImageView)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
			viewHolder.buttomLine2  = (ImageView)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
			viewHolder.bottomConnect   = (TextView)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
			viewHolder.bottomCancel = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
			viewHolder.bottomOk   = (TextView)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok);
			viewHolder.connectLayout   = (LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
			viewHolder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
			viewHolder.okLayout   = (LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);
			viewHolder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_nextinfo);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Maps positions in reverse: with 5 messages, position 0 reads index 4 and position 4
		// reads index 0.
		int listPosition = list.size()-1-position;
		final OrderMessageObject wellatraMessage = list.get(listPosition);
		
		//进入下一个展示页面按钮
		{
			// The listener and clickability are cleared first, so a recycled row does not keep the
			// action of the message it showed before.
			viewHolder.nextInfo.setOnClickListener(null);
			viewHolder.nextInfo.setClickable(false);
			
			// Only the first action item is used. Its text becomes the footer, and a tap builds a
			// new WebViewNativeMethodController with the adapter's context to open the page given
			// by that action's segue. With no action items the footer shows the message's footer
			// text and stays not clickable.
			if(wellatraMessage.getActionItems()!=null && wellatraMessage.getActionItems().size()!=0){
				final ActionItem action = wellatraMessage.getActionItems().get(0);
				viewHolder.nextInfo.setText(action.getText());
				viewHolder.nextInfo.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
							WebViewNativeMethodController methodController = new WebViewNativeMethodController(context, null);
							GlobalPageSegue segue = action.getAction().getSegue();
							methodController.segueAppSpecifiedPages(segue);//跳转到指定页面
					}
				});
				viewHolder.nextInfo.setClickable(true);
			}else{
				viewHolder.nextInfo.setText(wellatraMessage.getFooter());
			}
			// setTextSize with one argument takes scaled pixels, so the footer follows the user's
			// font scale.
			viewHolder.nextInfo.setTextSize(16);
		}
		
		//标题
		viewHolder.title.setText(Html.fromHtml(wellatraMessage.getTitle()));
		//日期
		String timestampString = wellatraMessage.getMessage_ctime();
		// The date is written only when it is present; otherwise the view keeps the text it
		// already holds.
		if(!Util.isEmpty(timestampString)){
			viewHolder.date.setText(timestampString);
		}
		//描述
		if(!Util.isEmpty(wellatraMessage.getSubtitle())){
			// The subtitle is parsed as HTML by Html.fromHtml. The view is hidden when the
			// subtitle is empty, so the card closes up.
			String replaced_describe  = wellatraMessage.getSubtitle();
			viewHolder.describe.setVisibility(View.VISIBLE);
			viewHolder.describe.setText(Html.fromHtml(replaced_describe));
		}else{
			viewHolder.describe.setVisibility(View.GONE);
		}
		//属性列表：先显示图片项，再显示文字项
		viewHolder.attrsLayout.setVisibility(View.GONE);
		// Since && binds tighter than ||, the area is shown and emptied when either the text list
		// or the image list has items. When both are empty, any old children stay but are hidden.
		// Emptying is needed because rows are appended with addView, so a recycled card would
		// otherwise keep the previous message's rows.
		if(wellatraMessage.getContentObjects()!=null && wellatraMessage.getContentObjects().size()>0
				|| wellatraMessage.getImgObjects()!=null && wellatraMessage.getImgObjects().size()>0){
			viewHolder.attrsLayout.setVisibility(View.VISIBLE);
			viewHolder.attrsLayout.removeAllViews();
		}
		//图片
		if(wellatraMessage.getImgObjects()!=null && wellatraMessage.getImgObjects().size()>0){
			for(int i=0 ; i<wellatraMessage.getImgObjects().size() ; i++){
			        // Each image item becomes a vertically centered horizontal row: a 60dp square
			        // image with 3dp padding, followed by a black title at size 16.
			        LinearLayout attrsitemLayout = new LinearLayout(context);
			        attrsitemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			        attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);//设置控件间的排列方式
			        attrsitemLayout.setGravity(Gravity.CENTER_VERTICAL);//设置该控件中节点的位置
			        
			        ImageView keyTextView = new ImageView(context);
			        keyTextView.setLayoutParams(new LayoutParams(Util.dpToPx(context.getResources(), 60), Util.dpToPx(context.getResources(), 60)));
			        keyTextView.setPadding(Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3));
			        TextView valueTextView = new TextView(context);
			        valueTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			        // The side and bottom paddings are raw pixels, while the top padding is
			        // converted from 4dp.
			        valueTextView.setPadding(10, DensityUtil.dp2px(context, 4), 10, 4);
			        valueTextView.setTextColor(Color.BLACK);
			        valueTextView.setTextSize(16);
			        
			        OrderMessageItemObject messageAttribute = wellatraMessage.getImgObjects().get(i);
			        String attrs_key = messageAttribute.getUrl();
			        String attrs_value = messageAttribute.getTitle();
			        
			        // An empty URL sets the ye drawable as the image's background instead of
			        // loading a picture.
			        if(!Util.isEmpty(attrs_key)){
				        ImageLoaderUtil.display(context, attrs_key, keyTextView);
			        }
			        else{
			        		keyTextView.setBackgroundResource(R.drawable.ye);
			        }
			        if(!Util.isEmpty(attrs_value)){
			        		valueTextView.setText(Html.fromHtml(attrs_value));
			        }
			        
			        ViewGroup.LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        // The image is added without new params and keeps its 60dp size, while the
			        // title's match-parent params are replaced by the wrap-content params passed
			        // with it.
			        attrsitemLayout.addView(keyTextView);
			        attrsitemLayout.addView(valueTextView, itemLayoutParams);
			        // A row is added only when the item has a URL or a title, and each added row
			        // is followed by a blank view 20 pixels high that separates it from the next.
			        if(!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value))
			        {
				        viewHolder.attrsLayout.addView(attrsitemLayout);
				        View view = new View(context);
				        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 20));
				        viewHolder.attrsLayout.addView(view);
			        }
			}
		}
		//文字
		if(wellatraMessage.getContentObjects()!=null && wellatraMessage.getContentObjects().size()>0){
			// Text items become "key:  value" rows. The two &nbsp; entities keep the gap after the
			// colon from collapsing.
			for(int i=0 ; i<wellatraMessage.getContentObjects().size() ; i++){
			        LinearLayout attrsitemLayout = new LinearLayout(context);
			        attrsitemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			        attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);//设置控件间的排列方式
			        
			        // Text rows have no image. The key and the value each get a black size-16
			        // TextView, and both are added with wrap-content params, which replace the
			        // match-parent params set here, so the two sit side by side.
			        TextView keyTextView = new TextView(context);
			        keyTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			        keyTextView.setPadding(0, 3, 0, 3);
			        keyTextView.setTextColor(Color.BLACK);
			        keyTextView.setTextSize(16);
			        TextView valueTextView = new TextView(context);
			        valueTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			        valueTextView.setPadding(0, 4, 0, 4);
			        valueTextView.setTextColor(Color.BLACK);
			        valueTextView.setTextSize(16);
			        
			        OrderMessageItemObject messageAttribute = wellatraMessage.getContentObjects().get(i);
			        String attrs_key = messageAttribute.getKey();
			        String attrs_value = messageAttribute.getValue();
			      
			        
			        // An empty key or value leaves that TextView blank rather than hiding it.
			        if(!Util.isEmpty(attrs_key)){
			        		keyTextView.setText(Html.fromHtml(attrs_key+":&nbsp;&nbsp;"));
			        }
			        if(!Util.isEmpty(attrs_value)){
			        		valueTextView.setText(Html.fromHtml(attrs_value));
			        }
			        
			        ViewGroup.LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			        attrsitemLayout.addView(keyTextView, itemLayoutParams);
			        attrsitemLayout.addView(valueTextView, itemLayoutParams);
			        // A row whose key and value are both empty is built but not added. Text rows
			        // get no spacer, unlike image rows.
			        if(!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value))
			        {
				        viewHolder.attrsLayout.addView(attrsitemLayout);
			        }
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Holds the views looked up once at inflation, so later binds of a recycled row skip
	 * findViewById.
	 */
	class ViewHolder{
		LinearLayout layoutBody ;
		TextView title ;
		TextView date ;
		TextView describe ;
		LinearLayout attrsLayout ;
		ImageView buttomLine;
		ImageView buttomLine1; 
		ImageView buttomLine2; 
		TextView bottomConnect ;
		TextView bottomCancel  ;
		TextView bottomOk ;
		LinearLayout connectLayout ;
		LinearLayout cancelLayout  ;
		LinearLayout okLayout ;
		TextView nextInfo;
	}
}
