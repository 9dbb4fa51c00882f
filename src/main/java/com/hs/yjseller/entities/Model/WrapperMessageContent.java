package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class WrapperMessageContent implements Serializable {
    private String datalist = null;

    public String getDatalist() {
        return datalist;
    }

    public void setDatalist(String datalist) {
        this.datalist = datalist;
    }
}
