/*
 * Serializable bean holding one code string, null until setCode is called.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class GetAdInfo implements Serializable {
    private String code = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
