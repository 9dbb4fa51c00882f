/*
 * Implements a list row whose content can be dragged left to reveal a strip of 70dp buttons laid
 * out just past its right edge. Sliding is done with the view's own scrollX, clamped between 0
 * (closed) and the strip's measured width (open). onInterceptTouchEvent records where a gesture
 * starts and takes over once the finger moves mostly sideways. onTouchEvent then follows the
 * finger and, on release, snaps open or closed and reports the result through OnSlideListener.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;

/**
 * A list row that slides left to show a flag button and a delete button (ids R.id.flag and
 * R.id.delete) behind its content. The OnSlideListener hears when it opens and closes.
 */
public class SlideView extends ViewGroup {

    /**
     * Status values passed to OnSlideListener: closed, a drag started, and fully open.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private View contentView;
    private final LinearLayout holder;
    private OnSlideListener onSlideListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * scrollX at the down event, so a drag can start from an already open row and continue from
     * there.
     */
    private int downScrollX;
    private boolean sliding;

    public SlideView(Context context) {
        // Type 1 gives both the flag and the delete button.
        this(context, 1);
    }

    /**
     * The type chooses the buttons behind the row; type 1 has flag and delete.
     */
    public SlideView(Context context, int type) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.HORIZONTAL);
        // Each button is 70dp wide, so type 1 slides up to 140dp and any other type up to 70dp.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        if (type == 1) {
            // Any type other than 1 gets only the delete button.
            holder.addView(newButton(context, R.id.flag, Color.parseColor("#FFA200"), android.R.drawable.star_off),
                    new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        holder.addView(newButton(context, R.id.delete, Color.parseColor("#FF3B30"), android.R.drawable.ic_menu_delete),
                new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        // The strip is added first; setContentView later inserts the content at index 0, ahead of
        // the strip in child order.
        addView(holder);
    }

    private ImageView newButton(Context context, int id, int color, int iconResId) {
        ImageView button = new ImageView(context);
        button.setId(id);
        button.setBackgroundColor(color);
        button.setImageResource(iconResId);
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    public void setContentView(View view) {
        // Replaces any earlier content view, so there is only ever one.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    private int holderWidth() {
        // Taken from the last measure, so before the first measure it is 0 and drags are clamped
        // to 0.
        return holder.getMeasuredWidth();
    }

    /**
     * Closes the row at once.
     */
    public void shrink() {
        // Notifies only when the row was actually open.
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(SLIDE_STATUS_OFF);
        }
    }

    private void notifySlide(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            // The content fills the row's width and chooses its own height, which the row and the
            // button strip both take; with no content the height is 0.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = contentView.getMeasuredHeight();
        }
        holder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        // Placed just past the right edge, so it only comes into view as scrollX grows.
        holder.layout(width, 0, width + holder.getMeasuredWidth(), holder.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On a down ViewGroup always consults this method, so these start values are
                // recorded for every gesture.
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The move must pass the touch slop and be more than twice as wide as tall; for
                // example dx 20 with dy 8 slides, while dx 20 with dy 12 does not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) * 2) {
                    sliding = true;
                    // Stops a scrolling parent such as a list from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                    // Returning true sends the rest of the gesture to onTouchEvent instead of the
                    // child.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down when no child took it, so the moves come here too.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that reach this method directly, where the intercept check never
                // fired.
                if (!sliding && Math.abs(ev.getX() - downX) > touchSlop) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (sliding) {
                    int scrollX = downScrollX + (int) (downX - ev.getX());
                    // The finger moving left raises scrollX; for example with a 280px strip, a
                    // 300px drag from closed clamps to 280.
                    scrollTo(Math.max(0, Math.min(scrollX, holderWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Snaps open past half the strip; for example with a 280px strip, releasing at
                    // 150 opens and releasing at 140 closes.
                    if (getScrollX() > holderWidth() / 2) {
                        scrollTo(holderWidth(), 0);
                        notifySlide(SLIDE_STATUS_ON);
                    } else {
                        scrollTo(0, 0);
                        notifySlide(SLIDE_STATUS_OFF);
                    }
                } else if (getScrollX() != 0) {
                    shrink();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
