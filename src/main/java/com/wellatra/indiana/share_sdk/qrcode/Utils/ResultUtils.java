/*
 * Routes a scanned string, such as QR code content, to the matching app screen. It returns false
 * for empty input, for a "param" value that is not valid Base64, and for links carrying both qid
 * and ivid; every other case returns true, including content that is not an http, https or mdapp
 * link, which is left alone. When a link has "param", that value is Base64-decoded, logged and
 * passed to WebViewNativeMethodController to open an in-app page. Without it, the method branches
 * on the vid, gid, aid, qid and ivid query keys.
 */
package com.wellatra.indiana.share_sdk.qrcode.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.BaseWebViewActivity;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.Map;

public class ResultUtils {

	public static boolean processResult(Context context,String content){
		if(TextUtils.isEmpty(content)){
			return false;
		}
		// The query map is parsed before the scheme check so every link branch below can read it.
		Map<String, String> tempMap = AnalysisURLUtil.getUrlParam(content);
		if (content.startsWith("http") 
																   || content.startsWith("https")
																   || content.startsWith("mdapp")) {

			if (tempMap.containsKey("param")) {
				
				String str;
				try {
					// Base64.DEFAULT decoding throws IllegalArgumentException on malformed input,
					// which ends the method with false; the bytes become a String in the platform
					// default charset.
					str = new String(Base64.decode(tempMap.get("param"), Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
				L.e("param json ============> " + str);
				//mdapp开头
				//增加统计
				if(content.startsWith("mdapp")) {
					// Only mdapp links report the decoded string as a wake statistic, and they do
					// so before navigation.
					IStatistics.getInstance(context).wakeStatistic(str);
				}
				new WebViewNativeMethodController(context, null)
				                                          .segueAppSpecifiedPage(str);

			} else {

				String vid = tempMap.get("vid");
				String goodId = tempMap.get("gid");
				String sessionId = tempMap.get("aid");

				// The goods case needs gid plus at least one of aid or vid; for example,
				// gid=5&vid=3 matches even without aid.
				if (!Util.isEmpty(goodId)
						&& (!Util.isEmpty(sessionId) || !Util.isEmpty(vid))) {

					String str = tempMap.get("scenarios");
					try {
						// A missing or non-numeric scenarios value throws here and is only
						// printed, so the method still returns true.
						Integer.parseInt(str);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (tempMap.containsKey("qid")
						&& tempMap.containsKey("ivid")) {
					
					if(!GlobalHolder.getHolder().hasSignIn()){
						context.startActivity(new Intent(context, IndianaMainLoginActivity.class));
					}
					return false;
				} else if (tempMap.containsKey("ivid")) {
					
					if(!GlobalHolder.getHolder().hasSignIn()){
						context.startActivity(new Intent(context, IndianaMainLoginActivity.class));
					}
					
				} else {
					
					// In this fallback, only links without an aid key open the raw content in
					// BaseWebViewActivity with an empty title.
					if(!tempMap.containsKey("aid"))
					  {
						  BaseWebViewActivity.startActivity(context, content, "", 2);
					  }
				};
			}
		} else {
			return true;
		}

		return true;

	}
	
	private void checkLoginStaus(Context context , Runnable runnable){
		 	IndianaCheckLoginActivity.startActivity(context,runnable);
	}
}
