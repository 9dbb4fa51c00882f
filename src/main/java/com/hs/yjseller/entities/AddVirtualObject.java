/*
 * Data holder for a virtual goods entry with a title, a sale price and a delivery flag, all kept
 * as Strings. The price is not parsed and is_delivery is not turned into a boolean here.
 */
package com.hs.yjseller.entities;

public class AddVirtualObject extends BaseEntities {
    private String title;
    private String sale_price;
    private String is_delivery;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }
}
