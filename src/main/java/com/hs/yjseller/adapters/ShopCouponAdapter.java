package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.ShopCoupon;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a coupon list in which each row shows the coupon title and a checked or unchecked icon. A
 * coupon is checked when its non-empty sn appears in selectedList, which setSelectedList replaces
 * wholesale.
 */
public class ShopCouponAdapter extends CustomBaseAdapter<ShopCoupon> {
    /**
     * This holds the sns of the selected coupons. It is initialised here and only cleared and
     * refilled, never reassigned.
     */
    private List<String> selectedList = new ArrayList<>();

    public ShopCouponAdapter(Activity context) {
        super(context);
    }

    /**
     * A null argument leaves the current selection unchanged. Otherwise the elements are copied
     * in, so later changes to the caller's list do not reach this adapter. This method does not
     * redraw rows; only later getView calls pick up the new selection.
     */
    public void setSelectedList(List<String> sns) {
        if (sns != null) {
            selectedList.clear();
            selectedList.addAll(sns);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_dialog_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shop_coupon_item = (RelativeLayout) view.findViewById(R.id.shop_coupon_item);
            viewHolder.coupon_price = (TextView) view.findViewById(R.id.coupon_price);
            viewHolder.check_status = (ImageView) view.findViewById(R.id.check_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShopCoupon shopCoupon = dataList.get(position);
        viewHolder.coupon_price.setText(shopCoupon.getTitle());
        // A coupon with an empty sn always shows as unchecked, even if selectedList contains an
        // empty string.
        if (!Util.isEmpty(shopCoupon.getSn()) && selectedList.contains(shopCoupon.getSn())) {
            viewHolder.check_status.setImageResource(R.drawable.shop_coupon_checked);
        } else {
            viewHolder.check_status.setImageResource(R.drawable.shop_coupon_unchecked);
        }

        return view;
    }

    public class ViewHolder {
        RelativeLayout shop_coupon_item;
        TextView coupon_price;
        ImageView check_status;
    }
}
