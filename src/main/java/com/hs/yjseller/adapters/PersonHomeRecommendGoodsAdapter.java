/*
 * Shows recommended goods as list items and lets each item be put on or taken off shelves through
 * the goods REST calls. getView inflates or reuses an item view and keeps a ViewHolder and a
 * ShelvesClick in its tags. It rebinds both to the current product, so a click acts on whatever
 * product the view now shows. A click runs goodsShelves. That method picks one of three requests
 * from the product's agent and shelves flags and marks the product as requesting so repeat clicks
 * are ignored. On reply it updates the product, the progress and button icons, the goods counters
 * and a broadcast. A real-name failure on the master-goods path stores the product and holder, so
 * reRequestShelves can repeat the request once the verification screen returns, while clearRequest
 * drops that pending pair.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * dataList, inflater, context and getDisplayImageOptions come from CustomBaseAdapter. getCount
 * reads dataList directly, so the list must be non-null before the adapter is shown.
 */
public class PersonHomeRecommendGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
	/**
	 * Both icons are loaded once in the constructor and shared by every item. switchShelvesState
	 * picks between them.
	 */
	private Drawable upShelvesDrawable;
	private Drawable downShelvesDrawable;
	private boolean isShowShelvesBtn;
	/**
	 * Used only as the shop id of the master-goods up-shelves request, so it must be set before a
	 * product without agent status is clicked.
	 */
	private String masterShopId;
	/**
	 * Pending retry pair. It is written only by the real-name dialog's positive button and is read
	 * and cleared by reRequestShelves or clearRequest.
	 */
	private MarketProduct currMarketProduct;
	private ViewHolder currViewHolder;
	/**
	 * MASTER lets self goods show commission. MYSLEF chooses this shop's ids when a detail opens.
	 * Null shows no commission for self goods and opens no detail.
	 */
	private Shop.ShopRelations shopRelations;

	public PersonHomeRecommendGoodsAdapter(Activity context) {
		super(context);
		upShelvesDrawable = context.getResources().getDrawable(R.drawable.wdspk_icon1);
		downShelvesDrawable = context.getResources().getDrawable(R.drawable.wdspk_icon);
	}
	
	/**
	 * Returns the adapter so calls can be chained after construction.
	 */
	public PersonHomeRecommendGoodsAdapter setShowShelvesBtn(boolean isShowShelvesBtn) {
		this.isShowShelvesBtn = isShowShelvesBtn;
		return this;
	}
	
	public void setMasterShopId(String masterShopId) {
		this.masterShopId = masterShopId;
	}
	public void setShopRelations(Shop.ShopRelations shopRelations) {
		this.shopRelations = shopRelations;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Three view types let the first and last items carry their own edge padding.
	 */
	private final static int TYPE_COUNT = 3;
	private final static int TYPE_FIRST = 0;
	private final static int TYPE_MIDDLE = 1;
	private final static int TYPE_LAST = 2;
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Example with five items: position 0 is FIRST, 4 is LAST and 1 to 3 are MIDDLE. With a single
	 * item, position 0 matches the first test and becomes FIRST, so it gets left padding only.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position == 0) {
			type = TYPE_FIRST;
		} else if (position == dataList.size() - 1) {
			type = TYPE_LAST;
		} else {
			type = TYPE_MIDDLE;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is read once here and drives the padding in both the new and the reuse branch.
		int currentType = getItemViewType(position);
		ShelvesClick shelvesClick;
		ViewHolder viewHolder;
		if (convertView == null) {
			// -----------new-----------
			shelvesClick = new ShelvesClick();
			new GoodsDetailClick();
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the item layout's root layout parameters are not
			// applied from here.
			convertView = inflater.inflate(R.layout.adapter_person_home_recommend_goods_item, null);
			viewHolder.itemRootReLay = (RelativeLayout) convertView.findViewById(R.id.itemRootReLay);
			viewHolder.goodsCategoryLinLay = (LinearLayout) convertView.findViewById(R.id.goodsCategoryLinLay);
			viewHolder.goodsDetailReLay = (RelativeLayout) convertView.findViewById(R.id.goodsDetailReLay);
			viewHolder.shelvesReLay = (RelativeLayout) convertView.findViewById(R.id.shelvesReLay);
			viewHolder.foreignLinLay = (LinearLayout) convertView.findViewById(R.id.foreignLinLay);
			viewHolder.goodsCategoryTxtView = (TextView) convertView.findViewById(R.id.goodsCategoryTxtView);
			viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.goodsImgView);
			viewHolder.slefTagImgView = (ImageView) convertView.findViewById(R.id.slefTagImgView);
			viewHolder.shelvesImgView = (ImageView) convertView.findViewById(R.id.shelvesImgView);
			viewHolder.foreignCircleImgView = (CircleImageView) convertView.findViewById(R.id.foreignCircleImgView);
			viewHolder.goodsNameTxtView = (TextView) convertView.findViewById(R.id.goodsNameTxtView);
			viewHolder.foreignTxtView = (TextView) convertView.findViewById(R.id.foreignTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
			viewHolder.salePriceTxtView2 = (TextView) convertView.findViewById(R.id.salePriceTxtView2);
			viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
			viewHolder.commissionLabelTxtView = (TextView) convertView.findViewById(R.id.commissionLabelTxtView);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			// -----------listener-----------
			viewHolder.shelvesImgView.setOnClickListener(shelvesClick);
			// -----------tag-----------
			convertView.setTag(viewHolder);
			// The listener is stored under the shelves image view's id as tag key. A reused view
			// then gets the same ShelvesClick back and only rebinds it instead of creating a new
			// listener.
			convertView.setTag(viewHolder.shelvesImgView.getId(), shelvesClick);
			// Gives 6dp on the left of the first item, 16dp on the right of the last and none
			// otherwise.
			switch (currentType) {
			case TYPE_FIRST:
				convertView.setPadding(DensityUtil.dp2px(context, 6), 0, 0, 0);
				break;
			case TYPE_MIDDLE:
				convertView.setPadding(0, 0, 0, 0);
				break;
			case TYPE_LAST:
				convertView.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
				break;
			default:
				break;
			}
		} else {
			// -----------reuse-----------
			viewHolder = (ViewHolder) convertView.getTag();
			shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesImgView.getId());
			// Padding is set again on reuse so a recycled view always matches the edge rules of
			// its current position.
			switch (currentType) {
			case TYPE_FIRST:
				convertView.setPadding(DensityUtil.dp2px(context, 6), 0, 0, 0);
				break;
			case TYPE_MIDDLE:
				convertView.setPadding(0, 0, 0, 0);
				break;
			case TYPE_LAST:
				convertView.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
				break;
			default:
				break;
			}
		}
		MarketProduct marketProduct = dataList.get(position);
		// The icon and progress state come from the product, not the view, because a request
		// started under an earlier binding may still be running.
		switchShelvesState(marketProduct, viewHolder);
		switchRequestState(marketProduct, viewHolder);
		// Rebinding here makes a click on a recycled view act on this position's product and
		// holder.
		shelvesClick.set(viewHolder, marketProduct);
		// -----------set data-----------
		//商品图片
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.goodsImgView, getDisplayImageOptions());
		
	    L.v("-------------------shopRelation----------"+ (shopRelations == null));
		//设置佣金
		if(marketProduct.getCommissionFloat() > 0 && ((shopRelations == Shop.ShopRelations.MASTER && marketProduct.isSelfGoods()) || !marketProduct.isSelfGoods())){
			viewHolder.commissionLabelTxtView.setVisibility(View.VISIBLE);
			viewHolder.commissionTxtView.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView.setText("￥ " + marketProduct.getFormatSalePrice());
			viewHolder.commissionLabelTxtView.setText("佣金");
			viewHolder.commissionTxtView.setText("￥ " + marketProduct.getFormatGoodsCommission());
			viewHolder.commissionTxtView.setVisibility(View.VISIBLE);
			// The two price views are alternatives. One is made INVISIBLE rather than GONE so the
			// layout keeps its space.
			viewHolder.salePriceTxtView2.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.commissionLabelTxtView.setVisibility(View.INVISIBLE);
			viewHolder.commissionTxtView.setVisibility(View.INVISIBLE);
			viewHolder.salePriceTxtView2.setText("￥ " + marketProduct.getFormatSalePrice());
			viewHolder.salePriceTxtView2.setVisibility(View.VISIBLE);
			viewHolder.salePriceTxtView.setVisibility(View.INVISIBLE);
		}
		
		// Self goods get the self tag. Global-buy goods get the foreign brand row only when both
		// the tag name and the tag url are non-empty. Every other product shows neither.
		if (marketProduct.isSelfGoods()) {
			viewHolder.slefTagImgView.setVisibility(View.VISIBLE);
			viewHolder.foreignLinLay.setVisibility(View.GONE);
		} else if (marketProduct.isGlobalBuysGoodsType()
				&& !Util.isEmpty(marketProduct.getOverseasTagName())
				&& !Util.isEmpty(marketProduct.getOverseasTagUrl())) {
			// 国外品牌标签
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
		
		//商品名称
		viewHolder.goodsNameTxtView.setText(marketProduct.getTitle());
		//商品名称后面的图片
		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.goodsNameTxtView, marketProduct.getTitle(), marketProduct.getTagImgUrlList());
		//上下架按钮
		isShowShelvesBtn=false;
		if(isShowShelvesBtn){
			if(!marketProduct.isCanDistributor()){
				viewHolder.shelvesReLay.setVisibility(View.GONE);
			}else{
				viewHolder.shelvesReLay.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.shelvesReLay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shows the take-down icon only when the product is both agent and on shelves, which is
	 * exactly the case where goodsShelves sends downShelves. Every other state shows the put-up
	 * icon.
	 */
	private void switchShelvesState(MarketProduct marketProduct, ViewHolder viewHolder) {
		if(marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()){
			viewHolder.shelvesImgView.setImageDrawable(downShelvesDrawable);
		}else{
			viewHolder.shelvesImgView.setImageDrawable(upShelvesDrawable);
		}
	}
	
	/**
	 * While a request runs, the progress bar replaces the button. INVISIBLE keeps the button's
	 * space so the item does not shift.
	 */
	private void switchRequestState(MarketProduct prosperProduct, ViewHolder viewHolder) {
		if(prosperProduct.isRequesting()){
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.shelvesImgView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.shelvesImgView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Retries only when both pending fields are set. It clears them in either case and returns
	 * whether a retry was started. The product keeps its state from the failed attempt, so the
	 * retry takes the same branch in goodsShelves again.
	 */
	public boolean reRequestShelves(){
		if(currViewHolder != null && currMarketProduct != null){
			goodsShelves(currMarketProduct, currViewHolder);
			currMarketProduct = null;
			currViewHolder = null;
			return true;
		}else{
			currMarketProduct = null;
			currViewHolder = null;
			return false;
		}
	}
	
	public void clearRequest(){
		currMarketProduct = null;
		currViewHolder = null;
	}
	
	/**
	 * There are three branches. Agent and off shelves sends upShelves with "normal" and count "1".
	 * Agent and on shelves sends downShelves. Without agent status it sends upShelvesMasterGoods
	 * for masterShopId. viewHolder is captured by the callbacks, so they update whatever product
	 * that holder shows when the reply arrives.
	 */
	private void goodsShelves(final MarketProduct marketProduct, final ViewHolder viewHolder){
		if(marketProduct.isRequesting()){
			return;
		}
		// The flag is set before sending so a second click returns at the guard above. Every
		// success and failure callback clears it again.
		marketProduct.setRequesting(true);
		switchRequestState(marketProduct, viewHolder);
		if(marketProduct.isAgentStatus() && !marketProduct.isShelvesStatus()){
			GoodsRestUsage.upShelves(context,
					marketProduct.getWk_itemid(),
					"normal",
					"1", // 上架数量为1
					new GsonHttpResponseHandler<MarketProduct>(marketProduct,
							MarketProduct.class) {
						@Override
						public void onSuccess(Object targetObj, Object result) {
							MarketProduct resultMarketProduct = (MarketProduct) result;
							MarketProduct targetMarketProduct = (MarketProduct) targetObj;
							// On success the product is marked as on shelves. When the reply has a
							// body, its buy url and goods id replace the product's own, and the
							// goods id becomes wk_itemid.
							targetMarketProduct.setShelvesStatus();
							if (resultMarketProduct != null) {
								targetMarketProduct.setBuy_url(resultMarketProduct
										.getBuy_url());
								targetMarketProduct
										.setWk_itemid(resultMarketProduct.getGoods_id());
							}
							targetMarketProduct.setRequesting(false);
							switchRequestState(targetMarketProduct,
									viewHolder);
							switchShelvesState(targetMarketProduct,
									viewHolder);
							// The counter and broadcast carry the new agent and shelves values and
							// the new ids, so other screens can update the same product.
							GoodsTipUtil.shelvesAddGoodsCount();
							GoodsReceiverUtil.sendDownUpShelvesReceiver(
									context,
									targetMarketProduct.getId(),
									targetMarketProduct.getWk_itemid(),
									targetMarketProduct.getAgent_status(),
									targetMarketProduct.getShelves(),
									targetMarketProduct.getBuy_url());
							StatisticsUtil.wpGoodsShelves(context,targetMarketProduct);
							ToastUtil.showCenterForBusiness(context, "上架成功");
						}

						@Override
						public void onFailure(Object targetObj, String code,
								String errorMsg) {
							// A failure clears only the requesting flag. The shelves state is
							// untouched, so the button keeps its previous icon.
							MarketProduct targetMarketProduct = (MarketProduct) targetObj;
							targetMarketProduct.setRequesting(false);
							switchRequestState(targetMarketProduct, viewHolder);
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
						}
					});
		}else if(marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()){
			//下架
			GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context,
				new GsonHttpResponseHandler<String>(marketProduct,
						new TypeToken<List<String>>() {
						}.getType()) {
					@Override
					public void onSuccess(Object targetObj, Object type) {
						MarketProduct targetMarketProduct = (MarketProduct) targetObj;
						// The product is marked as off shelves. switchShelvesState then shows the
						// put-up icon.
						targetMarketProduct.setNoShelvesStatus();
						targetMarketProduct.setRequesting(false);
						switchRequestState(targetMarketProduct, viewHolder);
						switchShelvesState(targetMarketProduct, viewHolder);
						// This is the mirror of shelvesAddGoodsCount on the two up-shelves paths.
						GoodsTipUtil.shelvesSubGoodsCount();
						GoodsReceiverUtil.sendDownUpShelvesReceiver(
								context,
								targetMarketProduct.getId(),
								targetMarketProduct.getWk_itemid(),
								targetMarketProduct.getAgent_status(),
								targetMarketProduct.getShelves(),
								targetMarketProduct.getBuy_url());
						ToastUtil.showCenterForBusiness(context, "下架成功");
					}

					@Override
					public void onFailure(Object targetObj, String code,
							String errorMsg) {
						MarketProduct targetMarketProduct = (MarketProduct) targetObj;
						targetMarketProduct.setRequesting(false);
						switchRequestState(targetMarketProduct, viewHolder);
						ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					}
				});
		} else { // 从供货商货仓上架
			// Reached whenever agent status is false, whatever the shelves flag is.
			GoodsRestUsage.upShelvesMasterGoods(context,
					masterShopId,
					marketProduct.getWk_itemid(),
					new GsonHttpResponseHandler<MarketProduct>(marketProduct,
							MarketProduct.class) {
						@Override
						public void onSuccess(Object targetObj, Object result) {
							MarketProduct resultMarketProduct = (MarketProduct) result;
							MarketProduct targetMarketProduct = (MarketProduct) targetObj;
							// Both flags are set so the next click on this product takes the
							// downShelves branch.
							targetMarketProduct.setAgentStatus();
							targetMarketProduct.setShelvesStatus();
							if (resultMarketProduct != null) {
								if(targetMarketProduct.isSelfGoods()){
									// For self goods the old wk_itemid is saved as wp_goods_id
									// before the next step overwrites wk_itemid with the returned
									// goods id, so this order must stay.
									targetMarketProduct.setWp_goods_id(targetMarketProduct.getWk_itemid());
								}
								targetMarketProduct.setBuy_url(resultMarketProduct
										.getBuy_url());
								targetMarketProduct
										.setWk_itemid(resultMarketProduct.getGoods_id());
							}
							targetMarketProduct.setRequesting(false);
							switchRequestState(targetMarketProduct,
									viewHolder);
							switchShelvesState(targetMarketProduct,
									viewHolder);
							GoodsTipUtil.shelvesAddGoodsCount();
							// Only this path also raises the warehouse count, because the product
							// enters this shop's goods from the master shop.
							GoodsTipUtil.wareHoseAddGoodsCount();
							GoodsReceiverUtil.sendDownUpShelvesReceiver(
									context,
									targetMarketProduct.getId(),
									targetMarketProduct.getWk_itemid(),
									targetMarketProduct.getAgent_status(),
									targetMarketProduct.getShelves(),
									targetMarketProduct.getBuy_url());
							ToastUtil.showCenterForBusiness(context, "上架成功");
						}

						@Override
						public void onFailure(Object targetObj, String code,
								String errorMsg) {
							MarketProduct targetMarketProduct = (MarketProduct) targetObj;
							targetMarketProduct.setRequesting(false);
							switchRequestState(targetMarketProduct, viewHolder);
							// Code "200004" opens the real-name dialog instead of a toast.
							// Choosing the positive button saves this product and holder as the
							// pending request, then starts NameAuthActivity with NAME_AUTH_REQUEST_CODE
							// so that reRequestShelves can retry later.
							if("200004".equals(code)){
								// 商品未实名认证
								D.showCustomHorizontal(
										context,
										"提示",
										"萌主，此类商品需实名认证后才可代销，请先进行实名认证哦~",
										"知道了",
										"去认证",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The negative button only dismisses. No pending
												// pair is stored, so reRequestShelves will return
												// false.
												if (which == DialogInterface.BUTTON_POSITIVE) {
													currMarketProduct = marketProduct;
													currViewHolder = viewHolder;
													NameAuthActivity
															.startActivityForResult(
																	context,
																	PersonalHomeActivity.NAME_AUTH_REQUEST_CODE);
												}
												dialog.dismiss();
											}
										});
							}else{
								ToastUtil.showCenterForServer(context, new MSG(
										false, false, false, errorMsg, code));
							}
						}
					});
		}
	}
	
	/**
	 * Holds the views found once at inflation so rebinding a reused view needs no findViewById
	 * calls.
	 */
	class ViewHolder {
		public RelativeLayout itemRootReLay;
		public LinearLayout goodsCategoryLinLay;
		public TextView goodsCategoryTxtView;
		public RelativeLayout goodsDetailReLay;
		public LinearLayout foreignLinLay;
		public ImageView goodsImgView;
		public ImageView slefTagImgView;
		public RelativeLayout shelvesReLay;
		public ImageView shelvesImgView;
		public CircleImageView foreignCircleImgView;
		public TextView foreignTxtView;
		public TextView goodsNameTxtView;
		public TextView salePriceTxtView;
		public TextView salePriceTxtView2;
		public TextView commissionLabelTxtView;
		public TextView commissionTxtView;
		public ProgressBar progressBar;
	}

	/**
	 * Each item view owns one instance, which getView rebinds on every pass. Before its first set
	 * call the fields are null and a click does nothing.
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
			if(viewHolder != null && marketProduct != null){
				goodsShelves(marketProduct, viewHolder);
			}
		}
	}

	/**
	 * 打开商品详情
	 * 
	 */
	class GoodsDetailClick implements View.OnClickListener {
		/**
		 * Must be set before a click, because onClick reads its ids without a null check whenever
		 * shopRelations is non-null.
		 */
		private MarketProduct marketProduct;

		public void set(MarketProduct marketProduct) {
			this.marketProduct = marketProduct;
		}

		@Override
		public void onClick(View v) {
			// Does nothing while shopRelations is null. MYSLEF opens the item using this shop's
			// ids, and any other relation uses the master shop and master goods ids.
			if(shopRelations!=null)
			{
				if(shopRelations==Shop.ShopRelations.MYSLEF)
				{ // 我自己的商品
					GoodsDetailActivity.startActivityGoodsForResult(context, PersonalHomeActivity.GOODS_DETAIL_REQUEST_CODE,
							marketProduct.getShop_id(),
							marketProduct.getWk_itemid(),
							marketProduct.getGoodsType(),
							marketProduct.getSellTypeInt(),
							marketProduct.getTopic(),
							marketProduct.getActivityId());
				}
				else
				{
					GoodsDetailActivity.startActivityGoodsForResult(context, PersonalHomeActivity.GOODS_DETAIL_REQUEST_CODE,
							marketProduct.getMaster_shop_id(),
							marketProduct.getMaster_goods_id(),
							marketProduct.getGoodsType(),
							marketProduct.getSellTypeInt(),
							marketProduct.getTopic(),
							marketProduct.getActivityId());
				}
			
			}
		}
	}

}
