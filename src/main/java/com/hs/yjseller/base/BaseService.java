/*
 * A Service base that joins the TaskManager singleton as a UI controller from onCreate until
 * onDestroy, so tasks it submits through execuTask can report results to refreshUI. Subclasses
 * override initUI, which runs once right after registration, and refreshUI; onBind returns null,
 * so the service cannot be bound.
 */
package com.hs.yjseller.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;

public class BaseService extends Service implements IUIController {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaskManager.getInstance().registerUIController(this);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().unRegisterUIController(this);
    }

    @Override
    public void initUI() {
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
    }

    protected void execuTask(ITask task) {
        if (task != null) {
            task.setContext(getBaseContext());
            // Each task is stamped with this instance's getIdentification key before it is queued.
            task.setmIdentification(getIdentification());
            TaskManager.getInstance().addTask(task);
        }
    }

    @Override
    public String getIdentification() {
        // Class plus toString; with Object's toString the hash code usually keeps the keys of live
        // instances apart.
        return getClass() + this.toString();
    }
}
