/*
 * Serializable bean with a boolean globalBuy and a pn string. globalBuy is read through
 * getGlobalBuy rather than isGlobalBuy and is false until set.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private boolean globalBuy;
    private String pn = null;

    public boolean getGlobalBuy() {
        return globalBuy;
    }

    public void setGlobalBuy(boolean globalBuy) {
        this.globalBuy = globalBuy;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
