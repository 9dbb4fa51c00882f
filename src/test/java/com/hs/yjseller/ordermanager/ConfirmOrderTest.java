/*
 * Robolectric tests of the order confirmation screen: a missing receiver address, the handling of
 * the order-add reply, and clamping a typed quantity to stock. Each test scripts the address-list
 * reply, plus the order-add reply where it is needed, on app.api. It opens the screen through open
 * or a custom launch, then taps the confirm button or the quantity field. Sign-in happens before
 * each test and the harness stops after it.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.icenter.address.CreateAddressActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderActivity;
import com.hs.yjseller.view.QuantityView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Confirming an order: the receiver address it needs, and what the order reply decides. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    /**
     * One default address for receiver Li Lei; openWithAddress waits for this name to appear, so
     * changing it here means changing that wait.
     */
    private static final String ADDRESS = OK + "[{\"address_id\":\"A1\",\"receiver\":\"Li Lei\",\"mobile\":\"13800000000\","
            + "\"province\":\"1\",\"city\":\"2\",\"zone\":\"3\",\"address\":\"Road 1\",\"is_default\":\"1\"}]}";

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

    /** Opens the screen as the order split does, with one shop order of one goods. */
    private ConfirmOrderActivity open() throws Exception {
        // One shop order with one goods priced 0 from cart item c88; the final true argument
        // differs from the false used where the quantity must be editable.
        ArrayList<CartShopOrder> orders = new Gson().fromJson("[{\"shop_id\":\"S1\",\"shop_title\":\"Shop one\","
                + "\"details\":[{\"goods_id\":\"88\",\"sku_id\":\"901\",\"sku_quantity\":\"1\",\"unit_price\":\"0\","
                + "\"goods_title\":\"free sample\",\"cart_item_id\":\"c88\"}]}]",
                new TypeToken<ArrayList<CartShopOrder>>() {
                }.getType());
        Activity host = Robolectric.setupActivity(Activity.class);
        ConfirmOrderActivity.startActivity(host, orders, null, "P1", 0, true);
        ConfirmOrderActivity confirm = app.follow(host);
        // The goods are laid out once the address reply is in.
        final android.view.ViewGroup items = (android.view.ViewGroup) confirm.findViewById(R.id.confirmOrderItemLinLay);
        app.waitFor(() -> items.getChildCount() > 0, 10000);
        return confirm;
    }

    /**
     * open only waits for goods rows; this also waits for the receiver name, so confirm is tapped
     * only once the address is filled in.
     */
    private ConfirmOrderActivity openWithAddress() throws Exception {
        final ConfirmOrderActivity confirm = open();
        final TextView receiver = (TextView) confirm.findViewById(R.id.receiverNameTxtView);
        app.waitFor(() -> receiver.getText().toString().contains("Li Lei"), 10000);
        return confirm;
    }

    @Test
    public void withoutAnAddressConfirmingAsksForOne() throws Exception {
        app.api.answer("/user/getuseraddressall", OK + "[]}");
        ConfirmOrderActivity confirm = open();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.noAddressInfoReLay).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.addressInfoReLay).getVisibility());
        // With no address, confirm must start CreateAddressActivity and never post /v2/order/add.
        confirm.findViewById(R.id.okBtn).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CreateAddressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!app.requested("/v2/order/add"));
    }

    @Test
    public void nothingToPayOpensTheOrderDetail() throws Exception {
        app.api.answer("/user/getuseraddressall", ADDRESS);
        // A zero balance in the add reply means nothing to pay: the screen finishes and the order
        // detail opens, which then requests /orders/detail.
        app.api.answer("/v2/order/add", OK + "{\"order_no\":\"O200\",\"shop_id\":\"S1\",\"order_buyer_pay_balance\":\"0\"}}");
        ConfirmOrderActivity confirm = openWithAddress();
        confirm.findViewById(R.id.okBtn).performClick();
        BuyerOrderInfoDetailActivity detail = app.follow(confirm);
        assertTrue(confirm.isFinishing());
        app.waitFor(() -> app.requested("/orders/detail"), 10000);
        assertTrue(detail != null);
    }

    @Test
    public void refusedOrderShowsTheServerMessage() throws Exception {
        app.api.answer("/user/getuseraddressall", ADDRESS);
        // A non-zero code with null data: the server message must appear in an alert's message
        // view, nothing is started and the screen stays open.
        app.api.answer("/v2/order/add", "{\"code\":300001,\"message\":\"库存不足\",\"data\":null}");
        ConfirmOrderActivity confirm = openWithAddress();
        confirm.findViewById(R.id.okBtn).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("库存不足", ((TextView) dialog.findViewById(R.id.messageTxtView)).getText().toString());
        assertTrue(shadowOf(confirm).getNextStartedActivity() == null);
        assertTrue(!confirm.isFinishing());
    }

    @Test
    public void tooLongAQuantityTypedInTheDialogTakesTheStock() throws Exception {
        app.api.answer("/user/getuseraddressall", ADDRESS);
        // Stock 5, starting quantity 1, price 3.
        ArrayList<CartShopOrder> orders = new Gson().fromJson("[{\"shop_id\":\"S1\",\"shop_title\":\"Shop one\","
                + "\"details\":[{\"goods_id\":\"88\",\"sku_id\":\"901\",\"sku_quantity\":\"1\",\"unit_price\":\"3\","
                + "\"stock\":\"5\",\"goods_title\":\"green tea\"}]}]",
                new TypeToken<ArrayList<CartShopOrder>>() {
                }.getType());
        Activity host = Robolectric.setupActivity(Activity.class);
        // Bought at once, not from the cart, so the quantity can be changed.
        ConfirmOrderActivity.startActivity(host, orders, null, "P1", 0, false);
        ConfirmOrderActivity confirm = app.follow(host);
        final android.view.ViewGroup items = (android.view.ViewGroup) confirm.findViewById(R.id.confirmOrderItemLinLay);
        app.waitFor(() -> items.getChildCount() > 0, 10000);
        QuantityView quantity = (QuantityView) items.findViewById(R.id.quantityView);
        quantity.findViewById(R.id.contentEditTxt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentEditTxt)).setText("99999999999");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("5", quantity.getNumStr());
    }
}
