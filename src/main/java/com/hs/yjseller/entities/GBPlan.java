package com.hs.yjseller.entities;

public class GBPlan extends BaseEntities {
    private String tipsTitle;
    private String promotionStartTime;
    private String promotionEndTime;

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public String getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    /**
     * promotionStartTime as a number (a timestamp); 0 when missing or not a number.
     */
    public long getPromotionStartTimeLong() {
        try {
            return Long.parseLong(promotionStartTime);
        } catch (Exception e) {
            return 0;
        }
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
            return Long.parseLong(promotionEndTime);
        } catch (Exception e) {
            return 0;
        }
    }
}
