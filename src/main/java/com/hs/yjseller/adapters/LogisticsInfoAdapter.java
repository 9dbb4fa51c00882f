/*
 * Renders LogisticsInfo entries as a vertical timeline. Each row has a round marker, a top
 * connector and two bottom line views, and adapterType and the row position pick the marker, the
 * text colour and which lines show. TYPE_EXPRESS gives the first entry a distinct marker and
 * colour and trims the lines at the two ends. TYPE_CUSTOMER draws every row in grey with the top
 * connector visible and leaves both bottom lines untouched.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.LogisticsInfo;

public class LogisticsInfoAdapter extends CustomBaseAdapter<LogisticsInfo> {

    /**
     * Any adapterType other than these two matches no switch case, so the row keeps whatever
     * marker, colours and visibilities the inflated or recycled view already had.
     */
    public static final int TYPE_EXPRESS = 0;
    public static final int TYPE_CUSTOMER = 1;

    /**
     * Both drawables are loaded once in the constructor and shared by every row.
     */
    private Drawable iconGreenRoundDrawable;
    private Drawable iconGreyRoundDrawable;

    private int adapterType;

    public LogisticsInfoAdapter(Activity context, int type) {
        super(context);
        iconGreenRoundDrawable = context.getResources().getDrawable(R.drawable.icon_red_round);
        iconGreyRoundDrawable = context.getResources().getDrawable(R.drawable.icon_grey_round);
        adapterType = type;
    }

    /**
     * Does not refresh the list; the new type applies only to rows bound after the change.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_logistics_info_item, null);
            viewHolder.roundImgView = (ImageView) convertView.findViewById(R.id.roundImgView);
            viewHolder.timeTxtView = (TextView) convertView.findViewById(R.id.timeTxtView);
            viewHolder.locationTxtView = (TextView) convertView.findViewById(R.id.locationTxtView);
            viewHolder.topImgLineView = convertView.findViewById(R.id.topImgLineView);
            viewHolder.viewline=convertView.findViewById(R.id.bottomLineView);
            viewHolder.viewline2=(TextView)convertView.findViewById(R.id.viewline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LogisticsInfo logisticsInfo = dataList.get(position);

        // timeTxtView gets the entry's context text and locationTxtView its time.
        viewHolder.timeTxtView.setText(logisticsInfo.getContext());
        viewHolder.locationTxtView.setText(logisticsInfo.getTime());

        switch (adapterType) {
            // This branch never sets viewline or viewline2, so on a recycled view they keep the
            // visibility that an earlier TYPE_EXPRESS bind left.
            case TYPE_CUSTOMER:
                viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                break;

            case TYPE_EXPRESS:

                // The first entry has no top connector and uses the distinct marker and grey10
                // text. Its bottom line is hidden only when it is the sole entry: with a size of
                // 1, position 0 sets viewline to INVISIBLE so no line trails below.
                if (position == 0) {
                    viewHolder.topImgLineView.setVisibility(View.GONE);
                    viewHolder.roundImgView.setImageDrawable(iconGreenRoundDrawable);
                    viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey10));
                    viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey10));
                    viewHolder.viewline2.setVisibility(View.GONE);
                    if(dataList.size()==1){
                        viewHolder.viewline.setVisibility(View.INVISIBLE);
                    }else{
                        viewHolder.viewline.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The last row of a longer list hides viewline and shows viewline2. For
                    // example, with 3 entries, position 2 takes this branch and position 1 takes
                    // the middle branch below.
                    if (position == dataList.size()-1 && dataList.size()!=1) {
                        viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                        viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                        viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.viewline.setVisibility(View.INVISIBLE);
                        viewHolder.viewline2.setVisibility(View.VISIBLE);
                    } else {
                        // Middle rows show both the top connector and both bottom lines, which
                        // joins them to their neighbours.
                        viewHolder.topImgLineView.setVisibility(View.VISIBLE);
                        viewHolder.roundImgView.setImageDrawable(iconGreyRoundDrawable);
                        viewHolder.timeTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.locationTxtView.setTextColor(convertView.getResources().getColor(R.color.grey2));
                        viewHolder.viewline.setVisibility(View.VISIBLE);
                        viewHolder.viewline2.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled convertView skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView roundImgView;
        TextView timeTxtView;
        TextView locationTxtView;
        View topImgLineView;
        View viewline;
        TextView viewline2;
    }
}
