package com.hs.yjseller.entities;

public class GBPlan extends BaseEntities {
    private String tipsTitle;
    private long promotionEndTimeLong;
    private long promotionStartTimeLong;

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public long getPromotionEndTimeLong() {
        return promotionEndTimeLong;
    }

    public void setPromotionEndTimeLong(long promotionEndTimeLong) {
        this.promotionEndTimeLong = promotionEndTimeLong;
    }

    public long getPromotionStartTimeLong() {
        return promotionStartTimeLong;
    }

    public void setPromotionStartTimeLong(long promotionStartTimeLong) {
        this.promotionStartTimeLong = promotionStartTimeLong;
    }
}
