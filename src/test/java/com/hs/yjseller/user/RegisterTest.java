/*
 * Drives the registration screens through Robolectric against the ApiStandIn server that
 * AppHarness holds. Each test scripts replies by path and clicks the real views. It then checks
 * the request bodies the screens sent, the signed-in user in GlobalHolder, and which activities
 * finish or start. A fresh AppHarness per test, stopped in tearDown, keeps scripted answers and
 * open activities from one test out of the next. The first test walks both register screens in
 * order, the second takes the branch for an already registered number, and the third checks that
 * local validation stops any request.
 */
package com.hs.yjseller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.holders.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ApiStandIn;

/** Registration: number and SMS code checked, then a password; the reply signs the new user in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Created anew in setUp for each test and stopped in tearDown.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Returns the body of the first recorded request whose path contains the fragment, or null
     * while none has arrived; the waitFor lambdas poll on that null.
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
     * setup() runs create, start and resume, so the views exist and their listeners are wired
     * before the fields are typed into.
     */
    private RegisterActivity fill(String phone, String code) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) reg.findViewById(R.id.phone_number)).setText(phone);
        ((TextView) reg.findViewById(R.id.valid_number)).setText(code);
        return reg;
    }

    @Test
    public void newNumberRegistersAndSignsIn() throws Exception {
        // All three replies are scripted before any click, because the screens send their requests
        // as soon as the buttons are clicked.
        app.api.answer("/v2/account/checkMobile", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"register\"}}");
        app.api.answer("/v2/account/checkCode", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"register\"}}");
        app.api.answer("/v2/account/register", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13900139000\","
                + "\"token\":\"new-t\",\"wid\":\"5\",\"shop_id\":\"6\",\"is_register_and_login\":1}}");
        // The code is left empty here because asking for the SMS needs only the number.
        RegisterActivity reg = fill("13900139000", "");
        reg.findViewById(R.id.get_valid_sms).performClick();
        // waitFor keeps idling the main looper for up to 10 s, so the request thread's result can
        // be delivered.
        app.waitFor(() -> body("/v2/account/checkMobile") != null, 10000);
        assertTrue(body("/v2/account/checkMobile").contains("13900139000"));

        ((TextView) reg.findViewById(R.id.valid_number)).setText("4321");
        reg.findViewById(R.id.register_tel_next).performClick();
        // follow waits for the intent that reg started and builds that activity with it, so step
        // two receives whatever step one put in the intent.
        RegisterStepTwoActivity two = app.follow(reg);
        ((TextView) two.findViewById(R.id.register_pwd)).setText("pass123");
        two.findViewById(R.id.register_submit).performClick();
        // The wait is on the stored sign-in rather than on the request, because the reply is
        // handled after the request has been recorded.
        app.waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);

        String sent = body("/v2/account/register");
        // Passing the body as the assertion message shows what was actually sent if the check
        // fails.
        assertTrue(sent, sent.contains("13900139000") && sent.contains("4321") && sent.contains("pass123"));
        assertEquals("new-t", GlobalHolder.getHolder().getUser().token);
        assertTrue(GlobalSimpleDB.getBoolean(two, "isReLogin"));
        // Both register screens finish once the reply has signed the user in.
        assertTrue(two.isFinishing());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registeredNumberOffersPasswordLogin() throws Exception {
        // Only checkCode is answered: with no SMS requested, checkMobile is never called, and mode
        // "login" sends the screen down the existing-account branch.
        app.api.answer("/v2/account/checkCode", "{\"code\":0,\"message\":\"\",\"data\":{\"mode\":\"login\"}}");
        RegisterActivity reg = fill("13900139000", "4321");
        reg.findViewById(R.id.register_tel_next).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null, 5000);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900139000", next.getStringExtra("phone"));
    }

    @Test
    public void nothingIsSentWithoutAgreementOrWithAShortPassword() throws Exception {
        RegisterActivity reg = fill("13900139000", "4321");
        // The click toggles the agreement box, and the test expects this to leave it unticked, so
        // the next click must be refused locally.
        reg.findViewById(R.id.register_checkbox).performClick();
        reg.findViewById(R.id.register_tel_next).performClick();
        // A zero timeout with a condition that always holds idles the main looper once, so any
        // posted work runs before the check.
        app.waitFor(() -> true, 0);
        assertFalse(app.requested("/v2/account/checkCode"));

        // Step two is built on its own with an empty Register extra, so its password check is
        // tested apart from step one.
        RegisterStepTwoActivity two = Robolectric.buildActivity(RegisterStepTwoActivity.class,
                new Intent().putExtra("register", new com.hs.yjseller.entities.Model.account.Register())).setup().get();
        ((TextView) two.findViewById(R.id.register_pwd)).setText("12345");
        two.findViewById(R.id.register_submit).performClick();
        // The refusal is shown as an alert that carries this string resource as its message.
        assertEquals(two.getString(R.string.mimabunengweikong),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        app.waitFor(() -> true, 0);
        assertFalse(app.requested("/v2/account/register"));
    }
}
