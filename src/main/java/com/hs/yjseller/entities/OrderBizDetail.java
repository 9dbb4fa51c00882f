/*
 * Exposes indiana_periods_id through a getter only; no code here assigns it.
 */
package com.hs.yjseller.entities;

public class OrderBizDetail extends BaseEntities {

    private String indiana_periods_id;

    public String getIndiana_periods_id() {
        return indiana_periods_id;
    }
}
