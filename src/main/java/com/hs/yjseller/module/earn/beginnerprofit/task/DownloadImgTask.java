/*
 * Downloads a file from the given URL and unzips it into filePath, then reports the outcome as a
 * MSG. The handler only sets a shared flag, and doTask reads that flag right after downloadSync
 * returns. So the task counts as successful only if the unzip finished during that call.
 */
package com.hs.yjseller.module.earn.beginnerprofit.task;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.CustomResponseHandler;
import com.hs.yjseller.httpclient.YjSellerRestClient;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadImgTask extends ITask{
    private String url;
    private String filePath;
    public DownloadImgTask(int tag, String url ,String filePath){
        super(tag);
        this.url = url ;
        this.filePath = filePath ;
    }


    @Override
    public MSG doTask() {
        // A one-element array is used because the anonymous handler cannot assign to a captured
        // local variable, but it can write into an array the variable points to.
        final boolean result[] = {false};
        YjSellerRestClient.downloadSync(context, url, new CustomResponseHandler() {
            @Override
            public void onFailure(int httpStatusCode, Map<String, List<String>> headerMap, String errorResponse, Throwable e) {
            }
            @Override
            public void onSuccess(int httpStatusCode, Map<String, List<String>> headerMap, File file) {
                if(file != null){
                    try {
                        // The flag is set only after unzip returns without throwing. An exception
                        // here is printed and leaves the result as failure.
                        FileUtil.unzip(filePath,file);
                        result[0] = true ;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return result[0] ? new MSG(true, "") : new MSG(false, "加载失败");
    }

}
