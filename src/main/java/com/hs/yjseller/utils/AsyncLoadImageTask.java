/*
 * Shows a network image in an ImageView at a fixed target size, trying three sources in turn: the
 * shared ImageLoader memory cache, a JPEG file in the app's image cache directory, and then a
 * synchronous download that is scaled and cropped to size. loadImage tags the view with the URL
 * and checks memory on the calling thread. On a miss it hands the work to the singleton's cached
 * thread pool. Each result goes through showImageBitmap, which draws it only if the view's tag
 * still equals that URL. The pool lives until destroy shuts it down and clears the instance.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.hs.yjseller.application.VkerApplication_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片缓存工具类
 */
public class AsyncLoadImageTask {
    /**
     * Cached thread pool: each cache miss becomes one task, run on an idle thread or a new one.
     */
    private ExecutorService pool;
    private static volatile AsyncLoadImageTask instance = null;
    private AsyncLoadImageTask() {
        pool = Executors.newCachedThreadPool();
    }

    /**
     * Double-checked locking on a volatile field: the outer check skips the lock once the instance
     * exists, and the inner check stops two threads that both saw null from each building a pool.
     * After destroy, the next call builds a fresh instance.
     */
    public static AsyncLoadImageTask getInstance(){
        if (instance == null){
            synchronized (AsyncLoadImageTask.class) {
                if (instance == null){
                    instance = new AsyncLoadImageTask();
                }
            }
        }
        return instance;
    }

    /**
     * 异步加载图片缓存
     *
     * @param url
     * @param imageView
     * @param targetWidth
     * @param targetHeight
     * @param displayImageOptions
     */
    public void loadImage(final String url, final ImageView imageView, final int targetWidth, final int targetHeight,
                          final DisplayImageOptions displayImageOptions) {

        // A null view or empty URL is ignored, and the view's tag is left as it was.
        if (imageView == null || Util.isEmpty(url)) {
            return;
        }
        // The tag records which URL this view currently wants, so a late result for an earlier URL
        // is not drawn into a view that has since been reused.
        imageView.setTag(url);

        // The key combines the URL and the target size, so one URL requested at two sizes is
        // cached as two bitmaps.
        String diskCacheKey = MemoryCacheUtils.generateKey(url, new ImageSize(targetWidth, targetHeight));
        Bitmap targetBitmap = ImageLoader.getInstance().getMemoryCache().get(diskCacheKey);
        //memory缓存
        if (targetBitmap != null && !targetBitmap.isRecycled()) {
            // A memory hit is passed with isUIThread true, so loadImage is expected to be called
            // on the UI thread.
            showImageBitmap(url, imageView, targetBitmap, displayImageOptions, LoadedFrom.MEMORY_CACHE, true);
        } else {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    //cache还未初始化
                    if(!ImageLoader.getInstance().isInited()) {
                        // The worker may run before ImageLoader has been set up; it is initialised
                        // here so its memory cache and loadImageSync work.
                        ImageLoaderUtil.init(VkerApplication_.getInstance());
                    }
                    String diskCacheKey = MemoryCacheUtils.generateKey(url, new ImageSize(targetWidth, targetHeight));
                    String imgFileName = +url.hashCode() + "";
                    // Memory is checked again because another task may have filled this key since
                    // the first check.
                    Bitmap targetBitmap = ImageLoader.getInstance().getMemoryCache().get(diskCacheKey);
                    if (targetBitmap != null && !targetBitmap.isRecycled()) {
                        showImageBitmap(url, imageView, targetBitmap, displayImageOptions, LoadedFrom.MEMORY_CACHE, false);
                    } else {
                        //disc缓存
                        File imgFile = new File(FileUtil.getDirectory(VKConstants.CACHE_IMG), imgFileName);
                        if (imgFile != null && imgFile.exists()) {
                            try {
                                // If decoding throws or returns null, the check below fails and
                                // control falls through to the network download.
                                targetBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (targetBitmap != null && !targetBitmap.isRecycled()) {
                                ImageLoader.getInstance().getMemoryCache().put(diskCacheKey, targetBitmap);
                                showImageBitmap(url, imageView, targetBitmap, displayImageOptions, LoadedFrom.DISC_CACHE, false);
                                return;
                            }
                        }

                        //没有缓存 , 网络加载显示
                        Bitmap sourceBitmap = ImageLoader.getInstance().loadImageSync(url, null, displayImageOptions);
                        // The image is downloaded at its natural size and then scaled and cropped
                        // to the target; the full-size source is then recycled, and only the
                        // scaled copy is kept.
                        targetBitmap = ImageUtils.getScaleCutBitmap(sourceBitmap, targetWidth,
                                targetHeight, null);
                        if (sourceBitmap != null) {
                            sourceBitmap.recycle();
                        }

                        // Any old entry for the key is removed before the new bitmap is stored.
                        // The bitmap is also written to the disk file as JPEG at quality 50, where
                        // the next memory miss will find it.
                        ImageLoader.getInstance().getMemoryCache().remove(diskCacheKey);
                        if (targetBitmap != null) {
                            ImageLoader.getInstance().getMemoryCache().put(diskCacheKey, targetBitmap);
                            FileUtil.saveBitmap(imgFile.getAbsolutePath(), targetBitmap, Bitmap.CompressFormat.JPEG, 50);
                        }
                        showImageBitmap(url, imageView, targetBitmap, displayImageOptions, LoadedFrom.NETWORK, false);
                    }
                }
            });
        }
    }

    /**
     * 异步加载图片缓存
     *
     * @param url
     * @param imageView
     * @param targetWidth
     * @param targetHeight
     */
    public void loadImage(final String url, final ImageView imageView, final int targetWidth, final int targetHeight) {
        loadImage(url, imageView, targetWidth, targetHeight, DisplayImageOptions.createSimple());
    }

    /**
     * 回调设置图片
     *
     * @param url
     * @param imageView
     * @param targetBitmap
     * @param displayImageOptions
     * @param loadedFrom
     * @param isUIThread
     */
    private void showImageBitmap(final String url, final ImageView imageView, final Bitmap targetBitmap,
                                      final DisplayImageOptions displayImageOptions, final LoadedFrom loadedFrom, final boolean isUIThread) {
        if (isUIThread) {
            if (url.equals(imageView.getTag().toString())) {
                displayImageOptions.getDisplayer().display(targetBitmap,
                        new ImageViewAware(imageView), loadedFrom);
            }
        } else {
            // If the view's context is not an Activity, a result from a worker thread is never
            // shown.
            if (imageView.getContext() instanceof Activity) {
                ((Activity) imageView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag().toString())) {
                            displayImageOptions.getDisplayer().display(targetBitmap,
                                    new ImageViewAware(imageView), loadedFrom);
                        }
                    }
                });
            }
        }
    }

    /**
     * shutdownNow interrupts running loads and drops queued ones; nulling instance lets
     * getInstance build a new pool afterwards.
     */
    public void destroy() {
        if (pool != null) {
            pool.shutdownNow();
        }
        pool = null;
        instance = null;
    }
}
