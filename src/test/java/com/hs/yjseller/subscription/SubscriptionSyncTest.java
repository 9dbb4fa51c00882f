/*
 * Checks that SubscriptionSyncService mirrors the server's followed-shop list into the local store
 * read through SubscriberOperation. The store must gain and drop entries to match, and no request
 * may go out while signed out. shops() builds the list reply, followed() reads the stored names
 * back, and asked() counts list requests. The last test syncs one account, opens
 * SubscriberListActivity, picks the account and checks that its screen lists the unread message
 * served for it.
 */
package com.hs.yjseller.subscription;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.operation.SubscriberOperation;
import com.hs.yjseller.entities.Model.marketing.SubscriberInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscriptions: SubscriptionSyncService keeps the followed shops in step with the server, at start and on each sync
 * broadcast; a followed account's screen fetches, stores and lists its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSyncTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Turns each aid into {"aid":aid,"title":"店"+aid}, with a comma before every item but the
     * first. For example, shops("a1", "a2") yields entries titled 店a1 and 店a2; with no arguments
     * the datalist is empty.
     */
    private static String shops(String... aids) {
        StringBuilder list = new StringBuilder();
        for (String aid : aids) {
            list.append(list.length() == 0 ? "" : ",").append("{\"aid\":\"").append(aid)
                    .append("\",\"title\":\"店").append(aid).append("\"}");
        }
        return "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":[" + list + "]}}";
    }

    /**
     * Sorting makes the result independent of store order. A null list from the store gives an
     * empty result.
     */
    private static List<String> followed() {
        List<String> names = new ArrayList<String>();
        List<SubscriberInfo> stored = new SubscriberOperation().getSubscriberList();
        if (stored != null) {
            for (SubscriberInfo info : stored) {
                names.add(info.getName());
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * Each sync round sends one list request, so the count tells how many rounds have reached the
     * server.
     */
    private int asked() {
        int n = 0;
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            n += r.path.contains("/collect/appCollectShopList") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void followedShopsAreStoredAndUnfollowedOnesDropped() throws Exception {
        app.signIn();
        app.api.answer("/collect/appCollectShopList", shops("a1", "a2"));
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        Robolectric.buildService(SubscriptionSyncService.class).create().startCommand(0, 1);
        app.waitFor(() -> followed().size() == 2, 10000);
        assertEquals("[店a1, 店a2]", followed().toString());

        app.api.answer("/collect/appCollectShopList", shops("a1"));
        // The second round is triggered by the sync broadcast. Requiring asked() == 2 makes sure
        // the new reply was fetched before the shorter list is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(VkerApplication.ACTION_SUBSCRIPTION_SYNC));
        app.waitFor(() -> asked() == 2 && followed().size() == 1, 10000);
        assertEquals("[店a1]", followed().toString());
    }

    @Test
    public void nothingIsAskedWhenSignedOut() throws Exception {
        Robolectric.buildService(SubscriptionSyncService.class).create().startCommand(0, 1);
        // There is no condition to wait on, so the sleep gives a background request time to go out
        // before the count is read.
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertEquals(0, asked());
    }

    @Test
    public void anAccountListsTheMessagesFetchedForIt() throws Exception {
        app.signIn();
        app.api.answer("/collect/appCollectShopList", shops("a1"));
        Robolectric.buildService(SubscriptionSyncService.class).create().startCommand(0, 1);
        app.waitFor(() -> followed().size() == 1, 10000);
        // fromid a1 ties the message to the followed account. message[0].name is the title the
        // list must show.
        app.api.answer("/message/getunreadmessage", "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":[{\"message_id\":\"m1\","
                + "\"message_type\":\"107\",\"shop_id\":\"2001\",\"fromid\":\"a1\",\"message_ctime\":\"2016-11-20 10:00:00\","
                + "\"message\":[{\"name\":\"秋季新品上架\"}]}]}}");

        // The store holds only 店a1 by now, so the click on position 0 opens that account.
        SubscriberListActivity accounts = Robolectric.buildActivity(SubscriberListActivity.class).setup().get();
        ((ListView) accounts.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        SubscriptionActivity account = app.follow(accounts);
        ListView list = (ListView) account.findViewById(R.id.listView);
        // The messages are fetched after the screen opens, so the test polls until the adapter
        // holds the single message.
        app.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("秋季新品上架", title.getText().toString());
        // The title bar shows the account's stored name, which came from the list reply's title.
        assertEquals("店a1", ((TextView) account.findViewById(R.id.titleTxtView)).getText().toString());
    }
}
