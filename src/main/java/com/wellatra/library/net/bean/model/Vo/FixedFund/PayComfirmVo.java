/*
 * Read-only reply bean for a payment confirmation: price, profit, share and cash as strings, plus
 * a CouponData object. The money values are text, so code that compares or adds them must parse
 * them first. couponObj stays null unless filled.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.entities.CouponData;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class PayComfirmVo extends BaseObject {
    private String price;
    private String profit;
    private String share;
    private String cash;
    private CouponData couponObj;

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return profit;
    }

    public String getShare() {
        return share;
    }

    public String getCash() {
        return cash;
    }

    public CouponData getCouponObj() {
        return couponObj;
    }
}
