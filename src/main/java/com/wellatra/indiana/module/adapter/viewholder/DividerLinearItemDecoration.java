/*
 * Paints flat colour bars between the rows of a one-column list. The constructor fixes the colour,
 * the bar size and the orientation, getItemOffsets leaves room for one bar after each row, and
 * onDraw fills that room for each child on screen, so the reserved gap and the painted bar always
 * match in size.
 */
package com.wellatra.indiana.module.adapter.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a one-column list: a bar of the given colour resource and size (in pixels) after
 * every row, below it for a vertical list and to its right for a horizontal one.
 */
public class DividerLinearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only 0 means horizontal; any other orientation value is laid out as vertical.
     */
    private static final int HORIZONTAL = 0;

    private final Paint paint = new Paint();
    private final int dividerSize;
    private final int orientation;

    public DividerLinearItemDecoration(Context context, int colorResId, int dividerSize, int orientation) {
        this.paint.setColor(context.getResources().getColor(colorResId));
        this.paint.setStyle(Paint.Style.FILL);
        this.dividerSize = dividerSize;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            // Room on the right of each item only, so the last item also gets a trailing bar.
            outRect.set(0, 0, dividerSize, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                int left = child.getRight() + params.rightMargin;
                // The bar starts past the right margin and spans the child's own top and bottom
                // edges, its vertical margins not included.
                c.drawRect(left, child.getTop(), left + dividerSize, child.getBottom(), paint);
            } else {
                // Example: bottom 100, bottomMargin 4, dividerSize 2 gives a bar from y 104 to
                // 106.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + dividerSize, paint);
            }
        }
    }
}
