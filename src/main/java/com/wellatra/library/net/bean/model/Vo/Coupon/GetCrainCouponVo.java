/*
 * Read-only reply bean for a coupon offer: title, subtitle, a list of extra info strings, an
 * Action, a WebShare and a list of CouponItem. Each getter returns the stored object itself, so
 * changing a returned list changes the bean. Any field not filled is null, so lists need a null
 * check before looping.
 */
package com.wellatra.library.net.bean.model.Vo.Coupon;

import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.webview.Model.WebShare;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class GetCrainCouponVo extends BaseObject {
    private String title;
    private String subtitle;
    private List<String> extInfo;
    private Action action;
    private WebShare share;
    private List<CouponItem> coupons;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getExtInfo() {
        return extInfo;
    }

    public Action getAction() {
        return action;
    }

    public WebShare getShare() {
        return share;
    }

    public List<CouponItem> getCoupons() {
        return coupons;
    }
}
