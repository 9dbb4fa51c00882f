/*
 * Binds ContactsObjectV3 entries from the base adapter's list into rows showing avatar, name, a
 * partner badge and, for the first contact of each pinyin group, a group header. initTitleMap
 * records which shop ids carry a header, and getView shows the header only on those rows. The
 * section methods map rows to the first character of each entry's pinyin.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactsAdapter_3_0 extends
		ContactsBaseAdapter<ContactsObjectV3> {

	public ContactsAdapter_3_0(Context mContext, int pageSize) {
		super(mContext, pageSize);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_contacts_friend_selecte_item, null);
			vh.img = (CircleImageView) view
					.findViewById(R.id.adapter_contacts_friend_item_img);
			vh.name = (TextView) view
					.findViewById(R.id.adapter_contacts_friend_item_name);
			vh.selecteImg = (ImageView) view
					.findViewById(R.id.adapter_contacts_friend_item_selecte);
			vh.title = (TextView) view
					.findViewById(R.id.adapter_contacts_friend_item_title);
			vh.partnerIcon = (ImageView) view
					.findViewById(R.id.adapter_contacts_friend_item_partner_icon);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		ContactsObjectV3 obj = list.get(position);
		if(obj.isPartner()){
			vh.partnerIcon.setVisibility(View.VISIBLE);
		}else{
			vh.partnerIcon.setVisibility(View.GONE);
		}
	    // Rows whose shop id was recorded by initTitleMap show their group header, and every other
	    // row hides it explicitly because a recycled view keeps its earlier visibility.
	    if (titleMap.containsKey(obj.getShopId())) {
			vh.title.setText(titleMap.get(obj.getShopId()));
			vh.title.setVisibility(View.VISIBLE);
			vh.title.setTextColor(mContext.getResources().getColor(R.color.black));
			vh.title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			vh.title.setVisibility(View.GONE);
		}
		// The selection mark is hidden on every row in this list.
		vh.selecteImg.setVisibility(View.GONE);
		vh.name.setText(obj.getNameForUI());
		/**
		 * 设置头像
		 */
		ImageLoaderUtil.displayImage(mContext, obj.getAvatar(), vh.img,
				getDisplayImageOptions());
		return view;
	}

	static class ViewHolder {
		CircleImageView img;
		TextView name;
		ImageView selecteImg;
		TextView title;
		ImageView partnerIcon;
	}

	@Override
	protected void initTitleMap(List<ContactsObjectV3> mList) {
		// Rebuilt from scratch in list order, so only the first contact of each group gets a
		// header: contacts A1, A2, B1 in groups A, A, B give headers on A1 and B1. Each
		// containsValue check scans every header recorded so far.
		titleMap.clear();
		for (ContactsObjectV3 contactsObjectV3 : mList) {
			if (!titleMap.containsValue(contactsObjectV3.getPinyinGroupForUI())) {
				titleMap.put(contactsObjectV3.getShopId(),
						contactsObjectV3.getPinyinGroupForUI());
			}
		}
	}
	@Override
	public int getSectionForPosition(int position) {
		// Character code of the first pinyin character, taken without any case change.
		return list.get(position).getPinyin().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// '*' maps to row 0; otherwise the first row whose pinyin starts with exactly that
		// character is returned, or -1 if none does.
		if ("*".toUpperCase().charAt(0) == section) {
			return 0;
		} else {

			for (int i = 0; i < getCount(); i++) {
				char firstChar = list.get(i).getPinyin().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Non-letters map to "[", the character right after 'Z', so they order after A to Z in a
	 * character sort. Empty or blank input makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "[";
		}
	}
}
