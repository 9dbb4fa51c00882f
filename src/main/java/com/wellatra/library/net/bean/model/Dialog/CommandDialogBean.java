/*
 * Describes a dialog: a title, a list of PictureInfo entries for its content and a list of
 * ButtonStyle entries for its actions. It extends the BaseObject from the webview model package,
 * not the bean model base, and every field starts null.
 */
package com.wellatra.library.net.bean.model.Dialog;

import com.hs.yjseller.webview.Model.BaseModel.BaseObject;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;

public class CommandDialogBean extends BaseObject {

    private String title = null;
    private ArrayList<PictureInfo> infos = null;
    private ArrayList<ButtonStyle> actions = null;

    public CommandDialogBean() {
        title = null;
        infos = null;
        actions = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PictureInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<PictureInfo> infos) {
        this.infos = infos;
    }

    /**
     * Null until setActions is called, so callers must check before iterating.
     */
    public ArrayList<ButtonStyle> getActions() {
        return actions;
    }

    public void setActions(ArrayList<ButtonStyle> actions) {
        this.actions = actions;
    }

}
