/*
 * Shows search results in a pull-to-refresh staggered grid that a subclass fills. The subclass
 * supplies the adapter, sends page requests through requestData and turns each response into rows
 * in appendResponseDataList. initUI, run from onActivityCreated, reads the bundle arguments, calls
 * the initExtra hook, wires the empty panel and then the grid. The grid's pull-down and pull-up
 * listeners store the returned task id, and refreshUI accepts only the result with that id.
 * Scrolling hides or shows the host activity's top layout and a back-to-top button, whose
 * animations share one isAniming flag.
 */
package com.wellatra.indiana.ordermanager.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.indiana.adapter.SearchResultAdapter;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.SearchType;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshStaggeredGridView;
import com.hs.yjseller.view.staggeredGridView.StaggeredGridView;

/**
 * 搜索 公共 item展示 （可配置 列表 瀑布流 展示）
 * 
 */
public abstract class AbstractSearchResultFragment extends BaseFragment
		implements View.OnClickListener {

	/**
	 * Bundle keys read by initUI, so whoever builds this fragment's arguments must use these
	 * names.
	 */
	public static final String EXTRA_CURR_SEARCH_TYPE_KEY = "currSearchType";
	public static final String EXTRA_KEY_WORD_KEY = "keyWord";
	public static final String EXTRA_LABEL_KEY = "label";
	public static final String EXTRA_ORDER_TYPE_KEY = "orderType";
	public static final String EXTRA_CURR_EXHI_BIT_TYPE_KEY = "currExhiBitType";

	protected SearchType currSearchType;
	protected String keyWord;
	protected String label;
	protected String orderType;

	/**
	 * Display mode: "list" gives one column and anything else gives two; when the argument is
	 * empty it becomes "waterfall".
	 */
	private String currExhiBitType;

	private View mRootView;
	protected PullToRefreshStaggeredGridView dataListGridView;
	private View emptyRelay;
	private TextView emptyTxtView;
	private ImageView backTopImgView;

	private SearchResultAdapter searchResultAdapter;

	/**
	 * Task id of the most recent requestData call; refreshUI ignores results with any other id, so
	 * an older response that arrives late is dropped.
	 */
	private int requestDataTaskId;

	/**
	 * Final, so every subclass shares this layout; the view is kept in mRootView for initUI to
	 * look up its children.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(
				R.layout.fragment_abstract_search_result_indiana, container,
				false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI looks children up through mRootView, which onCreateView has set by this point.
		initUI();
	}

	@Override
	public void initUI() {
		// Without arguments these fields stay null, including currExhiBitType, which then reaches
		// the adapter as null and takes the non-list branch below.
		if (getArguments() != null) {
			Bundle arguments = getArguments();
			currSearchType = (SearchType) arguments
					.getSerializable(EXTRA_CURR_SEARCH_TYPE_KEY);
			keyWord = arguments.getString(EXTRA_KEY_WORD_KEY);
			label = getArguments().getString(EXTRA_LABEL_KEY);
			orderType = getArguments().getString(EXTRA_ORDER_TYPE_KEY);
			// 默认瀑布流
			currExhiBitType = arguments
					.getString(EXTRA_CURR_EXHI_BIT_TYPE_KEY);
			if (Util.isEmpty(currExhiBitType)) {
				currExhiBitType = "waterfall";
			}
		}

		// Subclass hook that runs after the arguments are read and before any view is looked up,
		// so it can adjust those fields.
		initExtra();

		dataListGridView = (PullToRefreshStaggeredGridView) mRootView
				.findViewById(R.id.dataListGridView);
		emptyRelay = mRootView.findViewById(R.id.emptyRelay);
		backTopImgView = (ImageView) mRootView.findViewById(R.id.backTopImgView);
		backTopImgView.setOnClickListener(this);

		// The empty panel is wired before the grid, so its views are ready by the time results
		// reach switchEmptyView.
		initEmptyView();
		initListGridView();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Worked case: getStartPageNum gives 1, so a pull-down resets pageNum to 1 and sends a
		// request. A success with a non-null body appends rows and moves pageNum to 2, so the next
		// pull-up asks for page 2. A failed or empty response leaves pageNum unchanged.
		if (taskId == requestDataTaskId) {// 列表数据
			if (msg.getIsSuccess()) {
				if (msg.getObj() != null) {
					// Only a pull-down replaces rows; a pull-up appends to what is already there.
					if (dataListGridView.isPullDownToRefresh()) {
						searchResultAdapter.getDataList().clear();
					}
					appendResponseDataList(msg.getObj());
					searchResultAdapter.notifyDataSetChanged();
					pageNum++;
				}
			}
			// Runs on success and on failure alike, so the refresh indicator always stops.
			dataListGridView.onRefreshComplete();
			if (isSwitchEmptyViewWhenDataAfter()) {
				switchEmptyView();
			}
		}
	}

	/**
	 * 初始化额外信息
	 * 
	 */
	protected void initExtra() {
	}

	/**
	 * 抽象方法 向列表(adapter)添加数据
	 * 
	 * @param response
	 */
	protected abstract void appendResponseDataList(Object response);

	/**
	 * 抽象方法 请求列表数据 子类类型区分
	 * 
	 */
	protected abstract int requestData();

	/**
	 * 抽象方法 无数据 底部按钮点击事件
	 * 
	 */
	protected abstract void emptyBtnClick();

	/**
	 * 抽象方法 获取需要展示的adapter
	 * 
	 */
	protected abstract SearchResultAdapter getAdapter();

	protected abstract int getEmptyViewIconResId();

	protected abstract String getEmptyViewTipTxt();

	protected abstract String getEmptyViewBtnTxt();

	/**
	 * 瀑布流和listView初始化
	 */
	private void initListGridView() {
		// 获取adapter
		searchResultAdapter = getAdapter();
		// 检测子类是否实现此方法
		if (searchResultAdapter == null) {
			// getAdapter is called once and its result kept for every later call; a null adapter
			// stops setup with an exception.
			throw new RuntimeException("getAdapter为空!!");
		}

		// BOTH enables pull-down, which reloads from the start page, and pull-up, which loads the
		// next page.
		dataListGridView.setMode(PullToRefreshBase.Mode.BOTH);
		dataListGridView.setAdapter(searchResultAdapter);

		dataListGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						// pageNum is reset before requestData, so the subclass reads the start
						// page when it builds the request.
						pageNum = getStartPageNum();
						requestDataTaskId = requestData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						// Pull-up requests the current pageNum, which refreshUI advanced after the
						// last success.
						requestDataTaskId = requestData();
					}
				});

		if (!isDisableScrollAnim()) {
			// 列表滑动 back top和top动画
			dataListGridView.getRefreshableView().setOnScrollListener(
					new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						// Moves of one item or less are ignored and do not update
						// lastFirstVisibleItem, so slow scrolling adds up until it passes the
						// threshold. Example: going from 3 to 5 counts as scrolling down, so the
						// top layout hides, back-top shows and 5 is stored. Going on to 6 does
						// nothing. Going from 5 to 2 shows the top layout and hides back-top.
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// 滚动距离过小时不做处理
							if (Math.abs(firstVisibleItem - lastFirstVisibleItem) > 1) {
								// 如果最新可见的index大于上一个 则为向列表底部滚动
								if (firstVisibleItem > lastFirstVisibleItem) {
									// 隐藏搜索以及筛选布局
									if (getActivity() instanceof AbstractSearchResultActivity) {
										((AbstractSearchResultActivity) getActivity())
												.hiddenTopLayout();
									}
									// 显示back top按钮
									showBackTopView();
								} else if (firstVisibleItem < lastFirstVisibleItem) {// 反之，则为相反操作
									// 显示顶部搜索以及筛选按钮
									showTopLayAnim();
								}
								// 更新最后可见的item index
								if (lastFirstVisibleItem != firstVisibleItem) {
									lastFirstVisibleItem = firstVisibleItem;
								}
							}

						}
					});
		}

		// The adapter gets the same mode, so its item views match the column layout set below.
		searchResultAdapter.setCurrExhiBitType(currExhiBitType);

		if ("list".equals(currExhiBitType)) {
			// List mode forces one column with the non-grid margin. Other modes keep the view's
			// own column count and only set the grid margin.
			dataListGridView.getRefreshableView().setColumnCountAndItemMargin(
					1, getItemMargin(false));
		} else {
			dataListGridView.getRefreshableView().setItemMargin(
					getItemMargin(true));
		}

		// Called last, after the adapter and the refresh listener are attached.
		dataListGridView.setTopRefreshing();

	}

	/**
	 * Lets a subclass change which pull directions are enabled after setup.
	 */
	protected void switchListGridMode(PullToRefreshBase.Mode mode) {
		dataListGridView.setMode(mode);
	}

	/**
	 * 初始化空view
	 */
	private void initEmptyView() {
		// Stays hidden until switchEmptyView finds the adapter empty.
		emptyRelay.setVisibility(View.GONE);
		emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
		Button emptyBtn = (Button) emptyRelay.findViewById(R.id.emptyBtn);

		setEmptyData();

		// An empty label hides the button; otherwise a click goes to the subclass's emptyBtnClick.
		if (Util.isEmpty(getEmptyViewBtnTxt())) {
			emptyBtn.setVisibility(View.GONE);
		} else {
			emptyBtn.setVisibility(View.VISIBLE);
			emptyBtn.setText(getEmptyViewBtnTxt());
			emptyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyBtnClick();
				}
			});
		}
	}

	/**
	 * 设置当前空view的数据（图片，标题）
	 */
	private void setEmptyData() {
		// A missing resource is logged and leaves emptyDrawable at its previous value, which
		// starts as null; switchEmptyView treats null as having no empty panel.
		try {
			emptyDrawable = getResources().getDrawable(getEmptyViewIconResId());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		// The icon is drawn above the tip text at its own intrinsic size.
		emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
				emptyDrawable, null, null);
		emptyTxtView.setText(getEmptyViewTipTxt());
	}

	/**
	 * Set by setEmptyData and read by switchEmptyView, which calls setEmptyData again before each
	 * check.
	 */
	private Drawable emptyDrawable = null;

	/**
	 * 切换空view，无数据且有空view图片时显示空view
	 */
	protected void switchEmptyView() {
		// When the adapter is empty the grid is hidden. The panel appears only if an icon loaded,
		// so without one neither view is visible.
		if (searchResultAdapter.getCount() == 0) {
			setEmptyData();
			if (emptyDrawable != null) {
				emptyRelay.setVisibility(View.VISIBLE);
			} else {
				emptyRelay.setVisibility(View.GONE);
			}
			dataListGridView.setVisibility(View.GONE);
		} else {
			emptyRelay.setVisibility(View.GONE);
			dataListGridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示顶部搜索和筛选view，并隐藏back top view
	 */
	private void showTopLayAnim() {
		// Only that activity type has a top layout to show; with other hosts only the back-top
		// button changes.
		if (getActivity() instanceof AbstractSearchResultActivity) {
			((AbstractSearchResultActivity) getActivity()).showTopLayout();
		}
		hiddenBackTopView();
	}

	/**
	 * True while either back-top animation runs. Show and hide both refuse to start then, so a
	 * hide asked for during a show is skipped rather than queued.
	 */
	private boolean isAniming = false;

	/**
	 * 显示back top view
	 * 
	 */
	private void showBackTopView() {
		// The slide distance is the measured height plus the bottom margin, so the button starts
		// just out of sight. Example: a 120 px button with a 30 px margin slides up from 150 px to
		// 0 over 300 ms. The margin counts as 0 unless the layout params are RelativeLayout ones.
		if (!isAniming && backTopImgView.getVisibility() != View.VISIBLE) {
			int buttomMargin = 0;
			if (backTopImgView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				buttomMargin = ((RelativeLayout.LayoutParams) backTopImgView
						.getLayoutParams()).bottomMargin;
			}

			int height = backTopImgView.getMeasuredHeight() + buttomMargin;
			ObjectAnimator showBackTopObjectAnimator = ObjectAnimator.ofFloat(
					backTopImgView, "translationY", height, 0).setDuration(300);

			showBackTopObjectAnimator
					.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationStart(Animator animation) {
							backTopImgView.setVisibility(View.VISIBLE);
							isAniming = true;
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							isAniming = false;
						}

					});

			showBackTopObjectAnimator.start();
		}
	}

	/**
	 * 隐藏back top view
	 * 
	 */
	private void hiddenBackTopView() {
		// Mirror of showBackTopView: it slides down by the same distance and sets INVISIBLE only
		// at the end, so the button keeps its layout space.
		if (!isAniming && backTopImgView.getVisibility() != View.INVISIBLE) {
			int buttomMargin = 0;
			if (backTopImgView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				buttomMargin = ((RelativeLayout.LayoutParams) backTopImgView
						.getLayoutParams()).bottomMargin;
			}

			int height = backTopImgView.getMeasuredHeight() + buttomMargin;
			ObjectAnimator hiddenBackTopObjectAnimator = ObjectAnimator.ofFloat(
					backTopImgView, "translationY", 0, height).setDuration(300);

			hiddenBackTopObjectAnimator
					.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationStart(Animator animation) {
							isAniming = true;
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							isAniming = false;
							backTopImgView.setVisibility(View.INVISIBLE);
						}

					});

			hiddenBackTopObjectAnimator.start();
		}
	}

	/**
	 * 列表/宫格改变
	 * 
	 */
	public void switchListGrid(String exhibitType) {
		// Matching ignores case, and any value other than list or grid is handled like grid.
		this.currExhiBitType = exhibitType;
		if ("list".equalsIgnoreCase(exhibitType)) {
			// The column count is changed only when it differs from the current one, so choosing
			// the same mode again lays nothing out.
			if (dataListGridView.getRefreshableView()
					.getmColumnCountPortrait() != 1) {
				dataListGridView.getRefreshableView()
						.setColumnCountAndItemMargin(1, getItemMargin(false));
			}
		} else if ("grid".equalsIgnoreCase(exhibitType)) {
			if (dataListGridView.getRefreshableView()
					.getmColumnCountPortrait() != 2) {
				dataListGridView.getRefreshableView()
						.setColumnCountAndItemMargin(2, getItemMargin(true));
			}
		} else {
			if (dataListGridView.getRefreshableView()
					.getmColumnCountPortrait() != 2) {
				dataListGridView.getRefreshableView()
						.setColumnCountAndItemMargin(2, getItemMargin(true));
			}
		}
		// notifyDataSetChanged makes the adapter rebuild its visible items for the new mode.
		searchResultAdapter.setCurrExhiBitType(exhibitType);
		searchResultAdapter.notifyDataSetChanged();
	}

	/**
	 * back top view 点击事件
	 * 
	 */
	private void backTopClick() {
		// Ignored while a back-top animation runs. The jump to the top and the adapter reset wait
		// 280 ms, while showTopLayAnim starts at once and slides the button away over 300 ms.
		if (!isAniming) {
			dataListGridView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 回到瀑布流顶部
					dataListGridView.getRefreshableView().resetToTop();
					// 设置当前查询条件的adapter
					dataListGridView.getRefreshableView().setAdapter(
							searchResultAdapter);
				}
			}, 280L);

			showTopLayAnim();

		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// 返回顶部
		if (vId == R.id.backTopImgView) {
			backTopClick();
		}
	}

	/**
	 * 获取margin
	 * 
	 * @param isGrid
	 *            是否是宫格
	 * 
	 * @return
	 */
	public int getItemMargin(boolean isGrid) {
		// The margin defaults to 0 in both modes; subclasses override it to space items.
		return 0;
	}

	/**
	 * 列表滑动 back top和top动画 是否关闭
	 * 
	 * @return false: 不关闭 true：关闭
	 */
	protected boolean isDisableScrollAnim() {
		// Returning true skips the scroll listener entirely, so the top layout and the back-top
		// button never move on scroll.
		return false;
	}

	/**
	 * 获取查询数据起始页
	 * 
	 */
	protected int getStartPageNum() {
		// First page requested by a pull-down; refreshUI counts up from here.
		return 1;
	}

	/**
	 * Last firstVisibleItem that passed the scroll threshold; starts at 0.
	 */
	private int lastFirstVisibleItem;

	/**
	 * 是否在请求返回数据之后 判断当前是否显示空页面
	 * 
	 */
	protected boolean isSwitchEmptyViewWhenDataAfter() {
		// Returning false leaves it to the subclass to call switchEmptyView.
		return true;
	}
}
