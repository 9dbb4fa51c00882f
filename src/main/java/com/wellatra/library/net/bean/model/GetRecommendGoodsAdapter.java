/*
 * Holds wId, a device id, a search code, pageNum and page, all set through write-only setters and
 * stored unchecked.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("GetRecommendGoodsAdapter")
public class GetRecommendGoodsAdapter extends BaseObject {
    private long wId;
    private String deviceId;
    private String searchCode;
    /**
     * pageNum and page are separate fields; setting one leaves the other at its default of 0.
     */
    private int pageNum;
    private int page;

    public void setwId(long wId) {
        this.wId = wId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
