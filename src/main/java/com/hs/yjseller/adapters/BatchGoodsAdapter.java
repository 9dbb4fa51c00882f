/*
 * Fills the rows of a batch goods list and lets the user put each product on or off the shelf from
 * its row. getView reuses row views through a ViewHolder tag and a second tag holding that row's
 * ShelvesClick listener. It then shows the product fields, sets the check icon from selectedMap,
 * and lets switchShelvesState pick the shelf label, button text, icon and clickability from the
 * product's kind and status strings. A click marks the product as requesting, calls the matching
 * up- or down-shelf REST method and, on response, updates the product's fields. The row is redrawn
 * only if its listener still points at that product, and switchRequestState swaps the button for a
 * progress bar while a request is running.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchGoodsAdapter extends CustomBaseAdapter<MarketProduct> {
	
	/**
	 * Keyed by wk_itemid; a row shows as checked when this map holds a non-null value for its
	 * product. This class only reads the map, and getSelectedMap returns this same instance, so
	 * callers fill it and their changes appear the next time a row is bound.
	 */
	private Map<String, MarketProduct> selectedMap = new HashMap<>();
	private Drawable checkedDrawable;
	private Drawable noCheckedDrawable;
	private Drawable shelvesDrawable;
	private Drawable noShelvesDrawable;
	
	/**
	 * Loads the four shelf and check icons once so each row bind can reuse them. Both constructors
	 * call this after super(...), because it reads the context field set there.
	 */
	private void init(){
		shelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon_big);
		noShelvesDrawable = context.getResources().getDrawable(R.drawable.fllb_icon1_big);
		
		checkedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_2);
		noCheckedDrawable = context.getResources().getDrawable(R.drawable.xx_icon_3);
	}
	
	public BatchGoodsAdapter(Activity context) {
		super(context);
		init();
	}
	
	public BatchGoodsAdapter(Fragment fragment) {
		super(fragment);
		init();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, MarketProduct> getSelectedMap() {
		return selectedMap;
	}
	
	/**
	 * Builds a new row only when convertView is null; otherwise it pulls the holder and listener
	 * back out of the recycled view's tags and rebinds every field, because the view may last have
	 * shown another product.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		ShelvesClick shelvesClick;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shelvesClick = new ShelvesClick();
			convertView = inflater.inflate(R.layout.adapter_goods_batch_item, null);
			viewHolder.productImgRelay = convertView.findViewById(R.id.productImgRelay);
			viewHolder.cloudCheckImgView = (ImageView) convertView.findViewById(R.id.cloudCheckImgView);
			viewHolder.productImgView = (ImageView) convertView.findViewById(R.id.productImgView);
			viewHolder.shelvesLabelTxtView = (TextView) convertView.findViewById(R.id.shelvesLabelTxtView);
			viewHolder.productNameTxtView = (TextView) convertView.findViewById(R.id.productNameTxtView);
			viewHolder.inStockTxtView = (TextView) convertView.findViewById(R.id.inStockTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView.findViewById(R.id.salePriceTxtView);
			viewHolder.commissionTxtView = (TextView) convertView.findViewById(R.id.commissionTxtView);
			viewHolder.salesNumTxtView = (TextView) convertView.findViewById(R.id.salesNumTxtView);
			viewHolder.userCollectionNumTxtView = (TextView) convertView.findViewById(R.id.userCollectionNumTxtView);
			viewHolder.shelvesLinLay = convertView.findViewById(R.id.shelvesLinLay);
			viewHolder.commissionLinLay = convertView.findViewById(R.id.commissionLinLay);
			viewHolder.middleSpaceView = convertView.findViewById(R.id.middleSpaceView);
			viewHolder.shelvesTxtView = (TextView) convertView.findViewById(R.id.shelvesTxtView);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(viewHolder);
			// The listener is stored under a second tag keyed by the shelf button's id, so it
			// travels with the recycled view next to the holder and is never created again for
			// that view.
			convertView.setTag(viewHolder.shelvesTxtView.getId(), shelvesClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesTxtView.getId());
		}
		final MarketProduct marketProduct = dataList.get(position);
		// Both branches are needed because recycled views keep the visibility from their last
		// product; self goods hide the commission block and its spacer.
		if(marketProduct.isSelfGoods()){
			viewHolder.commissionLinLay.setVisibility(View.GONE);
			viewHolder.middleSpaceView.setVisibility(View.GONE);
		}else{
			viewHolder.commissionLinLay.setVisibility(View.VISIBLE);
			viewHolder.middleSpaceView.setVisibility(View.VISIBLE);
		}
		// A null or empty title shows as an empty string.
		viewHolder.productNameTxtView.setText(Util.isEmpty(marketProduct.getTitle())?"":marketProduct.getTitle());
		
		ImageLoaderUtil.displayGoodsTagImage(context, viewHolder.productNameTxtView, marketProduct.getTitle(), "", marketProduct.getTagImgUrlList());
		// Prices are shown with the fullwidth currency sign U+FFE5 before them.
		viewHolder.salePriceTxtView.setText("\uffe5"+marketProduct.getGoodsSalePrice());
		viewHolder.commissionTxtView.setText("\uffe5"+marketProduct.getGoodsCommission());
		// An empty stock value shows as "0".
		viewHolder.inStockTxtView.setText(Util.isEmpty(marketProduct.getStock())?"0":marketProduct.getStock());
		viewHolder.salesNumTxtView.setText(marketProduct.getFormatGoodsSalesNum());
		viewHolder.userCollectionNumTxtView.setText(marketProduct.getFormatGoodsCollection());
		ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), viewHolder.productImgView, getDisplayImageOptions());
		// The check icon depends only on whether selectedMap has an entry for this product's
		// wk_itemid, not on the list position.
		viewHolder.cloudCheckImgView.setImageDrawable(selectedMap.get(marketProduct.getWk_itemid())!=null ? checkedDrawable : noCheckedDrawable);
		
		// switchShelvesState sets texts, icons and the click listener. switchRequestState then
		// chooses between the button and the spinner, so a row recycled while its product's
		// request is still running keeps showing the spinner.
		switchShelvesState(marketProduct, viewHolder, shelvesClick);
		
		switchRequestState(marketProduct, viewHolder);
		return convertView;
	}
	
	/**
	 * Starts from a base state: shelves "1" and status "1" count as listed (black "下架" button);
	 * anything else counts as unlisted (red "上架" button). The listener is attached next, and only
	 * after that can the type-specific branches overwrite the texts or detach the listener to
	 * disable the button. Attaching it again on every bind restores clicks on a recycled row whose
	 * earlier product had them turned off.
	 */
	private void switchShelvesState(MarketProduct marketProduct, ViewHolder viewHolder, ShelvesClick shelvesClick){
		if("1".equals(marketProduct.getShelves()) && "1".equals(marketProduct.getStatus())){
			viewHolder.shelvesLabelTxtView.setText("已上架");
			viewHolder.shelvesTxtView.setText("下架");
			viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
			viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
		}else{
			viewHolder.shelvesLabelTxtView.setText("未上架");
			viewHolder.shelvesTxtView.setText("上架");
			viewHolder.shelvesTxtView.setTextColor(context.getResources().getColor(R.color.red2));
			viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, noShelvesDrawable, null, null);
		}
		
		shelvesClick.setViewHolder(viewHolder);
		shelvesClick.setMarketProduct(marketProduct);
		viewHolder.shelvesTxtView.setOnClickListener(shelvesClick);
		//供货商商品会存在的几种状态
		if(marketProduct.isWpDistributionGoods()){
			// The first matching branch wins, so order decides. For example, a distribution
			// product with is_wp_popularize "0", stock "0" and shelves "0" shows the
			// stop-promotion state, not sold-out. A shelves value other than "0" or "1" matches no
			// branch and keeps the base state.
			if("2".equals(marketProduct.getShop_shelves()) && "0".equals(marketProduct.getShelves())){//被供应商下架
				viewHolder.shelvesLabelTxtView.setText("已被厂商下架");
				viewHolder.shelvesTxtView.setText("已被厂商下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}else if("2".equals(marketProduct.getShop_shelves()) && "1".equals(marketProduct.getShelves())){//被后台下架已上架
				viewHolder.shelvesLabelTxtView.setText("已被厂商下架");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if("0".equals(marketProduct.getIs_wp_popularize()) && "1".equals(marketProduct.getShelves())){//被供应商暂停推广已上架
				viewHolder.shelvesLabelTxtView.setText("厂商停止推广");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if("0".equals(marketProduct.getIs_wp_popularize()) && "0".equals(marketProduct.getShelves())){//被供应商暂停推广未上架
				viewHolder.shelvesLabelTxtView.setText("厂商停止推广");
				viewHolder.shelvesTxtView.setText("厂商停止推广");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}else if("0".equals(marketProduct.getStock()) && "1".equals(marketProduct.getShelves())){//已售完已上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if("0".equals(marketProduct.getStock()) && "0".equals(marketProduct.getShelves())){//已售完未上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}
		}else if(marketProduct.isSelfGoods()){
			// Self goods override the base state only when sold out; the button stays clickable as
			// "下架" if listed and is disabled if not.
			if("0".equals(marketProduct.getStock()) && "1".equals(marketProduct.getShelves())){//已售完已上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if("0".equals(marketProduct.getStock()) && "0".equals(marketProduct.getShelves())){//已售完未上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}
		}else{
			// Names who acted in the labels below, for example "已被师傅下架" for master-owned goods and
			// "已被供货商下架" otherwise.
			String labelName;
			if(marketProduct.isMasterOwnGoods()){
				labelName = "师傅";
			}else{
				labelName = "供货商";
			}
			// Same order-sensitive chain as the distribution branch, but built on the product's
			// boolean helpers instead of raw string fields. In every branch, the unlisted case
			// disables the button, while the listed case leaves "下架" clickable.
			if(marketProduct.isManufactShelves() && !marketProduct.isShelvesStatus()){//后台下架未上架
				viewHolder.shelvesLabelTxtView.setText("已被" + labelName+ "下架");
				viewHolder.shelvesTxtView.setText("已被" + labelName+ "下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}else if(marketProduct.isManufactShelves() && marketProduct.isShelvesStatus()){//后台下架已上架
				viewHolder.shelvesLabelTxtView.setText("已被" + labelName+ "下架");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if(marketProduct.isManufactStopPro() && marketProduct.isShelvesStatus()){//供应商停止推广已上架
				viewHolder.shelvesLabelTxtView.setText(labelName+ "停止推广");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if(marketProduct.isManufactStopPro() && !marketProduct.isShelvesStatus()){//供应商停止推广未上架
				viewHolder.shelvesLabelTxtView.setText(labelName+ "停止推广");
				viewHolder.shelvesTxtView.setText(labelName+ "停止推广");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}else if(marketProduct.isSoldOut() && marketProduct.isShelvesStatus()){//已售完已上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("下架");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, shelvesDrawable, null, null);
			}else if(marketProduct.isSoldOut() && !marketProduct.isShelvesStatus()){//已售完未上架
				viewHolder.shelvesLabelTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setText("已售完");
				viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
				viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				viewHolder.shelvesTxtView.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * The requesting flag is kept on the product, not the view, so the state is drawn correctly
	 * whichever row view shows it. INVISIBLE keeps the button's layout space, so the row does not
	 * shift while the spinner is showing.
	 */
	private void switchRequestState(MarketProduct marketProduct, ViewHolder viewHolder){
		if(marketProduct.isRequesting()){
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.shelvesTxtView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.shelvesTxtView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		View productImgRelay;
		ImageView cloudCheckImgView;
		ImageView productImgView;
		TextView shelvesLabelTxtView;
		TextView productNameTxtView;
		TextView inStockTxtView;
		TextView salePriceTxtView;
		TextView commissionTxtView;
		TextView salesNumTxtView;
		TextView userCollectionNumTxtView;
		View shelvesLinLay;
		View commissionLinLay;
		View middleSpaceView;
		TextView shelvesTxtView;
		ProgressBar progressBar;
	}
	
	/**
	 * One instance per row view, pointed at the row's current product and holder by the setters on
	 * every bind.
	 */
	class ShelvesClick implements View.OnClickListener{
		private ViewHolder viewHolder;
		private MarketProduct marketProduct;
		private int position;
		
		@Override
		public void onClick(View v) {
			// The flag is set and drawn before the request so the button is hidden at once and
			// cannot be tapped again while the call is running.
			marketProduct.setRequesting(true);
			switchRequestState(marketProduct, viewHolder);
			// Uses the same test as the base state in switchShelvesState: a listed product is
			// taken down, and every other product is put up.
			if("1".equals(marketProduct.getShelves()) && "1".equals(marketProduct.getStatus())){//已上架下架
				
				// The clicked product is handed to the handler and comes back as targetObj, so the
				// callback updates that product even if this row view has since been rebound to
				// another one.
				GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context, new GsonHttpResponseHandler<String>(marketProduct,new TypeToken<List<String>>() {}.getType()) {

					@Override
					public void onSuccess(Object targetObj, Object result) {
						MarketProduct targetMarketProduct = (MarketProduct)targetObj;
						targetMarketProduct.setRequesting(false);
						targetMarketProduct.setStatus("1");
						targetMarketProduct.setShelves("0");
						// Redraws only when this listener still points at the same product object;
						// otherwise the view now shows another product, and the updated one is
						// drawn when it is next bound.
						if(ShelvesClick.this.marketProduct == targetMarketProduct){
							switchRequestState((MarketProduct)targetObj, viewHolder);
							switchShelvesState((MarketProduct)targetObj, viewHolder, ShelvesClick.this);
						}
						// Updates the shelved-goods count, and sets RESULT_OK so the activity
						// reports a change when it finishes.
						GoodsTipUtil.shelvesSubGoodsCount();
						context.setResult(Activity.RESULT_OK);
						ToastUtil.show(context, "下架成功");
					}

					@Override
					public void onFailure(Object targetObj, String errorMsg) {
						MarketProduct targetMarketProduct = (MarketProduct)targetObj;
						targetMarketProduct.setRequesting(false);
						switchRequestState(targetMarketProduct, viewHolder);
						ToastUtil.show(context, "下架失败,请重试");
					}
				});
			}else{//未上架上架
				
				// The response is parsed as a MarketProduct; only its buy_url is copied onto the
				// listed product, and the other fields are set locally.
				GoodsRestUsage.upShelves(marketProduct.getWk_itemid(), context, new GsonHttpResponseHandler<MarketProduct>(marketProduct,MarketProduct.class) {

					@Override
					public void onSuccess(Object targetObj, Object result) {
						MarketProduct targetMarketProduct = (MarketProduct)targetObj;
						targetMarketProduct.setRequesting(false);
						targetMarketProduct.setStatus("1");
						targetMarketProduct.setShelves("1");
						MarketProduct resultMarketProduct = (MarketProduct)result;
						targetMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
						if(ShelvesClick.this.marketProduct == targetMarketProduct){
							switchRequestState((MarketProduct)targetObj, viewHolder);
							switchShelvesState((MarketProduct)targetObj, viewHolder, ShelvesClick.this);
						}
						GoodsTipUtil.shelvesAddGoodsCount();
						context.setResult(Activity.RESULT_OK);
						ToastUtil.show(context, "上架成功");
					}

					@Override
					public void onFailure(Object targetObj, String errorMsg) {
						MarketProduct targetMarketProduct = (MarketProduct)targetObj;
						targetMarketProduct.setRequesting(false);
						switchRequestState((MarketProduct)targetObj, viewHolder);
						ToastUtil.show(context, "上架失败,请重试");
					}
				});
			}
		}
		
		/**
		 * Called from switchShelvesState on each bind, before the listener is attached.
		 */
		public void setMarketProduct(MarketProduct marketProduct){
			this.marketProduct = marketProduct;
		}
		
		/**
		 * The holder whose views the click and the request callbacks redraw.
		 */
		public void setViewHolder(ViewHolder viewHolder){
			this.viewHolder = viewHolder;
		}
		
		public void setPosition(int position){
			this.position = position;
		}
	}
}
