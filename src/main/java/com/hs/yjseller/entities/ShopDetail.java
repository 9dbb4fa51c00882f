/*
 * Read-only shop card whose fields cover both a supplier and a personal shop; any field a reply
 * leaves out reads null, or 0 for partner_num.
 */
package com.hs.yjseller.entities;

/**
 * Shop card data of a marketing block: a supplier (name, picture, type, score, sellers) or a
 * person's shop (nickname, avatar, certification, partners).
 */
public class ShopDetail extends BaseEntities {

    private String aid;
    private String name;
    private String pictureUrl;
    private String shopType;
    private String shopScore;
    private String theHighestCommission;
    private String sellerCount;
    private String shop_desc;
    private String nickname;
    private String avatar;
    private String auth_desc;
    private String shop_auth;
    /**
     * partner_num is the only int field, so a missing value reads as 0 rather than null.
     */
    private int partner_num;
    private String personal_desc;

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getShopType() {
        return shopType;
    }

    public String getShopScore() {
        return shopScore;
    }

    public String getTheHighestCommission() {
        return theHighestCommission;
    }

    public String getSellerCount() {
        return sellerCount;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAuth_desc() {
        return auth_desc;
    }

    public String getShop_auth() {
        return shop_auth;
    }

    public int getPartner_num() {
        return partner_num;
    }

    public String getPersonal_desc() {
        return personal_desc;
    }

    /**
     * Derives a display name by passing the raw shopType to the inherited getShopTypeTxt; no field
     * holds the result, so each call computes it again.
     */
    public String getShopTypeName() {
        return getShopTypeTxt(shopType);
    }
}
