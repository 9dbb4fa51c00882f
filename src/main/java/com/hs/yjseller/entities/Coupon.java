package com.hs.yjseller.entities;

import java.util.List;

public class Coupon extends BaseEntities {
    private String pictureUrl;
    private String title;
    private List<Object> extInfo;
    private String pid;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<Object> extInfo) {
        this.extInfo = extInfo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
