/*
 * Thin static front for the HttpUtil singleton. Each method forwards its arguments unchanged to
 * the method of the same name on HttpUtil.getInstance(), and replies go to the caller's
 * CustomResponseHandler. It also holds shared response-code constants.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.httpclient.httputil.HttpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class YjSellerRestClient {

    public static final String SUCCESS_CODE = "0";
    public static final String SUCCESS_CODE_SOA = "000000";
    public static final String KEY="YOUR_API_KEY";

    public static void download(Context context, String relativeUrl,
                                CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().download(context, relativeUrl, customResponseHandler);

    }

    /**
     * Has the same arguments as downloadSyncNew, which forwards to HttpUtil's downloadSyncNew.
     */
    @Deprecated
    public static void downloadSync(Context context, String relativeUrl,
                                    CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().downloadSync(context, relativeUrl, customResponseHandler);

    }

    public static void downloadSyncNew(Context context, String relativeUrl,
                                    CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().downloadSyncNew(context, relativeUrl, customResponseHandler);

    }

    public static void getSync(String relativeUrl,
                               CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().getSync(relativeUrl, customResponseHandler);
    }

    public static void get(String relativeUrl, CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().get(relativeUrl, customResponseHandler);
    }

    /**
     * The body is a String here, so the caller must serialise it beforehand.
     */
    public static void post(Context context, String relativeUrl, String object,
                            CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().post(context, relativeUrl, object, customResponseHandler);
    }

    public static void postSync(Context context, String relativeUrl, String object,
                            CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().postSync(context, relativeUrl, object, customResponseHandler);
    }

    /**
     * Files go under fileKey, with requestParams sent alongside, all passed straight to HttpUtil.
     */
    public static void upload(String relativeUrl, String fileKey, List<File> files,
                              Map<String, String> requestParams, CustomResponseHandler customResponseHandler) {

        HttpUtil.getInstance().upload(relativeUrl, fileKey, files, requestParams, customResponseHandler);

    }


}
