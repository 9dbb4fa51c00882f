/*
 * Groups a Coupon, a rule picture block and an Action as one value. Since Coupon extends
 * PictureInfo, info and rule share the picture fields, while info also carries pid and status.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

public class CouponDetail extends BaseEntities {
    private Coupon info;
    private PictureInfo rule;
    private Action action;

    public Coupon getInfo() {
        return info;
    }

    public void setInfo(Coupon info) {
        this.info = info;
    }

    public PictureInfo getRule() {
        return rule;
    }

    public void setRule(PictureInfo rule) {
        this.rule = rule;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
