/*
 * Extends a ListView with a header row that loads older items when the list comes to rest at its
 * top. A scroll listener records the first visible position. When scrolling goes idle with
 * position 0 showing, a 600 ms delayed runnable calls onTop, which switches the header to its
 * loading view and notifies the OnRollListener. The caller then reports the outcome through
 * onLoadMoreComplete, which returns the header to its prompt text or to the no-more-data text. The
 * header state kept in mState gates onTop, so a new load can start only from the normal state.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;

public class TopLoadMoreLisView extends ListView {

	/**
	 * Posts the delayed onTop call on the thread that built the view; the same runnable instance
	 * is reused so that removeCallbacks can cancel a pending call.
	 */
	private Handler handler;
	private Runnable runnable;
	
	private View mHeadView;
	private View loadingView;
	private TextView load_more_tv;
	/**
	 * Latest firstVisibleItem from the scroll listener; it starts at -1 so nothing triggers before
	 * the first onScroll. Because the header is the first row, 0 means the header is at least
	 * partly in view.
	 */
	private int mFirstItemIndex = -1;
	/**
	 * Holds one of the ILoadMoreViewState values and is written only by updateLoadMoreViewState.
	 */
	private int mState;
	private final String LOAD_MORE_TXT = "下拉加载更多消息记录";
	private final String NO_DATA_TXT = "无更多消息记录";
	
	private String loadMoreTxt = LOAD_MORE_TXT;
	private String noDataTxt = NO_DATA_TXT;
	private boolean isHiddenHeadWhenComplete = false;
	
	private OnRollListener onRollListener;

	public interface ILoadMoreViewState {
		int LMVS_NORMAL = 0;
		int LMVS_LOADING = 1;
		int LMVS_OVER = 2;
	}

	public interface OnRollListener {
		void onTop();
		
		void onScroll();
	}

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

	private void init() {
		handler = new Handler();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				onTop();
			}
		};
		initHeadView();
		// A later setOnScrollListener call on this list replaces this listener and stops top
		// detection.
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mFirstItemIndex == 0 && scrollState == SCROLL_STATE_IDLE) {
					// Cancelling first means several idle events at the top within 600 ms lead to
					// a single onTop call.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 600);
				}else if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					if(onRollListener!=null)
						onRollListener.onScroll();
				}
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				mFirstItemIndex = firstVisibleItem;
			}
		});
	}

	private void initHeadView() {
		// In the layout editor no header is inflated, so mHeadView stays null and
		// getHeaderViewHeight returns 0.
		if (!isInEditMode()) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			mHeadView = inflater.inflate(R.layout.more_loading_top, null);
			loadingView = mHeadView.findViewById(R.id.loading);
			load_more_tv = ((TextView) mHeadView.findViewById(R.id.load_more_tv));
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
			// Added as not selectable with no data object, so it takes list position 0.
			addHeaderView(mHeadView, null, false);
		}
	}

	private void updateLoadMoreViewState(int state) {
		switch (state) {
		case ILoadMoreViewState.LMVS_NORMAL:
			loadingView.setVisibility(View.GONE);
			load_more_tv.setVisibility(View.VISIBLE);
			// The text is read at each update, so a setLoadMoreTxt call shows at the next switch
			// to the normal state.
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

		default:
			break;
		}
		mState = state;
	}

	/**
	 * A true flag means there is no more data. The header then shows noDataTxt, and since onTop
	 * acts only in the normal state, later pulls do nothing.
	 */
	public void onLoadMoreComplete(boolean flag) {
		if(isHiddenHeadWhenComplete)
			mHeadView.setVisibility(View.GONE);
		if (flag)
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		else
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
	}

	public void onTop() {
		// Needs the normal state and a listener, so in the loading or over state this does
		// nothing. The header is shown again here in case onLoadMoreComplete hid it.
		if (mState == 0 && onRollListener != null) {
			mHeadView.setVisibility(View.VISIBLE);
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
			onRollListener.onTop();
		}
	}

	public int getHeaderViewHeight() {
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
