/*
 * Image helpers for activities: starting the gallery picker, camera and crop screens, turning
 * their results into file paths, and resizing, compressing, cropping and saving bitmaps. The
 * camera and crop launchers store their output Uri in public static fields before starting the
 * activity. The caller reads those fields when onActivityResult arrives with the matching request
 * code, so a second launch before then replaces the first Uri. Compressed copies go to time-named
 * JPEG files in the thumbnail cache directory. Screenshots are saved on a worker thread that
 * reports back on the UI thread.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的选取、拍照、裁剪、缩放、压缩和保存
 */
public class ImageUtils {

    /**
     * Request codes passed to startActivityForResult; the caller matches them in onActivityResult
     * to tell gallery, camera and crop results apart.
     */
    public static final int REQUEST_CODE_CAMERA = 5001;
    public static final int REQUEST_CODE_LOCAL = 5002;
    public static final int REQUEST_CODE_CROP = 5003;

    /**
     * Width and height in pixels requested from the crop activity.
     */
    private static final int CROP_SIZE = 300;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    private static final long SIZE_3M = 3 * 1024 * 1024;
    /**
     * compressImageFromFile keeps doubling its sample size while either side would still reach
     * these limits at the next halving.
     */
    private static final int MAX_DECODE_WIDTH = 480;
    private static final int MAX_DECODE_HEIGHT = 800;

    /**
     * Selects which part of the scaled image stays visible when scaleAndCut trims the overflow;
     * CENTER trims both sides equally.
     */
    private enum Anchor {CENTER, TOP, BOTTOM, LEFT, RIGHT}

    /** 最近一次拍照保存的图片 */
    public static Uri imageUriFromCamera;
    /** 最近一次裁剪输出的图片 */
    public static Uri cropImageUri;

    /**
     * 打开相册选图, 结果 requestCode 为 5002
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType is used because setType alone would clear the content Uri given to the
        // constructor.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 拍照, 保存在缓存图片目录, 路径记在 imageUriFromCamera, 结果 requestCode 为 5001
     */
    public static void openCameraImage(Activity activity) {
        // The file is named by the current time in milliseconds plus .jpg.
        openCameraImage(activity, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 拍照, 保存为缓存图片目录下的 fileName, 结果 requestCode 为 5001
     */
    public static void openCameraImage(Activity activity, String fileName) {
        File file = new File(FileUtil.getDirectory(VKConstants.CACHE_IMG), fileName);
        // The Uri is recorded before launch because the camera writes to EXTRA_OUTPUT, and the
        // caller reads the picture from this field when the result arrives.
        imageUriFromCamera = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Same as openCameraImage(activity, fileName).
     */
    public static void startActivityCameraImage(Activity activity, String fileName) {
        openCameraImage(activity, fileName);
    }

    /**
     * 裁剪为正方形, 输出路径记在 cropImageUri, 结果 requestCode 为 5003
     */
    public static void cropImage(Activity activity, Uri srcUri) {
        File file = new File(FileUtil.getDirectory(VKConstants.CACHE_IMG), "crop_" + System.currentTimeMillis() + ".jpg");
        // Recorded before launch for the same reason as imageUriFromCamera: the result is read
        // from this field, not from the returned Intent.
        cropImageUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        // These extras ask for a 1:1 selection scaled to 300 by 300 pixels. return-data false
        // keeps the bitmap out of the result Intent, so the image must be read from cropImageUri.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 由选图返回的 Uri 得到文件路径
     * @param isThumbnail true 时返回该图缩略图的路径(没有时返回原图路径)
     */
    public static String getImagePathByUri(Activity activity, Uri uri, boolean isThumbnail) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is made and isThumbnail is ignored on
        // this branch.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; an empty or null cursor leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (isThumbnail) {
                    // The row id links the image to its mini thumbnail, and an empty thumbnail
                    // lookup keeps the original path.
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String thumbPath = getThumbnailPath(activity, id);
                    if (!Util.isEmpty(thumbPath)) {
                        path = thumbPath;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and a path read before it is still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private static String getThumbnailPath(Activity activity, long imageId) {
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(activity.getContentResolver(), imageId,
                    MediaStore.Images.Thumbnails.MINI_KIND, new String[]{MediaStore.Images.Thumbnails.DATA});
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DATA, the only column requested.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 读取照片的旋转角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for normal orientation, for an unreadable file and for any other orientation
        // value, such as the mirrored ones.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 把 View 画成图片, 未布局的 View 先测量布局
     */
    public static Bitmap convertViewToBitmap(View view) {
        // A view that has not been laid out reports size 0. It is measured with UNSPECIFIED specs
        // at its wanted size and laid out at the origin before drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least 1 pixel per side because createBitmap rejects zero sizes.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling white first makes transparent parts of the view white in the result.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把 View 截图存入相册, 完成后在主线程执行 callback
     */
    public static void saveBitmapToCameraByViewThread(final Activity activity, View view, final Runnable callback) {
        // The capture runs on the calling thread, and only the saving moves to a worker thread.
        saveBitmapToCameraThread(activity, convertViewToBitmap(view), callback);
    }

    /**
     * 把整个网页截图存入相册, 完成后在主线程执行 callback
     */
    public static void saveBitmapToCameraByWebViewThread(final Activity activity, WebView webView, final Runnable callback) {
        Bitmap bitmap = null;
        try {
            int width = Math.max(webView.getWidth(), 1);
            // Content height is in page units, so it is multiplied by the scale: 2000 at scale 1.5
            // gives 3000 pixels. A shorter page still gets the full view height.
            int height = Math.max((int) (webView.getContentHeight() * webView.getScale()), webView.getHeight());
            bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            webView.draw(canvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        saveBitmapToCameraThread(activity, bitmap, callback);
    }

    private static void saveBitmapToCameraThread(final Activity activity, final Bitmap bitmap, final Runnable callback) {
        // The bitmap is recycled after saving, so callers must not use it after passing it here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                if (bitmap != null) {
                    path = FileHelper.saveBitmapToCamera(bitmap);
                    if (path != null) {
                        try {
                            // Registers the saved file with MediaStore. A failure here is only
                            // printed, and the save still counts as successful.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), path,
                                    new File(path).getName(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Asks the media scanner to index the file so gallery apps list it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(path))));
                    }
                    bitmap.recycle();
                }
                final boolean success = path != null;
                // The toast and callback touch UI, so they are posted to the main thread; the
                // callback runs on both success and failure.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(activity, success ? "已保存到相册" : "保存失败");
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 原图压缩到 3M 以内, 返回压缩图路径; 失败返回 null
     */
    public static String compressBlurryThumpImageTo3M(long fileSize, Bitmap bitmap) {
        return compressBlurryThumpImageToSizeK(fileSize, SIZE_3M, bitmap);
    }

    /**
     * 把图片压缩到 maxSize 字节以内, 返回压缩图路径; 失败返回 null
     */
    public static String compressBlurryThumpImageToSizeK(long fileSize, long maxSize, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int quality = 100;
        // The starting quality is the size ratio as a percentage: fileSize 6 MiB against maxSize 3
        // MiB gives 50. A fileSize of zero, or one within maxSize, keeps 100.
        if (fileSize > maxSize && fileSize > 0) {
            quality = (int) (100 * maxSize / fileSize);
        }
        // Clamped to 10..100, so 100 MiB against 3 MiB, which computes 3, starts at 10.
        quality = Math.max(10, Math.min(quality, 100));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass lowers quality by 10 and recompresses from the bitmap. The loop ends when the
        // bytes fit or quality is 10 or below, and the result is written even if it is still over
        // maxSize. Starting at 15, one pass goes to 5.
        while (baos.size() > maxSize && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return writeThumb(baos.toByteArray());
    }

    /**
     * 按质量压缩后保存, 返回路径; 失败返回 null
     */
    public static String compressBlurryImageAndSave(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return writeThumb(baos.toByteArray());
    }

    private static String writeThumb(byte[] data) {
        // Files are named by the current time in milliseconds inside the thumbnail cache
        // directory.
        File file = new File(FileUtil.getDirectory(VKConstants.CACHE_IMG_THUMB), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // On failure null is returned, and a partly written file stays on disk.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 按采样率读取图片, 不超过 480x800
     */
    public static Bitmap compressImageFromFile(String path) {
        if (Util.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: 1920x1080 doubles sample to 2, then to 4 because 1920/4 = 480 still reaches the
        // width limit. The check at 4 sees 240 and 135 and stops, so decoding gives about 480x270.
        // Unreadable bounds never meet the limits, so sample stays 1.
        while (options.outWidth / (sample * 2) >= MAX_DECODE_WIDTH
                || options.outHeight / (sample * 2) >= MAX_DECODE_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 回收 ImageView 上的图片
     */
    public static void recyleImageViewBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before recycling so the view never draws a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 等比缩放铺满 targetWidth x targetHeight, 居中裁切; 总是返回新图, 原图不变
     */
    public static Bitmap getScaleCutBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.CENTER);
    }

    /**
     * Identical to getScaleCutBitmap.
     */
    public static Bitmap getScaleWithCutCenterBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.CENTER);
    }

    /**
     * 等比缩放铺满, 保留顶部
     */
    public static Bitmap getScaleWithCutTopBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.TOP);
    }

    /**
     * 等比缩放铺满, 保留底部
     */
    public static Bitmap getScaleWithCutBottomBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.BOTTOM);
    }

    /**
     * 等比缩放铺满, 保留左边
     */
    public static Bitmap getScaleHeightCutLeftBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.LEFT);
    }

    /**
     * 等比缩放铺满, 保留右边
     */
    public static Bitmap getScaleHeightCutRightBitmap(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config) {
        return scaleAndCut(src, targetWidth, targetHeight, config, Anchor.RIGHT);
    }

    private static Bitmap scaleAndCut(Bitmap src, int targetWidth, int targetHeight, Bitmap.Config config, Anchor anchor) {
        // A null or recycled source, or a non-positive target width, yields null.
        if (src == null || src.isRecycled() || targetWidth <= 0) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Example: a 400x300 source with targetWidth 200 gives targetHeight 150.
        if (targetHeight <= 0) {
            // 高度 <= 0 (调用方传 -1): 按宽度等比缩放, 保持原图比例
            targetHeight = Math.max(1, Math.round(srcHeight * targetWidth * 1f / srcWidth));
        }
        // The larger ratio makes the scaled image cover the whole target. For example, 400x300
        // into 100x100 takes 1/3, giving about 133x100.
        float scale = Math.max(targetWidth * 1f / srcWidth, targetHeight * 1f / srcHeight);
        float scaledWidth = srcWidth * scale;
        float scaledHeight = srcHeight * scale;
        float dx;
        float dy;
        // dx and dy place the overflow. CENTER shifts by half of it (about -16.7 in that example).
        // TOP and LEFT pin the named edge at 0, while BOTTOM and RIGHT shift by the whole
        // overflow.
        switch (anchor) {
            case TOP:
                dx = (targetWidth - scaledWidth) / 2;
                dy = 0;
                break;
            case BOTTOM:
                dx = (targetWidth - scaledWidth) / 2;
                dy = targetHeight - scaledHeight;
                break;
            case LEFT:
                dx = 0;
                dy = (targetHeight - scaledHeight) / 2;
                break;
            case RIGHT:
                dx = targetWidth - scaledWidth;
                dy = (targetHeight - scaledHeight) / 2;
                break;
            default:
                dx = (targetWidth - scaledWidth) / 2;
                dy = (targetHeight - scaledHeight) / 2;
                break;
        }
        // An explicit config wins, then the source's config, then ARGB_8888 when the source
        // reports none.
        Bitmap.Config outConfig = config != null ? config
                : (src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);
        try {
            Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, outConfig);
            Canvas canvas = new Canvas(dest);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            // FILTER_BITMAP_FLAG smooths the scaled pixels.
            canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            return dest;
        } catch (OutOfMemoryError e) {
            // An allocation failure returns null instead of propagating the error.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 圆角图片, 返回新图
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Unusable input is returned as is, not replaced by null.
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // The rounded rectangle is drawn as an opaque mask. SRC_IN then keeps bitmap pixels only
        // inside it, leaving transparent corners of radius pixels.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
