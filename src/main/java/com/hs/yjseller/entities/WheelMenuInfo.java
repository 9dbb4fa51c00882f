package com.hs.yjseller.entities;

import java.io.Serializable;

/**
 * A choice of a wheel menu: the code sent to the server and its label.
 */
public class WheelMenuInfo implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WheelMenuInfo(String name) {
        this.name = name;
    }

    public WheelMenuInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
