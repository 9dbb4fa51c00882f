/*
 * Service counterpart of BaseActivity: it stays registered with TaskManager from onCreate to
 * onDestroy, queues work through execuTask, and receives results in refreshUI for subclasses to
 * override.
 */
package com.wellatra.indiana.base;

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
        // Returning null means the service can be started but not bound.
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

    protected void execuTask(ITask task){
        if(task!=null) {
            // Tasks receive the base context rather than the service instance itself.
            task.setContext(getBaseContext());
            task.setmIdentification(getIdentification());
            TaskManager.getInstance().addTask(task);
        }
    }

    @Override
    public String getIdentification() {
        return  this.getClass().toString()+this;
    }
}
