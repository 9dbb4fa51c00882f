/*
 * Describes one promotion tab: its state flags, banner images, classify info, id, title, style
 * type, detail and carousel aspect ratio. It nests itself through promotionInfos, so a tab can
 * hold child tabs of the same shape. The fields only pass through plain accessors, and no method
 * checks or converts them. Unset booleans read false, unset numbers read 0, and unset lists and
 * objects read null.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * 该数据类应该和后台返回给前台的数据结构保持一致
 */

public class PromotionInfo extends BaseEntities {

    /**
     * 活动是否已经失效
     */
    private boolean outOfDate;
    /**
     * 该选项卡是否被选中
     */
    private boolean active;
    /**
     * banner显示区域
     */
    private List<String> bannerImgUrl;
    /**
     * 营销活动active的分类信息
     * */
    private List<PromotionClassifyInfo> classifyInfos;
    //currentActivity ：活动当前状态(0：未开始；1.直播中；2.已结束)
    private int currentActivity;
    //promotionId:	通过这个promotionId能请求到一个营销活动的具体内容--商品数据
    private String promotionId;
    //具体这个选项卡的内容信息
    private List<PromotionInfo> promotionInfos;
    //PromotionTitle
    private String promotionTitle;
    //Type ： 这个promotionInfo的样式
    private int type;
    //promotionDetail ：详细的活动信息
    private PromotionDetail promotionDetail;
    //控制轮播按照定比例显示
    private float aspectRatio;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate) {
        this.outOfDate = outOfDate;
    }

    /**
     * Returns the stored list itself, which may be null when no banners were set.
     */
    public List<String> getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(List<String> bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public List<PromotionClassifyInfo> getClassifyInfos() {
        return classifyInfos;
    }

    public void setClassifyInfos(List<PromotionClassifyInfo> classifyInfos) {
        this.classifyInfos = classifyInfos;
    }

    /**
     * An unset value stays 0, which the field comment maps to the not-started state.
     */
    public int getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(int currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Each child is again a PromotionInfo, so code that walks the tree must stop at entries whose
     * list is null or empty.
     */
    public List<PromotionInfo> getPromotionInfos() {
        return promotionInfos;
    }

    public void setPromotionInfos(List<PromotionInfo> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PromotionDetail getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(PromotionDetail promotionDetail) {
        this.promotionDetail = promotionDetail;
    }

    /**
     * Reads 0.0f when never set; the value is returned unchanged, with no range check.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
