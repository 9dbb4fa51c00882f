/*
 * Draws grid lines from the theme's listDivider drawable. getItemOffsets reserves one divider
 * width to the right of each cell and one divider height below it, and onDraw paints lines into
 * exactly those gaps for each child on screen. The drawable is read once in the constructor and
 * shared by every cell.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid list, drawn with the theme's list divider.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The single theme attribute read in the constructor; index 0 of the TypedArray matches it.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int getDividerWidth() {
        // Math.max gives at least one pixel when the drawable reports no intrinsic size (a colour
        // drawable reports -1), so a line still shows.
        return divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 1);
    }

    private int getDividerHeight() {
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell reserves space on its right and bottom, so the last column and the bottom row
        // also get a gap.
        outRect.set(0, 0, getDividerWidth(), getDividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no theme divider the offsets are zero as well, so there is nothing to paint.
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // the line below the cell
            int left = child.getLeft() - params.leftMargin;
            // Adding the divider width stretches the bottom line under the right-hand line,
            // filling the corner where the two cross.
            int right = child.getRight() + params.rightMargin + getDividerWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + getDividerHeight());
            divider.draw(c);
            // the line right of the cell
            int lineTop = child.getTop() - params.topMargin;
            int lineBottom = child.getBottom() + params.bottomMargin;
            int lineLeft = child.getRight() + params.rightMargin;
            divider.setBounds(lineLeft, lineTop, lineLeft + getDividerWidth(), lineBottom);
            divider.draw(c);
        }
    }
}
