/*
 * Opens CustomerManagerActivity against answers for the totals and the customer list. It checks
 * that the list shows each customer's nick name and that the list request carries the shop id.
 * Picking entry 1 of the channel list must send a new list request containing "-1". On an empty
 * reply, the screen must show the empty-channel message.
 */
package com.hs.yjseller.customermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Customers: the shop's customer list loads from the server; the channel filter asks again and tells an empty WeChat list apart. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagerTest {

    private AppHarness app;
    private CustomerManagerActivity screen;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The totals answer holds all, wechat, week and today counts; the tests only check that it
        // is requested.
        app.api.answer("/shopuser/totalshopuser", "{\"code\":0,\"message\":\"\",\"data\":"
                + "{\"all\":\"3\",\"wechat\":\"1\",\"week\":\"2\",\"today\":\"1\"}}");
        // Two customers, on channels -1 and -3, in this order.
        app.api.answer("/shopuser/getshopuser", "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":["
                + "{\"user_id\":\"u1\",\"nick_name\":\"小王\",\"channel\":\"-1\"},"
                + "{\"user_id\":\"u2\",\"nick_name\":\"小李\",\"channel\":\"-3\"}]}}");
        screen = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private List<ApiStandIn.Request> listRequests() {
        List<ApiStandIn.Request> found = new ArrayList<ApiStandIn.Request>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/shopuser/getshopuser")) {
                found.add(r);
            }
        }
        return found;
    }

    private List<String> shownNames() {
        // Items that are not ShopUserObject are skipped, so the names list holds customers only.
        ListAdapter adapter = ((PullToRefreshListView) screen.findViewById(R.id.customer_manager_listview))
                .getRefreshableView().getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ShopUserObject) {
                names.add(((ShopUserObject) item).getNick_name());
            }
        }
        return names;
    }

    @Test
    public void listShowsTheShopsCustomers() throws Exception {
        // Waits for both names, then checks they keep the server's order.
        app.waitFor(() -> shownNames().size() == 2, 10000);
        assertEquals("[小王, 小李]", shownNames().toString());
        String body = listRequests().get(0).body;
        assertTrue(body, body.contains("2001"));
        // The totals request must be made as well, though possibly after the list.
        app.waitFor(() -> app.requested("/shopuser/totalshopuser"), 10000);
    }

    @Test
    public void emptyWechatFilterSaysSo() throws Exception {
        app.waitFor(() -> shownNames().size() == 2, 10000);
        // The answer is replaced before the click, so the filtered reload gets an empty list.
        app.api.answer("/shopuser/getshopuser", "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":[]}}");
        ListView channels = (ListView) screen.findViewById(R.id.customer_manager_channel_popuplistview);
        // Entry 1 of the channel list asks for channel -1, and the empty text checked below is the
        // message for that case.
        channels.performItemClick(null, 1, 1);
        // Requiring both conditions ensures the empty list comes from the second request and not
        // the first.
        app.waitFor(() -> listRequests().size() == 2 && shownNames().isEmpty(), 10000);
        String body = listRequests().get(1).body;
        assertTrue(body, body.contains("-1"));
        assertEquals("您还没有微信客户哦！", ((TextView) screen.findViewById(R.id.empty_text)).getText().toString());
    }
}
