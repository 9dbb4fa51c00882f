/*
 * Holds the colour settings for one progress segment of a horizontal progress bar. A Builder takes
 * the required progress value and can optionally set the foreground colour, background colour and
 * background style. build() copies these values into an object that offers only getters.
 */
package com.wellatra.indiana.view.horizontalProgressbar;

/**
 * 进度条分段变色实体
 */
public class ProgressbarDiscolorHelper {

    private int progress;
    private int bgColor;
    private int fgColor;
    private int bgStyle;

    public int getFgColor() {
        return fgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getProgress() {
        return progress;
    }

    public int getBgStyle() {
        return bgStyle;
    }

    /**
     * The constructor is private, so instances come only from Builder.build(), and each value is
     * copied once from the builder.
     */
    private ProgressbarDiscolorHelper(Builder builder) {
        progress = builder.progress;
        bgColor = builder.bgColor;
        fgColor = builder.fgColor;
        bgStyle = builder.bgStyle;
    }


    public static class Builder {

        private int progress;
        /**
         * -1 is the default for any colour or style the caller does not set.
         */
        private int bgColor = -1;
        private int fgColor = -1;
        private int bgStyle = -1;

        public Builder(int progress) {
            this.progress = progress;
        }

        public Builder fgColor(int color) {
            this.fgColor = color;
            return this;
        }

        public Builder bgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder bgStyle(int style) {
            this.bgStyle = style;
            return this;
        }

        public ProgressbarDiscolorHelper build() {
            return new ProgressbarDiscolorHelper(this);
        }

    }

}
