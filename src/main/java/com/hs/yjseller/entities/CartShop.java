/*
 * Groups a list of MarketProduct goods with a shop's type, title, an Action for the shop coupon
 * and other shop strings. Two getters derive values. is_has_card is true only for the exact text
 * "1", and getShopTypeTxt turns shop_type into a label through the inherited BaseEntities mapping.
 * The goods list is stored and returned as given, and is null until set.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.Action;

import java.util.ArrayList;
import java.util.List;

public class CartShop extends BaseEntities {
    private String aid;
    private List<MarketProduct> goods;
    private String shop_type;
    private String shop_title;
    private Action shopCoupon;
    private String wid;
    private String from_where;
    private String topic;
    private String is_has_card;//是否有可领的优惠券 1:是 0:否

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

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public Action getShopCoupon() {
        return shopCoupon;
    }

    public void setShopCoupon(Action shopCoupon) {
        this.shopCoupon = shopCoupon;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getFrom_where() {
        return from_where;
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

    public boolean is_has_card() {
        // A null, "0", "true" or any text other than "1" gives false.
        return "1".equals(is_has_card);
    }

    public void setIs_has_card(String is_has_card) {
        this.is_has_card = is_has_card;
    }

    public String getShopTypeTxt() {
        // For shop_type "9" this returns 全球购旗舰店; a null shop_type returns "" rather than null.
        return getShopTypeTxt(shop_type);
    }
}
