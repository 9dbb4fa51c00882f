/*
 * Opens ShopIndexActivity for shop "s1" from a bare host activity, with canned replies for the
 * shop detail, goods search and sort config. Two tests render with native graphics at a fixed
 * size, so positions are real pixels and screenshots get saved. The other test checks only the
 * request a sort tab sends. Each test waits for the asynchronous replies with app.waitFor and
 * settles before it measures or asserts.
 */
package com.hs.yjseller.shopmamager.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The supplier shop page: a tab's content shows just below the shop header. */
@RunWith(RobolectricTestRunner.class)
public class ShopIndexTest {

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
     * At xhdpi (2x), the 360x640 dp qualifier gives a 720x1280 px window, which is where the 1280
     * bound below comes from.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void distributionTabShowsItsGoodsUnderTheHeader() throws Exception {
        // The detail reply fills the header. The search reply holds the three goods that the grid
        // must end up showing.
        app.api.answer("/found/shopDetail", "{\"code\":0,\"message\":\"\",\"data\":{\"Id\":\"s1\",\"Name\":\"茶园供应商\",\"ShopScore\":\"4.8\"}}");
        app.api.answer("/v2/goods/search", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":["
                + "{\"goods_id\":\"1\",\"title\":\"红茶礼盒\",\"sale_price\":\"20\"},{\"goods_id\":\"2\",\"title\":\"白瓷茶杯\",\"sale_price\":\"8\"},"
                + "{\"goods_id\":\"3\",\"title\":\"紫砂茶壶\",\"sale_price\":\"66\"}]}}");
        // The plain activity only serves to start the shop screen, so app.follow can pick up the
        // activity started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopIndexActivity.startActivity(from, "s1");
        final ShopIndexActivity shop = app.follow(from);
        ((SlideGuideMenu) shop.findViewById(R.id.shopIndexSlideGuideMenu)).getMenuView(2).performClick();
        // The grid exists only once the chosen tab's content is in place, so the test waits for it
        // before reading its adapter.
        app.waitFor(() -> shop.findViewById(R.id.staggeredGridView) != null, 10000);
        final StaggeredGridView grid = ((PullToRefreshStaggeredGridView) shop.findViewById(R.id.staggeredGridView)).getRefreshableView();
        // A count of 3 matches the three goods_lists entries in the search reply.
        app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000);
        app.settle();
        // Robolectric runs the old page's slide-out apart from drawing and never drops the page when it ends.
        ((ViewGroup) shop.findViewById(R.id.fragment_content)).clearDisappearingChildren();
        AppHarness.screenshot(shop, "shop-index-distribution");
        // The first goods cell stands on the 1280 px screen, below the header (not under it).
        View header = shop.findViewById(R.id.sticky_header);
        // getLocationInWindow fills at with x and y; only at[1], the top y, is used.
        int[] at = new int[2];
        header.getLocationInWindow(at);
        int headerBottom = at[1] + header.getHeight();
        grid.getChildAt(0).getLocationInWindow(at);
        // For example, with the header spanning y 100 to 400 px, the first cell's top must lie in
        // [400, 1280) to pass.
        assertTrue("first cell at y " + at[1] + ", header ends at " + headerBottom, at[1] >= headerBottom && at[1] < 1280);
    }

    @Test
    public void aSortTabWithSubSortsSortsItsGoodsWhenTapped() throws Exception {
        // The second entry, "价格", carries sortRules desc then asc and a sub-sort. A tap on it is
        // expected to search with order_type desc, the first rule.
        app.api.answer("/goods/searchSortConfig", "{\"code\":0,\"message\":\"\",\"data\":{\"sortList\":[{\"sortTitle\":\"综合\",\"sortIndex\":0},"
                + "{\"sortTitle\":\"价格\",\"sortIndex\":4,\"sortRules\":[\"desc\",\"asc\"],\"goodsSort\":[{\"sortTitle\":\"最新\",\"sortIndex\":1}]}]}}");
        // No detail or search replies are set here; the test checks only the outgoing request.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopIndexActivity.startActivity(from, "s1");
        final ShopIndexActivity shop = app.follow(from);
        ((SlideGuideMenu) shop.findViewById(R.id.shopIndexSlideGuideMenu)).getMenuView(2).performClick();
        // The sort tab is found by its text "价格" once the config reply has built it. The click
        // then goes to the parent of that text view.
        app.waitFor(() -> ViewFinder.withText(shop.getWindow().getDecorView(), "价格") != null, 10000);
        ((View) ViewFinder.withText(shop.getWindow().getDecorView(), "价格").getParent()).performClick();
        // No assertion follows; the test passes once a /v2/goods/search request whose body carries
        // order_type desc is recorded.
        app.waitFor(() -> app.api.requests().stream().anyMatch(r -> r.path.endsWith("/v2/goods/search") && r.body.contains("\"order_type\":\"desc\"")), 10000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void labelledShopsTabsTakeAFinger() throws Exception {
        // ShopType "1" is the only difference from the first test's detail reply. The wait below
        // expects it to make shopWithLabelView visible.
        app.api.answer("/found/shopDetail", "{\"code\":0,\"message\":\"\",\"data\":{\"Id\":\"s1\",\"Name\":\"茶园供应商\",\"ShopScore\":\"4.8\",\"ShopType\":\"1\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopIndexActivity.startActivity(from, "s1");
        final ShopIndexActivity shop = app.follow(from);
        // Screenshots and the tap happen only after the label view shows, so the labelled layout
        // is in place.
        app.waitFor(() -> shop.findViewById(R.id.shopWithLabelView).getVisibility() == View.VISIBLE, 10000);
        app.settle();
        AppHarness.screenshot(shop, "shop-index-labelled");
        // A finger on 直销商品 switches to it (nothing of the content lies over the tab bar).
        SlideGuideMenu tabs = (SlideGuideMenu) shop.findViewById(R.id.shopIndexSlideGuideMenu);
        // Index 1 is the tab the existing comment calls 直销商品.
        View tab = tabs.getMenuView(1);
        // Uses AppHarness.tap instead of performClick, so the check covers a touch at the tab's
        // place on screen.
        AppHarness.tap(shop, tab);
        app.settle();
        ((ViewGroup) shop.findViewById(R.id.fragment_content)).clearDisappearingChildren();
        AppHarness.screenshot(shop, "shop-index-labelled-tab");
        // Selected position 1 shows the tab itself took the tap.
        assertEquals(1, tabs.getSelectedPosition());
    }
}
