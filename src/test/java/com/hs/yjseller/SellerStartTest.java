package com.hs.yjseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the splash asks the stand-in for the bottom nav and the version, then opens the main screen with those tabs. */
@RunWith(RobolectricTestRunner.class)
public class SellerStartTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // Not the first run: the splash goes straight to the main screen.
        GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", false);
        Util.saveVersionTag(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private ViewGroup startAndOpenMain() throws Exception {
        app.api.answer("/appversion/checkversion", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        VDNewMainActivity main = app.follow(splash);
        app.waitFor(() -> app.requested("/mengdianApp/getMdTabbar"), 10000);
        app.waitFor(() -> app.requested("/appversion/checkversion"), 10000);
        return main.main_tabview;
    }

    private static String tabTitle(ViewGroup tabs, int i) {
        ViewGroup item = (ViewGroup) tabs.getChildAt(i);
        return ((TextView) item.getChildAt(2)).getText().toString();
    }

    @Test
    public void emptyNavGivesTheFourBuiltInTabs() throws Exception {
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ViewGroup tabs = startAndOpenMain();
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页", tabTitle(tabs, 0));
        assertEquals("萌团长", tabTitle(tabs, 3));
    }

    @Test
    public void navReplyGivesItsTabs() throws Exception {
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{\"navList\":["
                + "{\"tabContain\":\"SellerHome\",\"title\":\"店铺\",\"priority\":\"0\",\"log\":\"1\"},"
                + "{\"tabContain\":\"Message\",\"title\":\"聊天\",\"priority\":\"1\",\"log\":\"1\"}]}}");
        ViewGroup tabs = startAndOpenMain();
        assertEquals(2, tabs.getChildCount());
        assertEquals("店铺", tabTitle(tabs, 0));
        assertEquals("聊天", tabTitle(tabs, 1));
    }

    @Test
    public void failedVersionCheckStillOpensTheMainScreen() throws Exception {
        app.api.answer("/mengdianApp/getMdTabbar", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        VDNewMainActivity main = app.follow(splash);
        assertTrue(app.requested("/appversion/checkversion"));
        assertEquals(4, main.main_tabview.getChildCount());
    }
}
