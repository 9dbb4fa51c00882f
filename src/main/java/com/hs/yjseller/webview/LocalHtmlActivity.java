/*
 * Replaces the url load with a local asset page picked by the "type" intent extra, taking its
 * title resource and asset path from LocalWebViewData, or finishes when none matches.
 */
package com.hs.yjseller.webview;

import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

/**
 * 加载本地网页
 * 
 * 
 */
public class LocalHtmlActivity extends BaseWebViewActivity {
	private int type = LocalWebViewData.LocalWebViewType.TYPE_NONE.value;

	/**
	 * 加载本地页面
	 */
	@Override
	public void willLoading(String url) {
		type = getIntent().getIntExtra("type", 0);
		Object[] obj = LocalWebViewData.getLocalHtmlData(type);
		if (obj == null) {
			finish();
		} else {
			setTitle(((Integer) obj[0]).intValue());
			super.willLoading("file:///android_asset/" + obj[1]);
		}
	}
}
