/*
 * Binds ChatGroupUser items into rows with an avatar and a display name. The avatar comes from a
 * bundled drawable when the user carries a positive resource id, and from the head image URL
 * otherwise. The name uses the contact remark first, then the group nickname remark, then the
 * plain nickname.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMemberListAdapter extends CustomBaseAdapter<ChatGroupUser> {
    public GroupMemberListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its tag is this adapter's ViewHolder. Otherwise a
        // fresh row is inflated, so a view from another layout is never cast to this holder.
        if (convertView == null
                || convertView.getTag() == null
                || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_group_member_list_item, null);

            viewHolder.userHeaderImageView = (CircleImageView) convertView.findViewById(R.id.userHeaderImageView);
            viewHolder.userNickNameTxtView = (TextView) convertView.findViewById(R.id.userNickNameTxtView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChatGroupUser chatGroupUser = dataList.get(position);

        // Zero or a negative value means the user has no bundled image.
        if (chatGroupUser.getImgResId() > 0) {
            try {
                Drawable drawable =  context.getResources().getDrawable(chatGroupUser.getImgResId());
                viewHolder.userHeaderImageView.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.userHeaderImageView.setImageResource(R.drawable.default_avatar);
            }
        }else {
            ImageLoaderUtil.displayImage(context, chatGroupUser.getHeadImgUrl(), viewHolder.userHeaderImageView, getDisplayImageOptions(R.drawable.default_avatar));
        }
        // When both remarks are empty, the nickname is shown. When only the contact remark is
        // empty, a non-empty group remark is shown instead of the nickname.
        if (!Util.isEmpty(chatGroupUser.getContactRemarkName())) {
            viewHolder.userNickNameTxtView.setText(chatGroupUser.getContactRemarkName());
        } else {
            viewHolder.userNickNameTxtView.setText(Util.isEmpty(chatGroupUser.getUserGroupNickRemark()) ? chatGroupUser.getNickName() : chatGroupUser.getUserGroupNickRemark());
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView userHeaderImageView;
        TextView userNickNameTxtView;
    }
}
