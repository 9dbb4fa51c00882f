/*
 * Exercises the withdraw-to-card screen. setUp makes the bank card query answer with a bound card
 * holding a balance of 250.5. open() starts the screen for a result and checks the account label,
 * the amount box and the OK button; each test then enters an amount and taps OK. An amount above
 * the balance ends in a toast with no pre-withdrawal request, while an allowed one goes through
 * the pre-withdrawal request, the payment password screen, the apply request and a closing dialog.
 */
package com.hs.yjseller.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing income to the bound bank card: the balance it allows, the password step, and the apply request. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashTest {

    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The card reply drives the account label (bank name plus the last four digits of
        // wom_account_num) and the balance that ends up in the amount box.
        app.api.answer("/account/bankcard", OK + "{\"is_bind\":\"1\",\"finance\":{\"wom_mention_type\":\"0\",\"wom_bank\":\"工商银行\","
                + "\"wom_account_num\":\"6222020012345678\",\"wom_balance\":\"250.5\",\"is_can_withdraw\":\"1\"}}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private WithdrawCashActivity open() throws Exception {
        // The minimum-amount object is parsed with Gson from JSON, so it holds exactly the fields
        // given here.
        WithdrawMinMoneyResponse min = new Gson().fromJson("{\"min_money\":\"10\",\"tips\":\"每月可提现3次\"}",
                WithdrawMinMoneyResponse.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        // Passes 300.00 as the caller's amount and 101 as the request code; the checks below show
        // the card's 250.5 takes its place.
        WithdrawCashActivity.startActivityForResult(host, "300.00", min, 101);
        final WithdrawCashActivity screen = app.follow(host);
        // The record of this start-for-result is kept apart from plain starts: drop it.
        shadowOf(host).getNextStartedActivityForResult();
        final TextView account = (TextView) screen.findViewById(R.id.withdrawCashAccountTxtView);
        // The account label gains its tail text only once the card reply has been applied, so the
        // checks wait for it.
        app.waitFor(() -> account.getText().toString().contains("尾号"), 10000);
        assertEquals("工商银行 (尾号5678)", account.getText().toString());
        // The card's balance replaces the one the caller passed in.
        assertEquals("250.5", ((EditText) screen.findViewById(R.id.withdrawCashEditTxt)).getText().toString());
        assertTrue(screen.findViewById(R.id.okBtn).isEnabled());
        return screen;
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        WithdrawCashActivity screen = open();
        ((EditText) screen.findViewById(R.id.withdrawCashEditTxt)).setText("300");
        // 300 is above the 250.5 balance, so the click must be refused on the screen without
        // sending any request.
        screen.findViewById(R.id.okBtn).performClick();
        // A zero wait with an always-true condition is used here only to let queued work, such as
        // the toast, run before the toast is read.
        app.waitFor(() -> true, 0);
        assertEquals("当前最高可提现金额为250.5元，请重新输入申请提现金额。", ShadowToast.getTextOfLatestToast());
        assertFalse(app.requested("/v2/finance/prewwithdrawals"));
    }

    @Test
    public void withdrawalAsksForThePasswordThenApplies() throws Exception {
        // In this test the pre-withdrawal reply (no dialog, password already set) leads straight
        // to the payment password screen.
        app.api.answer("/v2/finance/prewwithdrawals", OK + "{\"is_show_dialog\":\"0\",\"is_set_password\":\"1\"}}");
        app.api.answer("/v2/finance/withdrawalsapply", OK + "{\"withdrawals_html\":\"<p>ok</p>\"}}");
        final WithdrawCashActivity screen = open();
        ((EditText) screen.findViewById(R.id.withdrawCashEditTxt)).setText("100");
        screen.findViewById(R.id.okBtn).performClick();
        // The password screen is started for a result, so it shows up in the for-result record,
        // not among plain starts.
        app.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10000);
        Intent password = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Only the class name's suffix is compared, and it ends in an underscore.
        assertTrue(password.getComponent().getClassName(), password.getComponent().getClassName().endsWith("PayPasswordSettingActivity_"));
        String pre = app.api.requests().stream().filter(r -> r.path.contains("/v2/finance/prewwithdrawals")).findFirst().get().body;
        // The pre-withdrawal body must carry the entered amount 100 and type 0.
        assertTrue(pre, pre.contains("\"amount\":\"100\"") && pre.contains("\"type\":\"0\""));

        // Returning RESULT_OK with the password extra as the password screen's result is what lets
        // the apply request go out.
        shadowOf(screen).receiveResult(password, Activity.RESULT_OK,
                new Intent().putExtra(WithdrawCashActivity.EXTRA_PAYMENT_PASSWORD, "123456"));
        // Waits for both the apply request and a dialog that has a cancel button, which is the
        // dialog shown after applying.
        app.waitFor(() -> app.requested("/v2/finance/withdrawalsapply") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn) != null, 10000);
        String apply = app.api.requests().stream().filter(r -> r.path.contains("/v2/finance/withdrawalsapply")).findFirst().get().body;
        assertTrue(apply, apply.contains("\"payment_password\":\"123456\"") && apply.contains("\"amount\":\"100\""));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.cancelBtn).performClick();
        // Dismissing the closing dialog finishes the screen and hands RESULT_OK back to the
        // caller.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
