/*
 * Builds a vertical stack of three rows holding 1, 2 and 3 equally wide images, each showing the
 * launch_5 drawable. Row heights come from the screen width, not from this view's measured width.
 * init fills the rows once as soon as the view is constructed.
 */
package com.hs.yjseller.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;

public class ImageGroupView extends LinearLayout {
    private int width = 0;
    private Context context = null;

    public ImageGroupView(Context context) {
        this(context, null);
    }

    public ImageGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        setOrientation(LinearLayout.VERTICAL);
        setImageGroups();
    }

    /**
     * Each call appends three more rows; construction already calls it once.
     */
    public void setImageGroups() {
        addImageViewGroup(1, 0.44f);
        addImageViewGroup(2, 0.75f);
        addImageViewGroup(3, 1.0f);
    }

    private void addImageViewGroup(int sum, float height) {
        // The height factor is divided by the image count. On a 1080px-wide screen this gives rows
        // of 475, 405 and 360 pixels.
        LinearLayout parentLayout = getParentLayout(height / sum);
        for (int i = 0; i < sum; i++) {
            parentLayout.addView(getImage(0));
        }

    }

    private LinearLayout getParentLayout(float RelativeHeight) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (width * RelativeHeight));
        layout.setLayoutParams(layoutParams);
        addView(layout);
        return layout;
    }

    /**
     * A height of 0, which every call here passes, keeps MATCH_PARENT, so each image fills its
     * row's height; weight 1 splits the row's width equally.
     */
    private ImageView getImage(float height) {
        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1f);
        if (height > 0) {
            layoutParams.height = (int) (width * height);
        }
        image.setLayoutParams(layoutParams);
        image.setImageResource(R.drawable.launch_5);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }
}
