/*
 * Write-only request bean for keyword suggestions: shop id, wid, keyword, an int search type and
 * category ids.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("suggestByKeyWord")
public class SuggestByKeyWordRequest extends BaseObject {
    private String shopId;
    private String wid;
    private String keyword;
    /**
     * searchType is an int, so it is sent as 0 when never set. Callers that need another type must
     * set it.
     */
    private int searchType;
    /**
     * catgIds is a single string, not a list, so several ids have to arrive already joined into
     * it.
     */
    private String catgIds;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setCatgIds(String catgIds) {
        this.catgIds = catgIds;
    }
}
