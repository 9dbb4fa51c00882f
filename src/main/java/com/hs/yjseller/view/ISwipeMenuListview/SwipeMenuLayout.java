/*
 * Holds a list row's content view and a horizontal strip of menu buttons built from a SwipeMenu,
 * and slides both left by the offset so the strip appears from the right edge. onMeasure gives the
 * content the full width and makes the strip as tall as the content. onLayout shifts the content
 * left by the offset and places the strip right after it. setOffset keeps the offset between 0 and
 * the strip's measured width, so openMenu and closeMenu set its two ends, and a button tap reaches
 * the listener only when the menu is fully open.
 */
package com.hs.yjseller.view.ISwipeMenuListview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the adapter's view, with the menu buttons beside it on the right.
 * The offset tells how far the menu is pulled in.
 */
class SwipeMenuLayout extends ViewGroup {

    interface OnMenuItemClickListener {
        void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View contentView;
    private final LinearLayout menuView;
    private SwipeMenu menu;
    private int position;
    private int offset;

    /**
     * The buttons are built once, here, in menu order and with each item's width, so items added
     * to the SwipeMenu afterwards do not appear in this layout.
     */
    SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final OnMenuItemClickListener listener) {
        super(context);
        this.contentView = contentView;
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            menuView.addView(createItemView(context, item, index++, listener),
                    new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(contentView);
        addView(menuView);
        // AbsListView params let this layout be returned directly from a list adapter's getView.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View createItemView(Context context, SwipeMenuItem item, final int index, final OnMenuItemClickListener listener) {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER);
        parent.setBackgroundDrawable(item.getBackground());
        if (item.getIcon() != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(item.getIcon());
            parent.addView(iconView);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView titleView = new TextView(context);
            titleView.setText(item.getTitle());
            titleView.setGravity(Gravity.CENTER);
            if (item.getTitleSize() > 0) {
                titleView.setTextSize(item.getTitleSize());
            }
            titleView.setTextColor(item.getTitleColor());
            parent.addView(titleView);
        }
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only when the menu is fully open, so buttons half shown during a
                // swipe do not fire.
                if (listener != null && isOpen()) {
                    listener.onMenuItemClick(SwipeMenuLayout.this, SwipeMenuLayout.this.menu, index);
                }
            }
        });
        return parent;
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // A different view replaces the old one at index 0, so the menu strip stays the second
        // child and is drawn on top.
        if (view != contentView) {
            removeView(contentView);
            contentView = view;
            addView(contentView, 0);
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        // Is 0 until the first measure, so openMenu before then leaves the offset at 0.
        return menuView.getMeasuredWidth();
    }

    int getOffset() {
        return offset;
    }

    void setOffset(int offset) {
        // Clamps the offset: with a menu width of 240, 300 becomes 240 and -20 becomes 0. A layout
        // is requested only when the value changes.
        int newOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        if (newOffset != this.offset) {
            this.offset = newOffset;
            requestLayout();
        }
    }

    boolean isOpen() {
        // The offset > 0 test keeps a closed row from counting as open when the menu width is 0,
        // as with no buttons or before measuring.
        return offset > 0 && offset >= getMenuWidth();
    }

    void openMenu() {
        setOffset(getMenuWidth());
    }

    void closeMenu() {
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Uses the content's fixed height when its params give one; otherwise the content takes
        // its natural height.
        int childHeightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = contentView.getMeasuredHeight();
        // The strip takes the natural width of its buttons, set by their fixed widths, and exactly
        // the content's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, with width 720 and offset 240, the content spans -240 to 480 and the strip
        // spans 480 to 720.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }
}
