/*
 * Extends MarketProduct with the activity title, sale type, classify title and the list of cart
 * goods in a promotion. Its one derived value is the total goods count, which is either set
 * directly or summed from the cart goods.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * 该数据类应该和后台返回给前台的数据结构保持一致
 */

public class PromotionGoodsInfo extends MarketProduct {


    private String activityTitle;


    /**
     * 商品数量
     */

    private int totalGoods = -1;

    /**
     * -1 means no total was set. In that case the method sums getBuyNum over every cart entry on
     * each call without storing the sum: buy numbers 2 and 3 give 5, and a null or empty list
     * gives 0. Once setTotalGoods stores any other value, that value is returned even if the list
     * later changes; setting -1 again restores the summing.
     */
    public int getTotalGoods() {
        if (totalGoods == -1) {
            int num = 0;
            if (getCartGoodsInfos() != null && getCartGoodsInfos().size() > 0) {
                for (int i = 0; i < getCartGoodsInfos().size(); i++) {
                    num += getCartGoodsInfos().get(i).getBuyNum();
                }
            }
            return num;
        } else {
            return totalGoods;
        }

    }

    private String saleType;

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setTotalGoods(int totalGoods) {
        this.totalGoods = totalGoods;
    }

    private List<PromotionCartGoodsInfo> cartGoodsInfos;

    public List<PromotionCartGoodsInfo> getCartGoodsInfos() {
        return cartGoodsInfos;
    }

    public void setCartGoodsInfos(List<PromotionCartGoodsInfo> cartGoodsInfos) {
        this.cartGoodsInfos = cartGoodsInfos;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getClassifyTitle() {
        return classifyTitle;
    }

    public void setClassifyTitle(String classifyTitle) {
        this.classifyTitle = classifyTitle;
    }

    private String classifyTitle;
}
