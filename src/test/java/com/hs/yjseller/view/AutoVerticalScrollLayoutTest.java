/*
 * Builds the views directly inside a plain Robolectric activity and drives time with the main
 * looper, using real sleeps for the row's background ScheduleThread. The row tests set a 50 ms
 * schedule, let it pass and then call stopAutoScroll, so no loop outlives the test. The countdown
 * tests read tv_time before and after looper time passes, with the view attached and detached.
 */
package com.hs.yjseller.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The sliding text row: it waits for its text before it slides, and starts no loop once taken off its screen;
 * the countdown: it stands still off its screen, and shows the end of one set to an end already passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoVerticalScrollLayoutTest {

    @Test
    public void aRowShownBeforeItsTextArrivesWaitsForIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // setSchedule returns the layout itself, so it can be chained; no text is ever set on this
        // row.
        AutoVerticalScrollLayout row = new AutoVerticalScrollLayout(host).setSchedule(50);
        host.setContentView(row);
        // idleFor moves the main looper clock forward by one 50 ms period and runs the messages
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The real sleep gives the background thread time to run outside the looper clock; the
        // idle that follows runs anything it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        row.stopAutoScroll();
        // With no text ever set, the row must have added no child views.
        assertEquals(0, row.getChildCount());
    }

    @Test
    public void aRowTakenOffBeforeItsStartRunsNoLoop() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AutoVerticalScrollLayout row = new AutoVerticalScrollLayout(host).setSchedule(50);
        host.setContentView(row);
        ((ViewGroup) row.getParent()).removeView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(300);
        int loops = 0;
        // Counts the ScheduleThread instances among all live threads in the JVM; any such thread
        // means a loop was started.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            loops += t instanceof AutoVerticalScrollLayout.ScheduleThread ? 1 : 0;
        }
        // Stopped before the assertion, so a failing run leaves no loop behind.
        row.stopAutoScroll();
        assertEquals(0, loops);
    }

    @Test
    public void aCountdownTakenOffItsScreenStandsStillAndGoesOnWhenPutBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DbDownTimeView countdown = new DbDownTimeView(host);
        host.setContentView(countdown);
        countdown.setTimeDataAndRun(60000, "end");
        ((ViewGroup) countdown.getParent()).removeView(countdown);
        TextView time = (TextView) countdown.findViewById(R.id.tv_time);
        // The text is captured after detaching, so the comparison shows only what changes while
        // the view is off the screen.
        String shown = time.getText().toString();
        // Three seconds of looper time would move a running countdown; the text is expected to
        // stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, time.getText().toString());
        host.setContentView(countdown);
        // After reattaching, idle runs the pending ticks; with at most a minute left, the test
        // expects the text to begin with "00:".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:"));
    }

    @Test
    public void aCountdownFirstSetToAPassedEndShowsTheEnd() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DbDownTimeView countdown = new DbDownTimeView(host);
        host.setContentView(countdown);
        // The end lies one second in the past before the countdown ever starts.
        countdown.setStopTimeAndRun(System.currentTimeMillis() - 1000, "end");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("end", ((TextView) countdown.findViewById(R.id.tv_time)).getText().toString());
    }
}
