/*
 * Tests the login screen's phone-and-code flow and its platform sign-in. Each test builds the
 * login activity on a fresh harness, types into its fields and clicks its buttons. It then reads
 * back what was sent through the recorded requests, and what was shown through the latest dialog
 * or toast. Successful sign-in is checked on the GlobalHolder singleton and by the activity
 * finishing.
 */
package com.wellatra.indiana.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiStandIn;
import cn.sharesdk.wechat.friends.Wechat;

/** Login by phone and SMS code; third-party sign-in through a platform. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private IndAppHarness app;
    private IndianaMainLoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        login = Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Returns the body of the first recorded request whose path ends with the given path, or null
     * when none was sent. A null result is used to prove that nothing went out.
     */
    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.endsWith(path)) {
                return r.body;
            }
        }
        return null;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when no dialog was ever shown or the latest one is already dismissed.
        // Otherwise it reads the standard android.R.id.message text view.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    @Test
    public void codeIsSentToTheTypedNumber() throws Exception {
        // A code-0 answer leads to the confirmation dialog the test waits for.
        app.api.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"ok\"}");
        type(R.id.login_phone, "13800138000");
        login.findViewById(R.id.get_valid_sms).performClick();
        app.waitFor(() -> login.getString(R.string.yanzhenmayijfasong).equals(dialogMessage()), 10000);

        String sent = body("/v2/account/sendCode");
        // The request must carry the typed number and the newLogin marker.
        assertTrue(sent, sent.contains("13800138000") && sent.contains("newLogin"));
    }

    @Test
    public void wrongNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        // Five digits fail the 11-digit check. The dialog is expected to show the typed value, a
        // newline, then the prompt string.
        type(R.id.login_phone, "12345");
        type(R.id.valid_number, "123456");
        login.findViewById(R.id.get_valid_sms).performClick();
        assertEquals("12345\n" + login.getString(R.string.qingshuru11weizhengqudeshoujihaoma), dialogMessage());
        // No answers are registered, so any request that did go out would still be recorded.
        login.findViewById(R.id.login_commit).performClick();

        // The pause gives any request sent in error time to be recorded before the check.
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertTrue(app.api.requests().toString(), body("/v2/account/sendCode") == null && body("/v3/account/login") == null);
    }

    @Test
    public void codeLoginStoresTheUserAndCloses() throws Exception {
        // signIn runs a full code login; the phone, code, token-1 and wid 1001 checked below are
        // the values it uses.
        app.signIn(login);

        String sent = body("/v3/account/login");
        assertTrue(sent, sent.contains("13800138000") && sent.contains("123456") && sent.contains("newLogin"));
        assertEquals("token-1", GlobalHolder.getHolder().getUser().token);
        assertEquals("1001", GlobalHolder.getHolder().getUser().wid);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedCodeShowsTheServerMessageAndNobodySignsIn() throws Exception {
        // A non-zero code with a message: the server's message is expected as a toast, and nobody
        // is signed in.
        app.api.answer("/v3/account/login", "{\"code\":10001,\"message\":\"验证码错误\",\"data\":null}");
        type(R.id.login_phone, "13800138000");
        type(R.id.valid_number, "000000");
        login.findViewById(R.id.login_commit).performClick();
        app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertFalse(GlobalHolder.getHolder().hasSignIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void platformSignInThatFailsSaysSoAndSignsNobodyIn() throws Exception {
        // Without the WeChat package installed, the click stops at a toast and starts no platform
        // sign-in.
        login.findViewById(R.id.entry_by_wechat).performClick();
        assertEquals("您的手机尚未安装微信请使用其他方式登录", ShadowToast.getTextOfLatestToast());

        // Installing a package named com.tencent.mm into the shadow package manager gets past the
        // installed check. The platform sign-in that follows is expected to end in the
        // login-failed dialog.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.entry_by_wechat).performClick();
        app.waitFor(() -> login.getString(R.string.denglushibai).equals(dialogMessage()), 10000);

        assertFalse(GlobalHolder.getHolder().hasSignIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void platformErrorOnTheSdkThreadShowsLoginFailed() throws Exception {
        // login.new is needed because ThirdPartListner is an inner class tied to the activity. The
        // error is raised on a plain thread, as a platform SDK callback would be.
        Thread sdk = new Thread(() -> login.new ThirdPartListner().onError(new Wechat(login), 8, new Exception()));
        sdk.start();
        // join makes sure onError has returned before the main looper is run, so the dialog can
        // only come from work it posted.
        sdk.join();
        app.waitFor(() -> true, 0);
        assertEquals(login.getString(R.string.denglushibai), dialogMessage());
    }
}
