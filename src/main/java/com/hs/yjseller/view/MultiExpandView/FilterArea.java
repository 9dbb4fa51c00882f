package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;

/**
 * An area a goods search can be filtered by; the type is that of its group.
 */
public class FilterArea implements Serializable {

    private String areaId;
    private String name;
    private String type;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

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
}
