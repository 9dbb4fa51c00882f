/*
 * Wraps a NewTab list in goodsGroupEntityList; the getter returns the list itself, possibly null.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class AllTabsReqonse extends BaseObject {
    private List<NewTab> goodsGroupEntityList;

    public List<NewTab> getGoodsGroupEntityList() {
        return goodsGroupEntityList;
    }
}
