/*
 * Holds the settings for one swipe menu button, which SwipeMenuLayout reads when it builds the
 * button: the background, the icon placed above the title, the title's text size and color, and
 * the button's width. The context only turns resource ids into the title string or the icon
 * drawable.
 */
package com.hs.yjseller.view.ISwipeMenuListview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width, title and icon.
 */
public class SwipeMenuItem {

    private Context context;
    private String title;
    /**
     * Applied as the TextView's size in sp only when positive; at 0 the TextView's default size
     * stays.
     */
    private int titleSize;
    /**
     * Always applied to the title. The default 0 is a fully transparent color, so a title needs a
     * color set to be seen.
     */
    private int titleColor;
    private Drawable icon;
    private Drawable background;
    /**
     * The button's layout width in pixels; the menu's width is the sum of its buttons' widths. At
     * 0 the button takes no width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
