/*
 * Response holding one title string, read through getTitle.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class HomeDefaultSearchKeyWordResp extends BaseEntities {

    private String title;

    public String getTitle() {
        return title;
    }
}
