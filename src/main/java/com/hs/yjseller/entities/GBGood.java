/*
 * Describes one product entry of a GBGoodsListResp page. It holds ids for the activity, plan and
 * goods, sale and stock data, an overseas tag and a promotion end time. Prices, stock and ids are
 * kept as text, while needRemind, saleStatus and processNum are ints. getPromotionEndTimeLong
 * returns the end time as a long.
 */
package com.hs.yjseller.entities;

public class GBGood extends BaseEntities {
    private String activityId;
    /**
     * needRemind, saleStatus and processNum default to 0 when never set, so a stored 0 can't be
     * told apart from a missing value.
     */
    private int needRemind;
    private String sellType;
    private String gid;
    /**
     * planId is a plain string; nothing here looks up the matching GBPlan.
     */
    private String planId;
    private int saleStatus;
    private String index_image;
    private String title;
    /**
     * sale_price and highMarketPrice are strings, so no rounding or parsing happens here; a reader
     * must convert them itself.
     */
    private String sale_price;
    private String highMarketPrice;
    private String groupLeastMember;
    private int processNum;
    private String overseasTagUrl;
    private String overseasTagName;
    /**
     * originStock and groupLeastMember are text as well, unlike processNum, which is an int.
     */
    private String originStock;
    private String aid;
    private String goodsType;
    /**
     * Stored as text; getPromotionEndTimeLong gives the numeric view.
     */
    private String promotionEndTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getHighMarketPrice() {
        return highMarketPrice;
    }

    public void setHighMarketPrice(String highMarketPrice) {
        this.highMarketPrice = highMarketPrice;
    }

    public String getGroupLeastMember() {
        return groupLeastMember;
    }

    public void setGroupLeastMember(String groupLeastMember) {
        this.groupLeastMember = groupLeastMember;
    }

    public int getProcessNum() {
        return processNum;
    }

    public void setProcessNum(int processNum) {
        this.processNum = processNum;
    }

    public String getOverseasTagUrl() {
        return overseasTagUrl;
    }

    public void setOverseasTagUrl(String overseasTagUrl) {
        this.overseasTagUrl = overseasTagUrl;
    }

    public String getOverseasTagName() {
        return overseasTagName;
    }

    public void setOverseasTagName(String overseasTagName) {
        this.overseasTagName = overseasTagName;
    }

    public String getOriginStock() {
        return originStock;
    }

    public void setOriginStock(String originStock) {
        this.originStock = originStock;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    /**
     * promotionEndTime as a number (a timestamp); 0 when missing or not a number.
     */
    public long getPromotionEndTimeLong() {
        try {
            // Example: "1500000000" gives 1500000000L. An empty string, "12.5", null or a value
            // past Long.MAX_VALUE all throw and fall through to 0, so callers can't tell 0 from a
            // bad value.
            return Long.parseLong(promotionEndTime);
        } catch (Exception e) {
            return 0;
        }
    }
}
