/*
 * Maps a contact to the ContactsObject table with ORMLite and adds helpers for display and
 * relation checks. Most fields are columns; shopAuth and groupId are kept only in memory. The
 * relation helpers test relationType against the three constants, and the two been-flags test
 * their ints against 1. isMySelf compares shopId with the signed-in user held by GlobalHolder. The
 * ForUI getters prefer the remark name and its index letter over the plain ones.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.holders.GlobalHolder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A contact of the signed-in shop. Rows are keyed by the contact's shopId together with the
 * owning shop (relegationShopId), so a "replace into" on the pair overwrites the old row.
 */
@DatabaseTable(tableName = "ContactsObject")
public class ContactsObjectV3 extends BaseEntities {
    /**
     * Values of relationType. Each helper uses equals with the constant first, so null or any
     * other string makes all three return false.
     */
    public static final String RELATION_TYPE_FRIEND = "0";
    public static final String RELATION_TYPE_PARTNER = "-1";
    public static final String RELATION_TYPE_MASTER = "1";

    /**
     * Generated on insert and without an accessor, so callers reach rows by shopId,
     * relegationShopId or imucUid.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * uniqueCombo makes only the pair unique. The same contact shopId may appear once under each
     * relegationShopId, so one table can hold rows for several owning shops.
     */
    @DatabaseField(uniqueCombo = true)
    private String shopId;
    @DatabaseField(uniqueCombo = true)
    private String relegationShopId;//所属店铺id
    /**
     * Indexed for lookups by this id, with no uniqueness implied.
     */
    @DatabaseField(index = true)
    private String imucUid;
    @DatabaseField
    private String wid;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String title;
    @DatabaseField
    private String name;
    @DatabaseField
    private String remarkName;
    /**
     * The pinyin pair serves the name and the remarkNamePinyin pair serves the remark name.
     * getPinyinGroupForUI chooses between the two group values.
     */
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private String pinyinGroup;
    @DatabaseField
    private String remarkNamePinyin;
    @DatabaseField
    private String remarkNamePinyinGroup;
    @DatabaseField
    private String phoneNum;
    @DatabaseField
    private String shopContribution;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String partnerNum;
    @DatabaseField
    private String shopKey;
    @DatabaseField
    private String relationType;//0:好友 -1:合伙人 1:会掌柜
    @DatabaseField
    private String authLevel;
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String area;
    @DatabaseField
    private String street;
    @DatabaseField
    private String sex;
    /**
     * Stored as text while beenBlack and beenDelete below are ints, so this flag is compared as a
     * string and has no helper here.
     */
    @DatabaseField
    private String isBlackList;//是否在黑名单 1:是 0:否
    @DatabaseField
    private String flag;//0:有效
    /**
     * These are ints rather than strings. Only the exact value 1 makes isBeenBlack or isBeenDelete
     * true, and a missing value reads as 0, which gives false.
     */
    @DatabaseField
    private int beenBlack;//是否被对方拉黑 1:是 0:否
    @DatabaseField
    private int beenDelete;//是否被对方删除 1:是 0:否
    private String shopAuth;//是否认证 1:是
    /**
     * Set by the screens that pick group members; not stored.
     */
    private String groupId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRelegationShopId() {
        return relegationShopId;
    }

    public void setRelegationShopId(String relegationShopId) {
        this.relegationShopId = relegationShopId;
    }

    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinGroup() {
        return pinyinGroup;
    }

    public void setPinyinGroup(String pinyinGroup) {
        this.pinyinGroup = pinyinGroup;
    }

    public String getRemarkNamePinyin() {
        return remarkNamePinyin;
    }

    public void setRemarkNamePinyin(String remarkNamePinyin) {
        this.remarkNamePinyin = remarkNamePinyin;
    }

    public String getRemarkNamePinyinGroup() {
        return remarkNamePinyinGroup;
    }

    public void setRemarkNamePinyinGroup(String remarkNamePinyinGroup) {
        this.remarkNamePinyinGroup = remarkNamePinyinGroup;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getShopContribution() {
        return shopContribution;
    }

    public void setShopContribution(String shopContribution) {
        this.shopContribution = shopContribution;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPartnerNum() {
        return partnerNum;
    }

    public void setPartnerNum(String partnerNum) {
        this.partnerNum = partnerNum;
    }

    public String getShopKey() {
        return shopKey;
    }

    public void setShopKey(String shopKey) {
        this.shopKey = shopKey;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(String isBlackList) {
        this.isBlackList = isBlackList;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getBeenBlack() {
        return beenBlack;
    }

    public void setBeenBlack(int beenBlack) {
        this.beenBlack = beenBlack;
    }

    public int getBeenDelete() {
        return beenDelete;
    }

    public void setBeenDelete(int beenDelete) {
        this.beenDelete = beenDelete;
    }

    public String getShopAuth() {
        return shopAuth;
    }

    public void setShopAuth(String shopAuth) {
        this.shopAuth = shopAuth;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isFriend() {
        return RELATION_TYPE_FRIEND.equals(relationType);
    }

    public boolean isPartner() {
        return RELATION_TYPE_PARTNER.equals(relationType);
    }

    public boolean isMaster() {
        return RELATION_TYPE_MASTER.equals(relationType);
    }

    /**
     * True when this contact is the signed-in shop itself.
     */
    public boolean isMySelf() {
        // Reads the global user on every call, so the answer follows sign-in changes. With no user
        // or no shopId, the result is false rather than an exception.
        UserInfo user = GlobalHolder.getHolder().getUser();
        // Only shopId is compared; relegationShopId plays no part. A contact owned by the
        // signed-in shop counts as itself only when its own shopId matches user.shop_id.
        return user != null && shopId != null && shopId.equals(user.shop_id);
    }

    public boolean isBeenBlack() {
        return beenBlack == 1;
    }

    public boolean isBeenDelete() {
        return beenDelete == 1;
    }

    /**
     * The remark name when one is set, else the name.
     */
    public String getNameForUI() {
        // An empty remark counts as missing. Example: remarkName "" and name "Li" give "Li";
        // remarkName "Boss" gives "Boss" whatever the name. With no remark, the name is returned
        // even if null.
        return remarkName != null && remarkName.length() > 0 ? remarkName : name;
    }

    public String getGroupNameForUI() {
        // Delegates to getNameForUI, so contacts offer getGroupNameForUI as ChatGroupUser does.
        // Unlike ChatGroupUser's version, there is no group nickname step here.
        return getNameForUI();
    }

    /**
     * The index letter of the remark name when there is one, else that of the name.
     */
    public String getPinyinGroupForUI() {
        // This tests remarkNamePinyinGroup itself, not remarkName, so the letter and getNameForUI
        // decide separately. A stored remark letter wins even when remarkName is empty.
        return remarkNamePinyinGroup != null && remarkNamePinyinGroup.length() > 0 ? remarkNamePinyinGroup : pinyinGroup;
    }
}
