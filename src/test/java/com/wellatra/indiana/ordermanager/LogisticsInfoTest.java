/*
 * Opens the parcel tracking screen for an order given as JSON. It checks which tracking number and
 * carrier code the screen queries, what it shows, and when it shows the empty panel. open() parses
 * the order with Gson and starts the screen from a fresh plain host, so each call stands alone. A
 * refund record replaces the order's own tracking number and carrier, and an order without a
 * tracking number sends no query at all.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Tracking of an order's parcel: the carrier's steps from the stand-in, the return parcel of a refund, no number no query. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoTest {

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Collects texts depth first into out and returns it; TextView subclasses count, and other
     * views that are not groups are skipped.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private LogisticsInfoActivity open(String orderJson) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LogisticsInfoActivity.startActivityFromBuyer(host, new Gson().fromJson(orderJson, OrderInfo.class));
        return app.follow(host);
    }

    private ApiStandIn.Request express() {
        // First request to the tracking path, or null when the screen sent none.
        return app.api.requests().stream().filter(r -> r.path.endsWith("/express/index")).findFirst().orElse(null);
    }

    @Test
    public void showsTheCarrierAndItsTrackingSteps() throws Exception {
        // Two steps are returned, and row 0 is expected to show the first of them.
        app.api.answer("/express/index", "{\"code\":0,\"message\":\"\",\"data\":{\"express_data\":["
                + "{\"time\":\"12-15 09:00\",\"context\":\"派送中\"},{\"time\":\"12-14 18:00\",\"context\":\"已揽件\"}]}}");
        LogisticsInfoActivity logistics = open("{\"order_no\":\"800001\",\"order_delivery_no\":\"SF1234\","
                + "\"delivery_company_code\":\"shunfeng\",\"delivery_company_name\":\"顺丰\"}");
        ListView steps = (ListView) logistics.findViewById(R.id.expressProcessListView);
        // Two rows means the answer has been applied to the list.
        app.waitFor(() -> steps.getAdapter().getCount() == 2, 10000);

        assertEquals("顺丰", ((TextView) logistics.findViewById(R.id.expressNameTxtView)).getText().toString());
        assertEquals("SF1234", ((TextView) logistics.findViewById(R.id.expressNoTxtView)).getText().toString());
        assertTrue(texts(steps.getAdapter().getView(0, null, steps), new ArrayList<>()).contains("派送中"));
        assertEquals(View.GONE, logistics.findViewById(R.id.emptyViewReLay).getVisibility());
        // Both the empty panel and the customer panel stay hidden when steps are found.
        assertEquals(View.GONE, logistics.findViewById(R.id.customerReLay).getVisibility());
        ApiStandIn.Request sent = express();
        // The tracking number goes out as postid and the carrier code as express.
        assertTrue(sent.body, sent.body.contains("\"postid\":\"SF1234\"") && sent.body.contains("\"express\":\"shunfeng\""));
        // The order number must not appear anywhere in the body.
        assertFalse("a domestic order sends no order number", sent.body.contains("800001"));
    }

    @Test
    public void aRefundTracksTheReturnParcel() throws Exception {
        app.api.answer("/express/index", "{\"code\":0,\"message\":\"\",\"data\":{\"express_data\":[]}}");
        // The refund record has its own tracking number and carrier; with refund_status "1", those
        // are what is shown and queried.
        LogisticsInfoActivity logistics = open("{\"order_no\":\"800001\",\"order_delivery_no\":\"SF1234\","
                + "\"delivery_company_code\":\"shunfeng\",\"delivery_company_name\":\"顺丰\",\"refund_info\":{"
                + "\"refund_status\":\"1\",\"order_no\":\"800001\",\"delivery_no\":\"YT777\","
                + "\"delivery_company_code\":\"yuantong\",\"delivery_company_name\":\"圆通\"}}");
        // Waits only for the request; the carrier name below is expected to be set by then.
        app.waitFor(() -> express() != null, 10000);
        assertEquals("圆通", ((TextView) logistics.findViewById(R.id.expressNameTxtView)).getText().toString());
        assertTrue(express().body.contains("\"postid\":\"YT777\""));
        // The progress bar turning invisible marks the answer as handled; only then is the empty
        // panel checked, since the answer has no steps.
        app.waitFor(() -> logistics.findViewById(R.id.titleProgressBar).getVisibility() == View.INVISIBLE, 10000);
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.emptyViewReLay).getVisibility());
    }

    @Test
    public void withoutATrackingNumberNothingIsAskedAndTheEmptyPanelShows() throws Exception {
        // There is no order_delivery_no, so there is nothing to query.
        LogisticsInfoActivity logistics = open("{\"order_no\":\"800001\",\"delivery_company_code\":\"shunfeng\"}");
        app.waitFor(() -> true, 0);
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.emptyViewReLay).getVisibility());
        // No request to the tracking path was made.
        assertEquals(null, express());
    }
}
