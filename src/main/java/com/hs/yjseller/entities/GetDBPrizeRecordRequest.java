/*
 * Request type tagged with the @BeanName value getDBPrizeRecord, carrying a wid string and two int
 * paging values.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.annotation.BeanName;

@BeanName("getDBPrizeRecord")
public class GetDBPrizeRecordRequest extends BaseEntities {
    private String wid;
    /**
     * page and pageCount are primitives, so when unset they read 0, not null.
     */
    private int page;
    private int pageCount;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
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
}
