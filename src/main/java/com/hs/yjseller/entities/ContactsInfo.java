/*
 * Holds one count, newPartnerNum, as a primitive int, so an unset count reads as 0.
 */
package com.hs.yjseller.entities;

public class ContactsInfo extends BaseEntities {
    private int newPartnerNum;

    public int getNewPartnerNum() {
        return newPartnerNum;
    }

    public void setNewPartnerNum(int newPartnerNum) {
        this.newPartnerNum = newPartnerNum;
    }
}
