/*
 * Models a detail screen reply as one item record, a list of GoodsInfo winner entries, a list of
 * participation entries and a timeline of grouped records. Title and description are held as
 * records too. Each field has a matching getter and setter that store and return the reference as
 * given, with no null checks. The nested GetDBNumRecord pairs one PictureInfo with a list of
 * PictureInfo, and dbNumRecordList holds a list of these.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class DBDetailResponse extends BaseObject {

    /***************
     * 夺宝详情页
     ****************/
    private PictureInfo pictureInfo;////夺宝商品基本信息
    private List<GoodsInfo> actionItemList;///中奖者
    private List<PictureInfo> pictureInfoList;//参与记录。。。用户，数字
    private List<GetDBNumRecord> dbNumRecordList;//夺宝数量的时间轴

    /**
     * Title and description are typed as PictureInfo, not String, unlike the desc string in
     * AllGoodsResponse and SearchGoodsResponse.
     */
    private PictureInfo dbDetailTitle;
    private PictureInfo desc;

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public List<GoodsInfo> getActionItemList() {
        return actionItemList;
    }

    public void setActionItemList(List<GoodsInfo> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
        this.pictureInfoList = pictureInfoList;
    }

    public List<GetDBNumRecord> getDbNumRecordList() {
        return dbNumRecordList;
    }

    public void setDbNumRecordList(List<GetDBNumRecord> dbNumRecordList) {
        this.dbNumRecordList = dbNumRecordList;
    }

    public PictureInfo getDbDetailTitle() {
        return dbDetailTitle;
    }

    public void setDbDetailTitle(PictureInfo dbDetailTitle) {
        this.dbDetailTitle = dbDetailTitle;
    }

    public PictureInfo getDesc() {
        return desc;
    }

    public void setDesc(PictureInfo desc) {
        this.desc = desc;
    }

    //获取夺宝列表
    public static class GetDBNumRecord extends BaseObject {
        /**
         * Public fields with no accessors, so callers read and write them directly, and both stay
         * null until assigned.
         */
        public PictureInfo dbTimeAndNumInfo ;
        public List<PictureInfo> dbNumList;
    }
}
