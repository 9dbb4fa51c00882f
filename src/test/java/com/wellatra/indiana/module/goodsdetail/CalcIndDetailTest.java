/*
 * Goes from the goods detail of a drawn period to its calculation screen and checks what that
 * screen lists. openFromHome taps the home card and waits for the detail. The detail reply has a
 * lastAnnouncement whose segue names CalcIndDetail with a pid, and clicking the calculate button
 * starts that screen, which app.follow builds. Each test changes the calculation reply: all
 * sections present, a failure code, a missing pid, or no desc and last sections.
 */
package com.wellatra.indiana.module.goodsdetail;

import static com.wellatra.indiana.IndViews.texts;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.OK;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.openFromHome;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Calculation detail: the drawn period's result on the goods detail opens how its lucky number was worked out. */
@RunWith(RobolectricTestRunner.class)
public class CalcIndDetailTest {

    /**
     * Detail reply for a period already drawn, with bottomModule index 2. Its lastAnnouncement's
     * second extInfo entry, 10000012, is shown as the current number. Its inner segue carries pid
     * 76, which the calculation request must send as periodsId.
     */
    private static final String DRAWN = OK + "{\"desc\":\"第4期\",\"goods\":{\"title\":\"Phone X 64G\",\"subtitle\":\"第4期\","
            + "\"descript\":\"价值 5000\",\"index\":\"2\"},\"bottomModule\":{\"index\":\"2\",\"title\":\"前往第5期\",\"subtitle\":\"\"},"
            + "\"lastAnnouncement\":{\"title\":\"Lee\",\"descript\":\"揭晓时间 12-15 10:00\",\"extInfo\":[\"参与 20 人次\",\"10000012\"],"
            + "\"segue\":{\"dest\":\"CalcIndDetail\",\"segue\":{\"pid\":\"76\"}}}}}";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** The texts of the list's rows, each as the list shows it. */
    private static List<String> rows(ListView list) {
        // Builds every row through the adapter instead of reading the ListView's children, so rows
        // that were never laid out are read too.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static String record(String name, String ms) {
        // Only nickname and millisecond vary between records; each record carries the same fixed
        // timestamp.
        return "{\"nickname\":\"" + name + "\",\"timeStamp\":\"2026-12-15 09:59:59\",\"millisecond\":\"" + ms + "\"}";
    }

    @Test
    public void drawnPeriodShowsItsWinnerAndOpensTheCalculation() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DRAWN);
        app.api.answer("/duobao/indexAdapter/calculateDetail", OK + "{\"top\":[" + record("Ann", "1") + "],"
                + "\"desc\":{\"title\":\"截止前最后50条参与时间\",\"descript\":\"求和 % 20 + 10000001 = 10000012\"},"
                + "\"middle\":[" + record("Bob", "595999") + "," + record("Cid", "595998") + "],\"last\":[" + record("Dee", "3") + "]}}");
        IndGoodsDetailActivity detail = openFromHome(app);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layCurGoodsResult).getVisibility());
        assertEquals("10000012", ((android.widget.TextView) detail.findViewById(R.id.tvCurNumber)).getText().toString());

        // The click starts the calculation screen named by the segue in lastAnnouncement.
        detail.findViewById(R.id.btnCalculateDetail).performClick();
        CalcIndDetailActivity calc = app.follow(detail);
        ListView list = (ListView) calc.findViewById(R.id.listView);
        // Dee is the only row in the last section, so once Dee shows, the whole reply has been
        // bound.
        app.waitFor(() -> rows(list).contains("Dee"), 10000);

        List<String> shown = rows(list);
        // The row texts mix record fields, such as names and one millisecond value, with the desc
        // title and the formula line.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Ann", "Bob", "Cid", "595999",
                "截止前最后50条参与时间", "求和 % 20 + 10000001 = 10000012")));
        // The string pid "76" from the segue is sent as the number 76.
        assertTrue(requests(app, "/duobao/indexAdapter/calculateDetail").get(0).body.contains("\"periodsId\":76"));
    }

    @Test
    public void failedCalculationShowsTheMessageAndAnEmptyList() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DRAWN);
        // A reply with a returnCode other than the success code: its returnMsg must be the latest
        // toast, and the list must stay empty.
        app.api.answer("/duobao/indexAdapter/calculateDetail", "{\"returnCode\":\"100002\",\"returnMsg\":\"该期尚未揭晓\"}");
        IndGoodsDetailActivity detail = openFromHome(app);
        detail.findViewById(R.id.btnCalculateDetail).performClick();
        CalcIndDetailActivity calc = app.follow(detail);
        app.waitFor(() -> "该期尚未揭晓".equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertTrue(rows((ListView) calc.findViewById(R.id.listView)).isEmpty());
    }

    @Test
    public void aCalculationLinkWithoutItsPeriodClosesThePage() throws Exception {
        // Removing the inner segue drops the pid. The calculation screen is then already finishing
        // when followed, with no wait needed.
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DRAWN.replace(",\"segue\":{\"pid\":\"76\"}", ""));
        IndGoodsDetailActivity detail = openFromHome(app);
        detail.findViewById(R.id.btnCalculateDetail).performClick();
        CalcIndDetailActivity calc = app.follow(detail);
        assertTrue(calc.isFinishing());
    }

    @Test
    public void aCalculationWithoutDescOrLastSectionShowsItsRows() throws Exception {
        app.api.answer("/duobao/goodsSearchAdapter/goodsDetail", DRAWN);
        // Only the top and middle sections are present. The screen must still show their rows
        // without desc or last.
        app.api.answer("/duobao/indexAdapter/calculateDetail", OK + "{\"top\":[" + record("Ann", "1") + "],"
                + "\"middle\":[" + record("Bob", "595999") + "]}}");
        IndGoodsDetailActivity detail = openFromHome(app);
        detail.findViewById(R.id.btnCalculateDetail).performClick();
        CalcIndDetailActivity calc = app.follow(detail);
        ListView list = (ListView) calc.findViewById(R.id.listView);
        // Getting through this wait is the whole check.
        app.waitFor(() -> rows(list).contains("Bob"), 10000);
    }
}
