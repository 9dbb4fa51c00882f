/*
 * Holds three separate PictureInfo blocks, named for the user protocol, the risk tip and an
 * announcement. Each has its own getter and setter and is null until set.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class FxFdUserProtcolVo extends BaseObject {
    private PictureInfo userProtocolInfo;
    private PictureInfo riskTipInfo;
    private PictureInfo announceInfo;

    /**
     * None of the three depends on the others, so any subset may be present and each getter needs
     * its own null check.
     */
    public PictureInfo getUserProtocolInfo() {
        return userProtocolInfo;
    }

    public void setUserProtocolInfo(PictureInfo userProtocolInfo) {
        this.userProtocolInfo = userProtocolInfo;
    }

    public PictureInfo getRiskTipInfo() {
        return riskTipInfo;
    }

    public void setRiskTipInfo(PictureInfo riskTipInfo) {
        this.riskTipInfo = riskTipInfo;
    }

    /**
     * @return the announceInfo
     */
    public PictureInfo getAnnounceInfo() {
        return announceInfo;
    }

    /**
     * @param announceInfo the announceInfo to set
     */
    public void setAnnounceInfo(PictureInfo announceInfo) {
        this.announceInfo = announceInfo;
    }


}
