/*
 * Request type tagged with the @BeanName value getDBNum. It holds a numeric type code, two int
 * paging counters and two string ids, each with a getter and setter.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("getDBNum")
public class GetDBNumRequest extends BaseEntities {
    /**
     * The int fields are primitives, so a type code, page or page count never set reads as 0
     * rather than null.
     */
    private int getDBNumType;
    private int page;
    private int pageCount;
    private String wid;
    private String periodsId;

    public int getGetDBNumType() {
        return getDBNumType;
    }

    public void setGetDBNumType(int getDBNumType) {
        this.getDBNumType = getDBNumType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getPeriodsId() {
        return periodsId;
    }

    public void setPeriodsId(String periodsId) {
        this.periodsId = periodsId;
    }
}
