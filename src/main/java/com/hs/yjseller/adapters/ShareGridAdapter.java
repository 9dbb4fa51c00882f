/*
 * Supplies a grid of share platforms, each cell showing an icon and a label. Both are found by
 * resource name from the platform's name at bind time through getIdentifier, so each platform
 * needs matching drawable and string resources.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    private Context context;
    private List<Platform> list;

    public ShareGridAdapter(Context context, List<Platform> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public Platform getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_gridlist_layout, null);
            viewHoler = new ViewHolder();
            viewHoler.icon = (ImageView) convertView.findViewById(R.id.share_gridlist_itemicon);
            viewHoler.label = (TextView) convertView.findViewById(R.id.share_gridlist_itemlabel);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHolder) convertView.getTag();
        }

        Platform object = list.get(position);

        // Looks up the drawable "logo_" plus the lowercased platform name, so a platform named
        // "Wechat" maps to logo_wechat; getIdentifier returns 0 when no resource matches, and the
        // icon is then left unset.
        int id_drawable = context.getResources().getIdentifier("logo_" + object.getName().toLowerCase(), "drawable", context.getPackageName());
        if (id_drawable > 0) {
            viewHoler.icon.setImageResource(id_drawable);
        }

        // The label's string resource is named by the lowercased platform name itself, with the
        // same 0 check.
        int id_string = context.getResources().getIdentifier(object.getName().toLowerCase(), "string", context.getPackageName());
        if (id_string > 0) {
            viewHoler.label.setText(context.getString(id_string));
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView label;
    }
}
