/*
 * Builds each row of an order-message list: a title, a time, an optional subtitle, a footer that
 * can be tapped when the message has an action, and a block built at runtime from image rows and
 * key/value text rows. getView picks a MDMessageObj from the inherited list in reverse order and
 * reads its MDMessageInfo. Because rows are recycled, it resets the footer listener and the
 * attribute block before filling them. Image entries go into attrsLayout first, each followed by a
 * 20-pixel spacer, and content entries follow without spacers. Tapping the footer passes the first
 * action's segue to WebViewNativeMethodController, which opens the target page.
 */
package com.hs.yjseller.adapters;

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

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageItemObject;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.List;

public class OrderMessageAdapterV2 extends BaseAdapter<MDMessageObj> {

	public OrderMessageAdapterV2(Context context) {
		super(context);
	}

	@Override
	public void setListAndNotifyDataSetChanged(List<MDMessageObj> list) {
		super.setListAndNotifyDataSetChanged(list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the view-holder pattern: child views are looked up once when a row is inflated and
		// kept in the row's tag, so recycled rows skip findViewById.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.pushmsg_order_listitem, null);
			viewHolder.layoutBody = (LinearLayout)convertView.findViewById(R.id.layout_message_body);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_date);
			viewHolder.describe = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_describe);
			viewHolder.attrsLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_attrs_layout);
			viewHolder.buttomLine = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line);
			viewHolder.buttomLine1 = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
			viewHolder.buttomLine2 = (ImageView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
			viewHolder.bottomConnect = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
			viewHolder.bottomCancel = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
			viewHolder.bottomOk = (TextView) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_ok);
			viewHolder.connectLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
			viewHolder.cancelLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
			viewHolder.okLayout = (LinearLayout) convertView
					.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);
			viewHolder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_nextinfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Items are shown in reverse list order
		final int real_position = list.size() - 1 - position;
		// With 5 messages, position 0 reads index 4 and position 4 reads index 0, so the last list
		// entry appears at the top.
		MDMessageObj wellatraMessage = list.get(real_position);
		final MDMessageInfo wellatraMessageInfo = wellatraMessage.getMessage();
		
		// Clears the listener and clickable flag first, because a recycled row may still carry the
		// previous message's action; only the branch below that has actions sets them again.
		viewHolder.nextInfo.setOnClickListener(null);
		viewHolder.nextInfo.setClickable(false);
		
		if (wellatraMessageInfo.getActionItems() != null
				&& wellatraMessageInfo.getActionItems().size() != 0) {
			// Only the first action item is used. Its text replaces the footer text, and any
			// further actions are ignored.
			final ActionItem action = wellatraMessageInfo.getActionItems().get(0);
			viewHolder.nextInfo.setText(action.getText());
			viewHolder.nextInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new controller is created on each click. The segue is read when the click
					// happens, from the action captured when the row was bound.
					WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
					GlobalPageSegue segue = action.getAction().getSegue();
					controller.segueAppSpecifiedPages(segue);
				}
			});
			viewHolder.nextInfo.setClickable(true);
		}else{
			// Without actions the footer text is shown instead, and the row stays unclickable
			// because of the reset above.
			viewHolder.nextInfo.setText(wellatraMessageInfo.getFooter());
		}
		
		viewHolder.nextInfo.setTextSize(16f);
		

		viewHolder.title.setText(Html.fromHtml(wellatraMessageInfo.getTitle()));

		String timestampString = wellatraMessage.getMessage_ctime();
		if (!Util.isEmpty(timestampString)) {
			viewHolder.date.setText(timestampString);
		}
		if (!Util.isEmpty(wellatraMessageInfo.getSubtitle())) {
			final String replaced_describe = wellatraMessageInfo.getSubtitle();
			viewHolder.describe.setVisibility(View.VISIBLE);
			viewHolder.describe.setText(Html.fromHtml(replaced_describe));
		} else {
			viewHolder.describe.setVisibility(View.GONE);
		}

		// The block is hidden by default and shown only when there are image or content entries.
		viewHolder.attrsLayout.setVisibility(View.GONE);
		if ((wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) ||
				(wellatraMessageInfo.getImg() != null && wellatraMessageInfo.getImg().size() > 0)) {
			viewHolder.attrsLayout.setVisibility(View.VISIBLE);
			// Clearing is required because the recycled attrsLayout still holds child rows built
			// for an earlier message; without it rows would pile up on each rebind.
			viewHolder.attrsLayout.removeAllViews();
		}
		
		if(wellatraMessageInfo.getImg() != null && wellatraMessageInfo.getImg().size() > 0) {
			for (int i = 0; i < wellatraMessageInfo.getImg().size(); i++) {
				// Each image entry becomes a horizontal, vertically centred row: a 60dp square
				// image with 3dp padding, then its title as 16sp black text.
				LinearLayout attrslayoutItem = new LinearLayout(context);
				attrslayoutItem.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				attrslayoutItem.setOrientation(LinearLayout.HORIZONTAL);
				attrslayoutItem.setGravity(Gravity.CENTER_VERTICAL);
				ImageView keyTextView = new ImageView(context);
				keyTextView.setLayoutParams(new LayoutParams(Util.dpToPx(context.getResources(), 60.0f), Util.dpToPx(context.getResources(), 60.0f)));
				keyTextView.setPadding(Util.dpToPx(context.getResources(), 3.0f), Util.dpToPx(context.getResources(), 3.0f), Util.dpToPx(context.getResources(), 3.0f), Util.dpToPx(context.getResources(), 3.0f));
				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// The top padding is converted from 4dp, while the left, right and bottom padding
				// are raw pixel values.
				valueTextView.setPadding(10, DensityUtil.dp2px(context, 4), 10,
						4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(16f);
				MDMessageItemObject attrs = wellatraMessageInfo.getImg().get(i);
				String attrs_key = attrs.getUrl();
				String attrs_value = attrs.getTitle();
				// A non-empty url is loaded through ImageLoaderUtil; otherwise the R.drawable.ye
				// background is shown in the image slot.
				if (!Util.isEmpty(attrs_key)) {
					ImageLoaderUtil.display(context, attrs_key, keyTextView);
				}else{
					keyTextView.setBackgroundResource(R.drawable.ye);
				}
				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}
				LayoutParams paramsValue = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				attrslayoutItem.addView(keyTextView);
				attrslayoutItem.addView(valueTextView, paramsValue);
				// The row and its 20-pixel spacer are added only when the url or the title is
				// non-empty, so entries with both empty are dropped.
				if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
					viewHolder.attrsLayout.addView(attrslayoutItem);
					View lineView = new View(context);
					lineView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, 20));
					viewHolder.attrsLayout.addView(lineView);
				}
			}
		}
				
		// Content entries are added after the image rows. Each becomes a horizontal row with a key
		// TextView followed by a value TextView, both 16sp black.
		if (wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) {
			for (int i = 0; i < wellatraMessageInfo.getContent().size(); i++) {
				LinearLayout attrslayoutItem = new LinearLayout(context);
				attrslayoutItem.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				attrslayoutItem.setOrientation(LinearLayout.HORIZONTAL);
				TextView keyTextView = new TextView(context);
				keyTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				keyTextView.setPadding(0, 3, 0, 3);
				keyTextView.setTextColor(Color.BLACK);
				keyTextView.setTextSize(16f);
				TextView valueTextView = new TextView(context);
				valueTextView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				valueTextView.setPadding(0, 4, 0, 4);
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(16f);
				MDMessageItemObject attrs = wellatraMessageInfo.getContent().get(
						i);
				String attrs_key = attrs.getKey();
				String attrs_value = attrs.getValue();
				if (!Util.isEmpty(attrs_key)) {
					// Appends a colon and two non-breaking spaces, so key "Order" renders as
					// "Order:  " before the value.
					keyTextView.setText(Html.fromHtml(attrs_key + ":&nbsp;&nbsp;"));
				}
				if (!Util.isEmpty(attrs_value)) {
					valueTextView.setText(Html.fromHtml(attrs_value));
				}
				// These params are passed to addView below and replace the MATCH_PARENT params set
				// earlier, so both text views wrap their content inside the row.
				LayoutParams paramsKey = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LayoutParams paramsValue = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				attrslayoutItem.addView(keyTextView, paramsKey);
				attrslayoutItem.addView(valueTextView, paramsValue);
				// Rows whose key and value are both empty are skipped, and no spacer is inserted
				// between text rows.
				if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
					viewHolder.attrsLayout.addView(attrslayoutItem);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views found at inflation time, reused for every later bind of the same row.
	 */
	class ViewHolder {
		LinearLayout layoutBody;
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
	}

}
