/*
 * Response holding shop search results as Shop entries in data, read-only.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Shop;
import java.util.ArrayList;

public class ShopSearchResp extends BaseEntities {

    private ArrayList<Shop> data;

    public ArrayList<Shop> getData() {
        return data;
    }
}
