/*
 * Renders the local contact search results as list rows, in one of two layouts chosen by the
 * adapter's model type: friends, or partners with contribution and team figures. refresh stores
 * the search text, the results and the caller's selection map, then redraws. getView builds or
 * reuses a row holder and fills it. similarHighLight turns the name, and for friends the shop key
 * and phone number, into HTML that marks the search text. Section lookups walk the result list by
 * the first pinyin character.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The inherited list, selectedMap and titleMap hold the rows, the selection and the section titles
 * that the methods below read and replace.
 */
public class ContactsSearchLocalAdapter extends ContactsBaseAdapter<ContactsObjectV3> {

    /**
     * Search text from the last refresh call; each bound row highlights it until the next refresh.
     */
    private String similarTxt;

    public ContactsSearchLocalAdapter(Context mContext, ContactsBaseAdapter.Model modelType) {
        super(mContext, modelType);
    }

    @Override
    public void refresh(String similarTxt, List<ContactsObjectV3> newList, Map<String, ContactsObjectV3> map) {
        this.similarTxt = similarTxt;
        list.clear();
        selectedMap = map;
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void resetData() {
        titleMap.clear();
        list.clear();
    }

    /**
     * Each mode fills only its own fields: friend rows leave contribution_numb and partner_numb
     * null, partner rows leave content, titleLine and partnerIcon null, and the code below touches
     * only the fields of the current mode.
     */
    class ViewHolder {
        CircleImageView img;// 头像
        TextView name;// 名字
        TextView content;// 萌店号和手机号
        TextView contribution_numb;// 贡献值(分销)
        TextView partner_numb;// 团队值(分销)
        TextView title;// 索引
        View titleLine;
        ImageView selecteImg;//check
        ImageView partnerIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (modelType) {
                case MODEL_FIREND:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.adapter_contacts_search_selecte_item, null);
                    viewHolder.img = (CircleImageView) convertView
                            .findViewById(R.id.adapter_contacts_search_selecte_img);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.adapter_contacts_search_selecte_name);
                    viewHolder.content = (TextView) convertView
                            .findViewById(R.id.adapter_contacts_search_selecte_content);
                    viewHolder.selecteImg = (ImageView) convertView.findViewById(R.id.adapter_contacts_search_selecte_check);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.adapter_contacts_search_selecte_title);
                    viewHolder.titleLine = convertView
                            .findViewById(R.id.adapter_contacts_search_selecte_title_line);
                    viewHolder.partnerIcon = (ImageView) convertView.findViewById(R.id.adapter_contacts_search_selecte_partner_icon);
                    break;
                case MODEL_PARTNER:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.adapter_partner_main_layout_item, null);
                    viewHolder.img = (CircleImageView) convertView.findViewById(R.id.partner_adapter_item_img);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.partner_adapter_item_name);
                    viewHolder.selecteImg = (ImageView) convertView.findViewById(R.id.partner_adapter_item_selecte);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.partner_adapter_item_title);
                    viewHolder.contribution_numb = (TextView) convertView.findViewById(R.id.partner_adapter_item_contribution_numb);//贡献值
                    viewHolder.partner_numb = (TextView) convertView.findViewById(R.id.partner_adapter_item_partner_numb);//团队值
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ContactsObjectV3 object = list.get(position);
        switch (modelType) {
            case MODEL_FIREND:
                // Partner takes precedence over master when both flags are set; with neither flag
                // the icon is removed from the layout.
                if (object.isPartner()) {
                    viewHolder.partnerIcon.setVisibility(View.VISIBLE);
                    viewHolder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_partner);
                } else if(object.isMaster()) {
                    viewHolder.partnerIcon.setVisibility(View.VISIBLE);
                    viewHolder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_master);
                } else {
                    viewHolder.partnerIcon.setVisibility(View.GONE);
                }
                similarHighLight(viewHolder, object, similarTxt, Model.MODEL_FIREND);
                break;
            case MODEL_PARTNER:
                similarHighLight(viewHolder, object, similarTxt, Model.MODEL_PARTNER);
                // Example: a contribution of 12.5 and 3 partners read "贡献值：12.5元" and "团队值：3人".
                viewHolder.contribution_numb.setText("贡献值：" + object.getShopContribution() + "元");
                viewHolder.partner_numb.setText("团队值：" + object.getPartnerNum() + "人");
                break;
        }

        // Search results never show section titles.
        viewHolder.title.setVisibility(View.GONE);
        viewHolder.selecteImg.setVisibility(View.VISIBLE);
        // A row is drawn as selected when its shop id maps to a non-null entry in selectedMap.
        viewHolder.selecteImg.setImageResource(selectedMap.get(object.getShopId()) != null ? R.drawable.xx_icon_2
                : R.drawable.xx_icon_3);

        ImageLoaderUtil.displayImage(mContext, object.getAvatar(), viewHolder.img,
                getDisplayImageOptions());

        return convertView;
    }

    private void similarHighLight(ViewHolder viewHolder, ContactsObjectV3 object, String similarTxt, Model model) {
        // The shown name is the remark name when it is non-empty, otherwise the name; both strings
        // are passed as match candidates, so a hit in either one is highlighted.
        viewHolder.name
                .setText(Html.fromHtml(changeColorNoSizeBatch(similarTxt, Util.isEmpty(object.getRemarkName()) ? object
                                .getName()
                                : object.getRemarkName(),
                        Arrays.asList(object.getRemarkName(),
                                object.getName()), null)));
        if (model == Model.MODEL_FIREND) {
            // Shop key and phone number are paired by position with the labels "萌店号：" and "手机号：".
            String contentStr = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(object.getShopKey(),
                    object.getPhoneNum()), Arrays.asList("萌店号：", "手机号："));
            // With no usable content string the line is hidden, so no empty text row takes space.
            if (contentStr == null || contentStr.length() <= 0) {
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.content.setText(Html.fromHtml(contentStr));
                viewHolder.content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first pinyin character is returned as its char code; an empty pinyin string would
        // throw here.
        return list.get(position).getPinyin().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // The "*" section always jumps to the top of the list.
        if ("*".toUpperCase().charAt(0) == section) {
            return 0;
        }
        // Linear scan that returns the first row whose pinyin starts with the section character,
        // or -1 when no row does.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getPinyin().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        // Returns the uppercase first letter when it is A–Z, otherwise "[", the character right
        // after "Z" in ASCII, so non-letters sort after Z.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "[";
        }
    }
}
