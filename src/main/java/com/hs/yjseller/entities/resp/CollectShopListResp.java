/*
 * Response holding followed shops as ShopAttentionList entries in datalist, read-only.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Model.ShopAttentionList;
import java.util.List;

public class CollectShopListResp extends BaseEntities {

    private List<ShopAttentionList> datalist;

    public List<ShopAttentionList> getDatalist() {
        return datalist;
    }
}
