package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopCover;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.entities.ShopDecorationValue;
import com.hs.yjseller.entities.ShopFacade;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.BitmapCropBottomPreProcessor;
import com.hs.yjseller.utils.BitmapCropTopPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TempPreviewActivity extends BaseFragmentActivity {

	/**
	 * Result extra keys; the caller reads them from the result intent after RESULT_OK.
	 */
	public final static String EXTRA_SAVE_TEMPLATE_ID_KEY = "saveTemplateId";
	public final static String EXTRA_SAVE_IMG_COVER_URL_ID_KEY = "saveImgCoverUrl";
	private final static String EXTRA_IS_SLIDE_SHOW_KEY = "isSlideshow";
	private final static String EXTRA_BG_IMG_URL_KEY = "bgImgUrl";
	private final static String EXTRA_SHOP_DECORATION_KEY = "shopDecoration";
	private final static String EXTRA_SHOP_DECORATION_INFO_KEY = "shopDecorationInfo";
	private final static String EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY = "shopDecorationResponseObj";
	private boolean isSlideshow;
	private ShopDecorationTemplate shopDecorationTemplate;
	private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
	private ShopDecorationInfo shopDecorationInfo;
	/**
	 * Starts as either an http URL or a local path; after HandlPhotoTask succeeds it holds the
	 * processed local path.
	 */
	private String bgImgUrl;
	/**
	 * Both are filled in during a save and returned in the result intent on success.
	 */
	private String saveTemplateId;
	private String saveImgCoverUrl;
	/**
	 * These ids let refreshUI tell apart the callbacks from the upload, photo-processing and save
	 * tasks.
	 */
	private final int SAVE_SHOP_COVER_TASK_ID = 1001;
	private final int UPLOAD_IMG_TASK_ID = 1002;
	private final int HANDL_PHOTO_TASK_ID = 1003;
	private final int SAVE_SHOP_SIGNS_TASK_ID = 1004;
	private ImageView bgImgView;
	private TextView titleTxtView;
	private ImageView bgOrSlideShowImgView;
	private ImageView slideShowImgView;
	private ImageView templateImgView;
	private View rootReLay;
	private Button okBtn;
	private DisplayImageOptions displayImageOptions;

	private View shopSignsReLay;
	private ImageView shopSignsTemplateImgView;
	private ImageView goodsListTemplateImgView;
	private ImageView navTemplateImgView;
	/**
	 * Two thirds of the loaded sign template's height, for example 600 px gives 400. It is set in
	 * the template load callback before initBgOrSlideShowImg reads it.
	 */
	private int slideShowHeight;
	private View coverReLay;
	private View topReLay;

	/**
	 * The three decoration objects travel as Serializable extras, and the outcome comes back to
	 * the caller's onActivityResult with requestCode.
	 */
	public static void startActivityForResult(Activity context,
			int requestCode, String bgImgUrl,
			ShopDecorationTemplate shopDecorationTemplate,
			ShopDecorationInfo shopDecorationInfo,
			ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj,
			boolean isSlideshow) {
		context.startActivityForResult(
				new Intent(context, TempPreviewActivity.class)
						.putExtra(EXTRA_IS_SLIDE_SHOW_KEY, isSlideshow)
						.putExtra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY,
								shopDecorationTemplateResponseObj)
						.putExtra(EXTRA_BG_IMG_URL_KEY, bgImgUrl)
						.putExtra(EXTRA_SHOP_DECORATION_KEY,
								shopDecorationTemplate)
						.putExtra(EXTRA_SHOP_DECORATION_INFO_KEY,
								shopDecorationInfo), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_preview);
		// Must run before the checks below, because bgImgUrl and isSlideshow come only from the
		// intent.
		getExtras();
		bgImgView = (ImageView) findViewById(R.id.bgImgView);
		templateImgView = (ImageView) findViewById(R.id.templateImgView);
		shopSignsTemplateImgView = (ImageView) findViewById(R.id.shopSignsTemplateImgView);
		rootReLay = findViewById(R.id.rootReLay);
		okBtn = (Button) findViewById(R.id.okBtn);
		slideShowImgView = (ImageView) findViewById(R.id.slideShowImgView);
		goodsListTemplateImgView = (ImageView) findViewById(R.id.goodsListTemplateImgView);
		navTemplateImgView = (ImageView) findViewById(R.id.navTemplateImgView);
		shopSignsReLay = findViewById(R.id.shopSignsReLay);
		coverReLay = findViewById(R.id.coverReLay);
		topReLay = findViewById(R.id.topReLay);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				okClick();
			}
		});

		// With no background there is nothing to preview, so the screen closes and no image
		// loading starts.
		if (Util.isEmpty(bgImgUrl)) {
			ToastUtil.showCenter(this, "设置背景失败");
			finish();
		} else {
			titleTxtView.setText("预览");
			if (isSlideshow) {
				coverReLay.setVisibility(View.GONE);
				shopSignsReLay.setVisibility(View.VISIBLE);
			} else {
				coverReLay.setVisibility(View.VISIBLE);
				shopSignsReLay.setVisibility(View.GONE);
			}
			// Starts the async chain; the background is loaded only from the template loader's
			// callbacks.
			initTemplateImg();
		}
	}

	private void getExtras() {
		Intent intent = getIntent();
		// With no intent every field keeps its default, so isSlideshow stays false and bgImgUrl
		// stays null.
		if (intent != null) {
			bgImgUrl = intent.getStringExtra(EXTRA_BG_IMG_URL_KEY);
			shopDecorationTemplate = (ShopDecorationTemplate) intent
					.getSerializableExtra(EXTRA_SHOP_DECORATION_KEY);
			shopDecorationInfo = (ShopDecorationInfo) intent
					.getSerializableExtra(EXTRA_SHOP_DECORATION_INFO_KEY);
			shopDecorationTemplateResponseObj = (ShopDecorationTemplateResponseObj) intent
					.getSerializableExtra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY);
			isSlideshow = intent.getBooleanExtra(EXTRA_IS_SLIDE_SHOW_KEY,
					false);
		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		// Both save requests share one handler, since each returns the same result extras on
		// success.
		case SAVE_SHOP_COVER_TASK_ID:
		case SAVE_SHOP_SIGNS_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, "保存成功");
				setResult(
						RESULT_OK,
						new Intent()
								.putExtra(EXTRA_SAVE_TEMPLATE_ID_KEY,
										saveTemplateId)
								.putExtra(EXTRA_SAVE_IMG_COVER_URL_ID_KEY,
										saveImgCoverUrl));
				finish();
			} else {
				ToastUtil.showCenter(this, "保存失败");
			}
			// Runs on both the success and failure paths, so the dialog is closed even after
			// finish.
			dismissProgressDialog();
			break;
		// On success the first uploaded URL becomes saveImgCoverUrl, and the save for the current
		// mode is sent right away. The progress dialog stays open across the two requests. For
		// example, a returned list of one URL triggers requestSaveShopCover in cover mode.
		case UPLOAD_IMG_TASK_ID:
			if (msg.getIsSuccess()) {
				@SuppressWarnings("unchecked")
				List<String> resultImgList = (List<String>) msg.getObj();
				if (resultImgList == null || resultImgList.size() == 0) {
					dismissProgressDialog();
					ToastUtil.showCenter(this, "上传失败");
				} else {
					saveImgCoverUrl = resultImgList.get(0);
					D.updateProgressMessage(null);
					if(isSlideshow){
						requestSaveShopSignsTemplate();
					}else{
						requestSaveShopCover();
					}
				}
			} else {
				dismissProgressDialog();
				ToastUtil.showCenter(this, "上传失败");
			}
			break;
		// The processed path replaces bgImgUrl only when the list is non-empty; otherwise the
		// earlier value stays.
		case HANDL_PHOTO_TASK_ID:
			if (msg.getIsSuccess()) {
				@SuppressWarnings("unchecked")
				List<String> imgPathList = (List<String>) msg.getObj();
				if (imgPathList.size() != 0) {
					bgImgUrl = imgPathList.get(0);
				}
			}

			if (Util.isEmpty(bgImgUrl)) {
				handlerError("设置背景失败");
			} else {
				ImageLoaderUtil.displayImage(this, "file://" + bgImgUrl,
						bgOrSlideShowImgView, displayImageOptions);
				dismissProgressDialog();
			}
			break;
		}
	}

	/**
	 * Shows the message and closes the screen without setting a result, so the caller sees a
	 * cancel.
	 */
	private void handlerError(String msg) {
		ToastUtil.showCenterForBusiness(this, msg);
		finish();
	}

	/**
	 * The root is measured first so that topReLay has a height to read. For example, a 1920 px
	 * screen with a 150 px top bar and a 120 px button leaves a 1650 px template area. Cover mode
	 * crops the template from the top to that size. Slideshow mode crops from the bottom to screen
	 * width only, passing -1 as the height.
	 */
	private void initTemplateImg() {
		// 初始化模板图
		ViewUtils.measureView(rootReLay);
		int templateWidth = Util.getScreenWidth(this);
		int templateHeight = Util.getScreenHeight(this)
				- topReLay.getMeasuredHeight()
				- okBtn.getLayoutParams().height;
		ImageView tmpImgView = null;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))//
				.cacheOnDisk(true)//
				.showImageOnLoading(R.drawable.common_transparent)//
				.showImageForEmptyUri(R.drawable.common_transparent);

		if (isSlideshow) {
			tmpImgView = shopSignsTemplateImgView;
			builder.preProcessor(new BitmapCropBottomPreProcessor(
					templateWidth, -1));
		} else {
			tmpImgView = templateImgView;
			builder.preProcessor(new BitmapCropTopPreProcessor(templateWidth,
					templateHeight));
		}

		// Makes sure the loader is set up before its singleton is asked to display.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.init(this);
		}

		ImageLoader.getInstance().displayImage(
				shopDecorationTemplate.getImage_url(), tmpImgView,
				builder.build(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					// In cover mode a failed template still lets the background show; slideshow
					// mode cannot size its slots, so it closes.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (isSlideshow) {
							handlerError("模板加载失败");
						} else {
							initBgOrSlideShowImg();
						}
					}

					// Slideshow mode needs the loaded bitmap's height to size the other slots, so
					// it stops when there is no bitmap. The full height goes to the goods-list
					// layout and two thirds of it to the slideshow slot.
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage == null && isSlideshow) {
							handlerError("模板加载失败");
						} else {
							if (isSlideshow)
								slideShowHeight = loadedImage.getHeight() * 2
										/ 3;
							if (isSlideshow) {
								initSlideShowTemplate(loadedImage.getHeight());
							}
							initBgOrSlideShowImg();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * The goods-list slot gets whatever the container height leaves below the sign template. For
	 * example, 1500 − 600 = 900 px. A section is skipped silently when its response list, its info
	 * entry or its template id is missing.
	 */
	private void initSlideShowTemplate(int shopSignsTempHeight) {
		if (isSlideshow) {
			int width = Util.getScreenWidth(this);
			// 商品列表模板
			int goodsListTemplateHeight = shopSignsReLay.getMeasuredHeight()
					- shopSignsTempHeight;
			if (shopDecorationTemplateResponseObj == null
					|| shopDecorationTemplateResponseObj.getLists() == null
					|| shopDecorationInfo.getGoods_list() == null
					|| Util.isEmpty(shopDecorationInfo.getGoods_list()
							.getTemplate_id())) {
			} else {
				// If no entry's image_sn matches the template id, the URL stays empty and the
				// loader shows the transparent empty-uri drawable.
				String goodsTemplateImgUrl = "";
				// 通过templateID去data.lists找到对应的图片的URL
				for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj
						.getLists()) {
					if (shopDecorationInfo.getGoods_list().getTemplate_id()
							.equals(tmpShopTemplate.getImage_sn())) {
						goodsTemplateImgUrl = tmpShopTemplate.getImage_url();
						break;
					}
				}
				// The view is sized before loading so that the bottom-crop preprocessor and the
				// layout agree on 900-style dimensions.
				goodsListTemplateImgView.getLayoutParams().width = width;
				goodsListTemplateImgView.getLayoutParams().height = goodsListTemplateHeight;
				DisplayImageOptions goodsListTemplateOptions = new DisplayImageOptions.Builder()
						.preProcessor(
								new BitmapCropBottomPreProcessor(width,
										goodsListTemplateHeight))//
						.displayer(new FadeInBitmapDisplayer(200, true, true, false))//
						.cacheOnDisk(true)//
						.showImageOnLoading(R.drawable.common_transparent)//
						.showImageForEmptyUri(R.drawable.common_transparent)//
						.build();

				ImageLoaderUtil.displayImage(this, goodsTemplateImgUrl,
						goodsListTemplateImgView, goodsListTemplateOptions);
			}

			// 底部导航
			if (shopDecorationTemplateResponseObj == null
					|| shopDecorationTemplateResponseObj.getNavigatelist() == null
					|| shopDecorationInfo.getShop_nav() == null
					|| Util.isEmpty(shopDecorationInfo.getShop_nav()
							.getTemplate_id())) {
			} else {
				String navTemplateImgUrl = "";
				// 通过templateID去data.navigatelist找到对应的图片的URL
				for (ShopDecorationTemplate tmpShopTemplate : shopDecorationTemplateResponseObj
						.getNavigatelist()) {
					if (shopDecorationInfo.getShop_nav().getTemplate_id()
							.equals(tmpShopTemplate.getImage_sn())) {
						navTemplateImgUrl = tmpShopTemplate.getImage_url();
						break;
					}
				}

				// The navigation image is cropped from the top to the full container height and
				// overlays the other sections.
				DisplayImageOptions navTemplateOptions = new DisplayImageOptions.Builder()
						.preProcessor(
								new BitmapCropTopPreProcessor(width,
										shopSignsReLay.getMeasuredHeight()))//
						.displayer(new FadeInBitmapDisplayer(200, true, true, false))//
						.cacheOnDisk(true)//
						.showImageOnLoading(R.drawable.common_transparent)//
						.showImageForEmptyUri(R.drawable.common_transparent)//
						.build();

				ImageLoaderUtil.displayImage(this, navTemplateImgUrl,
						navTemplateImgView, navTemplateOptions);
			}
		}
	}

	/**
	 * Picks the target view for the current mode and stores the options in a field, because the
	 * HANDL_PHOTO_TASK_ID branch of refreshUI reuses both later.
	 */
	private void initBgOrSlideShowImg() {
		// 初始化背景图片
		if (isSlideshow) {
			bgOrSlideShowImgView = slideShowImgView;
			slideShowImgView.getLayoutParams().height = slideShowHeight;
		} else {
			bgOrSlideShowImgView = bgImgView;
		}
		displayImageOptions = new DisplayImageOptions.Builder()//
				.considerExifParams(true)//
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.showImageOnLoading(R.drawable.zwtx)//
				.showImageForEmptyUri(R.drawable.zwtx)//
				.build();

		if (!bgImgUrl.startsWith("http://")) {
			showProgressDialog();
			execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, Arrays
					.asList(bgImgUrl)));
		} else {
			ImageLoaderUtil.displayImage(this, bgImgUrl, bgOrSlideShowImgView,
					displayImageOptions);
		}
	}

	/**
	 * The upload result comes back as UPLOAD_IMG_TASK_ID, and refreshUI then sends the save.
	 */
	private void requestUploadImg() {
		showProgressDialog("正在上传图片...");
		GoodsRestUsage.uploadProductImg(UPLOAD_IMG_TASK_ID,
				getIdentification(), this, Arrays.asList(bgImgUrl));
	}

	/**
	 * 保存店铺模板背景图
	 */
	public void requestSaveShopCover() {
		// The template's image_sn is the id that is saved and returned to the caller.
		saveTemplateId = shopDecorationTemplate.getImage_sn();
		// The request is built on a copy, so shopDecorationInfo keeps its old contents if the save
		// fails. A null copy means serialization failed.
		ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
		if (requestShopDecorInfo == null) {
			dismissProgressDialog();
			ToastUtil.showCenter(this, "数据克隆失败");
			return;
		}
		ShopCover shopCover = requestShopDecorInfo.getShop_cover();
		// Missing cover and value objects are created so the template id and image can always be
		// set.
		if (shopCover == null) {
			shopCover = new ShopCover();
			requestShopDecorInfo.setShop_cover(shopCover);
		}
		shopCover.setTemplate_id(saveTemplateId);

		ShopDecorationValue shopDecorationValue = shopCover.getValue();
		if (shopDecorationValue == null) {
			shopDecorationValue = new ShopDecorationValue();
			shopCover.setValue(shopDecorationValue);
		}
		// A null upload URL is sent as an empty string.
		shopDecorationValue
				.setImg_cover(Util.isEmpty(saveImgCoverUrl) ? "" : saveImgCoverUrl);
		ShopRestUsage.saveShopDecoration(SAVE_SHOP_COVER_TASK_ID,
				getIdentification(), this, requestShopDecorInfo);
	}

	/**
	 * 保存店招模板
	 */
	public void requestSaveShopSignsTemplate() {
		saveTemplateId = shopDecorationTemplate.getImage_sn();
		ShopDecorationInfo requestShopDecorInfo = cloneShopDecorationInfo();
		if (requestShopDecorInfo == null) {
			dismissProgressDialog();
			ToastUtil.showCenter(this, "数据克隆失败");
			return;
		}
		// Each existing facade is set to status "0", and the one whose template id matches is
		// reused; otherwise a new one is appended. The chosen facade gets "1". For example, with
		// facades T1 and T2, saving T2 leaves T1 at "0" and T2 at "1". Saving T3 sets both to "0"
		// and appends T3 at "1".
		List<ShopFacade> facadeList = requestShopDecorInfo.getShop_facade();
		if (facadeList == null) {
			facadeList = new ArrayList<ShopFacade>();
			requestShopDecorInfo.setShop_facade(facadeList);
		}
		ShopFacade shopFacade = null;
		for (ShopFacade tmpShopFacade : facadeList) {
			tmpShopFacade.setStatus("0");
			if (saveTemplateId.equals(tmpShopFacade.getTemplate_id())) {
				shopFacade = tmpShopFacade;
			}
		}
		if (shopFacade == null) {
			shopFacade = new ShopFacade();
			shopFacade.setTemplate_id(saveTemplateId);
			facadeList.add(shopFacade);
		}
		shopFacade.setStatus("1");

		ShopDecorationValue value = shopFacade.getValue();
		if (value == null) {
			value = new ShopDecorationValue();
			shopFacade.setValue(value);
		}
		// Replaces any earlier shop images with a one-element list holding the new URL.
		value.setImg_shop(Arrays.asList(saveImgCoverUrl));
		ShopRestUsage.saveShopDecoration(SAVE_SHOP_SIGNS_TASK_ID,
				getIdentification(), this, requestShopDecorInfo);
	}

	/**
	 * Makes a deep copy by converting to JSON with Gson and back, so only fields Gson serializes
	 * survive. Any exception yields null, which callers report as a clone failure.
	 */
	private ShopDecorationInfo cloneShopDecorationInfo() {
		ShopDecorationInfo info = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(shopDecorationInfo);
			info = gson.fromJson(json, ShopDecorationInfo.class);
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * 确定按钮点击事件
	 */
	public void okClick() {

		// 判断bgImgUrl是否已经上传到服务器，上传则直接调用保存店铺sign接口否则，先上传图片到服务器，上传成功之后再调用设置背景接口
		if (bgImgUrl.startsWith("http://")) {// 已经上传到服务器
			// An http URL needs no upload, so it is saved directly as the cover URL.
			showProgressDialog();
			saveImgCoverUrl = bgImgUrl;
			if (isSlideshow) {
				requestSaveShopSignsTemplate();
			} else {
				requestSaveShopCover();
			}
		} else {
			// A local image is uploaded first; the save follows from refreshUI once the upload
			// returns a URL.
			requestUploadImg();
		}

	}
}
