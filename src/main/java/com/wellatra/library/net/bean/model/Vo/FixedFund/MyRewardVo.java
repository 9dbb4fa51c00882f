/*
 * Read-only reply bean: a list of PictureInfo under the key data and a map from string keys to
 * WebViewShare under the key share. Both getters return the stored objects, not copies.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.HashMap;
import java.util.List;

public class MyRewardVo extends BaseObject {
    private List<PictureInfo> data;
    private HashMap<String, WebViewShare> share;

    public List<PictureInfo> getData() {
        return data;
    }

    public HashMap<String, WebViewShare> getShare() {
        return share;
    }
}
