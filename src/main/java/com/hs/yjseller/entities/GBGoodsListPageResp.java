package com.hs.yjseller.entities;

import java.util.List;

public class GBGoodsListPageResp extends BaseEntities {
    private String shareData;
    private String title;
    private List<Object> materialList;

    public String getShareData() {
        return shareData;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Object> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<Object> materialList) {
        this.materialList = materialList;
    }
}
