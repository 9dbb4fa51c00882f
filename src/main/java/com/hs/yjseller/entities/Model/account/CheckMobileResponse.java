/*
 * Carries a single is_bind value as a string, null until set.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class CheckMobileResponse implements Serializable {
    private String is_bind = null;

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }
}
