/*
 * Write-only request bean with a wid, a shop id and an int task id.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetShareTaskDetails")
public class GetShareTaskDetails extends BaseObject {
    private String wid;
    private String shopId;
    /**
     * An int, so an unset task id is sent as 0. UserSigninTask keeps its taskId as a String
     * instead.
     */
    private int taskId;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
