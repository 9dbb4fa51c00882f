/*
 * Read-only wrapper for one list of MDMessageObj items, named datalist.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class MDMessageData extends BaseEntities {

    private List<MDMessageObj> datalist;

    public List<MDMessageObj> getDatalist() {
        return datalist;
    }
}
