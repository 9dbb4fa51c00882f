/*
 * Binds ChatGroupUser items into member rows with an avatar, a display name and an identity label.
 * The label appears only on the row whose user IM id equals the one set through setOwnerImucId. On
 * that row the name's maximum width is limited so the name leaves room for the label. The width is
 * computed once from the parent's measured width and the avatar and label sizes, then cached and
 * reused for later rows.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupUserListAdapter extends CustomBaseAdapter<ChatGroupUser> {

    /**
     * Cached maximum name width in pixels, where 0 means it has not been computed yet. Once a
     * non-zero value is stored, it is reused for every later owner row, even if the parent's width
     * changes.
     */
    private int nickNameWidth;
    /**
     * Compared with each user's IM id. While it is null, no row shows the identity label.
     */
    private String ownerImucId;

    public GroupUserListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_group_user_list_item, null);

            viewHolder.userHeaderImageView = (CircleImageView) convertView.findViewById(R.id.userHeaderImageView);
            viewHolder.userNickNameTxtView = (TextView) convertView.findViewById(R.id.userNickNameTxtView);
            viewHolder.userIdentityTxtView = (TextView) convertView.findViewById(R.id.userIdentityTxtView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChatGroupUser chatGroupUser = dataList.get(position);

        // A positive resource id selects a bundled drawable. If loading it fails, the default
        // avatar is used instead.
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
        // The name comes from the contact remark, else the group nickname remark, else the
        // nickname.
        if (!Util.isEmpty(chatGroupUser.getContactRemarkName())) {
            viewHolder.userNickNameTxtView.setText(chatGroupUser.getContactRemarkName());
        } else {
            viewHolder.userNickNameTxtView.setText(Util.isEmpty(chatGroupUser.getUserGroupNickRemark()) ? chatGroupUser.getNickName() : chatGroupUser.getUserGroupNickRemark());
        }
        // Both branches set the label's visibility, so a recycled row never keeps the previous
        // user's label.
        if (chatGroupUser.getImucUid() != null && chatGroupUser.getImucUid().equals(ownerImucId)) {
            viewHolder.userIdentityTxtView.setVisibility(View.VISIBLE);
            // parent.getMeasuredWidth() is the list's width from its last measure pass. If that
            // width is still 0, the computed result is negative and the 250 dp fallback is
            // returned.
            viewHolder.userNickNameTxtView.setMaxWidth(calNickNameTxtMaxWidth(parent.getMeasuredWidth(), viewHolder));
        } else {
            viewHolder.userIdentityTxtView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Subtracts from sumWidth the avatar's layout width and side margins, the label's measured
     * width and side margins, and a 5 dp gap. For example, sumWidth 1080, an avatar of 120 with
     * margins 15 and 15, a label measured at 90 with margins 10 and 0, and 5 dp as 15 px give 1080
     * - 150 - 100 - 15 = 815.
     */
    private int calNickNameTxtMaxWidth(int sumWidth, ViewHolder viewHolder) {
        if (nickNameWidth == 0) {
            int userHeaderImageViewWidth = 0;
            // The avatar's space counts only when its params are RelativeLayout params; any other
            // params leave it at 0.
            if (viewHolder.userHeaderImageView.getLayoutParams() != null && viewHolder.userHeaderImageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams userHeaderImageViewParams = (RelativeLayout.LayoutParams) viewHolder.userHeaderImageView.getLayoutParams();
                userHeaderImageViewWidth = userHeaderImageViewParams.width + userHeaderImageViewParams.leftMargin + userHeaderImageViewParams.rightMargin;
            }
            int userIdentityTxtViewWidth = 0;
            //do measure
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED specs gives the label's natural width, which is known
            // even before the row has been laid out.
            viewHolder.userIdentityTxtView.measure(widthMeasureSpec, heightMeasureSpec);
            if (viewHolder.userIdentityTxtView.getLayoutParams() != null && viewHolder.userIdentityTxtView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams userIdentityTxtViewParams = (RelativeLayout.LayoutParams) viewHolder.userIdentityTxtView.getLayoutParams();
                userIdentityTxtViewWidth = viewHolder.userIdentityTxtView.getMeasuredWidth() + userIdentityTxtViewParams.leftMargin + userIdentityTxtViewParams.rightMargin;
            }
            int leftMargin = DensityUtil.dp2px(context, 5);
            nickNameWidth = sumWidth - userHeaderImageViewWidth - userIdentityTxtViewWidth - leftMargin;
        }
        // A result of zero or less falls back to 250 dp, so the name never gets a zero or negative
        // maximum width.
        return nickNameWidth <= 0 ? DensityUtil.dp2px(context, 250) : nickNameWidth;
    }

    public void setOwnerImucId(String ownerImucId) {
        this.ownerImucId = ownerImucId;
    }

    class ViewHolder {
        CircleImageView userHeaderImageView;
        TextView userNickNameTxtView;
        TextView userIdentityTxtView;
    }
}
