/*
 * Drives the personal-center settings and payment-password screens under Robolectric, after setUp
 * signs in through the login screen. Tests click rows and buttons, then either read the next
 * started intent from the Robolectric shadow or take the started screen from app.follow, and they
 * type on each screen's own number pad through type. Canned answers are registered on app.api
 * before the step that needs them, and sent waits for a screen to finish before reading the body
 * it posted. The accountSecurity helper opens that screen with the server saying whether a payment
 * password exists, and waits until the row label agrees.
 */
package com.wellatra.indiana.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.IndViews;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.icenter.address.IndianaAddressManagerActivity;
import com.wellatra.indiana.icenter.settings.AccountSecurityActivity;
import com.wellatra.indiana.icenter.settings.NameAuthActivity;
import com.wellatra.indiana.icenter.settings.NicknameActivity;
import com.wellatra.indiana.icenter.settings.PasswordEditActivity;
import com.wellatra.indiana.icenter.settings.PasswordForgetActivity;
import com.wellatra.indiana.icenter.settings.PasswordSettingActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.ordermanager.LogisticsInfoActivity;
import com.wellatra.indiana.utils.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import backend.ApiStandIn;

/**
 * The settings screen: its rows open their screens; signing out asks first, tells the server and goes home signed out;
 * screens leave by their back button. Account security sets, changes and resets the payment password on the password screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IndianaCenterSettingTest {

    private IndAppHarness app;
    /**
     * Built after the sign-in, so it opens as a signed-in user's screen.
     */
    private IndianaCenterSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        settings = Robolectric.buildActivity(IndianaCenterSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void rowsOpenTheNicknameAndAddressScreens() throws Exception {
        // Each row click is checked by the class named in the next started intent;
        // getNextStartedActivity takes that intent off the shadow's queue, so the second check
        // sees only the second start.
        settings.findViewById(R.id.center_setting_name_layout).performClick();
        assertEquals(NicknameActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_receive_addr).performClick();
        assertEquals(IndianaAddressManagerActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutAsksThenTellsTheServerAndGoesHomeSignedOut() throws Exception {
        settings.findViewById(R.id.tv_account_exit).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirming label sits on the negative button, so here the positive button is the one
        // that backs out.
        assertEquals(settings.getString(R.string.queding), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // Cancel keeps the user signed in.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One immediate poll gives anything the cancel triggered a chance to run before the checks
        // that no logout was sent.
        app.waitFor(() -> true, 0);
        assertTrue(GlobalHolder.getHolder().hasSignIn());
        assertFalse(app.requested("/account/logout"));

        settings.findViewById(R.id.tv_account_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Confirming should finish settings; the wait spans the logout request made in between.
        app.waitFor(settings::isFinishing, 10000);

        assertFalse(GlobalHolder.getHolder().hasSignIn());
        ApiStandIn.Request logout = app.api.requests().stream().filter(r -> r.path.endsWith("/account/logout"))
                .findFirst().get();
        // The logout body is expected to name the signed-in id 1001, and the body itself is the
        // failure message.
        assertTrue(logout.body, logout.body.contains("1001"));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(IndianaActivity.class.getName(), home.getComponent().getClassName());
        // Only the home screen is started; a second start would show up here.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Envelope the account and address endpoints here answer with: code 0 and empty message and
     * data; unlike the launcher's OK, it is a complete body.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":\"\"}";

    /**
     * Answers hasPaymentPassword with data set to hasPassword, opens account security, and returns
     * once the request went out and the row shows the matching label: "1" expects common_reset and
     * any other value the setting label, so accountSecurity("0") waits for R.string.setting.
     */
    private AccountSecurityActivity accountSecurity(String hasPassword) throws Exception {
        app.api.answer("/v2/account/hasPaymentPassword", "{\"code\":0,\"message\":\"\",\"data\":\"" + hasPassword + "\"}");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        app.waitFor(() -> app.requested("/v2/account/hasPaymentPassword"), 10000);
        app.waitFor(() -> IndViews.text(security.findViewById(R.id.tv_pay_pwd))
                .equals(security.getString("1".equals(hasPassword) ? R.string.common_reset : R.string.setting)), 10000);
        return security;
    }

    /** Types on the screen's own number pad. */
    private static void type(Activity screen, String digits) {
        // Each digit is tapped as the pad key IndViews.find locates by that digit's text; a digit
        // with no key fails there.
        View pad = screen.findViewById(R.id.customKeyBoardView);
        for (char digit : digits.toCharArray()) {
            IndViews.find(pad, String.valueOf(digit)).performClick();
        }
    }

    /** What the boxes of a split box show, each box laid out whole in its row. */
    private static String boxes(Activity screen, int id) {
        // The split box's first child is taken as the row of boxes; each box must be laid out with
        // a positive width and its right edge inside the row, else the message gives its edges and
        // the row width.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView box = (TextView) row.getChildAt(i);
            assertTrue("box " + i + " at " + box.getLeft() + ".." + box.getRight() + " in a row " + row.getWidth() + " wide",
                    box.getWidth() > 0 && box.getRight() <= row.getWidth());
            // Texts are joined in box order, so five masked boxes read "●●●●●" and four typed
            // digits read "1234".
            shown.append(box.getText());
        }
        return shown.toString();
    }

    private String sent(Activity screen, String path) throws Exception {
        // Waits for the screen to finish, then returns the body of the first request to the path;
        // Optional.get throws if none was sent.
        app.waitFor(screen::isFinishing, 10000);
        return app.api.requests().stream().filter(r -> r.path.endsWith(path)).findFirst().get().body;
    }

    @Test
    public void accountSecuritySetsThePaymentPassword() throws Exception {
        // "0" makes the row offer to set a password, so the click opens the setting screen.
        AccountSecurityActivity security = accountSecurity("0");
        security.findViewById(R.id.layout_pay_pwd).performClick();
        PasswordSettingActivity setting = app.follow(security);
        assertEquals("设置支付密码", IndViews.text(setting.findViewById(R.id.titleView)));
        app.api.answer("/v2/account/setPaymentPassword", OK);
        // Five digits are typed first and the boxes checked, so the sixth digit is the one that
        // completes the password.
        type(setting, "12345");
        app.waitFor(() -> "●●●●●".equals(boxes(setting, R.id.splitBoxEditTxt_set)), 10000);
        // The sixth digit finishes 123456, the next six repeat it, and the last four are the
        // texted code, which the body must carry as code 1234.
        type(setting, "6" + "123456" + "1234");
        String body = sent(setting, "/v2/account/setPaymentPassword");
        assertTrue(body, body.contains("\"payment_password\":\"123456\"") && body.contains("\"code\":\"1234\""));

        // Handing the setting screen's result back to account security must turn the row label to
        // common_reset.
        shadowOf(security).receiveResult(setting.getIntent(), Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals(security.getString(R.string.common_reset), IndViews.text(security.findViewById(R.id.tv_pay_pwd)));
    }

    @Test
    public void theOldPasswordCheckedOpensTheChange() throws Exception {
        AccountSecurityActivity security = accountSecurity("1");
        security.findViewById(R.id.layout_pay_pwd).performClick();
        PasswordEditActivity edit = app.follow(security);
        app.api.answer("/v2/account/checkPaymentPassword", OK);
        // Five ones now and a sixth below make the old password 111111; with the check endpoint
        // answered, it moves on to the setting screen.
        type(edit, "11111");
        app.waitFor(() -> "●●●●●".equals(boxes(edit, R.id.splitBoxEditTxt_input)), 10000);
        type(edit, "1");
        PasswordSettingActivity setting = app.follow(edit);
        assertEquals("设置新的支付密码", IndViews.text(setting.findViewById(R.id.titleView)));
        app.api.answer("/v2/account/editPaymentPassword", OK);
        type(setting, "222222" + "222222");
        String body = sent(setting, "/v2/account/editPaymentPassword");
        // The change request carries both the old password typed on the edit screen and the new
        // one, 222222.
        assertTrue(body, body.contains("\"payment_password\":\"111111\"") && body.contains("\"new_payment_password\":\"222222\""));
    }

    @Test
    public void theResetSendsTheTextedCode() throws Exception {
        AccountSecurityActivity security = accountSecurity("1");
        security.findViewById(R.id.layout_pay_pwd).performClick();
        PasswordEditActivity edit = app.follow(security);
        // With a password set, the edit screen shows the forgot link.
        assertTrue(edit.findViewById(R.id.payPasswordForget).isShown());
        edit.findViewById(R.id.payPasswordForget).performClick();
        PasswordForgetActivity forget = app.follow(edit);
        assertTrue(forget.findViewById(R.id.customKeyBoardView).isShown());
        // The four digits go into the forget screen's code box and show as plain digits rather
        // than masks.
        type(forget, "1234");
        app.waitFor(() -> "1234".equals(boxes(forget, R.id.splitBoxEditTxt)), 10000);
        forget.findViewById(R.id.nextBtn).performClick();
        PasswordSettingActivity setting = app.follow(forget);
        app.api.answer("/v2/account/forgetPaymentPassword", OK);
        type(setting, "333333" + "333333");
        String body = sent(setting, "/v2/account/forgetPaymentPassword");
        // The reset sends the code typed on the forget screen together with the new password typed
        // twice on the setting screen.
        assertTrue(body, body.contains("\"code\":\"1234\"") && body.contains("\"new_payment_password\":\"333333\""));
    }

    @Test
    public void theCodeButtonsCountDownToResend() throws Exception {
        // sendCode is answered once for both screens in this test.
        app.api.answer("/v2/account/sendCode", OK);
        AccountSecurityActivity unset = accountSecurity("0");
        unset.findViewById(R.id.layout_pay_pwd).performClick();
        PasswordSettingActivity setting = app.follow(unset);
        // Typing the password twice shows the code button on the setting screen.
        type(setting, "123456" + "123456");
        TextView setCode = (TextView) setting.findViewById(R.id.sendCodeBtn);
        assertTrue(setCode.isShown());
        setCode.performClick();
        // Right after a tap the label must read a count from 50s to 59s: a 5, one digit, then s.
        app.waitFor(() -> IndViews.text(setCode).matches("5\\ds"), 10000);

        AccountSecurityActivity security = accountSecurity("1");
        security.findViewById(R.id.layout_pay_pwd).performClick();
        PasswordEditActivity edit = app.follow(security);
        edit.findViewById(R.id.payPasswordForget).performClick();
        PasswordForgetActivity forget = app.follow(edit);
        TextView resetCode = (TextView) forget.findViewById(R.id.sendCodeBtn);
        resetCode.performClick();
        // The forget screen's own code button must start the same kind of count.
        app.waitFor(() -> IndViews.text(resetCode).matches("5\\ds"), 10000);

        // Both count a minute down, a second a tick, then offer 重新发送.
        app.waitFor(() -> "重新发送".equals(IndViews.text(setCode)) && "重新发送".equals(IndViews.text(resetCode)), 90000);
    }

    @Test
    public void theTitleBarBackAndTheBackKeyLeaveTheScreens() throws Exception {
        // Each screen started as its caller starts it; tapping 返回 closes it.
        List<Consumer<Activity>> starts = Arrays.asList(
                h -> h.startActivity(new Intent(h, NicknameActivity.class)),
                h -> NameAuthActivity.startActivityForResult(h, 1),
                h -> BindBankCardActivity.startActivityForResult(h, 1, null, "123456"),
                h -> LogisticsInfoActivity.startActivityFromBuyer(h, new Gson().fromJson(
                        "{\"order_no\":\"800001\",\"order_delivery_no\":\"SF1234\",\"delivery_company_name\":\"顺丰\"}", OrderInfo.class)));
        // Each screen gets a bare Activity as host, so only the screen's own back button is
        // exercised; the class name labels any failure.
        for (Consumer<Activity> start : starts) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            start.accept(host);
            Activity screen = app.follow(host);
            screen.findViewById(R.id.backBtn).performClick();
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }

        // These route the back key through 返回.
        List<Consumer<Activity>> keyed = Arrays.asList(
                h -> PasswordEditActivity.startActivityForResult(h, 1, false, new ArrayList<>()),
                h -> PasswordForgetActivity.startActivityForResult(h, 1, false, new ArrayList<>()),
                h -> PasswordSettingActivity.startActivityForResult(h, 1));
        // Only a back-key down event is dispatched here, and the screen must finish from it alone.
        for (Consumer<Activity> start : keyed) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            start.accept(host);
            Activity screen = app.follow(host);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }
    }
}
