/*
 * Holds investment detail content as an ordered list of PictureInfo entries, plus share settings
 * in a HashMap of WebViewShare keyed by string. Both fields start null.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestDetailVo extends BaseObject {
    private ArrayList<PictureInfo> data = null;
    private HashMap<String, WebViewShare> share = null;

    public InvestDetailVo() {
        data = null;
        share = null;
    }

    public ArrayList<PictureInfo> getData() {
        return data;
    }

    public void setData(ArrayList<PictureInfo> data) {
        this.data = data;
    }

    /**
     * Returns null if never set. On a set map, get with an absent key also yields null, so callers
     * must check both cases.
     */
    public HashMap<String, WebViewShare> getShare() {
        return share;
    }

    public void setShare(HashMap<String, WebViewShare> share) {
        this.share = share;
    }

}
