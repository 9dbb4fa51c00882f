/*
 * Holds one marketing activity for display: its id and code, image url, title, coupon and
 * promotion text, start, end and next flash-sale times, and a GlobalPageSegue for navigation. It
 * extends BaseObject and has plain getters and setters with no checks. Any value, including a null
 * string or a zero time, is stored exactly as given.
 */
package com.hs.yjseller.entities.Model.marketing;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class ActivityMeterials extends BaseObject {

    /**
     * Explicit no-argument constructor, so the object can be built empty and filled field by field
     * through setters.
     */
    public ActivityMeterials() {

    }

    private int id = 0;  //活动ID
    private String pro_id = null; //活动编码
    private String url = null; //活动图片路径
    private String special_title = null; //活动标题
    private String special_coupon_desc = null; //优惠券信息
    private String special_tip = null; //促销说明
    /**
     * All three times are longs that read 0 until set. No unit or time zone is applied here, so
     * every reader and writer has to use the same convention.
     */
    private long next_seckill_start_time = 0;// 下一场秒杀开始时间
    private long special_start_time = 0;
    private long special_end_time = 0;
    /**
     * Stays null until set, so code that navigates with it must handle the null case.
     */
    private GlobalPageSegue segue = null;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpecial_title() {
        return special_title;
    }

    public void setSpecial_title(String special_title) {
        this.special_title = special_title;
    }

    public String getSpecial_coupon_desc() {
        return special_coupon_desc;
    }

    public void setSpecial_coupon_desc(String special_coupon_desc) {
        this.special_coupon_desc = special_coupon_desc;
    }

    public String getSpecial_tip() {
        return special_tip;
    }

    public void setSpecial_tip(String special_tip) {
        this.special_tip = special_tip;
    }

    public long getNext_seckill_start_time() {
        return next_seckill_start_time;
    }

    public void setNext_seckill_start_time(long next_seckill_start_time) {
        this.next_seckill_start_time = next_seckill_start_time;
    }

    public long getSpecial_start_time() {
        return special_start_time;
    }

    public void setSpecial_start_time(long special_start_time) {
        this.special_start_time = special_start_time;
    }

    public long getSpecial_end_time() {
        return special_end_time;
    }

    public void setSpecial_end_time(long special_end_time) {
        this.special_end_time = special_end_time;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
