/*
 * Draws a pie or ring chart from a list of slices, each given either as a percent of a full turn
 * or as its own start and sweep angles. Slices are appended with add, the size comes from
 * onMeasure, and onDraw picks filled wedges or stroked arcs from the mode attribute, then a static
 * or an animated path. The animated path keeps its progress in mCurrAngle, advances it by
 * mSweepSpeed degrees per frame and asks for another frame until it passes 360. Style attributes
 * are read once, during construction.
 */
package com.wellatra.indiana.view.percentCircle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.indiana.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百分比圆视图
 */
public class PercentCircleView extends View {

    //数值图形不变量
    private static final boolean NO_ANIM = false;
    /**
     * Size used whenever the parent measures with AT_MOST, whatever size the parent offers.
     */
    private static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_HEIGHT = 200;
    private static final int DEFAULT_STROKE_WIDTH = 10;

    /**
     * Values of the animMode attribute, compared in the two animated dispatchers.
     */
    private static final int ORDINAL = 0;//重叠
    private static final int SEPERATE = 1;//分离

    private static final int DEFAULT_COLOR = Color.RED;
    /**
     * Values of the mode attribute, compared in onDraw; any other value draws nothing.
     */
    private static final int FILL = 0;//填充
    private static final int STROKE = 1;//描边
    private static final int DEFAULT_ANIM = 0;//默认动画

    private static final int TOTAL_ROTATION = 360;
    /**
     * Android measures arc angles clockwise from 3 o'clock, so 270 puts the start of the first
     * slice at 12 o'clock.
     */
    private static final int DEFAULT_ROTATION = 270;

    private Context context;//上下文实例
    private Paint mPaint;//画笔
    private DrawFilter mDrawFilter;//抗锯齿过滤

    private int mCurrMode;//当前模式
    private boolean isOpenAnim;//是否打开动画
    private int mAnimMode;//动画模式

    private int mWidth;//宽度
    private int mHeight;//高度
    private int mStrokeWidth;//线宽

    private int mRotation;//旋转角度
    /**
     * Animation progress in degrees, counted from mRotation and starting at 0; both ordinal
     * drawers read it and advance it.
     */
    private float mCurrAngle;//当前角度
    /**
     * Degrees added to mCurrAngle per frame, so frames are drawn at 0, 10, ..., 360, which is 37
     * frames for a full turn.
     */
    private float mSweepSpeed = 10;//扫描所需速度

    /**
     * Slices in drawing order; each starts where the previous one ended unless it carries its own
     * start angle.
     */
    private List<PercentContentHelper> mPercentContents;//百分比内容

    public PercentCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public int getStrokeWidth() {
        return this.mStrokeWidth;
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Applied to the canvas in onDraw, so anti-aliasing and bitmap filtering hold for every
        // arc drawn on it.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPercentContents = new ArrayList<>();
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes absent from attrs fall back to the defaults passed to each getter below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.percentCircleView);
        if (null == typedArray) {
            return;
        }
        try {
            mCurrMode = typedArray.getInt(R.styleable.percentCircleView_mode, FILL);
            mStrokeWidth = typedArray.getInt(R.styleable.percentCircleView_strokeWidth2, DEFAULT_STROKE_WIDTH);
            isOpenAnim = typedArray.getBoolean(R.styleable.percentCircleView_openAnim, NO_ANIM);
            mAnimMode = typedArray.getInt(R.styleable.percentCircleView_animMode, DEFAULT_ANIM);
            mRotation = typedArray.getInt(R.styleable.percentCircleView_rotation, DEFAULT_ROTATION);
        } finally {
            // Recycling in finally returns the array even if a read throws.
            typedArray.recycle();
        }
    }

    /**
     * 添加百分比内容
     *
     * @param percentContent 百分比内容
     * @return 图形本身
     */
    public PercentCircleView add(PercentContentHelper percentContent) {
        // Returns this so calls can be chained; no redraw is requested here, so the slice appears
        // at the next onDraw.
        mPercentContents.add(percentContent);
        return this;
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取宽高的模式和尺寸
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //确定高度和宽度
        switch (modeWidth) {
            case MeasureSpec.AT_MOST:
                mWidth = DEFAULT_WIDTH;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = sizeWidth;
                break;
        }
        switch (modeHeight) {
            case MeasureSpec.AT_MOST:
                mHeight = DEFAULT_HEIGHT;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = sizeHeight;
                break;
        }
        // Width and height are chosen independently, so a non-square size gives an oval.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 设置高度
     *
     * @param height 高度(单位:px)
     * @return 图形本身
     */
    public PercentCircleView setHeight(int height) {
        if (height > 0) {
            // Writes into the existing layout params without requesting layout, so the new size
            // shows only after a later layout pass; non-positive values are ignored.
            getLayoutParams().height = height;
        }
        return this;
    }

    /**
     * 设置宽度
     *
     * @param width 宽度(单位:px)
     * @return 图形本身
     */
    public PercentCircleView setWidth(int width) {
        if (width > 0) {
            getLayoutParams().width = width;
        }
        return this;
    }

    /**
     * 设置描边宽度
     *
     * @param strokeWidth 描边宽度
     * @return 图形本身
     */
    public PercentCircleView setStrokeWidth(int strokeWidth) {
        // Non-positive values are ignored; the new width is used from the next onDraw.
        if (strokeWidth > 0) {
            this.mStrokeWidth = strokeWidth;
        }
        return this;
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);

        if (mCurrMode == FILL) {
            drawFillCircle(canvas);
        } else if (mCurrMode == STROKE) {
            drawStrokeCircle(canvas);
        }
    }

    /**
     * 绘制填充圆
     */
    private void drawFillCircle(Canvas canvas) {
        if (isOpenAnim) {
            drawFillAnimCircle(canvas);
        } else {
            drawFillStaticCircle(canvas);
        }
    }

    /**
     * 绘制填充动态圆
     */
    private void drawFillAnimCircle(Canvas canvas) {
        if (mAnimMode == ORDINAL) {//堆叠
            drawFillOrdinalCircle(canvas);
        } else if (mAnimMode == SEPERATE) {//分离
            drawFillSeperateCircle(canvas);
        }
    }

    /**
     * 绘制填充重叠圆
     */
    private void drawFillOrdinalCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        float startAngle = 0;//初始角度

        // Slices whose whole range lies behind mCurrAngle are drawn in full, and the one
        // containing it is drawn partially. For slices of 25 and 75 percent at mCurrAngle 100, the
        // first draws 0 to 90, and the second matches 90 to 360 and draws a sweep of 10 + (100 -
        // 90) = 20.
        for (PercentContentHelper item : mPercentContents) {
            float percent = item.getPercent();//百分比
            // 3.6 degrees per percent, so 25 gives 90.
            float sweepAngle = percent * 3.6f;//角度

            // A percent of -1 is the Builder default for an unset percent; the slice then jumps to
            // its own start angle and uses its own sweep instead of following the previous slice.
            if (-1 == percent) {
                startAngle = item.getStartAngle();//起始角度
            }
            if (-1 == percent) {
                sweepAngle = item.getSweepAngle();//扫过的角度
            }
            if (mCurrAngle >= startAngle && mCurrAngle < startAngle + sweepAngle) {
                mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
                // Inset by half the stroke width so that a stroke centred on the arc stays inside
                // the view; at 200px with stroke 10 the rect spans 5 to 195.
                RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
                // The leading edge runs mSweepSpeed ahead of mCurrAngle, and the break leaves
                // later slices undrawn in this frame.
                canvas.drawArc(rect, mRotation + startAngle, mSweepSpeed + (mCurrAngle - startAngle), true, mPaint);
                break;
            } else {
                mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
                RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
                canvas.drawArc(rect, (mRotation + startAngle), sweepAngle, true, mPaint);
            }
            startAngle = startAngle + sweepAngle;
        }
        // postInvalidate schedules another onDraw that advances again; once mCurrAngle passes 360
        // no more frames are posted and it stays there, so later redraws draw in full every slice
        // ending at or below it.
        mCurrAngle = mCurrAngle + mSweepSpeed;
        if (mCurrAngle <= TOTAL_ROTATION) {
            postInvalidate();
        }
    }

    /**
     * 绘制填充分离圆
     */
    private void drawFillSeperateCircle(Canvas canvas) {
        //TODO
    }

    /**
     * 绘制填充静态圆
     */
    private void drawFillStaticCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        float startAngle = 0;

        for (PercentContentHelper item : mPercentContents) {
            mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
            RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
            float percent = item.getPercent();
            // Holds the sweep, not an end angle, which drawArc takes as its third argument.
            float endAngle = percent * 3.6f;
            if (-1 == percent) {
                startAngle = item.getStartAngle();
            }

            if (-1 == percent) {
                endAngle = item.getSweepAngle();
            }
            // useCenter true closes each arc to the centre, giving pie wedges.
            canvas.drawArc(rect, startAngle + mRotation, endAngle, true, mPaint);
            startAngle = startAngle + endAngle;
        }
    }

    /**
     * 绘制描边圆
     */
    private void drawStrokeCircle(Canvas canvas) {
        if (isOpenAnim) {
            drawStrokeAnimCircle(canvas);
        } else {
            drawStrokeStaticCircle(canvas);
        }
    }

    /**
     * 绘制描边动态圆
     */
    private void drawStrokeAnimCircle(Canvas canvas) {
        if (mAnimMode == ORDINAL) {
            drawStrokeOrdinalCircle(canvas);
        } else if (mAnimMode == SEPERATE) {
            drawStrokeSeperateCircle(canvas);
        }
    }

    /**
     * 绘制描边重叠圆
     */
    private void drawStrokeOrdinalCircle(Canvas canvas) {
        // Follows the same walk as drawFillOrdinalCircle, using stroked arcs of mStrokeWidth
        // instead of wedges.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        float startAngle = 0;

        for (PercentContentHelper item : mPercentContents) {
            float percent = item.getPercent();//百分比
            float angle = percent * 3.6f;//角度
            if (-1 == percent) {
                startAngle = item.getStartAngle();
            }
            if (-1 == percent) {
                angle = item.getSweepAngle();
            }
            if (mCurrAngle >= startAngle && mCurrAngle < startAngle + angle) {
                mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
                RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
                // useCenter false draws only the arc band, so the slices form a ring.
                canvas.drawArc(rect, mRotation + startAngle, mSweepSpeed + (mCurrAngle - startAngle), false, mPaint);
                break;
            } else {
                mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
                RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
                canvas.drawArc(rect, mRotation + startAngle, angle, false, mPaint);
            }
            startAngle = startAngle + angle;
        }
        mCurrAngle = mCurrAngle + mSweepSpeed;
        if (mCurrAngle <= TOTAL_ROTATION) {
            postInvalidate();
        }
    }

    /**
     * 绘制描边分离圆
     */
    private void drawStrokeSeperateCircle(Canvas canvas) {
        //TODO
    }

    /**
     * 绘制描边静态圆
     */
    private void drawStrokeStaticCircle(Canvas canvas) {
        // Draws every slice at once, chained as in drawFillStaticCircle, but as stroked arcs
        // without the centre.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        float startAngle = 0;

        for (PercentContentHelper item : mPercentContents) {
            mPaint.setColor(item.getColor() == -1 ? DEFAULT_COLOR : item.getColor());
            RectF rect = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, mWidth - mStrokeWidth / 2, mHeight - mStrokeWidth / 2);
            float percent = item.getPercent();
            float angle = percent * 3.6f;
            if (-1 == percent) {
                startAngle = item.getStartAngle();
            }
            if (-1 == percent) {
                angle = item.getSweepAngle();
            }
            canvas.drawArc(rect, startAngle + mRotation, angle, false, mPaint);
            startAngle = startAngle + angle;
        }
    }
}
