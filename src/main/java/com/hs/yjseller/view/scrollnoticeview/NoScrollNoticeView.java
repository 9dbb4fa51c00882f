/*
 * Shows the adapter's notices one at a time in a fixed cycle. onChanged resets to the first notice
 * and posts showNext. showNotice puts the next notice in as the only child, fades it in and
 * schedules hideCurrent. hideNotice empties the view and schedules showNext after the gap, and
 * after the last notice the index wraps to zero. Both runnables check forcedGone and the adapter's
 * count, so a hidden or empty view stops the cycle.
 */
package com.hs.yjseller.view.scrollnoticeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.hs.yjseller.view.scrollnoticeview.adapter.ScNoticeViewAdapter;

/**
 * Shows the notices of its adapter one after another, each for a few seconds with a pause
 * between them, starting over after the last.
 */
public class NoScrollNoticeView extends FrameLayout implements ScNoticeViewAdapter.DataSetObserver {

    /**
     * Each notice stays 3 s, then the view is empty for 1.5 s, so a new notice starts about every
     * 4.5 s.
     */
    private static final long SHOW_TIME = 3000;
    private static final long GAP_TIME = 1500;

    private ScNoticeViewAdapter adapter;
    private int index;
    /**
     * Set only by forceGone and cleared by forceVisble; while set, neither onChanged nor
     * showNotice starts a notice.
     */
    private boolean forcedGone;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            showNotice();
        }
    };
    private final Runnable hideCurrent = new Runnable() {
        @Override
        public void run() {
            hideNotice();
        }
    };

    public NoScrollNoticeView(Context context) {
        super(context);
    }

    public NoScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ScNoticeViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataSetObserver(this);
        onChanged();
    }

    @Override
    public void onChanged() {
        // Pending callbacks are removed first, or an old showNext or hideCurrent would run beside
        // the new cycle and shorten the timings.
        stop();
        index = 0;
        removeAllViews();
        if (!forcedGone && adapter != null && adapter.getCount() > 0) {
            // The first notice appears in a later pass of the main thread's queue, not within this
            // call.
            post(showNext);
        }
    }

    private void stop() {
        removeCallbacks(showNext);
        removeCallbacks(hideCurrent);
    }

    private void showNotice() {
        if (adapter == null || adapter.getCount() == 0 || forcedGone) {
            return;
        }
        // Wraps after the last notice, and also when the list shrank below the saved index.
        if (index >= adapter.getCount()) {
            index = 0;
        }
        removeAllViews();
        // Post-increment: the notice at index is shown, then index moves on to the next one.
        View view = adapter.getView(index++);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.startAnimation(fadeIn);
        postDelayed(hideCurrent, SHOW_TIME);
    }

    private void hideNotice() {
        removeAllViews();
        postDelayed(showNext, GAP_TIME);
    }

    /**
     * Shows the view and goes on with the notices.
     */
    public void forceVisble() {
        forcedGone = false;
        setVisibility(VISIBLE);
        onChanged();
    }

    /**
     * Hides the view and stops the notices until forceVisble.
     */
    public void forceGone() {
        forcedGone = true;
        stop();
        removeAllViews();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the scheduled show and hide steps so no runnable touches the view after it leaves
        // the window.
        stop();
        super.onDetachedFromWindow();
    }
}
