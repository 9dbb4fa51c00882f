/*
 * Image-loader bitmap processor that passes a non-null bitmap to
 * ImageUtils.getScaleHeightCutRightBitmap. Both target dimensions must be above zero for this to
 * happen. With a null bitmap or a zero or negative size, the input is returned unchanged.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 根据ImageView控件高度缩放右边
 */
public class BitmapCropRightPreProcessor implements BitmapProcessor{
    private int targetWidth;
    private int targetHeight;

    public BitmapCropRightPreProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = bitmap;
        if (dest != null && targetWidth > 0 && targetHeight > 0) {
            //根据ImageView控件高度缩放右边
            dest = ImageUtils.getScaleHeightCutRightBitmap(dest, targetWidth, targetHeight, null);
        }
        return dest;
    }
}
