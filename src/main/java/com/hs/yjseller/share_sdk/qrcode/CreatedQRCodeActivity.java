/*
 * Shows a QR code for a link passed in the launching intent, together with an optional title,
 * subtitle and small icon, and can save the whole card as an image. onCreate binds the views, then
 * afterViews reads the extras "url", "message", "subTitle" and "iconUrl", draws the code at 80% of
 * the screen width and sizes the icon from that width. The top right view saves a drawing-cache
 * snapshot of create_qrcode_linearlayout, and the top left view finishes the activity.
 */
package com.hs.yjseller.share_sdk.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CreatedQRCodeActivity extends BaseActivity {

    private TextView topLeft, topRight, topTitle;
    private LinearLayout create_qrcode_linearlayout;
    private ImageView imageView, create_qrcode_smallicon;
    private TextView create_qrcode_title;
    private TextView create_qrcode_subtitle;
    private String url = null;
    private String message = null;
    private String subTitle = null;
    private String iconUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.created_qrcode_layout);
        // Must run before afterViews, which writes to the views bound here.
        findViewById();
        afterViews();
    }

    private void findViewById() {
        create_qrcode_linearlayout = (LinearLayout) findViewById(R.id.create_qrcode_linearlayout);
        imageView = (ImageView) findViewById(R.id.created_qrcode_image);
        create_qrcode_title = (TextView) findViewById(R.id.create_qrcode_title);
        create_qrcode_subtitle = (TextView) findViewById(R.id.create_qrcode_subtitle);
        create_qrcode_smallicon = (ImageView) findViewById(R.id.create_qrcode_smallicon);
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topLeft.setOnClickListener(this);
        topRight.setOnClickListener(this);

    }

    private void afterViews() {
        topLeft.setText(getString(R.string.fanhui));
        topTitle.setText(getString(R.string.erweima));
        topRight.setText(getString(R.string.baocun));
        url = getIntent().getStringExtra("url");
        message = getIntent().getStringExtra("message");
        subTitle = getIntent().getStringExtra("subTitle");
        iconUrl = getIntent().getStringExtra("iconUrl");
        // On a 1080 px wide screen the code is drawn at 864 x 864 px; the double values are
        // truncated to int when passed to encode.
        int width = Util.getScreenWidth(this);
        double qrcode_width = width * 0.8;
        double qrcode_height = width * 0.8;
        // These two icon values are only logged; setSmallIcon derives the real icon size from the
        // QR code width.
        double small_icon_width = width * 0.1;
        double small_icon_height = width * 0.1;
        L.d("【qrcode_width 度】" + qrcode_width);
        L.d("【qrcode_height 度】" + qrcode_height);
        L.d("【small_icon_width 度】" + small_icon_width);
        L.d("【small_icon_height 度】" + small_icon_height);
        Bitmap bitmap = encode((int) qrcode_width, (int) qrcode_height);
        // encode returns null when url is empty or encoding fails, and in that case the image view
        // keeps its current content.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (!Util.isEmpty(subTitle)) {
            create_qrcode_title.setText(subTitle);
        }
        if (!Util.isEmpty(message)) {
            create_qrcode_subtitle.setText(message);
        }
        setSmallIcon((int) qrcode_width);
    }

    private void save() {
        L.d("void save()");
        // With the drawing cache enabled, getDrawingCache renders the title, subtitle, icon and
        // code together into one bitmap; a null result skips saving and the toast.
        create_qrcode_linearlayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = create_qrcode_linearlayout.getDrawingCache();
        if (null != bitmap) {
            String filepathString = FileHelper.saveBitmapToFileSystem(bitmap);
            // Broadcasts a media scan request built from the external storage root directory.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            ToastUtil.show(this, getResources().getString(R.string.yibaocundao_, filepathString));

        }
        // Turned off again after each save, so the cache is only enabled while a snapshot is
        // taken.
        create_qrcode_linearlayout.setDrawingCacheEnabled(false);
    }

    private void close() {
        finish();
    }

    /**
     * Encodes url into a QR bit matrix of the requested size and copies it into an ARGB_8888
     * bitmap, black for set bits and white otherwise. An empty url shows an error through
     * D.showError and returns null. A WriterException is printed and also yields null, because the
     * bitmap is created only after encoding succeeds.
     */
    public Bitmap encode(int width, int length) {
        Bitmap bitmap = null;
        if(Util.isEmpty(url)){
            D.showError(this,"无效的链接！！");
            return bitmap;
        }
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(url,
                    BarcodeFormat.QR_CODE, width, length);
            bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
            // Only the requested width x length region of the matrix is read, with i as the column
            // and j as the row.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < length; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sizes the icon view to a square one tenth of wh, at least 50 px, then fills it from iconUrl
     * or a default drawable. For example, wh 864 gives 0.1f*864 = 86.4, which is truncated to 86,
     * while wh 320 gives 32, which is raised to 50.
     */
    private void setSmallIcon(int wh) {
        int w = (int) (0.1f * wh);
        if (w < 50) {
            w = 50;
        }
        ViewGroup.LayoutParams svg = create_qrcode_smallicon
                .getLayoutParams();
        // A view without layout params gets new square params; otherwise the existing ones are
        // resized in place and then reassigned so the change is applied.
        if (svg == null) {
            svg = new ViewGroup.LayoutParams(w, w);
        } else {
            svg.width = w;
            svg.height = w;
        }
        create_qrcode_smallicon.setLayoutParams(svg);
        if (Util.isEmpty(iconUrl)) {
            create_qrcode_smallicon.setImageResource(R.drawable.default_avatar);
        } else {
            // The load is asynchronous: only a completed load replaces the image, and a failed or
            // cancelled load leaves the view unchanged.
            ImageLoader.getInstance().loadImage(iconUrl,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            create_qrcode_smallicon.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; ids other than the two top views do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                close();
                break;
            case R.id.common_toplayout_right:
                save();
                break;
        }
    }
}
