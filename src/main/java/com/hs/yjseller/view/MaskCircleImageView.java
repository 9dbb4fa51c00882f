/*
 * Stacks a center-cropped CircleImageView and a mask view colored with transparent_half in one
 * frame, both matching its size. The mask is added second, so it draws on top, and it starts gone.
 * Callers load images through getImageView and toggle the overlay with showMask and hideMask.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hs.yjseller.R;

import de.hdodenhof.circleimageview.CircleImageView;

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
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView = new CircleImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        maskView = new View(context);
        maskView.setLayoutParams(layoutParams);
        maskView.setBackgroundColor(getResources().getColor(R.color.transparent_half));
        maskView.setVisibility(View.GONE);
        addView(maskView);
    }

    /**
     * Returns true only when this call made the mask visible. isShown also checks ancestors, so
     * while this frame or a parent is hidden it returns true even if the mask was already VISIBLE.
     */
    public boolean showMask() {
        boolean transfer = false;
        if (!maskView.isShown()) {
            maskView.setVisibility(View.VISIBLE);
            transfer = true;
        }
        return transfer;
    }

    public void hideMask() {
        if (maskView.getVisibility() != View.GONE) {
            maskView.setVisibility(View.GONE);
        }
    }

    public CircleImageView getImageView() {
        return imageView;
    }
}
