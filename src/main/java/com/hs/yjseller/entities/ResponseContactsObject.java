/*
 * Read-only reply holding a list of ContactsObjectV3 items, null until filled.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ResponseContactsObject extends BaseEntities {

    private List<ContactsObjectV3> items;

    public List<ContactsObjectV3> getItems() {
        return items;
    }
}
