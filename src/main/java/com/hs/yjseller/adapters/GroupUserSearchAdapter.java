/*
 * Binds search results over chat group members to list rows, each showing an avatar and one member
 * field with the query highlighted in red. A caller passes the query and results to refresh, which
 * replaces the backing list and redraws. getView reads each result's type to pick the field and
 * whether to reveal the labelled number row. changeColorNoSize builds the font-tagged HTML that
 * getView passes through Html.fromHtml, using the query stored by the latest refresh.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.SearchUserObject;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupUserSearchAdapter extends CustomBaseAdapter<SearchUserObject> {
    /**
     * Query text from the last refresh. It must be non-null once any row with a non-empty matched
     * field is drawn, or changeColorNoSize throws.
     */
    private String similarTxt;

    public GroupUserSearchAdapter(Activity context) {
        super(context);
    }

    /**
     * Stores the query before notifying so that rows bound afterwards highlight the new text. A
     * null list leaves the adapter empty rather than failing.
     */
    public void refresh(String similarTxt, List<SearchUserObject> newList) {
        this.similarTxt = similarTxt;
        dataList.clear();
        if (newList != null) {
            dataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircleImageView userHeaderImageView;
        TextView userNickNameTxtView;
        LinearLayout linearLayout;
        TextView txtName;
        TextView txtNum;
    }


    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // Inflates the row and finds its five child views only for a new row. Recycled rows reuse
        // the holder stored in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_group_user_search_item, null);
            viewHolder.userHeaderImageView = (CircleImageView) view.findViewById(R.id.group_user_search_userHeaderImageView);
            viewHolder.userNickNameTxtView = (TextView) view.findViewById(R.id.group_user_search_userNickNameTxtView);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.group_user_search_layout);
            viewHolder.txtName = (TextView) view.findViewById(R.id.group_user_search_txt_name);
            viewHolder.txtNum = (TextView) view.findViewById(R.id.group_user_search_txt_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SearchUserObject object = dataList.get(position);
        ChatGroupUser chatGroupUser = object.getChatGroupUser();
        // A positive resource id means a bundled avatar, and the default avatar replaces it if the
        // lookup throws. Ids of zero or less load the remote head image URL with options built
        // around the default avatar.
        if (chatGroupUser.getImgResId() > 0) {
            try {
                Drawable drawable = context.getResources().getDrawable(chatGroupUser.getImgResId());
                viewHolder.userHeaderImageView.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.userHeaderImageView.setImageResource(R.drawable.default_avatar);
            }
        } else {
            ImageLoaderUtil.displayImage(context, chatGroupUser.getHeadImgUrl(), viewHolder.userHeaderImageView, getDisplayImageOptions(R.drawable.default_avatar));
        }
        // The result type picks the shown field. Types 0 and 1 highlight the contact remark name
        // or the nickname and hide the number row. Types 2 and 3 show the best available name
        // unhighlighted and put the highlighted shop id or phone number in the labelled row.
        switch (object.getType()) {
            case 0:
                viewHolder.userNickNameTxtView.setText(Html.fromHtml(Util.isEmpty(chatGroupUser.getContactRemarkName()) ? "" : changeColorNoSize(chatGroupUser.getContactRemarkName(), similarTxt)));
                viewHolder.linearLayout.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.userNickNameTxtView.setText(Html.fromHtml(Util.isEmpty(chatGroupUser.getNickName()) ? "" : changeColorNoSize(chatGroupUser.getNickName(), similarTxt)));
                viewHolder.linearLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Name priority is contact remark name, then group nickname remark, then plain
                // nickname.
                if (!Util.isEmpty(chatGroupUser.getContactRemarkName())) {
                    viewHolder.userNickNameTxtView.setText(chatGroupUser.getContactRemarkName());
                } else {
                    viewHolder.userNickNameTxtView.setText(Util.isEmpty(chatGroupUser.getUserGroupNickRemark()) ? chatGroupUser.getNickName() : chatGroupUser.getUserGroupNickRemark());
                }
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.txtName.setText("萌店号：");
                viewHolder.txtNum.setText(Html.fromHtml(Util.isEmpty(chatGroupUser.getShopId()) ? "" : changeColorNoSize(chatGroupUser.getShopId(), similarTxt)));
                break;
            case 3:
                if (!Util.isEmpty(chatGroupUser.getContactRemarkName())) {
                    viewHolder.userNickNameTxtView.setText(chatGroupUser.getContactRemarkName());
                } else {
                    viewHolder.userNickNameTxtView.setText(Util.isEmpty(chatGroupUser.getUserGroupNickRemark()) ? chatGroupUser.getNickName() : chatGroupUser.getUserGroupNickRemark());
                }
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
                viewHolder.txtName.setText("手机号：");
                viewHolder.txtNum.setText(Html.fromHtml(Util.isEmpty(chatGroupUser.getPhoneNo()) ? "" : changeColorNoSize(chatGroupUser.getPhoneNo(), similarTxt)));
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Wraps each case-insensitive occurrence of replacement in target in a red font tag, keeping
     * the original letters' case. Matching runs on lowercased copies, while text is cut from the
     * original at the same indices. For example, target AbcAB with replacement ab matches at 0 and
     * 3, giving a tag around Ab, then c, then a tag around AB. Null arguments throw
     * NullPointerException.
     */
    public String changeColorNoSize(CharSequence target, CharSequence replacement) {
        if (target == null) {
            throw new NullPointerException("target == null");
        }
        if (replacement == null) {
            throw new NullPointerException("replacement == null");
        }
        int rLenght = replacement.length();
        StringBuffer result = new StringBuffer();
        String targetString = target.toString().toLowerCase();
        String replacementString = replacement.toString().toLowerCase();
        int matchStart = 0;
        while (true) {
            int matchEnd = targetString.indexOf(replacementString, matchStart);
            if (matchEnd == -1) {
                break;
            }
            // Copies the unmatched stretch before this match. It is skipped when the match starts
            // exactly where the last one ended.
            if (matchEnd > matchStart) {
                result.append(target.toString().substring(matchStart, matchEnd));
            }
            result.append("<font color='#F95538'>");
            result.append(target.toString().substring(matchEnd, matchEnd + rLenght));
            result.append("</font>");
            matchStart = matchEnd + rLenght;
        }
        // Appends the tail after the last match, or the whole target when nothing matched.
        if (matchStart < target.length()) {
            result.append(target.subSequence(matchStart, target.length()));
        }
        return result.toString();
    }
}
