/*
 * Exercises ShareTaskListActivity against scripted replies for the task-record call. The helper
 * tasks builds a reply with one entry per title. open launches the page and passes out its inner
 * ListView through a one-element array. listBodies collects, in order, every request body sent to
 * that path, so tests can inspect the first, second or third request. Rows are counted as the
 * adapter count minus header and footer views, because the pull-to-refresh list adds its own views
 * around the data rows. The status filter is driven through the title bar and its popup, and
 * paging is driven by calling the pull-up listener through reflection.
 */
package com.hs.yjseller.module.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.module.earn.sharedprofit.ShareProActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskDetailActivity;
import com.hs.yjseller.module.earn.sharedprofit.ShareTaskListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;


/** The shared-profit task list: the user's tasks from the server, the status filter, and opening a task. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskListTest {

    /**
     * Used both to script the reply and to pick this call's requests out of everything the page
     * sends.
     */
    private static final String PATH = "/hermes/getUserSigninTaskRecords";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.settle();
        app.stop();
    }

    /**
     * Wraps the entries in a reply with returnCode 000000. Each entry gets taskId 70 plus its
     * index, so tasks("a", "b") yields ids 70 and 71, and the second row opens with taskId 71.
     * tasks() yields an empty signinTaskInfos array.
     */
    private static String tasks(String... titles) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // The comma goes before every entry except the first, keeping the JSON array valid for
            // any count.
            list.append(i == 0 ? "" : ",").append("{\"taskId\":").append(70 + i).append(",\"pictureInfo\":{\"title\":\"")
                    .append(titles[i]).append("\",\"descript\":\"今天\",\"extInfo\":[\"点击3\",\"订单1\",\"收益2元\"]}}");
        }
        return "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":{\"signinTaskInfos\":[" + list + "]}}";
    }

    private List<String> listBodies() {
        // Requests keep the order they were sent in, so index 0 is the first load and later
        // indexes are refetches.
        return app.api.requests().stream().filter(r -> r.path.endsWith(PATH)).map(r -> r.body).collect(Collectors.toList());
    }

    /**
     * The ListView goes out through list[0] because the method already returns the page. Test
     * lambdas read list[0] through the effectively final array.
     */
    private ShareTaskListActivity open(ListView[] list) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShareTaskListActivity.startActivity(from);
        ShareTaskListActivity page = app.follow(from);
        // The pull-to-refresh view wraps the real ListView, and getRefreshableView returns it.
        list[0] = (ListView) ((com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase<?>) page.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        return page;
    }

    private static String rowTitle(ListView list, int row) {
        // The row index is offset by the header count so that row 0 is the first data row. Passing
        // a null convertView makes the adapter build a fresh row.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) v.findViewById(R.id.tv_task_item_name)).getText().toString();
    }

    @Test
    public void showsTheTasksAndOpensTheOneTapped() throws Exception {
        app.api.answer(PATH, tasks("分享春装", "分享零食"));
        ListView[] list = new ListView[1];
        ShareTaskListActivity page = open(list);
        // Data rows are counted without headers and footers, so 2 means both tasks are bound.
        app.waitFor(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == 2, 10000);
        // The first load asks for status 0, and the body carries wid 1001, the signed-in user the
        // assertions expect.
        assertTrue(listBodies().get(0).contains("\"taskStatus\":0"));
        assertTrue(listBodies().get(0).contains("\"wid\":\"1001\""));
        assertEquals("分享零食", rowTitle(list[0], 1));

        // performItemClick takes the list position including headers. Data row 1 is the second
        // task, with taskId 71.
        list[0].performItemClick(null, list[0].getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 70 + 1 from tasks(), carried to the detail page as the "taskId" extra.
        assertEquals(71, detail.getIntExtra("taskId", 0));
    }

    @Test
    public void choosingAStatusAsksForItAndShowsOnlyItsTasks() throws Exception {
        app.api.answer(PATH, tasks("分享春装", "分享零食"));
        ListView[] list = new ListView[1];
        ShareTaskListActivity page = open(list);
        app.waitFor(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == 2, 10000);

        // The reply is swapped before the filter is chosen, so the refetch receives the single
        // settled task.
        app.api.answer(PATH, tasks("已结算的任务"));
        // Tapping the title opens the status popup, and its third option selects 已结算, which the
        // title then shows.
        page.findViewById(R.id.share_task_list_toplayout_title).performClick();
        page.findViewById(R.id.share_task_flow_popuplayout_3).performClick();
        assertEquals("已结算", ((TextView) page.findViewById(R.id.share_task_list_toplayout_title)).getText().toString());
        app.waitFor(() -> listBodies().size() == 2, 10000);
        // The second request asks for taskStatus 2, the settled status.
        assertTrue(listBodies().get(1).contains("\"taskStatus\":2"));
        app.waitFor(() -> list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == 1, 10000);
        assertEquals("已结算的任务", rowTitle(list[0], 0));
    }

    @Test
    public void anEmptyListOffersTheTaskPageWhichSkipsItself() throws Exception {
        // An empty task array, which should bring up the list's empty view.
        app.api.answer(PATH, tasks());
        ListView[] list = new ListView[1];
        ShareTaskListActivity page = open(list);
        app.waitFor(() -> app.requested(PATH), 10000);
        // Waiting for the request alone is not enough; settling lets the reply reach the list
        // before the empty view is read.
        app.settle();
        View empty = list[0].getEmptyView();
        assertEquals("掌柜，暂无任务哦", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        empty.findViewById(R.id.empty_button).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Android goes no further than onCreate with an activity that finishes there.
        ShareProActivity skipped = Robolectric.buildActivity(ShareProActivity.class, next).create().get();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void choosingAStatusAfterAFurtherPageAsksForItsFirstPage() throws Exception {
        app.api.answer(PATH, tasks("分享春装", "分享零食"));
        ListView[] list = new ListView[1];
        ShareTaskListActivity page = open(list);
        app.waitFor(() -> listBodies().size() == 1, 10000);
        app.settle();
        com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase<?> pull =
                (com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase<?>) page.findViewById(R.id.pullToRefreshListView);
        // The private field name onRefreshListener2 in PullToRefreshBase must match for this
        // lookup to work. Calling its onPullUpToRefresh stands in for the user pulling up to load
        // the next page.
        java.lang.reflect.Field listener = com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.class.getDeclaredField("onRefreshListener2");
        listener.setAccessible(true);
        ((com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        app.waitFor(() -> listBodies().size() == 2, 10000);
        // The body is the failure message; the pull-up must request pageNum 2.
        assertTrue(listBodies().get(1), listBodies().get(1).contains("\"pageNum\":2"));
        app.settle();

        page.findViewById(R.id.share_task_list_toplayout_title).performClick();
        page.findViewById(R.id.share_task_flow_popuplayout_3).performClick();
        app.waitFor(() -> listBodies().size() == 3, 10000);
        assertTrue(listBodies().get(2), listBodies().get(2).contains("\"taskStatus\":2"));
        // Changing the status must restart paging at page 1, even though the previous request was
        // for page 2.
        assertTrue(listBodies().get(2), listBodies().get(2).contains("\"pageNum\":1"));
    }
}
