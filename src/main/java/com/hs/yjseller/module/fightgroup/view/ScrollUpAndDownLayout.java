/*
 * A vertical LinearLayout that stacks an upper content frame, a divider frame, a lower content
 * frame and a back-to-top button, and switches between them by scrolling itself between two rest
 * positions. At scrollY 0 the upper area shows. At scrollY equal to the upper frame's height minus
 * mTopBarHeight, the lower area fills the screen below the reserved bar. onInterceptTouchEvent
 * claims a vertical drag once the upper content is at its end or the lower fragment reports it is
 * at its start. onTouchEvent then follows the finger, and on fling or release animates to a rest
 * position through SmoothScrollRunnable. The lower fragment is read without a null check, so it
 * must be added before touches or scrollToTop reach the layout.
 */
package com.hs.yjseller.module.fightgroup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hs.yjseller.R;

/**
 * 向上滑动和向下滑动布局 ,主要实现两部分可滚动的内容区域
 * 
 * @class ScrollUpAndDownLayout
 */
@SuppressLint("NewApi")
public class ScrollUpAndDownLayout extends LinearLayout {
    // 顶部保留的高度
    private int mTopBarHeight;
    /** 上部内容区域 **/
    private FrameLayout mUpContentView;
    /**
     * Fixed ids let the fragment methods below target these frames by container id.
     */
    private final int upContentViewId = 0x1000;
    private final int downContentViewId = 0x1001;
    /** 下部内容区域 **/
    private FrameLayout mDownContentView;
    /** 分割条 **/
    private FrameLayout mMiddleDividerView;

    private GestureDetector mGesture;

    /**
     * Pointer Y of the previous step, in this view's coordinates. It is set on ACTION_DOWN during
     * interception and advanced on each move in onTouchEvent.
     */
    private float mLastMotionY = -1;
    private int mTouchSlop;
    /**
     * Once true it stays true for the rest of the gesture and is reset only on ACTION_DOWN.
     */
    private boolean mIsInterceptTouchEvent = false;
    /**
     * Finger travel is divided by this, so a 30px drag scrolls the layout 20px.
     */
    private static final float OFFSET_RADIO = 1.5f;
    private ScrollFragment mUpFragment;
    private ScrollFragment mDownFragment;
    /** 回弹runnable **/
    private SmoothScrollRunnable mSmoothScrollRunnable;
    /**
     * When set, this view takes precedence over mUpFragment in isReadyForPullUp, scrollToTop and
     * scrollToBottom.
     */
    private View mUpCanScrollView;
    /** 返回顶部按钮 **/
    private Button btnScrollToTop;

    public ScrollUpAndDownLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollUpAndDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Defaults to 50dp; this value is subtracted from every scroll target, so that much of the
        // upper area stays visible at the lower rest position.
        mTopBarHeight = dp2px(50);
        mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean isHandle = false;
                // GestureDetector reports velocity in pixels per second. A downward swipe faster
                // than 1000 snaps back to the upper area, and an upward one faster than -1000
                // snaps to the lower area. Returning true makes onTouchEvent skip its release
                // snapping.
                if (velocityY > 0 && velocityY > 1000) {
                    smoothScrollTo(0);
                    isHandle = true;
                } else if (velocityY < 0 && velocityY < -1000) {
                    smoothScrollTo(mUpContentView.getHeight() - mTopBarHeight);
                    isHandle = true;
                }
                if (isHandle) {
                    Log.d("123", "-velocityY" + velocityY);
                }
                return isHandle;
            }
        });

        mUpContentView = new FrameLayout(getContext());
        mUpContentView.setId(upContentViewId);
        // The upper frame takes the full height, so the divider and lower frame sit below the
        // visible area until the layout scrolls.
        LinearLayout.LayoutParams upLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mUpContentView, upLayoutParam);
        mMiddleDividerView = new FrameLayout(getContext());
        addView(mMiddleDividerView);
        mDownContentView = new FrameLayout(getContext());
        mDownContentView.setId(downContentViewId);
        addView(mDownContentView);

        /** start 返回顶层按钮 **/
        btnScrollToTop = new Button(context);
        LinearLayout.LayoutParams listLayoutParam2 = new LinearLayout.LayoutParams(dp2px(50), dp2px(50));
        btnScrollToTop.setBackgroundResource(R.drawable.icon_back_top);
        addView(btnScrollToTop, listLayoutParam2);
        btnScrollToTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        /** end **/
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Places the button 10dp in from the right edge and bottom of the lower frame, so it moves
        // with the lower area as the layout scrolls.
        btnScrollToTop.layout(mDownContentView.getMeasuredWidth() - btnScrollToTop.getMeasuredWidth() - dp2px(10),
                mDownContentView.getBottom() - btnScrollToTop.getMeasuredHeight() - dp2px(10),
                mDownContentView.getMeasuredWidth() - dp2px(10), mDownContentView.getBottom() - dp2px(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 调整下部内容区域的高度，使其填满全屏，然后出现上滑的效果
        int allHeight = getMeasuredHeight();
        // The divider may use at most the inner height minus the reserved bar.
        mMiddleDividerView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(allHeight - getPaddingTop() - getPaddingBottom() - mTopBarHeight,
                        MeasureSpec.AT_MOST));
        int dividerHeight = mMiddleDividerView.getMeasuredHeight();
        // Forces the lower frame to fill what remains below the bar and divider. For example, 1920
        // total, no padding, a 150 bar and a 30 divider give 1740.
        mDownContentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(allHeight - getPaddingTop() - getPaddingBottom() - dividerHeight
                        - mTopBarHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Replaces any earlier divider content.
     */
    public void setMiddleDividerView(View view) {
        mMiddleDividerView.removeAllViews();
        mMiddleDividerView.addView(view);
    }

    public void addUpContentView(View canScrollView) {
        mUpContentView.addView(canScrollView);
        mUpCanScrollView = canScrollView;
    }

    /**
     * Adds a wrapper view but records the inner scrollable view, which is used for the
     * end-of-content checks.
     */
    public void addUpContentView(View parent, View canScrollView) {
        mUpContentView.addView(parent);
        mUpCanScrollView = canScrollView;
    }

    /**
     * The fragment must be both a support Fragment and a ScrollFragment because of the cast. The
     * transaction is committed here, so the caller must not commit it again.
     */
    public void addUpContentFragment(ScrollFragment fragment, FragmentTransaction ft) {
        ft.add(upContentViewId, (Fragment) fragment);
        ft.commitAllowingStateLoss();
        mUpFragment = fragment;
    }

    public void showUpContentFragment(ScrollFragment fragment, FragmentTransaction ft) {
        ft.show((Fragment) fragment);
        ft.commitAllowingStateLoss();
        mUpFragment = fragment;
    }

    public void addDownContentFragment(ScrollFragment fragment, FragmentTransaction ft) {
        ft.add(downContentViewId, (Fragment) fragment);
        ft.commitAllowingStateLoss();
        mDownFragment = fragment;
    }

    public void showDownContentFragment(ScrollFragment fragment, FragmentTransaction ft) {
        ft.show((Fragment) fragment);
        ft.commitAllowingStateLoss();
        mDownFragment = fragment;
    }

    /**
     * Takes pixels, not dp. No relayout is requested here; the value applies from the next measure
     * pass and the next snap.
     */
    public void setmTopBarHeight(int height) {
        mTopBarHeight = height;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean flag = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsInterceptTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float diff = ev.getY() - mLastMotionY;
                final float absDiff = Math.abs(diff);
                float scrollYValue = Math.abs(getScrollY());
                // Within the touch slop no decision is made yet, and the latch is left unchanged.
                if (absDiff < mTouchSlop) {
                    return flag;
                }
                // Interception happens only at the upper rest position, with the upper content at
                // its bottom and the finger moving up.
                if (scrollYValue == 0 && isReadyForPullUp() && diff < 0) {
                    Log.d("123", "isReadyForPullUp");
                    mIsInterceptTouchEvent = true;
                    return true;
                }
                // At any scroll above 0, the finger moving down is taken only if the lower
                // fragment says it is at its start. Because mLastMotionY is not advanced here, the
                // first delta in onTouchEvent includes the slop distance.
                if (scrollYValue > 0 && isReadyForPullDown() && diff > 0) {
                    Log.d("123", "isReadyForPullDown");
                    mIsInterceptTouchEvent = true;
                    return true;
                }
                break;
        }
        return mIsInterceptTouchEvent;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Every event feeds the detector so a fling can be recognised at release.
        boolean isHandle = mGesture.onTouchEvent(ev);
        if (!isHandle) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    int[] location = new int[2];
                    mMiddleDividerView.getLocationOnScreen(location);
                    // Snaps by where the divider sits on screen. With a screen height of 1920, a
                    // divider top at 800 is above 960, so the layout moves to the lower area;
                    // otherwise it returns to 0.
                    if (location[1] < getScreenHeight() / 2) {
                        smoothScrollTo(mUpContentView.getHeight() - mTopBarHeight);
                    } else {
                        smoothScrollTo(0);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = ev.getY() - mLastMotionY;
                    mLastMotionY = ev.getY();
                    deltaY = deltaY / OFFSET_RADIO;
                    int oldScrollY = getScrollY();
                    // Clamps to the range from 0 to the lower rest position. For example, with
                    // scrollY 10 and a deltaY of 15, the result would drop below 0, so the layout
                    // is set to exactly 0.
                    if (deltaY > 0 && oldScrollY - deltaY <= 0) {
                        setScrollTo(0);
                        break;
                    } else if (deltaY < 0 && oldScrollY - deltaY >= mUpContentView.getHeight() - mTopBarHeight) {
                        setScrollTo(mUpContentView.getHeight() - mTopBarHeight);
                        break;
                    }
                    // A finger moving down gives a positive delta and lowers scrollY, revealing
                    // more of the upper area.
                    scrollBy(0, -(int) deltaY);
                    break;
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 判断是否下拉 (在下部内容区域滑动)
     */
    protected boolean isReadyForPullDown() {
        return mDownFragment.isReadyForPullDown();
    }

    /**
     * 判断是否上拉
     */
    protected boolean isReadyForPullUp() {
        // A ScrollView counts as at its end when scrollY reaches child height minus its own
        // height; for a 2000 child in a 1200 view, that is 800 or more. A set view that is not a
        // ScrollView always yields false, and the fragment is consulted only when no view is set.
        boolean flag = false;
        if (mUpCanScrollView != null) {
            if (mUpCanScrollView instanceof ScrollView) {
                ScrollView sv = (ScrollView) mUpCanScrollView;
                View scrollViewChild = sv.getChildAt(0);
                if (scrollViewChild != null) {
                    flag = sv.getScrollY() >= scrollViewChild.getHeight() - sv.getHeight();
                }
            }
        } else if (mUpFragment != null) {
            flag = mUpFragment.isReadyForPullUp();
        }
        return flag;
    }

    public static interface ScrollFragment {

        boolean isReadyForPullUp();

        boolean isReadyForPullDown();

        View getScrollView();
    }

    private int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        // Jumps to the top without animation, then resets the upper content to its top and the
        // lower fragment's scroll view to 0.
        scrollTo(0, 0);
        if (mUpCanScrollView != null) {
            if (mUpCanScrollView instanceof ScrollView) {
                ScrollView sv = (ScrollView) mUpCanScrollView;
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        } else if (mUpFragment != null && mUpFragment.getScrollView() != null && mUpFragment.getScrollView() instanceof ScrollView) {
            ScrollView sv = (ScrollView) mUpFragment.getScrollView();
            sv.fullScroll(ScrollView.FOCUS_UP);
        }
        if(mDownFragment.getScrollView() != null){
        	mDownFragment.getScrollView().scrollTo(0, 0 );
        }
    }

    /**
     * 滚动至底端
     */
    public void scrollToBottom() {
        // Moves the upper content to its bottom first, then animates this layout to the lower rest
        // position.
        if (mUpCanScrollView != null) {
            if (mUpCanScrollView instanceof ScrollView) {
                ScrollView sv = (ScrollView) mUpCanScrollView;
                sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        } else if (mUpFragment != null && mUpFragment.getScrollView() instanceof ScrollView) {
            ScrollView sv = (ScrollView) mUpFragment.getScrollView();
            sv.fullScroll(ScrollView.FOCUS_DOWN);
        }
        this.smoothScrollTo(mUpContentView.getHeight() - mTopBarHeight);
    }

    /**
     * 设置滚动值
     */
    private void setScrollTo(int y) {
        scrollTo(0, y);
    }

    /**
     * 获取当前滚动的Y值大小
     */
    private int getScrollYValue() {
        return getScrollY();
    }

    /**
     * 滚动过程
     */
    private void smoothScrollTo(int newScrollValue) {
        smoothScrollTo(newScrollValue, 200, 0);
    }

    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {

        // Stops any running animation so two runnables never write scrollY at once.
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        int oldScrollValue = getScrollYValue();
        // When already at the target, nothing is posted.
        boolean post = oldScrollValue != newScrollValue;

        if (post) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
        }

        if (post) {
            if (delayMillis > 0) {
                postDelayed(mSmoothScrollRunnable, delayMillis);
            } else {
                post(mSmoothScrollRunnable);
            }
        }
    }

    final class SmoothScrollRunnable implements Runnable {

        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        private final long mDuration;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mDuration = duration;
            mInterpolator = new DecelerateInterpolator();
        }

        @Override
        public void run() {

            // A non-positive duration jumps straight to the target in a single run, with no
            // repost.
            if (mDuration <= 0) {
                setScrollTo(mScrollToY);
            } else {
                // The first run only records the start time. mCurrentY is still -1, so the check
                // below reposts.
                if (mStartTime == -1) {
                    mStartTime = System.currentTimeMillis();
                } else {
                    // Elapsed time is scaled to 0..1000 and clamped. Over 200ms, 50ms gives 250,
                    // and DecelerateInterpolator maps 0.25 to 0.4375. Going from 0 to 900, deltaY
                    // is round(-900 × 0.4375) = -394, so scrollY becomes 394.
                    long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                    normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                    final int deltaY = Math.round((mScrollFromY - mScrollToY)
                            * mInterpolator.getInterpolation(normalizedTime / 1000f));
                    mCurrentY = mScrollFromY - deltaY;
                    setScrollTo(mCurrentY);
                }

                // Reposts about every 16ms until the target is reached. At 1000 the interpolation
                // is 1, so the last step lands exactly on mScrollToY.
                if (mContinueRunning && mScrollToY != mCurrentY) {
                    ScrollUpAndDownLayout.this.postDelayed(this, 16);
                }
            }
        }

        /**
         * Clears the flag and removes any pending post, so a stopped runnable does not run again.
         */
        public void stop() {
            mContinueRunning = false;
            ScrollUpAndDownLayout.this.removeCallbacks(this);
        }
    }

}
