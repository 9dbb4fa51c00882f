/*
 * Custom view that draws a ring chart, sweeping clockwise from twelve o'clock. setData turns each
 * sector's value into an angle and a paint, and onMeasure fits a square into the view. Each onDraw
 * paints the sectors up to the current sweep angle and covers the centre with a white sector to
 * leave a ring. It then advances the sweep by step and posts another invalidate after duration
 * milliseconds, until the sweep reaches 360 degrees.
 */
package com.hs.yjseller.view.UIComponent.Graphics.CircleSector;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraphicCircleSector extends View {

    private final float MAX_ANGLE = 360f;
    private int radius = 0;
    private RectF rectCircle = null;
    private RectF rectHoloCircle = null;
    private Paint paintBg = null;
    private Paint paintDefault = null;
    private List<Paint> paints = new ArrayList<>();
    private List<CircleSector> sectors = null;
    /**
     * Degrees of sweep drawn so far; it starts at 0 and is set back to 0 after the sector angles
     * are rebuilt.
     */
    private float totalStepAngle = 0f;
    private int duration = 20;
    /**
     * Degrees added per frame; with the defaults the ring completes in 18 frames of 20 ms each.
     */
    private float step = 20f;

    public GraphicCircleSector(Context context) {
        this(context, null);
    }

    public GraphicCircleSector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphicCircleSector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GraphicCircleSector(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A null or empty list skips the rebuild, so the old paints and the current sweep stay, and
     * drawing falls back to the default colour.
     */
    public void setData(List<CircleSector> sectors) {
        this.sectors = sectors;
        if (sectors != null && sectors.size() > 0) {
            initSector();
        }
    }

    private void init() {
        paintBg = new Paint();
        paintBg.setColor(Color.parseColor("#FFFFFFFF"));
        paintBg.setAntiAlias(true);
        paintBg.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paintDefault = new Paint();
        paintDefault.setColor(Color.parseColor("#00000000"));
        paintDefault.setAntiAlias(true);
        paintDefault.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private void initSector() {
        paints.clear();
        if (sectors != null && sectors.size() > 0) {
            float totalValue = getTotalValues();
            // When all values are zero, no angles are set and the sweep is neither reset nor
            // redrawn.
            if (totalValue == 0) {
                return;
            }
            float startAngle = MAX_ANGLE;
            for (int i = 0; i < sectors.size(); i++) {
                CircleSector circleSector = sectors.get(i);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor(circleSector.getColor()));
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                paints.add(paint);
                // The last sector takes whatever angle remains, so the angles add up to exactly
                // 360; values 1, 1, 2 give 90, 90 and 360 - 180 = 180.
                if (sectors.size() == i + 1) {
                    circleSector.setAngle(startAngle);
                } else {
                    circleSector.setAngle(circleSector.getValue() / totalValue * MAX_ANGLE);
                    startAngle = startAngle - circleSector.getAngle();
                }
            }
        }
        totalStepAngle = 0f;
        invalidate();
    }

    private float getTotalValues() {
        float totalValue = 0f;
        if (sectors != null && sectors.size() > 0) {
            for (int i = 0; i < sectors.size(); i++) {
                totalValue += sectors.get(i).getValue();
            }
        }
        return totalValue;
    }

    public GraphicCircleSector setDefaultColor(String color) {
        paintDefault.setColor(Color.parseColor(color));
        return this;
    }

    public GraphicCircleSector setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public GraphicCircleSector setStep(float step) {
        this.step = step;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawHoloCircle(canvas);
        canvas.restore();
    }

    private void reset() {
        // Centres a square on the longer side; a 400 by 300 view gives a margin of 50, circle
        // bounds of 50..350 by 0..300 and a radius of 150.
        int margin = Math.abs((this.getMeasuredWidth() - this.getMeasuredHeight()) / 2);
        if (this.getMeasuredWidth() > this.getMeasuredHeight()) {
            rectCircle = new RectF(margin, 0, margin + this.getMeasuredHeight(), this.getMeasuredHeight());
            radius = this.getMeasuredHeight() / 2;
        } else {
            rectCircle = new RectF(0, margin, this.getMeasuredWidth(), margin + this.getMeasuredWidth());
            radius = this.getMeasuredWidth() / 2;
        }
        // The inner bounds are inset by radius/4 in integer maths, 37 for radius 150, which sets
        // the ring thickness.
        rectHoloCircle = new RectF(rectCircle.left + radius / 4, rectCircle.top + radius / 4, rectCircle.right - radius / 4, rectCircle.bottom - radius / 4);
    }

    private void drawHoloCircle(Canvas canvas) {
        if (sectors != null && sectors.size() > 0 && getTotalValues() > 0f) {
            drawSector(canvas);
        } else {
            // Without usable data, the sweep is drawn in the default colour, which is fully
            // transparent unless setDefaultColor changed it.
            canvas.drawArc(rectCircle, -90, totalStepAngle, true, paintDefault);
        }
        drawClip(canvas);
        check();
    }

    private void drawSector(Canvas canvas) {
        float startAngle = 0;
        for (int i = 0; i < sectors.size(); i++) {
            CircleSector circleSector = sectors.get(i);
            // Sectors wholly within the sweep are drawn in full; the sector where the sweep ends
            // is drawn only up to that point, and later ones are skipped.
            if (totalStepAngle < circleSector.getAngle() + startAngle) {
                //draw current
                canvas.drawArc(rectCircle, startAngle - 90, totalStepAngle - startAngle, true, paints.get(i));
                return;
            } else {
                canvas.drawArc(rectCircle, startAngle - 90, circleSector.getAngle(), true, paints.get(i));
                startAngle += circleSector.getAngle();
            }
        }
    }

    private void drawClip(Canvas canvas) {
        // The white cover starts 2 degrees before twelve o'clock and sweeps 5 degrees past the
        // current angle, so it spans the whole drawn arc.
        canvas.drawArc(rectHoloCircle, -92, 5 + totalStepAngle, true, paintBg);
    }

    private void check() {
        // Re-posts only while the sweep is below 360, so it can end past that; with step 25 it
        // stops at 375.
        if (totalStepAngle < MAX_ANGLE) {
            totalStepAngle += step;
            refresh();
        }
    }

    private void refresh() {
        // Redraws through the view's message queue after duration ms, which runs onDraw and check
        // again to drive the next frame.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, duration);
    }
}
