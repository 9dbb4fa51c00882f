package com.wellatra.indiana.payapi.wx;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellatra.indiana.application.IndApplication;

public class WxPayApi {
    private static IWXAPI wxPayApi;

    private WxPayApi() {
    }

    /**
     * Creates the API once and registers it with the Indiana app's configured pay app id. Later
     * calls return that instance and ignore ctx.
     */
    public static IWXAPI getInstance(Context ctx) {
        if (wxPayApi == null) {
            synchronized (WxPayApi.class) {
                if (wxPayApi == null) {
                    wxPayApi = WXAPIFactory.createWXAPI(ctx, null);
                    wxPayApi.registerApp(IndApplication.getInstance().getConfig().getWxPayAPPID());
                }
            }
        }
        return wxPayApi;
    }
}
