/*
 * Holds the name of an origin city.
 */
package com.hs.yjseller.entities;

public class OriginCity extends BaseEntities {

    private String name;

    public String getName() {
        return name;
    }
}
