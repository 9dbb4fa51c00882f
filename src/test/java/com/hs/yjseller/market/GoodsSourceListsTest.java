/*
 * Checks the retry rule of three paged goods and shop lists. Each screen is opened with its first
 * page scripted. AppHarness.pullUpAgainAfterAFailure then drives the pull-ups and returns the body
 * of the request made after the failed one. Page 1 has loaded, so the failed page is 2, and the
 * retry must ask for page_num 2 again rather than move on to 3. Activities are opened from a plain
 * host activity, and fragments are placed by host.
 */
package com.hs.yjseller.market;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods source lists (a supplier's shop, a category's goods, the shop lists): a page whose load failed is asked for again on the next pull-up. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSourceListsTest {

    /**
     * A one-item goods page, used as the scripted first page.
     */
    private static final String GOODS = "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":[{\"goods_id\":\"1\",\"title\":\"红茶\"}]}}";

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
     * Finds the pull-to-refresh list by id; activities and fragment hosts are searched the same
     * way.
     */
    private static PullToRefreshBase<?> list(Activity screen, int id) {
        return (PullToRefreshBase<?>) screen.findViewById(id);
    }

    /**
     * commitNow adds the fragment at once, so its views can be found as soon as this method
     * returns.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void aSuppliersShopAsksAgainForTheGoodsPageThatFailed() throws Exception {
        app.api.answer("/found/search", GOODS);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessShopActivity.startActivity(from, "9");
        String body = app.pullUpAgainAfterAFailure(list(app.follow(from), R.id.pullToRefreshListView), "/found/search");
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }

    @Test
    public void aCategoryAsksAgainForTheGoodsPageThatFailed() throws Exception {
        // The category request gets an empty category list, so only the goods list is paged.
        app.api.answer("/found/category", "{\"code\":0,\"message\":\"\",\"data\":{\"category_lists\":[]}}");
        app.api.answer("/found/search", GOODS);
        Category category = new Category();
        category.setCat_id("5");
        CategoryProductFragment_ page = CategoryProductFragment.newInstance(category);
        FragmentActivity host = host(page);
        // showByViewPager is called only after host has attached the fragment, and the pull-ups
        // follow it.
        page.showByViewPager();
        String body = app.pullUpAgainAfterAFailure(list(host, R.id.pullToRefreshListView), "/found/search");
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }

    @Test
    public void theShopListAsksAgainForThePageThatFailed() throws Exception {
        app.api.answer("/found/shopList", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_lists\":[{\"Id\":\"9\",\"Name\":\"茶香小铺\"}]}}");
        FragmentActivity host = host(ProsperousPuListFragment.newInstance("new"));
        String body = app.pullUpAgainAfterAFailure(list(host, R.id.proPuListView), "/found/shopList");
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }
}
