/*
 * Routes text read from a QR code to a screen, a system action or a web view. processResult parses
 * the query parameters once with AnalysisURLUtil and then picks a path from the prefix and the
 * keys present. An mdapp "open?" link may open the browser, dialer or SMS composer from a Base64
 * value. Any mdapp link, or any link with a param key, hands Base64-decoded JSON to
 * WebViewNativeMethodController. Other http links open a chat group, a profile, a shop, goods
 * detail or a web view, depending on which ids are present.
 */
package com.hs.yjseller.share_sdk.qrcode.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.MainLoginActivity;
import com.hs.yjseller.easemob.group.GetChatGroupActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.Map;

public class ResultUtils {
	
	/**
	 * Returns false only for empty text and for the qid plus ivid group case. Everything else
	 * returns true, including text that starts with none of http, https or mdapp and so triggers
	 * nothing.
	 */
	public static boolean processResult(Context mContext, String html){
		boolean isMDHtml = true;
		if(TextUtils.isEmpty(html)){
			return false;
		}
		Map<String, String> map = AnalysisURLUtil.getUrlParam(html);
		if (html.startsWith("http") || html.startsWith("https") || html.startsWith("mdapp")) {
			// Only the first of link, tel and sms found is used. Because the text starts with
			// mdapp, control then also enters the next block, which ends in a return.
			if(html.startsWith("mdapp") && html.contains("open?")){
            	if (map.containsKey("link")) {
            		String link = getDecodeBase64(map.get("link"));
					if (!Util.isEmpty(link)) {
						openBrowser(mContext, link);
					}
				} else if (map.containsKey("tel")) {
            		String tel = getDecodeBase64(map.get("tel"));
					doCall(mContext, tel);
				} else if (map.containsKey("sms")) {
            		String sms = getDecodeBase64(map.get("sms"));
					doSMS(mContext, sms);
				}
            }
            // Every mdapp link, and every http(s) link with a param key, returns here and never
            // reaches the id routing below.
            if(html.startsWith("mdapp") || map.containsKey("param")){
                String param = null;
                String jsonStr = null;
                // jsonStr stays null when param is empty or fails to decode, and that null is what
                // the mdapp statistics report receives.
                if(!Util.isEmpty(map.get("param"))){
                    param = map.get("param");
                    try {
                        // The decoded bytes are turned into a String with the platform default
                        // charset.
                        jsonStr = new String(Base64.decode(param, Base64.DEFAULT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    L.e("param json ============> "+jsonStr);
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext,null);
                    //App跳转
                    webViewNativeMethodController.segueAppSpecifiedPage(jsonStr);
                }
                //上报apps
                if(html.startsWith("mdapp")){
                    IStatistics.getInstance(mContext).wakeStatistic(jsonStr);
                }
                return isMDHtml;
            }
			String vid = map.get("vid");
			String gid = map.get("gid");
			String aid = map.get("aid");
			// The goods-detail path needs gid plus at least one of aid or vid. For example, gid=5
			// and aid=3 goes to the else branch, while ivid=9 alone opens that profile.
			if (Util.isEmpty(gid) || (Util.isEmpty(aid) && Util.isEmpty(vid))){
				if(map.containsKey("qid") && map.containsKey("ivid")){
					// When not signed in, only the login screen opens; the group is not opened
					// after login.
					if(GlobalHolder.getHolder().hasSignIn()) {
						GetChatGroupActivity.startActivity(mContext, map.get("qid"), map.get("ivid"));
					}else {
						mContext.startActivity(new Intent(mContext,MainLoginActivity.class));
					}
					return false;
				}else if(map.containsKey("ivid")){
					if(GlobalHolder.getHolder().hasSignIn()) {
						PersonalInfoActivity.startActivity(mContext, map.get("ivid"), null);
					}else {
						mContext.startActivity(new Intent(mContext, MainLoginActivity.class));
					}
				}else if(map.containsKey("aid")){
					ShopIndexActivity.startActivity(mContext, map.get("aid"));
				}else {
					// Fallback opens the whole scanned text in the web view with an empty title
					// and mode 2.
					BaseWebViewActivity.startActivity(mContext, html, "", 2);
				}
			} else {
				String scenarios=map.get("scenarios");
				int convertedScenarios=0;
				try{
					// A missing or non-numeric scenarios value makes parseInt throw, so 0 is
					// passed on.
					convertedScenarios = Integer.parseInt(scenarios);
				}catch(Exception e){
					e.printStackTrace();
				}
				// aid wins over vid, and "0" counts as absent. For example, aid=3 and gid=5 opens
				// goods "3_5". If aid and vid are both "0", nothing opens but the method still
				// returns true.
				if (!Util.isEmpty(aid) && !"0".equals(aid)
						&& !Util.isEmpty(gid) && !"0".equals(gid)) {
					GoodsDetailActivity.startActivityWpGoods(mContext, aid, aid + "_"+ gid, null,convertedScenarios,"");
				}else if (!Util.isEmpty(vid) && !"0".equals(vid)
						&& !Util.isEmpty(gid) && !"0".equals(gid)) {
					GoodsDetailActivity.startActivityGoods(mContext, vid, gid, null,convertedScenarios,"");
				}
			}
		}
		return isMDHtml;
	}

	/**
	 * Returns null for empty input or a value Base64 cannot decode.
	 */
	private static String getDecodeBase64(String base64Str) {
    	String result = null;
    	if (!Util.isEmpty(base64Str)){
    		try {
				result = new String(Base64.decode(base64Str, Base64.DEFAULT));
			} catch (Exception e){
    			e.printStackTrace();
			}
		}
		return result;
	}

	private static void openBrowser(Context context, String link){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		context.startActivity(intent);
	}

	private static void doCall(Context mContext, String phone) {
		// ACTION_DIAL only fills the number into the dialer; it does not place the call.
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		mContext.startActivity(it);
	}

	private static void doSMS(Context mContext, String phone) {
		Intent it = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + phone));
		// Opens the composer with an empty message body for the given recipient.
		it.putExtra("sms_body", "");
		mContext.startActivity(it);
	}
	
	@SuppressWarnings("deprecation")
	private void checkLoginStaus(Context context,Runnable runnable) {
		CheckLoginTool.startActivity(context, runnable);
	}
}
