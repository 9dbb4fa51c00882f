/*
 * Loads a bundled HTML page picked by the "type" Intent extra, setting its title from the data for
 * that type and closing the activity when the type has no entry.
 */
package com.wellatra.indiana.webview;

import com.wellatra.indiana.webview.Model.BaseModel.LocalWebViewData;

public class LocalHtmlActivity extends BaseWebViewActivity {
	private  int type = LocalWebViewData.LocalWebViewType.TYPE_NONE.value;

	@Override
	public void willLoading(String url) {
		// get intent， 加载html页面
		this.type = getIntent().getIntExtra("type", 0);
		Object[] data = LocalWebViewData.getLocalHtmlData(type);
		if(data == null){
			finish();
		}else{
			// data[0] is a title string resource id and data[1] is a path inside the app's assets
			// folder.
			setTitle(((Integer)data[0]).intValue());
			super.willLoading("file:///android_asset/" + data[1]);
		}
	}
}
