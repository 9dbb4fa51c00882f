package com.hs.yjseller.module.menghead.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * Asks the mtz service for one page of the team members of a level.
 */
@BeanName("getMembersList")
public class MembersParam extends BaseObject {
    private int level;
    private int pageNo;
    private int pageSize;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
