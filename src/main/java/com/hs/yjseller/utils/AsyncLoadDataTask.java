/*
 * A single shared instance, created on first use, runs getDataAsync on the application thread pool
 * and then posts dataLoadComplete to the activity's UI thread with the result and the same params.
 * If the activity is null, the data is still loaded but dataLoadComplete is never called.
 */
package com.hs.yjseller.utils;

import android.app.Activity;

import com.hs.yjseller.application.VkerApplication;

public class AsyncLoadDataTask {

	/**
	 * Kept volatile so the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile AsyncLoadDataTask instance = null;

	private AsyncLoadDataTask() {

	}

	public static AsyncLoadDataTask getInstance() {
		if (instance == null) {
			synchronized (AsyncLoadDataTask.class) {
				if (instance == null) {
					instance = new AsyncLoadDataTask();
				}
			}
		}
		return instance;
	}

	public <T> void loadData(final Activity activity,
			final ILoadDataTask<T> iLoadDataTask, final Object... param) {
		if (iLoadDataTask != null) {
			VkerApplication.getPoolInstance().submit(new Runnable() {
				@Override
				public void run() {
					final T t = iLoadDataTask.getDataAsync(param);
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								iLoadDataTask.dataLoadComplete(t, param);
							}
						});
					}
				}
			});
		}
	}

	public interface ILoadDataTask<T> {

		public T getDataAsync(Object... param);

		public void dataLoadComplete(T t, Object... param);
	}

}
