/*
 * Holds one row of a bill list: the bill's text fields, an int total_results and a SlideView
 * reference. slideView is transient, so Java serialization skips it and Gson does too by default;
 * on a deserialized copy it is null until set again. getOrderBalanceNum parses order_balance the
 * same way Bill does.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.view.SlideView;

public class BillAllListObject extends BaseEntities {
    private String desc;
    private String img;
    private String order_balance;
    private String create_time;
    private String message;
    private String status;
    private transient SlideView slideView;
    private String id;
    private String user_nick;
    private String bill_type;
    private String flag;
    private String order_no;
    /**
     * An int that reads 0 until set, so an unset count can't be told from a real total of zero.
     */
    private int total_results;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOrder_balance() {
        return order_balance;
    }

    public void setOrder_balance(String order_balance) {
        this.order_balance = order_balance;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getTotal_results() {
        return total_results;
    }

    public void setTotal_results(int total_results) {
        this.total_results = total_results;
    }

    /**
     * order_balance as a number; 0 when missing or not a number.
     */
    public float getOrderBalanceNum() {
        // A null order_balance makes Float.parseFloat throw NullPointerException and bad text
        // makes it throw NumberFormatException; both land in the catch. For example "8.80" gives
        // 8.8f and "" gives 0.
        try {
            return Float.parseFloat(order_balance);
        } catch (Exception e) {
            return 0;
        }
    }
}
