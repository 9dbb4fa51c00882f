/*
 * Image-loader bitmap processor: a non-null bitmap with a positive target width is scaled and cut
 * through ImageUtils.getScaleWithCutTopBitmap. Only the width gates the call. Any other input
 * comes back unchanged.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapCropTopPreProcessor implements BitmapProcessor{
    private int targetWidth;
    private int targetHeight;

    public BitmapCropTopPreProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = bitmap;
        if (dest != null && targetWidth > 0) {
            //缩放裁切顶部
            dest = ImageUtils.getScaleWithCutTopBitmap(dest, targetWidth, targetHeight, null);
        }
        return dest;
    }
}
