/*
 * Holds a single sid string with a plain getter and setter.
 */
package com.hs.yjseller.entities;

public class CommissionShareParam extends BaseEntities {
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
