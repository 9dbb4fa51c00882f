/*
 * Request holding only wid, set through setWid and read by nothing here.
 */
package com.hs.yjseller.entities;

public class WithdrawParam extends BaseEntities {

    private String wid;

    public void setWid(String wid) {
        this.wid = wid;
    }
}
