package com.wellatra.indiana.entities;

import java.util.List;

/**
 * One shop's part of a cart or of an order being set up: the shop and its goods.
 */
public class CartShop extends BaseEntities {
    private String aid;
    private List<MarketProduct> goods;
    private String wid;
    private String from_where;
    private String topic;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public List<MarketProduct> getGoods() {
        return goods;
    }

    public void setGoods(List<MarketProduct> goods) {
        this.goods = goods;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setFrom_where(String from_where) {
        this.from_where = from_where;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
