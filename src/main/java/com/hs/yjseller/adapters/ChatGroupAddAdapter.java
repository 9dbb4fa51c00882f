/*
 * Lists contacts as selectable rows for adding people to a chat group, keyed by shop id.
 * initTitleMap fills the inherited titleMap with pinyin headers and fixedSelectedMap with existing
 * members. getView reads both maps, plus selectedMap, to draw a header and one of three selection
 * icons. Taps and addSearchObject change selectedMap, tell the hosting context when it implements
 * OnCheckBoxCLicker, and refresh the list. getAddObjectList and getSelectedMapCount read the
 * selection back.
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

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAddAdapter extends ContactsBaseAdapter<ContactsObjectV3> {

	public ChatGroupAddAdapter(Context mContext, int pageSize) {
		super(mContext, pageSize);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ItemSelectedClick itemSelectedClick = null;
		// A recycled row keeps its ViewHolder in the default tag and its click listener in a tag
		// keyed by the selection icon's id, so neither is rebuilt on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			itemSelectedClick = new ItemSelectedClick();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_friend_selecte_item, null);
			holder.img = (CircleImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.adapter_contacts_friend_item_name);
			holder.selecteImg = (ImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_selecte);
			holder.title = (TextView) convertView.findViewById(R.id.adapter_contacts_friend_item_title);
			holder.partnerIcon = (ImageView) convertView.findViewById(R.id.adapter_contacts_friend_item_partner_icon);

			convertView.setOnClickListener(itemSelectedClick);
			convertView.setTag(holder);
			convertView.setTag(holder.selecteImg.getId(), itemSelectedClick);
		} else {
			holder = (ViewHolder) convertView.getTag();
			itemSelectedClick = (ItemSelectedClick) convertView.getTag(holder.selecteImg.getId());
		}
		// The listener belongs to the recycled row, so its position must be reset on every bind,
		// or a tap would act on the row's previous item.
		itemSelectedClick.setPosition(position);
		ContactsObjectV3 obj = list.get(position);
		// titleMap holds only the first contact of each pinyin group (see initTitleMap), so the
		// header appears on that row alone.
		if (titleMap.containsKey(obj.getShopId())) {
			holder.title.setText(titleMap.get(obj.getShopId()));
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		if (obj.isPartner()) {
			holder.partnerIcon.setVisibility(View.VISIBLE);
		} else {
			holder.partnerIcon.setVisibility(View.GONE);
		}

		holder.selecteImg.setVisibility(View.VISIBLE);
		// Existing members take precedence over the user's selection when choosing the icon.
		if (fixedSelectedMap.containsKey(obj.getShopId())) {
			holder.selecteImg.setImageResource(R.drawable.xx_icon_14);// 已经是群成员了
		} else {
			if (selectedMap.containsKey(obj.getShopId())) {
				holder.selecteImg.setImageResource(R.drawable.xx_icon_2);// 已经选择的
			} else {
				holder.selecteImg.setImageResource(R.drawable.xx_icon_3);// 默认没有选择
			}
		}

		holder.name.setText(obj.getGroupNameForUI());
		ImageLoaderUtil.displayImage(mContext, obj.getAvatar(), holder.img, getDisplayImageOptionsNoLoading());

		return convertView;
	}

	@Override
	protected void initTitleMap(List<ContactsObjectV3> objectV3s) {
		// Only titleMap is cleared; fixedSelectedMap keeps entries from earlier calls. For shops
		// s1, s2, s3 in pinyin groups A, A, B, the containsValue check yields {s1: A, s3: B}, so
		// s2 shows no header.
		titleMap.clear();
		for (ContactsObjectV3 shopObjectV3 : objectV3s) {
			if (!titleMap.containsValue(shopObjectV3.getPinyinGroupForUI())) {
				titleMap.put(shopObjectV3.getShopId(), shopObjectV3.getPinyinGroupForUI());
			}
			// A non-empty group id marks the contact as already in the group; the first object
			// seen for a shop id is the one kept.
			if (!Util.isEmpty(shopObjectV3.getGroupId())) {
				if (!fixedSelectedMap.containsKey(shopObjectV3.getShopId())) {
					fixedSelectedMap.put(shopObjectV3.getShopId(), shopObjectV3);
				}
			}

		}
	}

	@Override
	public void addSearchObject(ContactsObjectV3 object) {
		// Null and already-selected contacts are ignored, so a repeated search result neither
		// duplicates the entry nor notifies the context twice.
		if (object != null) {
			if (!selectedMap.containsKey(object.getShopId())) {
				selectedMap.put(object.getShopId(), object);
				if (mContext instanceof OnCheckBoxCLicker) {
					if (mContext != null) {
						((OnCheckBoxCLicker) mContext).addItem(object.getShopId(), object.getAvatar(), true);
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getSelectedMapCount() {
		// Counts only selected contacts whose group id is empty, so existing members that sit in
		// selectedMap don't add to the total.
		int k = 0;
		for (ContactsObjectV3 shopObj : selectedMap.values()) {
			if (Util.isEmpty(shopObj.getGroupId())) {
				k++;
			}
		}
		return k;
	}

	/**
	 * 获取选择的联系人
	 */
	public List<ContactsObjectV3> getAddObjectList() {
		// Builds a fresh list from selectedMap's values, empty when nothing is selected; changing
		// the returned list leaves the selection as it is.
		List<ContactsObjectV3> list = new ArrayList<ContactsObjectV3>();
		if (selectedMap.size() == 0) {
			return list;
		}
		for (ContactsObjectV3 object : selectedMap.values()) {
			list.add(object);
		}
		return list;
	}

	protected class ItemSelectedClick implements android.view.View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ContactsObjectV3 object = list.get(position);
			// 群成员不可切换，除非没有 imucUid
			if (Util.isEmpty(object.getImucUid()) || !fixedSelectedMap.containsKey(object.getShopId())) {
				if (selectedMap.containsKey(object.getShopId())) {
					selectedMap.remove(object.getShopId());
					if (mContext instanceof OnCheckBoxCLicker) {
						if (mContext != null) {
							((OnCheckBoxCLicker) mContext).removeItem(object.getShopId(), true);
						}
					}
				} else {
					selectedMap.put(object.getShopId(), object);
					if (mContext instanceof OnCheckBoxCLicker) {
						if (mContext != null) {
							((OnCheckBoxCLicker) mContext).addItem(object.getShopId(), object.getAvatar(), true);
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	@SuppressWarnings("all")
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first pinyin character, e.g. 66 for "B"; an empty pinyin
		// makes charAt(0) throw.
		return list.get(position).getPinyin().charAt(0);
	}

	@SuppressWarnings("all")
	@Override
	public int getPositionForSection(int sectionIndex) {
		// The section for "*" maps to the top row. Any other section is searched from the first
		// row, and -1 means not found.
		String key = "*".toUpperCase();
		int k_ = key.charAt(0);
		if (k_ != sectionIndex) {
			// Compares char codes, so sectionIndex must be a value like those from
			// getSectionForPosition (66 for 'B'), not a 0-based section number.
			for (int i = 0; i < getCount(); i++) {
				ContactsObjectV3 sortModel = list.get(i);
				char firstChar = sortModel.getPinyin().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		} else {
			return 0;
		}
	}

	private String getAlpha(String str) {
		// Upper-cases the first non-blank character: " bob" gives "B" and "3x" gives "["; a blank
		// string makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "[";
		}
	}

	/**
	 * Caches the row's subviews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CircleImageView img;
		TextView name;
		ImageView selecteImg;
		TextView title;
		ImageView partnerIcon;
	}

}
