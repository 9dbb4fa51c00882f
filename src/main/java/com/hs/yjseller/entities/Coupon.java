package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

/**
 * A coupon as shown in the card pack: the picture block (title, picture, extInfo lines, segue)
 * plus the coupon's id and status.
 */
public class Coupon extends PictureInfo {
    private String pid;
    private int status;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
