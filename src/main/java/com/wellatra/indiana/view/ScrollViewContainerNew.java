/*
 * Stacks a top view group, whose second child is a web view, above a bottom web view, and lets the
 * user drag vertically to switch between the two panes. dispatchTouchEvent adds each drag to
 * mMoveLen, clamped to the range 0 to -mViewHeight, and onLayout shifts both children by that
 * offset. On release, the drag distance or the fling velocity picks a direction. A timer then
 * posts messages every 2 ms to a Handler, which moves the offset by SPEED on each message until it
 * reaches a pane. Scroll listeners attached during the first measure allow pulling up only when
 * the top web view is at its end, and pulling down only when the bottom one is at its top.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上下两部分可拖动切换的容器
 */
public class ScrollViewContainerNew extends RelativeLayout {

	// 是否已完成首次测量
	private boolean isMeasured = false;
	/**
	 * Y of the previous touch event, so each MOVE adds only its own delta to mMoveLen.
	 */
	private float mLastY;

	// 界面可回滚的状态
	private boolean canPullDown = true;
	/**
	 * Set by the top web view's scroll listener or by setTopWebViewContentHeight, and read on each
	 * MOVE.
	 */
	private boolean canPullUp;

	private boolean isHaveBottomView = true;

	// 移动的距离
	private float mMoveLen;
	// 自动回滚的速度
	public static final float SPEED = 6.5f;

	// 自动回滚的定时器
	private MyTimer mTimer;
	// 自动回滚状态
	private int state = 3;
	/**
	 * Animation states read by the handler; the initial value 3 of state equals DONE.
	 */
	public static final int AUTO_DOWN = 1;
	public static final int AUTO_UP = 0;
	public static final int AUTO_GOTO_TOP = 2;
	public static final int DONE = 3;

	// 当前显示的View索引
	private int mCurrentViewIndex = 0;
	private ViewGroup topView;
	private TextWebView topWebView;
	private TextWebView bottomWebView;
	/**
	 * First set to the container's height, then overwritten in every onLayout with the top view's
	 * measured height; this is the full drag distance.
	 */
	private int mViewHeight;
	private int mViewWidth;
	// 最小移动距离
	private int mTouchSlop;
	/**
	 * Counts MOVE events in the current gesture that were not taken for dragging; once it is
	 * nonzero, both drag branches are skipped until the next DOWN.
	 */
	private int mEvents;
	private OnMoveChangedListenre onMoveChangedListenre;

	public ScrollViewContainerNew(Context context, AttributeSet attrs){
		super(context, attrs);
		this.init();
	}

	public ScrollViewContainerNew(Context context){
		super(context);
		this.init();
	}

	public ScrollViewContainerNew(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.init();
	}

	private void init(){
		mTimer = new MyTimer(handler);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();

	}

	public void setHaveBottomView(boolean isHaveBottomView){
		this.isHaveBottomView = isHaveBottomView;
	}

	/**
	 * topView is only assigned on the first measure, so before that canPullUp is always set to
	 * false here.
	 */
	public void setTopWebViewContentHeight(float height){

		// 内容不超过顶部View高度时允许上拉
		if(null != topView && height <= topView.getMeasuredHeight() && isHaveBottomView){
			canPullUp = true;
		}else{
			canPullUp = false;
		}

	}

	/**
	 * Only ever sets canPullDown to true; other input leaves the current value unchanged.
	 */
	public void setBottomWebViewContentHeight(float height){

		// 内容不超过顶部View高度时允许下拉
		if(null != topView && height <= topView.getMeasuredHeight()){
			canPullDown = true;
		}

	}

	public void setCanPullDown(boolean canPullDown){
		this.canPullDown = canPullDown;
	}

	private VelocityTracker vt;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){

		switch(ev.getActionMasked()){
			// 当手按下的时候
			case MotionEvent.ACTION_DOWN:
				if(vt == null){
					vt = VelocityTracker.obtain();
				}else{
					vt.clear();
				}
				mLastY = ev.getY();
				vt.addMovement(ev);
				mEvents = 0;
				break;
			// 当手移动的时候
			case MotionEvent.ACTION_MOVE:
				vt.addMovement(ev);
				// Example: starting at offset 0, a finger moving from y=300 to y=250 gives
				// mMoveLen -50, and the top view is laid out 50 px higher.
				if(canPullUp && mCurrentViewIndex == 0 && mEvents == 0){
					mMoveLen += (ev.getY() - mLastY);
					if(mMoveLen > 0){
						mMoveLen = 0;
						mCurrentViewIndex = 0;
					}else if(mMoveLen < -mViewHeight){
						mMoveLen = -mViewHeight;
						mCurrentViewIndex = 1;
					}
					// 拖动超过阈值时取消子View的事件
					if(mMoveLen < -8){
						// Once the drag passes 8 px, children receive CANCEL instead of MOVE, so
						// the web view stops scrolling along with the drag.
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}else if(canPullDown && mCurrentViewIndex == 1 && mEvents == 0){
					mMoveLen += (ev.getY() - mLastY);

					if(mMoveLen < -mViewHeight){
						mMoveLen = -mViewHeight;
						mCurrentViewIndex = 1;
					}else if(mMoveLen > 0){
						mMoveLen = 0;
						mCurrentViewIndex = 0;
					}
					// On the bottom pane the rest offset is -mViewHeight; with a height of 1000,
					// an offset of -990 (dragged down 10 px) is above -992, so the event is
					// cancelled.
					if(mMoveLen > 8 - mViewHeight){
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}else{
					mEvents++;
				}
				mLastY = ev.getY();

				// 重新规划View两个的建模
				requestLayout();///不是立即执行 并且执行多次

				break;
			// 当手松开的时候
			case MotionEvent.ACTION_UP:
				mLastY = ev.getY();
				vt.addMovement(ev);
				// Velocity is in pixels per 700 ms, and the 500 threshold below is in those units.
				vt.computeCurrentVelocity(700);
				float mYV = vt.getYVelocity();
				// 当移动距离不为0且不等于-mViewHeight时才执行
				if(mMoveLen != 0 && mMoveLen != -mViewHeight){
					// 速度小于500时按位置判断，否则按方向判断
					if(Math.abs(mYV) < 500){
						if(mCurrentViewIndex == 0){// 在顶部拉动
							// Slow release with a height of 1000: an offset of -250 or lower moves
							// on to the bottom pane, while -200 springs back to the top.
							if(mMoveLen <= -mViewHeight / 4){
								state = AUTO_UP;
							}else{
								state = AUTO_DOWN;
							}
						}else{// 在底部拉动
							// From the bottom pane with a height of 1000, an offset above -800
							// means the pane was dragged down more than 200 px, so it goes to the
							// top.
							if(mMoveLen > 200 - mViewHeight){
								state = AUTO_DOWN;
							}else{
								state = AUTO_UP;
							}
						}
					}else{
						//向上滑动速度为负
						if(mYV < 0){
							state = AUTO_UP;
						}else{
							state = AUTO_DOWN;
						}
					}
					// The first tick runs immediately, then one every 2 ms.
					mTimer.schedule(2);
					// The tracker is recycled only on this path; otherwise it is kept and cleared
					// on the next DOWN.
					try{
						if(vt != null){
							vt.recycle();
							vt = null;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
		}

		// Children still get the event, possibly rewritten to CANCEL, and returning true keeps
		// this container in the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		// The top view sits at y=mMoveLen and the bottom web view directly below it, so a single
		// offset moves both panes.
		topView.layout(0, (int) mMoveLen, mViewWidth, topView.getMeasuredHeight()
				+ (int) mMoveLen);
		bottomWebView.layout(0, topView.getMeasuredHeight() + (int) mMoveLen, mViewWidth,
				topView.getMeasuredHeight() + (int) mMoveLen + bottomWebView.getMeasuredHeight());
		mViewHeight = topView.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Child lookup and listener setup run only once; a later measure reuses these references.
		if(!isMeasured){
			isMeasured = true;
			mViewHeight = getMeasuredHeight();
			mViewWidth = getMeasuredWidth();
			// 获得参与移动的View
			topView = (ViewGroup) getChildAt(0);
			topWebView = (TextWebView) (topView).getChildAt(1);
			bottomWebView = (TextWebView) this.getChildAt(1);
			// 顶部webView滚动到底部时才允许上拉
			topWebView.setOnCustomScroolChangeListener(new TextWebView.ScrollInterface(){

				@Override
				public void onSChanged(int l, int t, int oldl, int oldt){

					// Content height is scaled to pixels; the view counts as scrolled to its end
					// when its visible bottom is within touch slop of that height.
					float webViewContentHeight = topWebView.getContentHeight()
							* topWebView.getScale();
					float webViewCurrentHeight = (topWebView.getHeight() + topWebView
							.getScrollY());
					if((Math.abs(webViewContentHeight - webViewCurrentHeight) <= mTouchSlop)
							&& mCurrentViewIndex == 0 && isHaveBottomView){
						canPullUp = true;
					}else{
						canPullUp = false;
					}
				}
			});

			bottomWebView.setOnCustomScroolChangeListener(new TextWebView.ScrollInterface(){

				@Override
				public void onSChanged(int l, int t, int oldl, int oldt){

					// 底部webView滚动到顶部时才允许下拉
					if(Math.abs(bottomWebView.getScrollY()) <= mTouchSlop
							&& mCurrentViewIndex == 1){
						canPullDown = true;
					}else{
						canPullDown = false;
					}
				}
			});

		}
	}

	/**
	 * Each message moves the offset by 6.5 px; going from -250 to -1000 takes about 116 ticks.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			if(mMoveLen != 0){

				if(state == AUTO_UP){
					mMoveLen -= SPEED;
					if(mMoveLen <= -mViewHeight){
						if(onMoveChangedListenre != null){
							onMoveChangedListenre.onChanged(state);
						}
						mMoveLen = -mViewHeight;
						state = DONE;
						mCurrentViewIndex = 1;
						// On reaching the bottom pane, the hosting context is notified with false
						// if it implements the listener.
						if(getContext() instanceof TextWebView.WebScrollTopListener){
							if(getContext() != null){
								((TextWebView.WebScrollTopListener) getContext())
										.OnWebViewScroll(false);
							}

						}
					}
				}else if(state == AUTO_DOWN){
					mMoveLen += SPEED;
					if(mMoveLen >= 0){
						if(onMoveChangedListenre != null){
							onMoveChangedListenre.onChanged(state);
						}
						mMoveLen = 0;
						state = DONE;
						mCurrentViewIndex = 0;
					}
					///直接从底部回滚到顶部 不设置動畫
				}else if(state == AUTO_GOTO_TOP){
					if(onMoveChangedListenre != null){
						onMoveChangedListenre.onChanged(state);
					}
					mMoveLen = 0;
					state = DONE;
					mCurrentViewIndex = 0;
				}else{

					mTimer.cancel();
				}

			}
			// Requests a layout on every tick so that onLayout applies the new offset.
			requestLayout();
		}

	};

	/**
	 * TimerTask runs on the Timer's background thread, so it only posts empty messages, and the
	 * view state is changed in the handler.
	 */
	class MyTimer{

		private Handler handler;
		private Timer timer;
		private MyTask mTask;

		public MyTimer(Handler handler){
			this.handler = handler;
			timer = new Timer();
		}

		/**
		 * Cancels any running task first, so at most one task posts ticks at a time.
		 */
		public void schedule(long period){
			if(mTask != null){
				mTask.cancel();
				mTask = null;
			}
			mTask = new MyTask(handler);
			timer.schedule(mTask, 0, period);
		}

		public void cancel(){
			if(mTask != null){
				mTask.cancel();
				mTask = null;
			}
		}

		class MyTask extends TimerTask{
			private Handler handler;

			public MyTask(Handler handler){
				this.handler = handler;
			}

			@Override
			public void run(){
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	// ///回调
	public void setOnMoveChangedListenre(OnMoveChangedListenre l){
		this.onMoveChangedListenre = l;
	}

	// 滚动回调函数的接口
	public interface OnMoveChangedListenre{
		/**
		 * Receives the state in effect when the pane snaps, before it is reset to DONE.
		 */
		public void onChanged(int scrollState);
	}

}
