/*
 * Builds a partner invitation dialog: onCreate inflates the layout, looks up the views, and then
 * fills them from the shop held by VkerApplication and from OtherHolder (invite URL, reward type,
 * bonus amount). The QR code is drawn locally with ZXing into a square bitmap, while the avatar
 * loads asynchronously and later fills both the profile icon and the small icon over the QR code.
 * All view fields stay null until onCreate runs, so the filling steps come last in initView.
 */
package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.OtherHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the shop owner's avatar, name, sales and partner counts, and a QR code of the invite link.
 * onClick closes the dialog for the close icon; every other registered view snapshots layout_share
 * and saves it.
 */
public class InvitePartnerDialog extends Dialog implements View.OnClickListener {

    /**
     * Side length in pixels used for both the QR code width and height.
     */
    private final int QRCODE_WIDTH_HEIGHT = 200;

    /**
     * Used for string resources and for the error call when the link is empty.
     */
    private Context mContext = null;

    // head-view:提供关闭的ImageView
    private ImageView dialog_close = null;

    // 合成分享的view
    private RelativeLayout layout_share = null;

    // 个人信息
    private CircleImageView dialog_user_icon = null;
    private TextView dialog_name = null;
    private TextView dialog_bigV = null;
    private TextView dialog_month_sales_and_partner = null;

    private ImageView dialog_qrcode = null;
    private ImageView dialog_qrcode_small_icon = null;
    private TextView dialog_qrcode_package = null;

    private TextView dialog_qrcode_friend = null;
    private TextView dialog_qrcode_sina_weibo = null;
    private TextView dialog_qrcode_save = null;

    public InvitePartnerDialog(Context context, int theme) {
        super(context, theme);

        // Touches outside the dialog don't close it; the close icon handled in onClick does.
        this.setCanceledOnTouchOutside(false);
        this.mContext = context;
    }

    public InvitePartnerDialog(Context context) {
        this(context, R.style.dialog_invite_partner_qrcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_invite_qrcode_layout);
        // The content view must be set first because every findViewById in initView resolves
        // against it.
        initView();
    }

    private void initView() {
        dialog_close = (ImageView) findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(this);

        layout_share = (RelativeLayout) findViewById(R.id.layout_share);

        initUserInfoView();
        initQrcodeAndPackageView();
        initShareView();

        // These write into the view fields, so they must follow all the lookups above.
        setQrcode();
        setShopInfo();
    }

    private void initUserInfoView() {
        dialog_user_icon = (CircleImageView) findViewById(R.id.dialog_user_icon);
        dialog_name = (TextView) findViewById(R.id.dialog_name);
        dialog_bigV = (TextView) findViewById(R.id.dialog_bigV);
        dialog_month_sales_and_partner = (TextView) findViewById(R.id.dialog_month_sales_and_partner);
    }

    private void initQrcodeAndPackageView() {
        dialog_qrcode = (ImageView) findViewById(R.id.dialog_qrcode);
        dialog_qrcode_small_icon = (ImageView) findViewById(R.id.dialog_qrcode_small_icon);
        dialog_qrcode_package = (TextView) findViewById(R.id.dialog_qrcode_package);
    }

    private void initShareView() {
        dialog_qrcode_friend = (TextView) findViewById(R.id.dialog_qrcode_friend);
        dialog_qrcode_sina_weibo = (TextView) findViewById(R.id.dialog_qrcode_sina_weibo);
        dialog_qrcode_save = (TextView) findViewById(R.id.dialog_qrcode_save);

        dialog_qrcode_friend.setOnClickListener(this);
        dialog_qrcode_sina_weibo.setOnClickListener(this);
        dialog_qrcode_save.setOnClickListener(this);
    }

    private void setQrcode() {
        // The channel parameter is always appended, so the string passed to encode is never empty.
        String url = OtherHolder.getHolder().getUrl() + "&channelInfo=appewm";

        Bitmap bm = encode(url, QRCODE_WIDTH_HEIGHT, QRCODE_WIDTH_HEIGHT);

        // bm is null when encoding failed, which leaves the QR image cleared.
        if (dialog_qrcode != null) {
            dialog_qrcode.setImageBitmap(bm);
        }
    }

    private Bitmap encode(String url, int width, int height) {
        Bitmap bm = null;

        if (Util.isEmpty(url)) {
            D.showError(mContext, "无效的链接！！");
        } else {
            HashMap<EncodeHintType, String> hints = null;

            // A character set hint is passed only when needed; with null hints ZXing uses its
            // default encoding.
            String encoding = guessAppropriateEncoding(url);
            if (encoding != null) {
                hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            MultiFormatWriter writer = new MultiFormatWriter();

            try {
                // The matrix is sized to the requested width and height, quiet-zone margin
                // included, so each pixel maps to one matrix cell.
                BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);

                bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // Copies each cell into a pixel, black for set cells and white otherwise; at 200
                // by 200 that is 40,000 setPixel calls.
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        bm.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                    }
                }
            } catch (WriterException e) {
                // On a WriterException bm stays null, and setQrcode then sets no image.
                e.printStackTrace();
            }
        }

        return bm;
    }

    /**
     * Returns UTF-8 as soon as any character lies above 0xFF, outside ISO-8859-1; a plain ASCII
     * URL returns null, while one holding a Chinese character returns UTF-8.
     */
    private String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    private void setShopInfo() {
        // The shop is used without a null check, so it must be loaded before the dialog is shown.
        Shop shop = VkerApplication.getInstance().getShop();

        setIcon(shop);

        setRedPackageInfo();

        dialog_name.setText(getParamString(R.string.activity_invite_qrcode_name, shop.getNickname(), null));
        // The verified label shows only when shop_auth is exactly "1", and then carries auth_desc
        // as its text.
        if (Util.isEmpty(shop.getShop_auth()) || !shop.getShop_auth().equals("1")) {
            dialog_bigV.setVisibility(View.GONE);
        } else {
            dialog_bigV.setText(shop.getAuth_desc());
            dialog_bigV.setVisibility(View.VISIBLE);
        }

        // Empty sales or partner counts are shown as "0" by getParamString.
        dialog_month_sales_and_partner.setText(getParamString(R.string.activity_invite_qrcode_sales_and_partner, shop.getSale_num(), shop.getPartner_num()));
    }

    private void setIcon(Shop shop) {
        // With no avatar URL nothing is loaded, and both icons keep their layout defaults.
        if (!Util.isEmpty(shop.getAvatar())) {
            ImageLoader.getInstance().loadImage(shop.getAvatar(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Scales and centre-crops the avatar to 100 by 100 pixels; a null bitmap is
                    // passed through and clears both icons.
                    if (bitmap != null) {
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
                    }
                    dialog_user_icon.setImageBitmap(bitmap);
                    dialog_qrcode_small_icon.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void setRedPackageInfo() {
        int type = OtherHolder.getHolder().getMoneyType();

        // Type 2 hides the red-package line, type 0 shows the fixed cash bonus rounded by
        // MathUtil.with2DEC, and any other value shows the random-amount text.
        if (type == 2) {
            dialog_qrcode_package.setVisibility(View.GONE);
        } else {
            dialog_qrcode_package.setVisibility(View.VISIBLE);

            String txt;

            if (type == 0) {
                // The activity response is read without a null check whenever the type is 0.
                txt = getParamString(R.string.activity_invite_qrcode_cash, String.valueOf(MathUtil.with2DEC(OtherHolder.getHolder().getActivityResp().getNewAccountBonusMoney1())), null);
            } else {
                txt = mContext.getResources().getString(R.string.activity_invite_qrcode_random);
            }

            dialog_qrcode_package.setText(getParamString(R.string.activity_invite_qrcode_red_package, txt, null));
        }
    }


    /**
     * 设置字符串的占位符值，格式化字符串
     */
    private String getParamString(int strID, String str1, String str2) {

        String result = "";

        // Null or empty arguments are shown as "0"; a shop with no nickname shows the name
        // template filled with "0".
        str1 = TextUtils.isEmpty(str1) ? "0" : str1;
        str2 = TextUtils.isEmpty(str2) ? "0" : str2;

        if (str2 == null) {
            result = String.format(Locale.getDefault(), mContext.getResources().getString(strID), str1);
        } else {
            result = String.format(Locale.getDefault(), mContext.getResources().getString(strID), str1, str2);
        }

        return result;
    }

    private void dismissDialog() {
        this.dismiss();
    }

    private Bitmap getShareBitmap() {
        // The copy is taken before the cache is switched off, because disabling the cache discards
        // the cached bitmap.
        layout_share.setDrawingCacheEnabled(true);  // 打开图片缓存
        Bitmap bitmap = Bitmap.createBitmap(layout_share.getDrawingCache());   // 获取图片
        layout_share.setDrawingCacheEnabled(false);

        return bitmap;
    }

    private String saveBitmap(Bitmap bm) {
        String filePath = null;

        // A null or recycled bitmap is not written, and the method returns null.
        if (bm != null && !bm.isRecycled()) {
            filePath = FileHelper.saveBitmapToFileSystem(bm);
        }

        return filePath;
    }

    @Override
    public void onClick(View view) {
        // The close icon only dismisses and returns before any snapshot is taken.
        if (view.getId() == R.id.dialog_close) {
            dismissDialog();
            return;
        }
        // The friend, Weibo and save buttons all take this same path: snapshot layout_share and
        // write it through FileHelper.
        saveBitmap(getShareBitmap());
    }

    public interface onDialogClickListener {
        void share(int shareType);
    }
}
