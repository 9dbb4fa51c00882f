package com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of an InfiniteIndicatorLayout: an image loaded from an address, a bundle for the
 * caller's data, and a listener told when the slide is tapped.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private final Bundle bundle = new Bundle();
    private String url;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Loads the image into the view and makes a tap on the view tell the listener.
     */
    protected void bindEventAndShow(View view, ImageView targetImageView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (url != null && targetImageView != null) {
            ImageLoader.getInstance().displayImage(url, targetImageView);
        }
    }

    /**
     * The view that shows the slide.
     */
    public abstract View getView();
}
