/*
 * A ShareSDK custom platform that turns a share request into one of three screens. share reads the
 * url, text and image url, plus the subTitle, globalPageSegue and qrCodeUrl entries from the
 * params map. A segue whose first dest is ShareQRCodeTypesActivity opens that screen with the
 * segue's web url. Failing that, a non-empty qrCodeUrl opens the same screen with that url, and
 * with neither, CreatedQRCodeActivity starts with the params as extras.
 */
package com.wellatra.indiana.share_sdk.qrcode;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.wellatra.indiana.icenter.ShareQRCodeTypesActivity;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.HashMap;

/**
 * 二维码分享平台
 * 
 */
public class GreenQRCode extends CustomPlatform {
	private Context mContext = null;

	public GreenQRCode(Context context) {
		super(context);
		mContext = context;
	}

	public static final String NAME = GreenQRCode.class.getSimpleName();

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getSortId() {
		return 46;
	}

	@Override
	public void share(Platform.ShareParams params) {
		L.e("qrcode");
		HashMap<String,Object> map = params.toMap();
		String url								= params.getUrl();
		String message							= params.getText();
		String subTitle = "";
		if(map.get("subTitle")!=null){
			subTitle  				= (String)map.get("subTitle");
		}
		String iconUrl							= params.getImageUrl();
		GlobalPageSegue globalPageSegue = (GlobalPageSegue)map.get("globalPageSegue");
		String qrCodeUrl = "";
		if(map.get("qrCodeUrl")!=null){
			qrCodeUrl = (String)map.get("qrCodeUrl");
		}

		if(globalPageSegue != null){
			// 02 解析页面跳转 通过 dest 多个来源以主页面为主 | 分割
			if(Util.isEmpty(globalPageSegue.getDest())){
				globalPageSegue.setDest(globalPageSegue.getDestClassName());
			}
			// dest may list several targets separated by '|', escaped because split takes a regex.
			// The first target is the main one, so "ShareQRCodeTypesActivity|X" still matches,
			// while a segue with any other first target leads to no screen.
			String[] destStrings = globalPageSegue.getDest().split("\\|");
			String dest0 = null;
			if (destStrings != null
					&& destStrings.length != 0) {
				dest0 = destStrings[0];
			}
			if ("ShareQRCodeTypesActivity".equals(dest0)) {
				// 3、跳到二维码类型页面
				ShareQRCodeTypesActivity.startActivity(mContext,
						"邀请二维码",
						globalPageSegue.getSugueWebUrl());
				return;
			}
		}else if(!TextUtils.isEmpty(qrCodeUrl)){
			ShareQRCodeTypesActivity.startActivity(mContext,
					"二维码",
					qrCodeUrl);
			return;
		}else{
			Intent it = new Intent(mContext, CreatedQRCodeActivity.class);
			// Required for starting an activity from a context that is not itself an activity.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("url", url);
			it.putExtra("message", message);
			it.putExtra("subTitle", subTitle);
			it.putExtra("iconUrl", iconUrl);
			mContext.startActivity(it);
		}
	}
	
	@Override
	protected boolean checkAuthorize(int action, Object extra) {
		return false;
	}


}
