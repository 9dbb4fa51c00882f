/*
 * Holds a single status String with plain accessors; no status values are interpreted here.
 */
package com.hs.yjseller.entities;

public class AddressSubTask extends BaseEntities {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
