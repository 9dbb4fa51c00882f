/*
 * Read-only pair of string values, masterOneNumber and masterTwoNumber, with no setters.
 */
package com.hs.yjseller.entities;

public class MasterNum extends BaseEntities {

    private String masterOneNumber;
    private String masterTwoNumber;

    public String getMasterOneNumber() {
        return masterOneNumber;
    }

    public String getMasterTwoNumber() {
        return masterTwoNumber;
    }
}
