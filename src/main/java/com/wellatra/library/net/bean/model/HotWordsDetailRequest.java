/*
 * Holds a shop id, a wid, an int search type and catgIds, all set through write-only setters.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("hotWordsDetail")
public class HotWordsDetailRequest extends BaseObject {
    private String shopId;
    private String wid;
    /**
     * Defaults to 0 until setSearchType is called.
     */
    private int searchType;
    /**
     * A single String rather than a list.
     */
    private String catgIds;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setCatgIds(String catgIds) {
        this.catgIds = catgIds;
    }
}
