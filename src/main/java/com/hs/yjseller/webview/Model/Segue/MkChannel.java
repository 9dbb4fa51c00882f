package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

public class MkChannel implements Serializable {
    private String pn = null;

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
