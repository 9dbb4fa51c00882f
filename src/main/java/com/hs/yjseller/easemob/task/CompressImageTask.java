/*
 * Shrinks the image attached to an outgoing message before it is sent and points the message at
 * the smaller file. doTask decodes the file with Universal Image Loader, decides from the file
 * size whether to compress, and writes the new path back into the same EaseMessageObject. The
 * result carries that object, with true on success and false on failure.
 */
package com.hs.yjseller.easemob.task;

import android.graphics.Bitmap;

import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 对图片进行压缩的任务
 */
public class CompressImageTask extends ITask {
    /**
     * 消息对象
     */
    private EaseMessageObject easeMessageObject;

    public CompressImageTask(int seq, EaseMessageObject easeMessageObject) {
        super(seq);
        this.easeMessageObject = easeMessageObject;
    }

    @Override
    public MSG doTask() {
        try {
            // Blocks the worker thread for 2500 ms before any work starts.
            Thread.sleep(2500L);
            // Initialises the loader only if it has not been set up yet, using the context
            // inherited from ITask.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderUtil.init(context);
            }
            // Caching is off in memory and on disk, so each run decodes the file fresh. EXIF
            // orientation is applied.
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                            .build();
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + easeMessageObject.getImage_uri(), options);
            if (bitmap != null) {
                File imgFile = new File(easeMessageObject.getImage_uri());
                // If the decoded file is not on disk, the bitmap is freed and the message is
                // returned unchanged as a success.
                if(!imgFile.exists()) {
                    bitmap.recycle();
                    return new MSG(Boolean.valueOf(true), easeMessageObject);
                }
                long fileSize = imgFile.length();
                String thumpImagePath;
                // 不超过150K的图片不压缩
                if (fileSize <= 153600L) {
                    thumpImagePath = imgFile.getAbsolutePath();
                } else {
                    if (easeMessageObject.isOriginal()) {
                        thumpImagePath = ImageUtils.compressBlurryThumpImageTo3M(fileSize, bitmap);
                    } else {
                        thumpImagePath = ImageUtils.compressBlurryThumpImageToSizeK(fileSize, fileSize / 2, bitmap);
                    }
                }
                L.v("CompressImageTask thumpImagePath===>  " + thumpImagePath);
                // A null path from the compressor leaves the original image_uri in place.
                if (thumpImagePath != null) {
                    easeMessageObject.setImage_uri(thumpImagePath);
                }
                bitmap.recycle();
                return new MSG(Boolean.valueOf(true), easeMessageObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return new MSG(Boolean.valueOf(false), easeMessageObject);
    }
}
