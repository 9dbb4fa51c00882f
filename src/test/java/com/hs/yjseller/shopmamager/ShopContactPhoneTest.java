package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.shopmamager.settings.ShopSettingPhoneOneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.ApiStandIn;

/** The shop's contact phone for buyers: a code is sent to the new number, and the number is saved with the code (the account mobile when none is typed). */
@RunWith(RobolectricTestRunner.class)
public class ShopContactPhoneTest {

    /**
     * A generic success reply with empty data.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":{}}";

    private AppHarness app;
    /**
     * Kept so that `tearDown` can destroy the screen. Every test must create the screen through
     * `start` so this field is set before `tearDown` runs.
     */
    private ActivityController<ShopSettingPhoneOneActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Both endpoints succeed by default. Individual tests only check what was sent.
        app.api.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        app.api.answer("/v2/shop/edit", OK);
    }

    @After
    public void tearDown() throws Exception {
        // Leaving the screen stops its resend countdown thread, which would otherwise post into later tests.
        controller.pause().stop().destroy();
        app.stop();
    }

    /**
     * Returns the body of the last request whose path contains `path`, or "" when there was none.
     */
    private String lastBody(String path) {
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }

    /**
     * Builds the screen and remembers its controller for `tearDown`.
     */
    private ShopSettingPhoneOneActivity start() {
        controller = Robolectric.buildActivity(ShopSettingPhoneOneActivity.class).setup();
        return controller.get();
    }

    @Test
    public void newNumberIsVerifiedAndSaved() throws Exception {
        final ShopSettingPhoneOneActivity screen = start();
        assertEquals("设置联系电话", ((TextView) screen.findViewById(R.id.titleTxtView)).getText().toString());
        // The signed-in account's mobile, 13800138000, is shown with its middle four digits masked
        // as "138****8000".
        assertTrue(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString().endsWith("138****8000"));
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        screen.findViewById(R.id.tv_get_code).performClick();
        // Tapping get-code sends the request before any code is typed.
        app.waitFor(() -> app.requested("/v2/account/sendCode"), 10000);
        String code = lastBody("/v2/account/sendCode");
        // The code request carries the new number and the contact-phone mode.
        assertTrue(code, code.contains("\"mobile\":\"13912345678\"") && code.contains("\"mode\":\"editContactPhone\""));
        ((EditText) screen.findViewById(R.id.et_code)).setText("4321");
        screen.findViewById(R.id.btn_save).performClick();
        app.waitFor(screen::isFinishing, 10000);
        String edit = lastBody("/v2/shop/edit");
        // The save sends both the new number and the code that was typed.
        assertTrue(edit, edit.contains("\"contact_phone\":\"13912345678\"") && edit.contains("\"code\":\"4321\""));
        assertEquals("13912345678", VkerApplication.getInstance().getShop().getContact_phone());
    }

    @Test
    public void withoutANumberTheAccountMobileIsSaved() throws Exception {
        final ShopSettingPhoneOneActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_code)).setText("4321");
        screen.findViewById(R.id.btn_save).performClick();
        app.waitFor(screen::isFinishing, 10000);
        // With the number field left empty, the account mobile from sign-in is saved as the
        // contact phone.
        assertTrue(lastBody("/v2/shop/edit").contains("\"contact_phone\":\"13800138000\""));
        assertEquals("13800138000", VkerApplication.getInstance().getShop().getContact_phone());
    }

    @Test
    public void badNumberOrMissingCodeSendsNothing() throws Exception {
        ShopSettingPhoneOneActivity screen = start();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
        screen.findViewById(R.id.tv_get_code).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        assertFalse(app.requested("/v2/account/sendCode"));
        assertFalse(app.requested("/v2/shop/edit"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSetNumberIsShownAsTheCurrentOne() throws Exception {
        // A contact phone set on the cached shop before the screen starts takes the place of the
        // account mobile and switches the title to the "exist" string.
        VkerApplication.getInstance().getShop().setContact_phone("13711112222");
        ShopSettingPhoneOneActivity screen = start();
        assertTrue(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString().endsWith("137****2222"));
        assertEquals(screen.getString(R.string.activity_shop_setting_phone_title_exist),
                ((TextView) screen.findViewById(R.id.titleTxtView)).getText().toString());
    }
}
