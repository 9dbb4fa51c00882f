/*
 * Turns a cart selection, a buy-now request or a page segue into a confirm-order screen. The list
 * of shops comes from intent extras, or is rebuilt from the segue, and is then checked. It makes
 * two chained requests: first the risk info, then the server's order split. The split result is
 * flattened and handed to ConfirmOrderActivity, and this screen finishes on every path.
 */
package com.hs.yjseller.ordermanager.buys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShop;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.hs.yjseller.httpclient.CartRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderTransferActivity extends BaseActivity {
	/**
	 * 一元购或者Cart流程
	 */
	protected boolean isFromCart = false;

	/**
	 * Task ids sent with each request and matched again in refreshUI to tell the two responses
	 * apart.
	 */
	private final int CART_ORDERS_TASK_ID = 1001;
	private final int RISK_INFO_TASK_ID = 1002;

	/**
	 * Shops and their selected SKUs to order; supplied by the intent extra unless iniSegueData
	 * replaces it.
	 */
	protected List<CartShop> cartShopList;
	/**
	 * Order groups returned by the split request; each holds an order list plus a place-order id
	 * and a global-pay value.
	 */
	private ArrayList<SetupCenterOrder> cartShopOrdersClearList;
	/**
	 * Stays null unless the risk-info request succeeded; passed on to ConfirmOrderActivity either
	 * way.
	 */
	private IdCardInfo idCardInfo;

	private static final String EXTRA_CART_SHOP_LIST_KEY = "cartShopList";
	private static final String EXTRA_IS_FROM_CART_KEY = "isFromCart";

	private static final String TOPIC_YYYUANGOU = "yiyuangou";

	public static void startActivityFromCart(Context context, List<CartShop> cartShopList){
		// The cast means the caller must pass an ArrayList, since the extra is sent as
		// Serializable; any other List type throws ClassCastException here.
		context.startActivity(new Intent(context,ConfirmOrderTransferActivity.class).putExtra(EXTRA_IS_FROM_CART_KEY, true).putExtra(EXTRA_CART_SHOP_LIST_KEY, (ArrayList<CartShop>)cartShopList));
	}
	
	/**
	 * 立即购买：只包含一个商品
	 */
	public static void startActivityBuyNow(Context context, String shopId, String aId, String goodsSkuId, String goodsId, String goodsNum, String topic, String bizType, String bizActivityId, String sellType) {
		// Empty shop and aid ids default to "0"; SKU id, goods id and count are required instead.
		shopId = Util.isEmpty(shopId) ? "0" : shopId;
		aId =Util.isEmpty(aId) ? "0" : aId;
		if (Util.isEmpty(goodsSkuId) || Util.isEmpty(goodsId) || Util.isEmpty(goodsNum)) {
			ToastUtil.showCenterForBusiness(context, "数据参数不全");
			return;
		}
		int intGoodsNum = 0;
		try {
			// A count that doesn't parse stays 0 and is rejected below, so "abc" and "0" both show
			// the quantity toast, while "2" passes; the original string, not the parsed int, goes
			// into the SKU.
			intGoodsNum = Integer.parseInt(goodsNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (intGoodsNum <= 0) {
			ToastUtil.showCenterForBusiness(context, "请选择数量");
			return;
		}
		List<CartShop> cartShopList = new ArrayList<CartShop>();
		CartShop cartShop = new CartShop();
		cartShop.setShop_id(shopId);
		cartShop.setAid(aId);
		cartShop.setTopic(topic);
		List<MarketProduct> goodsList = new ArrayList<MarketProduct>();
		MarketProduct marketProduct = new MarketProduct();
		CartSelectedSku cartSelectedSku = new CartSelectedSku();
		cartSelectedSku.setGoods_id(goodsId);
		cartSelectedSku.setGood_sku_id(goodsSkuId);
		cartSelectedSku.setGoods_num(goodsNum);
		cartSelectedSku.setBiz_type(bizType);
		// A buy-now item has no biz item id, unlike the segue path, which copies one.
		cartSelectedSku.setBiz_item_id(null);
		cartSelectedSku.setBiz_activity_id(bizActivityId);
		marketProduct.setSellType(sellType);
		marketProduct.setSelect_sku(cartSelectedSku);
		goodsList.add(marketProduct);
		cartShop.setGoods(goodsList);
		cartShopList.add(cartShop);
		boolean isFromCartTmp = false;
		// Only the "yiyuangou" topic is sent down the isFromCart flow; all other buy-now items
		// start with false.
		if (TOPIC_YYYUANGOU.equals(topic)) { // 一元购
			isFromCartTmp = true;
		}

		context.startActivity(new Intent(context, ConfirmOrderTransferActivity.class).putExtra(EXTRA_IS_FROM_CART_KEY, isFromCartTmp).putExtra(EXTRA_CART_SHOP_LIST_KEY, (ArrayList<CartShop>) cartShopList));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_transit);
		// The extra may be absent when the screen is opened through a segue; iniSegueData fills
		// the list in that case.
		cartShopList = (List<CartShop>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_LIST_KEY);
		isFromCart = getIntent().getBooleanExtra(EXTRA_IS_FROM_CART_KEY, false);

		initUI();
	}

	@Override
	public void initUI() {
		// A false result means the segue already finished this screen (handed off or rejected), so
		// nothing more may run.
		boolean isInitSegue=iniSegueData();
		if(!isInitSegue){
			return;
		}
		if (cartShopList == null || cartShopList.size() == 0) {
			ToastUtil.showCenter(this, "数据为空");
			finish();
			return;
		}
		
		// The split request is not sent here; it starts only after the risk-info response arrives
		// in refreshUI.
		requestRiskInfo();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case RISK_INFO_TASK_ID:
			if (msg.getIsSuccess()) {
				idCardInfo=(IdCardInfo) msg.getObj();
			}
			// The split request follows the risk response whether it succeeded or not, so a failed
			// lookup only leaves idCardInfo null.
			requestCartOrder();
			break;
		case CART_ORDERS_TASK_ID:
			// Closes the no-cancel dialog opened in requestRiskInfo; it stays up across both
			// requests.
			dismissProgressDialog();
			if (msg.getIsSuccess()) {
				cartShopOrdersClearList = (ArrayList<SetupCenterOrder>) msg.getObj();
				if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0) {
					ToastUtil.showCenter(this, "拆单返回数据为空");
				} else {
					// Cart item ids are copied before the sea-goods check, so a result that only
					// has sea goods sets isFromCart without that copy.
					if (isFromCart) {
						dealV2CartShopOrders();
					}
					if(isHasOutSeaGoods()){
						isFromCart=true;
					}

					ArrayList<CartShopOrder> cartShopOrdersList = new ArrayList<CartShopOrder>();
					String place_order_id = null;
					int global_pay = 0;
					// All groups' orders are merged into one list, but the place-order id and
					// global-pay value come from the last group; with two groups, the second
					// group's values are passed on.
					for (SetupCenterOrder setupCenterOrder : cartShopOrdersClearList) {
						place_order_id = setupCenterOrder.getPlace_order_id();
						global_pay = setupCenterOrder.getGlobal_pay();
						List<CartShopOrder> listCartShopOrder = setupCenterOrder.getOrder();
						if (listCartShopOrder != null && listCartShopOrder.size() != 0) {
							cartShopOrdersList.addAll(listCartShopOrder);
						}
					}
					ConfirmOrderActivity.startActivity(ConfirmOrderTransferActivity.this, cartShopOrdersList, idCardInfo, place_order_id, global_pay, isFromCart);

				}
				finish();
			} else {
				// These two codes get a modal, untouchable-outside dialog that finishes the screen
				// on confirm; any other failure code shows a toast and finishes at once.
				if ("200202".equals(msg.getCode()) || "200204".equals(msg.getCode())) {
					D.showCustomHorizontal(ConfirmOrderTransferActivity.this, "提示", msg.getMsg(), "确定", null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setCanceledOnTouchOutside(false);
				} else {

					ToastUtil.showCenterForServer(ConfirmOrderTransferActivity.this, msg);
					finish();
				}
			}
			break;
		}
	}
	
	private boolean iniSegueData(){
		if(segue == null || segue.getGoods()==null){
			return true;
		}
		// Biz type "3" is handed to another native page through the web-view controller, and this
		// screen closes without building a list.
		if("3".equals(segue.getGoods().getBizType())){
			GlobalPageSegue gSegue=new GlobalPageSegue(); 
			gSegue.setDest("IndianaConfirmOrderTransferActivity");
			gSegue.setSegue(segue);
			WebViewNativeMethodController controller = new WebViewNativeMethodController(ConfirmOrderTransferActivity.this, null);
			controller.segueAppSpecifiedPages(gSegue);
			finish();
			return false;
		}
		if (Util.isEmpty(segue.getShop_id())) {
			segue.setShop_id("0");
		}
		if (Util.isEmpty(segue.getAid())) {
			segue.setAid("0");
		}
		String goods_id = null;
		// The wp goods id is preferred over the plain goods id when both are set.
		if(!Util.isEmpty(segue.getGoods().getWp_goods_id())){
			goods_id = segue.getGoods().getWp_goods_id();
		}else{
			goods_id = segue.getGoods().getGoods_id();
		}
		if (Util.isEmpty(goods_id) || Util.isEmpty(segue.getGoods().getGoodsNum())) {
			ToastUtil.showCenter(this, "数据参数不全");
			finish();
			return false;
		}
		int intGoodsNum = 0;
		try {
			// As in startActivityBuyNow, a count that doesn't parse becomes 0 and is rejected;
			// here the screen also finishes.
			intGoodsNum = Integer.parseInt(segue.getGoods().getGoodsNum());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (intGoodsNum <= 0) {
			ToastUtil.showCenterForBusiness(this, "请选择数量");
			finish();
			return false;
		}
		List<CartShop> cartShopList = new ArrayList<CartShop>();
		CartShop cartShop = new CartShop();
		cartShop.setShop_id(segue.getShop_id());
		cartShop.setAid(segue.getAid());
		cartShop.setTopic(segue.getGoods().getTopic());
		List<MarketProduct> goodsList = new ArrayList<MarketProduct>();
		MarketProduct marketProduct = new MarketProduct();
		CartSelectedSku cartSelectedSku = new CartSelectedSku();
		cartSelectedSku.setGoods_id(goods_id);
		cartSelectedSku.setGood_sku_id(segue.getGoods().getGoodsSkuId());
		cartSelectedSku.setGoods_num(segue.getGoods().getGoodsNum());
		cartSelectedSku.setBiz_type(segue.getGoods().getBizType());
		cartSelectedSku.setBiz_item_id(segue.getGoods().getBizItemId());
		cartSelectedSku.setBiz_activity_id(segue.getGoods().getBizActivityId());
		marketProduct.setSellType(String.valueOf(segue.getGoods().getSellType()));
		marketProduct.setSelect_sku(cartSelectedSku);
		goodsList.add(marketProduct);
		cartShop.setGoods(goodsList);
		cartShopList.add(cartShop);
		if (TOPIC_YYYUANGOU.equals(segue.getGoods().getTopic()) // 一元购
				|| "3".equals(segue.getGoods().getBizType())) { // 夺宝
			isFromCart = true;
		}
		// Replaces any list that came from the intent, so a segue with goods wins over the cart
		// extra.
		this.cartShopList=cartShopList;
		return true;
	}

	/**
	 * Walks every group, every order and every detail line, and returns true at the first
	 * sea-goods line; null or empty levels are skipped.
	 */
	private boolean isHasOutSeaGoods(){
		 if(cartShopOrdersClearList != null && cartShopOrdersClearList.size()!=0){
             for(SetupCenterOrder setupCenterOrder:cartShopOrdersClearList){
                 List<CartShopOrder> listCartShopOrder = setupCenterOrder.getOrder();
                 if (listCartShopOrder != null && listCartShopOrder.size() != 0) {
                     for (CartShopOrder shopOrder : listCartShopOrder) {
                         if (shopOrder.getDetails() != null) {
                             for(CartShopGoods shopGoods : shopOrder.getDetails()){
                                 if(shopGoods.isSeaGoods()){
                                     return true;
                                 }
                             }
                         }
                     }
                 }
             }
         }
		 return false;
	}
	
	private void requestRiskInfo(){
		// The dialog can't be cancelled by the user and is closed only when the split response
		// arrives.
		showProgressDialogNoCancelable();
		UserRestUsage.getRiskInfoNoTip(RISK_INFO_TASK_ID, getIdentification(), this);
	}

	private void requestCartOrder() {
		// The request uses fresh SKU copies and leaves the cart objects as they are; shops with no
		// goods, goods without a selected SKU and shops left with no SKUs are all dropped.
		List<CartShopOrder> cartOrder_List = new ArrayList<CartShopOrder>();

		for (CartShop cartShop : cartShopList) {
			if (cartShop.getGoods() == null || cartShop.getGoods().size() == 0) {
				continue;
			}
			CartShopOrder orderItem = new CartShopOrder();
			orderItem.setShop_id(cartShop.getShop_id());
			orderItem.setAid(cartShop.getAid());
			orderItem.setTopic(cartShop.getTopic());
			// No shop coupons are selected at this stage.
			orderItem.setSelected_shop_coupons(null);// 选中的购物车优惠券
			List<CartSelectedSku> cartSelectedSku_List = new ArrayList<CartSelectedSku>();

			for (MarketProduct wpGoods : cartShop.getGoods()) {
				if (wpGoods.getSelect_sku() == null) {
					continue;
				}
				CartSelectedSku selectedSkuItem = new CartSelectedSku();
				selectedSkuItem.setGood_sku_id(wpGoods.getSelect_sku().getGood_sku_id());
				selectedSkuItem.setGoods_num(wpGoods.getSelect_sku().getGoods_num());
				selectedSkuItem.setGoods_id(wpGoods.getSelect_sku().getGoods_id());
				selectedSkuItem.setBiz_type(wpGoods.getSelect_sku().getBiz_type());
				selectedSkuItem.setBiz_item_id(wpGoods.getSelect_sku().getBiz_item_id());
				selectedSkuItem.setBiz_activity_id(wpGoods.getSelect_sku().getBiz_activity_id());
				selectedSkuItem.setSellType(wpGoods.getSellType());
				selectedSkuItem.setBiz_type_2(wpGoods.getSelect_sku().getBiz_type_2());
				cartSelectedSku_List.add(selectedSkuItem);
			}
			if (cartSelectedSku_List.size() == 0) {
				continue;
			}
			orderItem.setGoods(cartSelectedSku_List);
			cartOrder_List.add(orderItem);

		}
		// The list is sent even if every shop was filtered out, so it may go out empty.
		CartRestUsage.cartOrders(this, CART_ORDERS_TASK_ID, getIdentification(), cartOrder_List);
	}

	/**
	 * Copies each cart line's cart_item_id onto the matching split-order detail line, matched by
	 * goods id and SKU id, so later steps can refer to the cart lines.
	 */
	private void dealV2CartShopOrders() {
		if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0 || cartShopList == null || cartShopList.size() == 0) {
			return;
		}

		for (SetupCenterOrder setupCenterOrder : cartShopOrdersClearList) {
			List<CartShopOrder> listCartShopOrder = setupCenterOrder.getOrder();
			if (listCartShopOrder != null && listCartShopOrder.size() != 0) {
				for (CartShopOrder shopOrder : listCartShopOrder) {
					// Orders with neither id can't be matched to a shop; skipping them also means
					// that when aid is empty below, shop_id is non-empty and safe to call equals
					// on.
					if (Util.isEmpty(shopOrder.getShop_id()) && Util.isEmpty(shopOrder.getAid())) {
						continue;
					}
					if (shopOrder.getDetails() == null || shopOrder.getDetails().size() == 0) {
						continue;
					}
					// 无aid时按shop_id匹配，否则按aid匹配
					CartShop cartShop = null;
					// The first shop that matches is used; if several share an id, only the first
					// one gets its ids copied.
					for (CartShop temp : cartShopList) {
						if (shopOrder.isAidEmpty()) {
							if (shopOrder.getShop_id().equals(temp.getShop_id())) {
								cartShop = temp;
								break;
							}
						} else if (shopOrder.getAid().equals(temp.getAid())) {
							cartShop = temp;
							break;
						}
					}

					if (cartShop != null) {
						for (CartShopGoods cartShopGoods : shopOrder.getDetails()) {
							// Detail lines without a goods id or SKU id can't be matched and keep
							// whatever cart item id they already had.
							if (Util.isEmpty(cartShopGoods.getGoods_id()) || Util.isEmpty(cartShopGoods.getSku_id())) {
								continue;
							}
							for (MarketProduct temp : cartShop.getGoods()) {
								// Both goods id and SKU id must match; the first matching product
								// wins, and its selected SKU supplies the id.
								if (temp.getSelect_sku() != null && cartShopGoods.getGoods_id().equals(temp.getSelect_sku().getGoods_id()) && cartShopGoods.getSku_id().equals(temp.getSelect_sku().getGood_sku_id())) {
									cartShopGoods.setCart_item_id(temp.getSelect_sku().getCart_item_id());
									break;
								}
							}
						}
					}
				}
			}
		}
	}
}
