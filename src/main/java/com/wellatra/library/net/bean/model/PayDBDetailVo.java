/*
 * Holds a result detail reply after a purchase: an int pay status, button and action lists, detail
 * and description records, period lists, pictures, a status record and a list of DuoBaoDetail. The
 * only logic is isIndianaSuccess, which turns payStatus into a boolean. Every other method stores
 * or returns a field reference unchanged. status and DBDetailList have getters but no setters, so
 * no method here assigns them.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.response.DuoBaoDetail;

import java.util.List;

public class PayDBDetailVo extends BaseObject {
    private int payStatus;//0 中奖  1 等待揭晓 2 未中奖  这里的中奖包括“中奖用户”和“确认支付金额”
    private List<Action> actionList;//actionList:底部按钮，actionItemList:积分商城的活动列表
    /**
     * A second list of Action kept apart from actionList, with its own getter and setter.
     */
    private List<Action> bottomActionList;
    private List<ActionItem> actionItemList;//actionList:底部按钮，actionItemList:积分商城的活动列表
    /**
     * Its accessors keep the lower-case d, as getdBDetail and setdBDetail, so callers must use
     * those exact names.
     */
    private PictureInfo dBDetail;//详情
    private PictureInfo desc;
    private List<PictureInfo> joinDetailListAll;//参与详情，期数列表
    private List<PictureInfo> periodsListValue;//选中的一期的明细值
    private List<PictureInfo> periodsList;//多期的记录
    private List<PictureInfo> pictureInfoList;//图片列表
    private PictureInfo status;
    private List<DuoBaoDetail> DBDetailList;

    public List<Action> getBottomActionList() {
        return bottomActionList;
    }

    public void setBottomActionList(List<Action> bottomActionList) {
        this.bottomActionList = bottomActionList;
    }

    public List<Action> getActionList() {
        return actionList;
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }

    public void setActionItemList(List<ActionItem> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public PictureInfo getdBDetail() {
        return dBDetail;
    }

    public void setdBDetail(PictureInfo dBDetail) {
        this.dBDetail = dBDetail;
    }

    public PictureInfo getDesc() {
        return desc;
    }

    public void setDesc(PictureInfo desc) {
        this.desc = desc;
    }

    public List<PictureInfo> getJoinDetailListAll() {
        return joinDetailListAll;
    }

    public void setJoinDetailListAll(List<PictureInfo> joinDetailListAll) {
        this.joinDetailListAll = joinDetailListAll;
    }

    public List<PictureInfo> getPeriodsList() {
        return periodsList;
    }

    public void setPeriodsList(List<PictureInfo> periodsList) {
        this.periodsList = periodsList;
    }

    public List<PictureInfo> getPeriodsListValue() {
        return periodsListValue;
    }

    public void setPeriodsListValue(List<PictureInfo> periodsListValue) {
        this.periodsListValue = periodsListValue;
    }

    public List<PictureInfo> getPictureInfoList() {
        return pictureInfoList;
    }

    public void setPictureInfoList(List<PictureInfo> pictureInfoList) {
        this.pictureInfoList = pictureInfoList;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * True only when payStatus is 0; per the field comment 1 and 2 both give false, and so does
     * any other value such as 3 or -1.
     */
    public boolean isIndianaSuccess(){
        return payStatus == 0 ? true : false;
    }

    public PictureInfo getStatus() {
        return status;
    }

    /**
     * Has no setter, so the list stays null unless something outside these methods fills the
     * field.
     */
    public List<DuoBaoDetail> getDBDetailList() {
        return DBDetailList;
    }
}
