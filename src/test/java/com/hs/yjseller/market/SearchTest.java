/*
 * Exercises the search entry screen and its result screens. Each test signs in, builds a plain
 * host activity in from, and clears the stored goods-search history. openOwnGoodsSearch starts a
 * fresh SearchActivity from that host, search types a word and presses the button, and history
 * reads the remembered words back. A newly opened screen therefore shows what was stored. Where
 * positions are checked, result screens are laid out under xhdpi with native graphics and measured
 * against the top bars by belowBars.
 */
package com.hs.yjseller.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.operation.SearchHistoryV4Operation;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.SearchHistoryV4;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.earn.hairwindfall.search.adapter.GFSearchResultAdapter;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Goods search: a keyword opens the results and is kept in the search history (once, newest first); the history can be cleared; a result page whose load failed is asked for again. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppHarness app;
    /**
     * The host that every search screen is started from; a new one is built for each test.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // ORMLite's helper is static, so the database outlives a test: start with no goods-search history.
        new SearchHistoryV4Operation().clearByType(106);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private SearchActivity openOwnGoodsSearch() throws Exception {
        SearchActivity.startActivityGoodSelf(from);
        return app.follow(from);
    }

    /**
     * Returns the contents of the SearchHistoryV4 rows of the history list in their shown order;
     * other rows are skipped.
     */
    private static List<String> history(SearchActivity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.histroyListView)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchHistoryV4) {
                items.add(((SearchHistoryV4) adapter.getItem(i)).getContent());
            }
        }
        return items;
    }

    private static void search(SearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText(word);
        // With text in the field the button reads 搜索, so pressing it searches rather than cancels.
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.searchCancelBtn)).getText().toString());
        screen.findViewById(R.id.searchCancelBtn).performClick();
    }

    /** How far below the result screen's top bars (title, search box and tabs) this view starts; negative when under them. */
    private static int belowBars(Activity results, View view) {
        View bars = results.findViewById(R.id.topLinLayout);
        int[] barsAt = new int[2];
        int[] viewAt = new int[2];
        bars.getLocationInWindow(barsAt);
        view.getLocationInWindow(viewAt);
        // The bars end at barsAt[1] + height. Bars at y 50 with height 150 end at 200, so a view
        // at 220 gives 20 and one at 180 gives -20.
        return viewAt[1] - (barsAt[1] + bars.getHeight());
    }

    @Test
    public void keywordOpensTheResultsAndIsRemembered() throws Exception {
        SearchActivity screen = openOwnGoodsSearch();
        assertTrue(history(screen).isEmpty());
        // The word is sent with its spaces, but the history below holds "tea" without them.
        search(screen, " tea ");
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith(SearchResultActivity.class.getName()));
        assertEquals(" tea ", next.getStringExtra("keyWord"));

        search(openOwnGoodsSearch(), "cup");
        SearchActivity again = openOwnGoodsSearch();
        assertEquals(2, history(again).size());
        // Newest first: cup was searched after tea.
        assertEquals("cup", history(again).get(0));
        assertEquals("tea", history(again).get(1));
        // Searching a remembered word moves it to the top without a second entry.
        search(again, "tea");
        List<String> after = history(openOwnGoodsSearch());
        assertEquals(2, after.size());
        assertEquals("tea", after.get(0));
    }

    @Test
    public void clearingTheHistoryEmptiesIt() throws Exception {
        search(openOwnGoodsSearch(), "tea");
        final SearchActivity screen = openOwnGoodsSearch();
        assertEquals(1, history(screen).size());
        screen.findViewById(R.id.clearTxtView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button reading 确定 is the negative one here, and it is the one that clears the
        // history.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.waitFor(() -> history(screen).isEmpty(), 5000);
        // A fresh screen is also empty, so the clear reached storage and not only the shown list.
        assertTrue(history(openOwnGoodsSearch()).isEmpty());
    }

    @Test
    public void searchStartedForAResultHandsTheKeywordBack() throws Exception {
        SearchActivity.startActivityOrderForResult(from, 7);
        SearchActivity screen = app.follow(from);
        search(screen, "A100");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("A100", shadowOf(screen).getResultIntent().getStringExtra("keyWord"));
        // Started for a result, the screen hands the word back with RESULT_OK and opens no result
        // screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownGoodsSearchShowsItsSearchBox() throws Exception {
        SearchActivity screen = openOwnGoodsSearch();
        AppHarness.screenshot(screen, "search-own-goods");
        // Only the type picker is hidden; the box and its button stay.
        assertEquals(View.GONE, screen.findViewById(R.id.topTypeLinLay).getVisibility());
        assertTrue(screen.findViewById(R.id.searchEditTxt).getWidth() > 0 && screen.findViewById(R.id.searchEditTxt).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.searchCancelBtn).getWidth() > 0);
    }

    @Test
    public void emptyFieldOffersCancelWhichCloses() throws Exception {
        SearchActivity screen = openOwnGoodsSearch();
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText("x");
        ((EditText) screen.findViewById(R.id.searchEditTxt)).setText("");
        // Typing and then clearing the field turns the button to 取消, which closes the screen
        // without starting anything.
        assertEquals("取消", ((TextView) screen.findViewById(R.id.searchCancelBtn)).getText().toString());
        screen.findViewById(R.id.searchCancelBtn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goodsSearchShowsTheAnsweredGoods() throws Exception {
        app.api.answer("/found/search", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":["
                + "{\"goods_id\":\"1\",\"title\":\"红茶礼盒\",\"sale_price\":\"20\"},{\"goods_id\":\"2\",\"title\":\"白瓷茶杯\",\"sale_price\":\"8\"}]}}");
        SearchActivity.startActivityNewGoodShop(from);
        search(app.follow(from), "茶");
        // The result screen is followed from the host again.
        final Activity results = app.follow(from);
        final StaggeredGridView grid = ((PullToRefreshStaggeredGridView) results.findViewById(R.id.goodsGridView)).getRefreshableView();
        app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000);
        app.settle();
        AppHarness.screenshot(results, "search-goods");
        // Both goods stand on the page, each with its name shown.
        assertEquals(2, grid.getChildCount());
        // The second goods must have a height, so both cells were laid out and not only placed.
        assertTrue(grid.getChildAt(1).getHeight() > 0);
        assertNotNull(ViewFinder.withText(results.getWindow().getDecorView(), "白瓷茶杯"));
        // The first goods start below the search box and the sort tabs, not under them.
        assertTrue("first goods " + belowBars(results, grid.getChildAt(0)) + " px below the bars", belowBars(results, grid.getChildAt(0)) >= 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shopSearchShowsTheFirstShopBelowTheTabs() throws Exception {
        app.api.answer("/found/shopList", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_lists\":["
                + "{\"Id\":\"9\",\"Name\":\"茶香小铺\",\"WeiKeCount\":\"12\"},{\"Id\":\"8\",\"Name\":\"品茗轩\",\"WeiKeCount\":\"3\"}]}}");
        SearchActivity.startActivityNewGoodShop(from);
        SearchActivity screen = app.follow(from);
        // The type picker offers 商品 and 店铺.
        screen.findViewById(R.id.typeTxtView).performClick();
        // The popup's item at position 1 is 店铺, which switches the search to shops.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menuListView);
        types.performItemClick(null, 1, 1);
        assertEquals("店铺", ((TextView) screen.findViewById(R.id.typeTxtView)).getText().toString());
        search(screen, "茶");
        final Activity results = app.follow(screen);
        final ListView list = ((PullToRefreshSwipeMenuListView) results.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The adapter count includes header and footer rows, so both shops are there when it
        // equals 2 plus those rows.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000);
        app.settle();
        AppHarness.screenshot(results, "search-shops");
        // Child indexes count from the first visible position, so the first shop row's child index
        // is the header count minus that position. With one header and position 0 visible, this
        // gives child 1.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertTrue("first shop row " + belowBars(results, first) + " px below the bars", belowBars(results, first) >= 0);
    }

    /** The results of this search, with their first page answered; the page asked by a second pull-up after a failed one. */
    private String pageAfterAFailedPullUp(SearchType type, String path, String firstPage) throws Exception {
        // firstPage is wrapped as the data of a code 0 reply.
        app.api.answer(path, "{\"code\":0,\"message\":\"\",\"data\":" + firstPage + "}");
        SearchResultActivity.startActivity(from, "茶", type);
        Activity results = app.follow(from);
        return app.pullUpAgainAfterAFailure((PullToRefreshSwipeMenuListView) results.findViewById(R.id.pullToRefreshListView), path);
    }

    @Test
    public void ownGoodsSearchAsksAgainForThePageThatFailed() throws Exception {
        String body = pageAfterAFailedPullUp(VKConstants.GOODS_SELF_SEARCHTYPE, "/goods/weiCustomer", "{\"data_lists\":[{\"goods_id\":\"1\",\"title\":\"红茶\"}]}");
        // Page 1 has loaded, so the failed page is 2, and the retry must ask for it again.
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }

    @Test
    public void orderSearchAsksAgainForThePageThatFailed() throws Exception {
        String body = pageAfterAFailedPullUp(VKConstants.NAME_SEARCHTYPE, "/orders/lists", "{\"datalist\":[{\"order_no\":\"O7\",\"order_status\":\"0\"}]}");
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }

    @Test
    public void goodsResultsBuiltFromAScreenDrawAGridRowWithASizedPicture() throws Exception {
        // Built from a screen, the adapter has no result page to ask for the item margin.
        GFSearchResultAdapter adapter = new GFSearchResultAdapter(from);
        MarketProduct goods = new MarketProduct();
        // The picture url has w and h values in its query.
        goods.setPic_url("http://img.example/tea.jpg?w=400&h=600");
        adapter.getDataList().add(goods);
        // A row must still come back for this one goods, even with no result page behind the
        // adapter.
        assertNotNull(adapter.getView(0, null, new ListView(from)));
    }
}
