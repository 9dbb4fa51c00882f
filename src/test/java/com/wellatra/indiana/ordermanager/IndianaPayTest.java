/*
 * Drives the pay sheet of an order. The payment methods come from the api, and Alipay runs through
 * PayTask with a result the test sets. A paid result is confirmed with the server before the
 * result page opens. openSheet() starts the sheet with payment and order numbers, waits for both
 * methods to be listed, and lets delayed main-thread work run. The tests then tap the first method
 * and read the requests sent; without numbers or without a method list, the sheet closes instead.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.ApiStandIn;

/** The pay sheet of a treasure order: methods from the stand-in, Alipay through the SDK stand-in, the paid check. */
@RunWith(RobolectricTestRunner.class)
public class IndianaPayTest {

    /**
     * Two methods, with Alipay at position 0, the one the tests tap.
     */
    private static final String METHODS = "{\"code\":0,\"message\":\"\",\"data\":["
            + "{\"id\":\"1\",\"name\":\"支付宝\",\"pc_type\":\"alipay\"},"
            + "{\"id\":\"2\",\"name\":\"微信\",\"pc_type\":\"weixin\"}]}";

    private IndAppHarness app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The PayTask result is set through a static method, so it is cleared after each test to
        // keep one test's result out of the next.
        PayTask.setResultForTests(null);
        app.stop();
    }

    private void settle() {
        // Advances the main looper by one second of simulated time, running posted and delayed
        // tasks that fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the last request whose path ends with the given one, or null; unlike the first-match
     * helpers, a repeated request yields its latest body.
     */
    private ApiStandIn.Request request(String path) {
        ApiStandIn.Request found = null;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    private IndianaPayActivity openSheet() throws Exception {
        IndianaPayActivity.startActivityIndiana(host, 7, "900001", "2", "800001", "2001", "31", "5", 0);
        IndianaPayActivity pay = app.follow(host);
        ListView list = (ListView) pay.findViewById(R.id.payMethodListView);
        // Both methods listed means the method answer has been applied.
        app.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
        settle();
        return pay;
    }

    @Test
    public void paidAlipayIsCheckedWithTheServerAndOpensTheResultPage() throws Exception {
        app.api.answer("/order/paymentLists", METHODS);
        app.api.answer("/order/pay", "{\"code\":0,\"message\":\"\",\"data\":{\"payinfo\":\"sign=abc\"}}");
        app.api.answer("/duobao/indexAdapter/checkPay", "{\"returnCode\":\"000000\",\"responseVo\":{\"paySuccess\":true}}");
        // The SDK call will return this string, which the test expects to be read as paid.
        PayTask.setResultForTests("resultStatus={9000};memo={};result={ok}");
        IndianaPayActivity pay = openSheet();

        String total = ((TextView) pay.findViewById(R.id.paymentTitleTxtView)).getText().toString();
        // The test expects the total to be shown as 2.0.
        assertTrue(total, total.contains("合计：¥2.0"));
        // The method list is requested with pay_module "yydb".
        assertTrue(request("/order/paymentLists").body.contains("\"pay_module\":\"yydb\""));

        ListView list = (ListView) pay.findViewById(R.id.payMethodListView);
        list.performItemClick(null, 0, 0);
        // The paid check is the last request in the chain, so its arrival means the pay request
        // and the SDK call are done.
        app.waitFor(() -> request("/duobao/indexAdapter/checkPay") != null, 10000);
        ApiStandIn.Request order = request("/order/pay");
        assertTrue(order.body, order.body.contains("\"payment_type\":\"alipay\""));
        assertTrue(order.body.contains("\"payment_no\":\"900001\""));
        // For a single order only payment_no is sent, and no order_no key appears.
        assertFalse("single order sends only the payment number", order.body.contains("\"order_no\""));

        // The result page is started by the sheet, so it is followed from the sheet rather than
        // from host.
        IndPayResultActivity result = app.follow(pay);
        assertEquals(IndianaPayActivity.PAY_SUCCESS_RESULT, shadowOf(pay).getResultCode());
        assertEquals("900001", result.getIntent().getStringExtra("paymentNo"));
    }

    @Test
    public void unpaidAlipayShowsTheErrorAndIsNeverCheckedAsPaid() throws Exception {
        app.api.answer("/order/paymentLists", METHODS);
        app.api.answer("/order/pay", "{\"code\":0,\"message\":\"\",\"data\":{\"payinfo\":\"sign=abc\"}}");
        // No PayTask result is set here, so the SDK call has no paid string to return.
        IndianaPayActivity pay = openSheet();

        ((ListView) pay.findViewById(R.id.payMethodListView)).performItemClick(null, 0, 0);
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        settle();

        // The error toast is expected to end with "-100".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("-100"));
        assertNull(request("/duobao/indexAdapter/checkPay"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void noMethodListClosesTheSheet() throws Exception {
        IndianaPayActivity.startActivityIndiana(host, 7, "900001", "2", "800001", "2001", "31", "5", 0);
        IndianaPayActivity pay = app.follow(host);
        app.waitFor(() -> request("/order/paymentLists") != null, 10000);
        // settle runs inside the condition so that each poll moves time forward; with no method
        // answer registered, the sheet must close on its own.
        app.waitFor(() -> {
            settle();
            return pay.isFinishing();
        }, 10000);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void withoutPaymentOrOrderNumberTheSheetClosesAtOnce() throws Exception {
        // An intent with no extras, so there is neither a payment number nor an order number.
        host.startActivityForResult(new Intent(host, IndianaPayActivity.class), 7);
        IndianaPayActivity pay = app.follow(host);
        assertTrue(pay.isFinishing());
        assertEquals("付款单号或订单号为空", ShadowToast.getTextOfLatestToast());
        // The sheet closes before any order request is sent.
        assertTrue(app.api.requests().stream().noneMatch(r -> r.path.contains("/order/")));
    }
}
