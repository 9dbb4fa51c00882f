/*
 * Groups a title, an icon URL, background and font colors, and a list of ActionItem. Every field
 * has a setter, and all but title also have a getter, so title is write-only in this class.
 */
package com.wellatra.library.net.bean.model;

import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class MultiActionItem extends BaseObject {
    private String title;
    private String iconUrl;
    /**
     * Colors are kept as Strings for the caller to parse.
     */
    private String bgColor;
    private String fontColor;
    /**
     * Stored and returned as the same list instance, never copied.
     */
    private List<ActionItem> actionItems;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public List<ActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }
}
