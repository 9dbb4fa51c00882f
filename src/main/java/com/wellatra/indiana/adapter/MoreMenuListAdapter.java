/*
 * Binds menu entries to rows showing an icon, a name and an optional new-message badge, reusing
 * rows through a ViewHolder kept in the view tag. A caller can set a color resource for the name
 * text through setTxtColorResId; without one, or when that resource cannot be read, the name is
 * drawn in grey15.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MenuInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;

public class MoreMenuListAdapter extends CustomBaseAdapter<MenuInfo> {
    /**
     * Zero, the initial value, means no custom color; only positive ids are tried as color
     * resources.
     */
    private int txtColorResId;

    public MoreMenuListAdapter(Activity context) {
        super(context);
    }

    public void setTxtColorResId(int colorReId) {
        this.txtColorResId = colorReId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_more_menu_list_item, null);
            viewHolder.menuIconImgView = (ImageView) convertView.findViewById(R.id.menuIconImgView);
            viewHolder.menuTxtView = (TextView) convertView.findViewById(R.id.menuTxtView);
            viewHolder.newMsgCountTxtView = (TextView) convertView.findViewById(R.id.newMsgCountTxtView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        MenuInfo menuInfo = dataList.get(position);
        viewHolder.menuIconImgView.setImageResource(menuInfo.getMenuIconResId());
        viewHolder.menuTxtView.setText(menuInfo.getMenuName());
        if (txtColorResId > 0) {
            try {
                // If the id does not resolve to a color, getColor throws, the stack trace is
                // printed and the row falls back to grey15, so the text still gets a defined
                // color.
                viewHolder.menuTxtView.setTextColor(context.getResources().getColor(txtColorResId));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
            }
        } else {
            viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
        }
        // The badge shows the count string as given; hiding it when the count is empty also
        // removes a badge left on a recycled row.
        if (!Util.isEmpty(menuInfo.getCount())) {
            viewHolder.newMsgCountTxtView.setText(menuInfo.getCount());
            viewHolder.newMsgCountTxtView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newMsgCountTxtView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView menuIconImgView;
        TextView menuTxtView;
        TextView newMsgCountTxtView;
    }
}
