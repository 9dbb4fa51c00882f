/*
 * Write-only request bean asking for a page of sign-in task records: wid, shop id, page number,
 * page size and task status.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetUserSigninTaskRecords")
public class GetUserSigninTaskRecords extends BaseObject {
    private String wid;
    private String shopId;
    /**
     * pageNum, pageSize and taskStatus are primitive ints, so each one never set goes out as 0. A
     * zero page size is sent as is, since nothing here raises it.
     */
    private int pageNum;
    private int pageSize;
    private int taskStatus;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
