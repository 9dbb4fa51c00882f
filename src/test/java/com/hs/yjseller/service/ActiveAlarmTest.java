/*
 * Checks that reminders set from a web page become exact alarms, and that a firing alarm opens the
 * reminder screen with its message. setUp starts ActiveAlarmService, opens a web page and takes
 * the page's JavaScript bridge, so tests call addAlarmList and deleteAlarmList as the page would.
 * Each reminder starts an hour from now, in seconds. The alarm is expected at that time in
 * milliseconds, and the main looper is idled before alarms are read.
 */
package com.hs.yjseller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hs.yjseller.ActiveAlarmActivity;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.View.MdAppWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Activity reminders: a page sets a reminder, ActiveAlarmService sets the alarm for it, and when it goes off the reminder is shown. */
@RunWith(RobolectricTestRunner.class)
public class ActiveAlarmTest {

    private AppHarness app;
    private Application context;
    private WebViewNativeMethodController page;
    private long start;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        context = RuntimeEnvironment.getApplication();
        // Creates the service and delivers one start command, with flags 0 and start id 1, before
        // any reminder arrives.
        Robolectric.buildService(ActiveAlarmService.class).create().startCommand(0, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebViewActivity.startActivity(host, app.api.baseUrl() + "/h5/seckill.html", "秒杀", 0);
        BaseWebViewActivity web = app.follow(host);
        // The bridge object is taken from the interface the web view registers under its name.
        page = (WebViewNativeMethodController) shadowOf((MdAppWebView) web.findViewById(R.id.webView))
                .getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
        // Seconds since the epoch plus 3600, so the alarm lies in the future. The reminder ends
        // 600 seconds later.
        start = System.currentTimeMillis() / 1000L + 3600;
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private String reminder() {
        return "{\"notificationType\":1,\"notificationList\":[{\"notifyTag\":\"s1\",\"message\":\"秒杀开始了\","
                + "\"timeStamp\":{\"startTimeStamp\":" + start + ",\"endTimeStamp\":" + (start + 600) + "}}]}";
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderIsAlarmedAndShownWhenItGoesOff() throws Exception {
        page.addAlarmList(reminder());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Seconds are turned into milliseconds: start s gives an alarm at start × 1000 ms.
        assertEquals(start * 1000L, alarm.getTriggerAtMs());

        // Fires the alarm's PendingIntent as the alarm manager would when the time comes.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The next screen started from the application is expected to be the reminder screen,
        // carrying the reminder's message.
        Intent shown = shadowOf(context).getNextStartedActivity();
        assertEquals(ActiveAlarmActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("秒杀开始了", shown.getStringExtra("message"));
    }

    @Test
    public void deletedReminderCancelsTheAlarm() throws Exception {
        page.addAlarmList(reminder());
        shadowOf(Looper.getMainLooper()).idle();
        // One reminder yields exactly one scheduled alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The same JSON, with the same tag s1, is expected to remove that alarm.
        page.deleteAlarmList(reminder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void deletingWithoutATagLeavesATaggedReminderAlarmed() throws Exception {
        page.addAlarmList(reminder());
        // A delete with no notifyTag and no end time must not match the tagged reminder.
        page.deleteAlarmList("{\"notificationType\":1,\"notificationList\":[{\"timeStamp\":{\"startTimeStamp\":" + start + "}}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start * 1000L, alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void deletingAReminderThatIsNotSetLeavesLaterRemindersWorking() throws Exception {
        // Deleting a reminder that was never set must not break a later add of the same reminder.
        page.deleteAlarmList(reminder());
        page.addAlarmList(reminder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start * 1000L, alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }
}
