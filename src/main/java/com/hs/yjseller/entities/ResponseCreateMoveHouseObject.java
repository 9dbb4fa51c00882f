/*
 * Read-only reply carrying one count, kept as a string rather than a number.
 */
package com.hs.yjseller.entities;

public class ResponseCreateMoveHouseObject extends BaseEntities {

    private String count;

    public String getCount() {
        return count;
    }
}
