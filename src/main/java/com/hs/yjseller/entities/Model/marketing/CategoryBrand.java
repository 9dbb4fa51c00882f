/*
 * Groups a named list of MarketingAdvertisement items with an integer style, with plain accessors.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;
import java.util.List;

public class CategoryBrand implements Serializable {
    /**
     * brand_info is null until set, and the getter returns the stored list.
     */
    private List<MarketingAdvertisement> brand_info = null;
    private String name = null;
    /**
     * style is a primitive int, so it reads 0 when never set.
     */
    private int style;

    public List<MarketingAdvertisement> getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(List<MarketingAdvertisement> brand_info) {
        this.brand_info = brand_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
