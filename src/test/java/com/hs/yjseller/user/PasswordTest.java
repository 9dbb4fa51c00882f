/*
 * Walks the forgotten-password chain from LoginPasswordActivity through VerifyPhotoCodeActivity,
 * ForgetPwdActivity and ResetPwdActivity, and the change-password screen under account security.
 * Each runs against canned replies. setUp answers the image-code request for every test because
 * the photo-code screen fetches it when opened. Checks read request bodies, shown dialogs and the
 * signed-in user in GlobalHolder.
 */
package com.hs.yjseller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.VDNewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ApiStandIn;

/** Login password: forgotten (image code, SMS code, new password) and modified from the account settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Shared success reply: code 0 with an empty data string.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":\"\"}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // Registered in setUp because every flow that reaches VerifyPhotoCodeActivity requests an
        // image code.
        app.api.answer("/v2/account/getImgCheckCode", "{\"code\":0,\"message\":\"\",\"data\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                return r.body;
            }
        }
        return null;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Starts the login with the number as the "phone" extra, then taps forget. It waits until the
     * image code has been requested and types "ab12", leaving the screen ready for commit.
     */
    private VerifyPhotoCodeActivity openForgetFromPasswordLogin() throws Exception {
        LoginPasswordActivity login = Robolectric.buildActivity(LoginPasswordActivity.class,
                new Intent().putExtra("phone", "13700137000")).setup().get();
        login.findViewById(R.id.login_password_forget).performClick();
        VerifyPhotoCodeActivity verify = app.follow(login);
        app.waitFor(() -> app.requested("/v2/account/getImgCheckCode"), 10000);
        type(verify, R.id.security_code_edit, "ab12");
        return verify;
    }

    @Test
    public void forgottenPasswordIsResetAndTheUserSignedIn() throws Exception {
        // checkMobile mode "login" lets the chain go on. The unregistered-number test answers
        // "register" instead and expects it to stop.
        app.api.answer("/v2/account/checkMobile", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"login\"}}");
        app.api.answer("/v2/account/checkImgCheckCode", OK);
        app.api.answer("/v2/account/sendCode", OK);
        app.api.answer("/v2/account/checkCode", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"login\"}}");
        app.api.answer("/v2/account/resetPassword", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13700137000\","
                + "\"token\":\"reset-t\",\"wid\":\"3\",\"shop_id\":\"4\"}}");
        VerifyPhotoCodeActivity verify = openForgetFromPasswordLogin();
        verify.findViewById(R.id.login_commit).performClick();
        ForgetPwdActivity forget = app.follow(verify);
        // The code request must carry the typed image code, the purpose "resetPassword" and the
        // number.
        String sent = body("/v2/account/sendCode");
        assertTrue(sent, sent.contains("ab12") && sent.contains("resetPassword") && sent.contains("13700137000"));

        type(forget, R.id.et_code, "9999");
        forget.findViewById(R.id.btn_next).performClick();
        ResetPwdActivity reset = app.follow(forget);
        type(reset, R.id.et_password, "newpass");
        reset.findViewById(R.id.commit).performClick();
        // The user counts as signed in only after the reset reply, whose token is asserted below.
        app.waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);

        sent = body("/v2/account/resetPassword");
        assertTrue(sent, sent.contains("9999") && sent.contains("newpass") && sent.contains("13700137000"));
        assertEquals("reset-t", GlobalHolder.getHolder().getUser().token);
        assertTrue(reset.isFinishing() && forget.isFinishing());
        // After the reset, the next screen started is the main screen.
        assertEquals(VDNewMainActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisteredNumberIsToldAndNoCodeIsSent() throws Exception {
        // With mode "register", the flow stops at a dialog with the csjhhwzc message. Neither the
        // image-code check nor a code send goes out.
        app.api.answer("/v2/account/checkMobile", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"register\"}}");
        VerifyPhotoCodeActivity verify = openForgetFromPasswordLogin();
        verify.findViewById(R.id.login_commit).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertEquals(verify.getString(R.string.csjhhwzc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The mode check comes first, so a refused number never reaches the image-code check.
        assertFalse(app.requested("/v2/account/checkImgCheckCode"));
        assertFalse(app.requested("/v2/account/sendCode"));
    }

    @Test
    public void wrongSmsCodeClearsItAndTheNextResendGoesBack() throws Exception {
        // A nonzero code with a message refuses the SMS code; the screen is opened directly with
        // the number and image code it expects.
        app.api.answer("/v2/account/checkCode", "{\"code\":100003,\"message\":\"验证码错误\",\"data\":null}");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                new Intent().putExtra("phone", "13700137000").putExtra("imgCode", "ab12")).setup().get();
        type(forget, R.id.et_code, "1111");
        forget.findViewById(R.id.btn_next).performClick();
        // On refusal, the code field is cleared while the screen stays open.
        app.waitFor(() -> ((TextView) forget.findViewById(R.id.et_code)).getText().length() == 0, 10000);
        assertFalse(forget.isFinishing());
        // The resend tap finishes the screen instead of sending a code, handing the user back to
        // the previous step.
        forget.findViewById(R.id.tv_get_code).performClick();
        assertTrue(forget.isFinishing());
        assertFalse(app.requested("/v2/account/sendCode"));
    }

    @Test
    public void loginPasswordIsModifiedFromAccountSecurity() throws Exception {
        app.signIn();
        app.api.answer("/account/editPassword", OK);
        com.hs.yjseller.icenter.settings.AccountSecurityActivity security = Robolectric
                .buildActivity(com.hs.yjseller.icenter.settings.AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.layout_login_pswd).performClick();
        ModifyPasswordActivty modify = app.follow(security);

        // The first save pairs a new password and a confirmation that differ, so no request may go
        // out.
        type(modify, R.id.oldPwdEditTxt, "oldpass");
        type(modify, R.id.newPwdEditTxt, "newpass1");
        type(modify, R.id.confirmPwdEditTxt, "newpass2");
        modify.findViewById(R.id.saveBtn).performClick();
        // Even a matching pair is refused when it is "short", a 5-character password.
        type(modify, R.id.newPwdEditTxt, "short");
        type(modify, R.id.confirmPwdEditTxt, "short");
        modify.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> true, 0);
        assertFalse(app.requested("/account/editPassword"));

        // Only a matching pair that passes the length rule is sent, and the screen finishes once
        // the reply arrives.
        type(modify, R.id.newPwdEditTxt, "newpass1");
        type(modify, R.id.confirmPwdEditTxt, "newpass1");
        modify.findViewById(R.id.saveBtn).performClick();
        app.waitFor(modify::isFinishing, 10000);
        String sent = body("/account/editPassword");
        assertTrue(sent, sent.contains("oldpass") && sent.contains("newpass1"));
        // A count of exactly 1 proves neither of the two earlier attempts reached the server.
        assertEquals("only the matching pair is sent", 1,
                app.api.requests().stream().filter(r -> r.path.contains("/account/editPassword")).count());
    }
}
