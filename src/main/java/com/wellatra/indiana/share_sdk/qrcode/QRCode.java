/*
 * A ShareSDK custom platform with sort id 41 that opens ShareQRCodeTypesActivity from a share
 * request. A globalPageSegue entry in the params map takes priority; a non-empty qrCodeUrl entry
 * is used only when the segue is absent.
 */
package com.wellatra.indiana.share_sdk.qrcode;

import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.indiana.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.TextUtils;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

/**
 * 二维码分享平台
 * 
 */
public class QRCode extends CustomPlatform {
	private Context mContext = null;

	public QRCode(Context context) {
		super(context);
		mContext = context;
	}

	public static final String NAME = QRCode.class.getSimpleName();

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getSortId() {
		return 41;
	}

	@Override
	public void share(Platform.ShareParams params) {
		L.e("qrcode");
		HashMap<String,Object> map = params.toMap();
		String url = params.getUrl();
		String message = params.getText();
		String subTitle = "";
		if(map.get("subTitle")!=null){
			subTitle = (String)map.get("subTitle");
		}
		String iconUrl = params.getImageUrl();
		GlobalPageSegue globalPageSegue = (GlobalPageSegue)map.get("globalPageSegue");
		String qrCodeUrl = "";
		if(map.get("qrCodeUrl")!=null){
			qrCodeUrl = (String)map.get("qrCodeUrl");
		}

		if(globalPageSegue != null){
			// Unlike GreenQRCode, the whole dest is compared without splitting on '|', and the
			// params url, not the segue's web url, is passed on.
			if ("ShareQRCodeTypesActivity".equals(globalPageSegue.getDest())) {
				// 3、跳到二维码类型页面
				ShareQRCodeTypesActivity.startActivity(mContext,
						"邀请二维码",
						url);
				return;
			}
		}else if(!TextUtils.isEmpty(qrCodeUrl)){
			ShareQRCodeTypesActivity.startActivity(mContext,
					"二维码",
					qrCodeUrl);
			return;
		}
	}

	@Override
	protected boolean checkAuthorize(int action, Object extra) {
		return false;
	}


}
