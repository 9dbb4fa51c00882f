/*
 * Draws a horizontal rounded progress bar with a centred text label on a Canvas. Attributes supply
 * the maximum, progress, text size and text. setProgress clamps the value to 0..100, sets the
 * label to that percentage and restarts the animation. While animating, each onDraw advances
 * mCurrentProgress by one and posts another redraw until it passes process, so the fill grows one
 * unit per frame. onMeasure stores mWidth and mHeight, which the draw helpers use for every shape.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.hs.yjseller.R;

public class CustomProgressbar extends View {

    /** 进度 */
    private int process;

    /** 画笔 */
    private Paint backPaint, progPaint, textPaint;
    /** 控件的宽和高 */
    private int mWidth, mHeight;
    /** 文本的大小 */
    private int textSize;
    /** 要显示的文本 */
    private String mShowText;
    /** 最大进度和当前进度 */
    private int mMax, mCurrentProgress;

    /** 是否有动画效果 */
    private boolean isAnimate = true;

    public CustomProgressbar(Context context) {
        this(context, null);
    }

    public CustomProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressbar);
        // 属性下标：0 最大进度，1 进度，2 文本大小，3 文本
        mMax = typedArray.getInteger(0, 100);
        process = typedArray.getInteger(1, 0);
        // The value goes straight to Paint.setTextSize, so it is a size in pixels, not sp.
        textSize = typedArray.getInteger(2, 20);
        mShowText = typedArray.getString(3);
        typedArray.recycle();
        initView();
    }

    /**
     * 这里需要注意的是配置三个画笔，同时设置抗锯齿效果
     */
    private void initView() {
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);

        progPaint = new Paint();
        progPaint.setAntiAlias(true);
        progPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Stroke style draws the outlines of the glyphs rather than filled letters.
        textPaint.setStyle(Paint.Style.STROKE);
        // With CENTER alignment, the x passed to drawText is the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 对于View的测量，这里不是重点不再赘述
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        mHeight = 0;

        if (hMode == MeasureSpec.EXACTLY) {
            mHeight = hSize;
        } else {
            // Without an exact size the height defaults to 10 px; AT_MOST caps it, so AT_MOST 6
            // gives 6 and UNSPECIFIED gives 10.
            mHeight = 10;
            if (hMode == MeasureSpec.AT_MOST) {
                // 取最小的那个值
                mHeight = Math.min(hSize, mHeight);
            }

        }
        return mHeight;
    }

    private int measureWidth(int heightMeasureSpec) {
        int mSize = MeasureSpec.getSize(heightMeasureSpec);
        int mMode = MeasureSpec.getMode(heightMeasureSpec);
        mWidth = 0;

        if (mMode == MeasureSpec.EXACTLY) {
            mWidth = mSize;
        } else {
            // 默认200
            mWidth = 200;
            // For example, AT_MOST 150 gives 150, AT_MOST 300 gives the default of 200, and
            // UNSPECIFIED gives 200.
            if (mMode == MeasureSpec.AT_MOST) {
                // 取最小的那个
                mWidth = Math.min(mSize, mWidth);
            }
        }
        return mWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaintColor();
        drawBackground(canvas);
        if(isAnimate){
            // Increments before the comparison: after setProgress(40), frames draw 1 through 40,
            // then the 41st frame draws process and stops posting.
            mCurrentProgress ++;
            if(mCurrentProgress <= process){
                drawProcess(canvas, mCurrentProgress);
                // Schedules the next frame; the chain ends once mCurrentProgress exceeds process.
                postInvalidate();
            }else{
                drawProcess(canvas, process);
            }
        }else{
            drawProcess(canvas, process);
        }
        drawText(canvas);
    }

    private void initPaintColor() {
        backPaint.setColor(getResources().getColor(R.color.backColor));
        progPaint.setColor(getResources().getColor(R.color.common_orange13));
        textPaint.setColor(getResources().getColor(R.color.white));
    }

    private void drawBackground(Canvas canvas) {
        // A radius of half the height makes the ends semicircular, so a height of 10 gives a
        // radius of 5.
        int round = (mHeight) / 2;
        RectF rectF = new RectF(1, 1, mWidth - 1, mHeight - 1);
        canvas.drawRoundRect(rectF, round, round, backPaint);
    }

    private void drawProcess(Canvas canvas, int progress) {
        int round = (mHeight) / 2 - 1;
        // The fill width is the fraction of mMax, so with progress 40, max 100 and width 200 the
        // right edge is 199 * 0.4 = 79.6.
        float section = (float) progress / (float) mMax;
        RectF rectF = new RectF(1, 1, (mWidth - 1) * section, (mHeight - 1));
        canvas.drawRoundRect(rectF, round, round, progPaint);
    }

    private void drawText(Canvas canvas) {
        textPaint.setTextSize(textSize);
        if(!android.text.TextUtils.isEmpty(mShowText) && mShowText != null){
            // Centres the text horizontally and shifts the baseline down by a third of the text
            // size to centre it roughly; height 10 and size 20 give y = 5 + 6.67.
            canvas.drawText(mShowText, (mWidth+1)/2, mHeight / 2 + textSize / 3.0f, textPaint);
        }
    }

    public void setShowTextSize(int textSize){
        invalidate();
        // Zero falls back to the default size of 20.
        if(textSize == 0) {
            this.textSize = 20;
        } else {
            this.textSize = textSize;
        }

    }
    /**
     * 传递当前的进度。
     */
    public void setProgress(int process) {
        // Clamps to 0..100 whatever mMax is, so 150 becomes 100 and the label reads "100%".
        if(process > 100){
            process = 100;
        }else if(process < 0){
            process = 0;
        }
        if(isAnimate){
            // Resetting to 0 makes the fill grow again from empty; without animation it jumps
            // straight to the new value.
            mCurrentProgress = 0;
        }else{
            mCurrentProgress = process;
        }
        this.process = process;
        mShowText = this.process + "%";
        invalidate();
    }

    public void setMax(int max){
        this.mMax = max;
        invalidate();
    }

    public void setAnimate(boolean isAnimate){
        this.isAnimate = isAnimate;
        invalidate();
    }
}
