package com.hs.yjseller.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.icenter.aboutus.AboutUsActivity;
import com.hs.yjseller.icenter.settings.SettingActivity;
import com.hs.yjseller.webview.LocalHtmlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Personal centre settings: the real-name row, signing out, the about screen's version check and its terms page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void knownRealNameIsShownAsAuthed() throws Exception {
        app.api.answer("/account/getRiskInfo", "{\"code\":0,\"message\":\"\",\"data\":{\"name\":\"张三\"}}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = (TextView) settings.findViewById(R.id.auth_label);
        String authed = settings.getString(R.string.activity_setting_name_authed);
        app.waitFor(() -> authed.equals(label.getText().toString()), 10000);
    }

    @Test
    public void signingOutDropsTheUserAndTellsTheServer() throws Exception {
        app.api.answer("/account/logout", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_account_exit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.quedingyaotuichudenglu), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.waitFor(() -> !GlobalHolder.getHolder().hasSignIn(), 10000);
        app.waitFor(() -> app.requested("/account/logout"), 10000);
        assertNull(VkerApplication.getInstance().getLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutScreenReportsANewVersion() throws Exception {
        app.api.answer("/appversion/checkversion", "{\"code\":200003,\"message\":\"\",\"data\":"
                + "{\"message\":\"修复若干问题\",\"download_url\":\"http://127.0.0.1:1/app.apk\"}}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_meng_dian).performClick();
        AboutUsActivity about = app.follow(settings);
        TextView result = (TextView) about.findViewById(R.id.aboutus_version_check_info);
        assertEquals(about.getString(R.string.yishizuixinbanben), result.getText().toString());
        about.findViewById(R.id.aboutus_version_check).performClick();
        app.waitFor(() -> about.getString(R.string.faxianxinbanben).equals(result.getText().toString()), 10000);
        assertEquals("修复若干问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(about.isFinishing());
    }

    @Test
    public void aboutScreenOpensTheTermsPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_meng_dian).performClick();
        AboutUsActivity about = app.follow(settings);
        about.findViewById(R.id.aboutus_fwtk).performClick();
        ActivityController<LocalHtmlActivity> opened =
                Robolectric.buildActivity(LocalHtmlActivity.class, shadowOf(about).getNextStartedActivity()).create();
        String url = shadowOf((WebView) opened.get().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/clause.html", url);
        LocalHtmlActivity terms = opened.start().resume().visible().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.titleTxtView)).getText().toString());
        try (InputStream page = terms.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>服务条款</title>") && html.contains("服务条款。</p>"));
        }
    }
}
