/*
 * Web view screen that ignores the URL it is given and loads the community URL from the app
 * config, with a back button.
 */
package com.wellatra.indiana.icenter;

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.webview.BaseWebViewActivity;

public class VDianCommunityActivity extends BaseWebViewActivity {

    @Override
    public void willLoading(String url) {
        super.willLoading(IndApplication.getInstance().getConfig().getCommunity_url());
        childHasBackBtn(true);
    }
}
