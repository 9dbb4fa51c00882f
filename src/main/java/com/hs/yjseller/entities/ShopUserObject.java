/*
 * Mutable customer record in which every one of the 22 fields has a setter but only ten have
 * getters, so values such as username, channel and ctime can be written yet not read back through
 * this class. Order figures are kept as strings in two pairs, order_total_* and order_sum_*.
 * user_type is the only int field and reads 0 until set; the others read null.
 */
package com.hs.yjseller.entities;

/**
 * A customer of the shop, with the totals of the orders placed.
 */
public class ShopUserObject extends BaseEntities {

    private String user_id;
    private String nick_name;
    private String username;
    private String password;
    private String head_img;
    private String mobile;
    private String bind_mobile;
    private String wechat_id;
    private String qq_num;
    private String channel;
    private String ctime;
    private String user_status;
    /**
     * user_type is the sole primitive, so an unset value is 0 and cannot be told apart from a type
     * sent as 0.
     */
    private int user_type;
    private String link_id;
    private String openid;
    private String vd_openid;
    private String yunjie_id;
    /**
     * The amounts and quantities are strings, so sums or comparisons need parsing first, and the
     * caller must handle a null or non-numeric value.
     */
    private String order_total_amount;
    private String order_total_quantity;
    /**
     * order_sum_amount can be set but has no getter, unlike the other three order figures.
     */
    private String order_sum_amount;
    private String order_sum_quantity;
    /**
     * address here is one string, unlike the split province, city and zone fields of
     * ShopUserAddressObject.
     */
    private String address;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public void setQq_num(String qq_num) {
        this.qq_num = qq_num;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    /**
     * openid and vd_openid are separate fields, and only openid can be read back.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setVd_openid(String vd_openid) {
        this.vd_openid = vd_openid;
    }

    public String getYunjie_id() {
        return yunjie_id;
    }

    public void setYunjie_id(String yunjie_id) {
        this.yunjie_id = yunjie_id;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(String order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getOrder_total_quantity() {
        return order_total_quantity;
    }

    public void setOrder_total_quantity(String order_total_quantity) {
        this.order_total_quantity = order_total_quantity;
    }

    public void setOrder_sum_amount(String order_sum_amount) {
        this.order_sum_amount = order_sum_amount;
    }

    public String getOrder_sum_quantity() {
        return order_sum_quantity;
    }

    public void setOrder_sum_quantity(String order_sum_quantity) {
        this.order_sum_quantity = order_sum_quantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
