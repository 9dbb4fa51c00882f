/*
 * Wraps a single list of winner entries as PictureInfo, the same type ListPageResponse uses for
 * its winningUserInfoList, with a plain getter and setter.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class WiningResponse extends BaseObject {
    private List<PictureInfo> winningUserInfoList;

    public List<PictureInfo> getWinningUserInfoList() {
        return winningUserInfoList;
    }

    public void setWinningUserInfoList(List<PictureInfo> winningUserInfoList) {
        this.winningUserInfoList = winningUserInfoList;
    }
}
