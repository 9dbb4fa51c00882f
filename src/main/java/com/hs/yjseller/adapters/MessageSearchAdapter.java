/*
 * Renders mixed message search results, choosing one of four row layouts from each
 * SearchMessageObject's type. Type 0 shows a title and type 1 a buyer's avatar and name. Types 2
 * and 3 share the chat layout with avatar, name and last message; only type 2 fills in a time. The
 * view type reported to the list view decides which recycled view comes back, so the holder taken
 * from convertView matches the layout inflated for that type.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.SearchMessageObject;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageSearchAdapter extends CustomBaseAdapter<SearchMessageObject> {

    public MessageSearchAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The list view recycles by this value, so each object's type has to lie in 0..3 to fit
        // getViewTypeCount.
        SearchMessageObject obj = dataList.get(position);
        return obj.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts, one for each of types 0 through 3 handled in getView.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only the child views of the chosen layout are looked up; fields that layout lacks
            // stay null and are not used when binding that type.
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.search_message_adapter_item_title, null);
                    holder.name = (TextView) convertView.findViewById(R.id.search_message_adapter_item_name);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.search_message_adapter_item_buyer, null);
                    holder.header = (CircleImageView) convertView.findViewById(R.id.search_message_adapter_item_img);
                    holder.name = (TextView) convertView.findViewById(R.id.search_message_adapter_item_name);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.search_message_adapter_item_chat, null);
                    holder.header = (CircleImageView) convertView.findViewById(R.id.search_message_adapter_item_img);
                    holder.tip = (TextView) convertView.findViewById(R.id.search_message_adapter_item_tip);
                    holder.name = (TextView) convertView.findViewById(R.id.search_message_adapter_item_name);
                    holder.message = (TextView) convertView.findViewById(R.id.search_message_adapter_item_message);
                    holder.date = (TextView) convertView.findViewById(R.id.search_message_adapter_item_date);
                    break;
                // Same layout as type 2 but a separate view type, so a view inflated for one kind
                // is recycled only among rows of that kind.
                case 3:
                    convertView = inflater.inflate(R.layout.search_message_adapter_item_chat, null);
                    holder.header = (CircleImageView) convertView.findViewById(R.id.search_message_adapter_item_img);
                    holder.tip = (TextView) convertView.findViewById(R.id.search_message_adapter_item_tip);
                    holder.name = (TextView) convertView.findViewById(R.id.search_message_adapter_item_name);
                    holder.message = (TextView) convertView.findViewById(R.id.search_message_adapter_item_message);
                    holder.date = (TextView) convertView.findViewById(R.id.search_message_adapter_item_date);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchMessageObject obj = dataList.get(position);
        switch (type) {
            case 0:
                holder.name.setText(obj.getUser_nickname());
                break;
            case 1:
                ImageLoaderUtil.displayImage(context,obj.getUserHeadImgOrCusServiceImg(),holder.header,
                        getDisplayImageOptions(R.drawable.default_avatar));
                // Only the buyer row parses the nickname as HTML, so markup in it renders here but
                // shows as plain text in the other rows.
                holder.name.setText(Html.fromHtml(obj.getUser_nickname()));
                break;
            case 2:
                ImageLoaderUtil.displayImage(context,obj.getUserHeadImgOrCusServiceImg(),holder.header,
                        getDisplayImageOptions(R.drawable.default_avatar));
                holder.name.setText(obj.getUser_nickname());
                // An empty last message yields an empty string without parsing; a non-empty one
                // may carry HTML markup.
                holder.message.setText(Util.isEmpty(obj.getLastChatMessage()) ? ""
                        : Html.fromHtml(obj.getLastChatMessage()));

                // The stored date is a numeric string parsed to a long and formatted by
                // DateUtil.toHourMinute. Only null and empty are guarded, and a non-numeric value
                // makes Long.parseLong throw NumberFormatException.
                if (obj.getLastMessagedate() != null && !obj.getLastMessagedate().isEmpty()) {
                    holder.date.setText(DateUtil.toHourMinute(Long.parseLong(obj.getLastMessagedate())));
                } else {
                    holder.date.setText("");
                }

                // The tip view is hidden for every chat row.
                holder.tip.setVisibility(View.GONE);
                break;
            case 3:
                ImageLoaderUtil.displayImage(context,obj.getUserHeadImgOrCusServiceImg(),holder.header,
                        getDisplayImageOptions(R.drawable.default_avatar));
                holder.name.setText(obj.getUser_nickname());
                holder.message.setText(Util.isEmpty(obj.getLastChatMessage()) ? ""
                        : Html.fromHtml(obj.getLastChatMessage()));
                // Type 3 rows show no time; the field is cleared so a recycled view keeps none.
                holder.date.setText("");
                holder.tip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView header;
        private TextView name;
        private TextView message;
        private TextView date;
        private TextView tip;
    }
}
