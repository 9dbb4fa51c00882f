/*
 * Pairs a PictureInfo and an Action, both from the net library's model package, as the info and
 * action fields; both are null until set.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class GroupBuyRule extends BaseEntities {
    private PictureInfo info;
    private Action action;

    public PictureInfo getInfo() {
        return info;
    }

    public void setInfo(PictureInfo info) {
        this.info = info;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
