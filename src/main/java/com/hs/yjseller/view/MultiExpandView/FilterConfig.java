/*
 * Holds the filters offered for a goods search, as plain serializable fields with getters and
 * setters.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.List;

/**
 * The filters offered for a goods search: services and shipment areas.
 */
public class FilterConfig implements Serializable {

    /**
     * Null until set.
     */
    private List<FilterService> service;
    /**
     * Null until set.
     */
    private FilterShipmentArea shipmentArea;

    public List<FilterService> getService() {
        return service;
    }

    public void setService(List<FilterService> service) {
        this.service = service;
    }

    public FilterShipmentArea getShipmentArea() {
        return shipmentArea;
    }

    public void setShipmentArea(FilterShipmentArea shipmentArea) {
        this.shipmentArea = shipmentArea;
    }
}
