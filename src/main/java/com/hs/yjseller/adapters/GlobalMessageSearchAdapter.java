/*
 * Builds the rows of a global message search list in which each entry is one result group: chat
 * records (type 3), contacts (type 5) or chat groups (type 6). refresh stores the search keyword
 * and the result groups, and getView fills a reused row with the group title and a "more" bar.
 * addObjectView then rebuilds up to three child rows in code, highlighting the keyword as HTML
 * font tags. Taps on a child row open a chat, contact or record-detail screen; taps on the "more"
 * bar are forwarded to the hosting activity.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.home.message.EaseMessageSearchDetailActivity;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.GroupIconView;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter whose items are SearchMessageObject groups; each group expands into at most three child
 * rows rather than one row per result.
 */
public class GlobalMessageSearchAdapter extends CustomBaseAdapter<SearchMessageObject> {
    /**
     * Search keyword from the last refresh; it drives highlighting, the record-detail screen, and
     * whether child rows are drawn at all.
     */
    private String similarTxt;
    /**
     * Pixel sizes converted once from dp in the constructor so that building child rows does no
     * conversion.
     */
    private int dptopx5;
    private int dptopx10;
    private int dptopx54;
    private int dptopx05;
    /**
     * Resolved text and divider colours, cached for the same reason as the sizes.
     */
    private int colorGrey10;
    private int colorGrey20;
    private int colorLine;

    private OnMoreClickListener onMoreClickListener;

    public GlobalMessageSearchAdapter(Activity context) {
        super(context);
        // With a null activity the sizes and colours stay 0, so child rows would get no padding, a
        // zero-size icon and transparent text.
        if (context !=null){
            dptopx05 = Util.dpToPx(context.getResources(), 0.5f);
            dptopx5 = Util.dpToPx(context.getResources(), 5f);
            dptopx10 = Util.dpToPx(context.getResources(), 10f);
            dptopx54 = Util.dpToPx(context.getResources(), 54f);
            colorGrey10 = context.getResources().getColor(R.color.grey10);
            colorGrey20 = context.getResources().getColor(R.color.grey20);
            colorLine = context.getResources().getColor(R.color.common_line_color);
        }
    }

    /**
     * Replaces all groups and the keyword together, because child rows are only drawn when a
     * keyword is set; a null list leaves the adapter empty.
     */
    public void refresh(String similarTxt, List<SearchMessageObject> newList) {
        this.similarTxt = similarTxt;
        // Cleared in place and refilled so the base adapter keeps the same list instance.
        dataList.clear();
        if (newList != null) {
            dataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ItemSelectedClick itemSelectedClick;
        // On first use, inflates the group row and creates one "more" click listener per row view;
        // reused views keep that listener and only get a new position.
        if (convertView == null) {
            holder = new ViewHolder();
            itemSelectedClick = new ItemSelectedClick();
            convertView = inflater.inflate(R.layout.adapter_search_message_item_contact_more, null);
            holder.topTitle = (TextView) convertView.findViewById(R.id.adapter_search_message_item_contact_more_title);
            holder.bottomTitle = (TextView) convertView.findViewById(R.id.adapter_search_message_item_contact_more_text);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.adapter_search_message_item_contact_content_layout);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.adapter_search_message_item_contact_sousuo_layout);
            convertView.setTag(holder);
            holder.bottomLayout.setOnClickListener(itemSelectedClick);
            // Stores the listener as a keyed tag on the row, using the bottom bar's id as the key,
            // so a recycled view can find it again next to the holder in the default tag.
            convertView.setTag(holder.bottomLayout.getId(), itemSelectedClick);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemSelectedClick = (ItemSelectedClick) convertView.getTag(holder.bottomLayout.getId());
        }
        // Updated on every bind because a recycled view may now show a different group.
        itemSelectedClick.setPosition(position);
        SearchMessageObject obj = dataList.get(position);
        int childCount = 0;
        // Picks the child list for the group type; any other type leaves childCount at 0, so no
        // child rows are added.
        switch (obj.getType()) {
            case 3: // chat records
                childCount = obj.getRefreshMessageObjectList().size();
                // The "more" bar shows only when a group has more than the three rows drawn
                // inline, e.g. five contacts give three rows plus the bar.
                if (childCount > 3) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.topTitle.setText("聊天记录");
                holder.bottomTitle.setText("查看更多聊天记录");
                break;
            case 5: // contacts
                childCount = obj.getContactsObjectV3List().size();
                if (childCount > 3) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.topTitle.setText("联系人");
                holder.bottomTitle.setText("查看更多联系人");
                break;
            case 6: // chat groups
                childCount = obj.getChatGroupList().size();
                if (childCount > 3) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLayout.setVisibility(View.GONE);
                }
                holder.topTitle.setText("群聊");
                holder.bottomTitle.setText("查看更多群聊");
                break;
        }
        // Child rows are rebuilt on every bind, since the row count and content differ between
        // groups.
        addObjectView(holder.contentLayout, obj, childCount, position);
        return convertView;
    }

    /**
     * 动态添加最多3个item布局
     */
    private void addObjectView(LinearLayout contenLayout, SearchMessageObject searchMessageObject, int count, int position) {
        // Clears the child rows of the previous group that used this recycled view; with an empty
        // keyword the rows stay empty.
        contenLayout.removeAllViews();
        if (Util.isEmpty(similarTxt)) {
            return;
        }
        int maxSize;
        // Caps the inline rows at three; e.g. count 7 gives maxSize 3 and count 2 gives 2.
        if (count > 3) {
            maxSize = 3;
        } else {
            maxSize = count;
        }
        for (int i = 0; i < maxSize; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setPadding(dptopx10, dptopx5, dptopx10, dptopx5);
            GroupIconView imageView = new GroupIconView(context);
            // A generated id is needed so the name column can be placed RIGHT_OF the icon inside
            // the RelativeLayout.
            imageView.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams imgeParams = new RelativeLayout.LayoutParams(dptopx54, dptopx54);
            imgeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(imageView, imgeParams);
            LinearLayout nameLayout = new LinearLayout(context);
            nameLayout.setOrientation(LinearLayout.VERTICAL);
            TextView nameView = new TextView(context);
            nameView.setTextColor(colorGrey10);
            nameView.setTextSize(16);
            nameView.setSingleLine(true);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameLayout.addView(nameView, textParams);
            TextView contentView = new TextView(context);
            contentView.setTextColor(colorGrey20);
            contentView.setTextSize(14);
            contentView.setSingleLine(true);
            nameLayout.addView(contentView, textParams);
            RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Name and subline stack vertically to the right of the 54dp icon, centred on it,
            // while the tip icon sits at the top right.
            nameLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            nameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            nameLayoutParams.setMargins(dptopx10, 0, 0, 0);
            relativeLayout.addView(nameLayout, nameLayoutParams);
            ImageView tipView = new ImageView(context);
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipParams.setMargins(0, dptopx10, 0, 0);
            tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayout.addView(tipView, tipParams);
            // Each row gets its own listener holding the group position and the child index, so a
            // tap can look up the exact result.
            ChildSelectedClick childSelectedClick = new ChildSelectedClick(position, i);
            relativeLayout.setOnClickListener(childSelectedClick);
            contenLayout.addView(relativeLayout);
            View lineView = new View(context);
            lineView.setBackgroundColor(colorLine);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dptopx05);
            // Contact dividers start 54dp in, level with the icon's right edge; other types use a
            // full-width divider.
            if (searchMessageObject.getType() == 5) {
                lineParams.setMargins(dptopx54, 0, 0, 0);
            }
            contenLayout.addView(lineView, lineParams);
            // Fills the views built above from the child object at index i of the list that
            // matches the group type.
            switch (searchMessageObject.getType()) {
                case 3:
                    tipView.setVisibility(View.GONE);
                    RefreshMessageObject chatMessageObject = searchMessageObject.getRefreshMessageObjectList().get(i);
                    imageView.setData(chatMessageObject.getUserHeadImgs());
                    nameView.setText(Html.fromHtml(changeColorNoSize(chatMessageObject.getUser_nickname(), similarTxt)));
                    // A sender with several matching messages shows the message count; with one
                    // message the text of the first message is shown, highlighted.
                    if (chatMessageObject.getEaseMessageObjectList().size() > 1) {
                        contentView.setText(chatMessageObject.getEaseMessageObjectList().size() + "聊天记录");
                    } else {
                        contentView.setText(Html.fromHtml(changeColorNoSize(SmileUtils.replaceAtTxt(chatMessageObject.getEaseMessageObjectList().get(0).getTxt()), similarTxt)));
                    }
                    break;
                case 5:
                    ContactsObjectV3 contactsObjectV3 = searchMessageObject.getContactsObjectV3List().get(i);
                    imageView.setData(new String[]{contactsObjectV3.getAvatar()});
                    // The name shows the first of remark name and name that contains the keyword;
                    // if neither matches it falls back to the remark name, or to the name when the
                    // remark name is empty.
                    nameView.setText(Html.fromHtml(changeColorNoSizeBatch(similarTxt, Util.isEmpty(contactsObjectV3.getRemarkName()) ? contactsObjectV3.getName() : contactsObjectV3.getRemarkName(), Arrays.asList(contactsObjectV3.getRemarkName(), contactsObjectV3.getName()), null)));
                    // Subline shows the shop key or the phone number with its label when one
                    // contains the keyword; with no match the result is null and the subline is
                    // hidden.
                    String contactTipStr = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(contactsObjectV3.getShopKey(), contactsObjectV3.getPhoneNum()), Arrays.asList("萌店号：", "手机号："));
                    if (contactTipStr != null && contactTipStr.length() > 0) {
                        contentView.setText(Html.fromHtml(contactTipStr));
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        contentView.setVisibility(View.GONE);
                    }
                    // Partner is checked before master, so a contact flagged both shows the
                    // partner badge.
                    if (contactsObjectV3.isPartner()) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setImageResource(com.hs.yjseller.R.drawable.icon_relationship_partner);
                    } else if (contactsObjectV3.isMaster()) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setImageResource(com.hs.yjseller.R.drawable.icon_personal_relationship_master);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    tipView.setVisibility(View.GONE);
                    ChatGroup chatGroup =
                            searchMessageObject.getChatGroupList().get(i);
                    imageView.setData(chatGroup.getIconImgs());
                    // Group name is highlighted and followed by the grey member count.
                    nameView.setText(Html.fromHtml(changeColorNoSize(chatGroup.getGroupName(), similarTxt) + addChatGroupMemberNumHtml(chatGroup.getAffiliationsCountInt())));
                    if (chatGroup.getGroupUsersDto() != null && chatGroup.getGroupUsersDto().size() != 0) {
                        ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto().get(0);
                        StringBuilder strBuilder = new StringBuilder();
                        // Builds the subline from the first group user only: a grey label, then
                        // the matched remark or nickname, or the remark/nickname fallback when
                        // neither matches.
                        strBuilder.append("<font color='#a1a1a1'>包含：</font>").append(changeColorNoSizeBatch(similarTxt, Util.isEmpty(chatGroupUser.getContactRemarkName() ) ?  chatGroupUser.getNickName() :chatGroupUser.getContactRemarkName(), Arrays.asList(chatGroupUser.getContactRemarkName(), chatGroupUser.getNickName()), null));
                        // Member number and phone are passed without labels and appended in grey
                        // brackets only when one of them contains the keyword.
                        String groupTipStr = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(chatGroupUser.getMdNo(), chatGroupUser.getPhoneNo()), null);
                        if (groupTipStr != null && groupTipStr.length() > 0) {
                            strBuilder.append(" <font color='#a1a1a1'>(</font>").append(groupTipStr).append("<font color='#a1a1a1'>)</font>");
                        }
                        contentView.setText(Html.fromHtml(strBuilder.toString()));
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        contentView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Formats the member count as an HTML suffix; e.g. 12 gives " <font
     * color='#666666'>(12)</font>".
     */
    private String addChatGroupMemberNumHtml(int affiliationsCount) {
        StringBuffer sb = new StringBuffer();
        sb.append(" <font color='#666666'>(");
        sb.append(affiliationsCount);
        sb.append(")</font>");
        return sb.toString();
    }

    /**
     * Caches the inflated views of one group row so a recycled view needs no findViewById.
     */
    class ViewHolder {
        private LinearLayout contentLayout, bottomLayout; //中间、底部View
        private TextView topTitle, bottomTitle; //顶部、底部标题
    }

    /**
     * Listener for a group's "more" bar; one instance lives with each row view and is re-pointed
     * at each bind.
     */
    protected class ItemSelectedClick implements View.OnClickListener {

        private int position;

        public ItemSelectedClick() {

        }

        /**
         * Called from getView before the row is shown, so the tap reports the group now displayed.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The hosting activity receives the tap only if it implements OnMoreClickListener;
            // otherwise the tap does nothing.
            if (context != null && context instanceof OnMoreClickListener) {
                ((OnMoreClickListener) context).OnMoreClick(position);
            }
        }

    }

    /**
     * Listener for one inline child row, fixed to a group position and a child index when the row
     * is built.
     */
    protected class ChildSelectedClick implements View.OnClickListener {
        private int position;
        private int childPosition;

        public ChildSelectedClick(int position, int childPosition) {
            this.position = position;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // The group is looked up at tap time, so it reflects the list as it was after the last
            // refresh.
            SearchMessageObject obj = dataList.get(position);
            switch (obj.getType()) {
                case 3:
                    RefreshMessageObject chatMessageObject = obj.getRefreshMessageObjectList().get(childPosition);
                    EaseMessageSearchDetailActivity.startActivity(context, chatMessageObject, chatMessageObject.getUser_nickname(), chatMessageObject.getUserHeadImgs(), similarTxt, chatMessageObject.getEaseMessageObjectList());
                    break;
                case 5:
                    ContactsObjectV3 contacts = obj.getContactsObjectV3List().get(childPosition);
                    // Master is checked first here; a contact with none of the three flags opens
                    // nothing.
                    if(contacts.isMaster()){
                        ConsultTransitActivity.startActivityMaster(context,contacts.getShopId());
                    }else if(contacts.isPartner()){
                        ConsultTransitActivity.startActivityPartner(context,contacts.getShopId());
                    }else if(contacts.isFriend()){
                        ConsultTransitActivity.startActivityMDer(context,contacts.getShopId());
                    }
                    break;
                case 6:
                    ChatGroup chatGroup = obj.getChatGroupList().get(childPosition);
                    // Opens the group chat by its Easemob id, passing the group's referenced
                    // message object.
                    SingleChatActivity.goGroupChat(context, chatGroup.getEasemobId(), null, chatGroup.getRefMsgObj(), null,null);
                    break;
            }
        }
    }

    /**
     * Implemented by the hosting activity to handle "more" taps for the group at the given
     * position.
     */
    public interface OnMoreClickListener {
        public void OnMoreClick(int position);
    }

    /**
     * Returns the first non-empty value whose highlighted form differs from the plain value, which
     * happens only when it contains the key, prefixed by the title at the same index when titles
     * are given. E.g. key "138", values ["abc", "13800"] with titles ["萌店号：", "手机号："] give "手机号："
     * followed by "138" in a red font tag and "00".
     */
    private String changeColorNoSizeBatch(CharSequence key, String valueDafault, List<String> valueList, List<String> title) {

        for (int i = 0; i < valueList.size(); i++) {
            String value = valueList.get(i);
            if (value != null && value.length() != 0) {
                String lightStr = changeColorNoSize(value, key);
                // Equality means no occurrence of the key was wrapped, so the next value is tried.
                if(!value.equals(lightStr)) {
                    if(title != null && title.size() >= i) {
                        lightStr = title.get(i) + lightStr;
                    }
                    valueDafault = lightStr;
                    break;
                }
            }
        }
        // Null or empty values are skipped; when nothing matches, the given default, possibly
        // null, is returned.
        return valueDafault;
    }

    /**
     * Wraps every occurrence of key in value in a red font tag for Html.fromHtml; empty value
     * gives "" and empty key returns value unchanged.
     */
    private String changeColorNoSize(CharSequence value, CharSequence key) {
        if (Util.isEmpty(value)) {
            return "";
        }
        if (Util.isEmpty(key)) {
            return value.toString();
        }
        int rLenght = key.length();
        StringBuffer sb = new StringBuffer();
        int len = 0;
        int start = 0;

        // case-insensitive match, original casing kept in the output
        String valueLower = value.toString().toLowerCase();
        String keyLower = key.toString().toLowerCase();

        // Matching runs on lower-cased copies but copies text from the original value, keeping its
        // casing. E.g. value "TomTom", key "tom" finds 0, then 3, wrapping "Tom" twice.
        while ((len = valueLower.indexOf(keyLower, start)) != -1) {
            if (len > start) {
                sb.append(value.toString().substring(start, len));
            }
            sb.append("<font color='#F95538'>");
            sb.append(value.toString().substring(len, len + rLenght));
            sb.append("</font>");
            // Continues after the whole match, so matches never overlap; for "aaa" with key "aa"
            // only the first two letters are wrapped.
            start = len + rLenght;
        }

        // Appends any text after the last match, or the whole value when there was no match.
        if (start < value.length()) {
            sb.append(value.subSequence(start, value.length()));
        }

        return sb.toString();

    }

}
