/*
 * Combines a PictureInfo header with a PayComfirmVo body for one page. It extends the webview
 * model BaseObject, and both fields start null and change only through their setters.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class PayComPageVo extends BaseObject {

    private PictureInfo head = null;
    private PayComfirmVo info = null;

    public PayComPageVo() {
        head = null;
        info = null;
    }

    public PictureInfo getHead() {
        return head;
    }

    public void setHead(PictureInfo head) {
        this.head = head;
    }

    public PayComfirmVo getInfo() {
        return info;
    }

    public void setInfo(PayComfirmVo info) {
        this.info = info;
    }

}
