/*
 * An ImageView that creates a PhotoViewAttacher in its constructor and fits the picture again
 * through attacher.update whenever the image or the view size changes. Long-click and photo-tap
 * listeners are handed to the attacher, which handles all the touches.
 */
package com.hs.yjseller.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and moved (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Setters can run from the super constructor before attacher is assigned, and in that case
        // the listener goes to the plain view.
        if (attacher != null) {
            attacher.setOnLongClickListener(listener);
        } else {
            super.setOnLongClickListener(listener);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // attacher.update resets any zoom, so a new picture always starts fitted.
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, and update also resets the zoom.
        attacher.update();
    }
}
