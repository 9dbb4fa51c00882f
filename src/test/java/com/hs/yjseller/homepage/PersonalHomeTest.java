package com.hs.yjseller.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.view.HeaderGridView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshHeaderGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another shop's home page, opened from that shop owner's profile (as the contacts and find-master rows open it). */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/user/tourl", "{\"code\":{\"errcode\":0,\"errmsg\":\"\"},\"data\":"
                + "{\"shopId\":\"3001\",\"imucUid\":\"u-a\",\"name\":\"阿甲\",\"relationType\":\"0\"}}");
        app.api.answer("/goods/weiCustomer", OK + "{\"total_results\":2,\"data_lists\":["
                + "{\"id\":\"g1\",\"title\":\"棉麻衬衫\",\"price\":\"89.00\",\"commission\":\"8.00\"},{\"id\":\"g2\",\"title\":\"帆布鞋\",\"price\":\"59.00\",\"commission\":\"5.00\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** Opens the owner's profile of shop 3001 and taps the shop's goods row. */
    private PersonalHomeActivity openShopHome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalInfoActivity.startActivity(host, "3001", null);
        PersonalInfoActivity profile = app.follow(host);
        app.waitFor(() -> "阿甲".equals(text(profile, R.id.tv_person_name)), 10000);
        profile.findViewById(R.id.layout_person_shop_goods).performClick();
        return app.follow(profile);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shopWithoutCategoriesShowsItsGoodsCount() throws Exception {
        app.api.answer("/category/categoryPage", OK + "{\"category_sum\":\"0\",\"data_list\":[]}}");
        PersonalHomeActivity home = openShopHome();
        app.waitFor(() -> "2".equals(text(home, R.id.sellGoodsNumTmpTxtView)), 10000);
    }

    /** The grid row showing this category's name, or null while none is laid out. */
    private static View categoryRow(HeaderGridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            View shown = row.findViewById(R.id.goodsCategoryTxtView);
            if (shown instanceof TextView && name.equals(((TextView) shown).getText().toString())
                    && row.findViewById(R.id.goodsCategoryReLay).getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void categoryGoodsAreListedUnderTheirCategory() throws Exception {
        app.api.answer("/category/categoryPage", OK + "{\"category_sum\":\"1\",\"data_list\":[{\"category_id\":\"c1\",\"category_name\":\"上衣\"}]}}");
        // The viewer's own shop is known (as once the main screen has loaded it); the other shop's detail comes back.
        Shop own = new Shop();
        own.setShop_id("2001");
        VkerApplication.getInstance().setShop(own);
        app.api.answer("/shop/detail", OK + "{\"shop_id\":\"3001\",\"title\":\"阿甲的店\"}}");
        PersonalHomeActivity home = openShopHome();
        // The header shows the shop once its detail and the viewer's relation to it are in (and the grid has laid it out).
        app.waitFor(() -> home.findViewById(R.id.shopNickNameTxtView) != null
                && "阿甲的店".equals(text(home, R.id.shopNickNameTxtView)), 10000);
        // Nothing tapped yet: the 说明 strip is shut, and the 店主推荐 goods show no title row of their own.
        assertEquals(0, home.findViewById(R.id.explanationTxtView).getHeight());
        app.waitFor(() -> home.findViewById(R.id.goodsRecommendListview).findViewById(R.id.goodsCategoryLinLay) != null, 10000);
        assertEquals(View.GONE, home.findViewById(R.id.goodsRecommendListview).findViewById(R.id.goodsCategoryLinLay).getVisibility());
        HeaderGridView grid = ((PullToRefreshHeaderGridView) home.findViewById(R.id.pullToRefreshHeaderGridView)).getRefreshableView();
        // The category rows follow the shop's headers (one column): the first is scrolled to the top.
        app.waitFor(() -> {
            grid.setSelection(grid.getHeaderViewCount());
            return categoryRow(grid, "上衣") != null;
        }, 10000);
        View row = categoryRow(grid, "上衣");
        assertEquals("(2)", ((TextView) row.findViewById(R.id.goodsCategoryNumTxtView)).getText().toString());
        // The row lists the category's goods; a tap on one opens it.
        View goods = ((ViewGroup) row.findViewById(R.id.goodsDetailFlowLayout)).getChildAt(0);
        assertEquals("棉麻衬衫", ((TextView) goods.findViewById(R.id.goodsNameTxtView)).getText().toString());
        goods.performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryGoodsPageOpenedByItsStarterShowsTheCategoryAndCount() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalHomeMoreActivity.startActivity(host, "3001", "c1", "上衣", "2");
        PersonalHomeMoreActivity more = app.follow(host);
        assertFalse(more.isFinishing());
        assertEquals("(2)", text(more, R.id.goodsCategoryNumTxtView));
        app.waitFor(() -> app.requested("/shop/detail"), 10000);
    }

    @Test
    public void categoryGoodsPageSettlesOnceItsTitleIsSized() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalHomeMoreActivity.startActivityForResult(host, 1, "3001", "c1", "上衣", "2");
        PersonalHomeMoreActivity more = app.follow(host);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(((TextView) more.findViewById(R.id.goodsCategoryTxtView)).getMaxWidth() > 0);
        assertFalse(more.getWindow().getDecorView().isLayoutRequested());
    }
}
