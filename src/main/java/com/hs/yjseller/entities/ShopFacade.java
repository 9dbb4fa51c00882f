/*
 * Mutable sign template record; beside the template_id, update_time and value fields that
 * ShopCover also has, it adds status.
 */
package com.hs.yjseller.entities;

/**
 * A shop-sign template used by the shop; status "1" when it is the one shown.
 */
public class ShopFacade extends BaseEntities {

    private String template_id;
    private String update_time;
    private String status;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ShopDecorationValue getValue() {
        return value;
    }

    public void setValue(ShopDecorationValue value) {
        this.value = value;
    }

    /**
     * Uses "1".equals, so a null status gives false instead of throwing, and values such as " 1"
     * or "true" also count as not shown.
     */
    public boolean isSelected() {
        return "1".equals(status);
    }
}
