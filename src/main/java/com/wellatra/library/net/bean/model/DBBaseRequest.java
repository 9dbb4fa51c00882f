/*
 * Holds a wId string plus page, page count and find type ints, all filled through setters and
 * never read back in this class.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("DBBase")
public class DBBaseRequest extends BaseObject {
    private String wId;
    /**
     * The three ints default to 0, and no setter checks its range.
     */
    private int page;
    private int pageCount;
    private int findType;

    public void setwId(String wId) {
        this.wId = wId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }
}
