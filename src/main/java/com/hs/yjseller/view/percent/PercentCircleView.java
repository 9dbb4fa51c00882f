/*
 * Draws a pie chart of filled wedges or a ring of stroked arcs from an ordered list of
 * PercentContentHelper segments added through add(). XML attributes, read once during
 * construction, choose the mode, stroke width, whether to animate, the animation style and a
 * rotation offset. onDraw branches first on mode and then on the animation flag. Each segment
 * sweeps its percent times 3.6 degrees, or uses its own explicit angles when percent is unset, and
 * each segment begins where the previous one ended, running clockwise from the rotation offset.
 * The animated path draws segments only up to a growing angle, mCurrAngle, and requests another
 * frame after each draw until that angle passes 360.
 */
package com.hs.yjseller.view.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hs.yjseller.R;

import java.util.ArrayList;
import java.util.List;

public class PercentCircleView extends View {

    /**
     * Values of the mode attribute: FILL closes each arc to the centre as a wedge, while STROKE
     * draws open arcs of width mStrokeWidth.
     */
    private final static int FILL = 0;
    private final static int STROKE = 1;
    private final static boolean NO_ANIM = false;
    /**
     * Values of the animMode attribute; ORDINAL reveals the segments one after another in
     * clockwise order.
     */
    private final static int ORDINAL = 0;
    private final static int SEPERATE = 1;
    private final static int DEFAULT_WIDTH = 200;
    private final static int DEFAULT_HEIGHT = 200;
    private final static int DEFAULT_STROKE_WIDTH = 10;
    private final static int DEFAULT_COLOR = 0xFFFF0000;
    private final static int DEFAULT_ANIM = ORDINAL;
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so the default offset of 270 puts
     * the start of the first segment at 12 o'clock.
     */
    private final static int DEFAULT_ROTATION = 270;
    private final static int TOTAL_ROTATION = 360;

    private List<PercentContentHelper> mPercentContents;
    private Context context;
    private Paint mPaint;
    private DrawFilter mDrawFilter;
    /**
     * Degrees added to mCurrAngle on each animated frame; at 10, frames are drawn at 0, 10, ...
     * 360, which makes 37 frames.
     */
    private float mSweepSpeed = 10;
    /**
     * Animation progress in degrees. It starts at 0 and is never reset, so once it is past 360,
     * later draws show any segment ending within 360 as complete and post no more frames.
     */
    private float mCurrAngle;
    private float mRotation;

    /**
     * Set in onMeasure; under an UNSPECIFIED spec the previous value is kept, and that value is 0
     * before the first measure.
     */
    private int mWidth;
    private int mHeight;
    private int mStrokeWidth;
    private int mCurrMode;
    private int mAnimMode;

    private boolean isOpenAnim;

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public PercentCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Installed on the canvas in onDraw, so antialiasing and bitmap filtering are added to
        // every paint drawn through it.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPercentContents = new ArrayList<PercentContentHelper>();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // Any attribute missing from XML, or a null attrs, falls back to the defaults given below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.percentCircleView);

        if (typedArray != null) {
            try {

                mCurrMode = typedArray.getInt(R.styleable.percentCircleView_mode, FILL);
                mStrokeWidth = typedArray.getInt(R.styleable.percentCircleView_strokeWidth, DEFAULT_STROKE_WIDTH);
                isOpenAnim = typedArray.getBoolean(R.styleable.percentCircleView_isOpenAnim, NO_ANIM);
                mAnimMode = typedArray.getInt(R.styleable.percentCircleView_animMode, DEFAULT_ANIM);
                mRotation = typedArray.getInt(R.styleable.percentCircleView_rotation, DEFAULT_ROTATION);


            } finally {
                // Recycled in finally so the array is returned even if one of the reads throws.
                typedArray.recycle();
            }
        }
    }


    /**
     * Segments are drawn in the order they are added. No redraw is requested here.
     */
    public PercentCircleView add(PercentContentHelper percentContent) {
        mPercentContents.add(percentContent);
        return this;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST, as with wrap_content, gets a fixed 200 px whatever space is offered; EXACTLY
        // takes the given size.
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
                mWidth = DEFAULT_WIDTH;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSpecSize;
                break;
            default:
                break;
        }

        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
                mHeight = DEFAULT_HEIGHT;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSpecSize;
                break;
            default:
                break;
        }

        setMeasuredDimension(mWidth, mHeight);

    }

    public PercentCircleView setHeight(int height) {
        if(height > 0) {
            // Requires the view to already have layout params, for example after it has been added
            // to a parent; zero or negative sizes are ignored.
            getLayoutParams().height = height;
        }
        return this;
    }

    public PercentCircleView setWidth(int  width) {
        if(width > 0) {
            getLayoutParams().width = width;
        }
        return this;
    }

    public PercentCircleView setStrokeWidth(int strokeWidth) {
        // Non-positive widths are ignored, and the value is read again on the next draw.
        if(strokeWidth > 0) {
            mStrokeWidth = strokeWidth;
        }
        return this;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);

        // A mode value other than FILL or STROKE draws nothing.
        if(mCurrMode==FILL) {
            drawFillCircle(canvas);
        } else if(mCurrMode==STROKE) {
            drawStrokeCircle(canvas);
        }

    }

    //填充的圆
    private void drawFillCircle(Canvas canvas) {
        if(isOpenAnim) {
            drawFillAnimCircle(canvas);
        } else {
            drawFillStaticCircle(canvas);
        }



    }

    private void drawFillAnimCircle(Canvas canvas) {

        if(mAnimMode==ORDINAL) {
            drawFillOrdinalCircle(canvas);
        } else if(mAnimMode == SEPERATE) {
            drawFillSeperateCircle(canvas);
        }


    }

    private void drawFillOrdinalCircle(Canvas canvas) {

        mPaint.setStyle(Paint.Style.FILL);
        float startAngle = 0;
        for (PercentContentHelper percentContent : mPercentContents) {

            float percent = percentContent.getPercent();
            // Percent 0-100 maps onto degrees, so 25 gives 90.
            float sweepAngle = percent * 3.6f;

            // -1 is the builder's unset marker. The segment then uses its own start and sweep
            // angles, and the segments after it continue from that start.
            if (percent == -1) {
                startAngle = percentContent.getStartAngle();
            }

            if (percent == -1) {
                sweepAngle = percentContent.getSweepAngle();
            }

            // Example: segments 30 and 70 sweep 108° and 252°. With mCurrAngle at 110, the first
            // is drawn whole. The second holds 110, so it is drawn from 108 with a sweep of
            // 110-108+10 = 12, and the loop stops, which keeps every later segment hidden for this
            // frame.
            if (mCurrAngle >= startAngle && mCurrAngle < startAngle + sweepAngle) {

                mPaint.setColor(percentContent.getColor()==-1?DEFAULT_COLOR: percentContent.getColor());
                RectF rectF= new RectF(mStrokeWidth/2, mStrokeWidth/2,  mWidth-mStrokeWidth/2, mHeight-mStrokeWidth/2);
                // Adding mSweepSpeed draws this frame's growth ahead of time. Near a boundary it
                // can reach a little past the segment's end: at mCurrAngle 100 the sweep is 110
                // against a segment of 108.
                canvas.drawArc(rectF, mRotation+startAngle, mCurrAngle-startAngle+mSweepSpeed, true, mPaint);
                break;

            } else {

                mPaint.setColor(percentContent.getColor()==-1?DEFAULT_COLOR: percentContent.getColor());
                RectF rectF= new RectF(mStrokeWidth/2, mStrokeWidth/2,  mWidth-mStrokeWidth/2, mHeight-mStrokeWidth/2);
                canvas.drawArc(rectF, mRotation+startAngle, sweepAngle, true, mPaint);
                startAngle += sweepAngle;

            }
        }

        // The angle is advanced after drawing, so the first frame is drawn at 0, and the frame
        // drawn at 360 is the last to request another.
        mCurrAngle += mSweepSpeed;
        if(mCurrAngle <= TOTAL_ROTATION) {
            postInvalidate();
        }
    }

    private void drawFillSeperateCircle(Canvas canvas) {
        // TODO: 分割，待完善

    }

    private void drawFillStaticCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        float startAngle = 0;
        for (PercentContentHelper percentContent : mPercentContents) {

            mPaint.setColor(percentContent.getColor()==-1?DEFAULT_COLOR: percentContent.getColor());
            float percent = percentContent.getPercent();
            float sweepAngle = percent * 3.6f;

            if (percent == -1) {
                startAngle = percentContent.getStartAngle();
            }

            if (percent == -1) {
                sweepAngle = percentContent.getSweepAngle();
            }

            // Bounds are inset by half the stroke width using integer division, so a stroke of 11
            // gives an inset of 5.
            RectF rectF= new RectF(mStrokeWidth/2, mStrokeWidth/2,  mWidth-mStrokeWidth/2, mHeight-mStrokeWidth/2);
            canvas.drawArc(rectF, startAngle+mRotation, sweepAngle, true, mPaint);
            startAngle += sweepAngle;
        }
    }

    // 镂空圆
    private void drawStrokeCircle(Canvas canvas) {
        if(isOpenAnim) {
            drawStrokeAnimCircle(canvas);
        } else {
            drawStrokeStaticCircle(canvas);
        }


    }

    private void drawStrokeAnimCircle(Canvas canvas) {
        if(mAnimMode == ORDINAL) {
            drawStrokeOrdinalCircle(canvas);
        } else if(mAnimMode == SEPERATE) {
            drawStrokeSeperateCircle(canvas);
        }
    }

    private void drawStrokeOrdinalCircle(Canvas canvas) {

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        float startAngle = 0;
        for (PercentContentHelper percentContent : mPercentContents) {

            float percent = percentContent.getPercent();
            float sweepAngle = percent * 3.6f;

            if (percent == -1) {
                startAngle = percentContent.getStartAngle();
            }

            if (percent == -1) {
                sweepAngle = percentContent.getSweepAngle();
            }
            if (mCurrAngle >= startAngle && mCurrAngle < startAngle + sweepAngle) {

                mPaint.setColor(percentContent.getColor() == -1 ? DEFAULT_COLOR : percentContent.getColor());
                // Float halves keep the inset exact for odd stroke widths, so a stroke of 11 gives
                // an inset of 5.5.
                RectF rectF = new RectF(mStrokeWidth / 2.0f, mStrokeWidth / 2.0f, mWidth - mStrokeWidth / 2.0f, mHeight - mStrokeWidth / 2.0f);
                canvas.drawArc(rectF, mRotation + startAngle,
                        (percent==0) ? mCurrAngle - startAngle + mSweepSpeed : mCurrAngle - startAngle + mSweepSpeed+0.2f, false, mPaint);
                break;

            } else {

                mPaint.setColor(percentContent.getColor() == -1 ? DEFAULT_COLOR : percentContent.getColor());
                RectF rectF = new RectF(mStrokeWidth / 2.0f, mStrokeWidth / 2.0f, mWidth - mStrokeWidth / 2.0f, mHeight - mStrokeWidth / 2.0f);
                // A zero-percent segment keeps a sweep of 0 here, so no overlap is added for it.
                canvas.drawArc(rectF, mRotation + startAngle, (percent==0) ? sweepAngle : sweepAngle+0.2f, false, mPaint);
                startAngle += sweepAngle;

            }
        }

        mCurrAngle += mSweepSpeed;
        if (mCurrAngle <= TOTAL_ROTATION) {
            postInvalidate();
        }
    }

    private void drawStrokeSeperateCircle(Canvas canvas) {
        // TODO: 分割，待完善

    }

    private void drawStrokeStaticCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        float startAngle = 0;


        for (PercentContentHelper percentContent : mPercentContents) {

            mPaint.setColor(percentContent.getColor()==-1?DEFAULT_COLOR: percentContent.getColor());
            float percent = percentContent.getPercent();
            float sweepAngle = percent * 3.6f;

            if (percent == -1) {
                startAngle = percentContent.getStartAngle();
            }

            if (percent == -1) {
                sweepAngle = percentContent.getSweepAngle();
            }

            // The stroke is centred on the arc path, so insetting the bounds by half the stroke
            // keeps its outer edge inside the view.
            RectF rectF= new RectF(mStrokeWidth/2, mStrokeWidth/2,  mWidth-mStrokeWidth/2, mHeight-mStrokeWidth/2);
            // useCenter false draws open arcs; the fill paths pass true to close each arc into a
            // wedge.
            canvas.drawArc(rectF, startAngle+mRotation, sweepAngle, false, mPaint);
            startAngle += sweepAngle;
        }

    }

}
