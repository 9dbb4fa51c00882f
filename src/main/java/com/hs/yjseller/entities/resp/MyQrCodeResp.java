/*
 * Read-only response for the QR-code page. It holds strings for the backgrounds, logo, slogan,
 * avatar, the code itself and expHint, plus an official flag, a guide image and a bottom button.
 * Every field has a getter only, and nothing here picks between the code view and the no-code
 * view.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

/**
 * Pictures and texts of the user's QR-code page; guideImage and bottomButton when the user has no
 * code yet.
 */
public class MyQrCodeResp extends BaseEntities {

    private String background;
    private String logo;
    private String slogan;
    private String frontgroud;
    private String topBackground;
    private String mwhitebackgroud;
    private String avatar;
    /**
     * A plain boolean, so it reads false when the server leaves it out.
     */
    private boolean official;
    private String qrcode;
    private String expHint;
    private String guideImage;
    /**
     * BottomObject bundles the icon, text and Action run for the page's bottom button.
     */
    private BottomObject bottomButton;

    public String getBackground() {
        return background;
    }

    public String getLogo() {
        return logo;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getFrontgroud() {
        return frontgroud;
    }

    public String getTopBackground() {
        return topBackground;
    }

    public String getMwhitebackgroud() {
        return mwhitebackgroud;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isOfficial() {
        return official;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getExpHint() {
        return expHint;
    }

    public String getGuideImage() {
        return guideImage;
    }

    public BottomObject getBottomButton() {
        return bottomButton;
    }
}
