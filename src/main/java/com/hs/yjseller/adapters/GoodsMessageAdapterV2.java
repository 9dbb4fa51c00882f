/*
 * Renders a list of goods messages into rows in reverse list order, using a recycled row layout.
 * getView fills the title, date, footer and an optional HTML subtitle. It then rebuilds an
 * attribute container with picture rows from the message's img list, followed by key/value text
 * rows from its content list. The message body and each picture row get a SelectClick that carries
 * the list position, plus the picture index for picture rows. On a tap, SelectClick picks where to
 * go: first the picture's segue, then the message segue, then the message's content_type.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageItemObject;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

public class GoodsMessageAdapterV2 extends BaseAdapter<MDMessageObj> {

	public GoodsMessageAdapterV2(Context context) {
		super(context);
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// Child views are looked up only when a row is inflated and are cached in the view tag, so
		// a recycled row skips findViewById.
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.pushmsg_order_listitem, null);
			viewHolder.title = (TextView) view.findViewById(R.id.pushmsg_order_listitem_title);
			viewHolder.date = (TextView) view.findViewById(R.id.pushmsg_order_listitem_date);
			viewHolder.describe = (TextView) view.findViewById(R.id.pushmsg_order_listitem_describe);
			viewHolder.attrsLayout = (LinearLayout) view.findViewById(R.id.pushmsg_order_listitem_attrs_layout);
			viewHolder.buttomLine = (ImageView) view.findViewById(R.id.pushmsg_order_listitem_bottom_line);
			viewHolder.buttomLine1 = (ImageView) view.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
			viewHolder.buttomLine2 = (ImageView) view.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
			viewHolder.bottomConnect = (TextView) view.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
			viewHolder.bottomCancel = (TextView) view.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
			viewHolder.bottomOk = (TextView) view.findViewById(R.id.pushmsg_order_listitem_bottom_ok);
			viewHolder.layout_message_body = (LinearLayout) view.findViewById(R.id.layout_message_body);

			viewHolder.connectLayout = (LinearLayout) view.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
			viewHolder.cancelLayout = (LinearLayout) view.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
			viewHolder.okLayout = (LinearLayout) view.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);

			viewHolder.nextInfo = (TextView) view.findViewById(R.id.pushmsg_order_listitem_nextinfo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Rows run in reverse list order: with 5 messages, index 0 maps to position 4 and index 4
		// to position 0. The listeners store this mapped position, so onClick reads list directly
		// without mapping again.
		int position = list.size()-1 - index;
		MDMessageObj wellatraMessage = list.get(position);
		MDMessageInfo wellatraMessageInfo = wellatraMessage.getMessage();

		viewHolder.nextInfo.setText(wellatraMessageInfo.getFooter());

		//标题
		viewHolder.title.setText(wellatraMessageInfo.getTitle());

		//日期
		String timestampString = wellatraMessage.getMessage_ctime();
		if (!Util.isEmpty(timestampString)) {
			viewHolder.date.setText(timestampString);
		}

		//描述
		if(!Util.isEmpty(wellatraMessageInfo.getSubtitle())){
			String replaced_describe = wellatraMessageInfo.getSubtitle();
			viewHolder.describe.setVisibility(View.VISIBLE);
			viewHolder.describe.setText(Html.fromHtml(replaced_describe));
		}else{
			viewHolder.describe.setVisibility(View.GONE);
		}

		//隐藏属性内容区域
		viewHolder.attrsLayout.setVisibility(View.GONE);
		//显示属性内容区域
		if((wellatraMessageInfo.getContent()!=null && wellatraMessageInfo.getContent().size()>0) || (wellatraMessageInfo.getImg()!=null && wellatraMessageInfo.getImg().size()>0)){
			viewHolder.attrsLayout.setVisibility(View.VISIBLE);
			viewHolder.attrsLayout.removeAllViews();
		}

		// The body listener leaves GoodIndex at -1, so tapping the body uses the message-level
		// segue or the content_type fallback.
		SelectClick bodyClick = new SelectClick();
		bodyClick.setItemIndex(position);
		viewHolder.layout_message_body.setOnClickListener(bodyClick);

		if(wellatraMessageInfo.getImg()!=null && wellatraMessageInfo.getImg().size()>0){
			// Each img entry becomes a horizontal row: an 80dp picture with 10dp padding beside
			// its HTML title in 18sp black text.
			for(int i=0;i<wellatraMessageInfo.getImg().size();i++){

				//属性内容
				LinearLayout attrsitemLayout = new LinearLayout(context);
				ViewGroup.LayoutParams attrsitemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.setLayoutParams(attrsitemLayoutParams);
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

				ImageView keyTextView = new ImageView(context);
				keyTextView.setBackgroundResource(R.drawable.ye);
				ViewGroup.LayoutParams keyTextViewParams = new ViewGroup.LayoutParams(Util.dpToPx(context.getResources(), 80), Util.dpToPx(context.getResources(), 80));
				keyTextView.setLayoutParams(keyTextViewParams);
				keyTextView.setPadding(Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 10));

				TextView valueTextView = new TextView(context);
				ViewGroup.LayoutParams valueTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				valueTextView.setLayoutParams(valueTextViewParams);
				valueTextView.setPadding(10, 4, 10, 4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(18);

				//赋值
				MDMessageItemObject messageAttribute = wellatraMessageInfo.getImg().get(i);
				String attrs_key = messageAttribute.getUrl();
				String attrs_value = messageAttribute.getTitle();

				// The picture is loaded only for a non-empty url; otherwise the background
				// drawable set above stays visible.
				if (!Util.isEmpty(attrs_key)) {
					ImageLoaderUtil.display(context, attrs_key, keyTextView);
				}

				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}

				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView);
				attrsitemLayout.addView(valueTextView, itemLayoutParams);

				// The row listener carries both indexes, so a tap tries that picture's own segue
				// first.
				SelectClick itemClick = new SelectClick();
				itemClick.setItemIndex(position);
				itemClick.setGoodIndex(i);
				attrsitemLayout.setOnClickListener(itemClick);

				// Entries with neither url nor title are dropped. Each kept row is followed by a
				// blank View 20 pixels tall, since LayoutParams sizes are in pixels, to space the
				// rows.
				if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
					viewHolder.attrsLayout.addView(attrsitemLayout);
					View view2 = new View(context);
					ViewGroup.LayoutParams view2Params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
					view2.setLayoutParams(view2Params);
					viewHolder.attrsLayout.addView(view2);
				}
			}
		}

		if(wellatraMessageInfo.getContent()!=null && wellatraMessageInfo.getContent().size()>0){
			// Content entries become key/value text rows, and unlike picture rows they get no
			// click listener of their own.
			for(int i=0;i<wellatraMessageInfo.getContent().size();i++){

				//属性内容
				LinearLayout attrsitemLayout = new LinearLayout(context);
				ViewGroup.LayoutParams attrsitemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.setLayoutParams(attrsitemLayoutParams);
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView keyTextView = new TextView(context);
				ViewGroup.LayoutParams keyTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				keyTextView.setLayoutParams(keyTextViewParams);
				keyTextView.setPadding(0, 3, 0, 3);
				keyTextView.setTextColor(Color.BLACK);
				keyTextView.setTextSize(18);

				TextView valueTextView = new TextView(context);
				ViewGroup.LayoutParams valueTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				valueTextView.setLayoutParams(valueTextViewParams);
				valueTextView.setPadding(0, 4, 0, 4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(18);

				//赋值
				MDMessageItemObject messageAttribute = wellatraMessageInfo.getContent().get(i);
				String attrs_key = messageAttribute.getKey();
				String attrs_value = messageAttribute.getValue();

				// The key gets a colon and two non-breaking spaces, so key "Size" with value "L"
				// reads "Size:  L".
				if (!Util.isEmpty(attrs_key)) {
					keyTextView.setText(Html.fromHtml(attrs_key+":&nbsp;&nbsp;"));
				}

				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}

				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView,itemLayoutParams);
				attrsitemLayout.addView(valueTextView,itemLayoutParams);

				// A row whose key and value are both empty is built but not added.
				if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
					viewHolder.attrsLayout.addView(attrsitemLayout);
				}
			}
		}
		return view;
	}

	/**
	 * Both indexes start at -1, and onClick does nothing while ItemIndex is negative.
	 */
	class SelectClick implements View.OnClickListener{

		private int ItemIndex = -1;

		private int GoodIndex = -1;

		public void setItemIndex(int index){
			ItemIndex = index;
		}

		public void setGoodIndex(int index){
			GoodIndex = index;
		}

		@Override
		public void onClick(View v) {

			if(ItemIndex >= 0){
				MDMessageObj wellatraMessage = list.get(ItemIndex);
				MDMessageInfo wellatraMessageInfo = wellatraMessage.getMessage();

				WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context,null);
				//优先为用户点击的商品内容的跳转
				if(GoodIndex >= 0){
					// A picture's segue is passed on unchanged. If that picture has no segue, the
					// message-level segue is not checked and control drops to the content_type
					// handling below.
					if(wellatraMessageInfo.getImg().get(GoodIndex).getSegue()!=null){
						webViewNativeMethodController.segueAppSpecifiedPage(wellatraMessageInfo.getImg().get(GoodIndex).getSegue());
						return;
					}
					//再为用户点击的内容块的跳转
				}else if(wellatraMessageInfo.getSegue()!=null){
					// The message-level segue is serialized with toJson before it is passed to the
					// controller.
					webViewNativeMethodController.segueAppSpecifiedPage(wellatraMessageInfo.getSegue().toJson());
					return;
				}

				//再为类型的跳转
				MDMessageObj wellatraMessage1 = list.get(ItemIndex);
				MDMessageInfo wellatraMessageInfo1 = wellatraMessage1.getMessage();

				// goods1, goods2 and goods3 open ShopManagerActivity, and goods4 goes to the main
				// home page. goods5 opens GoodsManagerActivity through its shelved or no-shelves
				// entry. Any other or empty type does nothing. The values are distinct, so at most
				// one branch runs.
				String content_type = wellatraMessageInfo1.getContent_type();
				if(!Util.isEmpty(content_type)){

					if(content_type.equals("goods1")){
						ShopManagerActivity.startActivity(context);
					}
					if(content_type.equals("goods2")){
						ShopManagerActivity.startActivity(context);
					}
					if(content_type.equals("goods3")){
						ShopManagerActivity.startActivity(context);
					}
					if(content_type.equals("goods4")){
						VkerApplication.getApplication().goToMainActivityHomePage();
					}
					if(content_type.equals("goods5")){
						// A null getOther() is treated like a false shelves status and takes the
						// no-shelves entry.
						if(wellatraMessageInfo1.getOther()!=null && wellatraMessageInfo1.getOther().isShelvesStatus()){
							GoodsManagerActivity.startActivity(context);
						}else{
							GoodsManagerActivity.startActivityNoShelves(context);
						}
					}
				}

			}
		}
	}

	/**
	 * Holds the child views of one inflated row; it is stored as that row's tag and reused when
	 * the row is recycled.
	 */
	class ViewHolder {
		TextView title;
		TextView date;
		TextView describe;
		LinearLayout attrsLayout;
		ImageView buttomLine;
		ImageView buttomLine1;
		ImageView buttomLine2;
		TextView bottomConnect;
		TextView bottomCancel;
		TextView bottomOk;

		LinearLayout connectLayout;
		LinearLayout cancelLayout;
		LinearLayout okLayout;

		TextView nextInfo;
		LinearLayout layout_message_body;
	}

}
