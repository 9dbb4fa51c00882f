/*
 * Shows a horizontally scrolling row of fixed-size date cards. setData copies the objects, and
 * notifyViewDataSetChanged rebuilds one card per object and reselects the current card, so callers
 * call it after setData. Page changes come in through getRhythmListener and reach select. select
 * raises the chosen card and, in a later pass of the main thread, smoothly scrolls that card to
 * the middle of the view.
 */
package com.hs.yjseller.view.wanghuan.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small date cards that follows a ViewPager: the card of the current page is raised and
 * scrolled into the middle.
 */
public class RhythmLayout extends HorizontalScrollView {

    /**
     * Told the page the ViewPager moved to.
     */
    public interface RhythmListener {
        void onViewpagerChanged(int position);
    }

    private final LinearLayout container;
    /**
     * Holds its own copy, so later changes to the caller's list show only after another setData.
     */
    private final List<RhythmObject> data = new ArrayList<RhythmObject>();
    /**
     * Index of the raised card; it is kept through rebuilds while it is still in range.
     */
    private int current;
    /**
     * Handed out by getRhythmListener; the ViewPager side calls it with the new page index.
     */
    private final RhythmListener rhythmListener = new RhythmListener() {
        @Override
        public void onViewpagerChanged(int position) {
            select(position);
        }
    };

    public RhythmLayout(Context context) {
        this(context, null);
    }

    public RhythmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.BOTTOM);
        // The container fills the height and its children sit at the bottom, which leaves room
        // above a card raised by select.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<RhythmObject> objects) {
        data.clear();
        if (objects != null) {
            data.addAll(objects);
        }
    }

    public RhythmListener getRhythmListener() {
        return rhythmListener;
    }

    /**
     * Builds a card for each object.
     */
    public void notifyViewDataSetChanged() {
        container.removeAllViews();
        // Each card is 44 dp wide with 2 dp margins on both sides, so the cards repeat every 48
        // dp.
        int width = dp(44);
        for (RhythmObject object : data) {
            TextView card = new TextView(getContext());
            card.setGravity(Gravity.CENTER);
            card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Today's card gets a fixed label in place of its date; the others read month/day, for
            // example 3/14.
            card.setText(object.isToday() ? "今天" : object.getMonth() + "/" + object.getDay());
            card.setTextColor(Color.WHITE);
            // Today's card uses a different background colour from the other cards.
            card.setBackgroundColor(object.isToday() ? Color.parseColor("#FF4A4A") : Color.parseColor("#5C9DF2"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, dp(40));
            lp.leftMargin = lp.rightMargin = dp(2);
            container.addView(card, lp);
        }
        // Falls back to the first card when the list shrank below the old index; with no data,
        // select then does nothing.
        if (current >= data.size()) {
            current = 0;
        }
        select(current);
    }

    private void select(final int position) {
        // Indexes outside the built cards are ignored, including every index before
        // notifyViewDataSetChanged has run.
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        current = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only the chosen card is lifted 8 dp, and every other card is reset, so at most one
            // card is raised.
            container.getChildAt(i).setTranslationY(i == position ? -dp(8) : 0);
        }
        // Posted so the scroll uses the card positions after layout, because the cards may have
        // just been added.
        post(new Runnable() {
            @Override
            public void run() {
                View card = container.getChildAt(position);
                if (card != null) {
                    // Example: card left 480 px, card width 132 px and view width 1080 px give 480
                    // - (1080 - 132) / 2 = 6. smoothScrollTo keeps the result within the scroll
                    // range.
                    smoothScrollTo(card.getLeft() - (getWidth() - card.getWidth()) / 2, 0);
                }
            }
        });
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
