/*
 * Batch-share screen for a product's material images. The product comes from the intent, and the
 * screen closes at once if it is missing. The text box is prefilled, and the image URLs go into a
 * grid once it has been laid out. The share button checks for non-empty text and 1 to 9 selected
 * images. It then copies the text to the clipboard, renders and saves each selected image through
 * GenMultiView using the price and QR switches, and offers to open WeChat. positionMap makes a
 * round trip through MultiImageDetailActivity under REQ_ID_POSITION.
 */
package com.hs.yjseller.goodstuff;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MultiImageShareAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ShareImagesJsonObject;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.SwitchButton;
import com.hs.yjseller.view.alertview.AlertView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分享素材多图批量分享页
 */
public class MultiImageShareActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private GridView gridView;
	private SwitchButton add_urlSBtn, image_qrcodeSBtn, image_priceSBtn;
	private LinearLayout linearLayout6 = null;
	private EditText share_txt;
	private Button shareBtn;
	private int clickPosition = -1;
	/**
	 * Computed before the adapter is built, because the adapter receives the width in its
	 * constructor.
	 */
	private int imgWidth = 0;
	private ArrayList<String> urlList = null;
	/** 要分享的素材 */
	private MarketProduct resultMarketProduct;
	private MultiImageShareAdapter adapter;
	private AlertView mAlertView;
	public static final String EXTRA_MARKET_PRODUCT = "marketProduct";
	/**
	 * Stays null until a result comes back from the detail screen; saveShareBitmap allows for that
	 * null.
	 */
	HashMap<Integer, int[]> positionMap;
	private static final int REQ_ID_POSITION = 1001;

	public static void startActivity(Context context, MarketProduct product) {
		Intent it = new Intent(context, MultiImageShareActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(EXTRA_MARKET_PRODUCT, product);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_share);
		resultMarketProduct = (MarketProduct) getIntent().getSerializableExtra(EXTRA_MARKET_PRODUCT);
		initTitleBar();
		initView();
	}

	/**
	 * 初始化视图和数据
	 */
	public void initView() {
		// The order matters: imgWidth must be set before initViews creates the adapter, and
		// initData needs share_txt and gridView from initViews.
		calcImageWidth();
		initViews();
		initData();
	}

	/**
	 * 根据屏幕宽度计算图片宽度
	 */
	private void calcImageWidth() {
		int width = Util.getScreenWidth(this);
		int middle_average_space = (int) (getResources().getDimension(R.dimen.dp2) * 6);
		// Integer division leaves four equal columns after six gaps. For example, a 1080 px screen
		// with dp2 = 6 px gives 36 px of spacing and (1080 - 36) / 4 = 261 px per image.
		imgWidth = (width - middle_average_space) / 4;
	}

	/**
	 * 初始化背景栏【居中的标题和返回按钮】
	 */
	private void initTitleBar() {
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("分享素材");

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		// INVISIBLE hides the menu but keeps its space in the title bar.
		moreDropDownView.setVisibility(View.INVISIBLE);

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		share_txt = (EditText) findViewById(R.id.share_txt);
		add_urlSBtn = (SwitchButton) findViewById(R.id.add_goods_urlSBtn);// 产品链接
		gridView = (GridView) findViewById(R.id.gridView);// 分享素材图片
		adapter = new MultiImageShareAdapter(this, imgWidth);
		gridView.setAdapter(adapter);
		image_qrcodeSBtn = (SwitchButton) findViewById(R.id.image_qrcodeSBtn);// 图片二维码
		image_priceSBtn = (SwitchButton) findViewById(R.id.image_priceSBtn);// 图片价格
		linearLayout6 = (LinearLayout) findViewById(R.id.linearLayout6);
		add_urlSBtn.setOnCheckedChangeListener(this);
		// 分享
		shareBtn = (Button) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Short-circuit evaluation means the image count is checked only when the text
				// passes, so at most one toast appears.
				if (checkShareTxt() && checkImageCout()) {
					// 将文案添加到剪贴板
					Link.clioboar(MultiImageShareActivity.this, share_txt
							.getText().toString());
					// Image loading is asynchronous, so the dialog below appears before the images
					// are saved.
					saveShareBitmap();
					showAlertView();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (resultMarketProduct != null) {
			String shareTxt = "";
			// Precedence: a non-empty share name wins, then the group-buy title when one exists,
			// then the product title. For example, with shareName "" and a pintuan present, the
			// pintuan title is used.
			if (resultMarketProduct.getPintuan() != null) {
				shareTxt = resultMarketProduct.getPintuan().getTitle();
			} else {
				shareTxt = resultMarketProduct.getTitle();
			}
			if (!Util.isEmpty(resultMarketProduct.getShareName())) {
				shareTxt = resultMarketProduct.getShareName();
			}
			setShareTxt(shareTxt);
			urlList = new ArrayList<String>();
			List<ShareImagesJsonObject> shareImagesJson = resultMarketProduct.getShareImagesJson();
			if(shareImagesJson != null && !shareImagesJson.isEmpty()){
				for (ShareImagesJsonObject temp : shareImagesJson) {
					urlList.add(temp.getUrl());
				}
			}else{
				urlList.addAll(resultMarketProduct.getImages());
			}
			// Filling the grid waits until after layout.
			recalcGridViewLayout(urlList.size());
		} else {
			finish();
		}

	}

	/**
	 * 在gridView布局完成后再设置图片数据
	 * 
	 * @param numbers
	 *            图片数量
	 */
	private void recalcGridViewLayout(int numbers) {
		// The listener fills the grid once and then removes itself. setGridView appends to the
		// adapter's list, so leaving it registered would add duplicate images on every layout
		// pass.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						setGridView(urlList);
						// removeOnGlobalLayoutListener exists from API 16; older versions only
						// have removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							gridView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							gridView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	private void saveShareBitmap() {
		// Each selected entry, keyed by its integer key with the image URL as value, is loaded and
		// rendered on its own.
		HashMap<Integer, String> selectedImage = adapter.getSelectedImage();
		Set<Map.Entry<Integer, String>> set = selectedImage.entrySet();
		Iterator<Map.Entry<Integer, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, String> next = iterator.next();
			final int key = next.getKey();
			// The price position for this image, or null when there is no map or no entry for the
			// key.
			final int[] position = positionMap != null?positionMap.get(key):null;
			ImageLoader.getInstance().loadImage(next.getValue(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The switch states are read when loading completes, not when Share
							// was tapped. A failed or cancelled load saves nothing, and no message
							// is shown.
							GenMultiView multiView = new GenMultiView(
									MultiImageShareActivity.this,
									loadedImage, resultMarketProduct,
									position,
									image_priceSBtn.isChecked(),
									image_qrcodeSBtn.isChecked());
							multiView.saveBitmap();
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}

	}

	/**
	 * 检测分享文案
	 * 
	 * @return 文案不为空时返回true
	 */
	private boolean checkShareTxt() {
		String shareTxt = share_txt.getText().toString();
		if (TextUtils.isEmpty(shareTxt)) {
			ToastUtil.show(this, "萌主，分享文案不能为空哦~");
			return false;
		}
		return true;
	}

	/**
	 * 未选择图片或选择超过9张图片时不能通过验证
	 */
	private boolean checkImageCout() {
		// Valid counts are 1 to 9 inclusive; for example, 10 selected images shows the
		// maximum-count toast and returns false.
		if (adapter.getSelectedImage().isEmpty()) {
			ToastUtil.show(this, "萌主,请选择至少一张分享图片");
		} else if (adapter.getSelectedImage().size() > 9) {
			ToastUtil.show(this, "萌主,最多只能分享9张图片");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 设置分享文案
	 * 
	 * @param text
	 */
	private void setShareTxt(String text) {
		share_txt.setText(text);
		// Places the cursor at the end of the new text.
		share_txt.setSelection(text.length());
	}

	/**
	 * 设置图片分享View
	 * 
	 * @param urlList
	 */
	private void setGridView(List<String> urlList) {
		// Appends to the adapter's own list rather than replacing it. A null or empty list leaves
		// the grid empty and sets no click listener.
		List<String> dataList = adapter.getDataList();
		if (urlList != null && !urlList.isEmpty()) {
			for (String url : urlList) {
				dataList.add(url);
			}
			adapter.setListener(new MultiImageShareAdapter.ShowImageDetailListener() {
				@Override
				public void ViewClick(String imageUrl, int position) {
					clickPosition = position;
					// Opens the detail pager on the tapped image with the current switch states
					// and map; the updated map returns in onActivityResult.
					MultiImageDetailActivity.startActivity(MultiImageShareActivity.this, REQ_ID_POSITION,resultMarketProduct,image_priceSBtn.isChecked(),image_qrcodeSBtn.isChecked(),positionMap,clickPosition);
				}
			});
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int checkId = buttonView.getId();
		switch (checkId) {
		case R.id.add_goods_urlSBtn:
			// If the text is "Tea" and the buy URL is U, switching on gives "TeaU". Switching off
			// removes every occurrence of U, giving "Tea" again.
			String shareTxt = share_txt.getText().toString();
			String linkUrl = resultMarketProduct.getBuy_url();
			if (isChecked) {
				shareTxt += linkUrl;
				setShareTxt(shareTxt);
			} else {
				shareTxt = shareTxt.replace(linkUrl, "");
				setShareTxt(shareTxt);
			}
			break;
		case R.id.image_priceSBtn:
			if(!isChecked){
				positionMap.clear();
			}
			break;
		}
	}

	private void showAlertView() {
		// The dialog is built once and then reused on later shares.
		if (mAlertView == null) {
			mAlertView = new AlertView(this, "还差一步", new String[] {
					"打开微信去分享"
			}, true);
			View extView = LayoutInflater.from(this).inflate(
					R.layout.layout_alertview_multi_share, null);
			mAlertView.addExtView(extView);
			mAlertView.setOnItemClickListener(new AlertView.OnItemClickListener() {

				@Override
				public void onItemClick(Object o, int position) {
					// Any item position other than -1 opens WeChat.
					if (position != -1) {
						openWeChat();
					}
				}
			});
		}
		mAlertView.setCancelable(true).show();
	}

	private void openWeChat() {
		try {
			// Starts WeChat's launcher activity by explicit component. If WeChat is not installed,
			// startActivity throws ActivityNotFoundException and a toast is shown instead.
			ComponentName cn = new ComponentName(
					"com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			Intent intent = new Intent();
			intent.setComponent(cn);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showCenterForBusiness(this,
					"您还没有安装微信，请下载安装！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "position" key matches the detail screen's POSITION constant. That screen returns
		// data only when price is on, so otherwise the current map is kept.
		if(REQ_ID_POSITION == requestCode && data!= null){
			positionMap = (HashMap<Integer,int[]>)data.getSerializableExtra("position");
		}
	}

}
