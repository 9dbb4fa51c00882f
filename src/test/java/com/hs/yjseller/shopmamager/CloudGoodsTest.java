/*
 * Exercises the goods-library screen, which is opened for a result. start launches it from a bare
 * activity with request code 101, follows the started screen and waits until the list adapter
 * holds the two goods from the canned reply. The helpers reach through the pull-to-refresh wrapper
 * to the swipe-menu list and its base adapter, and tap turns an item index into a list position
 * past the header rows. The shelving tests enter batch mode with the right title button before
 * choosing goods, then read the upShelves request body and the items' shelf flags. The last test
 * opens the goods market from this screen and checks each tab's requests and layout, guarded by a
 * timer that fails the test if the main thread never settles.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import backend.ApiStandIn;

/** Goods library: the shop's goods are listed; in batch mode the chosen goods are put on the shelf together, and the caller is told of the change; the goods market it opens loads each tab shown. */
@RunWith(RobolectricTestRunner.class)
public class CloudGoodsTest {

    /**
     * Two goods that are both off the shelf (shelves 0), with item ids w1 and w2, which the
     * shelving request is expected to join.
     */
    private static final String GOODS = "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":["
            + "{\"id\":\"p1\",\"wk_itemid\":\"w1\",\"title\":\"Tea\",\"status\":\"1\",\"shelves\":\"0\",\"product_type\":\"1\",\"sale_price\":\"20\"},"
            + "{\"id\":\"p2\",\"wk_itemid\":\"w2\",\"title\":\"Cup\",\"status\":\"1\",\"shelves\":\"0\",\"product_type\":\"1\",\"sale_price\":\"8\"}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/goods/weiCustomer", GOODS);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * A plain activity serves as the caller, so the goods screen is started for a result and its
     * result code can be read later.
     */
    private CloudGoodsActivity start() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CloudGoodsActivity.startActivityForResult(from, 101);
        final CloudGoodsActivity screen = app.follow(from);
        // The adapter and its count are both checked because the adapter is null until the list
        // has been set up.
        app.waitFor(() -> adapter(screen) != null && adapter(screen).getCount() == 2, 10000);
        return screen;
    }

    private static ListView list(Activity screen) {
        // The view under this id is a pull-to-refresh wrapper; the inner list is the one that
        // holds the rows and headers.
        return ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    private static ListAdapter adapter(Activity screen) {
        return ((com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView) list(screen)).getBaseAdapter();
    }

    /**
     * Header rows come before the items, so with one header, item 0 is clicked at position 1. No
     * row view is passed, only the position and an id equal to it.
     */
    private static void tap(Activity screen, int item) {
        ListView list = list(screen);
        int position = item + list.getHeaderViewsCount();
        list.performItemClick(null, position, position);
    }

    private static void batchMode(CloudGoodsActivity screen) {
        screen.findViewById(R.id.rightBtn).performClick();
        // Advances the main looper by two seconds of fake time, so delayed work started by the
        // click has run before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The button's text changes once batch mode is on; this check confirms the switch took
        // place.
        assertEquals("商品库", ((android.widget.Button) screen.findViewById(R.id.rightBtn)).getText().toString());
    }

    @Test
    public void chosenGoodsGoOnTheShelfTogether() throws Exception {
        app.api.answer("/goods/upShelves", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        final CloudGoodsActivity screen = start();
        batchMode(screen);
        tap(screen, 0);
        tap(screen, 1);
        screen.findViewById(R.id.addShelvesBtn).performClick();
        // The success toast is the sign that the upShelves reply has been handled.
        app.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Keeps the body of the last upShelves request; it stays empty if none was sent, which
        // makes the check below fail.
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains("/goods/upShelves")) {
                body = r.body;
            }
        }
        // The item ids are joined with a comma, and either order is accepted because the order of
        // choice is not asserted.
        assertTrue(body, body.contains("\"goods_id\":\"w1,w2\"") || body.contains("\"goods_id\":\"w2,w1\""));
        // After a success each chosen goods is marked as shelved in the adapter's own items.
        assertEquals("1", ((MarketProduct) adapter(screen).getItem(0)).getShelves());
        assertEquals("1", ((MarketProduct) adapter(screen).getItem(1)).getShelves());
        // Back leaves batch mode first (and recounts the shelf), then closes telling the caller of the change.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("批量管理", ((android.widget.Button) screen.findViewById(R.id.rightBtn)).getText().toString());
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // RESULT_OK is what the caller receives for the change made.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void nothingChosenSendsNothing() throws Exception {
        CloudGoodsActivity screen = start();
        batchMode(screen);
        // With no goods chosen, both shelve and delete are pressed; only the delete prompt is
        // checked, since getTextOfLatestToast reads only the last toast shown.
        screen.findViewById(R.id.addShelvesBtn).performClick();
        screen.findViewById(R.id.delBtn).performClick();
        app.settle();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Neither request is sent, so an empty choice is stopped before it reaches the server.
        assertFalse(app.requested("/goods/upShelves"));
        assertFalse(app.requested("/goods/delete"));
    }

    @Test
    public void refusedShelvingLeavesTheGoodsOff() throws Exception {
        // A reply with code 1 counts as refused.
        app.api.answer("/goods/upShelves", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        final CloudGoodsActivity screen = start();
        batchMode(screen);
        tap(screen, 1);
        screen.findViewById(R.id.addShelvesBtn).performClick();
        app.waitFor(() -> "上架失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The refused goods keeps its off-shelf flag.
        assertEquals("0", ((MarketProduct) adapter(screen).getItem(1)).getShelves());
    }

    @Test
    public void aRowScrolledToOtherGoodsWhileShelvingKeepsShowingThem() throws Exception {
        app.api.answer("/goods/upShelves", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        final CloudGoodsActivity screen = start();
        ListAdapter goods = adapter(screen);
        // Builds the first row straight from the adapter, outside any layout, so the test holds
        // the view and can pass it back for reuse.
        View row = goods.getView(0, null, list(screen));
        // Tapping the row's shelf label sends the upShelves request for Tea.
        row.findViewById(R.id.shelvesTxtView).performClick();
        // Before the answer the row view is reused for Cup.
        goods.getView(1, row, list(screen));
        app.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The result lands on Tea's item, not on whatever goods the row now shows.
        assertEquals("1", ((MarketProduct) goods.getItem(0)).getShelves());
        // The reused row keeps Cup's label and is not changed by Tea's success.
        assertEquals("上架", ((TextView) row.findViewById(R.id.shelvesTxtView)).getText().toString());
    }

    /**
     * Fails the test rather than hanging it when the main thread never settles: after the time given, the
     * screens' tab strips are taken out of layout and an error is raised on the main thread.
     */
    private static Timer failUnlessSettledWithin(long millis) {
        // The handler is bound to the main looper, so the error is raised on the main thread
        // rather than on the timer thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // A daemon timer thread does not keep the JVM alive if the test ends without cancelling
        // it.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                main.post(() -> {
                    for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                        View tabs = open.findViewById(R.id.slideGuideMenu);
                        // Only resumed screens are searched; a screen without the strip gets null
                        // and is skipped.
                        if (tabs != null) {
                            tabs.setVisibility(View.GONE);
                        }
                    }
                    // Because it is thrown inside the posted task, the error surfaces from
                    // whichever main-looper call runs that task in the test.
                    throw new AssertionError("the main thread never settled");
                });
            }
        }, millis);
        // Returned so the caller can cancel it when the test ends; a cancelled timer never fires.
        return timer;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachMarketTabLoadsItsPageWhenShown() throws Exception {
        // Two top-level categories; the first one's cat_id 11 and wp_category_id 21 are the ids
        // the category tab is later expected to send.
        app.api.answer("/found/category", "{\"code\":0,\"message\":\"\",\"data\":{\"category_lists\":["
                + "{\"name\":\"女装\",\"cat_id\":\"11\",\"wp_category_id\":\"21\"},{\"name\":\"鞋包\",\"cat_id\":\"12\",\"wp_category_id\":\"22\"}]}}");
        app.api.answer("/info/multiimages", "{\"code\":0,\"message\":\"\",\"data\":{\"image_text\":[]}}");
        app.api.answer("/found/recommend", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":[{\"goods_id\":\"1\",\"title\":\"围巾\"}]}}");
        // Two shops with seller counts 12 and 3; the shop tab waits until both rows are shown.
        app.api.answer("/found/shopList", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_lists\":[{\"Id\":\"9\",\"Name\":\"阳光小店\",\"WeiKeCount\":\"12\"},"
                + "{\"Id\":\"8\",\"Name\":\"月亮家居\",\"WeiKeCount\":\"3\"}]}}");
        // Twenty seconds of real time, longer than any single ten-second wait below.
        Timer watchdog = failUnlessSettledWithin(20000);
        try {
            CloudGoodsActivity screen = start();
            // goAddSelfRunBtn opens a dialog, and clicking its wholesaleRelay entry starts the
            // market screen.
            screen.findViewById(R.id.goAddSelfRunBtn).performClick();
            ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.wholesaleRelay).performClick();
            final Activity market = app.follow(screen);
            app.waitFor(() -> app.requested("/found/recommend"), 10000);
            SlideGuideMenu tabs = (SlideGuideMenu) market.findViewById(R.id.slideGuideMenu);
            // The market opens on position 1, the tab whose loading sends the recommend request
            // awaited above.
            assertEquals(1, tabs.getSelectedPosition());
            // The market replays the default tab's choice a moment after it opens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // Tab 0 lists shops, and its request must ask for the hot label.
            tabs.getMenuView(0).performClick();
            app.waitFor(() -> shops(market) == 2, 10000);
            assertTrue(lastBody("/found/shopList").contains("\"label\":\"hot\""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppHarness.screenshot(market, "market-shops");
            // The chosen tab stands out from the bar, and the names, each as wide as itself in the scrolling row, stay apart.
            int bar = ((ColorDrawable) market.findViewById(R.id.topBarReLay).getBackground()).getColor();
            // The contrast ratio against the bar colour must be at least 3 for both the chosen tab
            // 0 and the unchosen tab 1.
            assertTrue(AppHarness.contrast(tabs.getMenuView(0).getCurrentTextColor(), bar) >= 3);
            assertTrue(AppHarness.contrast(tabs.getMenuView(1).getCurrentTextColor(), bar) >= 3);
            // For each neighbouring pair, the gap from one tab's right edge to the next tab's left
            // edge must be at least half the tab text size; with a text size of 32, for example,
            // the gap must be 16 or more.
            for (int i = 0; i + 1 < tabs.getMenuCount(); i++) {
                assertTrue(left(tabs.getMenuView(i + 1)) - left(tabs.getMenuView(i)) - tabs.getMenuView(i).getWidth() >= tabs.getRadioTextSize() / 2);
            }
            // Each shop row shows its whole name and its sellers' count.
            fits(ViewFinder.withText(market.getWindow().getDecorView(), "阳光小店"));
            fits(ViewFinder.withText(market.getWindow().getDecorView(), "12人在卖"));

            // A category tab lists the category's own sub-categories above its goods.
            app.api.answer("/found/category", "{\"code\":0,\"message\":\"\",\"data\":{\"category_lists\":["
                    + "{\"name\":\"食品\",\"cat_id\":\"31\"},{\"name\":\"美妆\",\"cat_id\":\"32\"},{\"name\":\"母婴用品\",\"cat_id\":\"33\"},{\"name\":\"家居\",\"cat_id\":\"34\"}]}}");
            // Tab 2 is the first category tab. Showing it asks for sub-categories with parent id
            // 11 (its cat_id) and searches goods with category id 21 (its wp_category_id).
            tabs.getMenuView(2).performClick();
            app.waitFor(() -> app.requested("/found/search"), 10000);
            assertTrue(lastBody("/found/category").contains("\"parent_id\":\"11\""));
            assertTrue(lastBody("/found/search").contains("\"category_id\":\"21\""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppHarness.screenshot(market, "market-category");
            // Each sub-category name stands whole on one line in its grid cell.
            for (String name : new String[] {"食品", "美妆", "母婴用品", "家居"}) {
                fits(ViewFinder.withText(market.getWindow().getDecorView(), name));
            }
        } finally {
            // Cancelled in finally, so the watchdog cannot fire into a later test, whether this
            // one passed or failed.
            watchdog.cancel();
        }
    }

    /**
     * The x coordinate in the window, so tabs in a scrolled row are compared on the same axis.
     */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The text has room for all of itself, within its parent. */
    private static void fits(TextView view) {
        // The inner width after compound padding must be at least the measured text width; width
        // 120 with 10 padding on each side leaves 100, so text measuring 96 fits and text
        // measuring 104 does not.
        assertTrue(view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight() >= view.getPaint().measureText(view.getText().toString()));
        // The right edge, in the parent's coordinates, must stay within the parent's width.
        assertTrue(view.getRight() <= ((View) view.getParent()).getWidth());
    }

    /**
     * Counts shop rows through the header wrapper's inner adapter, so header rows are left out;
     * returns 0 until the shop list view exists.
     */
    private static int shops(Activity market) {
        View list = market.findViewById(R.id.proPuListView);
        return list == null ? 0 : ((HeaderViewListAdapter) ((PullToRefreshListView) list).getRefreshableView().getAdapter())
                .getWrappedAdapter().getCount();
    }

    private String lastBody(String path) {
        // Returns the body of the last matching request; get throws if no request matched.
        return app.api.requests().stream().filter(r -> r.path.contains(path)).reduce((a, b) -> b).get().body;
    }
}
