/*
 * Carries the result of a coupon claim as a plain bean: the total count of claims in the event and
 * the time of the newest claim, each with its own getter and setter.
 */
package com.wellatra.library.net.bean.model.Business.Coupon;

import com.wellatra.library.net.bean.model.base.BaseObject;
import com.wellatra.library.net.annotation.BeanName;

/**
 * 
 * 点亮人生优惠券领取返回的对象
*/
@BeanName(value = "getCrainCoupon")
public class GetCrainCoupon extends BaseObject {

    /**
     * 符合条件的用户在活动期间的累计领取总数
     */
    private int hitNum = 0;

    /**
     * 该用户最新一个领取的券的时间，可以按照显示的时间看到这个时间点时间
     */
    private long timeStamp = 0;


    /**
     * Returns 0 until setHitNum is called, because the field starts at 0.
     */
    public int getHitNum() {
        return hitNum;
    }


    public void setHitNum(int hitNum) {
        this.hitNum = hitNum;
    }


    public long getTimeStamp() {
        return timeStamp;
    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


}
