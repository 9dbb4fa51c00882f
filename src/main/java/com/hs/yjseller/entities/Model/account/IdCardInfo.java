/*
 * Holds a wid with an identity name and number, idname and idnum, all nullable strings with plain
 * accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class IdCardInfo implements Serializable {
    private String wid = null;
    private String idname = null;
    private String idnum = null;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getIdname() {
        return idname;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }
}
