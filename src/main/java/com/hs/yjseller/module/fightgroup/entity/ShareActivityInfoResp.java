/*
 * Response bean filled from the reply to GrouponRestUsage.getShareActivityInfo, carrying the image
 * URLs, title, share settings and winnerStatus of a share page. Accessors only store and return
 * values, with no validation or copying.
 */
package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;

public class ShareActivityInfoResp extends BaseEntities {

    /**
     * Each String field here stays null when the reply omits it.
     */
    private String shareTopPicUrl;//头图
    private String shareActivityPicUrl;//活动图
    private String shareActivityTitle;//标题内容
    private String shareQrCodePicUrl;//二维码图片
    private String shareFootPicUrl;//底部图片
    /**
     * Share settings keyed by string; null until set or parsed, so callers must check before
     * reading entries.
     */
    private HashMap<String, WebViewShare> shareData = null;
    /**
     * Defaults to 0 when the reply has no such field; its values are not interpreted anywhere in
     * this class.
     */
    private int winnerStatus;

    public String getShareTopPicUrl() {
        return shareTopPicUrl;
    }

    public void setShareTopPicUrl(String shareTopPicUrl) {
        this.shareTopPicUrl = shareTopPicUrl;
    }

    public String getShareActivityPicUrl() {
        return shareActivityPicUrl;
    }

    public void setShareActivityPicUrl(String shareActivityPicUrl) {
        this.shareActivityPicUrl = shareActivityPicUrl;
    }

    public String getShareActivityTitle() {
        return shareActivityTitle;
    }

    public void setShareActivityTitle(String shareActivityTitle) {
        this.shareActivityTitle = shareActivityTitle;
    }

    public HashMap<String, WebViewShare> getShareData() {
        return shareData;
    }

    public void setShareData(HashMap<String, WebViewShare> shareData) {
        this.shareData = shareData;
    }


    public String getShareQrCodePicUrl() {
        return shareQrCodePicUrl;
    }

    public void setShareQrCodePicUrl(String shareQrCodePicUrl) {
        this.shareQrCodePicUrl = shareQrCodePicUrl;
    }

    public String getShareFootPicUrl() {
        return shareFootPicUrl;
    }

    public void setShareFootPicUrl(String shareFootPicUrl) {
        this.shareFootPicUrl = shareFootPicUrl;
    }

    public int getWinnerStatus() {
        return winnerStatus;
    }

    public void setWinnerStatus(int winnerStatus) {
        this.winnerStatus = winnerStatus;
    }
}
