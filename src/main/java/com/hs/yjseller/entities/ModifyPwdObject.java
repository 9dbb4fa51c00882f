/*
 * Holds the old and new password for a change request. There are only setters, so nothing in this
 * class reads the values back.
 */
package com.hs.yjseller.entities;

public class ModifyPwdObject extends BaseEntities {
    private String old_password;
    private String new_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
