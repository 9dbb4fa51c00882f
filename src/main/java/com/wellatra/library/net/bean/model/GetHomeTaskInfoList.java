/*
 * Holds a shop id, a wid and a current page, all as Strings set through write-only setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetHomeTaskInfoList")
public class GetHomeTaskInfoList extends BaseObject {
    private String shopId;
    private String wid;
    /**
     * currentPage is text, so a page number must be passed as a String, for example 2 as "2".
     */
    private String currentPage;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
