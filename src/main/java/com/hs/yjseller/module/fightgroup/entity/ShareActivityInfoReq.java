/*
 * Request bean named getShareActivityInfo. It carries the wid, activity id and goods id, which are
 * set through write-only setters.
 */
package com.hs.yjseller.module.fightgroup.entity;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * Asks the groupon service for the share page of a group-buy activity.
 */
@BeanName("getShareActivityInfo")
public class ShareActivityInfoReq extends BaseObject {
    private String wid;
    private String activityId;
    private String wpGoodsId;

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setWpGoodsId(String wpGoodsId) {
        this.wpGoodsId = wpGoodsId;
    }
}
