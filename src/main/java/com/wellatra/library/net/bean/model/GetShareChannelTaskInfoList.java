/*
 * Holds a shop id, wid and currentPage as Strings, plus pageSize and pageNo as ints, all
 * write-only through setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetShareChannelTaskInfoList")
public class GetShareChannelTaskInfoList extends BaseObject {
    private String shopId;
    private String wid;
    /**
     * currentPage and pageNo are separate fields; setting one does not change the other.
     */
    private String currentPage;
    /**
     * pageSize and pageNo default to 0 and are stored without range checks.
     */
    private int pageSize;
    private int pageNo;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
