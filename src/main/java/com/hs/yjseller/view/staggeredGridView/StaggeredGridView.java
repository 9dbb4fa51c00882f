package com.hs.yjseller.view.staggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import com.hs.yjseller.view.HeaderGridView;

/**
 * A grid of a given number of columns with a margin between items, and header and footer rows.
 */
public class StaggeredGridView extends HeaderGridView {

    private int mColumnCountPortrait = 2;
    private int itemMargin;

    public StaggeredGridView(Context context) {
        super(context);
        init();
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setNumColumns(mColumnCountPortrait);
    }

    public int getmColumnCountPortrait() {
        return mColumnCountPortrait;
    }

    public void setColumnCountAndItemMargin(int columnCount, int itemMargin) {
        mColumnCountPortrait = columnCount;
        setNumColumns(columnCount);
        setItemMargin(itemMargin);
    }

    public void setColumnCount(int columnCount) {
        mColumnCountPortrait = columnCount;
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
        setSelection(0);
    }

    public void stopFlingRunnable() {
        smoothScrollBy(0, 0);
    }
}
