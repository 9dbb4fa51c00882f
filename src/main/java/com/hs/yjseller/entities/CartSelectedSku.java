/*
 * Describes one selected SKU line: goods and SKU ids, count, price, cart item id, a delivery-range
 * flag and business-type and activity ids. Every field is a String, goods_num and goods_price
 * included, and nothing here parses or checks them. Callers must convert the text and handle null
 * or malformed values.
 */
package com.hs.yjseller.entities;

public class CartSelectedSku extends BaseEntities {
    private String good_sku_id;
    private String goods_id;
    /**
     * Kept as text such as "2"; a value like "2.0" would make Integer.parseInt throw if a caller
     * parses it.
     */
    private String goods_num;
    /**
     * Price as text such as "9.90"; Float.parseFloat accepts it but Integer.parseInt would not.
     */
    private String goods_price;
    private String cart_item_id;
    /**
     * Raw flag text with no boolean getter here; CartShopGoods.isInDeliveryRange, by contrast,
     * treats only "0" as out of range.
     */
    private String is_in_delivery_range;
    private String biz_type;
    private String biz_item_id;
    private String biz_activity_id;
    private String sellType;
    private String biz_type_2;

    public String getGood_sku_id() {
        return good_sku_id;
    }

    public void setGood_sku_id(String good_sku_id) {
        this.good_sku_id = good_sku_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public String getIs_in_delivery_range() {
        return is_in_delivery_range;
    }

    public void setIs_in_delivery_range(String is_in_delivery_range) {
        this.is_in_delivery_range = is_in_delivery_range;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getBiz_item_id() {
        return biz_item_id;
    }

    public void setBiz_item_id(String biz_item_id) {
        this.biz_item_id = biz_item_id;
    }

    public String getBiz_activity_id() {
        return biz_activity_id;
    }

    public void setBiz_activity_id(String biz_activity_id) {
        this.biz_activity_id = biz_activity_id;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getBiz_type_2() {
        return biz_type_2;
    }

    public void setBiz_type_2(String biz_type_2) {
        this.biz_type_2 = biz_type_2;
    }
}
