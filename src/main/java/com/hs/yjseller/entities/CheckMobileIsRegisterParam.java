/*
 * Carries a validation type and an array of ids. setIds keeps the caller's array itself, so later
 * changes to it show through getIds.
 */
package com.hs.yjseller.entities;

public class CheckMobileIsRegisterParam extends BaseEntities {
    private String validType;
    private String[] ids;

    public String getValidType() {
        return validType;
    }

    public void setValidType(String validType) {
        this.validType = validType;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }
}
