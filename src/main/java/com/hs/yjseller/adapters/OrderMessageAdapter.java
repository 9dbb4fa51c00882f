/*
 * Binds OrderMessageObject items to order-notification rows in reverse, so the list's last element
 * appears at the top. For each row, getView sets the title, time and subtitle as HTML. It fills a
 * footer line that either shows plain footer text or acts as a button opening the first
 * ActionItem's segue through WebViewNativeMethodController. It then rebuilds an attribute area
 * from the message's image entries followed by its key/value entries. Views are cached in a
 * ViewHolder stored as the row's tag, so each bind resets the state a recycled row may still
 * carry.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.OrderMessageItemObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.List;

public class OrderMessageAdapter extends BaseAdapter<OrderMessageObject> {

	public OrderMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public void setListAndNotifyDataSetChanged(final List<OrderMessageObject> list) {
		super.setListAndNotifyDataSetChanged(list);
	}

    @Override
    public View getView(int index, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pushmsg_order_listitem, null);
            viewHolder.layoutBody = (LinearLayout) convertView.findViewById(R.id.layout_message_body);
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
            viewHolder.connectLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
            viewHolder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
            viewHolder.okLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);
            viewHolder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_nextinfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Maps the display index to a reversed list position. With 5 messages, index 0 reads
        // position 4 and index 4 reads position 0.
        int position = list.size() - 1 - index;
        OrderMessageObject wellatraMessage = list.get(position);
        // A recycled row may still carry the listener of an earlier message that had an action, so
        // the footer is made inert first; a footer-only message then stays untappable.
        viewHolder.nextInfo.setOnClickListener(null);
        viewHolder.nextInfo.setClickable(false);
        if (wellatraMessage.getActionItems() == null || wellatraMessage.getActionItems().size() == 0) {
            //footer显示
            viewHolder.nextInfo.setText(wellatraMessage.getFooter());
        } else {
            //有按钮时，采用按钮文字，footer不显示
            final ActionItem action = wellatraMessage.getActionItems().get(0);
            // Only the first action item is used. The listener captures this row's action, so each
            // row opens its own segue.
            viewHolder.nextInfo.setText(action.getText());
            viewHolder.nextInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A controller is built on each tap from the adapter's context and opens the
                    // page described by the action's GlobalPageSegue.
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                    GlobalPageSegue segue = action.getAction().getSegue();
                    controller.segueAppSpecifiedPages(segue);
                }
            });
            // Restores clickability that was switched off in the reset above.
            viewHolder.nextInfo.setClickable(true);
        }

        // Text size is reapplied on every bind, whichever branch set the footer text.
        viewHolder.nextInfo.setTextSize((float) 16);
        // The title is parsed as HTML, so markup in it renders as styled text instead of literal
        // tags.
        viewHolder.title.setText(Html.fromHtml(wellatraMessage.getTitle()));
        String timestampString = wellatraMessage.getMessage_ctime();
        // An empty time leaves the date view's text as it was.
        if (!Util.isEmpty(timestampString)) {
            viewHolder.date.setText(timestampString);
        }
        // The subtitle view is shown only for a non-empty subtitle and set to GONE otherwise, so
        // it takes no space.
        if (!Util.isEmpty(wellatraMessage.getSubtitle())) {
            String replaced_describe = wellatraMessage.getSubtitle();
            viewHolder.describe.setVisibility(View.VISIBLE);
            viewHolder.describe.setText(Html.fromHtml(replaced_describe));
        } else {
            viewHolder.describe.setVisibility(View.GONE);
        }

        // The attribute area is hidden by default. It is shown and cleared only when the message
        // has image entries or key/value entries; while hidden, any children left from a recycled
        // row stay invisible.
        viewHolder.attrsLayout.setVisibility(View.GONE);

        if ((wellatraMessage.getContentObjects() != null && wellatraMessage.getContentObjects().size() > 0) ||
                (wellatraMessage.getImgObjects() != null && wellatraMessage.getImgObjects().size() > 0)) {
            viewHolder.attrsLayout.setVisibility(View.VISIBLE);
            viewHolder.attrsLayout.removeAllViews();
        }

        // Each image entry becomes a horizontal row: a 60dp square image with 3dp padding,
        // followed by the entry's title as HTML text.
        if (wellatraMessage.getImgObjects() != null && wellatraMessage.getImgObjects().size() > 0) {
            for (int i = 0; i < wellatraMessage.getImgObjects().size(); i++) {
                LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
                attrsitemLayout.setGravity(Gravity.CENTER_VERTICAL);

                ImageView keyImageView = new ImageView(context);
                keyImageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dpToPx(context.getResources(), 60),
                        Util.dpToPx(context.getResources(), 60)));
                keyImageView.setPadding(Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3), Util.dpToPx(context.getResources(), 3));

                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                valueTextView.setPadding(10, DensityUtil.dp2px(context, 4), 10, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize((float) 16);
                OrderMessageItemObject messageAttribute = wellatraMessage.getImgObjects().get(i);
                // The entry's url feeds the image and its title the text; with no url, a fixed
                // drawable is set as the image background instead.
                String attrs_key = messageAttribute.getUrl();
                String attrs_value = messageAttribute.getTitle();
                if (!Util.isEmpty(attrs_key)) {
                    ImageLoaderUtil.display(context, attrs_key, keyImageView);
                } else {
                    keyImageView.setBackgroundResource(R.drawable.ye);
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }
                ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyImageView);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);
                // A row is added only if it has a url or a title, and each added row is followed
                // by a 20-pixel-high spacer. For example, two image entries that both have titles
                // add four children: row, spacer, row, spacer.
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);
                    View view = new View(context);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                    viewHolder.attrsLayout.addView(view);
                }
            }
        }
        // Key/value entries are added after the image entries, so they appear below them, and get
        // no spacers.
        if (wellatraMessage.getContentObjects() != null && wellatraMessage.getContentObjects().size() > 0) {
            for (int i = 0; i < wellatraMessage.getContentObjects().size(); i++) {
                LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView keyTextView = new TextView(context);
                keyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                keyTextView.setPadding(0, 3, 0, 3);
                keyTextView.setTextColor(Color.BLACK);
                keyTextView.setTextSize((float) 16);

                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                valueTextView.setPadding(0, 4, 0, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize((float) 16);
                OrderMessageItemObject messageAttribute = wellatraMessage.getContentObjects().get(i);
                String attrs_key = messageAttribute.getKey();
                String attrs_value = messageAttribute.getValue();
                if (!Util.isEmpty(attrs_key)) {
                    // The key is followed by a colon and two non-breaking spaces from the HTML
                    // entities. For example, key "Total" renders as "Total:" plus two spaces, and
                    // the value view follows it in the same horizontal row.
                    keyTextView.setText(Html.fromHtml(attrs_key + ":&nbsp;&nbsp;"));
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }
                ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView, itemLayoutParams);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);
                // An entry whose key and value are both empty adds nothing.
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);
                }
            }
        }
        return convertView;
    }

	/**
	 * Views looked up once per inflated row and reused across binds of recycled rows.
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
