/*
 * Holds one platform's share parameters in a string-keyed map. Each typed setter writes one fixed
 * key through set, and each typed getter reads that key back through get with a cast to String.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import android.graphics.Bitmap;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The share parameters of one platform, kept in the map that becomes its Platform.ShareParams.
 */
public class BaseShareFields implements Serializable {
    /**
     * Keys are the literal strings the setters use. Values may be of any type, including Bitmap
     * and GlobalPageSegue.
     */
    private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();

    /**
     * Returns the live map itself, so any change a caller makes to it also changes this object.
     */
    public HashMap<String, Object> getShareParamsMap() {
        return shareParamsMap;
    }

    /**
     * Replaces any earlier value under the same key. A null value is stored as null.
     */
    public void set(String key, Object value) {
        shareParamsMap.put(key, value);
    }

    /**
     * Gives null both when the key was never set and when it was set to null.
     */
    public Object get(String key) {
        return shareParamsMap.get(key);
    }

    public void setTitle(String title) {
        set("title", title);
    }

    /**
     * The cast throws ClassCastException if set put a non-String under "title".
     */
    public String getTitle() {
        return (String) get("title");
    }

    public void setSubTitle(String subTitle) {
        set("subTitle", subTitle);
    }

    public void setText(String text) {
        set("text", text);
    }

    public String getText() {
        return (String) get("text");
    }

    public void setTitleUrl(String titleUrl) {
        set("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        set("url", url);
    }

    public String getUrl() {
        return (String) get("url");
    }

    public void setImageUrl(String imageUrl) {
        set("imageUrl", imageUrl);
    }

    public String getImageUrl() {
        return (String) get("imageUrl");
    }

    public void setImagePath(String imagePath) {
        set("imagePath", imagePath);
    }

    public String getImagePath() {
        return (String) get("imagePath");
    }

    /**
     * Stores under the key "qrCodeUrl" with a capital C, so readers must use that exact spelling.
     */
    public void setQrcodeUrl(String qrCodeUrl) {
        set("qrCodeUrl", qrCodeUrl);
    }

    public void setAddress(String address) {
        set("address", address);
    }

    public void setGlobalPageSegue(GlobalPageSegue globalPageSegue) {
        set("globalPageSegue", globalPageSegue);
    }

    public void setImageData(Bitmap imageData) {
        set("imageData", imageData);
    }

    public void setQrcodeBitmap(Bitmap qrcodeBitmap) {
        set("qrcodeBitmap", qrcodeBitmap);
    }
}
