/*
 * Describes a tag icon: its titleIconUrl, an integer height and width, a float margin, and
 * horizontalX and verticalY positions, with plain accessors.
 */
package com.hs.yjseller.entities.Model.marketing;

import java.io.Serializable;

public class SelfTag implements Serializable {
    private String titleIconUrl = null;
    /**
     * height and width are primitive ints and read 0 when never set.
     */
    private int height;
    private int width;
    /**
     * horizontalX and verticalY are Strings, unlike the numeric size fields, so position values
     * are kept as text.
     */
    private String horizontalX = null;
    /**
     * margin is a float, so it can hold fractional values, and it reads 0.0 when never set.
     */
    private float margin;
    private String verticalY = null;

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getHorizontalX() {
        return horizontalX;
    }

    public void setHorizontalX(String horizontalX) {
        this.horizontalX = horizontalX;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public String getVerticalY() {
        return verticalY;
    }

    public void setVerticalY(String verticalY) {
        this.verticalY = verticalY;
    }
}
