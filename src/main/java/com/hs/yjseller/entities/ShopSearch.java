/*
 * Holds shop search parameters: sort direction and field, a master shop id, partner and auth
 * flags, a nickname and a shop key. The numeric fields are boxed Integers starting at null, so an
 * unset value can be told apart from zero.
 */
package com.hs.yjseller.entities;

public class ShopSearch extends BaseEntities {
    private Integer order_desc = null;
    private Integer master_shop_id = null;
    private String order_field = null;
    private Integer isPartner = null;
    private String nickname = null;
    private Integer isAuth = null;
    private String shop_key = null;

    /**
     * Auto-unboxes the Integer, so reading a field that is still null throws NullPointerException;
     * set it first. The same holds for every int getter here.
     */
    public int getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(int order_desc) {
        this.order_desc = order_desc;
    }

    public int getMaster_shop_id() {
        return master_shop_id;
    }

    public void setMaster_shop_id(int master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsAuth() {
        return isAuth;
    }

    /**
     * Takes an Integer, so null can be passed in, after which getIsAuth throws when it unboxes.
     */
    public void setIsAuth(Integer isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * @return the shop_key
     */
    public String getShop_key() {
        return shop_key;
    }

    /**
     * @param shop_key the shop_key to set
     */
    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

}
