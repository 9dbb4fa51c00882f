/*
 * Holds the data of one MultiExpandTabView entry and, through list, the entries under it, so
 * entries form a tree. Every field is a String, an int, an int array or an ArrayList of this
 * class, so a whole tree can be serialized.
 */
package com.hs.yjseller.view.MultiExpandView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ArrayList;

/**
 * One entry of a MultiExpandTabView list: texts, colours and icons for normal (index 0) and highlighted (index 1), and the entries under it.
 */
public class ExpandTabViewData implements Serializable {

    private String id;
    private String text;
    private String showText;
    /**
     * The getter returns this same array, not a copy, so changing it changes this entry; the same
     * holds for textIcon and checkIconResId.
     */
    private int[] textColor;
    private int[] textIcon;
    private int[] checkIconResId;
    private int iconResId;
    private int hilite;
    private int parentIndex;
    /**
     * Null until set; a leaf entry may keep it null.
     */
    private ArrayList<ExpandTabViewData> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int[] getTextColor() {
        return textColor;
    }

    public void setTextColor(int[] textColor) {
        this.textColor = textColor;
    }

    public int[] getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(int[] textIcon) {
        this.textIcon = textIcon;
    }

    public int[] getCheckIconResId() {
        return checkIconResId;
    }

    public void setCheckIconResId(int[] checkIconResId) {
        this.checkIconResId = checkIconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getHilite() {
        return hilite;
    }

    public void setHilite(int hilite) {
        this.hilite = hilite;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public ArrayList<ExpandTabViewData> getList() {
        return list;
    }

    public void setList(ArrayList<ExpandTabViewData> list) {
        this.list = list;
    }
}
