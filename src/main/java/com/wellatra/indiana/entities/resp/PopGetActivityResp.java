/*
 * Describes an invite-and-reward activity on top of BasePopGetActivity: an invite limit, how the
 * complimentary amount is given, new-account bonus settings, bonus validity, and per-person and
 * per-device claim limits. It also holds the activity link and the count a user actually received.
 * A fixed amount sits in complimentaryMoney1 and a range in complimentaryMoney2, with
 * complimentaryType stored beside them. Nothing here ties the type to either field.
 */
package com.wellatra.indiana.entities.resp;

import com.hs.yjseller.entities.Model.BasePopGetActivity;

public class PopGetActivityResp extends BasePopGetActivity {

    /**
     * Numeric limits default to 0 when never set, which this class cannot tell apart from a real
     * limit of 0.
     */
    private int inviteNumLimit = 0;// 邀请人数,
    private int complimentaryType = 0;// 赠送类型,
    private float complimentaryMoney1 = 0;// 固定金钱,
    // 随机金额对象
    private RandomMoney complimentaryMoney2 = null;
    /**
     * For the new-account bonus there is no fixed-amount field, only the range object below
     * alongside this type code.
     */
    private int newAccountBonusType = 0;// 新账号红包类型,
    // 随机金额对象
    private RandomMoney newAccountBonusMoney2 = null;
    private int bonusValidityDay = 0;    // 红包有效天数,
    private int bonusNumLimitForPerson = 0;    // 单微信授权用户最多领取零钱条数,
    private int bonusNumLimitForDevice = 0;    // 单设备领取授权用户最多通过页面零钱条数,

    private String activeHttpUrl;//活动连接
    /**
     * Has no initializer, but as an int field it still starts at 0 like the others.
     */
    private int sendRedNumber; //用户实际领取的零钱数量

    public int getInviteNumLimit() {
        return inviteNumLimit;
    }

    public void setInviteNumLimit(int inviteNumLimit) {
        this.inviteNumLimit = inviteNumLimit;
    }

    public int getComplimentaryType() {
        return complimentaryType;
    }

    public void setComplimentaryType(int complimentaryType) {
        this.complimentaryType = complimentaryType;
    }

    public float getComplimentaryMoney1() {
        return complimentaryMoney1;
    }

    public void setComplimentaryMoney1(float complimentaryMoney1) {
        this.complimentaryMoney1 = complimentaryMoney1;
    }

    public RandomMoney getComplimentaryMoney2() {
        return complimentaryMoney2;
    }

    public void setComplimentaryMoney2(RandomMoney complimentaryMoney2) {
        this.complimentaryMoney2 = complimentaryMoney2;
    }

    public int getNewAccountBonusType() {
        return newAccountBonusType;
    }

    public void setNewAccountBonusType(int newAccountBonusType) {
        this.newAccountBonusType = newAccountBonusType;
    }

    public RandomMoney getNewAccountBonusMoney2() {
        return newAccountBonusMoney2;
    }

    public void setNewAccountBonusMoney2(RandomMoney newAccountBonusMoney2) {
        this.newAccountBonusMoney2 = newAccountBonusMoney2;
    }

    public int getBonusValidityDay() {
        return bonusValidityDay;
    }

    public void setBonusValidityDay(int bonusValidityDay) {
        this.bonusValidityDay = bonusValidityDay;
    }

    public int getBonusNumLimitForPerson() {
        return bonusNumLimitForPerson;
    }

    public void setBonusNumLimitForPerson(int bonusNumLimitForPerson) {
        this.bonusNumLimitForPerson = bonusNumLimitForPerson;
    }

    public int getBonusNumLimitForDevice() {
        return bonusNumLimitForDevice;
    }

    public void setBonusNumLimitForDevice(int bonusNumLimitForDevice) {
        this.bonusNumLimitForDevice = bonusNumLimitForDevice;
    }

    public String getActiveHttpUrl() {
        return activeHttpUrl;
    }

    public void setActiveHttpUrl(String activeHttpUrl) {
        this.activeHttpUrl = activeHttpUrl;
    }

    public int getSendRedNumber() {
        return sendRedNumber;
    }

    public void setSendRedNumber(int sendRedNumber) {
        this.sendRedNumber = sendRedNumber;
    }

    /**
     * Holds range bounds for a random amount, for example min 0.5 and max 2.0; nothing here checks
     * that min <= max or picks a value. Non-static, so each instance belongs to an enclosing
     * PopGetActivityResp.
     */
    public class RandomMoney {
        private float min = 0;
        private float max = 0;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }
    }
}
