/*
 * Serializable bean of five strings: locationX, locationY, inputNumber, imucUid and F2fUserId.
 * Each is null until set and stored unchecked, so the coordinates are never parsed or
 * range-checked here.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class FaceToFaceParam implements Serializable {
    private String locationX = null;
    private String locationY = null;
    private String inputNumber = null;
    private String imucUid = null;
    /**
     * Starts with a capital F, unlike the other fields; the getter and setter still use the name
     * F2fUserId.
     */
    private String F2fUserId = null;

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(String inputNumber) {
        this.inputNumber = inputNumber;
    }

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getF2fUserId() {
        return F2fUserId;
    }

    public void setF2fUserId(String F2fUserId) {
        this.F2fUserId = F2fUserId;
    }
}
