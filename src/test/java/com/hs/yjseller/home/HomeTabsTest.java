/*
 * Opens the main screen through the splash activity with a fixed four-tab bar and checks what each
 * tab shows for canned server replies. It also drives a few single screens: the earn page on a
 * bare host, the saved-shops search panel and the message screen's lookup thread. setUp signs in,
 * binds the contacts sync service and answers the version check and tab bar. It then stores the
 * first-login flag as false and saves the version tag before any splash runs. openTab and the find
 * helpers read views by id or by shown text, and tearDown settles pending work before stopping the
 * harness.
 */
package com.hs.yjseller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.FirstActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MainMessageAdapter;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.entities.MenuInfo;
import com.hs.yjseller.icenter.ShopAttentionActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.Set;

/** The main screen's four tabs, each showing what the server answered for its requests. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.serveBinding(ContactsSyncService.class);
        app.api.answer("/appversion/checkversion", OK + "{}}");
        // The order of this reply is the index openTab uses: 0 home, 1 shop, 2 messages, 3 my.
        app.api.answer("/mengdianApp/getMdTabbar", OK + "{\"navList\":["
                + "{\"tabContain\":\"BuyerHome\",\"title\":\"首页\",\"priority\":\"0\",\"log\":\"0\"},"
                + "{\"tabContain\":\"SellerHome\",\"title\":\"开店\",\"priority\":\"1\",\"log\":\"1\"},"
                + "{\"tabContain\":\"Message\",\"title\":\"消息\",\"priority\":\"2\",\"log\":\"1\"},"
                + "{\"tabContain\":\"My\",\"title\":\"我的\",\"priority\":\"3\",\"log\":\"1\"}]}}");
        GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", false);
        Util.saveVersionTag(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Settling before stop lets work the screens still have queued finish first.
        app.settle();
        app.stop();
    }

    private VDNewMainActivity openMain() throws Exception {
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // follow returns the activity the splash started, which these tests use as the main
        // screen.
        return app.follow(splash);
    }

    /** Taps the tab at index (the nav reply's order) and returns the view of the fragment it shows. */
    private View openTab(VDNewMainActivity main, int index) throws Exception {
        // The index picks the fragment type expected for that tab; an index above 3 throws.
        Class<?> shown = new Class<?>[]{BuyerFragment.class, MdFragment.class, MessageFragment.class, MyFragment.class}[index];
        main.main_tabview.getChildAt(index).performClick();
        app.waitFor(() -> true, 0);
        // Only a visible fragment of the expected type counts, so a tab that shows the wrong page
        // fails with the message naming it.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && shown.isInstance(f))
                .findFirst().orElseThrow(() -> new AssertionError("tab " + index + " shows no " + shown.getSimpleName()))
                .getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first TextView under root showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        // Depth-first: the root is checked before its children, and the first match in child order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list, built by its adapter, that shows this text, or null. */
    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter, so rows that are out of sight are searched
            // too.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The child of list that holds a TextView showing this text, or null. */
    private static View rowOf(View list, String text) {
        View row = find(list, text);
        // Climbs from the matching TextView to the ancestor whose parent is list, which is the
        // whole row.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void homeTabShowsTheConfiguredSearchWord() throws Exception {
        app.api.answer("/mengdianApp/getHomeDefaultSearchKeyWorld", OK + "{\"title\":\"春季新品\"}}");
        VDNewMainActivity main = openMain();
        View home = openTab(main, 0);
        app.waitFor(() -> "春季新品".equals(text(home, R.id.title)), 10000);
        // A non-empty configured word means the hot word list is never requested.
        assertFalse(app.requested("/suggest/hotWordsDetail"));
    }

    @Test
    public void homeTabFallsBackToTheFirstHotWord() throws Exception {
        app.api.answer("/mengdianApp/getHomeDefaultSearchKeyWorld", OK + "{\"title\":\"\"}}");
        // The hot word reply has its own envelope; its first word is empty, so the first non-empty
        // one, 连衣裙, must become the title.
        app.api.answer("/suggest/hotWordsDetail", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":"
                + "[{\"word\":\"\"},{\"word\":\"连衣裙\"},{\"word\":\"凉鞋\"}]}");
        VDNewMainActivity main = openMain();
        View home = openTab(main, 0);
        app.waitFor(() -> "连衣裙".equals(text(home, R.id.title)), 10000);
    }

    @Test
    public void shopTabShowsTheShopAndThenItsFigures() throws Exception {
        app.api.answer("/shop/detail", OK + "{\"shop_id\":\"2001\",\"title\":\"小美的店\"}}");
        app.api.answer("/v3/frontpage/index", OK + "{\"month_sales\":\"120\",\"month_income\":\"88.50\",\"daily_users\":\"35\"}}");
        VDNewMainActivity main = openMain();
        View shop = openTab(main, 1);
        // Waits on the daily visit figure, which comes from the figures request that follows the
        // shop details; by then the other fields are checked too.
        app.waitFor(() -> "35".equals(text(shop, R.id.home_daily_visit)), 10000);
        assertEquals("小美的店", text(shop, R.id.home_shop_title));
        assertEquals("120", text(shop, R.id.home_month_sales));
        assertEquals("88.50", text(shop, R.id.home_month_income));
    }

    @Test
    public void messageTabListsTheLatestOrderMessage() throws Exception {
        app.api.answer("/message/totalmessage", OK + "{\"order_count\":\"2\",\"order\":{\"message\":{\"title\":\"您有新订单\"},"
                + "\"message_ctime\":\"2016-11-20 10:00:00\",\"message_type\":\"2\"}}}");
        VDNewMainActivity main = openMain();
        View messages = openTab(main, 2);
        // Chats that earlier tests left in the chat stand-in may be listed above it, out of sight,
        // so each row the list holds is built.
        ListView rows = (ListView) messages.findViewById(R.id.main_message_listview).findViewById(android.R.id.list);
        app.waitFor(() -> rowShowing(rows, "您有新订单") != null, 10000);
        // The matching row must also carry the order message label, not only the message title.
        assertNotNull(find(rowShowing(rows, "您有新订单"), "订单消息"));
    }

    @Test
    public void myTabShowsIncomeAndSavedCounts() throws Exception {
        app.api.answer("/v2/finance/index", OK + "{\"total_income\":\"1234.5\"}}");
        app.api.answer("/collect/appShopCollectAndAttentionNum", OK + "{\"shopNum\":\"3\",\"supplierNum\":\"2\",\"goodsCollectNum\":\"007\"}}");
        VDNewMainActivity main = openMain();
        View my = openTab(main, 3);
        // shopNum 3 and supplierNum 2 are summed to 5 saved shops, and 1234.5 is shown as 1234.50.
        app.waitFor(() -> "5".equals(text(my, R.id.tv_save_shop_num)) && "1234.50".equals(text(my, R.id.tv_my_fortune)), 10000);
        // 007 is shown as 7, so the goods count is shown as a parsed number.
        assertEquals("7", text(my, R.id.tv_save_good_num));
        app.waitFor(() -> app.requested("/v2/finance/index"), 10000);
    }

    @Test
    public void homeTabShowsItsModulesUnderTheMenu() throws Exception {
        // Five modules by materialType: a three-item menu, a two-item block, a four-item grid, a
        // notice with one action, and one carrying only a ratio.
        app.api.answer("/mengdianApp/getPageInfo", OK + "{\"materialList\":["
                + "{\"materialType\":17,\"column\":3,\"materialList\":[{\"title\":\"精选\"},{\"title\":\"海外\"},{\"title\":\"美妆\"}]},"
                + "{\"materialType\":13,\"ratio\":0.4,\"materialList\":[{\"title\":\"春季上新\"},{\"title\":\"满减\"}]},"
                + "{\"materialType\":5,\"column\":4,\"materialList\":[{\"title\":\"女装\"},{\"title\":\"男装\"},{\"title\":\"母婴\"},{\"title\":\"食品\"}]},"
                + "{\"materialType\":11,\"title\":\"公告\",\"actionItems\":[{\"text\":\"新人领券\",\"action\":{}}]},"
                + "{\"materialType\":0,\"ratio\":0.3}]}}");
        VDNewMainActivity main = openMain();
        View home = openTab(main, 0);
        View list = home.findViewById(R.id.recyclerView);
        // The notice row is laid out under the menu, across the whole list.
        app.waitFor(() -> rowOf(list, "新人领券") != null && rowOf(list, "新人领券").getWidth() == list.getWidth(), 10000);
        // The menu module appears in menuView, not in the recycler list.
        assertNotNull(find(home.findViewById(R.id.menuView), "海外"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullOnTheWebPageEndsWhenThePageHasLoaded() throws Exception {
        // The web page url is on the harness's API server, so the load goes to an address the test
        // controls.
        String page = app.api.baseUrl() + "/oversea";
        app.api.answer("/mengdianApp/getPageInfo", OK + "{\"materialList\":[{\"materialType\":17,\"column\":2,\"materialList\":["
                + "{\"title\":\"精选\"},{\"title\":\"海外\",\"segue\":{\"dest\":\"Web\",\"segue\":{\"web\":{\"url\":\"" + page + "\"}}}}]}]}}");
        VDNewMainActivity main = openMain();
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BuyerFragment).findFirst().get().getView();
        // Goes two levels into menuView to reach the container of the menu items.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.menuView)).getChildAt(0)).getChildAt(0);
        // Two items are expected, the two entries of the menu module in the reply.
        app.waitFor(() -> items.getChildCount() == 2, 10000);
        PullToRefreshWebView pull = home.findViewById(R.id.pullToRefreshWebView);
        // From here each page the WebView loads reports its start and finish to the client, as a real WebView does.
        shadowOf(pull.getRefreshableView()).performSuccessfulPageLoadClientCallbacks();
        // Tapping the second item follows its Web segue, which brings up the pull-to-refresh web
        // view.
        items.getChildAt(1).performClick();
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pull.getVisibility() == View.VISIBLE;
        }, 10000);

        // Starting a refresh reloads the page url that is checked next.
        pull.setRefreshing();
        assertTrue(pull.isRefreshing());
        assertEquals(page, shadowOf(pull.getRefreshableView()).getLastLoadedUrl());
        // Half a second of looper time lets the page load report its finish, which must end the
        // refresh and scroll the pull view back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("still refreshing after the page loaded", pull.isRefreshing());
        assertEquals(0, pull.getScrollY());
        // This test runs in NATIVE graphics mode, which lets the screenshot draw real pixels.
        AppHarness.screenshot(main, "buyer_web_refreshed");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedShopsSearchOpensTheSearchPanel() throws Exception {
        VDNewMainActivity main = openMain();
        // The saved-shops entry on the my tab starts ShopAttentionActivity, which follow returns.
        openTab(main, 3).findViewById(R.id.layout_save_shop).performClick();
        ShopAttentionActivity shops = app.follow(main);
        shops.findViewById(R.id.search_button).performClick();
        // The box takes the focus and lists the stored searches, here only the note that there are none.
        View history = shops.findViewById(R.id.search_history_listview);
        app.waitFor(() -> find(history, shops.getString(R.string.adapter_master_no_history)) != null, 10000);
        assertEquals(View.VISIBLE, shops.findViewById(R.id.searchRelay).getVisibility());
        // The search box must hold the focus once the panel opens.
        assertTrue(shops.findViewById(R.id.et_search).hasFocus());
        AppHarness.screenshot(shops, "shop_attention_search");
    }

    @Test
    public void aTabAfterANavItemWithoutContainOpens() throws Exception {
        // The middle item has no tabContain, so the bar has three children while only two of them
        // name a fragment.
        app.api.answer("/mengdianApp/getMdTabbar", OK + "{\"navList\":["
                + "{\"tabContain\":\"BuyerHome\",\"title\":\"首页\",\"priority\":\"0\",\"log\":\"0\"},"
                + "{\"title\":\"活动\",\"priority\":\"1\",\"log\":\"0\"},"
                + "{\"tabContain\":\"My\",\"title\":\"我的\",\"priority\":\"2\",\"log\":\"1\"}]}}");
        VDNewMainActivity main = openMain();
        // Child 2 is the tab after the item without tabContain, and it must still bring up
        // MyFragment.
        main.main_tabview.getChildAt(2).performClick();
        app.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.isVisible() && f instanceof MyFragment), 10000);
    }

    @Test
    public void earnPageMoreMenuOpensAddFriend() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EarnFragment earn = new EarnFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, earn).commitNow();
        View more = earn.getView().findViewById(R.id.moreDropDownView);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuListView);
        int at = 0;
        // Finds the entry named 添加好友 by its name rather than a fixed position; running past the
        // last item throws.
        while (!"添加好友".equals(((MenuInfo) menu.getAdapter().getItem(at)).getMenuName())) {
            at++;
        }
        menu.performItemClick(null, at, at);
        app.follow(host);
        assertEquals(AddFriendActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void earnPageIncomeFallingToZeroWhileCountingUpKeepsTheZeroText() throws Exception {
        // The first reply gives a non-zero income, so the page starts counting up toward 12.5.
        app.api.answer("/v2/finance/index", OK + "{\"today_income\":\"12.5\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EarnFragment earn = new EarnFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, earn).commitNow();
        app.waitFor(() -> app.requested("/v2/finance/index"), 10000);
        app.settle();
        app.api.answer("/v2/finance/index", OK + "{\"today_income\":\"0\"}}");
        // The refresh now returns 0 while the count-up toward 12.5 may still be running.
        earn.requestPageRefresh();
        TextView today = (TextView) earn.getView().findViewById(R.id.todayIncomeView);
        // A zero income is shown as the text 加油赚钱~ instead of a number.
        app.waitFor(() -> "加油赚钱~".equals(today.getText().toString()), 10000);
        // Two more seconds of looper time let any count-up still running finish; the zero text
        // must survive it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("加油赚钱~", today.getText().toString());
    }

    @Test
    public void theMessageScreensNameLookupThreadIdlesAndEndsWithTheScreen() throws Exception {
        // Threads alive before the test are recorded so that only threads this screen starts are
        // checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MessageFragment.getInstanceByActivity()).commitNow();
        // After about a second, each new SubscriberThread must have used under 200,000,000 ns (0.2
        // s) of CPU, that is, it waits rather than spins.
        Thread.sleep(1000);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MainMessageAdapter.SubscriberThread && !before.contains(t)) {
                assertTrue(ManagementFactory.getThreadMXBean().getThreadCpuTime(t.getId()) < 200_000_000L);
            }
        }
        // Destroying the host ends the fragment; 300 ms later, none of the new subscriber threads
        // may still be alive.
        host.destroy();
        Thread.sleep(300);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertFalse(t instanceof MainMessageAdapter.SubscriberThread && !before.contains(t));
        }
    }
}
