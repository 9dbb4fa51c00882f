/*
 * Binds CouponItem objects to rows of layout_coupon_common_item. Each row shows a title, two
 * extra-info lines, a button caption and two background images. getView inflates a row only once
 * and caches its six views in a ViewHolder set as the view's tag, so recycled rows skip
 * findViewById. Row data comes from getItem in CustomBaseAdapter.
 */
package com.hs.yjseller.icenter.cardpack;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.utils.ImageLoaderUtil;

import java.util.List;

public class CouponCommonAdapter extends CustomBaseAdapter<CouponItem> {
    private List<CouponItem> datas;
    private CouponItem couponItem;
    public CouponCommonAdapter(Activity context) {
        super(context);
    }
    public CouponCommonAdapter(Fragment context) {super(context);}
    /**
     * Keeps the passed list in datas, but getView reads rows through the base adapter's getItem
     * rather than through this field.
     */
    public CouponCommonAdapter(Activity context, List<CouponItem> datas) {
        super(context);
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and looked up. The holder is attached with setTag so that the
        // else branch can recover it from a recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_coupon_common_item,null);
            viewHolder = new ViewHolder();
            viewHolder.coupon_count = (TextView) convertView.findViewById(R.id.coupon_count);
            viewHolder.coupon_limit = (TextView) convertView.findViewById(R.id.coupon_limit);
            viewHolder.coupon_data = (TextView) convertView.findViewById(R.id.coupon_data);
            viewHolder.get_coupon = (TextView) convertView.findViewById(R.id.get_coupon);
            viewHolder.iv_left_bg = (ImageView) convertView.findViewById(R.id.iv_left_bg);
            viewHolder.iv_right_bg = (ImageView) convertView.findViewById(R.id.iv_right_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponItem couponItem = getItem(position);
        if (couponItem != null) {
            List<String> couponInfo = couponItem.getCouponInfo().getExtInfo();
            // Both extra-info entries are needed: index 0 fills the limit text and index 1 the
            // date text. A list with 0 or 1 entries leaves both views as they were.
            if (couponInfo != null && couponInfo.size()>= 2){
                viewHolder.coupon_limit.setText(couponItem.getCouponInfo().getExtInfo().get(0));
                viewHolder.coupon_data.setText(couponItem.getCouponInfo().getExtInfo().get(1));
            }
            viewHolder.coupon_count.setText(couponItem.getCouponInfo().getTitle());
            viewHolder.get_coupon.setText(couponItem.getCouponBtn().getSubtitle());

            // The images load only when both URLs are non-null, so a coupon with only one picture
            // URL gets neither image loaded.
            if ((couponItem.getCouponBtn().getPictureUrl() != null) && (couponItem.getCouponInfo().getPictureUrl() != null)){
                ImageLoaderUtil.display(context,couponItem.getCouponInfo().getPictureUrl(),viewHolder.iv_left_bg);
                ImageLoaderUtil.display(context,couponItem.getCouponBtn().getPictureUrl(),viewHolder.iv_right_bg);
            }

        }
        return convertView;
    }

    /**
     * Caches a row's views so that a recycled convertView reuses its earlier lookups.
     */
    public class ViewHolder {
        private TextView coupon_count;
        private TextView coupon_limit;
        private TextView coupon_data;
        private TextView get_coupon;
        private ImageView iv_left_bg;
        private ImageView iv_right_bg;
    }
}
