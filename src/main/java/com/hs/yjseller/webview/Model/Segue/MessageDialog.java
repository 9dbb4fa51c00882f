/*
 * Describes a dialog: a title, a body text and a list of Action buttons. It is Serializable, and
 * MessageTips holds one as its dialog field.
 */
package com.hs.yjseller.webview.Model.Segue;

import com.wellatra.library.net.bean.model.Action;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog the server asks for: title, text and its buttons.
 */
public class MessageDialog implements Serializable {
    private String title = null;
    private String content = null;
    /**
     * Null until set; the buttons come in list order, and an empty list or null gives a dialog
     * with no actions.
     */
    private List<Action> actions = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}
