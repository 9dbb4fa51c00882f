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

import com.google.gson.Gson;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.icenter.address.IndianaAddressManagerActivity;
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

/** The settings screen: its rows open their screens; signing out asks first, tells the server and goes home signed out; screens leave by their back button. */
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

    @Test
    public void theTitleBarBackAndTheBackKeyLeaveTheScreens() throws Exception {
        // Each screen started as its caller starts it; tapping 返回 closes it.
        List<Consumer<Activity>> starts = Arrays.asList(
                h -> h.startActivity(new Intent(h, NicknameActivity.class)),
                h -> NameAuthActivity.startActivityForResult(h, 1),
                h -> BindBankCardActivity.startActivityForResult(h, 1, null, "123456"),
                h -> LogisticsInfoActivity.startActivityFromBuyer(h, new Gson().fromJson(
                        "{\"order_no\":\"800001\",\"order_delivery_no\":\"SF1234\",\"delivery_company_name\":\"顺丰\"}", OrderInfo.class)));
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
                h -> h.startActivityForResult(new Intent(h, PasswordSettingActivity.class), 1));
        for (Consumer<Activity> start : keyed) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            start.accept(host);
            Activity screen = app.follow(host);
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }
    }
}
