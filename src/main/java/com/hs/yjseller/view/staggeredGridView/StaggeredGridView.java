/*
 * Builds on HeaderGridView to give a fixed number of columns and one item margin. Every column
 * change goes through the overridden setNumColumns, which records the count for
 * getmColumnCountPortrait and passes it on. setItemMargin records the margin and applies it as
 * both the horizontal and the vertical spacing. init falls back to two columns when the layout XML
 * sets no numColumns.
 */
package com.hs.yjseller.view.staggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import com.hs.yjseller.view.HeaderGridView;

/**
 * A grid of a given number of columns with a margin between items, and header and footer rows.
 */
public class StaggeredGridView extends HeaderGridView {

    /**
     * The platform's own attribute namespace, used to check whether the layout XML sets numColumns
     * itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_COLUMN_COUNT = 2;

    private int mColumnCountPortrait;
    private int itemMargin;

    public StaggeredGridView(Context context) {
        super(context);
        init(null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Two columns unless the layout asks for another number.
     */
    private void init(AttributeSet attrs) {
        // Without attributes, or with no numColumns attribute, two columns are set; otherwise the
        // layout's own value stands.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "numColumns") == null) {
            setNumColumns(DEFAULT_COLUMN_COUNT);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Recorded before the call to super, so the getter matches the last count asked for.
        mColumnCountPortrait = numColumns;
        super.setNumColumns(numColumns);
    }

    public int getmColumnCountPortrait() {
        return mColumnCountPortrait;
    }

    public void setColumnCountAndItemMargin(int columnCount, int itemMargin) {
        setNumColumns(columnCount);
        setItemMargin(itemMargin);
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        setHorizontalSpacing(itemMargin);
        setVerticalSpacing(itemMargin);
    }

    public int getItemMargin() {
        return itemMargin;
    }

    public void resetToTop() {
        // Jumps without animation to position 0, the first row, which may be a header.
        setSelection(0);
    }

    public void stopFlingRunnable() {
        // A smooth scroll of zero distance ends a fling that is running, and the list stops where
        // it is.
        smoothScrollBy(0, 0);
    }
}
