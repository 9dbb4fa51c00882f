package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;
import java.util.ArrayList;

/**
 * Which of the checked phone numbers belong to a registered shop (shop) and which do not (noshop).
 */
public class CheckMobileIsRegisterResp extends BaseEntities {

    private ArrayList<RegisterShop> shop;
    private String[] noshop;

    public ArrayList<RegisterShop> getShop() {
        return shop;
    }

    public String[] getNoshop() {
        return noshop;
    }

    /**
     * A registered shop found for a phone number (identity). status and isFriend are set locally:
     * status 1 once an invitation was sent.
     */
    public static class RegisterShop extends BaseEntities {

        private String identity;
        private String nickname;
        private String avatar;
        private String shopKey;
        private int status;
        private boolean isFriend;

        public String getIdentity() {
            return identity;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getShopKey() {
            return shopKey;
        }

        public void setShopKey(String shopKey) {
            this.shopKey = shopKey;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public void setIsFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }
    }
}
