/*
 * Authorization screen adapter that hides the ShareSDK logo after the base setup runs.
 */
package com.hs.yjseller.share_sdk.theme;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class CutomAuthorizeAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
}
