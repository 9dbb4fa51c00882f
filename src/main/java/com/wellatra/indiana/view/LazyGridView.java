/*
 * Wraps a non-scrolling grid in a LazyScrollView, with a footer that shows either a prompt text or
 * a loading view. When the scroll view reports that scrolling stopped at the bottom and the state
 * is NORMAL, the state becomes LOADING and OnLoadMoreListener.loadMore is called. The owner must
 * then call onLoadMoreComplete, which returns the state to NORMAL, or to OVER once everything is
 * loaded. LOADING and OVER both ignore bottom events, so only one load runs at a time and loading
 * stops after OVER until onLoadMoreComplete(false) is called.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.GridViewNoScroll;

/**
 * new LazyGridView(Context context, AttributeSet attrs)
 * 自带上拉加载更多显示
 */
public class LazyGridView extends LinearLayout implements LazyScrollView.OnScrollListener {

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts as NORMAL and is changed only through updateLoadMoreViewState.
     */
    private int mState = ILoadMoreViewState.LMVS_NORMAL;
    private TextView loadMoreTxt;
    private View loading;
    private GridViewNoScroll gridView;
    private ListAdapter adapter;

    public LazyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public LazyGridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // In the layout editor nothing is inflated, so the child views stay null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.lazy_gridview_indiana, this);
            LazyScrollView lazyScrollView = (LazyScrollView) findViewById(R.id.lazyScrollView);
            lazyScrollView.setOnScrollListener(this);
            gridView = (GridViewNoScroll) findViewById(R.id.gridView);
            loading = findViewById(R.id.loading);
            loadMoreTxt = (TextView) findViewById(R.id.load_more_tv);
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
        }
    }

    /**
     * Each state sets the footer: NORMAL shows the pull-up prompt, LOADING shows the loading view,
     * OVER shows the all-loaded text. Any other value leaves the views as they are but is still
     * stored as the state.
     */
    private void updateLoadMoreViewState(int status) {
        switch (status) {
        case ILoadMoreViewState.LMVS_NORMAL:
            loading.setVisibility(View.GONE);
            loadMoreTxt.setVisibility(View.VISIBLE);
            loadMoreTxt.setText("上拉加载更多");
            break;
        case ILoadMoreViewState.LMVS_LOADING:
            loading.setVisibility(View.VISIBLE);
            loadMoreTxt.setVisibility(View.GONE);
            break;
        case ILoadMoreViewState.LMVS_OVER:
            loading.setVisibility(View.GONE);
            loadMoreTxt.setVisibility(View.VISIBLE);
            loadMoreTxt.setText("全部加载完毕");
            break;
        default:
            break;
        }
        mState = status;
    }

    /**
     * 通知LazyGridView 加载更多已完成
     * 
     * @param isOver
     *            isOver true:完全完成
     */
    public void onLoadMoreComplete(boolean isOver) {
        if (isOver) {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
        } else {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
        }
    }

    /**
     * Top and mid-scroll positions need no action here; only onBottom drives loading.
     */
    @Override
    public void onTop() {
    }

    @Override
    public void onScroll() {

    }

    @Override
    public void onBottom() {
        // With no listener set, reaching the bottom leaves the footer in its prompt state.
        if (mState == ILoadMoreViewState.LMVS_NORMAL && onLoadMoreListener != null) {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
            onLoadMoreListener.loadMore();
        }
    }

    public int getGridViewId() {
        return gridView.getId();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Also kept in a field so getAdapter can return it without asking the grid.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(adapter);
    }

    public interface ILoadMoreViewState {
        /** 常规状态 */
        public static final int LMVS_NORMAL = 0;
        /** 加载中状态 */
        public static final int LMVS_LOADING = 1;
        /** 加载结束状态 */
        public static final int LMVS_OVER = 2;
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

}
