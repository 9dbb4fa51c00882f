/*
 * Extends RecyclerView by wrapping the caller's adapter in WrapAdapter, which puts an optional
 * header row before the items and an optional footer row after them. Touches at the top of the
 * list stretch the header's height. A release past its content height starts a refresh through
 * OnRefreshListener, and onRefreshComplete closes it again. Every scroll runs checkEnd, which
 * fires OnLastItemVisibleListener near the end and onFooterRefresh once the footer is reached. The
 * flags footerLoading, lastItemNotified and noMore keep those calls to one per load until the
 * caller's completion methods reset them.
 */
package com.hs.yjseller.view.UIComponent.ExRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A RecyclerView with an optional pull-to-refresh header and load-more footer around the adapter's
 * items. Pulling the header past its height and letting go calls onHeaderRefresh; reaching the footer
 * calls onFooterRefresh, until onLoadNoMoreComplete says there is no more.
 */
public class ExRecyclerView extends RecyclerView {

    /**
     * Header and footer view types; an inner adapter type equal to either would be taken for the
     * header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * The header grows by half the finger's travel; for example a 100px pull adds 50px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Header states, also used as row indexes into headerTextsAttr.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    public interface OnRefreshListener {
        void onHeaderRefresh();

        void onFooterRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnExScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private HeaderContainer headerContainer;
    private View footerView;
    private TextView footerTxtView;
    private WrapAdapter wrapAdapter;
    private boolean pinnedEnable;

    private OnRefreshListener onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private OnExScrollListener onExScrollListener;
    private int reciprocalCount;

    private int headerState = STATE_NORMAL;
    private boolean footerLoading;
    private boolean noMore;
    /**
     * Set once the near-end listener has fired, so it fires only once per load.
     */
    private boolean lastItemNotified;
    /**
     * -1 means no touch position has been recorded yet.
     */
    private float lastY = -1;
    private String[][] headerTextsAttr;

    public ExRecyclerView(Context context) {
        super(context);
        init();
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registered once on super, so checkEnd runs on every scroll whatever listener the caller
        // sets through setOnExScrollListener.
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onExScrollListener != null) {
                    onExScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkEnd();
                if (onExScrollListener != null) {
                    onExScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Lays the items out in the given number of columns.
     */
    public ExRecyclerView initialize(int spanCount) {
        // Uses a vertical staggered grid; a span count of 1 gives a single column.
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        return this;
    }

    /**
     * Items whose view type the adapter calls pinned take a full row.
     */
    public ExRecyclerView pinnedEnable(boolean pinnedEnable) {
        this.pinnedEnable = pinnedEnable;
        return this;
    }

    public ExRecyclerView setHeaderView(int layoutResId) {
        // Inflated against this view without attaching, so the layout's own parameters are
        // resolved here.
        View content = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        headerContainer = new HeaderContainer(getContext(), content);
        applyHeaderTexts();
        // Refreshes the wrapper so the new header row appears if an adapter is already set.
        notifyWrapperChanged();
        return this;
    }

    public ExRecyclerView setFooterView(int layoutResId) {
        footerView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        footerTxtView = findTextView(footerView);
        updateFooterText();
        notifyWrapperChanged();
        return this;
    }

    public boolean hasHeaderView() {
        return headerContainer != null;
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    private void notifyWrapperChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Texts of the header for pulling, releasing and refreshing: each row is {text, size in sp, colour}.
     */
    public void setHeaderRefreshTextsAttr(String[][] headerTextsAttr) {
        this.headerTextsAttr = headerTextsAttr;
        applyHeaderTexts();
    }

    private void applyHeaderTexts() {
        if (headerContainer == null || headerContainer.textView == null) {
            return;
        }
        TextView textView = headerContainer.textView;
        // Uses the row for the current state when one exists. For example, a row {"Pull", "14",
        // "#999999"} sets that text, 14sp and that colour; rows may be shorter and only set what
        // they hold.
        if (headerTextsAttr != null && headerState < headerTextsAttr.length && headerTextsAttr[headerState] != null) {
            String[] attr = headerTextsAttr[headerState];
            if (attr.length > 0) {
                textView.setText(attr[0]);
            }
            // Size and colour share one try, so a bad size also leaves the colour unchanged.
            try {
                if (attr.length > 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(attr[1]));
                }
                if (attr.length > 2) {
                    textView.setTextColor(Color.parseColor(attr[2]));
                }
            } catch (IllegalArgumentException e) {
                // A size or colour that does not parse leaves the current one.
            }
        } else {
            // With no row for the current state, fixed built-in texts for refreshing, release and
            // pull are used instead.
            textView.setText(headerState == STATE_REFRESHING ? "正在刷新..." : headerState == STATE_RELEASE ? "松开刷新" : "下拉刷新");
        }
    }

    private void updateFooterText() {
        if (footerTxtView != null) {
            // Shows the no-more text or the loading text depending on noMore.
            footerTxtView.setText(noMore ? "没有更多了" : "正在加载...");
        }
    }

    /**
     * Depth-first search that returns the first TextView found, a Button included, or null.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.onLastItemVisibleListener = onLastItemVisibleListener;
    }

    public void setOnExScrollListener(OnExScrollListener onExScrollListener) {
        this.onExScrollListener = onExScrollListener;
    }

    /**
     * How many items before the last one the end is taken as reached.
     */
    public void setReciprocalCount(int reciprocalCount) {
        this.reciprocalCount = reciprocalCount;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper, and null removes the adapter; read the visible positions
        // as wrapper positions, where the header counts as 0.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Shows the header refreshing and calls onHeaderRefresh, as a pull would.
     */
    public void setOnTopRefresh() {
        if (headerContainer != null) {
            // Opens the header fully, as if pulled and released; with no header only the refresh
            // call happens.
            headerContainer.setVisibleHeight(headerContainer.getContentHeight());
        }
        startHeaderRefresh();
    }

    private void startHeaderRefresh() {
        headerState = STATE_REFRESHING;
        applyHeaderTexts();
        // A new refresh clears the no-more state, so loading more is possible again afterwards.
        noMore = false;
        lastItemNotified = false;
        updateFooterText();
        if (onRefreshListener != null) {
            onRefreshListener.onHeaderRefresh();
        }
    }

    public void onRefreshComplete() {
        headerState = STATE_NORMAL;
        applyHeaderTexts();
        if (headerContainer != null) {
            // Collapses the header and releases the footer, so the next end-of-list scroll can ask
            // again.
            headerContainer.setVisibleHeight(0);
        }
        footerLoading = false;
        lastItemNotified = false;
    }

    public void onLoadMoreComplete() {
        footerLoading = false;
        lastItemNotified = false;
        noMore = false;
        updateFooterText();
    }

    public void onLoadNoMoreComplete() {
        footerLoading = false;
        // lastItemNotified is left set here; noMore alone blocks both end callbacks until reset or
        // the next refresh.
        noMore = true;
        updateFooterText();
    }

    /**
     * Forgets that the end was reached, so loading more is possible again.
     */
    public void reset() {
        noMore = false;
        footerLoading = false;
        lastItemNotified = false;
        updateFooterText();
    }

    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            // Takes the smallest valid position across the columns, or NO_POSITION when none is
            // visible.
            int min = NO_POSITION;
            for (int p : positions) {
                if (p != NO_POSITION && (min == NO_POSITION || p < min)) {
                    min = p;
                }
            }
            return min;
        }
        // Falls back to the adapter position of the first child for other layout managers.
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            // NO_POSITION is -1, so any real position beats it in the max.
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : NO_POSITION;
    }

    private void checkEnd() {
        // With no items yet the first page is still on its way: the footer shows, but asks for no next page.
        if (wrapAdapter == null || headerState == STATE_REFRESHING || wrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        // Compares wrapper positions, which include the header and footer rows.
        int last = getLastVisiblePosition();
        int count = wrapAdapter.getItemCount();
        if (last == NO_POSITION || count == 0) {
            return;
        }
        // For example, a header, 10 items and a footer give count 12; with reciprocalCount 2 the
        // listener fires once the last visible position reaches 9.
        if (onLastItemVisibleListener != null && !lastItemNotified && !noMore
                && last >= count - 1 - reciprocalCount) {
            lastItemNotified = true;
            onLastItemVisibleListener.onLastItemVisible();
        }
        // Fires only when the footer itself is the last visible row, position 11 in the example
        // above, and only if a footer exists.
        if (footerView != null && !footerLoading && !noMore && last == count - 1 && onRefreshListener != null) {
            footerLoading = true;
            onRefreshListener.onFooterRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no header, or while refreshing, touches go straight to the normal scroll handling.
        if (headerContainer == null || headerState == STATE_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move that arrives without a down seen here.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Acts only when the list is already at its top: pulling down grows the header,
                // and pushing up shrinks an open header before the list scrolls.
                if (!canScrollVertically(-1) && (deltaY > 0 || headerContainer.getVisibleHeight() > 0)) {
                    int height = headerContainer.getVisibleHeight() + (int) (deltaY / FRICTION);
                    headerContainer.setVisibleHeight(Math.max(0, height));
                    // The header enters the release state once it is pulled taller than its
                    // content.
                    int newState = headerContainer.getVisibleHeight() > headerContainer.getContentHeight() ? STATE_RELEASE : STATE_NORMAL;
                    if (newState != headerState) {
                        headerState = newState;
                        applyHeaderTexts();
                    }
                    if (headerContainer.getVisibleHeight() > 0) {
                        // Consuming the move keeps the list itself from scrolling while the header
                        // is open.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (headerContainer.getVisibleHeight() > 0) {
                    if (headerState == STATE_RELEASE) {
                        // A release past the threshold snaps the header to its content height and
                        // starts the refresh; a shorter pull closes it.
                        headerContainer.setVisibleHeight(headerContainer.getContentHeight());
                        startHeaderRefresh();
                    } else {
                        headerContainer.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Holds the header layout; its own height shows how far the header is pulled.
     */
    private static class HeaderContainer extends LinearLayout {
        final View content;
        final TextView textView;
        private int visibleHeight;

        HeaderContainer(Context context, View content) {
            super(context);
            this.content = content;
            this.textView = findTextView(content);
            setOrientation(VERTICAL);
            // Bottom gravity shows the bottom of the content first as the container grows.
            setGravity(Gravity.BOTTOM);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Starts at height 0, so the header is hidden until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int getContentHeight() {
            // Measures the content on demand when it has not been laid out yet, so the threshold
            // is known before the first pull.
            if (content.getMeasuredHeight() == 0) {
                content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            return content.getMeasuredHeight();
        }

        int getVisibleHeight() {
            return visibleHeight;
        }

        void setVisibleHeight(int height) {
            visibleHeight = height;
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            // Setting the layout parameters again asks for a new layout at the new height.
            setLayoutParams(lp);
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The adapter's items between the header and the footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's changes with positions shifted past the header; moves
            // trigger a full refresh instead of a shift.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int headerCount() {
            return headerContainer != null ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // For example, 10 items with both a header and a footer give 12 rows.
            return headerCount() + adapter.getItemCount() + (footerView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (headerContainer != null && position == 0) {
                return TYPE_HEADER;
            }
            // Any position past the inner items is the footer.
            int inner = position - headerCount();
            if (inner >= adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(inner);
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headerCount();
            // Header and footer report NO_ID.
            return inner >= 0 && inner < adapter.getItemCount() ? adapter.getItemId(inner) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // Header and footer are single views reused by each new holder, so they are first
                // removed from any previous parent.
                if (headerContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerContainer.getParent()).removeView(headerContainer);
                }
                return new SimpleHolder(headerContainer);
            }
            if (viewType == TYPE_FOOTER) {
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                return new SimpleHolder(footerView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
            // Header, footer and, when enabled, items whose type the adapter reports as pinned
            // span the full width in a staggered grid.
            boolean fullSpan = viewType == TYPE_HEADER || viewType == TYPE_FOOTER
                    || (pinnedEnable && adapter instanceof BaseRecyclerViewAdapter
                    && ((BaseRecyclerViewAdapter) adapter).isPinnedItem(viewType));
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Parameters that are not yet staggered-grid ones are replaced with full-width ones
            // that keep the item's height.
            if (fullSpan && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else if (fullSpan && getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                slp.setFullSpan(true);
                holder.itemView.setLayoutParams(slp);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            // A grid manager must be set before setAdapter for this lookup to apply: the header
            // and footer take the full width, and adapter items take one span each.
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        return viewType == TYPE_HEADER || viewType == TYPE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            // SimpleHolder is only used for the header and footer, which the inner adapter never
            // created, so those calls are not passed on to it.
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }
}
