/*
 * Carries the identity details attached to an order (order number, receiver name, ID number, front
 * and back photo references and the selling shop) as plain strings with a getter and setter for
 * each, and no checks on any value.
 */
package com.hs.yjseller.entities;

public class OrderIdentityInfoParam extends BaseEntities {

    private String order_no;
    private String receiver_name;
    private String id_num;
    /**
     * Both photo fields hold whatever string the caller sets; nothing here checks their form.
     */
    private String photo_front;//正面
    private String photo_back;//反面
    private String sell_shop_id;

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getSell_shop_id() {
        return sell_shop_id;
    }

    public void setSell_shop_id(String sell_shop_id) {
        this.sell_shop_id = sell_shop_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPhoto_back() {
        return photo_back;
    }

    public void setPhoto_back(String photo_back) {
        this.photo_back = photo_back;
    }

    public String getPhoto_front() {
        return photo_front;
    }

    public void setPhoto_front(String photo_front) {
        this.photo_front = photo_front;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }
}
