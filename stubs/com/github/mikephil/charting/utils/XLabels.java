// Stand-in for MPAndroidChart (old API): settings of a chart's x-axis labels, kept as set.
package com.github.mikephil.charting.utils;

public class XLabels {
    private int textColor;
    private boolean avoidFirstLastClipping;
    private boolean adjustXLabels = true;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public void setAdjustXLabels(boolean adjustXLabels) {
        this.adjustXLabels = adjustXLabels;
    }
}
