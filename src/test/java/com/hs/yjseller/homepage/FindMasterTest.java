/*
 * Robolectric tests for the 找师傅 shop search, reached either from 添加好友's master row or from the
 * second tab of MentorshipActivity. setUp signs in through AppHarness, makes shop 2001 the
 * application's own shop and registers an empty data list as the reply to /shop/search; tearDown
 * stops the harness. The two search tests share searchWithMatchesThenWithout, which answers first
 * with three shops and then with none, and checks that the match-free search clears the earlier
 * rows. The third test stores search history before opening the page, then taps the search box and
 * checks that a stored word is laid out.
 */
package com.hs.yjseller.homepage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.HistorySimpleDB;
import com.hs.yjseller.easemob.AddFriendActivity;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.searchView.SearchView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** 找师傅, opened from 添加好友 by a shop that has no master yet, and as 找合伙人's second tab. */
@RunWith(RobolectricTestRunner.class)
public class FindMasterTest {

    /**
     * Common prefix of a successful reply (code 0, empty message), left open after "data": so each
     * use appends its payload plus one closing brace; OK + {"data":[]}} gives a data object whose
     * own data array is empty.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    /**
     * Built fresh in setUp for each test and stopped in tearDown; the tests reach replies through
     * app.api and screens through follow, settle and waitFor.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The own shop is set on VkerApplication before any screen opens, so every screen these
        // tests start sees shop id 2001.
        Shop own = new Shop();
        own.setShop_id("2001");
        VkerApplication.getInstance().setShop(own);
        // Default reply for every test; searchWithMatchesThenWithout replaces it with three shops
        // and then puts the empty list back.
        app.api.answer("/shop/search", OK + "{\"data\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** 添加好友 → 找师傅. */
    private FindMasterActivity openFromAddFriend(Activity host) throws Exception {
        // Starts 添加好友 from the bare host; follow(host) is then used to get the activity host
        // launched, and the same call reaches each later hop.
        AddFriendActivity.startActivity(host);
        Activity friends = app.follow(host);
        // Clicking layout_master on the friends screen launches 找师傅; settle lets the new page run
        // its pending work before it is handed back.
        friends.findViewById(R.id.layout_master).performClick();
        FindMasterActivity page = app.follow(friends);
        app.settle();
        return page;
    }

    /** Searches 水果, which finds shops, then 无此人, which finds none: the earlier matches are no longer listed. */
    private void searchWithMatchesThenWithout(Activity page, String screen) throws Exception {
        // Three shops whose nicknames all contain 水果; the wait below checks only for the first,
        // 水果铺.
        app.api.answer("/shop/search", OK + "{\"data\":[{\"shop_id\":\"3001\",\"nickname\":\"水果铺\"},"
                + "{\"shop_id\":\"3002\",\"nickname\":\"水果摊\"},{\"shop_id\":\"3003\",\"nickname\":\"水果店\"}]}}");
        SearchView search = (SearchView) page.findViewById(R.id.layout_search);
        search.setSearchText("水果");
        // Setting the text alone does not search; triggerSearch runs it, and the same pair is used
        // again for the second query.
        search.triggerSearch();
        // Waits up to 10000 for 水果铺 to appear in the view tree, so the list is known to hold rows
        // before the empty search runs.
        app.waitFor(() -> ViewFinder.withText(page.getWindow().getDecorView(), "水果铺") != null, 10000);

        // Swapped to an empty data list before the second search, so 无此人 returns no shops.
        app.api.answer("/shop/search", OK + "{\"data\":[]}}");
        search.setSearchText("无此人");
        search.triggerSearch();
        app.settle();
        // A stale row would also make the list's next layout throw.
        assertNull(ViewFinder.withText(page.getWindow().getDecorView(), "水果铺"));
        // The caller names the screenshot, so each entry point keeps its own image.
        AppHarness.screenshot(page, screen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSearchWithNoMatchAfterOneWithMatchesShowsNothing() throws Exception {
        // A plain Activity that only serves as the launcher for the 添加好友 chain.
        Activity host = Robolectric.setupActivity(Activity.class);
        FindMasterActivity page = openFromAddFriend(host);
        searchWithMatchesThenWithout(page, "find-master-no-match");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void partnerPagesMasterTabShowsNothingForASearchWithNoMatch() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opens MentorshipActivity with default BaseSegueParams; here the master search sits in a
        // tab of that page, so the shared helper runs against the partner page itself.
        BaseActivity.startActivity(host, MentorshipActivity.class, new BaseSegueParams());
        MentorshipActivity page = app.follow(host);
        app.settle();
        // Tapping partnerFindTeacherTxtView switches to the master tab; this is why the helper
        // takes any Activity and searches its decor view.
        AppHarness.tap(page, page.findViewById(R.id.partnerFindTeacherTxtView));
        app.settle();
        searchWithMatchesThenWithout(page, "partner-find-master-no-match");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingTheSearchBoxListsTheStoredHistory() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // History is stored before the page opens, so the list shown on tapping comes from this
        // store: 水果 and 茶叶.
        HistorySimpleDB.setHistoryMasterSearch(host, new ArrayList<>(Arrays.asList("水果", "茶叶")));
        FindMasterActivity page = openFromAddFriend(host);
        // A finger on the search box.
        View box = page.findViewById(R.id.et_search);
        // AppHarness.tap is used rather than performClick, matching the comment above about a
        // finger on the box.
        AppHarness.tap(page, box);
        app.settle();
        AppHarness.screenshot(page, "find-master-history");
        TextView word = ViewFinder.withText(page.getWindow().getDecorView(), "茶叶");
        assertNotNull(word);
        // A non-zero width and height show that 茶叶 was laid out, not merely present in the tree.
        assertTrue(word.getWidth() > 0 && word.getHeight() > 0);
    }
}
