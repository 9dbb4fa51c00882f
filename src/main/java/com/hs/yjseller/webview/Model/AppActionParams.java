package com.hs.yjseller.webview.Model;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

/**
 * An action for the next web page to run (sent to it as md.appAction).
 */
public class AppActionParams extends BaseObject {
    private String type = null;
    private Object data = null;

    public AppActionParams(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
