/*
 * Image-loader bitmap processor that passes a non-null bitmap to
 * ImageUtils.getScaleHeightCutLeftBitmap. Both target dimensions must be above zero for this to
 * happen. With a null bitmap or a zero or negative size, the input is returned as it was.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 根据ImageView控件高度缩放左边
 */
public class BitmapCropLeftPreProcessor implements BitmapProcessor{
    private int targetWidth;
    private int targetHeight;

    public BitmapCropLeftPreProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = bitmap;
        if (dest != null && targetWidth > 0 && targetHeight > 0) {
            //根据ImageView控件高度缩放左边
            dest = ImageUtils.getScaleHeightCutLeftBitmap(dest, targetWidth, targetHeight, null);
        }
        return dest;
    }
}
