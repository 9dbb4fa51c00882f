/*
 * Binds ChatGroupUser items into cells showing a nickname and a round avatar. The avatar is loaded
 * from the user's URL, with the default avatar as the placeholder. Each newly inflated cell has
 * its avatar sized from the screen width.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMemberAdapter extends CustomBaseAdapter<ChatGroupUser> {

	/**
	 * The Activity used for inflating, for the screen width and for dp-to-pixel conversion.
	 */
	private Activity context;
	
	public GroupMemberAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_member_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChatGroupUser cgu = dataList.get(position);
		viewHolder.nameTextView.setText(cgu.getNickName());
		ImageLoaderUtil.displayImage(context, cgu.getHeadImgUrl(), viewHolder.avatarImageView,
				getDisplayImageOptions(R.drawable.default_avatar));
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView avatarImageView;
		TextView nameTextView;
		
		public ViewHolder(View v) {
			avatarImageView = (CircleImageView) v.findViewById(R.id.avatarImageView);
			nameTextView = (TextView) v.findViewById(R.id.nameTxtView);
			// The size is set once per inflated cell, not on every bind.
			calculateImageViewSize(avatarImageView);
		}
		
		// Four square avatars per row, after side margins and the gaps between them
		private void calculateImageViewSize(CircleImageView circleImageView) {
			int totalWidth = Util.getScreenWidth(context);
			int marginSum = Util.dpToPx(context.getResources(), 24) * 2;
			int boxSpace = Util.dpToPx(context.getResources(), 6) * 3;
			totalWidth -= (marginSum + boxSpace);
			// On a 1080 px screen at 3 px per dp, 1080 - 144 - 54 leaves 882, and integer division
			// gives 220 px per side.
			int size = totalWidth / 4;
			// Writes into the existing params object in place, so the view must already have
			// layout params from the inflated layout.
			circleImageView.getLayoutParams().width = size;
			circleImageView.getLayoutParams().height = size;
		}
	}
}
