/*
 * Carries a single mode string, null until set.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class WeikeAccount implements Serializable {
    private String mode = null;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
