/*
 * Cover decoration of a shop, holding template_id, update_time and the ShopDecorationValue with
 * its images, each readable and writable.
 */
package com.hs.yjseller.entities;

public class ShopCover extends BaseEntities {

    private String template_id;
    private String update_time;
    private ShopDecorationValue value;

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public ShopDecorationValue getValue() {
        return value;
    }

    /**
     * Keeps the given ShopDecorationValue reference, so edits to that object show through
     * getValue.
     */
    public void setValue(ShopDecorationValue value) {
        this.value = value;
    }
}
