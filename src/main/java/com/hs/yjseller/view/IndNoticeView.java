/*
 * Shows a NoticeAdapter's notices one at a time in a ViewFlipper. The next notice rises from below
 * while the current one leaves upward, every three seconds.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.hs.yjseller.module.treasure.adapter.NoticeAdapter;

/**
 * Shows the notices of a NoticeAdapter one at a time, rolling up to the next every few seconds.
 */
public class IndNoticeView extends ViewFlipper {

    /**
     * Milliseconds between flips.
     */
    private static final int FLIP_INTERVAL = 3000;

    public IndNoticeView(Context context) {
        super(context);
        init();
    }

    public IndNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(FLIP_INTERVAL);
        // In rises from one full height below to its place; out rises from its place to one height
        // above, each taking 400 ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setAdapter(NoticeAdapter adapter) {
        // Stopping and removing first lets setAdapter be called again without stacking old views.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view per notice, filled by setItem.
            View view = adapter.getView(this);
            adapter.setItem(view, adapter.getItem(i));
            addView(view);
        }
        // One notice or none stays still.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
