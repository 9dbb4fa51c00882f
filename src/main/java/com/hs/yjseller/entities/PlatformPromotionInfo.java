/*
 * Holds a platform promotion's purchase limit, description and share image. buyMaxNum is text, so
 * callers must parse it themselves.
 */
package com.hs.yjseller.entities;

public class PlatformPromotionInfo extends BaseEntities {

    private String buyMaxNum;
    private String description;
    private String share_img;

    public String getBuyMaxNum() {
        return buyMaxNum;
    }

    public String getDescription() {
        return description;
    }

    public String getShare_img() {
        return share_img;
    }
}
