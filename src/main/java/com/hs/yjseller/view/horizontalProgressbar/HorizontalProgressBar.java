/*
 * Draws a rounded horizontal progress bar straight onto the canvas: first a background pill in
 * stroke or fill style, then a filled track whose length is progress divided by max times the
 * width. XML attributes seed the colors, style, progress and max. setProgress clamps the value,
 * and in animator mode it restarts from zero, so onDraw advances one unit per frame and schedules
 * the next frame until it reaches the target. Discolor helpers registered with add are looked up
 * by the progress value being drawn; they overwrite the current colors and style, and those values
 * then persist into later frames.
 */
package com.hs.yjseller.view.horizontalProgressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DensityUtil;

import java.util.HashMap;

/**
 * 自定义的水平进度条，可以自定义渐变色，stroke框还是fill填充，是否显示动画，背景色，前景色等等功能；
 * 使用canvas绘制，不用图
 */
public class HorizontalProgressBar extends View {

    /**
     * Background style codes: 0 draws an outline and 1 fills. The XML attribute and
     * setBackgroundStyle use the same values.
     */
    private static final int BG_STROKE = 0x000;
    private static final int BG_FILL = BG_STROKE + 1;
    /**
     * 进度的颜色
     */
    private int mForegroundColor;
    /**
     * 所占背景的颜色
     */
    private int mBackgroundColor;
    /**
     * 进度值
     */
    private int mProgress;
    /**
     * 最大值
     */
    private int mMax;
    /**
     * 背景样式，0：描边，1：填充
     */
    private int mBackgroundStyle;

    /**
     * Measured width in pixels, set in onMeasure and read by both draw methods, so drawing relies
     * on measuring having run first.
     */
    private int mWidth;

    /**
     * 宽高值
     */
    private int mHeight;

    private Paint mPaint;
    /**
     * 默认颜色，取自资源
     */
    private int mDefaultColor;

    /**
     * 变色需求的进度集合
     */
    private HashMap<Integer, ProgressbarDiscolorHelper> mDiscolorCollect;

    private Context mContext;

    /**
     * The progress value actually drawn. Outside animator mode it equals mProgress; in animator
     * mode it counts up from zero, one step per onDraw.
     */
    private int mCurrentProgress;
    /**
     * 动画效果
     */
    private boolean isAnimatorMode;
    /**
     * 画布的抗锯齿过滤
     */
    private DrawFilter mDrawFilter;
    /**
     * The gradient is used only when this flag is set and both arrays are non-null; see
     * setGradientAttr.
     */
    private boolean isNeedGradient = false;
    private float[] position;
    private int[] color;


    public HorizontalProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mContext = context;
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDiscolorCollect = new HashMap<>();
        // Fallback for both the foreground and the background color when the XML sets neither, so
        // by default the two are the same color.
        mDefaultColor = getResources().getColor(R.color.red8);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Indices 0 to 5 address the HorizontalProgressBar styleable entries. Max defaults to 100,
        // progress to 0, style to stroke and animation to off. Recycling in finally releases the
        // TypedArray even if a getter throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        try {
            isAnimatorMode = typedArray.getBoolean(2, false);
            mForegroundColor = typedArray.getColor(0, mDefaultColor);
            mBackgroundColor = typedArray.getColor(1, mDefaultColor);
            mBackgroundStyle = typedArray.getInteger(3, BG_STROKE);
            mProgress = typedArray.getInteger(5, 0);
            mMax = typedArray.getInteger(4, 100);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width takes the offered size for EXACTLY and AT_MOST specs. An UNSPECIFIED width
        // measures as 0, and then nothing visible is drawn.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        // wrap_content (AT_MOST) and UNSPECIFIED heights become 6dp; only an exact height is
        // honoured. Example: layout_height 20dp gives 20dp, while wrap_content gives 6dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = DensityUtil.dp2px(mContext, 6.0F);
        } else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 设置当前的值，这里面涉及到动画相关功能
     */
    public void setProgress(int progress) {
        // Values above max are clamped to the max in effect at call time, so setMax must come
        // first. Values below zero are kept as given.
        this.mProgress = progress > mMax ? mMax : progress;
        // In animator mode drawing restarts from zero and onDraw counts up to the target;
        // otherwise the target is drawn at once.
        if (isAnimatorMode) {
            mCurrentProgress = 0;
        } else {
            mCurrentProgress = mProgress;
        }
        invalidate();
    }

    public void setMax(int max) {
        // Neither redraws nor re-clamps the stored progress; the new max takes effect on the next
        // draw.
        this.mMax = max;
    }

    public void setForegroundColor(int color) {
        // -1 means keep the current color, which is how a discolor helper built without fgColor
        // leaves the foreground alone.
        this.mForegroundColor = color == -1 ? mForegroundColor : color;
    }

    @Override
    public void setBackgroundColor(int color) {
        // This overrides View's method, so it sets only the bar's background paint color and not
        // the view background; -1 again means no change.
        this.mBackgroundColor = color == -1 ? mBackgroundColor : color;
    }

    /**
     * 背景样式，可以是描边，也可以填充
     */
    public void setBackgroundStyle(int style) {
        // Only 0 and 1 are applied. The value 2, and any other value including the helper default
        // -1, leaves the current style unchanged.
        switch (style) {
            case BG_STROKE:
            case BG_FILL:
                mBackgroundStyle = style;
                break;
            case BG_STROKE + 2:
                break;
        }
    }

    /**
     * 添加一个变色逻辑块
     */
    public HorizontalProgressBar add(ProgressbarDiscolorHelper discolorHelper) {
        // Helpers are keyed by their progress, so a second helper for the same progress replaces
        // the first. Returns this so calls can be chained.
        mDiscolorCollect.put(discolorHelper.getProgress(), discolorHelper);
        return this;
    }

    /**
     * 使用canvas绘制，动画模式下逐帧递增进度并重绘
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawTrack may leave a gradient shader on the shared paint; clearing it first keeps the
        // background in its plain color.
        mPaint.setShader(null);
        canvas.setDrawFilter(mDrawFilter);
        //检查是否存在变色的情况
        if (mDiscolorCollect.get(mCurrentProgress) != null) {
            // The lookup uses the value about to be drawn in this frame. The helper's values are
            // written into the fields and stay in force until another helper matches. Without
            // animation, only a helper at exactly the set progress can match.
            ProgressbarDiscolorHelper discolorHelper = mDiscolorCollect.get(mCurrentProgress);
            //设置进度条的当前前景色
            setForegroundColor(discolorHelper.getFgColor());
            //设置进度当前的背景色
            setBackgroundColor(discolorHelper.getBgColor());
            //设置当前的背景样式
            setBackgroundStyle(discolorHelper.getBgStyle());
        }
        //画个背景
        drawBackground(canvas);
        //画条轨迹
        if (isAnimatorMode) {
            // Example: setProgress(3) with animation draws 1, 2 and 3 on successive frames, each
            // posting another redraw. The fourth frame sees 4 > 3, draws 3 and stops scheduling.
            ++mCurrentProgress;
            if (mCurrentProgress <= mProgress) {
                drawTrack(canvas, mCurrentProgress);
                postInvalidate();
            } else {
                drawTrack(canvas, mProgress);
            }
        } else {
            drawTrack(canvas, mCurrentProgress);
        }
    }

    /**
     * 轨迹，根据进度绘制个轨迹
     *
     * @param canvas   canvas
     * @param progress 当前的进度值
     */
    private void drawTrack(Canvas canvas, int progress) {
        // The track is inset 1px at the left, top and bottom, and its corner radius is half the
        // height minus that inset. Example: width 200, height 12, max 100 and progress 50 give
        // radius 5 and a rect from (1,1) to (99.5,11).
        int padding = 1;
        int r = (mHeight) / 2 - padding;
        float fl = (float) progress / mMax;
        RectF rectFg = new RectF(padding, padding, fl * (mWidth - padding), mHeight - padding);
        mPaint.setStyle(Paint.Style.FILL);
        // The gradient spans the whole measured view rather than the filled part, so a short track
        // shows only the leading colors. LinearGradient requires the color and position arrays to
        // be the same length.
        if (isNeedGradient && (color != null && position != null)) {
            //定义渐变变量
            LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(),
                    color, position, Shader.TileMode.REPEAT);
            mPaint.setShader(linearGradient);
        } else {
            mPaint.setColor(mForegroundColor);
        }
        canvas.drawRoundRect(rectFg, r, r, mPaint);
    }

    public void setGradientAttr(boolean isNeedgradient, int[] color, float[] position) {
        // The arrays are stored as given and read on every draw; no redraw is triggered here.
        this.isNeedGradient = isNeedgradient;
        this.color = color;
        this.position = position;

    }

    /**
     * 背景，画个底色
     *
     * @param canvas canvas
     */
    private void drawBackground(Canvas canvas) {
        // The background uses half the height as its radius and a 1px inset on every side, whereas
        // the track has no right-hand inset.
        int r = (mHeight) / 2;
        mPaint.setColor(mBackgroundColor);
        // Any style other than 0 or 1 keeps whatever style the paint already has: fill by default
        // and fill after drawTrack.
        switch (mBackgroundStyle) {
            case BG_STROKE:
                mPaint.setStyle(Paint.Style.STROKE);
                // The outline is 0.5dp wide. This stroke width stays on the paint but has no
                // effect once the style is fill.
                mPaint.setStrokeWidth(DensityUtil.dp2px(mContext, 0.5f));
                break;
            case BG_FILL:
                mPaint.setStyle(Paint.Style.FILL);
                break;
        }
        RectF rectBg = new RectF(1, 1, mWidth - 1, mHeight - 1);
        canvas.drawRoundRect(rectBg, r, r, mPaint);
    }
}
