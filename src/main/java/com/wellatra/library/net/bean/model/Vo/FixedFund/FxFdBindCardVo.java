/*
 * Wraps a single GlobalPageSegue. The field has no initializer, so getSegue returns null until
 * setSegue is called.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class FxFdBindCardVo extends BaseObject {
    private GlobalPageSegue segue;

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
