/*
 * Renders goods push messages in a list: title, footer, time, HTML subtitle, and an attributes
 * area that is rebuilt on each bind. That area gets image rows (an 80dp image beside an HTML
 * title) from the image objects, then key/value text rows from the content objects. SelectClick
 * turns a tap into navigation. A body tap uses the message's segue, and an image-row tap uses that
 * image's segue. If that segue is null, the tap falls back to a screen chosen by the message's
 * content_type.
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
import com.hs.yjseller.entities.GoodsMessageItemObject;
import com.hs.yjseller.entities.GoodsMessageObject;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

public class GoodsMessageAdapter extends BaseAdapter<GoodsMessageObject> {

	public GoodsMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pushmsg_order_listitem, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_date);
			viewHolder.describe = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_describe);

			viewHolder.attrsLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_attrs_layout);

			viewHolder.buttomLine = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line);
			viewHolder.buttomLine1 = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
			viewHolder.buttomLine2 = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
			viewHolder.bottomConnect = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
			viewHolder.bottomCancel = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
			viewHolder.bottomOk = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok);

			viewHolder.layout_message_body = (LinearLayout) convertView.findViewById(R.id.layout_message_body);

			viewHolder.connectLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
			viewHolder.cancelLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
			viewHolder.okLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);
			viewHolder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_nextinfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsMessageObject wellatraMessage = list.get(position);
		viewHolder.nextInfo.setText(wellatraMessage.getFooter());
		viewHolder.title.setText(wellatraMessage.getTitle());


		String timestampString = wellatraMessage.getMessage_ctime();
		// The date text is only written when present; otherwise the row keeps whatever text it
		// had.
		if (!Util.isEmpty(timestampString)) {
			viewHolder.date.setText(timestampString);
		}
		// The subtitle is parsed as HTML and its view is hidden when Util.isEmpty reports it
		// empty.
		if (!Util.isEmpty(wellatraMessage.getSubtitle())) {
			String replaced_describe = wellatraMessage.getSubtitle();
			viewHolder.describe.setVisibility(View.VISIBLE);
			viewHolder.describe.setText(Html.fromHtml(replaced_describe));
		} else {
			viewHolder.describe.setVisibility(View.GONE);
		}

		// The attributes area stays hidden unless either list has entries. It is cleared only
		// then, so old child views never show when there is nothing to add.
		viewHolder.attrsLayout.setVisibility(View.GONE);
		if ((wellatraMessage.getContentObjects() != null && wellatraMessage.getContentObjects().size() > 0)
				|| (wellatraMessage.getImgObjects() != null && wellatraMessage.getImgObjects().size() > 0)) {
			viewHolder.attrsLayout.setVisibility(View.VISIBLE);
			viewHolder.attrsLayout.removeAllViews();
		}

		// The body listener carries only the item index, so its GoodIndex stays -1 and onClick
		// takes the message-level segue.
		SelectClick bodyClick=new SelectClick();
		bodyClick.setItemIndex(position);
		viewHolder.layout_message_body.setOnClickListener(bodyClick);

		if (wellatraMessage.getImgObjects() != null && wellatraMessage.getImgObjects().size() > 0) {
			for (int i = 0; i < wellatraMessage.getImgObjects().size(); i++) {
				LinearLayout attrsitemLayout = new LinearLayout(context);
				attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
				ImageView keyTextView = new ImageView(context);
				keyTextView.setBackgroundResource(R.drawable.ye);
				// The image is an 80dp square with 10dp padding on every side, with a drawable
				// background set before any load.
				keyTextView.setLayoutParams(new ViewGroup.LayoutParams(Util.dpToPx(context.getResources(), 80),Util.dpToPx(context.getResources(), 80)));
				keyTextView.setPadding(Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 10));

				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// This padding is in raw pixels, unlike the dp-converted sizes used for the image.
				valueTextView.setPadding(10, 4, 10, 4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(18);
				GoodsMessageItemObject messageAttribute = wellatraMessage.getImgObjects().get(i);
				String attrs_key=messageAttribute.getUrl();
				String  attrs_value = messageAttribute.getTitle();
				if (!Util.isEmpty(attrs_key)) {
					// The image is loaded only for a non-empty URL; an empty one leaves just the
					// background.
					ImageLoaderUtil.display(context, attrs_key, keyTextView);
				}
				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}
				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView);
				attrsitemLayout.addView(valueTextView, itemLayoutParams);
				// Each image row gets its own listener carrying both the message position and this
				// image's index in the image list.
				SelectClick click=new SelectClick();
				click.setItemIndex(position);
				click.setGoodIndex(i);
				attrsitemLayout.setOnClickListener(click);


				// A row with neither URL nor title is dropped. Later rows keep their own list
				// index, so a click still finds the right image object. Each added row is followed
				// by a 20px spacer view.
				if ((!Util.isEmpty(attrs_key)) || (!Util.isEmpty(attrs_value))) {
					viewHolder.attrsLayout.addView(attrsitemLayout);
					View view=new View(context);
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
					viewHolder.attrsLayout.addView(view);
				}
			}

		}

		// Key/value rows come after all image rows and get no click listener of their own.
		if (wellatraMessage.getContentObjects() != null && wellatraMessage.getContentObjects().size() > 0) {
			for (int i = 0; i < wellatraMessage.getContentObjects().size(); i++) {
				LinearLayout attrsitemLayout = new LinearLayout(context);
				attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView keyTextView = new TextView(context);
				keyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				keyTextView.setPadding(0, 3, 0, 3);
				keyTextView.setTextColor(Color.BLACK);
				keyTextView.setTextSize(18);
				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				valueTextView.setPadding(0, 4, 0, 4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(18);

				GoodsMessageItemObject messageAttribute = wellatraMessage.getContentObjects().get(i);
				String attrs_key = messageAttribute.getKey();
				String attrs_value = messageAttribute.getValue();
				if (!Util.isEmpty(attrs_key)) {
					// The key is rendered as HTML with a colon and two non-breaking spaces
					// appended. For example, key "Price" and value "<b>9</b>" show "Price:"
					// followed by a bold 9.
					keyTextView.setText(Html.fromHtml(attrs_key+":&nbsp;&nbsp;"));
				}
				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}
				ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				attrsitemLayout.addView(keyTextView, itemLayoutParams);
				attrsitemLayout.addView(valueTextView, itemLayoutParams);
				// As with image rows, a row is added only when the key or the value is non-empty.
				if ((!Util.isEmpty(attrs_key)) || (!Util.isEmpty(attrs_value))) {
					viewHolder.attrsLayout.addView(attrsitemLayout);
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView title, date, describe;
		ImageView buttomLine, buttomLine1, buttomLine2;
		LinearLayout attrsLayout;
		TextView bottomConnect, bottomCancel, bottomOk;
		LinearLayout layout_message_body,connectLayout, cancelLayout, okLayout;
		TextView nextInfo;
	}





	/**
	 * Resolves a tap into navigation; -1 in either index means it was not set.
	 */
	class SelectClick implements android.view.View.OnClickListener {
		private int ItemIndex = -1;
		private int GoodIndex = -1;

		public void setItemIndex(int i) {
			this.ItemIndex = i;
		}

		public void setGoodIndex(int i) {
			this.GoodIndex = i;
		}

		@Override
		public void onClick(View view) {
			// The message is read from the list at click time, so the index refers to whatever the
			// list holds then.
			if (ItemIndex >= 0) {
				GoodsMessageObject wellatraMessage =  list.get(ItemIndex);
				WebViewNativeMethodController controller =  new WebViewNativeMethodController(context, null);
				// If the image's segue is null, control skips the message-level segue and goes
				// straight to the content_type fallback below.
				if (GoodIndex >= 0) {
					// GoodIndex is set only on image items, so it indexes the image objects
					if (wellatraMessage.getImgObjects().get(GoodIndex).getSegue() != null) {
						controller.segueAppSpecifiedPage(wellatraMessage.getImgObjects().get(GoodIndex).getSegue());
						return;
					}
				} else {
					if (wellatraMessage.getSegue() != null) {
						controller.segueAppSpecifiedPage(wellatraMessage.getSegue());
						return;
					}
				}

				GoodsMessageObject goodsMessageObject=list.get(ItemIndex);

				String content_type=goodsMessageObject.getContent_type();

				// Each content_type comparison is independent, but the values differ, so at most
				// one fires. goods1 to goods3 open ShopManagerActivity, goods4 goes to the main
				// home page, and goods5 opens GoodsManagerActivity. Any other value does nothing.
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
						// The shelves status picks which GoodsManagerActivity entry point is used.
						if(goodsMessageObject.isShelvesStatus()){
							GoodsManagerActivity.startActivity(context);
						}else{
							GoodsManagerActivity.startActivityNoShelves(context);
						}
					}

				}

			}
		}


	}

}
