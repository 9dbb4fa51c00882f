/*
 * Covers two phone flows against canned account replies. BindPhoneActivity is opened with a
 * WeikeThirdLogin extra in bind mode. Asking for a code first checks the number's status, then
 * either sends a code or shows a refusal dialog. Committing the code signs in through
 * /v3/account/login. The icenter flow goes from the bound-number screen through the old number's
 * code, the new number and its code, ending in /v2/account/editMobile. Each step's activity is
 * reached with app.follow, and body() reads what was sent.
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
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.icenter.ChangeBindPhoneActivity;
import com.hs.yjseller.icenter.ValidBindPhoneActivity;
import com.hs.yjseller.icenter.ValidPhoneHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ApiStandIn;

/** Binding a phone: after a third-party sign-in that needs one, and changing the bound number. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * Shared success reply: code 0 with an empty data string.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":\"\"}";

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
     * Returns the body of the first recorded request whose path contains the given path, or null
     * when none matches.
     */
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
     * Fills a WeikeThirdLogin with type "2", uuid, unionid and mode "bind". It passes that as the
     * "third_register" extra and types the number to bind.
     */
    private BindPhoneActivity openForWeChatUser() {
        WeikeThirdLogin third = new WeikeThirdLogin();
        third.setType("2");
        third.setUuid("wx-uuid");
        third.setUnionid("wx-union");
        third.setMode("bind");
        Intent it = new Intent().putExtra("third_register", third);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, it).setup().get();
        type(bind, R.id.bind_phone_num, "13600136000");
        return bind;
    }

    @Test
    public void unboundNumberGetsACodeAndSignsInWithTheThirdPartyAccount() throws Exception {
        app.api.answer("/account/checkmobilestatus", "{\"code\":0,\"message\":\"\",\"data\":{\"is_bind\":\"0\"}}");
        app.api.answer("/v2/account/sendCode", OK);
        app.api.answer("/v3/account/login", "{\"code\":0,\"message\":\"\",\"data\":{\"mobile\":\"13600136000\","
                + "\"token\":\"wx-t\",\"wid\":\"11\",\"shop_id\":\"12\"}}");
        BindPhoneActivity bind = openForWeChatUser();
        bind.findViewById(R.id.get_valid_sms).performClick();
        app.waitFor(() -> app.requested("/v2/account/sendCode"), 10000);
        // The status check must carry both the typed number and the third-party uuid.
        String status = body("/account/checkmobilestatus");
        assertTrue(status, status.contains("13600136000") && status.contains("wx-uuid"));

        type(bind, R.id.valid_number, "5555");
        bind.findViewById(R.id.bind_phone_commit).performClick();
        // Sign-in happens only once the login reply is handled. The token asserted below comes
        // straight from that reply.
        app.waitFor(() -> GlobalHolder.getHolder().hasSignIn(), 10000);
        String sent = body("/v3/account/login");
        assertTrue(sent, sent.contains("5555") && sent.contains("wx-uuid") && sent.contains("wx-union"));
        assertEquals("wx-t", GlobalHolder.getHolder().getUser().token);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void boundNumberIsRefusedAndCanBeChanged() throws Exception {
        // is_bind "1" marks a number that is already taken. The test expects a dialog in place of
        // a code send.
        app.api.answer("/account/checkmobilestatus", "{\"code\":0,\"message\":\"\",\"data\":{\"is_bind\":\"1\"}}");
        BindPhoneActivity bind = openForWeChatUser();
        bind.findViewById(R.id.get_valid_sms).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的手机号已注册或被绑定", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog clears the number field and keeps the screen open for another
        // number.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> ((TextView) bind.findViewById(R.id.bind_phone_num)).getText().length() == 0, 5000);
        assertFalse(bind.isFinishing());
        assertFalse(app.requested("/v2/account/sendCode"));
    }

    @Test
    public void boundNumberIsChangedAfterBothCodes() throws Exception {
        // The stored mobile becomes the masked number below, "t-1" the token, and "1001" the wid
        // that the number check must send.
        app.signIn("13800138000", "t-1", "1001", "2001");
        app.api.answer("/v2/account/sendCode", OK);
        app.api.answer("/v2/account/checkCode", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        app.api.answer("/account/checkMobileByWid", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        app.api.answer("/v2/account/editMobile", OK);
        com.hs.yjseller.icenter.BindPhoneActivity shown = Robolectric
                .buildActivity(com.hs.yjseller.icenter.BindPhoneActivity.class).setup().get();
        // The middle four digits are masked: 13800138000 shows as 138****8000.
        assertEquals("138****8000", ((TextView) shown.findViewById(R.id.tv_phone)).getText().toString());
        shown.findViewById(R.id.btn_change).performClick();
        ValidPhoneHolderActivity old = app.follow(shown);
        // Opening the old-number screen sends a code at once, before any tap.
        app.waitFor(() -> app.requested("/v2/account/sendCode"), 10000);
        type(old, R.id.et_code, "1111");
        old.findViewById(R.id.btn_next).performClick();
        ChangeBindPhoneActivity change = app.follow(old);
        type(change, R.id.et_phone, "13500135000");
        change.findViewById(R.id.btn_commit).performClick();
        ValidBindPhoneActivity valid = app.follow(change);
        // Checking the new number sends the signed-in wid, 1001.
        assertTrue(body("/account/checkMobileByWid").contains("1001"));
        type(valid, R.id.et_code, "2222");
        valid.findViewById(R.id.btn_next).performClick();
        app.waitFor(valid::isFinishing, 10000);

        String sent = body("/v2/account/editMobile");
        // The final edit carries the new number, its code 2222 and the old number's code 1111. So
        // the first code has to travel through every screen.
        assertTrue(sent, sent.contains("13500135000") && sent.contains("2222") && sent.contains("1111"));
        assertEquals("13500135000", GlobalHolder.getHolder().getUser().mobile);
        // Only the mobile changes; the token stays as it was before the edit.
        assertEquals("t-1", GlobalHolder.getHolder().getUser().token);
        // The whole chain closes once the edit succeeds, including the screen that showed the old
        // number.
        assertTrue(shown.isFinishing() && old.isFinishing() && change.isFinishing());
    }
}
