/*
 * Write-only request bean: a buyer shop id and an ArrayList of CartGoodsOfShopVo.
 */
package com.wellatra.library.net.bean.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.CartGoodsOfShopVo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

@BeanName("CalculateCartGoodsPromotionInfo")
public class CalculateCartGoodsPromotionInfo extends BaseObject {
    private String buyerShopId;
    /**
     * The setter keeps the caller's list itself, not a copy, so changes made to that list before
     * serialization still appear in the JSON. A null list is left out by Gson's defaults.
     */
    private ArrayList<CartGoodsOfShopVo> cartGoodsOfShopVoList;

    public void setBuyerShopId(String buyerShopId) {
        this.buyerShopId = buyerShopId;
    }

    public void setCartGoodsOfShopVoList(ArrayList<CartGoodsOfShopVo> cartGoodsOfShopVoList) {
        this.cartGoodsOfShopVoList = cartGoodsOfShopVoList;
    }
}
