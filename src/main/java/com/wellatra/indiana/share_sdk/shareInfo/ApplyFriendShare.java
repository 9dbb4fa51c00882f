/*
 * Supplies share content for an ApplyFriend invitation and can render its share link as a QR
 * bitmap. The constructor stores the context and friend, then builds a MutiShareFields that takes
 * this object and is initialised with the platform list. getMutiMap exposes that helper's
 * per-platform map, and setSelf forwards each platform's fields to setShareInfo.
 */
package com.wellatra.indiana.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.wellatra.indiana.utils.Util;

import java.util.HashMap;
import java.util.List;
import com.hs.yjseller.share_sdk.shareInfo.BaseShareFields;
import com.hs.yjseller.share_sdk.shareInfo.ICustomShareFields;
import com.hs.yjseller.share_sdk.shareInfo.MutiShareFields;

public class ApplyFriendShare implements ICustomShareFields {

    public static final String NAME = ApplyFriendShare.class.getSimpleName();
    private MutiShareFields mutiFields;
    private ApplyFriend applyFriend;
    private Context mContext;

    public ApplyFriendShare(Context context, List<Platform> platformList, ApplyFriend applyFriend){
        mContext = context;
        // encodeQrcode dereferences this without a null check, so a null friend makes it throw.
        this.applyFriend = applyFriend;
        mutiFields = new MutiShareFields(this);
        mutiFields.initData(platformList);
    }

    /** Renders the share link as a black-and-white QR code bitmap, or null if there is no link. */
    public Bitmap encodeQrcode(int width, int length) {
        Bitmap bitmap = null;
        if (! Util.isEmpty(applyFriend.getShareLink())) {
            IQRCodeWriter writer = new IQRCodeWriter();
            try {
                // width and length size both the matrix and the bitmap, so the loops below stay
                // within the matrix bounds.
                BitMatrix bitMatrix = writer.encode(this.applyFriend.getShareLink(), BarcodeFormat.QR_CODE, width, length);

                bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
                // i walks x across the width and j walks y down the length, one setPixel call per
                // module; a 200 by 200 code makes 40,000 calls on the calling thread.
                for (int i = 0; i < width; i ++){
                    for (int j = 0; j < length; j++){
                        bitmap.setPixel(i, j, bitMatrix.get(i, j) ? 0xFF000000 : 0xFFFFFFFF);
                    }
                }
            } catch (WriterException e) {
                // An encoding failure is printed, and null is returned, just as for an empty link.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void setSelf(String platformName, BaseShareFields fields) {
        setShareInfo(platformName, fields);
    }

    @Override
    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiFields.getMutiMap();
    }

    public void setShareInfo(String platformName, BaseShareFields fields){
    }
}
