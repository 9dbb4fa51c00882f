package com.hs.yjseller.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle with rounded corners, a fill colour and a border, the colours given as text such as
 * "#FF4A4A". A colour that does not parse is left transparent.
 */
public class RetangleDrawable extends GradientDrawable {

    public RetangleDrawable(String borderColor, String backgroundColor, float borderWidth, float radius) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(parse(backgroundColor));
        setStroke(Math.round(borderWidth), parse(borderColor));
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
