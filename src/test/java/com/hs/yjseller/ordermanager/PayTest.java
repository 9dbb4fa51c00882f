/*
 * Robolectric tests of PayActivity started directly with an order's extras. setUp scripts a
 * one-item payment-method list and a pay reply. openAndPickAlipay builds the screen through an
 * ActivityController kept in a field, waits for the list and lets the panel animation finish. It
 * then taps the method and waits for /order/pay. Tests set the Alipay result through
 * PayTask.setResultForTests before opening, then check the toast, the order-detail checks and the
 * success screen. tearDown clears that result and destroys the controller before stopping the
 * harness.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.ordermanager.buys.PaySuccessActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from the order list: the method list comes from the server, Alipay is picked, and the outcome decides what follows. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private AppHarness app;
    /**
     * Kept so tearDown can pause, stop and destroy the screen; it stays null if a test fails
     * before building it.
     */
    private ActivityController<PayActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/order/paymentLists", "{\"code\":0,\"message\":\"\",\"data\":["
                + "{\"id\":\"7\",\"name\":\"支付宝\",\"pc_type\":\"alipay\"}]}");
        app.api.answer("/order/pay", "{\"code\":0,\"message\":\"\",\"data\":{\"payinfo\":\"order-info\"}}");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the scripted Alipay result so a later test that sets none gets the unpaid answer
        // the first test expects.
        PayTask.setResultForTests(null);
        // A screen left open would still hear later payments' callbacks.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        app.stop();
    }

    private PayActivity openAndPickAlipay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("isUnderSingleOrder", false)
                .putExtra("paymentAmount", "12.00")
                .putExtra("orderNo", "O100")
                .putExtra("sellShopId", "S1")
                .putExtra("globalPay", 0)
                .putExtra("isSupportBank", 0);
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        final PayActivity pay = screen.get();
        final ListView list = (ListView) pay.findViewById(R.id.payMethodListView);
        app.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        app.waitFor(() -> app.requested("/order/paymentLists"), 10000);
        // The method panel slides up first; taps during the slide are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clicking position 0, the only method, is what sends /order/pay.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.waitFor(() -> app.requested("/order/pay"), 10000);
        return pay;
    }

    @Test
    public void alipayAnswersUnpaidAndTheAppSaysSo() throws Exception {
        final PayActivity pay = openAndPickAlipay();
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // No result was set, so Alipay answers unpaid: the toast with -100 shows, and no order
        // check, new screen or finish follows.
        assertEquals("支付宝服务无法连接 -100", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertFalse(app.requested("/orders/detail"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidAnswerChecksTheOrderThenOpensSuccess() throws Exception {
        // Status 9000 counts as paid, after which the app confirms through /orders/detail;
        // order_pay_status 1 there leads to PaySuccessActivity and RESULT_OK.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={}");
        app.api.answer("/orders/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"order_no\":\"O100\",\"order_pay_status\":\"1\"}}");
        final PayActivity pay = openAndPickAlipay();
        app.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O100", next.getStringExtra("orderNo"));
        assertEquals(PayActivity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void paidAnswerButUnpaidOrderIsCheckedSixTimesThenLeftAlone() throws Exception {
        PayTask.setResultForTests("resultStatus={9000};memo={};result={}");
        // Here the detail keeps answering unpaid, so the screen keeps checking and must stop after
        // six checks.
        app.api.answer("/orders/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"order_no\":\"O100\",\"order_pay_status\":\"0\"}}");
        final PayActivity pay = openAndPickAlipay();
        // A 20-second real-time cap ends the loop if six checks never arrive; each pass advances
        // the main looper 300 ms, so three passes cover one 900 ms interval.
        long end = System.currentTimeMillis() + 20000;
        while (detailChecks() < 6 && System.currentTimeMillis() < end) {
            // The checks are 900 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The short real sleep lets work on other threads progress between looper advances.
            Thread.sleep(20);
        }
        // Twenty more passes add 6 s of looper time, about six more intervals, to show no seventh
        // check is sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        assertEquals(6, detailChecks());
        assertNull(shadowOf(pay).peekNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    /**
     * Counts every /orders/detail request recorded so far, including the first check after the
     * paid answer.
     */
    private int detailChecks() {
        int n = 0;
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/orders/detail")) {
                n++;
            }
        }
        return n;
    }
}
