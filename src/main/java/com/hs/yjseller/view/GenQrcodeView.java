/*
 * Builds a screen-wide white poster bitmap and saves it to a file on request. The poster holds a
 * centred title line, a QR code of the holder's URL and the shop avatar drawn over the code's
 * centre. The constructor runs its steps in a fixed order: font metrics first, because the bitmap
 * height depends on the title line height, then the bitmap, then the drawing. The title depends on
 * the holder's money type. The avatar may arrive asynchronously through the image loader, in which
 * case it is drawn onto the same canvas when loading completes.
 */
package com.hs.yjseller.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.utils.BitmapUtil;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GenQrcodeView {
    private Context context = null;
    private Bitmap mBitmap = null;
    /**
     * Index 0 is the default title; index 1 is used when the money type is 2.
     */
    private final String[] TITLE = {"扫码成为合伙人领红包", "扫码成为我的合伙人"};
    private final int PADDING = 15;
    /**
     * Screen width in pixels, set once in the constructor; every size and position below is
     * derived from it.
     */
    private int WIDTH = 0;

    public GenQrcodeView(Context context) {

        this.context = context;
        // The cast requires the context to be an Activity.
        WIDTH = Util.getScreenWidth((Activity) context);
        getTitleFontMetrics();
        createBitmap();
        drawBitmap();
    }

    private Paint.FontMetrics mFontMetrics = null;
    private int mFontHeight = 0;

    private void createBitmap() {
        // Height is the title line plus a body of 0.8 × width. For example, a 1080px width and a
        // 50px line give a 1080 × 914 bitmap.
        mFontHeight = (int) (mFontMetrics.descent - mFontMetrics.ascent);
        mBitmap = Bitmap.createBitmap(WIDTH, (int) (mFontHeight + WIDTH * 0.8f), Bitmap.Config.ARGB_8888);
    }

    private void drawBitmap() {
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(Color.WHITE);
        // The QR side is 0.7 × width, which leaves a 0.05 × width margin above and below inside
        // the 0.8 body; for example, 756px on a 1080px screen. The icon is drawn after the code so
        // that it lands on top.
        int qrBigSize = (int) (WIDTH * 0.7f);
        setBigQrcode(canvas, qrBigSize);
        setIcon(canvas, qrBigSize);
        setTitle(canvas);
    }

    private void getTitleFontMetrics() {
        Paint paint = new Paint();
        // Uses the same 16sp size as setTitle, so the reserved line height matches the drawn text.
        paint.setTextSize(Util.sp2px(context, 16.0f));
        mFontMetrics = paint.getFontMetrics();
    }

    /**
     * 绘制标题
     */
    private void setTitle(Canvas canvas) {
        int index = 0;

        // Money type 2 selects the second title; any other value keeps the first.
        if (OtherHolder.getHolder().getMoneyType() == 2) {
            index = 1;
        }

        canvas.save();
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.black));
        paint.setTextSize(Util.sp2px(context, 16.0f));
        float txtWidth = paint.measureText(TITLE[index]);
        paint.setTextSize(Util.sp2px(context, 16.0f));
        // The baseline sits at half the line height plus 0.05 × width; a 50px line on a 1080px
        // screen puts it at 25 + 54 = 79px. The text is centred horizontally using its measured
        // width.
        float textY2 = (mFontHeight / 2) + (WIDTH * 0.05f);
        canvas.drawText(TITLE[index], (WIDTH - txtWidth) / 2, textY2, paint);
        canvas.restore();
    }

    /**
     * 二维码绘制
     */
    private void setBigQrcode(Canvas canvas, int bigSize) {
        canvas.save();
        Bitmap bigBmp = encode(bigSize, bigSize);
        if (bigBmp != null) {
            Paint paint = new Paint();
            // Centred horizontally, and vertically within the 0.8 × width body below the title
            // line.
            canvas.drawBitmap(bigBmp, (WIDTH - bigBmp.getWidth()) / 2,
                    mFontHeight + ((WIDTH * 0.8f - bigBmp.getHeight()) / 2), paint);
        }
        canvas.restore();
    }

    private Bitmap encode(int width, int height) {
        String data = OtherHolder.getHolder().getUrl();
        data += "&channelInfo=appewm";
        IQRCodeWriter writer = new IQRCodeWriter();
        Bitmap bmp = null;
        try {
            // Each BitMatrix cell becomes one pixel, black when set and white otherwise. On a
            // WriterException the method returns null, and setBigQrcode then draws nothing.
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 绘制logo
     */
    private void setIcon(final Canvas canvas, final int bigQrSize) {
        // The avatar target is a tenth of the QR side but never under 50px. A 756px code gives
        // 75px; a 400px code gives 40, which is raised to 50.
        int smallSize = (int) (bigQrSize * 0.1f);
        smallSize = smallSize < 50 ? 50 : smallSize;
        ImageSize mImageSize = new ImageSize(smallSize, smallSize);
        String iconUrl = VkerApplication.getInstance().getShop().getAvatar();
        // With an avatar URL, the image loads asynchronously and is drawn in onLoadingComplete, so
        // it can reach the bitmap after the constructor returns; a failed or cancelled load draws
        // nothing. Without a URL, the default avatar is decoded at the target size and drawn at
        // once.
        if (!Util.isEmpty(iconUrl)) {
            ImageLoader.getInstance().loadImage(iconUrl, mImageSize, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    setSmall(canvas, bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            setSmall(canvas, BitmapUtil.extractThumbNail(context.getResources(), R.drawable.default_avatar, smallSize, smallSize, true));
        }
    }

    private void setSmall(Canvas canvas, final Bitmap bm) {
        canvas.save();
        // A null or recycled bitmap is skipped, so nothing is drawn for it.
        if (bm != null && !bm.isRecycled()) {

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            RectF r = new RectF();
            // A white rounded rectangle, 4px larger on every side, is drawn first to frame the
            // avatar over the QR modules. It uses the same centring as the code, so the avatar and
            // the code share a centre.
            r.left = ((WIDTH - bm.getWidth()) / 2) - 4;
            r.top = (mFontHeight + ((WIDTH * 0.8f - bm.getHeight()) / 2) - 4);
            r.right = r.left + bm.getWidth() + 8;
            r.bottom = r.top + bm.getHeight() + 8;
            canvas.drawRoundRect(r, 8, 8, paint);

            Paint headPaint = new Paint();
            canvas.drawBitmap(bm, (WIDTH - bm.getWidth()) / 2,
                    mFontHeight + ((WIDTH * 0.8f - bm.getHeight()) / 2), headPaint);
        }
        canvas.restore();
    }

    public String saveBitmap() {
        String file = null;
        // Returns null when there is no usable bitmap. A save made before an asynchronous avatar
        // load completes captures the poster without the avatar.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            file = FileHelper.saveBitmapToFileSystem(mBitmap);
        }
        return file;
    }
}
