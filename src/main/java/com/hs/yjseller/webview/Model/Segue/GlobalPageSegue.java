/*
 * Describes a jump to another page: a destination name, its parameters and optional tips.
 * setDestClassName keeps dest in step. getTips picks between two tip fields. getSugueWebUrl digs
 * the web URL out of the parameters.
 */
package com.hs.yjseller.webview.Model.Segue;

import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.BaseModel.BaseObject;

public class GlobalPageSegue extends BaseObject {
    private String dest=null;
    private String destClassName=null;
    private BaseSegueParams segue=null;
    private MessageTips tips=null;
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

    public void setDestClassName(String destClassName) {
        this.destClassName = destClassName;
        // This also overwrites dest, so whichever of setDest and setDestClassName runs last
        // decides dest.
        this.dest=destClassName;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }

    public MessageTips getTips() {
        // Falls back to messageTips when Util.isEmpty reports that tips is empty.
        return Util.isEmpty(tips) ? messageTips : tips;
    }

    public void setTips(MessageTips tips) {
        this.tips = tips;
    }

    public String getSugueWebUrl() {
        // Returns an empty string, never null, when segue, its web object or the URL is missing.
        // Callers can use the result without a null check.
        if (segue == null || segue.getWeb() == null || Util.isEmpty(segue.getWeb().getUrl()))
            return "";
        return segue.getWeb().getUrl();
    }

    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips messageTips) {
        this.tips = messageTips;
    }

}
