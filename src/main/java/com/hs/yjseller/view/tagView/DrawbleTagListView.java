/*
 * Lays out shop attributes as tags in a flow layout, each inflated from a layout holding the
 * attribute's name and, optionally, an image loaded from its URL. addTags removes all children and
 * then adds a tag only for attributes whose state flag is true, while addTag appends one without
 * clearing. The left-tip flag and background id are read when a tag is inflated, so they must be
 * set before tags are added.
 */
package com.hs.yjseller.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 带图标的Tag
 */
public class DrawbleTagListView extends FlowLayout {
    private boolean isShowLeftTip;
    private Context context;
    private int leftTipResId;
    private DisplayImageOptions displayImageOptions;

    public DrawbleTagListView(Context context) {
        super(context);
        init(context);
    }

    public DrawbleTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawbleTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    private void inflateTagView(ShopAttr shopAttr) {
        // Inflated with no parent, so root layout params from the XML are not applied and addView
        // gives the tag the container's default params.
        View drawbleTag = LayoutInflater.from(context).inflate(R.layout.drawble_tag_layout, null);
        ImageView drawble_tag_right_tip = (ImageView) drawbleTag.findViewById(R.id.drawble_tag_right_tip);
        TextView drawble_tag_left_txt = (TextView) drawbleTag.findViewById(R.id.drawble_tag_left_txt);
        drawble_tag_left_txt.setText(shopAttr.getName());
        // The image is hidden when the left-tip flag is on or when the attribute has no URL; only
        // otherwise is a load started.
        if (isShowLeftTip || Util.isEmpty(shopAttr.getUrl())) {
            drawble_tag_right_tip.setVisibility(GONE);
        } else {
            // A zero or negative id leaves the view's existing background, and the loaded image is
            // drawn over whichever background is set.
            if (leftTipResId > 0) {
                drawble_tag_right_tip.setBackgroundResource(leftTipResId);
            }
            ImageLoaderUtil.displayImage(context, shopAttr.getUrl(), drawble_tag_right_tip, getDisplayImageOptions());

        }
        addView(drawbleTag);
    }


    /**
     * add tag
     */
    public void addTag(ShopAttr shopAttr) {
        inflateTagView(shopAttr);
    }

    /**
     * add tags
     */
    public void addTags(List<ShopAttr> shopAttrList) {
        // Every existing child is removed first, even if no attribute in the list passes the state
        // check.
        removeAllViews();
        for (ShopAttr shopAttr : shopAttrList) {
            if (shopAttr.getStateBoolean()) {
                addTag(shopAttr);
            }
        }
    }

    public View getViewByTag(FilterTag tag) {
        return findViewWithTag(tag);
    }

    /**
     * remove tag
     */
    public void removeTag(FilterTag tag) {
        removeView(getViewByTag(tag));
    }


    /**
     * 左边tip背景
     */
    public void setLeftTipBackground(int resid) {
        this.leftTipResId = resid;
    }

    public void setShowLeftTip(boolean showLeftTip) {
        isShowLeftTip = showLeftTip;
    }

    protected DisplayImageOptions getDisplayImageOptions() {
        // Built lazily, and rebuilt whenever the cached options carry no pre-processor; images
        // fade in over 200 ms, are cached in memory and on disk, and the default avatar shows
        // while loading or for an empty URI.
        if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .build();
        }
        return displayImageOptions;
    }

}
