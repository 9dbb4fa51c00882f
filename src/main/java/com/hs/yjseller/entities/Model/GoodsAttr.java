/*
 * Serializable bean pairing an Attribution under attr with an id string list. Both references are
 * stored and returned as is, not copied.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsAttr implements Serializable {
    private Attribution attr = null;
    private ArrayList<String> id = null;

    public Attribution getAttr() {
        return attr;
    }

    public void setAttr(Attribution attr) {
        this.attr = attr;
    }

    public ArrayList<String> getId() {
        return id;
    }

    public void setId(ArrayList<String> id) {
        this.id = id;
    }
}
