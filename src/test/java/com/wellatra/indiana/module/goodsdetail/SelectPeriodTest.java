/*
 * Runs the goods detail's period switch end to end under Robolectric. Each test gets a fresh
 * IndAppHarness that answers API paths with canned JSON, opens the detail from home, and taps its
 * title, which is expected to start SelectPeriodActivity for a result. Robolectric only records
 * that start, so each test builds the list activity from the captured intent and passes its result
 * back with receiveResult. The count of goodsDetail requests then shows whether the detail
 * reloaded.
 */
package com.wellatra.indiana.module.goodsdetail;

import static com.wellatra.indiana.IndViews.tap;
import static com.wellatra.indiana.IndViews.texts;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.DETAIL;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.OK;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.openFromHome;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Select a period: the detail's title opens the period list; the period picked is loaded on the detail. */
@RunWith(RobolectricTestRunner.class)
public class SelectPeriodTest {

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        // A new harness per test keeps recorded requests and registered answers from leaking
        // between tests; tearDown stops it.
        app = new IndAppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private ShadowActivity.IntentForResult openPeriods(IndGoodsDetailActivity detail) {
        // The answer is registered before the click, so the list screen finds it when it asks. The
        // two periods differ in both pid (77 and 76) and shopType (1 and 2), so a reload for the
        // second period can be told apart from the current one.
        app.api.answer("/duobao/indexAdapter/selectPeriods", OK + "{\"periodslist\":["
                + "{\"title\":\"第5期\",\"subtitle\":\"第5期\",\"segue\":{\"segue\":{\"pid\":\"77\",\"linkInfo\":{\"shopType\":\"1\"}}}},"
                + "{\"title\":\"第4期\",\"subtitle\":\"第4期\",\"segue\":{\"segue\":{\"pid\":\"76\",\"linkInfo\":{\"shopType\":\"2\"}}}}]}}");
        // The click does not run SelectPeriodActivity; it only leaves an IntentForResult that the
        // caller must build by hand.
        detail.findViewById(R.id.tvTopBarTitle).performClick();
        return shadowOf(detail).getNextStartedActivityForResult();
    }

    @Test
    public void pickedPeriodIsLoadedOnTheDetail() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        IndGoodsDetailActivity detail = openFromHome(app);
        ShadowActivity.IntentForResult started = openPeriods(detail);
        // setup() drives the activity through create, start and resume, and the period request is
        // sent during that.
        SelectPeriodActivity periods = Robolectric.buildActivity(SelectPeriodActivity.class, started.intent).setup().get();
        View list = periods.findViewById(R.id.select_period_recyclerView);
        // Polls for up to 10000 ms until the second period's row is shown, which means the whole
        // answer has been bound.
        app.waitFor(() -> texts(list).contains("第4期"), 10000);

        String asked = requests(app, "/duobao/indexAdapter/selectPeriods").get(0).body;
        // The list request is expected to carry the goods and shopType of the detail that opened
        // it (g1 and 1), not those of any listed period.
        assertTrue(asked, asked.contains("\"goodsId\":\"g1\"") && asked.contains("\"shopType\":\"1\""));
        tap(list, "第4期");
        assertTrue(periods.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(periods).getResultCode());

        // The result is passed back as onActivityResult would receive it. Two goodsDetail requests
        // mean the initial load plus one reload.
        shadowOf(detail).receiveResult(started.intent, shadowOf(periods).getResultCode(), shadowOf(periods).getResultIntent());
        app.waitFor(() -> requests(app, "/duobao/goodsSearchAdapter/goodsDetail").size() == 2, 10000);
        String reload = requests(app, "/duobao/goodsSearchAdapter/goodsDetail").get(1).body;
        // The reload must use the picked row's data: pid 76 sent as the number periodsId, its
        // shopType 2, its title as periods, and the unchanged goods id.
        assertTrue(reload, reload.contains("\"periodsId\":76") && reload.contains("\"shopType\":\"2\"")
                && reload.contains("\"periods\":\"第4期\"") && reload.contains("\"goodsId\":\"g1\""));
    }

    @Test
    public void backingOutOfTheListLeavesTheDetailOnItsPeriod() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DETAIL);
        IndGoodsDetailActivity detail = openFromHome(app);
        ShadowActivity.IntentForResult started = openPeriods(detail);
        SelectPeriodActivity periods = Robolectric.buildActivity(SelectPeriodActivity.class, started.intent).setup().get();

        // The top bar's left button is expected to finish the list without setting RESULT_OK.
        periods.findViewById(R.id.common_toplayout_left).performClick();
        assertTrue(periods.isFinishing());
        shadowOf(detail).receiveResult(started.intent, shadowOf(periods).getResultCode(), shadowOf(periods).getResultIntent());
        // The sleep gives any reload time to be recorded before counting. A single goodsDetail
        // request means only the initial load ever happened.
        Thread.sleep(500);
        app.waitFor(() -> true, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(periods).getResultCode());
        assertEquals(1, requests(app, "/duobao/goodsSearchAdapter/goodsDetail").size());
    }
}
