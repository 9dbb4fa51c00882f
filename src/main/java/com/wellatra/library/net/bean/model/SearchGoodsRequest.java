/*
 * Write-only request bean for a goods search: a search code and a page number.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("searchGoods")
public class SearchGoodsRequest extends BaseObject {
    private String searchCode;
    /**
     * An int, so a page never set goes out as 0 rather than being left out.
     */
    private int pageNum;

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
