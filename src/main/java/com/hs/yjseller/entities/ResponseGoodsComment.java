/*
 * Read-only page of goods comments: the GoodsDetialComment list plus total_results and good_rate,
 * both strings that callers must parse if they need numbers.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class ResponseGoodsComment extends BaseEntities {

    private List<GoodsDetialComment> data_lists;
    private String total_results;
    private String good_rate;

    public List<GoodsDetialComment> getData_lists() {
        return data_lists;
    }

    public String getTotal_results() {
        return total_results;
    }

    public String getGood_rate() {
        return good_rate;
    }
}
