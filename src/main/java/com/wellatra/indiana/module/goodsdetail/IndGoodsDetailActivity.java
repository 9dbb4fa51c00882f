/*
 * Shows one product period's detail page for a lottery-style "夺宝" purchase and drives its buy
 * flow. The activity turns the inherited segue into a GoodsDetailRequest and sends it through
 * IndianPageRestUsage. Every reply comes back through refreshUI under one of the REQ_ID_* task
 * ids, and the init* helpers then fill each screen section from the response. initGoods must run
 * first, because it sets the index, state and periodsId fields that later helpers and requests
 * read. Buying takes three requests in a chain: join-number lookup, a second lookup that caps the
 * quantity, then order commit. A successful commit opens IndianaPayActivity, and its result
 * triggers a silent reload.
 */
package com.wellatra.indiana.module.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CommitOrderAdapterResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsDetailRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsDetailResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsWebViewShareRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsWebViewShareResponse;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellatra.indiana.adapter.GoodsPeriodsGridAdapter;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.hs.yjseller.utils.DisplayUtil;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.MoreMenuListPopWindow;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CountDownTimerView;
import com.hs.yjseller.view.ExpandGridView;
import com.wellatra.indiana.view.IndGoodsDialog;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.wellatra.indiana.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshScrollView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.HashMap;
import java.util.List;

/**
 * Activity that owns the goods-detail screen; the inherited segue must be non-null before any
 * request is built, and goodsDetailRequest is the one mutable request that detail, join-number,
 * order and share calls all read.
 */
public class IndGoodsDetailActivity extends BaseActivity {


	/**
	 * Pull-to-refresh container; each pull sends a new detail request, and refreshUI stops the
	 * spinner for every task id.
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Hidden until a detail response succeeds, so a half-filled layout is never shown during the
	 * first load or after onNewIntent.
	 */
	private RelativeLayout layoutContent;

	//top bar
	private MoreDropDownView moreDropDownView;  
	/**
	 * Shows the response desc, and is clickable with a down arrow only when the server sent a
	 * selectPeriods segue.
	 */
	private TextView tvTopBarTitle;
	private BannerView bannerView;                    // 商品轮播图
	private ImageView imgTreasureHelp;                 // 夺宝的推广图
	private TextView tvIndGoodsTite;                   // 商品标题
	private TextView tvIndGoodsPeriods;               // 商品期数
	private TextView tvIndGoodsPrice;                 // 商品总价
	private ImageView imgGoodsBanner;                // 商品的轮播图 

	//商品已下架
	private TextView tvGoodsFinish ;                  
	// 立即夺宝按钮
	private Button  btnNowParty;    


	// 序号2进入下一期所需要显示的控件     
	private LinearLayout layToNewPeriods;        
	private TextView tvBottomDesc;        
	private Button btnToNewPeriods;                   

	// 中间商品夺宝参与情况
	private NumberProgressBar pro_text;               // 夺宝数量
	private LinearLayout  layNumberInfo;              // 中间信息的显示栏
	private TextView tvAllCount;                      // 所需数量
	private TextView tvPartyCount;                    // 已参与的
	private TextView tvRestCount;                     // 剩余数量

	// 我的商品序号
	private LinearLayout  layMyGoodsNumber;      
	private TextView      tvMyGoodsNumber;            // 期数
	private ExpandGridView gridGoodsNumber;             // 商品号码列表
	private TextView tvNoGoodsSale;            // 商品状态提示

	// 本商品揭晓结果
	private LinearLayout layCurGoodsResult;
	private ImageView imgUserPhoto1;
	private TextView tvUserName1;
	private TextView tvCurPartyCount;                 // 参与次数
	private TextView tvShowCurUserPhone;              // 查看Ta的号码
	private TextView tvCurResultDate;                 // 揭晓时间
	private TextView tvCurNumber;                     // 中间号码
	private Button btnCalculateDetail;                // 查看计算详情

	//倒计时
	private CountDownTimerView countDownTimerView;     // 倒计时器

	// 上一商品揭晓结果
	private LinearLayout layPreGoodsResult;
	private ImageView imgUserPhoto2;                   // 获得者图像
	private TextView tvUserName2;                      // 获得者名称
	private TextView tvPrePartyCount;                  // 参与次数
	private TextView tvShowPreUserPhone;               // 查看Ta的号码
	private TextView tvPreResultDate;                  // 揭晓时间
	private TextView tvPreNumber;                      // 中间号码
	private Button btnCalculateDetail2;                // 查看计算详情

	/**
	 * Statistics state derived from the goods index by calState and passed to every IStatistics
	 * event; it stays null until a response carries a non-empty index.
	 */
	public String state;

	//数据请求
	private final int REQ_ID_GOODS_DETAIL = 1000;
	/**
	 * Task ids that refreshUI switches on; REQ_ID_JOINNUM and REQ_ID_COMMIT_JOINNUM send the same
	 * request type, and only the id decides whether the reply opens the dialog or goes on to
	 * commit an order.
	 */
	private final int REQ_ID_JOINNUM = 1001 ;
	private final int REQ_ID_COMMIT_ORDER = 1002 ;
	private final int REQ_ID_GOODS_SHARE = 1003;
	private final int REQ_ID_COMMIT_JOINNUM = 1004;


	/**
	 * Launches the page, putting the request under the "data" extra only when one is given.
	 */
	public static void startActivity(Context context, GoodsDetailRequest goodsDetailRequest) {

		Intent intent = new Intent(context, IndGoodsDetailActivity.class);
		if (goodsDetailRequest != null) {
			intent.putExtra("data", goodsDetailRequest);
		}
		context.startActivity(intent);
	}

	/**
	 * Reuses the running instance for a new "segue" extra: it rebuilds the request fields on the
	 * existing goodsDetailRequest, hides the content and reloads. A missing segue closes the page.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		segue = Util.getTransform(intent.getSerializableExtra("segue"), BaseSegueParams.class);
		if (segue == null) {
			finish();
			return;
		}

		// The user's wid is read again here, so a login change since onCreate is reflected in the
		// next request.
		goodsDetailRequest.wid = GlobalHolder.getHolder().getUser().wid ;
		goodsDetailRequest.shopId = segue.getShop_id() ;
		goodsDetailRequest.goodsId = segue.getGoods_id();

		// Any failure, such as a null link map or a non-String shopType, falls back to shop type
		// "1".
		try {
			goodsDetailRequest.shopType = (String) segue.getLinkInfo().get("shopType") ;
		} catch (Exception e) {
			goodsDetailRequest.shopType = "1";
		}
		// A null or non-numeric pid throws here, which leaves periodsId null so the server chooses
		// the period.
		try {
			goodsDetailRequest.periodsId = Long.parseLong(segue.getPid());
		}catch (Exception e){
			goodsDetailRequest.periodsId = null;
		}

		// Content stays hidden until the reload succeeds in refreshUI.
		layoutContent.setVisibility(View.INVISIBLE);
		getGoodsDetail(true);

	}

	/**
	 * Setup order matters: initVariable builds the request and adapter, findViews creates the
	 * dialog and views, loadData needs the adapter and sends the first request, and setListener
	 * needs the dialog and timer views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_indiana);
		if (segue == null) {
			finish();
			return;
		}

		// Reaching this point requires a non-null segue, which the early return above guarantees.
		initVariable();
		findViews();
		loadData();
		setListener();
	}

	private GoodsDetailRequest goodsDetailRequest;
	private GoodsPeriodsGridAdapter goodsPeriodsGridAdapter;
	/**
	 * Builds the initial GoodsDetailRequest from the segue, using the same shopType and periodsId
	 * fallbacks as onNewIntent, and creates the adapter for the purchased-numbers grid.
	 */
	private void initVariable() {

		if (segue == null){
			finish();
		}

		goodsDetailRequest = new GoodsDetailRequest();
		goodsDetailRequest.wid = GlobalHolder.getHolder().getUser().wid ;
		goodsDetailRequest.shopId = segue.getShop_id() ;
		goodsDetailRequest.goodsId = segue.getGoods_id();
		goodsPeriodsGridAdapter = new GoodsPeriodsGridAdapter(this);

		try {
			goodsDetailRequest.shopType = (String) segue.getLinkInfo().get("shopType") ;
		}catch (Exception e){
			goodsDetailRequest.shopType = "1";
		}

		try {
			goodsDetailRequest.periodsId = Long.parseLong(segue.getPid());
		}catch (Exception e){
			goodsDetailRequest.periodsId = null;
		}
	}

	/**
	 * Binds every view, keeps the content hidden, and creates indGoodsDialog, which setListener
	 * and onResume depend on.
	 */
	private void findViews() {
		pullToRefreshScrollView=(PullToRefreshScrollView)findViewById(R.id.pullToRefreshScrollView);
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
		layoutContent.setVisibility(View.INVISIBLE);

		//top bar
		moreDropDownView = (MoreDropDownView) findViewById(R.id.btnRight);
		tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		bannerView = (BannerView) findViewById(R.id.bannerView);
		imgTreasureHelp = (ImageView) findViewById(R.id.imgTreasureHelp);
		tvIndGoodsTite = (TextView) findViewById(R.id.tvIndGoodsTite) ;
		tvIndGoodsPeriods = (TextView) findViewById(R.id.tvIndGoodsPeriods) ;
		tvIndGoodsPrice = (TextView) findViewById(R.id.tvIndGoodsPrice) ;
		imgGoodsBanner = (ImageView) findViewById(R.id.imgGoodsBanner);

		//商品已下架
		tvGoodsFinish = (TextView) findViewById(R.id.tvGoodsFinish) ;
		// 立即夺宝按钮
		btnNowParty = (Button) findViewById(R.id.btnNowParty) ;

		// 序号2进入下一期所需要显示的控件
		layToNewPeriods = (LinearLayout) findViewById(R.id.layToNewPeriods);
		tvBottomDesc = (TextView) findViewById(R.id.tvBottomDesc) ;
		btnToNewPeriods = (Button) findViewById(R.id.btnToNewPeriods) ;

		// 中间商品夺宝参与情况
		pro_text = (NumberProgressBar) findViewById(R.id.pro_text);
		layNumberInfo = (LinearLayout) findViewById(R.id.layNumberInfo);
		tvAllCount = (TextView) findViewById(R.id.tvAllCount);
		tvPartyCount = (TextView) findViewById(R.id.tvPartyCount);
		tvRestCount = (TextView) findViewById(R.id.tvRestCount);

		// 我的商品序号
		layMyGoodsNumber = (LinearLayout) findViewById(R.id.layMyGoodsNumber);
		tvMyGoodsNumber = (TextView) findViewById(R.id.tvMyGoodsNumber);
		gridGoodsNumber = (ExpandGridView) findViewById(R.id.gridGoodsNumber);
		// The numbers grid is display-only, so its items do not react to taps.
		gridGoodsNumber.setEnabled(false);
		tvNoGoodsSale = (TextView) findViewById(R.id.tvNoGoodsSale);

		// 本商品揭晓结果
		layCurGoodsResult = (LinearLayout) findViewById(R.id.layCurGoodsResult);
		imgUserPhoto1 = (ImageView) findViewById(R.id.imgUserPhoto1);
		tvUserName1 = (TextView) findViewById(R.id.tvUserName1);
		tvCurPartyCount = (TextView) findViewById(R.id.tvCurPartyCount);
		tvShowCurUserPhone = (TextView) findViewById(R.id.tvShowCurUserPhone);
		tvCurResultDate = (TextView) findViewById(R.id.tvCurResultDate);
		tvCurNumber = (TextView) findViewById(R.id.tvCurNumber);
		btnCalculateDetail = (Button) findViewById(R.id.btnCalculateDetail);

		//倒计时
		countDownTimerView = (CountDownTimerView) findViewById(R.id.countDownTimerView);

		// 上一商品揭晓结果
		layPreGoodsResult = (LinearLayout) findViewById(R.id.layPreGoodsResult);
		imgUserPhoto2 = (ImageView) findViewById(R.id.imgUserPhoto2);
		tvUserName2 = (TextView) findViewById(R.id.tvUserName2);
		tvPrePartyCount = (TextView) findViewById(R.id.tvPrePartyCount);
		tvShowPreUserPhone = (TextView) findViewById(R.id.tvShowPreUserPhone);
		tvPreResultDate = (TextView) findViewById(R.id.tvPreResultDate);
		tvPreNumber = (TextView) findViewById(R.id.tvPreNumber);
		btnCalculateDetail2 = (Button) findViewById(R.id.btnCalculateDetail2);

		// The dialog is created here rather than in initVariable, so it exists only once views are
		// bound.
		indGoodsDialog = new IndGoodsDialog(this);

		// In one app build the right-hand control is a single share icon handled by onClick
		// (btnRight). Otherwise it is a drop-down menu, and the listener matches the "分享" item
		// that loadData adds.
		if (Util.isIndianaApp()){
			moreDropDownView.setIcon(R.drawable.icon_fxfd_share);
			moreDropDownView.setOnClickListener(this);
		} else{
			moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int iconResId, String menuName, int position) {
                    if ("分享".equals(menuName)) {
                        getGoodsWebViewShare();
                    }
                }
            });
		}
	}

	/**
	 * Adds the share entry to the drop-down, attaches the grid adapter, and sends the first detail
	 * request with a progress dialog.
	 */
	private void loadData() {


		// The menu text must equal the string the item listener in findViews compares against, or
		// tapping it does nothing.
		moreDropDownView.addMenu(2,R.drawable.icon_gray_share,"分享",false);

		gridGoodsNumber.setAdapter(goodsPeriodsGridAdapter);
		getGoodsDetail(true);
	}

	/**
	 * Wires the three paths that reload or buy: pull-to-refresh, the purchase dialog callbacks,
	 * and the countdown timer.
	 */
	private void setListener(){

		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getGoodsDetail(true);
			}
		});


		// The dialog's confirm starts the order chain. Its number picker asks for join numbers,
		// and cancelling refreshes the page silently.
		indGoodsDialog
				.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {
					// selQuantity is stored after the lookup is sent, but the COMMIT_JOINNUM
					// branch of refreshUI reads it, so it must be set before that reply is
					// handled.
					@Override
					public void onCommitOrder(int quantity) {
						reloadJoinNumAndCommitOrder();
						selQuantity = quantity;
					}

					@Override
					public void onSelectJoinNum() {
						selectJoinNum();
					}

					@Override
					public void onDialogCancel() {
						getGoodsDetail(false);
					}
				});

		//计时器监听
		countDownTimerView.setOnTimerListener(new CountDownTimerView.OnTimerListener() {

			// When the countdown reaches zero the page reloads, so the announced result replaces
			// the timer.
			@Override
			public void onTimerFinish() {
				getGoodsDetail(true);
			}
		});
	}

	/**
	 * Navigation targets taken from the last detail response; each tap handler in doClick does
	 * nothing while its target is null.
	 */
	public GlobalPageSegue calDetail;          // 计算详情
	public GlobalPageSegue seeTaNum;           // 查看Ta夺宝的号码
	public GlobalPageSegue prevsAnnouncement;  // 去查看往期开奖记录
	private GlobalPageSegue allJoinRecord;     // 查看所有的参与记录
	private GlobalPageSegue shareBaskCtl;      // 分享晒单
	private GlobalPageSegue tuWenXiangQing;    // 设置图文详情
	private GlobalPageSegue selectPeriods ;    // 选择期数

	/**
	 * Routes taps by view id. Each navigation runs only when the matching segue came in the last
	 * detail response, and most then log a tap event tagged with the current state.
	 */
	public void doClick(View v) {
		int i = v.getId();
		if (i == R.id.btnLeft) {
			finish();

		} else if (i == R.id.tvTopBarTitle) {
			// Opens period selection with request code 1000; onActivityResult matches that code to
			// load the chosen period.
			if (selectPeriods != null) {
				SelectPeriodActivity.startActivityForResult(this, 1000, goodsDetailRequest.goodsId, goodsDetailRequest.shopType + "");

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"select_period", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		} else if (i == R.id.btnPicTextDetail) {
			if ( tuWenXiangQing != null ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(tuWenXiangQing);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"graphic_info", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		} else if (i == R.id.btnShareGoods) {

			if ( null != shareBaskCtl ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(shareBaskCtl);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"share_bask", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		} else if (i == R.id.btnAllRecord) {

			if ( null != allJoinRecord ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(allJoinRecord);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"attend_record", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		}else if (i == R.id.btnNowParty) {

			// A signed-out user goes to the login page that fits the app build instead of the
			// purchase dialog.
			if (!GlobalHolder.getHolder().hasSignIn()) {
				if (Util.isIndianaApp()) {
					IndianaMainLoginActivity.startActivity(this);
				} else {
					Util.startMDLoginActivity(this);
				}
			} else {
				IStatistics.getInstance(getApplicationContext()).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"participate", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);

				// Starts the purchase flow through the dialog, which reports back through the
				// listener set in setListener.
				if ( null != indGoodsDialog ){
					indGoodsDialog.loadData();
				}
			}


		} else if (i == R.id.tvShowPreUserPhone) {

			// Both the previous-result and current-result "see numbers" links open the same
			// seeTaNum target.
			if (seeTaNum != null ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(seeTaNum);
			}

		} else if (i == R.id.btnCalculateDetail2) {

			if ( null != calDetail ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(calDetail);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"calculation", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		} else if (i == R.id.tvShowCurUserPhone) {

			if (seeTaNum != null ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(seeTaNum);
			}

		} else if (i == R.id.btnCalculateDetail) {

			if ( null != calDetail ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(calDetail);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"calculation", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		} else if (i == R.id.layPreGoodsResult) {

			// The previous-result panel as a whole links to past announcements.
			if ( null != prevsAnnouncement ){
				WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
				wc.segueAppSpecifiedPages(prevsAnnouncement);

				IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
						"prior_announce", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
			}

		}
	}

	/**
	 * Request code for the pay page started after a successful order commit.
	 */
	private final int PAY_REQUEST_CODE = 101;
	/**
	 * Handles two results: a successful payment triggers a silent reload, and a chosen period from
	 * period selection (code 1000, RESULT_OK) switches the request to that period and reloads with
	 * progress.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PAY_REQUEST_CODE: {
				// The pay page reports success with PAY_SUCCESS_RESULT rather than
				// Activity.RESULT_OK. The detail is then refreshed without a progress dialog.
				if (resultCode == IndianaPayActivity.PAY_SUCCESS_RESULT) {
					getGoodsDetail(false);
				}
				break;
			}
		}

		// The chosen period comes back as a PictureInfo under the "goodsId" extra.
		if ((requestCode == 1000) && (Activity.RESULT_OK == resultCode) ){
			PictureInfo temp = (PictureInfo) data.getSerializableExtra("goodsId");

			// A null intent or missing nested field is swallowed with no reload; fields assigned
			// before the failure, such as periodsId, keep their new values.
			try{
				goodsDetailRequest.periodsId = Long.parseLong(temp.getSegue().getSegue().getPid());
				goodsDetailRequest.shopType =(String) temp.getSegue().getSegue().getLinkInfo().get("shopType");
				goodsDetailRequest.periods = temp.getSubtitle();
				getGoodsDetail(true);
			}catch (Exception e){
			}
		}
	}


	//获取商品详情
	public void getGoodsDetail(boolean isShowProgress) {
		// Always sends the shared goodsDetailRequest, so any field changed by onNewIntent, period
		// selection or initGoods affects the next load.
		IndianPageRestUsage.getGoodsDetail(this, REQ_ID_GOODS_DETAIL, getIdentification(), goodsDetailRequest, isShowProgress);
	}

	//提交订单
	public int selQuantity = 0;
	/**
	 * Builds an order for one goods entry at the given quantity for the current period. A wid that
	 * cannot be parsed, or is null, is sent as buyer id 0, and the reply arrives under
	 * REQ_ID_COMMIT_ORDER.
	 */
	public void commitOrder(int quantity) {
		CommitOrderAdapterRequest commitOrderRequest = new CommitOrderAdapterRequest();
		CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
		// The Goods object is added before its fields are set; the list holds the same reference,
		// so the later assignments still reach the request.
		commitOrderRequest.goodsList.add(goods);
		goods.goodsId = goodsDetailRequest.goodsId;
		goods.quantity = quantity;
		goods.shopType = goodsDetailRequest.shopType ;
		goods.periodsId = goodsDetailRequest.periodsId;

		// Long.parseLong throws on a null or non-numeric wid, which the catch turns into 0.
		try {
			commitOrderRequest.buyerWId = Long.parseLong(GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {
			commitOrderRequest.buyerWId = 0L;
		}
		IndianPageRestUsage.commitOrder(this, REQ_ID_COMMIT_ORDER, getIdentification(), commitOrderRequest);

		IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
				"confirm", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
	}


	//选择份数
	public void selectJoinNum() {
		// Asks for join-number options to fill the dialog; the request fields stay unset when
		// there is no goodsDetailRequest, and periodsId is set only when one is known.
		JoinNumRequest joinNumRequest = new JoinNumRequest();

		if (null != goodsDetailRequest){
			// When periodsId is null it is not set on the request, which leaves the period to the
			// server.
			if (null != goodsDetailRequest.periodsId){
				joinNumRequest.setPeriodsId(goodsDetailRequest.periodsId);
			}
			joinNumRequest.setShopType(goodsDetailRequest.shopType);
			joinNumRequest.setGoodsId(goodsDetailRequest.goodsId);
		}
		IndianPageRestUsage.selectJoinNum(this, REQ_ID_JOINNUM,
				getIdentification(), joinNumRequest);
	}

	/**
	 * Sends the same join-number lookup under REQ_ID_COMMIT_JOINNUM, so refreshUI refreshes the
	 * remaining count and then commits the order instead of reopening the dialog. periodsId is
	 * passed even when null.
	 */
	public void reloadJoinNumAndCommitOrder() {
		JoinNumRequest joinNumRequest = new JoinNumRequest();

		joinNumRequest.setPeriodsId(goodsDetailRequest.periodsId);
		joinNumRequest.setShopType(goodsDetailRequest.shopType);
		joinNumRequest.setGoodsId(goodsDetailRequest.goodsId);
		IndianPageRestUsage.selectJoinNum(this, REQ_ID_COMMIT_JOINNUM,
				getIdentification(), joinNumRequest);
	}

	//获取分享链接
	public void getGoodsWebViewShare() {
		// Builds the share request from the current request, so the shared link matches the period
		// on screen.
		GoodsWebViewShareRequest shareRequest = new GoodsWebViewShareRequest();
		shareRequest.wid = GlobalHolder.getHolder().getUser().wid;
		shareRequest.shopId = goodsDetailRequest.shopId ;
		shareRequest.goodsId = goodsDetailRequest.goodsId ;
		shareRequest.shopType = goodsDetailRequest.shopType;
		shareRequest.periodsId = goodsDetailRequest.periodsId;
		IndianPageRestUsage.getGoodsWebViewShare(this, REQ_ID_GOODS_SHARE, getIdentification(), shareRequest);
	}

	/**
	 * Share content from the last successful share reply, keyed as the response provides it.
	 */
	private HashMap<String, WebViewShare> webViewShareMap;

	/**
	 * Single callback for every request sent here, switched on the task id. A detail failure
	 * toasts and closes the page, while a failed share request is ignored without a message.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		// Ends the pull-to-refresh spinner for every task, not only detail loads.
		pullToRefreshScrollView.onRefreshComplete();
		switch (taskId) {
			case REQ_ID_GOODS_DETAIL:
				if (msg.getIsSuccess()) {
					layoutContent.setVisibility(View.VISIBLE);
					GoodsDetailResponse goodsDetailResponse = (GoodsDetailResponse)msg.getObj();
					// desc must be stored before initLastAnnouncement, which compares it with
					// "第1期" to hide the previous-result panel.
					desc = goodsDetailResponse.desc;
					initGoods(goodsDetailResponse.goods);
					initGoodsPicture(goodsDetailResponse.goodsPictureList);
					initIndiana(goodsDetailResponse.indiana);
					initPeriodsInfo(goodsDetailResponse.periodsInfo);
					initLastAnnouncement(goodsDetailResponse.lastAnnouncement,
							goodsDetailResponse.seeTaNum,
							goodsDetailResponse.prevsAnnouncement);
					initGoodsBottomModule(goodsDetailResponse.goodsBottomModule);
					initBottomModule(goodsDetailResponse.bottomModule);
					initGlobalPageSegue(goodsDetailResponse.tuWenXiangQing);
					shareBaskCtl = goodsDetailResponse.shareBaskCtl;
					allJoinRecord = goodsDetailResponse.allJoinRecord;
					selectPeriods = goodsDetailResponse.selectPeriods;
					// The title is clickable only when period selection is available; doClick
					// checks the same field, so a tap without it does nothing.
					if (null == selectPeriods) {
						tvTopBarTitle.setText(Html.fromHtml(goodsDetailResponse.desc));
						tvTopBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						tvTopBarTitle.setClickable(false);
					} else {
						tvTopBarTitle.setText(Html.fromHtml(goodsDetailResponse.desc));
						tvTopBarTitle.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								null,
								 getResources().getDrawable(R.drawable.arrow_down)
						);
						tvTopBarTitle.setClickable(true);
					}
					// Runs after initGoods so it sees this response's index.
					initGoodsTimer(goodsDetailResponse.toBeUnveiled);

					IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
							"pv", "view", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
				} else {
					// Any failed detail load closes the page, including a refresh of a page
					// already shown.
					ToastUtil.showCenter(this, msg.getMsg());
					finish();

				}
				break;
			case REQ_ID_JOINNUM:
				// The dialog opens only for a real JoinNumResponse; any other reply shows its
				// message, and a null msg is ignored.
				if (null != msg && null != msg.getObj() && msg.getObj() instanceof JoinNumResponse) {
					indGoodsDialog.show();

					JoinNumResponse joinNumResponse = (JoinNumResponse) msg.getObj();
					// The true flag marks this as the dialog-filling lookup, unlike the false
					// passed in the commit chain below.
					indGoodsDialog.setData(joinNumResponse, true);

					IStatistics.getInstance(this).pageStatisticWithInDianProduct(IndApplication.getInstance().getPageName(),
							"pv", "view", segue.getAid(), segue.getGoods_id(), segue.getShop_id());
				} else if (null != msg) {
					ToastUtil.showCenter(this, msg.getMsg());
				}
				break;
			case REQ_ID_COMMIT_ORDER:
				if (msg.getIsSuccess()) {
					// Confirm stays disabled while the pay page opens; onResume enables it again
					// when the user comes back.
					indGoodsDialog.setComfirBtnEnble(false);
					CommitOrderAdapterResponse commitOrderResponse = (CommitOrderAdapterResponse) msg.getObj();

					// Only the first order number in the reply is passed to the pay page.
					IndianaPayActivity.startActivityIndiana(this, PAY_REQUEST_CODE, String.valueOf(commitOrderResponse.paymentNo),
							String.valueOf(commitOrderResponse.amount), String.valueOf(commitOrderResponse.orderNos.get(0)),
							goodsDetailRequest.shopId, goodsDetailRequest.goodsId, String.valueOf(goodsDetailRequest.periodsId), commitOrderResponse.isSupportBank);

				} else {
					// On a failed commit the confirm button is enabled again and the dialog
					// reloads its data before the error is shown.
					indGoodsDialog.setComfirBtnEnble(true);
					indGoodsDialog.loadData();
					ToastUtil.showCenter(this, msg.getMsg());
				}
				break;
			case REQ_ID_GOODS_SHARE:
				if (msg.getIsSuccess()) {
					GoodsWebViewShareResponse goodsWebViewShareResponse = (GoodsWebViewShareResponse) msg.getObj();
					// The map is kept in a field, and sharing starts only when the reply carries
					// one.
					webViewShareMap = goodsWebViewShareResponse.webViewShareMap;
					if (webViewShareMap != null) {
						ShareUtil.directShare(this,webViewShareMap);
					}

				}
				break;
			case REQ_ID_COMMIT_JOINNUM:
				if (msg.getIsSuccess()) {
					indGoodsDialog.setComfirBtnEnble(false);
					// setData runs before restNum is read, so the cap below uses the freshly
					// returned remaining count.
					JoinNumResponse joinNumResponse = (JoinNumResponse) msg.getObj();
					indGoodsDialog.setData(joinNumResponse, false);
					// Caps the order at what is left: with selQuantity 10 and restNum 6 the order
					// is for 6; with selQuantity 3 and restNum 6 it is for 3.
					int restNum = indGoodsDialog.restNum;
					if (selQuantity > restNum){
						commitOrder(restNum);
					}else {
						commitOrder(selQuantity);
					}

				} else {
					indGoodsDialog.setComfirBtnEnble(true);
				}
				break;
		}
	}


	/**
	 * desc holds the last response's period description. index holds the goods stage code from the
	 * last response that had one, and the layout choices in initGoods, initLastAnnouncement and
	 * initGoodsTimer branch on it.
	 */
	private String desc;
	private String index;
	/**
	 * Fills the title, subtitle and price lines, then updates index, state, periods and periodsId
	 * for later helpers and requests. It shows the progress block only when index is "3" and four
	 * or more ext entries exist.
	 */
	private void initGoods(GoodsInfo goodsInfo) {
		if (!Util.isEmpty(goodsInfo)) {
			tvIndGoodsTite.setText(Html.fromHtml(goodsInfo.getTitle()));
			tvIndGoodsPeriods.setText(Html.fromHtml(goodsInfo.getSubtitle()));
			tvIndGoodsPrice.setText(Html.fromHtml(goodsInfo.getDescript()));

			// An empty index leaves the previous index and state in place; a non-empty one must be
			// numeric, since calState parses it.
			if (!Util.isEmpty(goodsInfo.getIndex())) {
				index = goodsInfo.getIndex();
				state = calState(goodsInfo.getIndex());
			}

			// The subtitle is stored as periods, and a parseable pid from the goods segue becomes
			// the periodsId used by later order and share calls; an unparseable pid keeps the old
			// id.
			goodsDetailRequest.periods = goodsInfo.getSubtitle();
			if (goodsInfo.getSegue() != null && goodsInfo.getSegue().getSegue() != null){
				try{
					goodsDetailRequest.periodsId = Long.parseLong(goodsInfo.getSegue().getSegue().getPid());
				}catch (Exception e){

				}
			}

			List<String> extInfo = goodsInfo.getExtInfo();
			// Ext entries 0–2 are the total, joined and remaining count texts, and entry 3 is the
			// progress value string.
			if ("3".equals(index)) {
				if (!Util.isEmpty(extInfo) && ((extInfo.size() >= 4))) {
					pro_text.setVisibility(View.VISIBLE);
					layNumberInfo.setVisibility(View.VISIBLE);
				} else {
					pro_text.setVisibility(View.GONE);
					layNumberInfo.setVisibility(View.GONE);
				}

				// With fewer than four entries the block is hidden; the texts set before the
				// failing get stay, and progress resets to "0".
				try {
					tvAllCount.setText(Html.fromHtml(extInfo.get(0)));
					tvPartyCount.setText(Html.fromHtml(extInfo.get(1)));
					tvRestCount.setText(Html.fromHtml(extInfo.get(2)));
					pro_text.setProgress(extInfo.get(3));
				} catch (Exception e) {
					pro_text.setProgress("0");
				}

			} else {
				pro_text.setVisibility(View.GONE);
				layNumberInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the picture carousel only when the list has entries; otherwise it is hidden.
	 */
	private void initGoodsPicture(List<PictureInfo> goodsPictureList) {
		if (!Util.isEmpty(goodsPictureList) && (goodsPictureList.size() > 0)) {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setDefaultAdapter(goodsPictureList);
		} else {
			bannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the promotion image only when it has both a segue and a URL. The PictureInfo is stored
	 * as the view tag so onClick can read the target.
	 */
	private void initIndiana(final PictureInfo indiana) {
		if (!Util.isEmpty(indiana) && indiana.getSegue() != null && !Util.isEmpty(indiana.getPictureUrl())) {
			imgTreasureHelp.setVisibility(View.VISIBLE);
			imgTreasureHelp.setTag(indiana);
			ImageLoaderUtil.displayImage(getApplicationContext(), indiana.getPictureUrl(), imgTreasureHelp);
			imgTreasureHelp.setOnClickListener(this);
		} else {
			imgTreasureHelp.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the single share icon (btnRight) and the promotion image. The image tag is set only
	 * together with its listener in initIndiana, so the cast reads the same PictureInfo.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnRight) {
			getGoodsWebViewShare();
		} else if (v.getId() == R.id.imgTreasureHelp) {    //点击了夺宝推广图
			PictureInfo indiana = (PictureInfo) v.getTag();
			WebViewNativeMethodController wc = new WebViewNativeMethodController(this, null);
			wc.segueAppSpecifiedPages(indiana.getSegue());

			IStatistics.getInstance(this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
					"guide", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
		}
	}


	/**
	 * Lists the user's numbers for this period, hiding the section when there are none. The
	 * adapter list is cleared before adding, so a reload replaces the numbers instead of
	 * appending.
	 */
	private void initPeriodsInfo(PictureInfo periodsInfo) {
		if (Util.isEmpty(periodsInfo)
				|| null == periodsInfo.getExtInfo()
				|| periodsInfo.getExtInfo().size() == 0) {
			layMyGoodsNumber.setVisibility(View.GONE);
		} else {
			layMyGoodsNumber.setVisibility(View.VISIBLE);
			tvMyGoodsNumber.setText(Html.fromHtml(periodsInfo.getTitle()));
			goodsPeriodsGridAdapter.getList().clear();
			goodsPeriodsGridAdapter.addList(periodsInfo.getExtInfo());
			goodsPeriodsGridAdapter.setSegue(periodsInfo.getSegue());
			// More than 12 numbers makes the adapter show a shortened list; for example 13 entries
			// pass false and 12 pass true.
			if (periodsInfo.getExtInfo().size() > 12) {
				goodsPeriodsGridAdapter.setShowAll(false);
			} else {
				goodsPeriodsGridAdapter.setShowAll(true);
			}
			goodsPeriodsGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills either the previous-result or the current-result panel. With no announcement or no
	 * title both panels are hidden, and the stored calDetail, seeTaNum and prevsAnnouncement keep
	 * the values from any earlier response.
	 */
	private void initLastAnnouncement(PictureInfo lastAnnouncement, GlobalPageSegue seeTaNum, GlobalPageSegue prevsAnnouncement) {
		if (Util.isEmpty(lastAnnouncement) || (lastAnnouncement.getTitle() == null)) {
			layPreGoodsResult.setVisibility(View.GONE);
			layCurGoodsResult.setVisibility(View.GONE);
		} else {
			// These targets are used by the "see numbers", calculation and past-announcement taps
			// in doClick.
			calDetail = lastAnnouncement.getSegue();
			this.seeTaNum = seeTaNum;
			this.prevsAnnouncement = prevsAnnouncement;
			// Winner avatars are cached and drawn with corners rounded to a 25dp radius, converted
			// to pixels for the device.
			DisplayImageOptions userImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)                                // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)                                  // 设置下载的图片是否缓存在SD卡中
					.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(this, 25)))                   // 是否设置为圆角，弧度为多少
					.build();
			//序号1-往期揭晓  序号3-已揭晓
			if ("1".equals(index) || "3".equals(index)) {
				layPreGoodsResult.setVisibility(View.VISIBLE);
				layCurGoodsResult.setVisibility(View.GONE);
				// When desc is exactly "第1期" there is no earlier period to show, so the
				// previous-result panel stays hidden.
				if ("第1期".equals(desc)){
					layPreGoodsResult.setVisibility(View.GONE);
				}else {
					ImageLoader.getInstance().displayImage(lastAnnouncement.getTitleIconUrl(), imgUserPhoto2, userImageOptions);
					tvUserName2.setText(Html.fromHtml(lastAnnouncement.getTitle()));
					// Ext entry 0 is the join count and entry 1 the number; if either is missing,
					// the lines after the failure keep their old text.
					try {
						tvPreResultDate.setText(Html.fromHtml(lastAnnouncement.getDescript()));
						tvPrePartyCount.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(0)));
						tvPreNumber.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(1)));
					} catch (Exception e) {
					}
				}

			} else {
				// Any index other than "1" or "3", including null, shows the current-result panel.
				layPreGoodsResult.setVisibility(View.GONE);
				layCurGoodsResult.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(lastAnnouncement.getTitleIconUrl(), imgUserPhoto1, userImageOptions);
				tvUserName1.setText(Html.fromHtml(lastAnnouncement.getTitle()));
				try {
					tvCurResultDate.setText(Html.fromHtml(lastAnnouncement.getDescript()));
					tvCurPartyCount.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(0)));
					tvCurNumber.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(1)));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Shows the bottom banner when the module exists, sizing its height to the image's aspect
	 * ratio, and links it when a segue is present.
	 */
	private void initGoodsBottomModule(PictureInfo goodsBottomModule) {
		if (Util.isEmpty(goodsBottomModule)) {
			imgGoodsBanner.setVisibility(View.GONE);
		} else {
			imgGoodsBanner.setVisibility(View.VISIBLE);
			//解决图片拉伸问题
			ImageLoader.getInstance().loadImage(goodsBottomModule.getPictureUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// The view's height becomes view width × (image height ÷ image width); for
					// example a 750×300 image in a 1080px-wide view gives 0.4 × 1080 = 432px.
					float h = (float) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth());
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgGoodsBanner.getLayoutParams(); //取控件当前的布局参数
					linearParams.height = (int) ((imgGoodsBanner.getWidth() * h)); // 按图片宽高比设置控件高度
					imgGoodsBanner.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
					imgGoodsBanner.setImageBitmap(loadedImage);
				}
			});
			// Without a segue no listener is set here, so any listener from an earlier response
			// stays attached.
			if (goodsBottomModule.getSegue() != null) {
				imgGoodsBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						WebViewNativeMethodController wc = new WebViewNativeMethodController(IndGoodsDetailActivity.this, null);
						wc.segueAppSpecifiedPages(goodsBottomModule.getSegue());
					}
				});
			}
		}
	}

	/**
	 * Picks one bottom action from the module index: "1" shows the buy button, "2" shows the
	 * next-period row, and any other value shows the finished text. With no module, all three are
	 * hidden.
	 */
	private void initBottomModule(final GoodsInfo bottomModule) {
		if (Util.isEmpty(bottomModule)) {
			layToNewPeriods.setVisibility(View.GONE);
			btnNowParty.setVisibility(View.GONE);
			tvGoodsFinish.setVisibility(View.GONE);
		} else {
			String index = bottomModule.getIndex();
			String title = bottomModule.getTitle();

			// An empty title falls back to the built-in button label.
			if ("1".equals(index)) {
				layToNewPeriods.setVisibility(View.GONE);
				btnNowParty.setVisibility(View.VISIBLE);
				tvGoodsFinish.setVisibility(View.GONE);
				if (!Util.isEmpty(title)) {
					btnNowParty.setText(Html.fromHtml(title));
				} else {
					btnNowParty.setText("立即夺宝");
				}
			} else if ("2".equals(index)) {
				// In this case both texts come from the module's subtitle and title without an
				// empty check.
				layToNewPeriods.setVisibility(View.VISIBLE);
				btnNowParty.setVisibility(View.GONE);
				tvGoodsFinish.setVisibility(View.GONE);
				tvBottomDesc.setText(Html.fromHtml(bottomModule.getSubtitle()));
				btnToNewPeriods.setText(Html.fromHtml(bottomModule.getTitle()));
			} else {
				// Covers every index that is not "1" or "2", including null, with a built-in text
				// when the title is empty.
				tvGoodsFinish.setVisibility(View.VISIBLE);
				layToNewPeriods.setVisibility(View.GONE);
				btnNowParty.setVisibility(View.GONE);
				if (!Util.isEmpty(title)) {
					tvGoodsFinish.setText(Html.fromHtml(title));
				} else {
					tvGoodsFinish.setText("该商品已下架");
				}
			}

			// The next-period button's listener is set only when a segue is present, whichever
			// index was chosen, and logs a "go_now" tap after navigating.
			if (bottomModule.getSegue() != null) {
				btnToNewPeriods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						WebViewNativeMethodController wc = new WebViewNativeMethodController(IndGoodsDetailActivity.this, null);
						wc.segueAppSpecifiedPages(bottomModule.getSegue());

						IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatisticWithInDianProductDetail(IndApplication.getInstance().getPageName(),
								"go_now", "tap", segue.getAid(), segue.getGoods_id(), segue.getShop_id(), state);
					}
				});
			}
		}
	}

	/**
	 * Stores the picture-and-text detail target that the btnPicTextDetail tap opens.
	 */
	private void initGlobalPageSegue(GlobalPageSegue tuWenXiangQing) {

		this.tuWenXiangQing = tuWenXiangQing;
	}

	/**
	 * Shows the countdown or the not-on-sale notice from the toBeUnveiled entries, choosing by the
	 * index set in initGoods.
	 */
	private void initGoodsTimer(PictureInfo toBeUnveiled) {
		// Both views are hidden first, so a response without entries clears what an earlier one
		// showed.
		tvNoGoodsSale.setVisibility(View.GONE);
		countDownTimerView.setVisibility(View.GONE);
		if (null != toBeUnveiled && toBeUnveiled.getExtInfo() != null && toBeUnveiled.getExtInfo().size() > 0) {
			List<String> extInfo = toBeUnveiled.getExtInfo();

			// Index "1" shows the timer; ext entry 1 must hold a numeric value for setTimerDate,
			// otherwise the timer is shown but left unset.
			if ("1".equals(index)) {
				countDownTimerView.setVisibility(View.VISIBLE);
				try {

					// Parsing or a missing entry throws into the empty catch, which leaves the
					// timer without a date.
					countDownTimerView.setTimerDate(Long.parseLong(extInfo.get(1)));
				} catch (Exception e) {
				}

			}
			// Index "4" shows ext entry 0 as the notice; any other index keeps it hidden.
			if ("4".equals(index)) {
				tvNoGoodsSale.setVisibility(View.VISIBLE);
				tvNoGoodsSale.setText(Html.fromHtml(extInfo.get(0)));
			} else {
				tvNoGoodsSale.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Closes the purchase dialog once when the stored "payResultPageBack" flag is set, then clears
	 * the flag and re-enables confirm for the next purchase.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read from GlobalSimpleDB and written back to false right after, so one set
		// flag dismisses the dialog only once.
		if (GlobalSimpleDB.getBoolean(this, "payResultPageBack") && (null != indGoodsDialog)) {
			indGoodsDialog.dismiss();
		}
		GlobalSimpleDB.store(this, "payResultPageBack", false);
		// Re-enables the confirm button that a commit or commit-chain lookup disabled before the
		// pay page opened.
		indGoodsDialog.setComfirBtnEnble(true);

	}

	/**
	 * Purchase dialog created in findViews; setListener, doClick, onResume and refreshUI all reach
	 * it through this field.
	 */
	private IndGoodsDialog indGoodsDialog;
	/**
	 * Stops the countdown and releases the banner. Both views are bound together in findViews, so
	 * the null check also covers an onCreate that finished before binding them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null timer means findViews never ran, so neither view needs cleanup.
		if (countDownTimerView != null) {
			countDownTimerView.cancelTimer();
			bannerView.releaseResoource();
		}
	}

	/**
	 * Maps the goods index to the statistics state: 1→"2", 2→"3", 3→"1", 4→"4", and any other
	 * number →"1". The index must be numeric, or Integer.parseInt throws.
	 */
	private String calState(String index){

		String temp = "1";
		int i = Integer.parseInt(index);
		switch (i){

			case 1:
				temp = "2";
				break;
			case 2:
				temp = "3";
				break;
			case 3:
				temp = "1";
				break;
			case 4:
				temp = "4";
				break;
		}

		return temp ;
	}

}
