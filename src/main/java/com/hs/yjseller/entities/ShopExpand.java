package com.hs.yjseller.entities;

/**
 * A shop found by a friend search, with its relation to the user.
 */
public class ShopExpand extends Shop {

    private String relation;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
