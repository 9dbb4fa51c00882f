/*
 * Process-wide holder that encodes its message text into a QR code bitmap and saves it to storage.
 * getInstance creates the single instance on its first call and keeps the first Context it is
 * given. The fluent setters return that same instance, so they can be chained before saveQRCode,
 * which calls encode at 256 x 256 and reports the result in a toast.
 */
package com.hs.yjseller.share_sdk.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

public class QRCodeObject {
    /**
     * Shared by every caller; later getInstance calls reuse it and ignore their context argument.
     */
    private static QRCodeObject object;
    private Context context;

    private String title;
    private String subtitle;
    private String message;
    private String imageUrl;

    /**
     * Only stored and returned by its accessors; saveQRCode encodes a fresh bitmap instead.
     */
    private Bitmap bitmap;

    private final int QRCODE_WIDTH = 256;
    private final int QRCODE_HEIGHT = 256;

    private static final String CREATE_QRCODE_ACTION = "com.hs.yjseller.action.CREATE_QRCODE";

    private QRCodeObject(Context context) {
        this.context = context;
    }

    public static QRCodeObject getInstance(Context context) {
        if (object == null) {
            object = new QRCodeObject(context);
        }
        return object;
    }

    public String getTitle() {
        return title;
    }

    public QRCodeObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public QRCodeObject setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public QRCodeObject setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public QRCodeObject setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public QRCodeObject setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void saveQRCode() {
        Bitmap bitmap = encode(QRCODE_WIDTH, QRCODE_HEIGHT);
        String filepathString = null;
        // A null or recycled bitmap skips the save and leaves filepathString null, so the toast
        // reports failure; an empty returned path is treated the same way.
        if (null != bitmap && !bitmap.isRecycled()) {
            filepathString = FileHelper.saveBitmapToFileSystem(bitmap);
        }
        ToastUtil.show(context, Util.isEmpty(filepathString) ? "保存失败" : "已保存至 " + filepathString);
    }

    public Bitmap encode(int width, int length) {
        Bitmap bitmap = null;
        // Only message is encoded. An empty message shows an error and returns null, so saveQRCode
        // then also shows its failure toast.
        if (Util.isEmpty(message)) {
            D.showError(context, "无效的链接！！");
            return bitmap;
        }
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(message, BarcodeFormat.QR_CODE, width, length);
            bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
            // Each matrix bit becomes one black or white pixel, so a 256 x 256 request makes
            // 65,536 setPixel calls.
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
}
