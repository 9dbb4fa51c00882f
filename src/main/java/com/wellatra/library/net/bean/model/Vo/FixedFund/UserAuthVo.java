/*
 * Holds three int status flags for login, bank card and user, a banner PictureInfo and a list of
 * gift URL strings. The int flags default to 0 and the object fields to null. isBankCard is the
 * only derived value, and it reads bankCardStatus.
 */
package com.wellatra.library.net.bean.model.Vo.FixedFund;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class UserAuthVo extends BaseObject {
    private int loginStatus;
    private int bankCardStatus;
    private int userStatus;
    private PictureInfo bannerInfo;
    private List<String> giftUrls;

    public List<String> getGiftUrls() {
        return giftUrls;
    }

    public void setGiftUrls(List<String> giftUrls) {
        this.giftUrls = giftUrls;
    }

    public PictureInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(PictureInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getBankCardStatus() {
        return bankCardStatus;
    }

    public void setBankCardStatus(int bankCardStatus) {
        this.bankCardStatus = bankCardStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Returns true only when bankCardStatus is 0. For example, a fresh object gives true because
     * the field defaults to 0, while any other value, such as 1 or -1, gives false.
     */
    public boolean isBankCard() {
        boolean isCo = false;
        if (bankCardStatus == 0) {
            isCo = true;
        } else {
            isCo = false;
        }
        return isCo;
    }
}
