/*
 * Builds each row of a message list from an MDMessageObj, whose display data sits in a nested
 * MDMessageInfo. The list position is mirrored, so the last list element is drawn first. The row
 * layout is inflated once per row and its views are cached in a ViewHolder kept as the tag. Each
 * bind refills the title, footer, time and HTML subtitle, then rebuilds a container of image rows
 * (picture, title and spacer) followed by key/value rows. The list, inflater and context come from
 * BaseAdapter.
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
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageItemObject;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

/*
 * 服务消息
 */

public class CashMessageAdapterV2 extends BaseAdapter<MDMessageObj> {


    /**
     * Caches one inflated row's views so that reuse skips findViewById; getView writes only title,
     * date, describe, nextInfo and attrsLayout.
     */
    class ViewHolder {
        TextView title, date, describe,nextInfo;
        LinearLayout attrsLayout;
        ImageView buttomLine,buttomLine1,buttomLine2;
        TextView bottomConnect,bottomCancel,bottomOk;
        LinearLayout connectLayout,cancelLayout,okLayout;

    }

    public CashMessageAdapterV2(Context context) {
        super(context);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no row to reuse, the layout is inflated and its views are looked up and stored via
        // setTag; otherwise the holder comes back from getTag.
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
        // items are shown in reverse order
        index = list.size() -1 -index ;

        // The mirrored index counts from the end: with 5 elements, position 0 reads element 4 and
        // position 4 reads element 0.
        MDMessageObj wellatraMessage = list.get(index);
        // Title, subtitle, footer and the two entry lists are read from the nested info object,
        // while the time comes from the outer object.
        MDMessageInfo wellatraMessageInfo =  wellatraMessage.getMessage();
        viewHolder.nextInfo.setText(wellatraMessageInfo.getFooter());
        viewHolder.nextInfo.setTextSize(16);
        viewHolder.title.setText(wellatraMessageInfo.getTitle());

        String timestampString = wellatraMessage.getMessage_ctime();
        // An empty time leaves the date view's existing text unchanged.
        if (!Util.isEmpty(timestampString)){
            viewHolder.date.setText(timestampString);
        }

        // The subtitle renders as HTML. Visibility is set in both branches because rows are reused
        // across messages that do and do not have a subtitle.
        if(!Util.isEmpty(wellatraMessageInfo.getSubtitle())){
            String replaced_describe = wellatraMessageInfo.getSubtitle();
            viewHolder.describe.setVisibility(View.VISIBLE);
            viewHolder.describe.setText( Html.fromHtml(replaced_describe));
        }else {
            viewHolder.describe.setVisibility(View.GONE);
        }

        // The container is hidden by default and shown and cleared only when there are image or
        // content entries; with neither, it stays GONE.
        viewHolder.attrsLayout.setVisibility(View.GONE);
        if ((wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) || (wellatraMessageInfo.getImg()!=null && wellatraMessageInfo.getImg().size()> 0)) {
            viewHolder.attrsLayout.setVisibility(View.VISIBLE);
            viewHolder.attrsLayout.removeAllViews();
        }

        // Each image entry becomes a horizontal row with an 80dp square picture, 10dp padding and
        // a black 16sp title beside it.
        if (wellatraMessageInfo.getImg()!=null && wellatraMessageInfo.getImg().size()>0){
            for (int i = 0; i < wellatraMessageInfo.getImg().size(); i++) {

                LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

                // No background is set here; the placeholder drawable is applied further down,
                // only when the URL is empty.
                ImageView keyTextView = new ImageView(context);

                keyTextView.setLayoutParams(new ViewGroup.LayoutParams(
                        Util.dpToPx(context.getResources(),80),
                        Util.dpToPx(context.getResources(),80)
                ));
                keyTextView.setPadding(Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10), Util.dpToPx(context.getResources(),10));


                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                valueTextView.setPadding(10, 4, 10, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize(16);

                MDMessageItemObject messageAttribute = wellatraMessageInfo.getImg().get(i);
                String attrs_key = messageAttribute.getUrl();
                String attrs_value = messageAttribute.getTitle();
                // The placeholder R.drawable.ye is set only when there is no URL, so a loaded
                // picture has no background behind its padding.
                if (!Util.isEmpty(attrs_key)) {

                    ImageLoaderUtil.display(context, attrs_key, keyTextView);
                }else {
                    keyTextView.setBackgroundResource(R.drawable.ye);
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }

                // The image keeps its own 80dp params; the title beside it is laid out with the
                // params given to addView.
                android.view.ViewGroup.LayoutParams itemLayoutParams = new  android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);

                // A row with neither URL nor title is discarded. Each kept row gets a 20px empty
                // View after it as a gap.
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);


                    View view1 = new View(context);
                    view1.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                    viewHolder.attrsLayout.addView(view1);
                }
            }
        }

        // Key/value rows come after every image row, with no spacer between them.
        if (wellatraMessageInfo.getContent() != null
                && wellatraMessageInfo.getContent().size() > 0) {
            for (int i = 0; i < wellatraMessageInfo.getContent().size(); i++) {

                LinearLayout attrsitemLayout = new LinearLayout(context);
                attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView keyTextView = new TextView(context);
                // The WRAP_CONTENT params given to addView replace this MATCH_PARENT, so key and
                // value share one line, each sized to its text.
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

                MDMessageItemObject messageAttribute = wellatraMessageInfo.getContent().get(i);
                String attrs_key = messageAttribute.getKey();
                String attrs_value = messageAttribute.getValue();
                if (!Util.isEmpty(attrs_key)) {
                    // The colon and two &nbsp; entities become non-breaking spaces through
                    // Html.fromHtml. For example, key "Amount" shows as "Amount:  " ahead of the
                    // value.
                    keyTextView.setText(Html.fromHtml(attrs_key+":&nbsp;&nbsp;"));
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }

                android.view.ViewGroup.LayoutParams itemLayoutParams = new  android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView, itemLayoutParams);
                attrsitemLayout.addView(valueTextView, itemLayoutParams);

                // Only a row with both key and value empty is left out; a key alone still shows as
                // "key:".
                if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                    viewHolder.attrsLayout.addView(attrsitemLayout);
                }
            }
        }

        // The filled row view is returned to the list.
        return convertView;
    }

}
