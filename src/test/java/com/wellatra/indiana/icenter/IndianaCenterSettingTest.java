package com.wellatra.indiana.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.icenter.address.IndianaAddressManagerActivity;
import com.wellatra.indiana.icenter.settings.NicknameActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.utils.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ApiStandIn;

/** The settings screen: its rows open their screens; signing out asks first, tells the server and goes home signed out. */
@RunWith(RobolectricTestRunner.class)
public class IndianaCenterSettingTest {

    private IndAppHarness app;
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
        assertEquals(settings.getString(R.string.queding), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // Cancel keeps the user signed in.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> true, 0);
        assertTrue(GlobalHolder.getHolder().hasSignIn());
        assertFalse(app.requested("/account/logout"));

        settings.findViewById(R.id.tv_account_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.waitFor(settings::isFinishing, 10000);

        assertFalse(GlobalHolder.getHolder().hasSignIn());
        ApiStandIn.Request logout = app.api.requests().stream().filter(r -> r.path.endsWith("/account/logout"))
                .findFirst().get();
        assertTrue(logout.body, logout.body.contains("1001"));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(IndianaActivity.class.getName(), home.getComponent().getClassName());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
