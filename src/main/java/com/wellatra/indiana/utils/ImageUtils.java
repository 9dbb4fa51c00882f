package com.wellatra.indiana.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.hs.yjseller.utils.FileUtil;
import com.wellatra.indiana.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的选取、拍照、裁剪、压缩和保存, 文件放在本程序的缓存图片目录(Constants)
 */
public class ImageUtils {

    private static final int REQUEST_CODE_CAMERA = 5001;
    private static final int REQUEST_CODE_LOCAL = 5002;
    private static final int REQUEST_CODE_CROP = 5003;

    private static final int CROP_SIZE = 300;
    private static final int MAX_DECODE_WIDTH = 480;
    private static final int MAX_DECODE_HEIGHT = 800;

    /** 最近一次拍照保存的图片 */
    public static Uri imageUriFromCamera;
    /** 最近一次裁剪输出的图片 */
    public static Uri cropImageUri;

    /**
     * 打开相册选图, 结果 requestCode 为 5002
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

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
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 读取照片的旋转角度
     */
    public static int readPictureDegree(String path) {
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
     * 按采样率读取图片, 不超过 480x800
     */
    public static Bitmap compressImageFromFile(String path) {
        if (Util.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_DECODE_WIDTH
                || options.outHeight / (sample * 2) >= MAX_DECODE_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把图片压缩到 maxSize 字节以内, 存入缩略图目录, 返回路径; 失败返回 null
     */
    public static String compressBlurryThumpImageToSizeK(long fileSize, long maxSize, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int quality = 100;
        if (fileSize > maxSize && fileSize > 0) {
            quality = (int) (100 * maxSize / fileSize);
        }
        quality = Math.max(10, Math.min(quality, 100));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxSize && quality > 10) {
            quality -= 10;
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
        return null;
    }
}
