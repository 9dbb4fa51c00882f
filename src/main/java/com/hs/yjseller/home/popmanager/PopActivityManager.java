/*
 * Queues a fixed sequence of five pop-up screens over the home screen and launches them one at a
 * time. Callers register a screen for a numbered slot. Each slot change and each show request is
 * posted to one Handler, so the slot array, the shared counter and the show step run in call order
 * on a single thread. The counter marks the next slot to show. A slot is launched only while
 * VDNewMainActivity is the top activity.
 */
package com.hs.yjseller.home.popmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.utils.L;

import java.io.Serializable;
import java.util.List;

public class PopActivityManager {
    public static final int POP_INDEX_GUIDER = 0;
    public static final int POP_INDEX_SPEEDY_LOGIN = 1;
    public static final int POP_INDEX_ACTIVITY = 2;
    public static final int POP_INDEX_COUPON = 3;
    public static final int POP_INDEX_RED_PACKAGE = 4;
    /**
     * Slot indexes run from 0 to 4. An index outside that range throws when its add message is
     * handled.
     */
    private final int POP_INDEX_MAX = 5;
    private final int MSG_ID_ADD = 0;
    private final int MSG_ID_SHOW = 1;
    /**
     * Holds one entry per slot. If the slot at the counter is null, the sequence waits until that
     * slot is registered.
     */
    private ActivityData[] manager = null;
    /**
     * Index of the next slot to show. It only moves forward, except when the BuyerHome case
     * rewinds it to 3.
     */
    private int counter = 0;

    /**
     * An entry with isShow true and a null activity is a marker for a slot that was just launched
     * or was released.
     */
    public class ActivityData {
        public int index = 0;
        public boolean isShow = false;
        public Class<?> activity = null;
        public Object data = null;
    }

    private static PopActivityManager instance = null;
    /**
     * Compared only with "BuyerHome". That tab alone lets the coupon slot show and lets the
     * counter rewind.
     */
    private String tabContain = "";

    public static synchronized PopActivityManager getInstance() {
        if (instance == null) {
            instance = new PopActivityManager();
        }
        return instance;
    }

    private PopActivityManager() {
        manager = new ActivityData[POP_INDEX_MAX];
    }

    /**
     * Returns the slot at the counter only while VDNewMainActivity is the first of the
     * application's top activities and the counter is below 5. A null result means nothing is
     * shown now.
     */
    private ActivityData checkNeedPop() {
        ActivityData ret = null;
        List<Activity> taskInfo = VkerApplication.getInstance().getTopActivities();
        if (taskInfo != null && taskInfo.size() > 0) {
            Activity topActivity = taskInfo.get(0);
            String activityName = topActivity.getClass().getName();
            if (VDNewMainActivity.class.getName().equals(activityName)) {
                if (counter < manager.length) {
                    ret = manager[counter];
                    // Right after a launch, the previous slot carries the shown mark. This call
                    // only clears that mark and returns nothing, so the next slot waits for a
                    // later show request.
                    if ((counter > 0) && (manager[counter - 1] != null) && manager[counter - 1].isShow) {
                        registerPopActivity(manager[counter - 1].index, false, null, null);
                        ret = null;
                    }
                }
            }
        }
        return ret;
    }

    private String getTopActivityName() {
        String topActivityName = null;
        ActivityManager manager = (ActivityManager) VkerApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        }
        return topActivityName;
    }

    /**
     * The application context is used, so FLAG_ACTIVITY_NEW_TASK is required. The data must be
     * Serializable; otherwise the cast throws, the exception is caught and nothing is shown.
     */
    private void popActivity(ActivityData data) {
        try {
            Intent it = new Intent(VkerApplication.getInstance(), data.activity);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (data.data != null) {
                it.putExtra("data", (Serializable) data.data);
            }

            L.d("popActivity-----------");
            VkerApplication.getInstance().startActivity(it);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Runs even if the start failed. It replaces the slot with a shown marker that has no
        // activity, so the same screen cannot launch again from this slot.
        registerPopActivity(data.index, true, null, null);
    }

    /**
     * A new registration is never marked shown. Registering the slot that equals the counter shows
     * it at once if the home screen is on top.
     */
    public void registerPopActivity(int index, Class<?> activity, Object data) {
        registerPopActivity(index, false, activity, data);
    }

    private void registerPopActivity(int index, boolean b, Class<?> activity, Object data) {
        ActivityData d = new ActivityData();
        d.index = index;
        d.isShow = b;
        d.activity = activity;
        d.data = data;
        // Posting instead of writing the slot directly keeps every slot change on the handler's
        // thread and in call order.
        Message msg = handler.obtainMessage(MSG_ID_ADD);
        msg.obj = d;
        handler.sendMessage(msg);
    }

    /**
     * Example: the counter is 5 after all slots ran and the tab is "BuyerHome". A shown red packet
     * mark is cleared, the counter becomes 3, and the show step tries the coupon slot again.
     */
    public void next(String tabContain) {
        this.tabContain = tabContain;
        if ("BuyerHome".equals(this.tabContain) && counter >= 4) {
            if ((manager[POP_INDEX_RED_PACKAGE] != null) && manager[POP_INDEX_RED_PACKAGE].isShow) {
                registerPopActivity(manager[POP_INDEX_RED_PACKAGE].index, false, null, null);
            }
            counter = 3;
        }
        handler.sendEmptyMessage(MSG_ID_SHOW);
    }

    /**
     * Overwrites the coupon and red packet slots with shown markers that have no activity, which
     * drops any screens registered there.
     */
    public void logoutRelease() {
        if (manager != null && manager.length >= POP_INDEX_MAX) {
            registerPopActivity(POP_INDEX_COUPON, true, null, null);
            registerPopActivity(POP_INDEX_RED_PACKAGE, true, null, null);
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_ADD:
                    ActivityData data = (ActivityData) msg.obj;
                    if (manager != null) {
                        manager[data.index] = data;
                        if (data != null) {
                            // Only a registration for the slot at the counter starts a show. Any
                            // other slot just waits.
                            if (data.index == counter) {
                                handler.sendEmptyMessage(MSG_ID_SHOW);
                            } else {
                                if (("BuyerHome".equals(tabContain)) && (counter >= 4)) {
                                    counter = 3;
                                    handler.sendEmptyMessage(MSG_ID_SHOW);
                                }
                            }
                        }
                    }
                    break;
                case MSG_ID_SHOW:
                    ActivityData pop = checkNeedPop();
                    // Outside BuyerHome the coupon slot is skipped: the counter moves to 4 and the
                    // red packet slot is tried.
                    if ((counter == 3) && !"BuyerHome".equals(tabContain)) {
                        counter++;
                        handler.sendEmptyMessage(MSG_ID_SHOW);
                    } else {
                        if (pop != null) {
                            if (pop.activity == null) {
                                // A slot with no activity (a marker) is passed over. This message
                                // is handled after the counter++ below, so it checks the next
                                // slot.
                                handler.sendEmptyMessage(MSG_ID_SHOW);
                            } else {
                                popActivity(pop);
                            }
                            counter++;
                        }
                    }
                    break;
            }
        }
    };
}
