/*
 * Read-only reply bean for a promotion: two string ids, a float total discount and a map from
 * string keys to lists of ActionItem.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Promotion extends BaseObject {
    private String aid;
    private String shopId;
    private float totalDiscountAmount;
    /**
     * The getter hands out this same map, so a caller that changes it changes the bean. The map
     * stays null unless something fills it.
     */
    private HashMap<String, ArrayList<ActionItem>> promotionMap;

    public String getAid() {
        return aid;
    }

    public String getShopId() {
        return shopId;
    }

    public float getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public HashMap<String, ArrayList<ActionItem>> getPromotionMap() {
        return promotionMap;
    }
}
