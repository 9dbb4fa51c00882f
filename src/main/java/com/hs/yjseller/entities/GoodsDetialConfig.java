/*
 * Display settings for one entry: a close flag, a name, an icon URL, an id, a description and a
 * transfer URL, each with a getter and setter.
 */
package com.hs.yjseller.entities;

public class GoodsDetialConfig extends BaseEntities {
    /**
     * close is a primitive boolean, so it reads false until set; its getter is isClose rather than
     * getClose.
     */
    private boolean close;
    private String name;
    private String iconUrl;
    private String id;
    private String description;
    /**
     * All string fields, URLs included, are stored as given; nothing checks their format.
     */
    private String transferUrl;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }
}
