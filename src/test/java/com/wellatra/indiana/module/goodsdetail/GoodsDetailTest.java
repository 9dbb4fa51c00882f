/*
 * Tests the goods detail screen, reached from the home tab. openFromHome scripts a home reply with
 * one recommended card whose segue names the goods, shop, period and shopType, taps that card,
 * then follows the detail it starts until the content shows or the page finishes. Each test
 * scripts the goodsDetail reply first. Tests check the request built from the segue, the panels
 * the reply's index values select, the failure path, the sign-in gate, and sharing. One test
 * places an order while the number of places left shrinks between choosing a quantity and
 * committing. OK, requests and openFromHome are shared with the other goods detail tests in this
 * package.
 */
package com.wellatra.indiana.module.goodsdetail;

import static com.wellatra.indiana.IndViews.tap;
import static com.wellatra.indiana.IndViews.text;
import static com.wellatra.indiana.IndViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.home.IndianaActivity;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Goods detail: opened from a home goods card, it shows the period the stand-in answers; participating places an order. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Success envelope prefix. Callers append the responseVo object and close both braces, so each
     * reply ends with one extra closing brace.
     */
    static final String OK = "{\"returnCode\":\"000000\",\"responseVo\":";
    /**
     * The segue the home card carries. The detail request must send pid "77" as the number
     * periodsId 77, along with goodsId, shopId and the shopType from linkInfo.
     */
    static final String SEGUE = "{\"dest\":\"IndGoodsDetail\",\"segue\":{\"goods_id\":\"g1\",\"shop_id\":\"s1\",\"pid\":\"77\","
            + "\"aid\":\"a1\",\"linkInfo\":{\"shopType\":\"1\"}}}";
    /**
     * Reply for a period still open: goods index 3 and bottomModule index 1 with the participate
     * title. The third extInfo entry is what the rest count view must show.
     */
    static final String DETAIL = OK + "{\"desc\":\"第5期\",\"goods\":{\"title\":\"Phone X 64G\",\"subtitle\":\"第5期\","
            + "\"descript\":\"价值 5000\",\"index\":\"3\",\"extInfo\":[\"总需 100\",\"已参与 40\",\"剩余 60\",\"40\"]},"
            + "\"bottomModule\":{\"index\":\"1\",\"title\":\"立即参与\"},"
            + "\"selectPeriods\":{\"dest\":\"SelectPeriod\"}}}";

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
     * Keeps the recorded requests whose path ends with the given suffix, in the order they were
     * made, so get(0) is the first one.
     */
    static List<ApiStandIn.Request> requests(IndAppHarness app, String path) {
        List<ApiStandIn.Request> found = new ArrayList<>();
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.endsWith(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Taps the goods card on the home tab and returns the detail screen it opens, once its detail has arrived. */
    static IndGoodsDetailActivity openFromHome(IndAppHarness app) throws Exception {
        // The card's title is the only field the test uses to find and tap it. The segue is what
        // decides the detail request.
        app.api.answer("/duobao/indexAdapter/dBBase", OK + "{\"recommendList\":[{\"title\":\"Phone X 64G\","
                + "\"extInfo\":[\"\",\"第5期\",\"剩余 60\",\"参与\",\"40\"],\"segue\":" + SEGUE + "}]}}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        View list = main.findViewById(R.id.recyclerView);
        app.waitFor(() -> texts(list).contains("Phone X 64G"), 10000);
        tap(list, "Phone X 64G");
        // follow builds the activity that the home screen started.
        IndGoodsDetailActivity detail = app.follow(main);
        // Waits for either outcome, so tests that expect the page to finish get past this point
        // too.
        app.waitFor(() -> detail.isFinishing()
                || detail.findViewById(R.id.layoutContent).getVisibility() == View.VISIBLE, 10000);
        return detail;
    }

    @Test
    public void homeCardOpensTheDetailOfItsPeriod() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        IndGoodsDetailActivity detail = openFromHome(app);

        assertEquals("Phone X 64G", text(detail.findViewById(R.id.tvIndGoodsTite)));
        assertEquals("第5期", text(detail.findViewById(R.id.tvTopBarTitle)));
        assertEquals("剩余 60", text(detail.findViewById(R.id.tvRestCount)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layNumberInfo).getVisibility());
        assertEquals("立即参与", text(detail.findViewById(R.id.btnNowParty)));
        String body = requests(app, "/duobao/goodsSearchAdapter/goodsDetail").get(0).body;
        assertTrue(body, body.contains("\"goodsId\":\"g1\"") && body.contains("\"shopId\":\"s1\"")
                && body.contains("\"shopType\":\"1\"") && body.contains("\"periodsId\":77"));
    }

    @Test
    public void periodWaitingForItsDrawShowsTheNextPeriodPanelAndNoCounts() throws Exception {
        // Goods index 1 with every place taken, plus bottomModule index 2. The counts and the
        // participate button are hidden, and the next-period panel shows the title and subtitle.
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", OK + "{\"desc\":\"第4期\",\"goods\":{\"title\":\"Phone X 64G\","
                + "\"subtitle\":\"第4期\",\"descript\":\"价值 5000\",\"index\":\"1\",\"extInfo\":[\"总需 100\",\"已参与 100\",\"剩余 0\",\"100\"]},"
                + "\"bottomModule\":{\"index\":\"2\",\"title\":\"前往第5期\",\"subtitle\":\"新一期正在火热进行\"}}}");
        IndGoodsDetailActivity detail = openFromHome(app);

        assertEquals(View.GONE, detail.findViewById(R.id.layNumberInfo).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnNowParty).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layToNewPeriods).getVisibility());
        assertEquals("前往第5期", text(detail.findViewById(R.id.btnToNewPeriods)));
        assertEquals("新一期正在火热进行", text(detail.findViewById(R.id.tvBottomDesc)));
        // Without selectPeriods in the reply, the title opens no period picker.
        detail.findViewById(R.id.tvTopBarTitle).performClick();
        assertFalse(detail.findViewById(R.id.tvTopBarTitle).isClickable());
    }

    @Test
    public void failedDetailShowsTheMessageAndClosesThePage() throws Exception {
        // A returnCode other than the success code must close the page and toast the returnMsg.
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", "{\"returnCode\":\"100001\",\"returnMsg\":\"商品不存在\"}");
        IndGoodsDetailActivity detail = openFromHome(app);

        assertTrue(detail.isFinishing());
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutParticipantIsSentToLogin() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        IndGoodsDetailActivity detail = openFromHome(app);

        // This test never signs in, so participating starts the login screen and no joinNum
        // request is sent.
        detail.findViewById(R.id.btnNowParty).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(IndianaMainLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(requests(app, "/duobao/indexAdapter/joinNum").isEmpty());
    }

    @Test
    public void orderTakesNoMoreThanTheRestLeftWhenItIsPlaced() throws Exception {
        // Signs in first; without it, participating goes to login, as the previous test shows.
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        IndGoodsDetailActivity detail = openFromHome(app);
        // joinNum(6) offers six quantity choices, 1 to 6, and reports 6 places left.
        app.api.answer("/duobao/indexAdapter/joinNum", joinNum(6));

        detail.findViewById(R.id.btnNowParty).performClick();
        // Waits until the dialog shows the "6" choice, which appears once the joinNum reply is
        // bound.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("6"), 10000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("剩余 6", text(dialog.findViewById(R.id.tvRestCount)));
        // Picks the largest quantity, 6.
        tap(dialog, "6");

        // Meanwhile others joined: three are left when the order is placed.
        app.api.answer("/duobao/indexAdapter/joinNum", joinNum(3));
        app.api.answer("/duobao/indexAdapter/commit", OK + "{\"paymentNo\":9001,\"amount\":\"3.00\",\"orderNos\":[5001],"
                + "\"isSupportBank\":1}}");
        dialog.findViewById(R.id.btnFinish).performClick();
        // The pay screen is started only after the commit reply, so the test waits for the started
        // intent rather than reading it at once.
        app.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Intent pay = shadowOf(detail).getNextStartedActivity();

        // Although 6 was picked, the order carries quantity 3, the places left in the fresh reply.
        // The body also carries goodsId g1, periodsId 77 as a number, and buyerWId 1001.
        String order = requests(app, "/duobao/indexAdapter/commit").get(0).body;
        assertTrue(order, order.contains("\"quantity\":3") && order.contains("\"goodsId\":\"g1\"")
                && order.contains("\"periodsId\":77") && order.contains("\"buyerWId\":1001"));
        assertEquals(IndianaPayActivity.class.getName(), pay.getComponent().getClassName());
        // The numeric paymentNo 9001 and the first orderNos entry, 5001, arrive on the pay intent
        // as strings, along with the period id from the segue.
        assertEquals("9001", pay.getStringExtra("paymentNo"));
        assertEquals("5001", pay.getStringExtra("orderNo"));
        assertEquals("77", pay.getStringExtra("periodsId"));
    }

    @Test
    public void aCardLinkWithoutItsSegueClosesTheDetailPage() throws Exception {
        app.api.answer("/duobao/indexAdapter/dBBase", OK + "{\"recommendList\":[{\"title\":\"Phone X 64G\","
                + "\"extInfo\":[\"\",\"第5期\",\"剩余 60\",\"参与\",\"40\"],\"segue\":{\"dest\":\"IndGoodsDetail\"}}]}}");
        IndianaActivity main = Robolectric.buildActivity(IndianaActivity.class).setup().get();
        View list = main.findViewById(R.id.recyclerView);
        app.waitFor(() -> texts(list).contains("Phone X 64G"), 10000);
        tap(list, "Phone X 64G");
        // Waits only until the detail is started. The detail activity itself is built by hand
        // below.
        app.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);

        // Android goes on to destroy, not resume, a screen that finishes in onCreate.
        ActivityController<IndGoodsDetailActivity> detail =
                Robolectric.buildActivity(IndGoodsDetailActivity.class, shadowOf(main).getNextStartedActivity()).create();
        assertTrue(detail.get().isFinishing());
        detail.destroy();
        // Finishing in create also means the detail request is never sent.
        assertTrue(requests(app, "/duobao/goodsSearchAdapter/goodsDetail").isEmpty());
    }

    @Test
    public void aShareChannelWithoutALinkIsStillShared() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        // The share reply has only a copy channel, with a title and desc but no link.
        app.api.answer("/duobao/goodsSearchAdapter/goodsWebViewShare", OK + "{\"webViewShareMap\":{\"copy\":"
                + "{\"title\":\"Phone X 64G\",\"desc\":\"一元夺宝 \"}}}}");
        IndGoodsDetailActivity detail = openFromHome(app);

        // What the menu's 分享 item does.
        detail.getGoodsWebViewShare();
        app.waitFor(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must start with the desc even though the channel has no link.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("一元夺宝 "));
    }

    private static String joinNum(int rest) {
        // Builds a joinNum reply with one action item per quantity, each with title and index n
        // and subtitle 1, for n from 1 to rest. A comma is added before every item after the
        // first. rest also goes into the second goods extInfo entry, so joinNum(3) gives items 1,
        // 2 and 3 and a rest text ending in 3.
        StringBuilder items = new StringBuilder();
        for (int n = 1; n <= rest; n++) {
            items.append(n > 1 ? "," : "").append("{\"title\":\"").append(n).append("\",\"index\":\"").append(n)
                    .append("\",\"subtitle\":\"1\"}");
        }
        return OK + "{\"actionItemList\":[" + items + "],\"goods\":{\"title\":\"Phone X 64G\",\"subtitle\":\"第5期\","
                + "\"extInfo\":[\"总需 100\",\"剩余 " + rest + "\",\"第5期\",\"共 @@@ 元\",\"\",\"1\",\"100\"]}}}";
    }
}
