/*
 * Transit screen that reads a serialized page segue from its intent, reports it to statistics and
 * asks the web-view native controller to open the target page. If the extra is missing or the
 * controller returns false, it opens the home screen instead. In every case it finishes itself as
 * soon as onCreate has done this routing.
 */
package com.wellatra.indiana.utils;

import android.content.Intent;
import android.os.Bundle;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class NotificationTransferActivity extends BaseActivity {
    /**
     * Intent extra key; the value must be a Serializable GlobalPageSegue, or the cast fails.
     */
    public static final String GLOBAL_SEGUE = "globalSegue";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoSegue();
    }

    private void gotoSegue() {
        boolean ret = false;

        final Intent intent = getIntent();
        GlobalPageSegue globalPageSegue = (GlobalPageSegue)intent.getSerializableExtra(GLOBAL_SEGUE);
        if (null != globalPageSegue){
            // 调用统计
            IStatistics.getInstance(NotificationTransferActivity.this).wakeStatistic(globalPageSegue.toJson());
            WebViewNativeMethodController controller = new WebViewNativeMethodController(this,null);
            // ret stays false when the extra is missing, which sends the user to the home screen
            // below.
            ret = controller.segueAppSpecifiedPages(globalPageSegue);
        }

        if(!ret){
            IndianaActivity.startActivity(this);
        }
        finish();
    }
}
