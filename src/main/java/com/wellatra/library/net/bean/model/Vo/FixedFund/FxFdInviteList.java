/*
 * Holds invite data: a share action, two lists of FxFdPictureInfo entries split into valid and
 * invalid invites, and a WebShare for the empty state. The fields have no initializers, so each
 * getter returns null until set. Callers must treat a null list and an empty list as separate
 * cases.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.hs.yjseller.webview.Model.WebShare;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class FxFdInviteList extends BaseObject {
    private Action shareInfo;
    private List<FxFdPictureInfo> inviteList;
    private List<FxFdPictureInfo> invalidInviteList;
    private WebShare emptyInfo;

    public Action getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(Action shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<FxFdPictureInfo> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<FxFdPictureInfo> inviteList) {
        this.inviteList = inviteList;
    }

    /**
     * Uses the same element type as inviteList. The split between the two lists is made by whoever
     * calls the setters.
     */
    public List<FxFdPictureInfo> getInvalidInviteList() {
        return invalidInviteList;
    }

    public void setInvalidInviteList(List<FxFdPictureInfo> invalidInviteList) {
        this.invalidInviteList = invalidInviteList;
    }

    public WebShare getEmptyInfo() {
        return emptyInfo;
    }

    public void setEmptyInfo(WebShare emptyInfo) {
        this.emptyInfo = emptyInfo;
    }
}
