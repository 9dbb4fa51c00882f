package com.hs.yjseller.webview.Model.BaseModel;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the objects passed between the web pages and the app as JSON.
 */
public class BaseObject implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
