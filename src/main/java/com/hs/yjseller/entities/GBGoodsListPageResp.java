/*
 * Page-level data for a list: a title, a list of MaterialInfo items, and a HashMap from string
 * keys to WebViewShare share settings. All three are kept by reference.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;

public class GBGoodsListPageResp extends BaseEntities {
    /**
     * Declared as HashMap rather than Map, so a caller of the setter must pass a HashMap or a
     * subclass of it.
     */
    private HashMap<String, WebViewShare> shareData;
    private String title;
    private List<MaterialInfo> materialList;

    public HashMap<String, WebViewShare> getShareData() {
        return shareData;
    }

    public void setShareData(HashMap<String, WebViewShare> shareData) {
        this.shareData = shareData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MaterialInfo> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<MaterialInfo> materialList) {
        this.materialList = materialList;
    }
}
