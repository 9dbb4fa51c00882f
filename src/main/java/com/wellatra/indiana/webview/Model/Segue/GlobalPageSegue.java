/*
 * Serializable page-jump description made of a destination name, jump parameters and a tip
 * message. setDestClassName writes the same value into dest, so either setter leaves getDest
 * pointing at the target page. getTips falls back from tips to messageTips when tips is empty.
 */
package com.wellatra.indiana.webview.Model.Segue;

import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.webview.Model.BaseModel.BaseObject;

public class GlobalPageSegue extends BaseObject {

    private String dest = null;
    private String destClassName = null;
    private BaseSegueParams segue = null;
    private MessageTips tips = null;
    private MessageTips messageTips = null;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getDestClassName() {
        return destClassName;
    }

    /**
     * 无论是 destClassName 还是 dest 都指向指定页面
     */
    public void setDestClassName(String destClassName) {
        this.destClassName = destClassName;
        this.dest = destClassName;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }


    public MessageTips getTips() {
        // Util.isEmpty decides whether tips counts as empty; when it does, whatever messageTips
        // holds is returned, which may be null.
        return Util.isEmpty(tips) ? messageTips : tips;
    }


    public void setTips(MessageTips tips) {
        this.tips = tips;
    }

    /**
     * 返回跳转参数中的网页地址，没有时返回空串
     */
    public String getSugueWebUrl() {
        String url = "";
        // Each link is checked in turn, so a missing segue, a missing web part or an empty URL all
        // yield "" rather than null.
        if (null != segue && null != segue.getWeb() && !Util.isEmpty(segue.getWeb().getUrl())) {
            url = segue.getWeb().getUrl();
        }
        return url;
    }


    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips messageTips) {
        this.tips = messageTips;
    }

}
