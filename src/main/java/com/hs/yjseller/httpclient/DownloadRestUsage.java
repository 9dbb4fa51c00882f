/*
 * Holds a static download helper built on BaseRestUsage that takes a relative URL and a loopj file
 * response handler.
 */
package com.hs.yjseller.httpclient;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

public class DownloadRestUsage extends BaseRestUsage{
    

    public static void downloadFile(String endUrl, FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) {
    }


}
