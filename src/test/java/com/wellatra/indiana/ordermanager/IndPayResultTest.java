/*
 * Drives the pay result page against answers the harness's api gives for the pay-detail path, and
 * checks what the page builds from them. Each test registers its answer before open(), which
 * starts the page from a plain host with payment number "900001" and follows it. The tests then
 * wait on a view that the answer fills, because the request finishes after the page opens.
 * header() builds the list's first row from its adapter, where the action buttons sit; the share
 * buttons are read from their own linear layout.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay result page: the outcome the server reports for the payment number, its buttons from the server. */
@RunWith(RobolectricTestRunner.class)
public class IndPayResultTest {

    /**
     * Path the page is expected to request; answers are registered under it, and the sent request
     * is found by its ending.
     */
    private static final String PATH = "/duobao/indexAdapter/getPayDetail";

    private IndAppHarness app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh harness; it is signed in through the login screen before any page
        // opens and stopped in tearDown.
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        // A plain activity used only to start pages, so that the intent it started can be
        // followed.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private IndPayResultActivity open() throws Exception {
        IndPayResultActivity.startActivity(host, "2", null, "900001", "800001", "2001", null, null, "31", "5", null, null,
                IndianaPayActivity.PayTypeMode.YI_YUAN_DUO_BAO);
        return app.follow(host);
    }

    private static View header(IndPayResultActivity result) {
        ListView list = (ListView) result.findViewById(R.id.lv_num);
        // Asks the adapter for position 0 with no recycled view, so the row is built fresh from
        // the data the answer supplied.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aJoinedPaymentShowsItsActionsAndShareButtons() throws Exception {
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{\"status\":{\"title\":\"0\"},"
                + "\"actionList\":[{\"title\":\"查看夺宝记录\"},{\"title\":\"继续夺宝\"}],"
                + "\"bottomActionList\":[{\"title\":\"分享给好友\"},{\"title\":\"晒单\"}]}}");
        IndPayResultActivity result = open();
        LinearLayout share = (LinearLayout) result.findViewById(R.id.ll_share);
        // Waiting for both share buttons makes sure the answer has been applied before anything
        // below is read.
        app.waitFor(() -> share.getChildCount() == 2, 10000);

        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith(PATH)
                && r.body.contains("\"parameterInput\":{\"paymentNo\":900001}")));
        // Status title "0" is expected to give this title; in the next test, title "1" gives the
        // failure title.
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.common_toplayout_title)).getText().toString());
        View header = header(result);
        assertEquals("查看夺宝记录", ((TextView) header.findViewById(R.id.tv_go_reocrd)).getText().toString());
        assertEquals("继续夺宝", ((TextView) header.findViewById(R.id.tv_go_home)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_go_home).getVisibility());
        assertEquals("晒单", ((Button) share.getChildAt(1)).getText().toString());
        // The last share button has no bottom margin while the first has one, so the gap falls
        // only between buttons.
        assertEquals(0, ((LinearLayout.LayoutParams) share.getChildAt(1).getLayoutParams()).bottomMargin);
        assertTrue(((LinearLayout.LayoutParams) share.getChildAt(0).getLayoutParams()).bottomMargin > 0);
    }

    @Test
    public void aFailedJoinSaysSoAndOneActionFillsTheRow() throws Exception {
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{\"status\":{\"title\":\"1\"},"
                + "\"actionList\":[{\"title\":\"返回首页\"}]}}");
        IndPayResultActivity result = open();
        TextView title = (TextView) result.findViewById(R.id.common_toplayout_title);
        // The page title is the first thing the answer changes, so the wait ends once the answer
        // has been applied.
        app.waitFor(() -> "夺宝失败".equals(title.getText().toString()), 10000);

        View header = header(result);
        assertEquals("返回首页", ((TextView) header.findViewById(R.id.tv_go_reocrd)).getText().toString());
        // With a single action, the second button and the divider line are hidden, and the one
        // action takes the first button.
        assertEquals(View.GONE, header.findViewById(R.id.tv_go_home).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.middleBtnLineView).getVisibility());
    }

    @Test
    public void tappingAnActionWhoseSegueCarriesNoLinkInfoOpensItsPage() throws Exception {
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{\"status\":{\"title\":\"1\"},"
                + "\"actionList\":[{\"title\":\"返回首页\",\"segue\":{\"dest\":\"IndianaActivity\"}}]}}");
        IndPayResultActivity result = open();
        TextView title = (TextView) result.findViewById(R.id.common_toplayout_title);
        app.waitFor(() -> "夺宝失败".equals(title.getText().toString()), 10000);

        // The segue names only a destination; clicking must still start that page, as read from
        // the next intent the result page started.
        header(result).findViewById(R.id.tv_go_reocrd).performClick();
        assertEquals(IndianaActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
