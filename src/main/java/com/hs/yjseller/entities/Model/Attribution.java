/*
 * Serializable bean with a wp_commission_ratio string and a sort list, nested in GoodsAttr as
 * attr. The ratio stays text, so nothing here parses it, and getSort and setSort pass the list
 * reference rather than a copy.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribution implements Serializable {
    private String wp_commission_ratio = null;
    private ArrayList<String> sort = null;

    public String getWp_commission_ratio() {
        return wp_commission_ratio;
    }

    public void setWp_commission_ratio(String wp_commission_ratio) {
        this.wp_commission_ratio = wp_commission_ratio;
    }

    public ArrayList<String> getSort() {
        return sort;
    }

    public void setSort(ArrayList<String> sort) {
        this.sort = sort;
    }
}
