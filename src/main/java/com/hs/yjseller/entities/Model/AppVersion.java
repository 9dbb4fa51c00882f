/*
 * Serializable bean holding a download_url and a message string, both null until set and stored
 * unchecked.
 */
package com.hs.yjseller.entities.Model;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private String download_url = null;
    private String message = null;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
