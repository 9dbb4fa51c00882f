/*
 * Describes one button: title, text size and color, background, border color and width, corner
 * radius and a GlobalPageSegue. Every field has only a getter, so values can arrive only through
 * code that writes the fields directly.
 */
package com.wellatra.library.net.bean.model.Dialog;

import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.base.BaseObject;

public class ButtonStyle extends BaseObject {
    private String title;
    /**
     * The int sizes read 0 when absent, and the colors stay Strings for the caller to parse.
     */
    private int textSize;
    private String textColor;
    private String bgColor;
    private String borderColor;
    private int borderWidth;
    private int radius;
    /**
     * Null when absent, so callers of getSegue must check before using it.
     */
    private GlobalPageSegue segue;

    public String getTitle() {
        return title;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getRadius() {
        return radius;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }
}
