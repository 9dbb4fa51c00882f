/*
 * Lists contact search results for selection, each row with an avatar, a relationship badge, a
 * highlighted name, an optional highlighted contact line and a check mark. refresh installs the
 * query, the results and the selection map, and getView reads all three. Highlighting is delegated
 * to changeColorNoSizeBatch from ContactsBaseAdapter. Section lookups are fixed, so the flat
 * result list has no alphabetical index.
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
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupUserSearchLocalAdapter extends ContactsBaseAdapter<ChatGroupUser> {
    private String similarTxt;

    public GroupUserSearchLocalAdapter(Context mContext, ContactsBaseAdapter.Model modelType) {
        super(mContext, modelType);
    }

    /**
     * newList must be non-null because it is added without a check. The selection map is kept by
     * reference, so the caller's later changes to it show on the next redraw.
     */
    @Override
    public void refresh(String similarTxt, List<ChatGroupUser> newList, Map<String, ChatGroupUser> map) {
        this.similarTxt = similarTxt;
        list.clear();
        selectedMap = map;
        list.addAll(newList);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircleImageView img;
        TextView name;
        TextView content;
        ImageView selecteImg;
        TextView title;
        ImageView partnerIcon;
    }

    /**
     * Every position reports section 0 and every section reports no position, so section jumping
     * has no target here.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_search_selecte_item, null);
            viewHolder.img = (CircleImageView) view.findViewById(R.id.adapter_contacts_search_selecte_img);
            viewHolder.name = (TextView) view.findViewById(R.id.adapter_contacts_search_selecte_name);
            viewHolder.content = (TextView) view.findViewById(R.id.adapter_contacts_search_selecte_content);
            viewHolder.selecteImg = (ImageView) view.findViewById(R.id.adapter_contacts_search_selecte_check);
            viewHolder.title = (TextView) view.findViewById(R.id.adapter_contacts_search_selecte_title);
            viewHolder.partnerIcon = (ImageView) view.findViewById(R.id.adapter_contacts_search_selecte_partner_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ChatGroupUser object = list.get(position);
        // Partner wins over master when both flags are set. The else branch hides the badge so
        // that recycled rows do not keep an old one.
        if (object.isPartner()) {
            viewHolder.partnerIcon.setVisibility(View.VISIBLE);
            viewHolder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_partner);
        } else if (object.isMaster()) {
            viewHolder.partnerIcon.setVisibility(View.VISIBLE);
            viewHolder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_master);
        } else {
            viewHolder.partnerIcon.setVisibility(View.GONE);
        }

        similarHighLight(viewHolder, object, similarTxt);

        viewHolder.selecteImg.setVisibility(View.VISIBLE);
        // A row counts as selected when the selection map holds a non-null entry under its shop
        // id.
        viewHolder.selecteImg.setImageResource(selectedMap.get(object.getShopId()) != null ? R.drawable.xx_icon_2 : R.drawable.xx_icon_3);
        ImageLoaderUtil.displayImage(mContext, object.getHeadImgUrl(), viewHolder.img, getDisplayImageOptions());

        return view;
    }

    /**
     * The name uses the contact remark name when present, otherwise the nickname, with both
     * offered as highlight candidates. The contact line draws on the shop number and phone number
     * with their labels, and is hidden when the builder returns null or an empty string.
     */
    private void similarHighLight(ViewHolder holder, ChatGroupUser object, String similarTxt) {

        //设置昵称
        holder.name.setText(Html.fromHtml(changeColorNoSizeBatch(similarTxt, Util.isEmpty(object.getContactRemarkName()) ? object.getNickName() : object.getContactRemarkName(), Arrays.asList(object.getContactRemarkName(), object.getNickName()), null)));

        //设置联系方式
        String result = changeColorNoSizeBatch(similarTxt, null, Arrays.asList(object.getMdNo(), object.getPhoneNo()), Arrays.asList("萌店号：", "手机号："));
        if (result != null && result.length() > 0) {
            holder.content.setText(Html.fromHtml(result));
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetData() {
        titleMap.clear();
        list.clear();
    }
}
