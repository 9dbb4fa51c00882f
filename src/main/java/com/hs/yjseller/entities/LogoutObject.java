/*
 * Write-only request body holding a single wid, set through setWid.
 */
package com.hs.yjseller.entities;

public class LogoutObject extends BaseEntities {

    private String wid;

    public void setWid(String wid) {
        this.wid = wid;
    }
}
