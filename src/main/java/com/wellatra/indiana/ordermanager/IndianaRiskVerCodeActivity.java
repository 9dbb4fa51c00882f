/*
 * Shows a verification-code image fetched from the URL passed in, keeps the cookie sent with that
 * image, and returns the typed code together with that cookie to the caller. onCreate sets the
 * layout, reads the URL, binds the views and then runs initUI. initUI builds the display options
 * and the image wrapper, loads the image and opens the keyboard once the layout is ready. Tapping
 * the image clears the header list and fetches it again. Save requires non-empty input and sets
 * the result, while close and the back key simply finish with an exit animation.
 */
package com.wellatra.indiana.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.httpclient.YjSellerRestClient;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomImageViewAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 输入验证码
 */
public class IndianaRiskVerCodeActivity extends BaseActivity {
    /**
     * Key for the image URL, which only startActivityForResult sets.
     */
    private static final String EXTRA_IMG_URL_KEY = "imgUrl";
    //验证码
    public static final String EXTRA_VERIFY_CODE_KEY = "verifyCode";
    //cookie
    public static final String EXTRA_COOKIE_KEY = "cookie";
    //图片地址
    protected String imgUrl;
    //输入框
    protected EditText verCodeEditTxt;
    //图片
    protected ImageView verCodeImgView;
    private CustomImageViewAware customImageViewAware;
    private DisplayImageOptions displayImageOptions;
    /**
     * Raw list given to the downloader options as an extra. getVerCookie expects its first element
     * to be a map from header names to lists of values.
     */
    private List headerList = new ArrayList();
    /**
     * Set from a response's Set-Cookie header and returned with the code. It stays null if no such
     * header was seen.
     */
    private String cookie;

    /**
     * 跳转页面
     *
     * @param requestCode         请求码
     * @param activity
     * @param imgUrl
     */
    public static void startActivityForResult(Context activity, int requestCode, String imgUrl) {
        // The context must be an Activity, because the cast below throws otherwise.
        Intent intent = new Intent(activity, IndianaRiskVerCodeActivity.class);
        intent.putExtra(EXTRA_IMG_URL_KEY, imgUrl);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }


    /**
     * The order matters: the URL and views must be in place before initUI loads the image and
     * attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_ver_code);
        initExtra();
        initViews();
        initUI();
    }

    /**
     * 初始化传入参数
     */
    private void initExtra() {
        imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL_KEY);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        verCodeEditTxt = (EditText) findViewById(R.id.verCodeEditTxt);
        verCodeImgView = (ImageView) findViewById(R.id.verCodeImgView);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);

        ImageView selectCloseImgView = (ImageView) findViewById(R.id.selectCloseImgView);
        selectCloseImgView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        verCodeImgView.setOnClickListener(this);


    }


    @Override
    public void initUI() {

        // Makes the window fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // No caching, so each load asks the server for a fresh image. headerList rides along as
        // the downloader extra.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .extraForDownloader(headerList)
                .build();

        customImageViewAware = new CustomImageViewAware(verCodeImgView);

        customImageViewAware.setOnSetImageBitmapCallBack(new CustomImageViewAware.OnSetImageBitmapCallBack() {
            @Override
            public void onSetImageBitmapCallBack() {

                // Each time the wrapper sets a bitmap, the cookie is read again from the headers
                // collected in headerList.
                getVerCookie();
            }
        });

        //显示验证码
        showVerCodeImg();

        //弹出键盘
        verCodeEditTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so focus and the keyboard are requested only on the first layout
                // pass.
                verCodeEditTxt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                verCodeEditTxt.requestFocus();
                // The keyboard opens 500 ms after focus is requested.
                verCodeEditTxt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtil.showSoftInput(IndianaRiskVerCodeActivity.this, verCodeEditTxt);
                    }
                }, 500);
            }
        });
    }


    private void showVerCodeImg() {
        // Cleared so getVerCookie cannot read headers left from an earlier image.
        headerList.clear();
        setImageView(imgUrl);
    }

    /**
     * 从服务器获得图片并且获取cookie
     *
     * @param imgUrl
     */
    private void setImageView(String imgUrl) {
        YjSellerRestClient.get_normal(imgUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
                // Only a 200 response is used. The first header named exactly "Set-Cookie" wins
                // and any later ones are ignored.
                if (statusCode == 200) {
                    if (headers != null) {
                        for (Header header : headers) {
                            if ("Set-Cookie".equals(header.getName())) {
                                cookie = header.getValue();
                                break;
                            }
                        }
                    }
                    // Decodes the bytes off the UI thread and posts the result back to it. If the
                    // bytes cannot be decoded, the bitmap is null and the view's image is cleared.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(
                                    responseBody, 0, responseBody.length);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    verCodeImgView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }).start();
                }
            }

            // On failure nothing changes: the earlier image and cookie remain.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * 获取cookie
     */
    private void getVerCookie() {
        // With no collected headers the current cookie is kept as is.
        if (headerList == null || headerList.size() == 0) {
            return;
        }
        Object headObject = headerList.get(0);
        if (headObject == null)
            return;
        if (headObject instanceof Map) {
            Map headerMap = (Map) headObject;
            try {
                // A missing key or an unexpected type throws; the exception is caught and the
                // cookie is left unchanged.
                List valueList = (List) headerMap.get("Set-Cookie");
                String headerStr = (String) valueList.get(0);
                cookie = headerStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重新获取验证码
     */
    private void verCodeImgClick() {

        showVerCodeImg();

    }

    /**
     * 提交验证码
     */
    private void saveClick() {
        // Empty input only shows a toast and the screen stays open.
        if (Util.isEmpty(verCodeEditTxt.getText().toString())) {
            ToastUtil.showCenter(this, "请输入验证码");
        } else {
            // Returns the typed code and the latest cookie, which may be null.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VERIFY_CODE_KEY, verCodeEditTxt.getText().toString()).putExtra(EXTRA_COOKIE_KEY, cookie));
            back();
        }
    }

    /**
     * 关闭界面
     */
    private void back() {
        // Sets the exit animation and then closes; the close button, the back key and a successful
        // save all go through here.
        overridePendingTransition(R.anim.push_up_in_p, R.anim.push_down_out_p);
        finish();
    }

    /**
     * 关闭点击事件
     */
    private void closeClick() {
        back();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verCodeImgView) {
            verCodeImgClick();
        } else if (id == R.id.saveBtn) {
            saveClick();
        } else if (id == R.id.selectCloseImgView) {
            closeClick();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is consumed, routed through back() for the same animation.
        // Every other event goes to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        back();
                        return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }
}
