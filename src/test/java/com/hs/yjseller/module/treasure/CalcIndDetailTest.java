/*
 * Opens the calculation detail page the way a web link would: a GlobalPageSegue with dest
 * "CalcIndDetail" goes through WebViewNativeMethodController, and the harness follows the intent
 * it started. One test checks that a link without params closes the page; the others check that
 * replies with missing sections still fill the list.
 */
package com.hs.yjseller.module.treasure;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculation detail of a drawn period, opened by a link (segue dest "CalcIndDetail"). */
@RunWith(RobolectricTestRunner.class)
public class CalcIndDetailTest {

    /**
     * Envelope with code 0 and data left open, closed by the extra brace each reply adds.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // setUp does not sign in; only the shop reply test does.
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        // Settling before stop lets pending replies finish while the page is still alive.
        app.settle();
        app.stop();
    }

    private CalcIndDetailActivity open(BaseSegueParams params) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalPageSegue segue = new GlobalPageSegue();
        segue.setDest("CalcIndDetail");
        segue.setSegue(params);
        // The controller must accept this dest and return true; the second constructor argument is
        // passed as null.
        assertTrue(new WebViewNativeMethodController(from, null).segueAppSpecifiedPages(segue));
        return app.follow(from);
    }

    @Test
    public void aLinkWithoutItsPeriodClosesThePage() throws Exception {
        // With no segue params the page has no period and must be finishing as soon as it is
        // opened.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void theShopReplyOfASignedInUserLeavesTheCalculationShown() throws Exception {
        app.signIn();
        app.api.answer("/shop/detail", OK + "{\"shop_id\":\"2001\"}}");
        // This reply uses the returnCode envelope, not OK, and fills only the last section and
        // desc.
        app.api.answer("/duobao/indexAdapter/calculateDetail", "{\"returnCode\":\"000000\",\"responseVo\":{\"top\":[],\"middle\":[],"
                + "\"last\":[{\"nickname\":\"Dee\",\"millisecond\":\"3\"}],\"desc\":{\"title\":\"截止前最后50条参与时间\"}}}");
        BaseSegueParams params = new BaseSegueParams();
        params.setPid("76");
        CalcIndDetailActivity calc = open(params);
        // A signed-in user makes the page request the shop detail as well, and both requests must
        // go out.
        app.waitFor(() -> app.requested("/shop/detail") && app.requested("/duobao/indexAdapter/calculateDetail"), 10000);
        app.settle();
        // The list must still have rows after the shop reply arrives.
        assertTrue(((ListView) calc.findViewById(R.id.listView)).getAdapter().getCount() > 0);
    }

    @Test
    public void aCalculationWithoutDescOrLastSectionIsShown() throws Exception {
        // Not signed in, with top empty, one middle entry and no desc or last section; the list
        // must still fill.
        app.api.answer("/duobao/indexAdapter/calculateDetail", "{\"returnCode\":\"000000\",\"responseVo\":{\"top\":[],"
                + "\"middle\":[{\"nickname\":\"Bob\",\"millisecond\":\"5\"}]}}");
        BaseSegueParams params = new BaseSegueParams();
        params.setPid("76");
        CalcIndDetailActivity calc = open(params);
        app.waitFor(() -> app.requested("/duobao/indexAdapter/calculateDetail"), 10000);
        app.settle();
        assertTrue(((ListView) calc.findViewById(R.id.listView)).getAdapter().getCount() > 0);
    }
}
