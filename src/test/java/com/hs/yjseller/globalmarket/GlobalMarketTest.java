/*
 * Checks the global market front page and its category page against canned replies. The first test
 * counts the advertisement items in the front page's list adapter, confirms both ad codes were
 * requested and follows the two navigation taps. The second shows that a refresh returning no
 * topics leaves an already listed topic tappable. The third checks how the category tree is laid
 * out as rows. items() and lastBody() read the adapter and the recorded requests.
 */
package com.hs.yjseller.globalmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.ApiStandIn;

/** Global market: the front page asks for its banner and topic ads and lists the topics; the category page flattens the category tree into rows. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMarketTest {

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
     * Counts adapter items of the given type, so headers and other rows are skipped; a list
     * without an adapter counts 0 instead of throwing.
     */
    private static int items(ListView list, Class<?> type) {
        ListAdapter adapter = list.getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void frontPageAsksForBothAdSetsAndListsTopics() throws Exception {
        // Every getAdInfo request gets these two topics; the wait ends once the list holds exactly
        // two advertisement items.
        app.api.answer("/mengdianApp/v1/getAdInfo", "{\"code\":0,\"message\":\"\",\"data\":["
                + "{\"name\":\"Japan week\",\"img\":\"http://img/1.png\",\"value\":{\"special_title\":\"Japan week\"}},"
                + "{\"name\":\"Korea week\",\"img\":\"http://img/2.png\",\"value\":{\"special_title\":\"Korea week\"}}]}");
        GlobalMarketManagerActivity screen = Robolectric.buildActivity(GlobalMarketManagerActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        app.waitFor(() -> items(list, MarketingAdvertisement.class) == 2, 10000);
        // Joins the bodies of all getAdInfo requests so that one check can find both ad codes,
        // whatever order they were sent in.
        String codes = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/getAdInfo")) {
                codes += r.body;
            }
        }
        assertTrue(codes, codes.contains("\"code\":\"quanqiugoutuijian\"") && codes.contains("\"code\":\"qqgzc\""));

        // The "genuine goods" promise opens its explanation page.
        screen.findViewById(R.id.tv_really_goods_insure).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Only the end of the url extra (page name and index) is compared, so the base address
        // does not matter.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("pageName=aboutquanqiugou&&index=1"));

        screen.findViewById(R.id.rightBtn).performClick();
        assertEquals(GlobalBuyCategoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithNoTopicsKeepsTheShownTopicsTappable() throws Exception {
        // One topic carrying link_type 2 and an id in value; the end of this test taps it and
        // expects a shop screen.
        app.api.answer("/mengdianApp/v1/getAdInfo", "{\"code\":0,\"message\":\"\",\"data\":["
                + "{\"name\":\"Japan week\",\"img\":\"http://img/1.png\",\"link_type\":2,\"value\":{\"id\":3001}}]}");
        GlobalMarketManagerActivity screen = Robolectric.buildActivity(GlobalMarketManagerActivity.class).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        final ListView list = pull.getRefreshableView();
        app.waitFor(() -> items(list, MarketingAdvertisement.class) == 1, 10000);
        // Lets the first load finish completely before the reply is swapped.
        app.settle();

        // From here on getAdInfo returns an empty list, so the refresh finds no topics.
        app.api.answer("/mengdianApp/v1/getAdInfo", "{\"code\":0,\"message\":\"\",\"data\":[]}");
        pull.setRefreshing();
        app.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so the refresh's delayed work can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Four getAdInfo requests are two per load (one for each ad code): the first load plus
            // the refresh.
            return app.api.requests().stream().filter(r -> r.path.contains("/getAdInfo")).count() == 4;
        }, 10000);
        app.settle();
        // The topic still listed opens its shop.
        list.performItemClick(null, 2, 0);
        // The topic row at position 2 must still open ShopIndexActivity after the empty refresh.
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.hs.yjseller.shopmamager.index.ShopIndexActivity.class.getName(), shop.getComponent().getClassName());
    }

    @Test
    public void categoriesAreShownWithChildrenInPairs() throws Exception {
        // Food has five children and one material; Toys has neither.
        app.api.answer("/info/getAllCategory", "{\"code\":0,\"message\":\"\",\"data\":["
                + "{\"name\":\"Food\",\"child\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"},{\"name\":\"d\"},{\"name\":\"e\"}],"
                + "\"material\":[{\"title\":\"m\"}]},{\"name\":\"Toys\"}]}");
        GlobalBuyCategoryActivity screen = Robolectric.buildActivity(GlobalBuyCategoryActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        app.waitFor(() -> list.getAdapter().getCount() > 0, 10000);
        // The latest category request must name pn DistributeCat; lastBody picks the last matching
        // request.
        assertTrue(app.api.requests().toString(), lastBody("/info/getAllCategory").contains("\"pn\":\"DistributeCat\""));
        ListAdapter adapter = list.getAdapter();
        // Food, [a,b], [c,d], [e], [m], Toys
        assertEquals(6, adapter.getCount());
        assertEquals("Food", ((Category) adapter.getItem(0)).getName());
        // Children go two to a row: a,b then c,d then e alone, so five children take three rows,
        // and row 3 holds just one.
        assertEquals(2, ((List<?>) adapter.getItem(1)).size());
        assertEquals(1, ((List<?>) adapter.getItem(3)).size());
        // The material gets its own row after the children, as a list of MarketingAdvertisement.
        assertTrue(((List<?>) adapter.getItem(4)).get(0) instanceof MarketingAdvertisement);
        assertEquals("Toys", ((Category) adapter.getItem(5)).getName());
    }

    /**
     * Body of the last recorded request whose path contains the given text, or an empty string
     * when none matches.
     */
    private String lastBody(String path) {
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }
}
