/*
 * Draws one anti-aliased line in a fixed color, 2 dp thick, between the coordinates held in four
 * fields. updateLine stores new endpoints, and invalidate makes onDraw paint the line again with
 * them. Until updateLine is first called all four are 0, so nothing visible is drawn.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one straight line, from a start point to an end point that updateLine sets.
 */
public class DrawlineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    public DrawlineView(Context context) {
        this(context, null);
    }

    public DrawlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4A4A"));
        // Density times 2 turns 2 dp into pixels, for example 6 px at density 3.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void updateLine(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
        // Schedules a redraw so the new endpoints appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }
}
