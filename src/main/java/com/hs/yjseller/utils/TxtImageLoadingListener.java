/*
 * Rebuilds a TextView's text as optional red prefix text, a product name and a row of inline icons
 * once image loading finishes, taking the icons from Universal Image Loader's memory or disk
 * cache. The constructor fixes the icon height and the size used for cache lookups.
 * onLoadingComplete and onLoadingCancelled both call insertIconImg. It looks up every URL in
 * imgUrlList, not only the one just loaded, so each call re-renders with whatever icons are cached
 * by then. Each found icon gets a "[goodsIcon] " placeholder in the text, and a VerticalImageSpan
 * is set over that placeholder at a computed offset, before or after the name.
 */
package com.hs.yjseller.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.view.span.VerticalImageSpan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 图片文本混合图层的加载进度
 */
public class TxtImageLoadingListener implements ImageLoadingListener {

    private TextView txtView;
    private String goodsName;
    private String preRedTxt;
    private List<String> imgUrlList;

    /**
     * Size used to build memory-cache keys. A lookup finds a bitmap only if it was cached under
     * the same URL and size; otherwise insertIconImg falls back to the disk cache.
     */
    private ImageSize defaultImgSize;

    /**
     * Icon height in pixels. 25 is kept only when txtView is null; otherwise it becomes 16dp
     * converted to pixels.
     */
    private int widthHeight = 25; // 图标的平均宽、高
    private boolean isAddTagIconAfterName = false; // 图标是否添加的name后面  true-图标添加到name后面  false-图标加到name前面（默认）

    public TxtImageLoadingListener(TextView txtView, String goodsName, String preRedTxt,
                                   List<String> imgUrlList, boolean isAddTagIconAfterName) {
        this.txtView = txtView;
        this.goodsName = goodsName;
        this.preRedTxt = preRedTxt;
        this.imgUrlList = imgUrlList;
        this.isAddTagIconAfterName = isAddTagIconAfterName;

        if (txtView != null) {
            widthHeight = DensityUtil.dp2px(txtView.getContext(), 16);
            // 得到默认的最大的图标尺寸 -> 获取手机屏幕宽高
            DisplayMetrics displayMetrics = txtView.getContext().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Screen width and height form the cache-lookup size.
            defaultImgSize = new ImageSize(width, height);
        }

        // 容错
        if (goodsName == null) {
            this.goodsName = "";
        }

        // Only reached when txtView is null, in which case insertIconImg returns early anyway.
        if (defaultImgSize == null) {
            defaultImgSize = new ImageSize(widthHeight, widthHeight); // 默认尺寸
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * Failures leave the text untouched, so the TextView keeps what it showed before.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        insertIconImg();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        insertIconImg();
    }

    /**
     * 根据图片的url将文图混合编排
     */
    private void insertIconImg() {
        // With no view or no URLs the text is not rebuilt, so even the name and prefix are not set
        // here.
        if (txtView == null || imgUrlList == null || imgUrlList.size() == 0) {
            return;
        }

        String tagTxt = "[goodsIcon]"; // 预留出的图片占位符
        String wrapTxt = " ";
        StringBuffer tagIconTxtSb = new StringBuffer(); // 预留占位符的全部文本
        // Drawable最终的集合
        List<Drawable> drawableList = new ArrayList<>();

        // 找到所有的缓存图片
        for (String url : imgUrlList) {
            Drawable iconDrawable = null;

            // generateKey combines the URL with defaultImgSize.
            String memoryCacheKey = MemoryCacheUtils.generateKey(url, defaultImgSize);
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
            if (bitmap != null && !bitmap.isRecycled()) {
                iconDrawable = new BitmapDrawable(bitmap);
            } else {
                // 在内存缓存中没有找到对应的图片,去磁盘缓存中找找
                File file = ImageLoaderUtil.getImgFileFromDiskCache(url);
                if (file != null && file.exists()) {
                    try {
                        // A cached file that fails to decode, by exception or OutOfMemoryError, is
                        // skipped, so no placeholder is added for it.
                        iconDrawable = Drawable.createFromPath(file.getAbsolutePath());
                    } catch (OutOfMemoryError outOfMemoryError) {
                        outOfMemoryError.printStackTrace();
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }
            if (iconDrawable != null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Scales to the fixed height while keeping the aspect ratio: with widthHeight
                    // 48 and a 60x30 bitmap, the bounds are 96 wide and 48 high.
                    iconDrawable.setBounds(0, 0, (bitmap.getWidth() * widthHeight / bitmap.getHeight()), widthHeight);
                    drawableList.add(iconDrawable);
                } else {
                    int iconHeight = iconDrawable.getIntrinsicHeight();
                    // Same scaling from the drawable's intrinsic size; a non-positive intrinsic
                    // height falls back to a square icon.
                    int iconWidth = iconHeight > 0 ? iconDrawable.getIntrinsicWidth() * widthHeight / iconHeight : widthHeight;
                    iconDrawable.setBounds(0, 0, iconWidth, widthHeight);
                    drawableList.add(iconDrawable);
                }
                // A placeholder is appended only for an icon actually found, so placeholders and
                // drawableList keep the same order and count.
                tagIconTxtSb.append(tagTxt).append(wrapTxt);
            }
        }

        // 拼成 预留标记位图标+名称*/图标+名称
        StringBuffer contentSb = new StringBuffer();
        if (preRedTxt != null) {
            contentSb.append(preRedTxt);
        }
        if (isAddTagIconAfterName) {
            contentSb.append(goodsName).append(tagIconTxtSb);
        } else {
            contentSb.append(tagIconTxtSb).append(goodsName);
        }
        // Example with preRedTxt "New", goodsName "Tea" and two icons: icons before the name give
        // "New[goodsIcon] [goodsIcon] Tea", and icons after it give "NewTea[goodsIcon] [goodsIcon]
        // ".
        SpannableString spannable = new SpannableString(contentSb.toString());

        // 文本前置红色文本、颜色
        int preTxtLength = 0;
        if (preRedTxt != null) {
            preTxtLength = preRedTxt.length();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            // Red covers exactly the prefix characters.
            spannable.setSpan(span, 0, preTxtLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 循环将文本设置图标样式
        for (int i = 0; i < drawableList.size(); i++) {
            Drawable iconDrawable = drawableList.get(i);
            VerticalImageSpan imgSpan = new VerticalImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE);

            int start;
            int end;
            if (isAddTagIconAfterName) { // 图标添加到文本的后面
                // Each placeholder plus its space spans 12 characters. In the example, icon 1
                // after the name starts at 3 + 3 + 12 = 18 and ends at 29.
                start = preTxtLength + goodsName.length() + (tagTxt.length() + wrapTxt.length()) * i;
                end = start + tagTxt.length();
            } else { // 图标添加到文本的前面
                // Before the name, icon 1 starts at 3 + 12 = 15 and ends at 26, covering only the
                // placeholder and leaving the space as text.
                start = preTxtLength + (tagTxt.length() + wrapTxt.length()) * i;
                end = start + tagTxt.length();
            }

            // 图标设置成图标
            spannable.setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 将文本数据传给view
        txtView.setText(spannable);
    }

    /**
     * 获取最大图片的加载尺寸
     * @return
     */
    private ImageSize getMaxImageSize() {
        // 得到默认的最大的图标尺寸 -> 获取手机屏幕宽高
        DisplayMetrics displayMetrics = txtView.getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new ImageSize(width, height);
    }

}
