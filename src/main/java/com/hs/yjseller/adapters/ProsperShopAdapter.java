/*
 * Shows a list of shops, each row with a logo, a name, a type badge, a seller count and a strip of
 * product thumbnails. getView reuses rows through a ViewHolder kept as the view's tag and a
 * ShopDetailClick kept under a keyed tag, pointing that listener at the current position on every
 * bind. When a shop has no cached product list, the strip is cleared and the shop's top products
 * are requested for goodsLabel. The reply is padded to three entries, cached on the Shop and drawn
 * only if the row still shows that shop. showProductImg builds one equal-weight image per product
 * and opens product detail on tap.
 */
package com.hs.yjseller.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.BusinessShopActivity;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProsperShopAdapter extends CustomBaseAdapter<Shop> {
	//获得图片高程 dp转换像素
	private int px100;
	/**
	 * Sent with the shop id in every top-products request, so all rows of one adapter ask for the
	 * same label.
	 */
	private String goodsLabel;
	/**
	 * Picks the statistics source tag on a product tap: "storesearch" when true, "wangpu"
	 * otherwise.
	 */
	private boolean isSearch;
	public ProsperShopAdapter(Fragment fragment, String goodsLabel) {
		super(fragment);
		px100 = DensityUtil.dp2px(context, 100);
		this.goodsLabel=goodsLabel;
	}
	/**
	 * Runs the two-argument constructor first so px100 and goodsLabel are set before isSearch.
	 */
	public ProsperShopAdapter(Fragment fragment,String goodsLabel,boolean isSearch) {
		this(fragment, goodsLabel);
		this.isSearch = isSearch;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ShopDetailClick shopDetailClick;
		// A new row gets one ShopDetailClick shared by the card, the logo area and the name, so a
		// tap on any of them opens the same shop.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shopDetailClick = new ShopDetailClick();
			convertView = inflater.inflate(R.layout.adapter_prosper_shop_item,
					null);
			viewHolder.shopCircleImgView = (CircleImageView) convertView
					.findViewById(R.id.shopCircleImgView);
			viewHolder.nameTxtView = (TextView) convertView
					.findViewById(R.id.nameTxtView);
			viewHolder.shopTypeTxtView = (TextView) convertView
					.findViewById(R.id.shopTypeTxtView);
			viewHolder.sellManyTxtView = (TextView) convertView
					.findViewById(R.id.sellManyTxtView);
			viewHolder.productLinLay = (LinearLayout) convertView
					.findViewById(R.id.productLinLay);
			
			viewHolder.shopImgRelay = (RelativeLayout) convertView.findViewById(R.id.shopImgRelay);

			viewHolder.shopReLay = (RelativeLayout) convertView.findViewById(R.id.shopReLay);
			viewHolder.shopReLay.setOnClickListener(shopDetailClick);
			viewHolder.shopImgRelay.setOnClickListener(shopDetailClick);
			viewHolder.nameTxtView.setOnClickListener(shopDetailClick);
			convertView.setTag(viewHolder);
			// Stores the listener under the logo area's view id as the tag key, so a recycled row
			// can get back the same listener beside its ViewHolder.
			convertView.setTag(viewHolder.shopImgRelay.getId(), shopDetailClick);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			shopDetailClick = (ShopDetailClick) convertView.getTag(viewHolder.shopImgRelay.getId());
		}
		// Must run on every bind, because a recycled row's listener still holds the position it
		// was last bound to and would open that shop.
		shopDetailClick.setPosition(position);
		final Shop prosperShop = this.dataList.get(position);
		// The badge is hidden when the type is empty or "0" and shown with the type text
		// otherwise.
		if(Util.isEmpty(prosperShop.getShopType())||"0".equals(prosperShop.getShopType())){
			viewHolder.shopTypeTxtView.setVisibility(View.GONE);
		}else{
			viewHolder.shopTypeTxtView.setVisibility(View.VISIBLE);
			viewHolder.shopTypeTxtView.setText(prosperShop.getShopTypeTxt());
		}
		ImageLoaderUtil.displayImage(context,
				prosperShop.getLogo(), viewHolder.shopCircleImgView,
				getDisplayImageOptions());
		viewHolder.nameTxtView.setText(prosperShop.getName());
		viewHolder.sellManyTxtView.setText(prosperShop.getFormatShopWeiKeCount()+"人在卖");
		final LinearLayout tmpProductLinLay = viewHolder.productLinLay;
		// Tags the strip with the shop it is bound to, so the async reply can tell whether the row
		// has since been rebound to another shop.
		tmpProductLinLay.setTag(prosperShop);
		if(prosperShop.getMarketProductList()==null){
			// Clears the previous shop's thumbnails so they don't show while this request is
			// pending.
			tmpProductLinLay.removeAllViews();
			// The shop is passed to the handler as its target object and comes back as targetObj
			// in onSuccess.
			FoundRestUsage.shopGoodsListTop3(prosperShop.getId(),goodsLabel, context, new GsonHttpResponseHandler<ResponseObj>(prosperShop, ResponseObj.class) {
				@Override
				public void onSuccess(Object targetObj,Object result) {
					// Ignores replies whose target is not this shop.
					if(prosperShop==targetObj){
						ResponseObj responseObj = (ResponseObj)result;
						List<MarketProduct> marketProductList = new ArrayList<MarketProduct>();
						if(responseObj.getGoods_lists()!=null){
							marketProductList.addAll(responseObj.getGoods_lists());
						}
						// Pads the list to three entries so the strip always has three cells. For
						// example, one returned product gets two empty MarketProducts appended,
						// for three in total; four or more are left as they are.
						if(marketProductList.size()<3){
							int length = marketProductList.size();
							for(int i=0;i<3-length;i++){
								marketProductList.add(new MarketProduct());
							}
						}
						// Cached on the Shop, so later binds of this shop go straight to
						// showProductImg with no new request.
						prosperShop.setMarketProductList(marketProductList);
						// If the row was rebound while the request ran, the tag is another shop,
						// and the list is only cached, not drawn into the wrong row.
						if(tmpProductLinLay.getTag()==prosperShop){
							showProductImg(tmpProductLinLay, prosperShop.getMarketProductList(), position);
						}
					}
				}
			});
		}else{
			showProductImg(viewHolder.productLinLay, prosperShop.getMarketProductList(), position);
		}
		return convertView;
	}
	/**
	 * 显示商品图片
	 */
	private void showProductImg(LinearLayout productLinLay, List<MarketProduct> marketProductList, final int position){
		// Rebuilds the strip from scratch, since a recycled row still holds the cells it showed
		// before.
		productLinLay.removeAllViews();
		if (marketProductList != null && marketProductList.size() != 0) {
			for (int i = 0; i < marketProductList.size(); i++) {
				final MarketProduct marketProduct = marketProductList.get(i);
				ImageView imageView = new ImageView(context);
				// A product with an empty title gets INVISIBLE rather than GONE, so it keeps its
				// weighted slot and the visible cells keep their size.
				if(Util.isEmpty(marketProduct.getTitle())){
					imageView.setVisibility(View.INVISIBLE);
				}
				imageView.setScaleType(ScaleType.CENTER);
				// Each cell asks for px100 by px100 with weight 1, so the cells share the strip's
				// width equally.
				LayoutParams layoutParams = new LayoutParams(px100, px100, 1.0f);
				if (i != 0) {
					// Every cell after the first gets a left margin of 10, which LayoutParams
					// takes in pixels.
					layoutParams.leftMargin = 10;
				}
				imageView.setLayoutParams(layoutParams);
				productLinLay.addView(imageView);
				ImageLoaderUtil.displayImage(context,
						marketProduct.getPic_url(), imageView,
						getDisplayImageOptions(px100, px100));
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap does nothing unless the product has an id or a title.
						if(marketProduct.getId() != null || marketProduct.getTitle() != null){
							if(isSearch)
								IStatistics.getInstance(context).page_goods_detail(marketProduct.getWp_goods_id(),"storesearch");
							else
								IStatistics.getInstance(context).page_goods_detail(marketProduct.getWp_goods_id(),"wangpu");
							if(fragment != null){
								// Starts detail from the parent fragment when there is one, so
								// that fragment gets the result for request code 201. The row
								// position goes along with it.
								if(fragment.getParentFragment()!=null){
									ProductDetailActivity.startActivityDistributionForResult(fragment.getParentFragment(), 201, marketProduct, position);
								}else{
									ProductDetailActivity.startActivityDistributionForResult(fragment, 201, marketProduct, position);
								}
							}else{
								ProductDetailActivity.startActivityDistributionForResult(context, 201, marketProduct, position);
							}
						}
					}
				});
			}
		}
	}
	/**
	 * One instance per row view, re-pointed through setPosition on each bind.
	 */
	class ShopDetailClick implements OnClickListener{
		int position;
		public void setPosition(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Reads the shop from dataList at click time, using the position set at the last bind.
			Shop shop = dataList.get(position);
			BusinessShopActivity.startActivity(context, shop.getId());
		}
	}
	class ViewHolder {
		TextView nameTxtView;
		TextView shopTypeTxtView;
		TextView sellManyTxtView;
		CircleImageView shopCircleImgView;
		LinearLayout productLinLay;
		RelativeLayout shopImgRelay;
		RelativeLayout shopReLay;
	}
}
