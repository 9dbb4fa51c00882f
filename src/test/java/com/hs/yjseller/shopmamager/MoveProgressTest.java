package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.StartGoodsNeedMoveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import backend.ApiStandIn;

/** House moving in progress: the schedule is polled each minute until it reaches 100%, then the move is marked done and the next steps are offered. */
@RunWith(RobolectricTestRunner.class)
public class MoveProgressTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Counts every recorded request whose path contains the schedule path, from the start of the
     * test, so the result only grows as the test goes on.
     */
    private int polls() {
        int n = 0;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(SCHEDULE)) {
                n++;
            }
        }
        return n;
    }

    private static final String SCHEDULE = "/goods/getTaskSchedule";

    /**
     * Queues a success reply in which `schedule` is a fraction string. For example, "0.37" is
     * shown as progress 37 and "1" as finished. The task count 12 comes back as "tasknumber".
     */
    private void answer(String schedule) {
        app.api.answer(SCHEDULE, "{\"code\":0,\"message\":\"\",\"data\":{\"schedule\":\"" + schedule
                + "\",\"tasknumber\":\"12\",\"time\":\"5分钟\"}}");
    }

    @Test
    public void progressIsShownAndPolledUntilDone() throws Exception {
        answer("0.37");
        final StartGoodsNeedMoveActivity screen = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup().get();
        final ProgressBar bar = (ProgressBar) screen.findViewById(R.id.moveProgressBar);
        // The first poll is made when the screen starts, so the bar reaches 37 without moving the
        // clock.
        app.waitFor(() -> bar.getProgress() == 37, 10000);
        assertEquals("37", ((TextView) screen.findViewById(R.id.moveNumTxtView)).getText().toString());
        assertEquals(1, polls());

        answer("1");
        // Advances the looper 61 seconds, just past the one-minute interval, so exactly one more
        // poll runs and gets the "1" reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.waitFor(() -> screen.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE, 10000);
        assertEquals(2, polls());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_center).getVisibility());
        // Finishing the move stores the string "false" under `MOVE_HOUSE_ID`.
        assertEquals("false", UserSimpleDB.getUserString(screen, UserSimpleDB.MOVE_HOUSE_ID));
    }

    @Test
    public void finishedWholeShopMoveOffersAnotherShop() throws Exception {
        // A stored "true" under `MOVE_ALL_ID` marks a whole-shop move, which changes the label on
        // the other-shop button.
        UserSimpleDB.saveUserString(RuntimeEnvironment.getApplication(), UserSimpleDB.MOVE_ALL_ID, "true");
        answer("1");
        final StartGoodsNeedMoveActivity screen = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup().get();
        app.waitFor(() -> screen.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE, 10000);
        assertEquals("再搬一家", ((TextView) screen.findViewById(R.id.anotherBtn)).getText().toString());
        // "12" comes from the "tasknumber" field in `answer`'s reply.
        assertTrue(((TextView) screen.findViewById(R.id.moveTopTxtView)).getText().toString().contains("共12件商品"));
        screen.findViewById(R.id.anotherBtn).performClick();
        // Clicking the button starts the move-house screen and closes this one.
        assertEquals(MoveHouseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pollingGoesOnWhenTheScreenComesBack() throws Exception {
        answer("0.37");
        ActivityController<StartGoodsNeedMoveActivity> controller = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup();
        final StartGoodsNeedMoveActivity screen = controller.get();
        final ProgressBar bar = (ProgressBar) screen.findViewById(R.id.moveProgressBar);
        app.waitFor(() -> bar.getProgress() == 37, 10000);
        // Stopping and then restarting the activity must restart polling. The new 0.5 reply is
        // only seen if a fresh poll is made on the way back.
        controller.pause().stop();
        answer("0.5");
        controller.restart().resume();
        app.waitFor(() -> bar.getProgress() == 50, 10000);
    }

    @Test
    public void aFailureLongAfterAnEarlierOneIsRetriedWhenPollsSucceededBetween() throws Exception {
        // Stores a "time_out" that is seven hours in the past, which is longer than the six-hour
        // window, before the screen starts.
        UserSimpleDB.saveUserString(RuntimeEnvironment.getApplication(), "time_out", (ShadowSystem.currentTimeMillis() - 7 * 60 * 60 * 1000L) + "");
        answer("0.37");
        final StartGoodsNeedMoveActivity screen = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup().get();
        final ProgressBar bar = (ProgressBar) screen.findViewById(R.id.moveProgressBar);
        app.waitFor(() -> bar.getProgress() == 37, 10000);
        // From here on, every poll fails with code 1.
        app.api.answer(SCHEDULE, "{\"code\":1,\"message\":\"busy\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The failing poll is the second one, made one minute after the first.
        app.waitFor(() -> polls() == 2, 10000);
        app.settle();
        // The busy dialog is for six hours of failures in a row; this one is retried.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 181 seconds is just past three minutes, so the retry of the failed poll shows up as a
        // third request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        app.waitFor(() -> polls() == 3, 10000);
    }

    @Test
    public void failedPollIsRetriedAfterThreeMinutes() throws Exception {
        app.api.answer(SCHEDULE, "{\"code\":1,\"message\":\"busy\",\"data\":{}}");
        final StartGoodsNeedMoveActivity screen = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup().get();
        // A failed first poll writes a non-zero "time_out", which marks that the retry state has
        // been set.
        app.waitFor(() -> UserSimpleDB.getUserLong(screen, "time_out") != 0, 10000);
        // 100 seconds is less than the three-minute retry delay. The short real-time sleep gives
        // background work time to run, so a request made too early would be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        Thread.sleep(300);
        assertEquals(1, polls());
        // 100 + 90 = 190 seconds, which is past 180, so the retry is now due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        app.waitFor(() -> polls() == 2, 10000);
    }

    @Test
    public void finishedMoveShowsTheShelvesAndAnotherMoveButtons() throws Exception {
        answer("1");
        final StartGoodsNeedMoveActivity screen = Robolectric.buildActivity(StartGoodsNeedMoveActivity.class).setup().get();
        app.waitFor(() -> screen.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE, 10000);
        // The shelves and another-move buttons are checked three seconds after the finished state
        // appears, so they may be shown after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shelvesBtn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.anotherBtn).getVisibility());
    }
}
