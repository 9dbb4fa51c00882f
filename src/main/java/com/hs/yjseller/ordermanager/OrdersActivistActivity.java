/*
 * Shows the details of one refund on an order. The order comes from the launching intent, either
 * as a full OrderInfo with a list position or as an order number and a refund number. When both
 * numbers are known, initUI asks OrderRestUsage for the refund detail and refreshUI receives the
 * result. initOrderRefundInfoTxt and initTxt then fill the text views, a read-only voucher image
 * strip and a list of time rows chosen by refund type and status. addOrderInfoView places the
 * order in a SellerOrderAdapter, which draws the product row and the status buttons. The back
 * button and the back key both go through back(), which returns the adapter's first order, its
 * position and the status text to the caller.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.adapter.SellerOrderAdapter;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DragLinearView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrdersActivistActivity extends BaseActivity{
	/**
	 * Intent extra keys shared by the launch helpers, the result built in back() and the result
	 * read in onActivityResult.
	 */
	public final static String EXTRA_POSITION_KEY = "position";
	public final static String EXTRA_ORDER_NO_KEY = "orderNo";
	public final static String EXTRA_REFUND_NO_KEY = "refundNo";
	public final static String EXTRA_ORDER_INFO_KEY = "orderInfo";
	public final static String EXTRA_ORDER_REFUND_STATE_MESSAGE_KEY = "orderRefundStateMessage";
	/**
	 * Passed to OrderRestUsage.detailRefund and matched in refreshUI to pick out the refund detail
	 * response.
	 */
	private final int ORDER_REFUND_DETAIL_TASK_ID = 1001;
	/**
	 * Used both as the label text and as a marker: initTxtMethod compares each row's labelName
	 * with it to find the value view that the tip timer updates.
	 */
	private final String FRIENDLY_TIP_TXT = "友情提示";
	
	/**
	 * The helpers that take an order number and a refund number make initUI fetch the detail. The
	 * helpers that take an OrderInfo also pass a position, which back() echoes so the caller can
	 * update that row.
	 */
	public static void startActivity(Context context,String orderNo,String refundNo){
		context.startActivity(new Intent(context,OrdersActivistActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo).putExtra(EXTRA_REFUND_NO_KEY, refundNo));
	}
	
	public static void startActivityForResult(Activity context,int requestCode,String orderNo,String refundNo){
		context.startActivityForResult(new Intent(context,OrdersActivistActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo).putExtra(EXTRA_REFUND_NO_KEY, refundNo),requestCode);
	}
	
	public static void startActivityForResult(Fragment fragment,int requestCode,String orderNo,String refundNo){
		fragment.startActivityForResult(new Intent(fragment.getActivity(),OrdersActivistActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo).putExtra(EXTRA_REFUND_NO_KEY, refundNo),requestCode);
	}
	
	public static void startActivityForResult(Fragment fragment,int requestCode,int position,OrderInfo orderInfo){
		fragment.startActivityForResult(new Intent(fragment.getActivity(),OrdersActivistActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position),requestCode);
	}
	
	public static void startActivityForResult(Activity context,int requestCode,int position,OrderInfo orderInfo){
		context.startActivityForResult(new Intent(context,OrdersActivistActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position),requestCode);
	}
	
	
	/**
	 * Handles the refuse screen's result by copying the refund status, reject reason and confirm
	 * time into the adapter item at the returned position. notifyDataSetChanged then fires the
	 * observer registered in addOrderInfoView. A position of -1 is the default when the extra is
	 * absent, and in that case nothing is changed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OrderManagerFragment.ORDER_REFUSE_REQUEST_CODE:
			if(resultCode ==  RESULT_OK&&data!= null) {
				int position = data.getIntExtra(EXTRA_POSITION_KEY, -1);
				OrderInfo orderInfoOut = (OrderInfo)data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
				if(position!=-1){
					OrderInfo orderInfo = adapter.getDataList().get(position);
					orderInfo.getRefund_info().setRefund_status(orderInfoOut.getRefund_info().getRefund_status());
					orderInfo.getRefund_info().setReject_reason(orderInfoOut.getRefund_info().getReject_reason());
					orderInfo.getRefund_info().setConfirm_time(orderInfoOut.getRefund_info().getConfirm_time());
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the tip timer so its task does not keep running after the activity is gone.
		endFrindlyTipTimeTask();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up in initViewAndData before initUI configures and fills them.
		setContentView(R.layout.activity_orders_activist);
		initViewAndData();
		initUI();
	}
	
	TextView titleTxtView;
	ProgressBar titleProgressBar;
	
	LinearLayout productInfoLinLay;
	LinearLayout btnLinLay;
	
	LinearLayout refundInfoLinLay;
	LinearLayout bottomBtnLinLay;
	
	TextView orderStatusTxtView;
	
	TextView refundTypeTxtView;
	TextView orderGoodsBalanceTxtView;
	TextView refundBalanceTxtView;
	TextView freightLabelTxtView;
	TextView refundRemarkTxtView;
	TextView refundNoTxtView;
	TextView createTimeTxtView;
	TextView orderNoTxtView;
	TextView tipsTxtView;
	
	TextView nameTxtView;
	TextView mobileTxtView;
	TextView weChatTxtView;
	TextView receiverAddressTxtView;
	Button copyBtn;
	
	DragLinearView refundVoucherFragLinearView;
	
	/**
	 * Created in initUI. Its data list receives orderInfo in addOrderInfoView, and back() returns
	 * its item 0.
	 */
	private SellerOrderAdapter adapter;
	OrderInfo orderInfo;
	/**
	 * Index of the order in the caller's list; it defaults to 0 when the extra is absent and is
	 * sent back unchanged in the result.
	 */
	int position;
	String orderNo;
	String refundNo;
	/**
	 * Rebuilt by initTxt in the same order as the voucher tags, so onItemClick can map a tapped
	 * tag to its index.
	 */
	private ArrayList<String> imageUrlList;
	/**
	 * Only one timer exists at a time: startFrindlyTipTimeTask cancels the previous one first.
	 * frindlyTipTxtView is the value view of the friendly tip row.
	 */
	private Timer frindlyTipTimer;
	private TextView frindlyTipTxtView;

	private void initViewAndData() {
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
		
		productInfoLinLay = (LinearLayout) findViewById(R.id.productInfoLinLay);
		btnLinLay = (LinearLayout) findViewById(R.id.btnLinLay);
		
		refundInfoLinLay = (LinearLayout) findViewById(R.id.refundInfoLinLay);
		bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
		
		orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);

		refundTypeTxtView = (TextView) findViewById(R.id.refundTypeTxtView);
		orderGoodsBalanceTxtView = (TextView) findViewById(R.id.orderGoodsBalanceTxtView);
		refundBalanceTxtView = (TextView) findViewById(R.id.refundBalanceTxtView);
		freightLabelTxtView = (TextView) findViewById(R.id.freightLabelTxtView);
		refundRemarkTxtView = (TextView) findViewById(R.id.refundRemarkTxtView);
		refundNoTxtView = (TextView) findViewById(R.id.refundNoTxtView);
		createTimeTxtView = (TextView) findViewById(R.id.createTimeTxtView);
		orderNoTxtView = (TextView) findViewById(R.id.orderNoTxtView);
		tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
		
		nameTxtView = (TextView) findViewById(R.id.nameTxtView);
		mobileTxtView = (TextView) findViewById(R.id.mobileTxtView);
		weChatTxtView = (TextView) findViewById(R.id.weChatTxtView);
		receiverAddressTxtView = (TextView) findViewById(R.id.receiverAddressTxtView);
		copyBtn = (Button) findViewById(R.id.copyBtn);

		refundVoucherFragLinearView = (DragLinearView) findViewById(R.id.refundVoucherFragLinearView);
		
		// Only one pair of extras is normally present, depending on which launch helper was used;
		// the others stay null, or 0 for position.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
		position = getIntent().getIntExtra(EXTRA_POSITION_KEY, 0);
		orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);
		refundNo = getIntent().getStringExtra(EXTRA_REFUND_NO_KEY);
		
		((ImageView)findViewById(R.id.phoneImgView)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneClick();
			}
		});
		((Button)findViewById(R.id.copyBtn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyClick();
			}
		});
	}

	/**
	 * Order and refund numbers come from the intent extras, are replaced by segue's order if
	 * present, and are replaced again by orderInfo's refund info if that exists. If either number
	 * is empty, the screen is drawn from orderInfo as it stands. Otherwise the bottom buttons are
	 * hidden and the detail is requested, and drawing waits for refreshUI.
	 */
	@Override
	public void initUI() {
		if(segue!=null&&segue.getOrder()!=null){
			orderNo = segue.getOrder().getOrder_no();
			refundNo = segue.getOrder().getRefundNo();
		}
		titleTxtView.setText("退款单详情");
		adapter  = new SellerOrderAdapter(this);
		// Makes the voucher strip read-only: no delete buttons, no dragging and no add tile.
		refundVoucherFragLinearView.setShowDelBtn(false);
		refundVoucherFragLinearView.setDisableDrag(true);
		refundVoucherFragLinearView.setShowAddImg(false);
		refundVoucherFragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
			
			@Override
			public void onItemClick(View itemView, Object tag) {
				// Finds the tapped tag in imageUrlList and opens the photo viewer at that index.
				// For example, with the URLs [a, b, c], tapping b opens at 1. If no URL matches,
				// the index stays 0.
				if(tag != null && imageUrlList != null && imageUrlList.size()!=0){
					int position = 0;
					for(int i = 0;i<imageUrlList.size();i++){
						String imgUrl = imageUrlList.get(i);
						if(imgUrl.equals(tag.toString())){
							position = i;
							break;
						}
					}
					ShowPhotoActivity.startActivity(OrdersActivistActivity.this, imageUrlList, position);
				}
			}
			
			@Override
			public void onAddItem(ImageView child, Object tag) {
				if(Util.isEmpty(tag)){
					return;
				}
				if(tag.toString().toLowerCase().startsWith("http://")||tag.toString().toLowerCase().startsWith("https://")){
					DisplayImageOptions options = new DisplayImageOptions.Builder().preProcessor(new BitmapPreProcessor(child.getLayoutParams().width,child.getLayoutParams().height)).displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx).build();
					ImageLoader.getInstance().displayImage(tag.toString(),child, options);
				}
			}
		});
		if(orderInfo!=null&&orderInfo.getRefund_info()!=null) {
			orderNo = orderInfo.getOrder_no();
			refundNo = orderInfo.getRefund_info().getRefund_no();
		}
		// For example, an OrderInfo extra whose refund info carries both numbers still takes the
		// request path, and the fetched detail replaces orderInfo.
		if(Util.isEmpty(orderNo)||Util.isEmpty(refundNo)){
			initOrderRefundInfoTxt();
		}else{
			bottomBtnLinLay.setVisibility(View.GONE);
			requestOrderRefundDetail();
		}
	}

	/**
	 * On success with a non-null object, the fetched order replaces orderInfo. The order-level
	 * current time and tips are copied into its refund info, where the tip timer later advances
	 * current time. The progress indicators are hidden for every task id and also on failure. On
	 * failure nothing is drawn and the bottom buttons stay hidden.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case ORDER_REFUND_DETAIL_TASK_ID:
			if(msg.getIsSuccess()){
				OrderInfo orderInfoDetail = (OrderInfo) msg.getObj();
				if(orderInfoDetail!=null){
					orderInfo = orderInfoDetail;
					if(orderInfo.getRefund_info()!=null){
						orderInfo.getRefund_info().setCurrent_time(orderInfo.getCurrent_time());
						orderInfo.getRefund_info().setTips(orderInfo.getTips());
					}
					initOrderRefundInfoTxt();
				}
			}
			break;
		}
		titleProgressBar.setVisibility(View.INVISIBLE);
		dismissProgressDialog();
	}
	
	private void requestOrderRefundDetail(){

		// Both progress indicators shown here are cleared in refreshUI once the response arrives.
		showProgressDialog();
		titleProgressBar.setVisibility(View.VISIBLE);
		OrderRestUsage.detailRefund(ORDER_REFUND_DETAIL_TASK_ID, this.getIdentification(), this, orderNo, refundNo);
	}
	
	/**
	 * The name and mobile long-press listeners read orderInfo when pressed, so they show the
	 * refreshed values. The address and refund number listeners copy whatever their text views
	 * display. Returning false leaves the long press unconsumed.
	 */
	private void initOrderRefundInfoTxt(){

		bottomBtnLinLay.setVisibility(View.VISIBLE);
		mobileTxtView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				D.showCopyDialog(OrdersActivistActivity.this,orderInfo.getReceiver_mobile());
				return false;
			}
		});
		nameTxtView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				D.showCopyDialog(OrdersActivistActivity.this, orderInfo.getReceiver_name());
				return false;
			}
		});
		receiverAddressTxtView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				D.showCopyDialog(OrdersActivistActivity.this,receiverAddressTxtView.getText().toString());
				return false;
			}
		});
		refundNoTxtView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				D.showCopyDialog(OrdersActivistActivity.this,refundNoTxtView.getText().toString());
				return false;
			}
		});

		initTxt();
		
		// initTxt may already have finished the activity when there is no order or refund info.
		// This check stops addOrderInfoView, which dereferences orderInfo, from running in that
		// case.
		if(orderInfo == null || orderInfo.getRefund_info() == null){
			return;
		}
		addOrderInfoView();
		
	}
	
	/**
	 * Marks the order for detail display, appends it to the adapter and builds the product views
	 * into productInfoLinLay. On any later data change, a deleted item 0 sends the user back with
	 * the result. Otherwise the status text and buttons are refreshed and initUI runs again, which
	 * may request the detail again.
	 */
	private void addOrderInfoView(){
		orderInfo.setActivityCall(true);
		orderInfo.setShowInDetail(true);
		adapter.getDataList().add(orderInfo);
		adapter.registerDataSetObserver(new DataSetObserver() {
			
			@Override
			public void onChanged() {
				if(adapter.getItem(0).getIsDelete() != null && adapter.getItem(0).getIsDelete()){
					back();
				}else{
					adapter.switchOrderStatus(orderStatusTxtView,titleProgressBar, null,btnLinLay);
					initUI();
				}
			}
		});
		adapter.addProductView(productInfoLinLay, orderInfo);
		adapter.switchOrderStatus(orderStatusTxtView,titleProgressBar, null,btnLinLay);
	}
	
	/**
	 * Without order or refund info, the activity closes with no transition animation. A refund
	 * type of "0" shows the refund-only text, and any other value shows the return-and-refund
	 * text. The freight label is set only when the refund freight is above 0; otherwise it keeps
	 * its layout text.
	 */
	private void initTxt(){
		if(orderInfo == null || orderInfo.getRefund_info() == null){
			dismissProgressDialog();
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		refundTypeTxtView.setText("0".equals(orderInfo.getRefund_info().getRefund_type())?"仅退款":"退货退款");
		orderGoodsBalanceTxtView.setText("￥ "+orderInfo.getRefund_info().getTransAmountStr());
		refundBalanceTxtView.setText("￥ "+orderInfo.getRefund_info().getFormatRefundBalance());
		if(orderInfo.getRefund_info().getRefundFreight()>0){
			freightLabelTxtView.setText("(含运费"+orderInfo.getRefund_info().getRefund_freight()+"元)");
		}
		refundRemarkTxtView.setText(Util.isEmpty(orderInfo.getRefund_info().getRefund_remark())?"暂无":orderInfo.getRefund_info().getRefund_remark());
		refundNoTxtView.setText(orderInfo.getRefundNo());
		createTimeTxtView.setText(orderInfo.getRefund_info().getCreate_time());
		nameTxtView.setText(orderInfo.getReceiver_name());
		mobileTxtView.setText(orderInfo.getReceiver_mobile());
		// Province, city, the country field and the street address are joined with single spaces.
		receiverAddressTxtView.setText(orderInfo.getReceiver_province()+" "+orderInfo.getReceiver_city()+" "+orderInfo.getReceiver_contry()+" "+orderInfo.getReceiver_address());
		orderNoTxtView.setText(Util.isEmpty(orderInfo.getOrderNo())?"":("订单 "+orderInfo.getOrderNo()));
		// With no nickname, a grey placeholder is shown and the copy button is hidden, so
		// copyClick is reachable only when a nickname exists.
		if(Util.isEmpty(orderInfo.getReceiver_nickname())){
			weChatTxtView.setText("暂无");
			weChatTxtView.setTextColor(Color.GRAY);
			copyBtn.setVisibility(View.GONE);
		}else{
			weChatTxtView.setText(orderInfo.getReceiver_nickname());
			weChatTxtView.setTextColor(Color.BLACK);
			copyBtn.setVisibility(View.VISIBLE);
		}
		
		initTxtMethod();
		
		imageUrlList = new ArrayList<String>();
		// Clearing the strip first keeps repeated calls, such as after a refresh, from adding the
		// vouchers twice.
		refundVoucherFragLinearView.removeItemView();
		LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
		for(String imagePath : orderInfo.getRefund_info().getRefundVouchers()){
			imageUrlList.add(imagePath);
			imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
		}
		refundVoucherFragLinearView.addMutilItemView(imageTagElementList,false);
	}
	
	/**
	 * Builds label rows from the refund type, refund-only or return-goods, and the status string
	 * "0" to "7". Each LabelObj names a refund-info property that supplies the row's value. A
	 * status outside these values, or a type that is neither, produces no rows. A friendly tip row
	 * starts the timer only when its isStartTimeTask flag is true.
	 */
	private void initTxtMethod(){
		List<LabelObj> labelObjList = new ArrayList<OrdersActivistActivity.LabelObj>();
		if(orderInfo.getRefund_info().isRefundOnlyType()){
			if("0".equals(orderInfo.getRefund_info().getRefund_status())){
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false,false));
				}
			}else if("1".equals(orderInfo.getRefund_info().getRefund_status())){
				// no extra labels for this status
			}else if("2".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("确认时间", "", "confirm_time"));
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false,false));
				}
			}else if("3".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("确认时间", "", "refund_time"));
				labelObjList.add(new LabelObj("退款时间", "", "finish_refund_time"));
			}else if("4".equals(orderInfo.getRefund_info().getRefund_status())){
				// A refusal time equal to the all-zero timestamp counts as unset; in that case the
				// confirm time is shown as the refusal time instead.
				if(!"0000-00-00 00:00:00".equals(orderInfo.getRefund_info().getFinish_refund_time())){
					labelObjList.add(new LabelObj("拒绝时间", "", "finish_refund_time"));
				}else{
					labelObjList.add(new LabelObj("拒绝时间", "", "confirm_time"));
				}
				labelObjList.add(new LabelObj("拒绝原因", "", "reject_reason",false));
			}else if("5".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("关闭时间", "", "close_time"));
			}else if("6".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("取消时间", "", "close_time"));
			}else if("7".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("确认时间", "", "refund_time"));
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false));
				}
			}
		}else if(orderInfo.getRefund_info().isReGoodsRefundType()){
			if("0".equals(orderInfo.getRefund_info().getRefund_status())){
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false,false));
				}
			}else if("1".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("确认时间", "", "confirm_time"));
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false,false));
				}
			}else if("2".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("确认时间", "", "confirm_time"));
				labelObjList.add(new LabelObj("退货时间", "", "delivery_time"));
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false,false));
				}
			}else if("3".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("同意申请时间", "", "confirm_time"));
				labelObjList.add(new LabelObj("退货时间", "", "delivery_time"));
				labelObjList.add(new LabelObj("同意退款时间", "", "refund_time"));
				labelObjList.add(new LabelObj("退款成功时间", "", "finish_refund_time"));
			}else if("4".equals(orderInfo.getRefund_info().getRefund_status())){
				// Uses finish_refund_time when it is set, and otherwise delivery_refuse_time.
				// Either of these adds rows for the agree time and the return time. When both are
				// the all-zero timestamp, only confirm_time is shown as the refusal time.
				if(!"0000-00-00 00:00:00".equals(orderInfo.getRefund_info().getFinish_refund_time())){
					labelObjList.add(new LabelObj("同意申请时间", "", "confirm_time"));
					labelObjList.add(new LabelObj("退货时间", "", "delivery_time"));
					labelObjList.add(new LabelObj("拒绝时间", "", "finish_refund_time"));
					labelObjList.add(new LabelObj("拒绝原因", "", "reject_reason",false));
				}else if(!"0000-00-00 00:00:00".equals(orderInfo.getRefund_info().getDelivery_refuse_time())){
					labelObjList.add(new LabelObj("同意申请时间", "", "confirm_time"));
					labelObjList.add(new LabelObj("退货时间", "", "delivery_time"));
					labelObjList.add(new LabelObj("拒绝时间", "", "delivery_refuse_time"));
					labelObjList.add(new LabelObj("拒绝原因", "", "reject_reason",false));
				}else{
					labelObjList.add(new LabelObj("拒绝时间", "", "confirm_time"));
					labelObjList.add(new LabelObj("拒绝原因", "", "reject_reason",false));
				}
			}else if("5".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("关闭时间", "", "close_time"));
			}else if("6".equals(orderInfo.getRefund_info().getRefund_status())){
				// The agree-application time is shown only when confirm_time is not the all-zero
				// timestamp.
				if(!"0000-00-00 00:00:00".equals(orderInfo.getRefund_info().getConfirm_time())){
					labelObjList.add(new LabelObj("同意申请时间", "", "confirm_time"));
				}
				labelObjList.add(new LabelObj("取消时间", "", "close_time"));
			}else if("7".equals(orderInfo.getRefund_info().getRefund_status())){
				labelObjList.add(new LabelObj("同意申请时间", "", "confirm_time"));
				labelObjList.add(new LabelObj("退货时间", "", "delivery_time"));
				labelObjList.add(new LabelObj("同意退款时间", "", "refund_time"));
				if(orderInfo.getRefund_info().isNeedFriendlyTip()){
					//友情提示
					labelObjList.add(new LabelObj(FRIENDLY_TIP_TXT, "","friendlyTipTxt",false));
				}
			}
		}
		// Rows are rebuilt from scratch on each call. The property name becomes a getter name by
		// upper-casing its first letter, so "confirm_time" becomes "getConfirm_time". A null value
		// is shown as empty text. The value text is the unit, a space, then the value.
		refundInfoLinLay.removeAllViews();
		int count = labelObjList.size();
		for(int i=0;i<count;i++){
			LabelObj labelObj = labelObjList.get(i);
			View view = inflater.inflate(R.layout.activity_order_info_detail_item, null);
			refundInfoLinLay.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			View itemRootView = view.findViewById(R.id.itemRootView);
			TextView labelNameTxtView = (TextView) view.findViewById(R.id.labelNameTxtView);
			TextView labelValueTxtView = (TextView) view.findViewById(R.id.labelValueTxtView);
			labelNameTxtView.setText(labelObj.labelName+"："+"");
			labelValueTxtView.setSingleLine(labelObj.isSingleLine);
			Object o = "";
			if(labelObj.methodName!=null&&labelObj.methodName.length()>0){
				// read the value through the matching getter of the refund info
				String methodName = "get"+labelObj.methodName.substring(0,1).toUpperCase()+labelObj.methodName.substring(1,labelObj.methodName.length());
				o = InvokeUtil.getValue(orderInfo.getRefund_info(), methodName);
			}
			if(o==null) {
				o = "";
			}

			labelValueTxtView.setText(labelObj.unit+" "+o);
			// Gives the last row a white background.
			if(i==count-1){
				itemRootView.setBackgroundColor(Color.WHITE);
			}
			// Remembers the friendly tip value view so the timer can rewrite it.
			if(FRIENDLY_TIP_TXT.equals(labelObj.labelName)){
				frindlyTipTxtView = labelValueTxtView;
				if(labelObj.isStartTimeTask){
					startFrindlyTipTimeTask();
				}
			}
		}
	}
	
	/**
	 * Schedules a task that runs immediately and then every 1000 ms on the Timer's own thread.
	 * Each tick advances the refund info's current time by DateUtil.getDateAfterTime(..., 1),
	 * recomputes the tip text and posts any change to the UI thread. The timer stops when the
	 * view, order, refund info or auto process time is missing, when the date step returns null,
	 * or when the new text equals the text on screen.
	 */
	private void startFrindlyTipTimeTask(){
		endFrindlyTipTimeTask();
		frindlyTipTimer = new Timer();
		frindlyTipTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(frindlyTipTxtView!=null&&orderInfo!=null&&orderInfo.getRefund_info()!=null&&!Util.isEmpty(orderInfo.getRefund_info().getAuto_process_time())){
					String currDateTime = DateUtil.getDateAfterTime(orderInfo.getRefund_info().getCurrent_time(),1);
					if(currDateTime==null){
						endFrindlyTipTimeTask();
					}else{
						orderInfo.getRefund_info().setCurrent_time(currDateTime);
						final String currTipStr = frindlyTipTxtView.getText().toString();
						final String newTipStr = orderInfo.getRefund_info().getFriendlyTipTxt();
						if(currTipStr.equals(newTipStr)){
							endFrindlyTipTimeTask();
						}else{
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									frindlyTipTxtView.setText(newTipStr);
								}
							});
						}
					}
				}else{
					endFrindlyTipTimeTask();
				}
			}
		}, 0,1000);
	}
	
	/**
	 * Can be called repeatedly. Clearing the field after cancel makes the next start create a new
	 * Timer, because a cancelled Timer cannot schedule tasks again.
	 */
	private void endFrindlyTipTimeTask(){
		if(frindlyTipTimer!=null){
			frindlyTipTimer.cancel();
			frindlyTipTimer = null;
		}
	}
	
	/**
	 * With at least one adapter item, the result is RESULT_OK with item 0, the original position
	 * and the status text. With an empty adapter, the activity finishes without setting a result.
	 */
	private void back(){
		if(adapter.getCount()!=0){
			orderInfo = adapter.getItem(0);
			setResult(RESULT_OK,new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position).putExtra(EXTRA_ORDER_REFUND_STATE_MESSAGE_KEY, orderStatusTxtView.getText().toString()));
		}
		finish();
	}
	
	@Override
	public void backClick(View view) {
		back();
	}
	
	/**
	 * Does nothing until orderInfo is set. The dialling is done by the adapter's callPhone.
	 */
	public void phoneClick(){
		if(orderInfo != null){
			adapter.callPhone(orderInfo.getReceiver_mobile());
		}
	}
	
	public void copyClick(){
		if(orderInfo != null){
			ClipBoardUtil.copy(orderInfo.getReceiver_nickname(), this);
			ToastUtil.show(this, "已复制到剪切板");
		}
	}
	
	/**
	 * Describes one row in the refund info list: its label, a unit prefix for the value, the
	 * property name that supplies the value, and whether the value is single-line and whether the
	 * row starts the tip timer.
	 */
	class LabelObj{
		public String labelName;
		public String unit;
		public boolean isSingleLine = true;
		public boolean isStartTimeTask = false;
		public boolean isLongClick;
		public String methodName;
		/**
		 * This form leaves isStartTimeTask at false. The three-argument form below also sets
		 * isSingleLine to true.
		 */
		LabelObj(String labelName,String unit,String methodName,boolean isSingleLine){
			this.labelName = labelName;
			this.unit = unit;
			this.methodName = methodName;
			this.isSingleLine = isSingleLine;
		}
		LabelObj(String labelName,String unit,String methodName,boolean isSingleLine,boolean isStartTimeTask){
			this.labelName = labelName;
			this.unit = unit;
			this.methodName = methodName;
			this.isSingleLine = isSingleLine;
			this.isStartTimeTask = isStartTimeTask;
		}
		LabelObj(String labelName,String unit,String methodName){
			this(labelName, unit, methodName, true);
		}
		public LabelObj setLongClick(boolean isLongClick) {
			this.isLongClick = isLongClick;
			return this;
		}
	}
	
	/**
	 * A back key press (ACTION_DOWN) is routed to back() and consumed, so the result is set before
	 * the activity finishes. Every other key and action goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN){  
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				back();
				result = true;
				break;
			default:
				result = super.dispatchKeyEvent(event);
				break;
			}
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
