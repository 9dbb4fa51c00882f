/*
 * Tests the win-history screen's paging and empty state against canned answers on the
 * getDBPrizeRecord path. records(n) builds a page of n prize items; a full page of 10 leads to a
 * request for page 2 when scrolled to the end. A shorter page ends paging, and a failed page is
 * asked for again. The item count is read directly from the activity's winAdapter. pages() filters
 * the recorded requests so the tests can check which page numbers were asked for and how many
 * requests were made.
 */
package com.wellatra.indiana.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.IndViews;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.ApiStandIn;

/** The win history: pages of ten records from the stand-in, a short page ends paging, an empty view without records, a prize's action button. */
@RunWith(RobolectricTestRunner.class)
public class WinHistoryTest {

    private static final String PATH = "/duobao/indexAdapter/getDBPrizeRecord";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Builds a successful answer with n items numbered from 1. For n = 2 the items are titled
     * "Prize 1" and "Prize 2", each with its own period text and three fixed extInfo strings.
     */
    private static String records(int n) {
        StringBuilder sb = new StringBuilder("{\"returnCode\":\"000000\",\"responseVo\":{\"getDBPrizeRecordList\":[");
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append("{\"pictureInfo\":{\"title\":\"Prize ").append(i)
                    .append("\",\"extInfo\":[\"第").append(i).append("期\",\"参与 5\",\"获奖者 Lee\",\"12-15 10:00\"]}}");
        }
        return sb.append("]}}").toString();
    }

    private List<ApiStandIn.Request> pages() {
        // Every recorded request to PATH, in the order sent, so get(1) is the second page asked
        // for.
        return app.api.requests().stream().filter(r -> r.path.endsWith(PATH)).collect(Collectors.toList());
    }

    @Test
    public void aFullPageLoadsTheNextAndAShortPageEndsPaging() throws Exception {
        // Ten items fill a page, which is the condition for asking for more.
        app.api.answer(PATH, records(10));
        WinHistoryActivity history = Robolectric.buildActivity(WinHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.win_history_recyclerView);
        app.waitFor(() -> history.winAdapter.getItemCount() == 10, 10000);
        // The first request is expected to send wid as a string, page 1, and a page size of 10.
        assertTrue(pages().get(0).body.contains("\"parameterInput\":{\"wid\":\"1001\",\"page\":1,\"pageCount\":10}"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.activity_win_empty).getVisibility());

        // The answer is replaced before scrolling, so the next-page request gets only three items.
        app.api.answer(PATH, records(3));
        // Reaching the last item asks for page 2; 10 + 3 gives the 13 items waited for.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor(() -> history.winAdapter.getItemCount() == 13, 10000);
        assertTrue(pages().get(1).body.contains("\"page\":2"));

        // Scrolling away and back to the end would trigger loading again if paging were still
        // open.
        list.scrollToPosition(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor(() -> true, 0);
        // The pause lets a wrongly started third request be recorded before the count is checked.
        Thread.sleep(300);
        app.waitFor(() -> true, 0);
        assertEquals("no page after a short one", 2, pages().size());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        app.api.answer(PATH, records(10));
        WinHistoryActivity history = Robolectric.buildActivity(WinHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.win_history_recyclerView);
        app.waitFor(() -> history.winAdapter.getItemCount() == 10, 10000);

        // A non-success returnCode: its returnMsg is expected as a toast, and the page is not
        // counted as loaded.
        app.api.answer(PATH, "{\"returnCode\":\"100001\",\"returnMsg\":\"系统繁忙\"}");
        // A scroll far past the content reaches the end of the list and triggers the next-page
        // request.
        list.scrollBy(0, 100000);
        app.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()), 10000);

        app.api.answer(PATH, records(3));
        // Scrolling up then down again triggers the end of the list once more. The third request
        // must still ask for page 2, since the failed page 2 did not advance the counter.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        app.waitFor(() -> history.winAdapter.getItemCount() == 13, 10000);
        assertTrue(pages().get(2).body, pages().get(2).body.contains("\"page\":2"));
    }

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        // An empty list is expected to show activity_win_empty and hide the list.
        app.api.answer(PATH, "{\"returnCode\":\"000000\",\"responseVo\":{\"getDBPrizeRecordList\":[]}}");
        WinHistoryActivity history = Robolectric.buildActivity(WinHistoryActivity.class).setup().get();
        // The wait also needs a recorded request, so the check runs after the answer and not on
        // the initial layout.
        app.waitFor(() -> !pages().isEmpty()
                && history.findViewById(R.id.activity_win_empty).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, history.findViewById(R.id.win_history_recyclerView).getVisibility());
    }

    @Test
    public void aPrizesActionButtonOpensItsPage() throws Exception {
        // The replace targets the end of records(1): the extInfo, pictureInfo, item, list,
        // responseVo and root closings. It puts actionList inside the single record, next to
        // pictureInfo, with a FillIndOrder segue.
        app.api.answer(PATH, records(1).replace("]}}]}}", "]},\"actionList\":[{\"title\":\"填写收货地址\",\"index\":\"1\","
                + "\"segue\":{\"dest\":\"FillIndOrder\",\"segue\":{\"linkInfo\":{\"color\":\"#fb6947\"}}}}]}]}}"));
        // A plain Activity serves as the caller for the static startActivity, and follow builds
        // the history screen it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WinHistoryActivity.startActivity(from);
        WinHistoryActivity history = app.follow(from);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.win_history_recyclerView);
        app.waitFor(() -> IndViews.find(list, "填写收货地址") != null, 10000);
        IndViews.tap(list, "填写收货地址");
        // Tapping the action button is expected to start FillIndOrderActivity for a result, as
        // named by the segue's dest.
        assertEquals(FillIndOrderActivity.class.getName(),
                shadowOf(history).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
