package com.hs.yjseller.task;

import android.content.Context;

import com.hs.yjseller.entities.MSG;

/**
 * A unit of background work. doTask runs on a worker thread; its MSG is delivered to refreshUI of
 * the controller registered under mIdentification, with taskId.
 */
public abstract class ITask {

	protected int taskId;
	protected Context context;
	protected String mIdentification;
	/**
	 * Paging for tasks that read in slices: the first row and the number of rows.
	 */
	protected int start = 0;
	protected int total = 0;

	public ITask(int taskId) {
		this.taskId = taskId;
	}

	public abstract MSG doTask();

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getmIdentification() {
		return mIdentification;
	}

	public void setmIdentification(String mIdentification) {
		this.mIdentification = mIdentification;
	}
}
