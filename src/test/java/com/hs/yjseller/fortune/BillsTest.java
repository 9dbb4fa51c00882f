/*
 * Checks the income bill list screen against fixed finance answers. Setup configures two bill
 * types, and the open helper starts the list and waits for its first bill query. Tests read shown
 * text through ViewFinder and read bill queries from the recorded bodies. One test replaces the
 * config and opens the withdrawal records directly.
 */
package com.hs.yjseller.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.ordermanager.ViewFinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The income bills: the bill types the server configures, each type's list, its empty page, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * An envelope prefix left open: each answer appends its data object and one more brace to
     * close the envelope.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Type 0 is listed first and becomes the default title. Type 5 is the second row of the
        // type list.
        app.api.answer("/finance/billListConfig", OK + "{\"billTypeConfig\":[{\"type\":0,\"title\":\"全部账单\"},"
                + "{\"type\":5,\"title\":\"开店账单\"}],\"timeConfig\":[{\"type\":0,\"title\":\"全部\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Starts the list with the false flag and waits until the first bill page is requested. It
     * then checks that the default title came from the config's first type.
     */
    private FortuneListActivity open() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FortuneListActivity.startActivity(host, false);
        final FortuneListActivity bills = app.follow(host);
        app.waitFor(() -> app.requested("/finance/billLists"), 10000);
        assertEquals("全部账单", ((TextView) bills.findViewById(R.id.fortunelist_toplayout_title)).getText().toString());
        return bills;
    }

    /**
     * Returns the latest bill query body, with later queries overwriting earlier ones. It is null
     * before any query has been made.
     */
    private String lastBillRequest() {
        String body = null;
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/finance/billLists")) {
                body = r.body;
            }
        }
        return body;
    }

    @Test
    public void billsShowIncomeWithAPlusAndCostsWithout() throws Exception {
        app.api.answer("/finance/billLists", OK + "{\"datalist\":[{\"id\":\"1\",\"desc\":\"订单收入\",\"order_balance\":\"12.50\","
                + "\"create_time\":\"2016-05-01\",\"statusStr\":\"已入账\"},{\"id\":\"2\",\"desc\":\"提现手续费\",\"order_balance\":\"-2.00\","
                + "\"create_time\":\"2016-05-02\",\"statusStr\":\"已扣除\"}]}}");
        final FortuneListActivity bills = open();
        app.waitFor(() -> ViewFinder.withText(bills.getWindow().getDecorView(), "订单收入") != null, 10000);
        // Positive balances get a plus sign, while a negative one keeps its minus behind a leading
        // space. So 12.50 shows as +12.50, and -2.00 shows as " -2.00".
        assertNotNull(ViewFinder.withText(bills.getWindow().getDecorView(), "+12.50"));
        assertNotNull(ViewFinder.withText(bills.getWindow().getDecorView(), " -2.00"));
        // The first query asks for type 0 and page 1.
        assertTrue(lastBillRequest(), lastBillRequest().contains("\"type\":0") && lastBillRequest().contains("\"page_num\":\"1\""));
    }

    @Test
    public void shopBillsWithNoneOfferToShareGoods() throws Exception {
        app.api.answer("/finance/billLists", OK + "{\"datalist\":[]}}");
        final FortuneListActivity bills = open();
        app.waitFor(() -> ViewFinder.withText(bills.getWindow().getDecorView(), "您还没有相关记录") != null, 10000);

        ListView types = (ListView) bills.findViewById(R.id.billtype_listview);
        // Picking the second type row sends a new query with type 5. Its empty page shows the
        // shop-bill message, switches the title and offers sharing goods.
        types.performItemClick(types.getChildAt(1), 1, 1);
        app.waitFor(() -> lastBillRequest().contains("\"type\":5"), 10000);
        app.waitFor(() -> ViewFinder.withText(bills.getWindow().getDecorView(), "掌柜暂无账单哦") != null, 10000);
        assertEquals("开店账单", ((TextView) bills.findViewById(R.id.fortunelist_toplayout_title)).getText().toString());
        assertNotNull(ViewFinder.withText(bills.getWindow().getDecorView(), "分享商品赚收入"));
    }

    @Test
    public void withdrawalRecordsListEachPayout() throws Exception {
        app.api.answer("/finance/withdrawalsLists", OK + "{\"datalists\":[{\"ww_real_amount\":\"100\",\"ww_apply_time\":"
                + "\"2016-05-01 10:00:00\",\"ww_status\":\"1\"},{\"ww_real_amount\":\"50.5\",\"ww_apply_time\":\"2016-05-03 09:00:00\","
                + "\"ww_status\":\"2\"}],\"total_amount\":\"150.5\",\"balance\":\"0\"}}");
        // The config is replaced before the screen starts, so a withdrawal entry of type 6 exists.
        app.api.answer("/finance/billListConfig", OK + "{\"billTypeConfig\":[{\"type\":0,\"title\":\"全部账单\"},"
                + "{\"type\":6,\"title\":\"提现记录\"}],\"timeConfig\":[{\"type\":0,\"title\":\"全部\"}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opens straight into the withdrawal records fragment, bypassing the open helper.
        FortuneListActivity.startActivityCashFlowFragment(host);
        final FortuneListActivity bills = app.follow(host);
        // Amounts are shown with two decimals, so 50.5 becomes 50.50 and 100 becomes 100.00. Each
        // record's apply time is shown by its date part.
        app.waitFor(() -> ViewFinder.withText(bills.getWindow().getDecorView(), "50.50") != null, 10000);
        assertNotNull(ViewFinder.withText(bills.getWindow().getDecorView(), "100.00"));
        assertNotNull(ViewFinder.withText(bills.getWindow().getDecorView(), "2016-05-03"));
    }
}
