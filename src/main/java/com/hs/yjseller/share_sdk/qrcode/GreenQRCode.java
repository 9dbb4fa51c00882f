/*
 * Custom share platform that turns share parameters into one of three QR code screens. share reads
 * the url, text and image url, plus the extra map keys "subTitle", "qrCodeUrl" and
 * "globalPageSegue". It prefers the segue, then a non-empty qrCodeUrl, and otherwise opens
 * CreatedQRCodeActivity with the values as intent extras.
 */
package com.hs.yjseller.share_sdk.qrcode;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.hs.yjseller.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

public class GreenQRCode extends CustomPlatform {
    public static final String NAME = GreenQRCode.class.getSimpleName();
    private Context mContext = null;

    public GreenQRCode(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 46;
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return false;
    }

    @Override
    public void share(Platform.ShareParams shareParams) {
        L.e("qrcode");
        HashMap<String, Object> map = shareParams.toMap();
        String url = shareParams.getUrl();
        String message = shareParams.getText();
        String subTitle = "";
        if(map.get("subTitle")!= null){
            subTitle = (String) map.get("subTitle");
        }
        String iconUrl = shareParams.getImageUrl();
        GlobalPageSegue globalPageSegue = (GlobalPageSegue) map.get("globalPageSegue");
        String qrCodeUrl = "";
        if(map.get("qrCodeUrl")!= null){
            qrCodeUrl = (String) map.get("qrCodeUrl");
        }
        if(globalPageSegue != null) {
            // An empty dest is filled from the segue's class name before parsing, which modifies
            // the passed segue object itself.
            if(Util.isEmpty(globalPageSegue.getDest())) {
                globalPageSegue.setDest(globalPageSegue.getDestClassName());
            }
            String pageName = globalPageSegue.getDest();
            // dest may carry extra parts after a "|", and only the first part is compared, so
            // "ShareQRCodeTypesActivity|x" matches. Any other page name opens nothing, and
            // qrCodeUrl is not consulted while a segue is present.
            String segue[] = pageName.split("\\|");
            String runningPageName = segue != null && segue.length != 0 ? segue[0] : null;
            if("ShareQRCodeTypesActivity".equals(runningPageName)){
                // The screen is given the segue's web URL rather than the share url.
                ShareQRCodeTypesActivity.startActivity(mContext, "邀请二维码", globalPageSegue.getSugueWebUrl());
            }
        }else if (!TextUtils.isEmpty(qrCodeUrl)){
            ShareQRCodeTypesActivity.startActivity(mContext,"二维码", qrCodeUrl);
        }else {
            Intent it = new Intent(mContext, CreatedQRCodeActivity.class);
            // Needed because mContext may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("url", url);
            it.putExtra("message", message);
            it.putExtra("subTitle", subTitle);
            it.putExtra("iconUrl", iconUrl);
            mContext.startActivity(it);
        }
    }
}
