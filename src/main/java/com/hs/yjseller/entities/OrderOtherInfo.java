package com.hs.yjseller.entities;

import com.hs.yjseller.utils.Util;

/**
 * Extra data of an order: cross-border identity needs (identityCardInfoInt 0 none, 1 ID number, 2
 * number and photo; source "0" never asks), taxes, and the beginner-task reward (zhuanType).
 */
public class OrderOtherInfo extends BaseEntities {

    private String source;
    private int identityCardInfoInt;
    private String secret_key; // ID number given
    private String photo_identity; // "1" once the ID photo is uploaded
    private int realTax;
    private boolean hasParcelTax;
    private String tax_balance;
    private int realConsolidatedTax;
    private boolean hasConsolidatedTax;
    private String consolidated_tax_balance;
    private ZhuanType zhuanType;

    public String getSource() {
        return source;
    }

    public int getIdentityCardInfoInt() {
        return identityCardInfoInt;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getPhoto_identity() {
        return photo_identity;
    }

    public void setPhoto_identity(String photo_identity) {
        this.photo_identity = photo_identity;
    }

    public int getRealTax() {
        return realTax;
    }

    public boolean isHasParcelTax() {
        return hasParcelTax;
    }

    public String getTax_balance() {
        return tax_balance;
    }

    public int getRealConsolidatedTax() {
        return realConsolidatedTax;
    }

    public boolean isHasConsolidatedTax() {
        return hasConsolidatedTax;
    }

    public String getConsolidated_tax_balance() {
        return consolidated_tax_balance;
    }

    public ZhuanType getZhuanType() {
        return zhuanType;
    }

    /**
     * True while the order still lacks the identity data it needs.
     */
    public boolean isNeedUploadIDInfo() {
        if ("0".equals(source) || identityCardInfoInt == 0) {
            return false;
        }
        if (Util.isEmpty(secret_key)) {
            return true;
        }
        return identityCardInfoInt != 1 && !"1".equals(photo_identity);
    }

    public static class ZhuanType extends BaseEntities {

        private EarnResultResponse xinshouzhuan;

        public EarnResultResponse getXinshouzhuan() {
            return xinshouzhuan;
        }
    }
}
