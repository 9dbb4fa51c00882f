/*
 * Holds three earning amounts (share, novice and total) plus a GlobalPageSegue. The amounts are
 * boxed Floats, so each is null until set, and a caller that unboxes one in that state gets a
 * NullPointerException.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class TodayEarnObject extends BaseEntities{
    private Float share_amount;
    private Float novice_amount;
    private Float amount;

    private GlobalPageSegue segue;

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getNovice_amount() {
        return novice_amount;
    }

    public void setNovice_amount(Float novice_amount) {
        this.novice_amount = novice_amount;
    }

    public Float getShare_amount() {
        return share_amount;
    }

    public void setShare_amount(Float share_amount) {
        this.share_amount = share_amount;
    }


    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
