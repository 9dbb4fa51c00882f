package com.hs.yjseller.share_sdk.shareInfo;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.FileHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Shares one picture. The bitmap is written to a file at once, so the caller may recycle it as
 * soon as the share is set up.
 */
public class BitmapShare implements ICustomShareFields {
    public static final String NAME = BitmapShare.class.getSimpleName();
    private MutiShareFields mutiFields = null;
    private String imagePath = null;

    public BitmapShare(List<Platform> platformList, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            imagePath = FileHelper.saveBitmapToFileSystem(bitmap);
        }
        mutiFields = new MutiShareFields(this);
        mutiFields.initData(platformList);
    }

    @Override
    public void setSelf(String platName, BaseShareFields data) {
        setShareInfo(platName, data);
    }

    @Override
    public HashMap<String, BaseShareFields> getMutiMap() {
        return mutiFields.getMutiMap();
    }

    public void setShareInfo(String platName, BaseShareFields data) {
        data.setImagePath(imagePath);
        if (SendToFriend.NAME.equals(platName)) {
            SendToFriend.setObject(data);
        }
    }
}
