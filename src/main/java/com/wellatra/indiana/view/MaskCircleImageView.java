/*
 * Shows a circular image with a half-transparent overlay on top, both sized to fill this frame.
 * The overlay starts hidden and is toggled by showMask and hideMask, while callers load the
 * picture through the view returned by getImageView.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatra.indiana.library.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 蒙层头像
 */
public class MaskCircleImageView extends FrameLayout {

    private CircleImageView imageView;
    private View maskView;

    public MaskCircleImageView(Context context) {
        this(context, null);
    }

    public MaskCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A single params object is shared by both children, so each one fills the frame.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new CircleImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added before the mask, so the mask is drawn over it.
        addView(imageView);
        maskView = new View(context);
        maskView.setLayoutParams(layoutParams);
        maskView.setBackgroundColor(getResources().getColor(R.color.transparent_half));
        maskView.setVisibility(GONE);
        addView(maskView);
    }

    /**
     * 显示蒙层
     */
    public boolean showMask() {
        boolean changed = false;
        // isShown is also false while this frame or an ancestor is hidden or detached, so the
        // result can be true even when the mask was already VISIBLE.
        if (!maskView.isShown()) {
            maskView.setVisibility(View.VISIBLE);
            changed = true;
        }
        return changed;
    }

    /**
     * 隐藏蒙层
     */
    public void hideMask() {
        // hideMask checks only the mask's own visibility and returns nothing.
        if (maskView.getVisibility() != View.GONE) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取内部的头像控件
     */
    public CircleImageView getImageView() {
        return imageView;
    }
}
