/*
 * Filter and sort parameters for a goods query: shelf state, recommend and top flags, sort field
 * and direction, categories, a commission ratio, product type, source and two category flags.
 * Every field is a String with a plain getter and setter. None is checked, and any field left
 * unset stays null.
 */
package com.hs.yjseller.entities;

public class GetGoodsByCategoryId extends BaseEntities {
    private String shelves;
    /**
     * Flags such as is_recommend and is_top are strings, not booleans, so the caller chooses the
     * exact text to store; this class imposes no set of allowed values.
     */
    private String is_recommend;
    private String is_top;
    private String order_field;
    private String order_type;
    /**
     * categorys is one string rather than a list, so any grouping of several categories has to be
     * encoded into that single value by the caller.
     */
    private String categorys;
    /**
     * The ratio is also held as text; no numeric parsing takes place here.
     */
    private String wp_commission_ratio;
    private String product_type;
    private String source;
    private String is_category;
    private String is_not_in_current_categorys;

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public String getWp_commission_ratio() {
        return wp_commission_ratio;
    }

    public void setWp_commission_ratio(String wp_commission_ratio) {
        this.wp_commission_ratio = wp_commission_ratio;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIs_category() {
        return is_category;
    }

    public void setIs_category(String is_category) {
        this.is_category = is_category;
    }

    public String getIs_not_in_current_categorys() {
        return is_not_in_current_categorys;
    }

    public void setIs_not_in_current_categorys(String is_not_in_current_categorys) {
        this.is_not_in_current_categorys = is_not_in_current_categorys;
    }
}
