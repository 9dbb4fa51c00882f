/*
 * Holds a product detail reply: an id, a name, four PictureInfo lists for separate detail sections
 * and a map of WebViewShare entries keyed by string. Every field starts as null and changes only
 * through its setter. So anything never set makes its getter return null rather than an empty list
 * or string. There is no base type and no logic beyond storing and returning references.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class GetProdDetail {
    private List<PictureInfo> other = null;
    private List<PictureInfo> fundTimeInfo = null;
    private List<PictureInfo> moneyInfo = null;
    private String pid = null;
    private String productName = null;
    /**
     * Declared as HashMap rather than Map, so setShare accepts only a HashMap or a subclass of it.
     */
    private HashMap<String, WebViewShare> share = null;

    private List<PictureInfo> fundInfo = null;

    public List<PictureInfo> getMoneyInfo() {
        return moneyInfo;
    }

    public void setMoneyInfo(List<PictureInfo> moneyInfo) {
        this.moneyInfo = moneyInfo;
    }

    public List<PictureInfo> getOther() {
        return other;
    }

    public void setOther(List<PictureInfo> other) {
        this.other = other;
    }

    public List<PictureInfo> getFundTimeInfo() {
        return fundTimeInfo;
    }

    public void setFundTimeInfo(List<PictureInfo> fundTimeInfo) {
        this.fundTimeInfo = fundTimeInfo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<PictureInfo> getFundInfo() {
        return fundInfo;
    }

    public void setFundInfo(List<PictureInfo> fundInfo) {
        this.fundInfo = fundInfo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public HashMap<String, WebViewShare> getShare() {
        return share;
    }

    public void setShare(HashMap<String, WebViewShare> share) {
        this.share = share;
    }
}
