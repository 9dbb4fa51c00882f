/*
 * Shows image URLs in a two-column grid, each with a marker icon chosen by whether the URL is a
 * key in selectedMap. The map is changed nowhere in this adapter and is only exposed through
 * getSelectedMap. The cell image width is computed once from the screen width, the parent's
 * margins and padding and a 10dp gap. That width is then applied to the image and the cell on
 * later binds, and the image is loaded through ImageLoaderUtil.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 荐图的适配器
 * 
 */
public class SelectRecoMitoAdapter extends CustomBaseAdapter<String> {

    /**
     * Keyed by image URL; only the presence of a key is read, never the value.
     */
    private Map<String, String> selectedMap = new HashMap<String, String>();
    /* 选中状态 */
    private Drawable selectedDrawable;
    /* 未选中状态 */
    private Drawable noSelectedDrawable;

    private int imgWidth;
    private int horizontalSpacing;// 横向间隔

    private int screenWidth;

    public SelectRecoMitoAdapter(Activity context) {
        super(context);
        this.selectedDrawable = context.getResources().getDrawable(R.drawable.dpzs_icon7);
        noSelectedDrawable = context.getResources().getDrawable(R.drawable.dpzs_icon8);
        screenWidth = Util.getScreenWidth(context);
        horizontalSpacing = DensityUtil.dp2px(context, 10.0F);
    }

    // 获取选中的map
    public Map<String, String> getSelectedMap() {
        return selectedMap;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_select_slide_show_item, null);
            viewHolder.slideShowImgView = (ImageView) convertView.findViewById(R.id.slideShowImgView);
            viewHolder.selectedImgView = (ImageView) convertView.findViewById(R.id.selectedImgView);
            viewHolder.rootReLay = (RelativeLayout) convertView.findViewById(R.id.rootReLay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String imgUrl = dataList.get(position);

        // 如果存在则表示选中了
        if (selectedMap.get(imgUrl) != null) {
            viewHolder.selectedImgView.setImageDrawable(selectedDrawable);
        } else {
            viewHolder.selectedImgView.setImageDrawable(noSelectedDrawable);
        }
        // The old bitmap is cleared so a recycled cell does not show its previous image while the
        // new one loads.
        viewHolder.slideShowImgView.setImageBitmap(null);

        // Worked example: screen 1080, no margins, padding 15 on each side and a spacing of 30
        // (10dp at density 3) give (1080 - 30 - 30) / 2 = 510.
        if (imgWidth == 0) {
            int leftMargin = 0;
            int rightMargin = 0;
            // Margins count only when the parent's params are RelativeLayout params; otherwise
            // they stay 0.
            if (parent.getLayoutParams() != null && parent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                leftMargin = ((RelativeLayout.LayoutParams) parent.getLayoutParams()).leftMargin;
                rightMargin = ((RelativeLayout.LayoutParams) parent.getLayoutParams()).rightMargin;
            }
            imgWidth = (screenWidth - leftMargin - rightMargin - parent.getPaddingLeft() - parent.getPaddingRight() - horizontalSpacing) / 2;
        } else {
            if (viewHolder.slideShowImgView.getLayoutParams().width != imgWidth) {
                viewHolder.slideShowImgView.getLayoutParams().width = imgWidth;
                viewHolder.slideShowImgView.getLayoutParams().height = imgWidth;
            }
            if (convertView.getLayoutParams() == null) {
                // A row inflated with a null root has no layout params, so params are created
                // before width and height are assigned.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
            }

            // With imgWidth 510 and padding 15 on each side this gives 540, so the cell becomes
            // 510 wide and 540 high.
            int convertViewWidth = imgWidth + parent.getPaddingLeft() + parent.getPaddingRight();

            if (convertView.getLayoutParams().width != convertViewWidth) {
                convertView.getLayoutParams().width = convertViewWidth - horizontalSpacing;
                convertView.getLayoutParams().height = convertViewWidth;
            }

        }

        // The image is shown with the base adapter's display options.
        ImageLoaderUtil.displayImage(context, imgUrl, viewHolder.slideShowImgView, getDisplayImageOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView slideShowImgView;
        ImageView selectedImgView;
        RelativeLayout rootReLay;
    }
}
