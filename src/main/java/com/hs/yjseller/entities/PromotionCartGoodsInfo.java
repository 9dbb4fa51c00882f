/*
 * Holds a buy count as an int, which is 0 until filled.
 */
package com.hs.yjseller.entities;

public class PromotionCartGoodsInfo extends BaseEntities {

    private int buyNum;

    public int getBuyNum() {
        return buyNum;
    }
}
