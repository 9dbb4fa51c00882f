/*
 * Carries a limit and a page number on top of FxFdBaseObject; both are ints that default to 0 and
 * are stored without range checks.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.FxFdBaseObject;

@BeanName("GetProductList")
public class GetProductList extends FxFdBaseObject {
    private int limit;
    private int page;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
