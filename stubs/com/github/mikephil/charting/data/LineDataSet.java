// Stand-in for MPAndroidChart (old API): one line of a chart with its points and style, kept as given.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> yVals;
    private float circleSize = 4f;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private int color = Color.rgb(140, 234, 255);

    /**
     * This stub drops the label, whereas MPAndroidChart's data set keeps it as the line's label
     * and shows it in the chart legend.
     */
    public LineDataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
