/*
 * Passes a URL and a file response handler straight to the shared client's download method.
 */
package com.wellatra.indiana.httpclient;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

/**
 * 文件下载
 */
public class DownloadRestUsage extends BaseRestUsage {

    public static void downloadFile(String url, FileAsyncHttpResponseHandler responseHandler) {
        YjSellerRestClient.download(url, responseHandler);
    }

}
