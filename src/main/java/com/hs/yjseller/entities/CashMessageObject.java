package com.hs.yjseller.entities;

import java.util.List;

public class CashMessageObject extends BaseEntities {
    private String footer;
    private String title;
    private String message_ctime;
    private String subtitle;
    private List<CashMessageItemObject> contentObjects;
    private List<CashMessageItemObject> imgObjects;
    private String message_timestamp;
    private String message_type;
    private String message_id;
    private String is_read;
    private String segue;
    private String order_no;
    private String content_type;
    private String mobile;
    private String couponSn;

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage_ctime() {
        return message_ctime;
    }

    public void setMessage_ctime(String message_ctime) {
        this.message_ctime = message_ctime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<CashMessageItemObject> getContentObjects() {
        return contentObjects;
    }

    public void setContentObjects(List<CashMessageItemObject> contentObjects) {
        this.contentObjects = contentObjects;
    }

    public List<CashMessageItemObject> getImgObjects() {
        return imgObjects;
    }

    public void setImgObjects(List<CashMessageItemObject> imgObjects) {
        this.imgObjects = imgObjects;
    }

    public String getMessage_timestamp() {
        return message_timestamp;
    }

    public void setMessage_timestamp(String message_timestamp) {
        this.message_timestamp = message_timestamp;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }
}
