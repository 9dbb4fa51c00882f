/*
 * Shows a web page of an invite QR code and lets the user save it or share it to WeChat. Before
 * the WebView is set up, the code asks it to draw the whole page. Setup reads the title and URL
 * extras that startActivity put in the Intent, adds a button bar inflated below the WebView, and
 * routes its three buttons to onClick. Saving goes through ImageUtils with a progress dialog. Each
 * WeChat share captures the WebView content into a bitmap, sends it through ShareUtil to one
 * ShareSDK platform, and then recycles the bitmap.
 */
package com.hs.yjseller.icenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.webview.BaseWebViewActivity;

import java.util.ArrayList;

public class ShareQRCodeTypesActivity extends BaseWebViewActivity {
    private final static String EXTRA_TITLE = "title";
    private final static String EXTRA_H5URL = "h5Url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Whole-document drawing must be turned on before any WebView is created, so this runs
        // before super.onCreate. Without it, captures on API 21+ would only hold the visible part
        // of the page.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        // The bar is attached before initWebView runs, so the WebView's layout params already
        // carry the ABOVE rule when the top margin is added.
        setContentLayout();
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        this.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        hideRightBtn(true);
    }

    private void initWebView() {
        WebView webView = getWebview();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // A null or empty URL leaves the WebView blank instead of loading anything.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp10);
        String url = getIntent().getStringExtra(EXTRA_H5URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    private void setContentLayout() {
        RelativeLayout containerLayout = getLayoutContainer();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getWebview().getLayoutParams();
        // Keeps the WebView above the container that holds the inflated bar, so the buttons are
        // not drawn over the page.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_container);
        View view = LayoutInflater.from(this).inflate(R.layout.invite_partner_qrcode_layout, null);
        containerLayout.addView(view);
        // The three buttons use the activity as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.shopmanager_qrcode_savephone).setOnClickListener(this);
        view.findViewById(R.id.shopmanager_qrcode_weixin).setOnClickListener(this);
        view.findViewById(R.id.shopmanager_qrcode_weixinpyq).setOnClickListener(this);
    }

    public static void startActivity(Context context, String title, String h5Url) {
        Intent intent = new Intent(context, ShareQRCodeTypesActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_H5URL, h5Url);
        // NEW_TASK lets a caller pass a non-Activity Context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.shopmanager_qrcode_savephone: {
                save();
            }
            break;
            case R.id.shopmanager_qrcode_weixin: {
                shopmanager_qrcode_weixin();
            }
            break;
            case R.id.shopmanager_qrcode_weixinpyq: {
                shopmanager_qrcode_weixinpyq();
            }
            break;
        }
    }

    private void save() {
        // The dialog stays up until ImageUtils runs the callback, which dismisses it.
        showProgressDialog();
        ImageUtils.saveBitmapToCameraByWebViewThread(this, getWebview(), new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void shopmanager_qrcode_weixin() {
        WebView webView = getWebview();
        // capturePicture records the whole loaded page, not just the visible part, so its size can
        // be larger than the screen.
        Picture snapShot = webView.capturePicture();
        // Bitmap.createBitmap throws on a width or height of zero, so an empty or unloaded page
        // shares nothing.
        if (snapShot != null && snapShot.getWidth() > 0 && snapShot.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                ArrayList<Platform> platforms = new ArrayList<>();
                // The list holds one platform, so directShare targets only a WeChat chat.
                platforms.add(ShareSDK.getPlatform(this, Wechat.NAME));
                ShareUtil.directShare(this, platforms, bitmap, null);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }
    }

    private void shopmanager_qrcode_weixinpyq() {
        WebView webView = getWebview();
        Picture snapShot = webView.capturePicture();
        if (snapShot != null && snapShot.getWidth() > 0 && snapShot.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                ArrayList<Platform> platforms = new ArrayList<>();
                // Same as the WeChat chat share except that the only target is WeChat Moments.
                platforms.add(ShareSDK.getPlatform(this, WechatMoments.NAME));
                ShareUtil.directShare(this, platforms, bitmap, null);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }

    }

}
