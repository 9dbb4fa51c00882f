/*
 * Write-only request: the promotion ids to sort and a label, set through setters and read by no
 * method here.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class SortPromoteParam extends BaseEntities {

    private List<String> promotion_ids;
    private String label;

    public void setPromotion_ids(List<String> promotion_ids) {
        this.promotion_ids = promotion_ids;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
