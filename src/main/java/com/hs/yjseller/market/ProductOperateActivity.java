/*
 * Shows the management screen for one market product: it loads the product's full detail from the
 * server and lets the seller shelve, unshelve, delete, preview, share, recategorise, recommend or
 * pin it. Each action calls GoodsRestUsage with a task id, and refreshUI matches the response by
 * that id, updates marketProductDetail and redraws the views. A broadcast receiver copies changes
 * made elsewhere to the same wk_itemid into the detail. marketProductDetail stays null until the
 * detail request succeeds, and most actions do nothing until then. On back, the detail is handed
 * to the caller through setResult.
 */
package com.hs.yjseller.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CollectionStepTwoGridAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ExpandableHeightGridView;
import com.hs.yjseller.view.SwitchButton;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates the ProductOperateActivity_ subclass, which injects the views and
 * extras; the static starters below build their intents through it.
 */
@EActivity(R.layout.activity_product_operate)
public class ProductOperateActivity extends BaseActivity {


	@ViewById
	TextView titleTxtView;
	@ViewById
	TextView categoryTxtView;
	@ViewById
	TextView editTxtView;
	@ViewById
	TextView delTxtView;
	@ViewById
	TextView preViewTxtView;
	@ViewById
	TextView upShelvesTxtView;
	@ViewById
	TextView downShelvesTxtView;
	@ViewById
	TextView detailTxtView;

	@ViewById
	SwitchButton switchBtn;
	@ViewById
	SwitchButton topSwitchBtn;

	@ViewById
	ExpandableHeightGridView shareGridview;

	/**
	 * Product handed in by the caller. Its wk_itemid keys the detail request, it decides button
	 * visibility until the detail arrives, and it still drives the sold-out check and the ids
	 * chosen in goodsDetailClick.
	 */
	@Extra(EXTRA_MARKET_PRODUCT_KEY)
	MarketProduct marketProduct;

	/**
	 * Server copy of the product. It is set only when a GOODS_DETAIL_TASK_ID response carries a
	 * non-empty wk_itemid, and null means no action may run yet.
	 */
	private MarketProduct marketProductDetail;

	/**
	 * Each request passes one of these ids, and refreshUI switches on it to tell the responses
	 * apart.
	 */
	private final int SHELVES_TASK_ID = 1003;
	private final int SHELVES_CANCEL_TASK_ID = 1004;
	private final int WP_SHELVES_TASK_ID = 1005;
	private final int GOODS_DETAIL_TASK_ID = 1006;
	private final int DELETE_PRODUCT_TASK_ID = 1007;
	private final int EDIT_GOODS_CATEGORY_TASK_ID = 1008;
	private final int EDIT_GOODS_RECOMMEND_TASK_ID = 1009;
	private final int EDIT_GOODS_TOP_TASK_ID = 1010;

	/**
	 * Request codes for the category picker and the goods detail screen, matched in
	 * onActivityResult.
	 */
	private final int SELECTED_CATEGORY_REQUEST_CODE = 101;
	private final int GOODS_DETAIL_REQUEST_CODE = 102;

	private List<Category> selectedCategoryList;

	public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";

	/**
	 * Returned to the caller after a successful delete, so it can tell a deletion from the
	 * RESULT_OK sent on back.
	 */
	public static final int GOODS_DEL_RESULT_CODE = 201;
	private static final String EXTRA_IS_FROM_PERSONAL_PAGE_KEY = "isFromPersonalPage";

	@Extra(EXTRA_IS_FROM_PERSONAL_PAGE_KEY)
	boolean isFromPersonalPage;

	// Cleared while the switches are reset programmatically so no edit request is sent
	private boolean isRequestRecommend = true;
	private boolean isRequestTop = true;

	public ProductOperateActivity() {
		super();
	}

	/**
	 * The result variants deliver the edited product to the caller's onActivityResult through
	 * back() or delGoodsResult().
	 */
	public static void startActivityForResult(Fragment fragment, int requestCode, MarketProduct marketProduct) {
		ProductOperateActivity_.intent(fragment).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduct).startForResult(requestCode);
	}

	public static void startActivityForResult(Context context, int requestCode, MarketProduct marketProduct) {
		ProductOperateActivity_.intent(context).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduct).startForResult(requestCode);
	}

	public static void startActivity(Context context, MarketProduct marketProduct) {
		ProductOperateActivity_.intent(context).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduct).start();
	}

	/**
	 * Setting isFromPersonalPage makes a successful unshelve close this screen.
	 */
	public static void startActivityFromPersonPage(Context context, MarketProduct marketProduct) {
		ProductOperateActivity_.intent(context).extra(EXTRA_MARKET_PRODUCT_KEY, marketProduct).extra(EXTRA_IS_FROM_PERSONAL_PAGE_KEY, true).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In both branches the work is skipped until the detail has loaded, because the edits
		// apply to marketProductDetail.
		switch (requestCode) {
		case SELECTED_CATEGORY_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// Kept in the field because the EDIT_GOODS_CATEGORY_TASK_ID success branch applies
				// this same list to the detail; that branch does not read the server response.
				selectedCategoryList = (List<Category>) data.getSerializableExtra("selectedCategoryList");
				if (selectedCategoryList != null && marketProductDetail != null) {
					requestEditGoodsCategory(selectedCategoryList);
				}
			}
			break;
		case GOODS_DETAIL_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
				if (resultMarketProduct != null && marketProductDetail != null) {
					// Only status and shelves are copied from the detail screen's result, then
					// every view is redrawn from the merged detail.
					marketProductDetail.setStatus(resultMarketProduct.getStatus());
					marketProductDetail.setShelves(resultMarketProduct.getShelves());
					initTxt();
				}
			}
			break;
		default:
			break;
		}
	}

	private GoodsStateReceiver goodsStateReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in initUI; the null check covers a destroy that happens before
		// initUI has run.
		if (goodsStateReceiver != null) {
			unregisterReceiver(goodsStateReceiver);
		}
	}

	@Override
	public void initUI() {
		// Registered before the null check below, so the receiver also exists when the screen
		// closes at once, and onDestroy unregisters it.
		initReceiver();
		titleTxtView.setText("商品管理");
		shareGridview.setExpanded(true);
		shareGridview.setAdapter(new CollectionStepTwoGridAdapter(this, ShareUtil.list(false)));
		// The checks run in order: sold out on the passed-in product, then removed by the
		// manufacturer, then promotion stopped by the manufacturer. The last two block sharing
		// only while the seller's own shelves status is off. Otherwise the position is remembered.
		// An unshelved product is shelved first, and share() then runs from the SHELVES_TASK_ID
		// success branch.
		shareGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (marketProductDetail != null){
					if (marketProduct.isSoldOut()){
						ToastUtil.showCenterForBusiness(ProductOperateActivity.this, "已售完");
					} else {
						if (marketProductDetail.isManufactShelves() && !marketProductDetail.isShelvesStatus()){
							ToastUtil.showCenterForBusiness(ProductOperateActivity.this, "已被厂商下架");
						} else if(marketProductDetail.isManufactStopPro() && !marketProductDetail.isShelvesStatus()) {
							ToastUtil.showCenterForBusiness(ProductOperateActivity.this, "厂商停止推广");
						} else {
							sharePosition = position;
							if (!marketProductDetail.isShelvesStatus()) {
								upShelvesClick();
							} else {
								share();
							}
						}
					}
				}
			}
		});
		if (marketProduct == null) {
			ToastUtil.showCenter(this, "商品信息获取失败");
			finish();
			return;
		} else {
			initOperateBtnState();
			requestProductDetail();
		}
	}
	/**
	 * -1 means no share is pending; share() resets it after a share goes out.
	 */
	private int sharePosition = -1;

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case SHELVES_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				// The buy URL and QR code URL come from the response, while status and shelves are
				// set to "1" locally. The broadcast identifies self-run goods by id and other
				// goods by wpGoodsId.
				marketProductDetail.setBuy_url(resultMarketProduct.getBuy_url());
				marketProductDetail.setStatus("1");
				marketProductDetail.setShelves("1");
				marketProductDetail.setRc_code_url(resultMarketProduct.getRc_code_url());
				GoodsTipUtil.shelvesAddGoodsCount();
				GoodsReceiverUtil.sendDownUpShelvesReceiver(this, marketProductDetail.isSelfGoods() ? marketProductDetail.getId() : marketProductDetail
						.getWpGoodsId(), marketProductDetail.getWk_itemid(), marketProductDetail.getStatus(), marketProductDetail.getShelves(), marketProductDetail.getBuy_url());
				StatisticsUtil.wpGoodsShelves(this, marketProductDetail);
				ToastUtil.showCenterForBusiness(this, "上架成功");
				initTxt();
				// A pending share from the grid runs only after shelving succeeds.
				if (sharePosition != -1){
					share();
				}
			}
			break;
		case DELETE_PRODUCT_TASK_ID:
			if (msg.getIsSuccess()) {
				delGoodsResult();
				ToastUtil.showCenterForBusiness(this, "删除成功");
			}
			break;
		case GOODS_DETAIL_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				if (resultMarketProduct != null) {
					// A response with an empty wk_itemid leaves the previous detail in place.
					// initTxt still runs, and on the first load the check below then closes the
					// screen.
					if (!Util.isEmpty(resultMarketProduct.getWk_itemid())) {
						marketProductDetail = resultMarketProduct;
					}
					initTxt();
				}
			}
			// This check also runs when the request failed, so a first load that fails closes the
			// screen.
			if (marketProductDetail == null) {
				ToastUtil.showCenter(this, "商品获取失败");
				finish();
				return;
			}
			break;
		case SHELVES_CANCEL_TASK_ID:
			if (msg.getIsSuccess()) {
				// Only shelves is cleared; status keeps its value and goes out in the broadcast as
				// is.
				marketProductDetail.setShelves("0");
				GoodsTipUtil.shelvesSubGoodsCount();
				ToastUtil.showCenterForBusiness(this, "下架成功");
				initTxt();
				GoodsReceiverUtil.sendDownUpShelvesReceiver(this, marketProductDetail.isSelfGoods() ? marketProductDetail.getId() : marketProductDetail
						.getWpGoodsId(), marketProductDetail.getWk_itemid(), marketProductDetail.getStatus(), marketProductDetail.getShelves(), marketProductDetail.getBuy_url());
				if (isFromPersonalPage) {
					finish();
				}
			}
			break;
		case EDIT_GOODS_CATEGORY_TASK_ID:
			if (msg.getIsSuccess()) {
				// The list chosen in the picker is applied, not data from the response.
				marketProductDetail.setCategory_list(selectedCategoryList);
				initCategoryTxt();
			}
			break;
		case EDIT_GOODS_RECOMMEND_TASK_ID:
			if (msg.getIsSuccess()) {
				// On success the switch's current state is stored. On failure the switch is put
				// back to the stored value without sending another request.
				marketProductDetail.setIs_recommend(switchBtn.isChecked() ? "1" : "0");
			} else {
				switchRecommendStateNoRequest();
			}
			break;
		case EDIT_GOODS_TOP_TASK_ID:
			if (msg.getIsSuccess()) {
				marketProductDetail.setIs_top(topSwitchBtn.isChecked() ? "1" : "0");
			} else {
				switchTopStateNoRequest();
			}
			break;
		default:
			break;
		}
		dismissProgressDialog();
	}

	private void initReceiver() {
		goodsStateReceiver = new GoodsStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// These action strings must match the ones compared in GoodsStateReceiver.onReceive.
		intentFilter.addAction("com.hs.yjseller.market.categoryrecommend.change");
		intentFilter.addAction("com.hs.yjseller.market.del.goods");
		intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
		registerReceiver(goodsStateReceiver, intentFilter);
	}

	/**
	 * Acts only on broadcasts whose product has the same non-empty wk_itemid as the loaded detail;
	 * broadcasts arriving before the detail loads are ignored. A delete closes the screen. A
	 * category or recommend change copies category, recommend and top, then resets both switches
	 * without sending requests. A shelves change copies status and shelves and redraws.
	 */
	private class GoodsStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
				if (mProduct != null && marketProductDetail != null && !Util.isEmpty(mProduct.getWk_itemid())
						&& mProduct.getWk_itemid().equals(marketProductDetail.getWk_itemid())) {
					if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
						finish();
					} else if ("com.hs.yjseller.market.categoryrecommend.change".equals(intent.getAction())) {
						marketProductDetail.setCategory_list(mProduct.getCategory_list());
						marketProductDetail.setIs_recommend(mProduct.getIs_recommend());
						marketProductDetail.setIs_top(mProduct.getIs_top());
						initCategoryTxt();
						switchRecommendStateNoRequest();
						switchTopStateNoRequest();
					} else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
						marketProductDetail.setStatus(mProduct.getStatus());
						marketProductDetail.setShelves(mProduct.getShelves());
						initTxt();
					}
				}
			}
		}

	}

	private void requestProductDetail() {
		showProgressDialog();
		// Uses the passed-in product, since the detail does not exist yet; the response arrives as
		// GOODS_DETAIL_TASK_ID.
		GoodsRestUsage.detailAll(GOODS_DETAIL_TASK_ID, getIdentification(), this, marketProduct.getWk_itemid(), null, null, "0");
	}

	/**
	 * Only categories with a non-empty id are sent. For example, ids "3", "" and "7" send ["3",
	 * "7"]; an empty list sends no ids.
	 */
	private void requestEditGoodsCategory(List<Category> categoryList) {
		if (categoryList != null) {
			showProgressDialog();
			List<String> categoryStrList = new ArrayList<String>();
			for (Category category : categoryList) {
				if (!Util.isEmpty(category.getId())) {
					categoryStrList.add(category.getId());
				}
			}
			GoodsRestUsage.editGoodsCategory(EDIT_GOODS_CATEGORY_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid(), categoryStrList);
		}
	}

	private void requestEditGoodsRecommend() {
		showProgressDialog();
		// Sends the switch's new state, "1" for checked and "0" otherwise; it is called from the
		// switch listener after the switch has already flipped.
		GoodsRestUsage.editGoodsRecommend(EDIT_GOODS_RECOMMEND_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid(), switchBtn.isChecked() ? "1"
				: "0");
	}

	private void requestEditGoodsTop() {
		showProgressDialog();
		GoodsRestUsage.editGoodsTop(this, EDIT_GOODS_TOP_TASK_ID, getIdentification(), marketProductDetail.getWk_itemid(), topSwitchBtn.isChecked() ? "1"
				: "0");
	}

	/**
	 * Uses the detail once it has loaded, otherwise the passed-in product, so buttons show before
	 * the detail arrives. Self-run goods show edit and choose up or down by shelves status. Other
	 * goods show detail instead of edit, and manufacturer or platform flags can hide both shelf
	 * buttons.
	 */
	private void initOperateBtnState() {
		MarketProduct mProduct = null;
		if (marketProductDetail == null) {
			mProduct = marketProduct;
		} else {
			mProduct = marketProductDetail;
		}
		if (mProduct != null) {
			if (mProduct.isSelfGoods()) {
				editTxtView.setVisibility(View.VISIBLE);
				detailTxtView.setVisibility(View.GONE);
				if (mProduct.isShelvesStatus()) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.VISIBLE);
				} else {
					upShelvesTxtView.setVisibility(View.VISIBLE);
					downShelvesTxtView.setVisibility(View.GONE);
				}
			} else if (mProduct.isWpDistributionGoods()) {
				editTxtView.setVisibility(View.GONE);
				detailTxtView.setVisibility(View.VISIBLE);
				// The branches are tested top to bottom. Example: shop_shelves "2" and shelves "0"
				// hides both buttons. shop_shelves "1", is_wp_popularize "1", stock "5" and
				// shelves "0" falls through to the final else and shows only up.
				if ("2".equals(mProduct.getShop_shelves()) && "0".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.GONE);
				} else if ("2".equals(mProduct.getShop_shelves()) && "1".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.VISIBLE);
				} else if ("0".equals(mProduct.getIs_wp_popularize()) && "1".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.VISIBLE);
				} else if ("0".equals(mProduct.getIs_wp_popularize()) && "0".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.GONE);
				} else if ("0".equals(mProduct.getStock()) && "0".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.GONE);
				} else if ("1".equals(mProduct.getShelves())) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.VISIBLE);
				} else {
					upShelvesTxtView.setVisibility(View.VISIBLE);
					downShelvesTxtView.setVisibility(View.GONE);
				}
			} else {
				editTxtView.setVisibility(View.GONE);
				detailTxtView.setVisibility(View.VISIBLE);
				if (mProduct.isManufactShelves()){
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.GONE);
				} else if (mProduct.isManufactStopPro()){
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.GONE);
				} else if (mProduct.isShelvesStatus()) {
					upShelvesTxtView.setVisibility(View.GONE);
					downShelvesTxtView.setVisibility(View.VISIBLE);
				} else {
					upShelvesTxtView.setVisibility(View.VISIBLE);
					downShelvesTxtView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Redraws everything from the detail. On the first call no listeners exist yet, so setting the
	 * switch states sends no edit request. Each call replaces the listeners.
	 */
	private void initTxt() {
		initOperateBtnState();
		initCategoryTxt();
		switchTopState();
		switchRecommendState();
		switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (marketProductDetail != null && isRequestRecommend) {
					requestEditGoodsRecommend();
				}
			}
		});
		topSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (marketProductDetail != null && isRequestTop) {
					requestEditGoodsTop();
				}
			}
		});
	}

	/**
	 * Joins the category names with commas, for example "A" and "B" become "A,B", and shows "未分类"
	 * when the list is null or empty.
	 */
	private void initCategoryTxt() {
		String categoryTxt = "未分类";
		if (marketProductDetail != null && marketProductDetail.getCategory_list() != null && marketProductDetail.getCategory_list().size() != 0) {
			categoryTxt = "";
			int count = marketProductDetail.getCategory_list().size();
			for (int i = 0; i < count; i++) {
				Category category = marketProductDetail.getCategory_list().get(i);
				categoryTxt = categoryTxt + category.getName();
				if (i != count - 1) {
					categoryTxt = categoryTxt + ",";
				}
			}
		}
		categoryTxtView.setText(categoryTxt);
	}

	private void switchTopState() {
		if (marketProductDetail != null) {
			topSwitchBtn.setChecked(marketProductDetail.isTop());
		}
	}

	/**
	 * Used after a failed edit or an external change, so restoring the stored state does not send
	 * a top edit request back to the server.
	 */
	private void switchTopStateNoRequest() {
		isRequestTop = false;
		switchTopState();
		isRequestTop = true;
	}

	private void switchRecommendState() {
		if (marketProductDetail != null) {
			switchBtn.setChecked(marketProductDetail.isRecommend());
		}
	}

	private void switchRecommendStateNoRequest() {
		isRequestRecommend = false;
		switchRecommendState();
		isRequestRecommend = true;
	}

	/**
	 * Needs both a loaded detail and a pending position. The platform is the grid adapter's item
	 * at that position. The position is cleared afterwards, so each grid click shares at most
	 * once.
	 */
	public void share(){
		if (marketProductDetail != null && sharePosition != -1) {
			WebViewNativeHelperController.INSTANCE.releaseShare();
			Platform platform = (Platform) shareGridview.getAdapter().getItem(sharePosition);
			ShareUtil.shareObjectByPlatform(this, new String[]{platform.getName()}, marketProductDetail);
			sharePosition = -1;
		}
	}
	@Override
	public void backClick(View view) {
		back();
	}

	/**
	 * The detail goes to the caller as RESULT_OK so it can refresh its copy; if the detail never
	 * loaded, no result is set.
	 */
	private void back() {
		if (marketProductDetail != null) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProductDetail));
		}
		finish();
	}

	@Click(R.id.product_operate_edit_txtview)
	public void editGoodsClick() {
		if (marketProductDetail != null) {
			AddSelfRunActivity.startEditActivity(this, marketProductDetail);
		}
	}

	@Click(R.id.product_operate_detail_txtview)
	public void goodsDetailClick() {
		if (marketProductDetail != null) {
			IStatistics.getInstance(this).page_goods_detail(marketProductDetail.getWp_goods_id(), "vdshop");
			// The ids come from the passed-in product, not the detail. WP distribution goods with
			// an empty master shop id open by wp_goods_id. Master distribution goods with an empty
			// master shop id open by shop_id and wk_itemid. All others open by the master shop and
			// goods ids. The result returns under GOODS_DETAIL_REQUEST_CODE.
			if (marketProduct.isWpDistributionGoods() && marketProduct.isMasterShopIdEmpty()) {
				GoodsDetailActivity.startActivityWpGoodsForResult(this, GOODS_DETAIL_REQUEST_CODE, marketProduct.getAid(), marketProduct.getWp_goods_id(), marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
			} else if (marketProduct.isMasterDistributionGoods() && marketProduct.isMasterShopIdEmpty()) {
				GoodsDetailActivity.startActivityGoodsForResult(this, GOODS_DETAIL_REQUEST_CODE, marketProduct.getShop_id(), marketProduct.getWk_itemid(), marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
			} else {
				GoodsDetailActivity.startActivityGoodsForResult(this, GOODS_DETAIL_REQUEST_CODE, marketProduct.getMaster_shop_id(), marketProduct.getMaster_goods_id(), marketProduct.getGoodsType(), marketProduct.getSellTypeInt(), marketProduct.getTopic(), marketProduct.getActivityId());
			}
		}
	}

	@Click(R.id.product_operate_up_shelves_txtview)
	public void upShelvesClick() {
		if (marketProductDetail != null) {
			showProgressDialog();
			if (marketProductDetail.isSelfGoods()) {
				GoodsRestUsage.upShelves(SHELVES_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid());
			} else {
				GoodsRestUsage.upShelves(SHELVES_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid(), "normal", "1");
			}
		}
	}

	@Click(R.id.product_operate_down_shelves_txtview)
	public void downShelvesClick() {
		if (marketProductDetail != null) {
			showProgressDialog();
			GoodsRestUsage.downShelves(SHELVES_CANCEL_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid());
		}
	}

	@Click(R.id.product_operate_preview_txtview)
	public void preViewClick() {
		if (marketProductDetail != null) {
			// The shop id stays empty when no user is held; the statistics event differs for
			// self-run and other goods.
			String shopId = "";
			if (GlobalHolder.getHolder().getUser() != null){
				shopId = GlobalHolder.getHolder().getUser().shop_id;
			}
			if (marketProductDetail.isSelfGoods()){
				IStatistics.getInstance(this).page_goods_preview_self(marketProductDetail.getWk_itemid(), shopId, "vdshop");
			} else {
				IStatistics.getInstance(this).page_goods_preview_wangpu(marketProductDetail.getWk_itemid(), shopId, marketProductDetail.getWp_goods_id(), "vdshop");
			}
			Intent it = new Intent(this, PreviewActivity.class);
			it.putExtra("title", marketProductDetail.getTitle());
			it.putExtra("url", marketProductDetail.getBuy_url());
			it.putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProductDetail);
			startActivity(it);
		}
	}

	@Click(R.id.product_operate_del_txtview)
	public void delClick() {
		if (marketProductDetail != null) {
			showProgressDialog();
			GoodsRestUsage.delete(DELETE_PRODUCT_TASK_ID, getIdentification(), this, marketProductDetail.getWk_itemid());
		}
	}

	private void delGoodsResult() {
		// The shelves count drops only when both storage and approve status are "1"; the warehouse
		// count always drops. The caller then receives GOODS_DEL_RESULT_CODE.
		if ("1".equals(marketProductDetail.getStorage_status()) && "1".equals(marketProductDetail.getApprove_status())) {
			GoodsTipUtil.shelvesSubGoodsCount();
		}
		GoodsTipUtil.wareHoseSubGoodsCount();
		GoodsReceiverUtil.sendDelGoodsReceiver(this, marketProductDetail.getId(), marketProductDetail.getWk_itemid());
		setResult(GOODS_DEL_RESULT_CODE, new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProductDetail));
		finish();
	}

	@Click(R.id.product_operate_select_category_view)
	public void selectCategoryClick() {
		if (marketProductDetail != null) {
			// Passes the current categories to the picker, or an empty list when there are none;
			// the choice returns under SELECTED_CATEGORY_REQUEST_CODE.
			ArrayList<Category> selectedCategoryList = (ArrayList<Category>) marketProductDetail.getCategory_list();
			if (selectedCategoryList == null) {
				selectedCategoryList = new ArrayList<Category>();
			}
			SelectCategoryDialog.startActivityForResult(this, SELECTED_CATEGORY_REQUEST_CODE, selectedCategoryList);
		}
	}

	@Click(R.id.product_operate_top_txt_view)
	public void topClick(){
		// Toggling fires the switch listener, which sends the edit request once the detail has
		// loaded.
		topSwitchBtn.toggle();
	}

	@Click(R.id.product_operate_recommend_txtview)
	public void recommendClick() {
		switchBtn.toggle();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key presses go through back() so the result is set, and returning true stops the
		// default back handling from also running.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
