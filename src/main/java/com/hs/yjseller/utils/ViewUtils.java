/*
 * Static View helpers: atomic ids for views made in code, measuring a view before layout, and
 * common WebView settings.
 */
package com.hs.yjseller.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View 相关工具
 */
public class ViewUtils {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 生成一个不与 aapt 生成的 id 冲突的 View id
     */
    public static int generateViewId() {
        // If another thread moved the counter between get and set, the loop reads again and
        // retries.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt 生成的 id 高字节非 0, 这里取 0x00FFFFFF 以内
            int newValue = result + 1;
            // Wraps at the top of the range, e.g. 0x00FFFFFF is returned and the counter goes back
            // to 1, so 0 is never handed out.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 在布局前测量 View, 之后可取 getMeasuredWidth/getMeasuredHeight
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Both parent values 0 give an unspecified parent, so a positive width is measured exactly
        // and match or wrap content comes out unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            // Height 0 falls here too, so the view takes its natural height.
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 展示图文详情的 WebView 的通用设置
     */
    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
