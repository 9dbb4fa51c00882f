/*
 * Tests the goods-manager screen against a scripted backend that answers with the shop detail and
 * a list of two goods on sale. start opens the screen from a plain activity and waits until the
 * list shows both titles. titles reads those titles from the swipe-menu list's base adapter, and
 * lastBody takes the latest recorded request body for a path. The tests delete goods or take them
 * off the shelf through the row menus, send the shelf-change broadcast, click the tool entries and
 * read the started intents, and drive the batch screen through the select-all box.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.distmgr.DistMgrActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.StartGoodsNeedMoveActivity;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Goods manager: the goods on sale are listed; a row is deleted; a goods taken off the shelf elsewhere leaves the list; the tools open their screens; batch buttons. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest {

    /**
     * Two goods on the shelf, Tea (w1) and Cup (w2), with a total of 2 that matches the list.
     */
    private static final String GOODS = "{\"code\":0,\"message\":\"\",\"data\":{\"total_results\":2,\"data_lists\":["
            + "{\"id\":\"p1\",\"wk_itemid\":\"w1\",\"title\":\"Tea\",\"shelves\":\"1\",\"sale_price\":\"20\"},"
            + "{\"id\":\"p2\",\"wk_itemid\":\"w2\",\"title\":\"Cup\",\"shelves\":\"1\",\"sale_price\":\"8\"}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // The shop id 2001 from this reply is what the distribution tool is expected to receive.
        app.api.answer("/shop/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_id\":\"2001\",\"title\":\"Moon\"}}");
        app.api.answer("/goods/weiCustomer", GOODS);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private GoodsManagerActivity start() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsManagerActivity.startActivity(from);
        final GoodsManagerActivity screen = app.follow(from);
        app.waitFor(() -> titles(screen).size() == 2, 10000);
        app.settle();
        return screen;
    }

    private static List<String> titles(GoodsManagerActivity screen) {
        ListAdapter adapter = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView().getBaseAdapter();
        List<String> titles = new ArrayList<>();
        // The null check makes this return an empty list while no adapter is set, so waits on the
        // size keep polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((MarketProduct) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Overwrites on each match, so the latest request body wins; the result is empty when the path
     * was never called, which makes contains checks fail.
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

    @Test
    public void listsGoodsOnSaleAndDeletesOne() throws Exception {
        app.api.answer("/goods/delete", "{\"code\":0,\"message\":\"\",\"data\":[\"w1\"]}");
        final GoodsManagerActivity screen = start();
        String query = lastBody("/goods/weiCustomer");
        // The list query asks for on-shelf goods, starting at page 1.
        assertTrue(query, query.contains("\"shelves\":\"1\"") && query.contains("\"page_num\":\"1\""));
        assertEquals("Tea", titles(screen).get(0));
        // Row 0 (Tea) with menu index 0 sends a delete; the reply's data lists w1, and the row
        // leaves the list once that reply arrives.
        screen.onMenuItemClick(0, null, 0);
        app.waitFor(() -> titles(screen).size() == 1, 10000);
        assertTrue(lastBody("/goods/delete").contains("\"goods_id\":\"w1\""));
        assertEquals("Cup", titles(screen).get(0));
    }

    @Test
    public void refusedDeleteKeepsTheRow() throws Exception {
        app.api.answer("/goods/delete", "{\"code\":1,\"message\":\"no\",\"data\":[]}");
        final GoodsManagerActivity screen = start();
        // Row 1 (Cup) with menu index 0 sends its delete request, and the refused reply leaves
        // both rows in place.
        screen.onMenuItemClick(1, null, 0);
        app.waitFor(() -> app.requested("/goods/delete"), 10000);
        app.settle();
        assertEquals(2, titles(screen).size());
    }

    @Test
    public void aRowsMenuIconOpensItsActions() throws Exception {
        app.api.answer("/goods/downShelves", "{\"code\":0,\"message\":\"\",\"data\":[\"w2\"]}");
        final GoodsManagerActivity screen = start();
        ListView rows = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        View cup = ViewFinder.withText(rows, "Cup");
        // Climbs from the title text view to the first ancestor that holds a menu icon, which is
        // Cup's row.
        while (cup.findViewById(R.id.menuImgView) == null) {
            cup = (View) cup.getParent();
        }
        cup.findViewById(R.id.menuImgView).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        // This dialog entry takes Cup off the shelf, after which Cup leaves the on-sale list.
        menu.getWindow().findViewById(R.id.shopmanager_main_dialog_xjzspk).performClick();
        app.waitFor(() -> titles(screen).size() == 1, 10000);
        assertTrue(lastBody("/goods/downShelves").contains("w2"));
        assertEquals("Tea", titles(screen).get(0));
    }

    @Test
    public void goodsTakenOffTheShelfElsewhereLeaveTheList() throws Exception {
        final GoodsManagerActivity screen = start();
        MarketProduct changed = new MarketProduct();
        changed.setWk_itemid("w2");
        changed.setShelves("0");
        // A shelf-change broadcast carrying w2 with shelves 0 removes Cup from the list.
        screen.sendBroadcast(new Intent("com.hs.yjseller.market.downupshelves.goods").putExtra("marketProduct", changed));
        app.waitFor(() -> titles(screen).size() == 1, 10000);
        assertEquals("Tea", titles(screen).get(0));
    }

    @Test
    public void toolsOpenTheirScreens() throws Exception {
        GoodsManagerActivity screen = start();
        // The distribution tool is given the shop id from the shop detail reply, so the test waits
        // until the application holds it.
        app.waitFor(() -> "2001".equals(VkerApplication.getInstance().getShop().getShop_id()), 10000);
        screen.findViewById(R.id.goodsDistMgrTxtView).performClick();
        Intent dist = shadowOf(screen).getNextStartedActivity();
        assertEquals(DistMgrActivity.class.getName(), dist.getComponent().getClassName());
        assertEquals("2001", dist.getStringExtra("ShopId"));

        screen.findViewById(R.id.moveTxtView).performClick();
        assertEquals(MoveHouseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A move already under way goes to its progress instead.
        UserSimpleDB.saveUserString(screen, UserSimpleDB.MOVE_HOUSE_ID, "true");
        screen.findViewById(R.id.moveTxtView).performClick();
        assertEquals(StartGoodsNeedMoveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batchButtonsDoWhatTheirLabelsSay() throws Exception {
        app.api.answer("/goods/downShelves", "{\"code\":0,\"message\":\"\",\"data\":[]}");
        GoodsManagerActivity screen = start();
        screen.findViewById(R.id.batchManagerTxtView).performClick();
        final GoodsBatchManageActivity batch = app.follow(screen);
        final ListView rows = ((PullToRefreshListView) batch.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The number of goods rows is the list count minus the header and footer rows.
        app.waitFor(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2, 10000);
        ((CheckBox) batch.findViewById(R.id.allCheckBox)).setChecked(true);
        // Buttons are found by their labels, 下架 (off the shelf) and 删除 (delete), so each label
        // must send its own request.
        ViewFinder.withText(batch.getWindow().getDecorView(), "下架").performClick();
        app.waitFor(() -> app.requested("/goods/downShelves"), 10000);
        assertTrue(lastBody("/goods/downShelves").contains("w1"));
        // Taking goods off the shelf must not also delete them.
        assertTrue(!app.requested("/goods/delete"));
        CheckBox all = (CheckBox) batch.findViewById(R.id.allCheckBox);
        // Select-all clears once the take-off has been handled, and it is set again before the
        // delete.
        app.waitFor(() -> !all.isChecked(), 10000);
        all.setChecked(true);
        ViewFinder.withText(batch.getWindow().getDecorView(), "删除").performClick();
        app.waitFor(() -> app.requested("/goods/delete"), 10000);
    }
}
