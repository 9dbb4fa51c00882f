/*
 * Holds wid, page and periodsId, all set through setters; periodsId accepts either a long or a
 * numeric String.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getDBDetail")
public class GetDBDetailRequest extends BaseObject {
    private long wid;
    private int page;
    /**
     * A boxed Long, so it stays null until a setter runs, unlike wid and page, which start at 0.
     */
    private Long periodsId;

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPeriodsId(long periodsId) {
        this.periodsId = periodsId;
    }

    public void setPeriodsId(String periodsId) {
        // Long.valueOf throws NumberFormatException on null or non-numeric text; "42" gives 42L.
        this.periodsId = Long.valueOf(periodsId);
    }
}
