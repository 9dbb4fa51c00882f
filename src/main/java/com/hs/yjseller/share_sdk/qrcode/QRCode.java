/*
 * Custom share platform that opens a QR code screen from share parameters. share checks the
 * "globalPageSegue" map entry first, then a non-empty "qrCodeUrl" entry. Otherwise it launches
 * CreatedQRCodeActivity with the share url, text, "subTitle" entry and image url as extras.
 */
package com.hs.yjseller.share_sdk.qrcode;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.hs.yjseller.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

public class QRCode extends CustomPlatform {
    public static final String NAME = QRCode.class.getSimpleName();
    private Context mContext = null;

    public QRCode(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getSortId() {
        return 41;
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
        // The "subTitle" entry stays "" when absent, so that extra is never null.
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
            String pageName = globalPageSegue.getDest();
            // The whole dest must equal the page name, and the share url is what gets passed on.
            // Any other dest opens nothing, and qrCodeUrl is ignored whenever a segue is present.
            if("ShareQRCodeTypesActivity".equals(pageName)){
                ShareQRCodeTypesActivity.startActivity(mContext, "邀请二维码", url);
            }
        }else if (!TextUtils.isEmpty(qrCodeUrl)){
            ShareQRCodeTypesActivity.startActivity(mContext,"二维码", qrCodeUrl);
        }else {
            Intent it = new Intent(mContext, CreatedQRCodeActivity.class);
            // Required because mContext may not be an Activity, and starting an activity from such
            // a context needs a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("url", url);
            it.putExtra("message", message);
            it.putExtra("subTitle", subTitle);
            it.putExtra("iconUrl", iconUrl);
            mContext.startActivity(it);
        }
    }
}
