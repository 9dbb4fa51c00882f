/*
 * Shows a web page from a material's picture URL inside a list row and decides which view handles
 * a drag. Once a gesture has moved far enough sideways, the parents are told not to intercept it
 * for the rest of that gesture. The touch state lives in fields shared by every bind of this
 * holder.
 */
package com.hs.yjseller.home.adapter.HViewHolder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.module.earn.adapter.ChViewHolder.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.View.MdAppWebView;

public class WebViewHolder extends SingleLineRecyclerViewHolder {
    private final MdAppWebView webView;
    private FloatRoute webViewFloatRoute = new FloatRoute();
    private boolean isWebInterceptTouch = false;
    private final int MIN_X_DISTANCE = 50;

    public WebViewHolder(View itemView, Context context) {
        super(itemView, context);
        webView = (MdAppWebView) itemView.findViewById(R.id.webView);
    }

    public void setInfo(final MaterialInfo materialInfo) {
        // A null material or an empty URL hides the web view and leaves any earlier touch listener
        // in place.
        if (materialInfo == null || Util.isEmpty(materialInfo.getPictureUrl())) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(materialInfo.getPictureUrl());

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            webViewFloatRoute.setDown(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            // Lifting the finger clears the route and the latch so the next
                            // gesture starts fresh.
                            webViewFloatRoute.reset();
                            isWebInterceptTouch = false;
                            webView.requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            webViewFloatRoute.setCurrent(event.getX(), event.getY());
                            // Once latched, the rest of the gesture stays with the web view even
                            // if the finger moves back.
                            if (isWebInterceptTouch) {
                                webView.requestDisallowInterceptTouchEvent(true);
                            } else {
                                // MIN_X_DISTANCE is compared with raw event pixels without density
                                // scaling. Because the delta's absolute value is used, 60 or -60
                                // latches, while 30 still lets parents intercept.
                                if (Math.abs(webViewFloatRoute.getTotalDeltaX()) >= MIN_X_DISTANCE) {
                                    isWebInterceptTouch = true;
                                    webView.requestDisallowInterceptTouchEvent(true);
                                } else {
                                    isWebInterceptTouch = false;
                                    webView.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                            break;
                    }
                    // Returning false lets the web view still handle every event itself.
                    return false;
                }
            });
        }

    }
}
