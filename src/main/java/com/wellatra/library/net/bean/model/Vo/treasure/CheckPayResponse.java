/*
 * Read-only reply bean with one boolean. isPaySuccess returns false unless the field was set to
 * true.
 */
package com.wellatra.library.net.bean.model.Vo.treasure;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class CheckPayResponse extends BaseObject {
    private boolean paySuccess;

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
