package com.hs.yjseller.module.menghead.bean;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

/**
 * A page of team members with the total count, or the hint to show when there are none.
 */
public class MembersInfo extends BaseObject {
    private String qty;
    private List<Members> members;
    private HintInfo hint;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }

    public HintInfo getHint() {
        return hint;
    }

    public void setHint(HintInfo hint) {
        this.hint = hint;
    }
}
