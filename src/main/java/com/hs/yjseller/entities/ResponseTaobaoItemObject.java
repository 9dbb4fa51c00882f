/*
 * Read-only item record with auctionId, title, price, volume and img, all of them strings, so
 * price and volume need parsing before any arithmetic.
 */
package com.hs.yjseller.entities;

public class ResponseTaobaoItemObject extends BaseEntities {

    private String auctionId;
    private String title;
    private String price;
    private String volume;
    private String img;

    public String getAuctionId() {
        return auctionId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    public String getImg() {
        return img;
    }
}
