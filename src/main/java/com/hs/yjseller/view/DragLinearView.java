/*
 * Lays out picture items and an optional add cell as a grid of equal squares. itemViews holds the
 * items in display order, and onMeasure and onLayout place them in that order, followed by the add
 * cell when it is visible; in the child list the items also sit before the add cell. The grid has
 * five columns, or as many as fit once a fixed item width is set. A long press marks an item as
 * dragView. dispatchTouchEvent then feeds moves to moveDragView, which reorders items under the
 * finger until release. Each add or delete recomputes the add cell's visibility against the limit.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A grid of picture items, each tagged (usually with the picture's path or address), followed by
 * an add cell. Items may have a delete button, and a long press lets an item be dragged to another
 * place. The listeners hear taps, the add cell, and each change of the item count.
 */
public class DragLinearView extends ViewGroup {

    /**
     * Pairs a bitmap, which may be null, with the tag the item carries.
     */
    public static class ImageTagElement {
        private Bitmap image;
        private Object tag;

        public ImageTagElement(Bitmap image, Object tag) {
            this.image = image;
            this.tag = tag;
        }

        public Bitmap getImage() {
            return image;
        }

        public Object getTag() {
            return tag;
        }
    }

    public interface OnItemViewListener {
        void onItemClick(View itemView, Object tag);

        /**
         * An item was added: the listener shows its picture in the image view.
         */
        void onAddItem(ImageView imageView, Object tag);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemChangeListener {
        void onChange(int itemCount);
    }

    /**
     * Fixed column count for the normal grid; the item limit is COLUMNS times maxRows.
     */
    private static final int COLUMNS = 5;

    /**
     * Items in display order; the add cell is not in this list.
     */
    private final List<View> itemViews = new ArrayList<View>();
    private final TextView addView;
    private OnItemViewListener onItemViewListener;
    private OnAddClickListener onAddClickListener;
    private OnItemChangeListener onItemChangeListener;
    private boolean showDelBtn = true;
    private boolean showAddImg = true;
    private boolean disableDrag;
    private int delImgResId;
    /**
     * With the default of one row the limit is five items.
     */
    private int maxRows = 1;
    /**
     * 0 means the cell size comes from the view's width; above 0 it fixes the cell size and the
     * column count follows.
     */
    private int fixedItemWidth;
    private final int spacing;

    /**
     * The item under drag, null when no drag runs.
     */
    private View dragView;

    public DragLinearView(Context context) {
        this(context, null);
    }

    public DragLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        addView = new TextView(context);
        addView.setText("+");
        addView.setGravity(Gravity.CENTER);
        addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView.setTextColor(Color.parseColor("#999999"));
        addView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick();
                }
            }
        });
        // The add cell is the first child; later items are inserted before it.
        addView(addView);
    }

    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
        for (View item : itemViews) {
            // Child 1 of each item frame is its delete button, as addItem adds the image first.
            View del = ((ViewGroup) item).getChildAt(1);
            del.setVisibility(showDelBtn ? VISIBLE : GONE);
        }
    }

    public void setShowAddImg(boolean showAddImg) {
        this.showAddImg = showAddImg;
        updateAddView();
    }

    public void setDisableDrag(boolean disableDrag) {
        this.disableDrag = disableDrag;
    }

    public void setDelImgResId(int delImgResId) {
        this.delImgResId = delImgResId;
        for (View item : itemViews) {
            ((ImageView) ((ViewGroup) item).getChildAt(1)).setImageResource(delImgResId);
        }
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        // Items already over a lower limit are kept; only the add cell is hidden.
        updateAddView();
        requestLayout();
    }

    public int getMaxItemCount() {
        return COLUMNS * maxRows;
    }

    public int getItemCount() {
        return itemViews.size();
    }

    /**
     * The item views in their order; each one's tag is its element's tag.
     */
    public LinkedList<View> getItemViewList() {
        return new LinkedList<View>(itemViews);
    }

    /**
     * Removes every item.
     */
    public void removeItemView() {
        for (View item : itemViews) {
            removeView(item);
        }
        itemViews.clear();
        updateAddView();
    }

    public void addMutilItemView(List<ImageTagElement> elements) {
        addMutilItemView(elements, true);
    }

    /**
     * Adds an item for each element, up to the maximum count; with notifyChange the
     * OnItemChangeListener hears the new count.
     */
    public void addMutilItemView(List<ImageTagElement> elements, boolean notifyChange) {
        if (elements != null) {
            for (ImageTagElement element : elements) {
                // Elements past the limit are dropped, e.g. with one row, three items and four
                // elements only two are added.
                if (itemViews.size() >= getMaxItemCount()) {
                    break;
                }
                addItem(element);
            }
        }
        updateAddView();
        if (notifyChange) {
            notifyChange();
        }
    }

    /**
     * Shows the elements as plain thumbnails of the given width, as in a list row: all of them, with
     * no delete button, add cell or dragging.
     */
    public void addMutilItemViewByListView(List<ImageTagElement> elements, int itemWidth) {
        // Flags are set before any items are built, so the new ones get no delete button and no
        // drag; no item limit applies.
        fixedItemWidth = itemWidth;
        showDelBtn = false;
        showAddImg = false;
        disableDrag = true;
        removeItemView();
        if (elements != null) {
            for (ImageTagElement element : elements) {
                addItem(element);
            }
        }
        updateAddView();
        requestLayout();
    }

    private void addItem(final ImageTagElement element) {
        final FrameLayout item = new FrameLayout(getContext());
        // The element's tag goes on the frame, so tap listeners and getItemViewList see it.
        item.setTag(element.getTag());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (element.getImage() != null) {
            imageView.setImageBitmap(element.getImage());
        }
        item.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView delView = new ImageView(getContext());
        if (delImgResId != 0) {
            delView.setImageResource(delImgResId);
        } else {
            delView.setImageResource(android.R.drawable.ic_delete);
        }
        delView.setVisibility(showDelBtn ? VISIBLE : GONE);
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item leaves both the child list and itemViews, then the add cell may show
                // again and the new count is reported.
                removeView(item);
                itemViews.remove(item);
                updateAddView();
                notifyChange();
            }
        });
        item.addView(delView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewListener != null) {
                    onItemViewListener.onItemClick(item, item.getTag());
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (disableDrag) {
                    return false;
                }
                dragView = item;
                item.setAlpha(0.6f);
                // Keeps the parent, e.g. a scroll view, from taking the moves that follow, so they
                // reach dispatchTouchEvent here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
        itemViews.add(item);
        // Placed just before the add cell, keeping the add cell last among the children.
        addView(item, indexOfChild(addView));
        // The item gets its size before the listener loads its picture; before the first layout the
        // screen width stands in for the view's.
        int size = itemSize(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        // Example: 1080px wide, no padding, 18px spacing gives (1080 - 72) / 5 = 201px; the
        // listener sees this size on the image view, which then goes back to filling the frame.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        if (onItemViewListener != null) {
            onItemViewListener.onAddItem(imageView, element.getTag());
        }
        imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void notifyChange() {
        if (onItemChangeListener != null) {
            onItemChangeListener.onChange(itemViews.size());
        }
    }

    private void updateAddView() {
        // Shown only while enabled and below the limit, e.g. hidden once five items fill a one-row
        // grid.
        addView.setVisibility(showAddImg && itemViews.size() < getMaxItemCount() ? VISIBLE : GONE);
    }

    private int itemSize(int width) {
        if (fixedItemWidth > 0) {
            // With a fixed width the spacing comes out of each cell, e.g. 200 gives 182 at 18px
            // spacing.
            return fixedItemWidth - spacing;
        }
        if (width <= 0) {
            return 0;
        }
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    private List<View> visibleCells() {
        List<View> cells = new ArrayList<View>(itemViews);
        if (addView.getVisibility() != GONE) {
            cells.add(addView);
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = itemSize(width);
        // Every visible cell is measured as the same exact square; max guards against a negative
        // size on a narrow view.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
        List<View> cells = visibleCells();
        for (View cell : cells) {
            cell.measure(cellSpec, cellSpec);
        }
        // With a fixed width, columns are as many cells plus gaps as fit, at least one, e.g. 700px
        // inner width, 182px cells and 18px gaps give (700 + 18) / 200 = 3.
        int columns = fixedItemWidth > 0 ? Math.max(1, (width - getPaddingLeft() - getPaddingRight() + spacing) / Math.max(1, size + spacing)) : COLUMNS;
        // Rows round up, e.g. seven cells in five columns take two rows.
        int rows = cells.isEmpty() ? 0 : (cells.size() + columns - 1) / columns;
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = itemSize(r - l);
        // Same size and column rules as onMeasure, so the grid fills the height it measured.
        int columns = fixedItemWidth > 0 ? Math.max(1, (r - l - getPaddingLeft() - getPaddingRight() + spacing) / Math.max(1, size + spacing)) : COLUMNS;
        List<View> cells = visibleCells();
        for (int i = 0; i < cells.size(); i++) {
            // Cells run left to right then down, e.g. cell 6 of five columns is column 1 of row 1.
            int x = getPaddingLeft() + (i % columns) * (size + spacing);
            int y = getPaddingTop() + (i / columns) * (size + spacing);
            cells.get(i).layout(x, y, x + size, y + size);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragView != null) {
            // While dragging, moves, release and cancel are handled here and reach no child; other
            // actions go through as usual.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveDragView(ev.getX(), ev.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragView.setAlpha(1f);
                    dragView = null;
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the dragged item to the place of the item under the finger.
     */
    private void moveDragView(float x, float y) {
        // x and y are in this view's coordinates, compared with each item's bounds from the last
        // layout.
        for (int i = 0; i < itemViews.size(); i++) {
            View target = itemViews.get(i);
            if (target != dragView && x >= target.getLeft() && x < target.getRight() && y >= target.getTop() && y < target.getBottom()) {
                // The dragged item takes the target's index in itemViews and in the child list,
                // and the relayout shifts the items between one place along; only the first hit
                // counts per move.
                itemViews.remove(dragView);
                itemViews.add(i, dragView);
                removeView(dragView);
                addView(dragView, i);
                requestLayout();
                return;
            }
        }
    }
}
