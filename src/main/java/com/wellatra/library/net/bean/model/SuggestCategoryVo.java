/*
 * Read-only reply bean for one suggested category: a string id and a name, both null until filled.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class SuggestCategoryVo extends BaseObject {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
