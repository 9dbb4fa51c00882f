package com.hs.yjseller.task;

import com.hs.yjseller.entities.MSG;

/**
 * A screen (or service) that receives task and request results. TaskManager finds it by its
 * identification.
 */
public interface IUIController {

	void initUI();

	void refreshUI(int taskId, MSG msg);

	String getIdentification();
}
