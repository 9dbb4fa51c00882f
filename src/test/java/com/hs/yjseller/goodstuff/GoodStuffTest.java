/*
 * Adds the good stuff fragment to a bare host and checks what it loads once told it is shown.
 * setUp answers the carousel with no images and the recommendation with three goods. rows()
 * unwraps the header adapter so counts skip the list's headers, titles() turns each row into its
 * product titles, and recommendRequests() keeps the recorded recommendation calls. One test
 * expects two goods per row and a first-page request; the other makes the carousel fail and
 * expects no recommendation request.
 */
package com.hs.yjseller.goodstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.GoodStuffPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Good stuff: when its tab is shown the page loads the carousel, then the recommended goods two to a row; pulling up adds the next page. */
@RunWith(RobolectricTestRunner.class)
public class GoodStuffTest {

    private AppHarness app;
    private GoodStuffFragment page;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/info/multiimages", "{\"code\":0,\"message\":\"\",\"data\":{\"image_text\":[]}}");
        app.api.answer("/found/recommend", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":["
                + "{\"goods_id\":\"1\",\"title\":\"围巾\"},{\"goods_id\":\"2\",\"title\":\"手套\"},{\"goods_id\":\"3\",\"title\":\"帽子\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = GoodStuffFragment.newInstance();
        // commitNow attaches the fragment at once, so its views exist before any test runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private ListAdapter rows() {
        // The pull-to-refresh list wraps its adapter for headers; the wrapped adapter holds only
        // the goods rows.
        return ((HeaderViewListAdapter) page.goodStuffListView.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows().getCount(); i++) {
            List<String> row = new ArrayList<String>();
            for (MarketProduct product : ((GoodStuffPage) rows().getItem(i)).getMarketProductList()) {
                row.add(product.getTitle());
            }
            titles.add(row.toString());
        }
        return titles;
    }

    private List<ApiStandIn.Request> recommendRequests() {
        List<ApiStandIn.Request> found = new ArrayList<ApiStandIn.Request>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/found/recommend")) {
                found.add(r);
            }
        }
        return found;
    }

    @Test
    public void recommendedGoodsShowTwoToARow() throws Exception {
        // Nothing loads until showByViewPager tells the fragment its tab is visible.
        page.showByViewPager();
        app.waitFor(() -> rows().getCount() == 2, 10000);
        // Three goods in pairs give two rows: the first two together, then the third alone.
        assertEquals("[[围巾, 手套], [帽子]]", titles().toString());
        app.waitFor(() -> app.requested("/info/multiimages"), 10000);
        String body = recommendRequests().get(0).body;
        // The first recommendation request asks for page 1 of shop 2001.
        assertTrue(body, body.contains("\"page_num\":\"1\"") && body.contains("\"shop_id\":\"2001\""));
    }

    @Test
    public void noGoodsAreAskedWhenTheCarouselFails() throws Exception {
        // A code 500 reply replaces the empty carousel answer from setUp.
        app.api.answer("/info/multiimages", "{\"code\":500,\"message\":\"busy\"}");
        page.showByViewPager();
        // Waiting for the refresh to end first means the empty request list below is a settled
        // outcome, not an early look.
        app.waitFor(() -> !page.goodStuffListView.isRefreshing(), 10000);
        app.waitFor(() -> app.requested("/info/multiimages"), 10000);
        assertTrue(recommendRequests().isEmpty());
        assertEquals(0, rows().getCount());
    }
}
