/*
 * Holds a list of String-to-String maps, given only through the constructor; it has no no-argument
 * constructor and no setter.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.HashMap;
import java.util.List;

@BeanName("latestCheck")
public class LatestCheckRequest extends BaseObject {
    private List<HashMap<String, String>> maps;

    public LatestCheckRequest(List<HashMap<String, String>> maps) {
        // Keeps the caller's list itself rather than a copy, so later edits to it show here.
        this.maps = maps;
    }
}
