/*
 * An ImageViewAware for the image loader that runs an optional callback each time a decoded bitmap
 * is about to be put into the ImageView, and then sets the bitmap.
 */
package com.wellatra.indiana.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CustomImageViewAware extends ImageViewAware{

    private OnSetImageBitmapCallBack onSetImageBitmapCallBack;

    public CustomImageViewAware(ImageView imageView) {
        super(imageView);
    }

    public CustomImageViewAware(ImageView imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        // The callback fires before the bitmap is set, so the view still holds its previous image
        // at that point; a null callback is skipped.
        if (onSetImageBitmapCallBack != null) {
            onSetImageBitmapCallBack.onSetImageBitmapCallBack();
        }
        ((ImageView) view).setImageBitmap(bitmap);
    }


    public void setOnSetImageBitmapCallBack(OnSetImageBitmapCallBack onSetImageBitmapCallBack) {
        this.onSetImageBitmapCallBack = onSetImageBitmapCallBack;
    }

    public interface OnSetImageBitmapCallBack {
        void onSetImageBitmapCallBack();
    }

}
