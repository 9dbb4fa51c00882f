/*
 * Binds a list of AddressInfo records to address rows, reusing each row's views through a
 * ViewHolder kept in the row's tag. The hasSelectedView flag switches between two modes. With it,
 * every row shows a marker slot and only the row at selectedPosition gets the check icon. Without
 * it, the slot is hidden, the default address is drawn with an orange background and white text,
 * and other rows get a white background with black text. Each row masks the ID number and joins
 * the address parts into one line, and the setters only assign fields.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {


    private Context context;
    /**
     * Replaced by reference in setData; a null list makes getCount return 0.
     */
    private List<AddressInfo> data = new ArrayList<AddressInfo>();
    /**
     * -1 matches no row, so no check icon is shown until a real position is set.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * Picks the row mode in getView; false by default, which gives the highlighted-default-address
     * style.
     */
    private boolean hasSelectedView;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHasSelectedView(boolean hasSelectedView) {
        this.hasSelectedView = hasSelectedView;
    }

    public List<AddressInfo> getData() {
        return data;
    }

    public void setData(List<AddressInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.adapter_address_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        AddressInfo info = data.get(position);
        if (hasSelectedView) {
            holder.iv_selected.setVisibility(View.VISIBLE);
            if (selectedPosition == position) {
                holder.iv_selected.setImageResource(R.drawable.sz_icon_1);
            } else {
                // Clears the icon because a recycled row may still show the check it had at
                // another position.
                holder.iv_selected.setImageBitmap(null);
            }
        } else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        if (info.isDefault()) {
            // Colours are only set outside selection mode, so in selection mode a row keeps
            // whatever colours the inflated or recycled view already has.
            if (!hasSelectedView) {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.common_orange));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_phoneNum.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.white));
                holder.defaultAddressTxt.setTextColor(context.getResources().getColor(R.color.white));
                holder.idTxt.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.defaultAddressTxt.setVisibility(View.VISIBLE);

        } else {
            // Both branches set every colour, so a recycled row that was highlighted as default is
            // reset here.
            if (!hasSelectedView) {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_phoneNum.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.black));
                holder.idTxt.setTextColor(context.getResources().getColor(R.color.black));
                holder.defaultAddressTxt.setTextColor(context.getResources().getColor(R.color.common_orange));
            }
            holder.defaultAddressTxt.setVisibility(View.GONE);
        }

        String id = info.getId_num();
        // Rows without an ID number hide the ID line entirely.
        if (TextUtils.isEmpty(id)) {
            holder.idTxt.setVisibility(View.GONE);
        } else {
            holder.idTxt.setVisibility(View.VISIBLE);
            holder.idTxt.setText("身份证号: " + splitIdStr(info.getId_num()));
            info.setId_num(info.getId_num());
        }
        holder.tv_name.setText(info.getReceiver());
        holder.tv_phoneNum.setText(info.getMobile());
        holder.tv_address.setText(jointAddress(info));
        return convertView;
    }

    /**
     * Keeps the first and last four characters and puts one '*' for each character between them,
     * so an 18-character ID becomes 4 characters, 10 stars and 4 characters. The ID needs at least
     * 4 characters or substring throws.
     */
    private String splitIdStr(String id) {
        String flag = "";
        for (int i = 0; i < id.length() - 8; i++) {
            flag = flag + "*";
        }
        return id.substring(0, 4) + flag + id.substring(id.length() - 4, id.length());
    }

    /**
     * Concatenates province, city, zone and street address in that order with no separators,
     * skipping parts that TextUtils.isEmpty reports as empty; if all are empty the result is an
     * empty string.
     */
    private String jointAddress(AddressInfo info) {
        String address = "";

        if (!TextUtils.isEmpty(info.getProvince_name())) {
            address += info.getProvince_name();
        }
        if (!TextUtils.isEmpty(info.getCity_name())) {
            address += info.getCity_name();
        }

        if (!TextUtils.isEmpty(info.getZone_name())) {
            address += info.getZone_name();
        }
        if (!TextUtils.isEmpty(info.getAddress())) {
            address += info.getAddress();
        }
        return address;
    }


    /**
     * Looks up the row's child views once per inflated row so later binds skip findViewById.
     */
    class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView iv_selected;
        TextView tv_name;
        TextView tv_phoneNum;
        TextView tv_address;
        TextView idTxt;

        TextView defaultAddressTxt;

        public ViewHolder(View view) {
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            iv_selected = (ImageView) view.findViewById(R.id.selectedImgView);
            tv_name = (TextView) view.findViewById(R.id.address_name_txt);
            tv_phoneNum = (TextView) view.findViewById(R.id.address_phoneNum);
            tv_address = (TextView) view.findViewById(R.id.address_txt);
            defaultAddressTxt = (TextView) view.findViewById(R.id.default_address_txt);
            idTxt = (TextView) view.findViewById(R.id.idTxt);
        }
    }
}
