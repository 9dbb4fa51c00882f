/*
 * Wraps a list of Promotion objects; the getter returns the stored list, which is null if it was
 * never filled.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

public class CartPromotionVo extends BaseObject {
    private ArrayList<Promotion> shopPromotionList;

    public ArrayList<Promotion> getShopPromotionList() {
        return shopPromotionList;
    }
}
