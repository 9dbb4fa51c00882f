/*
 * Binds ChatGroup items into list rows that show the group name, the member count and a composite
 * icon. Recycled rows are reused through a ViewHolder stored as the view tag.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.view.GroupIconView;

public class GroupListAdapter extends CustomBaseAdapter<ChatGroup> {

    /**
     * The Activity used to inflate rows.
     */
    private Activity context;

    public GroupListAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChatGroup chatGroup = dataList.get(position);
        viewHolder.groupNameTxtView.setText(chatGroup.getGroupName());
        // The count is wrapped in full-width parentheses with a fixed suffix, so 12 members gives
        // （12人）.
        viewHolder.groupNumTxtView.setText("（" + chatGroup.getAffiliationsCountInt() + "人）");
        // A null array, or an array with exactly one entry, falls back to the single default group
        // drawable. Any other length, including an empty array, is passed through unchanged.
        if (chatGroup.getIconImgs() == null || chatGroup.getIconImgs().length == 1) {
            viewHolder.groupIconView.setData(new int[]{R.drawable.default_group_chat_icon});
        } else {
            viewHolder.groupIconView.setData(chatGroup.getIconImgs());
        }
        return convertView;
    }

    /**
     * Looks up the three row views once, when the row is inflated.
     */
    class ViewHolder {
        GroupIconView groupIconView;
        TextView groupNameTxtView;
        TextView groupNumTxtView;

        public ViewHolder(View v) {
            groupIconView = (GroupIconView) v.findViewById(R.id.groupIconView);
            groupNameTxtView = (TextView) v.findViewById(R.id.groupNameTxtView);
            groupNumTxtView = (TextView) v.findViewById(R.id.groupNumTxtView);
        }
    }
}
