/*
 * Runs an ILoadDataTask's getDataAsync on the application's shared pool, then calls
 * dataLoadComplete with the result on the given activity's UI thread. Both calls receive the same
 * param array. A single instance is created lazily.
 */
package com.wellatra.indiana.utils;

import android.app.Activity;

import com.wellatra.indiana.application.IndApplication;

/**
 * 异步任务获取数据(handler+线程池)
 */
public class AsyncLoadDataTask {
    private static volatile AsyncLoadDataTask instance=null;
    private AsyncLoadDataTask(){

    }
    public static AsyncLoadDataTask getInstance(){
        // Double-checked locking on a volatile field creates the instance only once across
        // threads.
        if(instance==null){
            synchronized (AsyncLoadDataTask.class){
                if(instance==null){
                    instance=new AsyncLoadDataTask();
                }
            }
        }
        return instance;
    }

    public interface ILoadDataTask<T>{
        T getDataAsync(Object...param);
        void dataLoadComplete(T t,Object...param);
    }

    /**
     * T:返回的结果
     * @param iLoadDataTask 异步任务(获取数据)
     * @param param 自定义参数
     * @param <T> 返回的结果类型
     */
    public <T> void loadData(final Activity activity, final ILoadDataTask<T> iLoadDataTask, final Object... param){
        if(iLoadDataTask==null) return;
        IndApplication.getPoolInstance().submit(new Runnable() {
            @Override
            public void run() {
                final T t=iLoadDataTask.getDataAsync(param);
                // With no activity the result is dropped, and dataLoadComplete is never called.
                if(activity==null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iLoadDataTask.dataLoadComplete(t,param);
                    }
                });
            }
        });

    }
}
