/*
 * Coupon whose sn and title are only read, plus a selected flag that code can toggle and that is
 * false by default.
 */
package com.hs.yjseller.entities;

public class ShopCoupon extends BaseEntities {

    private String sn;
    private String title;
    private boolean selected;

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
