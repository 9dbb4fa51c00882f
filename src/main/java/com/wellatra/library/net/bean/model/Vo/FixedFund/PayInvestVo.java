/*
 * Read-only reply bean holding one order id, whose field name order_id is also its JSON key.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class PayInvestVo extends BaseObject {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
