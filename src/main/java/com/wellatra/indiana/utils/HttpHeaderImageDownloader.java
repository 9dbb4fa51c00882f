/*
 * Fetches image bytes over HTTP for Universal Image Loader, following 3xx redirects up to a limit.
 * When the caller passes a List as the extra argument, it also hands back the final response
 * headers through that list. The stream it returns is buffered and carries the content length, so
 * the loader can report progress.
 */
package com.wellatra.indiana.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 从网络获取图片
 */


public class HttpHeaderImageDownloader extends BaseImageDownloader{

    public HttpHeaderImageDownloader(Context context) {
        super(context);
    }

    public HttpHeaderImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * 跟随最多5次重定向获取图片流
     * extra 为 List 时，将响应头添加进该 list
     */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);

        int redirectCount = 0;
        // Integer division maps every status from 300 to 399 to 3; for example, 302 / 100 = 3.
        // After five hops the loop stops, and whatever connection remains is read even if it is
        // still a redirect.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
            conn = createConnection(conn.getHeaderField("Location"), extra);
            redirectCount++;
        }

        InputStream imageStream;
        try {
            imageStream = conn.getInputStream();
        } catch (Exception e) {
            // Read and close the error stream before rethrowing
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }
        // Adds one entry, the whole header-field map of the final connection, not one entry per
        // header.
        if (extra!=null&&extra instanceof List&&conn.getHeaderFields()!=null){
            ((List) extra).add(conn.getHeaderFields());
        }
        // Uses a 32 KiB read buffer. The length comes from the final connection, not the first
        // one.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, 32 * 1024), conn.getContentLength());
    }

}
