/*
 * Drives a form for creating or editing a self-run product: photos in two draggable image strips,
 * name, intro text, one or more specification rows with stock and price, freight, categories,
 * recommend/top switches and a distribution commission ratio. The static launchers put the
 * product, list position and mode flags into the intent, and initUI either fills the form from
 * that product or requests its detail first. Saving validates the form in checkTxt, uploads local
 * images one at a time (cover strip, then intro strip) through refreshUI callbacks, then sends an
 * add or edit request built by getBasicResultProduct. Server replies come back through refreshUI
 * keyed by task id, and the result screen's answer comes back through onActivityResult.
 */
package com.hs.yjseller.market;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.market.task.DelPhotoCacheTask;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.CommissionTextWatcher;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.NumDecimalInputFilter;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.DragLinearView;
import com.hs.yjseller.view.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_selfrun)
public class AddSelfRunActivity extends BaseActivity {
	/**
	 * Intent extra key for the product to edit; the same key is read back from the result screen's
	 * intent when it returns EDIT_RESULT_CODE.
	 */
	public static final String MARKET_PRODUCT_KEY = "marketProduct";
	public static final String EXTRA_POSITION_KEY = "position";
	/**
	 * Null means add mode and non-null means edit mode; it is replaced after a detail load, a
	 * successful add, or an edit-result return.
	 */
	@Extra(MARKET_PRODUCT_KEY)
	MarketProduct editMarketProduct;
	@Extra(EXTRA_POSITION_KEY)
	int position;
	private static final String EXTRA_IS_DIRECT_RETURN_KEY = "isDirectReturn";
	/**
	 * Forwarded to AddEditProductResultActivity after a successful add or edit.
	 */
	@Extra(EXTRA_IS_DIRECT_RETURN_KEY)
	boolean isDirectReturn;
	/**
	 * Set only by the receivables launcher; initUI clears it on first use, so the prefilled
	 * product is shown once and any later reload requests the detail from the server.
	 */
	@Extra(EXTRA_ISRECEIVABLES_KEY)
	boolean isReceivables;
	@ViewById
	Button backBtn;
	@ViewById
	TextView titleTxtView, addSpecTxtView, categoryTxtView, lv1TxtView,
			lv2TxtView, lv3TxtView, lv1CommissionLabelTxtView,
			lv2CommissionLabelTxtView, lv3CommissionLabelTxtView,
			productIntroEditTxt;
	@ViewById
	EditText productNameEditTxt, distriCommissionEditTxt, freightEditTxt;
	@ViewById
	LinearLayout bottomBtnLinLay, bottomEditBtnLinLay, skuLinLay,
			productIntroLinLay;
	@ViewById
	RelativeLayout hourseGoodsIntroReLay;
	@ViewById
	DragLinearView productDragLinearView, productIntroDragLinearView;

	@ViewById
	SwitchButton switchBtn, topSwitchBtn, cancelSwitchBtn;
	@ViewById(R.id.distriLinLay)
	LinearLayout distriLinLay;
	/**
	 * Created once behind a null check in initViews, because initUI, and so initViews, runs again
	 * after an edit-result return and would otherwise attach a second watcher to the commission
	 * field.
	 */
	private CommissionTextWatcher commissionTextWatcher;

	// Http请求标记id---------start----------
	private final int PRODUCT_UPLOAD_IMG_TASK_ID = 1001;
	/**
	 * Task ids tag each asynchronous request so refreshUI can tell which reply arrived; they must
	 * stay distinct from one another.
	 */
	private final int PRODUCT_INTRO_UPLOAD_IMG_TASK_ID = 1002;
	private final int PRODUCT_ADD_TASK_ID = 1003;
	private final int PRODUCT_EDIT_TASK_ID = 1004;
	private final int PRODUCT_DETAIL_TASK_ID = 1005;
	private final int DEL_PRODUCT_SKU_TASK_ID = 1006;
	private final int DELETE_PRODUCT_TASK_ID = 1007;

	private final int HANDL_PHOTO_TASK_ID = 1008;
	private final int DEL_PHOTO_CACHE_TASK_ID = 1009;
	// Http请求标记id---------end----------
	// 回调请求码---------start----------
	private final int ADD_EDIT_REULT_REQUEST_CODE = 101;
	/**
	 * Request codes for activities started here; onActivityResult also handles the literal codes
	 * 5001 (camera) and 5002 (gallery).
	 */
	private final int SELECTED_PHOTO_REQUEST_CODE = 102;
	private final int SELECTED_CATEGORY_REQUEST_CODE = 103;
	// 回调请求码---------end----------
	private final int PRODUCT_IMAGE_INDEX = 0;
	/**
	 * Values of currDragViewIndex, naming which strip (cover images or intro images) the next
	 * picked photos belong to.
	 */
	private final int PRODUCT_WITH_IMAGE_INDEX = 1;
	/**
	 * Set by a strip's add-click listener before the picker opens and read again when the
	 * processed photos come back, so both steps target the same strip; -1 until a strip is tapped.
	 */
	private int currDragViewIndex = -1;
	/**
	 * True for the put-on-shelves button and false for save-to-library; decides the status and
	 * shelves flags sent with the request and reported after an add.
	 */
	private boolean isDirectShelves = false;
	/**
	 * Local cover paths still waiting for upload; drained one per request, and each reply triggers
	 * the next poll.
	 */
	private Queue<String> productImgQueue = new LinkedBlockingQueue<String>();
	/**
	 * Remote URLs returned by cover uploads; reset to null at the start of each upload pass and
	 * appended after the strip's existing URLs when the product is assembled.
	 */
	private List<String> productImgList;
	/**
	 * Successful uploads in the current pass; added to the intro count and compared with the
	 * number of local images to detect failures.
	 */
	private int uploadProductImgSuccessCount = 0;
	private Queue<String> productIntroImgQueue = new LinkedBlockingQueue<String>();
	private List<String> productIntroImgList;
	private int uploadProductIntroImgSuccessCount = 0;
	/**
	 * Categories shown and submitted; in edit mode initCategoryTxt rebuilds it from
	 * editMarketProduct's list, in add mode it holds the picker's result directly.
	 */
	private List<Category> selectedCategoryList = new ArrayList<Category>();

	public static void startAddActivity(Context context) {
		AddSelfRunActivity_.intent(context).start();
	}

	public static void startAddActivityForResult(Context context,
			int requestCode) {
		AddSelfRunActivity_.intent(context).startForResult(requestCode);
	}

	/**
	 * Add form whose result screen receives isDirectReturn set to true.
	 */
	public static void startAddActivityForResultDirectReturn(Context context,
			int requestCode) {
		AddSelfRunActivity_.intent(context)
				.extra(EXTRA_IS_DIRECT_RETURN_KEY, true)
				.startForResult(requestCode);
	}

	public static void startEditActivityForResult(Fragment context,
			int requestCode, MarketProduct editMarketProduct, int position) {
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, editMarketProduct)
				.extra(EXTRA_POSITION_KEY, position)
				.startForResult(requestCode);
	}

	public static void startEditActivityForResult(Context context,
			int requestCode, MarketProduct editMarketProduct, int position) {
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, editMarketProduct)
				.extra(EXTRA_POSITION_KEY, position)
				.startForResult(requestCode);
	}

	/**
	 * Builds a stub product holding only the item id; because isReceivables stays false, initUI
	 * then requests the full detail for that id.
	 */
	public static void startEditActivityForResult(Context context,
			int requestCode, String wkItemId) {
		MarketProduct editMarketProduct = new MarketProduct();
		editMarketProduct.setWk_itemid(wkItemId);
		startEditActivityForResult(context, requestCode, editMarketProduct);
	}

	public static void startEditActivityForResult(Context context,
			int requestCode, MarketProduct editMarketProduct) {
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, editMarketProduct)
				.startForResult(requestCode);
	}

	public static void startEditActivityForResultDirectReturn(Context context,
			int requestCode, MarketProduct editMarketProduct) {
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, editMarketProduct)
				.extra(EXTRA_IS_DIRECT_RETURN_KEY, true)
				.startForResult(requestCode);
	}
	public static void startEditActivity(Context context,
			MarketProduct editMarketProduct) {
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, editMarketProduct)
				.start();
	}

	public static final String EXTRA_ISRECEIVABLES_KEY = "isReceivables";

	/**
	 * Opens the edit form for a receivables item that is prefilled locally: the title falls back
	 * to 好友来收款 when goodsName is empty, freight is 0 and a single SKU carries skuPrice. The
	 * isReceivables flag makes initUI show this object without requesting the detail.
	 */
	public static void startEditActivity(Context context, String goodsId,
			String wkItemId, String skuPrice, String buyUrl, String goodsName) {
		MarketProduct marketProduct = new MarketProduct(goodsId, wkItemId);
		marketProduct.setTitle(Util.isEmpty(goodsName) ? "好友来收款" : goodsName);
		marketProduct.setPostage_amount("0");
		marketProduct.setBuy_url(buyUrl);
		List<ProductSku> productSkuList = new ArrayList<ProductSku>();
		productSkuList.add(new ProductSku("", "0", skuPrice));
		marketProduct.setSku(productSkuList);
		AddSelfRunActivity_.intent(context)
				.extra(MARKET_PRODUCT_KEY, marketProduct)
				.extra(EXTRA_ISRECEIVABLES_KEY, true)
				.start();
	}

	/**
	 * The result codes come from AddEditProductResultActivity.
	 * FINISH_AND_START_ADD_ACTIVITY_RESULT_CODE opens a fresh add screen and closes this one,
	 * FINISH_RESULT_CODE closes this one, and EDIT_RESULT_CODE reloads the form with the product
	 * it returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_EDIT_REULT_REQUEST_CODE:
			if (resultCode == AddEditProductResultActivity.FINISH_AND_START_ADD_ACTIVITY_RESULT_CODE) {
				// Starts a fresh add screen before finishing this one, and reports RESULT_OK to
				// the screen that opened this one.
				AddSelfRunActivity_.intent(this).start();
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == AddEditProductResultActivity.FINISH_RESULT_CODE) {
				finish();
			} else if (resultCode == AddEditProductResultActivity.EDIT_RESULT_CODE) {
				// The returned product replaces the current one and initUI rebuilds every view;
				// since isReceivables is already cleared, this reload requests the detail again.
				editMarketProduct = (MarketProduct) data.getSerializableExtra(MARKET_PRODUCT_KEY);
				initUI();
			}
			break;
		// Gallery multi-pick: the paths go to HandlPhotoTask, whose reply in refreshUI adds them
		// to the strip chosen by currDragViewIndex.
		case SELECTED_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				List<String> imgPathList = (ArrayList<String>) data
						.getSerializableExtra("selectedPathList");
				if (imgPathList != null) {
					D.showProgress(this, "处理中...");
					execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID,
							imgPathList));
				} else {
					D.dismissProgress();
				}
			}
			break;
		case SELECTED_CATEGORY_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				List<Category> tmpSelectedCategoryList = (List<Category>) data
						.getSerializableExtra("selectedCategoryList");
				if (tmpSelectedCategoryList != null) {
					// Cleared first because initCategoryTxt appends to this list; in edit mode the
					// selection is stored on the product and copied back by initCategoryTxt, so
					// adding it here as well would list each category twice.
					selectedCategoryList.clear();
					if (editMarketProduct != null) {
						editMarketProduct
								.setCategory_list(tmpSelectedCategoryList);
					} else {
						selectedCategoryList.addAll(tmpSelectedCategoryList);
					}
					initCategoryTxt();
				}
			}
			break;
		// Camera result: the photo is read from the fixed file takephoto.jpg in the image cache
		// directory, and no intent data is used.
		case 5001: // 拍照返回
			if (resultCode == RESULT_OK) {
				D.showProgress(this, "处理中...");
				String imgPath = FileUtil
						.getDirectory(VKConstants.CACHE_IMG)
						+ "takephoto.jpg";
				execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(imgPath)));
			}
			break;
		case 5002: // 相册选图返回
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				D.showProgress(this, "处理中...");
				// Resolves the content URI to a file path; an empty path or a missing file shows
				// an error toast and closes the progress dialog instead.
				String imgPath = ImageUtils.getImagePathByUri(this, data.getData(), false);
				if (!Util.isEmpty(imgPath) && new File(imgPath).exists()) {
					execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays.asList(imgPath)));
				} else {
					ToastUtil.showCenter(this, getString(R.string.loadimg_path_error));
					D.dismissProgress();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initUI() {
		backBtn.setText("取消");
		// initViews empties both strips, so a reload after editing starts from a blank form.
		initViews();
		if (editMarketProduct == null) {
			titleTxtView.setText("添加自营商品");
			bottomBtnLinLay.setVisibility(View.VISIBLE);
			bottomEditBtnLinLay.setVisibility(View.GONE);
			initProductInfo();
		} else {
			titleTxtView.setText("编辑自营商品");
			bottomBtnLinLay.setVisibility(View.GONE);
			bottomEditBtnLinLay.setVisibility(View.VISIBLE);
			// Receivables items arrive complete in the intent; resetting the flag makes a later
			// initUI call fetch the server copy.
			if (isReceivables) {
				isReceivables = false;
				initProductInfo();
			} else {
				// The form is filled later, when the PRODUCT_DETAIL_TASK_ID reply reaches
				// refreshUI.
				requestProductDetail(editMarketProduct.getWk_itemid());
			}
		}
		// Turning distribution off empties the ratio field, so getBasicResultProduct then submits
		// a ratio of 0; turning it on only shows the section.
		cancelSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cancelSwitchBtn.isChecked()) {
					distriLinLay.setVisibility(View.VISIBLE);
				} else {
					// 关闭分销时清空佣金比例
					distriCommissionEditTxt.setText("");
					distriLinLay.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		// A failed upload is not counted, but the queue still advances; checkUploadImgEnd later
		// compares the counts with the number of local images to report how many failed.
		case PRODUCT_UPLOAD_IMG_TASK_ID:
			if (msg.getIsSuccess()) {
				List<String> resultImgList = (List<String>) msg.getObj();
				if (productImgList == null) {
					productImgList = new ArrayList<String>();
				}
				// Uploaded URLs are appended in upload order, which is the order the strip lists
				// its local items.
				productImgList.addAll(resultImgList);
				uploadProductImgSuccessCount += resultImgList.size();
			}
			refreshUploadImgProgress();
			if (productImgQueue.size() != 0) {
				requestUploadProductImageQueue();
			} else {
				// Cover queue exhausted: move on to the intro strip, whose chain ends in
				// checkUploadImgEnd.
				requestUploadProductIntroImage();
			}
			break;
		case PRODUCT_INTRO_UPLOAD_IMG_TASK_ID:
			if (msg.getIsSuccess()) {
				List<String> resultImgList = (List<String>) msg.getObj();
				if (productIntroImgList == null) {
					productIntroImgList = new ArrayList<String>();
				}
				productIntroImgList.addAll(resultImgList);
				uploadProductIntroImgSuccessCount += resultImgList.size();
			}
			refreshUploadImgProgress();
			if (productIntroImgQueue.size() != 0) {
				requestUploadProductIntroImageQueue();
			} else {
				checkUploadImgEnd();
			}
			break;
		case DELETE_PRODUCT_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenter(this, "删除成功");
				// Decrements the warehouse and shelves goods counters and broadcasts the deletion
				// with the product id and item id before returning RESULT_OK.
				GoodsTipUtil.wareHoseSubGoodsCount();
				GoodsTipUtil.shelvesSubGoodsCount();
				GoodsReceiverUtil.sendDelGoodsReceiver(this,
						editMarketProduct.getId(),
						editMarketProduct.getWk_itemid());
				setResult(RESULT_OK);
				finish();
			}
			break;
		case PRODUCT_ADD_TASK_ID:
			if (msg.getIsSuccess()) {
				setResult(RESULT_OK);
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				// The server's product becomes editMarketProduct, so further saves from this
				// screen take the edit path; its goods_id is copied into wk_itemid, which is the
				// id that path sends.
				editMarketProduct = resultMarketProduct;
				editMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
				editMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
				// The product passed on is rebuilt from the form with the new item id and URLs;
				// direct shelving marks it status 1, shelves 1, saveStatus 1, otherwise status 1,
				// shelves 0, saveStatus 0.
				MarketProduct marketProduct = getBasicResultProduct();
				marketProduct.setProduct_type("1");
				marketProduct.setWk_itemid(editMarketProduct.getWk_itemid());
				marketProduct.setUrl(editMarketProduct.getUrl());
				marketProduct.setBuy_url(editMarketProduct.getBuy_url());
				if (isDirectShelves) {
					marketProduct.setStatus("1");
					marketProduct.setShelves("1");
					marketProduct.setSaveStatus("1");
					UMEvent.goods_add_over_up(this);
				} else {
					marketProduct.setStatus("1");
					marketProduct.setShelves("0");
					marketProduct.setSaveStatus("0");
					UMEvent.goods_add_over_save(this);
				}
				GoodsReceiverUtil.sendDownUpShelvesReceiver(this, null,
						marketProduct.getWk_itemid(), marketProduct.getStatus(),
						marketProduct.getShelves(),
						marketProduct.getBuy_url());
				AddEditProductResultActivity.startActivityForResult(this, ADD_EDIT_REULT_REQUEST_CODE, marketProduct, isDirectReturn);
				// Clears cached photos once the product is stored; its reply is ignored in
				// refreshUI.
				execuTask(new DelPhotoCacheTask(DEL_PHOTO_CACHE_TASK_ID));
			}
			// The progress dialog closes whether or not the add succeeded.
			D.dismissProgress();
			break;
		case PRODUCT_EDIT_TASK_ID:
			if (msg.getIsSuccess()) {
				setResult(RESULT_OK);
				MarketProduct responseMarketProduct = (MarketProduct) msg.getObj();
				// Edit result: form values plus the existing item id, url, status and shelves, the
				// buy URL from the response and saveStatus 2. It is broadcast twice, once for
				// category, recommend and top, once for cover image, title and SKUs.
				MarketProduct resultMarketProduct = getBasicResultProduct();
				resultMarketProduct.setProduct_type("1");
				resultMarketProduct.setWk_itemid(editMarketProduct.getWk_itemid());
				resultMarketProduct.setUrl(editMarketProduct.getUrl());
				resultMarketProduct.setBuy_url(responseMarketProduct.getBuy_url());
				resultMarketProduct.setStatus(editMarketProduct.getStatus());
				resultMarketProduct.setShelves(editMarketProduct.getShelves());
				resultMarketProduct.setSaveStatus("2");
				AddEditProductResultActivity.startActivityForResult(this, ADD_EDIT_REULT_REQUEST_CODE, resultMarketProduct, isDirectReturn);
				GoodsReceiverUtil.sendCategoryRecommendReceiver(this,
						resultMarketProduct.getWk_itemid(), selectedCategoryList,
						resultMarketProduct.getIs_recommend(),
						resultMarketProduct.getIs_top());
				GoodsReceiverUtil.sendEditReceiver(this,
						resultMarketProduct.getWk_itemid(),
						resultMarketProduct.getIndex_image(),
						resultMarketProduct.getTitle(),
						resultMarketProduct.getSku());
				execuTask(new DelPhotoCacheTask(DEL_PHOTO_CACHE_TASK_ID));
			}
			D.dismissProgress();
			break;
		case PRODUCT_DETAIL_TASK_ID:
			if (msg.getIsSuccess()) {
				MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
				if (resultMarketProduct != null) {
					editMarketProduct = resultMarketProduct;
					// A reply without an item id is treated as a missing product: progress closes,
					// a toast shows and the screen finishes.
					if (editMarketProduct.getWk_itemid() == null) {
						D.dismissProgress();
						ToastUtil.showCenter(this, "商品不存在");
						finish();
					} else {
						initProductInfo();
					}
				}
			}
			break;
		case HANDL_PHOTO_TASK_ID:
			if (msg.getIsSuccess()) {
				// Processed image paths go to whichever strip was tapped last.
				List<String> imgPathList = (List<String>) msg.getObj();
				addProductImg(imgPathList);
			}
			D.dismissProgress();
			break;
		case DEL_PHOTO_CACHE_TASK_ID:
			break;
		default:
			break;
		}
	}

	@Override
	public void backClick(View view) {
		back();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the back key's down event and routes it to back(); the up event and all
        // other keys reach the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
	
	private void back() {
		finish();
	}

	private void startSelectImageActivity() {
		// Reads the target strip's current and maximum item counts and passes both to the picker;
		// a full strip shows a toast instead of opening it.
		int hasCount = 0;
		int maxCount = 0;
		if (currDragViewIndex == PRODUCT_IMAGE_INDEX) {
			hasCount = productDragLinearView.getItemCount();
			maxCount = productDragLinearView.getMaxItemCount();
		} else if (currDragViewIndex == PRODUCT_WITH_IMAGE_INDEX) {
			hasCount = productIntroDragLinearView.getItemCount();
			maxCount = productIntroDragLinearView.getMaxItemCount();
		}
		if (hasCount >= maxCount) {
			ToastUtil.showCenterForBusiness(this, "最多选择 " + maxCount + " 张");
		} else {
			AlbumsActivity.startActivityForResult(this, SELECTED_PHOTO_REQUEST_CODE, hasCount, maxCount);
		}
	}

	private void initViews() {
		// Each shop level ratio is shown as a truncated whole percent, e.g. 0.355 × 100 = 35.5 is
		// cast to 35, giving 35%.
		lv1CommissionLabelTxtView.setText("I 级分佣 ("
				+ (int) (VkerApplication.getInstance().getShop().getLv1CommissionRadio() * 100) + "%)");
		lv2CommissionLabelTxtView.setText("II 级分佣 ("
				+ (int) (VkerApplication.getInstance().getShop().getLv2CommissionRadio() * 100) + "%)");
		lv3CommissionLabelTxtView.setText("III 级分佣 ("
				+ (int) (VkerApplication.getInstance().getShop().getLv3CommissionRadio() * 100) + "%)");
		// Removing all items first lets initUI run again without duplicating images.
		productDragLinearView.removeItemView();
		productIntroDragLinearView.removeItemView();
		productDragLinearView
				.setOnAddClickListener(new DragLinearView.OnAddClickListener() {

					@Override
					public void onAddClick() {
						currDragViewIndex = PRODUCT_IMAGE_INDEX;
						startSelectImageActivity();
					}
				});
		productDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {

			@Override
			public void onItemClick(View view, Object tag) {
			}

			@Override
			public void onAddItem(ImageView imageView, Object tag) {
				if (!Util.isEmpty(tag)) {
					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					String url;
					if (tag.toString().toLowerCase().startsWith("http://")
							|| tag.toString().toLowerCase().startsWith("https://")) {
						builder.cacheOnDisk(true);
						url = tag.toString();
					} else {
						url = "file:///" + (tag.toString().startsWith("/") ? tag.toString().replaceFirst("/", "") : tag.toString());
					}
					// The bitmap is pre-scaled to the image view's layout width and height and
					// fades in over 200 ms; zwtx is shown while loading or when the URI is empty.
					DisplayImageOptions options = builder.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
							.displayer(new FadeInBitmapDisplayer(200, true, true, false))
							.showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx)
							.build();
					ImageLoaderUtil.displayImage(AddSelfRunActivity.this, url, imageView, options);
				}
			}
		});
		productIntroDragLinearView
				.setOnAddClickListener(new DragLinearView.OnAddClickListener() {
					@Override
					public void onAddClick() {
						currDragViewIndex = PRODUCT_WITH_IMAGE_INDEX;
						startSelectImageActivity();
					}
				});
		// The intro strip uses the same display rules as the cover strip.
		productIntroDragLinearView
				.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
					@Override
					public void onItemClick(View view, Object tag) {
					}

					@Override
					public void onAddItem(ImageView imageView, Object tag) {
						if (!Util.isEmpty(tag)) {
							DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
							String url;
							if (tag.toString().toLowerCase().startsWith("http://")
									|| tag.toString().toLowerCase().startsWith("https://")) {
								builder.cacheOnDisk(true);
								url = tag.toString();
							} else {
								url = "file:///" + (tag.toString().startsWith("/") ? tag.toString().replaceFirst("/", "") : tag.toString());
							}
							DisplayImageOptions options = builder.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
									.displayer(new FadeInBitmapDisplayer(200, true, true, false))
									.showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx)
									.build();
							ImageLoaderUtil.displayImage(AddSelfRunActivity.this, url, imageView, options);
						}
					}
				});
		// The intro strip is limited to two rows.
		productIntroDragLinearView.setMaxRows(2);
		if (commissionTextWatcher == null) {
			commissionTextWatcher = new CommissionTextWatcher(
					distriCommissionEditTxt,
					new CommissionTextWatcher.OnFinishedListener() {
						@Override
						public void finish(String s) {
							// Recomputes the commission preview whenever the watcher reports a
							// finished edit of the ratio.
							calCommission();
						}
					});
			distriCommissionEditTxt.addTextChangedListener(commissionTextWatcher);
		}
	}

	private void calCommission() {
		// With several SKU rows the commission is shown as a percentage of the sale price,
		// otherwise as an amount based on the highest row price.
		boolean isMutilSku = skuLinLay.getChildCount() > 1;
		String commissionRadio;
		// An empty or unparsable ratio counts as 0.
		if (!Util.isEmpty(distriCommissionEditTxt.getText().toString())) {
			commissionRadio = distriCommissionEditTxt.getText().toString();
		} else {
			commissionRadio = "0";
		}
		float commissionRadioFloat = 0;
		try {
			// The field holds a percent, e.g. 10 becomes 0.1.
			commissionRadioFloat = Float.parseFloat(commissionRadio) * 0.01f;
		} catch (Exception e) {
		}
		Shop shop = VkerApplication.getInstance().getShop();
		if (isMutilSku) {
			// Example: level ratio 0.5 and field 10 give 0.5 × 0.1 × 100 = 5, shown as 售价的
			// followed by 5 as formatted by with2DEC and a % sign.
			lv1TxtView.setText("售价的" + MathUtil.with2DEC(shop.getLv1CommissionRadio() * commissionRadioFloat * 100 + "") + "%");
			lv2TxtView.setText("售价的" + MathUtil.with2DEC(shop.getLv2CommissionRadio() * commissionRadioFloat * 100 + "") + "%");
			lv3TxtView.setText("售价的" + MathUtil.with2DEC(shop.getLv3CommissionRadio() * commissionRadioFloat * 100 + "") + "%");
		} else {
			// Example: level ratio 0.5, field 10 and highest price 200 give 0.5 × 0.1 × 200 = 10.
			float skuPrice = getSkuListAndMaxSalePrice(null);
			lv1TxtView.setText("" + MathUtil.with2DEC(shop.getLv1CommissionRadio() * commissionRadioFloat * skuPrice + ""));
			lv2TxtView.setText("" + MathUtil.with2DEC(shop.getLv2CommissionRadio() * commissionRadioFloat * skuPrice + ""));
			lv3TxtView.setText("" + MathUtil.with2DEC(shop.getLv3CommissionRadio() * commissionRadioFloat * skuPrice + ""));
		}
	}

	private void initProductInfo() {
		// SKU rows are rebuilt from scratch on every call.
		skuLinLay.removeAllViews();
		if (editMarketProduct != null) {
			if (editMarketProduct.getImages() != null && editMarketProduct.getImages().size() != 0) {
				LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
				for (String imagePath : editMarketProduct.getImages()) {
					imageTagElementList
							.add(new DragLinearView.ImageTagElement(null,
									imagePath));
				}
				// Existing images are tagged with their URLs, so getUploadProductImgs skips them
				// and only newly added local files get uploaded.
				productDragLinearView.addMutilItemView(imageTagElementList,false);
			}
			if (editMarketProduct.getDesc_images() != null && editMarketProduct.getDesc_images().size() != 0) {
				LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
				for (String imagePath : editMarketProduct.getDesc_images()) {
					imageTagElementList
							.add(new DragLinearView.ImageTagElement(null,
									imagePath));
				}
				productIntroDragLinearView.addMutilItemView(imageTagElementList,false);
			}
			productNameEditTxt.setText(editMarketProduct.getTitle());
			productNameEditTxt.setSelection(productNameEditTxt.getText().length());
			freightEditTxt.setText(editMarketProduct.getPostage_amount());
			topSwitchBtn.setChecked(editMarketProduct.isTop());
			switchBtn.setChecked(editMarketProduct.isRecommend());
			productIntroEditTxt.setText(editMarketProduct.getContext());
			// The editable intro box is shown only for products that are not move-house goods and
			// are app-edit-forbidden; in every other case the intro area stays read-only and
			// getBasicResultProduct resends the stored context.
			if (!editMarketProduct.isMoveHouseGoods() && editMarketProduct.isAppEditForbidden()) {
				hourseGoodsIntroReLay.setVisibility(View.GONE);
				productIntroLinLay.setVisibility(View.VISIBLE);
			} else {
				hourseGoodsIntroReLay.setVisibility(View.VISIBLE);
				productIntroLinLay.setVisibility(View.GONE);
			}
			// A product without SKUs still gets one empty row, so the form starts with at least
			// one row.
			if (editMarketProduct.getSku() != null
					&& editMarketProduct.getSku().size() != 0) {
				for (ProductSku productSku : editMarketProduct.getSku()) {
					addSpecView(productSku);
				}
			} else {
				addSpecView(null);
			}
			distriCommissionEditTxt.setText(editMarketProduct.getWp_commission_ratio());
			// Only an empty value or the exact string 0.00 turns distribution off and clears the
			// field.
			if(Util.isEmpty(editMarketProduct.getWp_commission_ratio()) || "0.00".equals(editMarketProduct.getWp_commission_ratio())){
				cancelSwitchBtn.setChecked(false);
				distriCommissionEditTxt.setText("");
			} else{
				cancelSwitchBtn.setChecked(true);
			}
		} else {
			addSpecView(null);
			UMEvent.goods_add_start(this);
		}
		// Cleared before initCategoryTxt, which appends the product's categories to this list.
		selectedCategoryList.clear();
		initCategoryTxt();
		productNameEditTxt.requestFocus();
		InputMethodUtil.showSoftInput(this);
	}

	private void initCategoryTxt() {
		// A category without an id takes its category_id as id, because getBasicResultProduct
		// submits getId().
		if (editMarketProduct != null && editMarketProduct.getCategory_list() != null) {
			for (Category category : editMarketProduct.getCategory_list()) {
				if (Util.isEmpty(category.getId())) {
					category.setId(category.getCategory_id());
				}
				selectedCategoryList.add(category);
			}
		}
		// Names are joined with commas, e.g. A and B give A,B; an empty list shows 未分类.
		String categoryTxt = "未分类";
		if (selectedCategoryList.size() != 0) {
			categoryTxt = "";
			int count = selectedCategoryList.size();
			for (int i = 0; i < count; i++) {
				Category category = selectedCategoryList.get(i);
				categoryTxt += category.getName();
				if (i != count - 1) {
					categoryTxt += ",";
				}
			}
		}
		categoryTxtView.setText(categoryTxt);
	}

	private void switchSpecViewStatus() {
		// With no rows it adds one; addSpecView calls back here, and that call takes the one-row
		// branch.
		if (skuLinLay.getChildCount() == 0) {
			addSpecView(null);
		} else if (skuLinLay.getChildCount() == 1) {
			View childView = skuLinLay.getChildAt(0);
			EditText skuNameEditTxt = (EditText) childView.findViewById(R.id.skuNameEditTxt);

			// A lone row whose name is empty or 默认规格 is the default spec: its name is cleared and
			// its name field and delete icon are hidden. The label text 添加商品规格 then marks this
			// state for addSpecClick.
			if (Util.isEmpty(skuNameEditTxt.getText().toString()) || "默认规格".equals(skuNameEditTxt.getText().toString())) {
				skuNameEditTxt.setText("");
				childView.findViewById(R.id.specDelImgView).setVisibility(View.GONE);
				childView.findViewById(R.id.skuNameLinLay).setVisibility(View.GONE);
				addSpecTxtView.setText("添加商品规格");
			} else {
				childView.findViewById(R.id.specDelImgView).setVisibility(View.VISIBLE);
				childView.findViewById(R.id.skuNameLinLay).setVisibility(View.VISIBLE);
				addSpecTxtView.setText("添加更多规格");
			}
		} else if (skuLinLay.getChildCount() > 1) {
			View childView = skuLinLay.getChildAt(0);
			childView.findViewById(R.id.specDelImgView).setVisibility(View.VISIBLE);
			childView.findViewById(R.id.skuNameLinLay).setVisibility(View.VISIBLE);
			addSpecTxtView.setText("添加更多规格");
		}
	}

	private void addProductImg(List<String> imgPathList) {
		// Wraps each processed path as an image tag and appends it to the strip named by
		// currDragViewIndex; nothing is added while the index is -1.
		if (imgPathList != null) {
			LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
			for (String imagePath : imgPathList) {
				imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
			}
			if (currDragViewIndex == PRODUCT_IMAGE_INDEX) {
				productDragLinearView.addMutilItemView(imageTagElementList);
			} else if (currDragViewIndex == PRODUCT_WITH_IMAGE_INDEX) {
				productIntroDragLinearView.addMutilItemView(imageTagElementList);
			}
		}
	}

	private void requestUploadProductImage() {
		// Resets the previous pass's URLs so a retry does not submit them twice; only strip items
		// whose tags are local paths are queued.
		productImgList = null;
		List<String> pathList = getUploadProductImgs(productDragLinearView);
		// No local cover images: go straight to the intro strip.
		if (pathList.size() == 0) {
			requestUploadProductIntroImage();
		} else {
			productImgQueue.clear();
			productImgQueue.addAll(pathList);
			requestUploadProductImageQueue();
		}
	}

	private void requestUploadProductImageQueue() {
		// Sends one path per request; the reply in refreshUI polls the next one, so uploads run
		// strictly one after another.
		String imgPath = productImgQueue.poll();
		if (imgPath == null) {
			requestUploadProductIntroImage();
		} else {
			List<String> pathList = new ArrayList<String>();
			pathList.add(imgPath);
			GoodsRestUsage.uploadProductImg(PRODUCT_UPLOAD_IMG_TASK_ID, getIdentification(), this, pathList);
		}
	}

	private void requestUploadProductIntroImage() {
		// Same scheme for the intro strip; once it is empty or drained, checkUploadImgEnd decides
		// whether to submit.
		productIntroImgList = null;
		List<String> pathList = getUploadProductImgs(productIntroDragLinearView);
		if (pathList.size() == 0) {
			checkUploadImgEnd();
		} else {
			productIntroImgQueue.clear();
			productIntroImgQueue.addAll(pathList);
			requestUploadProductIntroImageQueue();
		}
	}

	private void requestUploadProductIntroImageQueue() {
		String imgPath = productIntroImgQueue.poll();
		if (imgPath == null) {
			checkUploadImgEnd();
		} else {
			List<String> pathList = new ArrayList<String>();
			pathList.add(imgPath);
			GoodsRestUsage.uploadProductImg(PRODUCT_INTRO_UPLOAD_IMG_TASK_ID, getIdentification(), this, pathList);
		}
	}

	private void checkUploadImgEnd() {
		// Example: 3 local images with 2 successes shows 有1张图片上传失败. The negative button submits
		// with the images that did arrive; the other button reruns saveGoods, which resets the
		// counters and uploads every local image again, including those that succeeded.
		int uploadImgTotalSize = getUploadImageTotalSize();
		int uploadImgSuccessCount = uploadProductImgSuccessCount + uploadProductIntroImgSuccessCount;
		if (uploadImgSuccessCount == uploadImgTotalSize) {
			requestAddProduct();
		} else {
			D.show(this, null, "有" + (uploadImgTotalSize - uploadImgSuccessCount) + "张图片上传失败", "忽略", "重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								requestAddProduct();
							} else {
								D.dismissProgress();
								saveGoods();
							}
						}
					});
		}
	}

	private int getUploadImageTotalSize() {
		// Counts items on both strips whose tags are not http(s) URLs.
		return getUploadProductImgs(productDragLinearView).size() + getUploadProductImgs(productIntroDragLinearView).size();
	}

	private void refreshUploadImgProgress() {
		int uploadImgSize = getUploadImageTotalSize();
		// Shows e.g. 正在上传图片...(2/5): successful uploads over local images.
		D.updateProgressMessage("正在上传图片...("
				+ (uploadProductImgSuccessCount + uploadProductIntroImgSuccessCount) + "/"
				+ uploadImgSize + ")");
	}

	private void requestProductDetail(String wkItemId) {
		GoodsRestUsage.detail(PRODUCT_DETAIL_TASK_ID, getIdentification(), this, wkItemId);
	}

	private List<String> getUploadProductImgs(DragLinearView dragLinearView) {
		List<View> viewList = dragLinearView.getItemViewList();
		List<String> pathList = new ArrayList<String>();
		for (View view : viewList) {
			if (!Util.isEmpty(view.getTag())) {
				if (!view.getTag().toString().startsWith("http://") && !view.getTag().toString().startsWith("https://")) {
					pathList.add(view.getTag().toString());
				}
			}
		}
		return pathList;
	}

	/**
	 * Keeps the strip's remote URLs and appends this pass's uploaded URLs, so existing images come
	 * before new ones in the submitted list whatever their order on the strip; the first entry
	 * becomes the cover image.
	 */
	private List<String> getProductImgList() {
		LinkedList<View> viewList = productDragLinearView.getItemViewList();
		LinkedList<String> pathList = new LinkedList<String>();
		for (View view : viewList) {
			if (!Util.isEmpty(view.getTag())) {
				if (view.getTag().toString().startsWith("http://")
						|| view.getTag().toString().startsWith("https://")) {
					pathList.add(view.getTag().toString());
				}
			}
		}
		if (productImgList != null) {
			pathList.addAll(productImgList);
		}
		return pathList;
	}

	/**
	 * Same merge for the intro strip, except that an empty result is returned as null rather than
	 * an empty list.
	 */
	private List<String> getProductIntroImgList() {
		LinkedList<View> viewList = productIntroDragLinearView.getItemViewList();
		LinkedList<String> pathList = new LinkedList<String>();
		for (View view : viewList) {
			if (!Util.isEmpty(view.getTag())) {
				if (view.getTag().toString().startsWith("http://")
						|| view.getTag().toString().startsWith("https://")) {
					pathList.add(view.getTag().toString());
				}
			}
		}
		if (productIntroImgList != null) {
			pathList.addAll(productIntroImgList);
		}
		if (pathList.size() == 0) {
			pathList = null;
		}
		return pathList;
	}

	/**
	 * Does nothing in add mode.
	 */
	public void requestDelProduct() {
		if (editMarketProduct != null) {
			GoodsRestUsage.delete(DELETE_PRODUCT_TASK_ID, getIdentification(), this, editMarketProduct.getWk_itemid());
		}
	}

	private void requestAddProduct() {
		// Clears the upload counter text before the add or edit request is sent.
		D.updateProgressMessage(null);
		MarketProduct requestMarketProduct = getBasicResultProduct();
		if (!Util.isEmpty(requestMarketProduct.getIndex_image())
				&& (requestMarketProduct.getImages() != null || requestMarketProduct.getImages().size() != 0)) {
			if (isDirectShelves) {
				requestMarketProduct.setStatus("1");
				requestMarketProduct.setShelves("1");
			} else {
				// Save-to-library sends null status and shelves.
				requestMarketProduct.setStatus(null);
				requestMarketProduct.setShelves(null);
			}
			// Edit mode sends the item id as goods_id with product_type 1; add mode sends the
			// plain form.
			if (editMarketProduct != null) {
				requestMarketProduct.setGoods_id(editMarketProduct.getWk_itemid());
				requestMarketProduct.setProduct_type("1");
				GoodsRestUsage.edit(PRODUCT_EDIT_TASK_ID, getIdentification(), this, requestMarketProduct);
			} else {
				GoodsRestUsage.add(PRODUCT_ADD_TASK_ID, getIdentification(), this, requestMarketProduct);
			}
		} else {
			ToastUtil.showCenterForBusiness(this, "至少上传一张商品封面图哦");
			D.dismissProgress();
		}
	}

	/**
	 * Returns the highest row price, an unparsable price counting as 0. When a list is given it
	 * also fills it with one ProductSku per row, using the row tag's item id or 0 for new rows,
	 * and names a lone unnamed row 默认规格.
	 */
	private float getSkuListAndMaxSalePrice(List<ProductSku> productSkuList) {
		float max = 0.0f;
		for (int i = 0; i < skuLinLay.getChildCount(); i++) {
			View skuChildView = skuLinLay.getChildAt(i);
			EditText skuNameEditTxt = (EditText) skuChildView.findViewById(R.id.skuNameEditTxt);
			EditText skuNumEditTxt = (EditText) skuChildView.findViewById(R.id.skuNumEditTxt);
			EditText skuPriceEditTxt = (EditText) skuChildView.findViewById(R.id.skuPriceEditTxt);
			String skuName = skuNameEditTxt.getText().toString();
			ProductSku productSku = ((ProductSku) skuChildView.getTag());
			String skuId = "0";
			if (productSku != null && !Util.isEmpty(productSku.getWk_itemid())) {
				skuId = productSku.getWk_itemid();
			}
			if (skuLinLay.getChildCount() == 1 && Util.isEmpty(skuName)) {
				skuName = "默认规格";
			}
			if (productSkuList != null) {
				productSkuList.add(new ProductSku(skuId, skuName,
						skuNumEditTxt.getText().toString(),
						skuPriceEditTxt.getText().toString()));
			}
			float priceFloat = 0f;
			try {
				priceFloat = Float.parseFloat(skuPriceEditTxt.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			max = Math.max(max, priceFloat);
		}
		return max;
	}

	/**
	 * Assembles the request from the current form and the upload results; it must run after the
	 * uploads so that the merged image lists include the new URLs.
	 */
	private MarketProduct getBasicResultProduct() {
		MarketProduct requestMarketProduct = new MarketProduct();
		List<String> productImgsList = getProductImgList();
		if (productImgsList.size() != 0) {
			requestMarketProduct.setImages(productImgsList);
			requestMarketProduct.setIndex_image(productImgsList.get(0));
		} else {
			requestMarketProduct.setImages(null);
			requestMarketProduct.setIndex_image(null);
		}
		requestMarketProduct.setDesc_images(getProductIntroImgList());
		requestMarketProduct.setTitle(productNameEditTxt.getText().toString());
		// Products whose intro box is hidden resend their stored context; otherwise the typed
		// intro text is sent.
		if (editMarketProduct != null && (editMarketProduct.isMoveHouseGoods() || !editMarketProduct.isAppEditForbidden())) {
			requestMarketProduct.setContext(editMarketProduct.getContext());
		} else {
			requestMarketProduct.setContext(productIntroEditTxt.getText().toString());
		}
		// Freight is left unset when the field is empty.
		if (!Util.isEmpty(freightEditTxt.getText().toString())) {
			requestMarketProduct.setPostage_amount(freightEditTxt.getText().toString());
		}
		requestMarketProduct.setSku(null);
		List<ProductSku> productSkuList = new ArrayList<ProductSku>();
		getSkuListAndMaxSalePrice(productSkuList);
		requestMarketProduct.setSku(productSkuList);
		// An empty ratio is sent as 0.
		requestMarketProduct.setWp_commission_ratio(Util.isEmpty(distriCommissionEditTxt.getText().toString()) ? "0" : distriCommissionEditTxt.getText().toString());
		// Only category ids are sent.
		List<String> categoryList = new ArrayList<String>();
		for (Category category : selectedCategoryList) {
			categoryList.add(category.getId());
		}
		requestMarketProduct.setCategory(categoryList);
		requestMarketProduct.setIs_recommend(switchBtn.isChecked() ? "1" : "0");
		requestMarketProduct.setIs_top(topSwitchBtn.isChecked() ? "1" : "0");
		return requestMarketProduct;
	}

	/**
	 * Returns false at the first invalid field, focusing it and showing a toast; true lets the
	 * save buttons start saveGoods.
	 */
	private boolean checkTxt() {
		if (productDragLinearView.getItemViewList().size() == 0) {
			ToastUtil.showCenterForBusiness(this, "至少上传一张商品图片哦");
			return false;
		}
		if (Util.isEmpty(productNameEditTxt.getText().toString())) {
			productNameEditTxt.requestFocus();
			ToastUtil.showCenterForBusiness(this, "请输入商品名称");
			return false;
		}
		if (skuLinLay.getChildCount() == 0) {
			ToastUtil.showCenterForBusiness(this, "请添加商品规格");
			return false;
		} else if (skuLinLay.getChildCount() == 1) {
			View skuChildView = skuLinLay.getChildAt(0);
			// The name is required only if the row's name field is shown; a hidden default row is
			// later named 默认规格.
			if (skuChildView.findViewById(R.id.skuNameLinLay).getVisibility() == View.VISIBLE) {
				EditText skuNameEditTxt = (EditText) skuChildView.findViewById(R.id.skuNameEditTxt);
				if (Util.isEmpty(skuNameEditTxt.getText().toString())) {
					skuNameEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "请输入规格");
					return false;
				}
			}
			EditText skuNumEditTxt = (EditText) skuChildView.findViewById(R.id.skuNumEditTxt);
			if (!MathUtil.isNumber(skuNumEditTxt.getText().toString())) {
				skuNumEditTxt.requestFocus();
				ToastUtil.showCenterForBusiness(this, "请输入合理的库存");
				return false;
			}
			EditText skuPriceEditTxt = (EditText) skuChildView.findViewById(R.id.skuPriceEditTxt);
			if (!MathUtil.isNumber(skuPriceEditTxt.getText().toString())) {
				skuPriceEditTxt.requestFocus();
				ToastUtil.showCenterForBusiness(this, "请输入合理的价格");
				return false;
			}
			float skuPriceFloat = 0;
			try{
				// The price is rounded to two decimals before the zero test, so 0.004 is rejected
				// as 0.
				skuPriceFloat = Float.parseFloat(skuPriceEditTxt.getText().toString());
				skuPriceFloat = MathUtil.with2DEC(skuPriceFloat);
			}catch(NumberFormatException nfe){
			}
			if(skuPriceFloat <= 0 || skuPriceFloat <= 0.0){
				skuPriceEditTxt.requestFocus();
				ToastUtil.showCenterForBusiness(this, "商品价格不能为0");
				return false;
			}
		} else {
			for (int i = 0; i < skuLinLay.getChildCount(); i++) {
				View skuChildView = skuLinLay.getChildAt(i);
				EditText skuNameEditTxt = (EditText) skuChildView.findViewById(R.id.skuNameEditTxt);
				if (Util.isEmpty(skuNameEditTxt.getText().toString())) {
					skuNameEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "请输入商品规格");
					return false;
				}
				// Multi-row spec names must be non-empty and at most 20 characters.
				if(skuNameEditTxt.getText().length() > 20){
					skuNameEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "规格在20个字内");
					return false;
				}
				EditText skuNumEditTxt = (EditText) skuChildView.findViewById(R.id.skuNumEditTxt);
				if (!MathUtil.isNumber(skuNumEditTxt.getText().toString())) {
					skuNumEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "请输入合理的库存");
					return false;
				}
				EditText skuPriceEditTxt = (EditText) skuChildView.findViewById(R.id.skuPriceEditTxt);
				if (!MathUtil.isNumber(skuPriceEditTxt.getText().toString())) {
					skuPriceEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "请输入合理的价格");
					return false;
				}
				float skuPriceFloat = 0;
				try{
					skuPriceFloat = Float.parseFloat(skuPriceEditTxt.getText().toString());
					skuPriceFloat = MathUtil.with2DEC(skuPriceFloat);
				}catch(NumberFormatException nfe){
				}
				if(skuPriceFloat <= 0 || skuPriceFloat <= 0.0){
					skuPriceEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "商品价格不能为0");
					return false;
				}
			}
		}
		if (!Util.isEmpty(distriCommissionEditTxt.getText().toString())) {
			if (!MathUtil.isNumber(distriCommissionEditTxt.getText().toString())) {
				distriCommissionEditTxt.requestFocus();
				ToastUtil.showCenterForBusiness(this, "请输入合理的佣金比例");
				return false;
			} else {
				float distriCommissionFloat = 0f;
				try {
					distriCommissionFloat = MathUtil.with2DEC(Float.parseFloat(distriCommissionEditTxt.getText().toString()));
				} catch (Exception e) {
				}
				// After rounding, the ratio must lie in 0 to 100 inclusive, e.g. 100.5 is
				// rejected.
				if (distriCommissionFloat < 0
						|| distriCommissionFloat > 100) {
					distriCommissionEditTxt.requestFocus();
					ToastUtil.showCenterForBusiness(this, "佣金比例范围在0~100");
					return false;
				}
			}
		}
		// Freight may be empty; otherwise it must be numeric.
		if (!Util.isEmpty(freightEditTxt.getText().toString())
				&& !MathUtil.isNumber(freightEditTxt.getText().toString())) {
			freightEditTxt.requestFocus();
			ToastUtil.showCenterForBusiness(this, "请输入合理的运费");
			return false;
		}
		return true;
	}

	/**
	 * The row's tag keeps its ProductSku (null for a new row), which getSkuListAndMaxSalePrice
	 * reads for the SKU item id.
	 */
	private void addSpecView(ProductSku productSku) {
		final View specView = inflater.inflate(R.layout.add_selfrun_item_v2,
				null);
		specView.setTag(productSku);
		skuLinLay.addView(specView);
		EditText skuPriceEditTxt = (EditText) specView.findViewById(R.id.skuPriceEditTxt);
		if (productSku != null) {
			EditText skuNameEditTxt = (EditText) specView.findViewById(R.id.skuNameEditTxt);
			EditText skuNumEditTxt = (EditText) specView.findViewById(R.id.skuNumEditTxt);
			skuNameEditTxt.setText(productSku.getSku_name());
			skuNumEditTxt.setText(productSku.getSku_num());
			skuPriceEditTxt.setText(productSku.getSale_price());
		}
		skuPriceEditTxt.setFilters(new InputFilter[]{new NumDecimalInputFilter(2)});// 价格最多两位小数
		// Any price change recomputes the commission preview, since single-row amounts depend on
		// the highest price.
		skuPriceEditTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				calCommission();
			}
		});
		specView.findViewById(R.id.specDelImgView).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The last row is never removed here: it is reset to a nameless default
						// row instead.
						if (skuLinLay.getChildCount() == 1) {
							View childView = skuLinLay.getChildAt(0);
							EditText skuNameEdt = (EditText) specView.findViewById(R.id.skuNameEditTxt);
							skuNameEdt.setText("");
							childView.findViewById(R.id.skuNameLinLay).setVisibility(View.GONE);
							childView.findViewById(R.id.specDelImgView).setVisibility(View.GONE);
							addSpecTxtView.setText("添加商品规格");
						} else {
							skuLinLay.removeView(specView);
						}
						calCommission();
					}
				});
		// Refreshes the label and the first row's controls for the new row count.
		switchSpecViewStatus();
	}

	@Click(R.id.addSpecTxtView)
	public void addSpecClick() {
		// The label text doubles as state: with 添加商品规格 the lone default row's name field is
		// revealed instead of a row being added; otherwise a new empty row is added.
		if ("添加商品规格".equals(addSpecTxtView.getText().toString())) {
			if (skuLinLay.getChildCount() == 1) {
				View childView = skuLinLay.getChildAt(0);
				childView.findViewById(R.id.skuNameLinLay).setVisibility(View.VISIBLE);
				childView.findViewById(R.id.specDelImgView).setVisibility(View.VISIBLE);
				addSpecTxtView.setText("添加更多规格");
			}
		} else {
			this.addSpecView(null);
		}
		calCommission();
	}

	private void saveGoods() {
		// The counters restart at zero for every pass, including a retry.
		uploadProductImgSuccessCount = 0;
		uploadProductIntroImgSuccessCount = 0;
		String txt = null;
		int uploadImgSize = getUploadImageTotalSize();
		if (uploadImgSize != 0) {
			txt = "正在上传图片...(0/" + uploadImgSize + ")";
		}
		// With no local images the progress dialog gets null text instead of an upload counter.
		D.showProgressHorizontalLayout( this, txt);
		requestUploadProductImage();
	}

	@Click({ R.id.isNotDirectShelves, R.id.isNotDirectShelvesTxt })
	public void saveToLibraryClick() {
		// Sets the shelving mode before validation; it is read again when the add reply arrives.
		isDirectShelves = false;
		if (this.checkTxt()) {
			saveGoods();
		}
	}

	@Click(R.id.isDirectShelves)
	public void directShelvesClick() {
		// Same flow as saveToLibraryClick, but the product is put on shelves.
		isDirectShelves = true;
		if (this.checkTxt()) {
			saveGoods();
		}
	}

	@Click(R.id.delMarketGoodsTxtView)
	public void delGoodsClick() {
		this.requestDelProduct();
	}
	
	@Click(R.id.categoryReLay)
	public void selectCategoryClick() {
		// Passes the current selection to the category picker.
		SelectCategoryDialog.startActivityForResult(this,
				SELECTED_CATEGORY_REQUEST_CODE,(ArrayList<Category>)
						selectedCategoryList);
	}

	@Click(R.id.recommendReLay)
	public void recommendClick() {
		switchBtn.toggle();
	}
	
	@Click(R.id.topOperateReLay)
	public void topOperateReLayClick(){
		topSwitchBtn.toggle();
	}
	
	@Click(R.id.cancelSwitchBtn)
	public void CancelSwitchClick(){
		cancelSwitchBtn.toggle();
	}
	
	@Click(R.id.preViewBtn)
    public void preViewClick() {
        // Only in edit mode: logs a statistics event, then opens the preview with the title, buy
        // URL and product.
        if(editMarketProduct != null) {
        	IStatistics.getInstance(this).page_goods_preview_self(editMarketProduct.getWk_itemid(), GlobalHolder.getHolder().getUser().shop_id, "vdshop");
            Intent it=new Intent(this, PreviewActivity.class);
            it.putExtra("title", editMarketProduct.getTitle());
            it.putExtra("url", editMarketProduct.getBuy_url());
            it.putExtra("marketProduct", editMarketProduct);
            startActivity(it);
        }
    }
	
	@Click(R.id.distriDescription)
	public void distriDescriptionClick(){
		Util.gotoDistIntro(this);
	}
}
