package com.hs.yjseller.entities;

/**
 * One tag (corner mark) of a goods item: its type code and two icon URLs.
 */
public class GoodsTagImage extends BaseEntities {
    private String type;
    private String icon_url;
    private String icon_opacity_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_opacity_url() {
        return icon_opacity_url;
    }

    public void setIcon_opacity_url(String icon_opacity_url) {
        this.icon_opacity_url = icon_opacity_url;
    }

    /**
     * True when type is a number below 10; a missing or non-numeric type gives false.
     */
    public boolean isTypeLessThanTen() {
        try {
            return Integer.parseInt(type) < 10;
        } catch (Exception e) {
            return false;
        }
    }
}
