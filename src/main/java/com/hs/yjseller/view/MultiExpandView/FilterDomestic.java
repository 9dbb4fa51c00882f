/*
 * Holds a named group of domestic areas, as plain serializable fields with getters and setters.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.List;

/**
 * A group of domestic areas.
 */
public class FilterDomestic implements Serializable {

    private String name;
    private String type;
    /**
     * False until set.
     */
    private boolean city;
    /**
     * The areas of the group; null until set.
     */
    private List<FilterArea> area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCity() {
        return city;
    }

    public void setCity(boolean city) {
        this.city = city;
    }

    public List<FilterArea> getArea() {
        return area;
    }

    public void setArea(List<FilterArea> area) {
        this.area = area;
    }
}
