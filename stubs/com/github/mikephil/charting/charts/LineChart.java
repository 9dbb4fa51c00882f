// Stand-in for MPAndroidChart (old API): a line chart view that holds the data and settings it is given
// and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;

public class LineChart extends View {
    private final XLabels xLabels = new XLabels();
    private LineData data;
    private ValueFormatter valueFormatter;
    private String noDataText;
    private String description;
    private boolean drawYLabels = true;
    private boolean touchEnabled = true;
    private boolean drawVerticalGrid = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawLegend = true;
    private int borderColor;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawYLabels(boolean drawYLabels) {
        this.drawYLabels = drawYLabels;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDrawVerticalGrid(boolean drawVerticalGrid) {
        this.drawVerticalGrid = drawVerticalGrid;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setDrawLegend(boolean drawLegend) {
        this.drawLegend = drawLegend;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /** Resets any zoom; this view never zooms. */
    public void fitScreen() {
    }

    /** Animates the chart in; this view draws nothing, so there is nothing to animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
