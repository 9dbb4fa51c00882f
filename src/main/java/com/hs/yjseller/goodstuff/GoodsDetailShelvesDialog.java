/*
 * Runs a bottom-sheet activity over one product. Depending on the launch mode, it shares the
 * product, shares it without shelving, or puts it on or takes it off the user's shop shelf, then
 * returns the updated product to the caller. The static starters put the product, owning shop,
 * share text, mode and two share flags into the intent; onCreate reads them, works out the shop
 * relation and dispatches through initGoods. Shelving usually fetches categories first, may open a
 * category picker, then sends one of several up/down requests whose task id decides how refreshUI
 * merges the reply into marketProduct. A platform choice left in checkPlatform makes a successful
 * shelving continue into sharing.
 */
package com.hs.yjseller.goodstuff;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.market.SelectCategoryDialog;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.module.fightgroup.entity.GDetailShareResponse;
import com.hs.yjseller.share_sdk.PlatformListFakeActivity;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailShelvesDialog extends BaseActivity {
	/**
	 * Private keys, read back only by getExras and written only by the private starter.
	 */
	private static final String EXTRA_IS_IM_SHARE_SHELVES_KEY = "isIMShareShelves";
	private static final String EXTRA_IS_IM_SHARE_KEY = "isIMShare";
	private static final String EXTRA_MODE_OPERATION_KEY = "modeOperation";

	/**
	 * The product key is also used for the result intent built in back(), so callers read the
	 * updated product under the same name.
	 */
	public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
	public static final String EXTRA_OTHER_SHOP_KEY = "otherShop";
	public static final String EXTRA_TOPIC_KEY = "topic";

	protected MarketProduct marketProduct;
	protected String topic;
	protected Shop otherShop;
	protected LinearLayout bottomLinLay;
	protected View bgView;
	protected Button shelvesBtn;
	protected Button shareBtn;
	protected Button cancelBtn;
	/**
	 * Ids of the categories picked in the category dialog, skipping empty ids; it stays null when
	 * the picker is skipped and is sent as is by the up-shelf requests.
	 */
	private List<String> categoryStrList;
	/**
	 * Relation of the current user's shop to otherShop, computed once in onCreate; it selects the
	 * branch in shelves, selectCategory, isGoodsShelves and switchShelvesBtnTxt.
	 */
	private Shop.ShopRelations shopRelations;
	/**
	 * Platforms chosen in the share picker while the product was not yet shelved; when non-null
	 * after a successful shelving, refreshUI goes on to share instead of closing.
	 */
	private List<Platform> checkPlatform;
	/**
	 * Task ids are matched by refreshUI to tell the replies apart, so each must differ from the
	 * others.
	 */
	private final int MASTER_SHELVES_TASK_ID = 1001;
	private final int MASTER_SHELVES_CANCEL_TASK_ID = 1002;
	private final int MASTER_STORE_SHELVES_TASK_ID = 1003;
	private final int SHELVES_TASK_ID = 1004;
	private final int SHELVES_CANCEL_TASK_ID = 1005;
	private final int WP_GOODS_DETAIL_TASK_ID = 1006;
	private final int WP_SHELVES_TASK_ID = 1007;
	private final int CATEGORY_LIST_TASK_ID = 1008;
	private final int GET_RISK_INFO_TASK_ID = 1009;
	/**
	 * Request codes for activities started from here; onActivityResult reacts to the category and
	 * name-auth codes.
	 */
	private final int SELECTED_CATEGORY_REQUEST_CODE = 101;
	private final int NAME_AUTO_REQUEST_CODE = 102;
	private final int EDIT_GOODS_REQUEST_CODE = 103;
	private final int GOODS_DETAIL_SHARE_DATA_TASK_ID = 1021;
	/**
	 * Captions for shelvesBtn, chosen by switchShelvesBtnTxt: edit, take down, and shelve
	 * directly.
	 */
	private final String EDIT_GOODS_TXT = "编辑";
	private final String DOWN_SHELVES_TXT = "下架";
	private final String UP_SHELVES_TXT = "直接上架";

	/**
	 * getExras overwrites this; if the intent has no mode extra it becomes null and initGoods
	 * falls to its finish branch.
	 */
	protected ModeOperation modeOperation = ModeOperation.DIRECT_SHARE_SHELVES;// default
																				// =直接分享上架
	protected boolean isIMShare = true;// default = true
	protected boolean isIMShareShelves = true;// default = true
	/**
	 * Only GOODS_DETAIL exists, and requestUpShelvesMasterGoodsCategory compares against it to
	 * choose the scenarios value.
	 */
	protected FromSource fromSource = FromSource.GOODS_DETAIL;// default
																// =商品详情页

	/**
	 * 打开方式 1、直接分享上架 2、直接分享不上架 3、直接上下架
	 * 
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            请求码
	 * @param marketProduct
	 *            商品
	 * @param otherShop
	 *            商品所属的店铺
	 * @param topic
	 *            分享的文案
	 * @param modeOperation
	 *            打开方式
	 * @param isIMShare
	 *            是否是专属客分享
	 * @param isIMShareShelves
	 *            是否是专属客 ，如果是，需要判断是否上架
	 */
	private static void startActivityForResult(Activity context,
                                               int requestCode, MarketProduct marketProduct, Shop otherShop,
                                               String topic, ModeOperation modeOperation, boolean isIMShare,
                                               boolean isIMShareShelves) {
		// Each public starter funnels through here, so all six extras are always present when
		// launched this way.
		context.startActivityForResult(
				new Intent(context, GoodsDetailShelvesDialog.class)
						.putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProduct)
						.putExtra(EXTRA_OTHER_SHOP_KEY, otherShop)
						.putExtra(EXTRA_TOPIC_KEY, topic)
						.putExtra(EXTRA_MODE_OPERATION_KEY, modeOperation)
						.putExtra(EXTRA_IS_IM_SHARE_KEY, isIMShare)
						.putExtra(EXTRA_IS_IM_SHARE_SHELVES_KEY,
								isIMShareShelves), requestCode);
	}

	/**
	 * Opens in share-then-shelve mode; isIMShareShelves decides whether a send-to-friend share may
	 * skip shelving.
	 */
	public static void startDirectShareShelvesForResult(Activity context,
                                                        int requestCode, MarketProduct marketProduct, Shop otherShop,
                                                        String topic, boolean isIMShare, boolean isIMShareShelves) {
		startActivityForResult(context, requestCode, marketProduct, otherShop,
				topic, ModeOperation.DIRECT_SHARE_SHELVES, isIMShare,
				isIMShareShelves);
	}

	/**
	 * isIMShareShelves is fixed to true because this mode never shelves.
	 */
	public static void startDirectShareNoShelvesForResult(Activity context,
                                                          int requestCode, MarketProduct marketProduct, Shop otherShop,
                                                          String topic, boolean isIMShare) {
		startActivityForResult(context, requestCode, marketProduct, otherShop,
				topic, ModeOperation.DIRECT_SHARE_NO_SHELVES, isIMShare, true);
	}

	/**
	 * Both flags are true, so getHiddenPlatForms hides no platform for this mode.
	 */
	public static void startDirectShelvesForResult(Activity context,
                                                   int requestCode, MarketProduct marketProduct, Shop otherShop,
                                                   String topic) {
		startActivityForResult(context, requestCode, marketProduct, otherShop,
				topic, ModeOperation.DIRECT_UP_DOWN_SHELVES, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_goods_detail_shelves);
		getExras();
		bottomLinLay = (LinearLayout) findViewById(R.id.bottomLinLay);
		bgView = findViewById(R.id.bgView);
		shelvesBtn = (Button) findViewById(R.id.shelvesBtn);
		shareBtn = (Button) findViewById(R.id.shareBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		// Without a product nothing can be done: the dialog shows a parameter-error toast and
		// closes before any listener is attached.
		if (marketProduct == null) {
			ToastUtil.showCenter(this, "参数异常");
			back();
		} else {
			// segue is inherited; getGoodsDetailShareData later reads goods, aid, shop and pid
			// from it.
			segue = marketProduct.getBaseSegue();
			// shopRelations must be set before switchShelvesBtnTxt and initGoods, since both read
			// it.
			shopRelations = VkerApplication.getInstance().getShop()
					.getShopRelation(otherShop);
			switchShelvesBtnTxt();
			// The chosen mode is acted on at once, so the dialog shares or shelves without waiting
			// for a tap.
			initGoods();
			shelvesBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shelvesClick();
                }
            });
			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareClick();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelClick();
				}
			});
		}
	}

	private void getExras() {
		Intent intent = getIntent();
		// Boolean extras default to true, matching the field defaults.
		if (intent != null) {
			marketProduct = (MarketProduct) intent
					.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
			otherShop = (Shop) intent.getSerializableExtra(EXTRA_OTHER_SHOP_KEY);
			topic = intent.getStringExtra(EXTRA_TOPIC_KEY);
			isIMShare = intent.getBooleanExtra(EXTRA_IS_IM_SHARE_KEY, true);
			isIMShareShelves = intent.getBooleanExtra(
					EXTRA_IS_IM_SHARE_SHELVES_KEY, true);
			modeOperation = (ModeOperation) intent
					.getSerializableExtra(EXTRA_MODE_OPERATION_KEY);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On a confirmed pick, non-empty category ids are collected, the product's category list
		// is replaced and shelving proceeds; a cancelled picker closes the dialog. With RESULT_OK
		// but a null list, neither happens.
		case SELECTED_CATEGORY_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<Category> selectedCategoryList = (List<Category>) (data
						.getSerializableExtra("selectedCategoryList"));
				if (selectedCategoryList != null && marketProduct != null) {
					categoryStrList = new ArrayList<String>();
					for (Category category : selectedCategoryList) {
						if (!Util.isEmpty(category.getId())) {
							categoryStrList.add(category.getId());
						}
					}
					marketProduct.setCategory_list(selectedCategoryList);
					shelves();
				}
			} else {
				back();
			}
			break;
		// A successful real-name check retries the shelving that the server refused; any other
		// result closes.
		case NAME_AUTO_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				shelves();
			} else {
				back();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		L.v("123", "taskid:" + taskId);
		// Dispatches each reply by task id; the progress dialog is dismissed after the switch,
		// except where a case returns early.
		switch (taskId) {
		// Master shop shelving an agent product: the returned goods id becomes wk_itemid, URLs and
		// task fields are merged and a broadcast is sent. The toast appears only when started from
		// the shelves button. With platforms pending, share data is fetched when segue has goods,
		// otherwise sharing starts directly; without them the dialog closes.
		case MASTER_SHELVES_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				marketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
				marketProduct.setBuy_url(resultMarketProduct.getBuy_url());
				marketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
				marketProduct.setShelvesStatus();
				switchShelvesBtnTxt();
				GoodsReceiverUtil.sendGoodsDetailShelvesReceiver(this);
				if (isShowToastTip) {
					ToastUtil.showCenterForBusiness(this, "上架成功");
				}
				checkTaskCompleted(resultMarketProduct);
				if(checkPlatform != null){
					if (segue != null && segue.getGoods() != null) {
						getGoodsDetailShareData();
					}else{
						shareShelves();
					}
				}else{
					back();	
				}
			} else {
				back();
			}
			break;
		// The dialog closes whether or not the take-down succeeded; only success updates the
		// product and button.
		case MASTER_SHELVES_CANCEL_TASK_ID:
			if (msg.getIsSuccess()) {
				marketProduct.setNoShelvesStatus();
				switchShelvesBtnTxt();
				ToastUtil.showCenterForBusiness(this, "下架成功");
			} 
			back();
			break;
		// Also marks the product as agent, since it was not before. A failure whose code equals
		// "200004" opens the real-name dialog instead of closing; other failures show the server
		// message and close.
		case MASTER_STORE_SHELVES_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				marketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
				marketProduct.setBuy_url(resultMarketProduct.getBuy_url());
				marketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
				marketProduct.setAgentStatus();
				marketProduct.setShelvesStatus();
				switchShelvesBtnTxt();
				GoodsReceiverUtil.sendGoodsDetailShelvesReceiver(this);
				if (isShowToastTip) {
					ToastUtil.showCenterForBusiness(this, "上架成功");
				}
				checkTaskCompleted(resultMarketProduct);
				if(checkPlatform != null){
					if (segue != null && segue.getGoods() != null) {
						getGoodsDetailShareData();
					}else{
						shareShelves();
					}
				}else{
					back();	
				}
			} else {
				if ("200004".equals(msg.getCode())) {
					showRiskTipDialog();
				} else {
					ToastUtil.showCenterForServer(GoodsDetailShelvesDialog.this,
							msg);
					back();
				}
			}
			break;
		// Own shop: status and shelves are set to "1" directly, and wk_itemid is kept because the
		// product already has one.
		case SHELVES_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				marketProduct.setBuy_url(resultMarketProduct.getBuy_url());
				marketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
				marketProduct.setStatus("1");
				marketProduct.setShelves("1");
				switchShelvesBtnTxt();
				GoodsReceiverUtil.sendGoodsDetailShelvesReceiver(this);
				if (isShowToastTip) {
					ToastUtil.showCenterForBusiness(this, "上架成功");
				}
				checkTaskCompleted(resultMarketProduct);
				if(checkPlatform != null){
					if (segue != null && segue.getGoods() != null) {
						getGoodsDetailShareData();
					}else{
						shareShelves();
					}
				}else{
					back();	
				}
			} else {
				back();
			}
			break;
		case SHELVES_CANCEL_TASK_ID:
			if (msg.getIsSuccess()) {
				// Only the shelves flag is reset to "0"; status is left as it was.
				marketProduct.setShelves("0");
				switchShelvesBtnTxt();
				ToastUtil.showCenterForBusiness(this, "下架成功");
			} 
			back();
			break;
		// A failed or empty detail reply toasts and returns at once; on success the button is
		// refreshed and share mode restarts sharing.
		case WP_GOODS_DETAIL_TASK_ID:
			MarketProduct resultMarketProductDetail = null;
			if (msg.getIsSuccess()) {
				resultMarketProductDetail = (MarketProduct) (msg.getObj());
			}
			if (resultMarketProductDetail == null) {
				ToastUtil.showCenter(this, "请求商品详情失败");
				back();
				return;
			} else {
				switchShelvesBtnTxt();
				if (isDirectShare()) {
					shareClick();
				}
			}
			break;
		// Distribution goods shelved for the first time; merged like the master-store case,
		// including the "200004" real-name branch.
		case WP_SHELVES_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				marketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
				marketProduct.setBuy_url(resultMarketProduct.getBuy_url());
				marketProduct.setRc_code_url(resultMarketProduct.getRc_code_url());
				marketProduct.setAgentStatus();
				marketProduct.setShelvesStatus();
				switchShelvesBtnTxt();
				GoodsReceiverUtil.sendGoodsDetailShelvesReceiver(this);
				if (isShowToastTip) {
					ToastUtil.showCenterForBusiness(this, "上架成功");
				}
				checkTaskCompleted(resultMarketProduct);
				if(checkPlatform != null){
					if (segue != null && segue.getGoods() != null) {
						getGoodsDetailShareData();
					}else{
						shareShelves();
					}
				}else{
					back();	
				}
			} else {
				if ("200004".equals(msg.getCode())) {
					showRiskTipDialog();
				} else {
					ToastUtil.showCenterForServer(GoodsDetailShelvesDialog.this,
							msg);
					back();
				}
			}
			break;
		// An empty or failed category list shelves without categories; otherwise the picker opens
		// with the product's current categories preselected.
		case CATEGORY_LIST_TASK_ID:
			ResponseObj responseObj = null;
			if (msg.getIsSuccess()) {
				responseObj = (ResponseObj) msg.getObj();
			}
			if (responseObj == null || responseObj.getDatalist() == null
					|| responseObj.getDatalist().size() == 0) {
				shelves();
			} else {
				SelectCategoryDialog.startActivityForResult(this, SELECTED_CATEGORY_REQUEST_CODE, responseObj, (ArrayList<Category>) marketProduct.getCategory_list());
			}
			break;
		// Success reruns initGoods from the start; a failure carrying any non-empty code opens the
		// real-name dialog, one without a code closes.
		case GET_RISK_INFO_TASK_ID:
			if (msg.getIsSuccess()) {
				initGoods();
			} else {
				if (!Util.isEmpty(msg.getCode())) {
					showRiskTipDialog();
				} else {
					back();
				}
			}
			break;
		// The share payload is attached when present; sharing continues only if the product is now
		// shelved ("1") and platforms are still pending.
		case GOODS_DETAIL_SHARE_DATA_TASK_ID:
			if(msg.getIsSuccess()){
				GDetailShareResponse shareResponse = (GDetailShareResponse) msg.getObj();
				if(shareResponse!=null){
					marketProduct.setWebViewShare(shareResponse.webViewShare);
				}
			}
			if("1".equals(marketProduct.getShelves()) && checkPlatform != null){
				shareShelves();
			}
			break;
		default:
			break;
		}
		dismissProgressDialog();
	}

	/**
	 * Copies bonus, price and task fields from the server reply so the shared product shows the
	 * latest task state.
	 */
	private void checkTaskCompleted(MarketProduct resultMarketProduct) {
		if(marketProduct!=null){
			marketProduct.setIs_bonus(resultMarketProduct.getIs_bonus());	
			marketProduct.setPrice(resultMarketProduct.getPrice());
			marketProduct.setTask_type(resultMarketProduct.getTask_type());
			marketProduct.setLeft_task_count(resultMarketProduct.getLeft_task_count());
			marketProduct.setMessage(resultMarketProduct.getMessage());
			marketProduct.setShare_info(resultMarketProduct.getShare_info());
			marketProduct.setTask_status(resultMarketProduct.getTask_status());
		}
	}

	/**
	 * The positive button opens NameAuthActivity, whose result resumes in onActivityResult under
	 * NAME_AUTO_REQUEST_CODE; any other button closes the dialog.
	 */
	private void showRiskTipDialog() {
		D.showCustomHorizontal(GoodsDetailShelvesDialog.this, "提示",
				"萌主，此类商品需实名认证后才可代销，请先进行实名认证哦~", "知道了", "去认证",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							NameAuthActivity.startActivityForResult(GoodsDetailShelvesDialog.this, NAME_AUTO_REQUEST_CODE);
						} else {
							back();
						}
					}
				});
	}

	/**
	 * Mode tests used by initGoods; exactly one can be true, and none when modeOperation is null.
	 */
	private boolean isDirectShare() {
		return modeOperation == ModeOperation.DIRECT_SHARE_SHELVES;
	}

	private boolean isDirectShareNoShelves() {
		return modeOperation == ModeOperation.DIRECT_SHARE_NO_SHELVES;
	}

	private boolean isDirectShelves() {
		return modeOperation == ModeOperation.DIRECT_UP_DOWN_SHELVES;
	}

	/**
	 * Entry action for each mode: share-and-shelve goes through shareClick, share-only through
	 * shareNoShelves, up/down through shelvesClick.
	 */
	private void initGoods() {
		if (isDirectShare()) {
			shareClick();
		} else if (isDirectShareNoShelves()) {
			shareNoShelves();
		} else if (isDirectShelves()) {
			shelvesClick();
		} else {
			showToastMsgAndFinish(null);
		}
	}

	private void requestGoodsDetailWp() {
		showProgressDialog();
		GoodsRestUsage.detailWp(WP_GOODS_DETAIL_TASK_ID,
				getIdentification(), this, marketProduct.getAid(),marketProduct.getWp_goods_id());
	}

	private void requestCategory() {
		showProgressDialog();
		CategoryRestUsage.categoryListsNoCallSuper(
				CATEGORY_LIST_TASK_ID, getIdentification(), this);
	}

	/**
	 * The task id is passed in so one request serves master, own-shop and distribution shelving;
	 * refreshUI then applies the matching update.
	 */
	private void requestUpShelvesCategory(int taskId) {
		showProgressDialog();
		GoodsRestUsage.upShelvesCategory(taskId, getIdentification(), this,
				marketProduct.getWk_itemid(), categoryStrList);
	}

	private void requestDownShelves(int taskId) {
		showProgressDialog();
		GoodsRestUsage.downShelvesNoProgress(taskId, getIdentification(), this,
				marketProduct.getWk_itemid());
	}

	/**
	 * scenarios is "1" only for a master relation opened from goods detail, else null; e.g. MYSLEF
	 * gives null.
	 */
	private void requestUpShelvesMasterGoodsCategory() {
		showProgressDialog();
		String scenarios = null;
		if (fromSource == FromSource.GOODS_DETAIL
				&& shopRelations == Shop.ShopRelations.MASTER) {
			scenarios = "1";
		}
		GoodsRestUsage.upShelvesMasterGoodsCategoryNoTip(
				MASTER_STORE_SHELVES_TASK_ID, getIdentification(), this,
				otherShop.getShop_id(), marketProduct.getWk_itemid(),
				categoryStrList, scenarios);
	}

	/**
	 * Used when distribution goods are not yet agent products; the share text in topic travels
	 * with the request.
	 */
	private void requestWpDirectShelves() {
		showProgressDialog();
		FoundRestUsage
				.wpDirectShelvesNoProgressNoTip(WP_SHELVES_TASK_ID, getIdentification(),
						this, marketProduct.getWpGoodsId(),
						marketProduct.getAid(), topic, categoryStrList,
						marketProduct.getVd_ad_type(),
						marketProduct.getVd_ad_id());
	}

	private void requestRiskInfo() {
		showProgressDialog();
		UserRestUsage.getRiskInfoNoTip(GET_RISK_INFO_TASK_ID, getIdentification(),
				this);
	}
	
	/**
	 * Builds a separate request product from segue, shadowing the field, so the real product is
	 * untouched; callers check that segue.getGoods() is non-null. The sell type is turned into
	 * text, e.g. 2 becomes "2".
	 */
	private void getGoodsDetailShareData() {
		showProgressDialog();
		MarketProduct marketProduct = new MarketProduct();
		marketProduct.setGoods_id(segue.getGoods().getGoods_id());
		marketProduct.setAid(segue.getAid());
		marketProduct.setOther_shop_id(segue.getShop_id());
		marketProduct.setTopic(topic);
		marketProduct.setScenarios(segue.getGoods().getSellType() + "");
		marketProduct.setWp_goods_id(segue.getGoods().getWp_goods_id());
		marketProduct.setRelation_id(segue.getPid());
		GoodsRestUsage.getGoodsDetailShareData(this, GOODS_DETAIL_SHARE_DATA_TASK_ID,
				getIdentification(), marketProduct);
	}

	/** 开始动画标志 **/
	private boolean isAniming = false;

	/**
	 * 从底部向上弹出Dialog
	 */
	private void showUpAnim() {
		// Ignored while an animation runs, so overlapping taps do not stack animations.
		if (!isAniming) {
			// Slides the panel up from its own measured height to 0, e.g. from 300 px below its
			// place; before layout the height is 0 and there is no slide.
			ObjectAnimator bottomObjAnim = ObjectAnimator.ofFloat(bottomLinLay,
					"translationY",
					new float[] { bottomLinLay.getMeasuredHeight(), 0 });
			ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha",
					new float[] { 0.0f, 1.0f });

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(150);
			animatorSet.playTogether(bottomObjAnim, bgObjAnim);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Made visible when the animation starts so it is not seen before the slide
					// begins.
					bottomLinLay.setVisibility(View.VISIBLE);
					isAniming = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					isAniming = false;
				}
			});
			animatorSet.start();
		}
	}

	/**
	 * 从底部向下隐藏Dialog
	 */
	private void hiddenDownAnim() {
		// Same guard; at the end the panel is hidden and the dialog closes through back().
		if (!isAniming) {
			ObjectAnimator bottomObjAnim = ObjectAnimator.ofFloat(bottomLinLay,
					"translationY",
					new float[] { 0, bottomLinLay.getMeasuredHeight() });
			ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha",
					new float[] { 1.0f, 0f });

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(150);
			animatorSet.playTogether(bottomObjAnim, bgObjAnim);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					bottomLinLay.setVisibility(View.VISIBLE);
					isAniming = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					bottomLinLay.setVisibility(View.INVISIBLE);
					isAniming = false;
					back();
				}
			});
			animatorSet.start();
		}
	}

	/**
	 * Fades the background out over 400 ms, then closes with the usual result.
	 */
	private void showBackAlphaAnim() {
		ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha",
				new float[] { 1.0f, 0f });
		bgObjAnim.setDuration(400);
		bgObjAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				back();
			}
		});
		bgObjAnim.start();
	}

	/**
	 * Own goods show edit; otherwise take down only when the product is both agent and shelved,
	 * else shelve directly.
	 */
	private void switchShelvesBtnTxt() {
		if (marketProduct.isMineGoods(shopRelations)) {
			shelvesBtn.setText(EDIT_GOODS_TXT);
		} else {
			if (marketProduct.isAgentStatus()) {
				if (marketProduct.isShelvesStatus()) {
					shelvesBtn.setText(DOWN_SHELVES_TXT);
				} else {
					shelvesBtn.setText(UP_SHELVES_TXT);
				}
			} else {
				shelvesBtn.setText(UP_SHELVES_TXT);
			}
		}
	}

	/**
	 * For MYSLEF the shelves flag alone decides; every other relation needs the product to be both
	 * agent and shelved, so a shelved non-agent product counts as not shelved.
	 */
	private boolean isGoodsShelves() {
		boolean result = true;
		if (shopRelations == Shop.ShopRelations.MASTER) {
			if (!(marketProduct.isAgentStatus() && marketProduct
					.isShelvesStatus())) {
				result = false;
			}
		} else {
			if (shopRelations == Shop.ShopRelations.MYSLEF) {
				result = marketProduct.isShelvesStatus();
			} else {
				if (!(marketProduct.isAgentStatus() && marketProduct
						.isShelvesStatus())) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Master: agent and not shelved goes up with categories, agent and shelved goes down, not
	 * agent goes through the master-store request. Own shop toggles on the shelves flag. Others
	 * must be distribution goods, otherwise the dialog finishes.
	 */
	private void shelves() {
		L.v("123", "shopRelations:" + shopRelations);
		L.v("123", "isAgentStatus:" + marketProduct.isAgentStatus());
		L.v("123", "isShelvesStatus:" + marketProduct.isShelvesStatus());
		L.v("123",
				"isWpDistributionGoods:" + marketProduct.isWpDistributionGoods());
		if (shopRelations == Shop.ShopRelations.MASTER) {
			if (marketProduct.isAgentStatus() && !marketProduct.isShelvesStatus()) {
				requestUpShelvesCategory(MASTER_SHELVES_TASK_ID);
			} else if (marketProduct.isAgentStatus()
					&& marketProduct.isShelvesStatus()) {
				requestDownShelves(MASTER_SHELVES_CANCEL_TASK_ID);
			} else {
				requestUpShelvesMasterGoodsCategory();
			}
		} else if (shopRelations == Shop.ShopRelations.MYSLEF) {
			if (marketProduct.isShelvesStatus()) {
				requestDownShelves(SHELVES_CANCEL_TASK_ID);
			} else {
				requestUpShelvesCategory(SHELVES_TASK_ID);
			}
		} else {
			if (marketProduct.isWpDistributionGoods()) {
				if (marketProduct.isAgentStatus()
						&& !marketProduct.isShelvesStatus()) {
					requestUpShelvesCategory(SHELVES_TASK_ID);
				} else if (marketProduct.isAgentStatus()
						&& marketProduct.isShelvesStatus()) {
					requestDownShelves(SHELVES_CANCEL_TASK_ID);
				} else {
					requestWpDirectShelves();
				}
			} else {
				showToastMsgAndFinish(null);
			}
		}
	}

	/**
	 * Only a take-down skips the category fetch; every up-shelf path first loads categories, whose
	 * reply reaches shelves either directly or through the picker.
	 */
	private void selectCategory() {
		if (shopRelations == Shop.ShopRelations.MASTER) {
			if (marketProduct.isAgentStatus() && !marketProduct.isShelvesStatus()) {
				requestCategory();
			} else if (marketProduct.isAgentStatus()
					&& marketProduct.isShelvesStatus()) {
				shelves();
			} else {
				requestCategory();
			}
		} else if (shopRelations == Shop.ShopRelations.MYSLEF) {
			if (marketProduct.isShelvesStatus()) {
				shelves();
			} else {
				requestCategory();
			}
		} else {// 其他商品
			if (marketProduct.isWpDistributionGoods()) {
				if (marketProduct.isAgentStatus()
						&& !marketProduct.isShelvesStatus()) {
					requestCategory();
				} else if (marketProduct.isAgentStatus()
						&& marketProduct.isShelvesStatus()) {
					shelves();
				} else {
					requestCategory();
				}
			} else {
				if (marketProduct.isAgentStatus()
						&& !marketProduct.isShelvesStatus()) {
					requestCategory();
				} else if (marketProduct.isAgentStatus()
						&& marketProduct.isShelvesStatus()) {
					shelves();
				} else {
					requestCategory();
				}

			}

		}
	}

	/**
	 * True when the action came from the shelves button and false when it came from sharing, so
	 * the success toast appears only for an explicit shelving.
	 */
	private boolean isShowToastTip = false;

	/**
	 * Clearing checkPlatform keeps a plain shelving from turning into a share. Own goods open the
	 * editor, by wk_itemid for self goods or by wp_goods_id otherwise, and the dialog closes at
	 * once.
	 */
	private void shelvesClick() {
		isShowToastTip = true;
		checkPlatform = null;
		if (marketProduct.isMineGoods(shopRelations)) {
			if (marketProduct.isSelfGoods()) {
				AddSelfRunActivity.startEditActivityForResult(this, EDIT_GOODS_REQUEST_CODE, marketProduct.getWk_itemid());
			} else {
				AddSelfRunActivity.startEditActivityForResult(this, EDIT_GOODS_REQUEST_CODE, marketProduct.getWp_goods_id());
			}
			back();
		} else {
			selectCategory();
		}
	}
	
	private void shareStatistics(){
		
	}

	/**
	 * Returns null, meaning nothing hidden, unless this is not an IM share; then the
	 * send-to-friend platform is removed from the picker.
	 */
	private String[] getHiddenPlatForms() {
		String[] hidePlatforms = null;
		if (!isIMShare) {
			hidePlatforms = new String[] { SendToFriend.NAME };
		}
		return hidePlatforms;
	}

	/**
	 * A shelved product is shared straight away. Otherwise the picker stores the choice; if IM
	 * sharing may skip shelving and the first choice is send-to-friend, it shares directly. Any
	 * other choice shelves first, and refreshUI resumes the share because checkPlatform is set. A
	 * picker result of 1 closes.
	 */
	private void shareShelves() {
		boolean isShelves = isGoodsShelves();
		ShareUtil.haveMultiPicture(true);
		if (isShelves) {
			directShareBySelected();
		} else {
			// 商品未上架，需要进入分享选择页面
			ShareUtil.indirectShare(GoodsDetailShelvesDialog.this,
				getHiddenPlatForms(), marketProduct, new PlatformListFakeActivity.IndirectListener() {

						@Override
						public void onClick(List<Platform> checkPlatform) {
							GoodsDetailShelvesDialog.this.checkPlatform = checkPlatform;
							if (isIMShare
									&& !isIMShareShelves
									&& checkPlatform != null
									&& checkPlatform.size() != 0
									&& SendToFriend.NAME
											.equals(checkPlatform.get(0)
													.getName())) {
								directShareBySelected();
							} else {
								shelves();
							}
						}
					}, new ShareUtil.OnShareListener() {

					@Override
					public void onResult(int result) {
						if (result == 1) {
							GoodsDetailShelvesDialog.this.back();
						}
					}
				});
		}
	}

	/**
	 * Releases the web view's share state before sharing the product to the pending platforms.
	 * When platforms were pending the dialog closes right after starting the share; checkPlatform
	 * is always cleared.
	 */
	private void directShareBySelected() {
		shareStatistics();
		WebViewNativeHelperController.INSTANCE.releaseShare();
		ShareUtil.shareGoods(GoodsDetailShelvesDialog.this, checkPlatform,
				getHiddenPlatForms(), marketProduct,
				new ShareUtil.OnShareListener() {

					@Override
					public void onResult(int result) {
						back();
					}
				});
		if (checkPlatform != null) {
			checkPlatform = null;
			back();
		}
		checkPlatform = null;
	}

	/**
	 * Passes no platforms so the share sheet asks the user, and the listener closes the dialog on
	 * any result.
	 */
	private void shareNoShelves() {
		shareStatistics();
		WebViewNativeHelperController.INSTANCE.releaseShare();
		ShareUtil.haveMultiPicture(true);
		ShareUtil.shareGoods(GoodsDetailShelvesDialog.this,
				null, getHiddenPlatForms(), marketProduct,
				new ShareUtil.OnShareListener() {

					@Override
					public void onResult(int result) {
						back();
					}
				});
		checkPlatform = null;
	}

	/**
	 * Sharing suppresses the shelving toast that a later shelving reply would otherwise show.
	 */
	private void shareClick() {
		isShowToastTip = false;
		shareShelves();
	}

	/**
	 * Closes only in share-and-shelve mode; other modes leave the dialog open.
	 */
	private void backDirectShare() {
		if (isDirectShare()) {
			back();
		}
	}

	/**
	 * Always reports RESULT_OK with the product, even on cancel, so the caller always receives the
	 * latest shelving state.
	 */
	private void back() {
		setResult(RESULT_OK,
				new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, marketProduct));
		backNoAnim();
	}

	private void cancelClick() {
		back();
	}

	/**
	 * A back key press closes with the product result; all other events, including the back key
	 * release, go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean hadDo = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			hadDo = true;
		} else {
			hadDo = super.dispatchKeyEvent(event);
		}
		return hadDo;
	}

	/**
	 * Launch modes set by the public starters and read through isDirectShare,
	 * isDirectShareNoShelves and isDirectShelves.
	 */
	protected enum ModeOperation {
		DIRECT_SHARE_SHELVES, DIRECT_SHARE_NO_SHELVES, DIRECT_UP_DOWN_SHELVES
	}

	protected enum FromSource {
		GOODS_DETAIL
	}
	
}
