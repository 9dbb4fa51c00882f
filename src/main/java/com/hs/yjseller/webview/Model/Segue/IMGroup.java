/*
 * Carries a group's two ids, gpId and gpImId, as a Serializable pair; both start null and nothing
 * here links or checks them.
 */
package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

public class IMGroup implements Serializable {
    private String gpId = null;
    private String gpImId = null;

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getGpImId() {
        return gpImId;
    }

    public void setGpImId(String gpImId) {
        this.gpImId = gpImId;
    }
}
