/*
 * Pairs a GlobalPageSegue with valid_cash. valid_cash is kept as a String rather than a number, so
 * callers must parse it before any arithmetic. Both fields are null until set.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class FxFdChargeVo extends BaseObject {
    private GlobalPageSegue segue;
    private String valid_cash;

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }

    public String getValid_cash() {
        return valid_cash;
    }

    public void setValid_cash(String valid_cash) {
        this.valid_cash = valid_cash;
    }
}
