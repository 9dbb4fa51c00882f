/*
 * Shows the global-buy home screen: a pull-to-refresh list whose header holds an auto-scrolling
 * banner and four info entries, fed by two advertisement requests. onCreate builds the title bar,
 * header and list in that order, because the list needs the inflated header before it can attach
 * it, then sends both requests. Responses come back through refreshUI keyed by request ID and fill
 * either the banner sliders or the list adapter; pulling the list down sends both requests again.
 * Taps on banner slides, list rows and header entries report to IStatistics and then open the
 * matching marketing target or web page.
 */
package com.hs.yjseller.globalmarket;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentHomeAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.GetAdInfo;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.InfiniteIndicatorLayout;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.BaseSliderView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.slideview.DefaultSliderView;
import com.hs.yjseller.webview.BaseWebViewActivity;

import java.util.ArrayList;

/**
 * 全球购首页
 *
 */
public class GlobalMarketManagerActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener {

	/**
	 * The request IDs let refreshUI tell the two responses of getAdInfo apart, so the two values
	 * must differ.
	 */
	private final int REQ_ID_GET_AD_BANNER = 1000;// 获取广告 轮播图
	private final int REQ_ID_GET_AD_LIST = 1001;// 获取广告 列表

	private TextView rightBtn = null;

	private MoreDropDownView moreDropDownView = null;

	private View headView = null;
	private InfiniteIndicatorLayout bannerLayout = null;
	/**
	 * Holds the four header entries; their order matches the index that onClick puts into the web
	 * page URL.
	 */
	private TextView[] textViews = new TextView[4];

	private FragmentHomeAdapter mListAdapter = null;
	private PullToRefreshListView listView = null;

	private ArrayList<MarketingAdvertisement> bannerList = null;
	/**
	 * Last non-empty list response; row clicks index into it, and it stays null until the first
	 * list response arrives.
	 */
	private ArrayList<MarketingAdvertisement> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_market_manager);
		initView();
		getAdInfo();
		IStatistics.getInstance(this).pageStatistic("globalbuy","pv","view");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll runs only while the screen is in the foreground; onPause stops it again.
		bannerLayout.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bannerLayout.stopAutoScroll();
	}

	private void initView() {
		initTitlebar();
		initHeaderView();
		initListView();
	}

	/**
	 * 为文本设置顶部分类图标
	 * @param tv
	 */
	private void setTextViewCheckbox(TextView tv){
		Drawable d;
		// The getDrawable overload that takes a theme exists from Lollipop on, so older systems
		// use the one-argument form.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
			d = getResources().getDrawable(R.drawable.icon_black_category);
		}else{
			d = getResources().getDrawable(R.drawable.icon_black_category,null);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds the icon would not show.
		d.setBounds(0, 0, d.getMinimumWidth(),d.getMinimumHeight());
		tv.setCompoundDrawables(null, d, null, null);
	}

	private void initTitlebar(){
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("全球购");
		titleTxtView.setVisibility(View.VISIBLE);

		TextView backBtn = (TextView)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//分类
		rightBtn = (TextView)findViewById(R.id.rightBtn);
		setTextViewCheckbox(rightBtn);
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GlobalMarketManagerActivity.this, GlobalBuyCategoryActivity.class));
			}
		});

		moreDropDownView = (MoreDropDownView)findViewById(R.id.moreDropDownView);
		moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
			@Override
			public void onItemClick(int iconResId, String menuName, int position) {

			}
		});
	}

	/**
	 * 初始化表头控件
	 */
	private void initHeaderView() {
		// Inflated without a parent because initListView adds it as a ListView header.
		headView = LayoutInflater.from(this).inflate(R.layout.activity_global_market_manager_head, null);
		bannerLayout = (InfiniteIndicatorLayout) headView.findViewById(R.id.bannerLayout);
		bannerLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

		textViews[0] = (TextView) headView.findViewById(R.id.tv_oversea_sell_direct);
		textViews[1] = (TextView) headView.findViewById(R.id.tv_really_goods_insure);
		textViews[2] = (TextView) headView.findViewById(R.id.tv_customs_monitor);
		textViews[3] = (TextView) headView.findViewById(R.id.tv_domestic_service);
		for (int i = 0; i < textViews.length; i++) {
			// The activity handles these clicks itself in onClick, which maps each view ID to a
			// page index.
			textViews[i].setOnClickListener(this);
		}
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		mListAdapter = new FragmentHomeAdapter(this);
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		// On older Android versions addHeaderView has to come before setAdapter, so this order
		// matters.
		listView.getRefreshableView().addHeaderView(headView);
		listView.setAdapter(mListAdapter);
		// Only pulling down from the top is enabled; it re-runs getAdInfo, and refreshUI ends the
		// refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getAdInfo();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Two rows come before the advertisement rows, so position 2 maps to list index 0;
				// the same offset goes to the statistics call.
				MarketingAdvertisement ma = list.get(position - 2);
				IStatistics.getInstance(GlobalMarketManagerActivity.this).pageStatisticWithMarketing("globalbuy","topic","tap",position-2,ma);
				Util.procMarketingData(GlobalMarketManagerActivity.this, list.get(position - 2));
			}
		});
	}

	/**
	 * 广告信息
	 */
	private void getAdInfo() {
		// Sends two requests through the same GetAdInfo object, changing only the code in between;
		// one fills the banner and the other the list, and their order of arrival does not matter
		// because refreshUI switches on the ID.
		GetAdInfo info = new GetAdInfo();
		info.setCode("quanqiugoutuijian");
		MarketingRestUsage.getAdInfo(REQ_ID_GET_AD_BANNER, getIdentification(), this, info);
		info.setCode("qqgzc");
		MarketingRestUsage.getAdInfo(REQ_ID_GET_AD_LIST, getIdentification(), this, info);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Runs for every response, so the pull-to-refresh indicator stops as soon as either
		// request returns.
		listView.onRefreshComplete();
		switch (taskId) {
			case REQ_ID_GET_AD_LIST://列表
				if(msg.getIsSuccess()) {
					ArrayList<MarketingAdvertisement> result = (ArrayList<MarketingAdvertisement>)msg.getObj();
					// A failed, null or empty response leaves the previous list in place.
					if (result != null && result.size() > 0) {
						list = result;
						mListAdapter.setListAndNotifyDataSetChanged(list);
					}
				}
				break;
			case REQ_ID_GET_AD_BANNER://banner
				if(msg.getIsSuccess()) {
					bannerList = (ArrayList<MarketingAdvertisement>)msg.getObj();
					// When the new banner response is empty, the old slides stay on screen.
					if (bannerList != null && bannerList.size() > 0) {
						refreshBanner();
					}
				}
				break;
		}
	}


	private void refreshBanner() {
		// Existing slides are cleared first so a refresh does not append duplicates; each slide's
		// bundle carries its advertisement and its index for onSliderClick.
		bannerLayout.cleanData();
		for (int i = 0; i < bannerList.size(); i++) {
			BaseSliderView bsView = new DefaultSliderView(this);
			bsView.image(bannerList.get(i).getImg()).setOnSliderClickListener(this).getBundle().putSerializable("banner", bannerList.get(i));
			bsView.getBundle().putInt("position",i);
			bannerLayout.addSlider(bsView);
		}
		bannerLayout.setInfinite(true);
		bannerLayout.notifyDataChange();
		bannerLayout.startAutoScroll();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// View IDs other than the four header entries keep index 0 and still open the page.
		int index = 0;
		switch (v.getId()) {
			case R.id.tv_oversea_sell_direct:
				IStatistics.getInstance(this).pageStatistic("globalbuy","zhigong","tap");
				index = 0;
				break;
			case R.id.tv_really_goods_insure:
				IStatistics.getInstance(this).pageStatistic("globalbuy","zhengpin","tap");
				index = 1;
				break;
			case R.id.tv_customs_monitor:
				IStatistics.getInstance(this).pageStatistic("globalbuy","haiguan","tap");
				index = 2;
				break;
			case R.id.tv_domestic_service:
				IStatistics.getInstance(this).pageStatistic("globalbuy","shouhou","tap");
				index = 3;
				break;
		}
		// Every branch opens the same web page; only the index query parameter differs.
		Intent it = new Intent(this, BaseWebViewActivity.class);
		it.putExtra("url", VkerApplication.getInstance().getConfig()
				.getHbase_url() + "/vd/activity/stcpage?pageName=aboutquanqiugou&&index=" + index);
		startActivity(it);
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads back the advertisement and the index that refreshBanner stored in the slide's
		// bundle.
		MarketingAdvertisement ma =(MarketingAdvertisement) slider.getBundle().getSerializable("banner");
		IStatistics.getInstance(this).pageStatisticWithMarketing("globalbuy","banner","tap",slider.getBundle().getInt("position"),ma);
		Util.procMarketingData(this,ma);
	}
}
