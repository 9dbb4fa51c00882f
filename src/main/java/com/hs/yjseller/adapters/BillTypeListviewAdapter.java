/*
 * Binds bill type entries to rows with a title, an icon loaded from its URL when one is given, and
 * an arrow shown on a single chosen row. setArrowItemPosition picks that row; it defaults to 0,
 * the first row.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.BasicExhibitDataConfig;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BillTypeListviewAdapter extends BaseAdapter<BasicExhibitDataConfig> {

    private int arrowItemPosition = 0;

    public BillTypeListviewAdapter(Context context){
        super(context);
    }

    /**
     * Takes effect as rows are next bound. Any value outside the list's positions leaves every
     * arrow hidden.
     */
    public void setArrowItemPosition(int arrowItem) {
        this.arrowItemPosition = arrowItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_bill_type,null);
            viewHolder.billtypeReLay = (RelativeLayout) convertView.findViewById(R.id.billtypeReLay);
            viewHolder.billTypeText = (TextView)convertView.findViewById(R.id.billtypeTxtView);
            viewHolder.billTypeImage = (ImageView) convertView.findViewById(R.id.billtypeImgView);
            viewHolder.billTypeArrowImage = (ImageView) convertView.findViewById(R.id.billtype_arrow);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final BasicExhibitDataConfig exhibitData = list.get(position);
        viewHolder.billTypeText.setText(exhibitData.getTitle());
        // The icon is requested only when a URL is present; otherwise no load is started for this
        // row.
        if(!Util.isEmpty(exhibitData.getIconUrl())){
            ImageLoader.getInstance().displayImage(exhibitData.getIconUrl(), viewHolder.billTypeImage);
        }
        if (position == arrowItemPosition) {
            viewHolder.billTypeArrowImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not
            // they show the arrow.
            viewHolder.billTypeArrowImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout billtypeReLay;
        TextView billTypeText;
        ImageView billTypeImage;
        ImageView billTypeArrowImage;
    }

}
