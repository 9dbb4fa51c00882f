/*
 * Drives the coupon screens in Robolectric against canned server answers and checks what they
 * show: the coupon list with its exchange link, a coupon's detail card, the fixed-fund list's
 * colours, the empty state, and the refresh after pause and resume. The friend-notification screen
 * is opened two ways, through a web segue and through its static starter. Each test signs in on a
 * fresh AppHarness in setUp, registers its answers by path before opening a screen, and waits on
 * view state rather than sleeping. tearDown stops that harness.
 */
package com.hs.yjseller.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.google.gson.Gson;
import com.hs.yjseller.icenter.cardpack.CouponDetailActivity;
import com.hs.yjseller.icenter.cardpack.CouponInactivedListActivity;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import backend.ApiStandIn;

/** The card pack (my coupons): the coupon list, a coupon's detail, the exchange entry, the empty state, a refresh on return, notifying friends; the fixed fund's coupons. */
@RunWith(RobolectricTestRunner.class)
public class CardPackTest {

    /**
     * OK is only the opening of a successful envelope and leaves responseVo open, so every use
     * must append a JSON value and one more closing brace for the outer object.
     */
    private static final String OK = "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":";
    /**
     * The closing braces end the coupon object, the array, responseVo and the envelope. The first
     * extInfo entry is the text the list test expects as the coupon's name.
     */
    private static final String ONE_COUPON = OK + "{\"coupons\":["
            + "{\"couponInfo\":{\"status\":1,\"extInfo\":[\"满100减10\",\"满100可用\",\"2026-12-31到期\"]},"
            + "\"couponBtn\":{\"title\":\"去使用\"}}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The exchange title is answered before any test opens a screen, so the title-bar link can
        // fill in during the first load.
        app.api.answer("/coupon_v4/getExchange", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"title\":\"兑换\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Matching uses contains, so a path also counts requests whose path merely includes it:
     * "/coupon_v4/getCoupon" would also match a "/coupon_v4/getCouponDetail" request.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                n++;
            }
        }
        return n;
    }

    private static ActivityController<CouponsManagerActivity> open() {
        // As the personal centre opens it.
        Intent it = new Intent().putExtra("getPn", "MDCoupons");
        // setup() runs the activity through create, start, resume and visible, so the first coupon
        // request is already sent when this returns.
        return Robolectric.buildActivity(CouponsManagerActivity.class, it).setup();
    }

    @Test
    public void couponsAndTheExchangeEntryAreShown() throws Exception {
        app.api.answer("/coupon_v4/getCoupon", ONE_COUPON);
        CouponsManagerActivity pack = open().get();
        ListView list = ((PullToRefreshListView) pack.findViewById(R.id.list_coupons)).getRefreshableView();
        TextView exchange = (TextView) pack.findViewById(R.id.rightTxtView);
        // The list holds only headers and footers until data arrives, so the count must exceed
        // their sum to show at least one coupon row.
        app.waitFor(() -> "兑换".equals(exchange.getText().toString()) 
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000);
        ListAdapter rows = list.getAdapter();
        // Adapter positions include header views, so the first coupon row sits at index
        // getHeaderViewsCount(), not 0.
        View row = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("满100减10", ((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals(View.GONE, pack.findViewById(R.id.emptyLayout).getVisibility());
        app.waitFor(() -> app.requested("/coupon_v4/getCoupon"), 10000);
        // 兑换 reads on its title bar.
        int bar = ((ColorDrawable) ((View) exchange.getParent()).getBackground()).getColor();
        assertTrue("兑换", AppHarness.contrast(exchange.getCurrentTextColor(), bar) >= 3);
    }

    @Test
    public void aCouponOpensItsDetailWithItsTextsOnTheCard() throws Exception {
        app.api.answer("/coupon_v4/getCoupon", OK + "{\"coupons\":[{\"couponInfo\":{\"pid\":\"SN1\",\"status\":1,"
                + "\"extInfo\":[\"满50减10\",\"满50可用\"],\"segue\":{\"dest\":\"CouponDetail\",\"segue\":{\"pid\":\"SN1\"}}},"
                + "\"couponBtn\":{\"title\":\"去使用\"}}]}}");
        app.api.answer("/coupon_v4/getCouponDetail", OK + "{\"info\":{\"pid\":\"SN1\",\"status\":1,\"title\":\"新人红包\","
                + "\"extInfo\":[\"通用红包\",\"¥10\",\"满50元可用\",\"有效期\",\"2026-01-01至2026-12-31\"]},\"rule\":{\"title\":\"使用规则\"}}}");
        CouponsManagerActivity pack = open().get();
        ListView list = ((PullToRefreshListView) pack.findViewById(R.id.list_coupons)).getRefreshableView();
        app.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000);
        // The click goes to the row's inner coupon layout, because that view, not the list item,
        // carries the listener that follows the coupon's segue.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.layout_single_coupon).performClick();
        CouponDetailActivity detail = app.follow(pack);
        TextView condition = (TextView) detail.findViewById(R.id.coupon_detail_value_condition);
        // The detail arrives asynchronously. The test expects the third extInfo entry as the
        // condition and the first as the coupon type.
        app.waitFor(() -> "满50元可用".equals(condition.getText().toString()), 10000);
        assertEquals("通用红包", ((TextView) detail.findViewById(R.id.tv_coupon_type)).getText().toString());
        // The card's picture is as tall as its column of white texts, so none of them stands on the white page.
        View card = detail.findViewById(R.id.coupon_head_bg), texts = detail.findViewById(R.id.coupon_detail_bg);
        // The texts height must be positive, or a layout where both views measure zero would pass
        // the comparison.
        assertTrue(card.getHeight() + " < " + texts.getHeight(), texts.getHeight() > 0 && card.getHeight() >= texts.getHeight());
    }

    private static int brightness(int color) {
        // Weighted brightness from 0 to 255. For example, white gives 255 and pure red gives
        // 255*299/1000 = 76, a difference of 179.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    @Test
    public void fixedFundCouponConditionsStandApartFromTheirBox() throws Exception {
        app.api.answer("/jubaohui/getMyCouponList", OK + "{\"datalist\":["
                + "{\"couponTitle\":\"新手红包\",\"amount\":\"10\",\"every\":\"满1000元可用\",\"status\":1},"
                + "{\"couponTitle\":\"已用红包\",\"amount\":\"5\",\"every\":\"满500元可用\",\"status\":2}]}}");
        // As the fund's profile page opens it (my coupons).
        CouponsManagerActivity pack = Robolectric.buildActivity(CouponsManagerActivity.class,
                new Intent().putExtra("getPn", "FxFdAllCoupons")).setup().get();
        ListView list = ((PullToRefreshListView) pack.findViewById(R.id.list_coupons)).getRefreshableView();
        // The extra + 1 waits for both fund coupons, the usable one and the used one, so both rows
        // can be checked.
        app.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, 10000);
        // The fund's list has no exchange entry, so its title bar offers no link.
        assertEquals("", ((TextView) pack.findViewById(R.id.rightTxtView)).getText().toString());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            TextView condition = (TextView) row.findViewById(R.id.tv_off_condition);
            // GradientDrawable.getColor() returns a ColorStateList, and its default colour is the
            // box fill compared against the text. The brightness gap must exceed 60.
            int box = ((GradientDrawable) condition.getBackground()).getColor().getDefaultColor();
            assertTrue(i + ": " + condition.getText(), Math.abs(brightness(box) - brightness(condition.getCurrentTextColor())) > 60);
            // The validity date reads on the row's fill.
            int fill = ((GradientDrawable) row.findViewById(R.id.coupon_item_right).getBackground()).getColor().getDefaultColor();
            // The date is checked against the row's right-hand fill with the stricter 4.5
            // contrast.
            assertTrue(i + ": date", AppHarness.contrast(((TextView) row.findViewById(R.id.tv_effective_day)).getCurrentTextColor(), fill) >= 4.5);
        }
    }

    @Test
    public void noCouponsShowTheEmptyViewAndReturningRefreshes() throws Exception {
        app.api.answer("/coupon_v4/getCoupon", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"coupons\":[]}}");
        ActivityController<CouponsManagerActivity> c = open();
        CouponsManagerActivity pack = c.get();
        app.waitFor(() -> pack.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, pack.findViewById(R.id.list_coupons).getVisibility());
        // Exactly one request at this point shows that opening the screen fetched the list once
        // and nothing else repeated it.
        assertEquals(1, count("/coupon_v4/getCoupon"));

        app.api.answer("/coupon_v4/getCoupon", ONE_COUPON);
        // The answer is swapped before resume, so the refresh on return gets a coupon. The list
        // must then reappear and the request count must reach 2.
        c.pause().resume();
        app.waitFor(() -> pack.findViewById(R.id.list_coupons).getVisibility() == View.VISIBLE, 10000);
        assertEquals(2, count("/coupon_v4/getCoupon"));
        assertEquals(View.GONE, pack.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void notifyingFriendsSelectsAllTheirNumbers() throws Exception {
        // As a coupon's 通知好友 action opens it.
        GlobalPageSegue segue = new Gson().fromJson("{\"dest\":\"CouponInactivedList\",\"segue\":{\"linkInfo\":"
                + "{\"phonelist\":[\"13800000001\",\"13800000002\",\"13800000003\"],\"message\":\"来领红包\"}}}", GlobalPageSegue.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // segueAppSpecifiedPages must return true for this destination and start the friend list
        // from the plain host activity.
        assertTrue(new WebViewNativeMethodController(from, null).segueAppSpecifiedPages(segue));
        CouponInactivedListActivity friends = app.follow(from);
        TextView send = (TextView) friends.findViewById(R.id.btn_send_message);
        // The label starts at 1 before any tap. Select-all raises it to the three given numbers,
        // and a second tap restores 1.
        assertEquals("确定(1)", send.getText().toString());
        friends.findViewById(R.id.select_all_click).performClick();
        assertEquals("确定(3)", send.getText().toString());
        friends.findViewById(R.id.select_all_click).performClick();
        assertEquals("确定(1)", send.getText().toString());
    }

    @Test
    public void notifyingFriendsOpensByItsStarterWithTheNumbersGiven() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CouponInactivedListActivity.startActivity(from, new ArrayList<>(Arrays.asList("13800000001")),
                new ArrayList<>(Arrays.asList("13800000002", "13800000003")), "来领红包");
        CouponInactivedListActivity friends = app.follow(from);
        assertFalse(friends.isFinishing());
        // The second list, two numbers, fills the other-number list. The label still shows 1, and
        // the screen stays open with these extras.
        assertEquals(2, ((ListView) friends.findViewById(R.id.lv_other_number)).getAdapter().getCount());
        assertEquals("确定(1)", ((TextView) friends.findViewById(R.id.btn_send_message)).getText().toString());
    }
}
