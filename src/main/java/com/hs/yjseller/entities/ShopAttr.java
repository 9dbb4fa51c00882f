package com.hs.yjseller.entities;

/**
 * A label of a shop or goods (name, help url) and whether it is on: state "false" means off.
 */
public class ShopAttr extends BaseEntities {

    private String name;
    private String url;
    private String state;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    public boolean getStateBoolean() {
        return !"false".equalsIgnoreCase(state);
    }
}
