/*
 * Holds one page of comments, read back through getData_lists, which returns the field itself.
 */
package com.wellatra.indiana.entities;

import java.util.List;

/**
 * A page of goods comments.
 */
public class ResponseGoodsComment extends BaseEntities {
    private List<GoodsDetialComment> data_lists;

    public List<GoodsDetialComment> getData_lists() {
        return data_lists;
    }
}
