/*
 * Shows a fixed-fund product's introduction page for one product id and lets the user share it or
 * start an investment. The id comes from the segue or the launch intent, and without one the
 * screen finishes. requestData sends a product-detail request, and refreshUI passes the reply to
 * initData. initData merges the reply's lists into one list for the adapter and reads the minimum
 * purchase quantity from it. The adapter reports the agreement checkbox and the chosen quantity
 * back through two listener callbacks. onClick checks both in switchToPayComfir before going
 * through the login check to the payment confirmation screen.
 */
package com.hs.yjseller.module.financial.fixedfund.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.FxFdCheckLogin;
import com.hs.yjseller.module.financial.fixedfund.product.adapter.FxFdProdAdapter;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.GetProdDetail;
import com.wellatra.library.net.bean.model.GetProductDetail;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class FxFdProdActivity extends FxFdBaseActivity implements View.OnClickListener, FxFdProdAdapter.OnCheckChangeListener,FxFdProdAdapter.OnQuantityChangeListener {
	/**
	 * Intent extra key under which startActivity stores the product id and onCreate reads it back.
	 */
	private static final String GET_PID = "getPid";
	
	/** 接口 请求/响应常量 */
	private static final int GET_PROD_DETAIL = 1002;
	
	//控件
	private TextView titleTxtView = null;
	private PullToRefreshListView list_option = null;
	private ImageView img_right_btn = null;
	private TextView invest;
	
	//数据
	private FxFdProdAdapter mAdapter = null;
    private List<PictureInfo> list_options = null;
	/**
	 * Product id, set from the segue or intent in onCreate and then replaced by the id carried in
	 * each successful detail reply.
	 */
	private String Pid = null;
	/**
	 * Share data from the last reply that carried one; ShareUtil reads it when the share button is
	 * tapped.
	 */
	private HashMap<String, WebViewShare> share = null;
	/**
	 * Lets onResume skip the reload that would follow onCreate. onCreate requests and sets it
	 * true; the first onResume sees true, skips the request and clears it, so only later resumes
	 * reload the detail.
	 */
	public boolean isFirstRequest = true;
	
	//添加页尾
	private View footView;
	/**
	 * Mirrors the adapter's agreement checkbox through onCheckChange and starts as checked.
	 */
	private boolean isChecked = true;
	/**
	 * Minimum purchase quantity; stays 1 unless initData finds a money-info entry tagged
	 * "quantity".
	 */
	private double minQuantity = 1;
	/**
	 * Quantity chosen in the adapter, reported through onQuantityChange. It is 0 until initData
	 * sets it to the minimum, so tapping invest before data arrives fails the check 0 < 1.
	 */
	private double quantity ;
	
	//启动
	public static void startActivity(Context context,String Pid) {
		Intent intent = new Intent(context, FxFdProdActivity.class).putExtra(GET_PID, Pid);
		context.startActivity(intent);
	}
	
	//处理从其他Activity返回信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a started activity runs the login check and then opens payment
		// confirmation with the id only, not the chosen quantity; other result codes are ignored.
		switch (resultCode) {
			case RESULT_OK:
				FxFdCheckLogin.startActivity(this, new Runnable() {
					
					@Override
					public void run() {
						if (!Util.isEmpty(Pid)) {
							FxFdPayConfirmActivity.startActivity(FxFdProdActivity.this, Pid);
						}
					}
				},"FxFdProd", false);
				break;
			default:
				break;
		}
	}
	
	//onCreate初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxfd_prod_introduce);
		
		// A segue with a non-empty id takes precedence over the intent extra.
		if(segue!=null && !Util.isEmpty(segue.getPid())){
			Pid = segue.getPid();
		}else {
			//获取传值
			Pid = getIntent().getStringExtra(GET_PID);
		}
		
		//空判断
		if (Util.isEmpty(Pid)) {
			// Without an id there is nothing to request, so the screen closes before any view is
			// set up.
			finish();
		}else {
			
			L.v("FxFdProdActivity=================> Pid:"+Pid);
			//初始化控件
			titleTxtView = (TextView)findViewById(R.id.titleTxtView);
			MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
			moreDropDownView.setVisibility(View.GONE);
			invest = (TextView)findViewById(R.id.invest);
			invest.setOnClickListener(this);
			img_right_btn = (ImageView)findViewById(R.id.img_right_btn);
			img_right_btn.setVisibility(View.VISIBLE);
			img_right_btn.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_fxfd_share));//分享
			list_option = (PullToRefreshListView)findViewById(R.id.list_option);
			//底部添加页尾
			footView = View.inflate(this, R.layout.layout_fxfd_bottom, null);
			// The footer stays invisible until initData shows it after the first successful reply.
			if(footView.getVisibility()==View.VISIBLE){
				footView.setVisibility(View.INVISIBLE);
			}
			footView.setPadding(0, Util.dpToPx(getResources(), 40), 0, 0);
			list_option.getRefreshableView().addFooterView(footView,null,false);//不能点击
			list_option.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down reloads the detail; pull-up does nothing, and the mode set below
					// only allows pulling from the start.
					requestData();//刷新
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				}
			});
			
			//数据处理
			mAdapter = new FxFdProdAdapter(this, 1);
			if (Util.isEmpty(Pid)){
			}else {
				mAdapter.setPid(Pid);
			}
			// The stored user status controls the share button, which is shown only when the
			// status is 1. The same check runs again in the adapter callback and in onResume.
			int userStatus = GlobalSimpleDB.getJbhUserStstus(this);
			L.v("FxFdProdActivity=================>onCreate userStatus:"+userStatus);
			mAdapter.setUserStstus(userStatus);
			// The adapter calls this to re-read the stored status, keep the share button in step
			// and reload the detail.
			mAdapter.setiProdCallBack(new FxFdProdAdapter.IProdCallBack() {

				@Override
				public void refreshFxFdProd() {
                    int userStstus = GlobalSimpleDB.getJbhUserStstus(FxFdProdActivity.this);
                    mAdapter.setUserStstus(userStstus);
                    if (userStstus == 1) {
                        img_right_btn.setVisibility(View.VISIBLE);
                    } else {
                        img_right_btn.setVisibility(View.GONE);
                    }
					requestData();
				}
			});
			mAdapter.setOnCheckChangeListener(this);
			mAdapter.setOnQuantityChangeListener(this);
			list_option.setAdapter(mAdapter);
			list_option.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			
			if (userStatus == 1) {
				img_right_btn.setVisibility(View.VISIBLE);
			}else {
				img_right_btn.setVisibility(View.GONE);
			}
			//默认请求数据
			requestData();
			isFirstRequest = true;
		}
	}	

	
	@Override
	protected void onResume() {
		super.onResume();
		// mAdapter is still null when onCreate finished early for a missing id, so nothing is done
		// then.
		if (mAdapter != null) {
			int userStstus = GlobalSimpleDB.getJbhUserStstus(this);
			mAdapter.setUserStstus(userStstus);
			if (userStstus == 1) {
				img_right_btn.setVisibility(View.VISIBLE);
			}else {
				img_right_btn.setVisibility(View.GONE);
			}
            if (!isFirstRequest) {
                requestData();
            }
			isFirstRequest = false;
		}
	}

	
	private void requestData() {
		if (Util.isEmpty(Pid)) {
		}else {
			// The request carries the current user's wid and the product id; its reply arrives in
			// refreshUI under GET_PROD_DETAIL.
			GetProductDetail getProdDtail = new GetProductDetail();
			getProdDtail.setWid(GlobalHolder.getHolder().getUser().wid);
			getProdDtail.setPid(Pid);
			FxFdRestUsage.getProductDetail(this, GET_PROD_DETAIL, getIdentification(), getProdDtail);
		}
	}
	
	//刷新界面
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		if (msg.getIsSuccess()) {
			switch (taskId) {
				case GET_PROD_DETAIL://详细信息
					GetProdDetail getProdDetail = (GetProdDetail) msg.getObj();
					if(!Util.isEmpty(getProdDetail.getProductName())){
						titleTxtView.setText(getProdDetail.getProductName());
					}
					
					// The share button gets a click listener only when the reply carries share
					// data; otherwise it stays as the status made it but does nothing on tap.
					if(getProdDetail.getShare()!= null){
						share = getProdDetail.getShare();
						img_right_btn.setOnClickListener(this);
					}else{
						img_right_btn.setOnClickListener(null);
					}
					
					initData(getProdDetail);
					
					break; 
			}
		}
		// Called for every reply, failures included, so the pull-to-refresh indicator always
		// stops.
		list_option.onRefreshComplete();
	}

	private void initData(GetProdDetail getProdDetail) {
		if(getProdDetail!=null){
		//获取接口返回列表
			List<PictureInfo> list_fundInfo = getProdDetail.getFundInfo();
			List<PictureInfo> list_fundTimeInfo = getProdDetail.getFundTimeInfo();
			List<PictureInfo> list_moneyInfo = getProdDetail.getMoneyInfo();
			List<PictureInfo> otherInfo = getProdDetail.getOther();
			// Fund info goes to the adapter's head view only when it is non-empty.
			if(list_fundInfo!=null&&list_fundInfo.size()>0){
				mAdapter.setHeadViewData(list_fundInfo);
			}
			// Money entries are scanned for one whose first extInfo item is "quantity", and its
			// subtitle is parsed as the minimum. For example, subtitle "100" gives minQuantity
			// 100.0 and resets quantity to 100.0; if several entries match, the last one wins.
			if(list_fundTimeInfo!=null&&list_moneyInfo!=null){
				for(int i = 0;i<list_moneyInfo.size();i++){
					PictureInfo pi = list_moneyInfo.get(i);
					List<String> extinfo = pi.getExtInfo();
					if(extinfo!=null&&extinfo.size()>0){
						if(extinfo.get(0)!=null&&pi.getSubtitle()!=null&&"quantity".equals(extinfo.get(0))){
							minQuantity = Double.parseDouble(pi.getSubtitle());
							quantity = minQuantity;
						}
					}
				}
				// Money entries are appended after the time entries inside the reply's own list,
				// so this only happens when both lists are present.
				list_fundTimeInfo.addAll(list_moneyInfo);
			}
			// When other info is present, an empty PictureInfo is put in front and the other
			// entries at the end, giving [blank, time..., money..., other...]. With no other info
			// there is no blank entry.
			if(list_fundTimeInfo!=null&&otherInfo!=null&&otherInfo.size()>0){
				PictureInfo bottomGridPi = new PictureInfo();
				list_fundTimeInfo.add(0, bottomGridPi);
				list_fundTimeInfo.addAll(otherInfo);
			}
			// If the reply had no time info, the adapter receives null here.
			list_options = list_fundTimeInfo;
			// The id from the reply replaces the current one and is used by later requests,
			// statistics and the invest flow.
			Pid = getProdDetail.getPid();
			
			titleTxtView.setText(getProdDetail.getProductName());
			
			mAdapter.setListAndNotifyDataSetChanged(list_options);
			
			if(footView.getVisibility()!=View.VISIBLE){
				footView.setVisibility(View.VISIBLE);
			}
			
		}
		
		
	}

	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.invest://投资
			// These segue params serve only the statistics event below, which records the tap
			// whether or not the checks pass.
			BaseSegueParams ib= new BaseSegueParams();
			ib.setPid(Pid);
			if(switchToPayComfir()){
				FxFdCheckLogin.startActivity(FxFdProdActivity.this, new Runnable() {
					
					@Override
					public void run() {
						if (!Util.isEmpty(Pid)) {
							// Runs after the login check and passes quantity as it is at that
							// moment.
							FxFdPayConfirmActivity.startActivity(FxFdProdActivity.this, Pid,quantity);
						}
					}
				}, "FxFdProd", false);}
			IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(),"investment","tap",ib);			
			break;
		case R.id.img_right_btn://分享
			BaseSegueParams b= new BaseSegueParams();
			b.setPid(Pid);
			// Uses the share data from the last reply; this listener is only set when a reply
			// carried share data.
			ShareUtil.directShare(this, share);
			IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(),"share","tap",b);
		default:
			break;
		}
	}
	
	
	/**
	 * Quantity is checked before the checkbox. With minQuantity 100 and quantity 50, only the
	 * minimum toast shows, naming 100 because the cast to int drops fractions. The method returns
	 * true only when both checks pass.
	 */
	private boolean switchToPayComfir(){
		boolean result = false;
		if(quantity<minQuantity){
			ToastUtil.showCenterForBusiness(FxFdProdActivity.this, "最低起购份额为"+(int)minQuantity+"份");
		}else if(!isChecked){
			ToastUtil.showCenterForBusiness(FxFdProdActivity.this, "请阅读并勾选《聚宝匯理财告知书》");
		}else{result = true;}
		return result;
	}

	@Override
	public void onCheckChange(boolean checked) {
		isChecked = checked;
	}

	@Override
	public void onQuantityChange(Double d) {
		quantity = d;
	}
}
