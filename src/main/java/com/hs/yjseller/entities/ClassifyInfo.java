/*
 * Holds three strings, name, id and searchId, with plain accessors. id and searchId are kept
 * apart, and nothing here derives one from the other.
 */
package com.hs.yjseller.entities;

public class ClassifyInfo extends BaseEntities {
    private String name;
    private String id;
    private String searchId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
