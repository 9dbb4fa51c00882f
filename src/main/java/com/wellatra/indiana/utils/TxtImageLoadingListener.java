/*
 * Rebuilds a TextView's text as an optional red prefix, a goods name and one inline icon per URL,
 * placed before or after the name. Each icon is taken from the ImageLoader memory cache, keyed by
 * URL and screen size, or else decoded from the disk cache. The text is rebuilt from the whole URL
 * list each time a load completes or is cancelled, so icons not cached yet are left out and appear
 * on a later rebuild. Each icon sits over a "[goodsIcon] " placeholder in the text, and its span
 * offsets are worked out from the placeholder length and the icon's position in the list.
 */
package com.wellatra.indiana.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.hs.yjseller.view.span.VerticalImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.hs.yjseller.utils.DensityUtil;

public class TxtImageLoadingListener implements ImageLoadingListener {
    private TextView txtView;
    private String goodsName;
    private List<String> imgUrlList;
    /**
     * Icon height in pixels; the constructor replaces 25 with 17dp when a view is given, for
     * example 51 px at density 3.
     */
    private int widthHeight = 25;
    private String preRedTxt;
    private boolean isAddTagIconAfterName = false;
    /**
     * Size used to build memory cache keys; set to the full screen size, so only bitmaps cached
     * under that size are found in memory.
     */
    private ImageSize defaultImgSize;

    public TxtImageLoadingListener(final TextView txtView, String goodsName, String preRedTxt, List<String> imgUrlList, boolean isAddTagIconAfterName) {
        this.txtView = txtView;
        this.goodsName = goodsName;
        this.preRedTxt = preRedTxt;
        this.imgUrlList = imgUrlList;
        this.isAddTagIconAfterName = isAddTagIconAfterName;

        if (txtView != null) {
            widthHeight = DensityUtil.dp2px(txtView.getContext(), 17f);
            defaultImgSize = getMaxImageSize();
        }

        // An empty name keeps the goodsName.length() offset arithmetic valid when no name is
        // given.
        if (goodsName == null) {
            this.goodsName = "";
        }

        if (defaultImgSize == null) {
            defaultImgSize = new ImageSize(widthHeight, widthHeight);
        }
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        insertIconImg();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        insertIconImg();
    }


    /**
     * Returns without changing the text when there is no view or no URL, so the TextView keeps
     * what it showed before.
     */
    private void insertIconImg() {
        if (txtView == null || imgUrlList == null || imgUrlList.size() == 0) {
            return;
        }

        String tagTxt = "[goodsIcon]";
        String wrapTxt = " ";
        StringBuffer tagIconTxtSb = new StringBuffer();
        List<Drawable> drawableList = new ArrayList<>();
        for (String url : imgUrlList) {
            Drawable iconDrawable = null;

            String memoryCacheKey = MemoryCacheUtils.generateKey(url, defaultImgSize);
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
            // A memory-cache hit is used directly; otherwise the disk-cached file is decoded, and
            // a failure while decoding skips just that URL.
            if (bitmap != null && !bitmap.isRecycled()) {
                iconDrawable = new BitmapDrawable(bitmap);
            } else {
                File file = ImageLoaderUtil.getImgFileFromDiskCache(url);
                if (file != null && file.exists()) {
                    try {
                        iconDrawable = Drawable.createFromPath(file.getAbsolutePath());
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }

            if (iconDrawable != null) {
                // Height is fixed at widthHeight and width keeps the aspect ratio: a 60x30 bitmap
                // with widthHeight 51 gets width 60 * 51 / 30 = 102.
                if (bitmap != null && !bitmap.isRecycled()) {
                    iconDrawable.setBounds(0, 0,
                            (bitmap.getWidth() * widthHeight / bitmap.getHeight()),
                            widthHeight);
                    drawableList.add(iconDrawable);
                } else {
                    int iconHeight = iconDrawable.getIntrinsicHeight();
                    // A drawable with no intrinsic height of its own falls back to a square icon.
                    int iconWidth = iconHeight > 0 ? iconDrawable.getIntrinsicWidth() * widthHeight / iconHeight : widthHeight;
                    iconDrawable.setBounds(0, 0, iconWidth, widthHeight);
                    drawableList.add(iconDrawable);
                }
                // A placeholder is appended only when a drawable was added, so placeholder i and
                // drawableList entry i always match.
                tagIconTxtSb.append(tagTxt).append(wrapTxt);
            }

        }

        StringBuffer contentSb = new StringBuffer();
        if (preRedTxt != null) {
            contentSb.append(preRedTxt);
        }
        if (isAddTagIconAfterName) {
            contentSb.append(goodsName).append(tagIconTxtSb);
        } else {
            contentSb.append(tagIconTxtSb).append(goodsName);
        }
        SpannableString spannable = new SpannableString(contentSb.toString());

        int preTxtLength = 0;
        if (preRedTxt != null) {
            preTxtLength = preRedTxt.length();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            // Only the prefix is colored red; the name and placeholders keep the view's text
            // color.
            spannable.setSpan(span, 0, preTxtLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (int i = 0; i < drawableList.size(); i++) {
            Drawable iconDrawable = drawableList.get(i);
            VerticalImageSpan span = new VerticalImageSpan(iconDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            int start, end;
            if (isAddTagIconAfterName) {
                // Each placeholder takes 11 + 1 = 12 characters; with a 2-character prefix and a
                // 5-character name, icon 1 spans from 2 + 5 + 12 = 19 to 30.
                start = preTxtLength + goodsName.length() + ((tagTxt.length()) + (wrapTxt.length())) * i;
                end = start + tagTxt.length();
            } else {
                // With icons before the name and a 2-character prefix, icon 0 spans from 2 to 13
                // and icon 1 from 14 to 25, leaving each trailing space uncovered.
                start = preTxtLength + ((tagTxt.length()) + (wrapTxt.length())) * i;
                end = start + tagTxt.length();
            }
            spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        txtView.setText(spannable);
    }

    /**
     * Builds the screen's width and height in pixels, used as the cache key size.
     */
    private ImageSize getMaxImageSize() {
        DisplayMetrics displayMetrics = txtView.getContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new ImageSize(width, height);
    }
}
