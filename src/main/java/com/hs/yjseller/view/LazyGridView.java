/*
 * Wraps a non-scrolling grid inside a LazyScrollView and adds a load-more footer driven by three
 * states. Reaching the bottom in the NORMAL state switches the footer to LOADING and calls
 * OnLoadMoreListener.loadMore. The caller must then call onLoadMoreComplete to go back to NORMAL
 * or on to OVER. While the state is LOADING or OVER, further bottom events are ignored, so each
 * page request waits until the previous one is done.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hs.yjseller.R;

/**
 * 嵌套在ScrollView中的GridView 分页加载布局
 *
 */
public class LazyGridView extends LinearLayout implements LazyScrollView.OnScrollListener {
	private ListAdapter adapter;
	private TextView loadMoreTxt;
	private GridViewNoScroll gridView;
	private OnLoadMoreListener onLoadMoreListener;
	private View loading;
	private int mState;

	public LazyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LazyGridView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// In the layout editor nothing is inflated and every view field stays null.
		if (isInEditMode()) {
			return;
		}
		LayoutInflater.from(getContext()).inflate(R.layout.lazy_gridview, this);
		LazyScrollView lazyScrollView = (LazyScrollView) findViewById(R.id.lazyScrollView);
		lazyScrollView.setOnScrollListener(this);
		gridView = (GridViewNoScroll) findViewById(R.id.gridView);
		loading = findViewById(R.id.loading);
		loadMoreTxt = (TextView) findViewById(R.id.load_more_tv);

		// Starts in NORMAL so the first bottom event can trigger a load.
		updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
	}

	private void updateLoadMoreViewState(int state) {
		switch (state) {
			case ILoadMoreViewState.LMVS_NORMAL :
				loading.setVisibility(View.GONE);
				loadMoreTxt.setVisibility(View.VISIBLE);
				loadMoreTxt.setText("上拉加载更多");
				break;
			case ILoadMoreViewState.LMVS_LOADING :
				loading.setVisibility(View.VISIBLE);
				loadMoreTxt.setVisibility(View.GONE);
				break;
			case ILoadMoreViewState.LMVS_OVER :
				loading.setVisibility(View.GONE);
				loadMoreTxt.setVisibility(View.VISIBLE);
				loadMoreTxt.setText("全部加载完毕");
				break;
		}
		// mState changes only here, which keeps it in step with what the footer shows.
		mState = state;
	}

	public void onLoadMoreComplete(boolean isOver) {
		if (isOver) {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		} else {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
		}
	}

	public interface ILoadMoreViewState {
		int LMVS_NORMAL = 0;
		int LMVS_LOADING = 1;
		int LMVS_OVER = 2;
	}

	@Override
	public void onTop() {

	}

	@Override
	public void onScroll() {

	}

	@Override
	public void onBottom() {
		// Without a listener the state stays NORMAL, so the footer never shows loading.
		if (mState == ILoadMoreViewState.LMVS_NORMAL) {
			if (onLoadMoreListener != null) {
				updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
				onLoadMoreListener.loadMore();
			}
		}
	}

	public int getGridViewId() {
		return gridView.getId();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Keeps the adapter for getAdapter and hands it to the inner grid.
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		gridView.setAdapter(adapter);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 分页加载更多监听器
	 *
	 */
	public interface OnLoadMoreListener {
		/**
		 * 加载更多
		 */
		public void loadMore();
	}
}
