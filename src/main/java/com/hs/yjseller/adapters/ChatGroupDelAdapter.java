/*
 * Lists current chat group members as selectable rows for removal, keyed by imucUid rather than
 * shop id. getView binds each ChatGroupUser from the inherited list, showing a partner or master
 * badge and a selected or unselected icon read from selectedMap. Taps and addSearchObject toggle
 * or add entries, tell the hosting context when it implements OnCheckBoxCLicker, and refresh.
 * getDelUserNameList then sums up the selection as text, and no pinyin headers or section index
 * are used.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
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

import java.util.List;

public class ChatGroupDelAdapter extends ContactsBaseAdapter<ChatGroupUser> {

	public ChatGroupDelAdapter(Context mContext, int pageSize) {
		super(mContext, pageSize);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ItemSelectedClick itemSelectedClick = null;
		// The holder and the click listener both travel with the recycled row under two tags; the
		// listener's tag is keyed by the selection icon's id.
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
		// Reset on every bind so a tap on a reused row acts on its current item.
		itemSelectedClick.setPosition(position);
		ChatGroupUser obj = list.get(position);
		// Headers are always hidden, since initTitleMap leaves titleMap empty.
		holder.title.setVisibility(View.GONE);

		// A user flagged as both partner and master shows only the partner badge.
		if (obj.isPartner()) {
			holder.partnerIcon.setVisibility(View.VISIBLE);
			holder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_partner);
		} else if (obj.isMaster()) {
			holder.partnerIcon.setVisibility(View.VISIBLE);
			holder.partnerIcon.setImageResource(R.drawable.icon_personal_relationship_master);
		} else {
			holder.partnerIcon.setVisibility(View.GONE);
		}

		holder.selecteImg.setVisibility(View.VISIBLE);
		// There is no fixed-member state here, so each row is simply selected or not.
		if (selectedMap.containsKey(obj.getImucUid())) {
			holder.selecteImg.setImageResource(R.drawable.xx_icon_2);// 已经选择的
		} else {
			holder.selecteImg.setImageResource(R.drawable.xx_icon_3);// 默认没有选择
		}

		holder.name.setText(obj.getGroupNameForUI());
		ImageLoaderUtil.displayImage(mContext, obj.getHeadImgUrl(), holder.img, getDisplayImageOptionsNoLoading());

		return convertView;
	}

	@Override
	protected void initTitleMap(List<ChatGroupUser> objectV3s) {
		titleMap.clear();
	}

	@Override
	public void addSearchObject(ChatGroupUser object) {
		if (object != null) {
			// Repeats by imucUid are ignored, so the context hears about each user once.
			if (!selectedMap.containsKey(object.getImucUid())) {
				selectedMap.put(object.getImucUid(), object);
				if (mContext instanceof OnCheckBoxCLicker) {
					if (mContext != null) {
						((OnCheckBoxCLicker) mContext).addItem(object.getImucUid(), object.getHeadImgUrl(), true);
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Joins up to three display names with "、", using the group nickname remark when set and the
	 * nickname otherwise. k reaches 3 after the third name, so three or more selections give
	 * "a、b、c...", while two give "a、b". The trailing separator is dropped before the ellipsis.
	 * With nothing selected, sb is empty and deleteCharAt(-1) throws, so callers need at least one
	 * selection.
	 */
	public String getDelUserNameList() {
		int k = 0;
		StringBuilder sb = new StringBuilder();
		for (ChatGroupUser obj : selectedMap.values()) {
			if (k > 2) {
				break;
			}
			String name = Util.isEmpty(obj.getUserGroupNickRemark()) ? obj.getNickName() : obj.getUserGroupNickRemark();
			sb.append(name).append("、");
			k++;

		}
		sb.deleteCharAt(sb.length() - 1);
		if (k > 2) {
			sb.append("...");
		}
		return sb.toString();
	}

	protected class ItemSelectedClick implements android.view.View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ChatGroupUser object = list.get(position);
			// Every member toggles freely; no entry is locked.
			if (selectedMap.containsKey(object.getImucUid())) {
				selectedMap.remove(object.getImucUid());
				if (mContext instanceof OnCheckBoxCLicker) {
					if (mContext != null) {
						((OnCheckBoxCLicker) mContext).removeItem(object.getImucUid(), true);
					}
				}
			} else {
				selectedMap.put(object.getImucUid(), object);
				if (mContext instanceof OnCheckBoxCLicker) {
					if (mContext != null) {
						((OnCheckBoxCLicker) mContext).addItem(object.getImucUid(), object.getHeadImgUrl(), true);
					}
				}
			}

			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("all")
	@Override
	public int getSectionForPosition(int position) {
		// Constant values: every row is section 0 and no section maps to a position, so this list
		// has no section index.
		return 0;
	}

	@SuppressWarnings("all")
	@Override
	public int getPositionForSection(int sectionIndex) {
		return -1;
	}

	class ViewHolder {
		CircleImageView img;
		TextView name;
		ImageView selecteImg;
		TextView title;
		ImageView partnerIcon;
	}

}
