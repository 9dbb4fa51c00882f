/*
 * Shows one period of a product in a draw-style buying page and drives the purchase of entries in
 * it. onCreate builds a GoodsDetailRequest from the incoming segue and fetches the detail.
 * refreshUI then fills the banner, progress, my-numbers grid, announcement, bottom action and
 * countdown sections. Buying chains several requests: the participate button loads the quantity
 * dialog, its commit callback re-queries join numbers, that result clamps the quantity and commits
 * an order, and a successful order opens PayActivity, whose success result reloads the detail.
 * goodsDetailRequest is the shared state: the segue, the period picker and each detail response
 * rewrite it, and every outgoing request reads from it.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.GoodsPeriodsGridAdapter;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CountDownTimerView;
import com.hs.yjseller.view.IndGoodsDialog;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshScrollView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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

import java.util.HashMap;
import java.util.List;

public class IndGoodsDetailActivity extends BaseActivity {

	/**
	 * Task ids handed to IndianPageRestUsage and matched in refreshUI. REQ_ID_GOODS_DETAIL doubles
	 * as the request code for SelectPeriodActivity, which is why onActivityResult checks it.
	 * REQ_ID_JOINNUM and REQ_ID_COMMIT_JOINNUM call the same endpoint and differ only in how
	 * refreshUI handles the answer.
	 */
	private final int REQ_ID_GOODS_DETAIL = 1000;
	private final int REQ_ID_JOINNUM = 1001;
	private final int REQ_ID_COMMIT_ORDER = 1002;
	private final int REQ_ID_GOODS_SHARE = 1003;
	private final int REQ_ID_COMMIT_JOINNUM = 1004;

	/**
	 * Request code for PayActivity. Its PAY_SUCCESS_RESULT triggers a silent reload.
	 */
	private final int PAY_REQUEST_CODE = 101; // 发起订单支付
	private long periodsId = -1;// 期数
	
	private RelativeLayout layoutContent;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private MoreDropDownView moreDropDownView;
	private TextView tvTopBarTitle;
	private BannerView bannerView;
	private ImageView imgTreasureHelp; //夺宝帮助
	private TextView tvIndGoodsTite; //标题
	private TextView tvIndGoodsPeriods; //期数
	private TextView tvIndGoodsPrice; //夺宝价格
	private TextView tvGoodsFinish; //商品已下架
	private Button btnNowParty; //立即夺宝
	private LinearLayout layToNewPeriods;
	private TextView tvBottomDesc;
	private Button btnToNewPeriods;
	private GlobalPageSegue selectPeriods;


	
	//进度条 
	private NumberProgressBar pro_text;
	private LinearLayout layNumberInfo; //总需人次
	private TextView tvAllCount; //总需人次
	private TextView tvPartyCount; //已参与
	private TextView tvRestCount; //剩余

	//我的夺宝号码
	private LinearLayout layMyGoodsNumber; //我的夺宝号码模块
	private TextView tvMyGoodsNumber; //我的夺宝号码
	private GridView gridGoodsNumber;
	private TextView tvNoGoodsSale; //商品已下架
	private GoodsPeriodsGridAdapter goodsPeriodsGridAdapter;
	
	//本期夺宝结果
	private ImageView imgGoodsBanner;
	private LinearLayout layCurGoodsResult;
	private ImageView imgUserPhoto1;
	private TextView tvUserName1;
	private TextView tvCurPartyCount;
	private TextView tvShowCurUserPhone;
	/**
	 * One segue is opened by both the current and the previous winner labels. It is replaced only
	 * when a detail response carries an announcement with a title, so otherwise it keeps its
	 * earlier value.
	 */
	public GlobalPageSegue seeTaNum;
	private TextView tvCurResultDate;
	private TextView tvCurNumber; //本期中奖号码
	private Button btnCalculateDetail; //计算详情
	/**
	 * Segue of the last announcement, shared by both calculation-detail buttons.
	 */
	public GlobalPageSegue calDetail;
	
	//上期夺宝结果
	private LinearLayout layPreGoodsResult;
	private ImageView imgUserPhoto2;
	private TextView tvUserName2;
	private TextView tvPrePartyCount;
	private TextView tvShowPreUserPhone;
	private TextView tvPreResultDate;
	private TextView tvPreNumber;
	private Button btnCalculateDetail2;
	public GlobalPageSegue prevsAnnouncement; //上期

	
	//倒计时
	private CountDownTimerView countDownTimerView;
	
	/**
	 * These three segues are refreshed on each successful detail response and opened from doClick.
	 * While one is null, its button does nothing.
	 */
	private GlobalPageSegue tuWenXiangQing;
	private GlobalPageSegue shareBaskCtl;
	private GlobalPageSegue allJoinRecord;



	/**
	 * Quantity dialog. The listener attached in setListener turns its callbacks into join-number
	 * and order requests.
	 */
	private IndGoodsDialog indGoodsDialog;
	
	//数据
	private GoodsDetailRequest goodsDetailRequest;
	private HashMap<String, WebViewShare> webViewShareMap; //分享对象
	/**
	 * Period label from the detail response. When it equals "第1期", initLastAnnouncement hides the
	 * previous-period block.
	 */
	private String desc;
	
	/**
	 * Status code from goods.getIndex(). Its values drive several sections: "3" shows progress,
	 * "1" or "3" picks the previous-period announcement, "1" starts the countdown, and "4" shows
	 * the off-sale text. When a response has no goods, the previous value stays.
	 */
	private String index;//产品状态
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ind_goods_detail);
		// Without a segue there is no goods or shop id to request, so the page closes before any
		// view setup.
		if (segue == null) {
			finish();
			return;
		}
		// The order of these calls matters. initVariable must create the request and the adapter
		// before loadData attaches the adapter and sends the first request, and findViews must run
		// before loadData touches views.
		initVariable();
		findViews();
		loadData();
		setListener();
	}
	
	/**
	 * The request travels under the "data" extra. A null request starts the page without that
	 * extra.
	 */
	public static void startActivity(Context context, GoodsDetailRequest goodsDetailRequest) {
		Intent it = new Intent(context, IndGoodsDetailActivity.class);
		if(goodsDetailRequest != null){
			it.putExtra("data", goodsDetailRequest);
		}
		context.startActivity(it);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-entry with a new segue rebuilds the fields of the existing request in the same way as
		// initVariable. The content is then hidden until refreshUI receives a successful detail.
		segue = (BaseSegueParams) intent.getSerializableExtra("segue");
		if (segue == null) {
			finish();
			return;
		}
		goodsDetailRequest.wid = GlobalHolder.getHolder().getUser().wid;
		goodsDetailRequest.shopId = segue.getShop_id();
		goodsDetailRequest.goodsId = segue.getGoods_id();
		// Falls back to shopType "1" when the link info is missing or its value is not a String.
		try {
			goodsDetailRequest.shopType = (String) segue.getLinkInfo().get("shopType");
		} catch (Exception e) {
			goodsDetailRequest.shopType = "1";
		}
		// A missing or non-numeric pid (for example "abc") leaves periodsId null.
		try {
			goodsDetailRequest.periodsId = Long.parseLong(segue.getPid());
		} catch (Exception e) {
			goodsDetailRequest.periodsId = null;
		}
		
		layoutContent.setVisibility(View.INVISIBLE);
		
		getGoodsDetail(true);
	}
	
	private void initVariable() {
		if (segue == null)
			finish();
		goodsDetailRequest = new GoodsDetailRequest();
		goodsDetailRequest.wid = GlobalHolder.getHolder().getUser().wid;
		goodsDetailRequest.shopId = segue.getShop_id();
		goodsDetailRequest.goodsId = segue.getGoods_id();
		try {
			goodsDetailRequest.shopType = (String) segue.getLinkInfo().get("shopType");
		} catch (Exception e) {
			goodsDetailRequest.shopType = "1";
		}
		try {
			goodsDetailRequest.periodsId = Long.parseLong(segue.getPid());
		} catch (Exception e) {
			goodsDetailRequest.periodsId = null;
		}
		
		// The adapter is created here and attached to the grid in loadData. initPeriodsInfo
		// refills it on each response.
		goodsPeriodsGridAdapter = new GoodsPeriodsGridAdapter(this);
	}

	private void findViews() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
		// Content stays invisible until the first successful detail response makes it visible in
		// refreshUI.
		layoutContent.setVisibility(View.INVISIBLE);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.btnRight);
		tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		bannerView = (BannerView) findViewById(R.id.bannerView);
		imgTreasureHelp = (ImageView) findViewById(R.id.imgTreasureHelp);
		tvIndGoodsTite = (TextView) findViewById(R.id.tvIndGoodsTite);
		tvIndGoodsPeriods = (TextView) findViewById(R.id.tvIndGoodsPeriods);
		tvIndGoodsPrice = (TextView) findViewById(R.id.tvIndGoodsPrice);
		imgGoodsBanner = (ImageView) findViewById(R.id.imgGoodsBanner);
		tvGoodsFinish = (TextView) findViewById(R.id.tvGoodsFinish);
		btnNowParty = (Button) findViewById(R.id.btnNowParty);
		layToNewPeriods = (LinearLayout) findViewById(R.id.layToNewPeriods);
		tvBottomDesc = (TextView) findViewById(R.id.tvBottomDesc);
		btnToNewPeriods = (Button) findViewById(R.id.btnToNewPeriods);
		pro_text = (NumberProgressBar) findViewById(R.id.pro_text);
		layNumberInfo = (LinearLayout) findViewById(R.id.layNumberInfo);
		tvAllCount = (TextView) findViewById(R.id.tvAllCount);
		tvPartyCount = (TextView) findViewById(R.id.tvPartyCount);
		tvRestCount = (TextView) findViewById(R.id.tvRestCount);
		layMyGoodsNumber = (LinearLayout) findViewById(R.id.layMyGoodsNumber);
		tvMyGoodsNumber = (TextView) findViewById(R.id.tvMyGoodsNumber);
		gridGoodsNumber = (GridView) findViewById(R.id.gridGoodsNumber);
		gridGoodsNumber.setEnabled(false);
		tvNoGoodsSale = (TextView) findViewById(R.id.tvNoGoodsSale);
		layCurGoodsResult = (LinearLayout) findViewById(R.id.layCurGoodsResult);
		imgUserPhoto1 = (ImageView) findViewById(R.id.imgUserPhoto1);
		tvUserName1 = (TextView) findViewById(R.id.tvUserName1);
		tvCurPartyCount = (TextView) findViewById(R.id.tvCurPartyCount);
		tvShowCurUserPhone = (TextView) findViewById(R.id.tvShowCurUserPhone);
		tvCurResultDate = (TextView) findViewById(R.id.tvCurResultDate);
		tvCurNumber = (TextView) findViewById(R.id.tvCurNumber);
		btnCalculateDetail = (Button) findViewById(R.id.btnCalculateDetail);
		countDownTimerView = (CountDownTimerView) findViewById(R.id.countDownTimerView);
		layPreGoodsResult = (LinearLayout) findViewById(R.id.layPreGoodsResult);
		imgUserPhoto2 = (ImageView) findViewById(R.id.imgUserPhoto2);
		tvUserName2 = (TextView) findViewById(R.id.tvUserName2);
		tvPrePartyCount = (TextView) findViewById(R.id.tvPrePartyCount);
		tvShowPreUserPhone = (TextView) findViewById(R.id.tvShowPreUserPhone);
		tvPreResultDate = (TextView) findViewById(R.id.tvPreResultDate);
		tvPreNumber = (TextView) findViewById(R.id.tvPreNumber);
		btnCalculateDetail2 = (Button) findViewById(R.id.btnCalculateDetail2);
		indGoodsDialog = new IndGoodsDialog(this);
	}
	
	private void loadData() {
		// Share entry. The click listener below treats position 2 as share.
		moreDropDownView.addMenu(2, R.drawable.icon_gray_share, "分享", false);
		gridGoodsNumber.setAdapter(goodsPeriodsGridAdapter);
		getGoodsDetail(true);
	}
	
	private void setListener() {
		// A pull reloads with the progress indicator. refreshUI calls onRefreshComplete for every
		// task id, so the spinner stops whichever request returns.
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getGoodsDetail(true);
			}
		});
		moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(int iconResId, String menuName, int position) {
				switch (position) {
				case 2://分享
					getGoodsWebViewShare();
					break;
				default:
					break;
				}
			}
		});
		
		indGoodsDialog.setOnDialogClickListener(new IndGoodsDialog.OnDialogClickListener() {
			
			@Override
			public void onCommitOrder(int quantity) {
				// Join numbers are fetched again under REQ_ID_COMMIT_JOINNUM. Its handler in
				// refreshUI reads selQuantity, clamps it to the remaining count and commits the
				// order.
				reloadJoinNumAndCommitOrder();
				selQuantity = quantity;
			}
			
			@Override
			public void onSelectJoinNum() {
				selectJoinNum();
			}
			
			@Override
			public void onDialogCancel() {
				//更新数据
				getGoodsDetail(false);
			}
		});
		
		// When the countdown ends, the detail is reloaded so the page shows the new state.
		countDownTimerView.setOnTimerListener(new CountDownTimerView.OnTimerListener() {
			
			@Override
			public void onTimerFinish() {
				//更新数据
				getGoodsDetail(true);
			}
		});
		
	}
	
	
	
	/**
	 * Dispatches clicks by view id. Each segue branch does nothing until the detail response has
	 * supplied that segue.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tvTopBarTitle:
			// Opens the period picker with REQ_ID_GOODS_DETAIL as the request code. The chosen
			// period comes back through onActivityResult.
			SelectPeriodActivity.startActivityForResult(this, REQ_ID_GOODS_DETAIL, goodsDetailRequest.goodsId, "" + goodsDetailRequest.shopType);
			IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"select_period","tap");
			break;
		case R.id.btnLeft:
			finish();
			break;
		case R.id.tvShowCurUserPhone: // 本期
			if (seeTaNum != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(seeTaNum);
			}
			break;
		case R.id.btnCalculateDetail: // 本期计算详情
			if (calDetail != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(calDetail);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"calculation","tap");
			}
			break;
		case R.id.btnPicTextDetail://图文详情
			if (tuWenXiangQing != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(tuWenXiangQing);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"graphic_info","tap");
			}
			break;
		case R.id.btnShareGoods://晒单评价
			if (shareBaskCtl != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(shareBaskCtl);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"share_bask","tap");
			}
			break;
		case R.id.btnAllRecord://全部参与记录
			if (allJoinRecord != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(allJoinRecord);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"attend_record","tap");
			}
			break;
		
		
		case R.id.layPreGoodsResult: // 上期夺宝结果
			if (prevsAnnouncement != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(prevsAnnouncement);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"prior_announce","tap");
			}
			break;
		// Uses the same seeTaNum segue as the current-period label.
		case R.id.tvShowPreUserPhone://上期 夺宝结果用户
			if (seeTaNum != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(seeTaNum);
			}
			break;
		case R.id.btnCalculateDetail2://上期计算详情
			if (calDetail != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
				controller.segueAppSpecifiedPages(calDetail);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"calculation","tap");
			}
			break;
		case R.id.btnNowParty:
			// The dialog load and the statistics call are handed to CheckLoginTool as the action
			// to run.
			CheckLoginTool.startActivity(this, new Runnable() {
				@Override
				public void run() {
					indGoodsDialog.loadData();
					IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatisticWithInDianProduct("IndGoodsDetailActivity","participate","tap",segue.getAid(), segue.getGoods_id(), segue.getShop_id());
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PAY_REQUEST_CODE:
			// A paid order reloads the detail without progress, so the counts and my numbers
			// include the purchase.
			if (resultCode == PayActivity.PAY_SUCCESS_RESULT) {
				getGoodsDetail(false);
			}
			break;
		default:
			break;
		}
		// The picker returns a PictureInfo under the "goodsId" extra, and its nested segue gives
		// the pid and shopType. Any exception inside the try skips the reload. A failure part-way
		// leaves the fields set before it already changed.
		if (requestCode == REQ_ID_GOODS_DETAIL && resultCode == RESULT_OK) {
			PictureInfo info = (PictureInfo) data.getSerializableExtra("goodsId");
			try {
				goodsDetailRequest.periodsId = Long.parseLong(info.getSegue().getSegue().getPid());
				goodsDetailRequest.shopType = (String) info.getSegue().getSegue().getLinkInfo().get("shopType");
				goodsDetailRequest.periods = info.getSubtitle();
				getGoodsDetail(true);
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * true shows a progress indicator; dialog cancel and payment success pass false for a silent
	 * reload.
	 */
	public void getGoodsDetail(boolean isShowProgress) {
		IndianPageRestUsage.getGoodsDetail(this, REQ_ID_GOODS_DETAIL, getIdentification(), goodsDetailRequest, isShowProgress);
	}
	
	/**
	 * Builds a one-item order for the current period from goodsDetailRequest. A wid such as
	 * "12345" becomes buyerWId 12345; a non-numeric or missing wid gives 0.
	 */
	public void commitOrder(int quantity) {
		CommitOrderAdapterRequest obj = new CommitOrderAdapterRequest();
		CommitOrderAdapterRequest.Goods goods = new CommitOrderAdapterRequest.Goods();
		obj.goodsList.add(goods);
		goods.goodsId = goodsDetailRequest.goodsId;
		goods.quantity = quantity;
		goods.shopType = goodsDetailRequest.shopType;
		goods.periodsId = goodsDetailRequest.periodsId;
		try {
			obj.buyerWId = Long.parseLong(GlobalHolder.getHolder().getUser().wid);
		} catch (Exception e) {
			obj.buyerWId = 0L;
		}
		IndianPageRestUsage.commitOrder(this, REQ_ID_COMMIT_ORDER, getIdentification(), obj);
		IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatisticWithInDianProduct(VkerApplication.getInstance().getPageName(),"confirm","tap",segue.getAid(),segue.getGoods_id(),segue.getShop_id());
	}
	
	/**
	 * Sends the same request as reloadJoinNumAndCommitOrder. Only the task id differs: this one
	 * makes refreshUI show the dialog, the other commits directly.
	 */
	public void selectJoinNum() {
		JoinNumRequest obj = new JoinNumRequest();
		obj.setPeriodsId(goodsDetailRequest.periodsId);
		obj.setShopType(goodsDetailRequest.shopType);
		obj.setGoodsId(goodsDetailRequest.goodsId);
		IndianPageRestUsage.selectJoinNum(this, REQ_ID_JOINNUM, getIdentification(), obj);
	}
	
	public void reloadJoinNumAndCommitOrder() {
		JoinNumRequest obj = new JoinNumRequest();
		obj.setPeriodsId(goodsDetailRequest.periodsId);
		obj.setShopType(goodsDetailRequest.shopType);
		obj.setGoodsId(goodsDetailRequest.goodsId);
		IndianPageRestUsage.selectJoinNum(this, REQ_ID_COMMIT_JOINNUM, getIdentification(), obj);
	}
	
	/**
	 * Asks the server for share content for the current period. The result is shared directly in
	 * refreshUI.
	 */
	public void getGoodsWebViewShare() {
		GoodsWebViewShareRequest obj = new GoodsWebViewShareRequest();
		obj.wid = GlobalHolder.getHolder().getUser().wid;
		obj.shopId = goodsDetailRequest.shopId;
		obj.goodsId = goodsDetailRequest.goodsId;
		obj.shopType = goodsDetailRequest.shopType;
		obj.periodsId = goodsDetailRequest.periodsId;
		IndianPageRestUsage.getGoodsWebViewShare(this, REQ_ID_GOODS_SHARE, getIdentification(), obj);
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		pullToRefreshScrollView.onRefreshComplete();
		switch (taskId) {
		case REQ_ID_GOODS_DETAIL: //商品详情
			if(msg.getIsSuccess()){
				layoutContent.setVisibility(View.VISIBLE);
				// initGoods must run first. It sets index, periods and periodsId, which
				// initLastAnnouncement, initGoodsTimer and later requests read.
				GoodsDetailResponse detailResponse = (GoodsDetailResponse) msg.getObj();
				desc = detailResponse.desc;
				initGoods(detailResponse.goods);
				initGoodsPicture(detailResponse.goodsPictureList);
				initIndiana(detailResponse.indiana);
				initPeriodsInfo(detailResponse.periodsInfo);
				initLastAnnouncement(detailResponse.lastAnnouncement, detailResponse.seeTaNum, detailResponse.prevsAnnouncement);
				initGoodsBottomModule(detailResponse.goodsBottomModule);
				initBottomModule(detailResponse.bottomModule);
				initGlobalPageSegue(detailResponse.tuWenXiangQing);
				shareBaskCtl = detailResponse.shareBaskCtl;
				allJoinRecord = detailResponse.allJoinRecord;//全部参与记录
				selectPeriods = detailResponse.selectPeriods;
				initGoodsTimer(detailResponse.toBeUnveiled);
			}else{
				// A failed detail closes the page, even when it came from a pull refresh or a
				// silent reload.
				ToastUtil.showCenterForServer(this, msg);
				finish();
			}
			break;
		case REQ_ID_JOINNUM: //选择夺宝
			if(msg.getIsSuccess()){
				indGoodsDialog.show();
				JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
				indGoodsDialog.setData(orderResponse, true);
				IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatisticWithInDianProduct(VkerApplication.getInstance().getPageName(),"pv","view",segue.getAid(), segue.getGoods_id(), segue.getShop_id());
			}else{
				ToastUtil.showCenterForServer(this, msg);
			}
			break;
		case REQ_ID_COMMIT_ORDER: //夺宝 提交订单
			if(msg.getIsSuccess()){
				CommitOrderAdapterResponse orderResponse = (CommitOrderAdapterResponse) msg.getObj();
				// Amounts and ids are passed as strings, and only the first order number is used.
				// The dialog closes once payment is launched.
				PayActivity.startActivityIndiana(this, PAY_REQUEST_CODE, ""+orderResponse.paymentNo, ""+orderResponse.amount, ""+orderResponse.orderNos.get(0), goodsDetailRequest.shopId, goodsDetailRequest.goodsId, ""+goodsDetailRequest.periodsId, orderResponse.isSupportBank);
				if(indGoodsDialog != null){
					indGoodsDialog.dismiss();
				}
			}else{
				// A failed commit reloads the dialog data, so the user sees fresh counts beside
				// the server message.
				indGoodsDialog.loadData();
				ToastUtil.showCenterForServer(this, msg);
			}
			break;
		case REQ_ID_GOODS_SHARE://本期分享
			if(msg.getIsSuccess()){
				GoodsWebViewShareResponse shareResponse = (GoodsWebViewShareResponse) msg.getObj();
				webViewShareMap = shareResponse.webViewShareMap;
				if(webViewShareMap != null){
					ShareUtil.directShare(IndGoodsDetailActivity.this, webViewShareMap);//直接分享
				}
			}
			break;
		case REQ_ID_COMMIT_JOINNUM:
			if(msg.getIsSuccess()){
				JoinNumResponse orderResponse = (JoinNumResponse) msg.getObj();
				indGoodsDialog.setData(orderResponse, false);
				// Clamps the chosen quantity to what is left. Choosing 10 with 6 remaining commits
				// 6; choosing 4 commits 4. A failed request shows nothing and sends no order.
				int restNum = indGoodsDialog.restNum;
				
				if(selQuantity > restNum ){//选中的份数 大于可选份数
					commitOrder(restNum);
				}else{
					//选中的份数 小于等于可选份数
					commitOrder(selQuantity);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Quantity from the last dialog commit. It is 0 until the first commit.
	 */
	public int selQuantity = 0;
	
	/**
	 * An empty goods object leaves every view and the index as they were.
	 */
	private void initGoods(GoodsInfo goods) {
		if (!Util.isEmpty(goods)) {
			tvIndGoodsTite.setText(Html.fromHtml(goods.getTitle()));
			tvTopBarTitle.setText(Html.fromHtml(goods.getSubtitle()));
			tvIndGoodsPeriods.setText(Html.fromHtml(goods.getSubtitle()));
			tvIndGoodsPrice.setText(Html.fromHtml(goods.getDescript()));
			index = goods.getIndex();
			// The period label and id are copied from the response, so later order, join and share
			// requests target the period on screen.
			goodsDetailRequest.periods = goods.getSubtitle();
			
			if(goods.getSegue() != null && goods.getSegue().getSegue() != null){
				try {
					// A non-numeric pid keeps the previous periodsId.
					goodsDetailRequest.periodsId = Long.parseLong(goods.getSegue().getSegue().getPid());
				} catch (Exception e) {
					
				}
			}
			
			List<String> extInfo = goods.getExtInfo();
			// extInfo is read as [total, joined, remaining, progress]. The progress views show
			// only for index "3" with at least four entries. With fewer entries, or a null list,
			// the exception sets progress to "0" while the views stay hidden.
			if ("3".equals(index)) { //进行时
				//夺宝总人数
				if(!Util.isEmpty(extInfo) && extInfo.size() >= 4){
					pro_text.setVisibility(View.VISIBLE);
					layNumberInfo.setVisibility(View.VISIBLE);
				}else{
					pro_text.setVisibility(View.GONE);
					layNumberInfo.setVisibility(View.GONE);
				}
				
				try {
					tvAllCount.setText(Html.fromHtml(extInfo.get(0)));
					tvPartyCount.setText(Html.fromHtml(extInfo.get(1)));
					tvRestCount.setText(Html.fromHtml(extInfo.get(2)));
					pro_text.setProgress(extInfo.get(3));
				} catch (Exception e) {
					pro_text.setProgress("0");
				}
			}else{
				pro_text.setVisibility(View.GONE);
				layNumberInfo.setVisibility(View.GONE);
			}
			IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatisticWithInDianProductDetail(VkerApplication.getInstance().getPageName(),"pv","view",segue.getAid(),segue.getGoods_id(),segue.getShop_id(),index);
		}
	}
	
	private void initGoodsPicture(List<PictureInfo> goodsPictureList) {
		// A null or empty list hides the banner. Taps on banner items do nothing.
		if(!Util.isEmpty(goodsPictureList) && goodsPictureList.size() > 0){
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setDefaultAdapter(goodsPictureList).setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
				
				@Override
				public void onViewItemClick(int index, Object object) {
				}
			});
		}else{
			bannerView.setVisibility(View.GONE);
		}
	}
	
	private void initIndiana(final PictureInfo indiana) {
		// The help icon appears only when indiana has both a segue and a picture URL; tapping it
		// opens that segue.
		if (!Util.isEmpty(indiana) && indiana.getSegue() != null && !Util.isEmpty(indiana.getPictureUrl())) {
			imgTreasureHelp.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(getApplicationContext(), indiana.getPictureUrl(), imgTreasureHelp);
			imgTreasureHelp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WebViewNativeMethodController controller = new WebViewNativeMethodController(IndGoodsDetailActivity.this, null);
					controller.segueAppSpecifiedPages(indiana.getSegue());
					IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"guide","tap");
				}
			});
		}else{
			imgTreasureHelp.setVisibility(View.GONE);
		}
	}

	private void initPeriodsInfo(PictureInfo periodsInfo) {
		if (!Util.isEmpty(periodsInfo) && periodsInfo.getExtInfo() != null && periodsInfo.getExtInfo().size() != 0) {
			layMyGoodsNumber.setVisibility(View.VISIBLE);
			tvMyGoodsNumber.setText(Html.fromHtml(periodsInfo.getTitle()));
			// The grid is cleared before adding, so repeated reloads don't duplicate numbers.
			goodsPeriodsGridAdapter.getList().clear();
			goodsPeriodsGridAdapter.addList(periodsInfo.getExtInfo());
			goodsPeriodsGridAdapter.setSegue(periodsInfo.getSegue());
			// More than 12 numbers sets showAll false; for example 13 gives false and 12 gives
			// true.
			if (periodsInfo.getExtInfo().size() > 12) {
				goodsPeriodsGridAdapter.setShowAll(false);
			} else {
				goodsPeriodsGridAdapter.setShowAll(true);
			}
			goodsPeriodsGridAdapter.notifyDataSetChanged();
		}else{
			layMyGoodsNumber.setVisibility(View.GONE);
		}
	}
	
	
	private void initLastAnnouncement(PictureInfo lastAnnouncement, GlobalPageSegue seeTaNum, GlobalPageSegue prevsAnnouncement) {
		// An announcement needs a title to count. Without one, both result blocks are hidden, and
		// calDetail, seeTaNum and prevsAnnouncement keep their earlier values.
		if (!Util.isEmpty(lastAnnouncement) && lastAnnouncement.getTitle() != null) {
			//详细内容
			calDetail = lastAnnouncement.getSegue();
			this.seeTaNum = seeTaNum;
			this.prevsAnnouncement = prevsAnnouncement;
			
			// Winner avatars are cached in memory and on disk, with corners rounded by a 25dp
			// radius converted to pixels.
			DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(this, 25)))
			.build();
			
			// Index "1" or "3" shows the previous period's winner, and any other index shows this
			// period's winner. Missing description or extInfo entries are swallowed, leaving the
			// remaining labels unchanged.
			if ("1".equals(index) || "3".equals(index)) {
				//显示上期夺宝结果
				layPreGoodsResult.setVisibility(View.VISIBLE);
				layCurGoodsResult.setVisibility(View.GONE);
				
				if("第1期".equals(desc)){//第1期不显示上期夺宝结果
					layPreGoodsResult.setVisibility(View.GONE);
				}else{
					ImageLoader.getInstance().displayImage(lastAnnouncement.getTitleIconUrl(), imgUserPhoto2, displayImageOptions);
					tvUserName2.setText(Html.fromHtml(lastAnnouncement.getTitle()));
					try {
						tvPreResultDate.setText(Html.fromHtml(lastAnnouncement.getDescript()));
						tvPrePartyCount.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(0)));
						tvPreNumber.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(1)));
					} catch (Exception e) {
					}
				}
				
			}else{
				//显示本期夺宝结果
				layPreGoodsResult.setVisibility(View.GONE);
				layCurGoodsResult.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(lastAnnouncement.getTitleIconUrl(), imgUserPhoto1, displayImageOptions);
				tvUserName1.setText(Html.fromHtml(lastAnnouncement.getTitle()));
				try {
					tvCurResultDate.setText(Html.fromHtml(lastAnnouncement.getDescript()));
					tvCurPartyCount.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(0)));
					tvCurNumber.setText(Html.fromHtml(lastAnnouncement.getExtInfo().get(1)));
				} catch (Exception e) {
				}
			}
		}else{
			//数据不全 都不显示
			layPreGoodsResult.setVisibility(View.GONE);
			layCurGoodsResult.setVisibility(View.GONE);
		}
	}
	
	private void initGoodsBottomModule(PictureInfo goodsBottomModule) {
		if (!Util.isEmpty(goodsBottomModule)) {
			imgGoodsBanner.setVisibility(View.VISIBLE);
			// The banner height follows the bitmap's aspect ratio. A 600x300 bitmap gives a scale
			// of 0.5, so a view 1080 pixels wide becomes 540 high. The width is read when loading
			// completes.
			ImageLoader.getInstance().loadImage(goodsBottomModule.getPictureUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// 宽高比
					float scale = (float) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth());
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgGoodsBanner.getLayoutParams();
					params.height = (int) ((imgGoodsBanner.getWidth()) * scale);
					imgGoodsBanner.setLayoutParams(params);
					imgGoodsBanner.setImageBitmap(loadedImage);
				}
			});
			// A click listener is set only when a segue exists. Without one, a listener set by an
			// earlier response stays in place.
			if (goodsBottomModule.getSegue() != null) {
				imgGoodsBanner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						WebViewNativeMethodController controller = new WebViewNativeMethodController(IndGoodsDetailActivity.this, null);
						controller.segueAppSpecifiedPages(goodsBottomModule.getSegue());
					}
				});
			}
		}else{
			imgGoodsBanner.setVisibility(View.GONE);
		}
	}


	private void initBottomModule(GoodsInfo bottomModule) {
		if(!Util.isEmpty(bottomModule)){
			// This local index shadows the field, so the bottom module's status does not change
			// the page status.
			String index = bottomModule.getIndex();
			String title = bottomModule.getTitle();
			// "1" shows the participate button, with the server title or a default label. "2"
			// shows the new-period row with its subtitle and title. Any other value shows the
			// off-sale text, with the server title or a default.
			if ("1".equals(index)) {
				layToNewPeriods.setVisibility(View.GONE);
				btnNowParty.setVisibility(View.VISIBLE);
				tvGoodsFinish.setVisibility(View.GONE);
				if(!Util.isEmpty(title)){
					btnNowParty.setText(Html.fromHtml(title));
				}else{
					btnNowParty.setText("立即夺宝");
				}
			}else if("2".equals(index)){
				layToNewPeriods.setVisibility(View.VISIBLE);
				btnNowParty.setVisibility(View.GONE);
				tvGoodsFinish.setVisibility(View.GONE);
				tvBottomDesc.setText(Html.fromHtml(bottomModule.getSubtitle()));
				btnToNewPeriods.setText(Html.fromHtml(bottomModule.getTitle()));
			}else{
				tvGoodsFinish.setVisibility(View.VISIBLE);
				layToNewPeriods.setVisibility(View.GONE);
				btnNowParty.setVisibility(View.GONE);
				if(!Util.isEmpty(title)){
					tvGoodsFinish.setText(Html.fromHtml(title));
				}else{
					tvGoodsFinish.setText("该商品已下架");
				}
			}
			
			// Only btnToNewPeriods gets the segue, and it is attached whichever status is shown.
			if (bottomModule.getSegue() != null) {
				btnToNewPeriods.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						WebViewNativeMethodController controller = new WebViewNativeMethodController(IndGoodsDetailActivity.this, null);
						controller.segueAppSpecifiedPages(bottomModule.getSegue());
						IStatistics.getInstance(IndGoodsDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(),"go_now","tap");
					}
				});
			}
		}else{
			// An empty module hides all three bottom controls.
			layToNewPeriods.setVisibility(View.GONE);
			btnNowParty.setVisibility(View.GONE);
			tvGoodsFinish.setVisibility(View.GONE);
		}
	}
	
	private void initGlobalPageSegue(GlobalPageSegue tuWenXiangQing) {
		this.tuWenXiangQing = tuWenXiangQing;
	}
	
	private void initGoodsTimer(PictureInfo toBeUnveiled) {
		// Both views are reset to hidden first, so they stay hidden when toBeUnveiled is null or
		// has no extInfo.
		tvNoGoodsSale.setVisibility(View.GONE);
		countDownTimerView.setVisibility(View.GONE);
		
		if (toBeUnveiled != null && toBeUnveiled.getExtInfo() != null && toBeUnveiled.getExtInfo().size() > 0) {
			List<String> extInfo = toBeUnveiled.getExtInfo();
			if ("1".equals(index)) {
				countDownTimerView.setVisibility(View.VISIBLE);
				try {
					// For index "1", extInfo[1] is parsed as the timer value; a non-numeric value
					// leaves the timer unset but visible.
					countDownTimerView.setTimerDate(Long.parseLong(extInfo.get(1)));
				} catch (Exception e) {
				}
			}
			
			// For index "4", extInfo[0] is shown as the off-sale notice.
			if("4".equals(index)){
				tvNoGoodsSale.setVisibility(View.VISIBLE);
				tvNoGoodsSale.setText(Html.fromHtml(extInfo.get(0)));
			}else{
				tvNoGoodsSale.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps onTimerFinish from sending a detail request after the page is
		// gone. The banner's auto scroll also stops here.
		if (countDownTimerView != null) {
			countDownTimerView.cancelTimer();
			bannerView.stopAutoScroll();
		}
	}
	
}
