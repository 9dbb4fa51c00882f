/*
 * Renders a list where each row is one product category: a title with its goods count, an optional
 * "more" link, and a fixed set of product cells inside a FlowLayout. Each cell shows an image,
 * tags, a price or commission, and a shelves toggle. getView builds holders and click listeners
 * once per new row and stores them as view tags, so later binds only repoint them at the current
 * category or product. A shelves tap goes through goodsShelves, which picks one of three server
 * requests from the product's agent and shelves flags, updates the product and its cell on reply,
 * and copies the new state to same-id products via syncSameProducts. A failure that needs name
 * authentication parks the product in currMarketProduct and currGoodsDetailItem, so
 * reRequestShelves can replay it later; clearRequest drops it.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.CategoryInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.homepage.PersonalHomeMoreActivity;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.StatisticsUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * dataList, context, inflater, space, spaceTotal, shopId, masterShopId, shopRelations,
 * isShowShelvesBtn and the two shelves drawables are used here but not declared in this class, so
 * they are inherited from PersonHomeAdapter.
 */
public class PersonHomeCategoryGoodsAdapter extends PersonHomeAdapter<CategoryInfo> {
	
	/**
	 * Starts as an empty list and is only reachable through the getter and setter; getView binds
	 * rows from dataList, not from this list.
	 */
	private List<CategoryInfo> categoryLists;
	/**
	 * Only stored and returned here; nothing in this class reads it while binding rows.
	 */
	private int totalCategoryCount;
	
	public List<CategoryInfo> getCategoryLists() {
		return categoryLists;
	}
	
	public void setCategoryLists(List<CategoryInfo> categoryLists) {
		this.categoryLists = categoryLists;
	}
	
	public int getTotalCategoryCount() {
		return totalCategoryCount;
	}
	
	public void setTotalCategoryCount(int totalCategoryCount) {
		this.totalCategoryCount = totalCategoryCount;
	}
	
	/**
	 * Padding on the category title's left, bottom and, for the first row, top edges.
	 */
	private int dp12px;

	/**
	 * Width reserved for one product column when the gap is derived: space = (parent width - 2 *
	 * dp154px) / 3. For example, a 1080px parent at density 3 gives (1080 - 924) / 3 = 52px, used
	 * for the left edge, the gap between the columns and the right edge.
	 */
	private int dp154px;
	
	/**
	 * Converts the two dp sizes once per adapter, so getView does no density math for padding.
	 */
	public PersonHomeCategoryGoodsAdapter(Activity context) {
		super(context);
		dp12px = DensityUtil.dp2px(context, 12);
		dp154px = DensityUtil.dp2px(context, 154);
		categoryLists = new ArrayList<CategoryInfo>();
	}

	/**
	 * Binds one category row. Sets the title and the "more" link, computes the shared gap, then
	 * fills each FlowLayout child cell from the category's products in order and hides any cells
	 * left over.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		GoodsMoreClick goodsMoreClick;
		// New row: every view lookup and click listener is created here once, and later binds of a
		// recycled row only update the listener targets.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			goodsMoreClick = new GoodsMoreClick();
			convertView = inflater.inflate(R.layout.adapter_person_home_category_goods_item, null);
			viewHolder.itemRootReLay = (RelativeLayout) convertView.findViewById(R.id.itemRootReLay);
			viewHolder.goodsCategoryReLay = (RelativeLayout) convertView.findViewById(R.id.goodsCategoryReLay);
			viewHolder.layoutTitle = (RelativeLayout) convertView.findViewById(R.id.layout_title);
			viewHolder.goodsCategoryTxtView = (TextView) convertView.findViewById(R.id.goodsCategoryTxtView);
			viewHolder.goodsCategoryNumTxtView = (TextView) convertView.findViewById(R.id.goodsCategoryNumTxtView);
			viewHolder.goodsMoreTxtView = (TextView) convertView.findViewById(R.id.goodsMoreTxtView);
			viewHolder.goodsDetailFlowLayout = (FlowLayout) convertView.findViewById(R.id.goodsDetailFlowLayout);
			viewHolder.goodsMoreTxtView.setOnClickListener(goodsMoreClick);
			// The keyed tag holds the row's GoodsMoreClick, so a recycled row reuses it; setTag
			// with a key needs a resource id, so the more view's id serves as the key.
			convertView.setTag(viewHolder.goodsMoreTxtView.getId(), goodsMoreClick);
			// Each child already present in the layout gets its own holder and listeners, so the
			// number of product cells is fixed by the layout, not by the data.
			for (int i=0; i<viewHolder.goodsDetailFlowLayout.getChildCount(); i++) {
				GoodsDetailItem goodsDetailItem = new GoodsDetailItem();
				ShelvesClick shelvesClick = new ShelvesClick();
				GoodsDetailClick goodsDetailClick = new GoodsDetailClick();
				goodsDetailItem.goodsDetailReLay = (RelativeLayout) viewHolder.goodsDetailFlowLayout.getChildAt(i);
				goodsDetailItem.shelvesReLay = (RelativeLayout) goodsDetailItem.goodsDetailReLay.findViewById(R.id.shelvesReLay);
				goodsDetailItem.foreignLinLay = (LinearLayout) goodsDetailItem.goodsDetailReLay.findViewById(R.id.foreignLinLay);
				goodsDetailItem.goodsImgView = (ImageView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.goodsImgView);
				goodsDetailItem.slefTagImgView = (ImageView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.slefTagImgView);
				goodsDetailItem.shelvesImgView = (ImageView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.shelvesImgView);
				goodsDetailItem.foreignCircleImgView = (CircleImageView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.foreignCircleImgView);
				goodsDetailItem.goodsNameTxtView = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.goodsNameTxtView);
				goodsDetailItem.foreignTxtView = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.foreignTxtView);
				goodsDetailItem.salePriceTxtView = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.salePriceTxtView);
				goodsDetailItem.salePriceTxtView2 = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.salePriceTxtView2);
				goodsDetailItem.commissionTxtView = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.commissionTxtView);
				goodsDetailItem.commissionLabelTxtView = (TextView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.commissionLabelTxtView);
				goodsDetailItem.progressBar =(ProgressBar) goodsDetailItem.goodsDetailReLay.findViewById(R.id.progressBar);
				goodsDetailItem.recommendTagImgView = (ImageView) goodsDetailItem.goodsDetailReLay.findViewById(R.id.recommendTagImgView);
				goodsDetailItem.goodsDetailReLay.setOnClickListener(goodsDetailClick);
				goodsDetailItem.shelvesImgView.setOnClickListener(shelvesClick);
				// The plain tag carries the holder that the bind loop reads back; the keyed tags
				// carry the click listeners, so both survive recycling without colliding.
				goodsDetailItem.goodsDetailReLay.setTag(goodsDetailItem);
				goodsDetailItem.goodsDetailReLay.setTag(goodsDetailItem.goodsImgView.getId(), goodsDetailClick);
				goodsDetailItem.shelvesImgView.setTag(goodsDetailItem.shelvesImgView.getId(), shelvesClick);
			}
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already has its holder and the more listener attached as tags, so
			// only their targets change below.
			viewHolder = (ViewHolder) convertView.getTag();
			goodsMoreClick = (GoodsMoreClick) convertView.getTag(viewHolder.goodsMoreTxtView.getId());
		}

		// 过滤掉没有商品的分类
		final CategoryInfo categoryInfo = dataList.get(position);
		// A category with no name or no products hides only its title area; the cell loop below
		// still runs and hides the cells.
		if (categoryInfo.getCategory_name() == null || categoryInfo.getMarketProducts().size() <= 0) {
			viewHolder.goodsCategoryReLay.setVisibility(View.GONE);
		} else {
			// 有的分类下面没有Goods_sum
			if (categoryInfo.getGoods_sum() != null) {
				viewHolder.goodsCategoryReLay.setVisibility(View.VISIBLE);
				viewHolder.goodsCategoryTxtView.setText(categoryInfo.getCategory_name());
				viewHolder.goodsCategoryNumTxtView.setText("(" + categoryInfo.getGoods_sum() + ")");
				// Text widths depend on the measured title width, which is only known at draw
				// time, so the sizing runs in a pre-draw callback that removes itself on its first
				// call.
				viewHolder.layoutTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						viewHolder.layoutTitle.getViewTreeObserver().removeOnPreDrawListener(this);
						int containerWidth = viewHolder.layoutTitle.getMeasuredWidth();
						int numTxtViewMeasuredWidth = (int) viewHolder.goodsCategoryNumTxtView.getPaint().measureText("(" + categoryInfo.getGoods_sum() + ")");
						int contentTextViewMeasuredWidth = (int) viewHolder.goodsCategoryTxtView.getPaint().measureText(categoryInfo.getCategory_name().toString());
						// If the name plus count plus 10dp does not fit, the name is capped so
						// that the count stays visible. Example: container 600, count 60, name
						// 580, 10dp = 30 gives 670 > 600, so the max width is 600 - 60 - 6 = 534.
						// Otherwise the name gets its own width plus 8dp.
						if (contentTextViewMeasuredWidth + numTxtViewMeasuredWidth + DensityUtil.dp2px(context, 10) > containerWidth) {
							viewHolder.goodsCategoryTxtView.setMaxWidth(containerWidth - numTxtViewMeasuredWidth - DensityUtil.dp2px(context, 2));
						} else {
							viewHolder.goodsCategoryTxtView.setMaxWidth(contentTextViewMeasuredWidth + DensityUtil.dp2px(context, 8));
						}
						return true;
					}
				});
				// The more listener is only retargeted here, and the link below is shown only
				// under the same non-null goods_sum check, so a visible link always points at this
				// category.
				goodsMoreClick.set(categoryInfo);
			} else {
				viewHolder.goodsCategoryReLay.setVisibility(View.VISIBLE);
				viewHolder.goodsCategoryTxtView.setText(categoryInfo.getCategory_name());
			}
			// parseInt throws on a non-numeric goods_sum. The link is shown when there are more
			// than 4 goods and a category id exists, and is set INVISIBLE, not GONE, so the title
			// layout keeps its size.
			if (categoryInfo.getGoods_sum() != null && Integer.parseInt(categoryInfo.getGoods_sum()) > 4 && !Util.isEmpty(categoryInfo.getCategory_id())) {
				viewHolder.goodsMoreTxtView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.goodsMoreTxtView.setVisibility(View.INVISIBLE);
			}
		}
		// The gap is computed only while space is still 0, from the parent's measured width, and
		// every later bind reuses it.
		if (space == 0 && position >= 0) {
			spaceTotal = parent.getMeasuredWidth() - dp154px*2;
			space = spaceTotal/3;
		}
		viewHolder.goodsDetailFlowLayout.setPadding(space, 0, space, 0);
		// Only the first row gets top padding, so rows below sit one bottom padding apart.
		if (position == 0) {
			viewHolder.goodsCategoryReLay.setPadding(dp12px, dp12px, space, dp12px);
		} else {
			viewHolder.goodsCategoryReLay.setPadding(dp12px, 0, space, dp12px);
		}
		viewHolder.itemRootReLay.setPadding(0, 0, 0, space);
		for (int i=0; i<viewHolder.goodsDetailFlowLayout.getChildCount(); i++) {
			View childView = viewHolder.goodsDetailFlowLayout.getChildAt(i);
			if(childView!=null){
				GoodsDetailItem goodsDetailItem = (GoodsDetailItem) childView.getTag();
				if (goodsDetailItem != null) {
					// A missing or empty product list hides every cell in the row.
					if (categoryInfo.getMarketProducts() == null || categoryInfo.getMarketProducts().size() == 0) {
						childView.setVisibility(View.GONE);
					} else {
						// Products beyond the cell count are not shown; cells beyond the product
						// count are hidden in the else branch.
						if (i < categoryInfo.getMarketProducts().size()) {
							childView.setVisibility(View.VISIBLE);
							MarketProduct marketProduct = categoryInfo.getMarketProducts().get(i);
							ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), goodsDetailItem.goodsImgView, getDisplayImageOptions());
							// The self tag takes precedence; the overseas badge is drawn only when
							// the product is that type and both its tag name and URL are
							// non-empty.
							if (marketProduct.isSelfGoods()) {
								goodsDetailItem.slefTagImgView.setVisibility(View.VISIBLE);
								goodsDetailItem.foreignLinLay.setVisibility(View.GONE);
							} else if (marketProduct.isGlobalBuysGoodsType() && !Util.isEmpty(marketProduct.getOverseasTagName()) && !Util.isEmpty(marketProduct.getOverseasTagUrl())) {
								ImageLoaderUtil.displayGoodsForeignLay(context, marketProduct.isGlobalBuysGoodsType(), goodsDetailItem.foreignLinLay, goodsDetailItem.foreignTxtView, goodsDetailItem.foreignCircleImgView, marketProduct.getOverseasTagName(), marketProduct.getOverseasTagUrl(), getDisplayImageOptions());
								goodsDetailItem.slefTagImgView.setVisibility(View.GONE);
								goodsDetailItem.foreignLinLay.setVisibility(View.VISIBLE);
							} else {
								goodsDetailItem.foreignLinLay.setVisibility(View.GONE);
								goodsDetailItem.slefTagImgView.setVisibility(View.GONE);
								goodsDetailItem.recommendTagImgView.setVisibility(View.GONE);
							}
							// Recommendation is checked after the tag branch, so its visibility
							// here overrides the GONE set in the else branch above.
							if (marketProduct.isRecommend()) {
								goodsDetailItem.recommendTagImgView.setVisibility(View.VISIBLE);
							} else {
								goodsDetailItem.recommendTagImgView.setVisibility(View.GONE);
							}
							ImageLoaderUtil.displayImage(context, marketProduct.getIndex_image(), goodsDetailItem.goodsImgView, getDisplayImageOptions());
							goodsDetailItem.goodsNameTxtView.setText(marketProduct.getTitle());
							// Commission shows when it is above zero and the product is not self
							// goods, or the viewer's relation is MASTER. The price then moves to
							// salePriceTxtView, and the spare price view is set INVISIBLE rather
							// than GONE to keep the cell layout fixed.
							if (marketProduct.getCommissionFloat()>0 && (shopRelations == Shop.ShopRelations.MASTER&&marketProduct.isSelfGoods() || !marketProduct.isSelfGoods())) {
								goodsDetailItem.commissionLabelTxtView.setVisibility(View.VISIBLE);
								goodsDetailItem.commissionTxtView.setVisibility(View.VISIBLE);
								goodsDetailItem.salePriceTxtView.setText("￥ " + marketProduct.getFormatSalePrice());
								goodsDetailItem.salePriceTxtView.setVisibility(View.VISIBLE);
								goodsDetailItem.commissionLabelTxtView.setText("佣金");
								goodsDetailItem.commissionTxtView.setText("￥ " + marketProduct.getFormatGoodsCommission());
								goodsDetailItem.commissionTxtView.setVisibility(View.VISIBLE);
								goodsDetailItem.salePriceTxtView2.setVisibility(View.INVISIBLE);
							} else {
								goodsDetailItem.commissionLabelTxtView.setVisibility(View.INVISIBLE);
								goodsDetailItem.commissionTxtView.setVisibility(View.INVISIBLE);
								goodsDetailItem.salePriceTxtView2.setText("￥ " + marketProduct.getFormatSalePrice());
								goodsDetailItem.salePriceTxtView2.setVisibility(View.VISIBLE);
								goodsDetailItem.salePriceTxtView.setVisibility(View.INVISIBLE);
							}
							// The shelves area appears only when the adapter allows the button and
							// the product can be distributed.
							if (isShowShelvesBtn) {
								if (!marketProduct.isCanDistributor()) {
									goodsDetailItem.shelvesReLay.setVisibility(View.GONE);
								} else {
									goodsDetailItem.shelvesReLay.setVisibility(View.VISIBLE);
								}
							} else {
								goodsDetailItem.shelvesReLay.setVisibility(View.GONE);
							}
							// Icon first, then spinner versus icon, both read from flags on the
							// MarketProduct. A cell rebound during an in-flight request therefore
							// keeps its progress bar.
							switchShelvesState(marketProduct, goodsDetailItem);
							switchRequestState(marketProduct, goodsDetailItem);
							// The listeners made for this cell in the new-row branch are repointed
							// at the product now shown in it.
							GoodsDetailClick goodsDetailClick = (GoodsDetailClick) goodsDetailItem.goodsDetailReLay.getTag(goodsDetailItem.goodsImgView.getId());
							goodsDetailClick.set(marketProduct);
							ShelvesClick shelvesClick = (ShelvesClick) goodsDetailItem.shelvesImgView.getTag(goodsDetailItem.shelvesImgView.getId());
							shelvesClick.set(goodsDetailItem, marketProduct);
							
							// Cells are laid out two per row. Index 0 and 2 get right padding for
							// the column gap, and the first pair gets bottom padding only when a
							// second pair exists, that is, more than 2 products.
							if (i == 0) {
								if (categoryInfo.getMarketProducts() != null && categoryInfo.getMarketProducts().size() > 2) {
									childView.setPadding(0, 0, space, space);
								} else {
									childView.setPadding(0, 0, space, 0);
								}
							} else if (i == 1) {
								if (categoryInfo.getMarketProducts() != null && categoryInfo.getMarketProducts().size() > 2) {
									childView.setPadding(0, 0, 0, space);
								} else {
									childView.setPadding(0, 0, 0, 0);
								}
							} else if (i == 2) {
								childView.setPadding(0, 0, space, 0);
							} else if (i == 3) {
								childView.setPadding(0, 0, 0, 0);
							}
						} else {
							childView.setVisibility(View.GONE);
						}
					}
				} else {
					childView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the category for the more link; it is retargeted on each bind of a row whose goods_sum
	 * is present.
	 */
	class GoodsMoreClick implements View.OnClickListener {
		private CategoryInfo categoryInfo;
		public void set(CategoryInfo categoryInfo) {
			this.categoryInfo = categoryInfo;
		}
		@Override
		public void onClick(View v) {
			// Without a shop id, nothing is opened. Otherwise the more list starts for a result
			// under MORE_GOODS_REQUEST_CODE with the category's id, name and count.
			if (shopId!=null) {
				PersonalHomeMoreActivity.startActivityForResult(context, PersonalHomeActivity.MORE_GOODS_REQUEST_CODE, shopId, categoryInfo.getCategory_id(), categoryInfo.getCategory_name(),
						categoryInfo.getGoods_sum());
			}
		}
	}

	/**
	 * Set on each bind with the cell holder and its product; the null guard covers a tap before
	 * the first bind has run.
	 */
	class ShelvesClick implements View.OnClickListener {
		private GoodsDetailItem goodsDetailItem;
		private MarketProduct marketProduct;
		public void set(GoodsDetailItem goodsDetailItem,MarketProduct marketProduct) {
			this.goodsDetailItem = goodsDetailItem;
			this.marketProduct=marketProduct;
		}
		@Override
		public void onClick(View v) {
			if ((goodsDetailItem != null) && (marketProduct != null)) {
				goodsShelves(marketProduct, goodsDetailItem);
				
			}

		}

	}

	/**
	 * One per row, kept as the row's plain tag.
	 */
	class ViewHolder {
		RelativeLayout itemRootReLay;
		RelativeLayout goodsCategoryReLay;
		TextView goodsCategoryTxtView;
		RelativeLayout layoutTitle;
		TextView goodsCategoryNumTxtView;
		TextView goodsMoreTxtView;
		FlowLayout goodsDetailFlowLayout;
	}

	/**
	 * One per product cell, kept as that cell's plain tag and reused whenever the row is recycled.
	 */
	class GoodsDetailItem {
		RelativeLayout goodsDetailReLay;
		RelativeLayout shelvesReLay;
		LinearLayout foreignLinLay;
		ImageView goodsImgView;
		ImageView slefTagImgView;
		ImageView shelvesImgView;
		CircleImageView foreignCircleImgView;
		TextView goodsNameTxtView;
		TextView foreignTxtView;
		TextView salePriceTxtView;
		TextView salePriceTxtView2;
		TextView commissionTxtView;
		TextView commissionLabelTxtView;
		ProgressBar progressBar;
		ImageView recommendTagImgView;
	}

	/**
	 * While a request is pending, the toggle is INVISIBLE and the progress bar takes its place;
	 * otherwise the bar is GONE.
	 */
	void switchRequestState(MarketProduct prosperProduct,GoodsDetailItem goodsDetailItem) {
		if (prosperProduct.isRequesting()) {
			goodsDetailItem.progressBar.setVisibility(View.VISIBLE);
			goodsDetailItem.shelvesImgView.setVisibility(View.INVISIBLE);
		} else {
			goodsDetailItem.progressBar.setVisibility(View.GONE);
			goodsDetailItem.shelvesImgView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the down icon only when the product is both agented and on shelves, the same condition
	 * under which goodsShelves calls downShelves; every other state shows the up icon.
	 */
	private void switchShelvesState(MarketProduct prosperProduct,GoodsDetailItem goodsDetailItem) {
		if (prosperProduct.isAgentStatus() && prosperProduct.isShelvesStatus()) {
			goodsDetailItem.shelvesImgView.setImageDrawable(downShelvesDrawable);
		} else {
			goodsDetailItem.shelvesImgView.setImageDrawable(upShelvesDrawable);
		}
	}
	
	/**
	 * Holds one shelves request waiting for name authentication; it is set only by the positive
	 * button of the auth dialog.
	 */
	private GoodsDetailItem currGoodsDetailItem;
	private MarketProduct currMarketProduct;
	
	/**
	 * Replays the parked request at most once and clears the slot either way. Returns true only if
	 * a request was actually replayed.
	 */
	@Override
	public boolean reRequestShelves() {
		if (currGoodsDetailItem != null && currMarketProduct != null) {
			goodsShelves(currMarketProduct, currGoodsDetailItem);
			currMarketProduct = null;
			currGoodsDetailItem = null;
			return true;
		} else {
			currMarketProduct = null;
			currGoodsDetailItem = null;
			return false;
		}
	}
	
	@Override
	public void clearRequest() {
		currMarketProduct = null;
		currGoodsDetailItem = null;
	}
	
	/**
	 * Brings other entries in dataList with the same non-empty id to the new agent and shelves
	 * state, skipping the product itself via equals. Only the data changes here; other cells pick
	 * it up when they are next bound.
	 */
	private void syncSameProducts(MarketProduct marketProduct) {
		//列表其他位置的相同id的商品，状态刷新
		for (CategoryInfo cInfo : dataList) {
			List<MarketProduct> marketProductlist=cInfo.getMarketProducts();
			for (MarketProduct prosperProduct : marketProductlist) {
				if (!Util.isEmpty(marketProduct.getId()) && !Util.isEmpty(prosperProduct.getId()) && marketProduct.getId().equals(prosperProduct.getId()) ) {
					if (!marketProduct.equals(prosperProduct)) {
						// Duplicates copy the clicked product's state once the server confirms it.
						if (marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()) {
							prosperProduct.setAgentStatus();
							prosperProduct.setShelvesStatus();
						} else {
							prosperProduct.setNoShelvesStatus();
						}
					}
				}
			}
		}
	}

	/**
	 * isRequesting blocks a second tap while a request for this product is in flight. The flags
	 * choose the call: agented and off shelves goes up, agented and on shelves goes down, and
	 * anything else goes through the master-goods call, which agents and lists in one step.
	 */
	private void goodsShelves(final MarketProduct marketProduct,final GoodsDetailItem goodsDetailItem) {
		if (!marketProduct.isRequesting()) {
			marketProduct.setRequesting(true);
			switchRequestState(marketProduct, goodsDetailItem);

			if ( marketProduct.isAgentStatus() && !marketProduct.isShelvesStatus()) {
				// The product is passed to the handler as its target object and comes back as
				// targetObj in each callback, so the reply updates the same instance that was
				// tapped.
				GoodsRestUsage.upShelves(context, marketProduct.getWk_itemid(),
						"normal",
						"1",
							new GsonHttpResponseHandler<MarketProduct>(marketProduct, MarketProduct.class) {
								@Override
								public void onSuccess(Object targetObj, Object result) {
									MarketProduct resultMarketProduct = (MarketProduct) result;
									MarketProduct theMarketProduct = (MarketProduct) targetObj;
									theMarketProduct.setShelvesStatus();
									// The reply body can be null; the shelves flag is still set,
									// only the buy URL and item id are left unchanged.
									if (resultMarketProduct != null) {
										theMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
										// From here on, wk_itemid holds the goods_id returned by
										// the server, which later shelves calls send.
										theMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
									}
									theMarketProduct.setRequesting(false);
									switchRequestState(theMarketProduct, goodsDetailItem);
									switchShelvesState(theMarketProduct, goodsDetailItem);
									// Only the success path updates the shelves count, syncs
									// duplicates and broadcasts the new agent, shelves and URL
									// values.
									GoodsTipUtil.shelvesAddGoodsCount();
									syncSameProducts(theMarketProduct);
									GoodsReceiverUtil.sendDownUpShelvesReceiver(context, theMarketProduct.getId(),
											theMarketProduct.getWk_itemid(), theMarketProduct.getAgent_status(),
											theMarketProduct.getShelves(), theMarketProduct.getBuy_url());
									StatisticsUtil.wpGoodsShelves(context, theMarketProduct);
									ToastUtil.showCenterForBusiness(context, "上架成功");
								}

								@Override
								public void onFailure(Object targetObj, String code, String errorMsg) {
									MarketProduct theMarketProduct = (MarketProduct) targetObj;
									// On failure only the request flag is cleared, so the product
									// keeps its previous shelves state and icon.
									theMarketProduct.setRequesting(false);
									switchRequestState(theMarketProduct, goodsDetailItem);
									ToastUtil.showCenterForServer(context,
											new MSG(false, false, false, errorMsg, code));
								}
							});
			} else if (marketProduct.isAgentStatus() && marketProduct.isShelvesStatus()) {
				// The reply is parsed as a list of strings and is not used; success only clears
				// the shelves flag.
				GoodsRestUsage.downShelves(marketProduct.getWk_itemid(), context,
						new GsonHttpResponseHandler<String>(marketProduct,
								new TypeToken<List<String>>() {
								}.getType()) {
							@Override
							public void onSuccess(Object targetObj, Object result) {
								MarketProduct theMarketProduct = (MarketProduct) targetObj;
								theMarketProduct.setNoShelvesStatus();
								theMarketProduct.setRequesting(false);
								switchRequestState(theMarketProduct, goodsDetailItem);
								switchShelvesState(theMarketProduct, goodsDetailItem);
								GoodsTipUtil.shelvesSubGoodsCount();
								syncSameProducts(theMarketProduct);
								GoodsReceiverUtil.sendDownUpShelvesReceiver(context, theMarketProduct.getId(),
										theMarketProduct.getWk_itemid(), theMarketProduct.getAgent_status(),
										theMarketProduct.getShelves(), theMarketProduct.getBuy_url());
								ToastUtil.showCenterForBusiness(context, "下架成功");
							}

							@Override
							public void onFailure(Object targetObj, String code, String errorMsg) {
								MarketProduct theMarketProduct = (MarketProduct) targetObj;
								theMarketProduct.setRequesting(false);
								switchRequestState(theMarketProduct, goodsDetailItem);
								ToastUtil.showCenterForServer(context,
										new MSG(false, false, false, errorMsg, code));
							}
						});
			} else {
				// Uses masterShopId, the shop the goods are taken from.
				GoodsRestUsage.upShelvesMasterGoods(context, masterShopId, marketProduct.getWk_itemid(),
						new GsonHttpResponseHandler<MarketProduct>(marketProduct, MarketProduct.class) {
							@Override
							public void onSuccess(Object targetObj, Object result) {
								MarketProduct resultMarketProduct = (MarketProduct) result;
								MarketProduct theMarketProduct = (MarketProduct) targetObj;
								theMarketProduct.setAgentStatus();
								theMarketProduct.setShelvesStatus();
								if (resultMarketProduct != null) {
									// For self goods, the old wk_itemid is saved as wp_goods_id
									// before the next line overwrites it with the server's
									// goods_id, so this order matters.
									if (theMarketProduct.isSelfGoods()) {
										theMarketProduct.setWp_goods_id(theMarketProduct.getWk_itemid());
									}
									theMarketProduct.setBuy_url(resultMarketProduct.getBuy_url());
									theMarketProduct.setWk_itemid(resultMarketProduct.getGoods_id());
							}
								theMarketProduct.setRequesting(false);
								switchRequestState(theMarketProduct, goodsDetailItem);
								switchShelvesState(theMarketProduct, goodsDetailItem);
								
								GoodsTipUtil.shelvesAddGoodsCount();
								// Unlike a plain listing, this call also raises the warehouse
								// count, because the product becomes agented as well.
								GoodsTipUtil.wareHoseAddGoodsCount();
								syncSameProducts(theMarketProduct);
								
								GoodsReceiverUtil.sendDownUpShelvesReceiver(context, theMarketProduct.getId(),
										theMarketProduct.getWk_itemid(), theMarketProduct.getAgent_status(),
										theMarketProduct.getShelves(), theMarketProduct.getBuy_url());

								ToastUtil.showCenterForBusiness(context, "上架成功");
							}

							@Override
							public void onFailure(final Object targetObj, String code, final String errorMsg) {
								MarketProduct theMarketProduct = (MarketProduct) targetObj;
								theMarketProduct.setRequesting(false);
								switchRequestState(theMarketProduct, goodsDetailItem);
								// 需要实名认证
								if ("200004".equals(code)) {
									D.showCustomHorizontal(context, "提示", "萌主，此类商品需实名认证后才可代销，请先进行实名认证哦~", "知道了", "去认证",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													if (which == DialogInterface.BUTTON_POSITIVE) {
														// Only the positive button stores the request, so
														// that reRequestShelves can retry it once
														// NameAuthActivity returns for NAME_AUTH_REQUEST_CODE.
														currMarketProduct = marketProduct;
														currGoodsDetailItem = goodsDetailItem;
														NameAuthActivity.startActivityForResult(context,
																PersonalHomeActivity.NAME_AUTH_REQUEST_CODE);
													}
													// Both buttons close the dialog; the negative one
													// parks nothing, so a later reRequestShelves returns
													// false.
													dialog.dismiss();
												}
											});
								} else {
									ToastUtil.showCenterForServer(context,
											new MSG(false, false, false, errorMsg, code));
								}
							}
						});
			}
		}
	}
	
}
