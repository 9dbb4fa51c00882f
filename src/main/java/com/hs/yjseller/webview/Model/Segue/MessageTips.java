package com.hs.yjseller.webview.Model.Segue;

import java.io.Serializable;

/**
 * A tip shown as a toast or as a dialog.
 */
public class MessageTips implements Serializable {
    private String toast = null;
    private MessageDialog dialog = null;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }
}
