package com.hs.yjseller.module.menghead.bean;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * Shown instead of the member list when there are no members yet: a picture and an action.
 */
public class HintInfo extends BaseObject {
    private String image;
    private ActionItem actionItem;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ActionItem getActionItem() {
        return actionItem;
    }

    public void setActionItem(ActionItem actionItem) {
        this.actionItem = actionItem;
    }
}
