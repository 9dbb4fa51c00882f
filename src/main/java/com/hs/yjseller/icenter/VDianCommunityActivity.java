/*
 * Web page screen that ignores the URL it is given and always loads the community URL from the app
 * config.
 */
package com.hs.yjseller.icenter;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.webview.BaseWebViewActivity;

public class VDianCommunityActivity extends BaseWebViewActivity {
    @Override
    public void willLoading(String url) {
        super.willLoading(VkerApplication.getInstance().getConfig().getCommunity_url());
        childHasBackBtn(true);
    }
}
