/*
 * Image-loader bitmap processor: a non-null bitmap with a positive target width is scaled and
 * centre-cropped through ImageUtils. Only the width gates the call; the height is passed on as
 * given. Any other input is returned unchanged.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapCenterCropPreProcessor implements BitmapProcessor{
    private int targetWidth;
    private int targetHeight;

    public BitmapCenterCropPreProcessor(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap dest = bitmap;
        if (dest != null && targetWidth > 0) {
            //缩放裁切
            dest = ImageUtils.getScaleWithCutCenterBitmap(dest, targetWidth, targetHeight, null);
        }
        return dest;
    }
}
