/*
 * Holds a country code and a country name as two strings with plain accessors. Nothing here checks
 * the code's format or ties it to the name.
 */
package com.hs.yjseller.entities;

public class CountryObject extends BaseEntities {
    private String country_code;
    private String country_name;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
