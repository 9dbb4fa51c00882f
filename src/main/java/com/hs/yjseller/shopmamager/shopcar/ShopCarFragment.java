/*
 * Shows the shopping cart as one pull-to-refresh list, with a bottom bar for totals and checkout
 * or delete, and a wheel overlay for choosing a SKU. A refresh chains two requests: recommended
 * goods first, then cart detail. The response is flattened by getDataObjects into a mixed adapter
 * list of shop rows, goods rows, promotion action rows, pairs of recommended goods and a final
 * plain Object. A TreeMap of check states is keyed by shop row position, and checkBeforeSetMap
 * carries earlier selections into it. After a detail or delete response, the selected groups go to
 * the adapter's calcPromotion; the calculation result is merged into promotionList and the list is
 * rebuilt.
 */
package com.hs.yjseller.shopmamager.shopcar;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.FragmentShopCarAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.CartShop;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarDelete;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.CartRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.PromotionRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.wheelview.WheelView;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.CartGoodsOfShopVo;
import com.wellatra.library.net.bean.model.CartPromotionVo;
import com.wellatra.library.net.bean.model.Promotion;
import com.wellatra.library.net.bean.req.CalculateCartGoodsPromotionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class ShopCarFragment extends BaseFragment implements View.OnClickListener, FragmentShopCarAdapter.OnItemClickListener{

	/**
	 * Each request is tagged with one of these ids, and refreshUI switches on the id to route the
	 * response.
	 */
	private final int CART_DELETE_TASK_ID = 1001;
	private final int CART_DETAIL_TASK_ID = 1002;
	private final int CART_EDIT_TASK_ID = 1003;
	private final int CART_CALC_TASK_ID = 1004;
	private final int SUPPLIER_RECOMMEND_GOODS_TASK_ID = 1005;
	private View mRootView = null;
	private FragmentShopCarAdapter shopCarAdapter = null;
	private PullToRefreshListView list_view = null;
	/**
	 * Valid shops come first, followed by at most one synthesized shop that holds every invalid
	 * item; it is rebuilt from a server response or from the adapter's current lists.
	 */
	private ArrayList<CartShop> cartShopList = null;
	/**
	 * Set from the cart detail response; updatePromotionInfo replaces or appends entries from each
	 * calculation result.
	 */
	private ArrayList<Promotion> promotionList = null;
	private ArrayList<MarketProduct> mpList = null;
	private String scene = null;
	private RelativeLayout layout_btn = null;
	private TextView tv_all_checkbox = null,tv_total_price = null, tv_ems =  null, tv_btn_total = null;
	/**
	 * Goods count reported by the last onCheckboxClick; gotoConfirmOrder proceeds only when it is
	 * above zero.
	 */
	private int totalGoods = 0;
	/**
	 * Set by detail and delete responses so the next getDataObjects requests one promotion
	 * calculation. getDataObjects clears it afterwards, so the rebuild triggered by
	 * updatePromotionInfo does not start another calculation.
	 */
	private boolean isRefresh = false;
	//0为默认状态，1为编辑状态
	private int editStatus = 0;
	private SkuWhellAdapter adapter = null;
	private WheelView wheel_sku = null;
	private View layout_mask = null ;
	private LinearLayout layout_wheel = null;
	private TextView tv_cancel = null, tv_ok = null;
	/**
	 * Adapter position of the item whose SKU wheel is open, or -1 when the wheel is closed; tv_ok
	 * uses it to apply the chosen SKU.
	 */
	private int itemPosition = -1;
	private LinearLayout layout_empty = null;
	private LinearLayout layoutInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_shopcar, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		IStatistics.getInstance(getActivity()).pageStatistic("cart", "pv", "view");
	}
	/**
	 * Returns false while the SKU wheel is visible, so the host should stay on this screen; the
	 * wheel is closed only when the call comes from the back key.
	 */
	public boolean canBack(boolean isBackKey) {
		boolean isExit = true;
		if(layout_wheel.getVisibility() == View.VISIBLE){
			if(isBackKey)
				closeWheel();
			isExit = false;
		}
		return isExit;
	}
	/**
	 * Status 0 shows the price info and a checkout label; status 1 hides the info and turns the
	 * same button into delete. onClick reads the same field to pick the action.
	 */
	public void setEditStatus(int status){
		editStatus = status;
		if(shopCarAdapter != null){	
			shopCarAdapter.editAll(status);
		}
		layoutInfo.setVisibility(editStatus == 0 ? View.VISIBLE : View.INVISIBLE);
		tv_btn_total.setText(editStatus == 0 ? "结算(0)" : "删除");
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	private void initView(){
		initEmpty();
		initListView();
		initBottomBar();
		initWheel();
	}
	private void initListView() {		
		shopCarAdapter = new FragmentShopCarAdapter(getActivity());
		shopCarAdapter.setOnItemClickListener(this);
		list_view = (PullToRefreshListView) mRootView.findViewById(R.id.list_view);
		list_view.setAdapter(shopCarAdapter);
		list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Drops the cached list and marks every adapter checkbox selected before
				// reloading, so checkBeforeSetMap carries over checked states after the reload.
				cartShopList = null;
				setCheckboxAllDefaultStatus(true);
				dataRequest();
			}
		});
	}
	private void refresh(){
		list_view.setTopRefreshing();
	}
	private void initBottomBar(){
		layoutInfo = (LinearLayout) mRootView.findViewById(R.id.layoutInfo);
		layout_btn = (RelativeLayout) mRootView.findViewById(R.id.layout_btn);
		tv_all_checkbox = (TextView) mRootView.findViewById(R.id.tv_all_checkbox);
		tv_total_price = (TextView) mRootView.findViewById(R.id.tv_total_price);
		tv_ems = (TextView) mRootView.findViewById(R.id.tv_ems);
		tv_btn_total = (TextView) mRootView.findViewById(R.id.tv_btn_total);
		tv_all_checkbox.setTag(false);
		tv_all_checkbox.setOnClickListener(this);
		tv_btn_total.setOnClickListener(this);
	}
	private void initEmpty(){
		layout_empty = (LinearLayout) mRootView.findViewById(R.id.layout_empty);
		layout_empty.setVisibility(View.GONE);
		TextView tv_go_where = (TextView) mRootView.findViewById(R.id.tv_go_where);
		tv_go_where.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");
			}
		});
	}
	private void initWheel(){
		layout_mask = mRootView.findViewById(R.id.layout_mask);
		layout_wheel = (LinearLayout) mRootView.findViewById(R.id.layout_wheel);
		tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
		tv_ok = (TextView) mRootView.findViewById(R.id.tv_ok);
		layout_mask.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		adapter = new SkuWhellAdapter();
		wheel_sku = (WheelView) mRootView.findViewById(R.id.wheel_sku);
		wheel_sku.setTextSize(13);
	}
	/**
	 * The two requests run in sequence: refreshUI starts the cart detail request when the
	 * recommendation response arrives, whether it succeeded or not.
	 */
	private void dataRequest(){
		//请求“为你推荐的商品”，完成后再请求购物车详情
		GoodsRestUsage.supplierGoodsRecommend(getActivity(), SUPPLIER_RECOMMEND_GOODS_TASK_ID, getIdentification(), "Cart");
	}
	
	/**
	 * 删除购物车中的商品
	 * @param item 购物车商品的Item_id
	 */
	private void deleteCartGoods(String item){
		ShopCarDelete model = new ShopCarDelete();
		model.setCart_item_id(item);
		CartRestUsage.cartDelete(getActivity(), CART_DELETE_TASK_ID, getIdentification(), model);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch(taskId){
		case CART_DETAIL_TASK_ID://1002
			isRefresh = true;
			if(msg.getIsSuccess()){
				ResponseObj obj = (ResponseObj) msg.getObj();
				if(obj != null){
					// The existing list object is cleared and reused rather than replaced.
					if(cartShopList == null)
						cartShopList = new ArrayList<CartShop>();
					else 
						cartShopList.clear();
					// All invalid shops are merged into a single CartShop, which is appended after
					// the valid shops.
					CartShop car = getInvalidData(obj.getInvalid());//获取失效(无效)的内容
					if(obj.getValid() != null)
						cartShopList.addAll(obj.getValid());//获取有效的内容
					if(car != null)
						cartShopList.add(car);
					// promotionList and scene keep their previous values when the response omits
					// them.
					if(obj.getPromotion_list() != null)
						promotionList = obj.getPromotion_list();
					if(obj.getScene() != null)
						scene = obj.getScene();//操作点
				}
			}
			// Runs even when the request fails; a null or empty list switches the screen to the
			// empty view.
			refreshShopCar();
			switchEditStatus();
			break;
		case SUPPLIER_RECOMMEND_GOODS_TASK_ID:
			if(msg.getIsSuccess()){
				// On failure the previous recommendation list is kept.
				mpList = (ArrayList<MarketProduct>) msg.getObj();
			}
			CartRestUsage.cartDetail(getActivity(), CART_DETAIL_TASK_ID, getIdentification());
			break;
		case CART_DELETE_TASK_ID:
			isRefresh = true;
			//处理点击叉叉,和删除商品
			refreshShopCarAfterDelete();
			refreshShopCar();
			switchEditStatus();
		break;
		case CART_EDIT_TASK_ID:
			//处理点击加加减减、编辑
			break;
		case CART_CALC_TASK_ID:
			if(msg.getIsSuccess()){
				CartPromotionVo vo = (CartPromotionVo) msg.getObj();
				if(vo != null){
					updatePromotionInfo(vo.getShopPromotionList());
				}
			}
			// Cleared after updatePromotionInfo has rebuilt the list.
			isRefresh = false;
		}
		// Ends the refresh indicator for every task id, including edits and unknown ids.
		list_view.onRefreshComplete();
	}
	/**
	 * A non-empty list is rebuilt into the adapter and shown; otherwise the empty view replaces
	 * the list and the bottom bar.
	 */
	private void refreshShopCar(){
		if(cartShopList != null && cartShopList.size() > 0){
			getDataObjects();
			changeBg(false);
		}else{
			changeBg(true);
		}
	}
	/**
	 * The host's edit button is shown only while the cart has shops, and only when the host is a
	 * ShopCarActivity.
	 */
	private void switchEditStatus(){
		if(cartShopList != null && cartShopList.size() > 0){
			if(getActivity() instanceof ShopCarActivity){
				((ShopCarActivity)getActivity()).showOrHiddenEditStatus(true);
			}
		}else{
			if(getActivity() instanceof ShopCarActivity){
				((ShopCarActivity)getActivity()).showOrHiddenEditStatus(false);
			}
		}
	}
	private void refreshShopCarAfterDelete(){
		if(cartShopList != null)
			cartShopList.clear();
		else
			cartShopList = new ArrayList<CartShop>();
		
		cartShopList.addAll(shopCarAdapter.getAllValidList());//获取1和2两种数据；获取失效的数据
		CartShop invalid = shopCarAdapter.getInvalidData();
		if(invalid != null)
			cartShopList.add(invalid);
	}
	/**
	 * 转化失效数据
	 * @param invalid
	 * @return
	 */
	private CartShop getInvalidData(ArrayList<CartShop> invalid){
		CartShop shop = null;
		if(invalid != null && invalid.size() > 0){
			shop = new CartShop();
			ArrayList<MarketProduct> list = new ArrayList<MarketProduct>();
			for (int i = 0; i < invalid.size(); i++) {
				CartShop cs = invalid.get(i);
				for (int j = 0; j < cs.getGoods().size(); j++) {
					MarketProduct mp = cs.getGoods().get(j);
					mp.setId(getType(cs));//"1"为关联动态;"2"为关联微店
					list.add(cs.getGoods().get(j));
				}
			}
			shop.setGoods(list);
		}
		return shop;
	}
	private void updatePromotionInfo(ArrayList<Promotion> shopPromotionList){
		Promotion oldP = null, newP = null;
		if(shopPromotionList != null && shopPromotionList.size() > 0){
			if(promotionList == null)
				promotionList = new ArrayList<Promotion>();
			for (int i = 0; i < shopPromotionList.size(); i++) {
				newP = shopPromotionList.get(i);
				boolean isFind = false;
				// promotionList starts empty if no cart detail response has set it. An entry matches on
				// equal aid or equal shopId, ignoring empty and "0" ids. A match is replaced in
				// place; otherwise the new promotion is appended.
				for (int j = 0; j < promotionList.size(); j++) {
					oldP = promotionList.get(j);
					if((!Util.isEmpty(newP.getAid())&&!Util.isEmpty(oldP.getAid())
							&& newP.getAid().equals(oldP.getAid()) && !newP.getAid().equals("0")) ||
							(!Util.isEmpty(newP.getShopId())&&!Util.isEmpty(oldP.getShopId())
									&& newP.getShopId().equals(oldP.getShopId()) && !newP.getShopId().equals("0"))){
						isFind = true;
						promotionList.set(j, newP);
						break;
					}
				}
				if(!isFind){
					promotionList.add(newP);
				}				
			}
		}
		// The list is rebuilt from the adapter rather than from the last response, so edits and
		// selections made since then are kept. The invalid group goes last.
		if(cartShopList == null){
			cartShopList = new ArrayList<CartShop>();
		}else{
			cartShopList.clear();
		}
		CartShop car = shopCarAdapter.getInvalidData();
		if(shopCarAdapter.getAllValidList() != null){
			cartShopList.addAll(shopCarAdapter.getAllValidList());
		}
		if(car != null)
			cartShopList.add(car);
		refreshShopCar();
	}
	/**
	 * Uses aid unless it is empty or "0", and falls back to shop_id, which may itself be empty.
	 * For example, aid "0" with shop_id "12" gives "12". The result identifies a group when check
	 * states are matched across rebuilds.
	 */
	private String getShopOrAid(CartShop cs){
		String id = null;
		if(cs != null){
			if(!Util.isEmpty(cs.getAid()) && !cs.getAid().equals("0")){
				id = cs.getAid();
			}else{
				id = cs.getShop_id();
			}
		}
		return id;
	}
	/**
	 * Returns "1" when aid is usable, "2" when only shop_id is usable, and null when neither is.
	 */
	private String getType(CartShop cs){
		String type = null;
		if(!Util.isEmpty(cs.getAid()) && !cs.getAid().equals("0")){
			type = "1";//"1"为关联动态;"2"为关联微店
		}else if(!Util.isEmpty(cs.getShop_id()) && !cs.getShop_id().equals("0")){
			type = "2";
		}
		return type;
	}
	/**
	 * Builds "goodsId^skuId" from the selected SKU; for example, goods 88 with SKU 5 gives "88^5".
	 * checkBeforeSetMap compares these ids with the new-goods cache. A product with no selected
	 * SKU cannot pass here.
	 */
	private String getGoodsId(MarketProduct mp){
		String id = null;
		if(mp != null){
			id = String.format(Locale.getDefault(), "%s^%s", mp.getSelect_sku().getGoods_id(), mp.getSelect_sku().getGood_sku_id());
		}
		return id;
	}
	/**
	 * Walks the shops in order and appends each shop row, then its goods rows. After the last good
	 * in a run that shares a promotion detail id, it appends that promotion's action items. Each
	 * shop also gets a CarStatusMap, keyed by its row index, that links the goods rows back to the
	 * shop row.
	 */
	private void getDataObjects(){
		if(cartShopList != null && cartShopList.size() > 0){
			TreeMap<Integer, CarStatusMap> map = new TreeMap<Integer, CarStatusMap>();
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < cartShopList.size(); i++) {
				CartShop shop = cartShopList.get(i);//购物车数据列表
				list.add(shop);//添加了CartShop
				CarStatusMap carStatusMap = new CarStatusMap();//购物车Selected列表
				// The group node stores the list index of its shop row; the same index becomes the
				// group's key in the map.
				carStatusMap.node = carStatusMap.new LinkCartItem(-1, list.size() - 1, true);//相当于父节点的id(或者 店铺id、或者aid)，父节点对应的item
				carStatusMap.node.id = getShopOrAid(shop);
				carStatusMap.promotionMap = new HashMap<String, ArrayList<ActionItem>>();
				//在这里指定购物车不可选状态
				if(Util.isEmpty(shop.getShop_id())){
					carStatusMap.parentStatus = 2;//不可选状态，在失效那里
				}
				//这里用于购物车的计算，将选择的数据添加到list中
				for (int j = 0; j < shop.getGoods().size(); j++) {
					MarketProduct mp = shop.getGoods().get(j);
					// Each child stores the shop row index and its offset from that row. For
					// example, with a shop row at 4, the first good gets offset 1. Promotion rows
					// inserted earlier raise the offsets of later goods.
					CarStatusMap.LinkCartItem child = carStatusMap.new LinkCartItem(carStatusMap.node.position, list.size() - carStatusMap.node.position, true);//子节点相关联的position， 分组干扰的position
					child.id = getGoodsId(mp);
					carStatusMap.node.children.add(child);
					list.add(mp);
					String detailId = mp.getPromotionDetailId();
					//同一活动的最后一个商品后面显示活动内容
					if(!Util.isEmpty(detailId) && (j == shop.getGoods().size()-1 || !detailId.equals(shop.getGoods().get(j+1).getPromotionDetailId())) && promotionList != null && promotionList.size() > 0){
						for (int k = 0; k < promotionList.size(); k++) {
							Promotion promotion = promotionList.get(k);
							if(!Util.isEmpty(shop.getShop_id()) && shop.getShop_id().equals(promotion.getShopId()) && !shop.getShop_id().equals("0") ||
									!Util.isEmpty(shop.getAid()) && shop.getAid().equals(promotion.getAid()) && !shop.getAid().equals("0")){
								ArrayList<ActionItem> actionItems = promotion.getPromotionMap().get(detailId);
								if(actionItems != null && actionItems.size() > 0){
									list.addAll(actionItems);//可以显示活动内容
									carStatusMap.promotionMap.put(detailId, actionItems);
								}
								// Every matching promotion overwrites this, so the last match in
								// promotionList wins.
								carStatusMap.node.totalDiscountAmount = promotion.getTotalDiscountAmount();//TotalDiscountAmount总的优惠金额
							}
						}
					}
				}
				map.put(carStatusMap.node.position, carStatusMap);//carStatusMap.node.position保存着父节点id
			}
			//为你推荐的商品，每两个一行
			if(mpList != null && mpList.size() > 0){
				// Recommended goods are packed two per row; an odd count leaves the last row with
				// one product. For example, 5 goods give 3 rows.
				for (int i = 0; i < mpList.size(); i+=2) {
					ArrayList<MarketProduct> obj = new ArrayList<MarketProduct>();
					obj.add(mpList.get(i));
					if(mpList.size() > i+1)
						obj.add(mpList.get(i+1));
					list.add(obj);
				}
			}
			// A plain Object is always appended as the last row.
			list.add(new Object());
			if(shopCarAdapter != null){
				// The merged check map must be set before the new list, and totals are recomputed
				// after both are set.
				checkBeforeSetMap(map);//将购物车加载到内容中
				shopCarAdapter.setScene(scene);
				shopCarAdapter.setListAndNotifyDataSetChanged(list);
				shopCarAdapter.getCheckboxStatusAndPrice();//刷新选择的状态就价格
			}
			// Only groups whose id is non-empty are sent for promotion calculation.
			if(isRefresh){
				ArrayList<CarStatusMap> carStatusMapArrayList = new ArrayList<CarStatusMap>();
				Iterator<Integer>it = shopCarAdapter.getCheckMap().keySet().iterator();
				int key;
				CarStatusMap carStatusMap;
				//获取选中的商品
				while (it.hasNext()) {
					key = it.next();
					carStatusMap = shopCarAdapter.getCheckMap().get(key);
					if(!Util.isEmpty(carStatusMap.node.id)) {  //购物车传递的请求参数中，只需要inpackage中关联动态或者微店对应的商品
						carStatusMapArrayList.add(carStatusMap);
					}
				}
				//促销信息查询计算
				shopCarAdapter.calcPromotion(carStatusMapArrayList);
				isRefresh = false;
			}
		}
	}
	/**
	 * 将原有的选中状态合并到新的map中，再设置给adapter
	 */
	private void checkBeforeSetMap(TreeMap<Integer, CarStatusMap> map) {

		TreeMap<Integer, CarStatusMap> maps = shopCarAdapter.getCheckMap();
		Integer keyNewMap = -2;
		Integer keyMaps = -2;
		CarStatusMap csNewMap = null;
		CarStatusMap csMap = null;
		ArrayList<String> gids = null;

		if(maps != null){
			Iterator<Integer>itNewMap = map.keySet().iterator();
			while (itNewMap.hasNext()) {
				keyNewMap = itNewMap.next();
				csNewMap = map.get(keyNewMap);
				Iterator<Integer> itMaps = maps.keySet().iterator();

				while (itMaps.hasNext()) {
					keyMaps = itMaps.next();
					csMap = maps.get(keyMaps);

					if(!Util.isEmpty(csNewMap.node.id) && !Util.isEmpty(csMap.node.id))
					if(csNewMap.node.id.equals(csMap.node.id)){
						csNewMap.node.checked = csMap.node.checked;//复选框的选择状态
						csNewMap.parentStatus = csMap.parentStatus;
						for (int i = 0; i < csNewMap.node.children.size(); i++) {
							for (int j = 0; j < csMap.node.children.size(); j++) {
								if(csNewMap.node.children.get(i).id.equals(csMap.node.children.get(j).id)){
									csNewMap.node.children.get(i).checked = csMap.node.children.get(j).checked;
									break;
								}else if(i == j){
									csNewMap.node.checked = true;// 比如上面有10个相同的shop_id，然后新添加一个，及i=j=10，所以刷新数据时
									// 它就被选上了
								}
							}
						}
						break;
					}
				}

				// Each matched entry is removed from the cache, so at most one child claims each
				// cached id.
				gids = VkerApplication.getInstance().getShopCarNewGoodsCache();
				//判断加入购物车操作成功后，保存在内存中的商品id
				if (gids != null && gids.size() > 0 && !Util.isEmpty(csNewMap.node.id)) {
					for (int i = 0; i < csNewMap.node.children.size(); ++i) {
						//比较已经在购物车中的商品id和刚刚加入购物车的商品id
						int goodsIndex = -1;
						for (int j = 0; j < gids.size(); ++j) {
							String gid = gids.get(j);
							if (csNewMap.node.children.get(i).id.equals(gid)) {
								csNewMap.node.children.get(i).checked = true;// 默认选中加入购物车的成功的商品
								goodsIndex = j;
								break; //只会有一个
							}
						}
						if (goodsIndex >= 0)
							gids.remove(goodsIndex); //加入购物车时把那个选中的value去除后剩下的数据即是其他添加在购物车的商品id
           		    }
		   		    VkerApplication.getInstance().clearShopCarNewGoods();//清除内存中的商品id，开始下一次操作
				}
			}
		}
		shopCarAdapter.setCheckMap(map);//将修改之后的check状态存入adapter中
	}
	/**
	 * true shows the empty view and hides the list and the bottom bar; false does the reverse.
	 */
	private void changeBg(boolean bShow){
		if(bShow){
			layout_empty.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
			layout_btn.setVisibility(View.GONE);
		}else{
			layout_empty.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
			layout_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 全选和 删除事件; 提交订单事件
	 */
	@Override
	public void onClick(View v) {
		// Select-all toggles only when the adapter has valid goods, and its tag holds the current
		// state. The total button either starts checkout (status 0) or runs a batch delete (status
		// 1), and the tap is counted in both cases. tv_ok maps the wheel index to a SKU, which can
		// be null when the index is out of range, and applies it to the remembered item.
		switch(v.getId()){
		case R.id.tv_all_checkbox:
			if(shopCarAdapter != null && shopCarAdapter.getAllValidList().size() > 0){
				boolean tag = (Boolean) tv_all_checkbox.getTag();
				setCheckboxAllDefaultStatus(!tag);
			}
			break;
		case R.id.tv_cancel:
			closeWheel();
			itemPosition = -1;
			break;
		case R.id.tv_btn_total://结算
			if(editStatus == 0){//默认状态
				gotoConfirmOrder();
			}else if(editStatus == 1){//编辑状态
				shopCarAdapter.deleteBat();
			}
			IStatistics.getInstance(getActivity()).pageStatistic("cart", "account", "tap");
			break;
		case R.id.tv_ok:
			closeWheel();
			ProductSku sku = adapter.getCurrentProductSku(wheel_sku.getCurrentItem());
			shopCarAdapter.setSelectSku(itemPosition, sku);
			itemPosition = -1;
			break;
		}
	}
	private void closeWheel(){
		layout_mask.setVisibility(View.GONE);
		layout_wheel.setVisibility(View.GONE);
	}
	/**
	 * Needs a positive selected count and a non-empty list of selected goods from the adapter
	 * before the order screen opens.
	 */
	private void gotoConfirmOrder(){
		if(totalGoods > 0){
			ArrayList<CartShop> validList = shopCarAdapter.getValidList();//认购商品的信息
			if(validList != null && validList.size() > 0){
				ConfirmOrderTransferActivity.startActivityFromCart(getActivity(), validList);//开始提交订单页面
			}
		}
	}

	/**
	 * Opens the overlay with this item's SKUs, resets the wheel to the first entry and remembers
	 * the item for tv_ok.
	 */
	@Override
	public void onSkuClick(int position, List<ProductSku> list) {//点击商品的SKU选项
		layout_mask.setVisibility(View.VISIBLE);
		layout_wheel.setVisibility(View.VISIBLE);
		adapter.setData(list);
		wheel_sku.setAdapter(adapter);
		wheel_sku.setCurrentItem(0);
		itemPosition = position;
	}

	/**
	 * 回调结算 和选择的数量
	 */
	@Override
	public void onCheckboxClick(boolean allChecked, float price, int goods) {
		if(editStatus == 0){
			tv_total_price.setText("￥" + MathUtil.with2DEC(price < 0 ? 0 : price));
			tv_btn_total.setText("结算 (" + goods + ")");
		}
		setTextViewCheckbox(tv_all_checkbox, allChecked);
		tv_all_checkbox.setTag(allChecked);
		totalGoods = goods;
	}
	
	@Override
	public void onDeleteItem(String cartItemId) {
		deleteCartGoods(cartItemId);
	}
	
	@Override
	public void onEditItem(ShopCarAddOrEdit obj) {
		CartRestUsage.cartEdit(getActivity(), CART_EDIT_TASK_ID, getIdentification(), obj);
	}
	/**
	 * Adds the current user's shop id as the buyer and posts the calculation; the result returns
	 * through CART_CALC_TASK_ID.
	 */
	@Override
	public void calculate(ArrayList<CartGoodsOfShopVo> list) {
		CalculateCartGoodsPromotionInfo info  = new CalculateCartGoodsPromotionInfo();
		info.setBuyerShopId(VkerApplication.getInstance().getShop().getShop_id());
		info.setCartGoodsOfShopVoList(list);
		PromotionRestUsage.calculateCartGoodsPromotionInfo(getActivity(), CART_CALC_TASK_ID, getIdentification(), info);
	}
	/**
	 * API 21 and above use the getDrawable overload that takes a theme. Bounds must be set here
	 * because setCompoundDrawables draws with the drawable's existing bounds.
	 */
	private void setTextViewCheckbox(TextView tv, boolean flag){
		Drawable d = null;
		if(Build.VERSION.SDK_INT < 21){
			if(flag)
				d = getResources().getDrawable(R.drawable.btn_checked_holo_new);
			else
				d = getResources().getDrawable(R.drawable.btn_uncheck_new);
		}else{
			if(flag)
				d = getResources().getDrawable(R.drawable.btn_checked_holo_new, null);
			else
				d = getResources().getDrawable(R.drawable.btn_uncheck_new, null);
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}
	/**
	 * The tag mirrors the select-all state that onClick reads and inverts.
	 */
	private void setCheckboxAllDefaultStatus(boolean flag){
		tv_all_checkbox.setTag(flag);
		shopCarAdapter.setAllCheckStatus(flag);//选中所有购物车复选框
	}
	
	/**
	 * Wheel indexes 0 to skuCount-1 map to the non-deleted SKUs in list order. For example, [a, b
	 * deleted, c] gives 0→a and 1→c, with a count of 2.
	 */
	public class SkuWhellAdapter implements WheelAdapter {
		private List<ProductSku> skuList = null;
		private TreeMap<Integer, ProductSku> map = null;
		private int skuCount = 0;
		public SkuWhellAdapter(){
			
		}
		public void setData(List<ProductSku> skuList){
			this.skuList = skuList;
			map = new TreeMap<Integer, ProductSku>();
			skuCount = 0;
			if(skuList != null && skuList.size() > 0){
				for (int i = 0; i < skuList.size(); i++) {
					ProductSku sku = skuList.get(i);
					if(!sku.isDel()){
						map.put(skuCount, sku);
						skuCount++;
					}
				}
			}
		}
		/**
		 * Returns null for an index outside 0 to skuCount-1.
		 */
		public ProductSku getCurrentProductSku(int index){
			ProductSku sku = null;
			if(index >= 0 && index < getItemsCount()){
				sku = map.get(index);
			}
			return sku;
		}
		@Override
		public int getItemsCount() {
			return skuCount;
		}

		@Override
		public String getItem(int index) {
			String name = null;
			if(getItemsCount() > 0){
				ProductSku sku = getCurrentProductSku(index);
				if(!Util.isEmpty(sku.getGoods_sku_info()))
					name = getWpSkuInfo(sku);
				else
					name = sku.getSku_name();
			}
			return name;
		}

		@Override
		public int getMaximumLength() {
			return 5;
		}
		private String getWpSkuInfo(ProductSku sku){
			String info = null; //如果有就用这个字段
			if(!Util.isEmpty(sku.getGoods_sku_info()))
				info = sku.getWpGoodsSkuInfo();
			else
				info = sku.getSku_name();
			return info;
		}
	}
}
