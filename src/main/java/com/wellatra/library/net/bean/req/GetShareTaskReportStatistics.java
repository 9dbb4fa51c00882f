/*
 * Write-only request bean with just a wid and a shop id, both strings. Either one left unset is
 * dropped from the Gson output by default.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetShareTaskReportStatistics")
public class GetShareTaskReportStatistics extends BaseObject {
    private String wid;
    private String shopId;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
