// Stand-in for MPAndroidChart (old API): settings of a chart's x-axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class XLabels {
    private int textColor = Color.BLACK;
    private boolean avoidFirstLastClipping;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Keeps the first and last label inside the chart's edges. */
    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Every label is drawn; this stand-in never thins them out. */
    public void setAdjustXLabels(boolean adjustXLabels) {
    }
}
