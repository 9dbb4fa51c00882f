/*
 * Backs a selectable contact list. Taps toggle entries in the shared selectedMap, and the hosting
 * Context is told about each change through OnCheckBoxCLicker. Rows are drawn in a friend or
 * partner layout and get a section title when titleMap names their shop id. A row can also be
 * fixed as selected by its imucUid; it then shows a separate icon and ignores taps. The two
 * refresh methods merge an outside selection map into selectedMap, report each kept, added or
 * removed entry to the Context, then update its right button and redraw.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSelectAdapter extends ContactsBaseAdapter<ContactsObjectV3> {

    @Override
    public void addSearchObject(ContactsObjectV3 object) {
        if (object != null) {
            if (!selectedMap.containsKey(object.getShopId())) {
                selectedMap.put(object.getShopId(), object);
                if (mContext instanceof ContactsBaseAdapter.OnCheckBoxCLicker
                        && mContext != null) {
                    ((ContactsBaseAdapter.OnCheckBoxCLicker) mContext).addItem(object.getShopId(), object.getAvatar(), true);
                }
                notifyDataSetChanged();
            }
        }
    }

    public ContactsSelectAdapter(Context mContext, int pageSize) {
        super(mContext, pageSize);
    }

    public ContactsSelectAdapter(Context mContext, Model modelType, int pageSize) {
        super(mContext, modelType, pageSize);
    }

    /**
     * fixedSelectedMap holds at most one entry after this call. An empty uid leaves the previous
     * fixed entry as it was.
     */
    public void setFixedSelectMap(String imucUid, ContactsObjectV3 object) {
        if (!Util.isEmpty(imucUid)) {
            fixedSelectedMap.clear();
            fixedSelectedMap.put(imucUid, object);
        }
    }

    public void refreshPartnerSelectdMap(Map<String, ContactsObjectV3> map) {
        // Null or empty input returns before updateRightBtn and the redraw run.
        if (map == null || map.size() == 0) {
            return;
        }
        // Only partners are copied into the selection. mContext is cast without a check, so it
        // must implement OnCheckBoxCLicker whenever the map has entries.
        for (ContactsObjectV3 obj : map.values()) {
            if (obj.isPartner()) {
                selectedMap.put(obj.getShopId(), obj);
                ((OnCheckBoxCLicker) mContext).addItem(obj.getShopId(), obj.getAvatar(), false);
            }
        }
        ((OnCheckBoxCLicker) mContext).updateRightBtn();
        notifyDataSetChanged();
    }

    public void refreshSelectdMap(Map<String, ContactsObjectV3> map) {
        // An empty, non-null map is still processed and drops every selected partner.
        if (map == null) {
            return;
        }
        // The result is built in a new map, so selectedMap can be read unchanged in both loops
        // below.
        Map<String, ContactsObjectV3> newSelectMap = new HashMap<String, ContactsObjectV3>();

        //移出不在map中的合伙人，其余保留
        for (ContactsObjectV3 obj : selectedMap.values()) {
            // Membership uses containsValue, which relies on ContactsObjectV3 equality, not on
            // shop id. Non-partners are always kept. Example: selected {A partner, B non-partner},
            // map {C}: A is removed, B kept, C added, giving {B, C}.
            if (!map.containsValue(obj) && obj.isPartner()) {
                ((OnCheckBoxCLicker) mContext).removeItem(obj.getShopId(), false);
            } else {
                newSelectMap.put(obj.getShopId(), obj);
                ((OnCheckBoxCLicker) mContext).addItem(obj.getShopId(), obj.getAvatar(), false);
            }
        }

        //遍历map，被选择的成员放入selectedMap中
        for (ContactsObjectV3 obj : map.values()) {
            // Objects already in the old selection were handled by the first loop; only new ones
            // are added here.
            if (!selectedMap.containsValue(obj)) {
                newSelectMap.put(obj.getShopId(), obj);
                ((OnCheckBoxCLicker) mContext).addItem(obj.getShopId(), obj.getAvatar(), false);
            }
        }

        // Replaces selectedMap with the merged map, so any outside holder of the old map object no
        // longer sees later changes.
        selectedMap = newSelectMap;
        ((OnCheckBoxCLicker) mContext).updateRightBtn();
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircleImageView img;// 头像
        TextView name;// 名字
        TextView title;// 索引
        TextView contribution_numb;// 贡献值
        TextView partner_numb;// 团队值
        ImageView selecteImg;//选择图片
        ImageView partnerIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // One click listener belongs to each row view and is reused with it, so only its position
        // needs to change on rebinding.
        ItemSelectedClick syn = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            syn = new ItemSelectedClick();
            switch (modelType) {
                case MODEL_FIREND:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.adapter_contacts_friend_selecte_item, null);
                    viewHolder.img = (CircleImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_img);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.adapter_contacts_friend_item_name);
                    viewHolder.selecteImg = (ImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_selecte);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.adapter_contacts_friend_item_title);
                    viewHolder.partnerIcon = (ImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_partner_icon);
                    convertView.setOnClickListener(syn);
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
                    convertView.setOnClickListener(syn);
                    break;
            }
            convertView.setTag(viewHolder);
            // The listener is stored under the selection image's view id, so both layouts must
            // contain that view for this tag key to exist.
            convertView.setTag(viewHolder.selecteImg.getId(), syn);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            syn = (ItemSelectedClick) convertView.getTag(viewHolder.selecteImg.getId());
        }

        ContactsObjectV3 object = list.get(position);

        switch (modelType) {
            case MODEL_FIREND:
                if (object.isPartner()) {
                    viewHolder.partnerIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.partnerIcon.setVisibility(View.GONE);
                }
                break;
            case MODEL_PARTNER:
                viewHolder.contribution_numb.setText("贡献值：" + object.getShopContribution() + "元");
                viewHolder.partner_numb.setText("团队值：" + object.getPartnerNum() + "人");
                break;
        }

        // Rebinding the position makes a recycled row's tap toggle the contact it now shows, not
        // the one it showed before.
        syn.setPosition(position);

        // titleMap marks only the first contact of each group, so the group title appears above
        // that row alone.
        if (titleMap.containsKey(object.getShopId())) {
            viewHolder.title.setText(titleMap.get(object.getShopId()));
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        viewHolder.selecteImg.setVisibility(View.VISIBLE);
        // Precedence: fixed by imucUid, then selected by shop id, then unselected.
        if (fixedSelectedMap.containsKey(object.getImucUid())) {
            viewHolder.selecteImg.setImageResource(R.drawable.xx_icon_14);
        } else if (selectedMap.containsKey(object.getShopId())) {
            viewHolder.selecteImg.setImageResource(R.drawable.xx_icon_2);
        } else {
            viewHolder.selecteImg.setImageResource(R.drawable.xx_icon_3);
        }

        viewHolder.name.setText(object.getNameForUI());

        ImageLoaderUtil.displayImage(mContext, object.getAvatar(), viewHolder.img,
                getDisplayImageOptionsNoLoading());

        return convertView;
    }

    @Override
    protected void initTitleMap(List<ContactsObjectV3> dataList) {
        titleMap.clear();
        for (ContactsObjectV3 object : dataList) {
            if (!titleMap.containsValue(object.getPinyinGroupForUI())) {
                titleMap.put(object.getShopId(), object.getPinyinGroupForUI());
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first pinyin character as its char code; the pinyin must not be empty.
        return list.get(position).getPinyin().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // "*" always maps to the first row; other sections map to the first matching row, or -1
        // when none matches.
        if ("*".toUpperCase().charAt(0) == section) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getPinyin().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        // Non-letter first characters map to "[", which follows "Z" in ASCII.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "[";
        }
    }

    /**
     * Toggles the selection of the row at the stored position and reports it to the Context.
     */
    protected class ItemSelectedClick implements View.OnClickListener {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ContactsObjectV3 object = list.get(position);
            // A contact fixed by a non-empty imucUid cannot be deselected or reselected.
            if (!Util.isEmpty(object.getImucUid()) && fixedSelectedMap.containsKey(object.getImucUid())) {
                return;
            }
            if (selectedMap.containsKey(object.getShopId())) {
                selectedMap.remove(object.getShopId());
                if (mContext instanceof OnCheckBoxCLicker) {
                    if (mContext != null)
                        ((OnCheckBoxCLicker) mContext).removeItem(object.getShopId(), true);
                }
            } else {
                selectedMap.put(object.getShopId(), object);
                if (mContext instanceof OnCheckBoxCLicker) {
                    if (mContext != null)
                        ((OnCheckBoxCLicker) mContext).addItem(object.getShopId(), object.getAvatar(), true);
                }
            }
            // Redraws so the selection icon matches selectedMap.
            notifyDataSetChanged();
        }
    }
}
