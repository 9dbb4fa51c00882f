/*
 * Drives the novice-task page through AppHarness. Each test scripts the harness's fake API with
 * replies for the task list and the take-task call, opens UserProfitActivity from a bare host
 * activity, and waits until the expected text or dialog appears. It then checks both the screen
 * and the request bodies the page sent. The shared TASKS reply covers three cases at once: a
 * reward task still to be taken, a finished reward task and a study task. setUp signs in before
 * any page opens, and tearDown settles the harness before stopping it.
 */
package com.hs.yjseller.module.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerProfitCourseActivity;
import com.hs.yjseller.module.earn.beginnerprofit.UserProfitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Beginner profit: the novice tasks from the server, taking one, and the cases where there is nothing or it is refused. */
@RunWith(RobolectricTestRunner.class)
public class BeginnerProfitTest {

    /**
     * Prefix of a successful reply, with code 0 and an open data value. Callers append the data
     * and one extra closing brace for the outer object, as in OK + "{\"reward\":\"5.50\"}}".
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";
    /**
     * totalReward 15 is expected as 一共能赚现金15元. Task t1 (type 1, mode 0, status 0) carries reward
     * 5.50, expected as 赚5.5元, so the trailing zero is dropped. t2 has status 2 and text 已完成.
     * Study task s1 has type 3 and mode 1, and the study test looks for those values in its take
     * request.
     */
    private static final String TASKS = OK + "{\"totalReward\":\"15\",\"reward\":["
            + "{\"task_id\":\"t1\",\"task_name\":\"发布商品\",\"task_type\":\"1\",\"task_mode\":\"0\",\"task_status\":\"0\","
            + "\"task_status_text\":\"领取\",\"task_reward\":\"5.50\"},"
            + "{\"task_id\":\"t2\",\"task_name\":\"分享店铺\",\"task_type\":\"2\",\"task_mode\":\"0\",\"task_status\":\"2\","
            + "\"task_status_text\":\"已完成\",\"task_reward\":\"10.00\"}],"
            + "\"study\":[{\"task_id\":\"s1\",\"task_name\":\"看教程\",\"task_type\":\"3\",\"task_mode\":\"1\",\"task_status\":\"0\","
            + "\"task_status_text\":\"去学习\"}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // A fresh harness for each test, signed in before any page is opened.
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        // Settle first, then stop; every test class here ends in this order.
        app.settle();
        app.stop();
    }

    /**
     * Launches the page through UserProfitActivity.startActivity from a plain Robolectric
     * activity, then lets the harness follow that launch to the started page. Replies must be
     * registered before this call, because the tests wait for the list right after it.
     */
    private UserProfitActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfitActivity.startActivity(from);
        return app.follow(from);
    }

    /** The first TextView under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        // The root is checked before its children. The match is on the whole text, so "领取" does
        // not match a longer label that merely contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first search in child order: the first match found in any subtree wins, and later
        // siblings are not searched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Neither a matching TextView nor a group containing one, including a leaf of any other
        // view type.
        return null;
    }

    @Test
    public void showsTheTasksAndTakingOneStartsIt() throws Exception {
        // Both replies are registered before open(), since the page asks for its tasks as it
        // starts.
        app.api.answer("/novicetask/getnovicetasks", TASKS);
        app.api.answer("/novicetask/gettask", OK + "{\"reward\":\"5.50\"}}");
        UserProfitActivity page = open();
        View list = page.findViewById(com.hs.yjseller.R.id.main_layout);
        // The take button's text appearing shows that the reply has been bound to the list; the
        // wait gives up after 10000 ms.
        app.waitFor(() -> find(list, "领取") != null, 10000);
        assertNotNull(find(list, "一共能赚现金15元"));
        // Built from t1's task_reward "5.50".
        assertNotNull(find(list, "赚5.5元"));
        assertNotNull(find(list, "已完成"));
        assertNotNull(find(list, "去学习"));

        // The reference is kept because, once taken, this same TextView reads 进行中, and a new
        // search for "领取" would no longer find it.
        TextView take = find(list, "领取");
        take.performClick();
        app.waitFor(() -> "进行中".equals(take.getText().toString()), 10000);
        // The take request must carry the tapped task's task_type under the key "type" and its
        // task_mode: here 1 and 0 from t1.
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/novicetask/gettask")
                && r.body.contains("\"type\":\"1\"") && r.body.contains("\"task_mode\":\"0\"")));
        // After a reward task is taken, the page moves on to the main home activity.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VDNewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void takingAStudyTaskOpensTheCourse() throws Exception {
        app.api.answer("/novicetask/getnovicetasks", TASKS);
        // A reward of "0", which study tasks are given here.
        app.api.answer("/novicetask/gettask", OK + "{\"reward\":\"0\"}}");
        UserProfitActivity page = open();
        View list = page.findViewById(com.hs.yjseller.R.id.main_layout);
        app.waitFor(() -> find(list, "去学习") != null, 10000);
        find(list, "去学习").performClick();
        // peek leaves the started intent in the queue, so getNextStartedActivity below still
        // returns it.
        app.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10000);
        // s1's type 3 and mode 1 are sent, which separates this request from the reward-task one.
        assertTrue(app.api.requests().stream().anyMatch(r -> r.path.endsWith("/novicetask/gettask")
                && r.body.contains("\"type\":\"3\"") && r.body.contains("\"task_mode\":\"1\"")));
        assertEquals(BeginnerProfitCourseActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noTasksAtAllTellsTheUserAndItsButtonLeaves() throws Exception {
        // Both the reward and the study lists are empty.
        app.api.answer("/novicetask/getnovicetasks", OK + "{\"reward\":[],\"study\":[]}}");
        UserProfitActivity page = open();
        // The dialog only appears after the empty reply arrives, so the wait checks that the
        // latest dialog is showing and contains the full message.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "哇哦，您已是萌店资深萌主，无需再做新手赚相关学习，可以直接开店赚大钱哦") != null, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button finishes the page itself, not just the dialog.
        dialog.findViewById(com.hs.yjseller.R.id.iv_teach_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedTaskExplainsWhy() throws Exception {
        app.api.answer("/novicetask/getnovicetasks", TASKS);
        // A nonzero code with a message. The page is expected to show that message as given.
        app.api.answer("/novicetask/gettask", "{\"code\":100021,\"message\":\"请先完成新手学习\",\"data\":{}}");
        UserProfitActivity page = open();
        View list = page.findViewById(com.hs.yjseller.R.id.main_layout);
        app.waitFor(() -> find(list, "领取") != null, 10000);
        TextView take = find(list, "领取");
        take.performClick();
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先完成新手学习") != null, 10000);
        // The refusal is shown in a dialog titled 温馨提示.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "温馨提示"));
        // The button is not switched to 进行中 when the take is refused.
        assertEquals("领取", take.getText().toString());
    }
}
