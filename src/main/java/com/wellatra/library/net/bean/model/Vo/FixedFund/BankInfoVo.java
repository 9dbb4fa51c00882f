/*
 * Read-only reply bean with two strings, linkcd and title, each null until filled.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class BankInfoVo extends BaseObject {
    private String linkcd;
    private String title;

    public String getLinkcd() {
        return linkcd;
    }

    public String getTitle() {
        return title;
    }
}
