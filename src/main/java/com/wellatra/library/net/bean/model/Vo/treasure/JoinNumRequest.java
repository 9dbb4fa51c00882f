/*
 * Write-only request bean with a goods id, a shop type and a periodsId.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("joinNum")
public class JoinNumRequest extends BaseObject {
    private String goodsId;
    private String shopType;
    /**
     * A boxed Long, unlike the primitive long in CalculateDetailRequest. setPeriodsId accepts
     * null, and under Gson's defaults a null value is dropped from the JSON rather than sent as 0.
     */
    private Long periodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setPeriodsId(Long periodsId) {
        this.periodsId = periodsId;
    }
}
