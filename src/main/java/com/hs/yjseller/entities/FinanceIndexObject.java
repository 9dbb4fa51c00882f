/*
 * Carries a wid and a pn value alongside the BaseEntities fields; this wid is separate from the
 * inherited _wid_.
 */
package com.hs.yjseller.entities;

public class FinanceIndexObject extends BaseEntities {
    private String wid;
    private String pn;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }
}
