/*
 * Image Loader downloader that fetches over HTTP like its base class but also hands the response
 * headers back to the caller. Redirects with a 3xx status are followed by opening a new connection
 * to the Location header, up to MAX_REDIRECT_COUNT times. When the extra object passed with the
 * load request is a List, the final connection's header map is appended to it.
 */
package com.hs.yjseller.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class HttpHeaderImageDownloader extends BaseImageDownloader {

    public HttpHeaderImageDownloader(Context context) {
        super(context);
    }

    public HttpHeaderImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);

        int redirectCount = 0;
        // After the limit is reached a still-redirecting response is read as-is, and
        // getInputStream then fails for it.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"), extra);
            redirectCount++;
        }

        InputStream imageStream;
        try {
            imageStream = conn.getInputStream();
        } catch (Exception e) {
            // Read all data to allow reuse connection
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }
        // Headers come from the last connection, after any redirects, not from the first request.
        if (extra != null && extra instanceof List && conn.getHeaderFields() != null) {
            ((List)extra).add(conn.getHeaderFields());
        }
        // The reported length is -1 when the server sends no content length.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), conn.getContentLength());
    }
}
