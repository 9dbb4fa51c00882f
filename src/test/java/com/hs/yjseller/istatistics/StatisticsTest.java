/*
 * Drives the statistics features through AppHarness against the ApiStandIn server, and checks what
 * reaches the server or the screen. Page views are found as GET requests by a fragment of their
 * query string. Channel actions are found among the posts to ACTIONS by a word in their body.
 * PostStasticsSimpleDB holds the actions still waiting, so the tests read it to see whether an
 * action was dropped or kept. The chart test draws the whole window into a bitmap, counts pixels
 * of the line colour, then samples the page indicator's dots. Each test gets a fresh AppHarness
 * and stops it afterwards.
 */
package com.hs.yjseller.istatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.LaunchViewsActivity;
import com.hs.yjseller.contacts.ContactsActivity_3_0;
import com.hs.yjseller.database.PostStasticsSimpleDB;
import com.hs.yjseller.statistics.StatisticsMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.ApiStandIn;

/** Statistics: the shop's charts draw the series the server sends, with a page indicator that shows the current page; page views and channel actions go to the configured statistics hosts (the stand-in here); an action is kept until the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Batch endpoint for channel actions; used both to script its reply and to find the posts sent
     * to it.
     */
    private static final String ACTIONS = "/appad-api/vd/app/action/batch";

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
     * Matches on the path alone.
     */
    private ApiStandIn.Request first(String path) {
        return first(path, "");
    }

    /**
     * Returns the earliest recorded request whose path contains the path fragment and whose body
     * contains bodyPart, or null while none has been seen, so it can serve directly as a waitFor
     * condition.
     */
    private ApiStandIn.Request first(String path, String bodyPart) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path) && r.body.contains(bodyPart)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void contactsPageViewIsCounted() throws Exception {
        app.signIn();
        Robolectric.buildActivity(ContactsActivity_3_0.class).setup();
        // Polls for up to 10000 ms until the page view appears; the lambda's result is not kept,
        // so the request is looked up again on the next line.
        app.waitFor(() -> first("wmpagename=contacts") != null, 10000);
        ApiStandIn.Request view = first("wmpagename=contacts");
        assertEquals("GET", view.method);
        assertTrue(view.path, view.path.startsWith("/wm.js?StatType=mdapp&"));
        assertTrue(view.path, view.path.contains("wmelementid=pv"));
        assertTrue(view.path, view.path.contains("wid=1001"));
    }

    @Test
    public void activationIsForgottenOnceTheServerTakesIt() throws Exception {
        app.signIn();
        // A code 0 reply is what lets the server take the action. The wait below also needs the
        // stored list to lose "activate", so the assertions run only after the removal has
        // happened.
        app.api.answer(ACTIONS, "{\"code\":0,\"message\":\"\",\"data\":{}}");
        Robolectric.buildActivity(LaunchViewsActivity.class).setup();
        app.waitFor(() -> first(ACTIONS, "activate") != null
                && !PostStasticsSimpleDB.getActions(RuntimeEnvironment.getApplication()).contains("activate"), 10000);
        String body = first(ACTIONS, "activate").body;
        assertTrue(body, body.contains("activate"));
        assertTrue(body, body.contains("13800138000"));
        assertTrue(body, body.contains("2001"));
    }

    @Test
    public void takenActionsAreForgottenEvenWhenAnEarlierOneIsGone() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Only "share" is stored, so deleting a list that begins with the absent "activate" must
        // still reach "share" and remove it.
        PostStasticsSimpleDB.setActions(context, new java.util.ArrayList<String>(java.util.Arrays.asList("share")));
        PostStasticsSimpleDB.deleteActions(context, new java.util.ArrayList<String>(java.util.Arrays.asList("activate", "share")));
        assertFalse(PostStasticsSimpleDB.getActions(context).contains("share"));
    }

    @Test
    public void activationIsKeptWhenTheServerRefuses() throws Exception {
        // No code 0 reply is scripted for ACTIONS in this test, unlike the test above.
        app.signIn();
        Robolectric.buildActivity(LaunchViewsActivity.class).setup();
        app.waitFor(() -> first(ACTIONS, "activate") != null, 10000);
        // The pause and the zero-timeout wait give late handling of the upload time to run before
        // the stored list is read.
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertTrue(PostStasticsSimpleDB.getActions(RuntimeEnvironment.getApplication()).contains("activate"));
    }

    @Test
    public void nothingIsReportedWithoutAShop() throws Exception {
        // There is no signIn here, so there is no shop; after the same pause, not one post to
        // ACTIONS may have been made.
        Robolectric.buildActivity(LaunchViewsActivity.class).setup();
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertFalse(app.requested(ACTIONS));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shopStatisticsDrawTheOrdersReceived() throws Exception {
        app.signIn();
        // The three points sum to 3 + 8 + 5 = 16, which is the number the wait below expects in
        // the graph title once the data has arrived.
        app.api.answer("/static/countOrders", "{\"code\":0,\"message\":\"\",\"data\":[{\"x\":\"11-01\",\"static_num\":\"3\"},"
                + "{\"x\":\"11-02\",\"static_num\":\"8\"},{\"x\":\"11-03\",\"static_num\":\"5\"}]}");
        Activity shopTab = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticsMainActivity.startActivity(shopTab, 2, 1); // the shop tab's monthly sales
        StatisticsMainActivity stats = app.follow(shopTab);
        app.waitFor(() -> stats.findViewById(R.id.graph_title) != null
                && ((TextView) stats.findViewById(R.id.graph_title)).getText().toString().contains("16"), 10000);

        AppHarness.screenshot(stats, "statistics-orders");
        View root = stats.getWindow().getDecorView();
        // The decor view is drawn into an ARGB_8888 bitmap, so the pixels read back are the
        // colours as drawn under native graphics.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        // Only pixels exactly equal to common_orange are counted, so blended edge pixels are left
        // out; more than 200 such pixels means the orders line was drawn.
        int line = stats.getResources().getColor(R.color.common_orange), drawn = 0;
        for (int pixel : pixels) {
            drawn += pixel == line ? 1 : 0;
        }
        assertTrue("line pixels: " + drawn, drawn > 200);

        // The page indicator's dots are 12dp apart; the current page's dot stands apart from the white page and the others.
        View dots = stats.findViewById(R.id.main_circlepageindiactor);
        ViewPager pager = (ViewPager) stats.findViewById(R.id.main_viewpager);
        int[] at = new int[2];
        dots.getLocationInWindow(at);
        float step = 12 * stats.getResources().getDisplayMetrics().density;
        // The dots are centred on the indicator, so the first dot's centre lies (count - 1) * step
        // / 2 left of the middle. With xhdpi's density of 2 the step is 24 px; for three pages the
        // first dot sits 24 px left of centre and the second at the centre.
        float first = at[0] + dots.getWidth() / 2f - (pager.getAdapter().getCount() - 1) * step / 2;
        // other is always a page that is not current: 1 when the current page is 0, otherwise 0.
        int y = at[1] + dots.getHeight() / 2, current = pager.getCurrentItem(), other = current == 0 ? 1 : 0;
        int fill = screen.getPixel((int) (first + current * step), y), page = screen.getPixel((int) (first + other * step), y);
        // Both sampled colours go into the message as hex, so a failure shows what was drawn.
        assertTrue(Integer.toHexString(fill) + " " + Integer.toHexString(page), fill != Color.WHITE && fill != page && page != Color.WHITE);
    }
}
