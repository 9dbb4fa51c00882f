/*
 * Builds a shop's personal home page: a zoomable header with avatar and stats, a horizontal strip
 * of recommended goods, and a pull-to-refresh grid of goods that is either grouped by category
 * (one column) or flat (two columns). initUI requests the first page of the category list, and
 * that response decides the grid mode before calling requestRefresh, which starts the shop detail
 * → shop relation → header setup chain along with the first goods request. Every network result
 * returns through refreshUI keyed by task id. Category and uncategorized goods share one task id
 * and are told apart only by the page counters and end flags kept in fields. The grid scroll
 * listener both drives paging and moves the pinned top bar, scaled avatar and pinned sales count.
 * Several boolean flags (isRequest*, isRemedyRequest, isAniming) are shared between callbacks to
 * keep at most one request or animation of each kind running.
 */
package com.hs.yjseller.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.PersonHomeAdapter;
import com.hs.yjseller.adapters.PersonHomeCategoryGoodsAdapter;
import com.hs.yjseller.adapters.PersonHomeRecommendGoodsAdapter;
import com.hs.yjseller.adapters.PersonHomeUnCategoryGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.CategoryInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.Shop.ShopRelations;
import com.hs.yjseller.entities.ShopPersonalDesc;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.homepage.task.LoadShopRelationsTask;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.HeaderGridView;
import com.hs.yjseller.view.HorizontalListView.HorizontalListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshHeaderGridView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Each network helper is given this activity and a task id, and its result comes back through
 * refreshUI; clicks on header cells, buttons and the bottom bar are all routed to onClick.
 */
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener {
	private static final String EXTRA_SHOP_ID_KEY = "shopId";
	
	/**
	 * The shop id travels as the "shopId" extra, which initVariable reads; initUI then replaces it
	 * with the segue's shop id when that one is non-empty.
	 */
	public static void startActivity(Context context, String shopId) {
		Intent intent = new Intent(context,PersonalHomeActivity.class);
		intent.putExtra(EXTRA_SHOP_ID_KEY, shopId);
		context.startActivity(intent);
	}

	// 变量
	private final int MIN_DISTANCE_X_HORIZ_LIST_VIEW = 30;// 手指横滑最小距离
	/**
	 * Together with the 30 threshold above: a drag on the recommend strip counts as horizontal
	 * only when its X distance exceeds 30 and its Y distance stays under 40, and only then is the
	 * parent grid told not to intercept the touch.
	 */
	private final int MIN_DISTANCE_Y_HORIZ_LIST_VIEW = 40;// 手指竖滑最小距离
	/**
	 * Used both to decide whether another recommend page can exist (the loaded count must reach
	 * the page number times 10) and to size the strip's scroll range.
	 */
	private final int RECOMMEND_GOODS_ONE_PAGE_COUNT = 10;// 只荐商品一页返回数量

	/**
	 * Request codes handled in onActivityResult; 101 also serves the recommend strip's item
	 * clicks, so both lists get goods detail results.
	 */
	public static final int GOODS_DETAIL_REQUEST_CODE = 101;
	public static final int NAME_AUTH_REQUEST_CODE = 102;
	public static final int MORE_GOODS_REQUEST_CODE = 103;

	// 常量
	private final String REPLACE_PARTNER_STR = "{partner_num}";// 替换合伙人字符串
	/**
	 * Placeholder replaced in the contribution and sale-count explanation texts; the partner
	 * explanation uses the partner_num placeholder instead.
	 */
	private final String REPLACE_SELL_NAME_STR = "{name}";// 替换名称字符串
	/**
	 * The avatar shrinks linearly from 1.0 to 0.75 while the header scrolls up; see
	 * scaleTopTmpHeaderImgView.
	 */
	private final float MIN_HEADER_IMG_SIZE_SCALE = 0.75f;// 最小头像放大倍数
	private final float MAX_HEADER_IMG_SIZE_SCALE = 1.0f;// 最大头像放大倍数

	// 控件
	private int explanationHeight;

	private ImageView bgImgView;
	/**
	 * Blurred copy of the shop background shown inside the pinned top bar once the real header has
	 * scrolled away.
	 */
	private ImageView bgTmpImgView;
	private ImageView headerBgImgView;

	private CircleImageView headerImgView;
	/**
	 * Copy of the avatar in the pinned top bar; it gets the same scale as headerImgView and its
	 * own vertical translation.
	 */
	private CircleImageView headerTmpImgView;

	private TextView shopNickNameTxtView;
	private TextView introTxtView;
	private TextView authDescTxtView;

	private TextView contributionNumTextView;
	private TextView partnerNumTextView;
	private TextView sellNumTextView;
	private TextView explanationTxtView;

	private RelativeLayout headerContentReLay;
	private LinearLayout headerBtnsLinLay;
	private RelativeLayout contributionReLay;
	private RelativeLayout partnerReLay;
	private RelativeLayout sellReLay;
	/**
	 * Pinned top bar outside the grid; its measured height sets the scroll offsets at which it
	 * fades in and at which the avatar reaches its minimum scale.
	 */
	private RelativeLayout headerTmpReLay;

	private ImageView iconTriangleImgView;

	private View goodsSaleHeaderView;
	private View recommendHeaderView;

	private PullToRefreshHeaderGridView pullToRefreshHeaderGridView;
	private View shopHeaderView;
	private LinearLayout nameLinLay;

	private LinearLayout bottomLinLay;
	private LinearLayout sellGoodsNumLinLay;
	/**
	 * Floating copy of the sales-count row, shown only in the flat two-column mode after the sales
	 * header has scrolled past.
	 */
	private LinearLayout sellGoodsNumTmpLinLay;
	private TextView sellGoodsNumTxtView;
	private HorizontalListView goodsRecommendListview;
	private RelativeLayout goodsRecommendReLay;
	/**
	 * The stats cell tapped last; executeExplViewAnim compares the new tap against it to choose
	 * between toggling and opening the explanation strip.
	 */
	private View currClickAnimView;
	private TextView sellGoodsNumTmpTxtView;
	private TextView hayaShiBtn;
	private TextView whisperBtn;

	private ImageView chatImgView;
	private ImageView phoneImgView;

	// 其他变量
	private boolean isAniming;

	private String shopId;
	private Shop shopDetail;
	private ShopPersonalDesc shopPersonalDesc;
	/**
	 * Relation type from the relation task; it is passed to initShopDetail and reused by
	 * chatClick, and the value 1 gates the MORE_GOODS result handling.
	 */
	private int relationType;
	private PersonHomeAdapter personHomeAdapter;
	private PersonHomeRecommendGoodsAdapter personHomeRecommendGoodsAdapter;

	private PersonHomeAdapter personHomeUncategoryGoodsAdapter;

	// 为了区分是下拉刷新还是上拉请求更多
	private boolean isPullDownToRefresh;

	/**
	 * True while the grid is not idle; the category result handler issues its follow-up (remedy)
	 * requests only when this is false and otherwise leaves paging to onScroll.
	 */
	private boolean isScrolling;

	/**
	 * Total number of categories, parsed from category_sum; category goods paging ends once
	 * mCategoryPageNum reaches it.
	 */
	public int mTotalCategoryCount;
	/**
	 * Number of uncategorized pages, set from the first uncategorized response as the total
	 * divided by 4 and rounded up.
	 */
	public int mTotalUnCategoryCount;

	/**
	 * Each of these is the 1-based number of the next page or category to fetch; requestRefresh
	 * sets all three back to 1.
	 */
	public int mRecommendPageNum;// 只荐商品页数
	public int mCategoryPageNum;// 分类商品页数
	public int mUnCategoryPageNum;// 未分类商品页数

	/**
	 * Category goods and uncategorized goods both report under CATEGORY_GOODS_LIST_TASK_ID (1006),
	 * so refreshUI tells them apart by counters rather than by id.
	 */
	private final int SHOP_CATEGORY_LIST_TASK_ID = 1001;
	private final int SHOP_DETAIL_TASK_ID = 1002;
	private final int SHOP_RELATION_TASK_ID = 1003;
	private final int PERSONAL_DESC_TASK_ID = 1004;
	private final int RECOMMEND_GOODS_LIST_TASK_ID = 1005;
	private final int CATEGORY_GOODS_LIST_TASK_ID = 1006;
	private final int GOODS_LIST_TASK_ID = 1007;
	private final int APPLY_MASTER_TASK_ID = 1008;
	private final int SYNC_MASTER_GOODS_TASK_ID = 1009;
	
	/**
	 * The counter is reset to 0 as soon as it reaches 1, so one empty category or uncategorized
	 * response is enough to skip ahead to the next one.
	 */
	private int mRepeatRequestCount = 0;// 1为重复请求次数，失败后请求1次
	
	/**
	 * Number of categories whose goods came back empty; onScroll subtracts it so the row count
	 * lines up with the rows actually added.
	 */
	private int mFailedCategoryItem = 0;// 失败分类
	
	/**
	 * Reset to 0 on every category-list response; two empty categories in the current list page
	 * trigger an early request for the next list page.
	 */
	private int mOnePageFailedCategoryItem = 0;// 一页失败分类
	private int mFailedUnCategoryItem = 0;// 失败未分类
	
	/**
	 * The category list is fetched 4 categories at a time, and mCategoryIndex is the next list
	 * page; after n pages are loaded, mCategoryIndex is n + 1.
	 */
	private int mCategoryLimit = 4;// 分类每页请求分类个数
	private int mCategoryIndex = 1;// 请求页数
	
	private boolean isRequestCategoryLists;// 请求分类列表
	private boolean isRequestRecommendGoods;// 请求只荐商品
	private boolean isRequestCategoryGoods;// 请求分类商品
	private boolean isRequestUnCategoryGoods;// 请求未分类商品
	
	/**
	 * True until the first successful, well-formed category-list response builds the adapter and
	 * grid and calls requestRefresh.
	 */
	private boolean isOpening = true;
	/**
	 * Set by the two bulk shelving requests and read back in the sync result: when true,
	 * global-buy goods are left unshelved and the success dialog shows the text for shelving
	 * without those goods.
	 */
	private boolean isContinueShelves = false;// 继续上架
	
	/**
	 * Latched once a drag qualifies as horizontal, and kept until ACTION_UP or ACTION_CANCEL so
	 * the recommend strip keeps the gesture.
	 */
	private boolean isHorizontallScroll = false;// 是否横滑动
	
	private boolean isCategoryListLoadingEnd;// 分类列表是否加载完成
	private boolean isCategoryGoodsLoadingEnd = false;// 分类商品是否加载完成
	private boolean isUnCategoryGoodsLoadingEnd = false;// 未分类商品是否加载完成
	/**
	 * True while a follow-up request issued from refreshUI is in flight; onScroll and requestGoods
	 * send nothing while it is set, which stops duplicate requests.
	 */
	private boolean isRemedyRequest;// 是否正在补偿请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home);
		// initVariable must run before initUI, which checks shopId, and findViewById must run
		// before it too, because the header setup uses the grid and bgImgView.
		initVariable();
		findViewById();
		initUI();
	}

	private void initVariable() {
		Intent intent = getIntent();

		if (intent != null) {
			// A missing extra leaves shopId null, and initUI then closes the screen.
			shopId = intent.getStringExtra(EXTRA_SHOP_ID_KEY);
		}
	}

	private void findViewById() {
		// Only views that sit outside the grid are looked up here; the header views are inflated
		// and bound later in initHeaderView, initRecommendView and initGoodsSaleView.
		this.pullToRefreshHeaderGridView = (PullToRefreshHeaderGridView) findViewById(R.id.pullToRefreshHeaderGridView);
		this.bottomLinLay = (LinearLayout) findViewById(R.id.bottomLinLay);
		this.bgImgView = (ImageView) findViewById(R.id.bgImgView);
		this.bgTmpImgView = (ImageView) findViewById(R.id.bgTmpImgView);

		this.sellGoodsNumTmpTxtView = (TextView) findViewById(R.id.sellGoodsNumTmpTxtView);
		this.sellGoodsNumTmpLinLay = (LinearLayout) findViewById(R.id.sellGoodsNumTmpLinLay);
		this.headerTmpReLay = (RelativeLayout) findViewById(R.id.headerTmpReLay);

		this.headerTmpImgView = (CircleImageView) findViewById(R.id.headerTmpImgView);

		this.chatImgView = (ImageView) findViewById(R.id.chatImgView);
		this.phoneImgView = (ImageView) findViewById(R.id.phoneImgView);

		this.bottomLinLay.setOnClickListener(this);
		this.chatImgView.setOnClickListener(this);
		this.phoneImgView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case merges a child screen's result into the already loaded goods in place, rather
		// than reloading the list.
		switch (requestCode) {
		case GOODS_DETAIL_REQUEST_CODE:
			// A goods detail result carries the changed product under "marketProduct"; a missing
			// extra or product leaves the list unchanged.
			if (resultCode == RESULT_OK && data != null) {
				MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra("marketProduct");
				if (resultMarketProduct == null) {
					break;
				}
				// personHomeAdapter is null until the first category-list response has arrived, so
				// a result arriving before that is ignored.
				if (personHomeAdapter != null) {
					int count = personHomeAdapter.getCount();
					for (int i = 0; i < count; i++) {
						// In category mode each adapter row is a CategoryInfo holding its own
						// product list, so the product is looked up inside every category.
						if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
							CategoryInfo categoryInfo = (CategoryInfo) personHomeAdapter.getDataList().get(i);
							if (categoryInfo == null) {
								continue;
							}
							List<MarketProduct> marketProductList = categoryInfo.getMarketProducts();
							for (MarketProduct marketProduct : marketProductList) {
								if (marketProduct == null) {
									continue;
								}
								// When the viewer's own shop id equals the page's shopId, products
								// are matched by wk_itemid; when viewing someone else's shop they
								// are matched by master_goods_id.
								if (!Util.isEmpty(VkerApplication.getInstance().getShop().getShop_id())
										&& VkerApplication.getInstance().getShop().getShop_id().equals(shopId)) {
									if (!Util.isEmpty(marketProduct.getWk_itemid())
											&& marketProduct.getWk_itemid().equals(resultMarketProduct.getWk_itemid())) {
										if (!resultMarketProduct.isShelvesStatus()) {// 取消上架
											// Removing from the list being walked by the for-each
											// is followed at once by break, so the iterator is
											// never advanced after the change, which would throw
											// ConcurrentModificationException.
											marketProductList.remove(marketProduct);
											personHomeAdapter.notifyDataSetChanged();
											// This break ends only the product loop; the outer
											// loop still visits the remaining categories.
											break;
										}
									}
								} else {
									// For another shop's goods only agent_status, status and
									// shelves are copied onto the matching product, so the row
									// redraws with the new state.
									if (!Util.isEmpty(marketProduct.getMaster_goods_id())
											&& marketProduct.getMaster_goods_id().equals(
													resultMarketProduct.getMaster_goods_id())) {
										marketProduct.setAgent_status(resultMarketProduct.getAgent_status());
										marketProduct.setStatus(resultMarketProduct.getStatus());
										marketProduct.setShelves(resultMarketProduct.getShelves());
										personHomeAdapter.notifyDataSetChanged();
										break;
									}
								}
							}
						} else if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
							// In flat mode each adapter row is a single product, and a break here
							// ends the whole search after the first match.
							MarketProduct marketProduct = (MarketProduct) personHomeAdapter.getItem(i);
							if (marketProduct == null) {
								continue;
							}
							if (!Util.isEmpty(VkerApplication.getInstance().getShop().getShop_id())
									&& VkerApplication.getInstance().getShop().getShop_id().equals(shopId)) {
								if (!Util.isEmpty(marketProduct.getWk_itemid())
										&& marketProduct.getWk_itemid().equals(resultMarketProduct.getWk_itemid())) {
									if (!resultMarketProduct.isShelvesStatus()) {// 取消上架
										personHomeAdapter.getDataList().remove(marketProduct);
										personHomeAdapter.notifyDataSetChanged();
										break;
									}
								}
							} else {
								if (!Util.isEmpty(marketProduct.getMaster_goods_id())
										&& marketProduct.getMaster_goods_id().equals(
												resultMarketProduct.getMaster_goods_id())) {
									marketProduct.setAgent_status(resultMarketProduct.getAgent_status());
									marketProduct.setStatus(resultMarketProduct.getStatus());
									marketProduct.setShelves(resultMarketProduct.getShelves());
									personHomeAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
			break;
		case NAME_AUTH_REQUEST_CODE:
			// On success the adapter gets the first chance to resend its own pending shelve
			// request; if reRequestShelves returns false, the whole master catalogue is shelved
			// again.
			if (resultCode == RESULT_OK) {
				if (!personHomeAdapter.reRequestShelves()) {
					this.requestShelvesAllGoods();
				}
			} else {
				// On cancel the adapter drops whatever shelve request it was holding.
				personHomeAdapter.clearRequest();
			}
			break;
		case MORE_GOODS_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The merge runs only in category mode when relationType is 1; in every other case
				// a RESULT_OK just redraws the grid.
				if ((personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter)
						&& (1 == relationType)) {		
					PersonHomeCategoryGoodsAdapter personHomeCategoryGoodsAdapter = (PersonHomeCategoryGoodsAdapter) personHomeAdapter;
					List<MarketProduct> resultMarketProductList = (List<MarketProduct>) data.getSerializableExtra("marketProduct");
					if (resultMarketProductList != null && null != personHomeCategoryGoodsAdapter) {									
						// Products without an id are skipped because the id is the only key used
						// to find them in the loaded categories.
						for (MarketProduct marketProduct :resultMarketProductList) {
							String proudctId = marketProduct.getId();
							if (Util.isEmpty(proudctId)) {
								continue;
							}
							for(CategoryInfo categoryInfo: personHomeCategoryGoodsAdapter.getDataList()) {
								if (categoryInfo == null) {
									continue;
								}
								List<MarketProduct> marketProductList = categoryInfo.getMarketProducts();
								for (MarketProduct product : marketProductList) {
									if (product != null && proudctId.equals(product.getId())) {
										// Each id found toggles state: a product that is both
										// agented and shelved becomes unshelved, any other one
										// becomes agented and shelved.
										if ((product.isAgentStatus()) && (product.isShelvesStatus()))	
										{					
											product.setNoShelvesStatus();									
										}	
										else
										{					
											product.setAgentStatus();									
											product.setShelvesStatus();
										}
									}
								}
							}							
						}
					}	 		
				}
				personHomeAdapter.notifyDataSetChanged();
			}		
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initUI() {
		// segue comes from the base class; its shop id takes priority over the intent extra.
		if(segue!=null && !Util.isEmpty(segue.getShop_id()))
		{
			shopId =segue.getShop_id();
		}
		// With no shop id nothing can be requested, so the screen shows a toast and finishes.
		if(Util.isEmpty(shopId))
		{
			ToastUtil.showCenter(this, "shopId为空");
			finish();
		}
		else {
			showProgressDialog();
			// Full height of the explanation strip; showExpanAnim grows it from 0 to this value
			// and hiddenIndenAnim shrinks it back.
			this.explanationHeight = DensityUtil.dp2px(this, 40);
			this.initReceiver();
			// The shop header is added to the grid before the recommend header, which fixes their
			// order; flat mode adds the sales header third.
			this.initHeaderView();
			this.initRecommendView();
			
			// Everything else starts from this request: its first response picks the adapter and
			// grid mode and calls requestRefresh.
			requestCategoryList();
			L.v("---------------加载请求分类列表-------->"+mCategoryIndex);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case SHOP_CATEGORY_LIST_TASK_ID:
			// A response counts only when it has data_list and a non-empty category_sum; otherwise
			// only the resets at the end of this case run.
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if ((responseObj != null)
						&& (responseObj.getData_list() != null)
						&& (!Util.isEmpty(responseObj.getCategory_sum()))) {
					// Example: category_sum "6" with 4 per page makes two list pages, and the
					// second one brings 2 categories.
					mTotalCategoryCount = Integer.parseInt(responseObj
							.getCategory_sum());					
					if (responseObj.getData_list().size() > 0) {
						// On the first response the category adapter is created and told the
						// total, so later pages only append to its category list.
						if (isOpening) {
							personHomeAdapter = new PersonHomeCategoryGoodsAdapter(this);
							((PersonHomeCategoryGoodsAdapter) personHomeAdapter).setTotalCategoryCount(mTotalCategoryCount);
						}						
						((PersonHomeCategoryGoodsAdapter) personHomeAdapter).getCategoryLists().addAll(
								responseObj.getData_list());
						
						// Both counters advance once per successful list page, so mCategoryIndex -
						// 1 is the number of list pages loaded.
						mCategoryIndex++;
						pageNum++;
						
						// On later pages the goods of the first newly added category are requested
						// at once; on the first page requestRefresh → requestGoods does the same.
						if (!isOpening) {
							this.requestGoods();
						}
						
						// Once the loaded categories match the total, no more list pages are
						// requested by pull-up or by the remedy paths.
						if (((PersonHomeCategoryGoodsAdapter) personHomeAdapter).getCategoryLists().size() == mTotalCategoryCount) {
							L.v("------分类列表加载完成，总分类数----------->"+mTotalCategoryCount);
							isCategoryListLoadingEnd = true;
						}
					} else if (isOpening) {
						// An empty category list on the first response switches to the flat
						// product adapter and adds the sales-count header above the grid.
						personHomeAdapter = new PersonHomeUnCategoryGoodsAdapter(this);
						this.initGoodsSaleView();
					}
					// Grid setup and requestRefresh run only once; clearing isOpening makes later
					// list pages just append.
					if (isOpening) {						
						this.initGridView(personHomeAdapter);
						this.requestRefresh();
						isOpening = false;
					}
				}
			}
			// These resets run on success and failure alike, so a failed list request does not
			// block the next one.
			mOnePageFailedCategoryItem = 0;
			isRequestCategoryLists = false;
			pullToRefreshHeaderGridView.onRefreshComplete();
			break;
		case SHOP_DETAIL_TASK_ID:
			if (msg.getIsSuccess()) {
				shopDetail = (Shop) msg.getObj();
				if (shopDetail != null) {
					// The shop detail is followed by the relation request, and the header is
					// filled only once the relation arrives.
					this.requestShopRelation(shopDetail.getShop_id());
				}
			}
			break;
		case SHOP_RELATION_TASK_ID:
			if (msg.getIsSuccess()) {
				// The relation result is passed into initShopDetail, which sets up the header and
				// the per-relation buttons.
				relationType = (Integer) msg.getObj();
				this.initShopDetail(relationType);
			}
			break;
		case PERSONAL_DESC_TASK_ID:
			if (msg.getIsSuccess()) {
				// The description is only stored; an open explanation strip is not refreshed, so
				// its text appears on the next tap of a stats cell.
				shopPersonalDesc = (ShopPersonalDesc) msg.getObj();
			}
			break;
		case SYNC_MASTER_GOODS_TASK_ID:
			if (msg.getIsSuccess()) {
				// A successful bulk shelving marks every product that allows distribution as
				// agented and shelved, in both adapter modes, without a reload.
				if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
					List<CategoryInfo> categoryInfoList = (List<CategoryInfo>) personHomeAdapter.getDataList();
					for (CategoryInfo categoryInfo: categoryInfoList) {
						List<MarketProduct> marketProductList = categoryInfo.getMarketProducts();
						for (MarketProduct marketProduct : marketProductList) {
							if (marketProduct.isCanDistributor()) {
								// With the continue variant, global-buy goods were not shelved by
								// the server, so they keep their state here.
								if (isContinueShelves && marketProduct.isGlobalBuysGoodsType()) {
									continue;
								}
								marketProduct.setAgentStatus();
								marketProduct.setShelvesStatus();
							}
						}
					}
				} else if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
					List<MarketProduct> marketProductList = personHomeAdapter.getDataList();
					for (MarketProduct marketProduct : marketProductList) {
						if (marketProduct.isCanDistributor()) {
							if (isContinueShelves && marketProduct.isGlobalBuysGoodsType()) {
								continue;
							}
							marketProduct.setAgentStatus();
							marketProduct.setShelvesStatus();
						}
					}
				}
				personHomeAdapter.notifyDataSetChanged();

				showSyncGoodsSuccessDialog();
			} else if ("200004".equals(msg.getCode())) {
				this.showRiskTipDialog();
			} else {
				ToastUtil.showCenterForServer(this, msg);
			}
			// The progress dialog shown by requestShelvesAllGoods or
			// requestContinueShelvesAllGoods is closed for every outcome.
			dismissProgressDialog();
			break;
		case GOODS_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if ((responseObj != null)
						&& (responseObj.getData_lists() != null)) {

					// The total is written both to the sales header and to its floating copy so
					// both show the same count.
					if (responseObj.getData_lists().size() != 0) {
						sellGoodsNumTxtView.setText(responseObj
								.getTotal_results() + "");
						sellGoodsNumTmpTxtView.setText(responseObj
								.getTotal_results() + "");
					}
					// isPullDownToRefresh stays true from requestRefresh until the first pull-up,
					// so only the first load replaces the list; later pages append.
					if (this.isPullDownToRefresh) {
						personHomeAdapter.getDataList().clear();
					}
					// pageNum advances only when products were appended, so the next
					// requestAllGoods fetches the following page.
					if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
						personHomeAdapter.getDataList().addAll(
								responseObj.getData_lists());
						personHomeAdapter.notifyDataSetChanged();
						pageNum++;
					}
				}
			}
			this.pullToRefreshHeaderGridView.onRefreshComplete();
			dismissProgressDialog();
			break;
		case RECOMMEND_GOODS_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if ((responseObj != null)
						&& (responseObj.getData_lists() != null)
						&& (responseObj.getData_lists().size() > 0)) {
					// The strip stays hidden until some page returns at least one product.
					goodsRecommendReLay.setVisibility(View.VISIBLE); // 由于加载更多请求失败和没有数据都不会走当前逻辑
					personHomeRecommendGoodsAdapter.getDataList().addAll(responseObj.getData_lists());
					int totalItemCount = personHomeRecommendGoodsAdapter.getCount();
					// The scroll range is set only after a full page: with page 1 and 10 items,
					// 147 + (10 - 7) * 141 = 570 dp is passed to setmTotalX.
					if (totalItemCount >= mRecommendPageNum * RECOMMEND_GOODS_ONE_PAGE_COUNT) {
						goodsRecommendListview.setmTotalX(DensityUtil.dp2px(this, 147 + (totalItemCount - 7) * 141));
					} 
					personHomeRecommendGoodsAdapter.notifyDataSetChanged();
					// Advanced only after a non-empty page, so onBottom's check can tell a full
					// page from a short final one.
					mRecommendPageNum++;
				}
			}
			isRequestRecommendGoods = false;
			break;
		case CATEGORY_GOODS_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				// This branch handles category goods responses: categories remain (page number not
				// past the total) and category loading has not ended.
				if ((mTotalCategoryCount >= mCategoryPageNum) && (mTotalCategoryCount != 0) && !isCategoryGoodsLoadingEnd) {
					if ((responseObj != null) && (responseObj.getData_lists() != null)) {
						List<CategoryInfo> categoryInfoList = ((PersonHomeCategoryGoodsAdapter) personHomeAdapter).getCategoryLists();
						// A non-empty result becomes a new adapter row named after the category at
						// index mCategoryPageNum - 1, with the server's total as its goods count.
						if ((categoryInfoList.size() > 0) && (responseObj.getData_lists().size() > 0)) {
							// mCategoryPageNum is 1-based, so page 3 reads the third loaded
							// category.
							CategoryInfo categoryInfo = categoryInfoList.get(mCategoryPageNum - 1);
							CategoryInfo categoryItem = new CategoryInfo();
							categoryItem.setCategory_name(categoryInfo.getCategory_name());
							categoryItem.setCategory_id(categoryInfo.getCategory_id());
							categoryItem.setGoods_sum("" + responseObj.getTotal_results());
							categoryItem.getMarketProducts().addAll(responseObj.getData_lists());
							personHomeAdapter.getDataList().add(categoryItem);
							
							// After the last category's goods, loading moves on to the
							// uncategorized pages that follow the categories.
							if (mCategoryPageNum == mTotalCategoryCount) {
								isCategoryGoodsLoadingEnd = true;
								L.v("-------分类商品请求结束，总共分类数目为---->"+mCategoryPageNum);
								// If the user is not scrolling, the first uncategorized page is
								// requested right away, because onScroll would otherwise only fire
								// on the next movement.
								if (!this.isScrolling) {// 没有滑动就补偿请求									
									L.v("---------------补偿请求-------"+""+"未分类"+"-------->"+this.mUnCategoryPageNum+"-----请求次数--->"+mRepeatRequestCount);
									isRemedyRequest = true;
									requestUnCategoryGoods();
									isRequestCategoryGoods = false;
									personHomeAdapter.notifyDataSetChanged();
									// This break leaves the whole switch, skipping the resets at
									// the end of the case, so isRemedyRequest stays true and
									// onScroll sends no second request until the uncategorized
									// response arrives.
									break;
								}
							} else {
								mCategoryPageNum++;
							}
							
							personHomeAdapter.notifyDataSetChanged();
							L.v("----------personHome------------->"+personHomeAdapter.getDataList().size());
						} else {
							// An empty result for a category is skipped: as the counter goes 0 → 1
							// and is reset at once, every empty category advances the page.
							mRepeatRequestCount++;
							if (mRepeatRequestCount >= 1) {
								mRepeatRequestCount = 0;
								if (mCategoryPageNum == mTotalCategoryCount) {
									isCategoryGoodsLoadingEnd = true;
									L.v("-------请求"+mCategoryPageNum+"失败，分类商品请求结束，总共分类数目为---->"+mCategoryPageNum);
									if (!this.isScrolling) {// 没有滑动就补偿请求
										L.v("---------------补偿请求-------"+""+"未分类"+"-------->"+this.mUnCategoryPageNum+"-----请求次数--->"+mRepeatRequestCount);
										isRemedyRequest = true;
										requestUnCategoryGoods();																			
										isRequestCategoryGoods = false;
										mFailedCategoryItem++;
										mOnePageFailedCategoryItem++;
										break;
									}
								} else {
									// Skips the empty category; the failure counters are bumped
									// either in the remedy branch below or after it.
									mCategoryPageNum++;
									L.v("-------请求"+(mCategoryPageNum - 1)+"失败------下一个加载---->"+mCategoryPageNum);
									if (!this.isScrolling) {// 没有滑动就补偿请求
										// The next category is fetched at once only if it is
										// inside the list pages already loaded; example with 4 per
										// page and mCategoryIndex 2, categories 1 to 4 qualify.
										if (mCategoryPageNum <= (mCategoryIndex - 1) * mCategoryLimit) {
											isRequestCategoryGoods = false;
											isRemedyRequest = true;
											mFailedCategoryItem++;
											mOnePageFailedCategoryItem++;
											if (mCategoryPageNum - 1 < categoryInfoList.size()) {
												L.v("---------------补偿请求-------"+"分类"+"-------->"+this.mCategoryPageNum+"-----请求次数--->"+mRepeatRequestCount);
												requestCategoryGoods(categoryInfoList.get(mCategoryPageNum -1).getCategory_id());
											}	
											
											// Example: failing at category 2 makes
											// mCategoryPageNum 3, and 3 + 4 - 1 = 6 is more than 4
											// loaded categories, so the list is near its end.
											boolean isEndOfRequest = (mCategoryPageNum + mCategoryLimit - 1) > categoryInfoList.size() ? true : false;
											// After two empty categories in this list page, the
											// next list page is requested early so the user does
											// not reach a bottom with nothing loading.
											if ((mOnePageFailedCategoryItem >= 2) && !isCategoryGoodsLoadingEnd && !this.isCategoryListLoadingEnd 
													&& isEndOfRequest && !isRequestCategoryLists) {
												requestCategoryList();
												L.v("---------------补偿请求分类列表-------->"+mCategoryIndex);
											}
											// Leaves the switch before the end-of-case resets, so
											// isRemedyRequest and the new isRequestCategoryGoods
											// stay set until that response returns.
											break;
										}
									}
								}
								
								// Reached when the user is scrolling or the next category lies
								// beyond the loaded list pages; the empty category is still
								// counted so onScroll's row arithmetic stays right.
								mFailedCategoryItem++;
								mOnePageFailedCategoryItem++;
							}		
						}							
						// Same early list-page check with a looser bound: page 3 with 4 loaded
						// categories gives 3 + 4 - 2 = 5 > 4.
						boolean isEndOfRequest = (mCategoryPageNum + mCategoryLimit - 2) > categoryInfoList.size() ? true : false;
						if ((mOnePageFailedCategoryItem >= 2) && !isCategoryGoodsLoadingEnd 
								&& isEndOfRequest && !isCategoryListLoadingEnd && !isRequestCategoryLists) {
							requestCategoryList();
							L.v("---------------补偿请求分类列表-------->"+mCategoryIndex);
						}
					}
				} else if ((mTotalCategoryCount == mCategoryPageNum)
						&& ((mUnCategoryPageNum - mFailedUnCategoryItem) == 1) && this.isCategoryGoodsLoadingEnd) {
					// First uncategorized response: all categories are done and exactly one
					// uncategorized page has been requested apart from failed ones.
					if ((responseObj != null) && (responseObj.getData_lists() != null)) {
						int uncategorySum = responseObj.getTotal_results();												
						// Pages of 4: a total of 10 gives 10 / 4 = 2 with a remainder, so 3 pages;
						// a total of 8 gives 2.
						if (uncategorySum % 4 == 0) {
							mTotalUnCategoryCount = responseObj.getTotal_results() / 4;
						} else {
							mTotalUnCategoryCount = responseObj.getTotal_results() / 4 + 1;
						}
						L.v("----------未分类的页数--------->"+mTotalUnCategoryCount);
						if (responseObj.getData_lists().size() > 0) {
							CategoryInfo categoryInfo = new CategoryInfo();
							// The first uncategorized block carries a fixed title row and the
							// overall total; later blocks (the branch below) have no title.
							categoryInfo.setCategory_name("更多");
							categoryInfo.setGoods_sum(""+responseObj.getTotal_results());
							categoryInfo.getMarketProducts().addAll(responseObj.getData_lists());
							personHomeAdapter.getDataList().add(categoryInfo);
							// Loading is complete, and the progress dialog closes, once the last
							// page computed above has arrived.
							if (mUnCategoryPageNum == mTotalUnCategoryCount) {
								L.v("-------未分类商品请求结束，总未分类数目为---->"+mUnCategoryPageNum);
								isUnCategoryGoodsLoadingEnd = true;
								
								this.dismissProgressDialog();
							} else {
								mUnCategoryPageNum++;
							}
							personHomeAdapter.notifyDataSetChanged();
							L.v("----------personHome------------->"+personHomeAdapter.getDataList().size());
						} else {
							mRepeatRequestCount++;
							if (mRepeatRequestCount >= 1) {
								mRepeatRequestCount = 0;
								// A total of 0 uncategorized products also ends loading, since the
								// page number would never reach it.
								if ((mUnCategoryPageNum == mTotalUnCategoryCount) || (mTotalUnCategoryCount == 0)) {
									isUnCategoryGoodsLoadingEnd = true;
									
									if (mTotalUnCategoryCount == 0) {
										L.v("-------未分类商品请求结束，总未分类数目为---->"+mTotalUnCategoryCount);
									} else {
										L.v("-------未分类商品请求结束，总未分类数目为---->"+mUnCategoryPageNum);
									}
									
									this.dismissProgressDialog();
								} else {
									mUnCategoryPageNum++;
									L.v("-------请求"+(mUnCategoryPageNum - 1)+"失败------下一个加载未分类---->"+mUnCategoryPageNum);
								}
								mFailedUnCategoryItem++;
							}
						}
					}
				} else {
					// Later uncategorized pages, each appended as an untitled block of up to 4
					// products.
					if (responseObj != null && responseObj.getData_lists() != null) {
					    if (responseObj.getData_lists().size() > 0) {
					    	CategoryInfo categoryInfo = new CategoryInfo();
					    	categoryInfo.getMarketProducts().addAll(responseObj.getData_lists());
							personHomeAdapter.getDataList().add(categoryInfo);
							if (mUnCategoryPageNum == mTotalUnCategoryCount) {
								isUnCategoryGoodsLoadingEnd = true;
								L.v("-------未分类商品请求结束，总未分类数目为---->"+mUnCategoryPageNum);
								
								this.dismissProgressDialog();
							} else {
								mUnCategoryPageNum++;
							}
							personHomeAdapter.notifyDataSetChanged();
							L.v("----------personHome------------->"+personHomeAdapter.getDataList().size());
					    } else {
					    	mRepeatRequestCount++;
							if (mRepeatRequestCount >= 1) {
								mRepeatRequestCount = 0;
								if (mUnCategoryPageNum == mTotalUnCategoryCount) {
									isUnCategoryGoodsLoadingEnd = true;
								} else {
									mUnCategoryPageNum++;
								}
								mFailedUnCategoryItem++;
								L.v("-------请求失败------下一个加载未分类---->"+mUnCategoryPageNum);
							}
					    }
					}
				}
			}
			// Shared end of the goods case: completes any pull gesture and clears the in-flight
			// flags so onScroll can request again.
			this.pullToRefreshHeaderGridView.onRefreshComplete();
			isRemedyRequest = false;
			isRequestCategoryGoods = false;
			isRequestUnCategoryGoods = false;
			
			this.dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	private void initGoodsSaleView() {
		// Flat mode only: the sales-count header is added after the shop and recommend headers,
		// and layoutTopSellView tracks its position.
		this.goodsSaleHeaderView = this.getLayoutInflater().inflate(
				R.layout.header_person_home_sale_goods, null);
		this.sellGoodsNumTxtView = (TextView) this.goodsSaleHeaderView
				.findViewById(R.id.sellGoodsNumTxtView);
		this.sellGoodsNumLinLay = (LinearLayout) this.goodsSaleHeaderView
				.findViewById(R.id.sellGoodsNumLinLay);
		this.pullToRefreshHeaderGridView.getRefreshableView().addHeaderView(
				this.goodsSaleHeaderView);
	}

	private void initReceiver() {
	}

	private void initHeaderView() {
		// The header is inflated with no parent and added to the grid, so it scrolls with the
		// goods and its parent's top drives the pinned-bar logic.
		this.shopHeaderView = this.getLayoutInflater().inflate(R.layout.header_personal_home, null);
		this.headerBgImgView = (ImageView) this.shopHeaderView.findViewById(R.id.headerBgImgView);
		this.headerImgView = (CircleImageView) this.shopHeaderView.findViewById(R.id.headerImgView);
		this.shopNickNameTxtView = (TextView) this.shopHeaderView.findViewById(R.id.shopNickNameTxtView);
		this.introTxtView = (TextView) this.shopHeaderView.findViewById(R.id.introTxtView);
		this.nameLinLay = (LinearLayout) this.shopHeaderView.findViewById(R.id.nameLinLay);
		this.contributionNumTextView = (TextView) this.shopHeaderView.findViewById(R.id.contributionNumTextView);
		this.partnerNumTextView = (TextView) this.shopHeaderView.findViewById(R.id.partnerNumTextView);
		this.sellNumTextView = (TextView) this.shopHeaderView.findViewById(R.id.sellNumTextView);
		this.authDescTxtView = (TextView) this.shopHeaderView.findViewById(R.id.authDescTxtView);
		this.explanationTxtView = (TextView) this.shopHeaderView.findViewById(R.id.explanationTxtView);
		this.headerBtnsLinLay = (LinearLayout) this.shopHeaderView.findViewById(R.id.headerBtnsLinLay);
		this.headerContentReLay = (RelativeLayout) this.shopHeaderView.findViewById(R.id.headerContentReLay);
		this.contributionReLay = (RelativeLayout) this.shopHeaderView.findViewById(R.id.contributionReLay);
		this.partnerReLay = (RelativeLayout) this.shopHeaderView.findViewById(R.id.partnerReLay);
		this.sellReLay = (RelativeLayout) this.shopHeaderView.findViewById(R.id.sellReLay);
		this.iconTriangleImgView = (ImageView) this.shopHeaderView.findViewById(R.id.iconTriangleImgView);
		this.hayaShiBtn = (TextView) this.shopHeaderView.findViewById(R.id.hayaShiBtn);
		this.whisperBtn = (TextView) this.shopHeaderView.findViewById(R.id.whisperBtn);

		// Hidden here; switchViewState later sets it to GONE or, in one branch of the no-argument
		// form, VISIBLE.
		this.headerBtnsLinLay.setVisibility(View.INVISIBLE);

		this.contributionReLay.setOnClickListener(this);
		this.partnerReLay.setOnClickListener(this);
		this.sellReLay.setOnClickListener(this);
		this.whisperBtn.setOnClickListener(this);
		this.hayaShiBtn.setOnClickListener(this);

		// The zoom view is bgImgView outside the grid, given the same height as the header's
		// background so the pull-to-zoom image covers exactly that area.
		this.pullToRefreshHeaderGridView.getRefreshableView().addHeaderView(shopHeaderView);

		// 设置布局放大View
		this.pullToRefreshHeaderGridView.setZoomView(this.bgImgView);
		this.bgImgView.getLayoutParams().height = this.headerBgImgView.getLayoutParams().height;
		this.pullToRefreshHeaderGridView.setmZoomViewHeight(this.bgImgView.getLayoutParams().height);
	}

	private void initRecommendView() {
		// The recommend strip is another grid header, kept GONE until a non-empty page arrives.
		this.recommendHeaderView = this.getLayoutInflater().inflate(R.layout.header_personal_home_recommend, null);
		this.goodsRecommendReLay = (RelativeLayout) this.recommendHeaderView.findViewById(R.id.goodsRecommendReLay);
		this.goodsRecommendListview = (HorizontalListView) this.recommendHeaderView.findViewById(R.id.goodsRecommendListview);
		this.personHomeRecommendGoodsAdapter = new PersonHomeRecommendGoodsAdapter(this);
		this.goodsRecommendListview.setAdapter(this.personHomeRecommendGoodsAdapter);
		this.goodsRecommendListview.setOnScrollListener(new HorizontalListView.OnScrollListener() {
			@Override
			public void onScrollOrientationChange(float distanceX,
					float distanceY, MotionEvent event) {				
				// A finger up or cancel always releases the lock and lets the grid intercept
				// touches again.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					isHorizontallScroll = false;
					pullToRefreshHeaderGridView.getRefreshableView().requestDisallowInterceptTouchEvent(false);
				} else {
					// Once latched as horizontal, the grid stays blocked for the rest of the
					// gesture even if the finger drifts vertically.
					if (isHorizontallScroll) {
						pullToRefreshHeaderGridView.getRefreshableView().requestDisallowInterceptTouchEvent(true);
					} else {
						if ((Math.abs(distanceX) > MIN_DISTANCE_X_HORIZ_LIST_VIEW)
								&& (Math.abs(distanceY) < MIN_DISTANCE_Y_HORIZ_LIST_VIEW)) {
							isHorizontallScroll = true;						
						} else {
							isHorizontallScroll = false;
						}
						pullToRefreshHeaderGridView.getRefreshableView().requestDisallowInterceptTouchEvent(isHorizontallScroll);
					}
				}
			}

			@Override
			public void onBottom() {
				// Example: after one full page (10 items) the page number is 2 and 10 >= 10
				// requests page 2; a short page of 7 leaves 7 < 10 and stops paging.
				if (!isRequestRecommendGoods && personHomeRecommendGoodsAdapter.getCount() >= (mRecommendPageNum - 1) * RECOMMEND_GOODS_ONE_PAGE_COUNT) {
					requestRecommendGoods();
				}
			}
		});
		
		this.goodsRecommendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				MarketProduct marketProduct = personHomeRecommendGoodsAdapter.getItem(position);
				if(null != marketProduct)
				{
					ShopRelations shopRelations = VkerApplication.getInstance().getShop().getShopRelation(shopDetail);
					// For one's own shop the item's own shop and wk_itemid identify the product;
					// for any other relation the master shop and master goods ids are used.
					if (shopRelations == ShopRelations.MYSLEF)
					{
						GoodsDetailActivity.startActivityGoodsForResult(PersonalHomeActivity.this, GOODS_DETAIL_REQUEST_CODE,
								marketProduct.getShop_id(),marketProduct.getWk_itemid(),marketProduct.getGoodsType(),marketProduct.getSellTypeInt(),
								marketProduct.getTopic(), marketProduct.getActivityId());
					}
					else
					{
						GoodsDetailActivity.startActivityGoodsForResult(PersonalHomeActivity.this, GOODS_DETAIL_REQUEST_CODE,
								marketProduct.getMaster_shop_id(),marketProduct.getMaster_goods_id(),marketProduct.getGoodsType(),marketProduct.getSellTypeInt(),
							    marketProduct.getTopic(), marketProduct.getActivityId());
					}
				}					
			}
		});
		
		// Hidden until refreshUI gets a non-empty recommend page; this first request is sent
		// before requestRefresh, while mRecommendPageNum still holds its initial 0.
		this.goodsRecommendReLay.setVisibility(View.GONE);
		this.pullToRefreshHeaderGridView.getRefreshableView().addHeaderView(this.recommendHeaderView);
		this.requestRecommendGoods();
	}

	private void requestRecommendGoods() {
		// Viewing one's own shop sends null in place of the shop id; until shopDetail has loaded,
		// the page's shopId is always sent.
		String otherShopId = shopId;
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail != null) && (shop != null)) {
			ShopRelations shopRelations = shop.getShopRelation(shopDetail);
			if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
				otherShopId = null;
			}
		}
		// Cleared in refreshUI whatever the outcome, so onBottom will not stack a second request.
		this.isRequestRecommendGoods = true;
        GoodsRestUsage.queryWeiCustomerRecommendProductByShopId(RECOMMEND_GOODS_LIST_TASK_ID,
				this.getIdentification(), this, otherShopId, this.mRecommendPageNum);
	}
	
	private void requestCategoryGoods(String categoryId) {
		this.isRequestCategoryGoods = true;
		// The flag is set first so onScroll and requestGoods, which check it, will not ask for the
		// same category again.
		String otherShopId = shopId;
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail != null) && (shop != null)) {
			ShopRelations shopRelations = shop.getShopRelation(shopDetail);
			if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
				otherShopId = null;
			}
		}
		// Always fetches the first page with "4", the same 4 used to count uncategorized pages in
		// refreshUI.
		GoodsRestUsage.queryWeiCustomerCategoryProductByShopId(
				CATEGORY_GOODS_LIST_TASK_ID, this.getIdentification(), this,
				otherShopId, categoryId, "4", 1);
	}
	
    private void requestUnCategoryGoods() {
    	String otherShopId = shopId;
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail != null) && (shop != null)) {
			ShopRelations shopRelations = shop.getShopRelation(shopDetail);
			if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
				otherShopId = null;
			}
		}
		this.isRequestUnCategoryGoods = true;
		// Reports under the category task id, so refreshUI routes it using mCategoryPageNum,
		// mUnCategoryPageNum and the end flags.
		GoodsRestUsage.queryWeiCustomerUnCategoryProductByShopId(
				CATEGORY_GOODS_LIST_TASK_ID, this.getIdentification(), this,
				otherShopId, "4", this.mUnCategoryPageNum);
	}

	private void initGridView(final PersonHomeAdapter personHomeAdapter) {
		// Both pull directions are enabled: pull-down only ends the gesture, pull-up loads more.
		personHomeAdapter.setShopId(shopId);
		this.pullToRefreshHeaderGridView.setMode(PullToRefreshBase.Mode.BOTH);
		this.pullToRefreshHeaderGridView.disableHeaderLayoutAlwaysVisibilityWhenPull();
		// Category mode uses one column so each CategoryInfo block takes a full row; flat mode
		// shows products in two columns.
		if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
			this.pullToRefreshHeaderGridView.getRefreshableView().setNumColumns(1);
		} else if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
			this.pullToRefreshHeaderGridView.getRefreshableView().setNumColumns(2);
		}
		this.pullToRefreshHeaderGridView.getRefreshableView().setAdapter(personHomeAdapter);
		this.pullToRefreshHeaderGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle (touch scroll or fling) counts as scrolling and holds
				// back the remedy requests in refreshUI.
				if (scrollState == SCROLL_STATE_IDLE) {
					isScrolling = false;
				} else {
					isScrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Each scroll frame repositions the pinned bar and avatar before deciding on
				// paging.
				layoutTopTmpBgImgView();
				scaleTopTmpHeaderImgView();
				layoutTopTmpHeaderImgView();

				if (personHomeAdapter != null) {
					if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
						layoutTopSellView();
					} else if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
						boolean isEndOfRequestCategoryGoods,isEndOfrequestUnCategoryGoods;
						boolean isEndOfRequest = false;						
						if ((mCategoryPageNum <= mTotalCategoryCount) && !isCategoryGoodsLoadingEnd) {
							// Visible rows minus the two headers must equal the category rows
							// loaded: with page 4 and one failure, 4 - 1 - 1 = 2 rows, so the
							// request fires when the second category row reaches the bottom.
							isEndOfRequestCategoryGoods = ((firstVisibleItem + visibleItemCount - 2) == (mCategoryPageNum - mFailedCategoryItem - 1))?true:false;
							// Stops scroll paging at the end of the loaded list pages: with
							// mCategoryIndex 2 and one failure, 4 * 1 - 1 = 3 rows is the limit,
							// and pull-up must load the next list page.
							isEndOfRequest = ((firstVisibleItem + visibleItemCount - 2) >= ((mCategoryLimit * (mCategoryIndex - 1)) - mFailedCategoryItem)) ? true : false;
							if (isEndOfRequestCategoryGoods && !isRequestCategoryGoods && !isEndOfRequest && !isCategoryGoodsLoadingEnd && !isRemedyRequest) {
								L.v("---------------滑动请求-------"+"分类"+"-------->"+mCategoryPageNum+"-----请求次数--->"+mRepeatRequestCount);
								CategoryInfo categoryInfo = ((PersonHomeCategoryGoodsAdapter) personHomeAdapter).getCategoryLists().get(mCategoryPageNum - 1);
								// A category already holding products, or one repeat already
								// counted, is not requested again.
								if ((categoryInfo.getMarketProducts().size() == 0) && (mRepeatRequestCount < 1)) {
									requestCategoryGoods(categoryInfo.getCategory_id());
								}
							}
						} else {	
							// After the categories, the target row count is categories plus
							// uncategorized blocks: 5 categories, no failures and uncategorized
							// page 2 give 5 + 2 - 0 - 1 = 6.
							isEndOfrequestUnCategoryGoods = ((firstVisibleItem + visibleItemCount - 2) == (mCategoryPageNum + mUnCategoryPageNum - mFailedCategoryItem - 1))?true:false;
							if (isEndOfrequestUnCategoryGoods && !isRequestUnCategoryGoods && !isUnCategoryGoodsLoadingEnd && !isRemedyRequest) {
								L.v("---------------滑动请求-------"+"未分类"+"-------->"+mUnCategoryPageNum+"-----请求次数--->"+mRepeatRequestCount);
								requestUnCategoryGoods();
							}
						}
					}
				}
			}
		});

		// Pull-down does nothing but end the gesture; the data is reloaded only through
		// requestRefresh on the first category-list response.
		this.pullToRefreshHeaderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
					pullToRefreshHeaderGridView.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
					isPullDownToRefresh = false;
					if (personHomeAdapter != null) {
						if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
							boolean isEndOfRequest = false;
							// In category mode a pull-up loads the next list page only once every
							// loaded category has been requested; otherwise it just ends the
							// gesture, and onScroll keeps paging.
							isEndOfRequest = (mCategoryPageNum > ((PersonHomeCategoryGoodsAdapter) personHomeAdapter).getCategoryLists().size()) ? true : false;
							if (isEndOfRequest && !isRequestCategoryLists && !isCategoryGoodsLoadingEnd) {
								requestCategoryList();
								L.v("---------------下拉请求分类列表-------->"+mCategoryIndex);
							} else {
								pullToRefreshHeaderGridView.onRefreshComplete();
							}
						} else if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
							requestAllGoods();
						}
					}
				}
		});	
	}

	private void requestRefresh() {
		// Marks the next goods response as a replacement, and resets every page counter so each
		// list starts again from page 1.
		this.isPullDownToRefresh = true;
		this.pageNum = 1;		
		this.mRecommendPageNum = 1;
		this.mCategoryPageNum = 1;
		this.mUnCategoryPageNum = 1;	
					
		// These three requests run in parallel; the shop detail starts the relation and header
		// chain, and requestGoods starts the first goods page.
		this.requestShopDetail();
		this.requestPersonalDesc();
		this.requestGoods();
	}

	private void requestShopRelation(String otherShopId) {
		// Runs as a task under SHOP_RELATION_TASK_ID, and its Integer result lands in refreshUI.
		this.execuTask(new LoadShopRelationsTask(SHOP_RELATION_TASK_ID,otherShopId));
	}

	private void requestGoods() {
		// Does nothing until the first category-list response has created the adapter.
		if (personHomeAdapter != null) {
			if (personHomeAdapter instanceof PersonHomeCategoryGoodsAdapter) {
				PersonHomeCategoryGoodsAdapter personHomeCategoryGoodsAdapter = (PersonHomeCategoryGoodsAdapter) personHomeAdapter;
				List<CategoryInfo> categoryInfoList = personHomeCategoryGoodsAdapter.getCategoryLists();				
				// Index (mCategoryIndex - 2) * 4 is the first category of the newest list page: 0
				// after page 1 and 4 after page 2; its goods are requested only if that index
				// exists and paging has reached it.
				boolean isEndOfRequestCategoryGoods = ((categoryInfoList.size() > (mCategoryIndex - 2) * mCategoryLimit) && (mCategoryPageNum > ((mCategoryIndex - 2) * mCategoryLimit)))?true:false;
				if (isEndOfRequestCategoryGoods && (mRepeatRequestCount < 1) && !isRequestCategoryGoods && !isRemedyRequest) {
					requestCategoryGoods(categoryInfoList.get(((mCategoryIndex - 2) * mCategoryLimit)).getCategory_id());
					L.v("---------------首个请求-------"+"分类"+"-------->"+(((mCategoryIndex - 2) * mCategoryLimit) + 1)+"-----请求次数--->"+mRepeatRequestCount);
				}
			} else if (personHomeAdapter instanceof PersonHomeUnCategoryGoodsAdapter) {
				this.requestAllGoods();
			}
		}
	}

	private void requestCategoryList() {
		// Set here and cleared in refreshUI on success or failure; pull-up and the remedy checks
		// read it to avoid asking for the same list page twice.
		this.isRequestCategoryLists = true;
		GoodsRestUsage.queryWeiCustomerCategoryListByShopId(
				SHOP_CATEGORY_LIST_TASK_ID, this.getIdentification(), this,
				shopId, mCategoryLimit, mCategoryIndex);
	}

	/**
	 * otherShopId here holds the relation type from the relation task, which switchViewState hands
	 * to Shop.getShopRelation.
	 */
	private void initShopDetail(int otherShopId) {
		this.shopHeaderView.setVisibility(View.VISIBLE);

		// The background and the pinned bar each get image options sized to bgImgView's measured
		// width, the bar's copy blurred and both with the same default image.
		int bgImgHeight = this.bgImgView.getLayoutParams().height;
		int bgTmpImgHeight = this.headerTmpReLay.getLayoutParams().height;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.preProcessor(new BitmapPreProcessor(this.bgImgView.getMeasuredWidth(), bgImgHeight))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.icon_default_personal_bg)
				.showImageOnFail(R.drawable.icon_default_personal_bg).build();
		DisplayImageOptions tmpOptions = new DisplayImageOptions.Builder()
				.preProcessor(
						new BitmapPreProcessor(this.bgImgView
								.getMeasuredWidth(), bgTmpImgHeight).setBlur(true))
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.icon_default_personal_bg)
				.showImageOnFail(R.drawable.icon_default_personal_bg).build();

		String shopSignUrl = null;
		if (this.shopDetail != null) {
			shopSignUrl = this.shopDetail.getShopFacadeFirstImgUrl();

			DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
					.displayer(new FadeInBitmapDisplayer(200, true, true, false))
					.considerExifParams(true)
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.build();
			// The avatar goes to both the header and the pinned bar, so the two match while
			// scrolling.
			ImageLoaderUtil.displayImage(this, this.shopDetail.getAvatar(), this.headerImgView, headerOptions);
			ImageLoaderUtil.displayImage(this, this.shopDetail.getAvatar(), this.headerTmpImgView, headerOptions);
			shopNickNameTxtView.setText(this.shopDetail.getShopDislpayname());
			contributionNumTextView.setText(this.shopDetail.getShop_contribution());
			partnerNumTextView.setText(this.shopDetail.getPartner_num());
			sellNumTextView.setText(shopDetail.getSale_num());

			// The auth text and the intro are only ever made visible here, never hidden, so a
			// later call with empty values leaves them as they were.
			if (this.shopDetail.isShopAuth()) {
				this.authDescTxtView.setVisibility(View.VISIBLE);
				this.authDescTxtView.setText(this.shopDetail.getAuth_desc());
			}

			if (!Util.isEmpty(this.shopDetail.getPersonal_desc())) {
				this.introTxtView.setVisibility(View.VISIBLE);
				this.introTxtView.setText(this.shopDetail.getPersonal_desc());
			}

			// The relation decides which stats cells and buttons show and whether the adapters
			// offer the shelve button.
			switchViewState(otherShopId);

			this.personHomeAdapter.notifyDataSetChanged();
		}
		// The background is still requested when shopDetail is null, with a null URL.
		ImageLoaderUtil.displayImage(this, shopSignUrl, this.bgImgView, options);
		ImageLoaderUtil.displayImage(this, shopSignUrl, this.bgTmpImgView, tmpOptions);
	}
	
	private void switchViewState(int otherShopId) {
		// Without the viewer's own shop or the page's detail no relation can be worked out, so the
		// header keeps its state from initHeaderView.
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail == null) || (shop == null) || Util.isEmpty(shop.getShop_id())) { 
			return;		
		}
		ShopRelations shopRelations = shop.getShopRelation(otherShopId, shopDetail);
		personHomeRecommendGoodsAdapter.setShopRelations(shopRelations);	
		personHomeAdapter.setShopRelations(shopRelations);
		// MASTER: both adapters get the shelve button and this shop as master, the one-tap
		// shelving bar appears, and the follow button shows a fixed state with its click removed.
		if (ShopRelations.MASTER.name().equals(shopRelations.name())){
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(true);
			personHomeRecommendGoodsAdapter.setMasterShopId(shopId);
			personHomeAdapter.setShowShelvesBtn(true);
			personHomeAdapter.setMasterShopId(shopId);
			
			this.contributionReLay.setVisibility(View.GONE);
			this.partnerReLay.setVisibility(View.VISIBLE);
			this.sellReLay.setVisibility(View.VISIBLE);
			this.bottomLinLay.setVisibility(View.VISIBLE);
			this.hayaShiBtn.setVisibility(View.VISIBLE);
			this.hayaShiBtn.setText("已拜师");	
			this.hayaShiBtn.setBackgroundResource(R.drawable.bg_round_white_border_gray);	
			this.hayaShiBtn.setTextColor(getResources().getColor(R.color.grey2));
			this.hayaShiBtn.setOnClickListener(null);
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.VISIBLE);
		} else if (ShopRelations.FRIEND.name().equals(shopRelations.name())) {
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);		
			personHomeAdapter.setShowShelvesBtn(false);
			this.contributionReLay.setVisibility(View.GONE);
			this.sellReLay.setVisibility(View.VISIBLE);
			this.partnerReLay.setVisibility(View.VISIBLE);
			this.bottomLinLay.setVisibility(View.GONE);
			this.hayaShiBtn.setVisibility(View.GONE);
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.VISIBLE);		
		} else if (ShopRelations.PARTNER.name().equals(shopRelations.name())) {
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);	
			personHomeAdapter.setShowShelvesBtn(false);
			this.partnerReLay.setVisibility(View.VISIBLE);
			this.contributionReLay.setVisibility(View.VISIBLE);
			this.sellReLay.setVisibility(View.VISIBLE);
			this.bottomLinLay.setVisibility(View.GONE);
			this.hayaShiBtn.setVisibility(View.GONE);	
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.VISIBLE);
		} else if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
			personHomeAdapter.setShowShelvesBtn(false);
			this.bottomLinLay.setVisibility(View.GONE);
			this.contributionReLay.setVisibility(View.GONE);				
			this.partnerReLay.setVisibility(View.VISIBLE);
			this.sellReLay.setVisibility(View.VISIBLE);
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.INVISIBLE);
		} else {
			// Any other relation: a viewer with no master of their own gets the follow button; a
			// viewer who already has one does not.
			if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
				personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
				personHomeAdapter.setShowShelvesBtn(false);
				this.contributionReLay.setVisibility(View.GONE);
				this.sellReLay.setVisibility(View.VISIBLE);
				this.partnerReLay.setVisibility(View.VISIBLE);
				this.bottomLinLay.setVisibility(View.GONE);		
				this.hayaShiBtn.setVisibility(View.VISIBLE);	
				this.hayaShiBtn.setText("拜师");
				this.hayaShiBtn.setBackgroundResource(R.drawable.bg_round_white_border_black);
				this.hayaShiBtn.setTextColor(Color.BLACK);
				this.headerBtnsLinLay.setVisibility(View.GONE);
				this.chatImgView.setVisibility(View.VISIBLE);
			} else {
				personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
				personHomeAdapter.setShowShelvesBtn(false);
				this.bottomLinLay.setVisibility(View.GONE);
				this.contributionReLay.setVisibility(View.GONE);
				this.sellReLay.setVisibility(View.VISIBLE);
				this.partnerReLay.setVisibility(View.VISIBLE);
				this.headerBtnsLinLay.setVisibility(View.GONE);
				this.chatImgView.setVisibility(View.VISIBLE);
			}
		}
		
		personHomeRecommendGoodsAdapter.notifyDataSetChanged();
		personHomeAdapter.notifyDataSetChanged();
	}

	private void showAlphaAnim(final View targetView) {
		if ((targetView == null) || this.isAniming) {
			return;
		}
		// isAniming is shared with the explanation animations, so a fade-in blocks a strip toggle
		// started during it, and the other way round.
		this.isAniming = true;
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0, 1);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The view is made visible only once the fade starts, so it never shows at full
				// opacity before the first frame.
				targetView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAniming = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAniming = false;
			}
		});
		objectAnimator.setDuration(300);
		objectAnimator.start();
	}

	private void layoutTopTmpBgImgView() {
		// Example: a 300 px header background and a 100 px pinned bar give minTop 200, so the bar
		// fades in once the header's parent top reaches -200.
		int minTop = headerBgImgView.getMeasuredHeight() - this.headerTmpReLay.getMeasuredHeight();
		int top = 0;
		if (this.shopHeaderView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) this.shopHeaderView.getParent();
			top = viewGroup.getTop();
		}
		// Above that point the bar is hidden at once; the visibility check avoids restarting the
		// fade on every scroll frame.
		if (top <= -minTop) {
			if (this.headerTmpReLay.getVisibility() != View.VISIBLE) {
				this.showAlphaAnim(this.headerTmpReLay);
			}
		} else {
			this.headerTmpReLay.setVisibility(View.INVISIBLE);
		}
	}

	private void scaleTopTmpHeaderImgView() {
		// The avatar reaches its smallest size when its centre meets the bottom of the pinned bar.
		int minTop = this.headerImgView.getTop() + (this.headerImgView.getMeasuredHeight() / 2) - this.headerTmpReLay.getMeasuredHeight();
		int top = 0;
		if (this.shopHeaderView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) this.shopHeaderView.getParent();
			top = viewGroup.getTop();
		}
		float scale = MAX_HEADER_IMG_SIZE_SCALE;
		if (top >= 0) {
			scale = MAX_HEADER_IMG_SIZE_SCALE;
		} else if (top <= -minTop) {
			scale = MIN_HEADER_IMG_SIZE_SCALE;
		} else {
			// Linear step B = (0.75 - 1.0) / minTop; example with minTop 200 and top -100: B =
			// -0.00125, scale = 100 * -0.00125 + 1.0 = 0.875.
			float B = (MIN_HEADER_IMG_SIZE_SCALE - MAX_HEADER_IMG_SIZE_SCALE) * MAX_HEADER_IMG_SIZE_SCALE / minTop;
			scale = (Math.abs(top) * B) + MAX_HEADER_IMG_SIZE_SCALE;
		}
		ViewHelper.setScaleX(this.headerImgView, scale);
		ViewHelper.setScaleY(this.headerImgView, scale);
		ViewHelper.setScaleX(this.headerTmpImgView, scale);
		ViewHelper.setScaleY(this.headerTmpImgView, scale);
	}

	private void layoutTopTmpHeaderImgView() {
		// Starts moving the pinned avatar once the header avatar's top passes under the pinned
		// bar.
		int minTop = this.headerImgView.getTop() - this.headerTmpReLay.getMeasuredHeight();
		int top = 0;
		if (this.shopHeaderView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) this.shopHeaderView.getParent();
			top = viewGroup.getTop();
		}
		if (top <= -minTop) {
			// The pinned avatar rises with the scroll: with a 100 px bar, minTop 150 and top -180
			// it sits 100 - (180 - 150) = 70 px down.
			int headerTmpImgViewTop = this.headerTmpReLay.getMeasuredHeight() - (Math.abs(top) - Math.abs(minTop));
			// Lower limit: a quarter of the gap between bar height and scaled avatar height, less
			// 3 dp; example with bar 100, avatar 60 and scale 0.75: (100 - 45) / 4 = 13, minus 3
			// dp.
			int headerTmpImgViewMinTop = (int) ((this.headerTmpReLay.getMeasuredHeight() - this.headerTmpImgView.getMeasuredHeight() * ViewHelper.getScaleY(this.headerTmpImgView)) / 4);
			headerTmpImgViewMinTop -= DensityUtil.dp2px(this, 3);
			// Clamped so the avatar stops at that position instead of going above it.
			headerTmpImgViewTop = headerTmpImgViewTop <= headerTmpImgViewMinTop ? headerTmpImgViewMinTop : headerTmpImgViewTop;
			ViewHelper.setTranslationY(this.headerTmpImgView, headerTmpImgViewTop);
		}
	}
	
	private void layoutTopSellView() {
		// Position at which the sales-count row would leave the top; the floating copy is shown
		// past it.
		int minTop = this.goodsSaleHeaderView.getTop() + this.sellGoodsNumLinLay.getTop() - this.goodsSaleHeaderView.getMeasuredHeight();
		int top = 0;
		if (this.goodsSaleHeaderView.getParent() != null) {
			ViewGroup viewGroup = (ViewGroup) this.goodsSaleHeaderView.getParent();
			top = viewGroup.getTop();
		}
		if (top <= -minTop) {
			// Both values being 0 is treated as not yet laid out, so the copy stays hidden.
			if ((top == 0) && (minTop == 0)) {
				this.sellGoodsNumTmpLinLay.setVisibility(View.INVISIBLE);
			} else {
				this.sellGoodsNumTmpLinLay.setVisibility(View.VISIBLE);
			}
		} else {
			this.sellGoodsNumTmpLinLay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike the int form, this one asks getShopRelation with shopDetail only, has no FRIEND
	 * branch, leaves the partner and sale cells alone, shows headerBtnsLinLay for a viewer with no
	 * master, and does not notify the adapters.
	 */
	private void switchViewState() {
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail == null) || (shop == null) || Util.isEmpty(shop.getShop_id())) { 
			return;		
		}
		ShopRelations shopRelations = shop.getShopRelation(shopDetail);
		personHomeRecommendGoodsAdapter.setShopRelations(shopRelations);	
		personHomeAdapter.setShopRelations(shopRelations);
		if (ShopRelations.MASTER.name().equals(shopRelations.name())){
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(true);
			personHomeRecommendGoodsAdapter.setMasterShopId(shopId);
			personHomeAdapter.setShowShelvesBtn(true);
			personHomeAdapter.setMasterShopId(shopId);
			
			this.contributionReLay.setVisibility(View.GONE);
			this.bottomLinLay.setVisibility(View.VISIBLE);
			this.hayaShiBtn.setVisibility(View.VISIBLE);
			this.hayaShiBtn.setText("已拜师");	
			this.hayaShiBtn.setBackgroundResource(R.drawable.bg_round_white_border_gray);	
			this.hayaShiBtn.setTextColor(getResources().getColor(R.color.grey2));
			this.hayaShiBtn.setOnClickListener(null);
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.VISIBLE);
		} else if (ShopRelations.PARTNER.name().equals(shopRelations.name())) {
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);	
			personHomeAdapter.setShowShelvesBtn(false);
			this.contributionReLay.setVisibility(View.VISIBLE);
			this.bottomLinLay.setVisibility(View.GONE);
			this.hayaShiBtn.setVisibility(View.GONE);	
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.VISIBLE);
		} else if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
			personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
			personHomeAdapter.setShowShelvesBtn(false);
			this.bottomLinLay.setVisibility(View.GONE);
			this.contributionReLay.setVisibility(View.GONE);
			this.headerBtnsLinLay.setVisibility(View.GONE);
			this.chatImgView.setVisibility(View.INVISIBLE);
		} else {
			if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
				personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
				personHomeAdapter.setShowShelvesBtn(false);
				this.contributionReLay.setVisibility(View.GONE);
				this.bottomLinLay.setVisibility(View.GONE);		
				this.hayaShiBtn.setVisibility(View.VISIBLE);	
				this.hayaShiBtn.setText("拜师");
				this.hayaShiBtn.setBackgroundResource(R.drawable.bg_round_white_border_black);
				this.hayaShiBtn.setTextColor(Color.BLACK);
				this.headerBtnsLinLay.setVisibility(View.VISIBLE);		
				this.chatImgView.setVisibility(View.VISIBLE);
			} else {
				personHomeRecommendGoodsAdapter.setShowShelvesBtn(false);
				personHomeAdapter.setShowShelvesBtn(false);
				this.bottomLinLay.setVisibility(View.GONE);
				this.contributionReLay.setVisibility(View.GONE);
				this.headerBtnsLinLay.setVisibility(View.GONE);
				this.chatImgView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void requestPersonalDesc() {
		 // No shop id is sent; the result is cached in shopPersonalDesc and fills the explanation
		 // texts.
		 ShopRestUsage.distDescAll(PERSONAL_DESC_TASK_ID, this.getIdentification(), this);
	}

	private void requestShopDetail() {
		// Its result starts the chain that fills the header: detail, then relation, then
		// initShopDetail.
		ShopRestUsage.detailOtherShop(SHOP_DETAIL_TASK_ID, this.getIdentification(), this, shopId);
	}

	private void requestAllGoods() { // 个人中心全部商品列表
		// Flat mode only; like the other goods requests it sends null for one's own shop and uses
		// the inherited pageNum.
		String otherShopId = shopId;
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail != null) && (shop != null)) {
			ShopRelations shopRelations = shop.getShopRelation(shopDetail);
			if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
				otherShopId = null;
			}
		}
		GoodsRestUsage.queryWeiCustomerShelvesProductByShopId(GOODS_LIST_TASK_ID, this.getIdentification(), this, otherShopId, this.pageNum);	
	}
	
	private void requestShelvesAllGoods() {
		showProgressDialog();
		// isContinueShelves is cleared before the request so the sync result marks every
		// distributable product and shows the full-sync message.
		isContinueShelves = false;
		GoodsRestUsage.syncUpShelvesMasterGoodsNoTip(SYNC_MASTER_GOODS_TASK_ID, getIdentification(), this,shopId,false);
	}
	
	private void requestContinueShelvesAllGoods() {
		showProgressDialog();
		// Continue variant, sent with true: the sync result leaves global-buy goods untouched and
		// the dialog points to name authentication.
		isContinueShelves = true;
		GoodsRestUsage.syncUpShelvesMasterGoodsNoTip(SYNC_MASTER_GOODS_TASK_ID, getIdentification(),this,shopId,true);
	}

	private void showExpanAnim() {
		if (this.isAniming) {
			return;
		}
		// Grows the strip from 0 to explanationHeight over 300 ms, writing each frame's height
		// into its layout params.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, this.explanationHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = Integer.parseInt(animation.getAnimatedValue().toString());
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) explanationTxtView.getLayoutParams();
				layoutParams.height = height;
				explanationTxtView.setLayoutParams(layoutParams);
				// Each frame also notifies the goods adapter.
				personHomeAdapter.notifyDataSetChanged();
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAniming = false;
			}
		});
		valueAnimator.setDuration(300);
		valueAnimator.start();
	}

	private void hiddenIndenAnim() {
		if (this.isAniming) {
			return;
		}

		// Reverse of showExpanAnim; the triangle marker is hidden only once the strip is fully
		// collapsed.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(this.explanationHeight, 0);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = Integer.parseInt(animation.getAnimatedValue().toString());
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) explanationTxtView.getLayoutParams();
				layoutParams.height = height;
				explanationTxtView.setLayoutParams(layoutParams);
				personHomeAdapter.notifyDataSetChanged();
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAniming = false;
				iconTriangleImgView.setVisibility(View.INVISIBLE);
			}
		});
		valueAnimator.setDuration(300);
		valueAnimator.start();
	}

	private void executeExplViewAnim(View clickView) {
		// A missing description is requested again, but the text shown for this tap stays empty.
		if (this.shopPersonalDesc == null) {
			this.requestPersonalDesc();
		}
		this.layoutTrianImgView(clickView);
		// Tapping the same cell toggles the strip; tapping a different one always runs the expand
		// animation from height 0, even if the strip is already open.
		if (clickView == this.currClickAnimView) {
			if (this.isExplanationViewHidden()) {
				this.showExpanAnim();
			} else {
				this.hiddenIndenAnim();
			}
		} else {
			this.showExpanAnim();
		}
	}

	private void layoutTrianImgView(View clickView) {
		// Centres the triangle under the tapped cell: left 200, width 120, triangle 20 gives 200 +
		// 60 - 10 = 250.
		int marginLeft = clickView.getLeft()
				+ ((clickView.getMeasuredWidth() / 2) - (this.iconTriangleImgView.getMeasuredWidth() / 2));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.iconTriangleImgView.getLayoutParams();
		layoutParams.leftMargin = marginLeft;
		this.iconTriangleImgView.setLayoutParams(layoutParams);
		this.iconTriangleImgView.setVisibility(View.VISIBLE);
	}

	private boolean isExplanationViewHidden() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) explanationTxtView.getLayoutParams();
		// A height of exactly 0, where hiddenIndenAnim ends, counts as collapsed.
		return layoutParams.height == 0;
	}

	/**
	 * 身份未认证弹框
	 */
	private void showRiskTipDialog() {
		D.showCustomHorizontal(this,
				"提示",
				"萌主，师傅商品中包含特殊商品，需实名认证后才可代销，继续上架将不包含此类特殊商品",
				"继续上架", "实名认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// BUTTON_POSITIVE opens name authentication for a result handled under
						// NAME_AUTH_REQUEST_CODE; any other button shelves everything except the
						// special goods.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							NameAuthActivity.startActivityForResult(PersonalHomeActivity.this, NAME_AUTH_REQUEST_CODE);
						} else {
							requestContinueShelvesAllGoods();
						}
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * 一键上架弹框
	 */
	private void showSyncGoodsSuccessDialog() {
		D.showCustomHorizontal(this, 
				"提示", 
				isContinueShelves?"上架成功~进行实名认证后，可上架师傅所有商品哦~":"师傅的商品已全部同步，上架成功" , 
				"商品管理", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// BUTTON_NEGATIVE opens goods management; any other button only closes the
						// dialog.
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							GoodsManagerActivity.startActivity(PersonalHomeActivity.this);
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * 耳语提示框2
	 */
	private void showWhisperTipDialog2() {
		// Shown to a viewer who has no master of their own: it only explains and has a single
		// dismiss button.
		D.showCustomHorizontal(this, "", 
				"添加我为好友或拜我为师，才能聊天哦~", 
				"", "知道了", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * 耳语提示框
	 */
	private void showWhisperTipDialog() {
		D.showCustomHorizontal(this, "", 
				"添加我为好友，才能聊天哦~", 
				"取消", "去添加", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// BUTTON_POSITIVE opens the page's personal info screen for shopId, where
						// the user can be added as a friend.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							PersonalInfoActivity.startActivity(PersonalHomeActivity.this, shopId, null);
						}
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * 拨打电话
	 */
	private void phoneClick() {
		// Nothing happens when there is no detail or no contact phone.
		if ((shopDetail != null) && !Util.isEmpty(shopDetail.getContact_phone())) {
			PhoneUtil.callPhoneDial(this, shopDetail.getContact_phone());
		}
	}
	
	/**
	 * 发起聊天
	 */
	private void chatClick() {
		Shop shop = VkerApplication.getInstance().getShop();
		if ((shopDetail != null) && (shop != null)) {
			// Uses the stored relationType like switchViewState(int); relations with no branch
			// here, such as MYSLEF, do nothing on tap.
			ShopRelations shopRelations = shop.getShopRelation(relationType,shopDetail);
			if (ShopRelations.MASTER.name().equals(shopRelations.name())){
				ConsultTransitActivity.startActivityMaster(this, shopId);
			} else if (ShopRelations.FRIEND.name().equals(shopRelations.name())) {
				ConsultTransitActivity.startActivityFriend(this, shopId);
			} else if (ShopRelations.PARTNER.name().equals(shopRelations.name())) {
				ConsultTransitActivity.startActivityPartner(this, shopId);
			} else if (ShopRelations.NOTHING.name().equals(shopRelations.name())) {		
				// For the NOTHING relation the tip depends on whether the viewer already has a
				// master: without one only the info dialog shows, with one the add-friend dialog
				// shows.
				if (VkerApplication.getInstance().getShop().isMasterShopIdEmpty()) {
					this.showWhisperTipDialog2();
				} else {
					this.showWhisperTipDialog();
				}
			}
		}
	}
	
	/**
	 * 一键上架
	 */
	private void shelvesMasterAllGoods() {
		// Same request as after a successful name authentication: shelve every master product,
		// global-buy goods included.
		this.requestShelvesAllGoods();
	}
	/**
	 * 按钮点击
	 */
	@Override
	public void onClick(View v) {
		// Read only by the sale-count cell, which builds its label from the relation.
		Shop shop = VkerApplication.getInstance().getShop();
		switch (v.getId()) {
		// The bottom bar is shown only for the MASTER relation, so this click shelves the master's
		// goods.
		case R.id.bottomLinLay:
			this.shelvesMasterAllGoods();
			break;
		case R.id.contributionReLay:
			// The animation starts before the text changes and before currClickAnimView is
			// updated, so executeExplViewAnim compares this tap with the previous one.
			this.executeExplViewAnim(this.contributionReLay);
			// In the contribution text the name placeholder always becomes the fixed partner
			// label.
			this.explanationTxtView.setText(this.shopPersonalDesc == null ? ""
							: this.shopPersonalDesc.getContribution().replace(
									REPLACE_SELL_NAME_STR, "合伙人"));
			this.currClickAnimView = this.contributionReLay;
			break;
		case R.id.partnerReLay:
			this.executeExplViewAnim(this.partnerReLay);
			String partnerNum = "0";
			// Falls back to "0" when the detail or its partner count is missing.
			if ((shopDetail != null) && !Util.isEmpty(shopDetail.getPartner_num())) {
				partnerNum = shopDetail.getPartner_num();
			}
			this.explanationTxtView.setText(this.shopPersonalDesc == null ? ""
							: this.shopPersonalDesc.getPartner_desc().replace(
									REPLACE_PARTNER_STR, partnerNum));
			this.currClickAnimView = this.partnerReLay;
			break;
		case R.id.sellReLay:
			this.executeExplViewAnim(this.sellReLay);
			// Label chosen by relation: MASTER, PARTNER and MYSLEF (empty) have their own, and
			// every other relation gets a default; it stays empty until shopDetail loads.
			String nameTxt = "";
			if ((shopDetail != null) && (shop != null)) {
				ShopRelations shopRelations = shop.getShopRelation(shopDetail);
				if (ShopRelations.MASTER.name().equals(shopRelations.name())) {
					nameTxt = "师傅";
				} else if (ShopRelations.PARTNER.name().equals(shopRelations.name())) {
					nameTxt = "合伙人";
				} else if (ShopRelations.MYSLEF.name().equals(shopRelations.name())) {
					nameTxt = "";
				} else {
					nameTxt = "萌主";
				}
			}
			this.explanationTxtView.setText(this.shopPersonalDesc == null ? ""
					: this.shopPersonalDesc.getSale_num_desc().replace(
							REPLACE_SELL_NAME_STR, nameTxt));
			this.currClickAnimView = this.sellReLay;
			break;
		// Follow button: opens the follow screen for this shop; for the MASTER relation
		// switchViewState has removed this listener.
		case R.id.hayaShiBtn:// 弹出拜师页面
			RequestMasterActivity.startActivity(this, shopId);
			break;
		case R.id.whisperBtn:// 耳语
			this.chatClick();
			break;
		case R.id.chatImgView:// 耳语
			this.chatClick();
			break;
		case R.id.phoneImgView:// 拨打电话
			this.phoneClick();
			break;
		}
	}

}
