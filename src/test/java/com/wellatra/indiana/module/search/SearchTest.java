/*
 * Tests search started from the home tab. A helper opens IndianaActivity, taps its top-right
 * button, follows into IndSearchActivity, types a keyword and taps the button that then reads as
 * search. Canned answers for the searchGoods and getRecommendGoodsAdapter paths feed the results
 * list. The tests read that list through results() and inspect the recorded request bodies. A last
 * test opens search again to find the keyword in the history list.
 */
package com.wellatra.indiana.module.search;

import static com.wellatra.indiana.IndViews.rows;
import static com.wellatra.indiana.IndViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.ApiStandIn;

/** Search: the home tab's search opens the search screen; a keyword lists the goods found, then recommended goods. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Prefix only: it leaves the responseVo object open, and each answer adds its body plus one
     * more closing brace.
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
     * The first recorded request body for the path, or null if none was sent.
     */
    private String body(String path) {
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.endsWith(path)) {
                return r.body;
            }
        }
        return null;
    }

    private static String goods(String title) {
        // A goods item as the search and recommend answers carry it: a title and five extInfo
        // strings.
        return "{\"title\":\"" + title + "\",\"extInfo\":[\"总需 100\",\"第1期\",\"剩余 60\",\"参与\",\"40\"]}";
    }

    /** The rows of the result list, once the result screen stands. */
    private static List<String> results(IndSearchActivity search) {
        // android.R.id.list is absent until the results screen is built. The empty list returned
        // then lets waitFor keep polling instead of failing.
        AdapterView<?> list = (AdapterView<?>) search.findViewById(android.R.id.list);
        return list == null ? java.util.Collections.<String>emptyList() : rows(list);
    }

    private IndSearchActivity searchFromHome(String keyword) throws Exception {
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        main.findViewById(R.id.common_toplayout_right).performClick();
        // follow builds the activity that the home screen just started.
        IndSearchActivity search = app.follow(main);
        ((TextView) search.findViewById(R.id.searchEditTxt)).setText(keyword);
        // Once text is typed, the cancel button is expected to read as search, and clicking it
        // submits the keyword.
        assertEquals("搜索", text(search.findViewById(R.id.searchCancelBtn)));
        search.findViewById(R.id.searchCancelBtn).performClick();
        return search;
    }

    @Test
    public void keywordListsTheGoodsFoundThenRecommendations() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/searchGoods", OK + "{\"type\":0,\"goods\":[" + goods("Phone X 64G") + "]}}");
        app.api.answer("/duobao/goodsSearchAdapter/getRecommendGoodsAdapter", OK + "{\"pictureInfoList\":["
                + goods("Tablet 10 inch") + "," + goods("Headphones") + "]}}");
        IndSearchActivity search = searchFromHome("phone");
        app.waitFor(() -> results(search).contains("Headphones"), 10000);

        List<String> shown = results(search);
        // The found goods must come before the first recommended item in the same list.
        assertTrue(shown.toString(), shown.indexOf("Phone X 64G") >= 0 && shown.indexOf("Phone X 64G") < shown.indexOf("Tablet 10 inch"));
        assertEquals("phone", text(search.findViewById(R.id.keywordTxtView)));
        assertTrue(body("/duobao/goodsSearchAdapter/searchGoods").contains("\"searchCode\":\"phone\""));
        String recommend = body("/duobao/goodsSearchAdapter/getRecommendGoodsAdapter");
        // The recommend request repeats the keyword; with no sign-in in this test, wId is expected
        // as 0.
        assertTrue(recommend, recommend.contains("\"searchCode\":\"phone\"") && recommend.contains("\"wId\":0"));
    }

    @Test
    public void nothingFoundShowsTheServersWordsAboveTheRecommendations() throws Exception {
        // An empty goods list with a desc: the desc text is expected as a row above the
        // recommendations.
        app.api.answer("/duobao/goodsSearchAdapter/searchGoods", OK + "{\"type\":0,\"goods\":[],\"desc\":\"没有找到相关商品\"}}");
        app.api.answer("/duobao/goodsSearchAdapter/getRecommendGoodsAdapter", OK + "{\"pictureInfoList\":[" + goods("Headphones") + "]}}");
        IndSearchActivity search = searchFromHome("kettle");
        app.waitFor(() -> results(search).contains("Headphones"), 10000);

        List<String> shown = results(search);
        assertTrue(shown.toString(), shown.indexOf("没有找到相关商品") >= 0 && shown.indexOf("没有找到相关商品") < shown.indexOf("Headphones"));
    }

    @Test
    public void recommendedAmountWithTheSymbolInFrontIsShownAsAnAmount() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/searchGoods", OK + "{\"type\":0,\"goods\":[]}}");
        // The subtitle "¥12.5" is expected split into three texts. Traced: symbol "¥", integer
        // part with dot "12.", and the fraction padded to two digits, "5" becoming "50".
        app.api.answer("/duobao/goodsSearchAdapter/getRecommendGoodsAdapter", OK + "{\"pictureInfoList\":[{\"title\":\"Headphones\",\"subtitle\":\"¥12.5\"}]}}");
        IndSearchActivity search = searchFromHome("kettle");
        app.waitFor(() -> results(search).contains("Headphones"), 10000);

        List<String> shown = results(search);
        int at = shown.indexOf("Headphones");
        // subList(at + 1, at + 4) takes the three texts that directly follow the title row.
        assertEquals(shown.toString(), java.util.Arrays.asList("¥", "12.", "50"), shown.subList(at + 1, at + 4));
    }

    @Test
    public void searchedKeywordIsOfferedInTheHistoryNextTime() throws Exception {
        // Only searchGoods is answered, which is enough for the keyword to be searched and
        // recorded in history.
        app.api.answer("/duobao/goodsSearchAdapter/searchGoods", OK + "{\"type\":0,\"goods\":[" + goods("Phone X 64G") + "]}}");
        searchFromHome("phone");

        // A new home screen and a new search screen: the keyword must survive across activity
        // instances to show in historyListView.
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        main.findViewById(R.id.common_toplayout_right).performClick();
        IndSearchActivity again = app.follow(main);
        AdapterView<?> history = (AdapterView<?>) again.findViewById(R.id.historyListView);
        app.waitFor(() -> rows(history).contains("phone"), 10000);
    }
}
