/*
 * Extends the base popup activity with fields for two popup kinds: a reward-invitation set used
 * when the popup type is 2 and a link used when it is 6. Amount fields pair a type code with
 * either a fixed float or a min-max range, and nothing here enforces that only the matching one is
 * filled. Numbers default to 0 and objects to null, so an unsent value reads as 0.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.Model.BasePopGetActivity;

public class PopGetActivityResp extends BasePopGetActivity {
    //弹窗类型为2时
    private int inviteNumLimit = 0;//用户邀请人数条件数量限制
    /**
     * With type 1 readers use complimentaryMoney1, with type 2 complimentaryMoney2; 0, the
     * default, matches neither case.
     */
    private int complimentaryType = 0;//赠送类型，1为固定金额，2为随机金额
    /**
     * A float, so cents are approximate: 0.1 has no exact binary form, and formatting or summing
     * can show small errors.
     */
    private float complimentaryMoney1 = 0;//赠送金额， 赠送类型为1时
    private RandomMoney complimentaryMoney2 = null;//赠送金额， 赠送类型为2时
    private int newAccountBonusType = 0;//新账号红包类型,1固定金额，2随机金额
    private RandomMoney newAccountBonusMoney2 = null;//类似赠送金额
    private int bonusValidityDay = 0;//有效天数
    private int bonusNumLimitForPerson = 0;//领取次数刷新规则(人)
    private int bonusNumLimitForDevice = 0;//领取次数刷新规则(设备)

    //弹窗类型为6时
    private String activeHttpUrl;

    /**
     * sendRedNumber has no noted popup type and defaults to 0 like the other counts.
     */
    private int sendRedNumber;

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
     * A non-static inner class with no Serializable marker; building one needs an enclosing
     * instance, as in resp.new RandomMoney(), and min is not checked to be at most max.
     */
    public class RandomMoney{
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
