package com.hs.yjseller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.FirstActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.contacts.ContactsSyncService;
import com.hs.yjseller.database.GlobalSimpleDB;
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

import java.time.Duration;

/** The home tab's menu entry with a link: its web page, pulled to refresh. */
@RunWith(RobolectricTestRunner.class)
public class BuyerWebRefreshTest {

    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.serveBinding(ContactsSyncService.class);
        app.api.answer("/appversion/checkversion", OK + "{}}");
        GlobalSimpleDB.store(RuntimeEnvironment.getApplication(), "FIRST_LOGIN", false);
        Util.saveVersionTag(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        app.settle();
        app.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullOnTheWebPageEndsWhenThePageHasLoaded() throws Exception {
        String page = app.api.baseUrl() + "/oversea";
        app.api.answer("/mengdianApp/getPageInfo", OK + "{\"materialList\":[{\"materialType\":17,\"column\":2,\"materialList\":["
                + "{\"title\":\"精选\"},{\"title\":\"海外\",\"segue\":{\"dest\":\"Web\",\"segue\":{\"web\":{\"url\":\"" + page + "\"}}}}]}]}}");
        VDNewMainActivity main = app.follow(Robolectric.buildActivity(FirstActivity.class).setup().get());
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BuyerFragment).findFirst().get().getView();
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.menuView)).getChildAt(0)).getChildAt(0);
        app.waitFor(() -> items.getChildCount() == 2, 10000);
        PullToRefreshWebView pull = home.findViewById(R.id.pullToRefreshWebView);
        // From here each page the WebView loads reports its start and finish to the client, as a real WebView does.
        shadowOf(pull.getRefreshableView()).performSuccessfulPageLoadClientCallbacks();
        items.getChildAt(1).performClick();
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pull.getVisibility() == View.VISIBLE;
        }, 10000);

        pull.setRefreshing();
        assertTrue(pull.isRefreshing());
        assertEquals(page, shadowOf(pull.getRefreshableView()).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("still refreshing after the page loaded", pull.isRefreshing());
        assertEquals(0, pull.getScrollY());
        AppHarness.screenshot(main, "buyer_web_refreshed");
    }
}
