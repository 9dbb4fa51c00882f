/*
 * Robolectric tests of the shipment tracking screen opened from the buyer side with an order built
 * from JSON. open starts it from a bare host and follows the new activity. expressRequest returns
 * the body of the first /express/index request, or null if none was sent. The tests check which
 * tracking number and company code are sent, whether the step list or the empty view shows, and
 * that no request goes out when the order has no tracking number.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.ordermanager.LogisticsInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tracking an order's shipment: which parcel is asked for, and what the screen shows for the answer. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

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

    private LogisticsInfoActivity open(String orderJson) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LogisticsInfoActivity.startActivityFromBuyer(host, new Gson().fromJson(orderJson, OrderInfo.class));
        return app.follow(host);
    }

    /**
     * Scans the recorded requests in order and returns the first matching body; null means the
     * screen never asked, which the last test relies on.
     */
    private String expressRequest() {
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/express/index")) {
                return r.body;
            }
        }
        return null;
    }

    @Test
    public void shippedOrderShowsItsTrackingSteps() throws Exception {
        // Two tracking steps, so an adapter count of 2 shows the whole express_data array was
        // bound.
        app.api.answer("/express/index", OK + "{\"express_data\":[{\"context\":\"已签收\",\"time\":\"2016-05-02 10:00\"},"
                + "{\"context\":\"已揽件\",\"time\":\"2016-05-01 09:00\"}]}}");
        final LogisticsInfoActivity screen = open("{\"order_no\":\"O1\",\"order_delivery_no\":\"YT123\","
                + "\"delivery_company_code\":\"yuantong\",\"delivery_company_name\":\"圆通\"}");
        final ListView steps = (ListView) screen.findViewById(R.id.expressProcessListView);
        app.waitFor(() -> steps.getAdapter().getCount() == 2, 10000);
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyViewReLay).getVisibility());
        assertEquals("圆通", ((TextView) screen.findViewById(R.id.expressNameTxtView)).getText().toString());
        assertEquals("YT123", ((TextView) screen.findViewById(R.id.expressNoTxtView)).getText().toString());
        String body = expressRequest();
        // The query is keyed by tracking number and company code alone; the order number must not
        // be sent.
        assertTrue(body, body.contains("\"postid\":\"YT123\"") && body.contains("\"express\":\"yuantong\""));
        assertFalse(body, body.contains("order_no"));
    }

    @Test
    public void duringARefundTheReturnParcelIsTracked() throws Exception {
        // An empty data object gives no steps, so the empty view is expected afterwards.
        app.api.answer("/express/index", OK + "{}}");
        // With refund_status 2 the refund's return parcel (SF999, shunfeng) is tracked instead of
        // the order's own YT123, and its company name is shown.
        final LogisticsInfoActivity screen = open("{\"order_no\":\"O1\",\"order_delivery_no\":\"YT123\","
                + "\"delivery_company_code\":\"yuantong\",\"delivery_company_name\":\"圆通\","
                + "\"refund_info\":{\"refund_status\":\"2\",\"order_no\":\"O1\",\"delivery_no\":\"SF999\","
                + "\"delivery_company_code\":\"shunfeng\",\"delivery_company_name\":\"顺丰\"}}");
        app.waitFor(() -> expressRequest() != null, 10000);
        assertTrue(expressRequest(), expressRequest().contains("\"postid\":\"SF999\"")
                && expressRequest().contains("\"express\":\"shunfeng\""));
        assertEquals("顺丰", ((TextView) screen.findViewById(R.id.expressNameTxtView)).getText().toString());
        app.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyViewReLay).getVisibility());
    }

    @Test
    public void withoutATrackingNumberNothingIsAskedAndTheWaitingTipShows() throws Exception {
        // No order_delivery_no: the screen must show its waiting tip in the empty view and send no
        // tracking request at all.
        LogisticsInfoActivity screen = open("{\"order_no\":\"O1\",\"delivery_company_code\":\"yuantong\"}");
        app.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyViewReLay).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.emptyTxtView)).getText().toString().startsWith("商家已发货"));
        assertEquals(null, expressRequest());
    }
}
