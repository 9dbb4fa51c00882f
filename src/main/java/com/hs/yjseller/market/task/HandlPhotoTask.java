package com.hs.yjseller.market.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Readies picked photos for upload: each is read down-sampled, turned upright by its EXIF
 * rotation and compressed under the size limit (3M unless given) into the thumbnail cache. Answers
 * the list of the new files' paths; photos that can't be read are left out.
 */
public class HandlPhotoTask extends ITask {
    private static final long DEFAULT_MAX_SIZE = 3 * 1024 * 1024L;

    private List<String> imgPathList = null;
    private long maxSize = DEFAULT_MAX_SIZE;

    public HandlPhotoTask(int mTaskId, List<String> imgPathList) {
        this(mTaskId, imgPathList, DEFAULT_MAX_SIZE);
    }

    public HandlPhotoTask(int mTaskId, List<String> imgPathList, long maxSize) {
        super(mTaskId);
        this.imgPathList = imgPathList;
        this.maxSize = maxSize;
    }

    @Override
    public MSG doTask() {
        List<String> result = new ArrayList<String>();
        if (imgPathList != null) {
            for (String path : imgPathList) {
                String handled = handle(path);
                if (!Util.isEmpty(handled)) {
                    result.add(handled);
                }
            }
        }
        return new MSG(true, result);
    }

    private String handle(String path) {
        if (Util.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = ImageUtils.compressImageFromFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = ImageUtils.readPictureDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        String handled = ImageUtils.compressBlurryThumpImageToSizeK(file.length(), maxSize, bitmap);
        bitmap.recycle();
        return handled;
    }
}
