package com.hs.yjseller.view.UIComponent.sortbean;

import java.io.Serializable;

/**
 * One item of a menu row: its name, its head image, its label icon and the object it stands for.
 */
public class MenuItems implements Serializable {

    private String itemName;
    private String headUrl;
    private String itemIconUrl;
    private Object object;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
