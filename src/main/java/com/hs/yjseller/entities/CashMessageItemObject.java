/*
 * Maps one item of a message to the ORMLite table named CashMessageItemObject, with one column per
 * annotated field and an integer key that the database generates. It is also Serializable. Its
 * message_id and message_type are plain columns; no foreign key to any other table is declared.
 */
package com.hs.yjseller.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CashMessageItemObject")
public class CashMessageItemObject implements Serializable {
    /**
     * generatedId makes the database assign the key on insert, so the id is 0 in a new instance
     * until ORMLite's create fills it in. The class has no getter or setter for it, and ORMLite
     * builds rows through the implicit no-argument constructor.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;
    @DatabaseField
    private String type;
    @DatabaseField
    private String message_type;
    @DatabaseField
    private String message_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
