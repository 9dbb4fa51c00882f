/*
 * Tests the house-moving flow against a scripted backend. start opens the move screen and waits
 * for its settings request, whose reply the test must set first. Each move entry then starts the
 * sign-in screen with the settings' url and keywords, a type of 0 for the whole shop or 1 for
 * single goods, and the shelving choice, which is also stored under shelves_id. openSelection
 * starts the goods choice screen for a given shop id and waits until both goods are listed. choose
 * taps a row's product area to toggle it, and the right button creates the move task and stores
 * the move state in UserSimpleDB.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.SelectGoodsNeedMoveActivity_3_0;
import com.hs.yjseller.shopmamager.house.StartGoodsNeedMoveActivity;
import com.hs.yjseller.shopmamager.house.WebOauthActivity_3_1;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** House moving: the Taobao sign-in settings are fetched; a whole-shop or a single-goods move opens the sign-in page with them and the shelving choice; chosen Taobao goods start a move of just those. */
@RunWith(RobolectricTestRunner.class)
public class MoveHouseTest {

    /**
     * Sign-in settings: a url and two keyword fragments, which the sign-in screen receives
     * unchanged as extras.
     */
    private static final String CONFIG = "{\"code\":0,\"message\":\"\",\"data\":{\"login_url\":\"https://login.m.taobao.com/x\","
            + "\"shop_keyword\":\"&sid=\",\"userid_keyword\":\"uid=\"}}";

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

    private MoveHouseActivity start() throws Exception {
        MoveHouseActivity screen = Robolectric.buildActivity(MoveHouseActivity.class).setup().get();
        // Waits only for the request to be sent; the settle call after it lets the reply be
        // handled before the entries are clicked.
        app.waitFor(() -> app.requested("/goods/taobaoConfig"), 10000);
        app.settle();
        return screen;
    }

    @Test
    public void wholeShopMoveOpensTheSignInPageShelvingTheGoods() throws Exception {
        app.api.answer("/goods/taobaoConfig", CONFIG);
        MoveHouseActivity screen = start();
        // Shelving starts switched on and is stored as the string true.
        assertEquals("true", UserSimpleDB.getUserString(screen, "shelves_id"));
        screen.findViewById(R.id.allStoresMoveReLay).performClick();
        Intent it = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebOauthActivity_3_1.class.getName(), it.getComponent().getClassName());
        assertEquals("https://login.m.taobao.com/x", it.getStringExtra("url"));
        assertEquals("uid=", it.getStringExtra("userid_keyword"));
        assertEquals("&sid=", it.getStringExtra("shop_keyword"));
        // type 0 marks a whole-shop move; a single move uses 1.
        assertEquals(0, it.getIntExtra("type", -1));
        // The stored true becomes the extra "1", and an unchecked box gives "0".
        assertEquals("1", it.getStringExtra("shelves"));
        // The move screen closes after it hands over to sign-in.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleMoveWithoutShelving() throws Exception {
        app.api.answer("/goods/taobaoConfig", CONFIG);
        MoveHouseActivity screen = start();
        // One click unchecks the box and stores false.
        screen.findViewById(R.id.shelvesCheckBox).performClick();
        assertEquals("false", UserSimpleDB.getUserString(screen, "shelves_id"));
        screen.findViewById(R.id.singleMoveReLay).performClick();
        Intent it = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, it.getIntExtra("type", -1));
        assertEquals("0", it.getStringExtra("shelves"));
    }

    @Test
    public void withoutTheSettingsNothingOpens() throws Exception {
        // A code 1 reply leaves the screen without settings, so neither entry opens anything.
        app.api.answer("/goods/taobaoConfig", "{\"code\":1,\"message\":\"busy\",\"data\":{}}");
        MoveHouseActivity screen = start();
        screen.findViewById(R.id.allStoresMoveReLay).performClick();
        screen.findViewById(R.id.singleMoveReLay).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /**
     * Two goods, identified by auctionId a1 and a2.
     */
    private static final String TAOBAO_GOODS = "{\"code\":0,\"message\":\"\",\"data\":["
            + "{\"auctionId\":\"a1\",\"title\":\"Tea\",\"price\":\"20\"},{\"auctionId\":\"a2\",\"title\":\"Cup\",\"price\":\"8\"}]}";

    private SelectGoodsNeedMoveActivity_3_0 openSelection() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the screen with a title, shop id tb9 and shelving "0", which the createTask body
        // is later expected to echo.
        SelectGoodsNeedMoveActivity_3_0.startActivity(from, "选择商品", "tb9", "0");
        final SelectGoodsNeedMoveActivity_3_0 screen = app.follow(from);
        app.waitFor(() -> ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView().getBaseAdapter().getCount() == 2, 10000);
        return screen;
    }

    private static void choose(SelectGoodsNeedMoveActivity_3_0 screen, int item) {
        SwipeMenuListView list = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Builds a row view straight from the adapter and clicks its product area; two calls on
        // the same item toggle it back off, which nothingChosenStartsNoMove relies on.
        list.getBaseAdapter().getView(item, null, list).findViewById(R.id.productLayout).performClick();
    }

    @Test
    public void chosenTaobaoGoodsStartAMoveOfJustThose() throws Exception {
        app.api.answer("/goods/showGoodsList", TAOBAO_GOODS);
        app.api.answer("/goods/createTask", "{\"code\":0,\"message\":\"\",\"data\":{\"count\":\"1\"}}");
        SelectGoodsNeedMoveActivity_3_0 screen = openSelection();
        assertTrue(lastBody("/goods/showGoodsList").contains("\"taobao_shop_id\":\"tb9\""));
        choose(screen, 1);
        // The title counter shows one chosen goods.
        assertEquals("1", ((TextView) screen.findViewById(R.id.layout_title_right_img)).getText().toString());
        screen.findViewById(R.id.rightBtn).performClick();
        app.waitFor(screen::isFinishing, 10000);
        String body = lastBody("/goods/createTask");
        // Only a2 is sent, with shelving 0 from the start call and shop id tb9.
        assertTrue(body, body.contains("\"goods_id\":[\"a2\"]") && body.contains("\"shelves\":\"0\"")
                && body.contains("\"taobao_shop_id\":\"tb9\""));
        assertEquals(StartGoodsNeedMoveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored state marks a move under way that is not of the whole shop, for shop tb9.
        assertTrue(UserSimpleDB.getUserBooleanFalse(screen, UserSimpleDB.MOVE_HOUSE_ID));
        assertEquals("false", UserSimpleDB.getUserString(screen, UserSimpleDB.MOVE_ALL_ID));
        assertEquals("tb9", UserSimpleDB.getUserString(screen, UserSimpleDB.TAOBAO_ID));
    }

    @Test
    public void nothingChosenStartsNoMove() throws Exception {
        app.api.answer("/goods/showGoodsList", TAOBAO_GOODS);
        SelectGoodsNeedMoveActivity_3_0 screen = openSelection();
        // Choosing the first goods twice leaves nothing chosen.
        choose(screen, 0);
        choose(screen, 0);
        screen.findViewById(R.id.rightBtn).performClick();
        app.settle();
        assertFalse(app.requested("/goods/createTask"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Overwrites on each match, so the latest body wins; the result is empty if the path was never
     * called.
     */
    private String lastBody(String path) {
        String body = "";
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }
}
