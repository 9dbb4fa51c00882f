/*
 * Blurs bitmaps with repeated box averaging and captures blurred parts of the screen.
 * takeCurrBlurByFrame draws the window into a bitmap and copies a region into a frame-sized
 * bitmap, then passes it to blur. blur shrinks the image by SCALE_FACTOR, runs doBlur and scales
 * it back up. doBlur alternates horizontal and vertical passes three times. Intermediate bitmaps
 * are recycled along the way, so callers must not use any input they allowed to be recycled.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 图片模糊(三次盒式模糊, 近似高斯模糊)
 */
public class FastBlur {

    /**
     * Shrinking each side by 8 cuts the pixel count by 64: 800x600 becomes 100x75.
     */
    private static final int SCALE_FACTOR = 8;
    /**
     * blur applies half of this, radius 4, to the shrunken image, which spans about 32 px at full
     * size.
     */
    private static final int DEFAULT_RADIUS = 8;

    /**
     * 模糊图片
     * @param radius 模糊半径(像素)
     * @param canReuseInBitmap true 时直接在原图上处理并返回原图, 否则返回新图
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || sentBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap;
        // Works in place only when the caller allows it and the bitmap is mutable; otherwise it
        // uses a mutable ARGB_8888 copy and leaves the caller's bitmap untouched.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the bitmap, possibly a copy, without blurring it.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full int buffers of w*h are held, about 8 bytes per pixel in addition to the bitmap
        // itself.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass goes from pixels to temp horizontally, then from temp back to pixels
        // vertically, so the result always ends in pixels; three box passes approximate a Gaussian
        // blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, temp, w, h, radius);
            boxBlurVertical(temp, pixels, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * The window is clamped to the row, so edge pixels average fewer neighbours: with radius 2, x
     * = 0 averages 3 pixels; the cost is O(w*h*r).
     */
    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, x - r);
                int to = Math.min(w - 1, x + r);
                for (int i = from; i <= to; i++) {
                    int c = in[row + i];
                    // The unsigned shift keeps alpha in 0–255; each channel is averaged
                    // separately, and integer division truncates.
                    a += (c >>> 24);
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[row + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    /**
     * Works like the horizontal pass, with the window clamped to the column.
     */
    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                int from = Math.max(0, y - r);
                int to = Math.min(h - 1, y + r);
                for (int i = from; i <= to; i++) {
                    int c = in[i * w + x];
                    a += (c >>> 24);
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[y * w + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    /**
     * 缩小后模糊再放大到 targetWidth x targetHeight, 速度较快
     * @param recycleSource true 时回收原图
     */
    public static Bitmap blur(Bitmap source, int targetWidth, int targetHeight, boolean recycleSource) {
        if (source == null || source.isRecycled() || targetWidth <= 0 || targetHeight <= 0) {
            return source;
        }
        // Each side is kept at least 1 pixel, so tiny sources still scale.
        int smallWidth = Math.max(1, source.getWidth() / SCALE_FACTOR);
        int smallHeight = Math.max(1, source.getHeight() / SCALE_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        Bitmap blurred = doBlur(small, DEFAULT_RADIUS / 2, true);
        Bitmap result = Bitmap.createScaledBitmap(blurred, targetWidth, targetHeight, true);
        // The intermediate bitmaps are recycled unless they are the returned result or the
        // caller's source; small is recycled only when doBlur worked on a copy of it.
        if (blurred != result && blurred != source) {
            blurred.recycle();
        }
        if (small != blurred && small != source && !small.isRecycled()) {
            small.recycle();
        }
        // The source is recycled only when asked and only when it is not itself the result.
        if (recycleSource && source != result) {
            source.recycle();
        }
        return result;
    }

    /**
     * 截取当前界面 frameRect 范围并模糊
     * @param rect 内容所在范围, 超出 frameRect 的部分不取
     * @param frameRect 截取范围, 也是返回图的大小
     */
    public static Bitmap takeCurrBlurByFrame(Activity activity, Rect rect, Rect frameRect) {
        // The decor view must already be laid out; a zero size gives null.
        View decorView = activity.getWindow().getDecorView();
        int width = frameRect.width();
        int height = frameRect.height();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn on every call, whatever the size of the frame.
        decorView.draw(new Canvas(screen));

        Rect src = new Rect(frameRect);
        if (rect != null && !rect.isEmpty()) {
            // rect narrows only the left and right edges; top and bottom come from frameRect, and
            // Rect.intersect leaves src unchanged when there is no overlap.
            src.intersect(rect.left, frameRect.top, rect.right, frameRect.bottom);
        }
        // The source rectangle is clipped to the screen; a frame entirely off screen gives null
        // after the screen bitmap is freed.
        if (!src.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
            screen.recycle();
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The destination is offset relative to frameRect, so any uncovered area stays
        // transparent: frameRect left 100 and src left 120 give dst left 20.
        Rect dst = new Rect(src.left - frameRect.left, src.top - frameRect.top,
                src.right - frameRect.left, src.bottom - frameRect.top);
        canvas.drawBitmap(screen, src, dst, null);
        screen.recycle();
        // The frame is passed with recycleSource true, so it is released unless it is itself
        // returned.
        return blur(frame, width, height, true);
    }
}
