/*
 * Drives the shop income screen against canned income replies and checks three things: the
 * formatted figures, the user id sent in the request, and the bill list that a tap on today's
 * figure starts. Each test signs in first and stops the harness afterwards. The screen is started
 * from a bare host activity and then followed to the new screen.
 */
package com.hs.yjseller.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop income overview: the figures from the income reply, and the bills a figure leads to. */
@RunWith(RobolectricTestRunner.class)
public class FortuneTest {

    /**
     * Prefix of every successful reply: code 0, an empty message and an open data field that each
     * test's JSON completes. That is why each reply ends with one extra closing brace.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void shopIncomeShowsItsFiguresAndTodayLeadsToTodaysShopBills() throws Exception {
        // The figures come back as strings and the screen shows them with two decimals. So 12.5
        // shows as 12.50, 300 as 300.00 and 4567.891 as 4567.89.
        app.api.answer("/v2/finance/income", OK + "{\"openShopIncome\":{\"todayIncome\":\"12.5\",\"monthIncome\":\"300\","
                + "\"totalIncome\":\"4567.891\",\"toConfirmIncome\":\"20\",\"depositAmount\":\"88\","
                + "\"button\":{\"title\":\"去提现\"},\"guide\":{\"title\":\"收入规则\"}}}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // Started from a bare host; app.follow then returns the FortuneMainActivity this start
        // launched.
        FortuneMainActivity.startActivityMdFortune(host, true);
        final FortuneMainActivity fortune = app.follow(host);
        // The figures arrive only after the income request is answered, so the checks wait for the
        // row holding today's figure.
        app.waitFor(() -> fortune.findViewById(R.id.todayEarnReLay) != null, 10000);
        assertEquals("开店收入", ((TextView) fortune.findViewById(R.id.titleTxtView)).getText().toString());
        assertEquals("今日开店收入(元)", text(fortune, R.id.todayTxtView));
        assertEquals("12.50", text(fortune, R.id.todayEarnTxtView));
        assertEquals("300.00", text(fortune, R.id.monthTxtView));
        assertEquals("4567.89", text(fortune, R.id.totalEarnTxtView));
        assertEquals("去提现", text(fortune, R.id.btnSendMessage));
        // The income request body must carry wid 1001, the id of the account signIn uses.
        String body = app.api.requests().stream().filter(r -> r.path.contains("/v2/finance/income")).findFirst().get().body;
        assertTrue(body, body.contains("\"wid\":\"1001\""));

        fortune.findViewById(R.id.todayEarnReLay).performClick();
        Intent bills = shadowOf(fortune).getNextStartedActivity();
        assertEquals(FortuneListActivity.class.getName(), bills.getComponent().getClassName());
        // Tapping today's figure opens the bill list with filterWhich 1 and fragmentIndex 5. The
        // -1 defaults make a missing extra fail the check.
        assertEquals(1, bills.getIntExtra("filterWhich", -1));
        assertEquals(5, bills.getIntExtra("fragmentIndex", -1));
    }

    @Test
    public void shopIncomeWithoutAGuideShowsItsFiguresAndTheRuleRowOpensNothing() throws Exception {
        // The same reply without the guide object (and without totals); the figures that are
        // present must still render.
        app.api.answer("/v2/finance/income", OK + "{\"openShopIncome\":{\"todayIncome\":\"12.5\",\"monthIncome\":\"300\","
                + "\"button\":{\"title\":\"去提现\"}}}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        FortuneMainActivity.startActivityMdFortune(host, true);
        final FortuneMainActivity fortune = app.follow(host);
        app.waitFor(() -> fortune.findViewById(R.id.todayEarnReLay) != null, 10000);
        assertEquals("12.50", text(fortune, R.id.todayEarnTxtView));
        assertEquals("去提现", text(fortune, R.id.btnSendMessage));

        fortune.findViewById(R.id.ruleLayView).performClick();
        // With no guide in the reply, tapping the rule row starts no activity at all.
        assertNull(shadowOf(fortune).getNextStartedActivity());
    }

    /**
     * Reads the text of the TextView with this id; a missing view or a view of another type
     * throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
