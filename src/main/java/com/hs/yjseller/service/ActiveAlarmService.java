package com.hs.yjseller.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.hs.yjseller.ActiveAlarmActivity;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.webview.Controller.NotificationCenterController;
import com.hs.yjseller.webview.Model.Notification.BaseNotification;
import com.hs.yjseller.webview.Model.Notification.MNotification;

import java.util.ArrayList;

/**
 * Raises the stored activity reminders (NotificationCenterController): an alarm is set for the
 * earliest start time still ahead, and when it goes off each reminder of that time opens
 * ActiveAlarmActivity with its "message" and "segue". The alarm is set again whenever the stored
 * reminders change (ACTION_ACTIVE_REFRESH_TIME).
 */
public class ActiveAlarmService extends Service {

	private static final String EXTRA_TIME_STAMP = "timeStamp";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (VkerApplication.ACTION_ACTIVE_TIMEOVER.equals(intent.getAction())) {
				showNotifications(intent.getLongExtra(EXTRA_TIME_STAMP, 0));
			}
			refreshAlarm();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(VkerApplication.ACTION_ACTIVE_REFRESH_TIME);
		filter.addAction(VkerApplication.ACTION_ACTIVE_TIMEOVER);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refreshAlarm();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		getAlarmManager().cancel(getTimeOverIntent(0));
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent getTimeOverIntent(long timeStamp) {
		Intent intent = new Intent(VkerApplication.ACTION_ACTIVE_TIMEOVER);
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_TIME_STAMP, timeStamp);
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Start times are stored in seconds; 0 means no reminder is ahead, and the alarm is cancelled.
	 */
	private void refreshAlarm() {
		long lastest = new NotificationCenterController(this).getLastestNotification();
		if (lastest > 0) {
			getAlarmManager().set(AlarmManager.RTC_WAKEUP, lastest * 1000L, getTimeOverIntent(lastest));
		} else {
			getAlarmManager().cancel(getTimeOverIntent(0));
		}
	}

	private void showNotifications(long timeStamp) {
		if (timeStamp <= 0) {
			return;
		}
		NotificationCenterController controller = new NotificationCenterController(this);
		ArrayList<MNotification> list = controller.getNotificationList(timeStamp);
		for (MNotification mNotification : list) {
			if (mNotification.getNotificationList() == null) {
				continue;
			}
			for (BaseNotification notification : mNotification.getNotificationList()) {
				Intent intent = new Intent(this, ActiveAlarmActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("message", notification.getMessage());
				intent.putExtra("segue", notification.getSegue());
				startActivity(intent);
			}
		}
		// Reminders now past are dropped; that change sends ACTION_ACTIVE_REFRESH_TIME again.
		controller.clearOldNotification();
	}
}
