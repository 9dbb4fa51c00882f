package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

/**
 * A marketing channel page to open: its page name (pn) and the tab to open first (index, 0 for
 * the first).
 */
public class MkChannel implements Serializable {
    private String pn = null;
    private int index = 0;

    public MkChannel() {
    }

    public MkChannel(String pn, int index) {
        this.pn = pn;
        this.index = index;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
