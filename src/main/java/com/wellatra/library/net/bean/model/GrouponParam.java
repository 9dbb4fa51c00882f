/*
 * Holds wid, wp_goods_id and activityId as Strings and pageSize and currentPage as ints, all set
 * through write-only setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getUserList")
public class GrouponParam extends BaseObject {
    private String wid;
    private String wp_goods_id;
    private String activityId;
    /**
     * Both ints default to 0 and are stored without range checks.
     */
    private int pageSize;
    private int currentPage;

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * The underscore name is used as it stands, and the setter follows it.
     */
    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
