package com.hs.yjseller.entities;

public class PlatformPromotionInfo extends BaseEntities {

    private String buyMaxNum;
    private String description;

    public String getBuyMaxNum() {
        return buyMaxNum;
    }

    public String getDescription() {
        return description;
    }
}
