/*
 * Holds one wId, kept as a String. The long overload converts its argument first, so 123L is
 * stored as "123".
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("getMyDuoBao")
public class GetMyDuoBaoRequest extends BaseObject {
    private String wId;

    public void setwId(String wId) {
        this.wId = wId;
    }

    /**
     * Both overloads write the same field, so whichever setter runs last wins.
     */
    public void setwId(long wId) {
        this.wId = String.valueOf(wId);
    }
}
