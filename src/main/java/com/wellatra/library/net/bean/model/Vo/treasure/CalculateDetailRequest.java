/*
 * Write-only request bean with one periodsId.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("calculateDetail")
public class CalculateDetailRequest extends BaseObject {
    /**
     * A primitive long, so it is sent as 0 when setPeriodsId was never called.
     */
    private long periodsId;

    public void setPeriodsId(long periodsId) {
        this.periodsId = periodsId;
    }
}
