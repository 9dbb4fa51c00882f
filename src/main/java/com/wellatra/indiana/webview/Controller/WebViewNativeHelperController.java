/*
 * Serves the web bridge from one enum instance. It offers a shared Gson parser that returns null
 * on failure, JSON descriptions of the signed-in user and of the app environment, and the latest
 * share settings sent by a page.
 */
package com.wellatra.indiana.webview.Controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.webview.Model.Environment.AppEnvironment;
import com.hs.yjseller.webview.Model.WebShare;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.hs.yjseller.webview.Model.WebViewUserInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.wellatra.indiana.utils.ChannelUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

import java.util.HashMap;

/**
 * A single app-wide instance. The share state set here stays visible to every page until the
 * next setShareMap replaces it.
 */
public enum WebViewNativeHelperController {
    INSTANCE;

    private HashMap<String, WebViewShare> shareMap = null;
    private WebShare webShare = null;

    /**
     * Any parse error is printed and null is returned, so callers must handle null.
     */
    public <T> T jsonDeserialize(final String json, TypeToken typeToken) {
        T t = null;
        try {
            Gson gson = new Gson();
            // The raw TypeToken's getType still carries the full generic type, so callers can ask
            // for types such as HashMap<String, WebViewShare>.
            t = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public String getInfo(Context context) {
        String result = null;
        UserInfo userInfo = GlobalHolder.getHolder().getUser();
        // Returns null when nobody is signed in or the user has no token. The user status comes
        // from GlobalSimpleDB, and the other fields come from GlobalHolder's user.
        if (userInfo != null && !Util.isEmpty(userInfo.token)) {
            WebViewUserInfo wvUserInfo = new WebViewUserInfo();
            wvUserInfo.setUserStatus(GlobalSimpleDB.getJbhUserStstus(context));
            wvUserInfo.setUuid(userInfo.uuid);
            wvUserInfo.setWid(userInfo.wid);
            wvUserInfo.setMobile(userInfo.mobile);
            wvUserInfo.setToken(userInfo.token);
            wvUserInfo.setShop_id(userInfo.shop_id);
            result = wvUserInfo.toJson();
        }
        return result;
    }

    public String getAppEnv(Context context) {
        AppEnvironment appEnv = new AppEnvironment();
        appEnv.setAppVersion(Util.getVersionName(context));
        appEnv.setEnvironment(IndApplication.getInstance().getConfig().getEnvironment());
        appEnv.setDeviceId(Util.getIMEI(context));
        appEnv.setServiceUUID(IndApplication.getInstance().getServiceUUID());
        appEnv.setChannel(ChannelUtil.getChannel(context));
        return appEnv.toJson();
    }

    public void setShareMap(String json) {
        // Two shapes are accepted: an object whose share field holds the map, or the map itself at
        // the top level. webShare keeps the wrapper parse even when it has no share field, and if
        // the second parse also fails, shareMap becomes null and the previous map is dropped.
        webShare = jsonDeserialize(json, new TypeToken<WebShare>() {});
        if (webShare != null && webShare.getShare() != null) {
            shareMap = webShare.getShare();
        } else {
            shareMap = jsonDeserialize(json, new TypeToken<HashMap<String, WebViewShare>>() {});
        }
    }

    /**
     * This is null before any setShareMap call, or after one whose text parsed as neither shape.
     */
    public HashMap<String, WebViewShare> getShareMap() {
        return shareMap;
    }

    public WebShare getWebShare() {
        return this.webShare;
    }
}
