/*
 * Exercises the seller's order list and the screens it opens, with canned replies, finding buttons
 * by their shown text through ViewFinder. open() answers the list request with a single to-ship
 * order O7 whose goods the test supplies. It waits for the ship button, checks what the list
 * request asked for, and returns the screen. From there the tests tap through to the shipping
 * screen, the address editor and the detail screen. The shipping screen's result is passed back by
 * hand with receiveResult, because it is built outside the normal start. The last test hosts the
 * list fragment alone to check paging after a failed page.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The seller's order management: the to-handle tab, shipping an order from its row, the row after shipping, changing its address, the order's detail, and a page that failed asked for again. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest {

    /**
     * An open success envelope. Each reply appends its data plus a closing "}".
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private OrderManagerActivity open(String details) throws Exception {
        // details is pasted raw into the order_details array, so callers pass one or more JSON
        // item objects.
        app.api.answer("/orders/lists", OK + "{\"datalist\":[{\"order_no\":\"O7\",\"shop_id\":\"2001\",\"order_type\":\"0\","
                + "\"order_status\":\"0\",\"order_pay_status\":\"1\",\"order_delivery_status\":\"0\",\"order_balance\":\"30.00\","
                + "\"order_details\":[" + details + "]}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        OrderManagerActivity.startActivity(host, 0);
        final OrderManagerActivity orders = app.follow(host);
        // A visible "发货" (ship) button is the sign that the list has loaded and drawn O7's row.
        app.waitFor(() -> ViewFinder.withText(orders.getWindow().getDecorView(), "发货") != null, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/lists")).findFirst().get().body;
        // The tab started as 0 is expected to ask for status "0" for the signed-in shop 2001.
        assertTrue(body, body.contains("\"shop_id\":\"2001\"") && body.contains("\"status\":\"0\""));
        assertNotNull(ViewFinder.withText(orders.getWindow().getDecorView(), "待发货"));
        return orders;
    }

    @Test
    public void shippingAnOrderSendsTheParcelAndTheRowShowsItShipped() throws Exception {
        // One item at 30.00 matches the order's balance of 30.00.
        final OrderManagerActivity orders = open("{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"1\",\"unit_price\":\"30.00\"}");
        // Both replies are registered before the tap, because the shipping screen asks for the
        // courier list as soon as it opens.
        app.api.answer("/express/expresslist", OK + "[{\"express_title\":\"圆通\",\"express_code\":\"yuantong\"}]}");
        app.api.answer("/orders/delivery", OK + "{\"order_auto_finish_time\":\"10天\"}}");

        ViewFinder.withText(orders.getWindow().getDecorView(), "发货").performClick();
        // Peeking leaves the recorded intent in place. The shipping screen is built from it by
        // hand, so the same intent can later be handed back as the request in receiveResult.
        Intent toDeliver = shadowOf(orders).peekNextStartedActivityForResult().intent;
        DeliverInfoActivity deliver = Robolectric.buildActivity(DeliverInfoActivity.class, toDeliver).setup().get();
        final LinearLayout companies = (LinearLayout) deliver.findViewById(R.id.expressLinLay);
        // The courier list fills in after the reply arrives, so saving waits until the layout
        // holds two children for the one company answered.
        app.waitFor(() -> companies.getChildCount() == 2, 10000);
        ((EditText) deliver.findViewById(R.id.deliveryNoEditTxt)).setText("YT555");
        deliver.findViewById(R.id.saveBtn).performClick();
        app.waitFor(deliver::isFinishing, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/delivery")).findFirst().get().body;
        // The company code comes from the only courier in the reply, even though none was picked,
        // and the tracking number is the one typed.
        assertTrue(body, body.contains("\"order_no\":\"O7\"") && body.contains("\"order_delivery_no\":\"YT555\"")
                && body.contains("\"delivery_company_code\":\"yuantong\""));

        // Feeds the shipping screen's result code and data back to the list, as the system would
        // on return.
        shadowOf(orders).receiveResult(toDeliver, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
        // Once the result is taken, the row shows neither the ship button nor the to-ship status.
        app.waitFor(() -> ViewFinder.withText(orders.getWindow().getDecorView(), "发货") == null, 10000);
        assertNull(ViewFinder.withText(orders.getWindow().getDecorView(), "待发货"));
    }

    @Test
    public void theAddressIsChangedToThePickedRegion() throws Exception {
        final OrderManagerActivity orders = open("{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"1\",\"unit_price\":\"30.00\"}");
        // data is an empty string, so the save only needs code 0 to succeed.
        app.api.answer("/orders/editAddress", OK + "\"\"}");
        // The row's "修改地址" (change address) button opens the address editor.
        ViewFinder.withText(orders.getWindow().getDecorView(), "修改地址").performClick();
        ModifyConsigneeInfoActivity modify = app.follow(orders);
        modify.findViewById(R.id.provinceCityTxtView).performClick();
        // The wheels slide up first, to stand on screen just above the save button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The position is read only after idling, so getY includes the slide.
        View wheels = modify.findViewById(R.id.provincesLinLay);
        assertEquals(View.VISIBLE, wheels.getVisibility());
        int saveTop = modify.findViewById(R.id.saveBtn).getTop();
        // The wheels must lie fully between the top of the screen and the top of the save button.
        assertTrue("wheels at " + wheels.getY() + " above the save button at " + saveTop,
                wheels.getY() >= 0 && wheels.getY() + wheels.getHeight() <= saveTop);
        // The wheels are turned province, then city, then zone. The text view is expected to join
        // the three with single spaces.
        app.turn((WheelView) modify.findViewById(R.id.provinceWheelView), "广东省");
        app.turn((WheelView) modify.findViewById(R.id.cityWheelView), "深圳市");
        app.turn((WheelView) modify.findViewById(R.id.zoneWheelView), "南山区");
        assertEquals("广东省 深圳市 南山区", ((TextView) modify.findViewById(R.id.provinceCityTxtView)).getText().toString());
        ((EditText) modify.findViewById(R.id.receiverNameEditTxt)).setText("王五");
        ((EditText) modify.findViewById(R.id.phoneEditTxt)).setText("13700137000");
        ((EditText) modify.findViewById(R.id.addressDetailEditTxt)).setText("深南大道9号");
        modify.findViewById(R.id.saveBtn).performClick();
        app.waitFor(modify::isFinishing, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/editAddress")).findFirst().get().body;
        // The zone is sent under the key receiver_contry, spelled as the server reads it.
        assertTrue(body, body.contains("\"order_no\":\"O7\"") && body.contains("\"receiver_province\":\"广东省\"")
                && body.contains("\"receiver_city\":\"深圳市\"") && body.contains("\"receiver_contry\":\"南山区\""));
    }

    @Test
    public void changingOnlyTheNameKeepsTheOrdersRegion() throws Exception {
        app.api.answer("/orders/editAddress", OK + "\"\"}");
        // The editor is fed an order directly, with a full region, instead of going through the
        // list.
        OrderInfo order = new OrderInfo();
        order.setOrder_no("O7");
        order.setReceiver_name("王五");
        order.setReceiver_mobile("13700137000");
        order.setReceiver_province("广东省");
        order.setReceiver_city("深圳市");
        order.setReceiver_contry("南山区");
        order.setReceiver_address("深南大道9号");
        Intent intent = new Intent().putExtra(ModifyConsigneeInfoActivity.EXTRA_ORDER_INFO_KEY, order);
        ModifyConsigneeInfoActivity modify = Robolectric.buildActivity(ModifyConsigneeInfoActivity.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.receiverNameEditTxt)).setText("赵六");
        modify.findViewById(R.id.saveBtn).performClick();
        app.waitFor(modify::isFinishing, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/editAddress")).findFirst().get().body;
        // Only the name is changed, yet the body still carries the province, city and zone from
        // the order given in.
        assertTrue(body, body.contains("\"receiver_name\":\"赵六\"") && body.contains("\"receiver_province\":\"广东省\"")
                && body.contains("\"receiver_city\":\"深圳市\"") && body.contains("\"receiver_contry\":\"南山区\""));
        // The result hands back the order under the same extra key, with its region kept.
        OrderInfo back = (OrderInfo) shadowOf(modify).getResultIntent().getSerializableExtra(ModifyConsigneeInfoActivity.EXTRA_ORDER_INFO_KEY);
        assertEquals("广东省 深圳市 南山区", back.getReceiver_province() + " " + back.getReceiver_city() + " " + back.getReceiver_contry());
    }

    @Test
    public void anOrderWhoseGoodsAreAllRefundedCannotBeShipped() throws Exception {
        // The order's only item has refund status "3", which the test name treats as fully
        // refunded.
        final OrderManagerActivity orders = open("{\"goods_id\":\"88\",\"sku_quantity\":\"1\",\"unit_price\":\"30.00\","
                + "\"refund_info\":{\"refund_status\":\"3\"}}");
        ViewFinder.withText(orders.getWindow().getDecorView(), "发货").performClick();
        app.waitFor(() -> true, 0);
        // Tapping ship starts no screen and shows an alert instead.
        assertNull(shadowOf(orders).peekNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Walks up from the ship button to the view that is a direct child of the list, which is the
     * order's row. If the button is not inside a list, this fails rather than returning.
     */
    private static View row(OrderManagerActivity orders) {
        View v = ViewFinder.withText(orders.getWindow().getDecorView(), "发货");
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aSellersOrderRowShowsNoBuyerTotals() throws Exception {
        final OrderManagerActivity orders = open("{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"2\",\"unit_price\":\"15.00\"}");
        // buyeOrderTxtReLay, the buyer totals block, is expected to be GONE on a seller's row.
        assertEquals(View.GONE, row(orders).findViewById(R.id.buyeOrderTxtReLay).getVisibility());
    }

    @Test
    public void anOrderOpensItsDetailWithItsButtons() throws Exception {
        final OrderManagerActivity orders = open("{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"2\",\"unit_price\":\"15.00\"}");
        // Tapping the row opens the detail screen, whose bottom bar must be visible and hold its
        // own ship button.
        row(orders).performClick();
        OrderInfoDetailActivity detail = app.follow(orders);
        View bar = detail.findViewById(R.id.bottomBtnFrameLay);
        assertNotNull(ViewFinder.withText(bar, "发货"));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void anOrderPageThatFailedIsAskedForAgain() throws Exception {
        // A minimal order is enough here, since only the paging request is checked.
        app.api.answer("/orders/lists", OK + "{\"datalist\":[{\"order_no\":\"O7\",\"order_status\":\"0\"}]}}");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment at once, so its list view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderManagerFragment2.newInstance(0)).commitNow();
        // The harness is given the list's pull view and the path to fail. It returns the body of
        // the request sent again after the failure.
        String body = app.pullUpAgainAfterAFailure((PullToRefreshBase<?>) host.findViewById(R.id.orderListView), "/orders/lists");
        // The retry still asks for page 2, so a failed page is asked for again rather than
        // skipped.
        assertTrue(body, body.contains("\"page_num\":\"2\""));
    }
}
