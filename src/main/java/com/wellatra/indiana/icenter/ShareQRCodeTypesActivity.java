/*
 * Shows an H5 page, named by the title and URL extras, in the base web view, with a bar of three
 * buttons below it: save, share to WeChat friends and share to WeChat Moments. onCreate builds the
 * button bar first, then sets the title, then sets up the web view. Each share handler draws the
 * rendered page into a bitmap and passes it to ShareUtil.directShare with a list holding a single
 * platform.
 */
package com.wellatra.indiana.icenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.webview.BaseWebViewActivity;

import java.util.ArrayList;

/**
 * @description 下载二维码
 */
public class ShareQRCodeTypesActivity extends BaseWebViewActivity {

    /**
     * Extra key written by startActivity and read back in initTitleBar; both sides must use the
     * same string.
     */
    private final static String EXTRA_TITLE = "title";

    /**
     * Extra key written by startActivity and read back in initWebView.
     */
    private final static String EXTRA_H5URL = "h5Url";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentLayout runs before initWebView, and both change the same web view LayoutParams
        // object: the first adds the ABOVE rule, the second the top margin.
        setContentLayout();
        initTitleBar();
        initWebView();
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        hideRightBtn(true);
    }

    private void initWebView(){
        WebView webView = getWebview();
        // The cast assumes the web view sits in a RelativeLayout; the margin is set on the params
        // object in place.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        rl.topMargin = (int) getResources().getDimension(R.dimen.dp10);
        // 加载h5地址
        String h5url = getIntent().getStringExtra(EXTRA_H5URL);
        // An absent or empty URL leaves the web view without a page to load.
        if (!TextUtils.isEmpty(h5url)) {
            webView.loadUrl(h5url);
        }
    }

    private void setContentLayout(){
        RelativeLayout parent = getLayoutContainer();
        // 调整layout位置
        RelativeLayout.LayoutParams layored = (RelativeLayout.LayoutParams) getWebview()
                .getLayoutParams();
        // Places the web view above the view with id layout_container.
        layored.addRule(RelativeLayout.ABOVE, R.id.layout_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null root and then added with addView, so the root's layout_* attributes
        // from XML are not applied.
        View view = inflater.inflate(R.layout.invite_partner_qrcode_layout, null);
        parent.addView(view);
        // The activity itself listens to all three buttons, and onClick dispatches on the view id.
        view.findViewById(R.id.shopmanager_qrcode_savephone).setOnClickListener(this);
        view.findViewById(R.id.shopmanager_qrcode_weixin).setOnClickListener(this);
        view.findViewById(R.id.shopmanager_qrcode_weixinpyq).setOnClickListener(this);
    }

    public static void startActivity(Context context, String title, String h5url){
        Intent it = new Intent(context, ShareQRCodeTypesActivity.class);
        it.putExtra(EXTRA_TITLE, title);
        it.putExtra(EXTRA_H5URL, h5url);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
        // context, start this screen.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 保存到手机
        if (id == R.id.shopmanager_qrcode_savephone) {
            save();
        } else if (id == R.id.shopmanager_qrcode_weixin) {
            shopmanager_qrcode_weixin();
        } else if (id == R.id.shopmanager_qrcode_weixinpyq) {
            shopmanager_qrcode_weixinpyq();
        }
    }

    private void save() {
        showProgressDialog();
    }

    private void shopmanager_qrcode_weixin() {
        // capturePicture records the whole page content, not only the visible part, so the bitmap
        // size follows the page size.
        Picture snapShot = getWebview().capturePicture();
        // A page that has not rendered yet gives zero dimensions; returning here avoids
        // Bitmap.createBitmap, which rejects a width or height of zero or less.
        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) return;
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 3000 page needs about 13 MB.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        if (bmp != null && !bmp.isRecycled()) {
            // 微信好友
            ArrayList<Platform> enableList = new ArrayList<Platform>();
            // The single-element list limits the direct share to WeChat friends.
            Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
            enableList.add(plat);
            // 直接分享
            ShareUtil.directShare(this, enableList, bmp);
            // The bitmap is recycled after directShare returns, which frees its pixel memory.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /**
     * Same steps as shopmanager_qrcode_weixin; only the platform differs, here WeChat Moments.
     */
    private void shopmanager_qrcode_weixinpyq() {
        Picture snapShot = getWebview().capturePicture();
        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) return;
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        if (bmp != null && !bmp.isRecycled()) {
            // 微信朋友圈
            ArrayList<Platform> enableList = new ArrayList<Platform>();
            Platform plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
            enableList.add(plat);
            // 直接分享
            ShareUtil.directShare(this, enableList, bmp);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

}
