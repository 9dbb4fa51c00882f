/*
 * Turns a bitmap into its final form in up to three steps, always in this order: scale-crop to the
 * target size, round the corners, then blur. Each step works on the previous step's output and is
 * skipped when its condition fails. The scale-crop and blur steps need both target dimensions
 * above zero.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 高斯模糊
 */
public class BitmapPreProcessor implements BitmapProcessor{
    private int radiusPixels;
    private int targetWidth;
    private int targetHeight;
    private boolean isBlur;

    public BitmapPreProcessor(int targetWidth, int targetHeight) {
        // A value of -1 turns corner rounding off; passing 0 or less to the three-argument
        // constructor does the same.
        radiusPixels = -1;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public BitmapPreProcessor(int targetWidth, int targetHeight, int radiusPixels) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radiusPixels = radiusPixels;
    }

    /**
     * Blur is off until this is called; it returns this, so it can be chained onto the
     * constructor.
     */
    public BitmapPreProcessor setBlur(boolean isBlur){
        this.isBlur = isBlur;
        return this;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = bitmap;
        if (dest != null && targetWidth > 0 && targetHeight > 0) {
            //缩放裁切
            dest = ImageUtils.getScaleCutBitmap(dest, targetWidth, targetHeight, null);
        }
        if (radiusPixels > 0 && dest != null) {
            //圆角
            dest = ImageUtils.toRoundCorner(dest, radiusPixels);
        }
        if (isBlur && dest != null && targetWidth > 0 && targetHeight > 0) {
            //高斯模糊
            dest = FastBlur.blur(dest, targetWidth, targetHeight, true);
        }
        return dest;
    }
}
