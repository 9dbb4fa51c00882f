/*
 * Shows a shop's customers as a paged list that can be pulled down to reload from page one and
 * pulled up to add the next page. A channel/date filter popup, a sort popup and a search screen
 * narrow the query. Every list request is built by generate() from shared query fields (page_num,
 * channel, start_time, end_time, orderfield, nick, mobile). The filter, sort and search handlers
 * change those fields and then call listView.setTopRefreshing() rather than refresh() directly.
 * Responses are stored in the ShopUserHolder singleton and parsed back out before being added to
 * the adapter, while a separate totals request fills the counts shown beside each filter entry.
 */
package com.hs.yjseller.customermanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CustomerManagerAdapter;
import com.hs.yjseller.adapters.CustomerManagerSlideAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CustomerManagerSlideListObject;
import com.hs.yjseller.entities.GetShopUsersObject;
import com.hs.yjseller.entities.GetTotalShopUserObject;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.holders.ShopUserHolder;
import com.hs.yjseller.httpclient.BaseRestUsage;
import com.hs.yjseller.httpclient.IJsonHttpResponseHandler;
import com.hs.yjseller.httpclient.ShopUserRestUsage;
import com.hs.yjseller.shopmamager.ShopManagerActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

// ShopUser店铺客户的界面
public class CustomerManagerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared ShopUserHolder: each successful list response is stored with setResponse and read
	 * back with parse, and the totals response supplies the filter counts.
	 */
	private ShopUserHolder holder;
	private PullToRefreshListView listView;
	private CustomerManagerAdapter adapter;
	/**
	 * Inflated in onCreate and handed to the list as its empty view; empty_text is rewritten by
	 * the response handlers depending on sign-in state and the chosen channel.
	 */
	private View emptyView;
	private ImageView empty_icon;// 空白布局图标
	private TextView empty_text;// 空白布局文字
	private TextView empty_button;// 空白布局按钮

	/**
	 * Number of customers asked for per page; generate() sends this constant with every list
	 * request.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * One-based page index: refresh() sets it to 1, loadMore() increments it before requesting,
	 * and the load-more handler decrements it when that page fails in some ways, so the next
	 * pull-up asks for it again.
	 */
	private int page_num;
	private int page_size;
	/**
	 * Server sort field, one of "ctime", "quantity" or "sum_amount" from the sort popup; it stays
	 * null until the user picks an entry.
	 */
	private String orderfield;
	/**
	 * channel, start_time and end_time together hold the filter popup choice; the handlers send an
	 * empty string for the part a choice does not use.
	 */
	private String channel;
	private String start_time;
	private String end_time;
	/**
	 * Search terms from the search screen; each search result sets one of them to the keyword and
	 * the other to an empty string.
	 */
	private String nick;
	private String mobile;

	/**
	 * Channel codes sent for the WeChat and other-channel filter entries; refreshResponse compares
	 * against the same "-1" literal to pick the WeChat empty message.
	 */
	private static final String CHANNEL_WECHAT = "-1";// 微信客户channel传-1
	private static final String CHANNEL_OTHER = "-3";// 其他渠道客户channel传-3

	/**
	 * Backing lists for the two popups, rebuilt in place by refreshChannelListStrings and
	 * refreshOrderListStrings; the click handlers index them by clicked position, so entry order
	 * must match their switch cases.
	 */
	private ArrayList<CustomerManagerSlideListObject> channelList = new ArrayList<CustomerManagerSlideListObject>();
	private ArrayList<CustomerManagerSlideListObject> orderList = new ArrayList<CustomerManagerSlideListObject>();

	private TextView shopusermanager_back;// 返回键
	private TextView shopusermanager_search;// 搜索框

	private RelativeLayout channelLayout;// 筛选弹出层
	ListView channelListview;// 筛选弹出层listview
	private RelativeLayout orderLayout;// 排序弹出层
	private ListView orderListview;// 排序弹出层listview

	private CustomerManagerSlideAdapter channelAdapter;// 'ShopUser的筛选'的适配器
	private CustomerManagerSlideAdapter orderAdapter;// 'ShopUser的排序'的适配器
	SlideGuideMenu slideGuideMenu;// 导航菜单栏

	/**
	 * Totals request handler: on a success response it stores the totals in the holder and
	 * rebuilds the filter entries so their counts appear; failures are left to the base handler.
	 */
	private IJsonHttpResponseHandler requestTotalShopUser_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(
			false) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (BaseRestUsage.isSuccess(response)) {
				holder.setTotalUserObject(response);
				refreshChannelListStrings();
			}
		}

	};

	// ListView Item 1：全部客户；2：微信客户；3：其他渠道；4：今日新增客户；5：本周新增客户
	private AdapterView.OnItemClickListener channel_onItemClickListener = new AdapterView.OnItemClickListener() {

		// Marks only the clicked entry selected, puts its title on the first tab, closes the
		// popup, then maps the position to query fields. Positions 0 to 2 clear the time range and
		// set the channel to all, WeChat or other; 3 and 4 clear the channel and take today's or
		// this week's start and end from DateParser. The new query is then loaded from page one.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			for (int i = 0; i < channelList.size(); i++) {
				channelList.get(i).setSelected(false);
			}
			channelList.get(position).setSelected(true);
			channelAdapter.notifyDataSetChanged();

			slideGuideMenu.getMenuView(0).setText(
					channelList.get(position).getTitle());
			dismissChannelLayout();

			switch (position) {
			case 0:
				channel = "";
				start_time = "";
				end_time = "";
				break;
			case 1:
				channel = CHANNEL_WECHAT;
				start_time = "";
				end_time = "";
				break;
			case 2:
				channel = CHANNEL_OTHER;
				start_time = "";
				end_time = "";
				break;
			case 3:
				channel = "";
				start_time = DateParser.getDayStartTime();
				end_time = DateParser.getDayEndTime();
				L.d("start time:" + start_time);
				L.d("end time:" + end_time);
				break;
			case 4:
				channel = "";
				start_time = DateParser.getWeekStartTime();
				end_time = DateParser.getWeekEndTime();
				L.d("start time:" + start_time);
				L.d("end time:" + end_time);
				break;
			default:
				break;
			}
			listView.setTopRefreshing();
		}
	};

	private AdapterView.OnItemClickListener order_onItemClickListener = new AdapterView.OnItemClickListener() {

		// Selection and popup handling mirror the filter handler, but the tab text is taken from
		// the title with its hint removed.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			for (int i = 0; i < orderList.size(); i++) {
				orderList.get(i).setSelected(false);
			}
			orderList.get(position).setSelected(true);
			orderAdapter.notifyDataSetChanged();
			
			// Titles may carry a <font> suffix for the grey hint, and splitting at '<' keeps only
			// the plain label: "成交订单<font color='#d2d2d2'> 从高到低</font>" becomes "成交订单", while
			// "默认最新" has no '<' and passes through whole. A title starting with '<' would give an
			// empty first piece, so the whole title is used then.
			String temp = "";
			if (orderList.get(position).getTitle().split("<")[0].isEmpty()) {
				temp = orderList.get(position).getTitle();
			} else {
				temp = orderList.get(position).getTitle().split("<")[0];
			}
			slideGuideMenu.getMenuView(1).setText(temp);
			
			dismissOrderLayout();
			// Position maps to the server sort field in the same order as the entries built in
			// refreshOrderListStrings: 0 is ctime, 1 is quantity, 2 is sum_amount.
			switch (position) {
			case 0:
				orderfield = "ctime";
				break;
			case 1:
				orderfield = "quantity";
				break;
			case 2:
				orderfield = "sum_amount";
				break;
			default:
				break;
			}
			listView.setTopRefreshing();
		}
	};

	/**
	 * Pull-down handler: every outcome ends with onRefreshComplete so the list's refresh indicator
	 * stops. Only a signed-in success replaces the list contents.
	 */
	private IJsonHttpResponseHandler refresh_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(
			false) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			// Without a sign-in the response is not parsed; the rows stay as they are and only the
			// empty-view message changes.
			if (!GlobalHolder.getHolder().hasSignIn()) {
				listView.onRefreshComplete();
				empty_text.setText("掌柜，您还没有顾客哦！");
			} else {
				if (BaseRestUsage.isSuccess(response)) {
					holder.setResponse(response);
					refreshResponse();
				} else {
					listView.onRefreshComplete();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			listView.onRefreshComplete();
		}
	};

	/**
	 * Pull-up handler: a signed-in success appends the parsed page, and the other outcomes stop
	 * the indicator without touching the rows.
	 */
	private IJsonHttpResponseHandler loadmore_iJsonHttpResponseHandler = new IJsonHttpResponseHandler(
			false) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (!GlobalHolder.getHolder().hasSignIn()) {
				listView.onRefreshComplete();
				empty_text.setText("掌柜，您还没有顾客哦！");
			} else {
				if (BaseRestUsage.isSuccess(response)) {
					adapter.notifyDataSetChanged();
					holder.setResponse(response);
					loadMoreResponse();
				} else {
					// The page did not load, so page_num steps back. For example, at page 2
					// loadMore asked for page 3; a non-success reply returns page_num to 2, and
					// the next pull-up asks for page 3 again instead of skipping to 4.
					page_num--;
					listView.onRefreshComplete();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			// Same page rollback as the non-success case, for a failure delivered as a plain
			// string.
			page_num--;
			listView.onRefreshComplete();
		}

	};

	/**
	 * Pulling down from the top reloads from the first page, and pulling up at the bottom appends
	 * the next page; onCreate sets Mode.BOTH so both directions fire.
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase refreshView) {
			loadMore();
		}

	};

	/**
	 * initViews must run first so listView exists before the adapter and listeners are attached.
	 * The empty view's text views are found before the first load starts, because the response
	 * handlers write to empty_text. initSlideView creates channelAdapter, which
	 * refreshChannelListStrings uses and the totals handler calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_manager_layout);

		initViews();

		holder = ShopUserHolder.getHolder();
		adapter = new CustomerManagerAdapter(this);
		adapter.setItemClickListener(shopUserItemClickListener);
		listView.getRefreshableView().setAdapter(adapter);
		// Rows are separated by a transparent 15 dp gap rather than a drawn line.
		listView.getRefreshableView().setDivider(
				new ColorDrawable(Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(
				DensityUtil.dpTopx(this, 15));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(onRefreshListener2);
		listView.setOnItemClickListener(onItemClickListener);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.customer_empty_view, null);
		empty_icon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		empty_text = (TextView) emptyView.findViewById(R.id.empty_text);
		empty_button = (TextView) emptyView.findViewById(R.id.empty_button);

		empty_icon.setBackgroundResource(R.drawable.zw_icon4);
		empty_button.setText("分享商品迎客户");
		// The empty view's button opens ShopManagerActivity through onClick.
		empty_button.setOnClickListener(this);

		listView.setEmptyView(emptyView);

		// Starts the first page load with the query fields still at their initial values, and asks
		// for the totals alongside it.
		listView.setTopRefreshing();
		requestTotalShopUser();

		initSlideView();
	}

	/**
	 * Looks up the list, both popup overlays and their list views, the tab menu, and the back and
	 * search buttons. The overlays, back and search are routed to this activity's onClick.
	 */
	void initViews() {
		listView = (PullToRefreshListView) this
				.findViewById(R.id.customer_manager_listview);

		channelListview = (ListView) this
				.findViewById(R.id.customer_manager_channel_popuplistview);
		orderListview = (ListView) this
				.findViewById(R.id.customer_manager_order_popuplistview);
		channelLayout = (RelativeLayout) this
				.findViewById(R.id.customer_manager_channel_popuplayout);
		channelLayout.setOnClickListener(this);
		orderLayout = (RelativeLayout) this
				.findViewById(R.id.customer_manager_order_popuplayout);
		orderLayout.setOnClickListener(this);
		slideGuideMenu = (SlideGuideMenu) this
				.findViewById(R.id.customer_manager_slideguidemenu);

		shopusermanager_back = (TextView) findViewById(R.id.shopusermanager_back);
		shopusermanager_back.setOnClickListener(this);

		shopusermanager_search = (TextView) findViewById(R.id.shopusermanager_search);
		shopusermanager_search.setOnClickListener(this);
	}
	
	/**
	 * Asks the server for the customer totals of the inherited user's shop_id; the totals handler
	 * turns the reply into filter counts.
	 */
	private void requestTotalShopUser() {
		GetTotalShopUserObject getTotalShopUserObject = new GetTotalShopUserObject();
		getTotalShopUserObject.setShop_id(user.shop_id);

		ShopUserRestUsage.total_shop_user(this, getTotalShopUserObject,
				requestTotalShopUser_iJsonHttpResponseHandler);
	}

	/**
	 * 初始化ShopUser slide右滑单击菜单栏
	 */
	private void initSlideView() {
		// Both popup adapters and lists are built before the menu icons are set and the tab click
		// listener is attached.
		initChannelView();
		initOrderView();

		List<Drawable> menuImageList = new ArrayList<Drawable>();
		menuImageList.add(resources.getDrawable(R.drawable.icon_arrow_red_x));
		menuImageList.add(resources.getDrawable(R.drawable.icon_arrow_black_x));
		slideGuideMenu.setMenuImageList(menuImageList);
		// Tab 0 starts with the red arrow and tab 1 with the black one, the same state
		// onSlideGuideClick sets when tab 0 is chosen.
		slideGuideMenu.showRightView(0, R.drawable.icon_arrow_red_x);
		slideGuideMenu.showRightView(1, R.drawable.icon_arrow_black_x);

		slideGuideMenu.setOnSlideGuideClick(onSlideGuideClickListener);
	}

	/**
	 * 初始化筛选弹出层
	 */
	private void initChannelView() {
		channelAdapter = new CustomerManagerSlideAdapter(this);
		channelListview.setAdapter(channelAdapter);
		channelListview.setOnItemClickListener(channel_onItemClickListener);

		// This first build uses whatever counts the holder already has; a successful totals
		// response rebuilds the entries later.
		refreshChannelListStrings();
	}

	/**
	 * 初始化排序弹出层
	 */
	private void initOrderView() {
		orderAdapter = new CustomerManagerSlideAdapter(this);
		orderListview.setAdapter(orderAdapter);
		orderListview.setOnItemClickListener(order_onItemClickListener);

		refreshOrderListStrings();
	}

	/**
	 * Reads the query fields at call time, so callers must set page_num and any filter before
	 * calling. Numbers are sent as strings: page 3 with the default size gives page_num "3" and
	 * page_size "10".
	 */
	private GetShopUsersObject generate() {

		GetShopUsersObject getShopUsersObject = new GetShopUsersObject();
		getShopUsersObject.setShop_id(user.shop_id);
		getShopUsersObject.setNick(nick);
		getShopUsersObject.setPage_num(String.valueOf(page_num));
		getShopUsersObject.setPage_size(String.valueOf(DEFAULT_PAGE_SIZE));
		getShopUsersObject.setOrderfield(orderfield);
		getShopUsersObject.setChannel(channel);
		getShopUsersObject.setStart_time(start_time);
		getShopUsersObject.setEnd_time(end_time);
		getShopUsersObject.setMobile(mobile);

		return getShopUsersObject;

	}

	private void refresh() {
		L.d(" main -> refresh");
		// A refresh always restarts at page one, and refreshResponse relies on page_num == 1 to
		// know it must drop the old rows.
		page_num = 1;
		GetShopUsersObject getShopUsersObject = generate();
		ShopUserRestUsage.list(this, getShopUsersObject,
				refresh_iJsonHttpResponseHandler);
	}

	/**
	 * Reads the parsed page from the holder, which must already hold this response. Existing rows
	 * are dropped only on page one, then the new rows are appended; an empty page sets the
	 * empty-view message according to the channel.
	 */
	private void refreshResponse() {
		L.d(" main -> refreshResponse");
		List<ShopUserObject> shopUserObjects = holder.parse();
		if (page_num == 1) {
			adapter.getDataList().clear();
		}
		if (shopUserObjects.size() < 1) {
			// Only the WeChat filter ("-1") gets its own empty message; every other choice,
			// including the date ranges, gets the general one.
			if ((!Util.isEmpty(channel)) && channel.equals("-1")) {
				empty_text.setText("您还没有微信客户哦！");
			} else {
				empty_text.setText("您还没有客户哦！");
			}
		}
		adapter.getDataList().addAll(shopUserObjects);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		L.d("list->size:" + shopUserObjects.size());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_button:
			ShopManagerActivity.startActivity(CustomerManagerActivity.this);
			break;
		case R.id.shopusermanager_back:
			finish();
			break;
		case R.id.shopusermanager_search:
			// The search screen is opened by its action string with request code 601;
			// onActivityResult reacts only to that code paired with result code 701.
			Intent searchIntent = new Intent();
			searchIntent.setAction("com.hs.yjseller.action.ISEARCH_ACTION");
			startActivityForResult(searchIntent, 601);
			break;
		case R.id.customer_manager_channel_popuplayout:
			dismissChannelLayout();
			break;
		case R.id.customer_manager_order_popuplayout:
			dismissOrderLayout();
			break;
		default:
			break;
		}
	}

	private void loadMore() {
		L.d(" main -> loadMore");
		// page_num is advanced before generate() so the request asks for the following page.
		page_num++;

		GetShopUsersObject getShopUsersObject = generate();
		ShopUserRestUsage.list(this, getShopUsersObject,
				loadmore_iJsonHttpResponseHandler);
	}

	/**
	 * Appends the parsed page to the existing rows without clearing them, then stops the pull-up
	 * indicator.
	 */
	private void loadMoreResponse() {
		L.d(" main -> loadMoreResponse");
		List<ShopUserObject> shopUserObjects = holder.parse();
		adapter.getDataList().addAll(shopUserObjects);
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 展开筛选View的式样
	 */
	private void showChannelListView() {
		// Runs three 300 ms animations together: the filter list slides down from one measured
		// height above its place, tab 0's arrow turns 180 degrees, and the overlay fades in. The
		// overlay is made VISIBLE when the set starts so the fade can be seen.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(channelListview,
				"translationY", new float[] { -channelListview
						.getMeasuredHeight(), 0.0F }), ObjectAnimator.ofFloat(
				slideGuideMenu.getMenuRightView(0), "rotation", new float[] {
						0.0F, 180.0F }), ObjectAnimator.ofFloat(channelLayout,
				"alpha", new float[] { 0.0F, 1.0F }));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				channelLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 展开排序View的式样
	 */
	private void showOrderListView() {
		// Same animation as showChannelListView, applied to the sort list, tab 1's arrow and the
		// sort overlay.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(orderListview,
				"translationY", new float[] { -orderListview
						.getMeasuredHeight(), 0.0F }), ObjectAnimator.ofFloat(
				slideGuideMenu.getMenuRightView(1), "rotation", new float[] {
						0.0F, 180.0F }), ObjectAnimator.ofFloat(orderLayout,
				"alpha", new float[] { 0.0F, 1.0F }));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				orderLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 隐藏筛选View的式样
	 */
	private void dismissChannelLayout() {
		// Reverse of the show animation: the list slides up out of view, the arrow turns back and
		// the overlay fades out. Visibility becomes INVISIBLE only when the animation ends, so
		// onSlideGuideClick still sees VISIBLE during those 300 ms.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(channelListview, "translationY",
				new float[] {0.0F, -channelListview.getMeasuredHeight() }),
				ObjectAnimator.ofFloat(slideGuideMenu.getMenuRightView(0), "rotation", 
						new float[] {180.0F, 0.0F}),
				ObjectAnimator.ofFloat(channelLayout, "alpha", 
						new float[] {1.0F, 0.0F}));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				channelLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				channelLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 隐藏排序View的式样
	 */
	private void dismissOrderLayout() {
		// Mirror of dismissChannelLayout for the sort list, tab 1's arrow and the sort overlay.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(orderListview, "translationY",
				new float[] {0.0F, -orderListview.getMeasuredHeight() }),
				ObjectAnimator.ofFloat(slideGuideMenu.getMenuRightView(1), "rotation", 
						new float[] {180.0F, 0.0F}),
				ObjectAnimator.ofFloat(orderLayout, "alpha", 
						new float[] {1.0F, 0.0F}));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				orderLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				orderLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private SlideGuideMenu.SlideGuideClick onSlideGuideClickListener = new SlideGuideMenu.SlideGuideClick() {
		@Override
		public void onSlideGuideClick(int position) {
			// Highlights the tapped tab's arrow in red and the other in black, and closes the
			// other popup if it is VISIBLE. It then toggles the tapped one: INVISIBLE opens it,
			// and any other visibility closes it.
			switch (position) {
			case 0:
				slideGuideMenu.showRightView(0, R.drawable.icon_arrow_red_x);
				slideGuideMenu.showRightView(1, R.drawable.icon_arrow_black_x);

				if (orderLayout.getVisibility() == View.VISIBLE) {
					dismissOrderLayout();
				}
				if (channelLayout.getVisibility() == View.INVISIBLE) {
					showChannelListView();
				} else {
					dismissChannelLayout();
				}
				break;
			case 1:
				slideGuideMenu.showRightView(0, R.drawable.icon_arrow_black_x);
				slideGuideMenu.showRightView(1, R.drawable.icon_arrow_red_x);

				if (channelLayout.getVisibility() == View.VISIBLE) {
					dismissChannelLayout();
				}
				if (orderLayout.getVisibility() == View.INVISIBLE) {
					showOrderListView();
				} else {
					dismissOrderLayout();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 主listview的Item点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			L.d("position:" + position);

			// The clicked position is one higher than the adapter index, so position 1 reads
			// element 0.
			String user_id = adapter.getDataList().get(position - 1).getUser_id();
			adapter.getDataList().get(position - 1).getYunjie_id();
			adapter.getDataList().get(position - 1).getOpenid();
			adapter.getDataList().get(position - 1).getHead_img();
			adapter.getDataList().get(position - 1).getNick_name();
			adapter.getDataList().get(position - 1).getMobile();
			
			// Only user_id is passed on to the detail screen.
			CustomerDetailActivity.startActivity(CustomerManagerActivity.this, user_id);
		}
	};

	/**
	 * 主listview的Item里复制微信号, 电话, 发短信按钮的点击事件
	 */
	private CustomerManagerAdapter.ShopUserItemClickListener shopUserItemClickListener = new CustomerManagerAdapter.ShopUserItemClickListener() {
		@Override
		public void copyWeChat_id(int position) {
			L.d("position:" + position);
			String wx_id = adapter.getDataList().get(position).getNick_name();
			if (Util.isEmpty(wx_id)) {
				D.show(CustomerManagerActivity.this,
						getString(R.string.wufafuzhi_wxhaoweikong));
			} else {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData
						.newPlainText("label", wx_id);
				clipboard.setPrimaryClip(clip);
				D.show(CustomerManagerActivity.this,
						getString(R.string.fuzhichenggong));
			}
		}

		@Override
		public void callMobile(int position) {
			L.d("position:" + position);
			// An empty number only shows a message; otherwise PhoneUtil dials it.
			String mobile = adapter.getDataList().get(position).getMobile();
			if (Util.isEmpty(mobile)) {
				D.show(CustomerManagerActivity.this,
						getString(R.string.haomaweikong_wufaboda));
			} else {
				PhoneUtil.callPhoneDial(CustomerManagerActivity.this, mobile);
			}
		}

		@Override
		public void sendMsg(int position) {
			L.d("position:" + position);
			// Opens the messaging app through an ACTION_VIEW intent on an sms: URI built from the
			// entry's mobile.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
					+ adapter.getDataList().get(position).getMobile()));
			startActivity(smsIntent);
		}

	};

	/**
	 * Rebuilds the five filter entries in the fixed order the filter click handler's switch
	 * expects, with counts taken from the holder's totals. Each rebuild marks only the first entry
	 * selected and hands the same list object back to the adapter.
	 */
	private void refreshChannelListStrings() {
		if (channelList.size() > 0) {
			channelList.clear();
		}

		CustomerManagerSlideListObject object1 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object2 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object3 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object4 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object5 = new CustomerManagerSlideListObject();

		object1.setTitle("全部客户");
		object2.setTitle("微信客户");
		object3.setTitle("其他渠道客户");
		object4.setTitle("今日新增客户");
		object5.setTitle("本周新增客户");
		
		object1.setCount(holder.getCount_total());
		object2.setCount(holder.getCount_wechat());
		object3.setCount(holder.getCount_other());
		object4.setCount(holder.getCount_today());
		object5.setCount(holder.getCount_week());

		object1.setSelected(true);
		object2.setSelected(false);
		object3.setSelected(false);
		object4.setSelected(false);
		object5.setSelected(false);

		object1.setChannel(true);
		object2.setChannel(true);
		object3.setChannel(true);
		object4.setChannel(true);
		object5.setChannel(true);

		channelList.add(object1);
		channelList.add(object2);
		channelList.add(object3);
		channelList.add(object4);
		channelList.add(object5);

		channelAdapter.setListAndNotifyDataSetChanged(channelList);
	}

	/**
	 * Builds the three sort entries in the order the sort click handler's switch expects. Two
	 * titles embed a grey <font> hint, which the click handler strips before showing the label on
	 * the tab.
	 */
	private void refreshOrderListStrings() {
		if (orderList.size() > 0) {
			orderList.clear();
		}

		CustomerManagerSlideListObject object1 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object2 = new CustomerManagerSlideListObject();
		CustomerManagerSlideListObject object3 = new CustomerManagerSlideListObject();

		object1.setTitle("默认最新");
		object2.setTitle("成交订单" + "<font color='#d2d2d2'>" + " 从高到低"
				+ "</font>");
		object3.setTitle("收入" + "<font color='#d2d2d2'>" + " 从高到低"
				+ "</font>");

		object1.setSelected(true);
		object2.setSelected(false);
		object3.setSelected(false);

		orderList.add(object1);
		orderList.add(object2);
		orderList.add(object3);

		orderAdapter.setListAndNotifyDataSetChanged(orderList);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 601 && resultCode == 701){
			// A missing "type" extra counts as 2, a nickname search; any type other than 1 or 2
			// leaves nick and mobile as they were.
			int type = data.getIntExtra("type", 2);
			String keyword = data.getStringExtra("keyword");
			if (Util.isEmpty(keyword)) {
				shopusermanager_search.setText(getResources().getString(R.string.soushuoxingmingdianhua));
			} else {
				shopusermanager_search.setText(keyword);
			}
			
			L.d("type-> " + type);
			L.d("keyword-> " + keyword);
			// 1：按手机号搜索；2：按昵称搜索
			switch(type){
			case 1:
				nick = "";
				mobile = keyword;
				break;
			case 2:
				nick = keyword;
				mobile = "";
				break;
			}
			L.d("nick:" + nick + "\n mobile:" + mobile);
			listView.setTopRefreshing();
		}
	}

}
