/*
 * Walks the two-step payment flow. Step one fills a default name from the shop title and posts
 * /goods/addVirtual with name, amount and delivery flag; on success it opens step two, which shows
 * them. Result codes from step two drive step one: 301 clears the amount and keeps the screen,
 * while 701 finishes it. Requests are read back from app.api to count adds and check their bodies.
 * A missing name, or a zero or empty amount, must produce no request and no next screen.
 */
package com.hs.yjseller.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.utils.D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** Collecting a payment: step one names an amount and sends it as a virtual goods; step two shows it; continuing or finishing returns to step one. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The shop title is set before step one is built, so the default name becomes "Moon"
        // followed by a fixed suffix.
        VkerApplication.getInstance().getShop().setTitle("Moon");
        // A success answer with a goods id and buy URL; refusedAddStaysOnStepOne overrides it with
        // code 1.
        app.api.answer("/goods/addVirtual", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_id\":\"v1\",\"buy_url\":\"http://b/v1\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private CollecctionStepOneActivity start() {
        return Robolectric.buildActivity(CollecctionStepOneActivity.class).setup().get();
    }

    private static void fill(CollecctionStepOneActivity one, String money) {
        ((EditText) one.findViewById(R.id.collection_stepone_money)).setText(money);
    }

    /**
     * Counts every request so far in this test whose path contains the given text.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private CollecctionStepTwoActivity next(CollecctionStepOneActivity one) throws Exception {
        // The click sends the add request; step two opens only once it succeeds, and follow
        // returns that screen.
        one.findViewById(R.id.collection_stepone_nextstep).performClick();
        return app.follow(one);
    }

    @Test
    public void amountIsSentAndShownInStepTwo() throws Exception {
        CollecctionStepOneActivity one = start();
        assertEquals("Moon直接收款", ((EditText) one.findViewById(R.id.collection_stepone_name)).getText().toString());
        fill(one, "12.5");
        // Tapping the label also toggles the checkbox; checked, it makes is_delivery "1" in the
        // body.
        one.findViewById(R.id.collection_stepone_needed_text).performClick();
        assertTrue(((CheckBox) one.findViewById(R.id.collection_stepone_needed_checkbox)).isChecked());
        CollecctionStepTwoActivity two = next(one);
        String body = null;
        // Keeps the last matching request, which in this test is the only one.
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/goods/addVirtual")) {
                body = r.body;
            }
        }
        assertTrue(body, body.contains("\"title\":\"Moon直接收款\"") && body.contains("\"sale_price\":\"12.5\"")
                && body.contains("\"is_delivery\":\"1\"") && body.contains("\"shop_id\":\"2001\""));
        assertEquals("Moon直接收款", ((TextView) two.findViewById(R.id.collection_steptwo_name)).getText().toString());
        // startsWith leaves room for text after the amount.
        assertTrue(((TextView) two.findViewById(R.id.collection_steptwo_money)).getText().toString().startsWith("12.5"));

        // Back without a result, then next with the same values: no second goods.
        next(one);
        // Repeating next with an unchanged name and amount makes no new add, so the count stays 1.
        // Changing the amount to 13 then makes the second add.
        assertEquals(1, count("/goods/addVirtual"));
        // Another amount is a new goods.
        fill(one, "13");
        next(one);
        assertEquals(2, count("/goods/addVirtual"));
    }

    @Test
    public void continuingClearsTheAmountAndDoneEndsTheFlow() throws Exception {
        CollecctionStepOneActivity one = start();
        ((EditText) one.findViewById(R.id.collection_stepone_name)).setText("Rent");
        fill(one, "30");
        CollecctionStepTwoActivity two = next(one);
        // Continue finishes step two with result 301.
        two.findViewById(R.id.collection_steptwo_goon).performClick();
        assertTrue(two.isFinishing());
        assertEquals(301, shadowOf(two).getResultCode());
        // Robolectric does not pass results between activities by itself, so the test hands 301
        // back to step one with null data. The amount is then cleared and the name reset to the
        // default, even though "Rent" had been typed.
        shadowOf(one).receiveResult(new Intent(one, CollecctionStepTwoActivity.class), 301, null);
        assertEquals("", ((EditText) one.findViewById(R.id.collection_stepone_money)).getText().toString());
        assertEquals("Moon直接收款", ((EditText) one.findViewById(R.id.collection_stepone_name)).getText().toString());
        assertFalse(one.isFinishing());

        fill(one, "31");
        CollecctionStepTwoActivity again = next(one);
        again.findViewById(R.id.common_toplayout_right).performClick();
        // The right top button on step two returns 701, and step one finishes on receiving it.
        assertEquals(701, shadowOf(again).getResultCode());
        shadowOf(one).receiveResult(new Intent(one, CollecctionStepTwoActivity.class), 701, null);
        assertTrue(one.isFinishing());
    }

    @Test
    public void missingNameOrAmountIsRefused() throws Exception {
        CollecctionStepOneActivity one = start();
        ((EditText) one.findViewById(R.id.collection_stepone_name)).setText("");
        fill(one, "5");
        one.findViewById(R.id.collection_stepone_nextstep).performClick();
        // An empty name is refused with an error dialog before any request is made.
        assertTrue(D.isShowingErrorDialog());
        ((EditText) one.findViewById(R.id.collection_stepone_name)).setText("Rent");
        // With a valid name, the amounts "0" and "" are each tried, and neither may reach the
        // server.
        for (String money : new String[]{"0", ""}) {
            fill(one, money);
            one.findViewById(R.id.collection_stepone_nextstep).performClick();
        }
        // Settling first gives any request the clicks started a chance to show up in the count.
        app.settle();
        assertEquals(0, count("/goods/addVirtual"));
        assertEquals(null, shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void refusedAddStaysOnStepOne() throws Exception {
        // Code 1 is a refusal: the add request is still made, but step two must not open.
        app.api.answer("/goods/addVirtual", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        CollecctionStepOneActivity one = start();
        fill(one, "44");
        one.findViewById(R.id.collection_stepone_nextstep).performClick();
        // Waits for the request and then settles, so the refusal reply is handled before the
        // check.
        app.waitFor(() -> app.requested("/goods/addVirtual"), 10000);
        app.settle();
        assertEquals(null, shadowOf(one).getNextStartedActivity());
    }
}
