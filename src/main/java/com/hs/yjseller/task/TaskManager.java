/*
 * Lazily created singleton that maps each controller's identification to its UI controller and
 * passes tasks to TaskRunnable's pool.
 */
package com.hs.yjseller.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered UI controllers by identification and hands tasks to TaskRunnable.
 */
public class TaskManager {

	private static TaskManager instance;

	/**
	 * Registering a second controller with the same identification replaces the first.
	 */
	private final Map<String, IUIController> uiControllers = new HashMap<String, IUIController>();

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void registerUIController(IUIController controller) {
		if (controller != null) {
			uiControllers.put(controller.getIdentification(), controller);
		}
	}

	public synchronized void unRegisterUIController(IUIController controller) {
		if (controller != null) {
			uiControllers.remove(controller.getIdentification());
		}
	}

	/**
	 * A null or unknown identification gives null.
	 */
	public synchronized IUIController getUIController(String identification) {
		if (identification == null) {
			return null;
		}
		return uiControllers.get(identification);
	}

	/**
	 * Not synchronized, because it only hands the task to TaskRunnable. A null task is ignored.
	 */
	public void addTask(ITask task) {
		if (task != null) {
			TaskRunnable.getInstance().execute(task);
		}
	}
}
