/*
 * A shipping address record holding the receiver, mobile, ID number and ID photos, region codes
 * with their display names, and owner and address ids. Every field is a String with plain
 * accessors. The only derived value is isDefault, read from is_default.
 */
package com.hs.yjseller.entities;

public class AddressInfo extends BaseEntities {
    private String id_num;
    private String receiver;
    private String mobile;
    private String province_name;
    private String city_name;
    private String zone_name;
    private String address;
    private String nickname;
    /**
     * province, city and zone are kept apart from province_name, city_name and zone_name; this
     * class never fills one set from the other or keeps them in step.
     */
    private String province;
    private String city;
    private String zone;
    private String wid;
    private String address_id;
    private String is_default;
    /**
     * IDPhotoFront and IDPhotoBack start with capitals, and their accessors keep that spelling, as
     * getIDPhotoFront and getIDPhotoBack.
     */
    private String IDPhotoFront;
    private String IDPhotoBack;
    private String codeIdName;

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getIDPhotoFront() {
        return IDPhotoFront;
    }

    public void setIDPhotoFront(String IDPhotoFront) {
        this.IDPhotoFront = IDPhotoFront;
    }

    public String getIDPhotoBack() {
        return IDPhotoBack;
    }

    public void setIDPhotoBack(String IDPhotoBack) {
        this.IDPhotoBack = IDPhotoBack;
    }

    public String getCodeIdName() {
        return codeIdName;
    }

    public void setCodeIdName(String codeIdName) {
        this.codeIdName = codeIdName;
    }

    /**
     * Only the exact string "1" counts as default; "0", "true", null or any other value gives
     * false. For example, setIs_default("1") makes isDefault() return true.
     */
    public boolean isDefault() {
        return "1".equals(is_default);
    }

    /**
     * Returns the raw stored string unchanged; the "1" rule lives only in isDefault above.
     */
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
