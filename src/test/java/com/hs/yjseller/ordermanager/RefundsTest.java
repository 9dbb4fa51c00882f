/*
 * Drives the buyer's refund screen for one item of a paid, unshipped order, with canned server
 * replies from the sign-in harness. open() builds the order and item from JSON and starts the
 * screen for a result. The screen is expected to reject a save until a reason is chosen, and to
 * reject an empty amount. A good save posts the refund, finishes with RESULT_OK and hands back the
 * item carrying the refund number the server returned.
 */
package com.hs.yjseller.ordermanager;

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
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.ordermanager.buys.RequestRefundActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A buyer asks for a refund on one item of an order not yet shipped. */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    /**
     * An envelope with code 0 that is left open. Each reply appends its data value plus one extra
     * "}" to close it, so OK + "\"\"}" is a success whose data is an empty string.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh harness and signs in before any screen opens. tearDown stops it,
        // so no reply or request list carries over between tests.
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private RequestRefundActivity open() throws Exception {
        Gson gson = new Gson();
        // order_delivery_status "0" with pay status "1" puts the order before shipping, which is
        // the case both tests depend on.
        OrderInfo order = gson.fromJson("{\"order_no\":\"O9\",\"shop_id\":\"S1\",\"order_status\":\"0\",\"order_pay_status\":\"1\","
                + "\"order_delivery_status\":\"0\"}", OrderInfo.class);
        // sub_total is 25.00 but refund_balance is 25.5. The screen is expected to show 25.50, so
        // the amount comes from refund_balance formatted to two places, not from the item's
        // subtotal.
        OrderDetail item = gson.fromJson("{\"goods_id\":\"88\",\"sku_id\":\"901\",\"goods_type\":\"1\",\"sku_quantity\":\"1\","
                + "\"sub_total\":\"25.00\",\"refund_balance\":\"25.5\",\"refund_freight\":\"5\"}", OrderDetail.class);
        // A bare Activity stands in as the caller so startActivityForRequest has something to
        // start from. 7 is the request code.
        Activity host = Robolectric.setupActivity(Activity.class);
        RequestRefundActivity.startActivityForRequest(host, 7, order, item);
        // The harness is relied on to hand back the RequestRefundActivity that host just started.
        return app.follow(host);
    }

    private void pickFirstReason(RequestRefundActivity refund) throws Exception {
        // Opens the reason wheel and confirms it without turning it, so the wheel's first entry
        // becomes the reason. Test one checks that this entry is "协商一致退款".
        refund.findViewById(R.id.refundReasonLinLay).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.bottomOkBtn).performClick();
        // A zero-timeout wait on a condition that is already true, used after clicks before their
        // effects are read.
        app.waitFor(() -> true, 0);
    }

    @Test
    public void refundOfTheWholeItemIsSentAndReturnedToTheOrder() throws Exception {
        // The reply is registered before the screen opens. The refund_no R1 in it is what the
        // returned item is later checked for.
        app.api.answer("/order/refund", OK + "{\"refund_no\":\"R1\",\"refund_status\":\"0\"}}");
        final RequestRefundActivity refund = open();
        // Before shipping only "refund only" is offered, and the amount is the whole refundable sum with freight.
        assertEquals("仅退款", ((TextView) refund.findViewById(R.id.refundTypeTxtView)).getText().toString());
        assertEquals("25.50", ((EditText) refund.findViewById(R.id.orderBalanceEditTxt)).getText().toString());
        assertEquals("(最多25.50,含运费)", ((TextView) refund.findViewById(R.id.mostAmountLabelTxtView)).getText().toString());

        // Saving with no reason must show the reason toast and send nothing.
        refund.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> true, 0);
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertFalse(app.requested("/order/refund"));

        pickFirstReason(refund);
        assertEquals("协商一致退款", ((TextView) refund.findViewById(R.id.refundReasonTxtView)).getText().toString());
        refund.findViewById(R.id.saveBtn).performClick();
        // Finishing is the sign that the refund request went through. The wait gives up after
        // 10000.
        app.waitFor(refund::isFinishing, 10000);
        // Takes the first recorded request to the refund path. get() throws if none was sent.
        String body = app.api.requests().stream().filter(r -> r.path.contains("/order/refund")).findFirst().get().body;
        // Substring checks keep the assertion independent of key order. refund_type "0" pairs with
        // the "refund only" type shown, and the balance is sent as the two-place string.
        assertTrue(body, body.contains("\"order_no\":\"O9\"") && body.contains("\"refund_type\":\"0\"")
                && body.contains("\"refund_balance\":\"25.50\"") && body.contains("\"refund_reason\":\"协商一致退款\""));
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        Intent result = shadowOf(refund).getResultIntent();
        // The item returned under "orderDetail" now carries the server's refund info, so the
        // caller can show the new refund.
        OrderDetail returned = (OrderDetail) result.getSerializableExtra("orderDetail");
        assertEquals("R1", returned.getRefund_info().getRefund_no());
    }

    @Test
    public void aZeroAmountIsRefused() throws Exception {
        RequestRefundActivity refund = open();
        // A reason is picked first so that the amount is the only thing left to reject.
        pickFirstReason(refund);
        // Before shipping the amount field takes no focus; a cleared amount still is not sent.
        ((EditText) refund.findViewById(R.id.orderBalanceEditTxt)).setText("");
        refund.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> true, 0);
        assertEquals("请输入合理的退款金额", ShadowToast.getTextOfLatestToast());
        assertFalse(app.requested("/order/refund"));
        // The screen stays open after a rejected amount.
        assertFalse(refund.isFinishing());
    }
}
