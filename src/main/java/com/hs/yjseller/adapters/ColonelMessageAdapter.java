/*
 * Renders colonel push messages (MDMessageObj) in one list layout that holds three sections, and
 * getView shows exactly one of them per row. getItemType chooses the section. Content type "3"
 * gives a single-picture news card, an empty footer gives a plain text body, and anything else
 * gives a titled body with key/value attribute rows and a footer line. Clicks go to ItemClick,
 * which looks the message up by position and either follows a segue through
 * WebViewNativeMethodController or opens MyQRCodeActivity. The fallback casts the adapter's
 * context to Activity, so it must be built with an Activity.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.chatting.MultiClickObject;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageItemObject;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.entities.Model.NewMessages;
import com.hs.yjseller.module.menghead.activity.MyQRCodeActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class ColonelMessageAdapter extends BaseAdapter<MDMessageObj> {
    /**
     * Row type codes returned by getItemType and switched on in getView. All three share the one
     * inflated layout, so each switch branch must hide the other two sections, or a recycled row
     * would show two at once.
     */
    static final int COLONEL_MESSAGE_TYPE_FOOTER = 1;
    static final int COLONEL_MESSAGE_TYPE_NO_FOOTER = 2;
    static final int COlONEL_MESSAGE_TYPE_SIGLE_PIC = 3;
    
    @Override
    public void setListAndNotifyDataSetChanged(List<MDMessageObj> list) {
        super.setListAndNotifyDataSetChanged(list);
    }

    public ColonelMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached in the tag. A recycled row reuses the cached
        // holder, so every branch below resets the visibility and listeners it relies on.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pushmsg_colonel_listitem, null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.pushmsg_colonel_listitem_date);
            viewHolder.layoutBody = (LinearLayout) convertView.findViewById(R.id.layout_colonel_message_body);
            viewHolder.title = (TextView) convertView.findViewById(R.id.pushmsg_colonel_listitem_title);
            viewHolder.attrsLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_colonel_listitem_attrs_layout);
            viewHolder.nextInfo = (TextView) convertView.findViewById(R.id.pushmsg_colonel_listitem_nextinfo);
            
            viewHolder.layout_message_body = (LinearLayout) convertView.findViewById(R.id.pushmsg_coloner_layout);
            viewHolder.colonel_message_Linly = (LinearLayout) convertView.findViewById(R.id.colonel_message_Linly);
            viewHolder.messageContentLayout = (LinearLayout) convertView.findViewById(R.id.colonel_message_layout);
            
            viewHolder.newsSingleLayout = (LinearLayout) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout);
            viewHolder.newsSingleLayout_title = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_title);
            viewHolder.newsSingleLayout_time = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_time);
            viewHolder.newsSingleLayout_desc = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_desc);
            viewHolder.newsSingleLayout_image = (ImageView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_image);
            viewHolder.newsSingleLayout_footer_layout = (RelativeLayout) convertView.findViewById(R.id.pushmsg_wellatra_news_single_layout_footer);
            viewHolder.newsSingleLayout_footer = (TextView) convertView.findViewById(R.id.pushmsg_wellatra_news_single_footer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int position = pos;
        // The type is decided before any binding because it chooses which of the three sections is
        // filled.
        int type = getItemType(position);
        
        MDMessageObj wellatraMessage = list.get(position);
        MDMessageInfo wellatraMessageInfo = wellatraMessage.getMessage();
        
        // The creation time string is shown as-is for the row date and reused as the time of the
        // single-picture card.
        String timestampString = wellatraMessage.getMessage_ctime();
        if (!Util.isEmpty(timestampString)) {

            viewHolder.date.setText(timestampString);
        }
        switch (type) {
        case COLONEL_MESSAGE_TYPE_FOOTER:
            // Footer type: the titled body is shown, the footer text goes into nextInfo at 15sp,
            // and the attribute area starts hidden.
            viewHolder.layoutBody.setVisibility(View.VISIBLE);
            viewHolder.layout_message_body.setVisibility(View.GONE);
            viewHolder.newsSingleLayout.setVisibility(View.GONE);
            viewHolder.title.setText(wellatraMessageInfo.getTitle());
            viewHolder.nextInfo.setText(wellatraMessageInfo.getFooter());
            viewHolder.nextInfo.setTextSize(15);
            viewHolder.attrsLayout.setVisibility(View.GONE);
            
            // The attribute area is shown and emptied when there is content or images. Only
            // content entries add rows, so an image-only message leaves the area visible but
            // empty.
            if ((wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) || wellatraMessageInfo.getImg() != null && wellatraMessageInfo.getImg().size() > 0) {
                viewHolder.attrsLayout.setVisibility(View.VISIBLE);
                viewHolder.attrsLayout.removeAllViews();
            }
            
            if (wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) {
                
                for (int i = 0; i < wellatraMessageInfo.getContent().size(); i++) {
                    LinearLayout attrsitemLayout = new LinearLayout(context);
                    attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextView keyTextView = new TextView(context);
                    keyTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    keyTextView.setPadding(0, 3, 0, 3);
                    keyTextView.setTextColor(0xff999999);
                    keyTextView.setTextSize(15);
                    TextView valueTextView = new TextView(context);
                    valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    valueTextView.setPadding(0, 4, 0, 4);
                    valueTextView.setTextSize(15);
                    
                    MDMessageItemObject messageAttribute = wellatraMessageInfo.getContent().get(i);
                    String attrs_key = messageAttribute.getKey();
                    String attrs_value = messageAttribute.getValue();
                    // Key and value are rendered as HTML. The key gets a colon and two
                    // non-breaking spaces, so key "Order" with value "<b>12</b>" shows "Order:"
                    // followed by a bold 12.
                    if (!Util.isEmpty(attrs_key)) {
                        keyTextView.setText(Html.fromHtml(attrs_key + ":&nbsp;&nbsp;"));
                    }
                    if (!Util.isEmpty(attrs_value)) {
                        valueTextView.setText(Html.fromHtml(attrs_value));
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    attrsitemLayout.addView(keyTextView, layoutParams);
                    attrsitemLayout.addView(valueTextView, layoutParams);
                    // An entry with both key and value empty adds no row, though its views were
                    // still created.
                    if (!Util.isEmpty(attrs_key) || !Util.isEmpty(attrs_value)) {
                        viewHolder.attrsLayout.addView(attrsitemLayout);
                    }
                }
                // The body listener is attached only when there is content. Otherwise any
                // listener from a previous binding of a recycled row is cleared.
                ItemClick click = new ItemClick(position);
                viewHolder.layoutBody.setOnClickListener(click);
            } else {
                viewHolder.layoutBody.setOnClickListener(null);
            }
            break;
        case COLONEL_MESSAGE_TYPE_NO_FOOTER:
            viewHolder.layout_message_body.setVisibility(View.VISIBLE);
            viewHolder.layoutBody.setVisibility(View.GONE);
            viewHolder.newsSingleLayout.setVisibility(View.GONE);
            // No-footer type: the whole text block always opens the message on click, whether or
            // not there is content.
            ItemClick click = new ItemClick(position);
            viewHolder.colonel_message_Linly.setOnClickListener(click);
            
            viewHolder.messageContentLayout.setVisibility(View.GONE);
            
            if ((wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) ) {
                viewHolder.messageContentLayout.setVisibility(View.VISIBLE);
                viewHolder.messageContentLayout.removeAllViews();
            }
            
            if (wellatraMessageInfo.getContent() != null && wellatraMessageInfo.getContent().size() > 0) {
                
                for (int i = 0; i < wellatraMessageInfo.getContent().size(); i++) {
                    LinearLayout attrsitemLayout = new LinearLayout(context);
                    attrsitemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    attrsitemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextView valueTextView = new TextView(context);
                    valueTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    valueTextView.setPadding(0, 3, 0, 3);
                    valueTextView.setTextSize(16);
                    
                    MDMessageItemObject messageAttribute = wellatraMessageInfo.getContent().get(i);
                    String attrs_key = messageAttribute.getKey();
                    String attrs_value = messageAttribute.getValue();
                    
                    // This layout shows only keyless text. An entry with a value and an empty key
                    // is added; an entry with a key is dropped. For example {key:"", value:"Hi"}
                    // appears and {key:"A", value:"B"} does not.
                    if (!Util.isEmpty(attrs_value) && Util.isEmpty(attrs_key)) {
                        valueTextView.setText(Html.fromHtml(attrs_value));
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    attrsitemLayout.addView(valueTextView, layoutParams);
                    
                    if (!Util.isEmpty(attrs_value) && Util.isEmpty(attrs_key)) {
                        viewHolder.messageContentLayout.addView(attrsitemLayout);
                    }
                }
            }
            
            break;
        case COlONEL_MESSAGE_TYPE_SIGLE_PIC:
            viewHolder.newsSingleLayout.setVisibility(View.VISIBLE);
            viewHolder.layoutBody.setVisibility(View.GONE);
            viewHolder.layout_message_body.setVisibility(View.GONE);
            // The card is filled only when the message holds exactly one image entry. Otherwise
            // the section is shown with whatever the views held before.
            if(wellatraMessageInfo.getImgs().size()==1){
            	NewMessages mdMessageMultiImgs = wellatraMessageInfo.getImgs().get(0);
                viewHolder.newsSingleLayout_title.setText(mdMessageMultiImgs.getTitle());
                viewHolder.newsSingleLayout_time.setText(timestampString);
                viewHolder.newsSingleLayout_desc.setText(mdMessageMultiImgs.getDesc());
                viewHolder.newsSingleLayout_footer.setText(wellatraMessageInfo.getFooter());
                String imageUri = mdMessageMultiImgs.getImg();
                // The URI is written to the tag and checked just before loading, so the check
                // passes whenever the URI is non-empty. The tag is then replaced below by the
                // click object that ItemClick reads.
                viewHolder.newsSingleLayout_image.setTag(imageUri);
                if ( !Util.isEmpty(imageUri) && viewHolder.newsSingleLayout_image.getTag().equals(imageUri)) {
                    ImageLoaderUtil.display(context, imageUri, viewHolder.newsSingleLayout_image);
                }
                MultiClickObject singleClick = new MultiClickObject();
                singleClick.setPosition(position);
                singleClick.setIndex(0);
                singleClick.setUrl(mdMessageMultiImgs.getUrl());
                singleClick.setImageUrl(mdMessageMultiImgs.getImg());
                singleClick.setTitle(mdMessageMultiImgs.getTitle());
                singleClick.setMessage(mdMessageMultiImgs.getDesc());
                // A segue is stored only when the image entry has one. Without it, ItemClick falls
                // back to the QR code screen.
                if (mdMessageMultiImgs.getSegue()!=null) {
                    singleClick.setSegue(mdMessageMultiImgs.getSegue().toJson());
				}
                ItemClick click_1 = new ItemClick(position);
                // The image and the footer bar share one ItemClick. The image is an ImageView and
                // follows its own click object's segue; the footer is not, so it uses the
                // message-level segue.
                viewHolder.newsSingleLayout_image.setOnClickListener(click_1);
                viewHolder.newsSingleLayout_image.setTag(singleClick);
                viewHolder.newsSingleLayout_footer_layout.setOnClickListener(click_1);
            }
            break;

        }
        return convertView;
    }
    
    
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }
    

    /**
     * Maps a row to one of the three type codes. Content type "3" is tested first, so a type-3
     * message with an empty footer is still a picture card. A message with content type "1" and
     * footer "More" gets FOOTER, and the same message with an empty footer gets NO_FOOTER.
     */
    public int getItemType(int position) {
        int type = COLONEL_MESSAGE_TYPE_FOOTER;
        Object obj = getItem(position);
        if (obj instanceof MDMessageObj) {
            MDMessageObj ma = (MDMessageObj) obj;
            if(ma.getMessage().getContent_type()!=null && "3".equals(ma.getMessage().getContent_type())){
            	type = COlONEL_MESSAGE_TYPE_SIGLE_PIC;
            }else if(Util.isEmpty(ma.getMessage().getFooter())){
            	type = COLONEL_MESSAGE_TYPE_NO_FOOTER;
            }else{
            	type=COLONEL_MESSAGE_TYPE_FOOTER;
            }
        }
        return type;
    }

    /**
     * Caches the views of all three sections of the shared row layout.
     */
    class ViewHolder {
        LinearLayout layoutBody; // 展示整个页面视图
        TextView date;
        TextView title;
        TextView nextInfo;
        LinearLayout attrsLayout; // 属性内容
        LinearLayout newsSingleLayout; // 单个新闻消息类型
        LinearLayout layout_message_body;// 无goTo 视图内容
        
        
        LinearLayout colonel_message_Linly;// 无页脚视图
        LinearLayout messageContentLayout;
        
        TextView newsSingleLayout_title; //新闻类型
        TextView newsSingleLayout_time;
        TextView newsSingleLayout_desc;
        ImageView newsSingleLayout_image;
        
        RelativeLayout newsSingleLayout_footer_layout;
        TextView newsSingleLayout_footer;
        TextView describe;
    }

    /**
     * Holds only the row position from bind time. The message is fetched again by that position
     * when the click happens, so it reflects the list as it is then.
     */
    class ItemClick implements View.OnClickListener {

        int position;

        public ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Object obj = getItem(position);
            if (obj instanceof MDMessageObj) {
                MDMessageObj ma = (MDMessageObj) obj;
                // Only the single-picture image is an ImageView with a MultiClickObject tag. Its
                // own segue JSON is followed if set; otherwise the QR code screen opens.
                if ((v instanceof ImageView)) {
                    MultiClickObject multiClickObject = (MultiClickObject) v.getTag();
                    boolean hasSegue =  (multiClickObject.getSegue() == null) ? false : true;
                    if (hasSegue) {
                        WebViewNativeMethodController webController = new WebViewNativeMethodController(context, null);
                        webController.segueAppSpecifiedPage(multiClickObject.getSegue());
                    } else {
                    	// Casts the adapter's context to Activity; a non-Activity context would
                    	// throw ClassCastException here.
                    	MyQRCodeActivity.startActivity((Activity) context);
                    }
                }else{
                    // Body and footer clicks use the message-level segue. Without one they fall
                    // back to the QR code screen, just like the image path.
                    GlobalPageSegue segue = ma.getMessage().getSegue();
                    if(segue!=null){ 
    					WebViewNativeMethodController webController = new WebViewNativeMethodController(context, null);
    					webController.segueAppSpecifiedPage(segue.toJson());
    				}else{
    					MyQRCodeActivity.startActivity((Activity) context);
    				}
                }
            }
        }
    }
}
