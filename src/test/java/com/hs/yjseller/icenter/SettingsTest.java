/*
 * Drives personal-centre screens in Robolectric against canned server answers: the real-name
 * label, sign-out, the about screen's version check and terms page, and night-quiet and notify
 * state. It also covers the opening sentence cut to 100 characters and leaving many screens by the
 * title-bar back button or the back key. Each test signs in on a fresh AppHarness in setUp and
 * stops it in tearDown. Screens are reached either by tapping through from SettingActivity or by
 * starting them from a bare host activity, and app.follow takes the activity that host started.
 * Waits poll view or harness state with a limit of 10000.
 */
package com.hs.yjseller.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.chatting.CashMessageActivityV2;
import com.hs.yjseller.chatting.OrderMessageActivityV2;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.easemob.FaceToFaceActivity;
import com.hs.yjseller.easemob.GroupListActivity;
import com.hs.yjseller.easemob.IMContactActivity;
import com.hs.yjseller.easemob.SocialFriendsActivity;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.icenter.aboutus.AboutUsActivity;
import com.hs.yjseller.icenter.address.AddressManagerActivity;
import com.hs.yjseller.icenter.address.CreateAddressActivity;
import com.hs.yjseller.icenter.bank.BankCardManagerActivity;
import com.hs.yjseller.icenter.settings.CyySettingActivity;
import com.hs.yjseller.icenter.settings.KcySettingEditActivity;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.icenter.settings.NewMsgNotifyActivity;
import com.hs.yjseller.icenter.settings.NicknameActivity;
import com.hs.yjseller.icenter.settings.PasswordEditActivity;
import com.hs.yjseller.icenter.settings.PasswordForgetActivity;
import com.hs.yjseller.icenter.settings.PasswordSettingActivity;
import com.hs.yjseller.icenter.settings.SelfIntroduceActivity;
import com.hs.yjseller.icenter.settings.SettingActivity;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.icenter.settings.ShopKeyActivity;
import com.hs.yjseller.ordermanager.ViewFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Personal centre settings: the real-name row, signing out, the about screen's version check and its terms page, and leaving screens by their back button. */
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
        // The settings screen fetches risk info on open, so the answer must be registered before
        // the build. Any non-empty name here is expected to turn the label into the authed string.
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
        // The confirmation is read as the latest dialog shown, so no other dialog may open between
        // the tap and this line.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.quedingyaotuichudenglu), shadowOf(confirm).getMessage().toString());
        // On this dialog the negative button is the one that goes ahead with signing out. The rest
        // of the test relies on that.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Sign-out is checked on several fronts: the holder loses the sign-in, the server gets a
        // logout request, the application's login becomes null, and the settings screen finishes.
        app.waitFor(() -> !GlobalHolder.getHolder().hasSignIn(), 10000);
        app.waitFor(() -> app.requested("/account/logout"), 10000);
        assertNull(VkerApplication.getInstance().getLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutScreenReportsANewVersion() throws Exception {
        // The test expects this response code to be reported as a new version, with the data's
        // message shown in a dialog.
        app.api.answer("/appversion/checkversion", "{\"code\":200003,\"message\":\"\",\"data\":"
                + "{\"message\":\"修复若干问题\",\"download_url\":\"http://127.0.0.1:1/app.apk\"}}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_meng_dian).performClick();
        AboutUsActivity about = app.follow(settings);
        TextView result = (TextView) about.findViewById(R.id.aboutus_version_check_info);
        // Before any check is run, the label already reads as the latest version.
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
        // Only create() runs first, so the URL read next must be loaded during onCreate. The later
        // start, resume and visible bring up the title.
        ActivityController<LocalHtmlActivity> opened =
                Robolectric.buildActivity(LocalHtmlActivity.class, shadowOf(about).getNextStartedActivity()).create();
        String url = shadowOf((WebView) opened.get().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/clause.html", url);
        LocalHtmlActivity terms = opened.start().resume().visible().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.titleTxtView)).getText().toString());
        // Stripping the asset prefix leaves the asset path, here "clause.html", which opens the
        // same file the web view was given and checks its title and body text.
        try (InputStream page = terms.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>服务条款</title>") && html.contains("服务条款。</p>"));
        }
    }

    @Test
    public void openingTheNotifyScreenSendsNoShopEdit() throws Exception {
        Robolectric.buildActivity(NewMsgNotifyActivity.class).setup();
        // settle lets pending work finish, so a shop edit sent late would still be caught by the
        // check below.
        app.settle();
        assertFalse(app.requested("/v2/shop/edit"));
    }

    @Test
    public void theNotifyScreenShowsNightQuietModeAsStored() throws Exception {
        // The night-quiet flag is stored before the build, so the switch must take its state from
        // storage during create.
        SettingSimpleDB.store(RuntimeEnvironment.getApplication(), SettingSimpleDB.getNightAntiHarassmentKey(), true);
        NewMsgNotifyActivity screen = Robolectric.buildActivity(NewMsgNotifyActivity.class).setup().get();
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_night_quite)).isChecked());
    }

    @Test
    public void aLongOpeningSentenceIsCutToTheLimit() throws Exception {
        StringBuilder sentence = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            sentence.append('欢');
        }
        // The answer carries 120 characters, and the screen is expected to cut them to 100 and put
        // the cursor at the end (selection end 100).
        app.api.answer("/user/tourl", "{\"code\":{\"errcode\":0,\"errmsg\":\"\"},\"data\":[{\"id\":\"7\",\"value\":\"" + sentence + "\"}]}");
        // The "kcy" extra picks which sentence the edit screen loads.
        KcySettingEditActivity screen = Robolectric.buildActivity(KcySettingEditActivity.class,
                new Intent().putExtra(KcySettingEditActivity.KCY_OR_CYY_KEY, "kcy")).setup().get();
        TextView edit = (TextView) screen.findViewById(R.id.kcy_setting_edit);
        app.waitFor(() -> edit.getText().length() == 100, 10000);
        assertEquals(100, ((android.widget.EditText) edit).getSelectionEnd());
    }

    @Test
    public void theTitleBarBackAndTheBackKeyLeaveTheScreens() throws Exception {
        // Each screen started as its caller starts it; tapping 返回 closes it.
        List<Consumer<Activity>> starts = Arrays.asList(
                h -> CashMessageActivityV2.startActivity(h, CashMessageActivityV2.class, null),
                h -> OrderMessageActivityV2.startActivity(h, OrderMessageActivityV2.class, null),
                AddFriendActivity::startActivity,
                FaceToFaceActivity::startActivity,
                SocialFriendsActivity::startActivity,
                h -> IMContactActivity.startActivity(h, 1),
                h -> GroupListActivity.startActivity(h, 2),
                h -> h.startActivity(new Intent(h, FindMasterActivity.class)),
                h -> h.startActivity(new Intent(h, BankCardManagerActivity.class)),
                ChargeManageActivity::startActivity,
                h -> h.startActivity(new Intent(h, ShopAttentionActivity.class)),
                AddressManagerActivity::startActivity,
                CyySettingActivity::startActivity,
                h -> h.startActivity(new Intent(h, NameAuthActivity.class)),
                h -> h.startActivity(new Intent(h, NewMsgNotifyActivity.class)),
                h -> h.startActivity(new Intent(h, NicknameActivity.class)),
                h -> h.startActivity(new Intent(h, SelfIntroduceActivity.class)),
                h -> h.startActivity(new Intent(h, ShopKeyActivity.class)));
        // Each screen gets a new host, so app.follow sees only the start just made. The class name
        // in the message identifies a screen that stayed open.
        for (Consumer<Activity> start : starts) {
            Activity host = Robolectric.setupActivity(Activity.class);
            start.accept(host);
            Activity screen = app.follow(host);
            screen.findViewById(R.id.backBtn).performClick();
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }

        // These route the back key through 返回.
        List<Consumer<Activity>> keyed = Arrays.asList(
                h -> PasswordEditActivity.startActivityForResult(h, 1, false, new ArrayList<>(), true),
                h -> PasswordForgetActivity.startActivityForResult(h, 1, false, new ArrayList<>()),
                h -> CreateAddressActivity.startActivityForResult(h, 0, 1));
        for (Consumer<Activity> start : keyed) {
            Activity host = Robolectric.setupActivity(Activity.class);
            start.accept(host);
            Activity screen = app.follow(host);
            // Only an ACTION_DOWN back event is sent, so these screens must finish on key down.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }

        // Setting a payment password: a mismatched confirmation's 知道了 goes back to the first entry, and back leaves.
        Activity host = Robolectric.setupActivity(Activity.class);
        PasswordSettingActivity.startActivityForResult(host, 1);
        Activity setting = app.follow(host);
        TextView title = (TextView) setting.findViewById(R.id.titleTxtView);
        // split("") yields twelve one-character strings: six 1s for the first entry and six 2s for
        // the confirmation, so the two entries differ.
        for (String digit : "111111222222".split("")) {
            // Each digit is waited for on the custom keyboard before it is tapped. After each tap,
            // one simulated second of main-looper time lets delayed steps run.
            app.waitFor(() -> ViewFinder.withText(setting.findViewById(R.id.customKeyBoardView), digit) != null, 10000);
            ViewFinder.withText(setting.findViewById(R.id.customKeyBoardView), digit).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("两次输入的密码不一致，请重新输入!", shadowOf(tip).getMessage().toString());
        // The negative button acts as 知道了 and returns to the first entry: the title shows the
        // set-password text again and the screen stays open.
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置支付密码", title.getText().toString());
        assertFalse(setting.isFinishing());
        setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(setting.isFinishing());
    }
}
