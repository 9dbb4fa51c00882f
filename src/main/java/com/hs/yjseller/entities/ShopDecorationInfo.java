/*
 * Mutable aggregate that ties ShopCover, the ShopFacade list, ShopGoodsListObj and ShopNav
 * together, each with a getter and a setter.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * Decoration of a shop: cover, shop signs, goods list and navigation templates in use.
 */
public class ShopDecorationInfo extends BaseEntities {

    private ShopCover shop_cover;
    /**
     * shop_facade is a list so that several sign templates can be held; ShopFacade.isSelected
     * tells which of them has status "1".
     */
    private List<ShopFacade> shop_facade;
    private ShopGoodsListObj goods_list;
    private ShopNav shop_nav;

    public ShopCover getShop_cover() {
        return shop_cover;
    }

    public void setShop_cover(ShopCover shop_cover) {
        this.shop_cover = shop_cover;
    }

    public List<ShopFacade> getShop_facade() {
        return shop_facade;
    }

    /**
     * The setters store references, not copies, so a list or object passed in stays shared with
     * the caller.
     */
    public void setShop_facade(List<ShopFacade> shop_facade) {
        this.shop_facade = shop_facade;
    }

    public ShopGoodsListObj getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ShopGoodsListObj goods_list) {
        this.goods_list = goods_list;
    }

    public ShopNav getShop_nav() {
        return shop_nav;
    }

    public void setShop_nav(ShopNav shop_nav) {
        this.shop_nav = shop_nav;
    }
}
