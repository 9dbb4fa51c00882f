/*
 * Drives the seller's screen for one return-and-refund request, with canned replies. order()
 * builds the detail reply with the refund's status as the only part that varies. The first test
 * changes that reply between the first load and the tap on "agree", so the reload after agreeing
 * shows the new state. The second test checks that without a refund number the screen closes
 * before it asks for anything.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller answers a buyer's return-and-refund request: the request as shown, and agreeing with a return address. */
@RunWith(RobolectricTestRunner.class)
public class SellerRefundTest {

    /**
     * An open success envelope, closed by each reply's own trailing "}".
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

    /** The order as the server holds it, its return request in this refund status. */
    private static String order(String refundStatus) {
        // Delivery status "2" and refund_type "1" make this a return-and-refund on an order
        // already past shipping. The extra "}}" closes both the data and the envelope.
        return OK + "{\"order_no\":\"O5\",\"shop_id\":\"2001\",\"order_type\":\"0\","
            + "\"order_status\":\"0\",\"order_pay_status\":\"1\",\"order_delivery_status\":\"2\","
            + "\"receiver_name\":\"韩梅梅\",\"receiver_mobile\":\"13900000000\","
            + "\"refund_info\":{\"refund_no\":\"R5\",\"refund_type\":\"1\",\"refund_status\":\"" + refundStatus + "\",\"refund_balance\":\"30\","
            + "\"trans_amount\":\"35\",\"refund_freight\":\"5\",\"refund_remark\":\"尺码不合适\",\"create_time\":\"2016-05-03 10:00:00\"},"
            + "\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"1\",\"unit_price\":\"35\"}]}}";
    }

    @Test
    public void agreeingToAReturnSendsTheChosenAddressAndAwaitsTheGoods() throws Exception {
        // Status "0" is the fresh request. The screen is expected to show an "同意" (agree) button
        // for it.
        app.api.answer("/orders/detail", order("0"));
        // The single return address AD1 is what the address dialog offers.
        app.api.answer("/shop/getAddressAll", OK + "[{\"address_id\":\"AD1\",\"province_name\":\"浙江\",\"city_name\":\"杭州\","
                + "\"zone_name\":\"西湖\",\"address\":\"文三路1号\",\"nickname\":\"李雷\",\"mobile\":\"13800138000\"}]}");
        app.api.answer("/orders/agreeRefund", OK + "\"\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        OrdersActivistActivity.startActivity(host, "O5", "R5");
        final OrdersActivistActivity refund = app.follow(host);
        app.waitFor(() -> ViewFinder.withText(refund.getWindow().getDecorView(), "同意") != null, 10000);
        assertEquals("退货退款", ((TextView) refund.findViewById(R.id.refundTypeTxtView)).getText().toString());
        assertEquals("尺码不合适", ((TextView) refund.findViewById(R.id.refundRemarkTxtView)).getText().toString());
        assertEquals("申请退货退款", ((TextView) refund.findViewById(R.id.orderStatusTxtView)).getText().toString());

        // Swapped in before the tap, so the detail reloaded after agreeing comes back with status
        // "1".
        app.api.answer("/orders/detail", order("1"));
        ViewFinder.withText(refund.getWindow().getDecorView(), "同意").performClick();
        // The address dialog appears only after the address list reply, so the test waits for its
        // OK button.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 10000);
        Dialog addresses = ShadowDialog.getLatestDialog();
        // Confirming without choosing keeps the only address, AD1.
        addresses.findViewById(R.id.btn_ok).performClick();
        app.waitFor(() -> ShadowToast.showedToast("同意成功"), 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/agreeRefund")).findFirst().get().body;
        // Only "AD1" is matched, not its key, so the check holds however the address is named in
        // the body.
        assertTrue(body, body.contains("\"order_no\":\"O5\"") && body.contains("\"refund_no\":\"R5\"") && body.contains("AD1"));
        // The reloaded status "1" is shown as "待买家退货" (waiting for the buyer to return the goods).
        app.waitFor(() -> ViewFinder.withText(refund.getWindow().getDecorView(), "待买家退货") != null, 10000);
    }

    @Test
    public void withoutARefundNumberTheScreenClosesAtOnce() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A null refund number is passed as the request to open.
        OrdersActivistActivity.startActivity(host, "O5", null);
        // Android skips start and resume of a screen that finishes in onCreate, so only create runs here.
        OrdersActivistActivity refund = Robolectric.buildActivity(OrdersActivistActivity.class,
                shadowOf(host).getNextStartedActivity()).create().get();
        assertTrue(refund.isFinishing());
        // No detail request is sent, so the screen closes before loading anything.
        assertFalse(app.requested("/orders/detail"));
    }
}
