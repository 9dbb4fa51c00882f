/*
 * Holds a goods listing reply as a list of group entries, a list of goods and a description
 * string, set and read through plain setters and getters that store and return the given
 * references with no checks. Group entries are XpictureInfo, which records
 * SystemClock.elapsedRealtime() when each one is built, while goods are plain PictureInfo.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class AllGoodsResponse {
    List<XpictureInfo> goodsGroupEntityList;
    List<PictureInfo> goods; //最新一期得开奖信息结果

    public void setGoodsGroupEntityList(List<XpictureInfo> goodsGroupEntityList) {
        this.goodsGroupEntityList = goodsGroupEntityList;
    }

    public void setGoods(List<PictureInfo> goods) {
        this.goods = goods;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<XpictureInfo> getGoodsGroupEntityList() {
        return goodsGroupEntityList;
    }

    public List<PictureInfo> getGoods() {
        return goods;
    }

    public String getDesc() {
        return desc;
    }

    String desc;//icon图片路径


}
