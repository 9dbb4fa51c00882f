/*
 * Holds one home-list row: an int viewType, banner and winning-user PictureInfo lists, one
 * ActionItem, an XpictureInfo announcement list and a MaterialInfo list, each with a getter and a
 * setter. No code ties viewType to the lists, so any combination may be filled, and the ones left
 * unset stay null.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

/**
 * One row of the home list; viewType tells which of the lists it carries.
 */
public class IndianaBean extends BaseObject {
    /**
     * Reads 0 when never set.
     */
    private int viewType;
    private List<PictureInfo> bannerList;
    private List<PictureInfo> winningUserInfoList;
    private ActionItem actionItem;
    private List<XpictureInfo> latestAnnouncementList;
    private List<MaterialInfo> goodsTypeList;

    public int getViewType() {
        return viewType;
    }

    /**
     * Changes only the int; any lists already set are left as they are.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<PictureInfo> getBannerList() {
        return bannerList;
    }

    /**
     * Stores the given list itself, not a copy, so later edits by the caller show here.
     */
    public void setBannerList(List<PictureInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<PictureInfo> getWinningUserInfoList() {
        return winningUserInfoList;
    }

    public void setWinningUserInfoList(List<PictureInfo> winningUserInfoList) {
        this.winningUserInfoList = winningUserInfoList;
    }

    public ActionItem getActionItem() {
        return actionItem;
    }

    /**
     * The single ActionItem may be null if this row carries none.
     */
    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public List<XpictureInfo> getLatestAnnouncementList() {
        return latestAnnouncementList;
    }

    public void setLatestAnnouncementList(List<XpictureInfo> latestAnnouncementList) {
        this.latestAnnouncementList = latestAnnouncementList;
    }

    public List<MaterialInfo> getGoodsTypeList() {
        return goodsTypeList;
    }

    public void setGoodsTypeList(List<MaterialInfo> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }
}
