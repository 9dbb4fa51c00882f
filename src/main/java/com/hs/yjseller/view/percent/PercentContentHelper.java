/*
 * Immutable description of one chart segment, built through the nested Builder, whose fields start
 * at -1 to mark them unset. PercentCircleView replaces an unset color with its default color. When
 * percent is unset, the view uses startAngle and sweepAngle in its place.
 */
package com.hs.yjseller.view.percent;

import android.graphics.drawable.Drawable;

public class PercentContentHelper {

    private int color;
    private float percent;
    private float startAngle;
    private float sweepAngle;
    private Drawable drawable;


    private PercentContentHelper(Builder builder) {
        this.color = builder.color;
        this.percent = builder.percent;
        this.drawable = builder.drawable;
        this.startAngle = builder.startAngle;
        this.sweepAngle = builder.sweepAngle;
    }

    private PercentContentHelper() {

    }

    public int getColor() {
        return color;
    }

    public float getPercent() {
        return percent;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public static class Builder {
        /**
         * -1 is the same int as 0xFFFFFFFF, opaque white, so choosing that color explicitly cannot
         * be told apart from leaving it unset, and it draws the default color.
         */
        private int color = -1;
        private float percent = -1;
        private Drawable drawable;
        /**
         * The view reads these two angles only while percent is still -1; if percent is set, they
         * are ignored.
         */
        private float startAngle = -1;
        private float sweepAngle = -1;

        /**
         * 百分比对应的颜色
         */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * 百分比 0-100
         */
        public Builder percent(float percent) {
            this.percent = percent;
            return this;
        }

        /**
         * 图案
         */
        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * 填充的起始角
         */
        public Builder startAngle(float startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        /**
         * 填充的扫过角度
         */
        public Builder sweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
            return this;
        }

        /**
         * Values are copied at build time, so later builder calls don't change instances that were
         * already built.
         */
        public PercentContentHelper build() {
            return new PercentContentHelper(this);
        }

    }

}
