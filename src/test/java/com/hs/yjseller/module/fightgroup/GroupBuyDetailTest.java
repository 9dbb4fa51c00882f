/*
 * Covers the goods detail page and its SKU parts. Tests script the goods reply with product (a
 * group-buy good with a nested pintuan offer) or normalProduct (an ordinary good). open launches
 * GoodsDetailActivity for shop 11 and goods 22 and waits until the page has filled itself or
 * closed. The page tests press the bottom buttons, follow the login check into the SKU panel, and
 * read the order intent's cart extra to see which SKU, business type and activity id were handed
 * over. Segue tests open the overseas and ordinary goods pages through
 * WebViewNativeMethodController. The last tests build the SKU layout, the tag line and the tag
 * list alone in a host activity. sideBySide checks real layout positions, so the tests that call
 * it run native graphics at a fixed screen size.
 */
package com.hs.yjseller.module.fightgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShop;
import com.hs.yjseller.entities.FilterTag;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.google.gson.Gson;
import com.hs.yjseller.module.fightgroup.activity.NormalGDetailActivity;
import com.hs.yjseller.module.fightgroup.activity.OverseasGBGDetailActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.ordermanager.ViewFinder;
import com.hs.yjseller.view.GoodsDetialSkuSelectLayout;
import com.hs.yjseller.view.GoodsDetialSkuSelectLayout_;
import com.hs.yjseller.view.tagView.DrawbleTagLineView;
import com.hs.yjseller.view.tagView.TagListView;
import com.hs.yjseller.view.tagView.TagView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The goods detail page (group-buy and ordinary goods): loads the goods from the server, shows title and prices, the SKU panel and its confirm. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyDetailTest {

    /**
     * Prefix of a successful reply; the data appended must also close the outer brace.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        // Replies for the status and shop calls that each test's page may make, registered before
        // any page opens.
        app.api.answer("/mengdianApp/v1/getGoodsStatus", OK + "{\"topic\":\"\"}}");
        app.api.answer("/shop/smallDetail", OK + "{\"shop_id\":\"11\",\"title\":\"小店\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.settle();
        app.stop();
    }

    private static String product(String skus) {
        // An end time one hour from now, in seconds, so the promotion is still running while the
        // test runs.
        long end = System.currentTimeMillis() / 1000 + 3600;
        // Group offer: price 19.90, at least 3 members (shown as 3人团), activity act9 and a buy
        // limit of 5. Its title 拼团杯 is the one the title view is expected to contain.
        String pintuan = "{\"title\":\"拼团杯\",\"goodsType\":\"6\",\"sale_price\":\"19.90\",\"stock\":\"8\","
                + "\"shop_shelves\":\"1\",\"wk_itemid\":\"w1\",\"groupLeastMember\":\"3\",\"activityId\":\"act9\",\"platformPromotionInfo\":{\"buyMaxNum\":\"5\"},"
                + "\"promotionEndTime\":\"" + end + "\",\"sku\":" + skus + "}";
        // The outer good has a single price of 29.90 and a market price of 39.90. The same SKU
        // list is used for both the outer good and the group offer.
        return OK + "{\"title\":\"陶瓷杯\",\"goodsType\":\"6\",\"sale_price\":\"29.90\",\"market_price\":\"39.90\","
                + "\"stock\":\"8\",\"shop_shelves\":\"1\",\"wk_itemid\":\"w1\",\"sku\":" + skus
                + ",\"pintuan\":" + pintuan + "}}";
    }

    /**
     * goodsType 0 with one SKU s1, whose sku_num equals the stock, so passing "0" makes both the
     * good and its only SKU sold out.
     */
    private static String normalProduct(String stock) {
        return OK + "{\"title\":\"陶瓷杯\",\"goodsType\":\"0\",\"sale_price\":\"29.90\",\"market_price\":\"39.90\",\"stock\":\"" + stock + "\","
                + "\"shop_shelves\":\"1\",\"wk_itemid\":\"w1\",\"sku\":[{\"wk_itemid\":\"s1\",\"sku_name\":\"红\","
                + "\"sale_price\":\"29.90\",\"sku_num\":\"" + stock + "\"}]}}";
    }

    private GoodsDetailActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Shop 11 and goods 22. Goods 22 comes back in the order's selected SKU as its goods id.
        GoodsDetailActivity.startActivityGoods(from, "11", "22", "", 0, "test");
        GoodsDetailActivity page = app.follow(from);
        // The page asks for recommendations once it has filled itself from the goods reply.
        app.waitFor(() -> app.requested("/goods/supplierGoodsRecommend") || page.isFinishing(), 10000);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Native graphics and a fixed screen size give real layout positions for sideBySide and the
     * screenshot.
     */
    @SuppressWarnings("unchecked")
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsTheGoodsAndConfirmingTheGroupSkuStartsTheOrder() throws Exception {
        // Two SKUs, so the panel cannot preselect one and asks the user to choose.
        app.api.answer("/goods/detailall", product("[{\"wk_itemid\":\"s1\",\"sku_name\":\"红\",\"sale_price\":\"19.90\",\"sku_num\":\"5\"},"
                + "{\"wk_itemid\":\"s2\",\"sku_name\":\"蓝\",\"sale_price\":\"21.90\",\"sku_num\":\"3\"}]"));
        GoodsDetailActivity page = open();
        app.waitFor(() -> app.requested("/goods/detailall"), 10000);
        assertTrue(text(page, R.id.tvGoodsTitle).contains("拼团杯"));
        // The single price comes from the outer good (29.90), the group price from the pintuan
        // offer (19.90).
        assertEquals("￥29.90", text(page, R.id.tvSinglePrice));
        assertEquals("￥19.90", text(page, R.id.tvGroupPrice));
        assertEquals("3人团", text(page, R.id.tvActionTitle2));

        page.findViewById(R.id.layoutBottomBtn2).performClick();
        // The buy button goes through CheckLoginTool, which is followed so that the order launch
        // can be read from it.
        CheckLoginTool check = app.follow(page);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        TextView tips = (TextView) panel.findViewById(R.id.tvGoodsTips);
        assertEquals("请选择 \"规格\"", tips.getText().toString());
        // Nothing picked yet: confirming only repeats the hint.
        panel.findViewById(R.id.select_btn_bottom).performClick();
        assertEquals("请选择 \"规格\"", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isShowing());

        pick(panel, "蓝");
        assertEquals("已选 \" 蓝 \"", tips.getText().toString());
        // 3 matches 蓝's sku_num of 3, which is below the offer's buyMaxNum of 5.
        assertEquals("(限购3件)", ((TextView) panel.findViewById(R.id.select_btn_bottom_max_number)).getText().toString());
        AppHarness.screenshot(panel.getWindow(), "sku-panel-group");
        sideBySide(ViewFinder.withText(panel.getWindow().getDecorView(), "购买数量"),
                panel.findViewById(R.id.select_btn_bottom_max_number), panel.findViewById(R.id.select_btn_bottom_number_view));
        panel.findViewById(R.id.select_btn_bottom).performClick();
        // A confirm with a chosen SKU closes the panel and starts the order.
        assertFalse(panel.isShowing());
        Intent order = shadowOf(check).getNextStartedActivity();
        assertEquals(ConfirmOrderTransferActivity.class.getName(), order.getComponent().getClassName());
        // The order's cart comes as a serialized list of shops, read here as its first shop's
        // first good.
        CartShop shop = ((List<CartShop>) order.getSerializableExtra("cartShopList")).get(0);
        CartSelectedSku sku = shop.getGoods().get(0).getSelect_sku();
        assertEquals("s2", sku.getGood_sku_id());
        assertEquals("22", sku.getGoods_id());
        // Business type 1 and activity act9 mark the SKU as bought through the group offer.
        assertEquals("1", sku.getBiz_type());
        assertEquals("act9", sku.getBiz_activity_id());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void buyingAloneWithOneSkuSkipsThePanelAndCarriesNoGroup() throws Exception {
        // A single SKU, which the alone-buy button takes without showing the panel.
        app.api.answer("/goods/detailall", product("[{\"wk_itemid\":\"s1\",\"sku_name\":\"红\",\"sale_price\":\"29.90\",\"sku_num\":\"5\"}]"));
        GoodsDetailActivity page = open();
        assertEquals("单独购买", text(page, R.id.tvActionTitle1));
        page.findViewById(R.id.layoutBottomBtn1).performClick();
        CheckLoginTool check = app.follow(page);
        // Either no dialog was ever made or none is showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Intent order = shadowOf(check).getNextStartedActivity();
        assertEquals(ConfirmOrderTransferActivity.class.getName(), order.getComponent().getClassName());
        CartSelectedSku sku = ((List<CartShop>) order.getSerializableExtra("cartShopList")).get(0).getGoods().get(0).getSelect_sku();
        assertEquals("s1", sku.getGood_sku_id());
        // Buying alone carries business type 0 and an empty activity id, even though the good has
        // a group offer.
        assertEquals("0", sku.getBiz_type());
        assertEquals("", sku.getBiz_activity_id());
    }

    @Test
    public void addingOrdinaryGoodsToTheCartSendsTheChosenSku() throws Exception {
        app.api.answer("/goods/detailall", normalProduct("6"));
        // An empty data array as a successful add reply.
        app.api.answer("/cart/addGoods", OK + "[]}");
        GoodsDetailActivity page = open();
        assertEquals("加入购物车", text(page, R.id.tvActionTitle1));
        page.findViewById(R.id.layoutBottomBtn1).performClick();
        app.follow(page);
        // Adding to the cart always opens the panel, even with one SKU (already chosen).
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.select_btn_bottom).performClick();
        // The toast confirms that the add reply came back successful.
        app.waitFor(() -> ShadowToast.showedToast("添加成功"), 10000);
        // The add request names SKU s1 and the signed-in wid 1001.
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/cart/addGoods")
                && r.body.contains("\"good_sku_id\":\"s1\"") && r.body.contains("\"wid\":\"1001\"")));
    }

    @Test
    public void ordinaryGoodsWithoutAMarketPriceShowTheirSalePriceAlone() throws Exception {
        // Drops the market_price field entirely, not just its value.
        app.api.answer("/goods/detailall", normalProduct("6").replace("\"market_price\":\"39.90\",", ""));
        GoodsDetailActivity page = open();
        assertEquals("加入购物车", text(page, R.id.tvActionTitle1));
        // isShown is false if the view or any ancestor is not visible.
        assertFalse(page.findViewById(R.id.tvMarketPrice).isShown());
    }

    @Test
    public void soldOutGoodsCannotBeBought() throws Exception {
        // Stock 0 for both the good and its only SKU.
        app.api.answer("/goods/detailall", normalProduct("0"));
        GoodsDetailActivity page = open();
        assertEquals("商品已售完啦~", text(page, R.id.goods_detail_bottom_status_txt));
        // Both bottom buttons stop taking clicks when sold out.
        assertFalse(page.findViewById(R.id.layoutBottomBtn1).isClickable());
        assertFalse(page.findViewById(R.id.layoutBottomBtn2).isClickable());
    }

    @Test
    public void overseasGoodsOpenedByTheirSegueGetTheTariffTab() throws Exception {
        // Adds source 1 and a tariff URL on the harness to the outer good, keeping its title.
        app.api.answer("/goods/detailall", product("[{\"wk_itemid\":\"s1\",\"sku_name\":\"红\",\"sale_price\":\"19.90\",\"sku_num\":\"5\"}]")
                .replace("\"title\":\"陶瓷杯\",", "\"title\":\"陶瓷杯\",\"source\":\"1\",\"guanshui_url\":\"" + app.api.baseUrl() + "/tariff\","));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is chosen by its class name in dest, and the shop and goods ids travel in the
        // segue params.
        GlobalPageSegue segue = new GlobalPageSegue();
        segue.setDest("OverseasGBGDetailActivity");
        BaseSegueParams params = new BaseSegueParams();
        params.setShop_id("11");
        params.setGoods_id("22");
        segue.setSegue(params);
        // true means the controller took the segue and started a page from the host.
        assertTrue(new WebViewNativeMethodController(from, null).segueAppSpecifiedPages(segue));
        OverseasGBGDetailActivity page = app.follow(from);
        app.waitFor(() -> app.requested("/goods/supplierGoodsRecommend") || page.isFinishing(), 10000);
        assertTrue(text(page, R.id.tvGoodsTitle).contains("拼团杯"));
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.layoutMiddleTab);
        // The overseas page shows two tabs in its middle tab bar.
        assertEquals(2, tabs.getChildCount());
    }

    @Test
    public void goodsPageLinkedWithoutItsGoodsClosesAgain() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalPageSegue segue = new GlobalPageSegue();
        // No params are set, so the page gets no shop or goods id.
        segue.setDest("NormalGDetailActivity");
        assertTrue(new WebViewNativeMethodController(from, null).segueAppSpecifiedPages(segue));
        // The page is built from the intent the segue started and taken through setup.
        ActivityController<NormalGDetailActivity> page = Robolectric.buildActivity(NormalGDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        assertTrue(page.get().isFinishing());
        // Destroyed explicitly, since this page was built outside the harness.
        page.destroy();
    }

    @Test
    public void failedGoodsReplyClosesThePage() throws Exception {
        // No detailall reply is registered in this test, and the page is expected to close with a
        // failure toast.
        GoodsDetailActivity page = open();
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast("商品信息获取失败"));
    }

    /** The quantity row's label, limit and control stand left to right within the row, none covering another. */
    private static void sideBySide(View... views) {
        int end = 0;
        for (View view : views) {
            assertTrue(view.getLeft() >= end);
            end = view.getRight();
        }
        assertTrue(end <= ((View) views[0].getParent()).getWidth());
    }

    /**
     * Only direct children of the tag view are searched. The first TagView whose text equals the
     * title is clicked; if there is none, the test fails with AssertionError.
     */
    private static void pick(Dialog panel, String title) {
        ViewGroup tags = (ViewGroup) panel.findViewById(R.id.filter_tag_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View v = tags.getChildAt(i);
            if (v instanceof TagView && title.equals(((TagView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + title);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSkuLayoutsConfirmHandsOverTheChosenSku() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is built on its own and placed as the host's content, with no goods page
        // around it.
        GoodsDetialSkuSelectLayout panel = GoodsDetialSkuSelectLayout_.build(host);
        host.setContentView(panel);
        MarketProduct goods = new Gson().fromJson("{\"stock\":\"5\",\"sku\":[{\"wk_itemid\":\"s1\",\"sku_name\":\"红\","
                + "\"sale_price\":\"19.90\",\"sku_num\":\"5\"}]}", MarketProduct.class);
        panel.initData(goods, true, false, "19.90", 0);
        // Captures the SKU id and style passed to the confirm callback, so they can be checked
        // outside the listener.
        final Object[] sure = new Object[2];
        panel.setOnBtnClickListener(new GoodsDetialSkuSelectLayout.OnBtnClickListener() {
            public void onSelectedCloseBtnClick(String skuId, String content) {
            }

            public void onSelectedLeftBtnClick(String skuId, String content) {
            }

            public void onSelectedRightBtnClick(String skuId, String content) {
            }

            public void onSelectedSureBtnClick(String skuId, String content, int type) {
                sure[0] = skuId;
                sure[1] = type;
            }
        });
        // The one-button group-buy style, labelled 立即开团, which the confirm button is later found
        // by.
        panel.showMenu(GoodsDetialSkuSelectLayout.STYLE_ONE_BTN_GROUP_BUYING, "立即开团");
        // Advancing the main looper by one second lets work posted by showMenu run before the
        // screenshot and the position checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHarness.screenshot(host, "sku-layout");
        sideBySide(ViewFinder.withText(panel, "购买数量"), panel.findViewById(R.id.select_btn_bottom_max_number),
                panel.findViewById(R.id.select_btn_bottom_number_view));

        // A finger on the confirm button.
        View confirm = ViewFinder.withText(panel, "立即开团");
        // A tap at the button's position, rather than performClick, so that the button must really
        // be reachable on screen.
        AppHarness.tap(host, confirm);
        app.follow(host);
        assertEquals("s1", sure[0]);
        // The style given to showMenu comes back as the confirm type.
        assertEquals(GoodsDetialSkuSelectLayout.STYLE_ONE_BTN_GROUP_BUYING, sure[1]);
    }

    @Test
    public void theSupplierLineTakesFewerTagsWhileItsContentIsOpen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final DrawbleTagLineView line = new DrawbleTagLineView(host);
        // Laid out as the host's content so that clicks and visibility behave as on screen.
        host.setContentView(line);
        line.addOnItemClickCallBack(new DrawbleTagLineView.OnTagLineItemClickListener() {
            public void itemClick(int position, GoodsDetialConfig tag) {
                // Every tapped tag opens the content row with its own description.
                line.showContentView(position, tag.getDescription());
            }
        });
        Gson gson = new Gson();
        // Three tags; the middle one has no description.
        line.addTags(Arrays.asList(gson.fromJson("[{\"name\":\"退货\",\"description\":\"七天退货\"},{\"name\":\"加入\"},"
                + "{\"name\":\"供货商\",\"description\":\"厂家直供\"}]", GoodsDetialConfig[].class)));
        // Child 0 holds one cell per tag, and child 1 is the content TextView.
        ViewGroup cells = (ViewGroup) line.getChildAt(0);
        // Opens the content for the third tag before the tag list shrinks.
        cells.getChildAt(2).performClick();
        // The page reloads its shop and the supplier now offers one tag.
        line.addTags(Arrays.asList(gson.fromJson("[{\"name\":\"退货\",\"description\":\"七天退货\"}]", GoodsDetialConfig[].class)));
        // With the content still open, the single remaining tag must still open and show its own
        // description.
        cells.getChildAt(0).performClick();
        TextView content = (TextView) line.getChildAt(1);
        assertTrue(content.isShown());
        assertEquals("七天退货", content.getText().toString());
    }

    @Test
    public void everySkuTagTakesTheBackgroundTheListIsGiven() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagListView tags = new TagListView(host);
        // Set before the tags are added, so each tag must pick it up as it is made.
        tags.setTagViewBackgroundRes(R.drawable.text_tag_normal);
        // One group, 颜色, with two tags.
        tags.addTags(Collections.singletonMap("颜色",
                Arrays.asList(new Gson().fromJson("[{\"title\":\"红\"},{\"title\":\"蓝\"}]", FilterTag[].class))));
        // Title, two tags, divider: the shape background stands on both tags.
        assertTrue(tags.getChildAt(1).getBackground() instanceof GradientDrawable);
        // Children 1 and 2 are the two tags.
        assertTrue(tags.getChildAt(2).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void removingOneSkuTagKeepsTheOtherTags() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagListView tags = new TagListView(host);
        // Two colours in the 颜色 group, with ids 1 and 2.
        FilterTag[] colours = new Gson().fromJson("[{\"id\":\"1\",\"title\":\"红\",\"parentName\":\"颜色\"},"
                + "{\"id\":\"2\",\"title\":\"蓝\",\"parentName\":\"颜色\"}]", FilterTag[].class);
        // Removing a tag before any tags exist must not fail.
        tags.removeTag(colours[0]);
        Map<String, List<FilterTag>> groups = new LinkedHashMap<String, List<FilterTag>>();
        groups.put("颜色", new ArrayList<FilterTag>(Arrays.asList(colours)));
        groups.put("尺码", new ArrayList<FilterTag>(Arrays.asList(new Gson().fromJson("[{\"id\":\"5\",\"title\":\"M\",\"parentName\":\"尺码\"}]", FilterTag[].class))));
        // A LinkedHashMap keeps the groups in insertion order, which the key-order assertion
        // depends on.
        tags.addTags(groups);
        // Only 蓝 is removed after the groups are added.
        tags.removeTag(colours[1]);
        // Both groups remain, in insertion order, and the 颜色 group keeps 红.
        assertEquals("[颜色, 尺码]", tags.getSelectedMap().keySet().toString());
        assertEquals(Arrays.asList(colours[0]), tags.getSelectedMap().get("颜色"));
    }
}
