/*
 * Sets up MPAndroidChart line charts and data sets with a fixed look, and keeps thirty JSONObject
 * slots of statistics keyed by period and metric. One instance is shared through getHandler,
 * created on first use; setHandler can replace or clear it. Callers configure a chart with an
 * initLineChart overload, style each data set with initLineDataSet, then start the animation with
 * show. The slots are public fields with matching getters and setters, so data written by one
 * screen is visible to any other that reaches the same instance, and isEmpty tests a slot for
 * null.
 */
package com.hs.yjseller.statistics;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.hs.yjseller.R;
import com.hs.yjseller.utils.TextUtils;

import org.json.JSONObject;

public class StatisticsHandler {
    /**
     * Shared instance; null until the first getHandler call, or again after setHandler(null).
     */
    private static StatisticsHandler handler;

    /**
     * Creates the instance lazily on the first call and returns that same one afterwards, so the
     * JSON slots persist until setHandler replaces it.
     */
    public static StatisticsHandler getHandler() {
        if (handler == null) {
            handler = new StatisticsHandler();
        }
        return handler;
    }

    /**
     * Replaces the shared instance; passing null makes the next getHandler build a new one whose
     * slots are all null.
     */
    public static void setHandler(StatisticsHandler handler) {
        StatisticsHandler.handler = handler;
    }

    /**
     * Private, so outside code can obtain an instance only through getHandler.
     */
    private StatisticsHandler() {
    }

    /**
     * Turns the chart into a fixed display: Y labels, touch, drag, scaling, vertical grid and
     * legend are off, the border is red, the description is empty and X labels are black. Values
     * drawn on points go through TextUtils.decimalFormat.
     */
    public void initLineChart(LineChart lineChart) {
        lineChart.setDrawYLabels(false);
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return TextUtils.decimalFormat(value);
            }
        };
        lineChart.setValueFormatter(valueFormatter);
        // Text the chart shows while it has no data.
        lineChart.setNoDataText("没有数据");
        lineChart.setTouchEnabled(false);
        lineChart.setDrawVerticalGrid(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setBorderColor(Color.RED);
        lineChart.setDrawLegend(false);
        lineChart.setDescription("");
        // fitScreen resets any zoom so the chart shows its whole range.
        lineChart.fitScreen();
        XLabels x = lineChart.getXLabels();
        x.setTextColor(Color.BLACK);
        // Keeps the first and last X labels inside the chart instead of letting them clip at the
        // edges.
        x.setAvoidFirstLastClipping(true);
        x.setAdjustXLabels(false);
    }

    /**
     * Same setup as the one-argument overload, plus setClickable(false) and a value formatter
     * chosen by isInt.
     */
    public void initLineChart(LineChart lineChart, final boolean isInt) {
        lineChart.setDrawYLabels(false);
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // With isInt true the int cast truncates toward zero, so 12.7 shows as "12" and
                // -3.9 as "-3"; with false the value goes through TextUtils.decimalFormat as in
                // the other overload.
                return isInt ? String.valueOf((int) value) : TextUtils.decimalFormat(value);
            }
        };
        lineChart.setClickable(false);
        lineChart.setValueFormatter(valueFormatter);
        lineChart.setNoDataText("没有数据");
        lineChart.setTouchEnabled(false);
        lineChart.setDrawVerticalGrid(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setBorderColor(Color.RED);
        lineChart.setDrawLegend(false);
        lineChart.setDescription("");
        lineChart.fitScreen();
        XLabels x = lineChart.getXLabels();
        x.setTextColor(Color.BLACK);
        x.setAvoidFirstLastClipping(true);
        x.setAdjustXLabels(false);
    }

    public void show(LineChart lineChart) {
        // Animates both axes over 1000 ms each; it animates whatever data the chart holds, so it
        // belongs after the data is set.
        lineChart.animateXY(1000, 1000);
    }

    /**
     * Draws a circle of size 5 at each point and a line of width 2, both colored common_orange
     * when a context is given.
     */
    public void initLineDataSet(Context context, LineDataSet lineDataSet) {
        lineDataSet.setCircleSize(5f);
        lineDataSet.setDrawCircles(true);
        // Without a context the circle and line colors stay at the data set's defaults, while size
        // and width are still applied.
        if (context != null)
            lineDataSet.setCircleColor(context.getResources().getColor(R.color.common_orange));
        lineDataSet.setLineWidth(2f);
        if (context != null)
            lineDataSet.setColor(context.getResources().getColor(R.color.common_orange));
    }

    /**
     * Only a null slot counts as empty; a JSONObject with no keys returns false.
     */
    public boolean isEmpty(JSONObject jsonObject) {
        return jsonObject == null;
    }

    /**
     * Cached statistics, one slot per period and metric: prefix this_ or nearly_, then week, month
     * or year, then orders, income, trades, pv or uv, giving 18 order, income and trade slots and
     * 12 pv and uv slots. Every slot starts null, so isEmpty is true for it until something is
     * set.
     */
    public JSONObject this_week_orders;


    public JSONObject this_week_income;
    public JSONObject this_week_trades;
    public JSONObject this_month_orders;
    public JSONObject this_month_income;
    public JSONObject this_month_trades;
    public JSONObject this_year_orders;
    public JSONObject this_year_income;
    public JSONObject this_year_trades;
    public JSONObject nearly_week_orders;
    public JSONObject nearly_week_income;
    public JSONObject nearly_week_trades;
    public JSONObject nearly_month_orders;
    public JSONObject nearly_month_income;
    public JSONObject nearly_month_trades;
    public JSONObject nearly_year_orders;
    public JSONObject nearly_year_income;
    public JSONObject nearly_year_trades;
    /**
     * The pv and uv slots cover the same six periods as the order slots, two per period.
     */
    public JSONObject this_week_pv;
    public JSONObject this_week_uv;
    public JSONObject this_month_pv;
    public JSONObject this_month_uv;
    public JSONObject this_year_pv;
    public JSONObject this_year_uv;
    public JSONObject nearly_week_pv;
    public JSONObject nearly_week_uv;
    public JSONObject nearly_month_pv;
    public JSONObject nearly_month_uv;
    public JSONObject nearly_year_pv;
    public JSONObject nearly_year_uv;

    /**
     * Each accessor below reads or writes one public field directly, so assigning the field and
     * calling its setter have the same effect.
     */
    public JSONObject getThis_week_orders() {
        return this_week_orders;
    }

    public void setThis_week_orders(JSONObject this_week_orders) {
        this.this_week_orders = this_week_orders;
    }

    public JSONObject getThis_week_income() {
        return this_week_income;
    }

    public void setThis_week_income(JSONObject this_week_income) {
        this.this_week_income = this_week_income;
    }

    public JSONObject getThis_week_trades() {
        return this_week_trades;
    }

    public void setThis_week_trades(JSONObject this_week_trades) {
        this.this_week_trades = this_week_trades;
    }

    public JSONObject getThis_month_orders() {
        return this_month_orders;
    }

    public void setThis_month_orders(JSONObject this_month_orders) {
        this.this_month_orders = this_month_orders;
    }

    public JSONObject getThis_month_income() {
        return this_month_income;
    }

    public void setThis_month_income(JSONObject this_month_income) {
        this.this_month_income = this_month_income;
    }

    public JSONObject getThis_month_trades() {
        return this_month_trades;
    }

    public void setThis_month_trades(JSONObject this_month_trades) {
        this.this_month_trades = this_month_trades;
    }

    public JSONObject getThis_year_orders() {
        return this_year_orders;
    }

    public void setThis_year_orders(JSONObject this_year_orders) {
        this.this_year_orders = this_year_orders;
    }

    public JSONObject getThis_year_income() {
        return this_year_income;
    }

    public void setThis_year_income(JSONObject this_year_income) {
        this.this_year_income = this_year_income;
    }

    public JSONObject getThis_year_trades() {
        return this_year_trades;
    }

    public void setThis_year_trades(JSONObject this_year_trades) {
        this.this_year_trades = this_year_trades;
    }

    /**
     * The nearly_ accessors mirror the this_ ones above; nothing here links a this_ slot to its
     * nearly_ counterpart.
     */
    public JSONObject getNearly_week_orders() {
        return nearly_week_orders;
    }

    public void setNearly_week_orders(JSONObject nearly_week_orders) {
        this.nearly_week_orders = nearly_week_orders;
    }

    public JSONObject getNearly_week_income() {
        return nearly_week_income;
    }

    public void setNearly_week_income(JSONObject nearly_week_income) {
        this.nearly_week_income = nearly_week_income;
    }

    public JSONObject getNearly_week_trades() {
        return nearly_week_trades;
    }

    public void setNearly_week_trades(JSONObject nearly_week_trades) {
        this.nearly_week_trades = nearly_week_trades;
    }

    public JSONObject getNearly_month_orders() {
        return nearly_month_orders;
    }

    public void setNearly_month_orders(JSONObject nearly_month_orders) {
        this.nearly_month_orders = nearly_month_orders;
    }

    public JSONObject getNearly_month_income() {
        return nearly_month_income;
    }

    public void setNearly_month_income(JSONObject nearly_month_income) {
        this.nearly_month_income = nearly_month_income;
    }

    public JSONObject getNearly_month_trades() {
        return nearly_month_trades;
    }

    public void setNearly_month_trades(JSONObject nearly_month_trades) {
        this.nearly_month_trades = nearly_month_trades;
    }

    public JSONObject getNearly_year_orders() {
        return nearly_year_orders;
    }

    public void setNearly_year_orders(JSONObject nearly_year_orders) {
        this.nearly_year_orders = nearly_year_orders;
    }

    public JSONObject getNearly_year_income() {
        return nearly_year_income;
    }

    public void setNearly_year_income(JSONObject nearly_year_income) {
        this.nearly_year_income = nearly_year_income;
    }

    public JSONObject getNearly_year_trades() {
        return nearly_year_trades;
    }

    public void setNearly_year_trades(JSONObject nearly_year_trades) {
        this.nearly_year_trades = nearly_year_trades;
    }

    /**
     * The pv and uv accessors follow the same plain pattern; passing null to a setter makes
     * isEmpty report that slot as empty again.
     */
    public JSONObject getThis_week_pv() {
        return this_week_pv;
    }

    public void setThis_week_pv(JSONObject this_week_pv) {
        this.this_week_pv = this_week_pv;
    }

    public JSONObject getThis_week_uv() {
        return this_week_uv;
    }

    public void setThis_week_uv(JSONObject this_week_uv) {
        this.this_week_uv = this_week_uv;
    }

    public JSONObject getThis_month_pv() {
        return this_month_pv;
    }

    public void setThis_month_pv(JSONObject this_month_pv) {
        this.this_month_pv = this_month_pv;
    }

    public JSONObject getThis_month_uv() {
        return this_month_uv;
    }

    public void setThis_month_uv(JSONObject this_month_uv) {
        this.this_month_uv = this_month_uv;
    }

    public JSONObject getThis_year_pv() {
        return this_year_pv;
    }

    public void setThis_year_pv(JSONObject this_year_pv) {
        this.this_year_pv = this_year_pv;
    }

    public JSONObject getThis_year_uv() {
        return this_year_uv;
    }

    public void setThis_year_uv(JSONObject this_year_uv) {
        this.this_year_uv = this_year_uv;
    }

    public JSONObject getNearly_week_pv() {
        return nearly_week_pv;
    }

    public void setNearly_week_pv(JSONObject nearly_week_pv) {
        this.nearly_week_pv = nearly_week_pv;
    }

    public JSONObject getNearly_week_uv() {
        return nearly_week_uv;
    }

    public void setNearly_week_uv(JSONObject nearly_week_uv) {
        this.nearly_week_uv = nearly_week_uv;
    }

    public JSONObject getNearly_month_pv() {
        return nearly_month_pv;
    }

    public void setNearly_month_pv(JSONObject nearly_month_pv) {
        this.nearly_month_pv = nearly_month_pv;
    }

    public JSONObject getNearly_month_uv() {
        return nearly_month_uv;
    }

    public void setNearly_month_uv(JSONObject nearly_month_uv) {
        this.nearly_month_uv = nearly_month_uv;
    }

    public JSONObject getNearly_year_pv() {
        return nearly_year_pv;
    }

    public void setNearly_year_pv(JSONObject nearly_year_pv) {
        this.nearly_year_pv = nearly_year_pv;
    }

    public JSONObject getNearly_year_uv() {
        return nearly_year_uv;
    }

    /**
     * Like every setter here it stores the given reference itself, so later changes the caller
     * makes to that JSONObject show through this slot.
     */
    public void setNearly_year_uv(JSONObject nearly_year_uv) {
        this.nearly_year_uv = nearly_year_uv;
    }
}
