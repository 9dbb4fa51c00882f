/*
 * Lets the user enter a commission percentage for one product or a batch of products, previews the
 * resulting amount for three levels, and sends it to the server. onCreate reads the shop id, the
 * single/batch flag and the product list from the intent, then builds the views. As the user
 * types, CommissionTextWatcher reports the value and the three level fields are refilled through
 * getFormatValue. Tapping save posts the value with every product's id, and refreshUI closes the
 * screen with RESULT_OK on success.
 */
package com.hs.yjseller.distmgr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GoodSetGoodsAttr;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.Attribution;
import com.hs.yjseller.entities.Model.GoodsAttr;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.CommissionTextWatcher;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 设置商品佣金
 */
public class CommissionSettingActivity extends BaseActivity {
	/**
	 * Task id sent with the request and compared in refreshUI to recognise the reply.
	 */
	private final int REQ_ID_SET_GOODS_COMMISSION = 1001;
	/**
	 * These three keys must match the extras the launching screen writes: "ShopId",
	 * "SingleSetting" and "Products".
	 */
	private final String EXTRA_KEY_SHOP_ID = "ShopId";
	private final String EXTRA_KEY_SINGLE_SETTING = "SingleSetting";
	private final String EXTRA_KEY_PRODUCTS = "Products";
	private String mShopId = null;
	private boolean bSingle = false;
	/**
	 * Sale price of the single product; it stays 0 in batch mode, where getFormatValue does not
	 * use it.
	 */
	private float fGoodsPrice = 0.0f;
	private ArrayList<MarketProduct> mProductList = null;
	
	private EditText et_commission = null;
	private RelativeLayout layout_goods = null;
	private TextView tv_goods_price = null;	
	private TextView tv_lv1_price = null;
	private TextView tv_lv2_price = null;
	private TextView tv_lv3_price = null;
	private TextView tv_save_commission = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_setting);

		/** get params */
		mShopId = getIntent().getStringExtra(EXTRA_KEY_SHOP_ID);
		bSingle = getIntent().getBooleanExtra(EXTRA_KEY_SINGLE_SETTING, false);
		mProductList = (ArrayList<MarketProduct>) getIntent().getSerializableExtra(EXTRA_KEY_PRODUCTS);
		// Single mode reads the first product's sale price, so it needs a non-empty list whose
		// price parses as a float.
		if(bSingle){
			fGoodsPrice = Float.parseFloat(mProductList.get(0).getSale_price());
		}
		
		/** init view*/
		initTitlebar();
		initView();
	}
	
	/** 初始化titlebar */
	private void initTitlebar(){
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		if(bSingle) {
			titleTxtView.setText(R.string.activity_dist_commission_set_title);	
		} else {
			titleTxtView.setText(R.string.activity_dist_commission_set_bat_title);
		}
	}
	
	/** 初始化页面*/
	private void initView(){
		// initCommissionEdit runs before initCommissionView assigns the level TextViews; the
		// listener reads them only on later text changes, by which time they are set.
		initCommissionEdit();
		initGoodsLayout();
		initCommissionView();
		initSaveBtn();
	}
	
	/** 创建输入框 */
	private void initCommissionEdit(){
		et_commission = (EditText) findViewById(R.id.et_commission);
		et_commission.addTextChangedListener(new CommissionTextWatcher(et_commission, new CommissionTextWatcher.OnFinishedListener() {
			@Override
			public void finish(String value) {
				// Empty text counts as 0. Each level amount is the entered value times that
				// level's shop ratio, then formatted: 10 with a ratio of 0.5 gives 5, which in
				// single mode with price 200 shows 200*5/100 = 10.
				float commissionValue = Float.parseFloat((value != null && value.isEmpty())? "0" : value);
				Shop shop = VkerApplication.getInstance().getShop();
				tv_lv1_price.setText(getFormatValue(commissionValue * shop.getLv1CommissionRadio()));
				tv_lv2_price.setText(getFormatValue(commissionValue * shop.getLv2CommissionRadio()));
				tv_lv3_price.setText(getFormatValue(commissionValue * shop.getLv3CommissionRadio()));
			}
		}));
	}
	
	/** 显示商品信息 */
	private void initGoodsLayout(){
		layout_goods = (RelativeLayout) findViewById(R.id.layout_goods);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		if(!bSingle){
			layout_goods.setVisibility(View.GONE);
		}else{
			layout_goods.setVisibility(View.VISIBLE);
			// Passing 100 makes getFormatValue return fGoodsPrice*100/100, which is the product's
			// own price.
			tv_goods_price.setText(getFormatValue(100));
		}
	}
	
	/** 显示佣金信息 */
	private void initCommissionView(){
		tv_lv1_price = (TextView) findViewById(R.id.tv_lv1_price);
		tv_lv2_price = (TextView) findViewById(R.id.tv_lv2_price);
		tv_lv3_price = (TextView) findViewById(R.id.tv_lv3_price);
	}
	
	/** 保存按钮 */
	private void initSaveBtn(){
		tv_save_commission = (TextView) findViewById(R.id.tv_save_commission);
		tv_save_commission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is ignored, so no request is sent and no progress dialog appears.
				if(!Util.isEmpty(et_commission.getText().toString())){
					float commission = Float.parseFloat(et_commission.getText().toString());
					saveCommission(commission);
				}
			}
		});
	}
	
	/** 格式化金额 */
	private String getFormatValue(float commission){
		// Single mode turns a percentage into money as price*commission/100; batch mode has no
		// single price, so the number itself is formatted as a ratio.
		String value = null;
		if(bSingle){
			value = String.format(
					Locale.getDefault(),
					getResources().getString(R.string.activity_dist_commission_price), 
					fGoodsPrice * commission / 100);
		}
		else{
			value = String.format(
					Locale.getDefault(),
					getResources().getString(R.string.activity_dist_commission_ratio), 
					commission);
		}
		return value;
	}
	
	/** 保存佣金 */
	private void saveCommission(float commission){
		showProgressDialog();
		Attribution attribution = new Attribution();
		// The ratio is sent as a string, and this one value applies to every product in
		// mProductList.
		attribution.setWp_commission_ratio(commission + "");
		GoodsAttr goodsAttr = new GoodsAttr();
		goodsAttr.setAttr(attribution);
		ArrayList<String> ids = new ArrayList<String>();
		for(MarketProduct product : mProductList){
			ids.add(product.getWk_itemid());
		}
		goodsAttr.setId(ids);
		
		GoodSetGoodsAttr attr = new GoodSetGoodsAttr();
		attr.setShop_id(mShopId);
		attr.setGoods_attr(goodsAttr);
		// The reply arrives later in refreshUI, which also dismisses the progress dialog shown
		// above.
		GoodsRestUsage.setGoodsCommission(REQ_ID_SET_GOODS_COMMISSION, getIdentification(), this, attr);	
	}
	
    @Override
    public void refreshUI(int taskId, MSG msg) {
    	super.refreshUI(taskId, msg);
    	dismissProgressDialog();
    	// Any other outcome, including a failed reply or a different task id, keeps the screen
    	// open and shows the network-error toast.
    	if(taskId == REQ_ID_SET_GOODS_COMMISSION && msg.getIsSuccess()){
    		ToastUtil.show(this, "设置成功");
    		setResult(RESULT_OK);
    		finish();
    	}
    	else{
    		ToastUtil.show(this, "网络异常");
    	}
    }
}
