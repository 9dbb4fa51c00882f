/*
 * Builds each row of a message list from a CashMessageObject. The shared row layout is inflated
 * once per row and its views are cached in a ViewHolder kept as the row's tag. Every call then
 * refills the title, footer, time and an HTML subtitle. Below those it rebuilds a container with
 * one row per image entry (picture, HTML title and a 20px spacer), followed by one row per
 * key/value entry. The list, inflater and context it reads come from BaseAdapter; only getView is
 * overridden here.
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
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.CashMessageItemObject;
import com.hs.yjseller.entities.CashMessageObject;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

/*
 * 服务消息
 */

public class CashMessageAdapter extends BaseAdapter<CashMessageObject> {


    /**
     * Caches the views of one inflated row so that a recycled row skips findViewById; getView
     * below writes only title, date, describe, nextInfo and attrsLayout.
     */
    class ViewHolder {
        TextView title, date, describe,nextInfo;
        LinearLayout attrsLayout;
        ImageView buttomLine,buttomLine1,buttomLine2;
        TextView bottomConnect,bottomCancel,bottomOk;
        LinearLayout connectLayout,cancelLayout,okLayout;

    }

    public CashMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and each
        // view looked up once and stored with setTag. Otherwise the holder is read back from
        // getTag, which expects every row handed in to have been built by this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pushmsg_order_listitem,
                    null);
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
            viewHolder.connectLayout =(LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
            viewHolder.cancelLayout =(LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
            viewHolder.okLayout =(LinearLayout)convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);
            viewHolder.nextInfo = (TextView) convertView
                    .findViewById(R.id.pushmsg_order_listitem_nextinfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position is used directly, so position 0 shows the first element of the list.
        CashMessageObject wellatraMessage = list.get(index);
        viewHolder.nextInfo.setText(wellatraMessage.getFooter());
        // setTextSize(float) takes scaled pixels, so this is 16sp; it is set again on every bind.
        viewHolder.nextInfo.setTextSize(16);
        viewHolder.title.setText(wellatraMessage.getTitle());

        String timestampString = wellatraMessage.getMessage_ctime();
        // When the timestamp is empty the date view is not written, so it keeps whatever text the
        // view already had.
        if (!Util.isEmpty(timestampString)){
            viewHolder.date.setText(timestampString);
        }

        // The subtitle is parsed as HTML so its tags render as styled text. VISIBLE is set
        // explicitly because a recycled row may have been left GONE by an earlier message with no
        // subtitle.
        if(!Util.isEmpty(wellatraMessage.getSubtitle())){
            String replaced_describe = wellatraMessage.getSubtitle();
            viewHolder.describe.setVisibility(View.VISIBLE);
            viewHolder.describe.setText( Html.fromHtml(replaced_describe));
        }else {
            viewHolder.describe.setVisibility(View.GONE);
        }

        // The container starts hidden and is shown and emptied only when there is at least one
        // image or content entry. For example, 0 images and 2 content entries make it visible,
        // clear it, then add up to 2 rows.
        viewHolder.attrsLayout.setVisibility(View.GONE);
        if ((wellatraMessage.getContentObjects() != null && wellatraMessage.getContentObjects().size() > 0) || (wellatraMessage.getImgObjects()!=null && wellatraMessage.getImgObjects().size()> 0)) {
            viewHolder.attrsLayout.setVisibility(View.VISIBLE);
            viewHolder.attrsLayout.removeAllViews();
        }

        // Each image entry becomes a horizontal row: an 80dp square ImageView with 10dp padding,
        // next to a black 16sp title.
        if (wellatraMessage.getImgObjects()!=null && wellatraMessage.getImgObjects().size()>0){
            for (int i = 0; i < wellatraMessage.getImgObjects().size(); i++) {

                LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

                ImageView keyTextView = new ImageView(context);
                // The background is set before any image is loaded, so it shows through the 10dp
                // padding, and on its own when the URL is empty.
                keyTextView.setBackgroundResource(R.drawable.ye);

                keyTextView.setLayoutParams(new ViewGroup.LayoutParams(
                        Util.dpToPx(context.getResources(),80),
                        Util.dpToPx(context.getResources(),80)
                ));
                keyTextView.setPadding(Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10));


                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // These paddings are raw pixels, unlike the dp values on the picture.
                valueTextView.setPadding(10, 4, 10, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize(16);

                CashMessageItemObject messageAttribute = wellatraMessage.getImgObjects().get(i);
                String attrs_key = messageAttribute.getUrl();
                String attrs_value = messageAttribute.getTitle();
                // A non-empty URL is handed to ImageLoaderUtil to fill the ImageView; with an
                // empty URL no load is started.
                if (!Util.isEmpty(attrs_key)) {

                    ImageLoaderUtil.display(context, attrs_key, keyTextView);
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }

                // The image keeps its own 80dp params; the params passed to addView are the ones
                // the horizontal row lays out the title beside it with.
                android.view.ViewGroup.LayoutParams itemLayoutParams = new  android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);

                // The row is kept only when it has a URL or a title; an entry with both empty is
                // built and then discarded. Each kept row is followed by an empty View 20px tall
                // that spaces it from the next entry.
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);


                    View view1 = new View(context);
                    view1.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                    viewHolder.attrsLayout.addView(view1);
                }
            }
        }

        // Content rows are added after all image rows in the same container, so pictures always
        // come first. Each content row is a key TextView then a value TextView, with no spacer
        // between rows.
        if (wellatraMessage.getContentObjects() != null
                && wellatraMessage.getContentObjects().size() > 0) {
            for (int i = 0; i < wellatraMessage.getContentObjects().size(); i++) {

				LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
				
                TextView keyTextView = new TextView(context);
                // This MATCH_PARENT width is replaced by the WRAP_CONTENT params passed to addView
                // below, so key and value sit side by side, each as wide as its text.
                keyTextView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                keyTextView.setPadding(0, 3, 0, 3);
                keyTextView.setTextColor(Color.BLACK);
                keyTextView.setTextSize(16);
				            
                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                valueTextView.setPadding(0, 4, 0, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize(16);

                CashMessageItemObject messageAttribute = wellatraMessage.getContentObjects().get(i);
                String attrs_key = messageAttribute.getKey();
                String attrs_value = messageAttribute.getValue();
                if (!Util.isEmpty(attrs_key)) {
                    // The key gets a colon and two &nbsp; entities, which Html.fromHtml turns into
                    // non-breaking spaces so the gap survives. For example, key "Amount" shows as
                    // "Amount:  " before its value.
                    keyTextView.setText(Html.fromHtml(attrs_key+":&nbsp;&nbsp;"));
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }

                android.view.ViewGroup.LayoutParams itemLayoutParams = new  android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView, itemLayoutParams);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);

                // As with image rows, an entry is dropped only when both key and value are empty.
                // A key with no value still shows, as "key:" followed by an empty value view.
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);
                }
            }
        }

        // The same view object, either new or recycled, is returned to the list for display.
        return convertView;
    }

}
