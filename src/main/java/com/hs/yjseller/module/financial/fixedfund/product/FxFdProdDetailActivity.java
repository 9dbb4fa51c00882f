/*
 * Shows the investment detail for one order. The order number comes from the segue's order or from
 * the launch intent, and the screen finishes when neither gives one. getData shows a progress
 * dialog and requests the detail. refreshUI hands the reply's share data and list to the adapter,
 * which is built with 2, and then closes the dialog.
 */
package com.hs.yjseller.module.financial.fixedfund.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.product.adapter.FxFdProdAdapter;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.GetInvestDetail;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.InvestDetailVo;

import java.util.HashMap;
import java.util.List;

/**
 * 投资详情
 *
 */
public class FxFdProdDetailActivity extends FxFdBaseActivity {
	/** 跳转常量 */
	private static final String GET_ORDER_ID = "getOrderId";
	
	/** 接口 请求/响应常量 */
	private static final int GET_INVESTMENT_DETAIL = 1002;
	
	//控件
	private PullToRefreshListView list_content = null;
	
	//数据
	private FxFdProdAdapter mAdapter = null;
    private List<PictureInfo> list_details = null;
	private String orderId = null;
	
	//启动函数
	public static void startActivity(Context context,String orderId) {
		Intent intent = new Intent(context, FxFdProdDetailActivity.class).putExtra(GET_ORDER_ID, orderId);
		context.startActivity(intent);
	}


	//onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxfd_prod_detail);
		
		// A segue with a non-empty order number takes precedence over the intent extra.
		if(segue!=null &&!Util.isEmpty(segue.getOrder().getOrder_no())){
			orderId=segue.getOrder().getOrder_no();
		}else {
			//获取传值
			orderId = getIntent().getStringExtra(GET_ORDER_ID);
		}
		
		//空判断
		if (Util.isEmpty(orderId)) {
			// Without an order number there is nothing to request, so the screen closes before any
			// view is set up.
			finish();
		}else {
			
			L.v("FxFdProdDetailActivity=================> OrderId:"+orderId);
			//初始化控件
			((TextView)findViewById(R.id.titleTxtView)).setText("投资详情");
			MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
			moreDropDownView.setVisibility(View.GONE);
			list_content = (PullToRefreshListView)findViewById(R.id.list_content);
			
			//数据处理
			mAdapter = new FxFdProdAdapter(this, 2);
			mAdapter.setOrderId(orderId);
			// Pull-to-refresh is disabled, so the detail loads only once, from onCreate.
			list_content.setMode(PullToRefreshBase.Mode.DISABLED);
			list_content.setAdapter(mAdapter);
			
			//默认请求数据
			
			getData();
		}
	}


	private void getData() {
		if (Util.isEmpty(orderId)) {
		}else {
			GetInvestDetail getInvestDetail = new GetInvestDetail();
			getInvestDetail.setWid(GlobalHolder.getHolder().getUser().wid);
			getInvestDetail.setOrderId(orderId);
			// The dialog shown here is dismissed in refreshUI on every reply, success or failure.
			showProgressDialog();
			FxFdRestUsage.getInvestDetail(this, GET_INVESTMENT_DETAIL, getIdentification(), getInvestDetail);
		}
	}
	
	//刷新界面
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		if (msg.getIsSuccess()) {
			switch (taskId) {
				case GET_INVESTMENT_DETAIL://详细信息
					if(msg.getObj()!=null){
						InvestDetailVo investDetailVo = (InvestDetailVo)msg.getObj();
						list_details = investDetailVo.getData();
						HashMap<String, WebViewShare> share = investDetailVo.getShare();
						// Share data reaches the adapter only when the reply carries it.
						if(share!=null){
							mAdapter.setShare(share);
						}
						// An empty list leaves the adapter unchanged, so a first load with no
						// entries shows nothing.
						if(list_details.size()>0){
							mAdapter.setListAndNotifyDataSetChanged(list_details);
						}
					}
					break; 
			}
		}
		dismissProgressDialog();
	}


}
