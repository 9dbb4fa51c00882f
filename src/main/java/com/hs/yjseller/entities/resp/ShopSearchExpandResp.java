/*
 * Response holding shop search results as ShopExpand entries in data, read-only.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.ShopExpand;
import java.util.ArrayList;

public class ShopSearchExpandResp extends BaseEntities {

    private ArrayList<ShopExpand> data;

    public ArrayList<ShopExpand> getData() {
        return data;
    }
}
