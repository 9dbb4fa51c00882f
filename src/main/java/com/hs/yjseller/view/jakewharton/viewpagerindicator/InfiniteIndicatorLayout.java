/*
 * Shows BaseSliderView slides in an internal ViewPager, with a row of dot views overlaid at the
 * bottom centre. Adding or removing slides, or changing infinite mode, goes through
 * notifyDataChange, which refreshes the adapter, repositions the pager and rebuilds the dots. In
 * infinite mode the adapter reports many copies of the slide list and maps each page back with a
 * modulo, and the pager starts in the middle so it can be swiped either way. A main-looper Handler
 * runs autoScrollRunnable, which turns one page and posts itself again while autoScrolling is set
 * and there are at least two slides.
 */
package com.hs.yjseller.view.jakewharton.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of slides in a ViewPager with a row of dots; it can go round endlessly and turn the
 * page by itself every few seconds.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    public enum IndicatorPosition {
        Center_Bottom
    }

    /**
     * Delay in milliseconds between automatic page turns, and before the first one.
     */
    private static final long AUTO_SCROLL_INTERVAL = 4000;
    /** The endless pager starts this many rounds in, so it can go back as far as forward. */
    private static final int INFINITE_ROUNDS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Slides in display order; pager positions are taken modulo this list's size.
     */
    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * Bound to the main looper, so the runnable changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infinite;
    private boolean autoScrolling;
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when auto scroll is off or there are fewer than two slides; after
            // that, only startAutoScroll resumes it.
            if (autoScrolling && getDataCount() > 1) {
                // In infinite mode the next index always exists far ahead. Otherwise ViewPager
                // clamps an index past the last page, so the banner stays on the last slide while
                // the runnable keeps posting.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Gives the pager, which is built in code, a unique id, which view state saving relies on.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // dp converts density-independent pixels to whole pixels, truncating the result.
        lp.bottomMargin = dp(8);
        addView(indicatorLayout, lp);
        viewPager.setAdapter(adapter);
        // The dots follow every page change, whether it comes from a swipe or from auto scroll.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Applies the bottom-centre rules again; Center_Bottom is the only IndicatorPosition value.
     */
    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(lp);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        notifyDataChange();
    }

    public void removeAllSliders() {
        sliders.clear();
        notifyDataChange();
    }

    /**
     * Drops every slide and stops turning.
     */
    public void cleanData() {
        // Stopping first means no queued turn runs against the emptied pager.
        stopAutoScroll();
        removeAllSliders();
    }

    public int getDataCount() {
        return sliders.size();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        notifyDataChange();
    }

    public void notifyDataChange() {
        // The adapter's getItemPosition returns POSITION_NONE, so this makes the pager rebuild
        // every page view.
        adapter.notifyDataSetChanged();
        if (infinite && getDataCount() > 1) {
            // Jumps to the middle of the repeated range, which is always slide 0. For example, 3
            // slides give page 3000 out of 6000, and 3000 % 3 is 0; so any data change returns to
            // the first slide.
            viewPager.setCurrentItem(getDataCount() * INFINITE_ROUNDS, false);
        } else if (viewPager.getCurrentItem() >= adapter.getCount()) {
            viewPager.setCurrentItem(0, false);
        }
        rebuildIndicator();
    }

    public void startAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        autoScrolling = true;
        handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    private void rebuildIndicator() {
        indicatorLayout.removeAllViews();
        int count = getDataCount();
        // The dots are hidden when there is only one slide or none.
        indicatorLayout.setVisibility(count > 1 ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot is a 6dp square with 3dp margins on either side; its round shape comes from
            // the background set in updateIndicator.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int count = getDataCount();
        if (count == 0) {
            return;
        }
        // Maps the pager page to a slide; for example, page 3002 with 3 slides lights dot 2.
        int current = viewPager.getCurrentItem() % count;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Every dot gets a new drawable on each update, so no two dots share colour state.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getDataCount();
            // For example, 3 slides in infinite mode give 6000 pages; with infinite mode off, or a
            // single slide, the real count is used.
            return infinite && count > 1 ? count * INFINITE_ROUNDS * 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getView is asked for a view each time a page is created, and the modulo maps
            // repeated pages onto the same slide.
            View view = sliders.get(position % getDataCount()).getView();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page be destroyed and rebuilt on
            // notifyDataSetChanged, so a changed slide list shows at once.
            return POSITION_NONE;
        }
    }
}
