/*
 * Response for a promotion page: a list of PromotionInfo entries plus a scene string. It extends
 * the network library's BaseObject rather than BaseEntities.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;

public class PromotionGetPageInfoResp extends BaseObject {

    /**
     * 具体活动活动信息	活动ID/场景值/分享图/分享链接/ 活动标题/时间	list	获取活动ID、活动场景值、分享转发图标/链接，活动名称/时间
     */
    private ArrayList<PromotionInfo> promotionInfos = null;
    private String scene;


    /**
     * The list starts as null and is returned as stored, so callers must check for null before
     * iterating.
     */
    public ArrayList<PromotionInfo> getPromotionInfos() {
        return promotionInfos;
    }

    public void setPromotionInfos(ArrayList<PromotionInfo> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }


}
