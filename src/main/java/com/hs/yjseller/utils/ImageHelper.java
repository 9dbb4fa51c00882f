/*
 * Writes a bitmap as a JPEG at quality 100 into a fixed folder under the external storage root and
 * returns its absolute path, or null when the bitmap is unusable or the write fails.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 保存界面用的图片(如模糊背景)到 SD卡/vker/image/
 */
public class ImageHelper {

    private static final String IMAGE_DIR = FileUtil.SDCard + "/vker/image";

    /**
     * 保存为 name.jpg, 返回路径; 失败返回 null
     */
    public static String save(Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File file = new File(FileUtil.getDirectory(IMAGE_DIR), name + ".jpg");
        if (FileUtil.saveBitmap(file.getAbsolutePath(), bitmap, Bitmap.CompressFormat.JPEG, 100)) {
            return file.getAbsolutePath();
        }
        return null;
    }
}
