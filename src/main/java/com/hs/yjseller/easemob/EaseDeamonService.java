/*
 * Keeps EaseService running. Starting this service launches a background thread that checks every
 * 5 seconds whether EaseService runs and starts it if not. The thread and its stop flag are static
 * and shared across instances. destoryThread stops the thread, and onDestroy starts this service
 * again.
 */
package com.hs.yjseller.easemob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

public class EaseDeamonService extends Service {
    private static MonitorServceMessageThread monitorServceMessageThread = null;
    private static volatile boolean isBreak = false;

    public EaseDeamonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initThread();
        // START_STICKY asks the system to recreate the service after it is killed. The null check
        // in initThread keeps repeated start commands from adding threads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryThread();
        startService(new Intent(this, EaseDeamonService.class));
    }

    private synchronized void initThread() {
        if (monitorServceMessageThread == null) {
            synchronized (MonitorServceMessageThread.class) {
                if (monitorServceMessageThread == null) {
                    // Reset before the thread starts, because an earlier destoryThread left it
                    // true and the loop would exit at once.
                    isBreak = false;
                    monitorServceMessageThread = new MonitorServceMessageThread();
                    monitorServceMessageThread.start();
                }
            }
        }
    }

    public synchronized static void destoryThread() {
        //删除线程的工作线程
        isBreak = true;
        if (monitorServceMessageThread != null) {
            // The interrupt cuts the sleep short, and the flag, set first, is what ends the loop.
            monitorServceMessageThread.interrupt();
            monitorServceMessageThread = null;
        }
    }

    /**
     * 每5秒检查一次EaseService，未运行时重新启动
     */
    class MonitorServceMessageThread extends Thread {
        @Override
        public void run() {
            L.v("==================开始检测");
            while (!isBreak) {
                try {
                    sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After an interrupted sleep this check still runs once more before the loop
                // re-reads isBreak.
                if (!Util.isServiceRunning(EaseDeamonService.this, EaseService.class)) {
                    startService(new Intent(EaseDeamonService.this, EaseService.class));
                }
            }
            L.v("==================结束检测");
        }
    }
}
