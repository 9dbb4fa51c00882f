/*
 * A banner image record read through getters; isGoodsLink and isShopLink compare link_type against
 * fixed string codes.
 */
package com.hs.yjseller.entities;

/**
 * A banner image; link_type tells what it opens: goods (product_id), shop (shop_id) or a web page
 * (url).
 */
public class SlideShowImage extends BaseEntities {

    private String material_id;
    private String title;
    private String image;
    private String link_type;
    private String product_id;
    private String url;

    public String getMaterial_id() {
        return material_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * link_type "1" means goods, opened by product_id, and "2" means a shop. Any other value, null
     * included, matches neither check, because equals is called on the constant and not on the
     * field.
     */
    public static final String LINK_TYPE_GOODS = "1";
    public static final String LINK_TYPE_SHOP = "2";

    public boolean isGoodsLink() {
        return LINK_TYPE_GOODS.equals(link_type);
    }

    public boolean isShopLink() {
        return LINK_TYPE_SHOP.equals(link_type);
    }
}
