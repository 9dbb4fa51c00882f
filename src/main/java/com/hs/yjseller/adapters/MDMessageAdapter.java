/*
 * Builds the rows of a push-message list from MDMessageObj entries, filling a recycled row layout
 * with a title, a date, an optional subtitle and a block of image rows and key/value text rows
 * that is rebuilt on each bind. A message of type "1" gets a footer link that follows its first
 * action item's segue. A message of type "2" gets SelectClick listeners on its body and on each
 * image row. SelectClick keeps only list positions and re-reads the adapter's list when tapped, so
 * the list must still hold the same entries at click time. ViewHolder caches the row's child views
 * so that findViewById runs only when a row is first inflated.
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
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageItemObject;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.ActionItem;

import java.util.List;

public class MDMessageAdapter extends BaseAdapter<MDMessageObj> {

    /**
     * getView compares message_type against the literals "1" and "2", which hold the same values
     * as ORDERS_MSG and GOODS_MSG.
     */
    public static final String ORDERS_MSG = "1";
    public static final String GOODS_MSG = "2";
    public static final String CASHS_MSG = "3";


    public MDMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void setListAndNotifyDataSetChanged(List<MDMessageObj> list) {
        super.setListAndNotifyDataSetChanged(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle, and its holder is stored as
        // the view's tag so that later binds can skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pushmsg_order_listitem, null);
            holder.layoutBody = (LinearLayout) convertView.findViewById(R.id.layout_message_body);
            holder.title = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_title);
            holder.date = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_date);
            holder.describe = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_describe);
            holder.attrsLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_attrs_layout);
            holder.buttomLine = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line);
            holder.buttomLine1 = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line1);
            holder.buttomLine2 = (ImageView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_line2);
            holder.bottomConnect = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect);
            holder.bottomCancel = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel);
            holder.bottomOk = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok);
            holder.layout_message_body = (LinearLayout) convertView.findViewById(R.id.layout_message_body);
            holder.connectLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_connect_layout);
            holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_cancel_layout);
            holder.okLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_order_listitem_bottom_ok_layout);

            holder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_order_listitem_nextinfo);

            convertView.setTag(holder);

        } else {
            holder = (MDMessageAdapter.ViewHolder) convertView.getTag();
        }

        final MDMessageObj mesgObj = list.get(position);
        MDMessageInfo weiMessage = mesgObj.getMessage();

        // For type "1", the footer shows the first action's text and becomes a link. With no
        // actions, it shows the plain footer text instead.
        if ("1".equals(mesgObj.getMessage_type())) {

            // The listener and clickable state are cleared first because the row may be recycled
            // from one whose footer was a link, and it would otherwise keep a stale handler.
            holder.nextInfo.setOnClickListener(null);
            holder.nextInfo.setClickable(false);
            if(weiMessage.getActionItems() == null || weiMessage.getActionItems().size() == 0){
                holder.nextInfo.setText(weiMessage.getFooter());
            }else{
                // Only the first action item is used. Any further actions are ignored.
                final ActionItem action = weiMessage.getActionItems().get(0);
                holder.nextInfo.setText(action.getText());
                    holder.nextInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        // A controller is created on each tap, and the action's segue goes to
                        // segueAppSpecifiedPages, not the single-page call that SelectClick uses.
                        WebViewNativeMethodController controller = new WebViewNativeMethodController(context,null);
                            GlobalPageSegue segue = action.getAction().getSegue();
                            controller.segueAppSpecifiedPages(segue);
                        }
                    });
                holder.nextInfo.setClickable(true);

            }


            holder.nextInfo.setTextSize(16);
            // Titles of type "1" are parsed as HTML. The else branch sets other titles as plain
            // text.
            holder.title.setText(Html.fromHtml(weiMessage.getTitle()));
        } else {
            holder.nextInfo.setOnClickListener(null);
            holder.nextInfo.setClickable(false);
            holder.nextInfo.setTextSize(16);
            holder.title.setText(weiMessage.getTitle());
            holder.nextInfo.setText(weiMessage.getFooter());
        }
        String timestampString = mesgObj.getMessage_ctime();
        // When the timestamp is empty, the date view is left untouched and keeps whatever text it
        // already had.
        if (!Util.isEmpty(timestampString)) {
            holder.date.setText(timestampString);
        }
        if (!Util.isEmpty(weiMessage.getSubtitle())) {
            String replaced_describe = weiMessage.getSubtitle();
            holder.describe.setVisibility(View.VISIBLE);
            holder.describe.setText(Html.fromHtml(replaced_describe));

        } else {
            holder.describe.setVisibility(View.GONE);
        }

        // The attribute block starts hidden. It is shown and emptied only when there are images or
        // content to add, so neither loop below adds to a hidden block.
        holder.attrsLayout.setVisibility(View.GONE);
        if ((weiMessage.getContent() != null && weiMessage.getContent().size() > 0)
                || (weiMessage.getImg() != null && weiMessage.getImg().size() > 0)) {
            holder.attrsLayout.setVisibility(View.VISIBLE);
            holder.attrsLayout.removeAllViews();
        }
        // A type "2" body click gets a SelectClick with only the item index set, so its GoodIndex
        // stays -1 and onClick uses the message-level segue.
        if ("2".equals(mesgObj.getMessage_type())) {
            SelectClick selectClick = new SelectClick();
            selectClick.setItemIndex(position);
            holder.layout_message_body.setOnClickListener(selectClick);
        } else {
            holder.layout_message_body.setOnClickListener(null);
        }
        // Each image becomes a horizontal row holding a square thumbnail and a title. The
        // thumbnail is 70dp with 3dp padding for type "1", and 80dp with 10dp padding for any
        // other type.
        if (weiMessage.getImg() != null && weiMessage.getImg().size() > 0) {
            for (int iCount = 0; iCount < weiMessage.getImg().size(); iCount++) {
                LinearLayout attrsitemLayout = new LinearLayout(context);
                LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                attrsitemLayout.setLayoutParams(itemLayoutParams);
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
                if("1".equals(mesgObj.getMessage_type())){
                    attrsitemLayout.setGravity(Gravity.CENTER_VERTICAL);
                }
                ImageView keyTextView = new ImageView(context);
                keyTextView.setBackgroundResource(R.drawable.ye);
                keyTextView.setLayoutParams(new LayoutParams(Util.dpToPx(context.getResources(), "1".equals(mesgObj.getMessage_type()) ? 70 : 80) , Util.dpToPx(context.getResources(),"1".equals(mesgObj.getMessage_type()) ? 70 : 80)));
                keyTextView.setPadding(Util.dpToPx(context.getResources(), "1".equals(mesgObj.getMessage_type()) ? 3 : 10), Util.dpToPx(context.getResources(), "1".equals(mesgObj.getMessage_type()) ? 3 : 10), Util.dpToPx(context.getResources(), "1".equals(mesgObj.getMessage_type()) ? 3 : 10), Util.dpToPx(context.getResources(), "1".equals(mesgObj.getMessage_type()) ? 3 : 10));
                keyTextView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // Only type "1" converts the top padding to dp (4dp). The other paddings are raw
                // pixels, so type "2" uses a 4px top padding.
                valueTextView.setPadding(10, "1".equals(mesgObj.getMessage_type()) ? DensityUtil.dp2px(context, 4) : 4, 10, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize("2".equals(mesgObj.getMessage_type()) ? 18 : 16);

                MDMessageItemObject attrsObj = weiMessage.getImg().get(iCount);
                String attrs_key = attrsObj.getUrl();
                String attrs_value = attrsObj.getTitle();

                if (!Util.isEmpty(attrs_key)) {
                    // With an empty URL, nothing is loaded and the background drawable set above
                    // stays visible.
                    ImageLoaderUtil.display(context, attrs_key, keyTextView);
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }
                attrsitemLayout.addView(keyTextView);
                attrsitemLayout.addView(valueTextView);
                // Image rows of type "2" carry both indexes, so a tap on a row resolves that
                // image's own segue before the message-level fallback.
                if ("2".equals(mesgObj.getMessage_type())) {
                    SelectClick selectClick = new SelectClick();
                    selectClick.setItemIndex(position);
                    selectClick.setGoodIndex(iCount);
                    attrsitemLayout.setOnClickListener(selectClick);
                }
                // A row with neither a URL nor a title is dropped. Each kept row is followed by a
                // spacer that is 20 raw pixels high, not dp.
                if (Util.isEmpty(attrs_key) && Util.isEmpty(attrs_value)) {
                } else {
                    holder.attrsLayout.addView(attrsitemLayout);
                    // spacer below each image item
                    View host = new View(context);
                    host.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 20));
                    holder.attrsLayout.addView(host);
                }
            }
        }
        // Each content entry becomes one key/value line. For example, key "Price" and value "10"
        // show as "Price:" followed by two non-breaking spaces and then "10".
        if (weiMessage.getContent() != null && weiMessage.getContent().size() > 0) {
            for (int iCount = 0; iCount < weiMessage.getContent().size(); iCount++) {
                LinearLayout attrsitemLayout = new LinearLayout(context);
                LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                attrsitemLayout.setLayoutParams(itemLayoutParams);
                attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView keyTextView = new TextView(context);
                keyTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                keyTextView.setPadding(0, 3, 0, 3);
                keyTextView.setTextColor(Color.BLACK);
                keyTextView.setTextSize("2".equals(mesgObj.getMessage_type()) ? 18 : 16);
                TextView valueTextView = new TextView(context);
                valueTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                valueTextView.setPadding(0, 4, 0, 4);
                valueTextView.setTextColor(Color.BLACK);
                valueTextView.setTextSize("2".equals(mesgObj.getMessage_type()) ? 18 : 16);

                MDMessageItemObject attrsObj = weiMessage.getContent().get(iCount);
                String attrs_key = attrsObj.getKey();
                String attrs_value = attrsObj.getValue();

                if (!Util.isEmpty(attrs_key)) {
                    keyTextView.setText(Html.fromHtml(attrs_key + ":&nbsp;&nbsp;"));
                }
                if (!Util.isEmpty(attrs_value)) {
                    valueTextView.setText(Html.fromHtml(attrs_value));
                }

                // Passing these WRAP_CONTENT params to addView replaces the MATCH_PARENT params
                // set earlier, so the key and value sit side by side instead of the key filling
                // the row.
                LayoutParams keytvlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                LayoutParams valuetvlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                attrsitemLayout.addView(keyTextView, keytvlayoutParams);
                attrsitemLayout.addView(valueTextView, valuetvlayoutParams);
                // Content lines with both parts empty are skipped. Unlike image rows, content
                // lines get no spacer between them.
                if (Util.isEmpty(attrs_key) && Util.isEmpty(attrs_value)) {
                } else {
                    holder.attrsLayout.addView(attrsitemLayout);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the views found once at inflation. layoutBody and layout_message_body are both looked
     * up from the same view id.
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
        LinearLayout layout_message_body;
        LinearLayout connectLayout;
        LinearLayout cancelLayout;
        LinearLayout okLayout;
        TextView nextInfo;
    }


    /**
     * Holds a list position and an optional image index, where -1 means unset. All lookups are
     * deferred to the moment of the click.
     */
    class SelectClick implements View.OnClickListener {
        private int ItemIndex = -1;
        private int GoodIndex = -1;

        public void setItemIndex(int ItemIndex) {
            this.ItemIndex = ItemIndex;
        }

        public void setGoodIndex(int GoodIndex) {
            this.GoodIndex = GoodIndex;
        }

        /**
         * The tap resolves in order: the image's segue if GoodIndex is set, otherwise the
         * message's segue, and then a screen chosen by content_type. If ItemIndex was never set,
         * the tap does nothing.
         */
        public void onClick(View view) {
            if(ItemIndex >= 0) {
                MDMessageObj mesgObj = list.get(ItemIndex);
                MDMessageInfo weiMessage = mesgObj.getMessage();

                WebViewNativeMethodController controller = new WebViewNativeMethodController(context,null);
                // An image row whose segue is null does not return here, so it falls through to
                // the content_type mapping below.
                if(GoodIndex >= 0){
                    if(weiMessage.getImg().get(GoodIndex).getSegue() != null){
                        controller.segueAppSpecifiedPage(weiMessage.getImg().get(GoodIndex).getSegue());
                        return;
                    }

                } else {
                    if(weiMessage.getSegue() != null){
                        // The message-level segue is converted with toJson before the call, while
                        // the image's segue above is passed as it is.
                        controller.segueAppSpecifiedPage(weiMessage.getSegue().toJson());
                        return;
                    }
                }
                MDMessageObj message = list.get(ItemIndex);
                MDMessageInfo msgObject = message.getMessage();

                String content_type = msgObject.getContent_type();
                // goods1, goods2 and goods3 open ShopManagerActivity, and goods4 returns to the
                // main home page. An empty or unmatched content_type leads to no navigation.
                if (!Util.isEmpty(content_type)) {
                    if (content_type.equals("goods1")) {

                        ShopManagerActivity.startActivity(context);
                    }

                    if (content_type.equals("goods2")) {

                        ShopManagerActivity.startActivity(context);
                    }

                    if (content_type.equals("goods3")) {

                        ShopManagerActivity.startActivity(context);
                    }
                    if (content_type.equals("goods4")) {

                        VkerApplication.getApplication().goToMainActivityHomePage();
                    }

                    if (content_type.equals("goods5")) {
                        // goods5 opens the normal goods screen only when getOther() is present and
                        // isShelvesStatus() is true. In every other case it opens the no-shelves
                        // variant.
                        if (msgObject.getOther() != null && msgObject.getOther().isShelvesStatus()) {
                            GoodsManagerActivity.startActivity(context);
                        } else {
                            GoodsManagerActivity.startActivityNoShelves(context);
                        }
                    }
                }
            }
        }
    }
}
