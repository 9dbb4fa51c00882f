/*
 * Holds one slice of a PercentCircleView: its color, percent, optional start and sweep angles, and
 * a drawable. Instances are made only through the nested Builder, which starts every numeric field
 * at -1 to mark it unset. PercentCircleView reads those markers: a color of -1 is drawn in its
 * default color, and a percent of -1 makes it use startAngle and sweepAngle.
 */
package com.wellatra.indiana.view.percentCircle;

import android.graphics.drawable.Drawable;

/**
 * 百分比内容工具类
 */
public class PercentContentHelper {

    private int color;//颜色
    private float percent;//百分比
    private Drawable drawable;//内部图标
    private float startAngle;//起始角度
    private float sweepAngle;//扫过的角度

    public int getColor() {
        return this.color;
    }

    public float getPercent() {
        return this.percent;
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public float getStartAngle() {
        return this.startAngle;
    }

    public float getSweepAngle() {
        return this.sweepAngle;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private PercentContentHelper() {
    }

    private PercentContentHelper(Builder builder) {
        this.color = builder.color;
        this.percent = builder.percent;
        this.drawable = builder.drawable;
        this.startAngle = builder.startAngle;
        this.sweepAngle = builder.sweepAngle;
    }

    public static class Builder {
        /**
         * -1 marks a field the caller left unset; it is also the value tested by
         * PercentCircleView.
         */
        private static final int default_color = -1;
        private static final int default_integer = -1;

        private int color = default_color;//颜色
        private float percent = default_integer;//百分比
        private Drawable drawable;//内部图标
        private float startAngle = default_integer;//起始角度
        private float sweepAngle = default_integer;//扫过的角度

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder percent(float percent) {
            this.percent = percent;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder startAngle(float startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder sweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
            return this;
        }

        /**
         * Copies the builder's current fields, so later setter calls on the same builder don't
         * change an instance already built.
         */
        public PercentContentHelper build() {
            return new PercentContentHelper(this);
        }
    }
}
