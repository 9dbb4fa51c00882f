/*
 * Builds and drives a home screen: a pull-to-refresh list whose header (mBanner) holds a notice
 * strip, an auto-scrolling banner, an icon grid, activity tiles, an embedded web view and a title
 * separator, with topic rows below it. Views are wired once in onActivityCreated through initView,
 * then getHomeInfo and requestNoticeViewData send requests whose answers come back to refreshUI,
 * keyed by request id. A successful home answer is stored in homeInfoResp and pushed through
 * refresh into each header section and the list. Lifecycle callbacks re-fetch when the sign-in
 * state has changed and start or stop the banner scroll and countdown, while clicks log statistics
 * and follow a segue from the loaded data.
 */
package com.hs.yjseller.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BuyerHomeAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.resp.GetBuyerHomeResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.shoppingguide.GoodsCategoriesActivity;
import com.hs.yjseller.module.search.GlobalSearchResultActivity;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BackToTopImageView;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.HmsCountDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.List;

public class HomeFragment extends AbsHomeFragment implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener, CaptureActivity.ResultCallBack {


	/**
	 * Horizontal drag distance, in the event's pixel coordinates, after which the embedded web
	 * view keeps the gesture from the list.
	 */
	private final int MIN_X_DISTANCE = 50;

	/**
	 * Request ids passed with each request and matched in refreshUI to tell home-data answers from
	 * notice answers.
	 */
	private final int REQ_ID_GET_HOMEINFO = 1001;
	private final int REQ_ID_NOTICE_DETAIL = 1002;

	private View mRootView = null;

	// header
	private InfiniteIndicatorLayout mBannerLayout;
	/**
	 * Last successful home answer; null until the first one arrives, and kept as it is when a
	 * later request fails.
	 */
	private GetBuyerHomeResp homeInfoResp = null;
	private RelativeLayout mBanner = null;
	private ImageView bg_sec_kill = null;// 秒杀背景view
	private ImageView bg_one_buy = null; // 一元购
	private ImageView bg_brand = null; // 品牌馆
	private ImageView bg_world_buy = null;// 全球购

	// web
	private MdAppWebView webView = null;

	// grid
	private final  int GRID_COLUMN = 5;
	private LinearLayout layout_grid = null;

	// miaosha
	private HmsCountDownView hms_view = null;

	private BuyerHomeAdapter mListAdapter = null;
	// Topic list currently shown by mListAdapter.
	private List<MaterialInfo> topicList = null;

	private PullToRefreshListView list_view = null;
	// 人物图片
	private ImageView iv_wanghan = null;
	private boolean pic_wanghan_is_show = false;
	/**
	 * Screen coordinates filled by calcPeopleRealPosition once layout has run.
	 */
	private int[] viewPosition = null;
	private int[] peopleViewPos = null;

	/**
	 * First ext value of the sale entry parsed as an int; a negative value swaps which data the
	 * two outer activity tiles show and open, both in refreshActivity and in onClick.
	 */
	private int extInfo = 0;
	// webview滑动拦截器
	private FloatRoute webViewFloatRoute = new FloatRoute();
	/**
	 * Set once a drag on the web view has moved far enough sideways; cleared on ACTION_UP.
	 */
	private boolean isWebInterceptTouch = false;
	/**
	 * Sign-in state at the last fetch, compared on resume and un-hide to decide whether to load
	 * the home data again.
	 */
	private boolean isLogin = false;
	private NoticeView noticeView;

	/**
	 * Only inflates the layout; every view lookup waits for onActivityCreated, so mRootView is set
	 * before initView runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_home, container, false);
		return mRootView;
	}

	/**
	 * Views must exist before getHomeInfo, because its answer goes straight into refresh and
	 * touches the header views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Since isLogin starts false, this leaves it equal to the current sign-in state.
		if (GlobalHolder.getHolder().hasSignIn())
			isLogin = GlobalHolder.getHolder().hasSignIn();
		initView();
		getHomeInfo();
		VkerApplication.getInstance().setPageName("home");
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!isHidden()) {
			VkerApplication.getInstance().setPageName("home");
			// A sign-in change while the fragment was in the background reloads the home data,
			// because its content can depend on the user.
			if (GlobalHolder.getHolder().hasSignIn() != isLogin) {
				getHomeInfo();
				isLogin = GlobalHolder.getHolder().hasSignIn();
			}
		}
		// Guarded by isRequestingRefresh, so this only sends a request after a pause or hide has
		// cleared the flag.
		requestNoticeViewData();

		// Paired with the stops in onPause, so the banner and countdown only tick while the
		// fragment is resumed.
		mBannerLayout.startAutoScroll();
		hms_view.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag lets the next onResume request the notice data again; refreshUI does
		// not clear it.
		isRequestingRefresh = false;
		mBannerLayout.stopAutoScroll();
		hms_view.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initTitleBar; it is null only if onActivityCreated
		// did not run.
		if (shopCarReceiver != null)
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getActivity(),
					shopCarReceiver);
	}

	/**
	 * Hiding and showing within the same activity skips onResume, so the page name, statistics,
	 * login check and notice request are repeated here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			VkerApplication.getInstance().setPageName("home");
			IStatistics.getInstance(getActivity()).pageStatistic(
					VkerApplication.getInstance().getPageName(), "pv", "view");
			if (GlobalHolder.getHolder().hasSignIn() != isLogin) {
				getHomeInfo();
				isLogin = GlobalHolder.getHolder().hasSignIn();
			}
			requestNoticeViewData();
		}else{
			isRequestingRefresh=false;
		}
	}

	/**
	 * Order matters: initTitleBar sets backTopImgView, which initListView hands to the list, and
	 * initHeaderView inflates mBanner, which initListView adds as a header and initWebView
	 * searches for the web view.
	 */
	private void initView() {
		initTitleBar();
		initHeaderView();
		initListView();
		initWebView();

		// 人物图片
		iv_wanghan = (ImageView) mRootView.findViewById(R.id.iv_wanghan);
		iv_wanghan.setVisibility(View.INVISIBLE);
	}

	/**
	 * Updates the badge on the cart button; registered in initTitleBar and unregistered in
	 * onDestroy.
	 */
	private UnReadMsgCountReceiver shopCarReceiver;
	private BackToTopImageView backTopImgView;

	private void initTitleBar() {
		TextView backBtn = (TextView) mRootView.findViewById(R.id.backBtn);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		TextView rightBtn = (TextView) mRootView.findViewById(R.id.rightBtn);
		LinearLayout rightBtnLayout = (LinearLayout) mRootView
				.findViewById(R.id.rightBtnLayout);
		backTopImgView=(BackToTopImageView)mRootView.findViewById(R.id.backTopImgView);
		BadgeView badgeView = new BadgeView(getActivity(), rightBtnLayout);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setTextSize(10);
		badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
		badgeView.setGravity(Gravity.CENTER);
		// The receiver keeps a reference to badgeView and updates its count.
		shopCarReceiver = UnReadMsgCountReceiver.registerShopCartCountReceiver(
				getActivity(), badgeView);
		backBtn.setOnClickListener(this);
		title.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	private void initBadgeView() {

	}

	/**
	 * mBanner is inflated without a parent, so it is given AbsListView layout params to fit as a
	 * list header row.
	 */
	private void initHeaderView() {
		mBanner = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_listview_header_item, null);
		mBanner.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 初始化banner
		this.initNoticeView();
		this.initBanner();
		this.initGrid();
		this.initActivity();
		this.initHall();

		this.initSeperate();
	}
	private void initNoticeView() {
		noticeView = (NoticeView) mBanner.findViewById(R.id.noticeView);
	}
	private void initBanner() {
		mBannerLayout = (InfiniteIndicatorLayout) mBanner
				.findViewById(R.id.bannerLayout);
		mBannerLayout
				.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
	}

	private void initGrid() {
		layout_grid = (LinearLayout) mBanner.findViewById(R.id.layout_grid);
		layout_grid.setVisibility(View.GONE);
	}

	private void initActivity() {
		bg_sec_kill = (ImageView) mBanner.findViewById(R.id.bg_sec_kill);
		bg_one_buy = (ImageView) mBanner.findViewById(R.id.bg_one_buy);
		bg_brand = (ImageView) mBanner.findViewById(R.id.bg_brand);
		bg_world_buy = (ImageView) mBanner.findViewById(R.id.bg_world_buy);

		bg_sec_kill.setOnClickListener(this);
		bg_one_buy.setOnClickListener(this);
		bg_brand.setOnClickListener(this);
		bg_world_buy.setOnClickListener(this);

		hms_view = (HmsCountDownView) mBanner.findViewById(R.id.hms_view);
	}

	// 初始化话题区
	private RelativeLayout layout_hall = null;
	private ImageView iv_hall_header = null;
	private ImageView iv_hall_header_only_wanghan = null;
	private LinearLayout layout_blocks = null;
	private ImageView iv_hall_mask = null;
	private ImageView[] iv_blocks = new ImageView[6];
	private ImageView[] iv_country = new ImageView[5];
	private LinearLayout layout_country = null;

	/**
	 * Every hall view starts GONE; refreshSelfUrl reads their visibility to decide where the web
	 * view goes.
	 */
	private void initHall() {
		layout_hall = (RelativeLayout) mBanner.findViewById(R.id.layout_hall);
		iv_hall_header = (ImageView) mBanner.findViewById(R.id.iv_hall_header);
		iv_hall_header_only_wanghan = (ImageView) mBanner
				.findViewById(R.id.iv_hall_header_only_wanghan);
		layout_blocks = (LinearLayout) mBanner.findViewById(R.id.layout_blocks);
		layout_country = (LinearLayout) mBanner
				.findViewById(R.id.layout_country);
		iv_hall_mask = (ImageView) mBanner.findViewById(R.id.iv_hall_mask);

		layout_hall.setVisibility(View.GONE);
		iv_hall_header.setVisibility(View.GONE);
		iv_hall_header_only_wanghan.setVisibility(View.GONE);
		layout_blocks.setVisibility(View.GONE);
		layout_country.setVisibility(View.GONE);
		iv_hall_mask.setVisibility(View.GONE);

		iv_hall_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		iv_hall_header_only_wanghan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void clickHallHeader() {
	}

	private void initBlocks() {
	}

	private void initCountries() {
	}

	// 初始化分割区
	private RelativeLayout layout_seperate = null;
	private TextView tv_seperate = null;

	private void initSeperate() {
		layout_seperate = (RelativeLayout) mBanner
				.findViewById(R.id.layout_seperate);
		tv_seperate = (TextView) mBanner.findViewById(R.id.tv_seperate);
		layout_seperate.setVisibility(View.GONE);
	}

	// 话题区列表
	private void initListView() {
		// The adapter is set after addHeaderView so the header row is in place before any data
		// rows.
		mListAdapter = new BuyerHomeAdapter(getActivity());
		list_view = (PullToRefreshListView) mRootView
				.findViewById(R.id.list_view);
		list_view.getRefreshableView().addHeaderView(mBanner);
		// The back-to-top button is tied to the inner ListView that really scrolls, not to the
		// pull-to-refresh wrapper.
		backTopImgView.setListView(list_view.getRefreshableView());
		list_view.setAdapter(mListAdapter);
		// Pulling from the top only, and each pull re-fetches the whole home answer.
		list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getHomeInfo();
			}
		});

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Topic rows start at list position 2, after the header rows (mBanner is one of
				// them), so position 2 maps to index 0 of the shown topic list. The same offset is
				// reported to statistics below.
				if (position < 2)
					return;
				MaterialInfo ma = topicList.get(
						position - 2);
				IStatistics.getInstance(getActivity()).pageStatisticWithMarketing("home", "topic", "tap", position - 2, ma);

				WebViewNativeMethodController controller = new WebViewNativeMethodController(
						getActivity(), null);
				// A topic without a segue is still counted in statistics but opens nothing.
				if (ma.getSegue() != null) {
					controller.segueAppSpecifiedPages(ma.getSegue());
				}
			}
		});

		list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				showBackToTopBtn(view);
			}
		});
	}

	/**
	 * Shows the back-to-top button once the estimated scroll passes three list heights; with a
	 * height of 1000 px the limit is 3000. The height check stops it from showing before the list
	 * is measured, when 0 times 3 would pass at once.
	 */
	private void showBackToTopBtn(AbsListView view) {
		int listViewHeight = list_view.getMeasuredHeight(); // listView的高度
		if (getScrollY(view) >= listViewHeight * 3 && listViewHeight > 0) {
			backTopImgView.showBackToTopImg();
		} else {
			backTopImgView.hideBackToTopImg();
		}
	}

	/**
	 * Absolute top of mBanner seen by the previous getScrollY call.
	 */
	private int headerViewPosition;

	/**
	 * Estimates how far the list has scrolled, in pixels. When the header's top has not moved
	 * since the last call, the header has left the screen and the value is rebuilt from the first
	 * visible row, taking every row as tall as that row. Otherwise the header is still moving, and
	 * its offset is stored and returned as the scroll.
	 */
	public int getScrollY(AbsListView view) {
		int headViewTop = Math.abs(mBanner.getTop());
		if (headViewTop == headerViewPosition) {
			View c = view.getChildAt(0); // 获取当前View
			if (c == null) {
				headViewTop = 0;
			} else {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				int top = c.getTop(); // 获得此时View的top值
				// Example: first visible position 3, child top -20, child height 100 and header
				// height 600 give 20 + 2 * 100 + 600 = 820.
				headViewTop = -top + (firstVisiblePosition - 1) * c.getHeight()
						+ mBanner.getMeasuredHeight();
			}
		} else {
			headerViewPosition = headViewTop;
		}
		return headViewTop;
	}

	// 初始化web
	private void initWebView() {
		webView = (MdAppWebView) mBanner.findViewById(R.id.webView);
		// The listener returns false, so the web view still handles every event; it only decides
		// whether parents may take the gesture. Once a drag has gone 50 px or more sideways (say
		// from x 100 to x 160), parents are told not to intercept until ACTION_UP, so a sideways
		// swipe inside the page is not taken over by the list.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					webViewFloatRoute.setDown(event.getX(),event.getY());
					break;
				case MotionEvent.ACTION_UP:
					webViewFloatRoute.reset();
					isWebInterceptTouch = false;
					webView.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					webViewFloatRoute.setCurrent(event.getX(),event.getY());
					// After the limit has been passed, the rest of the gesture stays with the web
					// view even if the finger moves back.
					if (isWebInterceptTouch) {
						webView.requestDisallowInterceptTouchEvent(true);
						break;
					}
					float totalX = webViewFloatRoute.getTotalDeltaX();
					if (Math.abs(totalX) >= MIN_X_DISTANCE) {
						isWebInterceptTouch = true;
						webView.requestDisallowInterceptTouchEvent(true);
						break;
					}
					isWebInterceptTouch = false;
					webView.requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Records the screen positions of the visible hall header and the person image after the next
	 * layout pass. The listener removes itself, so it runs once per call, and API 16 and up use
	 * the newer removal method while older versions use the deprecated one.
	 */
	private void calcPeopleRealPosition() {
		mBannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// If neither hall header is visible, viewPosition stays at (0, 0).
						viewPosition = new int[2];
						if (iv_hall_header.getVisibility() == View.VISIBLE) {
							iv_hall_header.getLocationOnScreen(viewPosition);
						} else if (iv_hall_header_only_wanghan.getVisibility() == View.VISIBLE) {
							iv_hall_header_only_wanghan
									.getLocationOnScreen(viewPosition);
						}

						peopleViewPos = new int[2];
						iv_wanghan.getLocationOnScreen(peopleViewPos);

						if (Build.VERSION.SDK_INT >= 16) {
							mBannerLayout.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							mBannerLayout
									.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	private void animatePeople() {
	}

	/**
	 * Returns at once when no home answer has loaded yet. The refresh tips set one label for the
	 * pull, refreshing and release states; a color string that Color.parseColor cannot read makes
	 * it throw.
	 */
	private void refresh() {
		if (homeInfoResp == null)
			return;

		if (homeInfoResp.getRefresh_tips() != null
				&& !Util.isEmpty(homeInfoResp.getRefresh_tips().getTitle())) {
			list_view.getLoadingLayoutProxy().setPullLabel(
					homeInfoResp.getRefresh_tips().getTitle());
			list_view.getLoadingLayoutProxy().setRefreshingLabel(
					homeInfoResp.getRefresh_tips().getTitle());
			list_view.getLoadingLayoutProxy().setReleaseLabel(
					homeInfoResp.getRefresh_tips().getTitle());
			if (!Util.isEmpty(homeInfoResp.getRefresh_tips().getColor())) {
				list_view
						.getLoadingLayoutProxy()
						.setTextColor(
								Color.parseColor(homeInfoResp.getRefresh_tips()
										.getColor()));
			}
		}

		// 刷新banner
		refreshBanner();
		// 刷新grid
		refreshGrid();
		// 刷新话题区
		refreshList();

		// 刷新活动区
		refreshActivity();

		// 自定义区域
		refreshSelfUrl();
		// 刷新分割区
		refreshSeperate();
	}

	// 刷新banner
	private void refreshBanner() {

		// Clearing first keeps repeated refreshes from piling up slides.
		mBannerLayout.cleanData();

		// Each slide keeps its MaterialInfo under "banner" and its index under "position";
		// onSliderClick reads both back.
		List<MaterialInfo> bannerList = homeInfoResp.getTuijian()
				.getMaterialList();
		for (int i = 0; i < bannerList.size(); i++) {
			BaseSliderView bsView = new DefaultSliderView(getActivity());
			bsView.image(bannerList.get(i).getPictureUrl())
					.setOnSliderClickListener(this).getBundle()
					.putSerializable("banner", bannerList.get(i));
			bsView.getBundle().putInt("position", i);
			mBannerLayout.addSlider(bsView);
		}
		// The infinite flag and the data-change notice come after all slides are added; the scroll
		// is restarted since the slide set was replaced.
		mBannerLayout.setInfinite(true);
		mBannerLayout.notifyDataChange();
		mBannerLayout.startAutoScroll();
	}

	// 刷新grid
	private void refreshGrid() {
		// Rows are rebuilt from scratch on each refresh. With 12 items, countR is (12 + 4) / 5 =
		// 3; the last row holds 12 - 10 = 2 real cells and 3 empty ones, so every row keeps five
		// equal columns.
		layout_grid.removeAllViews();
		if (homeInfoResp.getSykuaijie() != null
				&& homeInfoResp.getSykuaijie().getMaterialList().size() > 0) {
			layout_grid.setVisibility(View.VISIBLE);
			List<MaterialInfo> sy = homeInfoResp.getSykuaijie()
					.getMaterialList();
			int countR = (sy.size() + GRID_COLUMN - 1) / GRID_COLUMN;
			for (int i = 0; i < countR; i++) {

				LinearLayout layout = new LinearLayout(getActivity());
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(Color.WHITE);

				if (i == 0)
					layout.setPadding(0, 8, 0, 0);
				if (i == countR - 1) {
					layout.setPadding(0, 0, 0, 8);
				}
				int count;
				// The literal 5 here and in the index math must match GRID_COLUMN, or cells would
				// take the wrong items.
				if (sy.size() - i * 5 > 5) {
					count = 5;
				} else {
					count = sy.size() - i * 5;
				}

				for (int j = 0; j < GRID_COLUMN; j++) {
					if (j >= count) {
						layout.addView(createGridRow(i * 5 + j, null));
					} else {
						layout.addView(createGridRow(i * 5 + j,
								sy.get(i * 5 + j)));
					}
				}

				layout_grid.addView(layout);
			}
		} else {
			layout_grid.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one equal-width cell (width 0, weight 1) holding a 45 dp image and, if the item has a
	 * title, a one-line label cut off at the end. A null item gives an empty cell that still takes
	 * up its column.
	 */
	private LinearLayout createGridRow(int index, MaterialInfo ma) {

		LinearLayout imgLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0 , Util.dpToPx(getResources(), 70), 1);
		imgLayout.setLayoutParams(params);
		// The tag is the item's index in the whole list, not in its row; empty cells get indexes
		// at or past the list size.
		imgLayout.setTag(Integer.valueOf(index));
		imgLayout.setOrientation(LinearLayout.VERTICAL);
		imgLayout.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Util.dpToPx(getResources(), 45), Util.dpToPx(getResources(), 45));
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (ma != null && !Util.isEmpty(ma.getPictureUrl())) {
			ImageLoaderUtil.displayImage(getActivity(), ma.getPictureUrl(),
					iv);
		}

		imgLayout.addView(iv);

		if (ma != null && !Util.isEmpty(ma.getTitle())) {
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setText(ma.getTitle());
			tv.setTextColor(getResources().getColor(R.color.grey11));
			tv.setTextSize(12);
			tv.setPadding(4, 4, 0, 0);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			imgLayout.addView(tv);
		}

		imgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				// The index is checked against the current list, so empty cells (indexes 12, 13
				// and 14 in the 12-item example) do nothing when tapped.
				if (tag < homeInfoResp.getSykuaijie().getMaterialList().size()) {
					IStatistics.getInstance(getActivity()).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), "icon", "tap", tag, homeInfoResp.getSykuaijie().getMaterialList().get(tag));
					MaterialInfo ma = homeInfoResp.getSykuaijie()
							.getMaterialList().get(tag);

					WebViewNativeMethodController controller = new WebViewNativeMethodController(
							getActivity(), null);
					if (ma.getSegue() != null) {
						controller.segueAppSpecifiedPages(ma.getSegue());
					}
				}

			}
		});

		return imgLayout;
	}

	// 刷新话题区
	private void refreshList() {
		// A null or empty list leaves the previous topics shown; topicList is only replaced
		// together with the adapter data, so item clicks index the rows on screen.
		List<MaterialInfo> zc = homeInfoResp.getHome_zhuanchang();
		if (zc != null && zc.size() > 0) {
			topicList = zc;
			mListAdapter.setListAndNotifyDataSetChanged(zc);
		}
	}

	// 刷新活动区
	private void refreshActivity() {
		if (homeInfoResp.getMiaosha() != null) {
			if (homeInfoResp.getMiaosha().getExtInfo() != null
					&& homeInfoResp.getMiaosha().getExtInfo().size() > 0) {
				try {
					// One ext string does two jobs: parsed as an int it picks the tile layout, and
					// parsed as a long it is the countdown target. A value that cannot be parsed
					// is caught and printed, leaving extInfo and the countdown as before.
					extInfo = Integer.parseInt(homeInfoResp.getMiaosha()
							.getExtInfo().get(0));
					// Negative: the first tile shows the other entry's picture and the countdown
					// is hidden, and the world-buy tile below takes the sale picture instead.
					if (extInfo < 0) {
						ImageLoaderUtil.displayImage(getActivity(),
								homeInfoResp.getPintuan().getPictureUrl(),
								bg_sec_kill);
						hms_view.setVisibility(View.GONE);
					} else {
						ImageLoaderUtil.displayImage(getActivity(),
								homeInfoResp.getMiaosha().getPictureUrl(),
								bg_sec_kill);
						if (hms_view != null) {
							hms_view.setVisibility(View.VISIBLE);
							hms_view.setDestTime(Long
									.parseLong(homeInfoResp.getMiaosha()
											.getExtInfo().get(0)));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// With no ext values the countdown is shown with target 0, and extInfo keeps its
				// previous value (0 on the first load).
				ImageLoaderUtil.displayImage(getActivity(), homeInfoResp
						.getMiaosha().getPictureUrl(), bg_sec_kill);
				if (hms_view != null) {
					hms_view.setVisibility(View.VISIBLE);
					hms_view.setDestTime(Long.parseLong("0"));
				}
			}
		}
		if (homeInfoResp.getYiyuangou() != null)
			ImageLoaderUtil.displayImage(getActivity(), homeInfoResp
					.getYiyuangou().getPictureUrl(), bg_one_buy);
		if (homeInfoResp.getPinpaiguan() != null)
			ImageLoaderUtil.displayImage(getActivity(), homeInfoResp
					.getPinpaiguan().getPictureUrl(), bg_brand);
		if (homeInfoResp.getPintuan() != null) {
			// Mirrors the swap above, so the two tiles exchange pictures together; onClick swaps
			// their segues the same way.
			if (extInfo < 0) {
				ImageLoaderUtil.displayImage(getActivity(), homeInfoResp
						.getMiaosha().getPictureUrl(), bg_world_buy);
			} else {
				ImageLoaderUtil.displayImage(getActivity(), homeInfoResp
						.getPintuan().getPictureUrl(), bg_world_buy);
			}
		}

	}

	private void refreshHall() {
	}

	// 刷新自定义url
	private void refreshSelfUrl() {
		// The item's picture URL is loaded as the page address. The web view is placed below the
		// first of these that applies: the active area when neither hall view is visible, then the
		// hall header, then the hall layout.
		MaterialInfo webs = homeInfoResp.getSelf_url_value();
		if (webs != null && !Util.isEmpty(webs.getPictureUrl())) {
			webView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
					.getLayoutParams();
			if (layout_hall.getVisibility() != View.VISIBLE
					&& iv_hall_header_only_wanghan.getVisibility() != View.VISIBLE) {
				lp.addRule(RelativeLayout.BELOW, R.id.layout_active);
			} else if (iv_hall_header_only_wanghan.getVisibility() == View.VISIBLE) {
				lp.addRule(RelativeLayout.BELOW,
						R.id.iv_hall_header_only_wanghan);
			} else {
				lp.addRule(RelativeLayout.BELOW, R.id.layout_hall);
			}
			webView.setLayoutParams(lp);
			webView.loadUrl(webs.getPictureUrl());

			webView.setWebViewClient(new IWebViewClient() {

				@Override
				public void pageStarted(WebView view, String url, Bitmap favicon) {

				}

				@Override
				public boolean needOverrideUrlLoading(WebView view, String url) {
					return false;
				}

				@Override
				public void pageFinished(WebView view, String url) {
					L.e(view.getContentHeight() + ", height = "
							+ view.getHeight() + ", density = "
							+ getResources().getDisplayMetrics().density);
				}
			});

		} else {
			webView.setVisibility(View.GONE);
		}

	}

	// 刷新分割区
	private void refreshSeperate() {
		// Hides the separator when the title is null or empty, so an old title does not remain
		// after a refresh.
		if (homeInfoResp.getHome_special_title() != null
				&& !Util.isEmpty(homeInfoResp.getHome_special_title())) {
			layout_seperate.setVisibility(View.VISIBLE);
			tv_seperate.setText(homeInfoResp.getHome_special_title());
		} else {
			layout_seperate.setVisibility(View.GONE);
		}

	}

	/**
	 * Fires without a guard, so a pull and a lifecycle reload can overlap; each answer replaces
	 * homeInfoResp in refreshUI.
	 */
	private void getHomeInfo() {
		MarketingPageInfo mpi = new MarketingPageInfo();
		mpi.setChannel("BuyerHome");
		MarketingRestUsage.getBuyerInfo(REQ_ID_GET_HOMEINFO,
				getIdentification(), getActivity(), mpi);
	}

	/**
	 * True while a notice request is pending or has been sent in the current visible period.
	 */
	private boolean isRequestingRefresh;
	private void requestNoticeViewData() {
		if(!isRequestingRefresh){
			isRequestingRefresh = true;
			MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), getActivity(), "BuyerHome");
		}
	}
	
	/**
	 * Called with the result of each request sent with this fragment's identification.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Stops the pull indicator for every answer, the notice answer included, whether it
		// succeeded or not.
		list_view.onRefreshComplete();

		switch (taskId) {
		case REQ_ID_GET_HOMEINFO:
			if (msg.getIsSuccess()) {
				// A failed home request keeps the older homeInfoResp and skips the redraw.
				homeInfoResp = (GetBuyerHomeResp) msg.getObj();
				refresh();
			}
			break;
			
		case REQ_ID_NOTICE_DETAIL:
			if (msg.getIsSuccess()) {
				MultiActionItem action = (MultiActionItem) msg.getObj();
				noticeView.setAction(action);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			GlobalSearchResultActivity.startActivity(getActivity());
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "search", "tap");
			break;
		case R.id.backBtn:
			GoodsCategoriesActivity.startActivity(getActivity(), 0);
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "scan", "tap");
			break;
		case R.id.rightBtn:
			CheckLoginTool.startActivity(getActivity(), ShopCarActivity.class);
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "cart", "tap");
			break;
		case R.id.bg_sec_kill:
			if (homeInfoResp != null) {
				IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pintuan", "tap");
				WebViewNativeMethodController controller = new WebViewNativeMethodController(
						getActivity(), null);
				// A segue is only followed when the sale entry has one; with extInfo negative the
				// other entry's segue is used, to match the swapped picture.
				if (homeInfoResp.getMiaosha() != null && homeInfoResp.getMiaosha().getSegue() != null) {
					if (extInfo < 0) {
						controller.segueAppSpecifiedPages(homeInfoResp
								.getPintuan().getSegue());
					} else {
						controller.segueAppSpecifiedPages(homeInfoResp
								.getMiaosha().getSegue());
					}

				}
			}
			break;
		case R.id.bg_world_buy:
			
			if (homeInfoResp != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(
						getActivity(), null);
				// Inverse of the first tile: the check is on the pintuan entry, but a negative
				// extInfo opens the sale entry's segue. The statistic after it is logged even
				// before data has loaded.
				if (homeInfoResp.getPintuan() != null && homeInfoResp.getPintuan().getSegue() != null) {
					if (extInfo < 0) {
						controller.segueAppSpecifiedPages(homeInfoResp
								.getMiaosha().getSegue());
					} else {
						controller.segueAppSpecifiedPages(homeInfoResp
								.getPintuan().getSegue());
					}
				}
			}
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "miaosha", "tap");
			break;
		case R.id.bg_one_buy:
			if (homeInfoResp != null) {
				// Logged with index 0, as this tile is a single item.
				IStatistics.getInstance(getActivity()).pageStatisticWithMarketing("home", "indiana", "tap", 0, homeInfoResp.getYiyuangou());
				WebViewNativeMethodController controller = new WebViewNativeMethodController(
						getActivity(), null);
				if (homeInfoResp.getYiyuangou() != null && homeInfoResp.getYiyuangou().getSegue() != null) {
					controller.segueAppSpecifiedPages(homeInfoResp
							.getYiyuangou().getSegue());
				}
			}
			break;
		case R.id.bg_brand:
			GoodsCategoriesActivity.startActivity(getActivity(), 1);
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "brandhall", "tap");
			break;
		}
	}

	/**
	 * Reads back the item and index stored in refreshBanner; a slide without an item or segue is
	 * only counted.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		MaterialInfo ma = (MaterialInfo) slider.getBundle().getSerializable(
				"banner");
		
		IStatistics.getInstance(getActivity()).pageStatisticWithMarketing(VkerApplication.getInstance().getPageName(), "banner", "tap", slider.getBundle().getInt("position"),ma);

		WebViewNativeMethodController controller = new WebViewNativeMethodController(
				getActivity(), null);
		if (ma != null && ma.getSegue() != null) {
			controller.segueAppSpecifiedPages(ma.getSegue());
		}

	}

	/**
	 * Answer from the QR scan screen; handling and the return value come from
	 * ResultUtils.processResult.
	 */
	@Override
	public boolean result(String result) {
		return ResultUtils.processResult(getActivity(), result);
	}

}
