/*
 * Pairs one PictureInfo user record with a list of action items; the package-private fields can
 * also be assigned directly by classes in this package without the setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class MyDuoBaoResponse {
    //个人信息
    PictureInfo userInfo;
    List<ActionItem> actionItemList;

    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }

    public PictureInfo getUserInfo() {
        return userInfo;
    }

    public void setActionItemList(List<ActionItem> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public void setUserInfo(PictureInfo userInfo) {
        this.userInfo = userInfo;
    }
}
