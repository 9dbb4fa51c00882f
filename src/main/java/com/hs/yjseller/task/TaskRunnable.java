package com.hs.yjseller.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hs.yjseller.entities.MSG;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a worker pool and posts each result to the handler given by the Application, as a
 * message whose data holds "taskId", "identification" and "result".
 */
public class TaskRunnable {

	private static TaskRunnable instance;

	private Handler handler;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private TaskRunnable(Handler handler) {
		this.handler = handler;
	}

	public static synchronized TaskRunnable getInstance(Handler handler) {
		if (instance == null) {
			instance = new TaskRunnable(handler);
		} else if (handler != null) {
			instance.handler = handler;
		}
		return instance;
	}

	public static synchronized TaskRunnable getInstance() {
		return getInstance(null);
	}

	public void execute(final ITask task) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				MSG result = null;
				try {
					result = task.doTask();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendResult(task, result);
			}
		});
	}

	private void sendResult(ITask task, MSG result) {
		// A task that returns null reports nothing.
		if (result == null || handler == null) {
			return;
		}
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", task.getTaskId());
		bundle.putString("identification", task.getmIdentification());
		// MSG must implement Serializable; the bundle stays in this process, so nothing is
		// actually serialised.
		bundle.putSerializable("result", (Serializable) result);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
