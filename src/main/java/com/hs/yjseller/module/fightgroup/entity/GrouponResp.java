/*
 * Response bean that GrouponRestUsage.getUserList hands to GsonSoaHttpResponseHandler as the
 * target class, so its fields are filled from the reply to that groupon request. It only stores
 * and returns values: getters hand back the same list and map references they were given, with no
 * copying or checks.
 */
package com.hs.yjseller.module.fightgroup.entity;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class GrouponResp extends BaseEntities {
    /**
     * Object fields start as null and stay null when the reply omits them, so readers must
     * null-check headurl, userlist, the texts, shareData and segue.
     */
    private String headurl = null;
    private List<PictureInfo> userlist = null;
    private String winnerText = null;
    private String shareText = null;
    private HashMap<String, WebViewShare> shareData = null;
    private GlobalPageSegue segue = null;
    /**
     * Both int fields default to 0 when absent from the reply, so a 0 cannot be told apart from a
     * missing value.
     */
    private int grouponMold;
    private int winnerStatus;

    public int getGrouponMold() {
        return grouponMold;
    }

    public void setGrouponMold(int grouponMold) {
        this.grouponMold = grouponMold;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public List<PictureInfo> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<PictureInfo> userlist) {
        this.userlist = userlist;
    }

    public String getWinnerText() {
        return winnerText;
    }

    public void setWinnerText(String winnerText) {
        this.winnerText = winnerText;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public int getWinnerStatus() {
        return winnerStatus;
    }

    public void setWinnerStatus(int winnerStatus) {
        this.winnerStatus = winnerStatus;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public HashMap<String, WebViewShare> getShareData() {
        return shareData;
    }

    public void setShareData(HashMap<String, WebViewShare> shareData) {
        this.shareData = shareData;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
