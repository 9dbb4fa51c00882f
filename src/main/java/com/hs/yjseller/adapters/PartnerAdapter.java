/*
 * Renders partner contacts with name, contribution, team size and avatar, and shows a letter
 * header above the first entry of each pinyin group. initTitleMap rebuilds titleMap from a list,
 * and getView then shows the header only for shop ids found in that map. getSectionForPosition and
 * getPositionForSection both key sections on the first character of each item's pinyin, which is
 * what a fast-scroll index uses.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.utils.ImageLoaderUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PartnerAdapter extends ContactsBaseAdapter<ContactsObjectV3> {


    public PartnerAdapter(Context mContext, int pageSize) {
        super(mContext, pageSize);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_partner_main_layout_item, null);
            viewHolder.img = (CircleImageView) view.findViewById(R.id.partner_adapter_item_img);
            viewHolder.name = (TextView) view.findViewById(R.id.partner_adapter_item_name);
            viewHolder.title = (TextView) view.findViewById(R.id.partner_adapter_item_title);
            viewHolder.contribution_numb = (TextView) view.findViewById(R.id.partner_adapter_item_contribution_numb);
            viewHolder.partner_numb = (TextView) view.findViewById(R.id.partner_adapter_item_partner_numb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions map directly to list indexes, with no reversal.
        ContactsObjectV3 object = list.get(position);

        viewHolder.name.setText(object.getNameForUI());
        viewHolder.contribution_numb.setText("贡献值：" + object.getShopContribution() + "元");
        viewHolder.partner_numb.setText("团队值：" + object.getPartnerNum() + "人");


        // Only the first item of each group has an entry in titleMap. Other rows hide the header
        // so that a recycled row does not keep a stale letter.
        if (titleMap.containsKey(object.getShopId())) {
            viewHolder.title.setText(titleMap.get(object.getShopId()));
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        ImageLoaderUtil.displayImage(mContext, object.getAvatar(), viewHolder.img, getDisplayImageOptions());
        return view;
    }

    @Override
    protected void initTitleMap(List<ContactsObjectV3> list) {
        // The map is cleared first, so it reflects only the list passed in.
        titleMap.clear();
        // Items are walked in order and a group is added only when its value is not already
        // present. For items A1, A2 and B1 the map becomes A1→"A" and B1→"B".
        for (ContactsObjectV3 contactsObjectV3 : list) {
            if (!titleMap.containsValue(contactsObjectV3.getPinyinGroupForUI())) {
                titleMap.put(contactsObjectV3.getShopId(), contactsObjectV3.getPinyinGroupForUI());
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first pinyin character, so each item's pinyin
        // must be non-empty.
        return list.get(position).getPinyin().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // The "*" section always maps to the first row.
        if ("*".toUpperCase().charAt(0) == section) {
            return 0;
        }

        // The search starts at the first item. It returns -1 when no item starts with the section
        // character.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getPinyin().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]"))
            return sortStr;
        else
            return "[";
    }


    class ViewHolder {
        CircleImageView img;
        TextView name;
        TextView title;
        TextView contribution_numb;
        TextView partner_numb;
    }

}
