package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class PersonSummaryVo extends BaseObject {

    /**
     * 银行卡号
     */
    private String bankNum;


    /**
     * 邀好友信息
     */
    private PictureInfo inviteInfo;


    /**
     * 优惠券数量
     */
    private int couponCount;

    /**
     * 银行名字
     */
    private String bankName;

    private int isAuthorized;//是否授权  0未授权  1已授权


    /**
     * Only bankNum is reset here. couponCount and isAuthorized take the int default 0, and
     * inviteInfo and bankName stay null.
     */
    public PersonSummaryVo() {
        bankNum = null;
    }


    /**
     * @return the bankNum
     */
    public String getBankNum() {
        return bankNum;
    }


    /**
     * @param bankNum the bankNum to set
     */
    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }


    /**
     * @return the inviteInfo
     */
    public PictureInfo getInviteInfo() {
        return inviteInfo;
    }


    /**
     * @param inviteInfo the inviteInfo to set
     */
    public void setInviteInfo(PictureInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }


    /**
     * @return the couponCount
     */
    public int getCouponCount() {
        return couponCount;
    }


    /**
     * @param couponCount the couponCount to set
     */
    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }


    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    //是否授权
    public boolean getAuthorStatus() {
        // True only when isAuthorized is exactly 1. A value of 0, or any other value such as 2 or
        // -1, gives false. An unset object reads 0 and so gives false.
        boolean isCo = false;
        isCo = isAuthorized != 0 && isAuthorized == 1 ? true : false;
        return isCo;
    }
}
