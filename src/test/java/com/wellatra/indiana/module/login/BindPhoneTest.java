/*
 * Tests the bind-phone screen as the login screen's child. setUp builds the login activity and
 * describes a platform account in "bind" mode. It starts the bind screen from login with request
 * code 100, captures that start, and builds the bind activity from the captured intent. The tests
 * then act on the bind screen and check its result code and EXTRA_RESULT. returnToLogin passes
 * that result back to decide whether login closes. Signed-in state is read from the GlobalHolder
 * singleton.
 */
package com.wellatra.indiana.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.ApiStandIn;

/**
 * Bind phone: a platform account the server does not know yet ("bind") is linked to a phone number by SMS code; the
 * login screen opens it for a result and closes once the binding signed the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private IndAppHarness app;
    private IndianaMainLoginActivity login;
    private ShadowActivity.IntentForResult started;
    private IndBindPhoneActivity bind;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        // The login activity exists first so it can be the caller whose started intent is
        // captured.
        login = Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get();
        WeikeThirdLogin third = new WeikeThirdLogin();
        // Mode "bind" plus platform type, uuid and unionid describe the unknown account. The uuid
        // and unionid are expected to travel in the login request.
        third.setMode("bind");
        third.setType("2");
        third.setUuid("wx-uuid-1");
        third.setUnionid("wx-union-1");
        // Request code 100 is carried in the captured IntentForResult; receiveResult later pairs
        // the result to this start through started.intent.
        IndBindPhoneActivity.startActivityForResult(login, third, 100);
        started = shadowOf(login).getNextStartedActivityForResult();
        bind = Robolectric.buildActivity(IndBindPhoneActivity.class, started.intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private void returnToLogin() {
        // Delivers whatever result the bind activity set, including RESULT_CANCELED with a null
        // intent, to login's result handling.
        shadowOf(login).receiveResult(started.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    @Test
    public void boundPhoneSignsInAndClosesLogin() throws Exception {
        // Code 0 means success; the token-2 and wid values are what the test later expects in
        // GlobalHolder.
        app.api.answer("/v3/account/login", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13900139000\","
                + "\"token\":\"token-2\",\"wid\":\"1002\",\"shop_id\":\"2002\"}}");
        ((TextView) bind.findViewById(R.id.bind_phone_num)).setText("13900139000");
        ((TextView) bind.findViewById(R.id.valid_number)).setText("654321");
        bind.findViewById(R.id.bind_phone_commit).performClick();
        // The login call is asynchronous, so the test waits for the bind screen to close itself,
        // for up to 10000 ms.
        app.waitFor(bind::isFinishing, 10000);

        String sent = null;
        // Keeps the body of the last recorded request whose path ends with the login path; other
        // requests leave sent as it was.
        for (ApiStandIn.Request r : app.api.requests()) {
            sent = r.path.endsWith("/v3/account/login") ? r.body : sent;
        }
        // The request must combine the typed phone and code with the platform ids from setUp,
        // linking the account to the phone.
        assertTrue(sent, sent.contains("13900139000") && sent.contains("654321") && sent.contains("wx-uuid-1")
                && sent.contains("wx-union-1"));
        assertEquals("token-2", GlobalHolder.getHolder().getUser().token);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(IndBindPhoneActivity.RESULT_SUCCESS,
                shadowOf(bind).getResultIntent().getIntExtra(IndBindPhoneActivity.EXTRA_RESULT, -1));
        // On RESULT_SUCCESS in the returned intent, login is expected to finish as well.
        returnToLogin();
        assertTrue(login.isFinishing());
    }

    @Test
    public void backFromBindingReportsFailureAndLoginStaysOpen() throws Exception {
        // Backing out is expected to report RESULT_FAIL through the extra, not merely a cancel,
        // and to leave nobody signed in.
        bind.findViewById(R.id.backBtn).performClick();

        assertTrue(bind.isFinishing());
        assertEquals(IndBindPhoneActivity.RESULT_FAIL,
                shadowOf(bind).getResultIntent().getIntExtra(IndBindPhoneActivity.EXTRA_RESULT, -1));
        returnToLogin();
        assertFalse(login.isFinishing());
        assertFalse(GlobalHolder.getHolder().hasSignIn());
    }
}
