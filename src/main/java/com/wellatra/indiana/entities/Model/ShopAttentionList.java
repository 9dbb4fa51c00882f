/*
 * Describes one followed shop in a list: its ids, name, logo, credit data, type code and a list of
 * its goods. Getters and setters pass values through unchanged. The only logic turns the string
 * ShopType code into a display label.
 */
package com.wellatra.indiana.entities.Model;

import com.wellatra.indiana.entities.MarketProduct;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAttentionList implements Serializable {
    private String credit_rating;
    private String collect_id = null;//":被收藏用户id
    private String aid = null;//":认证ID
    private String shop_id = null;//":被收藏的店铺ID
    private String title = null;//":店铺名
    private String logo = null;//":店铺头像
    private String score = null;//":信用分
    /**
     * Compared as text, so "01" or " 1" match no type even though they read as 1.
     */
    private String ShopType = null;//":店铺类型
    private ArrayList<MarketProduct> goods_detail = null;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }

    public String getShopType() {
        return ShopType;
    }

    public void setShopType(String shopType) {
        ShopType = shopType;
    }

    public ArrayList<MarketProduct> getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(ArrayList<MarketProduct> goods_detail) {
        this.goods_detail = goods_detail;
    }

    //1旗舰店 2专卖店 3专营店 8全球购 9全球购旗舰店 10全球购专卖店 11全球购专营店
    private boolean isFlagshipStore() {
        return "1".equals(ShopType);
    }

    private boolean isStores() {
        return "2".equals(ShopType);
    }

    private boolean isGuideStores() {
        return "3".equals(ShopType);
    }

    private boolean isGlobalBuyStores() {
        return "8".equals(ShopType);
    }

    /**
     * Tests the codes in order and returns the first matching label; for example "9" fails the
     * first four tests and gives "全球购旗舰店". A null ShopType, or any code other than 1, 2, 3, 8, 9,
     * 10 or 11 (such as "4"), yields an empty string, not null.
     */
    public String getShopTypeTxt() {
        return "1".equals(ShopType) ? "旗舰店" :
                "2".equals(ShopType) ? "专卖店" :
                        "3".equals(ShopType) ? "专营店" :
                                "8".equals(ShopType) ? "全球购" :
                                        "9".equals(ShopType) ? "全球购旗舰店" :
                                                "10".equals(ShopType) ? "全球购专卖店" :
                                                        "11".equals(ShopType) ? "全球购专营店" :"";
    }
}
