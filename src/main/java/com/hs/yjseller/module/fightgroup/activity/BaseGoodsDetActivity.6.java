/*
 * Shows a goods detail screen: it collects the results of background requests in refreshUI, keyed
 * by task id, and keeps the loaded shop, product, group-buy product, SKU range, commission range,
 * favourite state and delivery address in fields for the rest of the activity. Some results start
 * the next request: a shop result leads to the product request (wp or md, chosen by isWp), and an
 * address result leads to the freight request. A product result picks the group-buy product as the
 * current one when present, then calls initGoodsData. The private helpers work out the lowest and
 * highest SKU prices and commissions through priceCompare, and build the single-item order used to
 * quote freight.
 */
package com.hs.yjseller.module.fightgroup.activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ActivityForAppDoubleone;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.module.fightgroup.adapter.GBDetailGoodsRecommendAdapter;
import com.hs.yjseller.module.fightgroup.entity.CheckUserGroupResponse;
import com.hs.yjseller.module.fightgroup.entity.GDetailShareResponse;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.module.fightgroup.view.GoodsDetailScrollView;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.PromotionList;
import java.util.ArrayList;
import java.util.List;

public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener{

	/**
	 * Scrolled to the top when recommendations arrive (task 1018).
	 */
	protected GoodsDetailScrollView scrollView;
	private GBDetailGoodsRecommendAdapter goodsRecommendAdapter;
	private LinearLayout layoutGoodsRecommend;
	private LinearLayout layoutPromotion;

	/**
	 * Set by the shop result (1002/1005) before the product is requested.
	 */
	private Shop shopDetail;

	/**
	 * Highest and lowest SKU commission as strings, filled by getCommission from curProductDetail,
	 * falling back to the product-level commission.
	 */
	private String productMaxCommission;

	private String productMinCommission;
	/**
	 * Chooses requestProductDetailWp over requestProductDetailMd once the shop result is in.
	 */
	private boolean isWp;
	/**
	 * The product as last returned by tasks 1001/1004; its group-buy part is kept in
	 * pintuanProductDetail.
	 */
	private MarketProduct marketProductDetail;

	/**
	 * The product the page works with: pintuanProductDetail when the result has one, otherwise
	 * marketProductDetail.
	 */
	private MarketProduct curProductDetail;
	private DisplayImageOptions displayImageOptions;

	private PullToRefreshListView comment_list_view;
	private GoodsCommentAdapter adapter;
	/**
	 * Favourite state, set by tasks 1008, 1009 and 1010 together with the bottom icon.
	 */
	private boolean isCollect;
	private TextView tvBottomCollect;

	/**
	 * Cheapest and dearest SKU of marketProductDetail and of the group-buy product, as picked by
	 * getMinMaxSku.
	 */
	private ProductSku minSku;
	private ProductSku maxSku;
	private ProductSku pintuanMinSku;
	private ProductSku pintuanMaxSku;
	/**
	 * Highest market price across the SKUs, or the product's own market price when no SKU gives
	 * one.
	 */
	private String productMarketPrice;

	private TextView tvShopGoodsCount;
	private TextView tvShopAttentionCount;
	/**
	 * Kept across calls of task 1013, so when a later list has no entry marked default, an address
	 * chosen earlier stays.
	 */
	private AddressInfo defaultAddressInfo;
	private TextView tvGoodsShippingAddress;
	private String redPackageUrl;
	private ImageView goods_detial_red_packet_left;
	RelativeLayout goods_detial_red_packet_layout;
	TextView goods_detial_red_packet_txt;

	/**
	 * Set to true just before the scroll to the top that follows new recommendations.
	 */
	private boolean isAutoScrollToTop;
	private GDetailSkuSelectDialog pintuanSkuSelectDialog;
	/**
	 * Both come from task 1023; topic is also written into the goods of segue and into the freight
	 * order.
	 */
	private String relation_id;
	
	private String topic;
	private MarketProduct pintuanProductDetail;


	/**
	 * Builds the order used to ask for freight: one order holding the first SKU of
	 * curProductDetail with quantity 1. Returns an empty list when the product has no SKUs. The
	 * shop id falls back to "0" when segue has none. The group-buy activity id and biz type "1"
	 * are added only when a group-buy product is loaded.
	 */
	private List<CartShopOrder> getOrderWpFreightData() {
		List<CartShopOrder> cartShopOrdersList = new ArrayList<CartShopOrder>();
		List<ProductSku> sku_list = curProductDetail.getSkuDel();
		if (sku_list != null && sku_list.size() > 0) {
			CartShopOrder cartShopOrderAdd = new CartShopOrder();
			cartShopOrderAdd.setShop_id(Util.isEmpty(segue.getShop_id()) ? "0" : segue.getShop_id());
			cartShopOrderAdd.setAid(curProductDetail.getAid());
			cartShopOrderAdd.setShop_title("");
			cartShopOrderAdd.setOrder_type("5");
			cartShopOrderAdd.setTopic(topic);
			List<CartSelectedSku> cartSelectedSkuList = new ArrayList<CartSelectedSku>();
			cartShopOrderAdd.setGoods(cartSelectedSkuList);
			cartShopOrdersList.add(cartShopOrderAdd);
			CartSelectedSku cartSelectedSku = new CartSelectedSku();
			cartSelectedSku.setGood_sku_id(sku_list.get(0).getWp_sku_id());
			if (pintuanProductDetail != null) {
				cartSelectedSku.setBiz_activity_id(pintuanProductDetail.getActivityId());
				cartSelectedSku.setBiz_type("1");
			}

			cartSelectedSku.setGoods_num("1");
			// Distribution goods are sent with their wp goods id, and all other goods with their
			// plain goods id.
			cartSelectedSku.setGoods_id(marketProductDetail.isWpDistributionGoods() ? marketProductDetail.getWp_goods_id() : marketProductDetail.getGoods_id());
			cartSelectedSku.setSellType(String.valueOf(segue.getGoods().getSellType()));
			cartSelectedSkuList.add(cartSelectedSku);
		}
		return cartShopOrdersList;
	}

	/**
	 * Picks the cheapest and dearest SKU by sale price. For prices "30", "10", "20", the min loop
	 * goes from 30 to 10, and the max loop keeps 30 because 30 is not above itself and is above
	 * the other two. On equal prices the max loop moves to the later SKU. The min loop keeps the
	 * earlier one.
	 */
	private void getMinMaxSku() {
		ProductSku productMinSku = new ProductSku();
		ProductSku productMaxSku = new ProductSku();
		// A null getSkuDel() is treated as an empty list, as in getOrderWpFreightData.
		List<ProductSku> sku_list = marketProductDetail.getSkuDel();
		if (sku_list == null) sku_list = new ArrayList<ProductSku>();
		if (sku_list.size()>0) {
			productMinSku = sku_list.get(0);
			productMaxSku = sku_list.get(0);
			productMarketPrice = sku_list.get(0).getMarket_price();
		}
		for (ProductSku sku : sku_list) {
			// The loop only runs when the starting SKU has a sale price. If the first SKU has
			// none, it stays as both min and max and is then filled from product-level fields
			// below, which writes into that element of the SKU list.
			if (productMinSku.getSale_price() != null && priceCompare(productMinSku.getSale_price(), sku.getSale_price())) {
				productMinSku = sku;
			}
		}
		for (ProductSku sku : sku_list) {
			if (productMaxSku.getSale_price() != null && !priceCompare(productMaxSku.getSale_price(), sku.getSale_price())) {
				productMaxSku = sku;
			}
		}
		// Raises productMarketPrice to the highest market price. priceCompare reads an unparsable
		// or null price as 0.
		for (ProductSku sku : sku_list) {
			if (productMarketPrice != null && !priceCompare(productMarketPrice, sku.getMarket_price())) {
				productMarketPrice = sku.getMarket_price();
			}
		}
		// No sale price here means there were no SKUs or the first had none, so product-level
		// price and stock are used instead.
		if (productMinSku.getSale_price() == null) {
			productMinSku.setMarket_price(marketProductDetail.getMarket_price());
			productMinSku.setSale_price(marketProductDetail.getSale_price());
			productMinSku.setSku_num(marketProductDetail.getStock());
		}
		if (productMaxSku.getSale_price() == null) {
			productMaxSku.setMarket_price(marketProductDetail.getMarket_price());
			productMaxSku.setSale_price(marketProductDetail.getSale_price());
			productMaxSku.setSku_num(marketProductDetail.getStock());
		}
		if (productMarketPrice == null) {
			productMarketPrice = marketProductDetail.getMarket_price();
		}
		minSku = productMinSku;
		maxSku = productMaxSku;


		// Same min/max search for the group-buy SKUs. The fallback prices come from
		// curProductDetail, and the stock comes from the group-buy product.
		MarketProduct pintuan = pintuanProductDetail;
		if(pintuan!=null){
			ProductSku productPinTuanMinSku = new ProductSku();
			ProductSku productPinTuanMaxSku = new ProductSku();
			List<ProductSku> pintuan_sku_list = pintuan.getSkuDel();
			if (pintuan_sku_list.size()>0) {
				productPinTuanMinSku = pintuan_sku_list.get(0);
				productPinTuanMaxSku = pintuan_sku_list.get(0);
			}
			for (ProductSku sku : pintuan_sku_list) {
				if (productPinTuanMinSku.getSale_price() != null && priceCompare(productPinTuanMinSku.getSale_price(), sku.getSale_price())) {
					productPinTuanMinSku = sku;
				}
			}
			for (ProductSku sku : pintuan_sku_list) {
				if (productPinTuanMaxSku.getSale_price() != null && !priceCompare(productPinTuanMaxSku.getSale_price(), sku.getSale_price())) {
					productPinTuanMaxSku = sku;
				}
			}
			if (productPinTuanMinSku.getSale_price() == null) {
				productPinTuanMinSku.setMarket_price(curProductDetail.getMarket_price());
				productPinTuanMinSku.setSale_price(curProductDetail.getSale_price());
				productPinTuanMinSku.setSku_num(pintuanProductDetail.getStock());
			}
			if (productPinTuanMaxSku.getSale_price() == null) {
				productPinTuanMaxSku.setMarket_price(curProductDetail.getMarket_price());
				productPinTuanMaxSku.setSale_price(curProductDetail.getSale_price());
				productPinTuanMaxSku.setSku_num(pintuanProductDetail.getStock());
			}
			pintuanMinSku = productPinTuanMinSku;
			pintuanMaxSku = productPinTuanMaxSku;
		}
	}

	/**
	 * Returns true when the first price is strictly greater than the second. Text that fails
	 * Double.parseDouble, null included, is read as 0, so "12.5" against "abc" gives true, and
	 * "abc" against "0" gives false.
	 */
	private boolean priceCompare(String sale_price_f,String sale_price_n){
		double sale_price_d_f = 0;
		try {
			sale_price_d_f = Double.parseDouble(sale_price_f);
		} catch (Exception e) {
		}
		double sale_price_d_n = 0;
		try {
			sale_price_d_n = Double.parseDouble(sale_price_n);
		} catch (Exception e) {
		}
		return sale_price_d_f > sale_price_d_n;
	}

	/**
	 * Lowest and highest SKU commission of curProductDetail, found the same way as the SKU prices
	 * in getMinMaxSku. An empty result falls back to the product's own commission.
	 */
	private void getCommission() {
		List<ProductSku> sku_list = curProductDetail.getSkuDel();
		if (sku_list == null) sku_list = new ArrayList<ProductSku>();
		if (sku_list.size() > 0) {
			productMinCommission = sku_list.get(0).getCommission();
			productMaxCommission = sku_list.get(0).getCommission();
		}

		for (ProductSku sku : sku_list) {
			if (productMinCommission != null && priceCompare(productMinCommission, sku.getCommission())) {
				productMinCommission = sku.getCommission();
			}
		}

		for (ProductSku sku : sku_list) {
			if (productMaxCommission != null && !priceCompare(productMaxCommission, sku.getCommission())) {
				productMaxCommission = sku.getCommission();
			}
		}

		if (Util.isEmpty(productMinCommission)) {
			productMinCommission = curProductDetail.getCommission();
		}
		if (Util.isEmpty(productMaxCommission)) {
			productMaxCommission = curProductDetail.getCommission();
		}

	}

	/**
	 * Handles every request result by task id. dismissProgressDialogCount runs at the end for
	 * every id, unknown ones included.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			// A missing or failed product result closes the screen, because nothing on the page
			// can be shown without it.
			case 1001:
			case 1004:
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					marketProductDetail = resultMarketProduct;
					pintuanProductDetail = resultMarketProduct.getPintuan();
					if(pintuanProductDetail!=null){
						curProductDetail = pintuanProductDetail;
					}else{
						curProductDetail = marketProductDetail;
					}
					initGoodsData();
				} else {
					finish();
					ToastUtil.showCenter(this, "商品信息获取失败");
				}
				break;
			// The product is only requested after the shop arrives, so shopDetail is set before
			// initGoodsData runs.
			case 1002:
			case 1005:
				if (msg.getIsSuccess() && msg.getObj() != null) {
					shopDetail = (Shop) msg.getObj();

					if (isWp) {
						requestProductDetailWp();
					} else {
						requestProductDetailMd();
					}

				} else {
					finish();
					ToastUtil.showCenter(this, "获取店铺信息失败");
				}
				break;
			// Comment paging. The first page sets the summary and replaces the list. pageNum goes
			// up only when a page brings rows, so an empty page leaves it unchanged. The
			// pull-to-refresh spinner stops in every case.
			case 1003:
				if (msg.getIsSuccess()) {
					ResponseGoodsComment responseObj = (ResponseGoodsComment) msg.getObj();
					if (pageNum == 1) {
						initCommentInfo(responseObj);
					}
					if (responseObj != null && responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
						if (pageNum == 1) {
							adapter.getDataList().clear();
						}
						adapter.getDataList().addAll(responseObj.getData_lists());
						adapter.notifyDataSetChanged();
						pageNum++;
					}
				} else {
					if (pageNum == 1) {
						initCommentInfo(null);
					}
				}

				comment_list_view.onRefreshComplete();
				break;
			case 1006://加入购物车
				if (msg.getIsSuccess()) {
					ToastUtil.showCenterForBusiness(this, "添加成功");
				} else {
					ToastUtil.showCenter(this, "添加失败");
				}
				break;
			case 1008:
				if (msg.getIsSuccess()) {
					// The value is turned into text and compared with both "1" and "1.0", so a
					// number such as the double 1.0 is read as favourited too.
					if ("1".equals(String.valueOf(msg.getObj())) || "1.0".equals(String.valueOf(msg.getObj()))) {
						isCollect = true;
						tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_hilite), null, null);
					} else {
						isCollect = false;
						tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_normal), null, null);
					}
				}
				break;
			case 1009:
				if (msg.getIsSuccess() && "1".equals((String) msg.getObj())) {
					isCollect = true;
					tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_hilite), null, null);
				}
				break;
			case 1010:
				if (msg.getIsSuccess() && "1".equals((String) msg.getObj())) {
					isCollect = false;
					tvBottomCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_save_normal), null, null);
				}
				break;
			// Formats the follower count. 12345 gives 1.2345 and shows "1.23万". 9999 shows as is.
			// Text that is not an int shows "0".
			case 1011:
				if (msg.getIsSuccess() && !Util.isEmpty((String) msg.getObj())) {
					String result = "0";
					try {
						int num = Integer.parseInt((String) msg.getObj());
						if (num > 9999) {
							double d = num / 10000.0;
							result = String.format("%.2f", d) + "万";
						} else {
							result = num + "";
						}
					} catch (Exception e) {

					}
					tvShopAttentionCount.setText(Html.fromHtml("<font color='#333333'>" + result + "</font> <br/>人关注"));
				}
				break;
			case 1012:
				if (msg.getIsSuccess()) {
					List<CartShopOrder> wpFreightCartShopOrderList = (List<CartShopOrder>) msg.getObj();
					if (wpFreightCartShopOrderList != null) {
						dealWpFreightCartShopOrder(wpFreightCartShopOrderList);
					}
				}

				break;
			// Takes the address marked default, otherwise the first one. With no result, fixed
			// region codes are used, so a freight request is always sent.
			case 1013:
				if (msg.getIsSuccess()) {
					List<AddressInfo> addressInfoList = (List<AddressInfo>) msg.getObj();
					if (addressInfoList != null && addressInfoList.size() != 0) {
						for (AddressInfo addressInfo : addressInfoList) {
							if (addressInfo.isDefault()) {
								defaultAddressInfo = addressInfo;
								break;
							}
						}
						if (defaultAddressInfo == null) {
							defaultAddressInfo = addressInfoList.get(0);
						}
					}
				}
				if (defaultAddressInfo == null) {
					defaultAddressInfo = new AddressInfo();
					//无收货地址时使用默认地区
					defaultAddressInfo.setCity("310100");
					defaultAddressInfo.setProvince("310000");
					defaultAddressInfo.setZone("310113");
				}
				if (defaultAddressInfo != null) {
					requestWpFreight();
				}

				break;
			case 1014:
				if (msg.getIsSuccess()) {
					MarketProduct responseObj = (MarketProduct) msg.getObj();
					if (responseObj != null) {
						tvShopGoodsCount.setText(responseObj.getCount() + "\n全部商品");
					} else {
						tvShopGoodsCount.setText("0\n全部商品");
					}
				}

				break;
			// Needs curProductDetail to be loaded. The line stays hidden when the shop address
			// yields no text.
			case 1015:
				if (msg.getIsSuccess()) {
					Shop shop = (Shop) msg.getObj();
					if (shop != null && curProductDetail != null) {
						if (!Util.isEmpty(getAutoAddress(shop.getAddress()))) {
							tvGoodsShippingAddress.setVisibility(View.VISIBLE);
							tvGoodsShippingAddress.setText("从" + getAutoAddress(shop.getAddress()) + "发货");
						} else {
							tvGoodsShippingAddress.setVisibility(View.GONE);
						}
					}
				}
				break;

			// Shows the red packet strip with its title, icon and link only when the title is not
			// empty. Otherwise it is hidden.
			case 1016:
				if (msg.getIsSuccess()) {
					ActivityForAppDoubleone activityForAppDoubleone = (ActivityForAppDoubleone) msg.getObj();
					if (activityForAppDoubleone != null && !Util.isEmpty(activityForAppDoubleone.getActiveShowTitle()) && activityForAppDoubleone.getActiveShowTitle().length() > 0) {
						String redPacketHtmlString = "<font color='#7a7a7a'>" + activityForAppDoubleone.getActiveShowTitle() + "</font> ";
						goods_detial_red_packet_txt.setText(Html.fromHtml(redPacketHtmlString));
						redPackageUrl = activityForAppDoubleone.getActiveHttpUrl();
						ImageLoaderUtil.displayImage(this, activityForAppDoubleone.getActiveIcon(), goods_detial_red_packet_left);
						goods_detial_red_packet_layout.setVisibility(View.VISIBLE);
					} else {
						goods_detial_red_packet_layout.setVisibility(View.GONE);
					}
				}
				break;
			// Shows promotions only when there are some. An empty result leaves the layout as it
			// was.
			case 1017:
				if (msg.getIsSuccess()) {
					PromotionList promotionList = (PromotionList) msg.getObj();
					if (promotionList != null && promotionList.getPromotionList() != null
							&& promotionList.getPromotionList().size() > 0) {
						initPromotionData(promotionList.getPromotionList());
						layoutPromotion.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Replaces the recommendation list, then scrolls to the top with isAutoScrollToTop
			// set. An empty or failed result hides the section.
			case 1018:
				if (msg.getIsSuccess()) {
					ArrayList<MarketProduct> recommendGoodsData = (ArrayList<MarketProduct>) msg.getObj();
					if (recommendGoodsData != null && recommendGoodsData.size() > 0) {
						layoutGoodsRecommend.setVisibility(View.VISIBLE);
						goodsRecommendAdapter.getList().clear();
						goodsRecommendAdapter.addList(recommendGoodsData);
						goodsRecommendAdapter.notifyDataSetChanged();
						isAutoScrollToTop = true;
						scrollView.scrollTo(0, 0);
					} else {
						layoutGoodsRecommend.setVisibility(View.GONE);
					}
				} else {
					layoutGoodsRecommend.setVisibility(View.GONE);
				}
				break;
			// The group-buy SKU dialog opens only when the check says the user may join. Task 1020
			// opens it on success alone.
			case 1019:
				if (msg.getIsSuccess()) {
					CheckUserGroupResponse checkUserGroupResponse = (CheckUserGroupResponse) msg.getObj();
					if (checkUserGroupResponse != null && checkUserGroupResponse.group_status) {//可以参加拼团
						pintuanSkuSelectDialog.showDialog(3);
					}
				}
				break;
			case 1020:
				if (msg.getIsSuccess()) {
					pintuanSkuSelectDialog.showDialog(3);
				}
				break;
			// Needs marketProductDetail to be loaded already, because the share data is stored on
			// it.
			case 1021:
				if (msg.getIsSuccess()) {
					GDetailShareResponse shareResponse = (GDetailShareResponse) msg.getObj();
					if (shareResponse != null) {
						marketProductDetail.setWebViewShare(shareResponse.webViewShare);
					}
				}
				break;
			// The local variable hides the field, so the group-buy part of this result goes to
			// initAutoTuan without replacing pintuanProductDetail.
			case 1022:
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					MarketProduct pintuanProductDetail = resultMarketProduct.getPintuan();
					initAutoTuan(pintuanProductDetail);
				}
				break;
			// refreshInfoFromServer runs whether or not the topic request succeeded.
			case 1023:
				if (msg.getIsSuccess() && msg.getObj() != null) {
					MarketProduct resultMarketProduct = (MarketProduct) msg.getObj();
					topic = resultMarketProduct.getTopic();
					relation_id = resultMarketProduct.getActivityId();
					segue.getGoods().setTopic(topic);
				}
				refreshInfoFromServer();
				break;
		}
		dismissProgressDialogCount();
	}

	/**
	 * The options are built once and reused. They are rebuilt only when missing or without a
	 * preprocessor, so later calls with another width or height still get the first sizes.
	 */
	protected DisplayImageOptions getDisplayImageOptions(int width, int height) {
		if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
			displayImageOptions = getBaseDisplayImageOptions().preProcessor(new BitmapPreProcessor(width, height)).build();
		}
		return displayImageOptions;
	}

}
