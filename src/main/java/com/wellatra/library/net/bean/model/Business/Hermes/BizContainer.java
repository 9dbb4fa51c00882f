/*
 * Groups one business section: a banner item, a list of BizPicInfoBlock entries and an action for
 * showing more. The fields have no initializers, so each getter returns null until its setter is
 * called.
 */
package com.wellatra.library.net.bean.model.Business.Hermes;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class BizContainer extends BaseObject {
    private MultiActionItem banner;
    private java.util.List<BizPicInfoBlock> bizBlocks;
    private Action moreAction;

    public MultiActionItem getBanner() {
        return banner;
    }

    public void setBanner(MultiActionItem banner) {
        this.banner = banner;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BizPicInfoBlock> getBizBlocks() {
        return bizBlocks;
    }

    public void setBizBlocks(List<BizPicInfoBlock> bizBlocks) {
        this.bizBlocks = bizBlocks;
    }

    public Action getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(Action moreAction) {
        this.moreAction = moreAction;
    }
}
