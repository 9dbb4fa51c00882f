/*
 * Robolectric tests of the buyer order list, its search screen, and the buyer's shop orders
 * reached from a chat detail screen. Each test scripts replies on app.api for the paths it uses,
 * launches the screen from a bare host Activity and follows the started activity through
 * AppHarness. Each then waits on visible text or view state before asserting. Request bodies the
 * screens sent are read back from app.api.requests() to check their fields. AppHarness is created
 * and signed in before each test and stopped after it.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.easemob.SingleChatBuyerDetailInfoActivity;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.module.treasure.FillBaskActivity_;
import com.hs.yjseller.ordermanager.buys.BuyerOrderListActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderSearchActivity;
import com.hs.yjseller.ordermanager.buys.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buyer's orders: the pending-payment tab, paying an order from its row, and what comes back; a buyer's orders with the shop, opened from chat; a search that finds no order, with its 猜你喜欢 goods. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest {

    /**
     * Prefix of a success envelope: callers append the data value plus one closing brace, so each
     * answer string must end with an extra '}' to close the outer object.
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

    /**
     * Scripts one unpaid order O1 with two goods rows (1 at 12.00, and 2 at 3.00 with an SKU name)
     * and opens the pending-payment tab. It returns once both the tab label and the pay button
     * text are shown. The balance argument becomes order_buyer_pay_balance, so callers can test a
     * payable order and a zero one. The body assertion means every caller also checks that the
     * list asked for the pending_pay status.
     */
    private BuyerOrderListActivity openPendingTab(String balance) throws Exception {
        app.api.answer("/order/list", OK + "{\"datalist\":[{\"order_no\":\"O1\",\"shop_id\":\"S1\",\"shop_title\":\"Shop one\","
                + "\"order_status\":\"0\",\"order_pay_status\":\"0\",\"order_buyer_pay_balance\":\"" + balance + "\","
                + "\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"1\",\"unit_price\":\"12.00\"},"
                + "{\"goods_id\":\"89\",\"goods_title\":\"goods 89\",\"sku_name\":\"红色 L\",\"sku_quantity\":\"2\",\"unit_price\":\"3.00\"}]}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyerOrderListActivity.startActivity(host, BuyerOrderListActivity.PENDING_PAYMENT_GUIDE_MENU_INDEX);
        final BuyerOrderListActivity list = app.follow(host);
        app.waitFor(() -> ViewFinder.withText(list.getWindow().getDecorView(), "待付款") != null
                && ViewFinder.withText(list.getWindow().getDecorView(), "付款") != null, 10000);
        // findFirst().get() throws when no list request was recorded, so a missing request fails
        // here instead of yielding a null body.
        String body = app.api.requests().stream().filter(r -> r.path.contains("/order/list")).findFirst().get().body;
        assertTrue(body, body.contains("\"status\":\"pending_pay\""));
        return list;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void payingFromTheRowThenComingBackPaidDropsTheOrderFromTheTab() throws Exception {
        final BuyerOrderListActivity list = openPendingTab("12.00");
        AppHarness.screenshot(list, "buyer-orders-pending");
        // Each goods row's quantity and SKU read clearly on the white row.
        for (String text : new String[] {"x1", "x2", "红色 L"}) {
            // Each text must reach a contrast ratio of at least 3 against white; a pale quantity
            // or SKU colour fails this check.
            assertTrue(text, AppHarness.contrast(ViewFinder.withText(list.getWindow().getDecorView(), text).getCurrentTextColor(), Color.WHITE) >= 3);
        }
        // Tapping pay must start PayActivity for a result, carrying the order number and the exact
        // balance string passed to openPendingTab.
        ViewFinder.withText(list.getWindow().getDecorView(), "付款").performClick();
        Intent pay = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O1", pay.getStringExtra("orderNo"));
        assertEquals("12.00", pay.getStringExtra("paymentAmount"));

        // Feeds back RESULT_OK with the paid order number; the list is expected to drop O1,
        // leaving the tab empty, so the empty view shows and no pay button is left.
        shadowOf(list).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderNo", "O1"));
        app.waitFor(() -> list.findViewById(R.id.emptyRelay).getVisibility() == View.VISIBLE, 10000);
        assertNull(ViewFinder.withText(list.getWindow().getDecorView(), "付款"));
    }

    @Test
    public void aGoodsRowWithoutAQuantityCountsAsNoneInTheOrderTotal() throws Exception {
        // Row 89 has no sku_quantity, so the item count is 2 from row 88 plus 0 from row 89; the
        // wait below looks for the summary label carrying 2, and any other reading of the missing
        // value changes that text.
        app.api.answer("/order/list", OK + "{\"datalist\":[{\"order_no\":\"O1\",\"shop_id\":\"S1\",\"shop_title\":\"Shop one\","
                + "\"order_status\":\"0\",\"order_pay_status\":\"0\",\"order_buyer_pay_balance\":\"12.00\","
                + "\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"2\",\"unit_price\":\"6.00\"},"
                + "{\"goods_id\":\"89\",\"goods_title\":\"goods 89\",\"unit_price\":\"0.00\"}]}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyerOrderListActivity.startActivity(host, BuyerOrderListActivity.PENDING_PAYMENT_GUIDE_MENU_INDEX);
        final BuyerOrderListActivity list = app.follow(host);
        // This wait for the summary label is the test's only check.
        app.waitFor(() -> ViewFinder.withText(list.getWindow().getDecorView(), "共2件商品") != null, 10000);
    }

    @Test
    public void anOrderWithNothingToPayIsNotSentToPayment() throws Exception {
        // A balance of "0": tapping pay must show a toast instead of starting any activity, and
        // the order stays listed on the tab.
        final BuyerOrderListActivity list = openPendingTab("0");
        ViewFinder.withText(list.getWindow().getDecorView(), "付款").performClick();
        app.waitFor(() -> true, 0);
        assertEquals("订单金额为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertNotNull(ViewFinder.withText(list.getWindow().getDecorView(), "待付款"));
    }

    @Test
    public void cancellingWithAReasonDropsTheOrderFromThePendingTab() throws Exception {
        // Scripted before the tab opens so the cancel reply is already in place when the reason
        // dialog is confirmed.
        app.api.answer("/order/cancel", OK + "\"\"}");
        final BuyerOrderListActivity list = openPendingTab("12.00");
        ViewFinder.withText(list.getWindow().getDecorView(), "取消订单").performClick();
        // The reason dialog is confirmed without choosing a reason, so whatever reason it
        // preselects is sent; the body check expects order_cancel_type 1.
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.bottomOkBtn).performClick();
        app.waitFor(() -> ShadowToast.showedToast("取消订单成功"), 10000);
        app.waitFor(() -> list.findViewById(R.id.emptyRelay).getVisibility() == View.VISIBLE, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/order/cancel")).findFirst().get().body;
        assertTrue(body, body.contains("\"order_no\":\"O1\"") && body.contains("\"order_cancel_type\":\"1\""));
    }

    @Test
    public void baskingAFinishedTreasureOrderPostsTheAppraisal() throws Exception {
        // An order of type 7 that is paid, has delivery status 3 and is not yet appraised; on the
        // all-orders tab this combination is expected to offer the bask button.
        app.api.answer("/order/list", OK + "{\"datalist\":[{\"order_no\":\"O7\",\"order_type\":\"7\",\"shop_id\":\"S1\","
                + "\"shop_title\":\"Shop one\",\"order_status\":\"1\",\"order_pay_status\":\"1\",\"order_appraise_flag\":\"0\","
                + "\"order_delivery_status\":\"3\",\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\","
                + "\"sku_quantity\":\"1\",\"unit_price\":\"1.00\"}]}]}}");
        app.api.answer("/appraise/appraiseAdd", OK + "\"ok\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyerOrderListActivity.startActivity(host, BuyerOrderListActivity.ALL_ORDER_GUIDE_MENU_INDEX);
        final BuyerOrderListActivity list = app.follow(host);
        app.waitFor(() -> ViewFinder.withText(list.getWindow().getDecorView(), "晒单") != null, 10000);
        ViewFinder.withText(list.getWindow().getDecorView(), "晒单").performClick();
        // The bask screen must build exactly one goods evaluation block, matching the single goods
        // row of the order.
        FillBaskActivity_ bask = app.follow(list);
        assertEquals("晒单", ((TextView) bask.findViewById(R.id.titleTxtView)).getText().toString());
        LinearLayout goods = (LinearLayout) bask.findViewById(R.id.goodsEvalLinLay);
        assertEquals(1, goods.getChildCount());

        ((RatingBar) goods.findViewById(R.id.descriptionRatingBar)).setRating(5);
        ((RatingBar) bask.findViewById(R.id.serverGradeRatingBar)).setRating(5);
        ((RatingBar) bask.findViewById(R.id.freightGradeRatingBar)).setRating(4);
        // Only freight_grade is checked in the body because 4 is the one rating set apart from the
        // two 5s, so it shows which bar the value came from.
        bask.findViewById(R.id.saveEvalBtn).performClick();
        app.waitFor(() -> app.requested("/appraise/appraiseAdd"), 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/appraise/appraiseAdd")).findFirst().get().body;
        assertTrue(body, body.contains("\"order_no\":\"O7\"") && body.contains("\"freight_grade\":\"4\""));
    }

    @Test
    public void aBuyersOrdersOpenedFromChatListTheFirstTab() throws Exception {
        // The chat path uses a different list endpoint, /orders/lists; its one order is paid but
        // not shipped, so the first tab is expected to show the awaiting-shipment label.
        app.api.answer("/orders/lists", OK + "{\"datalist\":[{\"order_no\":\"O7\",\"shop_id\":\"2001\",\"order_type\":\"0\","
                + "\"order_status\":\"0\",\"order_pay_status\":\"1\",\"order_delivery_status\":\"0\",\"order_balance\":\"30.00\","
                + "\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"sku_quantity\":\"1\",\"unit_price\":\"30.00\"}]}]}}");
        // The buyer's chat id is im-b9 but its business id is B9; the request must send B9 as
        // user_id, together with the shop id 2001 passed when the detail screen starts.
        RefreshMessageObject buyer = new RefreshMessageObject();
        buyer.setUser_id("im-b9");
        buyer.setBizTypeId(RefreshMessageObject.BIZ_TYPE_BUYER);
        buyer.setBizId("B9");
        Activity chat = Robolectric.setupActivity(Activity.class);
        SingleChatBuyerDetailInfoActivity.startActivityForResult(chat, 1, "im-b9", null, "Buyer nine", null, "2001", buyer);
        Activity detail = app.follow(chat);
        detail.findViewById(R.id.single_buyer_detail_account_layout).performClick();
        final BuyerShopOrderActivity orders = app.follow(detail);
        app.waitFor(() -> ViewFinder.withText(orders.getWindow().getDecorView(), "待发货") != null, 10000);
        String body = app.api.requests().stream().filter(r -> r.path.contains("/orders/lists")).findFirst().get().body;
        assertTrue(body, body.contains("\"user_id\":\"B9\"") && body.contains("\"shop_id\":\"2001\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSearchFindingNoOrderRecommendsGoodsWithALongNameCutToItsFirstLine() throws Exception {
        // An empty order list makes the search show recommendations instead; the single
        // recommended goods has a name long enough to need cutting at the 360dp width set by
        // @Config.
        app.api.answer("/order/list", OK + "{\"datalist\":[]}}");
        app.api.answer("/goods/supplierGoodsRecommend", OK + "[{\"goods_id\":\"88\",\"title\":\"日式手绘陶瓷餐具套装 家用碗盘碟\",\"sale_price\":\"39.00\"}]}");
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyerOrderListActivity.startActivity(host, BuyerOrderListActivity.ALL_ORDER_GUIDE_MENU_INDEX);
        BuyerOrderListActivity list = app.follow(host);
        list.findViewById(R.id.searchImgView).performClick();
        final BuyerOrderSearchActivity search = app.follow(list);
        ((TextView) search.findViewById(R.id.contentEditTxt)).setText("碗");
        // The search runs when the search text is tapped, not while typing, so the query is set
        // first and then the tap triggers it.
        search.findViewById(R.id.searchTxtView).performClick();
        app.waitFor(() -> ViewFinder.withText(search.getWindow().getDecorView(), "猜你喜欢") != null
                && ViewFinder.withText(search.getWindow().getDecorView(), "日式手绘陶瓷餐具套装 家用碗盘碟") != null, 10000);
        AppHarness.screenshot(search, "buyer-order-search-recommend-long-name");
        // The name keeps its one line from its beginning, ending in an ellipsis.
        TextView name = ViewFinder.withText(search.getWindow().getDecorView(), "日式手绘陶瓷餐具套装 家用碗盘碟");
        assertEquals(1, name.getLayout().getLineCount());
        assertTrue(name.getLayout().getEllipsisCount(0) > 0);
    }
}
