/*
 * Clips the children's drawing to a rectangle with 8dp corners that matches the view's current
 * size. dispatchDraw rebuilds the path on every draw so it follows size changes. It saves and
 * restores the canvas around the children so the clip does not reach drawing done after them.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A frame whose content is cut to rounded corners.
 */
public class RoundView extends FrameLayout {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
