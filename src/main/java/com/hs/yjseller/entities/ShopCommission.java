package com.hs.yjseller.entities;

/**
 * Commission shares of a shop, its master and the master's master.
 */
public class ShopCommission extends BaseEntities {

    private float shop_proportion;
    private float master_proportion;
    private float ancestral_proportion;

    public float getShop_proportion() {
        return shop_proportion;
    }

    public float getMaster_proportion() {
        return master_proportion;
    }

    public float getAncestral_proportion() {
        return ancestral_proportion;
    }
}
