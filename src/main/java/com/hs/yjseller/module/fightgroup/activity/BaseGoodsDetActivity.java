package com.hs.yjseller.module.fightgroup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.module.fightgroup.adapter.GBDetailGoodsRecommendAdapter;
import com.hs.yjseller.module.fightgroup.view.GBCountDownView;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.ColorBtnsDialog;
import com.hs.yjseller.view.FlowLayout;
import com.hs.yjseller.view.GridViewNoScroll;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.tagView.DrawbleTagLineView;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {
	/**
	 * The same key is read back in onActivityResult as a serializable MarketProduct.
	 */
	public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
	public static final int ONE_TAB_FRAGMENT_MODE = 1;
	public static final int TWO_TAB_FRAGMENT_MODE = 2;

	/**
	 * Shared by every instance of this page. Entries are removed in onDestroy.
	 */
	private static ArrayList<Activity> activities = new ArrayList<>();

	private HashMap<String, WebViewShare> shareData;

	private MarketProduct marketProductDetail;

	private UnReadMsgCountReceiver goodsShopCarFrontReceiver;
	protected FrameLayout layoutTopBar;

	protected ScrollUpAndDownLayout scrollUpAndDownLayout;
	ImageView goods_detial_action_tip_img;
	TextView goods_detial_action_tip_txt;
	RelativeLayout goods_detial_action_tip_layout;
	CircleImageView goods_detial_top_tip_img;
	TextView goods_detial_top_tip_txt;
	RelativeLayout goods_detial_top_tip_layout;
	private ActiveLabelView goods_detial_top_active_label;
	private ImageView goods_detial_top_img_over;
	private ImageView goods_detial_red_packet_left;
	TextView goods_detial_red_packet_txt;
	RelativeLayout goods_detial_red_packet_layout;

	private ImageButton btnTopBarBack;

	private ImageButton btnTopBarShopCar;
	private MoreDropDownView btnTopBarMore;
	private List<ScrollUpAndDownLayout.ScrollFragment> downFragmens = null;

	private View tvTopBarBgAlpha;
	private ImageButton btnTopBarToShare;
	private TextView tvTopBarTitle;
	private String goodsId;
	private String shopId;
	private String wp_goods_id;
	private MarketProduct curProductDetail;
	private int selectedIndex = -1;

	private Constants.GoodsStatus goodsStatus;
	private Shop shopDetail;
	Shop.ShopRelations shopRelations;
	private String title = "萌店活动";
	private String content = "一元购";
	private String icon = "";
	private DisplayImageOptions displayImageOptions;
	private long ANIM_DURATION = 400;
	private boolean isAniming;
	private GoodsCommentAdapter adapter;
	private boolean isAnimingAddGoods;
	private boolean isCollect;

	private boolean isMultiplePrice;

	private Constants.GoodsStatus pintuanGoodsStatus;

	private String productSkuId = null;
	private String productMinCommission = null;
	private boolean isStartGoodsDetailShelvesDialog = false;

	private final long SHOW_GOODS_ANIM_TRANSLATION_DURATION = 1200;

	private int sellType = 0;
	private List<String> images;
	private AddressInfo defaultAddressInfo;
	private boolean isWp;
	private String pintuanMaxCommission;
	private String productMaxCommission;
	private LinearLayout layoutGoodsRecommend;
	private ColorBtnsDialog colorBtnsDialog;
	private GDetailSkuSelectDialog pintuanSkuSelectDialog;
	private String productMarketPrice;
	private String descSkuNmeStr;

	private boolean isAutoScrollToTop = false;

	private int distance;

	private float curAlpha;

	private ProductSku maxSku;
	private ProductSku minSku;
	private ProductSku pintuanMaxSku;
	private ProductSku pintuanMinSku;
	private BannerView bannerView;
	private GridViewNoScroll gridGoodsRecommend;

	private GBDetailGoodsRecommendAdapter goodsRecommendAdapter;
	private String pintuanMinCommission;
	private FrameLayout goods_detial_address_layout;
	private PhotoViewPagerPopWindow photoViewPagerPopWindow;

	/**
	 * Task IDs run from 1001 to 1023. Each must stay unique so a result can be matched to its
	 * request.
	 */
	private final int GOODS_DETAIL_WP_TASK_ID = 1001;
	private final int SHOP_DETAIL_WP_TASK_ID = 1002;
	private final int GOODS_COMMENT_LIST_TASK_ID = 1003;
	private final int GOODS_DETAIL_MD_TASK_ID = 1004;
	private final int SHOP_DETAIL_MD_TASK_ID = 1005;
	private final int SHOP_CAR_ADD_TASK_ID = 1006;
	private final int COMMISSION_INFO_LIST_TASK_ID = 1007;
	private final int COLLECT_GOODS_CHECK_LIST_TASK_ID = 1008;
	private final int COLLECT_GOODS_ADD_LIST_TASK_ID = 1009;
	private final int COLLECT_GOODS_CANCEL_LIST_TASK_ID = 1010;
	private final int SHOP_COLLECT_AND_ATTENTION_TASK_ID = 1011;
	private final int WP_FREIGHT_TASK_ID = 1012;
	private final int ADDRESS_INFO_TASK_ID = 1013;
	private final int SHOP_GOODS_COUNT_TASK_ID = 1014;
	private final int SHOP_DETAIL_ADDRESS_WP_TASK_ID = 1015;
	private final int RED_PACKET_INFO_LIST_TASK_ID = 1016;
	private final int PROMOTION_INFO_LIST_TASK_ID = 1017;
	private final int GOODS_RECOMMEND_LIST_TASK_ID = 1018;
	private final int GROUP_CHECK_USER_TASK_ID = 1019;
	private final int CHECK_FREE_GROUPON_TASK_ID = 1020;
	private final int GOODS_DETAIL_SHARE_DATA_TASK_ID = 1021;
	private final int AUTO_GROUP_TASK_ID = 1022;
	private final int GET_TOPIC_TASK_ID = 1023;

	/**
	 * Request codes 101 to 107 are matched in onActivityResult and must not collide with one
	 * another.
	 */
	private final int GOODS_DETAIL_SHELVES_REQUEST_CODE = 101;
	private final int GOODS_DETAIL_NO_SHELVES_REQUEST_CODE = 102;
	private final int GOODS_DETAIL_SECURITY_REQUEST_CODE = 103;
	private final int GOODS_DETAIL_SHELVES_UP_REQUEST_CODE = 104;
	private final int GOODS_DETAIL_SHELVES_DOWN_REQUEST_CODE = 105;
	private final int GOODS_DETAIL_SHELVES_EDIT_REQUEST_CODE = 106;
	private final int GOODS_DETAIL_PROMOTION_REQUEST_CODE = 107;
	private final String goodsShelvesUpStr = "上架代销";
	private final String goodsShelvesDownStr = "下架";
	private final String goodsEditStr = "编辑";
	private List<GoodsTagImage> tagImageList;
	private int threeLineCharNum;

	private GBCountDownView viewCountDown;
	private long currentTime;
	private long startTime;
	private long endTime;

	private String redPackageUrl;

	private String relation_id;

	boolean isWhiteBg = false;

	private int spaceCharNum = 0;
	protected FragmentManager fragmentManager;

	private boolean inited = false;
	private ShopLevelView shopsetting_level_label;
	private String topic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the init steps below run.
		setContentView(R.layout.activity_base_goods_detail);

		initVariable();
		findViews();
		setListener();
		initData();
	}

	protected void onResume() {
		super.onResume();
		// The first resume after onCreate only sets the flag, so the "pv" page statistic is
		// recorded only when the page is resumed again later, such as on returning from another
		// screen.
		if (inited) {
			IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", segue);
		}
		inited = true;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only if it was created, because either one may still be
		// null.
		if (goodsShelvesReceiver != null) {
			unregisterReceiver(goodsShelvesReceiver);
		}
		if (goodsShopCarFrontReceiver != null) {
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(this, goodsShopCarFrontReceiver);
		}
		// Stopping the banner's auto-scroll and the countdown timer ends their repeating work once
		// the page is gone.
		bannerView.stopAutoScroll();
		if (viewCountDown != null) {
			viewCountDown.stopTimer();
		}
		// The list is static and outlives each instance, so every destroyed activity has to be
		// removed here or it stays referenced.
		activities.remove(this);
		// Both SKU dialogs are unregistered from the shared TaskManager so it stops delivering
		// task results to a destroyed page.
		if (normalSkuSelectDialog != null) {
			TaskManager.getInstance().unRegisterUIController(normalSkuSelectDialog);
		}
		if (pintuanSkuSelectDialog != null) {
			TaskManager.getInstance().unRegisterUIController(pintuanSkuSelectDialog);
		}
	}

	/**
	 * Results are routed by the request codes above. Shelves, shelves-up and shelves-down share
	 * one branch, while the no-shelves and edit codes have no case here, so their results are
	 * ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case GOODS_DETAIL_SHELVES_REQUEST_CODE:
			case GOODS_DETAIL_SHELVES_DOWN_REQUEST_CODE:
			case GOODS_DETAIL_SHELVES_UP_REQUEST_CODE:
				// A missing marketProductDetail skips the update entirely, but the dialog flag is
				// still reset below.
				if (resultCode == RESULT_OK && data != null && marketProductDetail != null) {
					MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
					if (resultMarketProduct != null) {
						// "1".equals keeps a null is_bonus from throwing. Only an exact "1" opens
						// the beginner reward page.
						if ("1".equals(resultMarketProduct.getIs_bonus())) {
							// The bonus fields are copied one by one from the returned product
							// into a fresh response for the reward page.
							EarnResultResponse earnResultResponse = new EarnResultResponse();
							earnResultResponse.setIs_bonus(resultMarketProduct.getIs_bonus());
							earnResultResponse.setPrice(resultMarketProduct.getPrice());
							earnResultResponse.setTask_type(resultMarketProduct.getTask_type());
							earnResultResponse.setLeft_task_count(resultMarketProduct.getLeft_task_count());
							earnResultResponse.setMessage(resultMarketProduct.getMessage());
							earnResultResponse.setShare_info(resultMarketProduct.getShare_info());
							earnResultResponse.setTask_status(resultMarketProduct.getTask_status());
							BeginnerCompleteActivity.startActivity(this, earnResultResponse);
						}

						// The new shelved state is compared with marketProductDetail before the
						// setters below overwrite its status fields. If this check moved after the
						// copying, both sides would always match and the add-goods animation would
						// never play.
						boolean isCurrShelves = resultMarketProduct.isAgentStatus() && resultMarketProduct.isShelvesStatus();
						if (isCurrShelves != (marketProductDetail.isAgentStatus() && marketProductDetail.isShelvesStatus())) {
							// The animation plays only when the product moves into the
							// agent-and-shelved state. Moving out of it, or staying the same,
							// shows nothing.
							if (isCurrShelves) {
								showAddGoodsAnim();
							}
						}
						// Share data is requested again whenever a product comes back, whether or
						// not its shelved state changed.
						getGoodsDetailShareData();
						marketProductDetail.setWk_itemid(resultMarketProduct.getWk_itemid());
						marketProductDetail.setAgent_status(resultMarketProduct.getAgent_status());
						marketProductDetail.setShelves(resultMarketProduct.getShelves());
						marketProductDetail.setStatus(resultMarketProduct.getStatus());
						marketProductDetail.setCategory_list(resultMarketProduct.getCategory_list());
						marketProductDetail.setBuy_url(resultMarketProduct.getBuy_url());
						marketProductDetail.setRc_code_url(resultMarketProduct.getRc_code_url());
						switchBottomBtnView();
					}
				}
				// The flag is cleared for every result code, including a cancel or a missing
				// product, so a later shelves dialog can be started again.
				isStartGoodsDetailShelvesDialog = false;
				break;
			case GOODS_DETAIL_SECURITY_REQUEST_CODE:
				// The SKU dialog is reopened only when the security page returns RESULT_OK.
				if (resultCode == RESULT_OK) {
					normalSkuSelectDialog.showDialog(1);
				}
				break;
			// This branch updates curProductDetail rather than marketProductDetail. It also copies
			// wp_goods_id and never plays the add-goods animation.
			case GOODS_DETAIL_PROMOTION_REQUEST_CODE:
				if (resultCode == RESULT_OK && data != null && curProductDetail != null) {
					MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
					if (resultMarketProduct != null) {
						curProductDetail.setWk_itemid(resultMarketProduct.getWk_itemid());
						curProductDetail.setAgent_status(resultMarketProduct.getAgent_status());
						curProductDetail.setShelves(resultMarketProduct.getShelves());
						curProductDetail.setStatus(resultMarketProduct.getStatus());
						curProductDetail.setCategory_list(resultMarketProduct.getCategory_list());
						curProductDetail.setBuy_url(resultMarketProduct.getBuy_url());
						curProductDetail.setRc_code_url(resultMarketProduct.getRc_code_url());
						curProductDetail.setWp_goods_id(resultMarketProduct.getWp_goods_id());
						switchBottomBtnView();
					}
				}
				isStartGoodsDetailShelvesDialog = false;
				break;

		}
	}

	/**
	 * On each broadcast the shelves badge is shown, then hidden again 400 ms later on the badge
	 * view's own handler.
	 */
	class GoodsShelvesReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final BadgeView goodsShelvesTipBadgeView = getBadgeView();
			goodsShelvesTipBadgeView.show(true);
			goodsShelvesTipBadgeView.postDelayed(new Runnable() {
				@Override
				public void run() {
					goodsShelvesTipBadgeView.hide(true);

				}
			}, 400);
		}
	}

	private GoodsShelvesReceiver goodsShelvesReceiver;
	private TextView tvBottomStatus;
	private TextView tvBottomCollect;

	private ArrayList<PictureInfo> bannerDatas;
	private TextView btnConsignmentBuy;
	private PullToRefreshListView comment_list_view;
	private Constants.GoodsType goodsType;
	private DrawbleTagLineView goods_detail_tag_line_view;
	private LinearLayout goods_detial_assess_img_layout;
	private TextView goods_detial_bottom_buy_txt;
	private TextView goods_detial_bottom_market_price_buy_txt;
	private TextView goods_detial_bottom_refresh_txt;
	private TextView goods_detial_bottom_remind_txt;
	private CircleImageView imgCommentUserPhoto;
	private ImageView imgCountryFlag;
	private ImageView imgFastToBottom;
	private CircleImageView imgShopLogo;
	private ImageView imgShopTips;
	private ImageView imgShowMoreDescAndSkuName;
	private LinearLayout layoutAutoTuan;
	private LinearLayout layoutBottomBar;
	private LinearLayout layoutBottomBarAction;
	private LinearLayout layoutBottomBtn1;
	private LinearLayout layoutBottomBtn2;
	private LinearLayout layoutConsignment;
	private RelativeLayout layoutContent;
	private FrameLayout layoutDescAndSkuName;
	private LinearLayout layoutGoodsComment;
	private FlowLayout layoutGoodsTips;
	private FrameLayout layoutGroupRule;
	private FrameLayout layoutPrice;
	private LinearLayout layoutProgress;
	private LinearLayout layoutPromotion;
	private LinearLayout layoutShopInfo;
	private RadioGroup middleDividerView;
	private BadgeView newMsgBadgeViewCommon;
	private BadgeView newMsgBadgeViewFront;
	private GDetailSkuSelectDialog normalSkuSelectDialog;
	private MarketProduct pintuanProductDetail;
	private NumberProgressBar progressBar;
	protected GoodsDetailScrollView scrollView;
	private TextView tvActionTitle1;
	private TextView tvActionTitle2;
	private TextView tvAllUserCount;
	private TextView tvAutoTitle;
	private TextView tvBottomCustomer;
	private TextView tvCommentContent;
	private TextView tvCommentPraiseRate;
	private TextView tvCommentUserName;
	private TextView tvConsignmentBuyTitle;
	private TextView tvEnterShop;
	private TextView tvGoodsDescAndSkuName;
	private TextView tvGoodsFreight;
	private TextView tvGoodsShippingAddress;
	private TextView tvGoodsSourceAddress;
	private TextView tvGoodsTitle;
	private TextView tvGroupPrice;
	private TextView tvMoreComment;
	private TextView tvResetUserCount;
	private TextView tvShopAttentionCount;
	private TextView tvShopDescibe;
	private TextView tvShopGoodsCount;
	private TextView tvShopName;
	private TextView tvShopScore;
	private TextView tvShopSellerCount;
	private TextView tvShopService;
	private TextView tvShopSpeed;
	private TextView tvSinglePrice;

}
