/*
 * Stacks a header LoadingLayout, a FrameLayout holding the view that the subclass builds, and a
 * footer LoadingLayout in a vertical LinearLayout, with negative top and bottom padding hiding
 * both loading views. onInterceptTouchEvent decides when a vertical drag at the top or the end
 * begins. onTouchEvent then has pullEvent scroll this container by half the finger distance,
 * moving the state through PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release, setState either
 * enters REFRESHING, which parks the scroll on the loading view and calls the listener, or enters
 * RESET, which animates back to 0. Touches are ignored until onRefreshComplete leaves REFRESHING.
 */
package com.hs.yjseller.view.chrisbanes.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hs.yjseller.view.chrisbanes.pullrefresh.internal.LoadingLayout;
import com.hs.yjseller.view.chrisbanes.pullrefresh.internal.LoadingLayoutProxy;

/**
 * A vertical container around a scrolling view T: pulling down at its top refreshes, pulling up at its
 * end loads more. The listeners are told; onRefreshComplete hides the loading view again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The finger distance is divided by this to get the scroll, so a 120 px drag scrolls 60 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Total time of one SmoothScrollRunnable animation, whatever distance it covers.
     */
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();

    /**
     * mode is the set of directions the owner allows, while currentMode is the direction of the
     * current or last pull. setState uses currentMode to pick which loading view to drive.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /**
     * Written only on entering REFRESHING, so it keeps its value through RESET.
     */
    private boolean pullDownToRefresh = true;
    private boolean showIndicator = true;
    /**
     * When false, the header keeps its space (INVISIBLE, not GONE) but is never shown.
     */
    private boolean headerVisibleWhenPull = true;

    private int touchSlop;
    /**
     * initialY is the finger y at ACTION_DOWN and lastY the latest y. pullEvent scrolls by their
     * difference.
     */
    private float initialY;
    private float lastY;
    private boolean beingDragged;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    /**
     * Kept so that a new smoothScrollTo can stop the animation still running.
     */
    private SmoothScrollRunnable smoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The mode is stored before init, so the first updateUIForMode already uses it.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // This runs inside the base constructor, before any subclass field initializers or
        // constructor bodies, so an override must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        // The layout's android:visibility is the wrapper's own; the view inside always shows.
        refreshableView.setVisibility(VISIBLE);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView bypasses the overridden addView, which would otherwise push the wrapper
        // into the refreshable view. Index -1 appends.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        loadingLayoutProxy.addLayout(headerLayout);
        loadingLayoutProxy.addLayout(footerLayout);
        // Index 0 puts the header above the wrapper, and the footer is appended below it.
        super.addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footerLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateUIForMode();
    }

    /**
     * Children declared inside this view in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // AdapterView subclasses are excluded, since their addView throws
        // UnsupportedOperationException. Such children and children of a non-ViewGroup view go
        // into this layout itself.
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // A null mode or the current one is ignored, so the layout is not recomputed needlessly.
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Whether the last refresh came from the top (a pull down or setTopRefreshing) rather than from the end.
     */
    public boolean isPullDownToRefresh() {
        return pullDownToRefresh;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    /**
     * The loading view at the top stays hidden while pulling.
     */
    public void disableHeaderLayoutAlwaysVisibilityWhenPull() {
        headerVisibleWhenPull = false;
        // INVISIBLE still counts in headerSize, so the header's height keeps being reserved in the
        // padding and in the pull threshold.
        headerLayout.setVisibility(INVISIBLE);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept: setting either form clears the other.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * Shows the top loading view and refreshes as a pull down would.
     */
    public void setTopRefreshing() {
        // Forcing currentMode makes REFRESHING use the header and report fromStart as true, even
        // when the mode is PULL_FROM_END.
        currentMode = Mode.PULL_FROM_START;
        setState(State.REFRESHING);
    }

    public final void setRefreshing() {
        setTopRefreshing();
    }

    public final void onRefreshComplete() {
        // Calls made outside REFRESHING are ignored, so a pull that ended in RESET is not animated
        // again.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Hooks for subclasses. onRefreshStarted runs before the refresh listener is called, and
     * onReset runs after the scroll back has been started.
     */
    protected void onRefreshStarted(boolean fromStart) {
    }

    protected void onReset() {
    }

    /**
     * Told how far the view is pulled (in px, 0 when not pulled) while the top is pulled.
     */
    protected void onPullDistance(int distance) {
    }

    protected boolean isReadyForPullStart() {
        // A view that can no longer scroll up is at its top. The same holds for an empty view or
        // one shorter than its bounds.
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /**
     * Lets a subclass veto pulls from the end, both when a drag starts and on ACTION_DOWN.
     */
    protected boolean isPullFromEndAllowed() {
        return true;
    }

    private void updateUIForMode() {
        // The header is VISIBLE when the mode uses it and headerVisibleWhenPull is set, INVISIBLE
        // when the mode uses it but it must stay hidden, and GONE otherwise.
        headerLayout.setVisibility(mode.showHeaderLoadingLayout() && headerVisibleWhenPull ? VISIBLE
                : (mode.showHeaderLoadingLayout() ? INVISIBLE : GONE));
        footerLayout.setVisibility(mode.showFooterLoadingLayout() ? VISIBLE : GONE);
        refreshLoadingViewsSize();
        // BOTH and DISABLED start out as PULL_FROM_START. Only PULL_FROM_END starts at the footer.
        currentMode = mode != Mode.PULL_FROM_END ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
    }

    private int headerSize() {
        // A GONE loading view counts as 0, so it reserves no padding and makes any pull exceed the
        // threshold.
        return headerLayout.getVisibility() == GONE ? 0 : headerLayout.getContentSize();
    }

    private int footerSize() {
        return footerLayout.getVisibility() == GONE ? 0 : footerLayout.getContentSize();
    }

    private void refreshLoadingViewsSize() {
        // The negative padding pushes the header above the top edge and the footer below the
        // bottom. With a 48 px header the top padding is -48, so scrolling to -48 reveals it
        // fully.
        setPadding(getPaddingLeft(), -headerSize(), getPaddingRight(), -footerSize());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            // The wrapper's height is set to this view's full height so the content fills the
            // visible area. The new layout is posted because it cannot be requested from inside
            // the current layout pass.
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    final void setState(State newState) {
        // The state is stored first, so the loading views, hooks and listeners all see the new
        // value. The pull event listener is told of every change, including RESET.
        state = newState;
        switch (newState) {
            case RESET:
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0);
                onReset();
                break;
            case PULL_TO_REFRESH:
                loadingLayoutFor(currentMode).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                loadingLayoutFor(currentMode).releaseToRefresh();
                break;
            case REFRESHING:
                // Any direction except PULL_FROM_END counts as a refresh from the top.
                boolean fromStart = currentMode != Mode.PULL_FROM_END;
                pullDownToRefresh = fromStart;
                loadingLayoutFor(currentMode).refreshing();
                // A negative scroll reveals the header and a positive one the footer. With a 48 px
                // footer the target is scrollY 48.
                smoothScrollTo(fromStart ? -headerSize() : footerSize());
                // The subclass hook runs before the listener, so its flags are updated before the
                // listener's own code runs.
                onRefreshStarted(fromStart);
                callRefreshListener(fromStart);
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
    }

    private LoadingLayout loadingLayoutFor(Mode direction) {
        return direction == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void callRefreshListener(boolean fromStart) {
        // OnRefreshListener wins when set. With neither listener set, nothing is called.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Used only on ACTION_DOWN to claim the gesture. The direction is decided later in
     * onInterceptTouchEvent.
     */
    private boolean isReadyForPull() {
        if (mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            return true;
        }
        return mode.showFooterLoadingLayout() && isPullFromEndAllowed() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, every touch goes to the child untouched.
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                float dy = y - lastY;
                // lastY stays at the down point until a drag starts, so the slop is measured from
                // ACTION_DOWN. A positive dy means the finger moved down, which pulls from the
                // start.
                if (Math.abs(dy) > touchSlop) {
                    if (dy >= 1f && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        lastY = y;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (dy <= -1f && mode.showFooterLoadingLayout() && isPullFromEndAllowed() && isReadyForPullEnd()) {
                        lastY = y;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only if a pull could begin now. Otherwise the touch is
                // passed on.
                if (isReadyForPull()) {
                    lastY = initialY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // beingDragged is set only in onInterceptTouchEvent, so moves arriving without an
                // intercepted drag do nothing here.
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A refresh starts only when released past the threshold and a listener
                    // exists. Otherwise RESET animates back to 0.
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A top pull clamps the scroll to zero or below. With initialY 100 and lastY 220 it is
     * round(-120 / 2) = -60, and onPullDistance receives 60. End pulls clamp to zero or above.
     * While the scroll is no larger than the loading view's height, the state is PULL_TO_REFRESH,
     * and past it RELEASE_TO_REFRESH. So with a 48 px header, -60 turns PULL_TO_REFRESH into
     * RELEASE_TO_REFRESH. A scroll of exactly 0 leaves the state unchanged.
     */
    private void pullEvent() {
        int newScroll;
        int itemSize;
        if (currentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
            itemSize = footerSize();
        } else {
            newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
            itemSize = headerSize();
            onPullDistance(-newScroll);
        }
        scrollTo(0, newScroll);
        if (newScroll != 0) {
            if (state != State.PULL_TO_REFRESH && itemSize >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemSize < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Any running animation is stopped first, so two animations never fight. When already at 0,
     * onPullDistance(0) is still sent so a resized header view returns to its base size.
     */
    private void smoothScrollTo(int scrollValue) {
        if (smoothScrollRunnable != null) {
            smoothScrollRunnable.stop();
        }
        int oldScrollValue = getScrollY();
        if (oldScrollValue != scrollValue) {
            smoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue);
            post(smoothScrollRunnable);
        } else if (scrollValue == 0) {
            onPullDistance(0);
        }
    }

    /**
     * startTime is taken on the first frame. Each frame then eases from scrollFromY toward
     * scrollToY and reposts itself about every 16 ms until it reaches the target or is stopped.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator interpolator = new DecelerateInterpolator();
        private final int scrollToY;
        private final int scrollFromY;
        private boolean continueRunning = true;
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY) {
            scrollFromY = fromY;
            scrollToY = toY;
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
            // From -60 to 0 after 100 ms the fraction is 0.5, the decelerating curve gives 1 - 0.5
            // * 0.5 = 0.75, and the scroll is -60 + round(60 * 0.75) = -15.
            int currentY = scrollFromY + Math.round((scrollToY - scrollFromY) * interpolator.getInterpolation(fraction));
            if (fraction >= 1f) {
                // The last frame snaps exactly onto the target, whatever rounding left.
                currentY = scrollToY;
            }
            scrollTo(0, currentY);
            // Only zero or negative scrolls, the header side, are reported as pull distance.
            if (currentY <= 0) {
                onPullDistance(-currentY);
            }
            if (continueRunning && currentY != scrollToY) {
                postDelayed(this, 16);
            }
        }

        void stop() {
            // removeCallbacks drops a pending frame, and the flag stops a frame already running
            // from posting another.
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
