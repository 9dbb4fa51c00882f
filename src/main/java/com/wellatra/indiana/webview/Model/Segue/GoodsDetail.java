/*
 * Serializable parameter bag for opening a goods detail page, filled through constructors or
 * setters. The constructors replace the default sellType of 1 only with a positive value, while
 * setSellType stores anything. A fromType of 1 marks a request coming from IM, which isFromIM
 * reports.
 */
package com.wellatra.indiana.webview.Model.Segue;

import java.io.Serializable;

public class GoodsDetail implements Serializable {

    /**
     * This default is kept whenever a constructor receives a sellType of 0 or below.
     */
    private int sellType = 1;
    private String goodsType = null;
    private String goods_id = null;
    private String wp_goods_id = null;
    private String topic = null;
    /**
     * None of the constructors set the SKU, count or biz fields; only their setters do.
     */
    private String goodsSkuId = null;
    private String goodsNum = null;
    private String bizType = null;
    private String bizItemId = null;
    private String bizActivityId = null;
    /**
     * Stays 0 unless the six-argument constructor or setFromType sets it.
     */
    private int fromType = 0; // 1 表示来自IM

    public GoodsDetail() {

    }

    /**
     * Example: a sellType of -2 or 0 leaves sellType at 1, while 3 stores 3.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic) {
        if (sellType > 0) this.sellType = sellType;
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
    }

    /**
     * Same as the five-argument form, plus fromType, which is stored without any check.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic, int fromType) {
        if (sellType > 0) this.sellType = sellType;
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
        this.fromType = fromType;
    }

    /**
     * Passes a sellType of 0, so the default of 1 survives; goodsType and topic stay null.
     */
    public GoodsDetail(String goods_id, String wp_goods_id) {
        this(0, goods_id, wp_goods_id, null, null);
    }

    /**
     * goodsType and topic stay null, and a non-positive sellType keeps the default of 1.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id) {
        this(sellType, goods_id, wp_goods_id, null, null);
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * @param fromType 来自IM 传1
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getSellType() {
        return sellType;
    }

    /**
     * Unlike the constructors, this stores 0 or negative values as given.
     */
    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }


    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizActivityId() {
        return bizActivityId;
    }

    public void setBizActivityId(String bizActivityId) {
        this.bizActivityId = bizActivityId;
    }

    /**
     * Any value other than exactly 1, including the default 0, reports false.
     */
    public boolean isFromIM() {
        return fromType == 1;
    }
}
