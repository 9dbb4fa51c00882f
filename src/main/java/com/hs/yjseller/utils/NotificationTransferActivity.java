/*
 * Short-lived activity used as the target of notification taps: it reads a GlobalPageSegue from
 * its intent extras, records a wake statistic and asks WebViewNativeMethodController to open the
 * page it names. When there is no segue, or the controller reports failure, it falls back to the
 * main screen. It finishes itself in every case, so it never stays on the back stack.
 */
package com.hs.yjseller.utils;

import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class NotificationTransferActivity extends BaseActivity {

    /**
     * Extra key that NotificationUtil uses when putting the segue into the notification intent.
     */
    public static final String GLOBAL_SEGUE = "globalSegue";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoSegue();
    }

    /**
     * 跳转到指定页面
     */
    private void gotoSegue() {
        Intent intent = getIntent();
        GlobalPageSegue globalPageSegue;
        boolean ret = false;
        globalPageSegue = (GlobalPageSegue) intent.getSerializableExtra(GLOBAL_SEGUE);
        if (globalPageSegue != null){
            //埋点-被叫醒
            IStatistics.getInstance(this).wakeStatistic(globalPageSegue.toJson());
            WebViewNativeMethodController wvController = new WebViewNativeMethodController(this, null);
            // ret stays false when the extra is absent, which is the case for IM notifications
            // that pass a null segue.
            ret = wvController.segueAppSpecifiedPages(globalPageSegue);
        }
        if (!ret)
            gotoVDNewMainActivity();
        finish();
    }

    private void gotoVDNewMainActivity() {
        // Asks the application to bring up an existing VDNewMainActivity with the "BuyerHome"
        // argument; a fresh instance is started only when that call returns false.
        if (!VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class.getSimpleName(), "BuyerHome")) {
            Intent intent = new Intent(this, VDNewMainActivity.class);
            startActivity(intent);
        }
    }
}
