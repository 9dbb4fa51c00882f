/*
 * Wraps the shared Universal Image Loader singleton. Every load or display entry point first
 * checks isInited and, if needed, calls init, which installs one fixed configuration, so callers
 * never have to set the loader up themselves. displayGoodsTagImage loads icon images for a
 * goods-name TextView through TxtImageLoadingListener. displayGoodsForeignLay fills a tag row of
 * text plus a round icon. The disk-cache helpers report whether a URL's image is already stored
 * locally. pauseLoadImg and resumeLoadImg only act once the loader has been initialised.
 */
package com.hs.yjseller.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.hs.yjseller.application.VkerApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * 图片加载工具类
 *
 */

public class ImageLoaderUtil {

    /**
     * @see #displayImage(Context, String, ImageView, DisplayImageOptions)
     * 简单的图片加载，url为空或imageView为空时不加载
    */
    public static void display(Context context, String url, ImageView imageAware) {
        // An empty URL or a null view returns without touching the view. Null options are passed
        // on, so the loader falls back to the default options that init configured.
        if(!Util.isEmpty(url) && imageAware != null) {
            displayImage(context, url, imageAware, null);
        }
    }


    /**
     * 图片加载
     * @see #displayImage(Context, String, ImageView, DisplayImageOptions)
     */
    public static void displayImage(Context context, String url, ImageView imageAware) {
        // Memory and disk caching are turned on for this call only, whatever options the caller
        // might otherwise expect.
        displayImage(context, url, imageAware, new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
    }

    /**
     * 图片加载
     */
    public static void displayImage(Context context, String url, ImageView imageAware, DisplayImageOptions displayImageOptions) {
        displayImage(context, url, imageAware, displayImageOptions, null);
    }

    /**
     * 图片加载
     * 加个监听器辅助使用
     */
    public static void displayImage(Context context, String url, ImageView imageAware, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        // Both branches make the same call. The else branch only adds the lazy init, because the
        // loader refuses to work until init has run.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageAware, displayImageOptions, imageLoadingListener);
        } else {
            init(context);
            ImageLoader.getInstance().displayImage(url, imageAware, displayImageOptions, imageLoadingListener);
        }
    }


    /**
     * 图片加载
     */
    public static void displayImage(Context context, String url, ImageViewAware imageViewAware, DisplayImageOptions displayImageOptions) {
        // This overload takes an ImageViewAware wrapper instead of a bare ImageView and passes no
        // listener.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageViewAware, displayImageOptions, null);
        } else {
            init(context);
            ImageLoader.getInstance().displayImage(url, imageViewAware, displayImageOptions, null);
        }
    }

    /**
     * @see #displayGoodsTagImage(Context, TextView, String, String, List)
     */
    public static void displayGoodsTagImage(Context context, TextView txtView, String goodsName, List<String> imgUrlList){
        displayGoodsTagImage(context, txtView, goodsName, null, imgUrlList);
    }

    /**
     * @see #displayGoodsTagImage(Context, TextView, String, String, List, boolean)
     * @param tagTxt 前缀文字
     */
    public static void displayGoodsTagImage(Context context, TextView txtView, String goodsName, String tagTxt, List<String> imgUrlList){
        displayGoodsTagImage(context, txtView, goodsName, tagTxt, imgUrlList, false);
    }

    /**
     * @param txtView 文本view
     * @param goodsName 商品文字，前缀文字为空时直接设置
     * @param tagTxt 前缀文字
     * @param imgUrlList 图片url列表
     * @param isAddTagIconAfterName 图片标签是否放置在商品名之后
     * 主要用于加载商品信息
     * 如果不是已经初始化，自动初始化
     */
    public static void displayGoodsTagImage(Context context, TextView txtView, String goodsName, String tagTxt, List<String> imgUrlList, boolean isAddTagIconAfterName){
        if (txtView == null) {
            return;
        }

        // A null name becomes "", so the text set below and the listeners never receive null.
        goodsName = goodsName == null ? "" : goodsName;
        // With no prefix text the plain name is shown at once. With a prefix, the text is left for
        // the listeners to set.
        if (tagTxt == null) {
            txtView.setText(goodsName);
        }

        // A null or empty URL list stops here, after the name may already have been shown.
        if (imgUrlList == null || imgUrlList.size() == 0) {
            return;
        }

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Starts one load per URL, and each load gets its own listener holding the full URL list
        // and all the label data. The init check only does work on the first pass.
        for (String imgUrl : imgUrlList) {
            if (!ImageLoader.getInstance().isInited()) {
                init(context);
            }
            ImageLoader.getInstance().loadImage(imgUrl, displayImageOptions, new TxtImageLoadingListener(txtView, goodsName, tagTxt, imgUrlList, isAddTagIconAfterName));
        }
    }


    /**
     * 设置商品的 进口标签的显示内容
     * @param show       显示或隐藏
     * @param linearLayout  层
     * @param txtTag       文本
     * @param iconTag      更show为true，使用
     * @param tagName      更show为true，使用
     * @param tagUrl       更show为true，使用
     * @param displayImageOptions   更show为true，使用
     */
    public static void displayGoodsForeignLay(Context context,boolean show, LinearLayout linearLayout, TextView txtTag ,CircleImageView iconTag,  String tagName,String tagUrl,DisplayImageOptions displayImageOptions){
        // The row is shown only when show is true and tagName is non-empty. Otherwise it is hidden
        // entirely.
        if(show&&!Util.isEmpty(tagName)){
            //显示 设置tag，并为其填充 中间换行；设置padding；

            linearLayout.setVisibility(View.VISIBLE);
            String brandNames = tagName;
            // Names longer than 2 characters are split over two lines at half their length. For
            // example, "ABCDE" (length 5) gets the break at index 2 and becomes "AB" and "CDE".
            if(brandNames != null && brandNames.length() > 2){
                StringBuffer buffer = new StringBuffer(brandNames);
                buffer.insert(brandNames.length() / 2, "\n");
                brandNames = buffer.toString();
            }
            txtTag.setText(brandNames);

            // Right padding is 3dp when an icon URL is present and 10dp otherwise. Left padding is
            // always 4dp.
            boolean hasBrand = !Util.isEmpty(tagUrl);
            int padding_right = DensityUtil.dp2px(context, hasBrand ? 3 : 10);
            int padding_left = DensityUtil.dp2px(context, 4);
            txtTag.setPadding(padding_left,0,padding_right, 0);

            // The icon goes through displayImage, so an empty tagUrl is still handed to the loader
            // with the caller's options.
            ImageLoaderUtil.displayImage(context,tagUrl, iconTag, displayImageOptions);

        }else{
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图片，未初始化时自动初始化
     */
    public static void loadImage(Context context, String imageUrl, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener){
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().loadImage(imageUrl, displayImageOptions, imageLoadingListener);
        } else {
            init(context);
            ImageLoader.getInstance().loadImage(imageUrl, displayImageOptions, imageLoadingListener);
        }
    }

    /**
     * 加载图片 提供回调使用
     */
    public static void displayImage2(Context context, String imageUrl, ImageView imageView, ImageLoadingListener imageLoadingListener){
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageLoadingListener);
        } else {
            init(context);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, imageLoadingListener);
        }
    }

    public static void init(Context context) {
        // Calling init again after the first time does nothing, so every entry point can call it
        // freely.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // Loader threads run at priority NORM_PRIORITY - 2 (that is, 3). Only one decoded size
            // per URL is kept in memory. Disk files are named by an MD5 of the URL. LIFO order
            // loads the most recently requested images first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(displayImageOptions)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            // From here on isInited returns true, and every other method skips init.
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 获取图片本地路径
     * @param imgUrl 图片地址
     * @return @val 为""表示 网络图片没有缓存在本地
     */
    public static String getImgPathFromDiskCache(String imgUrl){
        File imgFile = getImgFileFromDiskCache(imgUrl);
        // An uncached image gives "" instead of null, so callers can test the result with an
        // emptiness check.
        return imgFile != null ? imgFile.getAbsolutePath() : "";
    }

    /**
     * 获取图片文件
     *
     * @param imgUrl 图片地址
     * @return @val 为null表示 网络图片没有缓存在本地
     */
    public static File getImgFileFromDiskCache(String imgUrl){
        if (Util.isEmpty(imgUrl)) {
            return null;
        } else {
            // No Context is passed in here, so the application instance is used to initialise the
            // loader.
            if(!ImageLoader.getInstance().isInited()){
                init(VkerApplication.getInstance());
            }
            File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
            // A disk-cache entry whose file is missing is reported the same way as an uncached
            // one, by returning null.
            return  file != null && file.exists() ? file : null;
        }
    }

    /**
     * 暂停加载(如列表滑动时)
     */
    public static void pauseLoadImg() {
        // Before init there is nothing to pause or resume, so these calls do nothing.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().pause();
        }
    }

    /**
     * 恢复加载
     */
    public static void resumeLoadImg() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume();
        }
    }

}
