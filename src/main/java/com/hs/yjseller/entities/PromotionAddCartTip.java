package com.hs.yjseller.entities;

/**
 * Tip shown when goods of a promotion are added to the cart.
 */
public class PromotionAddCartTip extends BaseEntities {

    private String tips;
    private String color;
    private String font_size;
    private String imgUrl;
    private String bgColor;

    public String getTips() {
        return tips;
    }

    public String getColor() {
        return color;
    }

    public String getFont_size() {
        return font_size;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBgColor() {
        return bgColor;
    }
}
