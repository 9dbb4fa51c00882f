/*
 * Draws one dot per page of the attached ViewPager, filling the current page's dot with fillPaint
 * and the others with pagePaint. setViewPager makes this view the pager's page-change listener, so
 * onPageSelected updates currentPage and redraws. All three callbacks are passed on to any
 * listener given through setOnPageChangeListener. The size follows the pager adapter's page count,
 * so notifyDataSetChanged must be called whenever that count changes.
 */
package com.hs.yjseller.view.jakewharton.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.hs.yjseller.R;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled. The layout may
 * colour them with fillColor (the current page, white unless set) and pageColor (the others).
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 3dp scaled by screen density, for example 9px at density 3.
     */
    private final float radius;
    /**
     * Null until setViewPager is called, and while it is null getCount reports zero pages.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Colours come from the layout attributes, defaulting to light grey for the other pages
        // and white for the current one; the TypedArray is recycled as soon as it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, Color.parseColor("#CCCCCC")));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, Color.WHITE));
        a.recycle();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns early, so currentPage is not reset.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Clears the old pager's listener so it stops driving this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        // The view must not be null, or this throws a NullPointerException. It also replaces any
        // listener the pager already had, so the caller's listener has to go through
        // setOnPageChangeListener here.
        viewPager.setOnPageChangeListener(this);
        // Starts on whatever page the pager already shows.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setViewPager runs first, so that setCurrentItem also moves the newly attached pager.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set even with no pager attached, so the filled dot can be chosen before
        // attaching.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each gap between dots equals one diameter. For example, 3 pages with r=9 give 3*18 +
        // 2*18 + 1 = 91px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2 + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centres sit 4r apart: one diameter for the dot plus one for the gap.
        float spacing = radius * 4;
        float total = (count - 1) * spacing;
        // Centres the row by placing the first dot half the total span to the left of the content
        // centre.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - total / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo keeps the filled dot in range when currentPage exceeds the count; for
            // example, page 7 of 3 fills dot 1.
            canvas.drawCircle(startX + i * spacing, cy, radius, i == currentPage % count ? fillPaint : pagePaint);
        }
    }
}
