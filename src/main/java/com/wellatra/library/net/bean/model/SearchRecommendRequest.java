/*
 * Write-only request bean with a keyword and a wid.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

@BeanName("searchRecommend")
public class SearchRecommendRequest extends BaseObject {
    /**
     * Gson uses the field name as the JSON key, so key_word keeps its underscore on the wire, and
     * renaming the field renames the key.
     */
    private String key_word;
    private String wid;

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
