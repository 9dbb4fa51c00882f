package com.wellatra.library.net.bean.model.base;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the net library's beans. Beans travel in Intents and Bundles, so they are Serializable.
 */
public class BaseObject implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
