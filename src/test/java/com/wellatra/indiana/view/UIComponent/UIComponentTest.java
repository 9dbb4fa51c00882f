/*
 * Robolectric tests that set up the menu grid, notice ticker, countdown and goods cell a second
 * time, or take the ticker and banner off the screen, and check what the view shows afterwards.
 * Timed views are moved forward by idling the main Looper through shadowOf and by Thread.sleep,
 * which lets their background loops run. Loops are counted by scanning every live JVM thread for
 * NoticeScrollView.ScheduleThread instances. Each test with a timed view stops it with
 * stopAutoScroll, releaseResource or stop before asserting.
 */
package com.wellatra.indiana.view.UIComponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.view.UIComponent.sortbean.MenuItems;
import com.wellatra.indiana.IndViews;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.HmsCountDownView;
import com.wellatra.indiana.view.UIComponent.Banner.CycleViewPager;
import com.wellatra.library.net.bean.model.MultiActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The menu grid, the notice ticker, the countdown and the goods cell, each set up again, and the banner taken off its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIComponentTest {

    @Test
    public void theMenuSetAgainShowsOneGrid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeancurdMenuView menu = new BeancurdMenuView(host);
        // First a null list, then the same one-item list twice. The assertions want the view
        // visible with exactly one child, so a repeated setData must replace the grid, not add
        // another.
        menu.setData(null, 1, 2);
        menu.setData(Collections.singletonList(new MenuItems()), 1, 2);
        menu.setData(Collections.singletonList(new MenuItems()), 1, 2);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1, menu.getChildCount());
    }

    @Test
    public void tickerStoppedAndStartedAgainRunsOneLoop() throws Exception {
        // Built on the application context and never attached to a window. setSchedule returns the
        // same ticker, so the calls chain.
        NoticeScrollView ticker = new NoticeScrollView(RuntimeEnvironment.getApplication()).setSchedule(100);
        ticker.startAutoScroll();
        ticker.stopAutoScroll();
        ticker.startAutoScroll();
        // The 400 ms pause spans several 100 ms periods, which gives a second loop, if one had
        // started, time to appear among the live threads.
        Thread.sleep(400);
        int loops = 0;
        // The count is taken before stopAutoScroll, so the one expected loop is still alive when
        // the threads are scanned.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            loops += t instanceof NoticeScrollView.ScheduleThread ? 1 : 0;
        }
        ticker.stopAutoScroll();
        assertEquals(1, loops);
    }

    @Test
    public void aTickerSetAgainWithNoNoticesWhileSlidingShowsNone() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeScrollView ticker = new NoticeScrollView(host).setSchedule(100);
        // setInfo returns the ticker, so it goes straight into setContentView. The two notices
        // give the ticker something to slide.
        host.setContentView(ticker.setInfo(new Gson().fromJson(
                "{\"actionItems\":[{\"text\":\"a\"},{\"text\":\"b\"}]}", MultiActionItem.class)));
        // Idling 100 ms and then sleeping 150 ms gives the 100 ms schedule time to fire, so the
        // empty list can arrive while a slide is under way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(150);
        ticker.setInfo(new Gson().fromJson("{\"actionItems\":[]}", MultiActionItem.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ticker.stopAutoScroll();
        assertEquals(0, IndViews.texts(ticker).size());
    }

    @Test
    public void aTickerSetAgainWithNoNoticesLeavesItsOldRowsStill() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeScrollView ticker = new NoticeScrollView(host).setSchedule(100);
        ticker.setInfo(new Gson().fromJson("{\"actionItems\":[{\"text\":\"a\"},{\"text\":\"b\"}]}", MultiActionItem.class));
        // Keeps the first child of the ticker's second child from the two-notice setup, before the
        // empty list replaces the data, so its translation can be checked afterwards.
        View oldRows = ((ViewGroup) ticker.getChildAt(1)).getChildAt(0);
        host.setContentView(ticker.setInfo(new Gson().fromJson("{\"actionItems\":[]}", MultiActionItem.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ticker.stopAutoScroll();
        // A translationY of exactly 0 means nothing slid the old rows after the list was emptied.
        assertEquals(0f, oldRows.getTranslationY(), 0f);
    }

    @Test
    public void aTickerSetAgainWithFewerNoticesShowsThem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeScrollView ticker = new NoticeScrollView(host);
        ticker.setInfo(new Gson().fromJson(
                "{\"actionItems\":[{\"text\":\"a\"},{\"text\":\"b\"},{\"text\":\"c\"}]}", MultiActionItem.class));
        // Three notices, then one. The test expects four texts that all read d, so nothing of a, b
        // or c may survive the second setInfo.
        ticker.setInfo(new Gson().fromJson("{\"actionItems\":[{\"text\":\"d\"}]}", MultiActionItem.class));
        ticker.stopAutoScroll();
        assertEquals(Arrays.asList("d", "d", "d", "d"), IndViews.texts(ticker));
    }

    @Test
    public void aTickerTakenOffBeforeItsStartRunsNoLoop() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeScrollView ticker = new NoticeScrollView(host).setSchedule(50);
        // The view is attached and removed before the main looper has run, so anything queued by
        // attaching runs only after the view is gone.
        host.setContentView(ticker);
        ((ViewGroup) ticker.getParent()).removeView(ticker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The 300 ms sleep spans six 50 ms periods, long enough for a started loop thread to show
        // up in the count.
        Thread.sleep(300);
        int loops = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            loops += t instanceof NoticeScrollView.ScheduleThread ? 1 : 0;
        }
        ticker.stopAutoScroll();
        assertEquals(0, loops);
    }

    @Test
    public void aTickerWithMoreLinesThanNoticesSlidesOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three lines but only two notices. After the waits, the test expects six texts in the
        // ticker.
        NoticeScrollView ticker = new NoticeScrollView(host).setSchedule(100).setLines(3);
        host.setContentView(ticker.setInfo(new Gson().fromJson(
                "{\"actionItems\":[{\"text\":\"a\"},{\"text\":\"b\"}]}", MultiActionItem.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ticker.stopAutoScroll();
        assertEquals(6, IndViews.texts(ticker).size());
    }

    @Test
    public void aBannerTakenOffBeforeItsRestartStaysStill() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CycleViewPager banner = new CycleViewPager(host).setSchedule(50);
        banner.setAdapter(new PagerAdapter() {
            // Two plain pages. instantiateItem returns the page view itself, so isViewFromObject
            // is an identity check and destroyItem can cast the object back to a View.
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removed straight after attaching, so any 50 ms schedule can only run against a banner
        // that is off the screen.
        host.setContentView(banner);
        ((ViewGroup) banner.getParent()).removeView(banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(300);
        // idle() runs whatever the 300 ms sleep left queued before the banner is released and its
        // current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        banner.releaseResource();
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void aCountdownSetToAPassedEndStopsTheOldOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HmsCountDownView countdown = new HmsCountDownView(host);
        // The test passes setDestTime whole seconds since the epoch: now + 100 lies 100 s ahead,
        // and now - 10 has already passed.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        countdown.setDestTime(now + 100);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        countdown.setDestTime(now - 10);
        // The texts are captured right after the passed end is set. After 1.2 s, more than one
        // tick of a seconds countdown, they must be unchanged, so the first countdown may no
        // longer update the view.
        List<String> shown = IndViews.texts(countdown);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        countdown.stop();
        assertEquals(shown, IndViews.texts(countdown));
    }

    @Test
    public void aReusedGoodsCellShowsTheTotalsItIsGivenNow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGoodsInfoView cell = new HorizontalGoodsInfoView(host);
        cell.showProxyInfo("12.00", "3");
        // The second call must replace the first one's values: the expected string is "45.50 7",
        // not "12.00 3".
        cell.showProxyInfo("45.50", "7");
        assertEquals("45.50 7", ((TextView) cell.findViewById(R.id.tvTotalCommission)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tvTotalSell)).getText());
    }
}
