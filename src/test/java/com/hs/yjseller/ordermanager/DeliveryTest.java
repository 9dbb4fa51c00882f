/*
 * Robolectric tests of the shipment entry screen opened for a refund's return parcel.
 * openForRefund builds order O3 with refund R3, starts the screen for a result and waits for the
 * express-company list to fill. The tests then tap save with and without a tracking number and
 * check the toast, the alert text and the refundDelivery request body.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering a shipment: the tracking number it needs, and sending back goods of a refund. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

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

    /**
     * No company list is scripted here; a test that needs one answers /express/expresslist before
     * calling, since the screen builds its list after opening and the wait below returns once it
     * has rows.
     */
    private DeliverInfoActivity openForRefund() throws Exception {
        OrderInfo order = new Gson().fromJson("{\"order_no\":\"O3\",\"shop_id\":\"S1\",\"refund_info\":{\"refund_no\":\"R3\","
                + "\"refund_status\":\"1\"}}", OrderInfo.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        DeliverInfoActivity.startActivityForResultByRefund(host, 103, order);
        final DeliverInfoActivity deliver = app.follow(host);
        final LinearLayout companies = (LinearLayout) deliver.findViewById(R.id.expressLinLay);
        app.waitFor(() -> companies.getChildCount() > 0, 10000);
        return deliver;
    }

    @Test
    public void withoutACompanyListOnlyOtherIsOfferedAndANumberIsRequired() throws Exception {
        DeliverInfoActivity deliver = openForRefund();
        LinearLayout companies = (LinearLayout) deliver.findViewById(R.id.expressLinLay);
        // With no company reply the list holds a single fallback entry, the other-courier choice.
        assertEquals(1, companies.getChildCount());
        assertEquals("其他快递", ((TextView) companies.getChildAt(0).findViewById(R.id.nameTxtView)).getText().toString());
        // Saving with an empty tracking number must stop at a toast and never post the refund
        // delivery.
        deliver.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> true, 0);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(app.requested("/order/refundDelivery"));
    }

    @Test
    public void aRefusedReturnShipmentShowsTheServerReason() throws Exception {
        app.api.answer("/express/expresslist", OK + "[{\"express_title\":\"顺丰\",\"express_code\":\"shunfeng\"}]}");
        // A refusal code with a message; the screen must show it in an alert and stay open instead
        // of finishing.
        app.api.answer("/order/refundDelivery", "{\"code\":200016,\"message\":\"退款已关闭，无需退货\",\"data\":null}");
        final DeliverInfoActivity deliver = openForRefund();
        ((EditText) deliver.findViewById(R.id.deliveryNoEditTxt)).setText("SF100");
        deliver.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.messageTxtView) != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退款已关闭，无需退货", ((TextView) dialog.findViewById(R.id.messageTxtView)).getText().toString());
        String body = app.api.requests().stream().filter(r -> r.path.contains("/order/refundDelivery")).findFirst().get().body;
        // No company is tapped, yet shunfeng must be sent, so the first listed company is expected
        // to be selected by default; mode 1 is checked as sent for a refund return.
        assertTrue(body, body.contains("\"refund_no\":\"R3\"") && body.contains("\"delivery_no\":\"SF100\"")
                && body.contains("\"delivery_company_code\":\"shunfeng\"") && body.contains("\"mode\":\"1\""));
        assertFalse(deliver.isFinishing());
    }
}
