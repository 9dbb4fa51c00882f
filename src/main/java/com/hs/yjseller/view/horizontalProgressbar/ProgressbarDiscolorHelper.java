/*
 * An immutable record of a color and style change tied to one progress value. It is built through
 * the nested Builder and read by HorizontalProgressBar when it draws that value.
 */
package com.hs.yjseller.view.horizontalProgressbar;

/**
 * 水平进度条变色复合逻辑，使用建造者模式
 *<br>
 * <p/>
 * 背景色，前景色都可以和动画进度值进行匹配达到动态变色,颜色建议用系统值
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

    private ProgressbarDiscolorHelper(Builder builder) {
        this.progress = builder.progress;
        this.bgColor = builder.bgColor;
        this.fgColor = builder.fgColor;
        this.bgStyle = builder.bgStyle;
    }

    public static class Builder {
        private int progress;
        /**
         * Unset colors and style stay -1, which HorizontalProgressBar's setters treat as "keep the
         * current value". So a helper can, for example, change only the foreground.
         */
        private int bgColor = -1;
        private int fgColor = -1;
        private int bgStyle = -1;

        /**
         * @param progress 变色的进度值
         */
        public Builder(int progress) {
            // The progress is required; add uses it as the key when registering the helper.
            this.progress = progress;
        }

        public Builder fgColor(int fgColor) {
            this.fgColor = fgColor;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgStyle(int bgStyle) {
            this.bgStyle = bgStyle;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls do not affect helpers
         * already built.
         */
        public ProgressbarDiscolorHelper build() {
            return new ProgressbarDiscolorHelper(this);
        }
    }
}
