/*
 * Binds MaterialInfo items into rows that show a full-width banner image with an optional caption
 * over it, a title and a subtitle. The banner height is fixed once from the screen width, and each
 * bind applies it to the image view and center-crops the loaded picture to that size.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BuyerHomeAdapter extends BaseAdapter<MaterialInfo> {
    /**
     * Banner height in pixels, kept at 340/750 of the screen width.
     */
    private int PIC_HEIGHT;
    public BuyerHomeAdapter(Context context) {
        super(context);
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 340 / 750 = 489. The cast means the context must be an Activity.
        PIC_HEIGHT = Util.getScreenWidth((Activity) context) * 340 / 750;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_home_listview_item, null);
            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_icon_tip = (TextView) convertView.findViewById(R.id.item_icon_tip);
            holder.item_summary = (TextView)convertView.findViewById(R.id.item_summary);
            holder.item_off = (TextView)convertView.findViewById(R.id.item_off);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The height is set on every bind, recycled rows included, so every banner gets the same
        // height.
        doItemIconLayout(holder);

        MaterialInfo ma = (MaterialInfo) getItem(position);

        // Pictures are center-cropped to screen width by PIC_HEIGHT and cached on disk and in
        // memory; loading, empty and failed images all show a transparent drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth((Activity) context), PIC_HEIGHT))
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.common_transparent)
                .showImageForEmptyUri(R.drawable.common_transparent)
                .showImageOnFail(R.drawable.common_transparent)
                .build();
        ImageLoaderUtil.displayImage(context, ma.getPictureUrl(), holder.item_icon, options);

        // Only the first extInfo entry is used as the caption; when it is empty the caption is
        // hidden. Visibility is set in both branches so a recycled row does not keep the previous
        // item's caption.
        if(Util.isEmpty(ma.getExtInfo().get(0))) {
            holder.item_icon_tip.setVisibility(View.GONE);
        } else {
            holder.item_icon_tip.setVisibility(View.VISIBLE);
            holder.item_icon_tip.setText(ma.getExtInfo().get(0));
        }

        holder.item_summary.setText(ma.getTitle());
        holder.item_off.setText(ma.getSubtitle());
        return convertView;
    }

    /**
     * The image view's params are cast to RelativeLayout.LayoutParams, so the view must sit
     * directly in a RelativeLayout.
     */
    private void doItemIconLayout(ViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.item_icon.getLayoutParams();
        lp.height = PIC_HEIGHT;
        holder.item_icon.setLayoutParams(lp);
    }

    public class ViewHolder {
        public ImageView item_icon = null; // 图片
        public TextView item_icon_tip = null; // 图片上的文字
        public TextView item_summary = null; // 标题
        public TextView item_off = null; // 优惠信息
        public WebView webView = null;
    }
}
