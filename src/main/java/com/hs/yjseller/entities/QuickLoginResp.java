/*
 * Response of a quick login that carries only a GlobalPageSegue, read and replaced through one
 * getter and setter, and null until set.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

public class QuickLoginResp extends BaseEntities {

    private GlobalPageSegue segue;

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
