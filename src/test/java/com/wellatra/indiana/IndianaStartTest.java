/*
 * Drives the launcher activity under Robolectric against the harness API. Each test registers
 * canned JSON answers, builds IndianaActivity, then checks what the home list, tab bar, tab
 * screens and latest-announcement list show and which requests reached the API. A fresh
 * IndAppHarness is made before each test and stopped after it, and its recorded requests feed the
 * helper that filters them by path. The texts helpers flatten a view tree into its TextView
 * strings, and shown finds the single visible tab fragment, so the assertions read the screen the
 * way a user sees it.
 */
package com.wellatra.indiana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.entities.HomeBottomNav;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.AllIndGoodsFragment;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.home.IndianaFragment;
import com.wellatra.indiana.module.home.LastPublishFragment;
import com.wellatra.indiana.module.home.MyIndianaFragment;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** The launcher: the home tab asks the stand-in for its goods and lists them; the tab bar switches the four screens. */
@RunWith(RobolectricTestRunner.class)
public class IndianaStartTest {

    /**
     * Success envelope shared by the answers below; each caller appends a responseVo object plus
     * one more closing brace for the envelope, as in OK + "{}}".
     */
    private static final String OK = "{\"returnCode\":\"000000\",\"responseVo\":";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Walks the tree depth first, adding each TextView's text in child order; views that are
     * neither a TextView nor a ViewGroup add nothing, and TextView subclasses count as text
     * leaves.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    /**
     * Keeps the recorded requests whose path ends with the given suffix, in the order the API saw
     * them, so calls to one endpoint can be counted.
     */
    private List<ApiStandIn.Request> requests(String path) {
        List<ApiStandIn.Request> found = new ArrayList<>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.endsWith(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Returns the one visible fragment, or null when none is visible; a second visible fragment
     * fails the test at once, so each tab check also proves the other screens are hidden.
     */
    private static Fragment shown(IndianaActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertNull("one tab screen shows at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void homeListsTheGoodsTheStandInAnswered() throws Exception {
        // Two goods whose titles and extInfo strings must come back as row texts.
        app.api.answer("/duobao/indexAdapter/dBBase", OK + "{\"recommendList\":["
                + "{\"title\":\"Phone X 64G\",\"extInfo\":[\"\",\"第1期\",\"剩余 60\",\"参与\",\"40\"]},"
                + "{\"title\":\"Tablet 10 inch\",\"extInfo\":[\"\",\"第7期\",\"剩余 25\",\"参与\",\"75\"]}]}}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        View list = main.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the last good's title before
        // reading the rows.
        app.waitFor(() -> texts(list).contains("Tablet 10 inch"), 10000);

        List<String> shown = texts(list);
        assertTrue(shown.contains("Phone X 64G"));
        assertTrue(shown.contains("第7期"));
        assertTrue(shown.contains("剩余 60"));
        List<ApiStandIn.Request> home = requests("/duobao/indexAdapter/dBBase");
        assertEquals(1, home.size());
        // The home request is expected exactly once, asking for page 1 with 50 per page and
        // findType 0, and naming the app's identifier.
        assertTrue(home.get(0).body.contains("\"parameterInput\":{\"page\":1,\"pageCount\":50,\"findType\":0}"));
        assertTrue(home.get(0).body.contains("\"appIdentifier\":\"com.wellatra.indiana\""));
        // Start-up also asks for the bottom tab bar; waiting for that request means the test ends
        // only after it was sent.
        app.waitFor(() -> app.requested("/duobao/goodsSearchAdapter/navigation"), 10000);
    }

    /**
     * Builds a navList of n tabs where entry i has sort "i", title "Tab i" and icon URLs "i" and
     * "f" followed by i, so tabs(2) yields entries sorted "0" and "1" and titled "Tab 0" and "Tab
     * 1".
     */
    private static String tabs(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i > 0 ? "," : "").append("{\"sort\":\"").append(i).append("\",\"title\":\"Tab ").append(i)
                    .append("\",\"fontColor\":\"#666666\",\"focusFontColor\":\"#FF5346\",\"titleIconUrl\":\"i").append(i)
                    .append("\",\"focusTitleIconUrl\":\"f").append(i).append("\"}");
        }
        return "{\"navList\":[" + sb + "]}";
    }

    @Test
    public void aTabBarLongerThanTheStoredOneIsTakenAndStored() throws Exception {
        // Four tabs are stored before launch while the server answers five; the test passes once
        // the stored list has grown to five and the first tab reads "Tab 0".
        GlobalSimpleDB.saveDbHomeBottomNavData(RuntimeEnvironment.getApplication(), new Gson().fromJson(tabs(4), HomeBottomNav.class));
        app.api.answer("/duobao/goodsSearchAdapter/navigation", OK + tabs(5) + "}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        app.waitFor(() -> GlobalSimpleDB.getHomeBottomNavData(main, true).getNavList().size() == 5, 10000);
        assertEquals("Tab 0", ((TextView) main.findViewById(R.id.main_text_earn)).getText().toString());
    }

    @Test
    public void aStoredTabBarOfFiveStartsWithItsFirstFour() throws Exception {
        // With five tabs stored and no server answer, the personal tab's label at launch is the
        // fourth entry, index 3, so the fifth is left out.
        GlobalSimpleDB.saveDbHomeBottomNavData(RuntimeEnvironment.getApplication(), new Gson().fromJson(tabs(5), HomeBottomNav.class));
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        assertEquals("Tab 3", ((TextView) main.findViewById(R.id.main_text_my)).getText().toString());
    }

    @Test
    public void failedHomeRequestIsTriedThreeTimesThenTheLoadingDialogCloses() throws Exception {
        // No home answer is registered here; the test expects three home requests and the loading
        // dialog closed.
        Robolectric.buildActivity(IndianaActivity.class).setup().get();
        app.waitFor(() -> requests("/duobao/indexAdapter/dBBase").size() == 3
                && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Pausing a second and polling once more gives a fourth attempt time to show up, so the
        // count of exactly three is not read too early.
        Thread.sleep(1000);
        app.waitFor(() -> true, 0);

        assertEquals(3, requests("/duobao/indexAdapter/dBBase").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsShowTheirScreensAndTheLastOneAsksToSignInFirst() throws Exception {
        // Only the personal screen's request is answered, with a user title that the personal tab
        // must show.
        app.api.answer("/duobao/indexAdapter/getMyDuoBao", OK + "{\"userInfo\":{\"title\":\"Lee\"}}}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        // Launch starts on the home tab.
        assertTrue(shown(main) instanceof IndianaFragment);

        main.findViewById(R.id.main_tab_buy).performClick();
        assertTrue(shown(main) instanceof AllIndGoodsFragment);
        main.findViewById(R.id.main_tab_message).performClick();
        assertTrue(shown(main) instanceof LastPublishFragment);

        // Signed out, the personal tab opens the login screen and the last tab stays.
        main.findViewById(R.id.main_tab_my).performClick();
        assertTrue(shown(main) instanceof LastPublishFragment);
        // follow returns the screen main just started, here the login screen; signing in through
        // it lets the next tap open the personal tab.
        IndianaMainLoginActivity login = app.follow(main);
        app.signIn(login);

        main.findViewById(R.id.main_tab_my).performClick();
        assertTrue(shown(main) instanceof MyIndianaFragment);
        View name = main.findViewById(R.id.tv_user_name);
        app.waitFor(() -> "Lee".equals(((TextView) name).getText().toString()), 10000);
        // The personal request is expected to carry the signed-in user's id, 1001.
        assertTrue(requests("/duobao/indexAdapter/getMyDuoBao").get(0).body.contains("\"wId\":\"1001\""));
        // Once signed in, the personal tab starts no further activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.main_tab_earn).performClick();
        assertTrue(shown(main) instanceof IndianaFragment);
    }

    @Test
    public void pullingTheLatestListDownShowsEachAnnouncementOnce() throws Exception {
        // Twenty announcements, each with a release-time text and a winner text ending in P1 to
        // P20.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"index\":0,\"extInfo\":[\"揭晓时间 12-15 10:00\",\"获奖者: P").append(i).append("\"]}");
        }
        // The home answer is an empty responseVo, so only the latest-announcement list carries
        // data.
        app.api.answer("/duobao/indexAdapter/dBBase", OK + "{}}");
        app.api.answer("/duobao/indexAdapter/latestAnnouncement", OK + "{\"lastVersion\":\"1\",\"lastAnnouncementList\":[" + page + "]}}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        // The latest tab's fragment holds its own recyclerView, so it is looked up in that
        // fragment's view rather than the activity's.
        RecyclerView list = (RecyclerView) shown(main).getView().findViewById(R.id.recyclerView);
        app.waitFor(() -> texts(list).contains("获奖者: P1") && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Row count after the first load, kept to compare with the count after the pull.
        int rows = list.getAdapter().getItemCount();

        ((ExRecyclerView) list).setOnTopRefresh();
        // The same page answers the refresh, so a second request followed by an equal row count
        // shows the refresh replaced the rows instead of adding the page again.
        app.waitFor(() -> requests("/duobao/indexAdapter/latestAnnouncement").size() == 2
                && !ShadowDialog.getLatestDialog().isShowing(), 10000);

        assertTrue(texts(list).contains("获奖者: P1"));
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
