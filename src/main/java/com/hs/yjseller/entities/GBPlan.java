package com.hs.yjseller.entities;

public class GBPlan extends BaseEntities {
    private String tipsTitle;
    private String promotionEndTimeLong;
    private String promotionStartTimeLong;

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public String getPromotionEndTimeLong() {
        return promotionEndTimeLong;
    }

    public void setPromotionEndTimeLong(String promotionEndTimeLong) {
        this.promotionEndTimeLong = promotionEndTimeLong;
    }

    public String getPromotionStartTimeLong() {
        return promotionStartTimeLong;
    }

    public void setPromotionStartTimeLong(String promotionStartTimeLong) {
        this.promotionStartTimeLong = promotionStartTimeLong;
    }
}
