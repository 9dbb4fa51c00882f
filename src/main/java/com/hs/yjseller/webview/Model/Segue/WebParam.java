/*
 * Describes a page to open in the web view by url, title and button mask; the two isHide checks
 * read that mask through WebBtnIndex. btn starts at 0, a mask with no bits set.
 */
package com.hs.yjseller.webview.Model.Segue;

import com.hs.yjseller.webview.Model.BaseModel.WebBtnIndex;

import java.io.Serializable;

/**
 * A web page to open: url, title and btn, the WebBtnIndex mask of the title-bar buttons.
 */
public class WebParam implements Serializable {
    private String url = null;
    private String title = null;
    private int btn = 0;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBtn() {
        return btn;
    }

    public void setBtn(int btn) {
        this.btn = btn;
    }

    /**
     * Passes btn and the share mask to WebBtnIndex.isBtnShow and returns that answer unchanged;
     * isHideMoreBtn does the same with the more mask.
     */
    public boolean isHideShareBtn() {
        return WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_SHARE);
    }

    public boolean isHideMoreBtn() {
        return WebBtnIndex.isBtnShow(btn, WebBtnIndex.BTN_MASK_MORE);
    }
}
