package com.hs.yjseller.entities;

import java.io.Serializable;

/**
 * A province, city or district of the address pickers: its code (key) and name.
 */
public class ProvinceCity implements Serializable {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProvinceCity() {
    }

    public ProvinceCity(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
