/*
 * Opens the detail screen for one order by order number and shop id, then checks the request, the
 * receiver and address shown, and the goods list. Each test starts the screen from a plain host.
 * The first registers an answer for the detail path. The second registers none and expects the
 * failure toast. The third passes no shop and expects the screen to close before any load.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.indiana.IndAppHarness;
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
import java.util.List;

/** One order of the buyer: loaded from the stand-in by order number and shop, with its receiver and goods. */
@RunWith(RobolectricTestRunner.class)
public class IndianaBuyerOrderInfoDetailTest {

    private static final String PATH = "/orders/detail";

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

    /**
     * Collects texts depth first into out and returns it, so a caller can pass a new list and test
     * the result inline; Button and other TextView subclasses count, and views that are neither
     * are skipped.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private IndianaBuyerOrderInfoDetailActivity open(String orderNo, String shopId) throws Exception {
        IndianaBuyerOrderInfoDetailActivity.startActivity(host, orderNo, shopId);
        return app.follow(host);
    }

    @Test
    public void showsTheOrderTheServerReturns() throws Exception {
        app.api.answer(PATH, "{\"code\":0,\"message\":\"\",\"data\":{\"order_no\":\"800001\",\"shop_id\":\"2001\","
                + "\"order_status\":\"1\",\"order_type\":\"7\",\"receiver_name\":\"Lee\",\"receiver_mobile\":\"13800000001\","
                + "\"receiver_province\":\"浙江\",\"receiver_city\":\"杭州\",\"receiver_contry\":\"西湖\","
                + "\"receiver_address\":\"文三路1号\",\"order_details\":[{\"goods_title\":\"Phone X 64G\","
                + "\"sku_quantity\":\"1\",\"unit_price\":\"1\"}]}}");
        IndianaBuyerOrderInfoDetailActivity detail = open("800001", "2001");
        TextView receiver = (TextView) detail.findViewById(R.id.receiverNameTxtView);
        // The receiver name is filled from the answer, so it marks the point where the answer is
        // on screen.
        app.waitFor(() -> "Lee".equals(receiver.getText().toString()), 10000);

        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith(PATH)
                && r.body.contains("\"order_no\":\"800001\"") && r.body.contains("\"sell_shop_id\":\"2001\"")));
        // The label is followed by province, city, zone (receiver_contry) and street, joined with
        // no separator.
        assertEquals("收货地址：浙江杭州西湖文三路1号",
                ((TextView) detail.findViewById(R.id.addressTxtView)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addressInfoReLay).getVisibility());
        // The goods title sits somewhere inside the product layout, so every text under it is
        // gathered and searched.
        assertTrue(texts(detail.findViewById(R.id.productLinLay), new ArrayList<>()).contains("Phone X 64G"));
    }

    @Test
    public void aFailedLoadSaysSoAndShowsNoOrder() throws Exception {
        IndianaBuyerOrderInfoDetailActivity detail = open("800001", "2001");
        // No answer is registered for the path here, and the screen is expected to report that
        // with this toast.
        app.waitFor(() -> ShadowToast.showedToast("获取订单详情失败"), 10000);
        // The address panel stays hidden when the load fails.
        assertEquals(View.GONE, detail.findViewById(R.id.addressInfoReLay).getVisibility());
    }

    @Test
    public void withoutAShopTheScreenCloses() throws Exception {
        IndianaBuyerOrderInfoDetailActivity detail = open("800001", null);
        // The check comes right after follow, with no wait, so the screen must finish during
        // start-up.
        assertTrue(detail.isFinishing());
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
    }
}
