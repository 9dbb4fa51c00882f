/*
 * Write-only request carrying one share_url string, set through its only setter.
 */
package com.hs.yjseller.entities;

public class ShouTuShareObj extends BaseEntities {

    private String share_url;

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
