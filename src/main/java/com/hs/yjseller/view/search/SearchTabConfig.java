package com.hs.yjseller.view.search;

import java.io.Serializable;

/**
 * How a search type's tab bar looks: whether it shows the slider, and the padding of its menu.
 */
public class SearchTabConfig implements Serializable {

    /**
     * Padding in pixels.
     */
    public static class Rect implements Serializable {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Rect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private boolean showSlider;
    private Rect searchTabRect;

    public SearchTabConfig(boolean showSlider, Rect searchTabRect) {
        this.showSlider = showSlider;
        this.searchTabRect = searchTabRect;
    }

    public boolean isShowSlider() {
        return showSlider;
    }

    public Rect getSearchTabRect() {
        return searchTabRect;
    }
}
