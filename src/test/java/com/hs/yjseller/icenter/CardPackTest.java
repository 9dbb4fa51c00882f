package com.hs.yjseller.icenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.google.gson.Gson;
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

import backend.ApiStandIn;

/** The card pack (my coupons): the coupon list, the exchange entry, the empty state, a refresh on return, and notifying friends. */
@RunWith(RobolectricTestRunner.class)
public class CardPackTest {

    private static final String ONE_COUPON = "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"coupons\":["
            + "{\"couponInfo\":{\"status\":1,\"extInfo\":[\"满100减10\",\"满100可用\",\"2026-12-31到期\"]},"
            + "\"couponBtn\":{\"title\":\"去使用\"}}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/coupon_v4/getExchange", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"title\":\"兑换\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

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
        return Robolectric.buildActivity(CouponsManagerActivity.class, it).setup();
    }

    @Test
    public void couponsAndTheExchangeEntryAreShown() throws Exception {
        app.api.answer("/coupon_v4/getCoupon", ONE_COUPON);
        CouponsManagerActivity pack = open().get();
        ListView list = ((PullToRefreshListView) pack.findViewById(R.id.list_coupons)).getRefreshableView();
        TextView exchange = (TextView) pack.findViewById(R.id.rightTxtView);
        app.waitFor(() -> "兑换".equals(exchange.getText().toString()) 
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000);
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("满100减10", ((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals(View.GONE, pack.findViewById(R.id.emptyLayout).getVisibility());
        app.waitFor(() -> app.requested("/coupon_v4/getCoupon"), 10000);
    }

    @Test
    public void noCouponsShowTheEmptyViewAndReturningRefreshes() throws Exception {
        app.api.answer("/coupon_v4/getCoupon", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"coupons\":[]}}");
        ActivityController<CouponsManagerActivity> c = open();
        CouponsManagerActivity pack = c.get();
        app.waitFor(() -> pack.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, pack.findViewById(R.id.list_coupons).getVisibility());
        assertEquals(1, count("/coupon_v4/getCoupon"));

        app.api.answer("/coupon_v4/getCoupon", ONE_COUPON);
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
        assertTrue(new WebViewNativeMethodController(from, null).segueAppSpecifiedPages(segue));
        CouponInactivedListActivity friends = app.follow(from);
        TextView send = (TextView) friends.findViewById(R.id.btn_send_message);
        assertEquals("确定(1)", send.getText().toString());
        friends.findViewById(R.id.select_all_click).performClick();
        assertEquals("确定(3)", send.getText().toString());
        friends.findViewById(R.id.select_all_click).performClick();
        assertEquals("确定(1)", send.getText().toString());
    }
}
