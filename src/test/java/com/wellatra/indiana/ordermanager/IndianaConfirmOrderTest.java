/*
 * Opens the order-completion screen with a list of shop orders and checks how it picks the
 * receiver address from the addresses the api returns. open() turns a JSON array into the
 * ArrayList the start method takes. The screen then requests all addresses, and the tests wait on
 * the receiver name it fills. Returning from the address chooser must replace the shown address
 * without a second request. An empty address list shows the row that leads to creating one, and an
 * empty order list closes the screen before any request.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.CartShopOrder;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.icenter.address.IndianaChooseAddressActivity;
import com.wellatra.indiana.icenter.address.IndianaCreateAddressActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Completing a treasure order: the default address (else the first) is filled in; a chosen or new address replaces it. */
@RunWith(RobolectricTestRunner.class)
public class IndianaConfirmOrderTest {

    /**
     * Path of the request for all addresses; answers are registered under it, and addressRequests
     * counts the requests sent to it.
     */
    private static final String ADDRESSES = "/user/getuseraddressall";
    /**
     * Marked is_default "0" and placed first in the first test's answer.
     */
    private static final String HOME = "{\"address_id\":\"11\",\"receiver\":\"Lee\",\"mobile\":\"13800000001\","
            + "\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"zone_name\":\"西湖\",\"address\":\"文三路1号\",\"is_default\":\"0\"}";
    /**
     * Marked is_default "1"; although it comes second in the list, it is the address expected to
     * be shown.
     */
    private static final String OFFICE = "{\"address_id\":\"12\",\"receiver\":\"Wang\",\"mobile\":\"13800000002\","
            + "\"province_name\":\"上海\",\"city_name\":\"上海\",\"zone_name\":\"浦东\",\"address\":\"世纪大道8号\",\"is_default\":\"1\"}";

    private IndAppHarness app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private IndianaConfirmOrderActivity open(String orders) throws Exception {
        ArrayList<CartShopOrder> list = new ArrayList<>();
        // Gson gives an array but the start method takes an ArrayList, so the elements are added
        // one by one.
        for (CartShopOrder o : new Gson().fromJson(orders, CartShopOrder[].class)) {
            list.add(o);
        }
        IndianaConfirmOrderActivity.startActivity(host, list, null, null, 0, false);
        return app.follow(host);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private long addressRequests() {
        // Counts across every screen opened in the test, since they all share the one harness api.
        return app.api.requests().stream().filter(r -> r.path.endsWith(ADDRESSES)).count();
    }

    @Test
    public void theDefaultAddressIsFilledInAndAChosenOneReplacesIt() throws Exception {
        app.api.answer(ADDRESSES, "{\"code\":0,\"message\":\"\",\"data\":[" + HOME + "," + OFFICE + "]}");
        IndianaConfirmOrderActivity confirm = open("[{\"shop_id\":\"2001\",\"order_type\":\"7\"}]");
        // OFFICE's receiver shows up rather than HOME's, so the default wins over list order.
        app.waitFor(() -> "Wang".equals(text(confirm, R.id.receiverNameTxtView)), 10000);

        assertEquals("完善订单", text(confirm, R.id.titleTxtView));
        // The label is followed by OFFICE's province, city, zone and street, joined with no
        // separator.
        assertEquals("收货地址：上海上海浦东世纪大道8号", text(confirm, R.id.addressTxtView));
        assertEquals(View.GONE, confirm.findViewById(R.id.noAddressInfoReLay).getVisibility());

        confirm.findViewById(R.id.receiverAddressInfoReLay).performClick();
        // Tapping the address row starts the chooser; its intent is kept so the result can be
        // delivered against it.
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals(IndianaChooseAddressActivity.class.getName(), choose.getComponent().getClassName());
        // Simulates the chooser returning RESULT_OK with HOME as the "addressInfo" extra.
        shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("addressInfo", new Gson().fromJson(HOME, AddressInfo.class)));
        app.waitFor(() -> true, 0);

        assertEquals("Lee", text(confirm, R.id.receiverNameTxtView));
        // The count is still one, because the returned address replaces the shown one in place.
        assertEquals("coming back from the choice does not load the addresses again", 1, addressRequests());
    }

    @Test
    public void withoutADefaultTheFirstAddressIsUsedAndWithoutAnyTheNewAddressRowShows() throws Exception {
        app.api.answer(ADDRESSES, "{\"code\":0,\"message\":\"\",\"data\":[" + HOME + "]}");
        IndianaConfirmOrderActivity confirm = open("[{\"shop_id\":\"2001\",\"order_type\":\"7\"}]");
        // Only HOME, marked "0", is returned, so with no default the first entry is used.
        app.waitFor(() -> "Lee".equals(text(confirm, R.id.receiverNameTxtView)), 10000);

        // The later answer for the same path is what the second screen is expected to receive.
        app.api.answer(ADDRESSES, "{\"code\":0,\"message\":\"\",\"data\":[]}");
        IndianaConfirmOrderActivity empty = open("[{\"shop_id\":\"2001\",\"order_type\":\"7\"}]");
        // By now there are two requests, one per screen; waiting on both the count and the panel
        // makes sure the empty answer is the one applied.
        app.waitFor(() -> addressRequests() == 2
                && empty.findViewById(R.id.noAddressInfoReLay).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, empty.findViewById(R.id.addressInfoReLay).getVisibility());
        // With no address, the panel leads to creating one instead of choosing one.
        empty.findViewById(R.id.noAddressInfoReLay).performClick();
        assertEquals(IndianaCreateAddressActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrderListClosesTheScreen() throws Exception {
        IndianaConfirmOrderActivity.startActivity(host, new ArrayList<CartShopOrder>(), null, null, 0, false);
        // Android skips start and resume of a screen that finishes in onCreate, so only create runs here.
        IndianaConfirmOrderActivity confirm = Robolectric.buildActivity(IndianaConfirmOrderActivity.class,
                shadowOf(host).getNextStartedActivity()).create().get();
        // Finishing and the toast come from create alone, and zero address requests shows the
        // empty list is rejected before loading.
        assertTrue(confirm.isFinishing());
        assertEquals("拆单数据为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addressRequests());
    }
}
