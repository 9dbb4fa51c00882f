/*
 * Holds a mobile number and mode together with two codes, passCode and imgCode, all nullable
 * strings with plain accessors.
 */
package com.hs.yjseller.entities.Model.account;

import java.io.Serializable;

public class SendCode implements Serializable {
    private String mobile = null;
    private String mode = null;
    /**
     * passCode and imgCode are separate fields, so either can be left null while the other is
     * sent.
     */
    private String passCode = null;
    private String imgCode = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPassCode() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }
}
