package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private boolean globalBuy;
    private java.lang.String pn;

    public boolean getGlobalBuy() {
        return globalBuy;
    }

    public void setGlobalBuy(boolean globalBuy) {
        this.globalBuy = globalBuy;
    }

    public java.lang.String getPn() {
        return pn;
    }

    public void setPn(java.lang.String pn) {
        this.pn = pn;
    }
}
