/*
 * Shows a list of promotions and their goods, fetched for the promotion ids passed in the launch
 * intent. onCreate reads the extras, binds the views, inflates the header and footer and sends the
 * request; refreshUI takes the response, flattens it into tmpList plus a row-to-index offSet map,
 * and installs the adapter. Tapping a goods cell opens its detail page using the Integer tag of
 * the view as an index into tmpList. The shelves icon opens a dialog for a result, and
 * onActivityResult copies the returned status onto the tapped product, may return it to the caller
 * and may open the beginner-task screen.
 */
package com.hs.yjseller.goodstuff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.PromotionAdapter1;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.GoodsPromotionObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResGoodsPromotionObject;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.module.earn.beginnerprofit.BeginnerCompleteActivity;
import com.hs.yjseller.view.PinnedSectionListView;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: 更多促销界面。
 * 
 */
public class SortProActivity extends BaseActivity implements VerticalGoodsInfoIconView.OnShelvesStatusListener {
   
	
	/**
	 * Promotion ids read from the launch intent and sent as the request argument; requestData
	 * replaces null with an empty list.
	 */
	private ArrayList<String> lists; 
	
	/** Intent 参数键 */
	private static final String PRO_ID_MARKPRODUCT = "marketProduct";
	private static final String PRO_ID_MORE_PROMOTION = "promotion_ids";
	
	/** 启动时传入的商品 */
	private MarketProduct productFromSX;
	private View headerView, emptyView;
	private PinnedSectionListView listView; 
	private View footerView; 
	private PromotionAdapter1 adapter; 
	/**商品上下架标志*/
	private final int GOODS_DETAIL_SHELVES_REQUEST_CODE = 101;
	/**
	 * Network request id that refreshUI matches; kept apart from the activity request code above.
	 */
	private final int REQ_ID_MORE_PROMOTION = 1100;
	/**
	 * Product whose shelves icon was tapped, set in onShelvesIconClick before the dialog starts so
	 * onActivityResult can write the returned status into it.
	 */
	private MarketProduct marketProductDetailWp;
	private TextView headText;  //头部标题

	/**
	 * 启动更多促销界面
	 * @param activity
	 * @param promotion_ids
	 */
	public static void startActivity(Activity activity, ArrayList<String>promotion_ids) {
		activity.startActivity(new Intent(activity, SortProActivity.class)
				.putExtra(PRO_ID_MORE_PROMOTION, promotion_ids));
	}

	/**
	 * 启动更多促销界面并等待结果
	 * @param context
	 * @param requestCode
	 * @param product
	 * @param promotion_ids
	 */
	public static void startActivityForResult(Activity context, int requestCode, MarketProduct product,ArrayList<String> promotion_ids) {
		context.startActivityForResult(new Intent(context, SortProActivity.class)
				.putExtra(PRO_ID_MARKPRODUCT, product).putExtra(PRO_ID_MORE_PROMOTION, promotion_ids),
				requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotionmore_layout); 
		// Must run before initListView, because requestData sends the ids that getExtras reads.
		getExtras();
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		listView = (PinnedSectionListView) findViewById(R.id.more_promotion_list);
		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		topLeft.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		topTitle.setText(getString(R.string.morepromotion)); 
		initListView();
		initEmptyView();
	}

	private void getExtras() {
		Intent data = getIntent();
		if (data != null) {
			productFromSX = (MarketProduct) data.getSerializableExtra(PRO_ID_MARKPRODUCT);	
			lists = data.getStringArrayListExtra(PRO_ID_MORE_PROMOTION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 网络,请求加载更多促销数据
	 */
	private void requestData() {
		if (lists == null) {
			lists = new ArrayList<String>();
		}
		showProgressDialog();
		// The response comes back through refreshUI under REQ_ID_MORE_PROMOTION.
		GoodsRestUsage.morePromotion(REQ_ID_MORE_PROMOTION, getIdentification(), lists, this);
	}
  
	private void initEmptyView() {
		emptyView = findViewById(R.id.emptyRelay);
		TextView emptytext = ((TextView) findViewById(R.id.emptyTxtView));
		emptytext.setText(R.string.money_char_ch);
		emptyView.setVisibility(View.GONE);
	 
	}

	private void initListView() {
		initHeaderAndFooter();
		requestData();
	}

	private void initHeaderAndFooter() {
		headerView = inflateView(R.layout.activity_promotionmore_headerview);
		headText = (TextView) headerView.findViewById(R.id.promotion_headertitle);

		footerView = inflateView(R.layout.activity_promotionmore_footerview); 
	}

	@Override
	public void refreshUI(int requestId, MSG msg) {
		switch (requestId) {
		case REQ_ID_MORE_PROMOTION: 
			// On failure nothing is drawn, but the progress dialog is still dismissed below.
			if (msg.getIsSuccess()) {
				ResGoodsPromotionObject promotionObject = (ResGoodsPromotionObject) msg.getObj();
				initPromotionData(promotionObject);
			} 
			break;
		}
		dismissProgressDialog();
		super.refreshUI(requestId, msg);
	}
 

	/** 列表行位置与数据索引之间的偏差 */
	protected HashMap<Integer, Integer> offSet;
    List<Object> tmpList;
	/**
	 * 显示促销商品列表
	 * @param promotionObject
	 */
	private void initPromotionData(ResGoodsPromotionObject promotionObject) { 
		offSet = new HashMap<Integer, Integer>();
		tmpList = new ArrayList<Object>();
		List<GoodsPromotionObject> data_lists = promotionObject.getData_lists();
		// Both counters start at -1 so the first tip lands on row 0 and index 0.
		int position = -1; int index = -1;
		for (GoodsPromotionObject object : data_lists) {
			tmpList.add(object.getPromotion_tips());  
			position++; index++;
			//偏差：index - position = offSet;
			offSet.put(position, index - position);
			for(int i = 0; i < object.getGoods_data().size(); i++) {
				index++;
				// 每行显示两个商品
				if (i % 2 == 0) {
					position++;
					offSet.put(position, index - position);
				}
				tmpList.add(object.getGoods_data().get(i));
			} 
		}
	 
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView); 
		listView.addFooterView(footerView); 
		// The promotion title is HTML and is rendered as styled text.
		headText.setText(Html.fromHtml(promotionObject.getPromotion_title()));
		adapter = new PromotionAdapter1(this, tmpList, offSet);   
	    listView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GOODS_DETAIL_SHELVES_REQUEST_CODE:
			// data is null when the dialog closes without a result intent; the list is still
			// refreshed below.
			MarketProduct resultMarketProduct = data == null ? null : (MarketProduct) data
					.getSerializableExtra(PRO_ID_MARKPRODUCT);
			if (resultMarketProduct != null) {
				marketProductDetailWp.setWk_itemid(resultMarketProduct.getWk_itemid());
				marketProductDetailWp.setAgent_status(resultMarketProduct.getAgent_status());
				marketProductDetailWp.setShelves(resultMarketProduct.getShelves());
				marketProductDetailWp.setStatus(resultMarketProduct.getStatus());
				marketProductDetailWp.setCategory_list(resultMarketProduct.getCategory_list());
				marketProductDetailWp.setBuy_url(resultMarketProduct.getBuy_url());
				marketProductDetailWp.setRc_code_url(resultMarketProduct.getRc_code_url());
				// The result is returned to the caller only if the changed product is the one this
				// screen was launched with.
				if (productFromSX != null
						&& !TextUtils.isEmpty(productFromSX.getWp_goods_id())
						&& productFromSX.getWp_goods_id().equals(
								resultMarketProduct.getWp_goods_id())) {
					setResult(Activity.RESULT_OK, new Intent().putExtra(PRO_ID_MARKPRODUCT, resultMarketProduct));
				}
				// 上下架成功后，显示新手任务完成
				if ("1".equals(resultMarketProduct.getIs_bonus())) {
					EarnResultResponse earnResultResponse = new EarnResultResponse();
					earnResultResponse.setIs_bonus(resultMarketProduct.getIs_bonus());
					earnResultResponse.setPrice(resultMarketProduct.getPrice());
					earnResultResponse.setTask_type(resultMarketProduct.getTask_type());
					earnResultResponse.setLeft_task_count(resultMarketProduct.getLeft_task_count());
					earnResultResponse.setMessage(resultMarketProduct.getMessage());
					earnResultResponse.setShare_info(resultMarketProduct.getShare_info());
					earnResultResponse.setTask_status(resultMarketProduct.getTask_status());
					
					BeginnerCompleteActivity.startActivity(this, earnResultResponse);

					earnResultResponse.setIs_bonus(null);
					earnResultResponse.setPrice(null);
					earnResultResponse.setTask_type(null);
					earnResultResponse.setLeft_task_count(null);
					earnResultResponse.setMessage(null);
					earnResultResponse.setShare_info(null);
					earnResultResponse.setTask_status(null);
				}
			}
			// Redraws the rows so the status fields just copied show up.
			adapter.notifyDataSetChanged(); 
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// The view tag must be an Integer index into tmpList; any other tag makes this cast fail.
		int tagintValue = (Integer) v.getTag();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goodsDetailReLayLeft:
			goDetails(tagintValue);
			break;
		case R.id.goodsDetailReLayRight:
			goDetails(tagintValue);
			break;
		}
	}

	/**
	 * Entries that are not MarketProduct, such as the promotion tip strings, are ignored.
	 */
	private void goDetails(int i) {
		Object object = tmpList.get(i);
		if (object instanceof MarketProduct) {
			MarketProduct product = (MarketProduct) object;
			GoodsDetailActivity.startActivityWpGoods(this,
					product.getAid(),
					product.getWp_goods_id(),
					product.getGoodsType(),
					product.getSellTypeInt(), product.getTopic(), product.getActivityId());
		}
	}

 
	
	@Override
	public void onShelvesIconClick(MarketProduct product) { 
		marketProductDetailWp = product;
		GoodsDetailShelvesDialog.startDirectShelvesForResult(SortProActivity.this,
				GOODS_DETAIL_SHELVES_REQUEST_CODE, marketProductDetailWp, null,marketProductDetailWp.getTopic());
	}
 

}
