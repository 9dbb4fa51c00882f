/*
 * Holds two strings, data_type and method_type, with plain accessors. No allowed values are
 * enforced here, so any text, or null, can be stored.
 */
package com.hs.yjseller.entities;

public class GetStatisticObject extends BaseEntities {
    private String data_type;
    private String method_type;

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getMethod_type() {
        return method_type;
    }

    public void setMethod_type(String method_type) {
        this.method_type = method_type;
    }
}
