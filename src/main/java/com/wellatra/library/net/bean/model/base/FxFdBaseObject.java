package com.wellatra.library.net.bean.model.base;

/**
 * Base of the fixed-fund requests: each carries the user's wid.
 */
public class FxFdBaseObject extends BaseObject {
    private String wid;

    public void setWid(String wid) {
        this.wid = wid;
    }
}
