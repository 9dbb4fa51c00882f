/*
 * Holds shipment-area choices as a plain serializable bean: a list of domestic groups, a default
 * area, and a Location that can carry a domestic city (through DomesticLocation) and an overseas
 * area. Each class only stores and returns its fields, with nothing checked or derived, so any
 * field may be null until it is set.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.List;

/**
 * Shipment areas: the domestic groups offered, the default area, and where the user is.
 */
public class FilterShipmentArea implements Serializable {

    /**
     * Returned and replaced by reference, so the getter hands back the same list and changes made
     * through it reach this object.
     */
    private List<FilterDomestic> domestic;
    private FilterArea defaultArea;
    private Location location;

    public List<FilterDomestic> getDomestic() {
        return domestic;
    }

    public void setDomestic(List<FilterDomestic> domestic) {
        this.domestic = domestic;
    }

    public FilterArea getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(FilterArea defaultArea) {
        this.defaultArea = defaultArea;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Where the user is: a domestic city, or an overseas area.
     */
    public static class Location implements Serializable {
        /**
         * Both fields can be set at once, since nothing here makes them exclusive, so a reader
         * decides which one to use.
         */
        private DomesticLocation domestic;
        private FilterArea overseas;

        public DomesticLocation getDomestic() {
            return domestic;
        }

        public void setDomestic(DomesticLocation domestic) {
            this.domestic = domestic;
        }

        public FilterArea getOverseas() {
            return overseas;
        }

        public void setOverseas(FilterArea overseas) {
            this.overseas = overseas;
        }
    }

    public static class DomesticLocation implements Serializable {
        private FilterArea city;

        public FilterArea getCity() {
            return city;
        }

        public void setCity(FilterArea city) {
            this.city = city;
        }
    }
}
