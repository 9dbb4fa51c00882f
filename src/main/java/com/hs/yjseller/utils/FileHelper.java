/*
 * Creates the app's cache folders and saves bitmaps into them as JPEG files named by the current
 * time, and decodes image files into thumbnails. The save methods share the private save, which
 * returns the absolute path on success or null on failure. extractThumbNail reads the image bounds
 * first, then decodes with subsampling, scales the result and optionally cuts out its centre.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 应用目录的创建和图片的保存
 */
public class FileHelper {

    /**
     * 100 is the highest JPEG quality setting.
     */
    private static final int JPEG_QUALITY = 100;

    /**
     * 创建应用使用的目录
     */
    public static void create_default_file() {
        FileUtil.createFloder(VKConstants.CACHE_ROOT);
        FileUtil.createFloder(VKConstants.CACHE_IMG);
        FileUtil.createFloder(VKConstants.CACHE_IMG_THUMB);
        FileUtil.createFloder(VKConstants.CACHE_ERROR);
        FileUtil.createFloder(VKConstants.VKER_CACHE_IMG);
    }

    /**
     * 保存给用户的图片所在目录
     */
    public static String getBitmapPath() {
        return FileUtil.getDirectory(VKConstants.VKER_CACHE_IMG).getAbsolutePath();
    }

    /**
     * 保存到 getBitmapPath(), 以时间命名, 返回文件路径, 失败返回 null
     */
    public static String saveBitmapToFileSystem(Bitmap bitmap) {
        // The name is the current millisecond, so two saves in the same millisecond map to the
        // same file.
        return saveBitmapToFileSystem(bitmap, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 保存到 getBitmapPath()/name.jpg, 返回文件路径, 失败返回 null
     */
    public static String saveBitmapToFileSystem(Bitmap bitmap, String name) {
        // ".jpg" is always appended, so name should not include an extension.
        File file = new File(getBitmapPath(), name + ".jpg");
        return save(file, bitmap);
    }

    /**
     * 保存到缓存图片目录(如分享用的图标), 返回文件路径, 失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(FileUtil.getDirectory(VKConstants.CACHE_IMG), System.currentTimeMillis() + ".jpg");
        return save(file, bitmap);
    }

    /**
     * 保存到系统相册目录, 返回文件路径, 失败返回 null
     */
    public static String saveBitmapToCamera(Bitmap bitmap) {
        File file = new File(FileUtil.getDirectory(VKConstants.SYSTEM_CAMERA_IMG), System.currentTimeMillis() + ".jpg");
        return save(file, bitmap);
    }

    private static String save(File file, Bitmap bitmap) {
        if (FileUtil.saveBitmap(file.getAbsolutePath(), bitmap, Bitmap.CompressFormat.JPEG, JPEG_QUALITY)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 拍照保存的文件
     */
    public static File getCameraFile(String name) {
        // A null name is treated as empty and the timestamp goes after it; only a File is
        // returned, and nothing is written.
        return new File(FileUtil.getDirectory(VKConstants.CACHE_IMG),
                (name == null ? "" : name) + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 读取缩略图
     * @param crop true 时按比例缩放后居中裁剪为 width x height, false 时缩放到不超过 width x height
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        if (Util.isEmpty(path) || height <= 0 || width <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Decoding only the bounds reads the image size without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            double beY = options.outHeight * 1.0 / height;
            double beX = options.outWidth * 1.0 / width;
            // Cropping uses the smaller ratio so the sampled image still covers both sides, while
            // fitting uses the larger; for 4000x3000 into 400x400, beY is 7.5 and beX is 10,
            // giving 7 or 10, and the decoder rounds this down to a power of two.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            int newHeight = height;
            int newWidth = width;
            // The axis with the chosen ratio is set to its target and the other follows the aspect
            // ratio: 4000x3000 becomes 533x400 when cropping and 400x300 when fitting.
            if (crop) {
                if (beY > beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm == null) {
                return null;
            }
            // Scaling starts from whatever size was decoded, so the final size does not depend on
            // the sample size.
            Bitmap scale = Bitmap.createScaledBitmap(bm, Math.max(newWidth, 1), Math.max(newHeight, 1), true);
            if (scale != bm) {
                bm.recycle();
                bm = scale;
            }
            if (crop) {
                // Offsets centre the cut: (533 − 400) >> 1 = 66.
                int x = Math.max((bm.getWidth() - width) >> 1, 0);
                int y = Math.max((bm.getHeight() - height) >> 1, 0);
                // min keeps the cut inside the bitmap when rounding leaves a side shorter than its
                // target.
                Bitmap cropped = Bitmap.createBitmap(bm, x, y, Math.min(width, bm.getWidth()),
                        Math.min(height, bm.getHeight()));
                if (cropped != bm) {
                    bm.recycle();
                    bm = cropped;
                }
            }
            return bm;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
