/*
 * Opens the college screen, which requests /info/articleList and fills the static CollegeHolder.
 * Tests then check the article cards in a ViewPager and the list reached through the right top
 * toggle. Which article opened is read from a page-view request whose URL-encoded path names the
 * article URL, and assertOpened decodes and compares it. A server error must show the server's
 * message as a toast and leave the holder empty.
 */
package com.hs.yjseller.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshViewPager;

import java.net.URLDecoder;

import backend.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The college: the article list from the server as cards and as a list, and an article opened from either. */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

    /**
     * Detail URLs are built from app.api's base URL, so this may only be called after setUp has
     * created app. Ids 1 and 2 map to /a1 and /a2.
     */
    private String articles() {
        return "{\"code\":0,\"message\":\"\",\"data\":{\"datalist\":["
            + "{\"id\":\"1\",\"article_author\":\"甲\",\"article_discription\":\"开店第一课\",\"article_visit\":\"12\","
            + "\"article_logo\":\"\",\"article_tilte\":\"如何开店\",\"detail_url\":\"" + app.api.baseUrl() + "/a1" + "\",\"c_time\":\"1480000000\"},"
            + "{\"id\":\"2\",\"article_author\":\"乙\",\"article_discription\":\"选品\",\"article_visit\":\"30\","
            + "\"article_logo\":\"\",\"article_tilte\":\"如何选品\",\"detail_url\":\"" + app.api.baseUrl() + "/a2" + "\",\"c_time\":\"1480100000\"}]}}";
    }

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The holder is static, so clearing it keeps cards from an earlier test out of the count.
        CollegeHolder.setHolder(null);
    }

    @After
    public void tearDown() throws Exception {
        // Settling before stop lets work the test started run first.
        app.settle();
        app.stop();
    }

    private CollegeMainActivity open() throws Exception {
        // A bare Activity serves as the caller, since startActivity needs an activity to start
        // from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CollegeMainActivity.startActivity(from);
        CollegeMainActivity college = app.follow(from);
        // Two cards in the holder means the list reply has been parsed.
        app.waitFor(() -> CollegeHolder.getHolder().getCardObjects().size() == 2, 10000);
        return college;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The article page records a page view of the URL it loads; that is how the test sees which page opened. */
    private void assertOpened(String url) throws Exception {
        app.waitFor(() -> {
            for (ApiStandIn.Request r : app.api.requests()) {
                // Decoding twice undoes two layers of URL encoding, so "url=" followed by the
                // plain article URL can be matched.
                String q = URLDecoder.decode(URLDecoder.decode(r.path, "UTF-8"), "UTF-8");
                if (q.contains("wmpagename=web") && q.contains("url=" + app.api.baseUrl() + "/a")) {
                    // For a path such as "...url=<base>/a2&x=1", the text after "url=" split at
                    // "&" gives "<base>/a2".
                    assertEquals(url, q.substring(q.indexOf("url=") + 4).split("&")[0]);
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    @Test
    public void theCardShownOpensItsArticle() throws Exception {
        app.api.answer("/info/articleList", articles());
        CollegeMainActivity college = open();
        app.waitFor(() -> app.requested("/info/articleList"), 10000);
        ViewPager pager = ((PullToRefreshViewPager) college.findViewById(R.id.rhythmcard_viewpager)).getRefreshableView();
        app.waitFor(() -> pager.getAdapter().getCount() == 2, 5000);
        // false skips the scroll animation; the zero-time waitFor then gives pending work a turn
        // before the card's view is read.
        pager.setCurrentItem(1, false);
        app.waitFor(() -> true, 0);
        View card = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("如何选品", text(card, R.id.cardfragment_title));
        // The read-count label is a fixed prefix followed by article_visit, which is 30 for the
        // second article.
        assertEquals("阅读量：30", text(card, R.id.cardfragment_readcount));
        card.findViewById(R.id.cardfragment_layout).performClick();
        app.follow(college);
        assertOpened(app.api.baseUrl() + "/a2");
    }

    @Test
    public void theListShowsEveryArticleAndOpensThePickedOne() throws Exception {
        app.api.answer("/info/articleList", articles());
        CollegeMainActivity college = open();
        TextView toggle = (TextView) college.findViewById(R.id.common_toplayout_right);
        // The toggle shows one label over the cards and another over the list, and it flips on
        // each click.
        assertEquals("全部", toggle.getText().toString());
        toggle.performClick();
        app.waitFor(() -> true, 0);
        assertEquals("今天", toggle.getText().toString());
        ListView list = ((PullToRefreshListView) college.findViewById(R.id.college_listcard_listview)).getRefreshableView();
        // Header rows come before the articles, so the first article sits at position
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // Clicking that position opens the first article, so /a1 is expected.
        list.performItemClick(null, first, 0);
        app.follow(college);
        assertOpened(app.api.baseUrl() + "/a1");
        // Back from the list returns to the cards instead of leaving.
        college.findViewById(R.id.common_toplayout_left).performClick();
        assertEquals("全部", toggle.getText().toString());
        assertTrue(!college.isFinishing());
    }

    @Test
    public void aFailedListRequestTellsTheServersMessage() throws Exception {
        // Code 500 carries a message, and the screen must toast that message word for word.
        app.api.answer("/info/articleList", "{\"code\":500,\"message\":\"维护中\",\"data\":{}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CollegeMainActivity.startActivity(from);
        CollegeMainActivity college = app.follow(from);
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        // The holder exists after the failure but holds no cards.
        assertEquals(0, CollegeHolder.getHolder().getCardObjects().size());
    }
}
