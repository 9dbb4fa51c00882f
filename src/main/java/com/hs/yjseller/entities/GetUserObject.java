/*
 * Parameter bag holding a single imucUid and a list imucUids, a fromImucUid, a relation, a
 * business type and id, and an IM type. It also holds a nested GetUserAttrsObject and lists of
 * attribute and setting keys. All members are plain fields with getters and setters, and none is
 * required, validated or kept in step with another.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class GetUserObject extends BaseEntities {
    private String imucUid;
    private String relation;
    private String bizType;
    private String bizId;
    /**
     * attrs holds a GetUserAttrsObject by reference, so nickname and image URL travel as one
     * nested object rather than as fields of this class.
     */
    private GetUserAttrsObject attrs;
    private String imType;
    /**
     * attrKeys and settingKeys are lists of key names, stored as passed; either may be null or
     * empty.
     */
    private List<String> attrKeys;
    private List<String> settingKeys;
    private String fromImucUid;
    /**
     * imucUid and imucUids are independent: setting one neither fills nor clears the other.
     */
    private List<String> imucUids;

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public GetUserAttrsObject getAttrs() {
        return attrs;
    }

    public void setAttrs(GetUserAttrsObject attrs) {
        this.attrs = attrs;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public List<String> getAttrKeys() {
        return attrKeys;
    }

    public void setAttrKeys(List<String> attrKeys) {
        this.attrKeys = attrKeys;
    }

    public List<String> getSettingKeys() {
        return settingKeys;
    }

    public void setSettingKeys(List<String> settingKeys) {
        this.settingKeys = settingKeys;
    }

    public String getFromImucUid() {
        return fromImucUid;
    }

    public void setFromImucUid(String fromImucUid) {
        this.fromImucUid = fromImucUid;
    }

    public List<String> getImucUids() {
        return imucUids;
    }

    public void setImucUids(List<String> imucUids) {
        this.imucUids = imucUids;
    }
}
