/*
 * Read-only id and value pair of strings with no setters, so both start out null.
 */
package com.hs.yjseller.entities;

public class ResponseStartSentencesObj extends BaseEntities {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
