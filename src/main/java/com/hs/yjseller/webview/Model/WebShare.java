package com.hs.yjseller.webview.Model;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A share map (channel key to WebViewShare) with the texts shown around it.
 */
public class WebShare implements Serializable {
    private PictureInfo info = null;
    private HashMap<String, WebViewShare> share = null;

    public PictureInfo getInfo() {
        return info;
    }

    public void setInfo(PictureInfo info) {
        this.info = info;
    }

    public HashMap<String, WebViewShare> getShare() {
        return share;
    }

    public void setShare(HashMap<String, WebViewShare> share) {
        this.share = share;
    }
}
