/*
 * Holds one bank's bank_title and a needBranch flag. needBranch is false until set, and the
 * one-argument constructor fills only the title, leaving the inherited BaseEntities fields null.
 */
package com.hs.yjseller.entities;

public class BankInfo extends BaseEntities {
    private String bank_title;
    private boolean needBranch;

    public BankInfo() {
    }

    public BankInfo(String bank_title) {
        this.bank_title = bank_title;
    }

    public String getBank_title() {
        return bank_title;
    }

    public void setBank_title(String bank_title) {
        this.bank_title = bank_title;
    }

    public boolean isNeedBranch() {
        return needBranch;
    }

    public void setNeedBranch(boolean needBranch) {
        this.needBranch = needBranch;
    }
}
