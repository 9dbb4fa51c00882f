/*
 * Carries the promotion tier texts for the current and next level, a BottomObject and the URL of a
 * question icon, all through plain accessors with no logic of their own.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.resp.BottomObject;

public class PromotionDetail extends  BaseEntities {

    /**
     * 当前阶梯优惠	活动等级状态	String	获取系统提示活动等级状态，非活动等级、第一级活动、第二级活动
     */
    private String currentPromotionInfo;

    /**
     * 下一阶梯优惠	活动等级状态	String	获取系统提示下一等级活动，非活动等级、第一级活动、第二级活动凑单数
     */
    private String nextPromotionInfo;


    /**
     * Held and returned exactly as set; this class never reads or builds it, and it stays null
     * until the setter runs.
     */
    private BottomObject appSegue;
    /**
     * 问号图标
     */
    private String questionSymbolUrl;


    public String getCurrentPromotionInfo() {
        return currentPromotionInfo;
    }

    public void setCurrentPromotionInfo(String currentPromotionInfo) {
        this.currentPromotionInfo = currentPromotionInfo;
    }

    public BottomObject getAppSegue() {
        return appSegue;
    }

    public void setAppSegue(BottomObject appSegue) {
        this.appSegue = appSegue;
    }

    public String getNextPromotionInfo() {
        return nextPromotionInfo;
    }

    public void setNextPromotionInfo(String nextPromotionInfo) {
        this.nextPromotionInfo = nextPromotionInfo;
    }

    public String getQuestionSymbolUrl() {
        return questionSymbolUrl;
    }

    public void setQuestionSymbolUrl(String questionSymbolUrl) {
        this.questionSymbolUrl = questionSymbolUrl;
    }



}
