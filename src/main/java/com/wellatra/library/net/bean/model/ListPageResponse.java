/*
 * Gathers the parts of a list page reply. Banner, recommendation and winner lists are PictureInfo,
 * goods types are MaterialInfo, and there are action items, latest entries as XpictureInfo and a
 * map of WebViewShare keyed by string. Each field has a setter and getter that store and return
 * the given reference as is, with no null checks. So a list a caller gets and then changes is the
 * same list held here.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class ListPageResponse {
    private List<PictureInfo> bannerList;
    private List<MaterialInfo> goodsTypeList;
    private List<ActionItem> actionItemList;//有礼可领
    /**
     * XpictureInfo records SystemClock.elapsedRealtime() when each element is constructed, so
     * these entries carry the moment they were built, unlike the plain PictureInfo lists beside
     * them.
     */
    private List<XpictureInfo> latestAnnouncementList; //最新揭晓
    private List<PictureInfo> recommendList;
    private List<PictureInfo> winningUserInfoList;
    /**
     * Declared as HashMap, as in GetProdDetail, so the setter takes a HashMap rather than any Map,
     * and the map is null until set.
     */
    private HashMap<String, WebViewShare> webViewShareMap;

    public void setWebViewShareMap(HashMap<String, WebViewShare> webViewShareMap) {
        this.webViewShareMap = webViewShareMap;
    }

    public HashMap<String, WebViewShare> getWebViewShareMap() {
        return webViewShareMap;
    }

    public void setBannerList(List<PictureInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public void setGoodsTypeList(List<MaterialInfo> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }

    public void setActionItemList(List<ActionItem> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public void setLatestAnnouncementList(List<XpictureInfo> latestAnnouncementList) {
        this.latestAnnouncementList = latestAnnouncementList;
    }

    public void setRecommendList(List<PictureInfo> recommendList) {
        this.recommendList = recommendList;
    }


    public List<PictureInfo> getWinningUserInfoList() {
        return winningUserInfoList;
    }

    public void setWinningUserInfoList(List<PictureInfo> winningUserInfoList) {
        this.winningUserInfoList = winningUserInfoList;
    }

    public List<PictureInfo> getBannerList() {
        return bannerList;
    }

    public List<MaterialInfo> getGoodsTypeList() {
        return goodsTypeList;
    }

    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }

    public List<XpictureInfo> getLatestAnnouncementList() {
        return latestAnnouncementList;
    }

    public List<PictureInfo> getRecommendList() {
        return recommendList;
    }
}
