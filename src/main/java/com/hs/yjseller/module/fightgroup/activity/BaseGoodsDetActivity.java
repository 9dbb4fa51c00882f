/*
 * Drives a goods detail page from its navigation segue. onCreate turns the segue into shop and
 * goods ids, binds the views and listeners, then starts a chain of requests whose answers all come
 * back through refreshUI, matched by task id. The chain runs topic lookup, then shop detail
 * together with the collect check, then goods detail. After that, initGoodsData fills every
 * section and fires the secondary requests for comments, freight, promotions, red packets,
 * recommendations and share data. marketProductDetail holds the plain product,
 * pintuanProductDetail its group-buy variant, and curProductDetail whichever of the two the page
 * shows. The bottom-bar titles set in switchBottomBtnView are read back as literal strings by the
 * click handlers in setListener, so the two places must agree.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.PromotionDialogActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.easemob.ConsultGroupTransitActivity;
import com.hs.yjseller.entities.ActivityForAppDoubleone;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.AutoJoinInfo;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.GoodsCollect;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.GroupBuyRule;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.OrderFreightBalance;
import com.hs.yjseller.entities.OriginCity;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.entities.SkuName;
import com.hs.yjseller.entities.SkuValue;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.goodstuff.GoodsDetailShelvesDialog;
import com.hs.yjseller.goodstuff.SortProActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.home.receiver.UnReadMsgCountReceiver;
import com.hs.yjseller.homepage.RequestMasterActivity;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.PromotionRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.module.fightgroup.adapter.GBDetailGoodsRecommendAdapter;
import com.hs.yjseller.module.fightgroup.entity.CheckUserGroupResponse;
import com.hs.yjseller.module.fightgroup.entity.GDetailShareResponse;
import com.hs.yjseller.module.fightgroup.fragment.GoodsDetailWebFragment;
import com.hs.yjseller.module.fightgroup.view.GBCountDownView;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ActiveLabelView;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.ColorBtnsDialog;
import com.hs.yjseller.view.FlowLayout;
import com.hs.yjseller.view.GridViewNoScroll;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.NumberProgressBar;
import com.hs.yjseller.view.ShopLevelView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.span.VerticalImageSpan;
import com.hs.yjseller.view.tagView.DrawbleTagLineView;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.PromotionList;
import com.wellatra.library.net.bean.req.GetGoodsPromotionInfo;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：商品详情基类
 *
 * Base goods detail screen. setListener wires all click handlers and dereferences the view fields,
 * so they must be bound before it is called.
 *
 * Shared base for goods detail screens. It holds the view references for the price, shop, comment,
 * banner, recommendation and bottom bar areas. It also switches the fragments in the lower half of
 * scrollUpAndDownLayout through a tab bar.
 *
 * Goods-detail screen that loads shop, product, comments, freight, promotions and recommendations.
 * It handles every response in refreshUI by task id.
 *
 * Shared detail-page setup for normal goods and group-buy goods. Each init method shows or hides
 * its own section from the loaded product and shop data.
 */
public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {
	/**
	 * Intent extra key for a MarketProduct. onActivityResult reads the shelve and promotion
	 * results under it, and back() returns the current product under the same literal
	 * "marketProduct".
	 */
	public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
	/**
	 * Modes for setDownFragmentMode. One tab shows only the description page. Two tabs add a
	 * second page, which initDownFragments chooses when the product has source "1" and a tariff
	 * URL.
	 */
	public static final int ONE_TAB_FRAGMENT_MODE = 1;
	public static final int TWO_TAB_FRAGMENT_MODE = 2;

	/**
	 * Shared by every instance of this page. Entries are removed in onDestroy.
	 * Static, so it is shared by every detail page in the process.
	 */
	private static ArrayList<Activity> activities = new ArrayList<>();

	private HashMap<String, WebViewShare> shareData;

	/**
	 * The plain product from the detail request; null until GOODS_DETAIL_WP_TASK_ID or
	 * GOODS_DETAIL_MD_TASK_ID succeeds, so handlers that may run earlier must check it. Share
	 * data, collect requests, comments and most bottom-bar decisions read this object even when a
	 * group-buy variant exists.
	 */
	private MarketProduct marketProductDetail;

	/**
	 * Receiver that keeps the cart badge count current; registered in initTopTitle and
	 * unregistered in onDestroy.
	 */
	private UnReadMsgCountReceiver goodsShopCarFrontReceiver;
	protected FrameLayout layoutTopBar;

	/**
	 * Two-part container: the upper part holds the inflated scrollView with all detail sections,
	 * the lower part holds the fragments switched by the middle tab bar.
	 */
	protected ScrollUpAndDownLayout scrollUpAndDownLayout;
	ImageView goods_detial_action_tip_img;
	TextView goods_detial_action_tip_txt;
	//倒计时活动提示
	RelativeLayout goods_detial_action_tip_layout;
	CircleImageView goods_detial_top_tip_img;
	TextView goods_detial_top_tip_txt;
	//详情上面提示
	RelativeLayout goods_detial_top_tip_layout;
	//活动标签
	private ActiveLabelView goods_detial_top_active_label;
	private ImageView goods_detial_top_img_over;
	private ImageView goods_detial_red_packet_left;
	TextView goods_detial_red_packet_txt;
	RelativeLayout goods_detial_red_packet_layout;

	private ImageButton btnTopBarBack;

	// 购物车Button
	private ImageButton btnTopBarShopCar;
	private MoreDropDownView btnTopBarMore;
	/**
	 * Fragments for the lower half; null until initDownFragments runs. showDownFragment and
	 * hideFragments index into it, so a tab change must not happen before it is set.
	 */
	private List<ScrollUpAndDownLayout.ScrollFragment> downFragmens = null;

	private View tvTopBarBgAlpha;
	private ImageButton btnTopBarToShare;
	private TextView tvTopBarTitle;
	/**
	 * Set once by initVariable. For wp goods, shopId is the segue aid and goodsId is the part of
	 * wp_goods_id after the underscore. Otherwise both come straight from the segue and
	 * wp_goods_id stays null.
	 */
	private String goodsId;
	private String shopId;
	private String wp_goods_id;
	/**
	 * Points to pintuanProductDetail when the detail carries a group-buy variant, else to
	 * marketProductDetail. The title, SKU names, goods type and price sections read from it.
	 */
	private MarketProduct curProductDetail; // 当前页面商品详细数据
	private int selectedIndex = -1;

	// 商品状态，普通状态
	private Constants.GoodsStatus goodsStatus;
	// 当前商品详情Shop
	private Shop shopDetail;
	/**
	 * Relation of the signed-in user's shop to shopDetail, recomputed on every switchBottomBtnView
	 * call. Share, shelve and buy handlers compare it with MASTER and MYSLEF, so it is null until
	 * the bottom bar has been built once.
	 */
	Shop.ShopRelations shopRelations;
	private String title = "萌店活动";
	private String content = "一元购";
	private String icon = "";
	/**
	 * Cached by getDisplayImageOptions(int, int). Once it has a preprocessor, later calls return
	 * it unchanged even when they pass other sizes.
	 */
	private DisplayImageOptions displayImageOptions;
	/**
	 * Slide duration in milliseconds for the comment list panel in showMenuAnim and
	 * hiddenMenuAnim.
	 */
	private long ANIM_DURATION = 400;
	/**
	 * True while the comment panel slides, so a second tap or back press cannot start an
	 * overlapping slide.
	 */
	private boolean isAniming;
	private GoodsCommentAdapter adapter;
	/**
	 * True while the fly-to-cart image animates. During that time the left bottom button ignores
	 * its distribution actions.
	 */
	private boolean isAnimingAddGoods;
	/**
	 * Changed only by the collect check, add and cancel results. The collect button picks the add
	 * or cancel request from it.
	 */
	private boolean isCollect;// has collected

	private boolean isMultiplePrice;

	/**
	 * Stays null when there is no group-buy variant, so every comparison with STATUS_DEFAULT is
	 * then false and the group branches fall to their ended wording.
	 */
	private Constants.GoodsStatus pintuanGoodsStatus; // 商品状态，拼团才需要的状态

	private String productSkuId = null;
	/**
	 * Lowest and highest SKU commission strings found by getCommission, with the product
	 * commission as the fallback for an empty result.
	 */
	private String productMinCommission = null;
	private boolean isStartGoodsDetailShelvesDialog = false;

	private final long SHOW_GOODS_ANIM_TRANSLATION_DURATION = 1200;

	/**
	 * Sell scenario sent as a string with most requests. It starts from the segue, and the
	 * consignment button changes it to 2 or 1 before reloading the page.
	 */
	private int sellType = 0;
	/**
	 * Banner image URLs, shared with the full-screen photo pager so a tapped banner index maps to
	 * the same URL. initGoodsImgData replaces the list once the detail arrives.
	 */
	private List<String> images;
	/**
	 * Address used for the freight quote. It is chosen from the address list result, or filled
	 * with fixed region codes when the user has none, and kept across later address results.
	 */
	private AddressInfo defaultAddressInfo;
	/**
	 * Chooses the native shop page over the web preview when the shop info is tapped.
	 */
	// 是否是微铺商品详情页
	// 是否为吾铺商品
	private boolean isWp; // 当前商品是否是万批商品
	private String pintuanMaxCommission;
	private String productMaxCommission;
	/**
	 * Recommendation block; hidden unless the recommend request returns at least one product.
	 */
	private LinearLayout layoutGoodsRecommend;
	/**
	 * Created on the first need by the consignment button and reused afterwards. initText sets its
	 * wording before each show.
	 */
	private ColorBtnsDialog colorBtnsDialog;
	/**
	 * pin tuan sku select dialog
	 */
	private GDetailSkuSelectDialog pintuanSkuSelectDialog;//拼团弹窗
	/**
	 * Highest SKU market price from getMinMaxSku, or the product market price when none is set. It
	 * is shown as the original price in both price layouts.
	 */
	private String productMarketPrice;
	/**
	 * Full text of the description plus SKU names. The expand toggle switches the view between a
	 * cut prefix of it and all of it.
	 */
	private String descSkuNmeStr;

	/**
	 * One-shot flag set when recommendations load. The next scroll callback clears it and snaps
	 * the scroll view back to the top.
	 */
	private boolean isAutoScrollToTop = false;

	/**
	 * Scroll offset in pixels (100dp) after which the top bar background starts to fade in. It
	 * also scales the fade, so the bar is fully opaque at twice this offset.
	 */
	private int distance;

	/**
	 * Last top-bar background alpha computed from scrolling. back() restores it when the comment
	 * panel closes.
	 */
	private float curAlpha;

	/**
	 * Extreme-price SKUs from getMinMaxSku. The pintuan pair is filled only when a group-buy
	 * variant exists.
	 */
	private ProductSku maxSku;
	private ProductSku minSku;
	private ProductSku pintuanMaxSku;
	private ProductSku pintuanMinSku;
	private BannerView bannerView;
	private GridViewNoScroll gridGoodsRecommend;

	private GBDetailGoodsRecommendAdapter goodsRecommendAdapter;
	private String pintuanMinCommission;
	//国旗、商品是否包邮、地址
	private FrameLayout goods_detial_address_layout;
	/**
	 * Full-screen image pager opened by banner taps. Long clicks inside it come back to
	 * onLongClick.
	 */
	private PhotoViewPagerPopWindow photoViewPagerPopWindow;

	/**
	 * Each task ID must stay unique so a result can be matched to its request.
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
	/**
	 * First request of the loading chain. Its result, success or not, leads to
	 * refreshInfoFromServer.
	 */
	private final int GET_TOPIC_TASK_ID = 1023;

	/**
	 * Request codes for screens opened for a result. onActivityResult handles the shelves codes
	 * alike, reopens the buy dialog for the security code and merges the promotion result into
	 * curProductDetail.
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
	/**
	 * Tag images from curProductDetail. The title looks for a type "1003" entry for its leading
	 * icon, and the price layouts show entry 0.
	 */
	private List<GoodsTagImage> tagImageList;
	/**
	 * Index in descSkuNmeStr where a fourth displayed line would begin, as measured by
	 * initGoodsDescData. The collapsed text ends there minus spaceCharNum.
	 */
	private int threeLineCharNum;

	// 拼团倒计时
	private GBCountDownView viewCountDown;
	/**
	 * currentTime, startTime and endTime are in seconds. initGroupRule compares them directly and
	 * multiplies by 1000 for GBCountDownView.
	 */
	// 当前时间
	private long currentTime;
	// 开始时间
	private long startTime;
	// 结束时间
	private long endTime;

	/**
	 * Link from the red packet result. The red packet row opens it in a web view only when it is
	 * non-empty.
	 */
	private String redPackageUrl;

	/**
	 * Activity relation id sent with the detail, topic and share requests. It is taken from the
	 * segue pid with "" turned into null, then replaced by the activity id of the topic result.
	 */
	private String relation_id;

	/**
	 * Whether the top bar currently uses the dark icons for an opaque background. It flips around
	 * alpha 0.8, so icons are swapped only when the state changes rather than on every scroll
	 * event.
	 */
	boolean isWhiteBg = false;

	/**
	 * 详情简介用到
	 */
	private int spaceCharNum = 0;
	/**
	 * Support fragment manager captured in initVariable. showDownFragment uses it, so the lower
	 * fragments can only be shown after initVariable has run.
	 */
	protected FragmentManager fragmentManager;

	/**
	 * False until the first onResume, which therefore reports no page view.
	 */
	private boolean inited = false;
	private ShopLevelView shopsetting_level_label; // 店铺等级
	/**
	 * Marketing topic of the page. initTopic resolves it, the topic result overwrites it, and it
	 * travels with the detail, share, freight and order data.
	 */
	private String topic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_goods_detail);

		initVariable();
		// initVariable finishes the page when the segue gives no usable goods; nothing below may run then.
		if (isFinishing()) {
			return;
		}
		// findViews must run before setListener, which dereferences the bound views. initData then
		// starts the network chain that fills them.
		findViews();
		setListener();
		initData();
	}

	/**
	 * The first resume is skipped because initGoodsData sends the first page view once the detail
	 * arrives; each later resume sends another.
	 */
	protected void onResume() {
		super.onResume();
		if (inited) {
			IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", segue);
		}
		inited = true;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Each release is guarded because the receivers, banner, countdown and dialogs may never
		// have been created, for example when initVariable finished the page before findViews.
		if (goodsShelvesReceiver != null) {
			unregisterReceiver(goodsShelvesReceiver);
		}
		if (goodsShopCarFrontReceiver != null) {
			UnReadMsgCountReceiver.unRegisterNewMsgReceiver(this, goodsShopCarFrontReceiver);
		}
		if (bannerView != null) {
			bannerView.stopAutoScroll();
		}
		if (viewCountDown != null) {
			viewCountDown.stopTimer();
		}
		// Keeps the shared list in step with open pages, which initData uses for its limit.
		activities.remove(this);
		if (normalSkuSelectDialog != null) {
			TaskManager.getInstance().unRegisterUIController(normalSkuSelectDialog);
		}
		if (pintuanSkuSelectDialog != null) {
			TaskManager.getInstance().unRegisterUIController(pintuanSkuSelectDialog);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results come from the shelve, share and promotion screens this page opens.
		switch (requestCode) {
			case GOODS_DETAIL_SHELVES_REQUEST_CODE:
			case GOODS_DETAIL_SHELVES_DOWN_REQUEST_CODE:
			case GOODS_DETAIL_SHELVES_UP_REQUEST_CODE:
				// Needs both a returned product and a loaded detail; without them only the dialog
				// flag is reset below.
				if (resultCode == RESULT_OK && data != null && marketProductDetail != null) {
					MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
					if (resultMarketProduct != null) {
						// An is_bonus of "1" opens the beginner reward screen, with the reward
						// fields copied one by one from the returned product.
						if ("1".equals(resultMarketProduct.getIs_bonus())) {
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

						// Shelved means agent status and shelves status are both true. Only a
						// change from not shelved to shelved plays the fly-to-cart animation, so
						// repeating a shelve or taking goods down does not.
						boolean isCurrShelves = resultMarketProduct.isAgentStatus() && resultMarketProduct.isShelvesStatus();
						if (isCurrShelves != (marketProductDetail.isAgentStatus() && marketProductDetail.isShelvesStatus())) {
							if (isCurrShelves) {
								showAddGoodsAnim();
							}
						}
						// Share data is fetched again. The returned shelf fields are copied into
						// marketProductDetail before switchBottomBtnView reads them, so the left
						// button relabels, for example from 上架代销 to 下架.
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
				isStartGoodsDetailShelvesDialog = false;
				break;
			// After a successful security check the buy-now SKU dialog opens in the same style the
			// right bottom button uses.
			case GOODS_DETAIL_SECURITY_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					normalSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_RIGHT);
				}
				break;
			case GOODS_DETAIL_PROMOTION_REQUEST_CODE:
				// Copies the returned shelf fields and wp goods id into curProductDetail, which
				// may be the group-buy variant, then rebuilds the bottom bar.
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
	 * On the shelves broadcast, shows a fresh "+1" badge on the cart button and hides it again
	 * after 400 ms. initReceiver registers it for its action string.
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
	/**
	 * Status banner above the bottom bar. initBottomStatus shows it for unshelved, sold-out and
	 * deleted goods and hides it otherwise.
	 */
	private TextView tvBottomStatus; // 下方按钮区状态文本
	private TextView tvBottomCollect;

	private ArrayList<PictureInfo> bannerDatas;
	private TextView btnConsignmentBuy; // 分销按钮
	/**
	 * Full comment list panel that slides in over the page. Its shown state decides what back(),
	 * the comment toggle and the scroll listener do.
	 */
	private PullToRefreshListView comment_list_view;
	// 商品类型，判断商品是否是拼团
	private Constants.GoodsType goodsType; // 商品类型 (拼团，普通.....)
	private DrawbleTagLineView goods_detail_tag_line_view;// 卖家配置的供货商能力
	private LinearLayout goods_detial_assess_img_layout;
	private TextView goods_detial_bottom_buy_txt;
	private TextView goods_detial_bottom_market_price_buy_txt;//供货价格等购买按钮
	private TextView goods_detial_bottom_refresh_txt;
	private TextView goods_detial_bottom_remind_txt;
	private CircleImageView imgCommentUserPhoto;
	private ImageView imgCountryFlag;
	private ImageView imgFastToBottom;
	private CircleImageView imgShopLogo;
	private ImageView imgShopTips;
	private ImageView imgShowMoreDescAndSkuName;
	private LinearLayout layoutAutoTuan;
	//底部工具栏
	private LinearLayout layoutBottomBar;
	private LinearLayout layoutBottomBarAction;
	private LinearLayout layoutBottomBtn1; // 将包含tvActionTitle1和tvSinglePrice,为左边的按钮
	private LinearLayout layoutBottomBtn2; // 将包含tvActionTitle2和tvGroupPrice,为右边的按钮
	private LinearLayout layoutConsignment; // 分销
	private RelativeLayout layoutContent;
	private FrameLayout layoutDescAndSkuName;
	private LinearLayout layoutGoodsComment;
	//商品属性标签
	// 商品详情tips
	private FlowLayout layoutGoodsTips;
	private FrameLayout layoutGroupRule;
	//新版头部价格布局
	private FrameLayout layoutPrice;
	private LinearLayout layoutProgress;
	// 用于装载促销活动信息的容器LinearLayout
	private LinearLayout layoutPromotion;
	private LinearLayout layoutShopInfo;
	/**
	 * Tab bar built by setDownFragmentMode; null until then, which is why the jump-to-bottom
	 * handler checks it.
	 */
	private RadioGroup middleDividerView;
	private BadgeView newMsgBadgeViewCommon;
	private BadgeView newMsgBadgeViewFront;
	/**
	 * common sku select dialog
	 */
	private GDetailSkuSelectDialog normalSkuSelectDialog;//普通sku弹窗
	// 只有拼团才需要
	private MarketProduct pintuanProductDetail;
	private NumberProgressBar progressBar;
	/**
	 * Upper content inflated from layout_goods_base_detail. Its scroll offset drives the top bar
	 * fade.
	 */
	protected GoodsDetailScrollView scrollView;
	private TextView tvActionTitle1;
	private TextView tvActionTitle2;
	private TextView tvAllUserCount;
	private TextView tvAutoTitle;
	private TextView tvBottomCustomer;
	private TextView tvCommentContent;
	private TextView tvCommentPraiseRate;
	private TextView tvCommentUserName;
	private TextView tvConsignmentBuyTitle; // 分销提示语
	private TextView tvEnterShop;
	//商品描述
	private TextView tvGoodsDescAndSkuName;
	private TextView tvGoodsFreight;
	private TextView tvGoodsShippingAddress;
	private TextView tvGoodsSourceAddress;
	//商品标题
	private TextView tvGoodsTitle;
	/**
	 * Price line on the right button. The text "0元立即购" set for free groups also routes the tap to
	 * the coupon check instead of the SKU dialog.
	 */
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

	/**
	 * Reads ids from the segue and finishes the page when they are missing. A wp_goods_id that
	 * contains an underscore wins: with aid "12" and wp_goods_id "12_345", shopId is "12" and
	 * goodsId "345", and goodsId is written back into the segue. Otherwise both shop_id and
	 * goods_id are required.
	 */
	protected void initVariable() {
		L.v("123", "segue:" + segue);
		if (null == segue || null == segue.getGoods()) {
			finish();
			return;
		}
		// 有wp_goods_id
		if (!Util.isEmpty(segue.getAid()) && !Util.isEmpty(segue.getGoods().getWp_goods_id()) && segue.getGoods().getWp_goods_id().contains("_")) {
			shopId = segue.getAid();
			wp_goods_id = segue.getGoods().getWp_goods_id();
			goodsId = wp_goods_id.split("_")[1];
			sellType = segue.getGoods().getSellType();
			segue.getGoods().setGoods_id(goodsId);
			isWp = true;
		} else if (!Util.isEmpty(segue.getShop_id()) && !Util.isEmpty(segue.getGoods().getGoods_id())) {
			shopId = segue.getShop_id();
			goodsId = segue.getGoods().getGoods_id();
			sellType = segue.getGoods().getSellType();
			isWp = false;
		} else {
			ToastUtil.showCenter(BaseGoodsDetActivity.this, "商品数据不正常");
			finish();
			return;
		}

		// Resolved before any request, so the first topic request already carries a topic.
		initTopic();
		relation_id = segue.getPid();
		if ("".equals(relation_id)) {
			relation_id = null;
		}
		fragmentManager = getSupportFragmentManager();
		// 100dp converted to pixels for the top bar fade.
		distance = DisplayUtil.dip2px(this, 100);
		curAlpha = 0;
	}

	/**
	 * Resolves topic in passes. Before the detail loads only the segue is used: its goods topic,
	 * else a topic derived from its goods type. After the detail loads, an empty topic is derived
	 * from the variant's type, else the product's type. Each resolved value is written back into
	 * the segue goods.
	 */
	private void initTopic() {
		if (Util.isEmpty(topic)) {
			if (segue != null && segue.getGoods() != null) {
				if (!Util.isEmpty(segue.getGoods().getTopic())) {
					topic = segue.getGoods().getTopic();
				} else {
					topic = MarketProduct.getTopicByGoodsType(segue.getGoods().getGoodsType());
				}
				segue.getGoods().setTopic(topic);
			}
		}
		if (Util.isEmpty(topic) && null != marketProductDetail) {
			if (null != marketProductDetail.getPintuan()) {
				topic = MarketProduct.getTopicByGoodsType(marketProductDetail.getPintuan().getGoodsType());
			} else {
				topic = MarketProduct.getTopicByGoodsType(marketProductDetail.getGoodsType());
			}
			if (segue != null && segue.getGoods() != null) {
				segue.getGoods().setTopic(topic);
			}
		}
		if (null != marketProductDetail) {
			// A GroupLeaderGift topic on goods whose type is "0" is cleared in the product, the
			// field and the segue, so later requests carry an empty topic.
			if ("GroupLeaderGift".equals(topic) && marketProductDetail.getGoodsType().equals("0")) {
				marketProductDetail.setTopic("");
				topic = "";
				segue.getGoods().setTopic(topic);
			}
		}
	}

	/**
	 * Restarts loading from the shop step. Each branch fires the collect check alongside the shop
	 * request, and the shop result in refreshUI then requests the goods detail. It is called after
	 * the topic result, after sellType changes and when a countdown ends.
	 */
	private void refreshInfoFromServer() {
		if(isWp) {
			requestCheckGoodsAttention(segue.getAid(), segue.getGoods().getWp_goods_id());
			requestShopDetailWp();
		} else {
			requestShopDetailMd();
			requestCheckGoodsAttention(segue.getShop_id(), segue.getGoods().getGoods_id());
		}
	}

	protected void findViews() {
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
		scrollView = (GoodsDetailScrollView) inflateView(R.layout.layout_goods_base_detail);
		scrollUpAndDownLayout = (ScrollUpAndDownLayout) findViewById(R.id.layoutScrollUpAndDown);
		// scrollView must be attached before the init calls below, because they find its children
		// by id through the activity.
		scrollUpAndDownLayout.addUpContentView(scrollView);
		initBaseView();
		initSkuView();
		initGoodsTipsView();
		initBottomBarView();
		initShopView();
		initGoodsCommentView();
		initBannerView();
		initTopBarView();
		initTopTitle();
		initSuggestGoodsView();
		initAutoTuanView();
	}

	protected void initData() {
		scrollUpAndDownLayout.setmTopBarHeight(0);
		// Starts the loading chain: topic, then shop, then goods detail.
		getTopicData();
		// Close the oldest detail page once more than two are open
		if (activities.size() > 2) {
			// finish() does not remove the page at once; it leaves the list only in that page's
			// onDestroy, so the list can briefly hold four entries.
			activities.get(0).finish();
		}
		activities.add(this);
	}

	/**
	 * Wires every click handler. Most actions run behind CheckLoginTool, and the bottom buttons
	 * choose their action from the title text that switchBottomBtnView set.
	 */
	protected void setListener() {
		imgFastToBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab bar may not exist yet. When it does, selecting the first tab shows the
				// description page before the layout scrolls down to it.
				if (middleDividerView != null)
					middleDividerView.check(R.id.rb1);
				scrollUpAndDownLayout.scrollToBottom();

				IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
						VkerApplication.getInstance().getPageName(), "twdetails", "tap", segue);
			}
		});
		layoutDescAndSkuName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected means expanded. Collapsing cuts the text back to the measured
				// three-line prefix and shows the down arrow; expanding shows all of descSkuNmeStr
				// and hides the arrow.
				if (imgShowMoreDescAndSkuName.isSelected()) {
					imgShowMoreDescAndSkuName.setSelected(false);
					imgShowMoreDescAndSkuName.setImageResource(R.drawable.gdetail_icon_arrow_down);
					imgShowMoreDescAndSkuName.setVisibility(View.VISIBLE);
					tvGoodsDescAndSkuName.setMaxLines(3);

					// Same clamp as in initGoodsDescData: a negative or too large end falls back
					// to the full length. With threeLineCharNum 30 and spaceCharNum 4 the first 26
					// characters are shown.
					int end = threeLineCharNum - spaceCharNum;
					if (end<0 || end> descSkuNmeStr.length()) end = descSkuNmeStr.length();
					tvGoodsDescAndSkuName.setText(descSkuNmeStr.substring(0, end));

				} else {
					imgShowMoreDescAndSkuName.setSelected(true);
					imgShowMoreDescAndSkuName.setImageResource(R.drawable.gdetail_icon_arrow_up);
					imgShowMoreDescAndSkuName.setVisibility(View.INVISIBLE);
					tvGoodsDescAndSkuName.setMaxLines(Integer.MAX_VALUE);
					tvGoodsDescAndSkuName.setText(descSkuNmeStr);
				}
			}
		});
		goods_detial_red_packet_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(VkerApplication.getInstance().redPackageUrl)) {
					CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {

						@Override
						public void run() {
							Intent it = new Intent(BaseGoodsDetActivity.this, BaseWebViewActivity.class);
							it.putExtra("url", VkerApplication.getInstance().redPackageUrl);
							it.putExtra("isHiddenShareBtn", true);
							it.putExtra("isHiddenMoreMenu", false);
							startActivity(it);
						}
					});
				}

			}
		});

		btnTopBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		btnTopBarShopCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curProductDetail != null)
				{
					CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
						@Override
						public void run() {
							IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
									VkerApplication.getInstance().getPageName(), "cart", "tap", segue);
							// Distribution-type goods open goods management instead of the
							// shopping cart.
							if (curProductDetail.isSellTypeDistribution()) {
								GoodsManagerActivity.startActivity(BaseGoodsDetActivity.this);
							} else {
								ShopCarActivity.startActivity(BaseGoodsDetActivity.this, false);
							}
						}
					});
				}
			}
		});
		btnTopBarToShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs the WebViewShare stored by the share data result; until it arrives
				// only a toast is shown.
				if (marketProductDetail == null || marketProductDetail.getWebViewShare() == null) {
					ToastUtil.showCenter(BaseGoodsDetActivity.this, "无分享数据");
				} else {
					IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
							VkerApplication.getInstance().getPageName(), "share", "tap", segue);
					// Group-buy, free-group and gift goods share without shelving after login.
					// Other goods share directly when their sell type is direct. Otherwise, after
					// login, wp distribution goods or a MASTER or MYSLEF relation open
					// share-and-shelve, and anyone else gets a toast.
					if (isPinTuanGoods() || goodsType.equals(Constants.GoodsType.TYPE_FREE_GROUP) ||
							goodsType.equals(Constants.GoodsType.TYPE_MENG_GIFTS))
					{
						CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
							@Override
							public void run() {
								GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, GOODS_DETAIL_NO_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, topic, true);
							}
						});
					} else {
						//如果是单独分享，并且自营商品，则判断拜师
						if (null != marketProductDetail && null != shopDetail) {
							if (marketProductDetail.isSellTypeDirect()) {
								GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, GOODS_DETAIL_NO_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, topic, true);
							} else {
								CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
									@Override
									public void run() {
										if (marketProductDetail.isWpDistributionGoods()
												|| (!marketProductDetail.isWpDistributionGoods()
												&& (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
											GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
													GOODS_DETAIL_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, topic, true, isIMShareShelves());
										} else {
											ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
										}
									}
								});
							}
						}
					}
				}
			}
		});

		// The more menu's page parameters are captured now, so they carry the sellType, shopId and
		// goodsId from initVariable; later sellType changes do not reach them.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sellType", "" + sellType);
		map.put("aid", "" + shopId);
		map.put("gid", "" + goodsId);
		btnTopBarMore.setPageName(VkerApplication.getInstance().getPageName(), map);
		btnTopBarMore.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(int iconResId, String menuName, int position) {
				// The share entry repeats the non-group share rule of the top share button. The
				// home and message entries only record a statistic here.
				if (iconResId == R.drawable.icon_gray_share) {
					if (marketProductDetail != null) {
						if (marketProductDetail.getWebViewShare() == null) {
							ToastUtil.showCenter(BaseGoodsDetActivity.this, "无分享数据");
						} else {
							IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
									VkerApplication.getInstance().getPageName(), "share", "tap", segue);
							if (null != marketProductDetail && null != shopDetail) {
								if (marketProductDetail.isSellTypeDirect()) {
									GoodsDetailShelvesDialog.startDirectShareNoShelvesForResult(BaseGoodsDetActivity.this, GOODS_DETAIL_NO_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, topic, true);
								} else {
									CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
										@Override
										public void run() {
											if (marketProductDetail.isWpDistributionGoods()
													|| (!marketProductDetail.isWpDistributionGoods()
													&& (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
												GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
														GOODS_DETAIL_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, topic, true, isIMShareShelves());
											} else {
												ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
											}
										}
									});
								}
							}
						}
					}
				} else if (iconResId == R.drawable.icon_gray_home) {
					IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
							VkerApplication.getInstance().getPageName(), "home", "tap", segue);
				} else if (iconResId == R.drawable.icon_gray_message) {
					IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
							VkerApplication.getInstance().getPageName(), "message", "tap", segue);
				}
			}
		});
		btnConsignmentBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curProductDetail == null) {
					return;
				}
				// Distribution sell type: a direct spread type switches to sellType 2 and reloads
				// the page as a buying page. Otherwise a dialog says the goods must be shared
				// first, and its confirm opens share-and-shelve with the segue topic.
				if (curProductDetail.isSellTypeDistribution()) {
					if (curProductDetail.isSpreadTypeDirect()) {
						IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
								VkerApplication.getInstance().getPageName(), "tobuy", "tap", segue);
						segue.getGoods().setSellType(2);
						sellType = 2;
						refreshInfoFromServer();
					} else {
						if (colorBtnsDialog == null) {
							colorBtnsDialog = new ColorBtnsDialog(BaseGoodsDetActivity.this,
									new ColorBtnsDialog.OnColorDialogCallBack() {

										@Override
										public void next(final Dialog dialog) {
											CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
												@Override
												public void run() {
													GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
															GOODS_DETAIL_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, segue.getGoods().getTopic(), true,
															isIMShareShelves());
												}
											});
										}

										@Override
										public void cancel(Dialog dialog) {
										}
									});
						}
						colorBtnsDialog.initText(null,
								"萌主，该商品需要分享出去进行购买哦~", "知道了", "立即分享").show();
					}
				} else if (curProductDetail.isSpreadTypeDistribution()) {
					// The user's own master-distribution goods cannot be resold. Self goods also
					// need the MASTER relation; without it the user is told either to find a
					// master or that they already have one, and nothing reloads.
					if (curProductDetail.isMasterDistributionGoods() && curProductDetail.isMineGoods(shopRelations)) {
						CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
							@Override
							public void run() {
								D.showCustomHorizontal(BaseGoodsDetActivity.this, null, "这是您自己的商品哦~", "知道了", null, null);
							}
						});

					} else {
						if (curProductDetail.isSelfGoods()) {
							if (shopRelations != Shop.ShopRelations.MASTER) {
								CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
									@Override
									public void run() {
										if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
											D.showCustomHorizontal(BaseGoodsDetActivity.this, null,
													"你没有拜Ta为师，还不能代销哦~",
													"知道了",
													"我要拜师", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															if (which == DialogInterface.BUTTON_POSITIVE) {
																RequestMasterActivity.startActivity(BaseGoodsDetActivity.this, shopDetail.getShop_id());
															}
															dialog.dismiss();
														}
													});
										} else {
											D.showCustomHorizontal(BaseGoodsDetActivity.this, null,
													"你已经有师傅了\n不能再代销其他人的自营商品哦~",
													"知道了",
													null, null);
										}
									}
								});
								return;
							}
						}
						// Switching to sellType 1 reloads the page as a reseller page. A group-buy
						// page also clears its topic, so the reload asks for the plain goods.
						segue.getGoods().setSellType(1);
						sellType = 1;
						if (pintuanProductDetail != null) {
							segue.getGoods().setTopic(null);
							topic = "";
						}
						IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
								VkerApplication.getInstance().getPageName(), "tosell", "tap", segue);
						refreshInfoFromServer();
					}
				}
			}
		});
		// Opens the red packet page from the red packet result after login; nothing happens while
		// that link is empty.
		goods_detial_red_packet_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(redPackageUrl)) {
					CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {

						@Override
						public void run() {
							Intent it = new Intent(BaseGoodsDetActivity.this, BaseWebViewActivity.class);
							it.putExtra("url", redPackageUrl);
							it.putExtra("isHiddenShareBtn", true);
							it.putExtra("isHiddenMoreMenu", false);
							startActivity(it);
						}
					});
				}

			}
		});

		/** 更多评论 */
		tvMoreComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment_list_view.isShown()) {
					hiddenMenuAnim(comment_list_view);
					switchTopTitle(false);
				} else {
					// While the panel is shown the title reads 评价 and the bar is forced opaque;
					// back() or the next toggle undoes both.
					showMenuAnim(comment_list_view);
					switchTopTitle(true);
					iniTopBarImgData(true);
					tvTopBarBgAlpha.setAlpha(1);
				}
			}
		});

		/** 店铺信息 */
		layoutShopInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
						VkerApplication.getInstance().getPageName(), "shop", "tap", segue);
				// Wp goods open the native shop page by shopId. Other goods open the shop's
				// location URL in a preview, but only once shopDetail has loaded.
				if (isWp) {
					ShopIndexActivity.startActivity(BaseGoodsDetActivity.this, shopId);
				} else {
					if (shopDetail != null) {
						PreviewActivity.startActivityOnlyUrl(BaseGoodsDetActivity.this, shopDetail.getName(), shopDetail.getLocation());
					}
				}
			}
		});
		/** 客服 */
		tvBottomCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
						VkerApplication.getInstance().getPageName(), "service", "tap", segue);
				CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
					@Override
					public void run() {
						// Wp distribution goods start a goods consult with the product attached;
						// other goods consult the shop by id.
						if (curProductDetail.isWpDistributionGoods()) {
							ConsultTransitActivity.startActivityShopGoodsConsult(BaseGoodsDetActivity.this, marketProductDetail);
						} else {
							ConsultTransitActivity.startActivityMDer(BaseGoodsDetActivity.this, shopId);
						}
					}
				});
			}
		});
		/** 收藏 */
		tvBottomCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
					@Override
					public void run() {
						// Add or cancel is chosen from isCollect. The icon changes only when the
						// matching result reports "1".
						if (isCollect) {
							requestCancelGoodsAttention();
						} else {
							requestAddGoodsAttention();
							IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
									VkerApplication.getInstance().getPageName(), "collection", "tap", segue);
						}
					}
				});
			}
		});
		layoutBottomBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
					@Override
					public void run() {
						// The title is read when the login callback runs, so it reflects the bar
						// as it is after any login screen returns.
						final String title = tvActionTitle1.getText().toString();
						// Distribution goods map the left button to shelve actions: 下架 takes goods
						// down, 上架代销 shelves them when the goods are wp distribution goods or the
						// relation is MASTER or MYSLEF, and 编辑 edits them for wp distribution
						// goods or the user's own shop.
						if (marketProductDetail.isSellTypeDistribution()) {
							if (isAnimingAddGoods) {
								return;
							}
							if ("下架".equals(title)) {
								GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
										GOODS_DETAIL_SHELVES_DOWN_REQUEST_CODE,
										marketProductDetail,
										shopDetail,
										segue.getGoods().getTopic());

							} else if ("上架代销".equals(title)) {
								if (marketProductDetail.isWpDistributionGoods()
										|| (!marketProductDetail.isWpDistributionGoods() && (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
									GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
											GOODS_DETAIL_SHELVES_UP_REQUEST_CODE,
											marketProductDetail,
											shopDetail,
											segue.getGoods().getTopic());
								} else {
									ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能上架哦~");
								}
							} else if ("编辑".equals(title)) {
								if (marketProductDetail.isWpDistributionGoods()
										|| (!marketProductDetail.isWpDistributionGoods() && (shopRelations == Shop.ShopRelations.MYSLEF))) {
									GoodsDetailShelvesDialog.startDirectShelvesForResult(BaseGoodsDetActivity.this,
											GOODS_DETAIL_SHELVES_EDIT_REQUEST_CODE,
											marketProductDetail,
											shopDetail,
											segue.getGoods().getTopic());
								} else {
									ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能上架哦~");
								}
							}
						} else {
							// Users cannot buy their own self goods. Otherwise 加入购物车 opens the
							// left-button SKU dialog, 单独购买 the two-button style, and 查看详情 follows
							// the group segue of curProductDetail.
							if (Shop.
									ShopRelations.MYSLEF == shopRelations &&
									marketProductDetail.isSelfGoods()) {
								canNotBuyTip();
							} else {
								if ("加入购物车".equals(title)) {
									// The SKU dialogs take a style: STYLE_ONE_BTN_LEFT for add to
									// cart, STYLE_TWO_BTN for buy separately, STYLE_ONE_BTN_RIGHT
									// for buy now, and STYLE_ONE_BTN_GROUP_BUYING on the group
									// dialog for opening or joining a group.
									normalSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_LEFT);
									IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
											VkerApplication.getInstance().getPageName(), "tocart", "tap", segue);
								}

								if ("单独购买".equals(title)) {
									IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
											VkerApplication.getInstance().getPageName(), "buyseparately", "tap", segue);
									normalSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_TWO_BTN);
								}
								if ("查看详情".equals(title)) {
									IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
											VkerApplication.getInstance().getPageName(), "detail", "tap", segue);
									WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
									controller.segueAppSpecifiedPages(curProductDetail.getTuansegue());
								}
							}
						}
					}
				});
			}
		});
		layoutBottomBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = tvActionTitle2.getText().toString();

				// 更多拼团 opens the group-buy list for the page topic for the listed group types,
				// else the buyer home, and closes this page in both cases.
				if ("更多拼团".equals(title)) {

					if (goodsType == Constants.GoodsType.TYPE_ONE_GROUP || goodsType == Constants.GoodsType.TYPE_SECKILL_GROUP
							|| goodsType == Constants.GoodsType.TYPE_SUPER_GROUP || goodsType == Constants.GoodsType.TYPE_OVERSEAS_GROUP
							|| goodsType == Constants.GoodsType.TYPE_FREE_GROUP) {

						GlobalPageSegue segue = new GlobalPageSegue();
						BaseSegueParams baseSegueParams = new BaseSegueParams();
						MkChannel mc = new MkChannel();
						mc.setPn(topic);
						baseSegueParams.setMc(mc);

						segue.setSegue(baseSegueParams);
						segue.setDest("GBGoodsListActivity");
						WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
						controller.segueAppSpecifiedPages(segue);

					} else {
						VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
					}
					// The GlobalPageSegue named segue exists only inside the block above, so this
					// statistic reports the page's own segue.
					IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
							VkerApplication.getInstance().getPageName(), "moregroupbuy", "tap", segue);
					finish();
				} else {
					CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
						@Override
						public void run() {
							// Distribution goods answer only 立即分享, with the same relation rule as
							// sharing from the top bar.
							if (marketProductDetail.isSellTypeDistribution()) {
								if ("立即分享".equals(title)) {
									if (null != marketProductDetail && null != shopDetail) {
										if (marketProductDetail.isWpDistributionGoods()
												|| (!marketProductDetail.isWpDistributionGoods()
												&& (shopRelations == Shop.ShopRelations.MASTER || shopRelations == Shop.ShopRelations.MYSLEF))) {
											GoodsDetailShelvesDialog.startDirectShareShelvesForResult(BaseGoodsDetActivity.this,
													GOODS_DETAIL_SHELVES_REQUEST_CODE, marketProductDetail, shopDetail, segue.getGoods().getTopic(), true,
													isIMShareShelves());
										} else {
											ToastUtil.showCenterForBusiness(BaseGoodsDetActivity.this, "你没有拜Ta为师，还不能分享哦~");
										}
									}
								}
							} else {
								// 立即抢购 and 立即购买 open the buy-now SKU dialog unless the user owns
								// these self goods.
								if ("立即抢购".equals(title) || "立即购买".equals(title)) {
									if (Shop.
											ShopRelations.MYSLEF == shopRelations &&
											marketProductDetail.isSelfGoods()) {
										canNotBuyTip();
									} else {
										IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
												VkerApplication.getInstance().getPageName(), "buynow", "tap", segue);
										normalSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_RIGHT);
									}
								} else if (title.contains("人团") || "我要参团".equals(title) || "继续参团".equals(title) || "申请试用".equals(title)) {
									// For any group title, a right price of 0元立即购 runs the
									// free-group coupon check first, and its success opens the
									// group dialog. Other group titles open the group dialog at
									// once and record join, apply or open-group taps.
									if ("0元立即购".equals(tvGroupPrice.getText().toString())) {
										IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
												VkerApplication.getInstance().getPageName(), "button", "tap", segue);
										checkFreeGrouponCoupon();
									} else {
										pintuanSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_GROUP_BUYING);
										if ("我要参团".equals(title) || "继续参团".equals(title)) {
											IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
													VkerApplication.getInstance().getPageName(), "join", "tap", segue);
										} else if ("申请试用".equals(title)) {
											IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
													VkerApplication.getInstance().getPageName(), "apply", "tap", segue);
										} else {
											IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
													VkerApplication.getInstance().getPageName(), "opengroup", "tap", segue);
										}
									}
								} else if ("查看名单".equals(title)) {
									// 查看名单 lists the users of the group by goods id, activity id
									// and topic.
									GBUserListActivity.startActivity(BaseGoodsDetActivity.this, goodsId, curProductDetail.getActivityId(), topic);
									IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(
											VkerApplication.getInstance().getPageName(), "winninglist", "tap", segue);
								}

							}
						}
					});
				}
			}
		});
	}

	/**
	 * Each of these three helpers replaces the whole content of its container with one view.
	 * addGroupRuleLayout also makes the rule area visible.
	 */
	public void addGoodsPriceLayout(View v) {
		layoutPrice.removeAllViews();
		layoutPrice.addView(v);
	}

	public void addGroupRuleLayout(View v) {
		layoutGroupRule.setVisibility(View.VISIBLE);
		layoutGroupRule.removeAllViews();
		layoutGroupRule.addView(v);
	}

	public void addPromotionLayout(View v) {
		layoutPromotion.removeAllViews();
		layoutPromotion.addView(v);
	}

	/**
	 * Builds the middle tab bar and hands it to scrollUpAndDownLayout, which must already be set.
	 * Tab rb1 maps to fragment 0, and any other checked id maps to fragment 1. In
	 * TWO_TAB_FRAGMENT_MODE the list therefore needs at least two fragments.
	 */
	public void setDownFragmentMode(int mode) {
		LinearLayout appearDivider = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_middle_divider, null);
		middleDividerView = (RadioGroup) appearDivider.findViewById(R.id.layoutMiddleTab);
		setMiddleDividerView(appearDivider);
		middleDividerView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					showDownFragment(0);
				} else {
					showDownFragment(1);
				}
			}
		});
		// Only TWO_TAB_FRAGMENT_MODE keeps both tabs
		if (mode != TWO_TAB_FRAGMENT_MODE) {
			middleDividerView.getChildAt(0).setBackgroundColor(Color.WHITE);
			// With the second tab removed only rb1 remains, so the listener can only pick fragment
			// 0.
			middleDividerView.removeViewAt(1);
		}
	}

	/**
	 * @param downFragmens//设置下面要放的Fragment数据
	 */
	protected List<ScrollUpAndDownLayout.ScrollFragment> setDownContentFragment(List<ScrollUpAndDownLayout.ScrollFragment> downFragmens) {
		// Stores the list used by showDownFragment and hideFragments and returns it unchanged.
		this.downFragmens = downFragmens;
		return downFragmens;
	}

	/**
	 * @param middleDividerView//设置分割线
	 */
	protected void setMiddleDividerView(View middleDividerView) {
		scrollUpAndDownLayout.setMiddleDividerView(middleDividerView);
	}

	/**
	 * Hides every added fragment in one transaction, then adds the chosen one the first time or
	 * shows it on later switches. The layout receives the transaction for that last step.
	 */
	protected void showDownFragment(int position) {
		FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(mFragmentTransaction);
		Fragment fragment = (Fragment) downFragmens.get(position);
		if (!fragment.isAdded()) {
			scrollUpAndDownLayout.addDownContentFragment(downFragmens.get(position), mFragmentTransaction);
		} else {
			scrollUpAndDownLayout.showDownContentFragment(downFragmens.get(position), mFragmentTransaction);
		}
	}

	private void hideFragments(FragmentTransaction mFragmentTransaction) {
		for (int i = 0; i < downFragmens.size(); i++) {
			Fragment fragment = (Fragment) downFragmens.get(i);
			if (fragment != null && fragment.isAdded()) {
				mFragmentTransaction.hide(fragment);
			}
		}
	}

	private void initBaseView() {
		imgFastToBottom = (ImageView) findViewById(R.id.imgFastToBottom);
		goods_detial_top_img_over = (ImageView) findViewById(R.id.goods_detial_top_img_over);
		goods_detial_top_tip_layout = (RelativeLayout) findViewById(R.id.goods_detial_top_tip_layout);
		goods_detial_top_tip_img = (CircleImageView) findViewById(R.id.goods_detial_top_tip_img);
		goods_detial_top_tip_txt = (TextView) findViewById(R.id.goods_detial_top_tip_txt);
		goods_detial_top_active_label = (ActiveLabelView) findViewById(R.id.goods_detial_top_active_label);
		layoutPrice = (FrameLayout) findViewById(R.id.layoutPrice);
		layoutGroupRule = (FrameLayout) findViewById(R.id.layoutGroupRule);
		layoutPromotion = (LinearLayout) findViewById(R.id.layoutPromotion);
		layoutConsignment = (LinearLayout) findViewById(R.id.layoutConsignment);
		tvConsignmentBuyTitle = (TextView) findViewById(R.id.tvConsignmentBuyTitle);
		btnConsignmentBuy = (TextView) findViewById(R.id.btnConsignmentBuy);
		tvGoodsTitle = (TextView) findViewById(R.id.tvGoodsTitle);
		layoutDescAndSkuName = (FrameLayout) findViewById(R.id.layoutDescAndSkuName);
		tvGoodsDescAndSkuName = (TextView) findViewById(R.id.tvGoodsDescAndSkuName);
		imgShowMoreDescAndSkuName = (ImageView) findViewById(R.id.imgShowMoreDescAndSkuName);
		goods_detail_tag_line_view = (DrawbleTagLineView) findViewById(R.id.goods_detail_tag_line_view);
		goods_detial_address_layout = (FrameLayout) findViewById(R.id.goods_detial_address_layout);
		imgCountryFlag = (ImageView) findViewById(R.id.imgCountryFlag);
		tvGoodsFreight = (TextView) findViewById(R.id.tvGoodsFreight);
		tvGoodsShippingAddress = (TextView) findViewById(R.id.tvGoodsShippingAddress);
		tvGoodsSourceAddress = (TextView) findViewById(R.id.tvGoodsSourceAddress);
		goods_detial_action_tip_layout = (RelativeLayout) findViewById(R.id.goods_detial_action_tip_layout);
		goods_detial_action_tip_txt = (TextView) findViewById(R.id.goods_detial_action_tip_txt);
		goods_detial_action_tip_img = (ImageView) findViewById(R.id.goods_detial_action_tip_img);
		goods_detial_red_packet_layout = (RelativeLayout) findViewById(R.id.goods_detial_red_packet_layout);
		goods_detial_red_packet_txt = (TextView) findViewById(R.id.goods_detial_red_packet_txt);
		goods_detial_red_packet_left = (ImageView) findViewById(R.id.goods_detial_red_packet_left);
		tvBottomStatus = (TextView) findViewById(R.id.goods_detail_bottom_status_txt);
	}

	/**
	 * Two independent SKU dialogs, one for the plain product and one for the group-buy variant.
	 * initGoodsSkuSelect fills them after the detail loads.
	 */
	private void initSkuView() {
		normalSkuSelectDialog = new GDetailSkuSelectDialog(this);
		pintuanSkuSelectDialog = new GDetailSkuSelectDialog(this);
	}

	private void initGoodsTipsView() {
		layoutGoodsTips = (FlowLayout) findViewById(R.id.layoutGoodsTips);
	}

	private void initBottomBarView() {
		layoutBottomBar = (LinearLayout) findViewById(R.id.layoutBottomBar);
		tvBottomCustomer = (TextView) findViewById(R.id.goods_detial_bottom_customer);
		tvBottomCollect = (TextView) findViewById(R.id.goods_detial_bottom_collect);
		layoutBottomBarAction = (LinearLayout) findViewById(R.id.layoutBottomBarAction);
		layoutBottomBtn1 = (LinearLayout) findViewById(R.id.layoutBottomBtn1);
		layoutBottomBtn2 = (LinearLayout) findViewById(R.id.layoutBottomBtn2);
		tvSinglePrice = (TextView) findViewById(R.id.tvSinglePrice);
		tvActionTitle1 = (TextView) findViewById(R.id.tvActionTitle1);
		tvGroupPrice = (TextView) findViewById(R.id.tvGroupPrice);
		tvActionTitle2 = (TextView) findViewById(R.id.tvActionTitle2);
		goods_detial_bottom_remind_txt = (TextView) findViewById(R.id.goods_detial_bottom_remind_txt);
		goods_detial_bottom_refresh_txt = (TextView) findViewById(R.id.goods_detial_bottom_refresh_txt);
		goods_detial_bottom_buy_txt = (TextView) findViewById(R.id.goods_detial_bottom_buy_txt);
		goods_detial_bottom_market_price_buy_txt = (TextView) findViewById(R.id.goods_detial_bottom_market_price_buy_txt);
	}

	private void initShopView() {
		layoutShopInfo = (LinearLayout) findViewById(R.id.goods_detial_shop_info_layout);
		imgShopLogo = (CircleImageView) findViewById(R.id.goods_detial_shop_logo);
		tvShopName = (TextView) findViewById(R.id.goods_detial_shop_name_txt);
		imgShopTips = (ImageView) findViewById(R.id.imgShopTips);
		tvShopScore = (TextView) findViewById(R.id.goods_detial_shop_grade_txt);
		tvEnterShop = (TextView) findViewById(R.id.tvEnterShop);
		tvShopGoodsCount = (TextView) findViewById(R.id.goods_detial_shop_goods_count_txt);
		tvShopSellerCount = (TextView) findViewById(R.id.goods_detial_shop_seller_count_txt);
		tvShopAttentionCount = (TextView) findViewById(R.id.goods_detial_shop_attention_count_txt);
		tvShopSpeed = (TextView) findViewById(R.id.goods_detial_shop_speed_txt);
		tvShopService = (TextView) findViewById(R.id.goods_detial_shop_attitude_txt);
		tvShopDescibe = (TextView) findViewById(R.id.goods_detial_shop_descibe_txt);
		shopsetting_level_label = (ShopLevelView) findViewById(R.id.shopsetting_level_label);
	}

	private void initGoodsCommentView() {
		layoutGoodsComment = (LinearLayout) findViewById(R.id.goods_detial_assess_layout);
		tvCommentPraiseRate = (TextView) findViewById(R.id.goods_detial_assess_title_txt);
		tvMoreComment = (TextView) findViewById(R.id.goods_detial_assess_more_txt);
		imgCommentUserPhoto = (CircleImageView) findViewById(R.id.goods_detial_user_header);
		tvCommentUserName = (TextView) findViewById(R.id.goods_detial_user_name_txt);
		tvCommentContent = (TextView) findViewById(R.id.goods_detial_assess_content_txt);
		goods_detial_assess_img_layout = (LinearLayout) findViewById(R.id.goods_detial_assess_img_layout);
		comment_list_view = (PullToRefreshListView) findViewById(R.id.comment_list_view);
		adapter = new GoodsCommentAdapter(BaseGoodsDetActivity.this);
		comment_list_view.getRefreshableView().setAdapter(adapter);
		comment_list_view.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
		comment_list_view.getRefreshableView().setDividerHeight(2);
		comment_list_view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		comment_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down restarts at page 1. Pull-up asks for the current pageNum, which the result
		// handler advances only after a page with rows.
		comment_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				requestCommentListWpAndMd();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestCommentListWpAndMd();
			}
		});

		// Empty view shown inside the list while no comment has loaded.
		View emptyView = LayoutInflater.from(BaseGoodsDetActivity.this).inflate(R.layout.customer_empty_view, null);
		ImageView image = (ImageView) emptyView.findViewById(R.id.empty_icon);
		image.setImageResource(R.drawable.zw_icon1);
		TextView btn = (TextView) emptyView.findViewById(R.id.empty_button);
		btn.setVisibility(View.GONE);
		TextView text = (TextView) emptyView.findViewById(R.id.empty_text);
		text.setText("还没有评价哦~");
		comment_list_view.setEmptyView(emptyView);
	}

	private void initBannerView() {
		bannerView = (BannerView) findViewById(R.id.bannerView);
		ViewGroup.LayoutParams viewPagerParams = bannerView.getLayoutParams();
		// The banner is as tall as the screen is wide, giving square images.
		viewPagerParams.height = Util.getScreenWidth(BaseGoodsDetActivity.this);
		bannerView.setLayoutParams(viewPagerParams);
		scrollView.setScaleView(bannerView);

		photoViewPagerPopWindow = new PhotoViewPagerPopWindow(this);
		images = new ArrayList<>();
		// A tap opens the photo pager at the same index into images.
		bannerView.setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
			@Override
			public void onViewItemClick(int index, Object view) {
				photoViewPagerPopWindow.showMenu(bannerView, index, images);
			}
		});
	}

	/**
	 * 初始化推荐商品
	 */
	protected void initSuggestGoodsView() {
		layoutGoodsRecommend = (LinearLayout) findViewById(R.id.layout_goods_detial_suggest_goods);
		gridGoodsRecommend = (GridViewNoScroll) findViewById(R.id.gridSuggestGoods);
		goodsRecommendAdapter = new GBDetailGoodsRecommendAdapter(BaseGoodsDetActivity.this);
		gridGoodsRecommend.setAdapter(goodsRecommendAdapter);
		gridGoodsRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<MarketProduct> marketProducts = (ArrayList<MarketProduct>) goodsRecommendAdapter.getList();
				if (marketProducts != null) {
					MarketProduct marketProduct = marketProducts.get(position);
					BaseSegueParams baseSegueParams = new BaseSegueParams();
					baseSegueParams.setAid(marketProduct.getAid());
					baseSegueParams.setShop_id(marketProduct.getShop_id());
					// Tapping a recommendation opens a new detail page with a segue built from
					// that product. The product's sellType string is parsed here, so it must be
					// numeric.
					int sellType = Integer.parseInt(marketProduct.getSellType());
					baseSegueParams.setPid(marketProduct.getActivityId());
					baseSegueParams.setGoods(new GoodsDetail(sellType, marketProduct.getGoods_id(),
							marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), marketProduct.getTopic()));
					BaseActivity.startActivity(BaseGoodsDetActivity.this, GoodsDetailActivity.class, baseSegueParams);

					IStatistics.getInstance(BaseGoodsDetActivity.this)
							.pageStatisticWithRecommand(VkerApplication.getInstance().getPageName(), "recommend",
									"tap", baseSegueParams, marketProduct.getRecomListId());
				}
			}
		});
	}

	protected void initTopBarView() {
		// 商品详情TopBar
		layoutTopBar = (FrameLayout) findViewById(R.id.layoutTopBar);
		tvTopBarBgAlpha = findViewById(R.id.tvTopBarBgAlpha);
		btnTopBarBack = (ImageButton) findViewById(R.id.btnTopBarBack);
		tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		btnTopBarShopCar = (ImageButton) findViewById(R.id.btnTopBarShopCar);
		btnTopBarMore = (MoreDropDownView) findViewById(R.id.btnTopBarMore);
		btnTopBarToShare = (ImageButton) findViewById(R.id.btnTopBarToShare);

		scrollView.setOnScrollChangedListener(new GoodsDetailScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int scrollY) {
				// The fade starts after distance pixels: alpha = (scrollY − distance) / distance.
				// With distance 300, scrollY 540 gives 0.8 and keeps the light icons, while 570
				// gives 0.9 and switches to the dark ones. At or below distance the bar is
				// transparent, and only scrollY 0 resets the icons.
				if (scrollY > distance) {
					curAlpha = (float) ((scrollY - distance) / (distance * 1.0));
					tvTopBarBgAlpha.setAlpha(curAlpha);
					if (curAlpha > 0.8 && !isWhiteBg) {
						isWhiteBg = true;
						iniTopBarImgData(isWhiteBg);
					} else if (curAlpha <= 0.8 && isWhiteBg) {
						isWhiteBg = false;
						iniTopBarImgData(isWhiteBg);
					}

				} else {
					curAlpha = 0;
					tvTopBarBgAlpha.setAlpha(0.0f);
					if (scrollY == 0) {
						isWhiteBg = false;
						iniTopBarImgData(isWhiteBg);
					}
				}
				// Consumes the one-shot flag from the recommend result: the first scroll change
				// after it returns to the top unless already there.
				if (isAutoScrollToTop) {
					isAutoScrollToTop = false;
					if (scrollY != 0) {
						scrollView.scrollTo(0, 0);
					}
				}
				// While the comment panel covers the page the bar stays opaque, whatever the
				// scroll offset.
				if (comment_list_view.isShown()) {
					iniTopBarImgData(true);
					tvTopBarBgAlpha.setAlpha(1.0f);
				}
			}
		});
	}

	private void initAutoTuanView() {
		layoutAutoTuan = (LinearLayout) findViewById(R.id.layoutAutoTuan);
		tvAutoTitle = (TextView) findViewById(R.id.tvAutoTitle);
	}

	/**
	 * Group-buy types that get the standalone share button and group share handling.
	 * TYPE_FREE_GROUP and TYPE_TRIAL_GROUP are outside this set and are tested separately where
	 * needed.
	 */
	private boolean isPinTuanGoods() {
		return goodsType == Constants.GoodsType.TYPE_TUANGOU || goodsType == Constants.GoodsType.TYPE_ONE_GROUP
				|| goodsType == Constants.GoodsType.TYPE_SECKILL_GROUP || goodsType == Constants.GoodsType.TYPE_SUPER_GROUP
				|| goodsType == Constants.GoodsType.TYPE_NEW_USER_GROUP || goodsType == Constants.GoodsType.TYPE_OVERSEAS_GROUP;
	}

	/**
	 * Puts 分享 at index 2 of the more menu. delShareBtn removes it by name; switchBottomBtnView
	 * uses that for free-group pages.
	 */
	private void addShareBtn() {
		btnTopBarMore.replaceMenu(2, R.drawable.icon_gray_share, "分享", false);
	}

	private void delShareBtn() {
		btnTopBarMore.delMenuByName("分享");
	}

	/**
	 * Attaches the cart count badge to the cart button and registers the receiver that keeps it
	 * current.
	 */
	private void initTopTitle() {
		newMsgBadgeViewFront = new BadgeView(this, btnTopBarShopCar);
		newMsgBadgeViewFront.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		newMsgBadgeViewFront.setTextSize(10.0f);
		newMsgBadgeViewFront.setBackgroundResource(R.drawable.badgeview_red_background);
		newMsgBadgeViewFront.setGravity(Gravity.CENTER);
		goodsShopCarFrontReceiver = UnReadMsgCountReceiver.registerShopCartCountReceiver(this,
				newMsgBadgeViewFront);
	}

	/**
	 * Detail and shop requests raise the counting progress dialog. refreshUI lowers it once for
	 * every result.
	 */
	private void requestProductDetailWp() {
		showProgressDialogCount();
		GoodsRestUsage.detailWp(GOODS_DETAIL_WP_TASK_ID, getIdentification(), this, goodsId, shopId, topic, "" + sellType, relation_id);
	}

	private void requestProductDetailMd() {
		showProgressDialogCount();
		GoodsRestUsage.detailAll(GOODS_DETAIL_MD_TASK_ID, getIdentification(), this, goodsId, shopId, "" + sellType, relation_id);
	}

	private void requestShopDetailWp() {
		showProgressDialogCount();
		FoundRestUsage.shopDetail(SHOP_DETAIL_WP_TASK_ID, getIdentification(), this, shopId);
	}

	private void requestShopDetailMd() {
		showProgressDialogCount();
		ShopRestUsage.smallDetail(SHOP_DETAIL_MD_TASK_ID, getIdentification(), this, shopId);
	}

	/**
	 * Looks up the shop by the product's aid only for the shipping-from line, without a progress
	 * dialog.
	 */
	private void requestShopDetailAddressWp() {
		FoundRestUsage.shopDetailNoTip(SHOP_DETAIL_ADDRESS_WP_TASK_ID, getIdentification(), this, marketProductDetail.getAid());
	}

	/**
	 * Wp distribution goods are keyed by the part of wp_goods_id after the underscore (or all of
	 * it without one) plus the aid, with flag "1". Other goods are keyed by wk_itemid plus
	 * shop_id, with flag "0". Each page asks for 10 comments.
	 */
	private void requestCommentListWpAndMd() {
		String goods_id;
		if (marketProductDetail.isWpDistributionGoods()) {
			if (marketProductDetail.getWp_goods_id().contains("_")) {
				goods_id = marketProductDetail.getWp_goods_id().split("_")[1];
			} else {
				goods_id = marketProductDetail.getWp_goods_id();
			}
		} else {
			goods_id = marketProductDetail.getWk_itemid();
		}
		AppraiseRestUsage.getAppraiseList(GOODS_COMMENT_LIST_TASK_ID, getIdentification(), this, goods_id,
				"" + pageNum, "10", marketProductDetail.isWpDistributionGoods() ? "1" : "0",
				"0", marketProductDetail.isWpDistributionGoods() ? marketProductDetail.getAid() : marketProductDetail.getShop_id());
	}

	/**
	 * 查询商品佣金设置信息
	 */
	private void requestCommissionInfoWpAndMd(String id, String goods_id, String is_wp) {
		OrderRestUsage.commissionInfo(COMMISSION_INFO_LIST_TASK_ID, getIdentification(), this, goods_id, id, is_wp,
				goodsType == Constants.GoodsType.TYPE_TUANGOU ? "1" : "0");
	}

	/**
	 * 查询商品是否在用户的关注列表
	 */
	private void requestCheckGoodsAttention(String id, String goods_id) {
		// Skipped when the user has no shop id, so isCollect stays false and the icon keeps its
		// default.
		if (!Util.isEmpty(GlobalHolder.getHolder().getUser().shop_id)) {
			CollectRestUsage.checkGoodsAttention(COLLECT_GOODS_CHECK_LIST_TASK_ID, getIdentification(), this,
					goods_id, id,
					"" + segue.getGoods().getSellType(), segue.getPid(), segue.getTopic());
		}
	}

	/**
	 * 商品关注
	 */
	private void requestAddGoodsAttention() {
		// Builds a one-element collect list keyed like the page: wp goods by wp_goods_id and aid,
		// others by goods_id and shop_id. The activity id comes from marketProductDetail, so the
		// detail must have loaded. The cancel request builds the same item.
		showProgressDialogCount();
		GoodsCollect goodsCollect = new GoodsCollect();
		if (isWp) {
			goodsCollect.setGoods_id(segue.getGoods().getWp_goods_id());
			goodsCollect.setShop_id(segue.getAid());
		} else {
			goodsCollect.setGoods_id(segue.getGoods().getGoods_id());
			goodsCollect.setShop_id(segue.getShop_id());
		}
		goodsCollect.setTopic(segue.getTopic());
		goodsCollect.setActivityId(marketProductDetail.getActivityId());
		goodsCollect.setScenarios("" + segue.getGoods().getSellType());
		List<GoodsCollect> list = new ArrayList<GoodsCollect>();
		list.add(goodsCollect);
		CollectRestUsage.addGoodsAttention(COLLECT_GOODS_ADD_LIST_TASK_ID, getIdentification(), this, list, "0");
	}

	/**
	 * 商品取消收藏
	 */
	private void requestCancelGoodsAttention() {
		showProgressDialogCount();
		GoodsCollect goodsCollect = new GoodsCollect();
		if (isWp) {
			goodsCollect.setGoods_id(segue.getGoods().getWp_goods_id());
			goodsCollect.setShop_id(segue.getAid());
		} else {
			goodsCollect.setGoods_id(segue.getGoods().getGoods_id());
			goodsCollect.setShop_id(segue.getShop_id());
		}
		goodsCollect.setTopic(segue.getTopic());
		goodsCollect.setActivityId(marketProductDetail.getActivityId());
		goodsCollect.setScenarios("" + segue.getGoods().getSellType());
		List<GoodsCollect> list = new ArrayList<GoodsCollect>();
		list.add(goodsCollect);
		CollectRestUsage.cancelGoodsAttention(COLLECT_GOODS_CANCEL_LIST_TASK_ID, getIdentification(), this, list, "0");
	}

	/**
	 * 查询供货商是否收藏
	 */
	private void requestShopCollectAndAttention(String shopId) {
		CollectRestUsage.getSupplierShopAttention(SHOP_COLLECT_AND_ATTENTION_TASK_ID,
				getIdentification(), this, shopId);
	}

	/**
	 * 查询微铺商品运费信息
	 */
	private void requestWpFreight() {
		// Quotes freight for one unit of the first SKU at defaultAddressInfo. Nothing is sent when
		// the product has no SKUs.
		List<CartShopOrder> cartShopOrderWpList = getOrderWpFreightData();
		if (cartShopOrderWpList.size() != 0) {
			OrderRestUsage.orderBuyerWpFreight(WP_FREIGHT_TASK_ID, getIdentification(),
					this, defaultAddressInfo, cartShopOrderWpList, "1");
		}
	}

	/**
	 * 查询买家所有地址
	 */
	private void requestAddressInfo() {
		UserRestUsage.getUserAddressAll(ADDRESS_INFO_TASK_ID, getIdentification(), this);
	}

	/**
	 * 查询已上架的商品
	 */
	private void requestGoods() {
		GoodsRestUsage.shopGoodsCount(SHOP_GOODS_COUNT_TASK_ID, getIdentification(), this, shopId);
	}

	private void requestRedPacketInfo() {
		GoodsRestUsage.activityForAppDoubleone(RED_PACKET_INFO_LIST_TASK_ID, getIdentification(), this);
	}

	/**
	 * 获取促销信息
	 */
	private void requestPromotionInfo() {
		GetGoodsPromotionInfo getGoodsPromotionInfo = new GetGoodsPromotionInfo();
		// Promotions are requested only when getAidLongByWpGoodsId is non-zero; otherwise the
		// promotion area stays hidden.
		if (marketProductDetail.getAidLongByWpGoodsId()!=0){
			getGoodsPromotionInfo.setAid(marketProductDetail.getAidLongByWpGoodsId());
			getGoodsPromotionInfo.setGoodsId(marketProductDetail.getGoodsIdLongByWpGoodsId());
			getGoodsPromotionInfo.setShopId(GlobalHolder.getHolder().getUser().getShopIdLong());
			getGoodsPromotionInfo.setAidGoodsId(marketProductDetail.getWp_goods_id());
			getGoodsPromotionInfo.setSellFlag("" + sellType);
			getGoodsPromotionInfo.setTopic(segue.getTopic());
			PromotionRestUsage.getGoodsPromotionInfo(this, PROMOTION_INFO_LIST_TASK_ID, getIdentification(), getGoodsPromotionInfo);
		}
	}

	private void requestJoinGroup() {
		// Opens the supplier training group chat: wp pages pass the aid with type 5, others the
		// shop id with type 4.
		ConsultGroupTransitActivity.startActivityBusinessTrainingGroup(this, isWp ? segue.getAid() : segue.getShop_id(), isWp ? 5 : 4);
	}

	private void getGoodsRecommend() {
		String goodsId;
		// Prefers the product's wp_goods_id. The local goodsId shadows the field, which serves
		// only as the fallback.
		if (!Util.isEmpty(marketProductDetail.getWp_goods_id())) {
			goodsId = marketProductDetail.getWp_goods_id();
		} else {
			goodsId = this.goodsId;
		}
		GoodsRestUsage.getGoodsRecommend(this, GOODS_RECOMMEND_LIST_TASK_ID, getIdentification(), marketProductDetail.getShop_id(), marketProductDetail.getAid(), goodsId, "" + sellType);
	}

	private void checkUserGroup() {
		GoodsRestUsage.checkUserGroup(this, GROUP_CHECK_USER_TASK_ID, getIdentification(), "", marketProductDetail.getPintuanActivityID(), user.wid);
	}

	private void checkFreeGrouponCoupon() {
		CouponSoaRestUsage.checkFreeGrouponCoupon(this, CHECK_FREE_GROUPON_TASK_ID, getIdentification());
	}

	private void getGoodsDetailShareData() {
		L.v("123", "getGoodsDetailShareData");
		// Builds a query-only MarketProduct from the page ids. The result stores its WebViewShare
		// on marketProductDetail, which the share handlers require.
		MarketProduct marketProduct = new MarketProduct();
		marketProduct.setGoods_id(goodsId);
		marketProduct.setAid(segue.getAid());
		marketProduct.setOther_shop_id(segue.getShop_id());
		marketProduct.setTopic(topic);
		marketProduct.setScenarios("" + sellType);
		marketProduct.setWp_goods_id(wp_goods_id);
		marketProduct.setRelation_id(relation_id);

		GoodsRestUsage.getGoodsDetailShareData(this, GOODS_DETAIL_SHARE_DATA_TASK_ID,
				getIdentification(), marketProduct);
	}

	/**
	 * Fetches the detail again only to rebuild the auto-join group list after one of its
	 * countdowns ends.
	 */
	private void getAutoGroupInfo() {
		if (isWp) {
			// This uses the same endpoints as the detail requests, but under AUTO_GROUP_TASK_ID,
			// so the response can be told apart from GOODS_DETAIL_WP_TASK_ID and
			// GOODS_DETAIL_MD_TASK_ID.
			GoodsRestUsage.detailWp(AUTO_GROUP_TASK_ID, getIdentification(), this,
					goodsId, shopId, topic, "" + sellType, relation_id);
		} else {
			GoodsRestUsage.detailAll(AUTO_GROUP_TASK_ID, getIdentification(), this,
					goodsId, shopId, "" + sellType, relation_id);
		}
	}

	/**
	 * Asks the server for the goods' current topic and activity. The id is wp_goods_id on wp
	 * pages, else goodsId, and the link info's "scene" value is sent when present.
	 */
	private void getTopicData() {
		showProgressDialogCount();
		String id = isWp ? wp_goods_id : goodsId;
		String goodsType = null;
		String scene = null;
		if (segue.getGoods() != null) {
			goodsType = segue.getGoods().getGoodsType();
		}
		if (segue.getLinkInfo() != null) {
			scene = (String) segue.getLinkInfo().get("scene");
		}
		GoodsRestUsage.getGoodsStatus(this, GET_TOPIC_TASK_ID, getIdentification(), shopId, id, "" + sellType, topic, relation_id, goodsType, scene);
	}

	/**
	 * Returns an empty list when there are no SKUs. Otherwise it returns one order of type "5"
	 * holding one unit of the first SKU. An empty segue shop id becomes "0", and a group-buy
	 * variant adds its activity id with biz type "1".
	 */
	private List<CartShopOrder> getOrderWpFreightData() {
		List<CartShopOrder> cartShopOrdersList = new ArrayList<CartShopOrder>();
		List<ProductSku> sku_list = curProductDetail.getSkuDel();
		if (sku_list != null && sku_list.size() > 0) {
			CartShopOrder cartShopOrderAdd = new CartShopOrder();
			cartShopOrderAdd.setShop_id(Util.isEmpty(segue.getShop_id()) ? "0" : segue.getShop_id());
			cartShopOrderAdd.setAid(curProductDetail.getAid());
			cartShopOrderAdd.setShop_title("");
			cartShopOrderAdd.setOrder_type("5");
			cartShopOrderAdd.setTopic(topic);
			List<CartSelectedSku> cartSelectedSkuList = new ArrayList<CartSelectedSku>();
			cartShopOrderAdd.setGoods(cartSelectedSkuList);
			cartShopOrdersList.add(cartShopOrderAdd);
			CartSelectedSku cartSelectedSku = new CartSelectedSku();
			cartSelectedSku.setGood_sku_id(sku_list.get(0).getWp_sku_id());
			if (pintuanProductDetail != null) {
				cartSelectedSku.setBiz_activity_id(pintuanProductDetail.getActivityId());
				cartSelectedSku.setBiz_type("1");
			}

			cartSelectedSku.setGoods_num("1");
			cartSelectedSku.setGoods_id(marketProductDetail.isWpDistributionGoods() ? marketProductDetail.getWp_goods_id() : marketProductDetail.getGoods_id());
			cartSelectedSku.setSellType(String.valueOf(segue.getGoods().getSellType()));
			cartSelectedSkuList.add(cartSelectedSku);
		}
		return cartShopOrdersList;
	}

	/**
	 * Finds the lowest and highest sale-price SKUs and the highest market price. For prices
	 * "12.5", "9.9" and "abc", the minimum is the "abc" SKU (read as 0) and the maximum the "12.5"
	 * SKU. Ties keep the earlier SKU as minimum and move to the later one as maximum.
	 */
	private void getMinMaxSku() {
		ProductSku productMinSku = new ProductSku();
		ProductSku productMaxSku = new ProductSku();
		// A null getSkuDel() is treated as an empty list, as in getOrderWpFreightData.
		List<ProductSku> sku_list = marketProductDetail.getSkuDel();
		if (sku_list == null) sku_list = new ArrayList<ProductSku>();
		if (sku_list.size()>0) {
			productMinSku = sku_list.get(0);
			productMaxSku = sku_list.get(0);
			productMarketPrice = sku_list.get(0).getMarket_price();
		}
		for (ProductSku sku : sku_list) {
			if (productMinSku.getSale_price() != null && priceCompare(productMinSku.getSale_price(), sku.getSale_price())) {
				productMinSku = sku;
			}
		}
		for (ProductSku sku : sku_list) {
			if (productMaxSku.getSale_price() != null && !priceCompare(productMaxSku.getSale_price(), sku.getSale_price())) {
				productMaxSku = sku;
			}
		}
		for (ProductSku sku : sku_list) {
			// productMarketPrice ends as the largest market price, starting from SKU 0.
			if (productMarketPrice != null && !priceCompare(productMarketPrice, sku.getMarket_price())) {
				productMarketPrice = sku.getMarket_price();
			}
		}
		// A chosen SKU without a sale price takes the product-level market price, sale price and
		// stock. When that SKU came from the list, the list entry itself is changed.
		if (productMinSku.getSale_price() == null) {
			productMinSku.setMarket_price(marketProductDetail.getMarket_price());
			productMinSku.setSale_price(marketProductDetail.getSale_price());
			productMinSku.setSku_num(marketProductDetail.getStock());
		}
		if (productMaxSku.getSale_price() == null) {
			productMaxSku.setMarket_price(marketProductDetail.getMarket_price());
			productMaxSku.setSale_price(marketProductDetail.getSale_price());
			productMaxSku.setSku_num(marketProductDetail.getStock());
		}
		if (productMarketPrice == null) {
			productMarketPrice = marketProductDetail.getMarket_price();
		}
		minSku = productMinSku;
		maxSku = productMaxSku;


		MarketProduct pintuan = pintuanProductDetail;
		if(pintuan!=null){
			ProductSku productPinTuanMinSku = new ProductSku();
			ProductSku productPinTuanMaxSku = new ProductSku();
			// Repeats the search on the variant's SKUs, whose list must be non-null. The fallback
			// reads prices from curProductDetail, which is the variant whenever this branch runs
			// from the detail result.
			List<ProductSku> pintuan_sku_list = pintuan.getSkuDel();
			if (pintuan_sku_list.size()>0) {
				productPinTuanMinSku = pintuan_sku_list.get(0);
				productPinTuanMaxSku = pintuan_sku_list.get(0);
			}
			for (ProductSku sku : pintuan_sku_list) {
				if (productPinTuanMinSku.getSale_price() != null && priceCompare(productPinTuanMinSku.getSale_price(), sku.getSale_price())) {
					productPinTuanMinSku = sku;
				}
			}
			for (ProductSku sku : pintuan_sku_list) {
				if (productPinTuanMaxSku.getSale_price() != null && !priceCompare(productPinTuanMaxSku.getSale_price(), sku.getSale_price())) {
					productPinTuanMaxSku = sku;
				}
			}
			if (productPinTuanMinSku.getSale_price() == null) {
				productPinTuanMinSku.setMarket_price(curProductDetail.getMarket_price());
				productPinTuanMinSku.setSale_price(curProductDetail.getSale_price());
				productPinTuanMinSku.setSku_num(pintuanProductDetail.getStock());
			}
			if (productPinTuanMaxSku.getSale_price() == null) {
				productPinTuanMaxSku.setMarket_price(curProductDetail.getMarket_price());
				productPinTuanMaxSku.setSale_price(curProductDetail.getSale_price());
				productPinTuanMaxSku.setSku_num(pintuanProductDetail.getStock());
			}
			pintuanMinSku = productPinTuanMinSku;
			pintuanMaxSku = productPinTuanMaxSku;
		}
	}

	/**
	 * True only when the first value is strictly greater. Null or unparseable strings count as 0,
	 * so "abc" against "0" is false and "1" against null is true.
	 */
	private boolean priceCompare(String sale_price_f,String sale_price_n){
		double sale_price_d_f = 0;
		try {
			sale_price_d_f = Double.parseDouble(sale_price_f);
		} catch (Exception e) {
		}
		double sale_price_d_n = 0;
		try {
			sale_price_d_n = Double.parseDouble(sale_price_n);
		} catch (Exception e) {
		}
		return sale_price_d_f > sale_price_d_n;
	}

	/**
	 * Same min/max scan over curProductDetail's SKU commissions. An empty result falls back to the
	 * product commission, so a product without SKUs shows its own commission for both ends.
	 */
	private void getCommission() {
		List<ProductSku> sku_list = curProductDetail.getSkuDel();
		if (sku_list == null) sku_list = new ArrayList<ProductSku>();
		if (sku_list.size() > 0) {
			productMinCommission = sku_list.get(0).getCommission();
			productMaxCommission = sku_list.get(0).getCommission();
		}

		for (ProductSku sku : sku_list) {
			if (productMinCommission != null && priceCompare(productMinCommission, sku.getCommission())) {
				productMinCommission = sku.getCommission();
			}
		}

		for (ProductSku sku : sku_list) {
			if (productMaxCommission != null && !priceCompare(productMaxCommission, sku.getCommission())) {
				productMaxCommission = sku.getCommission();
			}
		}

		if (Util.isEmpty(productMinCommission)) {
			productMinCommission = curProductDetail.getCommission();
		}
		if (Util.isEmpty(productMaxCommission)) {
			productMaxCommission = curProductDetail.getCommission();
		}

	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Every task result arrives here; an id with no case only reaches the progress dismissal
		// at the end.
		switch (taskId) {
			case GOODS_DETAIL_WP_TASK_ID:
			case GOODS_DETAIL_MD_TASK_ID:
				// The variant, when present, becomes curProductDetail, and initGoodsData rebuilds
				// every section. A failure or empty result closes the page.
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					marketProductDetail = resultMarketProduct;
					pintuanProductDetail = resultMarketProduct.getPintuan();
					if(pintuanProductDetail!=null){
						curProductDetail = pintuanProductDetail;
					}else{
						curProductDetail = marketProductDetail;
					}
					initGoodsData();
				} else {
					finish();
					ToastUtil.showCenter(this, "商品信息获取失败");
				}
				break;
			case SHOP_DETAIL_WP_TASK_ID:
			case SHOP_DETAIL_MD_TASK_ID:
				// The shop must load before the goods because initGoodsData reads shopDetail; a
				// failure closes the page.
				if (msg.getIsSuccess() && msg.getObj() != null) {
					shopDetail = (Shop) msg.getObj();

					if (isWp) {
						requestProductDetailWp();
					} else {
						requestProductDetailMd();
					}

				} else {
					finish();
					ToastUtil.showCenter(this, "获取店铺信息失败");
				}
				break;
			case GOODS_COMMENT_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					ResponseGoodsComment responseObj = (ResponseGoodsComment) msg.getObj();
					// Page 1 also refreshes the summary card from the first comment, or hides it
					// when the response is empty or failed.
					if (pageNum == 1) {
						initCommentInfo(responseObj);
					}
					// Page 1 replaces the list and later pages append. pageNum advances only when
					// rows arrive, so an empty page is asked for again on the next pull.
					if (responseObj != null && responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
						if (pageNum == 1) {
							adapter.getDataList().clear();
						}
						adapter.getDataList().addAll(responseObj.getData_lists());
						adapter.notifyDataSetChanged();
						pageNum++;
					}
				} else {
					if (pageNum == 1) {
						initCommentInfo(null);
					}
				}

				// Ends the pull indicator on success and on failure.
				comment_list_view.onRefreshComplete();
				break;
			case SHOP_CAR_ADD_TASK_ID://加入购物车
				if (msg.getIsSuccess()) {
					ToastUtil.showCenterForBusiness(this, "添加成功");
				} else {
					ToastUtil.showCenter(this, "添加失败");
				}
				break;
			case COLLECT_GOODS_CHECK_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					// The check result may arrive as text or as a number parsed to a double, so
					// both "1" and "1.0" count as collected.
					if ("1".equals(String.valueOf(msg.getObj())) || "1.0".equals(String.valueOf(msg.getObj()))) {
						isCollect = true;
						tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_hilite), null, null);
					} else {
						isCollect = false;
						tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_normal), null, null);
					}
				}
				break;
			case COLLECT_GOODS_ADD_LIST_TASK_ID:
				// Add and cancel change state only on an explicit "1"; any other result leaves the
				// icon as it was.
				if (msg.getIsSuccess() && "1".equals((String) msg.getObj())) {
					isCollect = true;
					tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_hilite), null, null);
				}
				break;
			case COLLECT_GOODS_CANCEL_LIST_TASK_ID:
				if (msg.getIsSuccess() && "1".equals((String) msg.getObj())) {
					isCollect = false;
					tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_normal), null, null);
				}
				break;
			case SHOP_COLLECT_AND_ATTENTION_TASK_ID:
				// Counts above 9999 are shown in ten-thousands with two decimals: 12345 gives
				// "1.23万", 9999 stays "9999", and a non-numeric value shows "0".
				if (msg.getIsSuccess() && !Util.isEmpty((String) msg.getObj())) {
					String result = "0";
					try {
						int num = Integer.parseInt((String) msg.getObj());
						if (num > 9999) {
							double d = num / 10000.0;
							result = String.format("%.2f", d) + "万";
						} else {
							result = num + "";
						}
					} catch (Exception e) {

					}
					tvShopAttentionCount.setText(Html.fromHtml("<font color='#333333'>" + result + "</font> <br/>人关注"));
				}
				break;
			case WP_FREIGHT_TASK_ID:
				if (msg.getIsSuccess()) {
					List<CartShopOrder> wpFreightCartShopOrderList = (List<CartShopOrder>) msg.getObj();
					if (wpFreightCartShopOrderList != null) {
						dealWpFreightCartShopOrder(wpFreightCartShopOrderList);
					}
				}

				break;
			case ADDRESS_INFO_TASK_ID:
				// Picks the default address, else the first one. An empty or failed list leaves
				// any earlier choice in place.
				if (msg.getIsSuccess()) {
					List<AddressInfo> addressInfoList = (List<AddressInfo>) msg.getObj();
					if (addressInfoList != null && addressInfoList.size() != 0) {
						for (AddressInfo addressInfo : addressInfoList) {
							if (addressInfo.isDefault()) {
								defaultAddressInfo = addressInfo;
								break;
							}
						}
						if (defaultAddressInfo == null) {
							defaultAddressInfo = addressInfoList.get(0);
						}
					}
				}
				// Without any address, fixed region codes are used, so requestWpFreight runs after
				// every address result.
				if (defaultAddressInfo == null) {
					defaultAddressInfo = new AddressInfo();
					//无收货地址时使用默认地区
					defaultAddressInfo.setCity("310100");
					defaultAddressInfo.setProvince("310000");
					defaultAddressInfo.setZone("310113");
				}
				if (defaultAddressInfo != null) {
					requestWpFreight();
				}

				break;
			case SHOP_GOODS_COUNT_TASK_ID:
				if (msg.getIsSuccess()) {
					MarketProduct responseObj = (MarketProduct) msg.getObj();
					// A missing count shows 0 goods.
					if (responseObj != null) {
						tvShopGoodsCount.setText(responseObj.getCount() + "\n全部商品");
					} else {
						tvShopGoodsCount.setText("0\n全部商品");
					}
				}

				break;
			case SHOP_DETAIL_ADDRESS_WP_TASK_ID:
				if (msg.getIsSuccess()) {
					Shop shop = (Shop) msg.getObj();
					// The shipping city comes from the shop fetched by aid and is trimmed by
					// getAutoAddress; an empty value hides the line.
					if (shop != null && curProductDetail != null) {
						if (!Util.isEmpty(getAutoAddress(shop.getAddress()))) {
							tvGoodsShippingAddress.setVisibility(View.VISIBLE);
							tvGoodsShippingAddress.setText("从" + getAutoAddress(shop.getAddress()) + "发货");
						} else {
							tvGoodsShippingAddress.setVisibility(View.GONE);
						}
					}
				}
				break;

			case RED_PACKET_INFO_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					ActivityForAppDoubleone activityForAppDoubleone = (ActivityForAppDoubleone) msg.getObj();
					// The red packet row appears only with a non-empty title; the link and the
					// icon come from the same result.
					if (activityForAppDoubleone != null && !Util.isEmpty(activityForAppDoubleone.getActiveShowTitle()) && activityForAppDoubleone.getActiveShowTitle().length() > 0) {
						String redPacketHtmlString = "<font color='#7a7a7a'>" + activityForAppDoubleone.getActiveShowTitle() + "</font> ";
						goods_detial_red_packet_txt.setText(Html.fromHtml(redPacketHtmlString));
						redPackageUrl = activityForAppDoubleone.getActiveHttpUrl();
						ImageLoaderUtil.displayImage(this, activityForAppDoubleone.getActiveIcon(), goods_detial_red_packet_left);
						goods_detial_red_packet_layout.setVisibility(View.VISIBLE);
					} else {
						goods_detial_red_packet_layout.setVisibility(View.GONE);
					}
				}
				break;
			case PROMOTION_INFO_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					PromotionList promotionList = (PromotionList) msg.getObj();
					// The promotion area is shown only for a non-empty list; getGoodsPromotionInfo
					// hid it before sending the request.
					if (promotionList != null && promotionList.getPromotionList() != null
							&& promotionList.getPromotionList().size() > 0) {
						initPromotionData(promotionList.getPromotionList());
						layoutPromotion.setVisibility(View.VISIBLE);
					}
				}
				break;
			case GOODS_RECOMMEND_LIST_TASK_ID:
				if (msg.getIsSuccess()) {
					ArrayList<MarketProduct> recommendGoodsData = (ArrayList<MarketProduct>) msg.getObj();
					// After new recommendations the scroll view goes to the top now, and once more
					// on the next scroll callback through isAutoScrollToTop.
					if (recommendGoodsData != null && recommendGoodsData.size() > 0) {
						layoutGoodsRecommend.setVisibility(View.VISIBLE);
						goodsRecommendAdapter.getList().clear();
						goodsRecommendAdapter.addList(recommendGoodsData);
						goodsRecommendAdapter.notifyDataSetChanged();
						isAutoScrollToTop = true;
						scrollView.scrollTo(0, 0);
					} else {
						layoutGoodsRecommend.setVisibility(View.GONE);
					}
				} else {
					layoutGoodsRecommend.setVisibility(View.GONE);
				}
				break;
			case GROUP_CHECK_USER_TASK_ID:
				if (msg.getIsSuccess()) {
					CheckUserGroupResponse checkUserGroupResponse = (CheckUserGroupResponse) msg.getObj();
					if (checkUserGroupResponse != null && checkUserGroupResponse.group_status) {//可以参加拼团
						// Opens the same dialog as CHECK_FREE_GROUPON_TASK_ID, but only when the
						// server reports the user may join the group.
						pintuanSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_GROUP_BUYING);
					}
				}
				break;
			case CHECK_FREE_GROUPON_TASK_ID:
				// Any successful coupon check opens the group dialog; a failure does nothing.
				if (msg.getIsSuccess()) {
					pintuanSkuSelectDialog.showDialog(GDetailSkuSelectDialog.STYLE_ONE_BTN_GROUP_BUYING);
				}
				break;
			case GOODS_DETAIL_SHARE_DATA_TASK_ID:
				if (msg.getIsSuccess()) {
					GDetailShareResponse shareResponse = (GDetailShareResponse) msg.getObj();
					if (shareResponse != null) {
						// Share data reaches the share button and more menu only after this
						// succeeds.
						marketProductDetail.setWebViewShare(shareResponse.webViewShare);
					}
				}
				break;
			case AUTO_GROUP_TASK_ID:
				// Only the auto-join list is rebuilt from this second detail fetch; the page's
				// product fields are left as they were.
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					MarketProduct pintuanProductDetail = resultMarketProduct.getPintuan();
					initAutoTuan(pintuanProductDetail);
				}
				break;
			case GET_TOPIC_TASK_ID:
				// On success the topic and activity id from the server replace the segue values.
				// In either case loading continues with the shop request.
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					topic = resultMarketProduct.getTopic();
					relation_id = resultMarketProduct.getActivityId();
					segue.getGoods().setTopic(topic);
				}
				refreshInfoFromServer();
				break;
		}
		// Runs for every task id, including results whose request did not raise the progress
		// count.
		dismissProgressDialogCount();
	}

	/**
	 * The first call fixes the preprocessor size; later calls return the cached options whatever
	 * width and height they pass.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int width, int height) {
		if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
			displayImageOptions = getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(width, height)).build();
		}
		return displayImageOptions;
	}

	@Override
	protected DisplayImageOptions.Builder getBaseDisplayImageOptions() {
		// Fade-in options with memory and disk cache and a round placeholder for loading and for
		// empty URIs.
		return new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.zwtx_circle).showImageForEmptyUri(R.drawable.zwtx_circle);
	}

	/**
	 * An empty wk_itemid marks wp-only goods, and that flag is passed to both the product and the
	 * variant when their status is computed.
	 */
	private void getGoodsStatus() {
		boolean isWangpuOnly = Util.isEmpty(marketProductDetail.getWk_itemid()) ? true : false;
		goodsStatus = marketProductDetail.getGoodsStatus(isWangpuOnly);
		if (pintuanProductDetail != null) {
			pintuanGoodsStatus = pintuanProductDetail.getGoodsStatus(isWangpuOnly);
		}
	}

	/**
	 * The type comes from curProductDetail, so a group-buy variant decides the page type. The time
	 * values are captured once per detail load and are not refreshed while the page stays open.
	 */
	private void initGoodsType() {
		goodsType = curProductDetail.getGoodsTypeFromServer();
		getGoodsStatus();
		currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		startTime = curProductDetail.getPromotionStartTimeLong();
		endTime = curProductDetail.getPromotionEndTimeLong();

		L.v("123", "currentTime" + currentTime);
		L.v("123", "startTime" + startTime);
		L.v("123", "endTime" + endTime);
		L.v("123", "goodsStatus" + goodsStatus);
		L.v("123", "pintuanGoodsStatus" + pintuanGoodsStatus);
	}

	/**
	 * Runs once per successful detail result. Ids and topic are written into the segue first, then
	 * type, prices and commissions are computed, then each section is filled and the secondary
	 * requests fired. getMinMaxSku and getCommission must run before the title, price and
	 * bottom-bar steps, which read their results.
	 */
	private void initGoodsData() {
		// The plan id of the variant, if any, else of the product, becomes the segue pid used by
		// statistics and later requests.
		if(marketProductDetail.getPintuan()!=null){
			segue.setPid(marketProductDetail.getPintuan().getPlan_id());
		}else {
			segue.setPid(marketProductDetail.getPlan_id());
		}
		marketProductDetail.setBaseSegue(segue);
		// The second initTopic pass can now derive the topic from the loaded detail.
		initTopic();
		IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "pv", "view", segue);
		initGoodsType();
		// The comment adapter must know the page kind before requestCommentListWpAndMd below fills
		// it.
		adapter.setWp(isWp);
		getMinMaxSku();
		getCommission();
		iniTopBarImgData(false);
		initGoodsImgData();
		initGoodsTitleData();
		initGoodsDescData();
		initPriceViewData();
		initGoodsTipAndAddress();
		goodsActiveInfo();
		redPacketInfo();//红包信息
		initSupplierSetting();
		initConsignmentAction();//一件代发
		getGoodsPromotionInfo();
		initAutoTuan(pintuanProductDetail);
		initGroupRule();//拼团的交团规则
		requestCommentListWpAndMd();
		initGoodsSkuSelect();
		initShopInfo();
		initExplainInfo();
		switchTopTitle(false);
		switchBottomBtnView();
		// Rebuilds the tab bar and lower fragments on every detail load.
		initDownFragments();
		getGoodsRecommend();
		getGoodsDetailShareData();
		// Content and bottom bar are revealed only after all sections are filled.
		scrollUpAndDownLayout.setVisibility(View.VISIBLE);
		layoutBottomBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Chooses dark icons when the bar is opaque and round grey icons when it is transparent.
	 * Group-buy and gift goods swap the more menu for a standalone share button. The cart icon
	 * follows the sell type of curProductDetail and is hidden for gifts.
	 */
	private void iniTopBarImgData(boolean isWhiteBg) {
		L.v("123", "" + isWhiteBg);
		if (isWhiteBg) {
			btnTopBarBack.setImageResource(R.drawable.btn_black_back);
			btnTopBarMore.setIcon(R.drawable.icon_more);
			if (isPinTuanGoods() || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
				btnTopBarToShare.setVisibility(View.VISIBLE);
				btnTopBarToShare.setImageResource(R.drawable.icon_nomal_share);
				btnTopBarMore.setVisibility(View.GONE);
			}
		} else {
			btnTopBarBack.setImageResource(R.drawable.icon_grey_round_back);
			btnTopBarMore.setIcon(R.drawable.icon_free_round_more);
			if (isPinTuanGoods() || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
				btnTopBarToShare.setVisibility(View.VISIBLE);
				btnTopBarToShare.setImageResource(R.drawable.icon_round_share);
				btnTopBarMore.setVisibility(View.GONE);
			}
		}

		if (goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
			btnTopBarShopCar.setVisibility(View.GONE);
		} else if (curProductDetail.isSellTypeDistribution()) {
			if (isWhiteBg) {
				btnTopBarShopCar.setImageResource(R.drawable.icon_shopping_bag);
			} else {
				btnTopBarShopCar.setImageResource(R.drawable.icon_grey_shopping_bag);
			}
		} else {
			if (isWhiteBg) {
				btnTopBarShopCar.setImageResource(R.drawable.btn_buycar1);
			} else {
				btnTopBarShopCar.setImageResource(R.drawable.icon_grey_round_shopcar);
			}
		}
	}

	/**
	 * Each image URL becomes a banner page. With no images, the index image is used for both the
	 * banner and the photo pager, so images is never empty afterwards.
	 */
	private void initGoodsImgData() {
		images = marketProductDetail.getImages();
		ArrayList<PictureInfo> bannerDatas = new ArrayList<PictureInfo>();
		if (images != null && images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				PictureInfo pictureInfo = new PictureInfo();
				pictureInfo.setPictureUrl(images.get(i));
				bannerDatas.add(pictureInfo);
			}
		} else {
			if (images == null) {
				images = new ArrayList<String>();
			}
			PictureInfo pictureInfo = new PictureInfo();
			pictureInfo.setPictureUrl(marketProductDetail.getIndex_image());
			bannerDatas.add(pictureInfo);
			images.add(marketProductDetail.getIndex_image());
		}
		bannerView.setDefaultAdapter(bannerDatas);

	}

	private void initGoodsTitleData() {
		// The active label shows only when the promotion has both an image and a promotion price.
		if (!Util.isEmpty(marketProductDetail.getDoubleEleven()) && !Util.isEmpty(marketProductDetail.getDoubleEleven().getImgUrl())
				&& !Util.isEmpty(marketProductDetail.getDoubleEleven().getPromotionPrice())) {
			goods_detial_top_active_label.setVisibility(View.VISIBLE);
			goods_detial_top_active_label.setActivePrice(1, marketProductDetail.getDoubleEleven());
		} else {
			goods_detial_top_active_label.setVisibility(View.GONE);
		}

		String title = curProductDetail.getTitle();
		String prefix = "";
		//添加国内件装数
		if (marketProductDetail.getIsSourceAndMultiplePack()) {
			// The pack prefix shows the pack size and the per-piece price of the cheapest SKU. For
			// example, a sale price of 60 in a 3-pack gives 60 / 3 = 20, which MathUtil.with2DEC
			// formats.
			prefix += "【" + marketProductDetail.getPackageSizeInt() + "件装|单件￥" + MathUtil.with2DEC(minSku.getSalePriceFloat() / marketProductDetail.getPackageSizeInt()) + "】";
		}
		//添加国内件包邮包税
		if ("1".equals(marketProductDetail.getSource())) {
			if (marketProductDetail.getIsSourceAndIncludeTariff()) {
				prefix += "【包税】";
			} else {
				if (marketProductDetail.getTariffRateFloat() > 0) {
				}
			}
		}
		// The trailing space is the slot that the self-goods tag image later replaces.
		title = prefix + title + " ";
		tagImageList = curProductDetail.getTagImageList();
		String preTagUrl = null;
		if (tagImageList != null && tagImageList.size() > 0) {
			for (int i = 0; i < tagImageList.size(); i++) {
				GoodsTagImage image = tagImageList.get(i);
				if ("1003".equals(image.getType())) {
					preTagUrl = image.getIcon_opacity_url();
					break;
				}
			}
		}
		// A leading space reserves index 0 for the tag image loaded below.
		if (!Util.isEmpty(preTagUrl)) {
			title = " " + title;
		}
		tvGoodsTitle.setText(title);
		if (marketProductDetail.isSelf()){
			List<String> imgUrlList = marketProductDetail.getDetailTagsUrls();
			if (imgUrlList != null && imgUrlList.size() > 0) {
				ImageLoader.getInstance().loadImage(marketProductDetail.getDetailTagsUrls().get(0), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						int widthHeight = DensityUtil.dp2px(tvGoodsTitle.getContext(), 16);
						//得到drawable对象，即所要插入的图片
						Drawable drawable = new BitmapDrawable(loadedImage);
						// The image is scaled to 16dp high, keeping its ratio. A 64×32 bitmap at
						// 48 px per 16dp gets a width of 96.
						drawable.setBounds(0, 0, loadedImage.getWidth() * widthHeight / loadedImage.getHeight(), widthHeight);
						// SpannableString copies the existing spans, so whichever of the two image
						// loads finishes second keeps the other's span.
						SpannableString spannable = new SpannableString(tvGoodsTitle.getText());
						int length = tvGoodsTitle.getText().length();
						VerticalImageSpan imgSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
						// Covers the last character, the trailing space added to the title.
						spannable.setSpan(imgSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						tvGoodsTitle.setText(spannable);
					}
				});
			}
		}

		if (!Util.isEmpty(preTagUrl)) {
			ImageLoader.getInstance().loadImage(preTagUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					int widthHeight = DensityUtil.dp2px(tvGoodsTitle.getContext(), 16);
					//得到drawable对象，即所要插入的图片
					Drawable drawable = new BitmapDrawable(loadedImage);
					drawable.setBounds(0, 0, loadedImage.getWidth() * widthHeight / loadedImage.getHeight(), widthHeight);
					SpannableString spannable = new SpannableString(tvGoodsTitle.getText());
					VerticalImageSpan imgSpan = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
					spannable.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tvGoodsTitle.setText(spannable);
				}
			});
		}
	}

	/**
	 * Builds the description text. Group-buy or gift goods start with the platform promotion
	 * description. Then one "name:v1/v2" entry follows per SKU name, separated by spaces, for
	 * example "Color:Red/Blue Size:M".
	 */
	private void initGoodsDescData() {
		StringBuilder descAndSkuNameStr = new StringBuilder();
		if ((pintuanProductDetail != null || goodsType == Constants.GoodsType.TYPE_MENG_GIFTS)) {
			if (!Util.isEmpty(curProductDetail.getPlatformPromotionInfo())
					&& !Util.isEmpty(curProductDetail.getPlatformPromotionInfo().getDescription())) {
				descAndSkuNameStr.append(curProductDetail.getPlatformPromotionInfo().getDescription());
			}
		}
		List<SkuName> listSkuName = curProductDetail.getSku_name_list();
		if (listSkuName != null && listSkuName.size() > 0) {
			if (descAndSkuNameStr.toString().length() != 0) {
				descAndSkuNameStr.append("\n");
			}
			for (int i = 0; i < listSkuName.size(); i++) {
				String title = listSkuName.get(i).getName();
				List<SkuValue> skuValue = listSkuName.get(i).getList_val();
				if (skuValue != null && title != null) {
					descAndSkuNameStr.append(title + ":");
					for (int j = 0; j < skuValue.size(); j++) {
						String valueName = skuValue.get(j).getName();
						if (j == skuValue.size() - 1) {
							descAndSkuNameStr.append(valueName);
						} else {
							descAndSkuNameStr.append(valueName + "/");
						}
					}
					if (i != listSkuName.size() - 1) {
						descAndSkuNameStr.append(" ");
					}
				}
			}
		}
		descSkuNmeStr = descAndSkuNameStr.toString();
		if (Util.isEmpty(descSkuNmeStr)) {
			layoutDescAndSkuName.setVisibility(View.GONE);
		} else {
			layoutDescAndSkuName.setVisibility(View.VISIBLE);
			TextPaint textPaint = tvGoodsDescAndSkuName.getPaint();
			// getWidth is 0 before the view is laid out; in that case every non-newline character
			// counts as a new line.
			float viewWidth = tvGoodsDescAndSkuName.getWidth();
			int allLine = 1;
			float lineWidth = 0;
			threeLineCharNum = descSkuNmeStr.length();
			int thirdLineWidth = 0;
			// Measure line breaks to find where the fourth line would start
			for (int i = 0; i < descSkuNmeStr.length(); i++) {
				char ch = descSkuNmeStr.charAt(i);
				float charWidth = 0;
				if (ch == '\n') {
					allLine++;
					lineWidth = 0;
					if (allLine == 4) {
						threeLineCharNum = i;
					}
				} else {
					charWidth = textPaint.measureText(String.valueOf(ch));
					lineWidth += charWidth;
					if (lineWidth > viewWidth) {
						allLine++;
						lineWidth = charWidth;
						if (allLine == 4) {
							threeLineCharNum = i;
						}
					}
				}
				// Sums the widths of the third-line characters; in the example 10 × 30 = 300.
				if (allLine == 3) {
					thirdLineWidth += charWidth;
				}
			}
			L.v("123", "allLine:" + allLine);
			L.v("123", "threeLineNum:" + threeLineCharNum);
			L.v("123", "thirdLineWidth:" + thirdLineWidth);
			L.v("123", "viewWidth:" + viewWidth);
			int spaceWidth = DisplayUtil.dip2px(this, 20);
			if (allLine > 3) {
				imgShowMoreDescAndSkuName.setVisibility(View.VISIBLE);
				layoutDescAndSkuName.setClickable(true);
				// When the third line plus the 20dp arrow would not fit, four more characters are
				// cut. In the example 300 plus the arrow exceeds 300, so the collapsed text is the
				// first 26 characters.
				if (thirdLineWidth + spaceWidth > viewWidth) {
					spaceCharNum = 4;
				} else {
					spaceCharNum = 0;
				}
				int end = threeLineCharNum - spaceCharNum;
				if(end < 0 || end > descSkuNmeStr.length()){
					end = descSkuNmeStr.length();
				}
				tvGoodsDescAndSkuName.setText(descSkuNmeStr.substring(0, end));
			}
			else {
				// Three lines or fewer show everything and make the row non-clickable.
				imgShowMoreDescAndSkuName.setVisibility(View.INVISIBLE);
				layoutDescAndSkuName.setClickable(false);
				tvGoodsDescAndSkuName.setText(descSkuNmeStr);
			}
		}
	}

	/**
	 * Group types inflate the group price layout with the variant's sale price against
	 * productMarketPrice. All other types use the normal layout, which treats distribution goods
	 * (price plus commission) differently from buyer goods (sale and market price).
	 */
	protected void initPriceViewData() {
		tagImageList = curProductDetail.getTagImageList();

		TextView tvGoodsUnitPriceAndTaxRate;
		switch (goodsType) {
			case TYPE_TUANGOU:
			case TYPE_ONE_GROUP:
			case TYPE_NEW_USER_GROUP:
			case TYPE_SECKILL_GROUP:
			case TYPE_OVERSEAS_GROUP:
			case TYPE_SUPER_GROUP:
			case TYPE_FREE_GROUP:
			case TYPE_TRIAL_GROUP:

				LinearLayout layoutPrice = (LinearLayout) View.inflate(this, R.layout.layout_gdetail_price1, null);
				addGoodsPriceLayout(layoutPrice);
				MoneyTextView tvGoodsNowPrice = (MoneyTextView) layoutPrice.findViewById(R.id.tvGoodsNowPrice);
				MoneyTextView tvGoodsOriginPrice = (MoneyTextView) layoutPrice.findViewById(R.id.tvGoodsOriginPrice);
				ImageView imgGoodsTips = (ImageView) layoutPrice.findViewById(R.id.imgGoodsTips);
				TextView tvOtherCount = (TextView) layoutPrice.findViewById(R.id.tvOtherCount);
				tvGoodsUnitPriceAndTaxRate = (TextView) layoutPrice.findViewById(R.id.tvGoodsUnitPriceAndTaxRate);

				if (tagImageList != null && tagImageList.size() > 0) {
					imgGoodsTips.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(this, tagImageList.get(0).getIcon_opacity_url(), imgGoodsTips);
				} else {
					imgGoodsTips.setVisibility(View.GONE);
				}

				if (goodsType == Constants.GoodsType.TYPE_SUPER_GROUP) {
					tvOtherCount.setText(Html.fromHtml("销量" + "<font color='#feb111'>" + curProductDetail.getPintuanNum() + "</font>" + "件"));
				} else {
					tvOtherCount.setText(Html.fromHtml("已有" + "<font color='#feb111'>" + curProductDetail.getPintuanNum() + "</font>" + "人参团"));
				}
				// pintuanProductDetail must be non-null for every type in this group branch.
				tvGoodsNowPrice.setShowMoney(pintuanProductDetail.getSale_price());
				tvGoodsOriginPrice.setShowMoney(productMarketPrice);

				layoutProgress = (LinearLayout) layoutPrice.findViewById(R.id.layoutProgress);
				if (goodsType == Constants.GoodsType.TYPE_SUPER_GROUP) {
					progressBar = (NumberProgressBar) layoutPrice.findViewById(R.id.progressBar);
					tvAllUserCount = (TextView) layoutPrice.findViewById(R.id.tvAllUserCount);
					tvResetUserCount = (TextView) layoutPrice.findViewById(R.id.tvResetUserCount);
					// Progress is the joined share of the required minimum in whole percent: 3 of
					// 10 gives 30, and grouponStatus 7 forces 100. Both counts must parse as
					// integers, and otherwise the minimum must be non-zero.
					int joinMember = Integer.parseInt(curProductDetail.getGroupJoinMember()); //已经参团人数
					int leastMember = Integer.parseInt(curProductDetail.getGroupLeastMember()); //需要最少人数
					int lastMember = leastMember - joinMember; // 还缺人数
					tvAllUserCount.setText(Html.fromHtml("总需<font color='#feb111'>" + leastMember + "</font>人"));
					tvResetUserCount.setText(Html.fromHtml("还剩<font color='#feb111'>" + lastMember + "</font>人"));
					int progress;
					if(curProductDetail.getGrouponStatus() == 7) {
						progress = 100;
					} else {
						progress = joinMember * 100 / leastMember;
					}
					progressBar.setProgress(progress + "");
				} else {
					layoutProgress.setVisibility(View.GONE);
				}

				break;
			default:
				LinearLayout layoutPriceNormal = (LinearLayout) inflateView(R.layout.layout_gdetail_price2);
				addGoodsPriceLayout(layoutPriceNormal);
				MoneyTextView tvSalePrice1 = (MoneyTextView) layoutPriceNormal.findViewById(R.id.tvSalePrice1);
				MoneyTextView tvSalePrice2 = (MoneyTextView) layoutPriceNormal.findViewById(R.id.tvSalePrice2);
				MoneyTextView tvMarketPrice = (MoneyTextView) layoutPriceNormal.findViewById(R.id.tvMarketPrice);
				LinearLayout layoutCommission = (LinearLayout) layoutPriceNormal.findViewById(R.id.layoutCommission);
				TextView tvCommissionPrice = (TextView) layoutPriceNormal.findViewById(R.id.tvCommissionPrice);
				TextView tvPricePoint = (TextView) layoutPriceNormal.findViewById(R.id.tvPricePoint);

				ImageView imgGoodsTypeTips = (ImageView) layoutPriceNormal.findViewById(R.id.imgGoodsTypeTips);
				ImageView imgCommissionIcon = (ImageView) layoutPriceNormal.findViewById(R.id.imgCommissionIcon);

				TextView tvSalerCount = (TextView) layoutPriceNormal.findViewById(R.id.tvSalerCount);
				viewCountDown = (GBCountDownView) layoutPriceNormal.findViewById(R.id.countDownView);
				viewCountDown.setViewHasBg(false);
				// When the price countdown ends, the page reloads from the shop step through
				// refreshInfoFromServer.
				viewCountDown.setOnTimerListener(new GBCountDownView.OnTimerListener() {

					@Override
					public void onTimerFinish() {
						refreshInfoFromServer();
					}
				});

				tvGoodsUnitPriceAndTaxRate = (TextView) layoutPriceNormal.findViewById(R.id.tvGoodsUnitPriceAndTaxRate);
				if (curProductDetail.isSellTypeDistribution()) {
					tvPricePoint.setVisibility(View.GONE);
					tvSalePrice2.setVisibility(View.GONE);
					tvMarketPrice.setVisibility(View.GONE);
					imgGoodsTypeTips.setVisibility(View.GONE);
					tvCommissionPrice.setText("￥" + curProductDetail.getCommission());
					tvSalePrice1.setShowMoney(curProductDetail.getSale_price());
					if (goodsType == Constants.GoodsType.TYPE_ZHUANCHANG) {
						imgCommissionIcon.setBackgroundResource(R.drawable.gdetail_icon_high_commission);
					} else {
						imgCommissionIcon.setBackgroundResource(R.drawable.gdetail_icon_normal_commission);
					}
					// The countdown shows for promotional types (neither normal nor gift) whose
					// end time is still ahead and whose status is default. It counts to endTime
					// converted to milliseconds and ends with 结束.
					if (goodsType != Constants.GoodsType.TYPE_NORMAL && goodsType != Constants.GoodsType.TYPE_MENG_GIFTS && endTime > currentTime && goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
						viewCountDown.setVisibility(View.VISIBLE);
						tvSalerCount.setVisibility(View.INVISIBLE);
						viewCountDown.setStopTimeAndRun(endTime * 1000, "还剩", "结束");
					} else {
						viewCountDown.setVisibility(View.GONE);
						tvSalerCount.setVisibility(View.VISIBLE);
						if (goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
							tvSalerCount.setVisibility(View.INVISIBLE);
						}
						tvSalerCount.setText(curProductDetail.getAutoSellerCount() + "人在卖");
					}

				} else {
					layoutCommission.setVisibility(View.GONE);
					tvPricePoint.setVisibility(View.GONE);
					tvSalePrice2.setVisibility(View.GONE);

					//判断零售价是否为零
					if(Util.isEmpty(productMarketPrice) || Float.parseFloat(productMarketPrice) == 0) {
						// An empty or zero market price makes the original price invisible while
						// keeping its space.
						tvMarketPrice.setVisibility(View.INVISIBLE);
					}
					tvMarketPrice.setShowMoney(productMarketPrice);
					tvSalePrice1.setShowMoney(marketProductDetail.getSale_price());

					// 判断是否显示计时器
					if (goodsType != Constants.GoodsType.TYPE_NORMAL && goodsType != Constants.GoodsType.TYPE_MENG_GIFTS && endTime > currentTime && goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
						viewCountDown.setVisibility(View.VISIBLE);
						tvSalerCount.setVisibility(View.INVISIBLE);
						viewCountDown.setStopTimeAndRun(endTime * 1000, "还剩", "");
					} else {
						viewCountDown.setVisibility(View.GONE);
						tvSalerCount.setVisibility(View.INVISIBLE);
						tvSalerCount.setText(curProductDetail.getAutoSellerCount() + "人在卖");
					}

					if (tagImageList != null && tagImageList.size() > 0) {
						imgGoodsTypeTips.setVisibility(View.VISIBLE);
						ImageLoaderUtil.displayImage(this, tagImageList.get(0).getIcon_opacity_url(), imgGoodsTypeTips);
					} else {
						imgGoodsTypeTips.setVisibility(View.GONE);
					}

					// 一元购商品显示库存
					if (goodsType == Constants.GoodsType.TYPE_YIYUANGOU) {
						tvSalerCount.setVisibility(View.VISIBLE);
						// One-yuan goods show stock instead of seller count. An empty or "0" stock
						// marks them sold out. Otherwise the wording depends on whether now is
						// before the start, inside the start–end window, or after it, which shows
						// nothing.
						if (Util.isEmpty(curProductDetail.getStock()) || "0".equals(curProductDetail.getStock())) {
							tvSalerCount.setText("已抢完");
							goods_detial_top_img_over.setVisibility(View.VISIBLE);
						} else {
							String stockCount = "";
							if (startTime > currentTime) {
								stockCount = "共" + curProductDetail.getStock() + "件";
							} else if (startTime <= currentTime && currentTime < endTime) {
								stockCount = "还剩" + curProductDetail.getStock() + "件";
							} else {
								stockCount = "";
							}
							tvSalerCount.setText(stockCount);
						}
					}
				}
				break;

		}

		// The unit-price and tax line is hidden for every type.
		tvGoodsUnitPriceAndTaxRate.setVisibility(View.GONE);
	}

	/**
	 * 商品 特殊标签 功能
	 */
	private void initGoodsTipAndAddress() {

		// 商品国旗图标
		if (marketProductDetail.getSquareNationalFlagUrl() != null) {
			// The flag width follows the image ratio at the view's current height.
			imgCountryFlag.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(marketProductDetail.getSquareNationalFlagUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					float w = loadedImage.getWidth();
					float h = loadedImage.getHeight();
					float rate = (float) (w * 1.0 / h);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgCountryFlag.getLayoutParams();
					params.width = (int) (imgCountryFlag.getHeight() * rate);
					imgCountryFlag.setLayoutParams(params);
					imgCountryFlag.setImageBitmap(loadedImage);
				}
			});
		} else {
			imgCountryFlag.setVisibility(View.GONE);
		}

		// 商品国内(国外)标签
		goods_detial_top_tip_layout.setVisibility(View.GONE);
		// The tip layout stays hidden in both branches; the second branch only fills its image and
		// text.
		if (Util.isEmpty(marketProductDetail.getOverseasTagName())) {
			goods_detial_top_tip_layout.setVisibility(View.GONE);
		} else {
			ImageLoaderUtil.displayImage(this, marketProductDetail.getOverseasTagUrl(), goods_detial_top_tip_img, getDisplayImageOptions(goods_detial_top_tip_img.getLayoutParams().width, goods_detial_top_tip_img.getLayoutParams().height));
			goods_detial_top_tip_txt.setText(marketProductDetail.getOverseasTagNameTwoLines());
		}

		// 商品地址等相关信息
		goods_detial_address_layout.setVisibility(View.VISIBLE);
		String freightAmount = "免运费";
		String address = "";
		String postage_amount;
		// Source "1" goods show origin cities and the deepest of up to three shipment city levels,
		// for example entry 2 when three are present. Other goods take the shipping address from
		// the product, the shop, or a shop lookup by aid.
		if ("1".equals(marketProductDetail.getSource())) {
			// 原产地
			if (marketProductDetail.getOriginCity() != null && marketProductDetail.getOriginCity().size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (OriginCity originCity : marketProductDetail.getOriginCity()) {
					stringBuilder.append(originCity.getName() + " ");
				}
				tvGoodsSourceAddress.setText("" + stringBuilder);
			} else {
				tvGoodsSourceAddress.setVisibility(View.GONE);
			}
			// 发货地
			if (marketProductDetail.getShipmentsCity() != null && marketProductDetail.getShipmentsCity().size() > 2) {
				tvGoodsShippingAddress.setText("从" + marketProductDetail.getShipmentsCity().get(2).getName() + "发货");
			} else if (marketProductDetail.getShipmentsCity() != null && marketProductDetail.getShipmentsCity().size() > 1) {
				tvGoodsShippingAddress.setText("从" + marketProductDetail.getShipmentsCity().get(1).getName() + "发货");
			} else if (marketProductDetail.getShipmentsCity() != null && marketProductDetail.getShipmentsCity().size() > 0) {
				tvGoodsShippingAddress.setText("从" + marketProductDetail.getShipmentsCity().get(0).getName() + "发货");
			} else {
				tvGoodsShippingAddress.setText("");
			}
		} else {
			tvGoodsSourceAddress.setVisibility(View.GONE);

			// 发货地址
			if (isWp) {
				// Wp pages use the product's addresses. An aid that is empty or "0" uses the
				// loaded shop's address. Any other aid leaves the line empty until
				// SHOP_DETAIL_ADDRESS_WP_TASK_ID fills it.
				address = getAutoAddress(marketProductDetail.getAddresses());
			} else if (Util.isEmpty(marketProductDetail.getAid()) || "0".equals(marketProductDetail.getAid())) {
				address = getAutoAddress(shopDetail.getAddress());
			} else{
				requestShopDetailAddressWp();
			}

			if (!Util.isEmpty(address)) {
				tvGoodsShippingAddress.setText("从" + address + "发货");
			} else {
				tvGoodsShippingAddress.setText("");
			}
		}
		// 设置邮费
		if ("0".equals(marketProductDetail.getFree_postage()) && marketProductDetail.isWpDistributionGoods() && GlobalHolder.getHolder().hasSignIn()) {
			// Signed-in users on non-free wp distribution goods get a real quote: the address
			// result leads to the freight request, whose answer overwrites the text set below.
			requestAddressInfo();
		}else if ("0".equals(marketProductDetail.getFree_postage()) && marketProductDetail.getPostageAmountFloat() > 0) {
			// Other non-free goods with a positive postage amount show it directly; everything
			// else reads as free shipping.
			postage_amount = marketProductDetail.getPostage_amount();
			freightAmount = "运费" + postage_amount + "元";
		}
		tvGoodsFreight.setText(freightAmount);
	}

	/**
	 * The first delivery option that has a fee decides the text: "0" reads as free, and any other
	 * fee is formatted with two decimals.
	 */
	private void dealWpFreightCartShopOrder(List<CartShopOrder> list){
		if(list == null || list.size() == 0){
			return ;
		}

		CartShopOrder cartShopOrder = list.get(0);
		if (cartShopOrder.getDelivery_list() != null && cartShopOrder.getDelivery_list().size() > 0) {
			for (OrderFreightBalance orderFreightBalance : cartShopOrder.getDelivery_list()) {
				if (Util.isEmpty(orderFreightBalance.getFee())) {
					continue;
				}
				String freightAmount;
				if ("0".equals(orderFreightBalance.getFee())) {
					freightAmount = "免运费";
				} else {
					freightAmount = "运费" + MathUtil.with2DEC(orderFreightBalance.getFee()) + "元";
				}
				if (curProductDetail.isSellTypeDistribution()) {
					tvGoodsFreight.setText(freightAmount);
				} else {
					tvGoodsFreight.setText(freightAmount);
				}
				break;
			}
		}
	}

	/**
	 * Addresses with three or more space-separated parts keep the first two, so "A B C D" becomes
	 * "A B". Shorter addresses pass through unchanged, and null or empty input gives "".
	 */
	private  String getAutoAddress(String address){
		if(address == null || address.length() == 0 ){
			return "";
		}
		String [] addresses = address.split(" ");
		if(addresses != null && addresses.length >= 3){
			address = addresses[0] + " " + addresses[1] ;
		}
		return address;
	}

	/**
	 * 商品活动浮动标签
	 */
	private void goodsActiveInfo() {
		// Shown only when the add-to-cart tip has text. The background comes from its colour
		// string and the icon width from the image ratio at the measured height.
		if (Util.isEmpty(marketProductDetail.getPromotionAddCartTip()) || Util.isEmpty(marketProductDetail.getPromotionAddCartTip().getTips())) {
			goods_detial_action_tip_layout.setVisibility(View.GONE);
		} else {
			goods_detial_action_tip_layout.setVisibility(View.VISIBLE);
			int color = Color.parseColor(marketProductDetail.getPromotionAddCartTip().getBgColor());
			goods_detial_action_tip_layout.setBackgroundColor(color);
			goods_detial_action_tip_txt.setTextColor(marketProductDetail.getActiveTipTextColor());
			goods_detial_action_tip_txt.setTextSize(marketProductDetail.getActiveTipTextSize());
			goods_detial_action_tip_txt.setText(Util.isEmptyString(marketProductDetail.getActiveTipText()));
			ImageLoader.getInstance().loadImage(marketProductDetail.getActiveTipImgUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					float w = loadedImage.getWidth();
					float h = loadedImage.getHeight();
					float rate = (float) (w * 1.0 / h);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goods_detial_action_tip_img.getLayoutParams();
					params.width = (int) (goods_detial_action_tip_img.getMeasuredHeight() * rate);
					goods_detial_action_tip_img.setLayoutParams(params);
					goods_detial_action_tip_img.setImageBitmap(loadedImage);
				}
			});
		}
	}

	/**
	 * 请求红包活动信息，并隐藏红包布局
	 */
	private void redPacketInfo() {
		if (goodsType != Constants.GoodsType.TYPE_YIYUANGOU) { // 一元购不请求红包活动接口
			requestRedPacketInfo();
		}
		// The row stays hidden until the red packet result decides; one-yuan goods never send that
		// request, so for them it stays hidden.
		goods_detial_red_packet_layout.setVisibility(View.GONE);
	}

	/**
	 * 获取目前活动接口数据
	 */
	private void getGoodsPromotionInfo() {
		if (goodsType != Constants.GoodsType.TYPE_YIYUANGOU) { // 一元购不请求促销活动接口
			requestPromotionInfo();
		}
		// As with the red packet row, promotions stay hidden until their result, and one-yuan
		// goods never ask.
		layoutPromotion.setVisibility(View.GONE);
	}

	/**
	 * 初始化结团列表
	 */
	private void initAutoTuan(MarketProduct pintuanProductDetail) {
		// Lists the open auto-join groups of the variant. The title view is child 0, so a child
		// count of 1 or less means no group survived and the list is hidden.
		if (pintuanProductDetail != null && pintuanProductDetail.getAutoJoinInfo() != null) {
			final AutoJoinInfo autoJoinInfo = pintuanProductDetail.getAutoJoinInfo();
			List<AutoJoinInfo.Group> groups = autoJoinInfo.getGroups();
			if (groups != null && groups.size() != 0) {
				L.v("123", "initAutoTuan" + autoJoinInfo.toString());
				layoutAutoTuan.removeAllViews();

				layoutAutoTuan.setVisibility(View.VISIBLE);

				String title = autoJoinInfo.getTitle();
				tvAutoTitle.setText(Html.fromHtml(title));
				// tvAutoTitle was detached by removeAllViews and is added back as the first child.
				layoutAutoTuan.addView(tvAutoTitle);

				// 获取当前时间

				long currentTime = (Calendar.getInstance().getTimeInMillis()) / 1000;

				for (int i = 0; i < groups.size(); i++) {
					final AutoJoinInfo.Group group = groups.get(i);
					// expireDate is in seconds; groups that have already expired are skipped.
					long expireDate = Long.parseLong(group.expireDate);
					if (currentTime < expireDate) { // 不加载当前时间结束的拼团
						final LinearLayout autoTuanItem = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_auto_tuan, null);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, DisplayUtil.dip2px(this, 8.0F), 0, 0);
						layoutAutoTuan.addView(autoTuanItem, lp);
						L.v("123", "expireDate" + group.expireDate);
						TextView tvNickName = (TextView) autoTuanItem.findViewById(R.id.tvNickName);
						tvNickName.setText(group.nickname);

						ImageView imgAutoTuan = (ImageView) autoTuanItem.findViewById(R.id.imgAutoTuan);
						ImageLoaderUtil.displayImage(this, group.icon, imgAutoTuan);

						GBCountDownView viewCountDown = (GBCountDownView) autoTuanItem.findViewById(R.id.viewCountDown);
						viewCountDown.setViewHasBg(false);
						// Counts down to the group's expiry in milliseconds.
						viewCountDown.setStopTimeAndRun(expireDate * 1000, "剩余", "结束");

						viewCountDown.setTag(i);

						viewCountDown.setOnTimerListener(new GBCountDownView.OnTimerListener() {
							@Override
							public void onTimerFinish() {
								// When only the title and this item remain, the list is cleared;
								// otherwise only this item is removed. In both cases the detail is
								// fetched again to rebuild the list from fresh data.
								if (layoutAutoTuan.getChildCount() == 2) {
									layoutAutoTuan.removeAllViews();
								} else {
									layoutAutoTuan.removeView(autoTuanItem);
								}
								getAutoGroupInfo();
							}
						});

						TextView view = (TextView) autoTuanItem.findViewById(R.id.btnAutoTuan);
						// The group's segue is kept as the row's tag and read back on tap.
						autoTuanItem.setTag(group.segue);
						autoTuanItem.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								GlobalPageSegue autoSegue = (GlobalPageSegue) v.getTag();
								if (autoSegue != null) {
									WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
									controller.segueAppSpecifiedPages(autoSegue);
									IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "partake", "tap", segue);
								}
							}
						});
					}
				}
				if (layoutAutoTuan.getChildCount() <= 1) {
					layoutAutoTuan.setVisibility(View.GONE);
				}
			} else {
				layoutAutoTuan.setVisibility(View.GONE);
			}
		} else {
			layoutAutoTuan.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the rule card for the variant. TYPE_TUANGOU, TYPE_NEW_USER_GROUP, TYPE_OVERSEAS_GROUP
	 * and TYPE_FREE_GROUP get the picture layout. TYPE_ONE_GROUP, TYPE_SECKILL_GROUP,
	 * TYPE_SUPER_GROUP and TYPE_TRIAL_GROUP get the text list. Other types build no card, and
	 * without a rule the area is hidden.
	 */
	private void initGroupRule() { // 拼团活动规则
		if (pintuanProductDetail != null && pintuanProductDetail.getGroupBuyRule() != null) {
			GroupBuyRule groupBuyRule = pintuanProductDetail.getGroupBuyRule();
			PictureInfo info = groupBuyRule.getInfo();
			Action action = groupBuyRule.getAction();
			LinearLayout layoutRule = null;
			// The rule's info must be non-null, since its extInfo, title and picture are all read.
			List<String> extInfo = info.getExtInfo();
			switch (goodsType) {
			case TYPE_TUANGOU:
			case TYPE_NEW_USER_GROUP:
			case TYPE_OVERSEAS_GROUP:
			case TYPE_FREE_GROUP: {
				layoutRule = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule1, null);
				final TextView tvGroupRuleDesc = (TextView) layoutRule.findViewById(R.id.tvGroupRuleDesc);
				final ImageView imgGroupRulePic = (ImageView) layoutRule.findViewById(R.id.imgGroupRulePic);
				ImageLoader.getInstance().loadImage(info.getPictureUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The picture height follows the bitmap ratio at the view's width.
						float ratio = (float) ((loadedImage.getHeight() * 1.0) / (loadedImage.getWidth()));
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgGroupRulePic.getLayoutParams();
						layoutParams.height = (int) (imgGroupRulePic.getWidth() * ratio);
						imgGroupRulePic.setLayoutParams(layoutParams);
						imgGroupRulePic.setImageBitmap(loadedImage);
					}
				});
				// Only the first extInfo entry is shown in the picture layout; the text layout
				// below adds one row per entry.
				if (extInfo != null && extInfo.size() > 0) {
					tvGroupRuleDesc.setVisibility(View.VISIBLE);
					// 只取第一条数据
					for (int i = 0; i < extInfo.size(); i++) {
						tvGroupRuleDesc.setText(info.getExtInfo().get(0));
					}
				} else {
					tvGroupRuleDesc.setVisibility(View.GONE);
				}
				break;
			}
			case TYPE_ONE_GROUP:
			case TYPE_SECKILL_GROUP:
			case TYPE_SUPER_GROUP:
			case TYPE_TRIAL_GROUP: {
				layoutRule = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule2, null);
				LinearLayout layoutGroupRule = (LinearLayout) layoutRule.findViewById(R.id.layoutGroupRule);
				if (extInfo != null && extInfo.size() > 0) {
					layoutGroupRule.setVisibility(View.VISIBLE);
					for (int i = 0; i < extInfo.size(); i++) {
						LinearLayout layoutRuleItem = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_gdetail_group_rule2_item, null);
						TextView tvGroupRuleDesc = (TextView) layoutRuleItem.findViewById(R.id.tvGroupRuleDesc);
						layoutGroupRule.addView(layoutRuleItem);
						tvGroupRuleDesc.setText(extInfo.get(i));
					}
				} else {
					layoutGroupRule.setVisibility(View.GONE);
				}

				break;
			}
			default:
				break;
			}

			if (layoutRule != null) {
				// 团购倒计时显示range:、startTime ~ endTime，用startTime和endTime做条件判断
				viewCountDown = (GBCountDownView) layoutRule.findViewById(R.id.viewCountDown);
				// The rule card's countdown replaces the viewCountDown field, so onDestroy stops
				// this timer rather than the price layout's one.
				viewCountDown.setViewHasBg(true);
				viewCountDown.setOnTimerListener(new GBCountDownView.OnTimerListener() {
					@Override
					public void onTimerFinish() {
						refreshInfoFromServer();
					}
				});

				TextView tvGroupRuleTitle = (TextView) layoutRule.findViewById(R.id.tvGroupRuleTitle);
				ImageView imgGroupAction = (ImageView) layoutRule.findViewById(R.id.imgGroupAction);

				addGroupRuleLayout(layoutRule);

				tvGroupRuleTitle.setText(info.getTitle());
				ImageLoaderUtil.displayImage(this, action.getIconUrl(), imgGroupAction);
				imgGroupAction.setTag(action.getSegue());

				imgGroupAction.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
						if (segue != null) {
							WebViewNativeMethodController controller = new WebViewNativeMethodController(BaseGoodsDetActivity.this, null);
							controller.segueAppSpecifiedPages(segue);
						}
					}
				});
				// 未结团时显示倒计时
				if (endTime > currentTime && goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					// A seckill group whose variant has not started yet counts to startTime. Every
					// other running group counts to endTime. An ended or non-default product hides
					// the countdown but keeps its space.
					if (Constants.GoodsType.TYPE_SECKILL_GROUP == goodsType // 限时团
							&& currentTime < startTime && pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) // 未到开始时间
					{
						viewCountDown.setVisibility(View.VISIBLE);
						viewCountDown.setStopTimeAndRun(startTime * 1000, "距开始", "");
					} else { // 倒计时到结束时间
						viewCountDown.setVisibility(View.VISIBLE);
						viewCountDown.setStopTimeAndRun(endTime * 1000, "还剩", "");
					}
				} else {
					viewCountDown.setVisibility(View.INVISIBLE);
				}
			}
		} else { // 没有活动规则时隐藏
			layoutGroupRule.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化卖家代销模式
	 */
	private void initConsignmentAction() { // 代销/分销按钮
		// Distribution goods offer buying (我要买); spread-distribution goods offer reselling (我要代销).
		// The button's handler in setListener follows the same two cases.
		if (curProductDetail.isSellTypeDistribution()) {
			layoutConsignment.setVisibility(View.VISIBLE);
			tvConsignmentBuyTitle.setText("这萌物还不错哦~");
			btnConsignmentBuy.setText("我要买"); // 分销
		} else if (curProductDetail.isSpreadTypeDistribution()) {
			layoutConsignment.setVisibility(View.VISIBLE);
			tvConsignmentBuyTitle.setText("分享赚钱，代销还可以获得返利哦~");
			btnConsignmentBuy.setText("我要代销");
		} else {
			layoutConsignment.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化商品供货商设置
	 */
	private void initSupplierSetting() {
		if (curProductDetail.isSellTypeDistribution()) { // 商品支持分销模式

			// shopDetail must be loaded here; an empty capability list hides the tag line.
			if (shopDetail.getShowIconForGoodsList().size() == 0) { // 供货商能力为空时，隐藏接口返回的配置数据
				goods_detail_tag_line_view.setVisibility(View.GONE);
			} else {
				// Id "1" expands the tag's description, "2" joins the supplier group after login,
				// and "3" opens its transfer URL when one is present.
				goods_detail_tag_line_view.addOnItemClickCallBack(new DrawbleTagLineView.OnTagLineItemClickListener() {
					@Override
					public void itemClick(int position, GoodsDetialConfig goodsDetialConfig) {
						// 退货  加入  供货商链接
						if ("1".equals(goodsDetialConfig.getId())) {
							goods_detail_tag_line_view.showContentView(position, goodsDetialConfig.getDescription());
						} else if ("2".equals(goodsDetialConfig.getId())) { // 加入
							CheckLoginTool.startActivity(BaseGoodsDetActivity.this, new Runnable() {
								@Override
								public void run() {
									requestJoinGroup();
								}
							});
						} else if ("3".equals(goodsDetialConfig.getId()) && !Util.isEmpty(goodsDetialConfig.getTransferUrl())) { // 供货商链接
							BaseWebViewActivity.startActivity(BaseGoodsDetActivity.this, goodsDetialConfig.getTransferUrl(), goodsDetialConfig.getName(), 2);
						}
					}
				}).addTags(shopDetail.getShowIconForGoodsList());
			}
		} else {
			goods_detail_tag_line_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Wp and plain shops keep their data in different fields: name against title, shopScore
	 * against score, and the avg levels against the score fields. Wp shows a numeric score and a
	 * shop type icon; plain shops show a level badge.
	 */
	private void initShopInfo() { // 店铺信息
		if (shopDetail != null) {
			layoutShopInfo.setVisibility(View.VISIBLE);

			ImageLoaderUtil.displayImage(this, shopDetail.getLogo(), imgShopLogo, getDisplayImageOptions(imgShopLogo.getLayoutParams().width, imgShopLogo.getLayoutParams().height));
			tvShopName.setText(isWp ? shopDetail.getName() : shopDetail.getTitle());

			String score;
			if (isWp) {
				score = shopDetail.getShopScore();
			} else {
				score = shopDetail.getScore();
			}

			if (isWp) {
				shopsetting_level_label.setVisibility(View.GONE);
				imgShopTips.setVisibility(View.VISIBLE);
				// 微店评价
				tvShopScore.setVisibility(View.VISIBLE);
				// The wp score is formatted with one decimal.
				String s = "评分" + MathUtil.with1DEC(score) + "分";
				tvShopScore.setText(s + "");

				if (!Util.isEmpty(shopDetail.getShopTypeUrl())) {
					ImageLoaderUtil.displayImage(this, shopDetail.getShopTypeUrl(), imgShopTips);
				} else {
					imgShopTips.setVisibility(View.GONE);
				}

			} else {
				imgShopTips.setVisibility(View.GONE);
				tvShopScore.setVisibility(View.GONE);

				// 导购等级，文字替换为图标
				shopsetting_level_label.setVisibility(View.VISIBLE);
				shopsetting_level_label.drawLevel(shopDetail.getCredit_rating(), false);
			}

			String avgDeliverLevelStr = "<font color='#7a7a7a'>发货速度</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgDeliverLevel()) : MathUtil.with1DEC(shopDetail.getScore_express())) + "</font> ";
			String avgServiceLevelStr = "<font color='#7a7a7a'>服务态度</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgServiceLevel()) : MathUtil.with1DEC(shopDetail.getScore_service())) + "</font> ";
			String avgDescribeLevelStr = "<font color='#7a7a7a'>描述相符</font>  <font color='#F95538'>" + (isWp ? MathUtil.with1DEC(shopDetail.getAvgDescribeLevel()) : MathUtil.with1DEC(shopDetail.getScore_desc())) + "</font> ";

			tvShopSpeed.setText(Html.fromHtml(avgDeliverLevelStr));
			tvShopService.setText(Html.fromHtml(avgServiceLevelStr));
			tvShopDescibe.setText(Html.fromHtml(avgDescribeLevelStr));

			// 关注收藏
			requestShopCollectAndAttention(isWp ? segue.getAid() : segue.getShop_id());

			// Wp shops carry goods and seller counts. Plain shops fetch the goods count separately
			// and hide the seller count.
			if (isWp) {
				tvShopGoodsCount.setText(Html.fromHtml("<font color='#333333'>" + shopDetail.getGoodsCount() + "</font> <br/>全部商品"));
				tvShopSellerCount.setText(Html.fromHtml("<font color='#333333'>" + shopDetail.getHotValue() + "</font> <br/>人在卖"));
			} else {
				tvShopSellerCount.setVisibility(View.INVISIBLE);
				requestGoods();
			}
		} else {
			layoutShopInfo.setVisibility(View.GONE);
		}
	}

	private void initExplainInfo() { // 商品说明标签

		// Only enabled attributes become tags.
		if (Util.isEmpty(marketProductDetail.getDeliverTime()) || marketProductDetail.getDeliverTime().size() <= 0) {
			layoutGoodsTips.setVisibility(View.GONE);
		} else {
			layoutGoodsTips.setVisibility(View.VISIBLE);
			layoutGoodsTips.removeAllViews();

			List<ShopAttr> attrList = marketProductDetail.getDeliverTime();
			for (ShopAttr t : attrList) {
				if (t.getStateBoolean()) { // 只显示开启的标签
					inflateTagView(t);
				}
			}
		}
	}

	private void inflateTagView(ShopAttr t) {
		View view = inflateView(R.layout.layout_gdetail_tips_item);
		ImageView imgTipsIcon = (ImageView) view.findViewById(R.id.imgTipsIcon);
		TextView tvTipsTitle = (TextView) view.findViewById(R.id.tvTipsTitle);
		tvTipsTitle.setText(t.getName());
		// Tags without an icon URL show their text only.
		if (Util.isEmpty(t.getUrl())) {
			imgTipsIcon.setVisibility(View.GONE);
		} else {
			imgTipsIcon.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(this, t.getUrl(), imgTipsIcon, getDisplayImageOptions());
		}
		layoutGoodsTips.addView(view);
	}

	private void switchTopTitle(boolean isShow) {
		if (isShow) {
			tvTopBarTitle.setText("评价");
			tvTopBarTitle.setVisibility(View.VISIBLE);
		} else {
			tvTopBarTitle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 底部按钮的切换
	 */
	private void switchBottomBtnView() {
		// Rebuilds the bottom bar from scratch on each call, since it runs again after shelve and
		// promotion results. shopRelations is refreshed here and read by every handler that checks
		// ownership.
		shopRelations = VkerApplication.getInstance().getShop().getShopRelation(shopDetail);
		layoutBottomBar.setVisibility(View.VISIBLE);
		layoutBottomBtn1.setVisibility(View.VISIBLE);
		layoutBottomBtn2.setVisibility(View.VISIBLE);
		layoutBottomBtn1.setClickable(true);
		layoutBottomBtn2.setClickable(true);

		tvSinglePrice.setVisibility(View.VISIBLE);
		tvGroupPrice.setVisibility(View.VISIBLE);
		tvActionTitle1.setVisibility(View.VISIBLE);
		tvActionTitle2.setVisibility(View.VISIBLE);
		// Visibility, clickability, background and a 2:3 weight split (left 40%, right 60%) are
		// reset before the per-type case.
		layoutBottomBtn1.setBackgroundColor(0xffffada2);

		LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) layoutBottomBtn1
				.getLayoutParams();
		LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) layoutBottomBtn2
				.getLayoutParams();
		btn1Param.weight = 2f;
		btn2Param.weight = 3f;
		layoutBottomBtn1.setLayoutParams(btn1Param);
		layoutBottomBtn2.setLayoutParams(btn2Param);

		// Free-group pages drop 分享 from the more menu; all others get it.
		if (goodsType == Constants.GoodsType.TYPE_FREE_GROUP){
			delShareBtn();
		}else{
			addShareBtn();
		}
		switch (goodsType) {
			case TYPE_TUANGOU:
			case TYPE_NEW_USER_GROUP:
			case TYPE_SECKILL_GROUP:
			case TYPE_OVERSEAS_GROUP:
				// Seckill before its start greys the right button as 即将开抢. A running group offers
				// the N-person group at the variant price; otherwise 更多拼团 appears. The left button
				// always buys singly and is dimmed and unclickable when out of stock, unshelved or
				// deleted.
				if (Constants.GoodsType.TYPE_SECKILL_GROUP == goodsType
						&& currentTime < startTime
						&& goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					tvGroupPrice.setVisibility(View.GONE);
					layoutBottomBtn2.setBackgroundColor(0xff999999);
					tvActionTitle2.setText("即将开抢");
				} else if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
					tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
				} else {
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				tvSinglePrice.setText("￥" + marketProductDetail.getSale_price());
				tvActionTitle1.setText("单独购买");

				if (marketProductDetail.getStockInt() == 0
						|| pintuanGoodsStatus == Constants.GoodsStatus.STATUS_UNSHELVES
						|| goodsStatus == Constants.GoodsStatus.STATUS_DELETE) {
					layoutBottomBtn1.setClickable(false);
					tvSinglePrice.setTextColor(getResources().getColor(R.color.white_half));
					tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				} else {
					layoutBottomBtn1.setClickable(true);
					tvSinglePrice.setTextColor(getResources().getColor(R.color.white));
					tvActionTitle1.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case TYPE_ONE_GROUP:
			case TYPE_TRIAL_GROUP:
				// An unshelved variant shows only 更多拼团. A running group shows single buy plus
				// either 申请试用 (trial, with the group size on the price line) or the N-person
				// group. An ended group shows only 查看名单.
				if (!"1".equals(pintuanProductDetail.getShop_shelves())) {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				} else if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					if (Constants.GoodsType.TYPE_TRIAL_GROUP == goodsType) {
						tvGroupPrice.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
						tvActionTitle2.setText("申请试用");
					} else {
						tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
					}
					tvSinglePrice.setText("￥" + marketProductDetail.getSale_price());
					tvActionTitle1.setText("单独购买");
				} else {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("查看名单");
				}
				break;
			case TYPE_SUPER_GROUP:
				// A user who has joined (joinCount > 0) gets 查看详情 on the left. The right offers
				// 继续参团 while below maxJoinCount, 我要参团 for a first join, and 更多拼团 once time, status
				// or the join cap rule it out.
				if (curProductDetail.getJoinCount() > 0) {
					layoutBottomBtn1.setVisibility(View.VISIBLE);
					tvSinglePrice.setVisibility(View.GONE);
					tvActionTitle1.setText("查看详情");
				} else {
					layoutBottomBtn1.setVisibility(View.GONE);
				}
				if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT
						&& (curProductDetail.getJoinCount() <= 0 || curProductDetail
						.getJoinCount() < curProductDetail.getMaxJoinCount())) {
					if (curProductDetail.getJoinCount() > 0
							&& curProductDetail.getJoinCount() < curProductDetail
							.getMaxJoinCount()) {
						if (pintuanProductDetail != null) {
							tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						}
						tvActionTitle2.setText("继续参团");
					} else {
						tvGroupPrice.setVisibility(View.VISIBLE);
						if (pintuanProductDetail != null) {
							tvGroupPrice.setText("￥" + pintuanProductDetail.getSale_price());
						}
						tvActionTitle2.setText("我要参团");
					}
				} else {
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				break;
			case TYPE_FREE_GROUP:
				if (currentTime < endTime
						&& pintuanGoodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
					// Free groups hide the left button. While running, the right shows 0元立即购,
					// which routes the tap to the coupon check.
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setText("0元立即购");
					tvActionTitle2.setText(pintuanProductDetail.getGroupLeastMember() + "人团");
				} else {
					layoutBottomBtn1.setVisibility(View.GONE);
					tvGroupPrice.setVisibility(View.GONE);
					tvActionTitle2.setText("更多拼团");
				}
				break;
			default:
				// Non-group goods get equal halves and no price lines. Distribution goods show 编辑
				// for the user's own goods, 下架 when already shelved and 上架代销 otherwise, with 立即分享
				// on the right. Buyer goods show 加入购物车 and either 立即抢购 or 立即购买. Only this branch
				// applies initBottomStatus.
				layoutBottomBtn1.setBackgroundColor(0xffffaa00);
				tvSinglePrice.setVisibility(View.GONE);
				tvGroupPrice.setVisibility(View.GONE);
				btn1Param.weight = 3f;
				btn2Param.weight = 3f;
				layoutBottomBtn1.setLayoutParams(btn1Param);
				layoutBottomBtn2.setLayoutParams(btn2Param);

				if (marketProductDetail.isSellTypeDistribution()) {
					if (marketProductDetail.isMineGoods(shopRelations)) {
						tvActionTitle1.setText("编辑");
					} else {
						if (marketProductDetail.isAgentStatus()
								&& marketProductDetail.isShelvesStatus()) {
							tvActionTitle1.setText("下架");
						} else {
							tvActionTitle1.setText("上架代销");
						}
					}
					tvActionTitle2.setText("立即分享");
				} else {
					tvActionTitle1.setText("加入购物车");
					if (goodsType == Constants.GoodsType.TYPE_ZHUANCHANG
							|| goodsType == Constants.GoodsType.TYPE_MIAOSHA) {
						tvActionTitle2.setText("立即抢购");
					} else {
						tvActionTitle2.setText("立即购买");
					}

				}
				// 萌行动礼物
				if (goodsType == Constants.GoodsType.TYPE_MENG_GIFTS) {
					// Gift goods keep only the right button.
					layoutBottomBtn1.setVisibility(View.GONE);
				}
				initBottomStatus();
				break;
		}
	}

	/**
	 * 初始化底部Bottom的状态显示
	 */
	private void initBottomStatus() {
		// Disables both buttons first. They are enabled again only for a status other than
		// unshelved, sold out or deleted; those three show a banner and dimmed titles instead.
		layoutBottomBtn1.setClickable(false);
		layoutBottomBtn2.setClickable(false);

		switch (goodsStatus) {
			case STATUS_UNSHELVES:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已下架啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			case STATUS_SLOD_OUT:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已售完啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			case STATUS_DELETE:
				tvBottomStatus.setVisibility(View.VISIBLE);
				tvBottomStatus.setText("商品已删除啦~");
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white_half));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white_half));
				break;
			default:
				layoutBottomBtn1.setClickable(true);
				layoutBottomBtn2.setClickable(true);
				tvBottomStatus.setVisibility(View.GONE);
				tvActionTitle1.setTextColor(getResources().getColor(R.color.white));
				tvActionTitle2.setTextColor(getResources().getColor(R.color.white));
				break;
		}
	}

	/**
	 * 初始化下拉的Fragment
	 */
	private void initDownFragments() {
		List<ScrollUpAndDownLayout.ScrollFragment> fragmentList = new ArrayList<ScrollUpAndDownLayout.ScrollFragment>();
		// 商品描述
		fragmentList.add(GoodsDetailWebFragment.newInstance(marketProductDetail
				.getContextString(), marketProductDetail.getContext_url()));
		// A source of "1" with a tariff URL adds a second page, and the fragment mode is set to
		// match the page count.
		if ("1".equals(marketProductDetail.getSource())
				&& !Util.isEmpty(marketProductDetail.getGuanshui_url())) {

			// 关税试算
			fragmentList.add(GoodsDetailWebFragment.newInstance(null,
					marketProductDetail.getGuanshui_url()));
			setDownFragmentMode(TWO_TAB_FRAGMENT_MODE);
		} else {
			setDownFragmentMode(ONE_TAB_FRAGMENT_MODE);
		}

		// The list is stored after setDownFragmentMode; the tab listener reads it only on check
		// changes, and showDownFragment(0) then reads it directly.
		setDownContentFragment(fragmentList);
		// 设置初始的时候显示的Position为0
		showDownFragment(0);
	}

	/**
	 * 初始化促销活动数据
	 */
	public void initPromotionData(List<ActionItem> actionItems) {
		// Rebuilds one row per non-null item. The right icon is the action's own icon, else an
		// arrow for page actions, else a question mark.
		if (actionItems == null || actionItems.size() == 0) {
			return;
		}
		layoutPromotion.removeAllViews();
		for (ActionItem actionItem : actionItems) {

			if (actionItem == null) {
				continue;
			}
			LinearLayout promotionView = (LinearLayout) inflateView(R.layout.layout_gdetail_promotion);
			// 促销活动相关
			ImageView imgPromotionIcon = (ImageView) promotionView
					.findViewById(R.id.imgPromotionIcon);
			TextView tvPromotionTitle = (TextView) promotionView
					.findViewById(R.id.tvPromotionTitle);

			ImageView imgPromotionAction = (ImageView) promotionView
					.findViewById(R.id.imgPromotionAction);

			ImageLoaderUtil.displayImage(this, actionItem.getIconUrl(),
					imgPromotionIcon);

			tvPromotionTitle.setText(Html.fromHtml(actionItem.getText()));

			if (!Util.isEmpty(actionItem.getAction().getIconUrl())) {
				ImageLoaderUtil.displayImage(
						this, actionItem.getAction().getIconUrl(),
						imgPromotionAction);
			} else if (actionItem.isGotoPage()) {
				imgPromotionAction
						.setImageResource(R.drawable.gdetail_icon_arrow_right);
			} else {
				imgPromotionAction
						.setImageResource(R.drawable.gdetail_icon_question_mark);
			}
			LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llparam.setMargins(0, 0, 0, 1);
			layoutPromotion.addView(promotionView, llparam);

			// The item travels on the row's tag and is read back in the click handler.
			promotionView.setTag(actionItem);
			promotionView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ActionItem actionItem = (ActionItem) v.getTag();
					if (actionItem != null) {
						// Page actions take the destination from dest, else from destClassName,
						// and use the part before the first "|" as the class name.
						if (actionItem.isGotoPage()) {
							GlobalPageSegue globalPageSegue = actionItem
									.getAction().getSegue();
							if (Util.isEmpty(globalPageSegue.getDest())) {
								globalPageSegue.setDest(globalPageSegue
										.getDestClassName());
							}
							String[] destClassNameStrs = globalPageSegue.getDest()
									.split("\\|");
							String className = null;
							if (destClassNameStrs != null
									&& destClassNameStrs.length != 0) {
								className = destClassNameStrs[0];
							}
							// This page opens with GOODS_DETAIL_PROMOTION_REQUEST_CODE and the
							// promotion ids from link info, or null when there are none.
							if ("SortProActivity".equals(className)) {
								// SortProActivity opens for a result with the promotion ids from
								// link info, or null when there are none.
								ArrayList<String> promotionIds = null;
								if (globalPageSegue.getSegue().getLinkInfo() != null
										&& globalPageSegue.getSegue()
										.getLinkInfo()
										.containsKey("promotionIds")) {
									promotionIds = (ArrayList<String>) globalPageSegue
											.getSegue()
											.getLinkInfo()
											.get("promotionIds");
								}
								SortProActivity.startActivityForResult(
										BaseGoodsDetActivity.this, GOODS_DETAIL_PROMOTION_REQUEST_CODE,
										marketProductDetail,
										promotionIds);
							} else {
								if (globalPageSegue != null) {
									L.v("123", "segue:" + globalPageSegue);
									WebViewNativeMethodController
											webViewNativeMethodController = new WebViewNativeMethodController(
											BaseGoodsDetActivity.this, null);
									webViewNativeMethodController
											.segueAppSpecifiedPages(globalPageSegue);
								}
								// Every other page action records a sale tap, except a coupon list
								// dialog.
								if (!"ShopCouponListDialog"
										.equals(className != null
												&& destClassNameStrs != null
												&& destClassNameStrs.length != 0 ? className
												: null)) {
									IStatistics
											.getInstance(BaseGoodsDetActivity.this)
											.pageStatisticWithSegue(
													VkerApplication
															.getInstance()
															.getPageName(),
													"sale",
													"tap",
													BaseGoodsDetActivity.this.segue);
								}
							}
						} else if (actionItem.isGotoDialog()) {
							// Dialog actions record the tap and open the tip dialog with its title
							// and content.
							IStatistics
									.getInstance(BaseGoodsDetActivity.this)
									.pageStatisticWithSegue(
											VkerApplication.getInstance()
													.getPageName(),
											"sale",
											"tap",
											BaseGoodsDetActivity.this.segue);
							PromotionDialogActivity
									.startActivity(
											BaseGoodsDetActivity.this,
											actionItem.getAction().getSegue()
													.getTips().getDialog()
													.getTitle(),
											actionItem.getAction().getSegue()
													.getTips().getDialog()
													.getContent());
						}
					}
				}
			});
		}

	}

	/**
	 * 初始化商品Sku选择
	 */
	private void initGoodsSkuSelect() {
		// Hands both dialogs the cart button's current screen position. The variant dialog is
		// filled only when a variant exists, using the group-buy purchase limit.
		int[] btnTopBarShopCarEndlocation = new int[2];
		btnTopBarShopCar.getLocationOnScreen(btnTopBarShopCarEndlocation);
		if (pintuanProductDetail != null) {
			pintuanSkuSelectDialog.setShopCarEndlocation(btnTopBarShopCarEndlocation);
			pintuanSkuSelectDialog.initSkuData(pintuanProductDetail,
					marketProductDetail.getBuy_limitIntPintuan(), isWp, segue);
		}

		normalSkuSelectDialog.setShopCarEndlocation(btnTopBarShopCarEndlocation);
		normalSkuSelectDialog.initSkuData(marketProductDetail,
				marketProductDetail.getBuy_limitInt(), isWp, segue);
	}

	/**
	 * Summarises the first comment of page 1: praise rate, total count, author, text and up to
	 * five voucher images at 50dp each. An empty response hides the card.
	 */
	private void initCommentInfo(ResponseGoodsComment obj) {
		tvCommentPraiseRate = (TextView) this
				.findViewById(R.id.goods_detial_assess_title_txt);
		tvMoreComment = (TextView) this.findViewById(R.id.goods_detial_assess_more_txt);
		imgCommentUserPhoto = (CircleImageView) this
				.findViewById(R.id.goods_detial_user_header);
		tvCommentUserName = (TextView) this
				.findViewById(R.id.goods_detial_user_name_txt);
		tvCommentContent = (TextView) this
				.findViewById(R.id.goods_detial_assess_content_txt);
		if (obj != null && obj.getData_lists() != null && obj.getData_lists().size() > 0) {
			GoodsDetialComment goodsComment = obj.getData_lists().get(0);
			String titleHtmlString = " 更多评价(" + obj.getTotal_results() + ")";
			String assessNumbHtmlString = "（好评率  <font color='#F95538'>" + obj.getGood_rate() + "%</font>）";

			tvCommentPraiseRate.setText(
					Html.fromHtml(assessNumbHtmlString));

			tvMoreComment.setText(Html.fromHtml(titleHtmlString));

			tvCommentUserName.setText(goodsComment.getAutoNick_name());
			ImageLoaderUtil.displayImage(this, goodsComment.getHead_img(), imgCommentUserPhoto,
					getDisplayImageOptions(imgCommentUserPhoto.getLayoutParams().width, imgCommentUserPhoto.getLayoutParams().height));
			if (Util.isEmpty(goodsComment.getAppraise_content())) {
				tvCommentContent.setVisibility(View.GONE);
			} else {
				tvCommentContent.setText(goodsComment.getAppraise_content());
				tvCommentContent.setVisibility(View.VISIBLE);
			}
			if (!Util.isEmpty(goodsComment.getReply_content())) {

			}
			List<String> imgList = goodsComment.getAppraise_voucher();

			if (imgList != null && imgList.size() > 0) {
				goods_detial_assess_img_layout.removeAllViews();
				// At most five voucher images are shown, whatever the list holds.
				for (int i = 0; i < (imgList.size() > 5 ? 5 : imgList.size()); i++) {
					final String s = imgList.get(i);
					ImageView mImageView = new ImageView(this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 50));
					mImageView.setLayoutParams(params);
					mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageView.setPadding(5, 5, 5, 5);
					goods_detial_assess_img_layout.addView(mImageView);
					ImageLoaderUtil.displayImage(BaseGoodsDetActivity.this, imgList.get(i), mImageView, getDisplayImageOptions());
				}
				goods_detial_assess_img_layout.setVisibility(View.VISIBLE);
			} else {
				goods_detial_assess_img_layout.setVisibility(View.GONE);
			}
			layoutGoodsComment.setVisibility(View.VISIBLE);
		} else {
			layoutGoodsComment.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * With the comment panel open, back slides it away and restores the title, the alpha and, for
	 * a transparent bar, the light icons. Otherwise the page returns marketProductDetail to its
	 * caller and finishes.
	 */
	private void back() {
		if (comment_list_view.isShown()) {
			hiddenMenuAnim(comment_list_view);
			switchTopTitle(false);
			tvTopBarBgAlpha.setAlpha(curAlpha);
			if(!isWhiteBg){
				iniTopBarImgData(false);
			}
		} else {
			if(null !=marketProductDetail){
				setResult(RESULT_OK,
						new Intent().putExtra("marketProduct", marketProductDetail));
			}
			finish();
			IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(),"return","tap",segue);
		}
	}

	/**
	 * Builds a buy-now order for one SKU. An empty aid or shop id becomes "0", and wp_goods_id is
	 * preferred as the goods id. bizType 0 uses the plain dialog's quantity with no activity; any
	 * other value uses the group dialog's quantity and the group activity id.
	 */
	private void buyNow(String goodsSkuId, int bizType) {
		IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "buynow", "tap", segue);
		String aId, shopId, goodsId, bizActivityId, goodsNum;
		if (Util.isEmpty(segue.getAid())) {
			aId = "0";
		} else {
			aId = segue.getAid();
		}
		if (Util.isEmpty(segue.getShop_id())) {
			shopId = "0";
		} else {
			shopId = segue.getShop_id();
		}
		if (!Util.isEmpty(segue.getGoods().getWp_goods_id())) {
			goodsId = segue.getGoods().getWp_goods_id();
		} else {
			goodsId = segue.getGoods().getGoods_id();
		}
		if (bizType == 0) {
			bizActivityId = "";
		} else {
			bizActivityId = marketProductDetail.getPintuanActivityID(); //拼团活动ID
		}
		if (bizType == 0) {
			goodsNum = normalSkuSelectDialog.getCurrentValue() + "";
		} else {
			goodsNum = pintuanSkuSelectDialog.getCurrentValue() + "";
		}

		ConfirmOrderTransferActivity.startActivityBuyNow(this, shopId, aId, goodsSkuId, goodsId, goodsNum, topic, String.valueOf(bizType), bizActivityId, String.valueOf(sellType));
	}

	public void canNotBuyTip() {
		D.show(this, "很抱歉，您不能购买您自己的自营商品！", new String[]{"确定"}, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	private class PhotoSelectedClick implements View.OnClickListener {
		private List<String> urlList;
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		public PhotoSelectedClick(List<String> urlList, int position) {
			this.urlList = urlList;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ShowPhotoActivity.startActivity(BaseGoodsDetActivity.this, urlList,
					position);
		}
	}

	/**
	 * True unless the page was opened from IM by a user whose shop relation is not MASTER; passed
	 * to the share-and-shelve dialog.
	 */
	private boolean isIMShareShelves() {
		return !segue.getGoods().isFromIM() || shopRelations == Shop.ShopRelations.MASTER;
	}

	/**
	 * Registers the shelves receiver for its action string; onDestroy unregisters it when it is
	 * set.
	 */
	private void initReceiver() {
		goodsShelvesReceiver = new GoodsShelvesReceiver();
		IntentFilter filter = new IntentFilter("com.hs.yjseller.goodsdetail.shelves");
		registerReceiver(goodsShelvesReceiver, filter);
	}

	/**
	 * Builds a new "+1" badge anchored to the cart button on each call, so each broadcast gets its
	 * own badge.
	 */
	private BadgeView getBadgeView() {
		BadgeView goodsShelvesTipBadgeView;
		if (tvTopBarBgAlpha.getAlpha() == 0) {
			goodsShelvesTipBadgeView = new BadgeView(this, btnTopBarShopCar);

		} else {
			goodsShelvesTipBadgeView = new BadgeView(this, btnTopBarShopCar);
		}
		goodsShelvesTipBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		// The unit is pixels, matching the pixel size read from the dimension.
		goodsShelvesTipBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp9));
		goodsShelvesTipBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
		goodsShelvesTipBadgeView.setGravity(Gravity.CENTER);
		goodsShelvesTipBadgeView.setText("+1");
		return goodsShelvesTipBadgeView;
	}

	/**
	 * Flies a 45dp copy of the product image from the middle of the bottom bar's top toward the
	 * cart button over 1200 ms, shrinking it to a tenth and turning it three full times, then
	 * removes it. A cart x position of 0 means the bar is not laid out yet, and the animation is
	 * skipped.
	 */
	private void showAddGoodsAnim() {
		if (isAnimingAddGoods) {
			return;
		}
		final int[] end_location = new int[2];
		btnTopBarShopCar.getLocationOnScreen(end_location);
		if (end_location[0] == 0) {
			return;
		}
		int viewLeft = layoutContent.getWidth() / 2;
		int viewTop = layoutBottomBar.getTop();

		final ImageView imageView = new ImageView(this);
		ImageLoaderUtil.displayImage(this, curProductDetail.getIndex_image(), imageView);
		addViewToAnimLayout(layoutContent, imageView, viewLeft, viewTop);

		// endX and endY are offsets from the start point; endY is negative, so the image rises to
		// the top of the content.
		int endX = end_location[0] - viewLeft - imageView.getWidth() / 4;
		int endY = 0 - viewTop - imageView.getHeight() / 4;
		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, endX);
		objectAnimatorX.setDuration(1200);
		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, endY);
		objectAnimatorY.setDuration(1200);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.1f);
		scaleX.setDuration(1200);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.1f);
		scaleY.setDuration(1200);

		ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 1080f);
		rotation.setDuration(1200);
		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY, scaleX, scaleY, rotation);
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The flag is set on start and cleared on end or cancel, so the left button's
				// distribution actions stay blocked only while the image flies.
				isAnimingAddGoods = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimingAddGoods = false;
				layoutContent.removeView(imageView);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAnimingAddGoods = false;
				layoutContent.removeView(imageView);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		mAnimatorSet.start();
	}

	/**
	 * Positions the view by margins from the top-left, which needs a RelativeLayout parent such as
	 * layoutContent.
	 */
	public void addViewToAnimLayout(final ViewGroup vg, final ImageView view,
									int viewLeft, int viewTop) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dpToPx(getResources(), 45), Util.dpToPx(getResources(), 45));
		lp.leftMargin = viewLeft;
		lp.topMargin = viewTop;
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		vg.addView(view, lp);
	}

	/**
	 * 显示侧拉菜单
	 */
	private void showMenuAnim(final View view) {
		if (isAniming) {
			return;
		}
		// Slides the view in from its own width to the right. The isAniming guard drops calls made
		// during another slide.
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX",
				view.getMeasuredWidth(), 0);
		objectAnimator1.setDuration(ANIM_DURATION);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator1);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.VISIBLE);
				isAniming = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 隐藏侧拉菜单
	 */
	private void hiddenMenuAnim(final View view) {
		// Already hidden panels and running slides are ignored. The slide ends in INVISIBLE, which
		// is the state this guard tests.
		if ((isAniming) || (view.getVisibility() == View.INVISIBLE)) {
			return;
		}
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX",
				0, view.getMeasuredWidth());
		objectAnimator1.setDuration(ANIM_DURATION);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(objectAnimator1);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAniming = false;
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	@Override
	public void onLongClick(final String imgUrl) {
		// The first item saves the long-pressed image; any choice dismisses the dialog.
		D.show(this, null, new String[]{"保存到相册", "取消"}, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					saveImg(imgUrl);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Loads the image through the image loader. A failure calls saveToalbum with null, which
	 * reports the failure.
	 */
	private void saveImg(String imgUrl) {
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				saveToalbum(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				saveToalbum(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	private void saveToalbum(final Bitmap bitmap) {
		if (null == bitmap) {
			ToastUtil.show(BaseGoodsDetActivity.this, "保存到相册失败");
		} else {
			showProgressDialog();
			// Saving runs off the UI thread: the file goes to the camera folder, a copy goes into
			// MediaStore, and a scan broadcast is sent for the file path. The result toast and the
			// dialog dismissal return to the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isSuccess;
					try {
						String filePath = FileHelper.saveBitmapToCamera(bitmap);
						MediaStore.Images.Media.insertImage(getContentResolver(),
								bitmap, System.currentTimeMillis() + ".jpg", "");
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(filePath));
						intent.setData(uri);
						sendBroadcast(intent);
						isSuccess = true;
					} catch (Exception e) {
						e.printStackTrace();
						isSuccess = false;
					}

					final boolean finalIsSuccess = isSuccess;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(BaseGoodsDetActivity.this, finalIsSuccess ? "保存到相册成功" : "保存到相册失败");
							dismissProgressDialog();
						}
					});
				}
			}).start();
		}
	}

}
