/*
 * Drives the code-login, password-login and WeChat-login screens under Robolectric while app.api
 * records every request and returns programmed replies. Each test sets its replies with
 * app.api.answer before building an activity, types into views, clicks, and then polls with
 * app.waitFor until the request or screen change has happened. body and count scan the recorded
 * requests by path substring, and dialogMessage reads the newest AlertDialog. Sign-in results are
 * read back from GlobalHolder, VkerApplication and GlobalSimpleDB. Each test gets its own
 * AppHarness, created in setUp and stopped in tearDown.
 */
package com.hs.yjseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.user.LoginByPsdActivity;
import com.hs.yjseller.webview.View.MdAppWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiStandIn;
import cn.sharesdk.wechat.friends.Wechat;

/** Sign-in: phone number plus SMS code, password, and WeChat (whose service can't be reached here). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reply with code 0 for a successful login. Its token, wid, shop_id and mobile values are the
     * ones the tests later read back from the stored user, so changing them here means changing
     * those assertions too.
     */
    private static final String USER = "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13800138000\","
            + "\"token\":\"tok-9\",\"wid\":\"77\",\"shop_id\":\"88\"}}";

    /**
     * Created for every test and stopped after it; tests reach the recorded requests and
     * programmed replies through app.api.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test fails, so the harness is always stopped.
        app.stop();
    }

    /**
     * Sets the text straight on the view with no key events; a view with this id that is not a
     * TextView throws ClassCastException.
     */
    private static void type(MainLoginActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the body of the first recorded request whose path contains the fragment, or null if
     * none does. Because it matches substrings, body("/account/login") would match both
     * "/v2/account/login" and "/v3/account/login" and return whichever came first, so callers pass
     * the versioned path.
     */
    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                return r.body;
            }
        }
        return null;
    }

    /**
     * Uses the same substring rule as body. For example, two sendCode requests give 2, which is
     * how a refused second tap is shown to send nothing.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Depth-first search of the view tree in child order; returns the first MdAppWebView it meets,
     * or null if the tree holds none.
     */
    private static MdAppWebView findWebView(View v) {
        if (v instanceof MdAppWebView) {
            return (MdAppWebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MdAppWebView found = findWebView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no AlertDialog has been shown. The newest dialog may come from an earlier
     * step, so callers read it right after the action that should raise one.
     */
    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    @Test
    public void codeLoginSendsCodeThenStoresTheUserAndClosesTheLoginScreen() throws Exception {
        app.api.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        app.api.answer("/v3/account/login", USER);
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // The number is typed with spaces so the test can check that the request body carries it
        // as 13800138000.
        type(login, R.id.login_phone, "138 0013 8000");
        login.findViewById(R.id.get_valid_sms).performClick();
        // The request is not recorded at the moment of the click, so the test polls for up to 10 s
        // before reading it.
        app.waitFor(() -> body("/v2/account/sendCode") != null, 10000);
        String sent = body("/v2/account/sendCode");
        // The first argument prints the sent body if the assertion fails.
        assertTrue(sent, sent.contains("13800138000") && sent.contains("newLogin"));
        // While the resend countdown runs, another tap is refused and sends nothing.
        TextView getCode = (TextView) login.findViewById(R.id.get_valid_sms);
        String seconds = login.getString(R.string.miao_big);
        // Waits until the button shows the R.string.miao_big text, so the countdown is surely
        // running before the second tap.
        app.waitFor(() -> getCode.getText().toString().contains(seconds), 5000);
        getCode.performClick();
        assertEquals(login.getString(R.string.duanshijianneiwufaduocifasong), dialogMessage());
        assertEquals(1, count("/v2/account/sendCode"));

        type(login, R.id.valid_number, "246810");
        login.findViewById(R.id.login_commit).performClick();
        // hasSignIn turning true marks that the login reply has been handled; the checks below
        // read the stored result.
        app.waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);
        String loginBody = body("/v3/account/login");
        assertTrue(loginBody, loginBody.contains("246810") && loginBody.contains("13800138000"));

        UserInfo user = GlobalHolder.getHolder().getUser();
        assertEquals("tok-9", user.token);
        assertEquals("77", user.wid);
        assertEquals("88", user.shop_id);
        assertEquals("13800138000", user.mobile);
        // Besides the holder, the sign-in must also show in VkerApplication's login, in the
        // isReLogin flag in GlobalSimpleDB, and in the login screen finishing.
        assertEquals("77", VkerApplication.getInstance().getLogin().getWid());
        assertTrue(GlobalSimpleDB.getBoolean(login, "isReLogin"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeRefusedPendingAVerificationPageIsSentAgainWithItsPassCode() throws Exception {
        // Built from app.api's base URL, so the url field in the reply is exactly the address the
        // web view is expected to load.
        String page = app.api.baseUrl() + "/captcha";
        // A non-zero code with a url in data is the reply the test expects to open a dialog
        // holding an MdAppWebView.
        app.api.answer("/v2/account/sendCode", "{\"code\":200002,\"message\":\"请先验证\",\"data\":{\"url\":\"" + page + "\"}}");
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800138000");
        login.findViewById(R.id.get_valid_sms).performClick();
        // Polls until the newest dialog is showing and has an MdAppWebView somewhere in its
        // window's view tree.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MdAppWebView web = findWebView(dialog.getWindow().getDecorView());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The page hands its pass code back through the web listener; the code is asked for again with it.
        app.api.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        // The sendCode reply was replaced just before this callback, so the repeated request gets
        // code 0 instead of the verification reply again.
        web.callWebListener("pass-77");
        app.waitFor(() -> count("/v2/account/sendCode") == 2, 10000);
        // The verification dialog must be closed once the repeated request has gone out.
        assertFalse(dialog.isShowing());
        // The repeat is the last recorded request. It is read by position because body() would
        // return the first sendCode, which has no pass code.
        String again = app.api.requests().get(app.api.requests().size() - 1).body;
        assertTrue(again, again.contains("pass-77") && again.contains("13800138000"));
    }

    @Test
    public void signedOutActionAsksForLoginAndRunsAfterIt() throws Exception {
        app.api.answer("/v3/account/login", USER);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A one-element array lets the lambda set a flag the test can read, since a captured local
        // must be effectively final.
        final boolean[] ran = new boolean[1];
        CheckLoginTool.startActivity(from, () -> ran[0] = true);
        // CheckLoginTool is built from the intent that from recorded as started, the way Android
        // would launch it.
        ActivityController<CheckLoginTool> check = Robolectric.buildActivity(CheckLoginTool.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // While signed out, CheckLoginTool is expected to open the login screen, and the action
        // must not have run yet.
        MainLoginActivity login = app.follow(check.get());
        assertFalse(ran[0]);

        type(login, R.id.login_phone, "13800138000");
        type(login, R.id.valid_number, "246810");
        login.findViewById(R.id.login_commit).performClick();
        app.waitFor(login::isFinishing, 10000);
        // Pausing and resuming CheckLoginTool imitates returning to it after the login screen
        // finishes; the action is expected to run on that resume.
        check.pause().resume();
        app.waitFor(() -> ran[0], 5000);
        assertTrue(check.get().isFinishing());
    }

    @Test
    public void codeLoginChecksNumberAndCodeBeforeSending() throws Exception {
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        login.findViewById(R.id.get_valid_sms).performClick();
        // The send button is checked first with an empty number. Then the commit button is checked
        // twice: once with seven digits and once with no code.
        assertEquals(login.getString(R.string.shoujihaobunengweikong), dialogMessage());

        type(login, R.id.login_phone, "1234567");
        login.findViewById(R.id.login_commit).performClick();
        // Checked with contains, so the message may hold more than this string.
        assertTrue(dialogMessage().contains(login.getString(R.string.qingshuru11weizhengqudeshoujihaoma)));

        type(login, R.id.login_phone, "13800138000");
        login.findViewById(R.id.login_commit).performClick();
        assertEquals(login.getString(R.string.yanzhengmabunengweikong), dialogMessage());
        app.waitFor(() -> true, 0);
        // No path containing /account/ may be recorded after any of the three refused clicks.
        assertTrue(app.api.requests().toString(), !app.requested("/account/"));
    }

    @Test
    public void refusedCodeLoginStoresNothingAndEnablesTheButtonAgain() throws Exception {
        // A non-zero code with null data is the refused login reply.
        app.api.answer("/v3/account/login", "{\"code\":100002,\"message\":\"验证码错误\",\"data\":null}");
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13800138000");
        type(login, R.id.valid_number, "000000");
        login.findViewById(R.id.login_commit).performClick();
        // The button stops being clickable as soon as it is clicked. It becomes clickable again
        // only once the reply is handled, so the wait below marks that point.
        assertFalse(login.findViewById(R.id.login_commit).isClickable());
        app.waitFor(() -> login.findViewById(R.id.login_commit).isClickable(), 10000);
        assertFalse(GlobalHolder.getHolder().hasSignIn());
        // getLogin stays null, so nothing about the user was stored.
        assertNull(VkerApplication.getInstance().getLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        app.api.answer("/v2/account/login", USER);
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // The password screen is opened from the code-login screen, and both must finish after
        // success.
        login.findViewById(R.id.login_by_psd).performClick();
        LoginByPsdActivity psd = app.follow(login);
        ((TextView) psd.findViewById(R.id.login_tel)).setText("13800138000");
        ((TextView) psd.findViewById(R.id.login_password)).setText("secret1");
        psd.findViewById(R.id.login_commit).performClick();
        app.waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);
        // Reads the v2 login path; code login uses v3, so only this request matches.
        String sent = body("/v2/account/login");
        assertTrue(sent, sent.contains("secret1"));
        assertEquals("tok-9", GlobalHolder.getHolder().getUser().token);
        assertTrue(psd.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginWithoutPasswordSendsNothing() throws Exception {
        // Built directly, without the code-login screen, since only the field check before sending
        // is tested.
        LoginByPsdActivity psd = Robolectric.buildActivity(LoginByPsdActivity.class).setup().get();
        ((TextView) psd.findViewById(R.id.login_tel)).setText("13800138000");
        psd.findViewById(R.id.login_commit).performClick();
        assertEquals("密码必填", dialogMessage());
        app.waitFor(() -> true, 0);
        assertFalse(app.requested("/v2/account/login"));
    }

    @Test
    public void weChatNotInstalledIsToldAndNothingIsSent() throws Exception {
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // No com.tencent.mm package is installed in Robolectric's package manager here, so the
        // click gives a toast and no checkThirdLogin request.
        login.findViewById(R.id.entry_by_wechat).performClick();
        assertEquals("您的手机尚未安装微信请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(app.requested("/account/checkThirdLogin"));
    }

    @Test
    public void weChatUnreachableShowsLoginFailed() throws Exception {
        // Registers a package named com.tencent.mm so the app finds WeChat installed; the test
        // expects the flow to end in the login-failed dialog with no request sent.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        login.findViewById(R.id.entry_by_wechat).performClick();
        // Runs the work posted to the main looper so the dialog is showing before its message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.denglushibai), dialogMessage());
        assertFalse(app.requested("/account/checkThirdLogin"));
        assertFalse(GlobalHolder.getHolder().hasSignIn());
    }

    @Test
    public void platformErrorOnTheSdkThreadShowsLoginFailed() throws Exception {
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // onError is called from a separate thread, and join waits for it to return. Idling the
        // main looper then runs anything it posted, so the dialog appears only if onError hands
        // its work to the main thread.
        Thread sdk = new Thread(() -> login.new ThirdPartListner().onError(new Wechat(login), 8, new Exception()));
        sdk.start();
        sdk.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.denglushibai), dialogMessage());
    }
}
