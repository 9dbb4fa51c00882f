/*
 * Holds parallel lists of category ids and names plus a count string, and turns them into a
 * comma-joined id string or a single name.
 */
package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    private ArrayList<String> ids = null;
    private ArrayList<String> name = null;
    private String num = null;

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public ArrayList<String> getName() {
        return name;
    }

    public void setName(ArrayList<String> name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The ids joined with commas, e.g. [12, 15] gives "12,15"; null when there are none.
     */
    public String getIdStr() {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        // The separator is added only when the builder already has text, so the first id gets no
        // leading comma.
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * The first name, or null when there is none.
     */
    public String getFirstName() {
        // Checks for null before empty, so an unset list gives null instead of throwing; names
        // after the first are ignored.
        return name == null || name.isEmpty() ? null : name.get(0);
    }
}
