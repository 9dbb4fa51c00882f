/*
 * Serializable bean of two URL strings, a boolean rights_status and a default_rights_days string.
 * The object fields start null and the boolean starts false.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class SaleRightsInfo implements Serializable {
    private String agreement_url = null;
    private boolean rights_status;
    /**
     * Kept as text, so callers parse it before any arithmetic; nothing here checks that it is
     * numeric.
     */
    private String default_rights_days = null;
    private String explain_url = null;

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public boolean isRights_status() {
        return rights_status;
    }

    public void setRights_status(boolean rights_status) {
        this.rights_status = rights_status;
    }

    public String getDefault_rights_days() {
        return default_rights_days;
    }

    public void setDefault_rights_days(String default_rights_days) {
        this.default_rights_days = default_rights_days;
    }

    public String getExplain_url() {
        return explain_url;
    }

    public void setExplain_url(String explain_url) {
        this.explain_url = explain_url;
    }
}
