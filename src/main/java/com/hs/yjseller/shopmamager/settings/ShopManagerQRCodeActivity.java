/*
 * Shows a square QR code for a link, with a small icon laid over it, and lets the user share the
 * framing layout as an image to WeChat friends or Moments, or save it to the gallery. It has two
 * entry points. startActivity with the invite flag builds the link and icon from OtherHolder and
 * the current shop. startQRCode passes the title, link and icon as extras. onCreate fills in the
 * texts, then preDrawQRCode waits for a layout pass before calling setBigIcon. setBigIcon either
 * shows a cached JPEG or runs EncodeShopQRCodeTask, whose bitmap arrives in refreshUI. Both paths
 * then call setSmallIcon, which relies on wh having been set by setBigIcon.
 */
package com.hs.yjseller.shopmamager.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.shopmamager.task.EncodeShopQRCodeTask;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.MD5Util;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class ShopManagerQRCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id given to EncodeShopQRCodeTask and matched in refreshUI, so the encoded bitmap is routed
     * back to this screen.
     */
    private final int ENCODE_SHOPQRCODE_TASK_ID = 101;

    private TextView topLeft;
    private TextView topTitle;

    private TextView qrcode_text;
    private TextView qrcode_title;
    private TextView qrcode_subtitle;
    private ImageView qrcode_smallicon;

    private ImageView qrcode_image;
    private String title;
    private String message;
    private String icon;

    private TextView shopmanager_qrcode_savephone;
    private TextView shopmanager_qrcode_weixin;
    private TextView shopmanager_qrcode_weixinpyq;

    /**
     * Shared sizing state: setBigIcon stores the shorter measured side here, then setSmallIcon
     * overwrites it with the icon edge, so setSmallIcon must run after setBigIcon.
     */
    private int wh;

    private RelativeLayout layout_qrcode;
    private RelativeLayout layout_qrimage;

    /**
     * Only assigned in invite mode; setTitle and the invite branch of onCreate read it.
     */
    private Shop mShop = null;
    private static final String EXTRA_GET_BINVITE = "bInvite";
    private boolean bInvite = false;

    /**
     * Invite entry: no title, message or icon extras are put, so onCreate reads them as null and
     * fills message and icon itself.
     */
    public static void startActivity(Context context, boolean bInvite) {
        Intent intent = new Intent(context, ShopManagerQRCodeActivity.class);
        intent.putExtra(EXTRA_GET_BINVITE, bInvite);
        context.startActivity(intent);
    }

    private static final String EXTRA_GET_TITLE = "title";
    private static final String EXTRA_GET_MESSAGE = "message";
    private static final String EXTRA_GET_ICON = "icon";

    /**
     * Non-invite entry: bInvite is absent and defaults to false, and message is the link that will
     * be encoded.
     */
    public static void startQRCode(Context context, String title, String message, String icon) {
        Intent intent = new Intent(context, ShopManagerQRCodeActivity.class);
        intent.putExtra(EXTRA_GET_TITLE, title).putExtra(EXTRA_GET_MESSAGE, message).putExtra(EXTRA_GET_ICON, icon);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmanager_qrcode_layout);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);

        layout_qrcode = (RelativeLayout) findViewById(R.id.layout_qrcode);
        qrcode_image = (ImageView) findViewById(R.id.qrcode_image);
        qrcode_title = (TextView) findViewById(R.id.qrcode_title);
        qrcode_subtitle = (TextView) findViewById(R.id.qrcode_subtitle);
        qrcode_smallicon = (ImageView) findViewById(R.id.qrcode_smallicon);
        qrcode_text = (TextView) findViewById(R.id.qrcode_text);
        layout_qrimage = (RelativeLayout) findViewById(R.id.layout_qrimage);

        shopmanager_qrcode_savephone = (TextView) findViewById(R.id.shopmanager_qrcode_savephone);
        shopmanager_qrcode_savephone.setOnClickListener(this);
        shopmanager_qrcode_weixin = (TextView) findViewById(R.id.shopmanager_qrcode_weixin);
        shopmanager_qrcode_weixin.setOnClickListener(this);
        shopmanager_qrcode_weixinpyq = (TextView) findViewById(R.id.shopmanager_qrcode_weixinpyq);
        shopmanager_qrcode_weixinpyq.setOnClickListener(this);

        // Every extra is read whichever starter was used; the ones the other starter sets come
        // back null or false.
        bInvite = getIntent().getBooleanExtra(EXTRA_GET_BINVITE, false);
        title = getIntent().getStringExtra(EXTRA_GET_TITLE);
        message = getIntent().getStringExtra(EXTRA_GET_MESSAGE);
        icon = getIntent().getStringExtra(EXTRA_GET_ICON);

        // ShareSDK is initialised here so the WeChat platforms are ready before any share button
        // is tapped.
        VkerApplication.getInstance().initShareSDK(this);

        topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topLeft.setText(getString(R.string.fanhui));

        if(bInvite) {
            topTitle.setText(R.string.invite_qrcode);
            mShop = VkerApplication.getInstance().getShop();
        } else {
            topTitle.setText(getString(R.string.erweima));
        }

        if (bInvite) {
            // The channel parameter is appended with '&', so it becomes part of the URI query that
            // setBigIcon hashes to name the cached QR image.
            message = OtherHolder.getHolder().getUrl() + "&channelInfo=appewm";
            icon = mShop.getAvatar();
        }

        if (bInvite) {
            setTitle();
            qrcode_subtitle.setText("长按二维码识别或直接扫码进入哦~");
            String activeRule = OtherHolder.getHolder().getActiveRule();
            // The active-rule text is shown in orange only when it is non-empty; otherwise the
            // view is set to GONE and takes no space.
            if(!Util.isEmpty(activeRule)) {
                qrcode_text.setText(activeRule);
                qrcode_text.setTextColor(getResources().getColor(R.color.common_orange));
                qrcode_text.setVisibility(View.VISIBLE);
            } else {
                qrcode_text.setVisibility(View.GONE);
            }
        } else {
            // The suffix is added only to a non-empty title; with no title, the layout's own text
            // stays.
            if (!Util.isEmpty(title)) {
                qrcode_title.setText(title + " 好货多多");
            }
            qrcode_subtitle.setText("长按识别图中二维码或直接扫码进入哦~");
            // With no personalized domain, the plain shop domain is shown. Otherwise the
            // personalized domain is joined with the config suffix string.
            if (Util.isEmpty(VkerApplication.getInstance().getShop().getPersonalized_domain())) {
                qrcode_text.setText("店铺网址:" + VkerApplication.getInstance().getShop().getDomain());
            } else {
                qrcode_text.setText("店铺网址:" + VkerApplication.getInstance().getShop().getPersonalized_domain() + VkerApplication.getInstance().getConfig().getSuffix_string());
            }
        }
        // QR generation is deferred until after layout, when the image container can be measured.
        preDrawQRCode();
    }


    /**
     * Fits the invite title on one line. The text is measured at 18sp, and if it is wider than the
     * screen, the nickname is cut and '...' inserted. Example: screen 1080px, text 1300px, one
     * glyph 60px gives (220/60)=3, plus 3, so 6 characters are dropped from the nickname's end.
     * Math.max stops a short nickname from giving a negative end index.
     */
    private void setTitle() {
        int width = Util.getScreenWidth(this);
        String fullTitle = "我是" + mShop.getNickname() + ",我在招募合伙人";

        Paint p = new Paint();
        p.setTextSize(Util.sp2px(this, 18));
        float length = p.measureText(fullTitle);
        if (length > width) {
            String temp = "我";
            float tempLength = p.measureText(temp);

            int count = (int) ((length - width) / tempLength) + 3;
            fullTitle = "我是" + mShop.getNickname().substring(0, Math.max(0, mShop.getNickname().length() - count)) + "...我在招募合伙人";
        }
        qrcode_title.setText(fullTitle);

    }

    private void preDrawQRCode() {
        // The listener hangs on topTitle's tree observer, which is shared with the whole window,
        // so it fires once the first layout pass finishes.
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int width = Util.getScreenWidth(ShopManagerQRCodeActivity.this);
                        int height = Util.getScreenHeight(ShopManagerQRCodeActivity.this);
                        // layout_qrimage is measured with exact screen-size specs, and the
                        // measured size is handed to setBigIcon.
                        layout_qrimage.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                        setBigIcon(layout_qrimage.getMeasuredWidth(),layout_qrimage.getMeasuredHeight());
                        // The listener is removed after its first run so the QR code is not
                        // rebuilt on every later layout pass. The newer removal method exists from
                        // Jelly Bean, and older releases use the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            topTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            topTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    private void setBigIcon(int width, int height) {
        wh = width >= height ? height : width; // 设置此参数，可根据宽高显示正方形二维码
        // The QR edge is 70% of the square side, e.g. wh 1080 gives a 756px code.
        double qrcodeWidth = wh*0.7;
        double qrcodeHeight = wh*0.7;
        // An empty link only shows an error: no QR is built and setSmallIcon is not called.
        if (Util.isEmpty(message)) {
            D.showError(ShopManagerQRCodeActivity.this, "无效的链接！！");
        } else {
            try {
                URI uri = new URI(message);
                String query = uri.getQuery();
                String img = MD5Util.md5(query);
                File file = new File(FileHelper.getBitmapPath(), img + ".jpg");
                if(file.exists() && file.isFile()) {
                    ImageLoaderUtil.displayImage(ShopManagerQRCodeActivity.this, "file://" + file.getAbsolutePath(), qrcode_image);
                    setSmallIcon();
                    return;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            // The dialog is dismissed in refreshUI for this task id, whether or not encoding
            // succeeded.
            showProgressDialog();
            EncodeShopQRCodeTask task = new EncodeShopQRCodeTask(ENCODE_SHOPQRCODE_TASK_ID,
                    message, (int)qrcodeWidth, (int)qrcodeHeight);
            execuTask(task);
        }
    }

    private void setSmallIcon() {
        // The icon edge is 10% of the square side with a 50px floor. For example, wh 1080 gives
        // 108, while wh 400 gives 40, which is raised to 50.
        wh = (int) (wh * 0.1f);
        wh = wh >= 50 ? wh : 50;
        ViewGroup.LayoutParams params = qrcode_smallicon.getLayoutParams();
        // The view may have no layout params yet, so new ones are created in that case instead of
        // editing the old ones.
        if(params == null) {
            params = new ViewGroup.LayoutParams(wh, wh);
        } else {
            params.width = wh;
            params.height = wh;
        }
        qrcode_smallicon.setLayoutParams(params);
        // With no icon URL, the default avatar drawable is used.
        if (Util.isEmpty(icon)) {
            qrcode_smallicon.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoaderUtil.displayImage(ShopManagerQRCodeActivity.this, icon, qrcode_smallicon);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ENCODE_SHOPQRCODE_TASK_ID:
                // The image and icon are updated only on success with a non-null bitmap. The
                // progress dialog is closed in every case.
                if (msg.getIsSuccess()) {
                    Bitmap bitmap = (Bitmap) msg.getObj();

                    if (bitmap != null) {
                        qrcode_image.setImageBitmap(bitmap);
                        setSmallIcon();
                    }
                }
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bitmap bitmap;
        ArrayList<Platform> platforms;
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                finish();
                break;

            case R.id.shopmanager_qrcode_weixinpyq:
                // The drawing cache snapshots layout_qrcode, with the QR code, texts and icon, as
                // one bitmap for sharing. The bitmap is recycled after directShare returns, and
                // the cache is switched off again.
                layout_qrcode.setDrawingCacheEnabled(true);
                bitmap = layout_qrcode.getDrawingCache();
                if (null != bitmap && !bitmap.isRecycled()) {
                    platforms = new ArrayList<Platform>();
                    platforms.add(ShareSDK.getPlatform(this, WechatMoments.NAME));
                    ShareUtil.directShare(this, platforms, bitmap, null);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
                layout_qrcode.setDrawingCacheEnabled(false);
                break;
            case R.id.shopmanager_qrcode_weixin:
                // Same snapshot-and-share flow as the Moments button, aimed at the WeChat friends
                // platform.
                layout_qrcode.setDrawingCacheEnabled(true);
                bitmap = layout_qrcode.getDrawingCache();
                if (null != bitmap && !bitmap.isRecycled()) {
                    platforms = new ArrayList<Platform>();
                    platforms.add(ShareSDK.getPlatform(this, Wechat.NAME));
                    ShareUtil.directShare(this, true, platforms, bitmap, null);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap=null;
                    }
                }
                layout_qrcode.setDrawingCacheEnabled(false);
                break;

            case R.id.shopmanager_qrcode_savephone:
                // The progress dialog is closed by the Runnable passed to
                // saveBitmapToCameraByViewThread once the save finishes.
                showProgressDialog();
                ImageUtils.saveBitmapToCameraByViewThread(this, layout_qrcode, new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                    }
                });
                break;
            default:
                break;
        }
    }

}
