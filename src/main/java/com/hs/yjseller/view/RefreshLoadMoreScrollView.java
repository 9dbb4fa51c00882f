/*
 * Turns a ScrollView with one child into a pull-to-refresh and load-more container. On the first
 * layout it wraps that child in a vertical LinearLayout, with an optional header above and an
 * optional footer below. Touch moves drive a header state machine: normal, pull, release, loading.
 * Releasing past the header height opens the header and calls the refresh listener. After each
 * finger lift, a runnable checks the scroll position every 300 ms until it stops, then reports
 * top, bottom or scroll, and starts load-more at the bottom. setEnableRefresh and
 * setEnableLoadMore only matter before that first layout.
 */
package com.hs.yjseller.view;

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

import com.hs.yjseller.R;

import java.util.Date;

public class RefreshLoadMoreScrollView extends ScrollView implements View.OnClickListener {
	/**
	 * Finger travel is divided by this, so a 120 px drag moves the header 60 px.
	 */
	private static final int RATIO = 2;
	private ImageView mArrowImageView;
	private Button mLoadMoreView;
	private ProgressBar mHeadProgressBar;
	private TextView mRefreshTextview,mLastUpdateTextView, mLoadMoreTextView;
	/**
	 * Natural height of the header; a top padding of minus this value keeps the header hidden.
	 */
	private int mHeadContentHeight;
	/**
	 * Y of the touch where the pull started, valid only while mIsRecord is true.
	 */
	private int mStartY;
	private boolean mIsRecord = false;
	/**
	 * Set when the finger drags back from release to pull, so the arrow plays the reverse rotation
	 * once.
	 */
	private boolean mBack = false;
	private int mMoveY = 0;
	/**
	 * While this is LVS_LOADING, isRefresh() is true and header touch handling is switched off.
	 */
	private int mViewState = IScrollViewViewState.LVS_NORMAL;
	private RotateAnimation animation, reverseAnimation;
	/**
	 * Cleared after the single rebuild in initContentView, so the layout is never wrapped twice.
	 */
	private boolean isInit = true;
	private IOnRefreshListener mOnRefreshListener;
	private IOnLoadMoreListener mLoadMoreListener;
	private int mLoadMoreState = ILoadMoreViewState.LMVS_NORMAL;
	private View headerView, footerView,mLoadingView;//頭布局和底部布局
	private boolean isRefreshEnable = true;
	private boolean isLoadMoreEnable = true;
	private OnScrollListener onScrollListener;
	/**
	 * Scroll offset from the previous check, compared 300 ms later to see if scrolling has
	 * settled.
	 */
	private int currentScrollY;
	private OnInitListener onInitListener;

	/**
	 * Reposts itself every 300 ms while the offset keeps changing. Once it holds still, onTop is
	 * reported only if the content is at least as tall as the view. Content of 600 px in an 800 px
	 * view instead counts as the bottom (0 + 800 >= 600), so onBottom and load-more fire.
	 */
	private Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			final int scrollY = getScrollY();
			if (currentScrollY == scrollY) {
				if (isAtTop()&&getChildAt(getChildCount()-1).getMeasuredHeight()>=getHeight()) {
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

	private void init() {
	}

	/**
	 * The arrow turns to -180 degrees in 250 ms and back in 200 ms; fillAfter keeps it at the
	 * final angle between states.
	 */
	private View initHeaderView() {
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.head, null);
		mArrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setImageResource(R.drawable.arrow);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		mRefreshTextview = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		mLastUpdateTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not attached yet, so it is measured by hand. A measured height of 80 gives
		// a top padding of -80.
		measureView(headerView);
		mHeadContentHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		headerView.invalidate();
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		return headerView;
	}

	private View initFooterView() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.more_loading, null);
		mLoadMoreView = (Button) footerView.findViewById(R.id.moreBtn);
		mLoadMoreView.setOnClickListener(this);
		mLoadingView = footerView.findViewById(R.id.loading);
		mLoadMoreTextView = (TextView) footerView.findViewById(R.id.load_more_tv);
		return footerView;
	}

	/**
	 *      布局layout必须按照如下结构包裹内容控件						
	 *                     RefreshLoadMoreScrollView
	 *                                |									
	 * 			LinearLayout orientation:"vertical"								
	 *                     |		|							
	 * 			headerView         contentView 							
	 *                          	|							
	 * 				FrameLayout   weight:1              							
	 *                          	|						
	 *                       childView									
	 */
	private void initContentView() {
		// Returns unless this is the first pass and there is exactly one child, so a layout with
		// zero or several children is left as it is.
		if (!isInit || getChildCount() != 1) {
			return;
		}
		isInit = false;
		View childView = getChildAt(0);
		if (null == childView) {
			throw new RuntimeException("RefreshLoadMoreScrollView must be has child view");
		}
		// The child must be detached before it can be added to the new FrameLayout, because a view
		// can have only one parent.
		removeAllViews();
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		if (isRefreshEnable) {
			linearLayout.addView(initHeaderView());
		}
		FrameLayout contentFrameLayout = new FrameLayout(getContext());
		contentFrameLayout.addView(childView);
		// A height of 0 with weight 1 gives the content all the height the header and footer leave
		// over.
		linearLayout.addView(contentFrameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		if (isLoadMoreEnable) {
			linearLayout.addView(initFooterView());
		}
		addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		if (null != onInitListener) {
			onInitListener.onInit();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != onScrollListener) {
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Building here instead of in the constructor means the inflated child is already present.
		initContentView();
	}

	 /**
     * 监听手势
     * @param ev MotionEvent
     * @return boolean 事件是否被消费
     */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header gesture needs a header, and is ignored during a refresh or a load-more. The
		// super call below still scrolls normally.
		if (headerView != null && !isRefresh() && !isLoadingMore()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doActionDown(ev);
				break;
			case MotionEvent.ACTION_UP:
				doActionUp(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				doActionMove(ev);
				break;
			default:
				break;
			}
		}
		if (null != footerView) {
			// Every finger lift starts a fresh settle check of the scroll position.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				currentScrollY = getScrollY();
				postDelayed(scrollCheckRunnable, 300);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void doActionDown(MotionEvent ev) {
		if (!mIsRecord && getScrollY() == 0) {	//当前没有头记录，且在scrollView滑动到最顶部时，设置他的起始位置，然后设置头记录
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
	}

	private void doActionMove(MotionEvent ev) {
		mMoveY = (int) ev.getY();
		// Also starts a record on move, for drags that began lower down and reached the top
		// mid-gesture.
		if (!mIsRecord && getScrollY() == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
		if (mIsRecord && mViewState != IScrollViewViewState.LVS_LOADING) {
			// Example with an 80 px header: start 100, move to 300, so offset 100 > 80 and the
			// state becomes release, with top padding 100 - 80 = 20.
			int offset = (mMoveY - mStartY) / RATIO;
			switch (mViewState) {
			case IScrollViewViewState.LVS_NORMAL:	//以偏移量下拉后，将头的内容布局显示完全，然后不可下拉
				if (offset > 0) {
					headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
					switchViewState(IScrollViewViewState.LVS_PULL_REFRESH);
				}
				break;
			case IScrollViewViewState.LVS_PULL_REFRESH:
				// Pins the content at the top while the header padding grows, so the scroll and
				// the pull don't both move.
				this.scrollTo(0, 0);
				headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
				if (offset < 0) {
					switchViewState(IScrollViewViewState.LVS_NORMAL);
				} else if (offset > mHeadContentHeight) {
					switchViewState(IScrollViewViewState.LVS_RELEASE_REFRESH);
				}
				break;
			case IScrollViewViewState.LVS_RELEASE_REFRESH:
				this.scrollTo(0, 0);
				headerView.setPadding(0, offset - mHeadContentHeight, 0, 0);
				// A drag back into 0..height turns on mBack, so the arrow rotates back as the
				// state returns to pull.
				if (offset >= 0 && offset <= mHeadContentHeight) {
					mBack = true;
					switchViewState(IScrollViewViewState.LVS_PULL_REFRESH);
				} else if (offset < 0) {
					switchViewState(IScrollViewViewState.LVS_NORMAL);
				}
				break;
			default:
				break;
			}
		}
	}

	private void doActionUp(MotionEvent ev) {
		// Clears the recorded start, so the next gesture records its own start point.
		mIsRecord = false;
		mBack = false;
		if (mViewState != IScrollViewViewState.LVS_LOADING && !isLoadingMore()) {
			switch (mViewState) {
			case IScrollViewViewState.LVS_NORMAL:
				break;
			case IScrollViewViewState.LVS_PULL_REFRESH:
				headerView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
				switchViewState(IScrollViewViewState.LVS_NORMAL);
				break;
			case IScrollViewViewState.LVS_RELEASE_REFRESH:
				// Slides the top padding from its current value to 0, so the whole header stays
				// visible during loading. Then it enters loading and notifies the listener.
				HeaderPaddingAnim headerPaddingAnim= new HeaderPaddingAnim(
						headerView.getPaddingTop(), 0);
				headerPaddingAnim.setDuration(200);
				headerView.clearAnimation();
				headerView.startAnimation(headerPaddingAnim);
				switchViewState(IScrollViewViewState.LVS_LOADING);
				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Used only for its timing: each frame sets the header's top padding by linear interpolation,
	 * e.g. from 20 to 0 at time 0.5 gives 10.
	 */
	class HeaderPaddingAnim extends Animation{
		private int fromTopPadding;
		private int toTopPadding;
		public HeaderPaddingAnim(int fromTopPadding,int toTopPadding) {
			this.fromTopPadding = fromTopPadding;
			this.toTopPadding = toTopPadding;
		}
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// The cast truncates, so the padding moves in whole pixels.
			int topPadding = (int) (fromTopPadding - (fromTopPadding - toTopPadding) * interpolatedTime);
			headerView.setPadding(0, topPadding, 0, 0);
		}
		
	}

	
	 /**
     * 根据view的状态变换来改变view中的内容
     * @param state view的状态
     */
	private void switchViewState(int state) {
		// Each branch clears the arrow animation before any new one starts, so rotations never
		// stack.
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
			// For an unknown state, returns before mViewState is changed.
			return;
		}
		mViewState = state;
	}
	
	/**
	 * Shows exactly one of the footer parts: the button, the spinner or the "no more" text. The
	 * state is stored even when its value is not recognised.
	 */
	private void updateLoadMoreViewState(int state){
		switch (state) {
		case ILoadMoreViewState.LMVS_NORMAL:
			mLoadMoreView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		case ILoadMoreViewState.LMVS_LOADING:
			mLoadMoreView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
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
	
	

	/**
	 * 下拉刷新
	 */
	public void onRefresh(){
		// Does not call the listener while a load-more is running; the header state stays as it
		// is.
		if (!isLoadingMore()&&mOnRefreshListener!=null) {
			mOnRefreshListener.OnRefresh();
		}
	}
	
	/**
	 * 上拉加载
	 */
	public void onLoadMore(){
		if (footerView!=null&&!isLoadingMore()&&!isRefresh()&&mLoadMoreListener!=null){
			// Goes through onClick, so the button's checks apply and the footer switches to its
			// spinner before the listener runs.
			mLoadMoreView.performClick();
		}
	}
	
	/**
	 * 下拉刷新结束
	 */
	public void onRefreshComplete(){
		// Always collapses from padding 0 to -height over 300 ms. The header must exist, so
		// refresh must be enabled and the first layout done.
		HeaderPaddingAnim headerPaddingAnim= new HeaderPaddingAnim(
				0, -mHeadContentHeight);
		headerPaddingAnim.setDuration(300);
		headerView.clearAnimation();
		headerView.startAnimation(headerPaddingAnim);
		
		mLastUpdateTextView.setText("最近更新:" + new Date().toLocaleString());
		switchViewState(IScrollViewViewState.LVS_NORMAL);
	}
	
	/**
	 * 加载更多结束
	 * flag:是否已没有更多数据
	 */
	public void onLoadMoreComplete(boolean flag){
		// Passing true shows the end text and blocks later clicks; false shows the button again.
		if (flag) {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		}else {
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
		}
	}
	
	
	/**
	 * Shows the footer spinner without calling the load-more listener.
	 */
	public void setLoadMoreState(){
		updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
	}
	
	public void setRefreshingState(){
		// Opens the header and shows the loading state without calling the refresh listener; this
		// needs the header to exist.
		headerView.setPadding(0, 0, 0, 0);
		mViewState = IScrollViewViewState.LVS_LOADING;
		switchViewState(IScrollViewViewState.LVS_LOADING);
	}
	
	public boolean isRefresh(){
		return mViewState==IScrollViewViewState.LVS_LOADING;
	}
	
	public boolean isLoadingMore(){
		return mLoadMoreState==ILoadMoreViewState.LMVS_LOADING;
	}
	
	public void setEnableRefresh(boolean isRefreshEnable){
		this.isRefreshEnable = isRefreshEnable;
	}
	
	public void setEnableLoadMore(boolean isLoadMoreEnable){
		this.isLoadMoreEnable = isLoadMoreEnable;
	}
	
	public void setHiddenMoreBtn(boolean isHidden){
		if(isHidden){
			// Can only hide the button; passing false leaves it as it is.
			mLoadMoreView.setVisibility(View.GONE);
		}
	}
	
	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public boolean isAtBottom() {
		// Example: scrollY 400 plus height 800 meets 1200 px of content, so this is the bottom.
		return getScrollY() + getHeight() >= getChildAt(getChildCount() - 1).getMeasuredHeight();
	}
	
	/**
	 * Width spec comes from the layout params with a parent size of 0. A positive height is exact;
	 * anything else is unspecified, so a wrap_content header reports its natural height.
	 */
	private void measureView(View child){
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreBtn:
			// Only acts from the normal state, so taps during loading, after the end of the data,
			// or during a refresh do nothing.
			if(mLoadMoreListener!=null&&mLoadMoreState==ILoadMoreViewState.LMVS_NORMAL&&!isRefresh()){
				updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
				mLoadMoreListener.OnLoadMore();
			}
			break;
		}
	}
	
	public void setOnLoadMoreListener(IOnLoadMoreListener listener){
		mLoadMoreListener=listener;
	}

	public void setOnRefreshListener(IOnRefreshListener listener){
		mOnRefreshListener=listener;
	}
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	public OnScrollListener getOnScrollListener(){
		return onScrollListener;
	}

	public void setOnInitListener(OnInitListener onInitListener) {
		this.onInitListener = onInitListener;
	}
	
	/**
	 * Header states; a drag moves through them as normal, then pull, then release, then loading on
	 * lift.
	 */
	public static interface IScrollViewViewState {
		int LVS_NORMAL = 0;
		int LVS_PULL_REFRESH = 1;
		int LVS_RELEASE_REFRESH = 2;
		int LVS_LOADING = 3;
	}
	
	/**
	 * Footer states; the load-more flow goes from normal to loading, then either back to normal or
	 * to over.
	 */
	public static interface ILoadMoreViewState{
		int LMVS_NORMAL = 0;
		int LMVS_LOADING = 1;
		int LMVS_OVER = 2;
	}
	
	public interface IOnRefreshListener {
		void OnRefresh();
	}
	
	public interface IOnLoadMoreListener{
		 void OnLoadMore();
	}
	
	/**
	 * onScrollChanged fires on every scroll change; the other three fire once the scroll settles,
	 * and only one of them fires.
	 */
	public interface OnScrollListener {
		void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

		void onTop();

		void onBottom();
		
		void onScroll();
	}
	
	/**
	 * Called once, right after the content has been wrapped and the header and footer exist.
	 */
	public interface OnInitListener{
		void onInit();
	}
}
