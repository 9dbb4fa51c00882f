/*
 * Shows adapter items one after another in a horizontal strip, moving to the next item with a
 * short slide animation on each click. Only two child views are ever attached. When a slide ends,
 * the view that moved off screen gets the next adapter position and is placed on the right-hand
 * side, ready for the next slide. setAdapter must run before any click, because the switch reads
 * mFirstView, mSecondView and mAdapter. The isAniming flag is shared by the click handler, the
 * animation listener and stop(), so that only one slide runs at a time.
 */
package com.hs.yjseller.view.ImageGuideView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hs.yjseller.utils.Util;

/**
 * 抽象的广告自定义View.
 * 此自定义view可支持广告、图片指南等轮播效果.
 * 点击后以动画切换到下一项
 */
public class ImageGuideView extends LinearLayout {
    // 动画持续的时间
    private final int mAnimDuration;
    // 广告View的高度
    private float mAdverHeight = 0;
    // 广告View的宽度
    private float mAdverWidth = 0;
    // 第一个View
    private View mFirstView;
    // 第二个View
    private View mSecondView;
    // 真正轮播中的第几个View
    private int mPosition;
    // 注册的适配器
    private BaseAdapter mAdapter;
    // 是否正在执行切换动画
    private boolean isAniming = false;
    /**
     * Created once in init, so getItemClick normally returns this same instance.
     */
    private NextClick nextClick;
    /**
     * Holds the most recent slide animation so that stop() can end it. It is null until the first
     * switch.
     */
    private AnimatorSet set;
    public ImageGuideView(Context context) {
        this(context, null);
    }

    public ImageGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认动画执行时间
        this.mAnimDuration = 100;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        // 设置广告View的布局属性--铺满屏幕宽-满高
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        // 广告View的宽度取屏幕宽度
        this.mAdverWidth = Util.getScreenWidth((Activity) context);
        // Screen width comes from an Activity cast, so the context passed to the constructor must
        // be an Activity.
        nextClick = new NextClick();
    }

    /**
     * 设置轮播适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        setupAdapter();
    }

    /**
     * 停止轮播动画
     */
    public void stop() {
        // end() below runs the end listener, which also resets the flag and places the recycled
        // view, so a slide stopped midway still leaves both views in valid places.
        isAniming = false;
        if(set!=null){
            set.end();
        }
    }

    /**
     * 配置适配器
     */
    private void setupAdapter() {
        if (this.mAdapter != null) {
            // 先移除所有可视View
            removeAllViews();

            // 当轮播集合只有一个时，设置完View无法完成动画
            // 只有两个以上设置一个前后View，进行轮播
            if (mAdapter.getCount() == 1) {
                // A single item is only shown; mSecondView stays unset and no switch can take
                // place.
                mFirstView = mAdapter.getView(0, null, this);
                addView(mFirstView);
            } else if (mAdapter.getCount() > 1) {
                // 从第一项开始轮播
                mFirstView = mAdapter.getView(0, null, this);
                mSecondView = mAdapter.getView(1, null, this);

                // Both children take the full width, so the second one sits exactly one width to
                // the right of the first.
                mFirstView.getLayoutParams().width = (int) mAdverWidth;
                mSecondView.getLayoutParams().width = (int) mAdverWidth;

                // 布局View
                addView(mFirstView);
                addView(mSecondView);

                // Index of the last adapter item bound so far; each finished slide adds one, and
                // the index is taken modulo the count when binding.
                mPosition = 1;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getLayoutParams() != null
                && getLayoutParams().height != mAdverHeight) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 进行当前View与下一个View切换动画.
     */
    private void performSwitch() {
        ObjectAnimator a = null;
        ObjectAnimator b = null;
        // 两个View同时向左平移一个宽度
        a = ObjectAnimator.ofFloat(mFirstView, "translationX", mFirstView.getTranslationX(), mFirstView.getTranslationX() - mAdverWidth);
        b = ObjectAnimator.ofFloat(mSecondView, "translationX", mSecondView.getTranslationX(), mSecondView.getTranslationX() - mAdverWidth);
        // A new set is built on every switch, and each one moves both views left by one width from
        // wherever they are now.
        set = new AnimatorSet();
        set.playTogether(a, b);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set when the animation starts and not when the click arrives, so clicks that
                // come before the start callback can still begin another switch.
                isAniming = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With width W: after the first slide both views have translation -W; the first
                // view (tx<0) is recycled and set to tx=W, which puts it just right of the second
                // view. After the next slide the first view is at 0 and the second is at -2W (less
                // than -W), so the second view is recycled with tx=0, and the cycle repeats.
                isAniming = false;
                // 当前轮播到的View，左滑即将被覆盖的View
                // 获得即将被移除的View，放到最后进行轮播
                View mNewOldView = null;
                // 移出的View重新放置到的平移位置
                float mManufactureTranslation = 0;
                if (mFirstView.getTranslationX() < 0) {
                    mNewOldView = mFirstView;
                    mManufactureTranslation = mAdverWidth;

                } else if (mSecondView.getTranslationX() < -mAdverWidth) {
                    // The second view's layout position is one width to the right, so translation
                    // 0 places it just after the first view.
                    mNewOldView = mSecondView;
                    mManufactureTranslation = 0;

                }
                // Neither branch matches if the slide was ended before any view moved past its
                // limit; then no rebind happens.
                if (null != mNewOldView) {
                    // 复用移出的View显示下一项
                    ++mPosition;
                    // The return value is ignored, so this relies on the adapter rebinding the
                    // given view in place rather than inflating a new one. For example, with 3
                    // items, position 3 binds item 0.
                    mAdapter.getView(mPosition % mAdapter.getCount(),mNewOldView,ImageGuideView.this);
                    // The view is already off screen when it is rebound, so the content change is
                    // not visible before it slides back in.
                    mNewOldView.setTranslationX(mManufactureTranslation);
                }
            }
        });
        set.setDuration(mAnimDuration);
        set.start();
    }
    public View.OnClickListener getItemClick(){
        // Each click starts one switch, unless a switch is already running.
        return nextClick==null?new NextClick():nextClick;
    }

    class NextClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            // A click that arrives while a slide is running is dropped, not queued.
            if(!isAniming){
                performSwitch();
            }
        }
    }

}
