/*
 * Builds a new ImageView each time the slide's view is requested, cropped to fill. That same view
 * is passed to bindEventAndShow as both the tap target and the image target.
 */
package com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that is just its image, cropped to fill.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
