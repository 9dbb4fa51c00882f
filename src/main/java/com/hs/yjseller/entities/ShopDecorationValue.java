package com.hs.yjseller.entities;

import java.util.List;

/**
 * Images of a decoration: the cover image, or the shop-sign images.
 */
public class ShopDecorationValue extends BaseEntities {

    private String img_cover;
    private List<String> img_shop;

    public String getImg_cover() {
        return img_cover;
    }

    public void setImg_cover(String img_cover) {
        this.img_cover = img_cover;
    }

    public List<String> getImg_shop() {
        return img_shop;
    }

    public void setImg_shop(List<String> img_shop) {
        this.img_shop = img_shop;
    }
}
