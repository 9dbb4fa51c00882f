package com.wellatra.indiana.view.UIComponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The menu grid and the notice ticker, each set up again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIComponentTest {

    @Test
    public void theMenuSetAgainShowsOneGrid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeancurdMenuView menu = new BeancurdMenuView(host);
        menu.setData(null, 1, 2);
        menu.setData(Collections.singletonList(new MenuItems()), 1, 2);
        menu.setData(Collections.singletonList(new MenuItems()), 1, 2);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1, menu.getChildCount());
    }

    @Test
    public void tickerStoppedAndStartedAgainRunsOneLoop() throws Exception {
        NoticeScrollView ticker = new NoticeScrollView(RuntimeEnvironment.getApplication()).setSchedule(100);
        ticker.startAutoScroll();
        ticker.stopAutoScroll();
        ticker.startAutoScroll();
        Thread.sleep(400);
        int loops = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            loops += t instanceof NoticeScrollView.ScheduleThread ? 1 : 0;
        }
        ticker.stopAutoScroll();
        assertEquals(1, loops);
    }
}
