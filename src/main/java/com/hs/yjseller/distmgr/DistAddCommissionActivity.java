/*
 * Shows a pull-to-refresh list of the shop's goods, fetched page by page through
 * GoodsRestUsage.getSelfGoods, and opens CommissionSettingActivity for one item or for everything
 * loaded. Pulling down resets to page 1 and clears the list; pulling up requests the next page.
 * Each reply is appended in refreshUI. When the commission screen returns RESULT_OK, the list
 * reloads and the result passes on to this screen's own caller.
 */
package com.hs.yjseller.distmgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.DistMgrAddCommissionAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.DrawableCenterTextView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 添加商品分销
 */
public class DistAddCommissionActivity extends BaseActivity implements DistMgrAddCommissionAdapter.OnModifyListener{
	/**
	 * onActivityResult treats both request codes alike, since it checks only the result code.
	 */
	private final int ACTIVITY_REQ_CODE_EDIT_GOOD= 101;
	private final int ACTIVITY_REQ_CODE_EDIT_GOOD_ALL = 102;

	private final int REQ_ID_GET_NO_COMMISSION_GOODS = 1001;
	private String mShopId = null;
	/**
	 * Page to request next. It advances only after a reply with at least one product, so an empty
	 * or failed page is requested again on the next pull-up.
	 */
	private int mPageNum = 1;
	private final int PAGE_SIZE = 50;
	private DistMgrAddCommissionAdapter mAdapter = null;
	private PullToRefreshListView list_self_goods = null;
	/**
	 * Null until the first non-empty reply. It collects every loaded page and is the same list
	 * handed to the adapter.
	 */
	private ArrayList<MarketProduct> mList = null;
	
	private TextView tv_no_goods_bg = null;
	private DrawableCenterTextView tv_bat = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dist_add_commission);
		mShopId = getIntent().getStringExtra("shopId");
		initTitlebar();
		initView();
	}

	/** 初始化titlebar */
	private void initTitlebar(){
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.activity_dist_add_self_goods_title);
	}
	
	/** 初始化页面*/
	private void initView(){
		tv_no_goods_bg = (TextView) findViewById(R.id.tv_no_goods_bg);
		initListView();
		initEditPageBottomBar();
	}

	/** 初始化列表 */
	private void initListView(){
		mAdapter = new DistMgrAddCommissionAdapter(this);
		list_self_goods = (PullToRefreshListView)findViewById(R.id.list_self_goods);
		list_self_goods.setMode(PullToRefreshBase.Mode.BOTH);
		list_self_goods.setAdapter(mAdapter);
		list_self_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page and emptying the list first keeps the reload from appending
                // page 1 after stale rows.
                mPageNum = 1;
				if(mList != null){
					mList.clear();
					if(mAdapter != null){
						mAdapter.setListAndNotifyDataSetChanged(mList);
					}
				}
				getNoCommissionGoods();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNoCommissionGoods();
			}
		});
		// No other startup code requests goods, so the first load depends on this top refresh.
		list_self_goods.setTopRefreshing();
	}
	
	/** 初始化批量编辑下底部条*/
	private void initEditPageBottomBar(){
		tv_bat = (DrawableCenterTextView) findViewById(R.id.tv_bat);
		tv_bat.setOnClickListener(this);
	}
	
	/** 获取未设置佣金的商品 */
	private void getNoCommissionGoods(){
		// Page number and size are sent as strings, and "0" is passed as a fixed argument.
		GoodsRestUsage.getSelfGoods(REQ_ID_GET_NO_COMMISSION_GOODS, getIdentification(), this,
				mShopId, "0", mPageNum + "", PAGE_SIZE + "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bat:
			// The batch screen receives every loaded product. Nothing happens while the list is
			// empty.
			if(mList != null && mList.size() > 0){
				Intent it = new Intent(this, CommissionSettingActivity.class);
				it.putExtra("ShopId", mShopId);
				it.putExtra("SingleSetting", false);
				it.putExtra("Products", mList);
				startActivityForResult(it, ACTIVITY_REQ_CODE_EDIT_GOOD_ALL);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Ends the refresh indicator for every reply, including failures.
		list_self_goods.onRefreshComplete();
		switch (taskId) {
		case REQ_ID_GET_NO_COMMISSION_GOODS:
			if(msg.getIsSuccess()){
				ResponseObj resp = (ResponseObj)msg.getObj();
				if(resp != null && resp.getData_lists() != null
						&& resp.getData_lists().size() > 0){
					if(mList == null) {
						mList = new ArrayList<MarketProduct>();
					}
					mList.addAll(resp.getData_lists());
					++mPageNum;
					if(mAdapter != null){
						mAdapter.setListAndNotifyDataSetChanged(mList);
					}
				}
			}
			// Visibility is recomputed even after a failed request, so rows already loaded stay
			// visible; only an empty list switches to the placeholder.
			if(mList == null || mList.size() == 0){
				tv_bat.setVisibility(View.GONE);
				list_self_goods.setVisibility(View.GONE);
				tv_no_goods_bg.setVisibility(View.VISIBLE);
			}
			else{
				tv_bat.setVisibility(View.VISIBLE);
				list_self_goods.setVisibility(View.VISIBLE);
				tv_no_goods_bg.setVisibility(View.GONE);
			}
			break;
		
		default:
			break;
		}
	}


	@Override
	public void onModify(int position) {
		// A one-item list is passed because CommissionSettingActivity in single mode reads the
		// price of item 0.
		ArrayList<MarketProduct> list = new ArrayList<MarketProduct>();
		list.add(mList.get(position));
		Intent it = new Intent(this, CommissionSettingActivity.class);
		it.putExtra("ShopId", mShopId);
		it.putExtra("SingleSetting", true);
		it.putExtra("Products", list);
		startActivityForResult(it, ACTIVITY_REQ_CODE_EDIT_GOOD);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode ,data);
		L.e("[onActivityResult] reqCode = " + requestCode + ", resCode = " + resultCode);
		if(resultCode == RESULT_OK){
			// Starts a reload so goods changed on the commission screen are fetched again, and
			// marks this screen's result OK for its caller.
			list_self_goods.setTopRefreshing();
			setResult(RESULT_OK);
		}
	}

}
