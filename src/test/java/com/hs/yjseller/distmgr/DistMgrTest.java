/*
 * Drives the distribution manager screen and its commission setting screen with server answers
 * registered per path before a screen starts. Each test signs in, answers the shop detail call
 * with the shop's commission split, starts the manager for shop 2001, and waits until that shop is
 * loaded and the goods list has been requested. Tests then switch to batch mode, check goods and
 * follow into the setting screen. Outcomes are read back from recorded request bodies, view
 * visibility, toasts and the result code.
 */
package com.hs.yjseller.distmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiStandIn;

/** Distribution manager: the shop's goods with a commission are listed; a commission is set for one or many goods, or removed. */
@RunWith(RobolectricTestRunner.class)
public class DistMgrTest {

    /**
     * Success envelope with an empty data string, answered to the batch set call.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":\"\"}";
    /**
     * Two goods: g1 at price 20 with ratio 5, and g2 at price 8 with ratio 10. Their ids are what
     * the batch calls must carry, in this order.
     */
    private static final String GOODS = "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":["
            + "{\"wk_itemid\":\"g1\",\"title\":\"Tea\",\"sale_price\":\"20\",\"wp_commission_ratio\":\"5\",\"sku\":[{\"sale_price\":\"20\"}]},"
            + "{\"wk_itemid\":\"g2\",\"title\":\"Cup\",\"sale_price\":\"8\",\"wp_commission_ratio\":\"10\",\"sku\":[{\"sale_price\":\"8\"}]}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Shop 2001 with first, second and third level shares of 0.5, 0.3 and 0.2. The start
        // helper waits for this id, and the price test relies on the 0.5 share.
        app.api.answer("/shop/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"shop_id\":\"2001\","
                + "\"commission\":{\"shop_proportion\":0.5,\"master_proportion\":0.3,\"ancestral_proportion\":0.2}}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Opens the manager with the ShopId extra through a full setup cycle. It then blocks, with a
     * 10000 limit, until the shop detail has been applied and the goods list requested, so callers
     * see the first page already loaded.
     */
    private DistMgrActivity start() throws Exception {
        Intent it = new Intent(VkerApplication.getInstance(), DistMgrActivity.class).putExtra("ShopId", "2001");
        DistMgrActivity screen = Robolectric.buildActivity(DistMgrActivity.class, it).setup().get();
        app.waitFor(() -> "2001".equals(VkerApplication.getInstance().getShop().getShop_id())
                && app.requested("/goods/weiCustomer"), 10000);
        app.settle();
        return screen;
    }

    /**
     * Returns the body of the latest recorded request whose path contains the fragment, since
     * later matches overwrite earlier ones. It stays null when no such request was made.
     */
    private String lastBody(String path) {
        String body = null;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }

    @Test
    public void listsGoodsAndSetsOneCommissionForAllChecked() throws Exception {
        app.api.answer("/goods/weiCustomer", GOODS);
        app.api.answer("/goods/batchSetGoodsAttr", OK);
        DistMgrActivity screen = start();
        String query = lastBody("/goods/weiCustomer");
        // The first list query must name the shop and ask for page 1.
        assertTrue(query, query.contains("\"shop_id\":\"2001\"") && query.contains("\"page_num\":\"1\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_bat).getVisibility());
        ListView list = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.list_self_goods)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        // Adapter positions include header and footer rows, so the two goods sit right after the
        // headers. With one header and one footer the adapter holds 4 rows, and 4 - 1 equals 1 +
        // 2.
        assertEquals(first + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Tea", ((MarketProduct) list.getAdapter().getItem(first)).getTitle());
        assertEquals("Cup", ((MarketProduct) list.getAdapter().getItem(first + 1)).getTitle());

        // The batch button switches the list into checkable mode and shows the modify bar.
        screen.findViewById(R.id.tv_bat).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_modify).getVisibility());
        // Check-all selects both goods before the set button opens the setting screen.
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        screen.findViewById(R.id.tv_reset_all_commission).performClick();
        // Takes the setting screen the manager started. In batch mode it uses the batch title and
        // hides the single-good block.
        CommissionSettingActivity setting = app.follow(screen);
        assertEquals(setting.getString(R.string.activity_dist_commission_set_bat_title),
                ((TextView) setting.findViewById(R.id.titleTxtView)).getText().toString());
        assertEquals(View.GONE, setting.findViewById(R.id.layout_goods).getVisibility());
        ((EditText) setting.findViewById(R.id.et_commission)).setText("12");
        setting.findViewById(R.id.tv_save_commission).performClick();
        app.waitFor(setting::isFinishing, 10000);
        // The typed 12 is expected as 12.0, so the ratio is sent as a parsed number rather than
        // the raw text. The ids follow list order.
        String body = lastBody("/goods/batchSetGoodsAttr");
        assertTrue(body, body.contains("\"wp_commission_ratio\":\"12.0\""));
        assertTrue(body, body.contains("\"id\":[\"g1\",\"g2\"]"));
        assertTrue(body, body.contains("\"shop_id\":\"2001\""));
        // A successful save closes the setting screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void oneCheckedGoodGetsItsPriceBasedCommission() throws Exception {
        app.api.answer("/goods/weiCustomer", GOODS);
        DistMgrActivity screen = start();
        screen.findViewById(R.id.tv_bat).performClick();
        ListView list = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.list_self_goods)).getRefreshableView();
        // getView builds the first good's row directly. Clicking its check button marks only that
        // good, so the setting screen uses the single-good title and shows its price of 20.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_goods_btn).performClick();
        screen.findViewById(R.id.tv_reset_all_commission).performClick();
        CommissionSettingActivity setting = app.follow(screen);
        assertEquals(setting.getString(R.string.activity_dist_commission_set_title),
                ((TextView) setting.findViewById(R.id.titleTxtView)).getText().toString());
        assertEquals(String.format(setting.getString(R.string.activity_dist_commission_price), 20f),
                ((TextView) setting.findViewById(R.id.tv_goods_price)).getText().toString());
        ((EditText) setting.findViewById(R.id.et_commission)).setText("10");
        // 20 x 10% x the shop's first-level share 0.5
        assertEquals(String.format(setting.getString(R.string.activity_dist_commission_price), 1f),
                ((TextView) setting.findViewById(R.id.tv_lv1_price)).getText().toString());
    }

    @Test
    public void removingCommissionsSendsZeroForTheCheckedGoods() throws Exception {
        app.api.answer("/goods/weiCustomer", GOODS);
        app.api.answer("/goods/batchSetGoodsAttr", OK);
        DistMgrActivity screen = start();
        screen.findViewById(R.id.tv_bat).performClick();
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        // Deleting asks for confirmation first. The positive button sends the batch call with
        // ratio 0 for every checked good.
        screen.findViewById(R.id.tv_del_all_commission).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> app.requested("/goods/batchSetGoodsAttr"), 10000);
        String body = lastBody("/goods/batchSetGoodsAttr");
        assertTrue(body, body.contains("\"wp_commission_ratio\":\"0\"") && body.contains("\"id\":[\"g1\",\"g2\"]"));
        // Back to the normal list, reloaded.
        app.waitFor(() -> screen.findViewById(R.id.layout_button).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void noGoodsShowsTheEmptyViewAndNoBatchButton() throws Exception {
        app.api.answer("/goods/weiCustomer", "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":[]}}");
        DistMgrActivity screen = start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noGoodsBg).getVisibility());
        // With an empty list the batch button is gone. performClick still runs a listener on a
        // hidden view, so this checks that the screen itself stays in normal mode with the button
        // bar visible.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bat).getVisibility());
        screen.findViewById(R.id.tv_bat).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_button).getVisibility());
    }

    @Test
    public void refusedCommissionKeepsTheSettingScreen() throws Exception {
        app.api.answer("/goods/weiCustomer", GOODS);
        // A non-zero code counts as a refusal.
        app.api.answer("/goods/batchSetGoodsAttr", "{\"code\":1,\"message\":\"no\",\"data\":\"\"}");
        DistMgrActivity screen = start();
        screen.findViewById(R.id.tv_bat).performClick();
        screen.findViewById(R.id.tv_all_checkbox).performClick();
        screen.findViewById(R.id.tv_reset_all_commission).performClick();
        CommissionSettingActivity setting = app.follow(screen);
        ((EditText) setting.findViewById(R.id.et_commission)).setText("12");
        setting.findViewById(R.id.tv_save_commission).performClick();
        // The refusal shows a toast instead of closing, and the setting screen stays open for
        // another try.
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }
}
