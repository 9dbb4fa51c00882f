/*
 * Extends ListView with a non-selectable header row that offers loading older entries when the
 * user rests at the top of the list. The scroll listener records the first visible position. Once
 * scrolling stops with the header at position 0, it schedules onTop after 600 ms. onTop moves the
 * header from normal to loading and calls the roll listener's onTop. The caller must then call
 * onLoadMoreComplete, which returns the header to normal or to the finished text; until then
 * further top events are ignored because the state is no longer normal.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class TopLoadMoreLisView extends ListView {
	/**
	 * Header states kept in mState. Only LMVS_NORMAL lets onTop start a new load, so LMVS_OVER
	 * stops further requests until onLoadMoreComplete(false) sets normal again.
	 */
	public interface ILoadMoreViewState {
		/** 正常 */
		int LMVS_NORMAL = 0;
		/** 正在加载 */
		int LMVS_LOADING = 1;
		/** 结束 */
		int LMVS_OVER = 2;
	}

	/**
	 * onTop is called when a load should start. onScroll is called each time the user starts
	 * dragging the list by touch.
	 */
	public interface OnRollListener {
		public void onTop();
		public void onScroll();
	}

	private final String LOAD_MORE_TXT = "下拉加载更多消息记录";
	private final String NO_DATA_TXT = "无更多消息记录";

	private View mHeadView;
	private View loadingView;
	private TextView load_more_tv;

	/**
	 * Starts at -1 so an idle event that arrives before any onScroll callback cannot trigger a
	 * load. Position 0 is the header row itself.
	 */
	private int mFirstItemIndex = -1;
	private int mState;

	/** 更多数据对应的文本 */
	private String loadMoreTxt = LOAD_MORE_TXT;
	private String noDataTxt = NO_DATA_TXT;
	/** 加载完成时，是否隐藏头部布局 */
	private boolean isHiddenHeadWhenComplete = false;

	private OnRollListener onRollListener;

	/**
	 * Runs the delayed onTop on the thread that created the view. A pending call is replaced, not
	 * queued, on each new idle event.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			onTop();
		}
	};

	public TopLoadMoreLisView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TopLoadMoreLisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopLoadMoreLisView(Context context) {
		super(context);
		init();
	}

	private void init()
	{
		initHeadView();
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: the user flings to the top and the list settles at position 0. The idle
				// event cancels any earlier pending runnable and posts a new one, so several idle
				// events within 600 ms produce a single onTop call.
				if (mFirstItemIndex == 0 && scrollState == SCROLL_STATE_IDLE) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 600);
				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					if (onRollListener != null) {
						onRollListener.onScroll();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {
				mFirstItemIndex = firstVisibleItem;

			}

		});
	}

	/**
	 * 初始化头部视图
	 */
	private void initHeadView() {

		// 头部布局
		if (!isInEditMode()) {
			// Skipped in the layout editor, so there mHeadView stays null and getHeaderViewHeight
			// reports 0.
			mHeadView = LayoutInflater.from(getContext()).inflate(
					R.layout.more_loading_top, null);
			loadingView = mHeadView.findViewById(R.id.loading);
			load_more_tv = (TextView) mHeadView.findViewById(R.id.load_more_tv);
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);

			// Passing false for isSelectable keeps the header from being clicked or selected as a
			// list item.
			addHeaderView(mHeadView, null, false);
		}
	}

	/**
	 * 改变状态
	 */
	private void updateLoadMoreViewState(int state) {
		// A value outside the three constants changes no view but is still stored in mState, which
		// then blocks onTop until a valid state is set.
		switch (state) {
			case ILoadMoreViewState.LMVS_NORMAL:
				loadingView.setVisibility(View.GONE);
				load_more_tv.setVisibility(View.VISIBLE);
				// The text is read at each switch to normal, so setLoadMoreTxt and setNoDataTxt
				// take effect on the next state change, not immediately.
				load_more_tv.setText(loadMoreTxt);
				break;

			case ILoadMoreViewState.LMVS_LOADING:
				loadingView.setVisibility(View.VISIBLE);
				load_more_tv.setVisibility(View.GONE);
				break;

			case ILoadMoreViewState.LMVS_OVER:
				loadingView.setVisibility(View.GONE);
				load_more_tv.setVisibility(View.VISIBLE);
				load_more_tv.setText(noDataTxt);
				break;
		}
		mState = state;
	}

	/**
	 * 加载完毕
	 *
	 * @param isAllLoaded 是否已经全部加载完毕
	 */
	public void onLoadMoreComplete(boolean isAllLoaded) {
		// Once hidden, the header becomes visible again only when onTop starts the next load.
		if (isHiddenHeadWhenComplete) {
			mHeadView.setVisibility(View.GONE);
		}

		if (isAllLoaded) {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		} else {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
		}
	}

	public void onTop() {
		// Without a listener nothing changes, so the header never shows loading with no one to
		// finish it.
		if (mState == ILoadMoreViewState.LMVS_NORMAL && onRollListener != null) {
			mHeadView.setVisibility(View.VISIBLE);
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
			// The state is set to loading before the callback, so a caller that calls
			// onLoadMoreComplete synchronously inside onTop still ends in normal or over.
			onRollListener.onTop();
		}
	}

	/**
	 * 获取头部视图高度
	 */
	public int getHeaderViewHeight() {
		// The measured height is 0 until the list has been measured at least once.
		return mHeadView == null ? 0 : mHeadView.getMeasuredHeight();
	}

	public String getLoadMoreTxt() {
		return loadMoreTxt;
	}

	public void setLoadMoreTxt(String loadMoreTxt) {
		this.loadMoreTxt = loadMoreTxt;
	}

	public String getNoDataTxt() {
		return noDataTxt;
	}

	public void setNoDataTxt(String noDataTxt) {
		this.noDataTxt = noDataTxt;
	}

	public boolean isHiddenHeadWhenComplete() {
		return isHiddenHeadWhenComplete;
	}

	public void setHiddenHeadWhenComplete(boolean isHiddenHeadWhenComplete) {
		this.isHiddenHeadWhenComplete = isHiddenHeadWhenComplete;
	}

	public void setOnRollListener(OnRollListener onRollListener) {
		this.onRollListener = onRollListener;
	}
}
