package com.hs.yjseller.module.fightgroup.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.OrderFreightBalance;
import com.hs.yjseller.entities.OriginCity;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.module.fightgroup.view.GBCountDownView;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.NumberProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.List;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

	private TextView tvAllUserCount;
	private TextView tvResetUserCount;
	private List<GoodsTagImage> tagImageList;
	private LinearLayout layoutProgress;
	private NumberProgressBar progressBar;
	RelativeLayout goods_detial_action_tip_layout;
	ImageView goods_detial_action_tip_img;
	TextView goods_detial_action_tip_txt;
	private FrameLayout goods_detial_address_layout;
	private ImageView imgCountryFlag;
	private TextView tvGoodsFreight;
	private TextView tvGoodsSourceAddress;
	private TextView tvGoodsShippingAddress;
	private GBCountDownView viewCountDown;
	CircleImageView goods_detial_top_tip_img;
	TextView goods_detial_top_tip_txt;
	private ImageView goods_detial_top_img_over;
	RelativeLayout goods_detial_top_tip_layout;
	private MarketProduct marketProductDetail;
	private Shop shopDetail;
	private MarketProduct pintuanProductDetail;
	private long currentTime;
	private long startTime;
	private long endTime;
	private Constants.GoodsStatus goodsStatus;
	private String productMarketPrice;

	private MarketProduct curProductDetail; // 当前页面商品详细数据
	private boolean isWp; // 当前商品是否是万批商品

	private Constants.GoodsType goodsType; // 商品类型 (拼团，普通.....)

	/**
	 * Builds the price block for the current goods type. Group types use layout_gdetail_price1
	 * priced from pintuanProductDetail; all others use layout_gdetail_price2 priced from
	 * curProductDetail or marketProductDetail. curProductDetail and goodsType must be set first.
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
				tvGoodsNowPrice.setShowMoney(pintuanProductDetail.getSale_price());
				tvGoodsOriginPrice.setShowMoney(productMarketPrice);

				layoutProgress = (LinearLayout) layoutPrice.findViewById(R.id.layoutProgress);
				if (goodsType == Constants.GoodsType.TYPE_SUPER_GROUP) {
					progressBar = (NumberProgressBar) layoutPrice.findViewById(R.id.progressBar);
					tvAllUserCount = (TextView) layoutPrice.findViewById(R.id.tvAllUserCount);
					tvResetUserCount = (TextView) layoutPrice.findViewById(R.id.tvResetUserCount);
					// Both counts must be integer strings, because Integer.parseInt throws on
					// anything else.
					int joinMember = Integer.parseInt(curProductDetail.getGroupJoinMember()); //已经参团人数
					int leastMember = Integer.parseInt(curProductDetail.getGroupLeastMember()); //需要最少人数
					int lastMember = leastMember - joinMember; // 还缺人数
					tvAllUserCount.setText(Html.fromHtml("总需<font color='#feb111'>" + leastMember + "</font>人"));
					tvResetUserCount.setText(Html.fromHtml("还剩<font color='#feb111'>" + lastMember + "</font>人"));
					int progress;
					// Status 7 forces a full bar whatever the join and least counts say.
					if(curProductDetail.getGrouponStatus() == 7) {
						progress = 100;
					} else {
						// Multiply before dividing so integer division keeps the percentage. For
						// example, 3 joined of 8 needed gives 300 / 8 = 37, while dividing first
						// would give 0.
						progress = joinMember * 100 / leastMember;
					}
					// The bar takes its progress as a string, so the int is turned into text here.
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
				// When the countdown ends the page reloads from the server, so the price block is
				// rebuilt for the new state.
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
					// The countdown shows only for timed types (not normal, not meng gifts) that
					// have not yet ended and are in the default status. endTime is in seconds and
					// the view wants milliseconds, so it is multiplied as a long with no int
					// overflow; for example 1500000000 becomes 1500000000000.
					if (goodsType != Constants.GoodsType.TYPE_NORMAL && goodsType != Constants.GoodsType.TYPE_MENG_GIFTS && endTime > currentTime && goodsStatus == Constants.GoodsStatus.STATUS_DEFAULT) {
						viewCountDown.setVisibility(View.VISIBLE);
						tvSalerCount.setVisibility(View.INVISIBLE);
						viewCountDown.setStopTimeAndRun(endTime * 1000, "还剩", "结束");
					} else {
						viewCountDown.setVisibility(View.GONE);
						tvSalerCount.setVisibility(View.VISIBLE);
						// Meng gifts keep the seller-count slot INVISIBLE rather than GONE, so the
						// row keeps its space while the text is still filled in.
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
					if(Float.parseFloat(productMarketPrice) == 0) {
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
						// In this branch the seller count stays invisible; only the one-yuan block
						// below shows it again.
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
						// A null, empty or "0" stock counts as sold out and shows the over overlay
						// on the top image.
						if (Util.isEmpty(curProductDetail.getStock()) || "0".equals(curProductDetail.getStock())) {
							tvSalerCount.setText("已抢完");
							goods_detial_top_img_over.setVisibility(View.VISIBLE);
						} else {
							String stockCount = "";
							// There are three time windows: before start it shows the total stock,
							// between start and end the remaining stock, and after end nothing.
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

		// Every switch branch assigns this view, so the unit-price and tax row is hidden for both
		// layouts.
		tvGoodsUnitPriceAndTaxRate.setVisibility(View.GONE);
	}

	/**
	 * 商品 特殊标签 功能
	 */
	private void initGoodsTipAndAddress() {

		// 商品国旗图标
		if (marketProductDetail.getSquareNationalFlagUrl() != null) {
			imgCountryFlag.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(marketProductDetail.getSquareNationalFlagUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Scales the flag width to the view's current height to keep the image's
					// aspect ratio. For example, a 60x40 bitmap in a 20-high view gets width 30.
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
		// Source "1" takes the address from the product's origin and shipments cities; every other
		// source uses the product or shop address string.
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
			requestAddressInfo();
		}else if ("0".equals(marketProductDetail.getFree_postage()) && marketProductDetail.getPostageAmountFloat() > 0) {
			postage_amount = marketProductDetail.getPostage_amount();
			freightAmount = "运费" + postage_amount + "元";
		}
		tvGoodsFreight.setText(freightAmount);
	}

	/**
	 * Only the first shop order counts, and within it the first delivery entry with a non-empty
	 * fee wins. A fee of "0" shows free freight, and other fees are formatted by
	 * MathUtil.with2DEC. A null or empty list leaves the freight text unchanged.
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
	 * Splits the address on single spaces. With three or more parts it keeps the first two, so "A
	 * B C D" becomes "A B". Fewer parts are returned as given, and null or empty gives "".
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
		if (Util.isEmpty(marketProductDetail.getPromotionAddCartTip()) || Util.isEmpty(marketProductDetail.getPromotionAddCartTip().getTips())) {
			goods_detial_action_tip_layout.setVisibility(View.GONE);
		} else {
			goods_detial_action_tip_layout.setVisibility(View.VISIBLE);
			// Color.parseColor throws IllegalArgumentException unless the server value is a
			// recognized color string such as "#RRGGBB".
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
					// Width follows the measured height times the bitmap's aspect ratio, so the
					// tip image keeps its proportions.
					params.width = (int) (goods_detial_action_tip_img.getMeasuredHeight() * rate);
					goods_detial_action_tip_img.setLayoutParams(params);
					goods_detial_action_tip_img.setImageBitmap(loadedImage);
				}
			});
		}
	}



}
