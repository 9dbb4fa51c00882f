package com.hs.yjseller.entities;

public class PlatformPromotionInfo extends BaseEntities {

    private String buyMaxNum;

    public String getBuyMaxNum() {
        return buyMaxNum;
    }
}
