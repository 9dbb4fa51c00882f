/*
 * Drives the seller's shop home screen: it finds its views, fires several network requests, and
 * fills the header, income, statistics, notice, channel grids, intro strip and an auto-sliding
 * banner from the replies. Requests go out from onActivityCreated, onResume and onHiddenChanged,
 * each tagged with one of the REQ_ID constants, and every reply comes back through refreshUI,
 * which dispatches on that id to a setter for one screen area. The current shop is kept in
 * VkerApplication and read by the header, address, preview and navigation code, so the shop-detail
 * reply must land before those show real data. Taps on the screen funnel into onClick, which
 * starts activities and logs a statistics event.
 */
package com.hs.yjseller.home;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentMdMenuAdapter;
import com.hs.yjseller.adapters.HomeBannerPagerAdapter;
import com.hs.yjseller.adapters.MdHelpAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.collection.CollecctionStepOneActivity;
import com.hs.yjseller.customermanager.CustomerManagerActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.distmgr.DistMgrActivity;
import com.hs.yjseller.entities.ActionInfo;
import com.hs.yjseller.entities.IntroInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.TodayEarnObject;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.entities.resp.StatisticsResp;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.fortune.FortuneMainActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.homepage.FindMasterActivity;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.OtherRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.icenter.settings.CheckNameAuthTool;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.market.shoppingguide.GoodsCategoriesActivity;
import com.hs.yjseller.module.earn.hairwindfall.search.GFSearchResultActivity;
import com.hs.yjseller.ordermanager.OrderManagerActivity;
import com.hs.yjseller.shopmamager.GoodsManagerActivity_;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;
import com.hs.yjseller.statistics.ReportChartActivity;
import com.hs.yjseller.statistics.StatisticsMainActivity;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.SelectAddGoodsDialog;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewPagerUtil;
import com.hs.yjseller.view.DrawableCenterTextView;
import com.hs.yjseller.view.ExpandGridView;
import com.hs.yjseller.view.NumberRunView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.MultiActionItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener; every view registered with setOnClickListener(this) is told
 * apart by view id in onClick.
 */
public class MdFragment extends AbsHomeFragment implements
		android.view.View.OnClickListener {
	/**
	 * Task ids passed with each request and matched in refreshUI to route the reply; they must
	 * stay distinct from one another.
	 */
	private final int REQ_ID_FINANCE_INDXE = 1001;
	private final int REQ_ID_SHOP_DETAIL = 1002;
	private final int REQ_ID_GET_STASTICS = 1003;
	private final int REQ_ID_DETAIL_ADDR = 1004;
	private final int REQ_ID_NOTICE_DETAIL = 1005;
	private final int REQ_ID_MD_SHOP_AD = 1006;
	private final int REQ_ID_TODAY_EARN = 1007;
	private final int SELLER_SHOP = 1008;

	private View mRootView = null;



	private RelativeLayout home_layout_header = null;// header布局
	private ImageView home_bg = null;// header背景图
	private CircleImageView home_user_icon = null;// 门店logo
	private TextView home_shop_title = null;// 门店名
	private ImageView home_location = null;// 门店地址图标
	private TextView home_addr = null;// 门店地址

	private NoticeView noticeView = null;
	private RelativeLayout home_layout_income = null;// 收益布局
	private NumberRunView home_label_income_number = null;// 收益
	private TextView home_arrow_gray_next = null;// 收益箭头图表

	private boolean isRequestingRefresh;//网络请求是否正在进行

	private LinearLayout layout_home_month_income = null;// 当月收益
	private LinearLayout layout_home_month_sales = null;// 月销量
	private LinearLayout layout_home_daily_visit = null;// 日访客

	private TextView home_month_income = null;
	private TextView home_month_sales = null;
	private TextView home_daily_visit = null;

	private DrawableCenterTextView home_add_goods = null;// 添加商品
	private SelectAddGoodsDialog mSelectAddGoodsDialog = null;

	private ExpandGridView home_matrix = null;// 九宫格

	/**
	 * Position-indexed targets for onGridItemClick: grid position n opens mGridMatrix[n], so
	 * reordering this array changes what each cell opens.
	 */
	private final Class<?>[] mGridMatrix = new Class[] {
			GoodsManagerActivity_.class, OrderManagerActivity.class,
			ShopManagerSettingActivity.class, CustomerManagerActivity.class,
			CollecctionStepOneActivity.class, DistMgrActivity.class,
			ReportChartActivity.class, BaseWebViewActivity.class };

	private TextView top_left = null;// 返回
	private TextView top_title = null;// 萌店标题

	private ImageView top_right = null;// 分享按钮

	private ViewPager mdViewPager;
	private ImageView lastImgView;
	private RelativeLayout pagerRelay;
	private CirclePageIndicator circePageIndicator;
	private HomeBannerPagerAdapter mdRecomPagerAdapter;
	/**
	 * Non-null only while the banner auto-switch timer is scheduled; cancelAutoSwitch cancels it
	 * and sets it back to null.
	 */
	private Timer mdRecomTimer;
	private FragmentMdMenuAdapter channelAdapter;

	private ImageView todayEarnClickImgView;
	private ExpandGridView homeHelpMatrix;
	private TextView mdHomeWebView;
	private ImageView introImgView;
	private LinearLayout introLinLay;
	private MdHelpAdapter helpAdapter;
	private View frgView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_md, container, false);
		return mRootView;
	}

	/**
	 * Views must exist before any reply arrives, so initView runs before the shop-detail, finance
	 * and seller-shop requests are sent.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		shopDetail();
		getFinanceIndex();
		requestSellerShopData();
		// The page name is set first because pageStatistic below reads it back from
		// VkerApplication.
		VkerApplication.getInstance().setPageName("shop_entrance");
		IStatistics.getInstance(getActivity()).pageStatistic(
                VkerApplication.getInstance().getPageName(),
                "pv", "view");
	}

	@Override
	public void onResume() {
		super.onResume();
		// While hidden behind another tab the page name is left alone, so another screen's name is
		// not overwritten.
		if(!isHidden()){
			VkerApplication.getInstance().setPageName("shop_entrance");
		}
		// Location and shop data may have changed while paused, so the address and header are
		// rebuilt from the stored shop on every resume.
		requestNoticeViewData();
		Shop shop = VkerApplication.getInstance().getShop();
		if(shop != null){
			setAddr(getRequireAddr(shop.getProvince(), shop.getCity(), shop.getArea()));
			setInfo();
		}
		// Both adapters exist by now, since initGridView runs in onActivityCreated before the
		// first onResume.
		channelAdapter.notifyDataSetChanged();
		helpAdapter.notifyDataSetChanged();
	}

    /**
     * The flag stays true until onPause or hiding clears it, so at most one notice request goes
     * out per visible period, however often onResume or onHiddenChanged fire.
     */
    private void requestNoticeViewData(){
        if (!isRequestingRefresh) {
            isRequestingRefresh = true;
            MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(),this.getActivity(),"SellerShop");
        }
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			VkerApplication.getInstance().setPageName("shop_entrance");
		}
		// A shown, signed-in fragment reloads everything. The else branch also runs when it is
		// shown while signed out, and in that case it stops the banner timer without reloading.
		if (!hidden && GlobalHolder.getHolder().hasSignIn()) {
            requestNoticeViewData();
			IStatistics.getInstance(getActivity()).pageStatistic(
                    VkerApplication.getInstance().getPageName(),
                    "pv", "view");
            shopDetail();
			getFinanceIndex();
			getFrontPageIndex();
			requestSellerShopData();
		}else{
			cancelAutoSwitch();
			isRequestingRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isRequestingRefresh = false;
	}

	/**
	 * Dismisses the add-goods dialog when the view goes away, so it does not stay tied to a
	 * destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mSelectAddGoodsDialog != null) {
			mSelectAddGoodsDialog.dismissAddGoodsDialog();
		}
	}

	/**
	 * Pairs each grid icon with the label at the same index of a second resource array, e.g. entry
	 * 0 becomes {icon0, label0}. The loop length comes from the icon array; a missing label yields
	 * 0. Both TypedArrays are recycled once read.
	 */
	private ArrayList<int[]> loadResource() {
		ArrayList<int[]> resIdList = new ArrayList<int[]>();
		int[] resId;

		TypedArray iconArray = getResources().obtainTypedArray(
				R.array.home_fragment_grid_icon);
		TypedArray labelArray = getResources().obtainTypedArray(
				R.array.home_fragment_grid_label);

		for (int i = 0; i < iconArray.length(); i++) {
			resId = new int[] { iconArray.getResourceId(i, 0),
					labelArray.getResourceId(i, 0) };
			resIdList.add(resId);
		}
		iconArray.recycle();
		labelArray.recycle();

		return resIdList;
	}

	/**
	 * Order matters only in that each init step looks up its own views from mRootView, which
	 * onCreateView has already inflated.
	 */
	private void initView() {
		initTitle();
		initHeaderLayout();
		initIncomeLayout();
		initSummaryLayout();
		initAddGoods();
		initGridView();
		initBottomBanner();
	}

	private void initTitle() {
		top_left = (TextView) mRootView.findViewById(R.id.common_toplayout_left);
		top_title = (TextView) mRootView.findViewById(R.id.common_toplayout_title);

		top_right = (ImageView) mRootView.findViewById(R.id.mdhomeShareImgView);

		// The back arrow closes the whole host activity, not just this fragment.
		top_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_fhjt), null, null, null);
		top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tap is logged before the share sheet opens.
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"share", "tap");
				ShareUtil.shareShop(getActivity());
			}
		});

		top_title.setText("我的萌店");
	}

	private void initHeaderLayout() {
		home_user_icon = (CircleImageView) mRootView.findViewById(R.id.home_user_icon);
		home_shop_title = (TextView) mRootView.findViewById(R.id.home_shop_title);
		home_location = (ImageView) mRootView.findViewById(R.id.home_location);
		home_addr = (TextView) mRootView.findViewById(R.id.home_addr);
		home_bg = (ImageView) mRootView.findViewById(R.id.home_bg);
		todayEarnClickImgView = (ImageView) mRootView.findViewById(R.id.todayEarnClickImgView);

		// Bill, avatar, search, category, today-earn, intro and the white arrow all route through
		// onClick below.
		mRootView.findViewById(R.id.mdHomeBillLinlayView).setOnClickListener(this);
		home_user_icon.setOnClickListener(this);
		mRootView.findViewById(R.id.mdHomeBillLinlayView).setOnClickListener(this);
		mRootView.findViewById(R.id.searchClickTxtView).setOnClickListener(this);
		mRootView.findViewById(R.id.categoryClickTxtView).setOnClickListener(this);
		mdHomeWebView = (TextView) mRootView.findViewById(R.id.mdHomeWebView);
		introImgView = (ImageView) mRootView.findViewById(R.id.introImgView);
		introLinLay = (LinearLayout) mRootView.findViewById(R.id.introLinLay);
		todayEarnClickImgView.setOnClickListener(this);
		introLinLay.setOnClickListener(this);
		mRootView.findViewById(R.id.home_arrow_white_next).setOnClickListener(this);
	}

	private void initIncomeLayout() {
		noticeView = (NoticeView) mRootView.findViewById(R.id.noticeView);
		home_layout_income = (RelativeLayout) mRootView.findViewById(R.id.home_layout_income);
		home_label_income_number = (NumberRunView) mRootView.findViewById(R.id.home_label_income_number);
		home_arrow_gray_next = (TextView) mRootView.findViewById(R.id.home_arrow_gray_next);
		home_layout_income.setOnClickListener(this);
	}

	private void initSummaryLayout() {
		home_month_income = (TextView) mRootView.findViewById(R.id.home_month_income);
		home_month_sales = (TextView) mRootView.findViewById(R.id.home_month_sales);
		home_daily_visit = (TextView) mRootView.findViewById(R.id.home_daily_visit);
		layout_home_month_income = (LinearLayout) mRootView.findViewById(R.id.layout_home_month_income);
		layout_home_month_sales = (LinearLayout) mRootView.findViewById(R.id.layout_home_month_sales);
		layout_home_daily_visit = (LinearLayout) mRootView.findViewById(R.id.layout_home_daily_visit);
		layout_home_month_income.setOnClickListener(this);
		layout_home_month_sales.setOnClickListener(this);
		layout_home_daily_visit.setOnClickListener(this);
	}

	private void initAddGoods() {
		home_add_goods = (DrawableCenterTextView) mRootView.findViewById(R.id.home_add_goods);
		home_add_goods.setOnClickListener(this);
		mSelectAddGoodsDialog = new SelectAddGoodsDialog(getActivity());
	}

	/**
	 * Only the channel grid gets its adapter here; helpAdapter is attached to homeHelpMatrix
	 * later, in refreshMdHelp, once help data arrives.
	 */
	private void initGridView() {
		channelAdapter = new FragmentMdMenuAdapter(getActivity());
		home_matrix = (ExpandGridView) mRootView.findViewById(R.id.home_matrix);
		frgView = mRootView.findViewById(R.id.frgView);
		home_matrix.setAdapter(channelAdapter);

		helpAdapter = new MdHelpAdapter(getActivity());
		homeHelpMatrix = (ExpandGridView) mRootView.findViewById(R.id.homeHelpMatrix);

	}

	private void initBottomBanner() {
		pagerRelay = (RelativeLayout) mRootView.findViewById(R.id.pagerRelay);
		circePageIndicator = (CirclePageIndicator) mRootView.findViewById(R.id.circlePageIndicator);
		mdViewPager = (ViewPager) mRootView.findViewById(R.id.mdViewPager);
		lastImgView = (ImageView) mRootView.findViewById(R.id.lastImgView);
		mdRecomPagerAdapter = new HomeBannerPagerAdapter(getActivity());
		mdViewPager.setAdapter(mdRecomPagerAdapter);
		circePageIndicator.setViewPager(mdViewPager);

		// The 430 ms page-change duration matches the AnimatorSet duration in startSwitchAnim, so
		// the wrap-around slide looks like a normal page change.
		ViewPagerUtil.setAnimDuration(mdViewPager, 430);
		mdViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the banner pauses auto-switching, and lifting or cancelling the touch
				// resumes it 4 seconds later; returning false lets the ViewPager still handle the
				// swipe itself.
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mdViewPager.postDelayed(new Runnable() {
							@Override
							public void run() {
								startAutoSwitch();// 延时4秒继续切换
							}
						}, 4*1000);
						break;
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						cancelAutoSwitch();// 暂停切换
						break;
				}
				return false;
			}
		});
		// The banner keeps a 178:750 height-to-width ratio across the screen width; on a 1080 px
		// wide screen the height is (int)(0.2373 × 1080) = 256 px.
		float pagerRelayImgRatio = 178.0f/750.0f;//图片大小比例
		float screenWidth = Util.getScreenWidth(getActivity());
		int pagerRelayHeight = (int) (pagerRelayImgRatio*screenWidth);
		pagerRelay.getLayoutParams().height = pagerRelayHeight;

	}

	private void setInfo() {
		setHeaderInfo();
	}

	private void setHeaderInfo() {
		Shop shop = VkerApplication.getInstance().getShop();
		if (shop != null) {
			setIconInfo(shop);
			// An empty title shows as blank rather than as the raw value.
			home_shop_title.setText(Util.isEmpty(shop.getTitle()) ? "" : shop.getTitle());
			setHeaderBg(shop);
		}
	}

	private void setIconInfo(Shop shop) {
		// The logo is cached in memory and on disk; the facade background in setHeaderBg uses the
		// loader's default options.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderUtil.displayImage(getActivity(), shop.getLogo(),home_user_icon,options);
	}

	/**
	 * Fallback order: the shop's own address, then the province, city and district held in
	 * VkerApplication, then a placeholder string. The fallback is only written and sent to the
	 * server through saveAddr when it differs from the text already shown.
	 */
	private void setAddr(String homeAddr) {
		if(!Util.isEmpty(homeAddr)){
			home_addr.setText(homeAddr);
		}else if(!Util.isEmpty(VkerApplication.getInstance().province) && !Util.isEmpty(VkerApplication.getInstance().city) && !Util.isEmpty(VkerApplication.getApplication().district)){
			String address = getRequireAddr(VkerApplication.getInstance().province,VkerApplication.getInstance().city,VkerApplication.getApplication().district);
			if(!address.equals(home_addr.getText())){
				home_addr.setText(address);
				saveAddr();
			}
		}else{
			home_addr.setText(R.string.home_addr_none);
		}
	}

	private void setHeaderBg(Shop shop) {
		ImageLoaderUtil.displayImage(getActivity(), shop.getShopFacadeFirstImgUrl(), home_bg);
	}

	/**
	 * Negative income is ignored and the old number stays. A non-numeric string makes
	 * Double.valueOf throw NumberFormatException, which is not caught here.
	 */
	private void setIncome(String income) {
		if (!Util.isEmpty(income) && Double.valueOf(income) >= 0) {
			home_label_income_number.setText(income);
			// startRun animates the number after the new text is set.
			home_label_income_number.startRun();
		}
	}

	/**
	 * Each field is overwritten only when the reply carries a non-empty value, so earlier figures
	 * survive a partial reply.
	 */
	private void setStastics(StatisticsResp resp) {
		if (!Util.isEmpty(resp.getMonth_sales())) {
			home_month_sales.setText(resp.getMonth_sales());
		}

		if (!Util.isEmpty(resp.getMonth_income())) {
			home_month_income.setText(resp.getMonth_income());
		}

		if (!Util.isEmpty(resp.getDaily_users())) {
			home_daily_visit.setText(resp.getDaily_users());
		}
	}

	private void setMdRecomAdData(List<MarketingAdvertisement> recomAdvertisementList){
		if(recomAdvertisementList == null || recomAdvertisementList.size() == 0){
			pagerRelay.setVisibility(View.GONE);
		}else{
			pagerRelay.setVisibility(View.GONE);
			// Ads are added to whatever the adapter already holds rather than replacing it.
			mdRecomPagerAdapter.getDataList().addAll(recomAdvertisementList);
			mdRecomPagerAdapter.notifyDataSetChanged();
			// With more than one ad, the indicator appears, the overlay image is loaded with the
			// first ad for the wrap-around slide, and the timer starts. A single ad gets no
			// indicator, no overlay and no timer.
			if(recomAdvertisementList.size()>1){
				circePageIndicator.setVisibility(View.VISIBLE);
				initLastImgView(recomAdvertisementList.get(0));
				startAutoSwitch();
			}else{
				if(recomAdvertisementList.size() <= 1){
					circePageIndicator.setVisibility(View.GONE);
				}
				initLastImgView(null);
			}
		}
	}

	/**
	 * lastImgView is an overlay that shows the first ad, so that leaving the last page can slide
	 * forward into page 0 instead of scrolling back across every page. It is hidden and cleared
	 * first, and it is sized to the pager only once, the first time its layout width is still 0.
	 */
	private void initLastImgView(MarketingAdvertisement mkAdvertisement){
		lastImgView.setVisibility(View.INVISIBLE);
		lastImgView.setImageBitmap(null);
		if(mkAdvertisement!= null){
			if(lastImgView.getLayoutParams().width == 0){
				lastImgView.getLayoutParams().width = mdViewPager.getMeasuredWidth();
				lastImgView.getLayoutParams().height = mdViewPager.getMeasuredHeight();
			}
			ImageLoaderUtil.display(getActivity(), mkAdvertisement.getImg(), lastImgView);

		}
	}

	/**
	 * Cancels any existing timer first, so repeated calls never leave two timers running. The
	 * first tick comes after 1 s and then every 4 s, only when the pager has more than one page.
	 */
	private void startAutoSwitch(){
		cancelAutoSwitch();
		if(mdViewPager != null && mdViewPager.getAdapter() != null && mdViewPager.getAdapter().getCount()>1){
			mdRecomTimer = new Timer();
			mdRecomTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the timer's thread; once the fragment is detached
					// there is no activity, so the timer stops itself instead of posting.
					if(getActivity() == null){
						cancelAutoSwitch();
						return ;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Page count is checked again on the UI thread because the adapter may
							// have changed since the timer was scheduled.
							if(mdViewPager == null || mdViewPager.getAdapter() ==null || mdViewPager.getAdapter().getCount()<=1){
								cancelAutoSwitch();
								return;
							}
							int total = mdViewPager.getAdapter().getCount();
							if(total>1){
								int neetShowItem = mdViewPager.getCurrentItem()+1;
								// On the last page the next index equals the count, e.g. 3 pages
								// with the current item at 2 gives 3 == 3, so the overlay
								// animation runs instead of setCurrentItem.
								if(neetShowItem == total){
									startSwitchAnim();
								}else{
									mdViewPager.setCurrentItem(neetShowItem,true);
								}

							}
						}
					});

				}
			},1000,4*1000);
		}
	}

	private void cancelAutoSwitch(){
		if(mdRecomTimer != null){
			mdRecomTimer.cancel();
		}
		mdRecomTimer = null;
	}


	/**
	 * Slides the pager left by its full width while the overlay (showing page 0) slides in from
	 * the right, both over 430 ms.
	 */
	private void startSwitchAnim(){

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(430);
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(mdViewPager, "translationX", 0,-mdViewPager.getMeasuredWidth()),
				ObjectAnimator.ofFloat(lastImgView, "translationX", lastImgView.getMeasuredWidth(),0));
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(final Animator animation) {
				lastImgView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				// At the end the pager jumps to page 0 with no animation behind the now-identical
				// overlay. The overlay is then hidden and both translations are reset to 0 so the
				// next cycle starts from rest.
				mdViewPager.setCurrentItem(0,false);
				lastImgView.setVisibility(View.INVISIBLE);
				ViewHelper.setTranslationX(mdViewPager, 0f);
				ViewHelper.setTranslationX(lastImgView, 0f);
			}
		});
		animatorSet.start();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mdHomeBillLinlayView://对账单
				// CheckLoginTool runs the Runnable that opens the bill; the statistics event below
				// is logged whether or not that happens.
				CheckLoginTool.startActivity(getActivity(), new Runnable() {
					@Override
					public void run() {
						FortuneListActivity.startActivityDXSRBill(getActivity(),true);
					}
				});
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"bill", "tap");
				break;
			case R.id.home_layout_income:// 收益
				UMEvent.mdMainPage(getActivity(), 13);
				FortuneMainActivity.startActivityMdFortune(getActivity(), true);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"kdincome", "tap");
				break;

			case R.id.layout_home_daily_visit:// 访客
				// The two int arguments pick which statistics view opens; visitors, sales and
				// income each pass a different pair.
				StatisticsMainActivity.startActivity(getActivity(), 1, 3);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"todayvisitor", "tap");
				break;

			case R.id.layout_home_month_sales:// 销量
				StatisticsMainActivity.startActivity(getActivity(), 2, 1);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"Order", "tap");
				break;

			case R.id.layout_home_month_income:// 收入
				StatisticsMainActivity.startActivity(getActivity(), 2, 2);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"income", "tap");
				break;
			case R.id.home_user_icon://门店头像
				gotoShopPreview();
				UMEvent.mdMainPage(getActivity(),12);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"head", "tap");
				break;
			case R.id.home_arrow_white_next:
				gotoShopPreview();
				UMEvent.mdMainPage(getActivity(),12);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"preview", "tap");
				break;
			case R.id.todayEarnClickImgView:
				// The tag is the segue stored by the REQ_ID_TODAY_EARN reply; refreshWallet clears
				// it, in which case a tap only logs the event.
				if(todayEarnClickImgView.getTag() != null){
					GlobalPageSegue segue = (GlobalPageSegue)todayEarnClickImgView.getTag();
					if(segue != null){
						WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
						controller.segueAppSpecifiedPages(segue);
					}
				}
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"newzlist", "tap");
				break;
			case R.id.searchClickTxtView:
				BaseSegueParams baseSegueParams = new BaseSegueParams();
				// The search screen is opened with a fixed channel marker carried in
				// BaseSegueParams.
				baseSegueParams.setMc(new MkChannel("SellSearch",0));
				BaseActivity.startActivity(getActivity(), GFSearchResultActivity.class, baseSegueParams);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"search", "tap");
				break;
			case R.id.categoryClickTxtView:
				GoodsCategoriesActivity.startActivityDistributeCat(getActivity(), 0);
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"category", "tap");
				break;
			case R.id.home_add_goods:// 上架商品
				IStatistics.getInstance(getActivity()).pageStatistic(
						VkerApplication.getInstance().getPageName(),
						"addgoods", "tap");
				// The dialog was built once in initAddGoods and is reused for every tap.
				mSelectAddGoodsDialog.showSelectAddGoodsDialog();
				break;
			case R.id.introLinLay:
				// initIntroData stores the segue in this tag. Without one, the tap falls back to a
				// fixed web page, passing the shop id ("" when no shop is loaded) and a title.
				GlobalPageSegue seg = (GlobalPageSegue)v.getTag();
				if(seg != null){
					WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
					controller.segueAppSpecifiedPages(seg);
				}else{
					Shop shop;
					shop = VkerApplication.getInstance().getShop();
						Intent it = new Intent(getActivity(), BaseWebViewActivity.class);
						it.putExtra("ShopId", shop == null ? "" : shop.getShop_id());
						it.putExtra("title",getResources().getString(R.string.home_web_entry));
						it.putExtra("url", "http://pc.shop.example");
						startActivity(it);
				}
				break;
		}
	}
	/**
	 * Shows the channel container when the reply has entries, then applies only the first entry
	 * whose material type is 3. Its column count (default 3) and item ratio (default 1) are set on
	 * the grid and adapter; e.g. a column value of 4 gives a 4-column grid. The adapter's list is
	 * replaced only if that entry has items. An empty or missing list leaves frgView untouched.
	 */
	private void refreshMdChannels(MaterialInfo resp) {
		List<MaterialInfo> info = resp.getMaterialList();
		if (info != null && info.size() > 0) {
			frgView.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		for(int i=0;i<info.size();i++){
			MaterialInfo iconChannel = info.get(i);
			if (iconChannel != null && iconChannel.getMaterialType() == 3) {
				channelAdapter.setType(iconChannel.getMaterialType());
				int column = (int) iconChannel.getColumn();
				float ratio = iconChannel.getRatio();
				if (column > 0) {
					home_matrix.setNumColumns(column);
					channelAdapter.setColumn(column);
				} else {
					home_matrix.setNumColumns(3);
					channelAdapter.setColumn(3);
				}
				if (ratio > 0) {
					channelAdapter.setRatio(ratio);
				} else {
					channelAdapter.setRatio(1f);
				}
				List<MaterialInfo> datas = iconChannel.getMaterialList();
				if (datas != null && datas.size() > 0) {
					channelAdapter.getList().clear();
					channelAdapter.setList(datas);
					channelAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	/**
	 * Help data must hold at least two entries and only the second (index 1) is used; with fewer,
	 * the help grid is hidden. The column count defaults to 2 and the ratio to 1. The adapter is
	 * attached to the grid only when that entry has items.
	 */
	private void refreshMdHelp(List<MaterialInfo> data) {
		if (data != null && data.size() > 1) {
			homeHelpMatrix.setVisibility(View.VISIBLE);
		} else {
			homeHelpMatrix.setVisibility(View.GONE);
			return;
		}
		MaterialInfo iconChannel = data.get(1);

		if (iconChannel != null) {
			helpAdapter.setType(iconChannel.getMaterialType());
			int column = (int) iconChannel.getColumn();
			float ratio = iconChannel.getRatio();
			if (column > 0) {
				homeHelpMatrix.setNumColumns(column);
				helpAdapter.setColumn(column);
			} else {
				homeHelpMatrix.setNumColumns(2);
				helpAdapter.setColumn(2);
			}
			if (ratio > 0) {
				helpAdapter.setRatio(ratio);
			} else {
				helpAdapter.setRatio(1f);
			}
			List<MaterialInfo> datas = iconChannel.getMaterialList();
			if (datas != null && datas.size() > 0) {
				helpAdapter.getList().clear();
				helpAdapter.setList(datas);
				homeHelpMatrix.setAdapter(helpAdapter);
				helpAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A position outside mGridMatrix opens nothing and logs nothing; an in-range position logs its
	 * index through UMEvent before dispatch.
	 */
	private void onGridItemClick(int position) {
		Class<?> clz = null;

		if (position >= 0 && position < mGridMatrix.length) {
			clz = mGridMatrix[position];
		}

		if (clz != null) {
			UMEvent.mdMainPage(getActivity(), position);
			Shop shop = null;

			shop = VkerApplication.getInstance().getShop();

			if (clz.equals(MoveHouseActivity.class)
					&& UserSimpleDB.getUserBooleanFalse(getActivity(), "move_house_id")) {
				ToastUtil.showYoffset(getActivity(), "暂不开放", 100);
			} else if (clz.equals(FindMasterActivity.class)
					&& shop != null && !shop.isMasterShopIdEmpty()) {
				
				PersonalHomeActivity.startActivity(getActivity(), shop.getMaster_shop_id());
			} else if (clz.equals(CollecctionStepOneActivity.class)) {
				CheckNameAuthTool.startActivityCheckLoginAuth(getActivity(),
				new Runnable() {
					@Override
					public void run() {
						Intent it = new Intent(getActivity(),
								CollecctionStepOneActivity.class);
						startActivity(it);
					}
				});
			}else {
				// Every other target gets the shop id ("" when no shop is loaded); the web view
				// target also gets a title and a fixed page.
				Intent it = new Intent(getActivity(), clz);
				it.putExtra("ShopId", shop == null ? "" : shop.getShop_id());
				if (clz.equals(BaseWebViewActivity.class)) {
					it.putExtra("title",getResources().getString(R.string.home_web_entry));
					it.putExtra("url", "http://pc.shop.example");
				}
				startActivity(it);
			}
		}
	}

	/**
	 * The progress dialog shown here is dismissed in the REQ_ID_SHOP_DETAIL branch of refreshUI,
	 * on success and on failure alike.
	 */
	private void shopDetail() {
		showProgressDialog();
		ShopRestUsage.detail(REQ_ID_SHOP_DETAIL, getIdentification(), getActivity());
	}

	/**
	 * Only title, location and logo are copied into a fresh Shop for the preview; nothing happens
	 * until a shop has been loaded.
	 */
	private void gotoShopPreview() {
		final Shop vshop = VkerApplication.getInstance().getShop();
		if (vshop != null) {
			final Shop shop = new Shop();
			shop.setTitle(vshop.getTitle());
			shop.setLocation(vshop.getLocation());
            shop.setLogo(vshop.getLogo());
			PreviewActivity.startActivityOnlyUrl(getActivity(), shop.getTitle(), shop.getLocation(),shop);
		}
	}

	private void getFinanceIndex() {
		// The finance request is keyed by the signed-in user's wid from GlobalHolder.
		FinanceRestUsage.indexV2(REQ_ID_FINANCE_INDXE, getIdentification(), getActivity(), GlobalHolder.getHolder()
				.getUser().wid);
	}

	/**
	 * 获取首页数据
	 */
	private void getFrontPageIndex() {
		// Its reply is handled as REQ_ID_GET_STASTICS and fills the monthly and daily summary
		// figures.
		OtherRestUsage.index(REQ_ID_GET_STASTICS, getIdentification(), getActivity());
	}

	/**
	 * 首页推广位
	 */
	private void requestMdRecomAdInfo() {
		// The ad list in its reply goes to setMdRecomAdData, which fills the bottom banner.
		MarketingRestUsage.getMdRecomAdInfo(REQ_ID_MD_SHOP_AD, getIdentification(),this.getActivity());
	}

	private void requestTodayEarnData(){
		OtherRestUsage.requestTodayEarn(REQ_ID_TODAY_EARN,getIdentification(),getActivity());
	}

	private void requestSellerShopData(){
		// One reply from this request feeds the channel grid, the help grid and the intro strip.
		MarketingRestUsage.requestSellerShop(SELLER_SHOP,getIdentification(),this.getActivity(),"SellerShop");
	}

	private void saveAddr() {
        // The location is sent only when province, city, district and street are all non-empty;
        // otherwise nothing is sent.
        if (!Util.isEmpty(VkerApplication.getInstance().province)
                && !Util.isEmpty(VkerApplication.getInstance().city)
                && !Util.isEmpty(VkerApplication.getInstance().district)
                && !Util.isEmpty(VkerApplication.getInstance().street))

        	ShopRestUsage.editLocation(REQ_ID_DETAIL_ADDR, getIdentification(),this.getActivity(), VkerApplication.getInstance().province,
        			VkerApplication.getInstance().city,VkerApplication.getInstance().district,
                    VkerApplication.getInstance().street);
    }

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		// A successful shop detail is stored app-wide before getFrontPageIndex and setAddr run.
		// setInfo runs even on failure and then shows whatever shop was stored before.
		case REQ_ID_SHOP_DETAIL:
			if (msg.getIsSuccess()) {
				Shop shop = (Shop) msg.getObj();
				VkerApplication.getInstance().setShop(shop);
				getFrontPageIndex();
				setAddr(getRequireAddr(shop.getProvince(), shop.getCity(), shop.getArea()));
			}

			setInfo();
			dismissProgressDialog();
			break;
		case REQ_ID_FINANCE_INDXE:
			if (msg.getIsSuccess()) {
				FinanceResp resp = (FinanceResp) msg.getObj();
				// Both income fields must be non-empty, but only the v2 value is parsed, formatted
				// by TextUtils.decimalFormat and shown.
				if (resp != null
						&& !Util.isEmpty(resp.getToday_shop_income())
						&& !Util.isEmpty(resp.getToday_open_shop_income_v2())) {
					setIncome(TextUtils
							.decimalFormat(Double.parseDouble(resp
									.getToday_open_shop_income_v2())));
				}

			}
			break;

		case REQ_ID_GET_STASTICS:
			if (msg.getIsSuccess()) {
				StatisticsResp resp = (StatisticsResp) msg.getObj();
				setStastics(resp);
			}
			break;
		case REQ_ID_MD_SHOP_AD:
			if(msg.getIsSuccess()){
				List<MarketingAdvertisement> list = (List<MarketingAdvertisement>)msg.getObj();
				setMdRecomAdData(list);

			}
			break;

		case REQ_ID_TODAY_EARN:
			if(msg.getIsSuccess()){
				TodayEarnObject todayEarn = (TodayEarnObject)msg.getObj();
				if(todayEarn != null){
					float wallet = todayEarn.getAmount();
					if(!Util.isEmpty(wallet)){
						// A zero amount or a missing segue hides the entry image and clears its
						// tag. This break leaves the whole switch, so dismissProgressDialog
						// further down runs only on the other paths.
						if(wallet == 0 || wallet == 0l || todayEarn.getSegue() == null){
							refreshWallet();
							todayEarnClickImgView.setVisibility(View.GONE);
							break;
						}else{
							// The segue is kept on the view so onClick can hand it to
							// WebViewNativeMethodController.
							todayEarnClickImgView.setTag(todayEarn.getSegue());
							todayEarnClickImgView.setVisibility(View.VISIBLE);
						}
					}else{
						refreshWallet();
						todayEarnClickImgView.setVisibility(View.GONE);
					}
				}else{
					refreshWallet();
				}

			}
			dismissProgressDialog();
			break;
		// A successful reply sets the notice and sale prompt on noticeView; a failed one only
		// dismisses the progress dialog.
		case REQ_ID_NOTICE_DETAIL:
			if (msg.getIsSuccess()) {
				if (msg.getIsSuccess()) {
					//公告+特卖提示
                    MultiActionItem multiActionItem = (MultiActionItem) msg.getObj();
					noticeView.setAction(multiActionItem);
				}
			} else {
				dismissProgressDialog();
			}
			break;
		case SELLER_SHOP:
			if(msg.getIsSuccess()){
				// The same MaterialInfo goes to both grids: refreshMdChannels searches its list
				// for type 3 entries, while refreshMdHelp takes its second entry.
				MaterialInfo sellerShopResp = (MaterialInfo)msg.getObj();
				refreshMdChannels(sellerShopResp);
				refreshMdHelp(sellerShopResp.getMaterialList());
				IntroInfo infoObj = sellerShopResp.getIntro();
				initIntroData(infoObj);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Text and icon are changed only when non-empty, so earlier values stay. The action's segue is
	 * always written to the tag, even when null, and a null tag makes onClick fall back to the web
	 * page.
	 */
	private void initIntroData(IntroInfo infoObj) {
		if (!Util.isEmpty(infoObj.getText())) {
			mdHomeWebView.setText(infoObj.getText());
		}
		ActionInfo actionInfo = infoObj.getAction();
		String iconUrl = actionInfo.getIconUrl();
		if (!Util.isEmpty(iconUrl)) {
			ImageLoaderUtil.displayImage(getActivity(), iconUrl, introImgView);
		}
		introLinLay.setTag(actionInfo.getSegue());
	}

	/**
	 * All three parts empty yields the "unknown" placeholder. Otherwise a province naming one of
	 * the four listed cities is paired with the district, and any other province with the city;
	 * e.g. province "Zhejiang" and city "Hangzhou" give "Zhejiang Hangzhou". An empty province
	 * with a non-empty city or district returns null.
	 */
	private String getRequireAddr(String province,String city,String district){
		String addr = null;
		if(TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(district)){
			addr = "未知";
		}else if(!TextUtils.isEmpty(province)){
			if(province.contains("北京") || province.contains("天津") || province.contains("上海") || province.contains("重庆")){
				addr = province + " " + district;
			}else{
				addr = province + " " + city;
			}
		}
		return addr;
	}

	/**
	 * Clearing the tag makes a later tap on todayEarnClickImgView skip navigation and only log the
	 * event.
	 */
	private void refreshWallet(){
		todayEarnClickImgView.setTag(null);
	}

}
