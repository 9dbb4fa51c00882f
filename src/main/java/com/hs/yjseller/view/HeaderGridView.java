/*
 * Lets a GridView show header views above the adapter's items and footer views below them, each
 * spanning a full row. setAdapter wraps the given adapter in HeaderAdapter. The wrapper reports
 * one cell per column for each header and footer row and, when footers exist, blank filler cells
 * that complete the last item row. The first cell of a header or footer row holds the view inside
 * a FullWidthFrame as wide as the grid's inner width; the other cells are invisible placeholders.
 * Adding or removing a header or footer notifies the wrapper's observers so the grid recounts its
 * cells, and columns() drives every count.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can hold header views above its items and footer views below them, each a full row.
 */
public class HeaderGridView extends GridView {

    /**
     * Views are kept in the order added; a view's index in its list is its row number among the
     * headers or among the footers.
     */
    private final ArrayList<View> headerViews = new ArrayList<View>();
    private final ArrayList<View> footerViews = new ArrayList<View>();
    /** The column count asked for; 0 until set (the GridView's constructor may set it from XML). */
    private int numColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columns() {
        // Prefers the count given to setNumColumns. Otherwise it uses the GridView's own count, or
        // 1 when that is not positive (for example with automatic columns before measuring), so
        // the divisions below never divide by zero.
        if (numColumns > 0) {
            return numColumns;
        }
        int measured = getNumColumns();
        return measured > 0 ? measured : 1;
    }

    public void addHeaderView(View v) {
        // Headers may be added before or after setAdapter. When the wrapper is already set,
        // notifying it makes the grid recount.
        headerViews.add(v);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        footerViews.add(v);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View v) {
        // Only a view that was in the list triggers a refresh, and the result says whether it was
        // found.
        boolean removed = footerViews.remove(v);
        ListAdapter adapter = getAdapter();
        if (removed && adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
        return removed;
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public boolean removeHeaderView(View v) {
        boolean removed = headerViews.remove(v);
        ListAdapter adapter = getAdapter();
        if (removed && adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid with no wrapper. Otherwise getAdapter returns the
        // HeaderAdapter, and getWrappedAdapter returns the caller's adapter.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /**
     * Holds a header and takes the grid's full width.
     */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The cell's width spec is replaced by the grid's width minus its padding, so the
            // header spans every column instead of one column's width.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Cells run in order: header rows, then items padded to whole rows, then footer rows. For
     * example, with 3 columns, 2 headers, 7 items and 1 footer, header cells are 0–5, items 6–12,
     * fillers 13–14 and footer cells 15–17, for a count of 18.
     */
    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's change and invalidation events on to the grid's
            // observers, which register with this wrapper and not with the wrapped adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        /** Items, with the last row filled up to whole columns. */
        private int itemCells() {
            int count = adapter.getCount();
            // Without footers nothing follows the items, so no filling is needed. With footers, 7
            // items in 3 columns round up to 9.
            return footerViews.isEmpty() ? count : (count + columns() - 1) / columns() * columns();
        }

        /** -1 for an item; else the index of the header or footer row, footers after the headers. */
        private int rowOf(int position) {
            // -2 marks a filler cell after the last item. With the numbers above, position 4 gives
            // row 1 (the second header), 13 gives -2, and 16 gives row 2 (the first footer).
            int cells = headerCells();
            if (position < cells) {
                return position / columns();
            }
            int itemPosition = position - cells;
            if (itemPosition < adapter.getCount()) {
                return -1;
            }
            if (itemPosition < itemCells()) {
                return -2;
            }
            return headerViews.size() + (itemPosition - itemCells()) / columns();
        }

        private View rowView(int row) {
            // Row numbers past the headers index the footer list.
            return row < headerViews.size() ? headerViews.get(row) : footerViews.get(row - headerViews.size());
        }

        private boolean isRowStart(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % columns() == 0;
            }
            // Footer cells are counted from the end of the padded items, which is a whole number
            // of rows, so every footer starts on a row boundary. For example, position 15 gives 15
            // - 6 - 9 = 0, a row start.
            return (position - cells - itemCells()) % columns() == 0;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Header, footer and filler cells have no item data.
            return rowOf(position) == -1 ? adapter.getItem(position - headerCells()) : null;
        }

        @Override
        public long getItemId(int position) {
            return rowOf(position) == -1 ? adapter.getItemId(position - headerCells()) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int row = rowOf(position);
            if (row == -1) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // A recycled view is reused only when it is a bare View, so item views from the
            // wrapped adapter are never turned into placeholders.
            View placeholder = convertView != null && convertView.getClass() == View.class ? convertView : new View(getContext());
            // INVISIBLE keeps the placeholder's space while showing nothing.
            placeholder.setVisibility(INVISIBLE);
            if (row == -2) {
                // Filler cells need no height of their own. The minimum is reset because a
                // recycled placeholder may still carry a header's height.
                placeholder.setMinimumHeight(0);
                return placeholder;
            }
            View rowView = rowView(row);
            if (isRowStart(position)) {
                // If the row view already sits in a FullWidthFrame, that frame is returned again
                // instead of building a new one.
                ViewGroup oldParent = (ViewGroup) rowView.getParent();
                if (oldParent instanceof FullWidthFrame) {
                    return oldParent;
                }
                if (oldParent != null) {
                    // A view can have only one parent, so it is detached before going into the new
                    // frame.
                    oldParent.removeView(rowView);
                }
                FullWidthFrame frame = new FullWidthFrame(getContext());
                frame.addView(rowView);
                return frame;
            }
            // The other cells of a header or footer row copy its current height so the grid row
            // stays that tall. Before the view has been laid out, getHeight() is 0.
            placeholder.setMinimumHeight(rowView.getHeight());
            return placeholder;
        }

        @Override
        public int getItemViewType(int position) {
            int row = rowOf(position);
            if (row == -1) {
                return adapter.getItemViewType(position - headerCells());
            }
            // Frames at a row start use IGNORE_ITEM_VIEW_TYPE so the grid does not recycle them
            // into other positions. Placeholders and fillers share one extra type numbered just
            // after the wrapped adapter's types, which is the +1 in getViewTypeCount.
            return row >= 0 && isRowStart(position) ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // A grid with only headers or footers is not empty, so they still show.
            return adapter.isEmpty() && headerViews.isEmpty() && footerViews.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells can be enabled. Header, footer and filler cells never respond to
            // clicks.
            return rowOf(position) == -1 && adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
