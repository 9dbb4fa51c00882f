/*
 * Builds a single row of equally wide image cells from a MaterialInfo's material list, one cell
 * per column, with the row height derived from the cell width and the ratio. setMultiImageGroups
 * clears the row, sizes it, loads each picture and tags each cell with its position and material.
 * The click listener receives both values.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class SingleLineMultiImageGroupView extends LinearLayout {

    private Context context = null;
    private int width = 0;
    private OnViewItemClickListener listener = null;
    private DisplayImageOptions displayImageOptions = null;


    public SingleLineMultiImageGroupView(Context context) {
        this(context, null);
    }

    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public SingleLineMultiImageGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public interface OnViewItemClickListener {
        public void onViewItemClick(int position, Object obj);
    }

    private void init(Context context) {
        this.context = context;
        // Images fade in over 200 ms, are cached in memory and on disk, and follow EXIF
        // orientation.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
        // The screen width in pixels is the base for the row height.
        width = context.getResources().getDisplayMetrics().widthPixels;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SingleLineMultiImageGroupView setOnViewItemClickListener(OnViewItemClickListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Replaces the layout params with full width and a height of width times ratio, truncated to
     * whole pixels.
     */
    public SingleLineMultiImageGroupView setLayoutWidthHeight(int width, float ratio) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (width * ratio)));
        return this;
    }

    public SingleLineMultiImageGroupView setMultiImageGroups(final MaterialInfo info) {
        removeAllViews();
        // Cells are built only for a non-null info with at least one material; otherwise the row
        // stays empty.
        if (info != null && info.getMaterialList().size() > 0) {
            // The height follows one cell: a 1080 px screen and 4 columns give 270 px cells, and a
            // ratio of 1.5 makes the row 405 px tall.
            setLayoutWidthHeight((int) (width / info.getColumn()), info.getRatio());
            // Adds one cell per column. With fewer materials, the extra cells stay blank but still
            // take their share of the width; materials beyond the column count are not shown.
            for (int i = 0; i < info.getColumn(); i++) {
                ImageView iv = getImage(0);
                if (i < info.getMaterialList().size()) {
                    ImageLoaderUtil.displayImage(context, info.getMaterialList().get(i).getPictureUrl(), iv, displayImageOptions);
                    // Index and material go into one tag, so a single listener shape serves every
                    // cell.
                    iv.setTag(new Object[]{i, info.getMaterialList().get(i)});
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Object[] obj = (Object[]) v.getTag();
                                listener.onViewItemClick((int) obj[0], obj[1]);
                            }
                        }
                    });
                }
                addView(iv);
            }
        }
        return this;
    }

    /**
     * Weight 1 with full parent size makes the cells split the row equally. With ratio 0, as
     * passed here, the height stays the row height, and CENTER_CROP fills the cell by trimming the
     * overflow.
     */
    private ImageView getImage(float ratio) {
        ImageView imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        if (ratio > 0) {
            params.height = (int) (width * ratio);
        }
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
