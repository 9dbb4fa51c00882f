/*
 * Holds a shop id, a wid and a task id, all Strings set through write-only setters and stored
 * unchecked.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetTaskShareInfo")
public class GetTaskShareInfo extends BaseObject {
    private String shopId;
    private String wid;
    private String taskId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
