/*
 * Collection state: the collect count, held as a string, and whether the item is collected.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class CheckAndAttentionResp extends BaseEntities {

    private String collectNum;
    private boolean is_collect;

    public String getCollectNum() {
        return collectNum;
    }

    public boolean is_collect() {
        return is_collect;
    }
}
