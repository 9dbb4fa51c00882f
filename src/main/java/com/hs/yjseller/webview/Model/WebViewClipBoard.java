/*
 * A Serializable pair whose field names match the keys type and data in the example above.
 */
package com.hs.yjseller.webview.Model;

import java.io.Serializable;

/**
 * {'type':"string", 'data':"xxx"}
 */
public class WebViewClipBoard implements Serializable {
    private String type = null;
    private String data = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
