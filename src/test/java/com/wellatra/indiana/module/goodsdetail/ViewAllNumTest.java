/*
 * Checks the all-numbers screen, which is opened with a segue naming a period (pid) and a user
 * (aid). A helper builds that segue and runs the activity through setup, and the getDBNum request
 * goes out during that step. The tests then check the rows and header shown from the canned
 * answer, and how the segue's values are carried into the request. They also check two edge cases:
 * a number type given as a String, and a missing user.
 */
package com.wellatra.indiana.module.goodsdetail;

import static com.wellatra.indiana.IndViews.text;
import static com.wellatra.indiana.IndViews.texts;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.OK;
import static com.wellatra.indiana.module.goodsdetail.GoodsDetailTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** All numbers: every lucky number a user got in one period, by the time they joined. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllNumTest {

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** The segue a "see their numbers" link carries; JSON numbers arrive in linkInfo as Double. */
    private static ViewAllNumActivity open(String aid, Object numType) {
        BaseSegueParams segue = new BaseSegueParams();
        // The pid is expected to reach the request as the string periodsId, and the aid as wid.
        segue.setPid("77");
        segue.setAid(aid);
        HashMap<String, Object> linkInfo = new HashMap<>();
        // Passing a Double like 2.0 matches what JSON decoding puts in linkInfo. The second test
        // passes the String "2" to show that a non-number type is sent as 0.
        linkInfo.put("getDBNumType", numType);
        segue.setLinkInfo(linkInfo);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ViewAllNumActivity.class).putExtra("segue", segue);
        // setup() runs the full lifecycle, so the request, or the early finish when aid is null,
        // has already happened when this returns.
        return Robolectric.buildActivity(ViewAllNumActivity.class, it).setup().get();
    }

    @Test
    public void numbersOfThePeriodAreListedUnderTheirTime() throws Exception {
        // One record group: a time heading, a count subtitle and four numbers. The desc title is
        // expected in tv_allnum_attend, not in the list.
        app.api.answer("/duobao/indexAdapter/getDBNum", OK + "{\"desc\":{\"title\":\"本期参与了4人次\"},\"dbNumRecordList\":["
                + "{\"dbTimeAndNumInfo\":{\"title\":\"2026-12-14 10:00:01\",\"subtitle\":\"4人次\"},\"dbNumList\":["
                + "{\"title\":\"10000012\"},{\"title\":\"10000013\"},{\"title\":\"10000014\"},{\"title\":\"10000015\"}]}]}}");
        ViewAllNumActivity numbers = open("1001", 2.0);
        View list = numbers.findViewById(R.id.view_allnum_recyclerView);
        // Waiting for the last of the four numbers ensures the whole group has been bound before
        // the assertions.
        app.waitFor(() -> texts(list).contains("10000015"), 10000);

        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2026-12-14 10:00:01", "4人次", "10000012",
                "10000013", "10000014")));
        assertEquals("本期参与了4人次", text(numbers.findViewById(R.id.tv_allnum_attend)));
        String asked = requests(app, "/duobao/indexAdapter/getDBNum").get(0).body;
        // The request is also expected to ask for the first page, with ten entries per page.
        assertTrue(asked, asked.contains("\"periodsId\":\"77\"") && asked.contains("\"wid\":\"1001\"")
                && asked.contains("\"getDBNumType\":2") && asked.contains("\"page\":1") && asked.contains("\"pageCount\":10"));
    }

    @Test
    public void typeThatIsNoNumberIsLeftOutAndNoNumbersHideTheCount() throws Exception {
        // An empty record list and no desc; both the list and the attend count are expected to be
        // hidden.
        app.api.answer("/duobao/indexAdapter/getDBNum", OK + "{\"dbNumRecordList\":[]}}");
        ViewAllNumActivity numbers = open("1001", "2");
        // The wait needs both the request and the hidden list, because the request can be recorded
        // before the view is updated.
        app.waitFor(() -> !requests(app, "/duobao/indexAdapter/getDBNum").isEmpty()
                && numbers.findViewById(R.id.view_allnum_recyclerView).getVisibility() == View.GONE, 10000);

        assertEquals(View.GONE, numbers.findViewById(R.id.tv_allnum_attend).getVisibility());
        assertTrue(requests(app, "/duobao/indexAdapter/getDBNum").get(0).body.contains("\"getDBNumType\":0"));
    }

    @Test
    public void withoutTheUserItClosesAndAsksNothing() throws Exception {
        // No answer is registered: with aid null the activity must finish during setup and send
        // nothing.
        ViewAllNumActivity numbers = open(null, 2.0);

        assertTrue(numbers.isFinishing());
        assertTrue(requests(app, "/duobao/indexAdapter/getDBNum").isEmpty());
    }
}
