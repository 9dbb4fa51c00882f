/*
 * Fits a single line of text to a width given in pixels. The caller sets the width, maximum size
 * and text through chained setters, then calls show, which shrinks the size one pixel at a time
 * until the text fits. mode is only stored and returned here.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shows its text at the largest size, up to a maximum, that fits a width.
 */
public class SelfAdaptTxtView extends TextView {

    private int mode;
    private int maxWidth;
    private float maxTextSizeSp = 20;
    private String adaptText = "";

    public SelfAdaptTxtView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public SelfAdaptTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public SelfAdaptTxtView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public SelfAdaptTxtView setMaxWidthV2(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public SelfAdaptTxtView setMaxTextSize(float maxTextSizeSp) {
        this.maxTextSizeSp = maxTextSizeSp;
        return this;
    }

    public SelfAdaptTxtView setAdaptText(String adaptText) {
        this.adaptText = adaptText == null ? "" : adaptText;
        return this;
    }

    /**
     * Shows the text at the fitting size.
     */
    public void show() {
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp, getResources().getDisplayMetrics());
        // Padding comes out of the given width. With maxWidth 0 or less the search is skipped and
        // the maximum size is used as is.
        float available = maxWidth - getPaddingLeft() - getPaddingRight();
        if (maxWidth > 0) {
            // A copy of the view's paint keeps its typeface and style for measuring while leaving
            // the view's own text size untouched until the loop ends.
            android.graphics.Paint paint = new android.graphics.Paint(getPaint());
            paint.setTextSize(sizePx);
            // Stops at 1px, so text too long to fit still ends with a size above zero.
            while (sizePx > 1 && paint.measureText(adaptText) > available) {
                sizePx -= 1;
                paint.setTextSize(sizePx);
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        setText(adaptText);
    }
}
