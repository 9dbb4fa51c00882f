package com.hs.yjseller.module.earn.beginnerprofit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.NoviceTaskRestUsage;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.tagView.DrawbleTagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 代销入门任务商品详情页面
 *
 */
public class BeginnerProfitGoodsDetailActivity extends BaseActivity {
	private final int GOODS_DETAIL_BEGINNER_PROFIT_TASK_ID = 1001;// 商品详情:代销入门任务
	private ViewPager mViewPager;
	private ViewGroup mPagerInd;
	private TextView mGoodsTitleView;
	private TextView mGoodsFareView;
	private TextView mGoodsAddressView;
	private MoneyTextView mGoodsPriceSalePriceView;
	private MoneyTextView mGoodsPriceView;
	private DrawbleTagListView mDrawbleTagListView;
	private TextView mGoodsBuyerBtnView;
	private TextView mGoodsOriginAddressView;
	private TextView mGoodsSellerView;

	private List<String> imgList;
	private ImageView[] indicators;
	private PagerAdapter pagerAdapter;
	private MarketProduct marketProduct;

	public static void startActivity(Context context, Class<?> clz) {
		Intent it = new Intent(context, clz);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		initView();
		requestGoodsDetial();
	}

	/**
	 * 刷新页面
	 *
	 * @param identifier
	 * @param msg
	 */
	@Override
	public void refreshUI(int identifier, MSG msg) {
		super.refreshUI(identifier, msg);
		switch (identifier) {

			case GOODS_DETAIL_BEGINNER_PROFIT_TASK_ID:
				if (msg.getIsSuccess()) {
					MarketProduct marketProduct = (MarketProduct) msg.getObj();
					if (marketProduct != null) {
						updateViewData(marketProduct);
					} else {
						showToastMsgAndFinish("网络出错啦");
					}
				} else {
					showToastMsgAndFinish("网络出错啦");
				}
				break;
			default:
				break;
		}

		dismissProgressDialog();
	}

	private void updateViewData(MarketProduct marketProduct) {
		this.marketProduct = marketProduct;
		setImgList(marketProduct.getImages());
		mGoodsTitleView.setText(marketProduct.getTitle());
		mGoodsPriceSalePriceView.setShowMoney(marketProduct.getSale_price());
		mGoodsPriceView.setShowMoney(marketProduct.getSale_price());
		mGoodsFareView.setText("运费：免运费");
		mGoodsAddressView.setText("虚拟商品不发货哦");
		mGoodsBuyerBtnView.setText("立即购买");
		mGoodsOriginAddressView.setText("");
		mGoodsSellerView.setText("");
		if (marketProduct.getAttrDel() == null || marketProduct.getAttrDel().size() == 0) {
			mDrawbleTagListView.setVisibility(View.GONE);
		} else {
			mDrawbleTagListView.setVisibility(View.VISIBLE);
			mDrawbleTagListView.addTags(marketProduct.getAttrDel());
		}

		if (receiveGuideTaskView() == false) {
			addGuideView('\u0003', true);
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.goods_detial_top_viewpager);
		mPagerInd = (ViewGroup) findViewById(R.id.goods_detial_top_viewpager_ind);
		mGoodsTitleView = (TextView) findViewById(R.id.goods_detial_title_txt);
		mGoodsFareView = (TextView) findViewById(R.id.goods_detial_fare_txt);
		mGoodsAddressView = (TextView) findViewById(R.id.goods_detial_goods_shop_address_txt);
		mGoodsPriceSalePriceView = (MoneyTextView) findViewById(R.id.goods_detial_sale_price_txt);
		mGoodsPriceView = (MoneyTextView) findViewById(R.id.goods_detial_market_price_min_txt);
		mDrawbleTagListView = (DrawbleTagListView) findViewById(R.id.goods_detail_tag_view);
		mGoodsBuyerBtnView = (TextView) findViewById(R.id.goods_detial_bottom_buy_txt);
		mGoodsOriginAddressView = (TextView) findViewById(R.id.goods_detial_goods_origin_address_txt);
		mGoodsSellerView = (TextView) findViewById(R.id.goods_detial_seller_numb_txt);

		//隐藏
		findViewById(R.id.goods_detial_top_img_over).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_top_tip_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_top_active_label).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_action_tip_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detail_action_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_session_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_fast_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_bottom_bar).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_bottom_remind_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_bottom_refresh_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_group_buying_layout).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_market_price_point_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_market_price_max_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_unit_price_bottom_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_tax_rate_free).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_tax_rate_num).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_shop_info_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.goods_detial_market_price_tip_txt).setVisibility(View.GONE);
		findViewById(R.id.goods_detial_market_price_txt).setVisibility(View.GONE);
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
		if (imgList != null && imgList.size() > 0) {
			initPagerAdapter();
			initIndicatorView();
		}
	}

	private void initPagerAdapter() {
		pagerAdapter = new PagerAdapter() {

			private DisplayImageOptions displayImageOptions;

			@Override
			public int getCount() {
				return imgList != null ? imgList.size() : 0;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getLayoutInflater().inflate(R.layout.goods_detail_viewpager_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.item_image);
				ImageLoaderUtil.displayImage(BeginnerProfitGoodsDetailActivity.this,
						imgList.get(position), image, getDisplayImageOptions(image.getLayoutParams().width, image.getLayoutParams().height));
				((ViewPager) container).addView(view, 0);
				return view;
			}

			protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
				if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
					displayImageOptions = new DisplayImageOptions.Builder()
							.displayer(new FadeInBitmapDisplayer(200, true, true, false))
							.cacheInMemory(true).cacheOnDisk(true)
							.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
							.preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
				}
				return displayImageOptions;
			}

		};
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
		pagerAdapter.notifyDataSetChanged();
	}

	private void initIndicatorView() {
		if (imgList == null || imgList.size() <= 1)
			return;
		indicators = new ImageView[imgList.size()];
		mPagerInd.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			indicators[i] = imageView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.pager_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.pager_indicator_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			mPagerInd.addView(imageView, layoutParams);
		}
	}

	protected void back() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (VkerApplication.getInstance().getShowTipsTask() != null) {
				return true;
			} else {
				back();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private int currentIndex = 0;

	private void setIndicatorBackground(int selectItems) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == selectItems) {
				indicators[i].setBackgroundResource(R.drawable.pager_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.pager_indicator_unfocused);
			}
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (imgList == null || imgList.size() <= 0) return;
			currentIndex = position;
			setIndicatorBackground(position % imgList.size());

		}
	};

	/**
	 * 请求商品详情
	 */
	private void requestGoodsDetial() {
		showProgressDialog();
		NoviceTaskRestUsage.requestGoodsDetialRelativeUrl(BeginnerProfitGoodsDetailActivity.this, GOODS_DETAIL_BEGINNER_PROFIT_TASK_ID,
				getIdentification());
	}

	@Override
	protected void onStartGuideTaskViewClick() {
		if (VkerApplication.getInstance().getShowTipsTask() == null) {
			return;
		}
		if (VkerApplication.getInstance().getShowTipsTask().getCurrentIndex() == 0
				&& VkerApplication.getInstance().getShowTipsTask().getTaskId() == 5) {
			VkerApplication.getInstance().autoAddTaskCurrentIndex();
			addGuideView('\u0003', true);
		}
	}

	private long lastTimeMillis;

	@Override
	protected void doShowTipsViewItem() {
		// 500ms 内的重复点击忽略
		if (lastTimeMillis == 0 || System.currentTimeMillis() >= lastTimeMillis + 500L) {
			lastTimeMillis = System.currentTimeMillis();
		} else {
			return;
		}

		VkerApplication.getInstance().autoAddTaskCurrentIndex();
		String shopId = GlobalHolder.getHolder().getUser().shop_id;
		String aId = marketProduct.getAid();
		String goodsSkuId = null;

		String goodsId;
		if(!Util.isEmpty(marketProduct.getWp_goods_id())) {
			goodsId = marketProduct.getWp_goods_id();
		}else{
			goodsId = marketProduct.getGoods_id();
		}
		if(marketProduct.getSkuDel() !=null && marketProduct.getSkuDel().size() !=0){
			ProductSku productSku = marketProduct.getSkuDel().get(0);
			goodsSkuId = productSku.getWp_sku_id();
		}
		String num = "1";
		String shopCarIds = "";
		String bizType = "";
		String bizActivityId = "";
		ConfirmOrderTransferActivity.startActivityBuyNow(this, shopId, aId, goodsSkuId, goodsId, num, shopCarIds,
				bizType,bizActivityId, marketProduct.getSellType());

	}

}
