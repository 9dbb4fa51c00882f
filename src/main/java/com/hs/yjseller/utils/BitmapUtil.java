/*
 * Decodes a drawable resource at full size and returns either a copy cut to exactly width x height
 * through ImageUtils.getScaleCutBitmap or one scaled to fit inside that box, recycling the decoded
 * bitmap when a different one is returned.
 */
package com.hs.yjseller.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片资源缩略
 */
public class BitmapUtil {

    /**
     * 读取图片资源的缩略图
     * @param crop true 时等比缩放铺满后居中裁切为 width x height, false 时等比缩放到不超过 width x height
     */
    public static Bitmap extractThumbNail(Resources res, int resId, int height, int width, boolean crop) {
        if (height <= 0 || width <= 0) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeResource(res, resId);
        if (source == null) {
            return null;
        }
        Bitmap result;
        if (crop) {
            result = ImageUtils.getScaleCutBitmap(source, width, height, null);
        } else {
            // Fitting uses the smaller ratio: 400x200 into width 100 and height 100 gives
            // min(0.25, 0.5) = 0.25 and so 100x50; each side is at least 1.
            float scale = Math.min(width * 1f / source.getWidth(), height * 1f / source.getHeight());
            result = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                    Math.max(1, (int) (source.getHeight() * scale)), true);
        }
        // A scaler may hand back the same bitmap when nothing changes, and recycling it then would
        // destroy the result.
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
