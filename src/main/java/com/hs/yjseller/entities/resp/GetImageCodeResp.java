package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class GetImageCodeResp extends BaseEntities {

    private String imgUrl; // relative to the base url

    public String getImgUrl() {
        return imgUrl;
    }
}
