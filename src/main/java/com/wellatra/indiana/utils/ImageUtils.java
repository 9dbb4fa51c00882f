/*
 * Starts the camera and crop activities and compresses or saves bitmaps as JPEG files in this
 * app's cache image folders. The camera and crop methods record their target file Uri in the
 * inherited imageUriFromCamera and cropImageUri fields, so the result handler can find the file
 * once the activity returns. Compression and saving encode in memory first, and the shared write
 * step then puts the bytes on disk and returns the absolute path, or null.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.hs.yjseller.utils.FileUtil;
import com.wellatra.indiana.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的选取、拍照、裁剪、压缩和保存, 文件放在本程序的缓存图片目录(Constants); 不落盘的同卖家程序的 ImageUtils
 */
public class ImageUtils extends com.hs.yjseller.utils.ImageUtils {

    /**
     * Width and height in pixels of the square crop output.
     */
    private static final int CROP_SIZE = 300;

    /**
     * 拍照, 保存在缓存图片目录, 路径记在 imageUriFromCamera, 结果 requestCode 为 5001
     */
    public static void openCameraImage(Activity activity) {
        openCameraImage(activity, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 拍照, 保存为缓存图片目录(Constants.CACHE_IMG)下的 fileName, 结果 requestCode 为 5001
     */
    public static void openCameraImage(Activity activity, String fileName) {
        File file = new File(FileUtil.getDirectory(Constants.CACHE_IMG), fileName);
        // A later call replaces this stored Uri before an earlier result is read.
        imageUriFromCamera = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 裁剪为正方形, 输出路径记在 cropImageUri, 结果 requestCode 为 5003
     */
    public static void cropImage(Activity activity, Uri srcUri) {
        File file = new File(FileUtil.getDirectory(Constants.CACHE_IMG), "crop_" + System.currentTimeMillis() + ".jpg");
        cropImageUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        // The cropped image goes to the EXTRA_OUTPUT file rather than back in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 把图片压缩到 maxSize 字节以内, 存入缩略图目录, 返回路径; 失败返回 null
     */
    public static String compressBlurryThumpImageToSizeK(long fileSize, long maxSize, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int quality = 100;
        // The starting quality scales with the ratio of the two sizes; for example, fileSize
        // 500000 and maxSize 100000 give 100*100000/500000 = 20. The fileSize > 0 check avoids
        // dividing by zero.
        if (fileSize > maxSize && fileSize > 0) {
            quality = (int) (100 * maxSize / fileSize);
        }
        // The quality is clamped to 10..100; for example, fileSize 2000000 and maxSize 100000 give
        // 5, which becomes 10.
        quality = Math.max(10, Math.min(quality, 100));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The quality drops by 10 per pass and stops at 10. So the output can still be larger than
        // maxSize: from 20, one pass to 10 and then it stops.
        while (baos.size() > maxSize && quality > 10) {
            quality -= 10;
            // Without the reset, each attempt's bytes would be appended to the previous ones and
            // the size test would never shrink.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return write(new File(FileUtil.getDirectory(Constants.CACHE_IMG_THUMB), System.currentTimeMillis() + ".jpg"),
                baos.toByteArray());
    }

    /**
     * 存入缓存图片目录(如分享的图片), 返回路径; 失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return write(new File(FileUtil.getDirectory(Constants.CACHE_IMG), System.currentTimeMillis() + ".jpg"),
                baos.toByteArray());
    }

    /**
     * The stream is closed in finally on both paths. An IOException is printed and not thrown.
     */
    private static String write(File file, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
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
        // Reached only after an IOException while opening or writing.
        return null;
    }
}
