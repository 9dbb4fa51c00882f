/*
 * Drives the shopping-cart screen under Robolectric against a scripted backend. Each test signs
 * in, sets the JSON replies for the paths the screens call, opens the cart and waits for those
 * requests before it checks any views. The checkout test follows each started screen in turn, from
 * the cart through the transfer and confirmation screens to payment. It then reads the recorded
 * request bodies through body to check what was sent. A reply must be set before the click or
 * screen that sends its request, so the split, address and order-add answers are registered before
 * checkout is clicked.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.ordermanager.buys.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The cart: what it lists and totals, and checking out through the order split and confirmation to payment. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Prefix of a success envelope with code 0; callers append the data value and the closing
     * brace, e.g. OK + "[]}" is a reply whose data is an empty array.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Recommendations come back empty, so the cart shows only the goods each test supplies.
        app.api.answer("/goods/supplierGoodsRecommend", OK + "[]}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Builds one goods entry for a shop in the cart reply: a single red SKU with stock 9 at the
     * given price, selected with the given quantity. Its cart item id is "c" plus the goods id, so
     * goods 88 gets c88, the id the split reply refers back to.
     */
    private static String goods(String id, String sku, String price, String num) {
        return "{\"title\":\"goods " + id + "\",\"sku\":[{\"wk_itemid\":\"" + sku + "\",\"sale_price\":\"" + price + "\",\"sku_num\":\"9\",\"sku_name\":\"red\"}],"
                + "\"select_sku\":{\"goods_id\":\"" + id + "\",\"good_sku_id\":\"" + sku + "\",\"goods_num\":\"" + num
                + "\",\"cart_item_id\":\"c" + id + "\"}}";
    }

    /**
     * Builds and resumes the cart screen, then waits up to ten seconds for it to ask for the cart
     * contents; the calling test must already have set the reply for that path.
     */
    private ShopCarActivity openCart() throws Exception {
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        app.waitFor(() -> app.requested("/cart/detailGoods"), 10000);
        app.waitFor(() -> true, 0);
        return cart;
    }

    @Test
    public void emptyCartShowsTheEmptyPage() throws Exception {
        // Both the valid and the invalid lists are empty, the case that switches the cart to its
        // empty page.
        app.api.answer("/cart/detailGoods", OK + "{\"valid\":[],\"invalid\":[]}}");
        final ShopCarActivity cart = openCart();
        app.waitFor(() -> cart.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE, 10000);
        // With nothing to check out, the bottom button bar is gone as well.
        assertEquals(View.GONE, cart.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void checkoutSplitsConfirmsAndOpensPayment() throws Exception {
        // One shop holding two lines: goods 88 with 2 units at 19.9 and goods 89 with 1 unit at 5.
        app.api.answer("/cart/detailGoods", OK + "{\"valid\":[{\"shop_id\":\"S1\",\"shop_title\":\"Shop one\",\"goods\":["
                + goods("88", "901", "19.9", "2") + "," + goods("89", "902", "5", "1") + "]}]}}");
        final ShopCarActivity cart = openCart();
        final TextView total = (TextView) cart.findViewById(R.id.tv_total_price);
        final TextView checkout = (TextView) cart.findViewById(R.id.tv_btn_total);
        // 2 x 19.9 + 1 x 5; the button counts lines, not units.
        app.waitFor(() -> app.requested("/promotion/calculateCartGoodsPromotionInfo")
                && "￥44.8".equals(total.getText().toString()), 10000);
        assertEquals("结算 (2)", checkout.getText().toString());

        // The split reply groups both lines under one shop with a balance of 44.80 and placement
        // id P1, which the later order-add request must carry.
        app.api.answer("/v2/order/split", OK + "[{\"place_order_id\":\"P1\",\"global_pay\":0,\"order\":[{\"shop_id\":\"S1\","
                + "\"shop_title\":\"Shop one\",\"order_goods_balance\":\"44.80\",\"details\":[{\"goods_id\":\"88\",\"sku_id\":\"901\","
                + "\"sku_quantity\":\"2\",\"unit_price\":\"19.9\",\"goods_title\":\"goods 88\",\"cart_item_id\":\"c88\"},"
                + "{\"goods_id\":\"89\",\"sku_id\":\"902\",\"sku_quantity\":\"1\",\"unit_price\":\"5\",\"goods_title\":\"goods 89\","
                + "\"cart_item_id\":\"c89\"}]}]}]}");
        // A single address marked as default, so the confirmation screen can fill in the receiver
        // without any choice from the user.
        app.api.answer("/user/getuseraddressall", OK + "[{\"address_id\":\"A1\",\"receiver\":\"Li Lei\",\"mobile\":\"13800000000\","
                + "\"province\":\"1\",\"city\":\"2\",\"zone\":\"3\",\"province_name\":\"P\",\"city_name\":\"C\",\"zone_name\":\"Z\","
                + "\"address\":\"Road 1\",\"is_default\":\"1\"}]}");
        // The order-add reply supplies the payment number and amount that the payment screen is
        // expected to receive as extras.
        app.api.answer("/v2/order/add", OK + "{\"order_no\":\"O100\",\"payment_no\":\"PN1\",\"shop_id\":\"S1\","
                + "\"order_buyer_pay_balance\":\"44.80\",\"global_pay\":\"0\",\"is_support_bank\":\"0\"}}");
        checkout.performClick();
        // Checkout first opens an intermediate transfer screen; waiting for the risk-info request
        // lets that screen go on to the confirmation screen before it is followed.
        ConfirmOrderTransferActivity transfer = app.follow(cart);
        app.waitFor(() -> app.requested("/account/getRiskInfo"), 10000);
        ConfirmOrderActivity confirm = app.follow(transfer);
        String split = body("/v2/order/split");
        // The split request must name SKU 901 with quantity 2, both taken from the cart's selected
        // SKU; the body is the assertion message, so a failure shows what was sent.
        assertTrue(split, split.contains("\"good_sku_id\":\"901\"") && split.contains("\"goods_num\":\"2\""));
        final TextView receiver = (TextView) confirm.findViewById(R.id.receiverNameTxtView);
        app.waitFor(() -> receiver.getText().toString().contains("Li Lei"), 10000);

        // Confirming sends the order-add request and opens payment with that request's reply.
        confirm.findViewById(R.id.okBtn).performClick();
        PayActivity pay = app.follow(confirm);
        assertEquals("PN1", pay.getIntent().getStringExtra("paymentNo"));
        assertEquals("44.80", pay.getIntent().getStringExtra("paymentAmount"));
        String add = body("/v2/order/add");
        // The order-add body must carry both the chosen address text and the P1 placement id from
        // the split reply.
        assertTrue(add, add.contains("Road 1") && add.contains("P1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelledShopsNameStaysOnOneLineAndGoodsChecksHaveNoText() throws Exception {
        // Two shops with Chinese titles, the first marked shop_type 1, each holding one goods
        // line, so that title layout can be checked under native graphics.
        app.api.answer("/cart/detailGoods", OK + "{\"valid\":[{\"shop_id\":\"S1\",\"shop_title\":\"山茶合作社\",\"shop_type\":\"1\",\"goods\":["
                + goods("88", "901", "19.9", "1") + "]},{\"shop_id\":\"S2\",\"shop_title\":\"小院杂货\",\"goods\":["
                + goods("89", "902", "5", "1") + "]}]}}");
        final ShopCarActivity cart = openCart();
        app.waitFor(() -> ViewFinder.withText(cart.getWindow().getDecorView(), "山茶合作社") != null, 10000);
        // Pending work is let run first, so the line and ellipsis counts below are taken from
        // laid-out text.
        app.settle();
        AppHarness.screenshot(cart, "cart-labelled-shop");
        View list = cart.getWindow().getDecorView();
        TextView labelled = ViewFinder.withText(list, "山茶合作社");
        assertEquals(1, labelled.getLineCount());
        // No characters of the first line are elided, so that one line holds the whole title.
        assertEquals(0, labelled.getLayout().getEllipsisCount(0));
        assertEquals(1, ViewFinder.withText(list, "小院杂货").getLineCount());
        // findViewById returns the first checkbox with this id in the tree; its text must be
        // empty, so the check shows no label.
        assertEquals("", ((TextView) list.findViewById(R.id.tv_checkbox)).getText().toString());
    }

    /**
     * Returns the body of the first recorded request whose path contains the fragment, so a later
     * request to the same path is not seen. With no match it fails and lists every request seen.
     */
    private String body(String path) {
        for (backend.ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                return r.body;
            }
        }
        throw new AssertionError("no request to " + path + ": " + app.api.requests());
    }
}
