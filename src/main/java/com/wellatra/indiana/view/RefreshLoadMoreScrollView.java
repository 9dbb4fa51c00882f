/*
 * A ScrollView that, on its first layout, moves its single child into a vertical wrapper between
 * an optional pull-to-refresh header and an optional load-more footer. Touch events drive the
 * header through normal, pull, release and loading states by changing the header's top padding,
 * and a release past the header's height calls the refresh listener. After each finger lift, a
 * runnable checks the scroll position every 300 ms until it stops changing, then reports top,
 * bottom or mid-scroll; at the bottom it triggers load-more through the footer button. Callers end
 * each cycle with onRefreshComplete or onLoadMoreComplete, and must set the enable flags before
 * the first layout.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

import java.util.Date;

public class RefreshLoadMoreScrollView extends ScrollView implements View.OnClickListener {

	/**
	 * 刷新视图状态接口定义
	 * 
	 */
	public static interface IScrollViewViewState {
		// 正常状态
		public static int LVS_NORMAL = 0;

		// 下拉刷新
		public static int LVS_PULL_REFRESH = 1;

		// 松开刷新
		public static int LVS_RELEASE_REFRESH = 2;

		// 正在刷新
		public static int LVS_LOADING = 3;
	}

	public static interface ILoadMoreViewState {
		// 默认
		public static int LMVS_NORMAL = 0;

		// 加载中
		public static int LMVS_LOADING = 1;

		// 已加载完毕
		public static int LMVS_OVER = 2;
	}

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 2;
	/**
	 * True once a pull gesture has recorded its start Y while scrolled to the top; doActionUp
	 * clears it.
	 */
	private boolean mIsRecord = false;
	/**
	 * Measured header height; a top padding of minus this value pushes the header fully above the
	 * visible area.
	 */
	private int mHeadContentHeight;
	private int mStartY;
	/**
	 * Set when a drag goes from release back to pull, so switchViewState plays the reverse arrow
	 * rotation once.
	 */
	private boolean mBack = false;
	private int mMoveY = 0;
	private IOnRefreshListener mOnRefreshListener;
	private ProgressBar mHeadProgressBar;
	private TextView mRefreshTextview;
	private TextView mLastUpdateTextView;
	private ImageView mArrowImageView;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private int mViewState = IScrollViewViewState.LVS_NORMAL;
	// 头部布局
	private View headerView;
	/**
	 * Makes the child wrapping in initContentView happen only on the first qualifying layout.
	 */
	private boolean isInit = true;
	// 底部加载更多布局
	private View footerView;
	// 加载更多的按钮
	private Button mLoadMoreView;
	private View mLoadingView;
	private TextView mLoadMoreTextView;
	private int mLoadMoreState = ILoadMoreViewState.LMVS_NORMAL;
	// 加载更多的监听
	private IOnLoadMoreListener mLoadMoreListener;
	// 刷新功能是否可用
	private boolean isRefreshEnable = true;
	// 加载更多功能是否可用
	private boolean isLoadMoreEnable = true;
	// 当前滑动高度
	private int currentScrollY;
	private OnScrollListener onScrollListener;

	private OnInitListener onInitListener;

	public RefreshLoadMoreScrollView(Context context) {
		super(context);
		init();
	}

	public RefreshLoadMoreScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshLoadMoreScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Child views are wrapped later in onLayout, once they have been added.
	 */
	private void init() {
	}

	/**
	 * 初始化头部布局
	 * 
	 */
	private View initHeaderView() {

		// Inflated with no parent, so measureView falls back to FILL_PARENT width and WRAP_CONTENT
		// height.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.head, null);
		mArrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setImageResource(R.drawable.arrow);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		mRefreshTextview = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		mLastUpdateTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured before attach so the height is known. For example, a height of 80 gives padding
		// -80, which hides the header.
		measureView(headerView);
		mHeadContentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		headerView.invalidate();

		// 向上旋转动画
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		// Fill-after keeps the arrow at -180 degrees once the flip ends, until reverseAnimation or
		// clearAnimation resets it.
		animation.setFillAfter(true);

		// 向下旋转动画
		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		return headerView;

	}

	private View initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.more_loading, null);

		mLoadMoreView = (Button) footerView.findViewById(R.id.moreBtn);
		// Footer button clicks go to onClick, which onLoadMore also reaches through performClick.
		mLoadMoreView.setOnClickListener(this);
		mLoadingView = footerView.findViewById(R.id.loading);
		mLoadMoreTextView = (TextView) footerView.findViewById(R.id.load_more_tv);
		return footerView;

	}

	private void initContentView() {
		// After wrapping, the only child is the LinearLayout, so without isInit every later layout
		// would wrap it again.
		if (isInit && getChildCount() == 1) {
			isInit = false;
			View childView = getChildAt(0);
			if (childView == null) {
				throw new RuntimeException("RefreshLoadMoreScrollView must be has child view");
			}

			// The child must be detached before it can be re-parented, and a ScrollView holds only
			// one direct child.
			removeAllViews();

			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			if (isRefreshEnable) {
				linearLayout.addView(initHeaderView());
			}
			/***
			 * 将用户的内容填充到中间的内容区域
			 */
			FrameLayout contentFrameLayout = new FrameLayout(getContext());
			contentFrameLayout.addView(childView);
			// A height of 0 with weight 1 gives the content frame the height left after the header
			// and footer.
			linearLayout.addView(contentFrameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));
			if (isLoadMoreEnable) {
				linearLayout.addView(initFooterView());
			}

			// Added last so the ScrollView again has exactly one child; onInit fires only after
			// the header and footer views exist.
			addView(linearLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			if (onInitListener != null) {
				onInitListener.onInit();
			}
		}
	}

	/**
	 * 滚动位置变化时通知滚动监听
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// onLayout runs on every layout pass; initContentView does its work only once.
		initContentView();
	}

	/***
	 * 监听Touch事件， 主要是针对刷新事件的监听
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull gestures are ignored while a refresh or load-more runs, or when no header was
		// built.
		if (headerView != null && !isRefresh() && !isLoadingMore()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				doActionDown(ev);
				break;
			}
			case MotionEvent.ACTION_UP: {
				doActionUp(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				doActionMove(ev);
				break;
			}
			}
		}

		if (footerView != null) {
			// Stores the scroll position at finger lift; the runnable compares against it 300 ms
			// later to see whether a fling has stopped.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				currentScrollY = getScrollY();
				postDelayed(scrollCheckRunnable, 300);
			}
		}

		// The base class still scrolls normally; the pull logic only adds header padding on top of
		// it.
		return super.onTouchEvent(ev);
	}

	private void doActionDown(MotionEvent ev) {
		if (!mIsRecord) {
			// A pull can start only when the content is scrolled to the top.
			if (getScrollY() == 0) {
				// 获取按下时的Y坐标
				mStartY = (int) ev.getY();
				// 表示已经有按下的动作
				mIsRecord = true;
			}
		}
	}

	private void doActionMove(MotionEvent ev) {
		mMoveY = (int) ev.getY();
		// The start is also recorded on move, for gestures whose down event was missed or that
		// reach the top mid-drag.
		if (!mIsRecord) {
			if (getScrollY() == 0) {
				// 获取按下时的Y坐标
				mStartY = (int) ev.getY();
				// 表示已经有按下的动作
				mIsRecord = true;
			}
		}

		// 正在刷新状态，屏蔽所有开销与触摸操作，直到刷新完成为止。
		if (!mIsRecord || mViewState == IScrollViewViewState.LVS_LOADING) {
			return;
		}
		// 移动的位移
		int offset = (mMoveY - mStartY) / RATIO;
		switch (mViewState) {
		case IScrollViewViewState.LVS_NORMAL:
			if (offset > 0) {
				headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
				// 切换视图状态
				switchViewState(IScrollViewViewState.LVS_PULL_REFRESH);
			}

			break;
		case IScrollViewViewState.LVS_PULL_REFRESH:

			// Pins the scroll at the top, so the drag grows the header padding instead of
			// scrolling the content.
			scrollTo(0, 0);
			headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
			// header完全显示出来时，切换为释放刷新状态
			if (offset < 0) {
				switchViewState(IScrollViewViewState.LVS_NORMAL);
			} else if (offset > mHeadContentHeight) {
				switchViewState(IScrollViewViewState.LVS_RELEASE_REFRESH);
			}
			break;
		case IScrollViewViewState.LVS_RELEASE_REFRESH:
			scrollTo(0, 0);
			headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
			// Moving back inside the header height returns to pull; going above the start point
			// returns to normal.
			if (offset >= 0 && offset <= mHeadContentHeight) {
				// 从释放刷新状态转变成下拉刷新状态
				mBack = true;
				switchViewState(IScrollViewViewState.LVS_PULL_REFRESH);
			} else if (offset < 0) {
				// 上推到顶了
				switchViewState(IScrollViewViewState.LVS_NORMAL);
			}
			break;
		default:
			break;
		}
	}

	private void doActionUp(MotionEvent ev) {
		// The per-gesture flags reset on every lift, so the next pull must record a fresh start
		// point.
		mIsRecord = false;
		mBack = false;

		if (mViewState != IScrollViewViewState.LVS_LOADING && !isLoadingMore()) {
			switch (mViewState) {
			case IScrollViewViewState.LVS_NORMAL:
				break;
			case IScrollViewViewState.LVS_PULL_REFRESH:
				// A pull released before the header was fully shown snaps the header hidden
				// without refreshing.
				headerView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
				switchViewState(IScrollViewViewState.LVS_NORMAL);

				break;
			case IScrollViewViewState.LVS_RELEASE_REFRESH:
				// Animates the padding from its current value to 0, so the header rests fully
				// visible while loading.
				HeaderPaddingAnim headerPaddingAnim = new HeaderPaddingAnim(headerView.getPaddingTop(), 0);
				headerPaddingAnim.setDuration(200);
				headerView.clearAnimation();
				headerView.startAnimation(headerPaddingAnim);

				switchViewState(IScrollViewViewState.LVS_LOADING);
				// 执行刷新
				onRefresh();
				break;
			}
		}
	}

	/***
	 * 切换视图状态
	 * 
	 * @param state
	 */
	private void switchViewState(int state) {
		// Updates the arrow, progress bar and tip text, then stores the state. An unknown value
		// returns early and leaves mViewState unchanged.
		switch (state) {
		case IScrollViewViewState.LVS_NORMAL:

			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.arrow);

			break;
		case IScrollViewViewState.LVS_PULL_REFRESH:

			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉可以刷新");
			mArrowImageView.clearAnimation();
			// 是由RELEASE_TO_PULL来的
			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);

			}

			break;

		case IScrollViewViewState.LVS_RELEASE_REFRESH:

			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("松开刷新数据");
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(animation);

			break;
		case IScrollViewViewState.LVS_LOADING:

			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText("载入中...");

			break;
		default:
			return;
		}

		mViewState = state;
	}

	/***
	 * 头部padding的动画效果
	 * 
	 */
	class HeaderPaddingAnim extends Animation {
		private int toTopPadding;
		private int fromTopPadding;

		public HeaderPaddingAnim(int fromTopPadding, int toTopPadding) {
			this.fromTopPadding = fromTopPadding;
			this.toTopPadding = toTopPadding;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear interpolation of the top padding. For example, from 40 to 0 at time 0.5 gives
			// 20.
			int topPadding = (int) (fromTopPadding - (fromTopPadding - toTopPadding) * interpolatedTime);
			headerView.setPadding(0, topPadding, 0, 0);
		}
	}

	/*** 更新加载更多的状态 **/
	private void updateLoadMoreViewState(int state) {
		// Exactly one of the button, spinner or end text is visible for each known state; the
		// value is stored even when unknown.
		switch (state) {
		case ILoadMoreViewState.LMVS_LOADING:
			mLoadMoreView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		case ILoadMoreViewState.LMVS_NORMAL:
			mLoadMoreView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.GONE);

			break;
		case ILoadMoreViewState.LMVS_OVER:

			mLoadMoreView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		mLoadMoreState = state;
	}

	/** 当正在加载更多的时候，不能进行刷新操作 */
	public void onRefresh() {
		// Refresh is skipped while load-more runs; the listener is expected to finish with
		// onRefreshComplete.
		if (isLoadingMore()) {
			return;
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.OnRefresh();
		}
	}

	/** 当正在刷新和加载更多的时候不能点击加载更多 */
	public void onLoadMore() {
		if (footerView == null || isLoadingMore() || isRefresh()) {
			return;
		}
		if (mLoadMoreListener != null) {
			// Goes through performClick, so onClick's state checks and the change to loading apply
			// here as well.
			mLoadMoreView.performClick();
		}
	}

	/**
	 * 刷新加载完毕
	 * 
	 */
	public void onRefreshComplete() {
		// Slides the header from padding 0 back to hidden over 300 ms, and then resets the arrow
		// state.
		HeaderPaddingAnim headerPaddingAnim = new HeaderPaddingAnim(0, -1 * mHeadContentHeight);
		headerPaddingAnim.setDuration(300);
		headerView.clearAnimation();
		headerView.startAnimation(headerPaddingAnim);

		mLastUpdateTextView.setText("最近更新:" + new Date().toLocaleString());
		switchViewState(IScrollViewViewState.LVS_NORMAL);
	}

	/***
	 * 当加载更多完毕，更新到底部状态
	 * 
	 * @param ret
	 *            是否已全部加载完毕
	 */
	public void onLoadMoreComplete(boolean ret) {
		// True shows the end text, and onClick then ignores the button because the state is no
		// longer normal; false restores the button.
		if (ret) {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		} else {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
		}
	}

	/***
	 * 调用此方法更改成加载中状态
	 */
	public void setLoadMoreState() {
		updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);

	}

	/** 设置刷新状态 **/
	public void setRefreshingState() {
		// Enters the loading state without a gesture; OnRefresh is not called here.
		headerView.setPadding(0, mHeadContentHeight, 0, 0);

		mViewState = IScrollViewViewState.LVS_LOADING;
		switchViewState(IScrollViewViewState.LVS_LOADING);
	}

	/**
	 * 是否处于刷新状态
	 */
	public boolean isRefresh() {
		return mViewState == IScrollViewViewState.LVS_LOADING;
	}

	/** 是否处于加载更多的状态 **/
	public boolean isLoadingMore() {
		return mLoadMoreState == ILoadMoreViewState.LMVS_LOADING;
	}

	/**
	 * 是否允许刷新
	 * 
	 * @param isRefreshEnable
	 */
	public void setEnableRefresh(boolean isRefreshEnable) {
		// Takes effect only before the first layout, since the header is built just once in
		// initContentView.
		this.isRefreshEnable = isRefreshEnable;
	}

	/** 是否允许上拉加载更多 **/
	public void setEnableLoadMore(boolean isLoadMoreEnable) {
		this.isLoadMoreEnable = isLoadMoreEnable;
	}

	/** 默认显示更多按钮，为true时，将其隐藏 */
	public void setHiddenMoreBtn(boolean isHidden) {
		// Passing false leaves the button's visibility unchanged.
		if (isHidden) {
			mLoadMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否到达可视的顶部
	 */
	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	/**
	 * 是否到达可视的底部
	 */
	public boolean isAtBottom() {
		// The last child is the wrapper. For example, with a content height of 1500 and a view
		// height of 800, the bottom is reached at scrollY 700 or more.
		return getScrollY() >= (getChildAt(getChildCount() - 1).getMeasuredHeight() - getHeight());
	}

	/**
	 * 测量子控件的尺寸
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The header is not attached yet, so its width is measured against a zero-size parent
		// spec; only the measured height is used.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; match or wrap values are measured
		// unspecified to get the natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.moreBtn) {
			// Clicks do nothing without a listener, outside the normal state, or during a refresh.
			if (mLoadMoreListener != null && mLoadMoreState == ILoadMoreViewState.LMVS_NORMAL) {
				if (isRefresh()) {
					return;
				}
				// The state switches to loading before the listener runs, which blocks repeat
				// clicks until onLoadMoreComplete.
				updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
				mLoadMoreListener.OnLoadMore();
			}
		}

	}

	private Runnable scrollCheckRunnable = new Runnable() {
		public void run() {
			int newScrollY = getScrollY();

			// An unchanged position means the scroll has settled; otherwise the check is posted
			// again every 300 ms until it does.
			if (currentScrollY == newScrollY) {
				// Top is reported only when the content fills the view. For example, with content
				// 500 and view 800, the check falls to isAtBottom (0 >= -300), which reports the
				// bottom and loads more.
				if (isAtTop() && getChildAt(getChildCount() - 1).getMeasuredHeight() >= getHeight()) {
					if (onScrollListener != null) {
						onScrollListener.onTop();
					}
				} else if (isAtBottom()) {
					if (onScrollListener != null) {
						onScrollListener.onBottom();
					}
					onLoadMore();
				} else {
					if (onScrollListener != null) {
						onScrollListener.onScroll();
					}
				}
			} else {
				currentScrollY = getScrollY();
				postDelayed(scrollCheckRunnable, 300);
			}
		}
	};

	/**
	 * 设置上拉加载更多的监听
	 * 
	 * @param loadMoreListener
	 */
	public void setOnLoadMoreListener(IOnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}

	public void setOnInitListener(OnInitListener onInitListener) {
		this.onInitListener = onInitListener;
	}

	/**
	 * onTop, onBottom and onScroll come from the settle check after a finger lift; onScrollChanged
	 * fires on every scroll change.
	 */
	public interface OnScrollListener {
		public void onBottom();

		public void onTop();

		public void onScroll();

		public void onScrollChanged(int left, int top, int oldLeft, int oldTop);
	}

	/**
	 * Called once, right after the child has been wrapped with its header and footer.
	 */
	public interface OnInitListener {
		public void onInit();
	}

	/**
	 * 下拉刷新监听
	 *
	 */
	public interface IOnRefreshListener {
		/***
		 * 当用户进行下拉执行刷新操作
		 */
		public void OnRefresh();
	}

	/**
	 * 上拉加载更多
	 *
	 */
	public interface IOnLoadMoreListener {
		/***
		 * 当用户点击上拉加载更多的时候
		 */
		public void OnLoadMore();
	}

}
