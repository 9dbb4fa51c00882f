/*
 * Holds a search reply with the same group list, goods list and desc string as AllGoodsResponse,
 * but here the group entries are plain PictureInfo and an Integer type is added. Fields change
 * only through their setters.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class SearchGoodsResponse extends BaseObject {
    private List<PictureInfo> goodsGroupEntityList;
    private List<PictureInfo> goods;
    /**
     * Boxed Integer stays null until setType, so unboxing getType to int before that throws
     * NullPointerException.
     */
    private Integer type;
    private String desc;

    public void setGoodsGroupEntityList(List<PictureInfo> goodsGroupEntityList) {
        this.goodsGroupEntityList = goodsGroupEntityList;
    }

    public void setGoods(List<PictureInfo> goods) {
        this.goods = goods;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<PictureInfo> getGoodsGroupEntityList() {
        return goodsGroupEntityList;
    }

    public List<PictureInfo> getGoods() {
        return goods;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
