/*
 * Binds MarketProduct items to rows that show image, title, sale price, commission, sales and
 * collection counts, plus a button that puts a product on or takes it off the shelf. getView
 * reuses each recycled row's ViewHolder together with one ShelvesClick and one ProductDetailClick,
 * which are stored as view tags, and rebinds them to the current position and product. A shelf
 * click marks the product as requesting and shows the progress bar. It then sends one of three
 * requests, chosen from the product's storage and approve status. The response handler updates the
 * product object itself and redraws the row only if that row still holds the same product; a row
 * click logs a statistics event and opens product detail.
 */
package com.hs.yjseller.adapters;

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
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ProductDetailActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class SearchResultProductAdapter extends
		CustomBaseAdapter<MarketProduct> {
	/**
	 * Icons shown above the shelf button text: shelvesDrawable when approve status is "1",
	 * noShelvesDrawable otherwise; both are loaded once here rather than on every bind.
	 */
	private Drawable shelvesDrawable, noShelvesDrawable;
	/**
	 * Only whether this is null matters: non-null makes detail clicks log the source "cat_2", null
	 * logs "productsearch".
	 */
	private String categoryId;

	public SearchResultProductAdapter(Fragment fragment, String categoryId) {
		super(fragment);
		this.categoryId = categoryId;
		this.shelvesDrawable = context.getResources().getDrawable(
				R.drawable.fllb_icon_big);
		this.noShelvesDrawable = context.getResources().getDrawable(
				R.drawable.fllb_icon1_big);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ShelvesClick shelvesClick = null;
		ProductDetailClick productDetailClick = null;
		// A new row creates its holder and both listeners once; recycled rows reuse them, so every
		// per-row value must be reset below on each bind rather than here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			shelvesClick = new ShelvesClick();
			productDetailClick = new ProductDetailClick();
			convertView = inflater.inflate(
					R.layout.adapter_business_shop_goods_item, null);
			viewHolder.productImgView = (ImageView) convertView
					.findViewById(R.id.productImgView);
			viewHolder.productNameTxtView = (TextView) convertView
					.findViewById(R.id.productNameTxtView);
			viewHolder.salePriceTxtView = (TextView) convertView
					.findViewById(R.id.salePriceTxtView);
			viewHolder.commissionTxtView = (TextView) convertView
					.findViewById(R.id.commissionTxtView);
			viewHolder.salesNumTxtView = (TextView) convertView
					.findViewById(R.id.salesNumTxtView);
			viewHolder.userCollectionNumTxtView = (TextView) convertView
					.findViewById(R.id.userCollectionNumTxtView);
			viewHolder.shelvesTxtView = (TextView) convertView
					.findViewById(R.id.shelvesTxtView);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			// The whole row opens detail; the image view's id serves only as a tag key below and
			// gets no listener of its own.
			convertView.setOnClickListener(productDetailClick);
			convertView.setTag(viewHolder);
			// the row's click listeners are kept as tags keyed by child view ids
			convertView.setTag(viewHolder.shelvesTxtView.getId(), shelvesClick);
			convertView.setTag(viewHolder.productImgView.getId(),
					productDetailClick);
		} else {
			// Relies on the three tags set in the branch above; a convertView inflated elsewhere
			// without them would fail these casts or yield null listeners.
			viewHolder = (ViewHolder) convertView.getTag();
			shelvesClick = (ShelvesClick) convertView.getTag(viewHolder.shelvesTxtView.getId());
			productDetailClick = (ProductDetailClick) convertView.getTag(viewHolder.productImgView.getId());
		}
		MarketProduct prosperProduct = dataList.get(position);
		// Must be reset on every bind, because the same listener may have served another position
		// before the row was recycled.
		productDetailClick.setPosition(position);
		// Shelf state comes first: it sets the button label and icon and rebinds ShelvesClick to
		// this product. Request state then chooses between button and progress bar, so a product
		// whose request is still in flight shows its spinner again after scrolling back.
		switchShelvesState(prosperProduct, viewHolder, shelvesClick);
		switchRequestState(prosperProduct, viewHolder);
		viewHolder.productNameTxtView.setText(Util.isEmpty(prosperProduct
				.getTitle()) ? "" : prosperProduct.getTitle());
		viewHolder.salePriceTxtView.setText("￥"
				+ prosperProduct.getGoodsSalePrice());
		viewHolder.commissionTxtView.setText("￥"
				+ prosperProduct.getGoodsCommission());
		viewHolder.salesNumTxtView.setText(prosperProduct
				.getFormatGoodsSalesNum());
		viewHolder.userCollectionNumTxtView.setText(prosperProduct
				.getFormatGoodsCollection());
		// Display options are built from the image view's declared layout width and height so the
		// loader can size the image to the row.
		ImageLoaderUtil.displayImage(
				context,
				prosperProduct.getPic_url(),
				viewHolder.productImgView,
				getDisplayImageOptions(
						viewHolder.productImgView.getLayoutParams().width,
						viewHolder.productImgView.getLayoutParams().height));
		return convertView;
	}

	/**
	 * 切换上下架的状态显示
	 * @param prosperProduct
	 * @param viewHolder
	 * @param shelvesClick
	 */
	private void switchShelvesState(MarketProduct prosperProduct,
			ViewHolder viewHolder, ShelvesClick shelvesClick) {
		// Approve status "1" shows the take-off label in black; any other value, null included,
		// shows the put-on label in red2.
		if ("1".equals(prosperProduct.getApprove_status())) {// 处于上架状态
			viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
					shelvesDrawable, null, null);
			viewHolder.shelvesTxtView.setText("下架");
			viewHolder.shelvesTxtView.setTextColor(Color.BLACK);
		} else {// 处于下架状态
			viewHolder.shelvesTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
					noShelvesDrawable, null, null);
			viewHolder.shelvesTxtView.setText("上架");
			viewHolder.shelvesTxtView.setTextColor(context.getResources().getColor(R.color.red2));
		}
		// Done on every bind so the shared listener always acts on the product and holder the row
		// now displays.
		shelvesClick.setViewHolder(viewHolder);
		shelvesClick.setProsperProduct(prosperProduct);
		viewHolder.shelvesTxtView.setOnClickListener(shelvesClick);
	}
	
	/**
	 * 切换正在请求状态显示
	 * @param prosperProduct
	 * @param viewHolder
	 */
	private void switchRequestState(MarketProduct prosperProduct, ViewHolder viewHolder) {
		// INVISIBLE rather than GONE keeps the button's space in the layout while the bar is
		// shown.
		if (prosperProduct.isRequesting()) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.shelvesTxtView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.shelvesTxtView.setVisibility(View.VISIBLE);
		}
	}
	
	class ViewHolder {
		ImageView productImgView;
		TextView productNameTxtView;
		TextView salePriceTxtView;
		TextView commissionTxtView;
		TextView salesNumTxtView;
		TextView userCollectionNumTxtView;
		TextView shelvesTxtView;		
		ProgressBar progressBar;
	}

	/**
	 * One instance per row view, rebound in switchShelvesState; its fields are read at click time
	 * and read again later inside the response callbacks.
	 */
	class ShelvesClick implements View.OnClickListener {
		private MarketProduct prosperProduct;
		private ViewHolder viewHolder;

		@Override
		public void onClick(View v) {
			// Clicks are ignored while a request is in flight; the flag lives on the product, so
			// it survives row recycling.
			if (!prosperProduct.isRequesting()) {
				prosperProduct.setRequesting(true);
				switchRequestState(prosperProduct, viewHolder);
				// Storage "1" with approve "0" puts the item back on shelf, and storage "1" with
				// approve "1" takes it off. Any other combination, such as storage "0" or null
				// values, goes to wpStorage, whose success marks both statuses "1".
				if ("1".equals(prosperProduct.getStorage_status())
						&& "0".equals(prosperProduct.getApprove_status())) {// 处于下架状态，则上架
					// The handler carries prosperProduct as targetObj, so the callback updates the
					// clicked product even if this listener has since been rebound to another.
					GoodsRestUsage.upShelves(context, prosperProduct.getWk_itemid(), "normal", "1",
							new GsonHttpResponseHandler<MarketProduct>(
									prosperProduct, MarketProduct.class) {

								@Override
								public void onSuccess(Object targetObj,
										Object result) {
									MarketProduct product = (MarketProduct) targetObj;
									MarketProduct resultMarketProduct = (MarketProduct) result;
									product.setBuy_url(resultMarketProduct.getBuy_url());
									product.setApprove_status("1");// 更新商品上架状态
									product.setRequesting(false);
									// prosperProduct is read again at callback time and may now be
									// a different product; the row is redrawn only if it still
									// shows the changed one, while the count, broadcast,
									// statistics and toast below run either way.
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										switchShelvesState(prosperProduct, viewHolder, ShelvesClick.this);
									}
									GoodsTipUtil.shelvesAddGoodsCount();
									GoodsReceiverUtil.sendDownUpShelvesReceiver(context, product.getId(), product.getWk_itemid(), product.getStorage_status(), product.getApprove_status(), product.getBuy_url());
									StatisticsUtil.wpGoodsShelves(context, product);
									ToastUtil.showCenterForBusiness(
											context, "上架成功");
								}

								@Override
								public void onFailure(Object targetObj, String code,
										String errorMsg) {
									((MarketProduct) targetObj).setRequesting(false);
									// On failure the flag is always cleared, but the error toast
									// and redraw happen only while the row still shows this
									// product.
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										ToastUtil.showCenterForServer(context,
												new MSG(false, false, false,
														errorMsg, code));
									}
								}
							});
				} else if ("1".equals(prosperProduct.getStorage_status())
						&& "1".equals(prosperProduct.getApprove_status())) {// 处于上架状态，则下架
					GoodsRestUsage.downShelves(prosperProduct.getWk_itemid(), context,
							new GsonHttpResponseHandler<String>(
									prosperProduct, new TypeToken<List<String>>() {}.getType()) {

								@Override
								public void onSuccess(Object targetObj,
										Object result) {
									MarketProduct product = (MarketProduct) targetObj;
									product.setApprove_status("0");// 更新商品下架状态
									product.setRequesting(false);
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										switchShelvesState(prosperProduct, viewHolder, ShelvesClick.this);
									}
									GoodsTipUtil.shelvesSubGoodsCount();
									GoodsReceiverUtil.sendDownUpShelvesReceiver(context, product.getId(), product.getWk_itemid(), product.getStorage_status(), product.getApprove_status(), product.getBuy_url());
									ToastUtil.showCenterForBusiness(
											context, "下架成功");
								}

								@Override
								public void onFailure(Object targetObj, String code,
										String errorMsg) {
									((MarketProduct) targetObj).setRequesting(false);
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										ToastUtil.showCenterForServer(context,
												new MSG(false, false, false,
														errorMsg, code));
									}
								}
							});
				} else {
					FoundRestUsage.wpStorage(context, prosperProduct.getId(), "1",
							prosperProduct.getAid(), "normal", "1",
							new GsonHttpResponseHandler<MarketProduct>(
									prosperProduct, MarketProduct.class) {

								@Override
								public void onSuccess(Object targetObj,
										Object result) {
									MarketProduct product = (MarketProduct) targetObj;
									MarketProduct resultMarketProduct = (MarketProduct) result;
									// The storage response supplies the new goods id, which
									// becomes the wk_itemid that later up- and down-shelf requests
									// send.
									product.setWk_itemid(resultMarketProduct.getGoods_id());
									product.setBuy_url(resultMarketProduct.getBuy_url());
									product.setStorage_status("1");// 更新商品上下架状态
									product.setApprove_status("1");// 更新商品上下架状态
									product.setRequesting(false);
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										switchShelvesState(prosperProduct, viewHolder, ShelvesClick.this);
									}
									GoodsTipUtil.shelvesAddGoodsCount();
									GoodsReceiverUtil.sendDownUpShelvesReceiver(context, product.getId(), product.getWk_itemid(), product.getStorage_status(), product.getApprove_status(), product.getBuy_url());
									StatisticsUtil.wpGoodsShelves(context, product);
									ToastUtil.showCenterForBusiness(
											context, "上架成功");
								}

								@Override
								public void onFailure(Object targetObj, String code,
										String errorMsg) {
									((MarketProduct) targetObj).setRequesting(false);
									if (prosperProduct == targetObj) {
										switchRequestState(prosperProduct, viewHolder);
										ToastUtil.showCenterForServer(context,
												new MSG(false, false, false,
														errorMsg, code));
									}
								}
							});
				}
			}
		}

		public void setProsperProduct(MarketProduct prosperProduct) {
			this.prosperProduct = prosperProduct;
		}

		public void setViewHolder(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
	}

	/**
	 * Holds only a position; the product is looked up in dataList at click time, so it reflects
	 * the list as it is when clicked.
	 */
	class ProductDetailClick implements View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MarketProduct marketProduct = dataList.get(position);
			if (categoryId != null) {
				IStatistics.getInstance(context).page_goods_detail(marketProduct.getWp_goods_id(), "cat_2");
			} else {
				IStatistics.getInstance(context).page_goods_detail(marketProduct.getWp_goods_id(), "productsearch");
			}
			// The fragment is used as the starting point when one was supplied; otherwise the
			// adapter's context is used.
			if(fragment != null){
				ProductDetailActivity.startActivityDistributionForResult(fragment,
						101, marketProduct, position);
			}else{
				ProductDetailActivity.startActivityDistributionForResult(context,
						101, marketProduct, position);
			}
		}
	}

}
