/*
 * A buyer home screen that pulls paged marketing modules from the server, flattens them into a
 * two-section list (materials, then searched goods) and shows them in a pinned-header recycler
 * view, with a web view in its place when a non-first menu tab is chosen. Each request goes out
 * through a rest helper with one of the request ids below, and every reply comes back through
 * refreshUI, which switches on that id. Paging state (currentPage, currentPageSize, isLoadMore,
 * pageNum) is shared between the refresh and scroll listeners and refreshUI. A home-info reply
 * runs refreshMaterialData, then refreshAdapter merges materialList and productList into the
 * adapter. The search title comes from an operator keyword, with hot words as the fallback.
 */
package com.hs.yjseller.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SearchSortConfigParam;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.entities.resp.BuyerGetPageInfoResp;
import com.hs.yjseller.entities.resp.HomeDefaultSearchKeyWordResp;
import com.hs.yjseller.entities.resp.RecommendBubbleResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.adapter.BuyerAdapter;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.SuggestRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.shoppingguide.GoodsCategoriesActivity;
import com.hs.yjseller.module.search.GlobalSearchResultActivity;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.BackToTopImageView;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.LuckyBagView;
import com.hs.yjseller.view.MultiExpandView.GoodSort;
import com.hs.yjseller.view.MultiExpandView.UICombineSort;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.view.UIComponent.ListCounterView;
import com.hs.yjseller.view.UIComponent.MenuView;
import com.hs.yjseller.view.UIComponent.SortTabView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshWebView;
import com.hs.yjseller.view.scrollnoticeview.NoScrollNoticeView;
import com.hs.yjseller.view.scrollnoticeview.adapter.ScNoticeViewAdapter;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.IWebView.IWebViewClient;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.model.HotWordsDetailRequest;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.SuggestVo;

import java.util.ArrayList;
import java.util.List;

public class BuyerFragment extends AbsHomeFragment implements View.OnClickListener,
		BuyerAdapter.MenuSortChangeListener {
	/**
	 * Ids handed to each outgoing request and matched in refreshUI's switch; they must stay
	 * distinct, or a reply would be routed to the wrong branch.
	 */
	private final int REQ_ID_GET_HOMEINFO = 1001;// 获取首页数据
	private final int REQ_ID_GET_BUBBLE_INFO = 1002;// 获取首页气泡推荐
	private final int REQ_SEARCH_PRODUCT = 1003;
	private final int REQ_ID_NOTICE_DETAIL = 1004;
	private final int REQ_ID_TOP_INFO = 1005;
	private final int REQ_SEARCH_SORT_CONFIG = 1006;
	private final int REQ_DEFAULT_SEARCH_KEYWORD = 1007;
	private final int REQUEST_HOT_WORDS_ID = 1008;
	private final int REQUEST_RIGHT_BOTTOM_FLOAT_ID = 1009;
	private final int REQUEST_RIGHT_TOP_LUCKY_BAG_ID = 1010;

	private View mRootView = null;
	/**
	 * Flattened home modules shown ahead of the goods; created in onActivityCreated, cleared on a
	 * first-page reply and appended to on load-more.
	 */
	private ArrayList<Object> materialList = null;
	/**
	 * Goods from the product search, appended after materialList by refreshAdapter and cleared on
	 * header refresh or sort change.
	 */
	private ArrayList<MarketProduct> productList = new ArrayList<MarketProduct>();
	private UnReadMsgCountReceiver shopCarReceiver;
	private TextView title;

	private BackToTopImageView backTopImgView;// 回到顶部
	private ExRecyclerView recyclerView;
	private BuyerAdapter adapter;
	private MenuView menuView;
	/**
	 * Set once a module of type 6 arrives; requestGoods only searches when this is set and
	 * curGoodSort is not null.
	 */
	private boolean needSearchGoods = false;
	/**
	 * Taken from the extInfo of the first sub-material of a type-6 module, or replaced by
	 * onChanged; joined with commas in requestGoods.
	 */
	private List<String> categoryIds = null;
	private GoodSort curGoodSort = null;
	/**
	 * Sign-in state seen last, so onResume and onHiddenChanged can spot a change and reload from
	 * page 1.
	 */
	private boolean isLogin = false;
	/**
	 * Running sum of vertical scroll deltas, compared against the list height in showBackToTopBtn.
	 */
	private int scrollDistence = 0;
	private boolean isShowBackTop = false;
	private ArrayList<Object> infoList = new ArrayList<>();
	/**
	 * Last position counted in caculateCount, so the count is only redone when the visible end
	 * moves.
	 */
	private int lastVisblePositionRec = 0;
	/**
	 * Next home page to request; reset to 1 on refresh or sign-in change and raised by one after
	 * each non-null successful reply.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	/**
	 * Module count of the latest home reply, set to 0 first on every reply, so a failed or empty
	 * reply stops further load-more requests.
	 */
	private int currentPageSize = 0;
	private final int pageSize = 20;
	/**
	 * Tells refreshMaterialData to append instead of clearing; set when a next page is requested
	 * and cleared once that reply is handled.
	 */
	private boolean isLoadMore;
	private ListCounterView listCounterView;
	private RelativeLayout backTopAndCounterLayout;
	/**
	 * True while the list is dragged or settling; only then does scrolling recount the visible
	 * goods.
	 */
	private boolean isNeedChangeCount;
	private BuyerGetPageInfoResp homeInfoResp;
	private String defaultSearchKeyWord = null;
	private ArrayList<SuggestVo> defaultTrendSuggestVoList;
	private ScNoticeViewAdapter scNoticeViewAdapter;
	private NoScrollNoticeView noScrollNoticeView;
	private PullToRefreshWebView pullToRefreshWebView;
	/**
	 * URL of the web tab last chosen, reloaded on pull-down.
	 */
	private String webUrl;
	private ImageView floatImageView;
	/**
	 * First picture of the bottom-right float reply, read by the float image's click handler.
	 */
	private PictureInfo pictureInfo;
	private LuckyBagView luckyBagView;

	/**
	 * Selected menu tab; 0 is the native list, any other shows the web view.
	 */
	private int mCurrentIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_buyer, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Since the assignment only runs when signed in, isLogin ends up equal to the current
		// sign-in state.
		if (GlobalHolder.getHolder().hasSignIn()) {
			isLogin = GlobalHolder.getHolder().hasSignIn();
		}
		materialList = new ArrayList<Object>();
		initView();
		VkerApplication.getInstance().setPageName("home");
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment skips page stats and reloads here; onHiddenChanged does the same work
		// when it is shown again.
		if (!isHidden()) {
			VkerApplication.getInstance().setPageName("home");
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),
					"pv", "view");
			// The web view is only resumed while a web tab is the one on screen.
			if (mCurrentIndex != 0 && pullToRefreshWebView != null && pullToRefreshWebView.getRefreshableView() != null) {
				pullToRefreshWebView.getRefreshableView().onResume();
			}
			// A sign-in change since the last check invalidates the data, so the list restarts
			// from page 1 and the new state is recorded.
			if (GlobalHolder.getHolder().hasSignIn() != isLogin) {
				currentPage = 1;
				getHomeInfo();
				isLogin = GlobalHolder.getHolder().hasSignIn();
			}
			// The default keyword is fetched on each visible resume; the next line needs the host
			// activity to be a VDNewMainActivity, or the cast throws.
			getDefaultSearchKeyWord();
			((VDNewMainActivity) getActivity()).getNewCoupon();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the cart-count receiver registered in initTitleBar.
		if (shopCarReceiver != null) {
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(getActivity(), shopCarReceiver);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			VkerApplication.getInstance().setPageName("home");
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),
					"pv", "view");
			if (mCurrentIndex != 0 && pullToRefreshWebView != null && pullToRefreshWebView.getRefreshableView() != null) {
				pullToRefreshWebView.getRefreshableView().onResume();
			}
			if (GlobalHolder.getHolder().hasSignIn() != isLogin) {
				currentPage = 1;
				getHomeInfo();
				isLogin = GlobalHolder.getHolder().hasSignIn();
			}
		}
	}

	/**
	 * initTitleBar runs first because it binds title, backTopImgView and listCounterView, which
	 * the later listeners and refreshUI use.
	 */
	private void initView() {
		initTitleBar();
		initBubbleView();
		initRecyclerView();
		initWebView();
		initMenuView();
		initFloatImageView();
		initLuckyBagView();
	}

	private void initLuckyBagView() {
		luckyBagView = (LuckyBagView) mRootView.findViewById(R.id.luckybagView);
	}

	private void initFloatImageView() {
		floatImageView = (ImageView) mRootView.findViewById(R.id.floatImageView);
		// A tap opens the float's segue target and logs the picture URL with its segue params,
		// passing null when the picture has no segue.
		floatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pictureInfo != null) {
					WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(getActivity(), null);
					webViewNativeMethodController.segueAppSpecifiedPages(pictureInfo.getSegue());
					BaseSegueParams baseSegueParams = null;
					if (pictureInfo.getSegue() != null) {
						baseSegueParams = pictureInfo.getSegue().getSegue();
					}
					IStatistics.getInstance(getActivity()).pageStatisticWithHomeFloat(
							pictureInfo.getPictureUrl(), baseSegueParams);
				}
			}

		});
	}

	private void initBubbleView() {
		noScrollNoticeView = (NoScrollNoticeView) mRootView.findViewById(R.id.noScrollNoticeView);
		scNoticeViewAdapter = new ScNoticeViewAdapter(getActivity());
		noScrollNoticeView.setAdapter(scNoticeViewAdapter);

	}

	private void initWebView() {
		pullToRefreshWebView = (PullToRefreshWebView) mRootView.findViewById(R.id.pullToRefreshWebView);
		pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshWebView.getLoadingLayoutProxy().setPullLabel("100%正品保证，七" + getResources().getString(R.string.no_rights_return));
		pullToRefreshWebView.getLoadingLayoutProxy().setRefreshingLabel("100%正品保证，七" + getResources().getString(R.string.no_rights_return));
		pullToRefreshWebView.getLoadingLayoutProxy().setReleaseLabel("100%正品保证，七" + getResources().getString(R.string.no_rights_return));
		// Pull-down reloads the current tab's URL when one is set; with none, the refresh
		// indicator is only closed once a page finishes loading.
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MdAppWebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<MdAppWebView> refreshView) {
				if (!Util.isEmpty(webUrl)) {
					pullToRefreshWebView.getRefreshableView().loadUrl(webUrl);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<MdAppWebView> refreshView) {

			}
		});
		pullToRefreshWebView.getRefreshableView().setWebViewClient(new IWebViewClient() {

			@Override
			public void pageStarted(WebView view, String url, Bitmap favicon) {

			}

			// Ends the pull-to-refresh indicator once the page finishes loading.
			@Override
			public void pageFinished(WebView view, String url) {
				pullToRefreshWebView.onRefreshComplete();
			}

			@Override
			public boolean needOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}

	private void initRecyclerView() {
		adapter = new BuyerAdapter(getActivity());
		recyclerView = (ExRecyclerView) mRootView.findViewById(R.id.recyclerView);
		recyclerView.initialize(2).pinnedEnable(true).setHeaderView(R.layout.uicomponent_header_view)
				.setFooterView(R.layout.uicomponent_footer_view);
		recyclerView.setAdapter(adapter);
		// Three rows, each the same label with two style values; refreshMaterialData replaces them
		// when a reply carries its own refreshKeys.
		String[][] refreshKeys = {
				{"100%正品保证，七" + getResources().getString(R.string.no_rights_return), "13", "#999999"},
				{"100%正品保证，七" + getResources().getString(R.string.no_rights_return), "13", "#999999"},
				{"100%正品保证，七" + getResources().getString(R.string.no_rights_return), "13", "#999999"}};
		recyclerView.setHeaderRefreshTextsAttr(refreshKeys);
		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				// A header refresh resets both page counters, drops loaded goods and the adapter's
				// cache, then reloads page 1 and the bubbles; materialList itself is cleared when
				// the page-1 reply arrives.
				pageNum = 1;
				currentPage = 1;
				isLoadMore = false;
				productList.clear();
				adapter.clearLocalMapCache();
				getHomeInfo();
				getHomeRecommendBubble();
			}

			// Footer loading is closed at once; more pages are fetched through the
			// last-item-visible listener instead.
			@Override
			public void onFooterRefresh() {
				recyclerView.onLoadNoMoreComplete();
			}
		});
		recyclerView.setOnTopRefresh();
		recyclerView.setOnExScrollListener(new ExRecyclerView.OnExScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// When scrolling stops the counter is hidden and the back-to-top button follows
				// the threshold last reached in showBackToTopBtn.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					isNeedChangeCount = false;
					if (isShowBackTop) {
						backTopImgView.forceShowBackToTopImg();
					} else {
						backTopImgView.hideBackToTopImg();
					}
					listCounterView.forceHideCounterView();
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
						|| newState == RecyclerView.SCROLL_STATE_SETTLING) {
					isNeedChangeCount = true;
				}
			}

			// The visible-goods count is only redone during user or fling scrolling, then the
			// button and counter are updated.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (isNeedChangeCount) {
					caculateCount();
				}
				showBackToTopBtn((ExRecyclerView) recyclerView, dx, dy);
			}
		});
		recyclerView.setReciprocalCount(3);
		recyclerView.setOnLastItemVisibleListener(new ExRecyclerView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Only ask for the next page if the last reply was a full page: a reply of 12
				// modules leaves currentPageSize at 12, so paging stops until a refresh.
				if (currentPageSize >= pageSize) {
					getHomeInfo();
					isLoadMore = true;
				}
			}
		});
		adapter.setPageName("home");
	}

	/**
	 * Works out how many goods lie above the bottom edge of the grid and writes that number into
	 * the counter.
	 */
	private void caculateCount() {
		StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
		// One entry per grid span; the largest one marks the lowest visible item.
		int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
		int lastVisibleItemPosition = 0;
		if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
			lastVisibleItemPosition = lastVisibleItemPositions[0];
			for (int i = 0; i < lastVisibleItemPositions.length; i++) {
				if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
					lastVisibleItemPosition = lastVisibleItemPositions[i];
				}
			}
		}
		// Subtracts one for the header row, so the index lines up with the adapter's info list.
		lastVisibleItemPosition = lastVisibleItemPosition - 1;
		if (lastVisibleItemPosition != lastVisblePositionRec) {
			lastVisblePositionRec = lastVisibleItemPosition;
			// Types 18, 25 and 4 with a whole column add that column, while types 15, 18 and 25
			// with a fractional column add their goods count; e.g. a type-4 module of column 2
			// plus a type-15 module of column 2.5 holding 5 goods gives 7.
			int count = 0;
			if (adapter.getInfoList() != null) {
				for (int i = 0; i <= lastVisibleItemPosition && i < adapter.getInfoList().size(); i++) {
					MaterialInfo tmep = (MaterialInfo) adapter.getInfoList().get(i);
					if (tmep.getMaterialType() == 18
							|| tmep.getMaterialType() == 25
							|| tmep.getMaterialType() == 4) {
						if (tmep.getColumn() == (int) tmep.getColumn()) {
							count += (int) tmep.getColumn();
							continue;
						}
					}
					if (tmep.getMaterialType() == 15
							|| tmep.getMaterialType() == 18
							|| tmep.getMaterialType() == 25) {
						if (tmep.getColumn() != (int) tmep.getColumn() && tmep.getGoodsList() != null) {
							count += tmep.getGoodsList().size();
						}
					}
				}
				listCounterView.setMolecularTxt("" + count);
			}
		}
	}

	private void initTitleBar() {
		ImageView backBtn = ((ImageView) mRootView.findViewById(R.id.backBtn));
		title = (TextView) mRootView.findViewById(R.id.title);
		ImageView rightBtn = ((ImageView) mRootView.findViewById(R.id.rightBtn));
		LinearLayout rightBtnLayout = (LinearLayout) mRootView.findViewById(R.id.rightBtnLayout);
		backTopImgView = (BackToTopImageView) mRootView.findViewById(R.id.backTopImgView);
		listCounterView = (ListCounterView) mRootView.findViewById(R.id.listCounterView);
		backTopAndCounterLayout = (RelativeLayout) mRootView.findViewById(R.id.backTopAndCounterLayout);
		// Badge pinned to the top right of the cart button; the receiver registered below keeps
		// its count up to date.
		BadgeView badgeView = new BadgeView(getActivity(), rightBtnLayout);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setTextSize(10);
		badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
		badgeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		shopCarReceiver = UnReadMsgCountReceiver.registerShopCartCountReceiver(getActivity(), badgeView);
		backTopImgView.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		title.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

	}

	private void initMenuView() {
		menuView = (MenuView) mRootView.findViewById(R.id.menuView);
		// Tab 0 brings back the list, bubbles, counter, float and lucky bag; any other tab hides
		// them and loads the tab's segue URL in the web view.
		menuView.setOnItemClickListener(new SortTabView.OnItemClickListener() {
			@Override
			public void setOnItemClickListener(int currentTab, Object object) {
				mCurrentIndex = currentTab;
				MaterialInfo materialInfo = (MaterialInfo) object;
				// A null tab object still updates mCurrentIndex and the statistics, but leaves the
				// views as they were.
				if (materialInfo != null) {
					if (currentTab == 0) {
						noScrollNoticeView.forceVisble();
						backTopAndCounterLayout.setVisibility(View.VISIBLE);
						if (isShowBackTop) {
							backTopImgView.showBackToTopImg();
						} else {
							backTopImgView.hideBackToTopImg();
						}
						pullToRefreshWebView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						floatImageView.setVisibility(View.VISIBLE);
						luckyBagView.setVisibility(View.VISIBLE);
					} else {
						noScrollNoticeView.forceGone();
						backTopAndCounterLayout.setVisibility(View.GONE);
						backTopImgView.hideBackToTopImg();
						pullToRefreshWebView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						floatImageView.setVisibility(View.GONE);
						luckyBagView.setVisibility(View.GONE);
						// The URL is only loaded when the whole segue chain down to the web target
						// exists; otherwise the web view keeps its previous page.
						if (materialInfo.getSegue() != null
								&& materialInfo.getSegue().getSegue() != null
								&& materialInfo.getSegue().getSegue().getWeb() != null) {
							webUrl = materialInfo.getSegue().getSegue().getWeb().getUrl();
							pullToRefreshWebView.getRefreshableView().loadUrl(webUrl);
						}
					}
				}
				IStatistics.getInstance(getActivity()).pageStatisticWithMarketing(
						VkerApplication.getInstance().getPageName(),
						"topcategory", "tap",
						currentTab,
						materialInfo);
			}
		});

	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			// Both refresh indicators are closed whatever the outcome, so a failed request never
			// leaves a spinner running.
			case REQ_ID_GET_HOMEINFO:
				recyclerView.onRefreshComplete();
				recyclerView.onLoadMoreComplete();
				currentPageSize = 0;
				if (msg.getIsSuccess()) {
					homeInfoResp = (BuyerGetPageInfoResp) msg.getObj();
					if (homeInfoResp != null) {
						if (homeInfoResp.getMaterialList() != null && homeInfoResp.getMaterialList().size() > 0) {
							currentPageSize = homeInfoResp.getMaterialList().size();
							refreshMaterialData(homeInfoResp.getMaterialList());
						}
						// The page counter moves on for any non-null reply, even one with no
						// modules; e.g. page 1 with 20 modules leaves currentPage at 2 and allows
						// load-more.
						currentPage += 1;
					}
				}
				break;
			case REQ_ID_GET_BUBBLE_INFO:
				if (msg.getIsSuccess()) {
					RecommendBubbleResp recommendBubbleResp = (RecommendBubbleResp) msg.getObj();
					// The bubble list is replaced, not merged, and only when the reply has a list
					// and the adapter exists.
					if (recommendBubbleResp.getMaterialList() != null && scNoticeViewAdapter != null) {
						if (scNoticeViewAdapter.getDatas() != null) {
							scNoticeViewAdapter.getDatas().clear();
						}
						scNoticeViewAdapter.setDatas(recommendBubbleResp.getMaterialList());
						scNoticeViewAdapter.notifyDataSetChanged();
					}
				}
				break;
			case REQ_SEARCH_PRODUCT:
				if (msg.getIsSuccess()) {
					ResponseObj responseObj = (ResponseObj) msg.getObj();
					if (responseObj != null) {
						List<MarketProduct> list = responseObj.getGoods_lists();
						if (list != null && list.size() > 0) {
							productList.addAll(list);
						}
						// Fewer than 10 goods, or none, marks the list as having no more items;
						// e.g. 7 goods are appended and then loading stops.
						if (list == null || list.size() < 10) {
							recyclerView.onLoadNoMoreComplete();
						}
					}
				}
				break;
			case REQ_ID_NOTICE_DETAIL:
				if (msg.getIsSuccess()) {
					MultiActionItem mai = (MultiActionItem) msg.getObj();
					if (mai != null && mai.getActionItems() != null) {
						adapter.setNotice(mai);
					}
				}
				break;
			case REQ_ID_TOP_INFO:
				if (msg.getIsSuccess() && adapter != null) {
					adapter.setTopInfo((MultiActionItem) msg.getObj());
					adapter.notifyDataSetChanged();
				}
				break;
			// The first sort in the config becomes the current sort, the tab infos go to the
			// adapter, and the goods search is started.
			case REQ_SEARCH_SORT_CONFIG:
				if (msg.getIsSuccess() && msg.getObj() != null) {
					UICombineSort uiCombineSort = (UICombineSort) msg.getObj();
					if (uiCombineSort.getSortList().size() > 0) {
						curGoodSort = uiCombineSort.getSortList().get(0);
					}
					adapter.setTabInfos(uiCombineSort);
					requestGoods();
				}
				break;
			case REQ_DEFAULT_SEARCH_KEYWORD:
				if (msg.getIsSuccess()) {
					HomeDefaultSearchKeyWordResp homeDefaultSearchKeyWordResp = (HomeDefaultSearchKeyWordResp) msg.getObj();
					// The operator keyword wins; an empty one or a failed request falls back to
					// the hot words request below.
					if (homeDefaultSearchKeyWordResp == null || Util.isEmpty(homeDefaultSearchKeyWordResp.getTitle())) {
						// 如果运营位没配置默认搜索关键字，就获取热词
						getHotWordsDetail();
					} else {
						defaultTrendSuggestVoList = null;
						defaultSearchKeyWord = homeDefaultSearchKeyWordResp.getTitle();
						title.setText(defaultSearchKeyWord);
					}
				} else {
					// 获取运营位数据失败，就获取热词
					getHotWordsDetail();
				}
				break;
			case REQUEST_HOT_WORDS_ID:
				if (msg.getIsSuccess()) {
					defaultTrendSuggestVoList = (ArrayList<SuggestVo>) msg.getObj();
					if (defaultTrendSuggestVoList != null && defaultTrendSuggestVoList.size() > 0) {
						// Takes the first hot word with non-empty text as the title and default
						// keyword; if none qualifies, the title stays as it was.
						for (int i = 0; i < defaultTrendSuggestVoList.size(); i++) {
							SuggestVo suggestVo = defaultTrendSuggestVoList.get(i);
							if (suggestVo != null && !Util.isEmpty(suggestVo.getWord())) {
								defaultSearchKeyWord = suggestVo.getWord();
								title.setText(defaultSearchKeyWord);
								break;
							}
						}
					}
				}
				break;
			// The float image is shown only with a usable picture URL on tab 0; every failure or
			// empty case hides it.
			case REQUEST_RIGHT_BOTTOM_FLOAT_ID: {
				if (msg.getIsSuccess()) {
					CommandDialogBean commandDialogBean = (CommandDialogBean) msg.getObj();
					if (commandDialogBean != null && commandDialogBean.getInfos() != null && commandDialogBean.getInfos().size() > 0) {
						pictureInfo = commandDialogBean.getInfos().get(0);
						if (pictureInfo != null && !Util.isEmpty(pictureInfo.getPictureUrl())) {
							ImageLoaderUtil.displayImage(getActivity(), pictureInfo.getPictureUrl(), floatImageView);
							if (mCurrentIndex == 0) {
								floatImageView.setVisibility(View.VISIBLE);
							} else {
								floatImageView.setVisibility(View.GONE);
							}
						} else {
							floatImageView.setVisibility(View.GONE);
						}
					} else {
						floatImageView.setVisibility(View.GONE);
					}
				} else {
					floatImageView.setVisibility(View.GONE);
				}
			}
			break;
			case REQUEST_RIGHT_TOP_LUCKY_BAG_ID: {
				if (msg.getIsSuccess()) {
					// This local picture shadows the float's field, so the float's click target is
					// left as it was.
					PictureInfo pictureInfo = (PictureInfo) msg.getObj();
					if (pictureInfo != null) {
						luckyBagView.setDate(pictureInfo);
						if (mCurrentIndex == 0) {
							luckyBagView.setVisibility(View.VISIBLE);
						} else {
							luckyBagView.setVisibility(View.GONE);
						}
					} else {
						luckyBagView.hidden();
					}
				} else {
					luckyBagView.hidden();
				}
			}
			break;
			default:
				break;
		}
		// Only home-info and product-search replies change the lists the adapter shows, so only
		// they rebuild it.
		if (taskId == REQ_ID_GET_HOMEINFO
				|| taskId == REQ_SEARCH_PRODUCT) {
			refreshAdapter();
		}
	}

	/**
	 * Materials come first, then goods; when both are empty the adapter keeps its old items
	 * instead of going blank.
	 */
	private void refreshAdapter() {
		ArrayList<Object> infos = new ArrayList<Object>();
		if (materialList != null && materialList.size() > 0) {
			infos.addAll(materialList);
		}
		if (productList != null && productList.size() > 0) {
			infos.addAll(productList);
		}
		if (infos.size() > 0) {
			adapter.getInfoList().clear();
			adapter.getInfoList().addAll(infos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新首页模块数据
	 */
	private void refreshMaterialData(List<MaterialInfo> infoList) {
		// A load-more reply appends; a first-page reply clears old modules and re-requests the
		// float and the lucky bag.
		if (isLoadMore) {
			isLoadMore = false;
		} else {
			materialList.clear();
			getHomeRightBottomFloat();
			getHomeRightTopLuckyBag();

		}

		if (infoList != null && infoList.size() > 0) {
			for (int i = 0; i < infoList.size(); i++) {
				MaterialInfo info = infoList.get(i);
				// Type 17 fills the top menu and never enters the list.
				if (info.getMaterialType() == 17) {
					menuView.setDataTxTAndLable(info);
				} else {
					if (info.getMaterialType() == 6) {
						needSearchGoods = true;
						if (info.getMaterialList() != null && info.getMaterialList().size() > 0) {
							categoryIds = info.getMaterialList().get(0).getExtInfo();
						}
					}
					// These types, and any module with a fractional column, are kept whole as one
					// list entry.
					if (info.getMaterialType() == 0
							|| info.getMaterialType() == 5
							|| info.getMaterialType() == 13
							|| info.getMaterialType() == 7
							|| info.getMaterialType() == 11
							|| info.getMaterialType() == 1001
							|| info.getColumn() != (int) info.getColumn()) {
						materialList.add(info);
						continue;
					}
					// A whole column of at least 1 splits the module into rows: e.g. column 2 with
					// 5 materials adds the module itself, then copies holding items 2 to 3 and
					// item 4.
					if ((info.getMaterialList() != null || info.getGoodsList() != null)
							&& info.getColumn() >= 1
							&& info.getColumn() == (int) info.getColumn()) {//分割布局
						materialList.add(info);
						int pos = 0;
						int count = 0;
						// A module that is left, such as one with column 0 or with neither list,
						// is dropped from the list.
						if (info.getMaterialList() != null && info.getMaterialList().size() > 0) {
							count = info.getMaterialList().size();
							pos = (int) info.getColumn();
							while (pos < count) {
								MaterialInfo mi = getMaterialInfo(info);
								setMaterialList(info, mi, pos, count);
								materialList.add(mi);
								pos += (int) info.getColumn();
							}
						} else if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
							count = info.getGoodsList().size();
							pos = (int) info.getColumn();
							while (pos < count) {
								MaterialInfo mi = getMaterialInfo(info);
								setGoodsList(info, mi, pos, count);
								materialList.add(mi);
								pos += (int) info.getColumn();
							}
						}
					}
				}
			}
		}
		// homeInfoResp is the reply refreshUI stored just before calling this method.
		if (homeInfoResp.getRefreshKeys() != null && homeInfoResp.getRefreshKeys().length > 0) {
			recyclerView.setHeaderRefreshTextsAttr(homeInfoResp.getRefreshKeys());
		}
		if (!Util.isEmpty(homeInfoResp.getTotalVerGoodsNumber())) {
			listCounterView.setDenominatorTxt(homeInfoResp.getTotalVerGoodsNumber());
		}
	}

	/**
	 * Copies only the layout fields of a split module, with 10 dp of padding in pixels; the caller
	 * fills in its row of items.
	 */
	private MaterialInfo getMaterialInfo(MaterialInfo info) {
		MaterialInfo mi = new MaterialInfo();
		mi.setMaterialType(info.getMaterialType());
		mi.setSubMaterialType(info.getSubMaterialType());
		mi.setColumn(info.getColumn());
		mi.setRatio(info.getRatio());
		mi.setPadding(Util.dpToPx(getResources(), 10));
		return mi;
	}

	/**
	 * Copies at most one row (column items) starting at pos, stopping early at count for a short
	 * last row.
	 */
	private void setMaterialList(MaterialInfo info, MaterialInfo mi, int pos, int count) {
		ArrayList<MaterialInfo> al = new ArrayList<>();
		for (int i = 0; i < info.getColumn() && pos + i < count; i++) {
			al.add(info.getMaterialList().get(pos + i));
		}
		mi.setMaterialList(al);
	}

	private void setGoodsList(MaterialInfo info, MaterialInfo mi, int pos, int count) {
		ArrayList<MarketProduct> al = new ArrayList<>();
		for (int i = 0; i < info.getColumn() && pos + i < count; i++) {
			al.add(info.getGoodsList().get(pos + i));
		}
		mi.setGoodsList(al);
	}

	/**
	 * 获取右侧红包活动
	 */
	private void getHomeRightTopLuckyBag() {
		CouponSoaRestUsage.getCrainActivityTime(REQUEST_RIGHT_TOP_LUCKY_BAG_ID, getIdentification(), getActivity());
	}

	/**
	 * 获取右侧浮图
	 */
	private void getHomeRightBottomFloat() {
		MarketingRestUsage.requestHomeRightBottomFloat(REQUEST_RIGHT_BOTTOM_FLOAT_ID, getIdentification(), getActivity());
	}

	/**
	 * 获取默认搜索关键字
	 */
	private void getDefaultSearchKeyWord() {
		MarketingRestUsage.requestHomeDefaultSearchKeyWord(REQ_DEFAULT_SEARCH_KEYWORD, getIdentification(), getActivity());
	}

	/**
	 * 获取热词
	 */
	private void getHotWordsDetail() {
		// Hot words are looked up for the signed-in user's shop and wid.
		HotWordsDetailRequest hotWordsDetailRequest = new HotWordsDetailRequest();
		hotWordsDetailRequest.setShopId(GlobalHolder.getHolder().getUser().shop_id);
		hotWordsDetailRequest.setWid(GlobalHolder.getHolder().getUser().wid);
		hotWordsDetailRequest.setSearchType(1);
		SuggestRestUsage.getHotWordsDetail(getActivity(), REQUEST_HOT_WORDS_ID, getIdentification(), hotWordsDetailRequest, null);
	}

	/**
	 * 首页接口
	 */
	private void getHomeInfo() {
		// Asks for page currentPage of the buyer home channel, pageSize (20) modules at a time.
		MarketingPageInfo mpi = new MarketingPageInfo();
		mpi.setChannel("AppBuyerHome");
		mpi.setPage(currentPage);
		mpi.setPageSize(pageSize);
		MarketingRestUsage.getBuyerPageInfo(REQ_ID_GET_HOMEINFO, getIdentification(), getActivity(), mpi);
	}

	/**
	 * 获取首页气泡推荐
	 */
	private void getHomeRecommendBubble() {
		MarketingRestUsage.getHomeRecommendBubble(REQ_ID_GET_BUBBLE_INFO, getIdentification(), getActivity());
	}

	/**
	 * 展示回到顶部按钮
	 */
	private void showBackToTopBtn(ExRecyclerView recyclerView, int dx, int dy) {
		// Once the scroll sum reaches one list height (e.g. 1700 px scrolled in a 1600 px list),
		// the counter shows while scrolling and the button shows when scrolling stops.
		scrollDistence += dy;
		int viewHeight = recyclerView.getMeasuredHeight();
		if (viewHeight > 0 && scrollDistence >= viewHeight * 1) {
			isShowBackTop = true;
			if (isNeedChangeCount) {
				backTopImgView.hideBackToTopImg();
				listCounterView.showCounterView();
			} else {
				backTopImgView.forceShowBackToTopImg();
				listCounterView.hideCounterView();
			}

		} else {
			// Below one screen height both the counter and the button stay hidden.
			listCounterView.hideCounterView();
			backTopImgView.forceHideBackToTopImg();
			isShowBackTop = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Title opens search with the default keyword, the back button opens categories, the right
		// button opens the cart through the login check, and the arrow scrolls to the top.
		switch (v.getId()) {
			case R.id.title:
				GlobalSearchResultActivity.startBuyerSearchDefaultWordActivity(getActivity(), defaultSearchKeyWord, null);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"search", "tap");
				break;
			case R.id.backBtn:
				GoodsCategoriesActivity.startActivity(getActivity(), 0, defaultSearchKeyWord);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"category", "tap");
				break;
			case R.id.rightBtn:
				CheckLoginTool.startActivity(getActivity(), ShopCarActivity.class);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"cart", "tap");
				break;
			case R.id.backTopImgView:
				recyclerView.smoothScrollToPosition(0);
				break;
			default:
				break;
		}
	}

	private void requestSearchSortConfig(SearchType type) {
		SearchSortConfigParam configParam = type.getSearchSortConfigParam();
		// A search type with no config still sends a request, using an empty parameter object.
		if (configParam == null) {
			configParam = new SearchSortConfigParam();
		}
		GoodsRestUsage.searchSortConfig(getActivity(), REQ_SEARCH_SORT_CONFIG, getIdentification(), configParam.getScenarios(), configParam.getExhibitList());
	}

	private void requestSortConfig() {
		requestSearchSortConfig(VKConstants.FYC_INIT_PAGE_TYPE);
	}

	private void requestGoods() {
		if (needSearchGoods && curGoodSort != null) {
			// Category ids are joined with commas, e.g. 12 and 34 give 12,34; the substring drops
			// the trailing comma and is skipped when there are no ids.
			String cat = "";
			if (categoryIds != null && categoryIds.size() > 0) {
				for (String s : categoryIds) {
					cat += s + ",";
				}
				cat = cat.substring(0, cat.length() - 1);
			}
			requestGoodsInfo(cat, String.valueOf(curGoodSort.getSortIndex()), curGoodSort.getSortRule(), 1);
		} else {
			// With no search to run, only the refresh indicator is closed.
			recyclerView.onRefreshComplete();
		}
	}

	/**
	 * The page sent is pageNum, which header refresh and onChanged reset to 1.
	 */
	private void requestGoodsInfo(String categoryId, String label, String orderType, int source) {
		FoundRestUsage.searchGFProduct(REQ_SEARCH_PRODUCT, getIdentification(), getActivity(),
				null,
				categoryId,
				null,
				label,
				orderType,
				String.valueOf(pageNum),
				"SearchGoods",
				"1",
				source,
				"OverseaHome");
	}

	private void requestNoticeViewData() {
		MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), getActivity(), "BuyerHome");
	}

	private void requestTopInfo() {
		ShopRestUsage.getOrderCommissionUserInfo(getActivity(), REQ_ID_TOP_INFO, getIdentification());
	}

	@Override
	public void onChanged(List<String> categoryIds, GoodSort goodSort) {
		// A null argument keeps the current categories or sort.
		if (categoryIds != null) {
			this.categoryIds = categoryIds;
		}
		if (goodSort != null) {
			curGoodSort = goodSort;
		}
		if (productList != null) {
			// Scrolls to the pinned sort bar, one further down when a header row sits above it,
			// then drops the goods shown so far.
			int pos = adapter.getPinnedPosition();
			if (recyclerView.hasHeaderView()) {
				pos++;
			}
			recyclerView.smoothScrollToPosition(pos);
			productList.clear();
		}
		// Restarts goods paging and resets the list before searching with the new filters.
		pageNum = 1;
		recyclerView.reset();
		requestGoods();
	}
}
