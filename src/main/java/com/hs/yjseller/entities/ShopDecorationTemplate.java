package com.hs.yjseller.entities;

/**
 * A decoration template (image_sn) with its picture and texts; also the request for templates of a
 * kind (mito_type). is_mutil "1": several slides; is_category "1": a goods list by category.
 */
public class ShopDecorationTemplate extends BaseEntities {

    private String image_sn;
    private String image_url;
    private String image_title;
    private String image_subtitle;
    private String is_mutil;
    private String is_category;
    private String mito_type;

    public String getImage_sn() {
        return image_sn;
    }

    public void setImage_sn(String image_sn) {
        this.image_sn = image_sn;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_title() {
        return image_title;
    }

    public String getImage_subtitle() {
        return image_subtitle;
    }

    public void setMito_type(String mito_type) {
        this.mito_type = mito_type;
    }

    public boolean isSupportMutil() {
        return "1".equals(is_mutil);
    }

    public boolean isCategory() {
        return "1".equals(is_category);
    }
}
