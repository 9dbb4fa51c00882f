// Stand-in for MPAndroidChart (old API): a line chart view. It draws each LineDataSet of its LineData as a line
// through its entries (with their circles), scaled to the view, and the x labels under it; "no data" text until
// data is set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;

public class LineChart extends View {
    private final XLabels xLabels = new XLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText;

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

    /** Point values are not drawn on the chart, so the formatter is not used. */
    public void setValueFormatter(ValueFormatter valueFormatter) {
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /** This stand-in draws no description. */
    public void setDescription(String description) {
    }

    /** This stand-in draws no y-axis labels. */
    public void setDrawYLabels(boolean drawYLabels) {
    }

    /** This stand-in takes no touch gestures. */
    public void setTouchEnabled(boolean touchEnabled) {
    }

    /** This stand-in draws no grid. */
    public void setDrawVerticalGrid(boolean drawVerticalGrid) {
    }

    /** This stand-in takes no drag gestures. */
    public void setDragEnabled(boolean dragEnabled) {
    }

    /** This stand-in never scales. */
    public void setScaleEnabled(boolean scaleEnabled) {
    }

    /** This stand-in draws no legend. */
    public void setDrawLegend(boolean drawLegend) {
    }

    /** This stand-in draws no border. */
    public void setBorderColor(int borderColor) {
    }

    /** Resets any zoom; this view never zooms. */
    public void fitScreen() {
    }

    /** Animates the chart in; this view draws its data at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        if (data == null) {
            if (noDataText != null) {
                paint.setColor(xLabels.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        ArrayList<String> xVals = data.getXVals();
        float margin = 16 * density;
        float left = margin, right = getWidth() - margin, top = margin;
        float bottom = getHeight() - margin - paint.getTextSize();
        float step = xVals.size() > 1 ? (right - left) / (xVals.size() - 1) : 0;

        float min = 0, max = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        float scale = max > min ? (bottom - top) / (max - min) : 0;

        for (LineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(set.getLineWidth() * density);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry e = set.getYVals().get(i);
                float x = left + e.getXIndex() * step, y = bottom - (e.getVal() - min) * scale;
                paint.setColor(set.getColor());
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * density / 2, paint);
                }
                lastX = x;
                lastY = y;
            }
        }

        paint.setColor(xLabels.getTextColor());
        for (int i = 0; i < xVals.size(); i++) {
            float x = left + i * step;
            paint.setTextAlign(Paint.Align.CENTER);
            if (xLabels.isAvoidFirstLastClippingEnabled() && xVals.size() > 1 && (i == 0 || i == xVals.size() - 1)) {
                paint.setTextAlign(i == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            }
            canvas.drawText(xVals.get(i), x, getHeight() - margin / 2, paint);
        }
    }
}
