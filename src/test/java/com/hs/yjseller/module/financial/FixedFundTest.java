/*
 * Drives the fixed-fund screens through the app harness: each test scripts canned replies for the
 * fund endpoints, opens a page from a plain host activity, and waits on the harness until the
 * expected request, view or dialog appears before it asserts. setUp signs in and answers the
 * product list with two products, one at progress 0.3 and one at 1.0, and the list, click and
 * reload tests all rely on them. Other tests build the row adapter directly, or open the pay
 * confirm page and walk the coupon picker to check the payable amount. Reflection reaches the
 * list's refresh listener and the page's adapter, where the tests need them.
 */
package com.hs.yjseller.module.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.module.financial.fixedfund.FixedFundActivity;
import com.hs.yjseller.module.financial.fixedfund.adapter.FixedFundAdapter;
import com.hs.yjseller.module.financial.fixedfund.product.FxFdPayConfirmActivity;
import com.hs.yjseller.module.financial.fixedfund.product.FxFdProdActivity;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fixed-fund page: the user's standing decides what it loads, the products it lists (one a row, its progress bar under its term, on a screen tall enough for both), sold-out products, and the fund's sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FixedFundTest {

    /**
     * Success envelope with return code "000000" whose responseVo is left open, so each reply
     * appends its body and one more closing brace; OK + "{...}}" closes both the body and the
     * envelope.
     */
    private static final String OK = "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // P2 has progress 1.0, which the list test treats as sold out, while P1 at 0.3 still opens
        // its product page; every test that opens the list gets these two rows unless it answers
        // this path again.
        app.api.answer("/jubaohui/getProductList", OK + "[{\"pid\":\"P1\",\"title\":\"月月盈\",\"descript\":\"30天\","
                + "\"subtitle\":\"8.5%\",\"progress\":0.3},{\"pid\":\"P2\",\"title\":\"季季盈\",\"descript\":\"90天\","
                + "\"subtitle\":\"9%\",\"progress\":1.0}]}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * startActivity only records the intent on the Robolectric host, and app.follow is handed that
     * host to return the fund page the intent leads to, so callers must script replies before
     * calling this.
     */
    private FixedFundActivity open() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FixedFundActivity.startActivity(host);
        return app.follow(host);
    }

    /**
     * Climbs from the view showing the title until its parent is the RecyclerView, so the result
     * is the whole row item that takes clicks and holds the row's own views; null means no view
     * showed that text.
     */
    private View row(FixedFundActivity page, String title) {
        View v = ViewFinder.withText(page.getWindow().getDecorView(), title);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void productsAreListedAndOnlyThoseOnSaleOpen() throws Exception {
        // With this status pair the page goes on to request the notice and the asset summary,
        // which the test waits for below.
        app.api.answer("/jubaohui/checkUserAuth", OK + "{\"userStatus\":4,\"loginStatus\":1}}");
        app.api.answer("/jubaohui/getNoticeInfo", OK + "{\"title\":\"公告\"}}");
        app.api.answer("/jubaohui/getMyAssetSummary", OK + "{\"totalMoney\":\"5000.00\",\"totalBalance\":\"12.00\",\"totalProfits\":\"88.00\"}}");
        final FixedFundActivity page = open();
        // Waiting for the second product's row means both rows are bound before anything is
        // measured or clicked.
        app.waitFor(() -> row(page, "季季盈") != null, 10000);
        app.waitFor(() -> app.requested("/jubaohui/getMyAssetSummary") && app.requested("/jubaohui/getNoticeInfo"), 10000);
        // Takes the first auth request sent; get() throws if the page never sent one, which fails
        // the test.
        String auth = app.api.requests().stream().filter(r -> r.path.contains("/jubaohui/checkUserAuth")).findFirst().get().body;
        // The auth request body must carry exactly this wid and telephone; the body is passed as
        // the failure message.
        assertTrue(auth, auth.contains("\"wid\":\"1001\"") && auth.contains("\"telephone\":\"13800138000\""));
        // Each row's sold-progress bar stands under its term line, not over it.
        View term = ViewFinder.withText(row(page, "月月盈"), "30天");
        View bar = row(page, "月月盈").findViewById(R.id.soldPercentageProgressbar);
        int[] termAt = new int[2], barAt = new int[2];
        term.getLocationInWindow(termAt);
        bar.getLocationInWindow(barAt);
        // The bar's top must sit at or below the bottom of the term line: a term at y 300 with
        // height 40 needs the bar at y 340 or lower. The h800dp qualifier gives both a place on
        // screen, and the message shows both numbers on failure.
        assertTrue(termAt[1] + term.getHeight() + " > " + barAt[1], barAt[1] >= termAt[1] + term.getHeight());

        row(page, "季季盈").performClick();
        // A zero-length wait on a condition that is already true only gives the harness a turn
        // before the toast is read.
        app.waitFor(() -> true, 0);
        assertTrue(ShadowToast.showedToast("该产品已售罄"));
        // A sold-out row shows the toast and must start no activity.
        assertNull(shadowOf(page).getNextStartedActivity());

        row(page, "月月盈").performClick();
        // The product page is only recorded as the next started intent, not launched, so its class
        // name is all that is checked.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FxFdProdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowBoundAgainToAProductWithoutExtraLinesShowsNone() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The adapter is built on a bare host activity, without the fund page, so only its create
        // and bind methods are exercised.
        FixedFundAdapter adapter = new FixedFundAdapter(host);
        // The first product carries one extInfo line and the second none.
        adapter.getDataList().addAll(Arrays.asList(new Gson().fromJson("[{\"pid\":\"P1\",\"title\":\"月月盈\",\"subtitle\":\"8.5%\","
                + "\"extInfo\":[\"100元起投\"]},{\"pid\":\"P2\",\"title\":\"季季盈\",\"subtitle\":\"9%\"}]", FxFdPictureInfo[].class)));
        // One view holder is reused for both binds, so the second bind must clear the line the
        // first one added rather than keep it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), adapter.getItemViewType(1));
        ViewGroup extInfo = (ViewGroup) row.itemView.findViewById(R.id.extInfo);
        adapter.onBindViewHolder(row, 1);
        // Position 1 yields the one extInfo line, so the test binds positions 1 and 2 for the two
        // products.
        assertEquals(1, extInfo.getChildCount());
        adapter.onBindViewHolder(row, 2);
        assertEquals(0, extInfo.getChildCount());
    }

    @Test
    public void theAntiCheatSwitchClosesThePage() throws Exception {
        // A failure reply with this return code and no responseVo; the page must finish instead of
        // going on.
        app.api.answer("/jubaohui/checkUserAuth", "{\"returnCode\":\"900057\",\"returnMsg\":\"暂停服务\"}");
        final FixedFundActivity page = open();
        app.waitFor(page::isFinishing, 10000);
        // Only checks that no asset summary request was sent by the time the page is finishing.
        assertTrue(!app.requested("/jubaohui/getMyAssetSummary"));
    }

    @Test
    public void aUserNotSignedInToTheFundGetsItsSignInPage() throws Exception {
        // This status pair makes the page ask for the fund's sign-in URL instead of loading the
        // list's extras.
        app.api.answer("/jubaohui/checkUserAuth", OK + "{\"userStatus\":2,\"loginStatus\":0}}");
        // The sign-in URL points at the harness server, so the dialog's WebView can be matched
        // against an exact string.
        app.api.answer("/jubaohui/getJbhLoginUrl", OK + "{\"url\":\"" + app.api.baseUrl() + "/jbh/login\"}}");
        open();
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog signIn = ShadowDialog.getLatestDialog();
        WebView page = (WebView) signIn.findViewById(R.id.dialog_webView);
        // The latest dialog's WebView must have loaded that URL as its last page.
        assertEquals(app.api.baseUrl() + "/jbh/login", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aNoticeWithAnIconButNoTitleShowsTheNoticeBar() throws Exception {
        app.api.answer("/jubaohui/checkUserAuth", OK + "{\"userStatus\":4,\"loginStatus\":1}}");
        // The notice has a pid and an icon but no title; the page must still show the notice bar.
        app.api.answer("/jubaohui/getNoticeInfo", OK + "{\"pid\":\"N1\",\"titleIconUrl\":\"" + app.api.baseUrl() + "/notice.png\"}}");
        final FixedFundActivity page = open();
        // Null is checked before visibility because the condition is polled while the page may
        // still be building.
        app.waitFor(() -> page.findViewById(R.id.noticeLayout) != null
                && page.findViewById(R.id.noticeLayout).getVisibility() == View.VISIBLE, 10000);
    }

    /** Taps the coupon row of the pay confirm page, picks the coupon with this title, and hands the choice back. */
    private void pickCoupon(FxFdPayConfirmActivity pay, String title) throws Exception {
        // Tapping the coupon row starts the coupon list, and follow returns that activity.
        pay.findViewById(R.id.cardReLay).performClick();
        CouponsManagerActivity coupons = app.follow(pay);
        app.waitFor(() -> ViewFinder.withText(coupons.getWindow().getDecorView(), title) != null, 10000);
        View row = ViewFinder.withText(coupons.getWindow().getDecorView(), title);
        // Climbs from the title text to the coupon item layout, which is the view that takes the
        // click.
        while (row.getId() != R.id.layout_single_coupon) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Feeds the coupon page's result code and intent back to the pay page, as if the coupon
        // page had closed and returned its choice.
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCouponChangedFromCashToRedPacketDeductsNothing() throws Exception {
        // Price 100 and cash 1000; started with 4 shares, the payable is 4 × 100 = ¥400.00.
        app.api.answer("/jubaohui/getInvestConfirmDetail", OK + "{\"info\":{\"price\":\"100\",\"cash\":\"1000\",\"share\":\"1\"}}}");
        app.api.answer("/jubaohui/queryCoupon", OK + "{\"datalist\":[{\"couponTitle\":\"十元现金券\",\"amount\":\"10\",\"every\":\"现金券\","
                + "\"couponSn\":\"C1\",\"status\":1},{\"couponTitle\":\"五元理财红包\",\"amount\":\"5\",\"every\":\"理财红包\",\"couponSn\":\"C2\",\"status\":1}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        FxFdPayConfirmActivity.startActivity(host, "P1", 4);
        FxFdPayConfirmActivity pay = app.follow(host);
        TextView payable = (TextView) pay.findViewById(R.id.payTxtView);
        // Waiting for ¥400.00 shows the detail reply was applied before any coupon is picked.
        app.waitFor(() -> "¥400.00".equals(payable.getText().toString()), 10000);
        pickCoupon(pay, "十元现金券");
        // The ten-unit cash coupon takes 10 off: 400 − 10 = ¥390.00.
        assertEquals("¥390.00", payable.getText().toString());
        pickCoupon(pay, "五元理财红包");
        // NATIVE graphics mode lets the screenshot render the page as drawn.
        AppHarness.screenshot(pay, "fund-pay-coupon-changed");
        // Switching to the red packet must drop the earlier cash deduction and take nothing off,
        // back to ¥400.00.
        assertEquals("¥400.00", payable.getText().toString());
    }

    @Test
    public void payOpenedWithoutASharesCountStartsAtTheMinimum() throws Exception {
        // Started without a shares count, the page is expected to start at the share value of 2
        // here, so 2 × 100 = ¥200.00.
        app.api.answer("/jubaohui/getInvestConfirmDetail", OK + "{\"info\":{\"price\":\"100\",\"cash\":\"1000\",\"share\":\"2\"}}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        FxFdPayConfirmActivity.startActivity(host, "P1");
        FxFdPayConfirmActivity pay = app.follow(host);
        TextView balance = (TextView) pay.findViewById(R.id.accountBalanceTxtView);
        // The balance showing cash 1000 as ¥1000.00 proves the reply arrived before the payable is
        // read.
        app.waitFor(() -> "¥1000.00".equals(balance.getText().toString()), 10000);
        assertEquals("¥200.00", ((TextView) pay.findViewById(R.id.payTxtView)).getText().toString());
    }

    /**
     * Counts every product list request so far; a rise shows a further page was asked for.
     */
    private long productListRequests() {
        return app.api.requests().stream().filter(r -> r.path.contains("/jubaohui/getProductList")).count();
    }

    @Test
    public void comingBackAfterAFurtherPageListsTheFirstPageAgain() throws Exception {
        app.api.answer("/jubaohui/checkUserAuth", OK + "{\"userStatus\":4,\"loginStatus\":1}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        FixedFundActivity.startActivity(host);
        // Built with an ActivityController rather than follow, so the test can drive the page
        // through pause, stop and restart later.
        ActivityController<FixedFundActivity> screen =
                Robolectric.buildActivity(FixedFundActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        FixedFundActivity page = screen.get();
        app.waitFor(() -> row(page, "季季盈") != null, 10000);
        app.settle();
        // The next page is asked for as the list's end comes into view.
        ExRecyclerView list = (ExRecyclerView) page.findViewById(R.id.recyclerView);
        // The footer-refresh listener is private, so reflection fetches it to call onFooterRefresh
        // as scrolling to the end would.
        Field listener = ExRecyclerView.class.getDeclaredField("onRefreshListener");
        listener.setAccessible(true);
        // The count is taken before the call, so waiting for a larger count proves the further
        // page was requested.
        long before = productListRequests();
        ((ExRecyclerView.OnRefreshListener) listener.get(list)).onFooterRefresh();
        app.waitFor(() -> productListRequests() > before, 10000);
        app.settle();

        // Answered after the further page, so the reload after coming back gets only P6.
        app.api.answer("/jubaohui/getProductList", OK + "[{\"pid\":\"P6\",\"title\":\"三年盈\",\"descript\":\"1080天\","
                + "\"subtitle\":\"12%\",\"progress\":0.5}]}");
        // The page goes to the background and back; on return it must ask for the first page again
        // and replace the list rather than append to it.
        screen.pause().stop().restart().start().resume();
        app.settle();
        // The adapter is read through reflection to see its data list directly.
        Field adapter = FixedFundActivity.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        List<String> titles = new ArrayList<String>();
        for (FxFdPictureInfo product : ((FixedFundAdapter) adapter.get(page)).getDataList()) {
            titles.add(product.getTitle());
        }
        // An exact "[三年盈]" proves both first-page rows and the further page were dropped, not kept
        // beside the new product.
        assertEquals("[三年盈]", titles.toString());
    }
}
