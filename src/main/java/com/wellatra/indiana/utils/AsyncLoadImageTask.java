/*
 * Keeps a single instance with a cached thread pool for image loading. showImageBitmap shows a
 * bitmap through the options' displayer only while the ImageView's tag still equals the url,
 * posting to the activity's UI thread when called from another thread. destroy shuts the pool down
 * and clears the instance, so the next getInstance builds a new object with a new pool.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadImageTask {
    private static volatile AsyncLoadImageTask instance=null;

    private ExecutorService pool = Executors.newCachedThreadPool();
    private AsyncLoadImageTask(){

    }
    public static AsyncLoadImageTask getInstance(){
        if(instance==null){
            synchronized (AsyncLoadImageTask.class){
                if(instance==null){
                    instance=new AsyncLoadImageTask();
                }
            }
        }
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView, final int targetWidth, final int targetHeight,final DisplayImageOptions displayImageOptions){
    }

    public void loadImage(String url, ImageView imageView,int targetWidth,int targetHeight){
        // Uses the library's simple default display options.
        loadImage(url,imageView,targetWidth,targetHeight,DisplayImageOptions.createSimple());
    }

    private void showImageBitmap(final String url, final ImageView imageView, final Bitmap resultBitmap, final DisplayImageOptions displayImageOptions, final LoadedFrom loadedFrom, boolean isUIThread){
        if(isUIThread){
            // The tag check keeps a view that has since been given another url from showing this
            // bitmap; the tag must be set, since toString is called on it.
            if(url.equals(imageView.getTag().toString())){
                displayImageOptions.getDisplayer().display(resultBitmap, new ImageViewAware(imageView), loadedFrom);
            }
        }else{
            // When the view's context is not an Activity, nothing is displayed.
            if (imageView.getContext() instanceof Activity) {
                ((Activity) imageView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again on the UI thread because the tag can change between
                        // posting and running.
                        if(url.equals(imageView.getTag().toString())){
                            displayImageOptions.getDisplayer().display(resultBitmap, new ImageViewAware(imageView), loadedFrom);
                        }
                    }
                });
            }
        }
    }
    public void destroy(){
        if(pool!=null){
            // shutdownNow also interrupts tasks that are still running.
            pool.shutdownNow();
        }
        pool=null;
        instance=null;
    }
}
