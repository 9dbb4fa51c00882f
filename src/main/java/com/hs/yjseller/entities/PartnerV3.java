/*
 * Models one partner row of the friend and master lists. Only status can be changed after loading.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A friend or master application, or a phone contact (status 8, 9). type 1 is an application to
 * make the user a master; attrs holds the application of such a row.
 */
public class PartnerV3 extends BaseEntities {

    private String imucId;
    private int type;
    private String status;
    private String shopId;
    private String nickName;
    private String imgUrl;
    private String phoneUserName;
    private String applyTime;
    private List<String> applyMgs;
    private Attrs attrs;

    public String getImucId() {
        return imucId;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopId() {
        return shopId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPhoneUserName() {
        return phoneUserName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public static final int MASTER_TYPE = 1;

    /**
     * Parses status as a decimal int. A null, empty or non-numeric status gives -1 instead of
     * throwing, so comparing against codes such as 8 or 9 stays exception-free.
     */
    public int getStatusInt() {
        try {
            return Integer.parseInt(status);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * type is an int, so a row whose type was never filled keeps 0 and does not count as a master.
     */
    public boolean isMaster() {
        return type == MASTER_TYPE;
    }

    /**
     * The application messages; never null.
     */
    public List<String> getApplyMgs() {
        // The first call with no list stores an empty one. Later calls return that same list, so
        // items added to it are kept.
        if (applyMgs == null) {
            applyMgs = new ArrayList<String>();
        }
        return applyMgs;
    }

    public String getAttrApplyId() {
        // Gives null both when attrs is missing and when attrs has no apply_id.
        return attrs == null ? null : attrs.getApply_id();
    }

    public static class Attrs extends BaseEntities {

        private String apply_id;

        public String getApply_id() {
            return apply_id;
        }
    }
}
