/*
 * Opens ProductDetailActivity in distribution mode for goods p1, with the /found/search reply
 * chosen per test. It waits until the bottom bar shows or the screen closes. Button labels are
 * read as text, requests come from the ApiStandIn recording, and the returned MarketProduct comes
 * from the result intent. Each test therefore checks what the screen shows, what it sent and what
 * it hands back.
 */
package com.hs.yjseller.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** Product detail (distribution): the goods are fetched by id; stocking in, shelving and taking off the shelf change the buttons and the result. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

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
     * Builds a single goods p1 with aid a1 and shop goods id w7. storage and approve set the stock
     * and shelf states; these tests pass "0" or "1".
     */
    private static String product(String storage, String approve) {
        return "{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":[{\"id\":\"p1\",\"aid\":\"a1\",\"wk_itemid\":\"w7\","
                + "\"title\":\"Tea\",\"storage_status\":\"" + storage + "\",\"approve_status\":\"" + approve + "\","
                + "\"url\":\"http://goods.example.test/p1\"}]}}";
    }

    private ProductDetailActivity start(String reply) throws Exception {
        app.api.answer("/found/search", reply);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailActivity.startActivityDistribution(from, "p1");
        final ProductDetailActivity screen = app.follow(from);
        // Either condition ends the wait: the bar shows for a found goods, while an empty list
        // closes the screen instead.
        app.waitFor(() -> screen.findViewById(R.id.bottomLinLay).getVisibility() == View.VISIBLE || screen.isFinishing(), 10000);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String lastBody(String path) {
        String body = null;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }

    /**
     * Reads the MarketProduct stored under EXTRA_PROSPER_PRODUCT_KEY in the result intent.
     */
    private static MarketProduct result(Activity screen) {
        Intent data = shadowOf(screen).getResultIntent();
        return (MarketProduct) data.getSerializableExtra(ProductDetailActivity.EXTRA_PROSPER_PRODUCT_KEY);
    }

    @Test
    public void stockingInGivesTheNewGoodsIdAndLetsItBeShelved() throws Exception {
        app.api.answer("/found/wpStorage", "{\"code\":0,\"message\":\"\",\"data\":{\"goods_id\":\"g9\",\"buy_url\":\"http://b/g9\"}}");
        final ProductDetailActivity screen = start(product("0", "0"));
        assertTrue(lastBody("/found/search").contains("\"id\":\"p1\""));
        // The goods is neither stocked nor shelved, so the buttons offer 入库 and 上架.
        assertEquals("入库", text(screen, R.id.wareHoseBtn));
        assertEquals("上架", text(screen, R.id.shelvesBtn));
        screen.findViewById(R.id.wareHoseBtn).performClick();
        app.waitFor(() -> "取消入库".equals(text(screen, R.id.wareHoseBtn)), 10000);
        String body = lastBody("/found/wpStorage");
        // Stock-in names the goods by the search id p1, not by w7, and asks not to shelve it.
        assertTrue(body, body.contains("\"goods_id\":\"p1\"") && body.contains("\"aid\":\"a1\"") && body.contains("\"shelves\":\"0\""));
        MarketProduct product = result(screen);
        // The reply's goods_id g9 replaces the shop goods id. The storage state turns to 1, while
        // approve stays 0.
        assertEquals("g9", product.getWk_itemid());
        assertEquals("1", product.getStorage_status());
        assertEquals("0", product.getApprove_status());
        assertEquals("上架", text(screen, R.id.shelvesBtn));
    }

    @Test
    public void shelvedGoodsAreTakenOffByTheirShopGoodsId() throws Exception {
        app.api.answer("/goods/downShelves", "{\"code\":0,\"message\":\"\",\"data\":[\"w7\"]}");
        final ProductDetailActivity screen = start(product("1", "1"));
        assertEquals("取消入库", text(screen, R.id.wareHoseBtn));
        assertEquals("下架", text(screen, R.id.shelvesBtn));
        screen.findViewById(R.id.shelvesBtn).performClick();
        app.waitFor(() -> "上架".equals(text(screen, R.id.shelvesBtn)), 10000);
        // Taking off the shelf names the goods by wk_itemid w7. Afterwards approve is 0 and
        // storage stays 1.
        assertTrue(lastBody("/goods/downShelves").contains("\"goods_id\":\"w7\""));
        MarketProduct product = result(screen);
        assertEquals("0", product.getApprove_status());
        assertEquals("1", product.getStorage_status());
    }

    @Test
    public void refusedStockInLeavesTheButtons() throws Exception {
        // A code 1 reply refuses the stock-in.
        app.api.answer("/found/wpStorage", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        final ProductDetailActivity screen = start(product("0", "0"));
        screen.findViewById(R.id.wareHoseBtn).performClick();
        app.waitFor(() -> app.requested("/found/wpStorage"), 10000);
        app.settle();
        assertEquals("入库", text(screen, R.id.wareHoseBtn));
        // The returned goods keeps w7 and storage 0, unchanged from the search reply.
        assertEquals("w7", result(screen).getWk_itemid());
        assertEquals("0", result(screen).getStorage_status());
    }

    @Test
    public void deleteElsewhereResetsTheButtons() throws Exception {
        final ProductDetailActivity screen = start(product("1", "1"));
        MarketProduct deleted = new MarketProduct();
        deleted.setId("p1");
        // The broadcast carries a MarketProduct with the same id, p1, and turns the buttons back
        // to their not-stocked labels.
        screen.sendBroadcast(new Intent("com.hs.yjseller.market.del.goods").putExtra("marketProduct", deleted));
        app.waitFor(() -> "入库".equals(text(screen, R.id.wareHoseBtn)), 10000);
        assertEquals("上架", text(screen, R.id.shelvesBtn));
    }

    @Test
    public void unknownGoodsCloseTheScreen() throws Exception {
        ProductDetailActivity screen = start("{\"code\":0,\"message\":\"\",\"data\":{\"goods_lists\":[]}}");
        assertTrue(screen.isFinishing());
    }
}
