/*
 * Shows a stored launch advertisement with a skip label that counts down, then opens
 * VDNewMainActivity. onCreate parses the saved ad and its countdown length, and goes straight to
 * the main screen when no length can be read. onResume starts a worker thread that lowers
 * `seconds` once a second and posts a message to mHandler on each tick. The handler updates the
 * label on the UI thread, or navigates once the count drops below zero. The shared `running` flag
 * ends the thread and makes the handler ignore ticks after a tap, a skip or destroy.
 */
package com.hs.yjseller.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AdvertisementActivity extends BaseActivity {

	private MaterialInfo launchAdvertisement = null;
	private TextView tv_skip = null;
	private ImageView iv_advertiment = null;
	/**
	 * Countdown length taken from the ad's first extInfo entry; -1 means none was parsed. It is
	 * volatile because the countdown thread lowers it while the UI thread reads it.
	 */
	private volatile int seconds = -1;
	/**
	 * True while a countdown thread is active. Clearing it ends the thread's loop after its
	 * current sleep and makes mHandler drop further ticks.
	 */
	private volatile boolean running = false;

	public static void startActivity(Context mContext) {
		Intent intent = new Intent(mContext, AdvertisementActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertiment);
		String json = GlobalSimpleDB.getString(this, "LaunchAdvertisement");
		launchAdvertisement = new Gson().fromJson(json, MaterialInfo.class);
		// A missing record or extInfo, or a non-numeric first entry, throws here and is caught.
		// That leaves seconds at -1, so the check below skips the ad.
		try {
			seconds = Integer.parseInt(launchAdvertisement.getExtInfo().get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (seconds < 0) {
			gotoMainEntryActivity();
			finish();
			return;
		}
		setAdvertiment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Waits 500 ms before calling refresh; the running check in refresh stops a later resume
		// from starting a second countdown thread.
		iv_advertiment.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		running = false;
		// Drops queued ticks so none can open the main screen after this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setAdvertiment() {
		iv_advertiment = (ImageView) findViewById(R.id.iv_advertiment);
		iv_advertiment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (launchAdvertisement != null && launchAdvertisement.getSegue() != null) {
					// Cleared first so any tick still queued is ignored and does not open the main
					// screen a second time.
					running = false;
					// The main screen is started before the segue, so the ad's target page is
					// opened after it.
					gotoMainEntryActivity();
					WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(
							AdvertisementActivity.this, null);
					webViewNativeMethodController.segueAppSpecifiedPages(launchAdvertisement.getSegue());
					IStatistics.getInstance(AdvertisementActivity.this).pageStatisticStart(
							launchAdvertisement.getSegue().getSugueWebUrl(), launchAdvertisement.getTitle(),
							"" + launchAdvertisement.getMaterialType());
				}
			}
		});
		ImageLoaderUtil.displayImage(this, launchAdvertisement.getPictureUrl(), iv_advertiment,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build());
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		setText();
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				running = false;
				gotoMainEntryActivity();
			}
		});
	}

	private void refresh() {
		if (running) {
			return;
		}
		// A count of zero or less shows the label with no countdown and leaves navigation to the
		// user.
		if (seconds > 0) {
			running = true;
			countDown();
		} else {
			tv_skip.setText("跳过");
		}
	}

	private void gotoMainEntryActivity() {
		Intent intent = new Intent(this, VDNewMainActivity.class);
		startActivity(intent);
		finish();
	}

	private void setText() {
		tv_skip.setText("跳过\n" + seconds + "s");
	}

	/**
	 * For example, with seconds = 3 the ticks show 3s, 2s, 1s and 0s, one second apart. After the
	 * next decrement the tick sees -1, the handler opens the main screen and the loop breaks,
	 * about four seconds after the start.
	 */
	private void countDown() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					mHandler.sendEmptyMessage(0);
					if (seconds < 0) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					seconds--;
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so messages sent from the countdown
	 * thread are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (!running) {
					break;
				}
				// Reads seconds when the message is handled, not when it was sent.
				if (seconds < 0 && seconds > -100) {
					gotoMainEntryActivity();
				} else {
					setText();
				}
				break;
			}
		}
	};

}
