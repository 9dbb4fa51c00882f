/*
 * Fills a two-column grid of market products on a personal home page and lets the user put each
 * product on or take it off shelves. getView recycles rows through a ViewHolder plus a
 * ShelvesClick and a GoodsDetailClick kept as view tags, and binds prices, tags and spacing. It
 * also rebinds both listeners to the row's current product. Tapping the shelves button calls
 * goodsShelves, which picks one of three requests from the product's agent and shelves flags and
 * marks the product as requesting, so the button turns into a progress bar; on reply it updates
 * the product and the counters and sends a broadcast. A name-auth failure saves the product and
 * holder so reRequestShelves can retry after authentication, and clearRequest drops them.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Items are MarketProduct entries from the inherited dataList; the spacing fields, the up and down
 * drawables, the shop relation, the master shop id and the shelves-button switch are inherited
 * fields read here.
 */
public class PersonHomeUnCategoryGoodsAdapter extends PersonHomeAdapter<MarketProduct> {

	public PersonHomeUnCategoryGoodsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ShelvesClick shelvesClick = null;
		GoodsDetailClick goodsDetailClick = null;
		// A new row gets one holder and one listener of each kind for its whole life; the
		// listeners are stored under the ids of the views they serve, so a recycled row fetches
		// them back instead of allocating and registering new ones.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shelvesClick = new ShelvesClick();
			goodsDetailClick = new GoodsDetailClick();
			convertView = inflater.inflate(
					R.layout.adapter_person_home_goods_item, null);
			viewHolder.itemRootReLay = (RelativeLayout) convertView
					.findViewById(R.id.itemRootReLay);
			viewHolder.shelvesReLay = (RelativeLayout) convertView
					.findViewById(R.id.shelvesReLay);
			viewHolder.foreignLinLay = (LinearLayout) convertView
					.findViewById(R.id.foreignLinLay);
			viewHolder.goodsImgView = (ImageView) convertView
					.findViewById(R.id.goodsImgView);
			viewHolder.slefTagImgView = (ImageView) convertView
					.findViewById(R.id.slefTagImgView);
			viewHolder.shelvesImgView = (ImageView) convertView
					.findViewById(R.id.shelvesImgView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView
					.findViewById(R.id.foreignCircleImgView);
			viewHolder.goodsNameTxtView = (TextView) convertView
					.findViewById(R.id.goodsNameTxtView);
			viewHolder.foreignTxtView = (TextView) convertView
					.findViewById(R.id.foreignTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView
					.findViewById(R.id.salePriceTxtView);
			viewHolder.salePriceTxtView2 = (TextView) convertView
					.findViewById(R.id.salePriceTxtView2);
			viewHolder.commissionTxtView = (TextView) convertView
					.findViewById(R.id.commissionTxtView);
			viewHolder.commissionLabelTxtView = (TextView) convertView
					.findViewById(R.id.commissionLabelTxtView);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			viewHolder.recommendTagImgView = (ImageView) convertView
					.findViewById(R.id.recommendTagImgView);
			viewHolder.itemRootReLay.setOnClickListener(goodsDetailClick);
			viewHolder.shelvesImgView.setOnClickListener(shelvesClick);
			convertView.setTag(viewHolder);
			// The keys are view resource ids, which setTag(int, Object) requires, and the two ids
			// differ, so the two listeners never overwrite each other.
			convertView.setTag(viewHolder.shelvesImgView.getId(), shelvesClick);
			convertView.setTag(viewHolder.itemRootReLay.getId(),
					goodsDetailClick);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesImgView
					.getId());
			goodsDetailClick = (GoodsDetailClick) convertView
					.getTag(viewHolder.itemRootReLay.getId());
		}
		// The gaps are computed once, from the first row, and cached in the shared space fields:
		// spaceTotal is the width left after two images and space is a third of it, giving three
		// equal gaps. Example: parent 720 px and image 330 px give spaceTotal 60 and space 20.
		if (space == 0) {
			spaceTotal = parent.getMeasuredWidth()
					- viewHolder.goodsImgView.getLayoutParams().width * 2;
			space = spaceTotal / 3;
		}
		// Even positions are the left column and get the full space as left padding; odd positions
		// get space - (spaceTotal/2 - space). With the numbers above, each half is 360 px and the
		// left cell leaves 10 px unused at its right edge, so the right cell gets 20 - (30 - 20) =
		// 10 and all three gaps come out at 20 px.
		if (position % 2 == 0) {
			viewHolder.itemRootReLay.setPadding(space, 0, 0, space);
		} else {
			viewHolder.itemRootReLay.setPadding(space
					- (spaceTotal / 2 - space), 0, 0, space);
		}
		// The product state is applied first, then both listeners are rebound to this position's
		// product, so a recycled row never acts on the product it showed before.
		MarketProduct marketProduct = dataList.get(position);
		switchShelvesState(marketProduct, viewHolder);
		switchRequestState(marketProduct, viewHolder);
		goodsDetailClick.set(marketProduct);
		shelvesClick.set(viewHolder, marketProduct);
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(),
				viewHolder.goodsImgView, getDisplayImageOptions());
		// Commission shows only when it is positive and either the product is not self goods or
		// the relation is MASTER; && binds before ||, so a non-self product with positive
		// commission shows it for any relation. Otherwise the price moves to salePriceTxtView2,
		// and the commission views go INVISIBLE so they keep their space.
		if (marketProduct.getCommissionFloat() > 0
				&& (shopRelations == Shop.ShopRelations.MASTER
						&& marketProduct.isSelfGoods() || !marketProduct
						.isSelfGoods())) {
			viewHolder.commissionLabelTxtView.setVisibility(View.VISIBLE);
			viewHolder.commissionTxtView.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView.setText("￥ "
					+ marketProduct.getFormatSalePrice());
			viewHolder.commissionLabelTxtView.setText("佣金");
			viewHolder.commissionTxtView.setText("￥ "
					+ marketProduct.getFormatGoodsCommission());
			viewHolder.salePriceTxtView.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView2.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.commissionLabelTxtView.setVisibility(View.INVISIBLE);
			viewHolder.commissionTxtView.setVisibility(View.INVISIBLE);
			viewHolder.salePriceTxtView2.setText("￥ "
					+ marketProduct.getFormatSalePrice());
			viewHolder.salePriceTxtView2.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView.setVisibility(View.INVISIBLE);
		}
		// Self goods show the self tag and hide the overseas badge; a global-buy product shows the
		// badge only when both its tag name and tag URL are non-empty; any other product shows
		// neither.
		if (marketProduct.isSelfGoods()) {
			viewHolder.slefTagImgView.setVisibility(View.VISIBLE);
			viewHolder.foreignLinLay.setVisibility(View.GONE);
		} else if (marketProduct.isGlobalBuysGoodsType()
				&& !Util.isEmpty(marketProduct.getOverseasTagName())
				&& !Util.isEmpty(marketProduct.getOverseasTagUrl())) {
			ImageLoaderUtil.displayGoodsForeignLay(context,
					marketProduct.isGlobalBuysGoodsType(),
					viewHolder.foreignLinLay, viewHolder.foreignTxtView,
					viewHolder.foreignCircleImgView,
					marketProduct.getOverseasTagName(),
					marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
			viewHolder.slefTagImgView.setVisibility(View.GONE);
			viewHolder.foreignLinLay.setVisibility(View.VISIBLE);
		} else {
			viewHolder.foreignLinLay.setVisibility(View.GONE);
			viewHolder.slefTagImgView.setVisibility(View.GONE);
		}
		viewHolder.goodsNameTxtView.setText(marketProduct.getTitle());
		ImageLoaderUtil.displayGoodsTagImage(context,
				viewHolder.goodsNameTxtView, marketProduct.getTitle(),
				marketProduct.getTagImgUrlList());
		if (marketProduct.isRecommend()) {
			viewHolder.recommendTagImgView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.recommendTagImgView.setVisibility(View.INVISIBLE);
		}
		// The shelves area appears only when the adapter's switch is on and the product allows
		// distribution; in every other case it is GONE.
		if (isShowShelvesBtn) {
			if (!marketProduct.isCanDistributor()) {
				viewHolder.shelvesReLay.setVisibility(View.GONE);
			} else {
				viewHolder.shelvesReLay.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.shelvesReLay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An agent product already on shelves shows the take-down drawable; every other product,
	 * non-agent ones included, shows the put-up drawable, matching the branch goodsShelves takes
	 * on a tap.
	 */
	private void switchShelvesState(MarketProduct marketProduct,
			ViewHolder viewHolder) {
		if (marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()) {
			viewHolder.shelvesImgView.setImageDrawable(downShelvesDrawable);
		} else {
			viewHolder.shelvesImgView.setImageDrawable(upShelvesDrawable);
		}
	}

	/**
	 * While a request is in flight the progress bar takes the button's place; the button is
	 * INVISIBLE rather than GONE, so the row layout does not shift.
	 */
	private void switchRequestState(MarketProduct prosperProduct,
			ViewHolder viewHolder) {
		if (prosperProduct.isRequesting()) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.shelvesImgView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.shelvesImgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Product and holder saved by the name-auth dialog's positive button; they are always set
	 * together and cleared together.
	 */
	private MarketProduct currMarketProduct;
	private ViewHolder currViewHolder;

	/**
	 * Returns true only when a saved product and holder existed and a new shelves request was
	 * started for them; either way both fields are null afterwards, so one auth result triggers at
	 * most one retry.
	 */
	@Override
	public boolean reRequestShelves() {
		boolean flag = false;
		if (currViewHolder != null && currMarketProduct != null) {
			goodsShelves(currMarketProduct, currViewHolder);
			flag = true;
			currMarketProduct = null;
			currViewHolder = null;
		} else {
			currMarketProduct = null;
			currViewHolder = null;
		}
		return flag;
	}

	/**
	 * Drops any saved retry without sending a request.
	 */
	@Override
	public void clearRequest() {
		currMarketProduct = null;
		currViewHolder = null;
	}

	/**
	 * 商品上下架操作
	 * 
	 * @param marketProduct
	 * @param viewHolder
	 */
	private void goodsShelves(MarketProduct marketProduct, ViewHolder viewHolder) {
		// The requesting flag stops a second tap from sending a duplicate request; only the
		// success and failure callbacks reset it.
		if (!marketProduct.isRequesting()) {
			marketProduct.setRequesting(true);
			switchRequestState(marketProduct, viewHolder);
			// An agent product off shelves goes up through upShelves, an agent product on shelves
			// comes down through downShelves, and a non-agent product is sold on from the master
			// shop through upShelvesMasterGoods.
			if (marketProduct.isAgentStatus()
					&& !marketProduct.isShelvesStatus()) {
				// 是代理商品需要上架
				GoodsRestUsage.upShelves(context, marketProduct.getWk_itemid(),
						"normal", "1", new GsonHttpResponseHandler<MarketProduct>(
								marketProduct, MarketProduct.class) {
							@Override
							public void onSuccess(Object targetObj, Object result) {
								// targetObj is the product passed to the handler's constructor;
								// when result is null only the shelves status changes, and the buy
								// URL and item id stay as they were.
								MarketProduct resultMarketProduct = (MarketProduct) result;
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								targetMarketProduct.setShelvesStatus();
								if (resultMarketProduct != null) {
									targetMarketProduct
											.setBuy_url(resultMarketProduct
													.getBuy_url());
									targetMarketProduct
											.setWk_itemid(resultMarketProduct
													.getGoods_id());
								}
								// Requesting is cleared before both switches, so the button
								// reappears already showing the new up or down drawable.
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								switchShelvesState(targetMarketProduct,
										viewHolder);
								// The shelf counter, the broadcast of the new agent and shelves
								// values, and the statistics event all run after the product is
								// updated, so they carry its final state.
								GoodsTipUtil.shelvesAddGoodsCount();
								GoodsReceiverUtil.sendDownUpShelvesReceiver(
										context,
										targetMarketProduct.getId(),
										targetMarketProduct.getWk_itemid(),
										targetMarketProduct.getAgent_status(),
										targetMarketProduct.getShelves(),
										targetMarketProduct.getBuy_url());
								StatisticsUtil.wpGoodsShelves(context,
										targetMarketProduct);
							    ToastUtil.showCenterForBusiness(context,
										"上架成功");
							}

							@Override
							public void onFailure(Object targetObj,
									String code, String errorMsg) {
								// On failure only the requesting flag and the button are restored;
								// the product's status is left untouched.
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								ToastUtil
										.showCenterForServer(
												context,
												new MSG(false, false, false,
														errorMsg, code));
							}
						});
			} else if (marketProduct.isAgentStatus()
					&& marketProduct.isShelvesStatus()) {
				// 是代理商品需要下架
				GoodsRestUsage.downShelves(marketProduct.getWk_itemid(),
						context, new GsonHttpResponseHandler<String>(
								marketProduct, new TypeToken<List<String>>() {
								}.getType()) {

							// The down-shelves reply is parsed as a list of strings but never
							// read; success alone marks the product off shelves.
							@Override
							public void onSuccess(Object targetObj, Object result) {
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								targetMarketProduct.setNoShelvesStatus();
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								switchShelvesState(targetMarketProduct,
										viewHolder);
								// Taking a product down decrements the shelves counter and sends
								// the same broadcast, with no statistics event.
								GoodsTipUtil.shelvesSubGoodsCount();
								GoodsReceiverUtil.sendDownUpShelvesReceiver(
										context,
										targetMarketProduct.getId(),
										targetMarketProduct.getWk_itemid(),
										targetMarketProduct.getAgent_status(),
										targetMarketProduct.getShelves(),
										targetMarketProduct.getBuy_url());
								ToastUtil.showCenterForBusiness(context,
										"下架成功");
							}

							@Override
							public void onFailure(Object targetObj,
									String code, String errorMsg) {
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								ToastUtil
										.showCenterForServer(
												context,
												new MSG(false, false, false,
														errorMsg, code));
							}
						});
			} else {
				// 不是代理商品需要代销给贴牌者店铺
				GoodsRestUsage.upShelvesMasterGoods(context, masterShopId,
						marketProduct.getWk_itemid(), new GsonHttpResponseHandler<MarketProduct>(
								marketProduct, MarketProduct.class) {

							@Override
							public void onSuccess(Object targetObj,
									Object result) {
								MarketProduct resultMarketProduct = (MarketProduct) result;
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								// A successful sell-through makes the product an agent product on
								// shelves, so the next tap takes the down-shelves branch.
								targetMarketProduct.setAgentStatus();
								targetMarketProduct.setShelvesStatus();
								if (resultMarketProduct != null) {
									// For self goods the old wk_itemid is copied into wp_goods_id
									// before wk_itemid is replaced by the returned goods id;
									// swapping the steps would store the new id in both.
									if (targetMarketProduct.isSelfGoods()) {
										targetMarketProduct
												.setWp_goods_id(targetMarketProduct
														.getWk_itemid());
									}
									targetMarketProduct
											.setBuy_url(resultMarketProduct
													.getBuy_url());
									targetMarketProduct
											.setWk_itemid(resultMarketProduct
													.getGoods_id());
								}
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								switchShelvesState(targetMarketProduct,
										viewHolder);
								GoodsTipUtil.shelvesAddGoodsCount();
								// Besides the shelves counter, this branch also increments the
								// warehouse counter, matching the agent status it has just set.
								GoodsTipUtil.wareHoseAddGoodsCount();
								GoodsReceiverUtil.sendDownUpShelvesReceiver(
										context,
										targetMarketProduct.getId(),
										targetMarketProduct.getWk_itemid(),
										targetMarketProduct.getAgent_status(),
										targetMarketProduct.getShelves(),
										targetMarketProduct.getBuy_url());
								ToastUtil.showCenterForBusiness(context,
										"上架成功");
							}

							@Override
							public void onFailure(Object targetObj,
									String code, String errorMsg) {
								MarketProduct targetMarketProduct = (MarketProduct) targetObj;
								targetMarketProduct.setRequesting(false);
								switchRequestState(targetMarketProduct,
										viewHolder);
								// Code 200004 opens a two-button dialog leading to real-name
								// authentication instead of the server toast; every other code
								// falls back to the toast.
								if ("200004".equals(code)) {
									D.showCustomHorizontal(
											context,
											"提示",
											"萌主，此类商品需实名认证后才可代销，请先进行实名认证哦~",
											"知道了",
											"去认证",
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Only the positive button remembers the product and
													// holder and starts name auth with NAME_AUTH_REQUEST_CODE.
													// reRequestShelves then retries the product.
													if (which == DialogInterface.BUTTON_POSITIVE) {
														// 记住当前商品，实名认证后重新上架
														currMarketProduct = marketProduct;
														currViewHolder = viewHolder;
														NameAuthActivity
																.startActivityForResult(
																		context,
																		PersonalHomeActivity.NAME_AUTH_REQUEST_CODE);
													}
													// The dismiss sits outside the button check, so the
													// negative button just closes the dialog without
													// saving a retry.
													dialog.dismiss();
												}
											});
								} else {
									ToastUtil.showCenterForServer(
											context,
											new MSG(false, false, false,
													errorMsg, code));
								}
							}
						});

			}
		}
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById; one instance lives in each
	 * row's default tag.
	 */
	class ViewHolder {
		public RelativeLayout itemRootReLay;
		public RelativeLayout shelvesReLay;
		public LinearLayout foreignLinLay;
		public ImageView goodsImgView;
		public ImageView slefTagImgView;
		public ImageView shelvesImgView;
		public CircleImageView foreignCircleImgView;
		public TextView goodsNameTxtView;
		public TextView foreignTxtView;
		public TextView salePriceTxtView;
		public TextView salePriceTxtView2;
		public TextView commissionTxtView;
		public TextView commissionLabelTxtView;
		public ProgressBar progressBar;
		public ImageView recommendTagImgView;
	}

	/**
	 * One listener per row, rebound through set on every getView call; the null check ignores
	 * clicks that arrive before the first bind.
	 */
	class ShelvesClick implements View.OnClickListener {
		private ViewHolder viewHolder;
		private MarketProduct marketProduct;

		public void set(ViewHolder viewHolder, MarketProduct marketProduct) {
			this.viewHolder = viewHolder;
			this.marketProduct = marketProduct;
		}

		@Override
		public void onClick(View v) {
			if (viewHolder != null && marketProduct != null) {
				goodsShelves(marketProduct, viewHolder);
			}
		}
	}

}
