/*
 * Shows one buyer order in detail. It starts from an order number and shop id, taken from the
 * intent or from segue, and fetches the full order from the server. It then renders several
 * sections: receiver and ID-card data, status-dependent info rows, goods rows with refund buttons,
 * and bottom action buttons drawn through a one-item BuyerOrderAdapter. refreshUI routes every
 * network answer by its task id. Countdown timers move orderInfo's current_time forward once per
 * second, rewrite the tip text and refetch when a countdown runs out. Results from child screens
 * patch orderInfo, redraw and refetch, and the adapter's observer either closes the screen with a
 * result or redraws it.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.LogisticsInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.icenter.address.EditAddressActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.module.earn.beginnerprofit.UserProfitActivity;
import com.hs.yjseller.ordermanager.LogisticsInfoActivity;
import com.hs.yjseller.ordermanager.base.adapter.BuyerOrderAdapter;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.OrderDataUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DrawableCenterTextView;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.ShopWithLabelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BuyerOrderInfoDetailActivity extends BaseActivity {
	/**
	 * Caps the refetches that the close, receive and group timers schedule when their tip runs
	 * out. requestCount is shared by all three, is checked before a delayed refetch is posted and
	 * is incremented only when that refetch runs. Nothing shown resets it.
	 */
	private final int MAX_REQUEST_COUNT = 3;
	/**
	 * Same key for the incoming OrderInfo, for the OrderInfo that back() returns as the result,
	 * and for the OrderInfo read back from the refund detail screen.
	 */
	public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
	private static final String EXTRA_IS_FROM_EARN_Task_KEY = "isFromEarnTask";
	private final String CANCEL_TXT = "取消";
	/**
	 * The three countdown label texts also identify rows. initOrderTxt compares each row's
	 * labelName with them to find the value view a timer must rewrite, so editing the text here
	 * changes which view the timers update.
	 */
	private final String AUTO_RECEIPT_TIME_TXT = "自动确认收货时间";
	private final String AUTO_CLOSE_TIME_TXT = "自动关闭时间";
	private final String AUTO_RIGHT_CLOSE_TIME_TXT = "维权有效期还剩";
	/**
	 * Compared with the refund button's current text. A match means the row can start a new
	 * refund; any other text means it opens an existing refund. Only a matching button can be
	 * hidden by the visibility rules in addGoodsView.
	 */
	private final String REFUND_TXT = "退款";
	/**
	 * These must equal the codes used when starting the screens. Results of the order adapter's
	 * screens come back under BuyerOrderListFragment's request codes.
	 */
	private final int REQUEST_REFUND_REQUEST_CODE = 102;
	private final int REFUND_INFO_DETAIL_REQUEST_CODE = 203;
	private final int EDIT_ADDRESS_REQUEST_CODE = 204;

	/**
	 * Replaced by a new object on each successful detail response. Timer threads also change its
	 * current_time every second, so every renderer reads the latest value from here.
	 */
	protected OrderInfo orderInfo;
	/**
	 * Cleared after the first full render, so redirectPayOrder runs only once per launch.
	 */
	protected boolean isFromEarnTask;
	protected TextView titleTxtView;
	protected ProgressBar titleProgressBar;
	protected ImageView locationArrowImgView;
	protected LinearLayout productLinLay, orderInfoLinLay,
			bottomBtnLinLay;
	protected FrameLayout bottomBtnFrameLay;
	protected LinearLayout idCardLinLay;
	protected TextView idCardTxtView, idCardLabelTxtView,
			idCardPhotoLabelTxtView, idCardPhotoTxtView;

	protected TextView orderStatusTxtView,
			buyerRemarkTxtView, orderTipTxtView,
			receiverNameTxtView, receiverMobileTxtView,
			shopNameTxtView, addressTxtView, logisticsTxtView,
			logisticsTimeTxtView,
			redOfferTxtView, redOfferLabelTxtView,
			fullOffDiscountTxtView;
	protected RelativeLayout addressInfoReLay, buyerRelayout,
			buyerRemarkReLay, rebateArrivedReLay, redOfferReLay,
			fullOffReLay;
	protected LinearLayout preferentialInfoLinLay;
	protected ImageView iconOrderImgView;
	protected LinearLayout logisticsLinLay;

	protected TextView  commissionTxtView;
	protected MoneyTextView shipmentTxtView;
	protected LinearLayout idCardPhotoLinLay;
	protected TextView addressOperationTxtView;
	protected ShopWithLabelView shopWithLabelView ;
	protected RelativeLayout shopDiscountReLay;
	protected TextView shopCouponTxtView;
	protected RelativeLayout shopCouponReLay;
	protected ImageView shopArrowImgView;
	protected ImageView redOfferImage;
	protected TextView paymentLabelTxtView;
	protected MoneyTextView payablesMoneyTxtView;

	protected DrawableCenterTextView callPhoneTxtView,
			contactSellerTxtView;
	/**
	 * Value view of the auto-receipt row. initOrderTxt clears it and sets it again only when it
	 * builds a row with that label; while it is null, the timers update only orderTipTxtView.
	 */
	private TextView autoReceiptTimeTxtView;
	/**
	 * Value view of the auto-close or rights row. The close timer and the rights timer both write
	 * to it when it is set.
	 */
	private TextView autoCloseTimeTxtView;
	
	/**
	 * Holds exactly one item, this order. It is used to draw the status text and bottom buttons,
	 * and its data-set observer reacts to actions taken from those buttons.
	 */
	private BuyerOrderAdapter buyerOrderAdapter;
	/**
	 * Kept so addBottomView can unregister the previous observer before adding a new one, which
	 * leaves one observer on the adapter.
	 */
	private DataSetObserver bottomDataSetObserver;
	/**
	 * Four independent one-second timers, each started by initOrderTxt for a different order
	 * state. Each is cancelled by its end method and again in onDestroy.
	 */
	private Timer orderAutoClosedTimer;
	private Timer orderAutoReceiveTimer;
	private Timer groupAutoClosedTimer;
	private Timer rightAutoClosedTimer;
	/**
	 * Once set by an evaluation result, the adapter observer no longer refetches the order. No
	 * shown code sets it back to false.
	 */
	private boolean isOrderEval;
	/**
	 * Cached after the first successful contact request, so callPhoneClick can show the dialog
	 * again without another request.
	 */
	private ContactInfo contactInfo;
	private int requestCount = 0;
	
	/**
	 * Passed with each REST call and handed back as refreshUI's what, which is how an answer is
	 * routed to its case.
	 */
	private final int ORDER_DETAIL_TASK_ID = 1001;
	private final int LOGISTICS_TASK_ID = 1002;
	private final int CONTACT_TASK_ID = 1003;
	private final int REFUND_INFO_CHECK_TASK_ID = 1004;
	
	/**
	 * Set to the row whose refund button was tapped, read when the permission check answers, then
	 * cleared whatever the answer was.
	 */
	private OrderDetail checkOrderDetail = null;

	/**
	 * Builds an OrderInfo holding only order number and shop id; everything else comes from the
	 * detail request. The earn-task flag makes the first render call redirectPayOrder.
	 */
	public static void startActivityFromEarnTask(Context context,
			String orderNo, String sellShopId) {
		// The OrderInfo holds only these two fields, so its order_status is empty and initUI shows
		// nothing beyond the hidden sections until the detail request returns.
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(orderNo);
		orderInfo.setShop_id(sellShopId);
		context.startActivity(new Intent(context,
				BuyerOrderInfoDetailActivity.class).putExtra(
				EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(
						EXTRA_IS_FROM_EARN_Task_KEY, true));
	}
	
	/**
	 * Plain launch with a minimal OrderInfo and no earn-task flag. No result is expected.
	 */
	public static void startActivity(Context context, String orderNo,
			String sellShopId) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(orderNo);
		orderInfo.setShop_id(sellShopId);
		context.startActivity(new Intent(context,
				BuyerOrderInfoDetailActivity.class).putExtra(
				EXTRA_ORDER_INFO_KEY, orderInfo));
	}

	/**
	 * Fragment launch. back() later returns RESULT_OK with the latest OrderInfo under
	 * EXTRA_ORDER_INFO_KEY, so the fragment can update its list row.
	 */
	public static void startActivityForResult(Fragment fragment,
			int requestCode, String orderNo, String sellShopId) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setOrder_no(orderNo);
		orderInfo.setShop_id(sellShopId);
		fragment.startActivityForResult(new Intent(fragment.getActivity(),
				BuyerOrderInfoDetailActivity.class).putExtra(
				EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
	}
	
	/**
	 * Passes a full OrderInfo. If it already carries an order_status, initUI renders it at once
	 * and the detail request then refreshes it.
	 */
	public static void startActivityForRequest(Activity context,
			int requestCode, OrderInfo orderInfo) {
		context.startActivityForResult(new Intent(context,
				BuyerOrderInfoDetailActivity.class).putExtra(
				EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
	}
	
	public static void startActivityForRequest(Fragment fragment,
			int requestCode, OrderInfo orderInfo) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(),
				BuyerOrderInfoDetailActivity.class).putExtra(
				EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Evaluation and extra evaluation set different appraisal flags on adapter item 0.
		// isOrderEval = true keeps the adapter observer from refetching the order when
		// notifyDataSetChanged fires.
		case BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null
					&& buyerOrderAdapter != null
					&& buyerOrderAdapter.getCount() != 0) {
				OrderInfo editOrderInfo = buyerOrderAdapter.getItem(0);
				editOrderInfo.setOrderAppraiseFlag();
				isOrderEval = true;
				buyerOrderAdapter.notifyDataSetChanged();
			}
			break;

		case REQUEST_REFUND_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// RequestRefundActivity returns the edited row under "orderDetail". Its refund
				// info is copied onto the matching row of orderInfo so the goods list changes
				// before the refetch lands.
				OrderDetail editOrderDetail = (OrderDetail) data
						.getSerializableExtra("orderDetail");
				if (editOrderDetail != null
						&& editOrderDetail.getRefund_info() != null
						&& orderInfo != null
						&& orderInfo.getOrder_details() != null) {
					for (OrderDetail orderDetail : orderInfo
							.getOrder_details()) {
						RefundInfo refundInfo = null;
						// Rows are matched on the wp goods and sku ids when isGoodsIdEmpty() is
						// true, and then both must be non-empty. Otherwise they are matched on
						// goods_id and sku_id, with a non-empty sku_id. For example, an edited row
						// with wp ids A and B matches only the order row whose wp ids are also A
						// and B.
						if(editOrderDetail.isGoodsIdEmpty()){
							if (!Util.isEmpty(editOrderDetail.getWp_goods_id())
									&& !Util.isEmpty(editOrderDetail.getWp_sku_id())
									&& editOrderDetail.getWp_goods_id().equals(orderDetail.getWp_goods_id()) 
									&& editOrderDetail.getWp_sku_id().equals(orderDetail.getWp_sku_id())){
								refundInfo = editOrderDetail.getRefund_info();
							}
						}else{
							if (!Util.isEmpty(editOrderDetail.getSku_id())
									&& editOrderDetail.getGoods_id().equals(orderDetail.getGoods_id())
									&& editOrderDetail.getSku_id().equals(orderDetail.getSku_id())){
								refundInfo = editOrderDetail.getRefund_info();
							}
						}
						
						if (refundInfo != null) {
							// The refund info is marked with setBeConfirmed before it is attached
							// to the row.
							refundInfo.setBeConfirmed();
							orderDetail.setRefund_info(refundInfo);
							addGoodsView();
							// Stops at the first matching row. addGoodsView has already rebuilt
							// every goods row from orderInfo.
							break;
						}
					}
				}
				// 主动同步订单状态
				requestOrderDetail();
			}
			break;

		case REFUND_INFO_DETAIL_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// The refund detail screen returns an OrderInfo. Its first detail only identifies
				// the row, and the new status comes from its order-level refund info.
				OrderInfo editOrderInfo = (OrderInfo) data
						.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
				if (editOrderInfo != null
						&& editOrderInfo.getOrder_details() != null
						&& editOrderInfo.getOrder_details().size() != 0
						&& orderInfo != null && orderInfo.getOrder_details() != null) {
					OrderDetail editOrderDetail = editOrderInfo
							.getOrder_details().get(0);
					for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
						RefundInfo refundInfo = null;
						if(editOrderDetail.isGoodsIdEmpty()){
							if (!Util.isEmpty(editOrderDetail.getWp_goods_id())
									&& !Util.isEmpty(editOrderDetail.getWp_sku_id())
									&& editOrderDetail.getWp_goods_id().equals(orderDetail.getWp_goods_id()) 
									&& editOrderDetail.getWp_sku_id().equals(orderDetail.getWp_sku_id())){
								refundInfo = editOrderInfo.getRefund_info();
							}
						}else{
							if (!Util.isEmpty(editOrderDetail.getSku_id())
									&& editOrderDetail.getGoods_id().equals(orderDetail.getGoods_id())
									&& editOrderDetail.getSku_id().equals(orderDetail.getSku_id())){
								refundInfo = editOrderInfo.getRefund_info();
							}
						}
						// Only refund_status is copied, and only onto a row that already has
						// refund info. A row without refund info is left for the refetch to fill
						// in.
						if (refundInfo != null
								&& orderDetail.getRefund_info() != null) {
							orderDetail.getRefund_info().setRefund_status(
									refundInfo.getRefund_status());
							addGoodsView();
							break;
						}
					}
				}

				// Refetches whether or not a row matched, so the server state wins in the end.
				requestOrderDetail();
			}
			break;
		// Any OK result with data only triggers a refetch.
		case BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				requestOrderDetail();
			}
			break;
		case BuyerOrderListFragment.ORDER_EXTRA_EVAL_REQUEST_CODE:
			// Mirrors the evaluation case but sets the extra-evaluation flag on the adapter item.
			if (resultCode == RESULT_OK && data != null
					&& buyerOrderAdapter != null
					&& buyerOrderAdapter.getCount() != 0) {
				OrderInfo editOrderInfo = buyerOrderAdapter.getItem(0);
				editOrderInfo.setOrderAppraiseFlagExtra();
				isOrderEval = true;
				buyerOrderAdapter.notifyDataSetChanged();
			}
			break;

		case EDIT_ADDRESS_REQUEST_CODE:
			// The edit screen returns the address with ID data. Its getCodeIdName() becomes the
			// displayed id_num, its getId_num() becomes secret_key, and photo_identity is set to
			// "1". For a photo-required order, initAddressInfoTxt then takes its first branch,
			// which shows the number and the photo as supplied. No refetch follows.
			if (resultCode == RESULT_OK && data != null) {
				AddressInfo addressInfo = (AddressInfo) data
						.getSerializableExtra("addressInfo");
				if (orderInfo != null && orderInfo.getOther_info() != null
						&& addressInfo != null) {
					orderInfo.setId_num(addressInfo.getCodeIdName());
					orderInfo.getOther_info().setSecret_key(
							addressInfo.getId_num());
					orderInfo.getOther_info().setPhoto_identity("1");
					initAddressInfoTxt();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		VkerApplication.getInstance().endShowTipsTask();
		super.onDestroy();
		endAutoClosedTimer();
		endAutoReceiveTimer();
		endGroupAutoClosedTimer();
		endRightAutoClosedTimer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_order_info_detail);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra(
				EXTRA_ORDER_INFO_KEY);
		isFromEarnTask = getIntent().getBooleanExtra(EXTRA_IS_FROM_EARN_Task_KEY,
				false);
		initView();
		initOnClickListener();
		initUI();
	}

	/**
	 * Binds every view field once. All later render methods use these fields without null checks.
	 */
	private void initView() {
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
		locationArrowImgView = (ImageView) findViewById(R.id.locationArrowImgView);
		productLinLay = (LinearLayout) findViewById(R.id.productLinLay);
		orderInfoLinLay = (LinearLayout) findViewById(R.id.orderInfoLinLay);
		bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
		bottomBtnFrameLay = (FrameLayout) findViewById(R.id.bottomBtnFrameLay);
		idCardLinLay = (LinearLayout) findViewById(R.id.idCardLinLay);
		idCardTxtView = (TextView) findViewById(R.id.idCardTxtView);
		idCardLabelTxtView = (TextView) findViewById(R.id.idCardLabelTxtView);
		idCardPhotoLabelTxtView = (TextView) findViewById(R.id.idCardPhotoLabelTxtView);
		idCardPhotoTxtView = (TextView) findViewById(R.id.idCardPhotoTxtView);

		orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);
		
		shipmentTxtView = (MoneyTextView) findViewById(R.id.shipmentTxtView);
		

		buyerRemarkTxtView = (TextView) findViewById(R.id.buyerRemarkTxtView);
		orderTipTxtView = (TextView) findViewById(R.id.orderTipTxtView);
		receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);
		receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);
		shopNameTxtView = (TextView) findViewById(R.id.shopNameTxtView);
		addressTxtView = (TextView) findViewById(R.id.addressTxtView);
		logisticsTxtView = (TextView) findViewById(R.id.logisticsTxtView);
		logisticsTimeTxtView = (TextView) findViewById(R.id.logisticsTimeTxtView);
		paymentLabelTxtView = (TextView) findViewById(R.id.paymentLabelTxtView);
		payablesMoneyTxtView = (MoneyTextView) findViewById(R.id.payablesMoneyTxtView);

		iconOrderImgView = (ImageView) findViewById(R.id.iconOrderImgView);
		
		logisticsLinLay = (LinearLayout) findViewById(R.id.logisticsLinLay);
		preferentialInfoLinLay = (LinearLayout) findViewById(R.id.preferentialInfoLinLay);
		addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);
		buyerRelayout = (RelativeLayout) findViewById(R.id.buyerRelayout);
		buyerRemarkReLay = (RelativeLayout) findViewById(R.id.buyerRemarkReLay);
		rebateArrivedReLay = (RelativeLayout) findViewById(R.id.rebateArrivedReLay);
		redOfferReLay = (RelativeLayout) findViewById(R.id.redOfferReLay);
		
		redOfferTxtView = (TextView) findViewById(R.id.redOfferTxtView);
		redOfferLabelTxtView= (TextView) findViewById(R.id.redOfferLabelTxtView);
		commissionTxtView = (TextView) findViewById(R.id.commissionTxtView);
		idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
		addressOperationTxtView = (TextView) findViewById(R.id.addressOperationTxtView);
		shopWithLabelView= (ShopWithLabelView) findViewById(R.id.shopWithLabelView);
		shopDiscountReLay= (RelativeLayout) findViewById(R.id.shopDiscountReLay);
		fullOffReLay = (RelativeLayout) findViewById(R.id.fullOffReLay);
		fullOffDiscountTxtView= (TextView) findViewById(R.id.fullOffDiscountTxtView);
		shopArrowImgView= (ImageView) findViewById(R.id.shopArrowImgView);
		redOfferImage = (ImageView) findViewById(R.id.redOfferImage);
		shopCouponReLay = (RelativeLayout) findViewById(R.id.shopCouponReLay);
		shopCouponTxtView = (TextView) findViewById(R.id.shopCouponTxtView);
		callPhoneTxtView = (DrawableCenterTextView) findViewById(R.id.callPhoneTxtView);
		contactSellerTxtView = (DrawableCenterTextView) findViewById(R.id.contactSellerTxtView);
		
	}

	/**
	 * Attaches the click handlers for the phone, contact seller, logistics, shop and
	 * address-operation views, each delegating to a public *Click method.
	 */
	private void initOnClickListener() {
		callPhoneTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhoneClick();
			}
		});
		contactSellerTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactSellerClick();
			}
		});
		logisticsLinLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logisticsClick();
			}
		});
		buyerRelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopDetailClick();
			}
		});
		addressOperationTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressOperationClick();
			}
		});
	}

	@Override
	public void initUI() {
		titleTxtView.setText("订单详情");
		if (segue != null) {
			if (!Util.isEmpty(segue.getShop_id())
					&& segue.getOrder() != null
					&& !Util.isEmpty(segue.getOrder().getOrder_no())) {
				orderInfo = new OrderInfo();
				orderInfo.setOrder_no(segue.getOrder().getOrder_no());
				orderInfo.setShop_id(segue.getShop_id());
			}
		}
		if (orderInfo == null || Util.isEmpty(orderInfo.getOrder_no())
				|| Util.isEmpty(orderInfo.getShop_id())) {
			ToastUtil.showCenter(this, "订单号为空");
			finish();
		} else {
			locationArrowImgView.setVisibility(View.INVISIBLE);
			bottomBtnFrameLay.setVisibility(View.GONE);
			logisticsLinLay.setVisibility(View.GONE);
			addressInfoReLay.setVisibility(View.GONE);
			preferentialInfoLinLay.setVisibility(View.GONE);
			rebateArrivedReLay.setVisibility(View.GONE);
			shopCouponReLay.setVisibility(View.GONE);
			redOfferReLay.setVisibility(View.GONE);
			buyerRelayout.setVisibility(View.GONE);
			// Clears goods and info rows, so nothing from a previous order stays on screen.
			productLinLay.removeAllViews();
			orderInfoLinLay.removeAllViews();
			// Created empty here. addBottomView later puts orderInfo into it as the only item.
			buyerOrderAdapter = new BuyerOrderAdapter(this);
			if (!Util.isEmpty(orderInfo.getOrder_status())) {
				initOrderInfoTxt();
			}
			requestOrderDetail();
		}
	}

	@Override
	public void refreshUI(int what, MSG msg) {
		switch (what) {
		case ORDER_DETAIL_TASK_ID:
			if (msg.getIsSuccess()) {
				OrderInfo resultOrderInfo = (OrderInfo) msg.getObj();
				// The answer is post-processed by OrderDataUtil.dealWithOrder. A null result or
				// one without an order number counts as a failure, like a failed request.
				resultOrderInfo = OrderDataUtil.dealWithOrder(resultOrderInfo);
				if (resultOrderInfo == null || Util.isEmpty(resultOrderInfo.getOrder_no())) {
					dismissProgressDialog();
					ToastUtil.showCenter(this, "获取订单详情失败");
					return;
				} else {
					orderInfo = resultOrderInfo;
					// When the server sends no current time, the device clock is used. The
					// countdown timers then advance this value themselves instead of reading the
					// clock.
					if (Util.isEmpty(orderInfo.getCurrent_time())) {
						orderInfo.setCurrent_time(DateUtil.getNowString());
					}
					initOrderInfoTxt();
				}
			} else {
				ToastUtil.showCenter(this, "获取订单详情失败");
				// On failure during an active show-tips task, the task is ended and the screen
				// closes.
				if(VkerApplication.getInstance().getShowTipsTask()!=null){
					VkerApplication.getInstance().endShowTipsTask();
					showToastMsgAndFinish(null);
				}
			}
			break;

		case LOGISTICS_TASK_ID:
			// A null body leaves the logistics section hidden. An empty express list still shows
			// the section, with fallback text and no time.
			if (msg.getIsSuccess()) {
				LogisticsExpress logisticsExpress = (LogisticsExpress) msg.getObj();
				if (logisticsExpress != null) {
					logisticsLinLay.setVisibility(View.VISIBLE);
					if (logisticsExpress.getExpress_data() != null
							&& logisticsExpress.getExpress_data().size() != 0) {
						// Only the first express entry is shown. The full list opens through
						// logisticsClick.
						LogisticsInfo logisticsInfo = logisticsExpress
								.getExpress_data().get(0);
						logisticsTxtView.setText(logisticsInfo.getContext());
						logisticsTimeTxtView.setText(logisticsInfo.getTime());
						logisticsTimeTxtView.setVisibility(View.VISIBLE);
					} else {
						logisticsTxtView.setText("商家已发货，暂无物流信息");
						logisticsTimeTxtView.setVisibility((View.GONE));
					}

				}
			}
			break;

		case CONTACT_TASK_ID:
			// A failed request leaves any earlier cached contactInfo in place, so the dialog can
			// still appear from the cached data.
			if (msg.getIsSuccess()) {
				contactInfo = (ContactInfo) msg.getObj();
			}
			
			if (contactInfo != null) {
				showContactTipDialog();
			} else {
				ToastUtil.showCenter(this, "获取联系信息失败");
			}
			break;
		case REFUND_INFO_CHECK_TASK_ID:
			if (msg.getIsSuccess()) {
				// checkOrderDetail holds the row whose refund button was tapped.
				if(checkOrderDetail != null){
					RequestRefundActivity.startActivityForRequest(
							this, REQUEST_REFUND_REQUEST_CODE, orderInfo,
							checkOrderDetail);
				}
			} else {
				// On refusal the server message goes into a dialog, and the base class is told not
				// to handle this answer.
				msg.setIsCallSuperRefreshUI(false);
				D.showCustomHorizontal(this, null, msg.getMsg(), "确定", null, null);
			}
			checkOrderDetail = null;
			break;
		}
		dismissProgressDialog();
		super.refreshUI(what, msg);
	}

	/**
	 * The progress dialog shown here is dismissed in refreshUI. order_no and shop_id come from
	 * orderInfo, which initUI has already checked.
	 */
	private void requestOrderDetail() {
		showProgressDialog();
		OrderRestUsage.orderBuyerDetail(ORDER_DETAIL_TASK_ID,
				getIdentification(), this, orderInfo.getOrder_no(),
				orderInfo.getShop_id());
	}

	/**
	 * Sent without a progress dialog. It is keyed by the delivery number and company code of the
	 * current orderInfo.
	 */
	private void requestLogisticsInfo() {
		InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(), this, orderInfo.getOrder_delivery_no(), orderInfo.getDelivery_company_code(), null);
	}
	
	/**
	 * Asks the server for the seller's contact numbers by wp_aid. refreshUI shows them in the
	 * dialog.
	 */
	private void requestContactInfo() {
		showProgressDialog();
		OrderRestUsage.checkContact(CONTACT_TASK_ID, getIdentification(), this, orderInfo.getWp_aid());
	}

	private void initOrderInfoTxt() {
		// The data sections are made visible before they are filled.
		addressInfoReLay.setVisibility(View.VISIBLE);
		preferentialInfoLinLay.setVisibility(View.VISIBLE);
		buyerRelayout.setVisibility(View.VISIBLE);
		// The full-off row shows only for a positive discount, with the amount after a minus sign
		// and the currency sign.
		if(orderInfo.getFullOffDiscountFloat() > 0){
			fullOffReLay.setVisibility(View.VISIBLE);
			fullOffDiscountTxtView.setText("-￥"+orderInfo.getFullOffDiscountFloat());
		}else{
			fullOffReLay.setVisibility(View.GONE);
		}
		
		bottomBtnFrameLay.setVisibility(View.VISIBLE);
		// addBottomView must run before redirectPayOrder below, because it is what puts this order
		// into the adapter.
		initReceiverTxt();
		initOrderTxt();
		addGoodsView();
		addBottomView();
		
		// An earn-task launch calls redirectPayOrder once, on the first draw.
		if (isFromEarnTask) {
			isFromEarnTask = false;
			buyerOrderAdapter.redirectPayOrder();
		}
	}

	/**
	 * Starts the auto-close countdown, after ending any running one so only one exists. It ticks
	 * every 1000 ms from now on.
	 */
	private void startAutoClosedTimer() {
		endAutoClosedTimer();
		orderAutoClosedTimer = new Timer();
		orderAutoClosedTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread. It moves current_time forward by one step. A null
				// result means the time could not be advanced, and the countdown stops.
				String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1);
				if (currDateTime == null) {
					endAutoClosedTimer();
				} else {
					orderInfo.setCurrent_time(currDateTime);
					final String newTipStr = orderInfo.getOrderAutoCloseTipTxt();
					// View updates are posted to the main thread because this code runs on the
					// timer's own thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An empty tip means the countdown has run out. The timer stops and,
							// after 5000 ms, the order is refetched so the server's new status
							// replaces the expired one, as long as requestCount is below
							// MAX_REQUEST_COUNT.
							if (Util.isEmpty(newTipStr)) {
								endAutoClosedTimer();
								if (requestCount < MAX_REQUEST_COUNT) {
									orderTipTxtView.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													requestOrderDetail();
													requestCount++;
												}
											}, 5000);
								}
							} else {
								orderTipTxtView.setText(newTipStr);
								if (autoCloseTimeTxtView != null) {
									autoCloseTimeTxtView.setText(newTipStr);
								}
							}
						}
					});
				}

			}
		}, 0, 1000);
	}

	/**
	 * Cancels and nulls the timer, so the next start creates a new one. It can be called when no
	 * timer is running.
	 */
	private void endAutoClosedTimer() {
		if (orderAutoClosedTimer != null) {
			orderAutoClosedTimer.cancel();
		}
		orderAutoClosedTimer = null;
	}

	/**
	 * Same pattern as the auto-close timer, but driven by getOrderAutoReceiveTipTxt. It mirrors
	 * the tip into the auto-receipt row when that row exists.
	 */
	private void startOrderAutoReceiveTimer() {
		endAutoReceiveTimer();
		orderAutoReceiveTimer = new Timer();
		orderAutoReceiveTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1);
				if (currDateTime == null) {
					endAutoReceiveTimer();
				} else {
					orderInfo.setCurrent_time(currDateTime);
					final String newTipStr = orderInfo.getOrderAutoReceiveTipTxt();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Util.isEmpty(newTipStr)) {
								endAutoReceiveTimer();
								if (requestCount < MAX_REQUEST_COUNT) {
									orderTipTxtView.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													requestOrderDetail();
													requestCount++;
												}
											}, 5000);
								}
							} else {
								orderTipTxtView.setText(newTipStr);
								if (autoReceiptTimeTxtView != null) {
									autoReceiptTimeTxtView.setText(newTipStr);
								}
							}

						}
					});
				}

			}
		}, 0, 1000);
	}

	private void endAutoReceiveTimer() {
		if (orderAutoReceiveTimer != null) {
			orderAutoReceiveTimer.cancel();
		}
		orderAutoReceiveTimer = null;
	}

	/**
	 * Group-buy countdown with the same tick, stop and refetch steps. It uses
	 * getGroupAutoClosedTipTxt and mirrors the text through autoReceiptTimeTxtView when that is
	 * set.
	 */
	private void startGroupAutoClosedTimer() {
		endGroupAutoClosedTimer();
		groupAutoClosedTimer = new Timer();
		groupAutoClosedTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1);
				if (currDateTime == null) {
					endGroupAutoClosedTimer();
				} else {
					orderInfo.setCurrent_time(currDateTime);
					final String newTipStr = orderInfo.getGroupAutoClosedTipTxt();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Util.isEmpty(newTipStr)) {
								endGroupAutoClosedTimer();
								if (requestCount < MAX_REQUEST_COUNT) {
									orderTipTxtView.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													requestOrderDetail();
													requestCount++;
												}
											}, 5000);
								}
							} else {
								orderTipTxtView.setText(newTipStr);
								if (autoReceiptTimeTxtView != null) {
									autoReceiptTimeTxtView.setText(newTipStr);
								}
							}

						}
					});
				}

			}
		}, 0, 1000);
	}

	private void endGroupAutoClosedTimer() {
		if (groupAutoClosedTimer != null) {
			groupAutoClosedTimer.cancel();
		}
		groupAutoClosedTimer = null;
	}

	/**
	 * Rights-validity countdown. It ticks like the other timers, but when its tip becomes empty it
	 * only hides orderTipTxtView and sends no refetch.
	 */
	private void startRightAutoClosedTimer() {
		endRightAutoClosedTimer();
		rightAutoClosedTimer = new Timer();
		rightAutoClosedTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1);
				if (currDateTime == null) {
					endRightAutoClosedTimer();
				} else {
					orderInfo.setCurrent_time(currDateTime);
					final String newTipStr = orderInfo.getRightAutoClosedTipTxt();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Util.isEmpty(newTipStr)) {
								endRightAutoClosedTimer();
								orderTipTxtView.setVisibility(View.GONE);
							} else {
								orderTipTxtView.setText(newTipStr);
								if (autoCloseTimeTxtView != null) {
									autoCloseTimeTxtView.setText(newTipStr);
								}
							}

						}
					});
				}

			}
		}, 0, 1000);
	}

	private void endRightAutoClosedTimer() {
		if (rightAutoClosedTimer != null) {
			rightAutoClosedTimer.cancel();
		}
		rightAutoClosedTimer = null;
	}
	/**
	 * The address is province, city, county and street joined with no separators, and each empty
	 * part is skipped. For example, "P", "", "C" and "D" give "PCD" after the label.
	 */
	private void initAddressInfoTxt() {
		receiverNameTxtView.setText(orderInfo.getReceiver_name());
		receiverMobileTxtView.setText(orderInfo.getReceiver_mobile());
		String addressStr = (Util.isEmpty(orderInfo.getReceiver_province()) ? ""
				: (orderInfo.getReceiver_province()))
				+ (Util.isEmpty(orderInfo.getReceiver_city()) ? ""
						: (orderInfo.getReceiver_city()))
				+ (Util.isEmpty(orderInfo.getReceiver_contry()) ? ""
						: (orderInfo.getReceiver_contry()))
				+ (Util.isEmpty(orderInfo.getReceiver_address()) ? ""
						: (orderInfo.getReceiver_address()));
		addressTxtView.setText("收货地址：" + addressStr);
		

		idCardTxtView.setText(orderInfo.getId_num());
		// Every ID-card view starts hidden on each call, so a redraw after an address edit does
		// not keep views from the previous state.
		idCardLinLay.setVisibility(View.GONE);
		idCardPhotoLinLay.setVisibility(View.GONE);
		addressOperationTxtView.setVisibility(View.GONE);

		if (orderInfo.getOther_info() != null ){
			// The ID-card block stays hidden when other_info is missing, when its source is "0",
			// or when getIdentityCardInfoInt() is 0.
			if ("0".equals(orderInfo.getOther_info().getSource())||orderInfo.getOther_info().getIdentityCardInfoInt() == 0) {

			} else {
				idCardLinLay.setVisibility(View.VISIBLE);
				// A value of 1 needs only the ID number. Any other non-zero value also needs a
				// photo and falls to the photo branches below.
				if (orderInfo.getOther_info().getIdentityCardInfoInt() == 1) {
					// 需要填写
					if (!Util.isEmpty(orderInfo.getOther_info().getSecret_key())) {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setCompoundDrawablePadding(0);
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, null);
					} else {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(
								this, 5));
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								getResources().getDrawable(R.drawable.icon_warn_tip),
								null);
						idCardTxtView.setText("未填写");
						addressOperationTxtView.setText("填写");
						addressOperationTxtView.setVisibility(View.VISIBLE);
					}
				} else {
					// 需要身份证图片
					idCardPhotoLinLay.setVisibility(View.VISIBLE);
					// Photo branches, keyed on secret_key and photo_identity. Both present: grey,
					// with the ok icon on the photo.
					if (!Util.isEmpty(orderInfo.getOther_info().getSecret_key())&& "1".equals(orderInfo.getOther_info().getPhoto_identity())) {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setCompoundDrawablePadding(0);
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, null);
						idCardPhotoLabelTxtView.setTextColor(getResources()
								.getColor(R.color.grey11));

						idCardPhotoTxtView.setText("已上传");
						idCardPhotoTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil
								.dp2px(this, 5));
						idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								getResources().getDrawable(R.drawable.icon_ok_tip),
								null);
					} else if (Util.isEmpty(orderInfo.getOther_info().getSecret_key())
							&& "0".equals(orderInfo.getOther_info()
									.getPhoto_identity())) {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(
								this, 5));
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								getResources().getDrawable(R.drawable.icon_warn_tip),
								null);

						idCardPhotoLabelTxtView.setTextColor(getResources()
								.getColor(R.color.pink4));
						idCardPhotoTxtView.setText("未上传");
						idCardPhotoTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil
								.dp2px(this, 5));
						idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								getResources().getDrawable(R.drawable.icon_warn_tip),
								null);

						idCardTxtView.setText("未填写");

						addressOperationTxtView.setText("上传");
						addressOperationTxtView.setVisibility(View.VISIBLE);
					} else if (!Util.isEmpty(orderInfo.getOther_info()
							.getSecret_key())
							&& "0".equals(orderInfo.getOther_info()
									.getPhoto_identity())) {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardTxtView.setCompoundDrawablePadding(0);
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, null);

						idCardPhotoLabelTxtView.setTextColor(getResources()
								.getColor(R.color.pink4));
						idCardPhotoTxtView.setText("未上传");
						idCardPhotoTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil
								.dp2px(this, 5));
						idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								getResources().getDrawable(R.drawable.icon_warn_tip),
								null);

						addressOperationTxtView.setText("上传");
						addressOperationTxtView.setVisibility(View.VISIBLE);
					} else {
						idCardLabelTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setTextColor(getResources().getColor(
								R.color.pink4));
						idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(
								this, 5));
						idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
								null,
								getResources().getDrawable(R.drawable.icon_warn_tip),
								null);

						idCardPhotoLabelTxtView.setTextColor(getResources()
								.getColor(R.color.grey11));
						idCardPhotoTxtView.setText("已上传");
						idCardPhotoTxtView.setTextColor(getResources().getColor(
								R.color.grey11));
						idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil
								.dp2px(this, 5));
						idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								getResources().getDrawable(R.drawable.icon_ok_tip),
								null);

						idCardTxtView.setText("未填写");

						addressOperationTxtView.setText("填写");
						addressOperationTxtView.setVisibility(View.VISIBLE);
					}
				}
			}

			// For order status "1" or "2" the operation button is hidden even when data is
			// missing, so the ID data can no longer be edited.
			if ("1".equals(orderInfo.getOrder_status())||"2".equals(orderInfo.getOrder_status())) {
				addressOperationTxtView.setVisibility(View.GONE);
			}
		}

		
	}

	private void initReceiverTxt() {
		// Novice earn-task and indiana orders hide the shop arrow, matching shopDetailClick, which
		// ignores taps for them.
		if (orderInfo.isNoviceEarnTask() || orderInfo.isIndianaOrderType()) {
			shopArrowImgView.setVisibility(View.GONE);
		} else {
			shopArrowImgView.setVisibility(View.VISIBLE);
		}
		initAddressInfoTxt();
		//卖家信息
		shopNameTxtView.setText(orderInfo.getShop_title());
		shopWithLabelView.setShopLabel(orderInfo.getShop_type(), orderInfo.getShopTypeTxt());
		if (Util.isEmpty(orderInfo.getOrder_buyer_remark())) {
			buyerRemarkReLay.setVisibility(View.GONE);
		} else {
			buyerRemarkReLay.setVisibility(View.VISIBLE);
			buyerRemarkTxtView.setText(orderInfo.getOrder_buyer_remark());
		}

		
		shipmentTxtView.setShowMoney(orderInfo.getOrderFreightBalanceTxt());
		
		// The commission, red offer and shop coupon rows each show only for a positive amount.
		if (orderInfo.getBuyerCommissionFloat() > 0) {
			rebateArrivedReLay.setVisibility(View.VISIBLE);
			commissionTxtView
					.setText(orderInfo.getFormatBuyerCommission());
		} else {
			rebateArrivedReLay.setVisibility(View.GONE);
		}

		if (orderInfo.getOrderCouponBalanceFloat() > 0) {
			redOfferReLay.setVisibility(View.VISIBLE);
			redOfferTxtView
					.setText(orderInfo.getFormatOrderCouponBalance());
			// The coupon text label wins over the icon. When neither is set, the label keeps its
			// layout text.
			if (!Util.isEmpty(orderInfo.getOrder_coupon_balance_text())) {
				redOfferLabelTxtView.setText("红包优惠" + orderInfo.getOrder_coupon_balance_text());
			} else if (!Util.isEmpty(orderInfo.getOrder_coupon_icon())) {
				ImageLoaderUtil.displayImage(this, orderInfo.getOrder_coupon_icon(), redOfferImage);
			}
		} else {
			redOfferReLay.setVisibility(View.GONE);
		}
		
		if (orderInfo.getShopCouponBalanceFloat() > 0) {
			shopCouponReLay.setVisibility(View.VISIBLE);
			shopCouponTxtView.setText(orderInfo.getShop_coupon_balance());
		} else {
			shopCouponReLay.setVisibility(View.GONE);
		}
		// Runs last, so the width limit is computed after the shop label has been set.
		setShopTitleTxtMaxWidth();
	}

	/**
	 * The shop title's maximum width is measured on the next layout pass, and the listener removes
	 * itself so it runs once. For example, width 1000, icon 45, label text 120 plus 30 padding and
	 * margin 150 leave 1000-45-150-150=655. Without a label text the padding term is 0 and the
	 * margin is the smaller 45 dp value. A non-positive result falls back to 1000.
	 */
	private void setShopTitleTxtMaxWidth() {
		buyerRelayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						buyerRelayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int width = buyerRelayout.getMeasuredWidth();
						int shopIconWidth = DensityUtil
								.dp2px(BuyerOrderInfoDetailActivity.this,15);
						float shopTypeTxtWidth = shopWithLabelView
								.getMeasureText();
						int margin = DensityUtil
								.dp2px(BuyerOrderInfoDetailActivity.this,45);
						int shopTypeReLayWidth = 0;
						if (shopTypeTxtWidth > 0) {
							shopTypeReLayWidth = (int) (shopTypeTxtWidth+ DensityUtil
									.dp2px(BuyerOrderInfoDetailActivity.this,10));
							margin = DensityUtil
									.dp2px(BuyerOrderInfoDetailActivity.this,50);
						}
						int maxWidth = width - shopIconWidth
								- shopTypeReLayWidth - margin;
						if (maxWidth <= 0) {
							maxWidth = 1000;
						}
						shopNameTxtView.setMaxWidth(maxWidth);
					}
				});
	}

	private void initOrderTxt() {
		// Runs on every redraw, including those from the adapter observer, so the close and
		// receive timers are stopped first and restarted only if the new state needs them.
		endAutoClosedTimer();
		endAutoReceiveTimer();
		autoReceiptTimeTxtView = null;
		orderTipTxtView.setVisibility(View.GONE);

		List<LabelObj> labelObjList = new ArrayList<LabelObj>();
		// Default rows for most states: a copyable order number and the creation time. Some
		// branches clear them and rebuild the list in another order.
		labelObjList.add(new LabelObj("订单编号", "", "orderNo").setLongClick(true));
		labelObjList.add(new LabelObj("创建时间", "",	"order_create_time"));

		if ("0".equals(orderInfo.getOrder_status())) {
			if ("0".equals(orderInfo.getOrder_pay_status())) {
				/*
				 * 待付款
				 */
				iconOrderImgView.setImageResource(R.drawable.icon_order_payment);
				orderTipTxtView.setVisibility(View.VISIBLE);
				// Unpaid pending order, with one of three red close rows inserted at index 0 above
				// the order number. A never-closing order gets a fixed text. An order that needs
				// the tip gets a live countdown whose value view the timer rewrites. Any other
				// unpaid order shows the original static text.
				if (orderInfo.isNeverClosed()) {
					orderTipTxtView.setText((orderInfo.getOrderAutoCloseTimeNoTime()));
					labelObjList.add(0,
							new LabelObj("", "", "orderAutoCloseTimeNoTime")
									.setTextColorResId(R.color.red2));
				} else if (orderInfo.isNeedOrderAutoCloseTip()) {
					startAutoClosedTimer();
					labelObjList.add(0, new LabelObj(AUTO_CLOSE_TIME_TXT, "",
							"orderAutoCloseTipTxt").setTextColorResId(R.color.red2));
				} else {
					orderTipTxtView.setText(orderInfo.getOrderAutoCloseOriginTipTxt());
					labelObjList
							.add(0,
									new LabelObj("", "",
											"orderAutoCloseOriginTipTxt")
											.setTextColorResId(R.color.red2));
				}
				paymentLabelTxtView.setText("应付款");
				payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
			} else if ("1".equals(orderInfo.getOrder_pay_status())
					|| "2".equals(orderInfo.getOrder_pay_status())) {
				paymentLabelTxtView.setText("实付款");
				payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
				// Paid but not shipped. Group-buy orders choose their icon from the group state,
				// start the group countdown only while the group is in progress, and hide the icon
				// when the group has stopped or its state is unknown.
				if ("0".equals(orderInfo.getOrder_delivery_status())) {
					if (orderInfo.isGroupbuyOrder()) {
						if (orderInfo.isGroupbuyStatusDone()) {
							iconOrderImgView
									.setImageResource(R.drawable.icon_order_inbound);
						} else if (orderInfo.isGroupbuyStatusProceed()) {
							iconOrderImgView
									.setImageResource(R.drawable.icon_order_wait_group);
							if (orderInfo.isNeedGroupAutoFinishTime()) {
								orderTipTxtView.setVisibility(View.VISIBLE);
								startGroupAutoClosedTimer();
							} else {
								orderTipTxtView.setVisibility(View.GONE);
							}
						} else if (orderInfo.isGroupbuyStatusStop()) {
							// 拼团失败
							iconOrderImgView
									.setImageResource(R.drawable.icon_order_wait_group);
							iconOrderImgView.setVisibility(View.INVISIBLE);
						} else {
							iconOrderImgView
									.setImageResource(R.drawable.icon_order_wait_group);
							iconOrderImgView.setVisibility(View.INVISIBLE);
						}
					} else {
						iconOrderImgView
								.setImageResource(R.drawable.icon_order_inbound);
					}
					labelObjList.add(new LabelObj("付款时间", "",
							"order_pay_time"));
				} else if ("1".equals(orderInfo.getOrder_delivery_status())
						|| "2".equals(orderInfo.getOrder_delivery_status())
						|| "3".equals(orderInfo.getOrder_delivery_status())) {
					// Logistics are requested for delivery status "1" or "2". Status "3" shows the
					// shipped layout without a request.
					if (!"3".equals(orderInfo.getOrder_delivery_status())) {
						requestLogisticsInfo();
					}
					
					iconOrderImgView
							.setImageResource(R.drawable.icon_order_shipped);
					// The list is cleared so the optional auto-receipt row comes first, followed
					// by the standard rows and the pay and delivery times.
					labelObjList.clear();
					// 是否显示自动确认时间
					if (orderInfo.isNeedOrderAutoFinishTime()) {
						// When the tip is needed, a live countdown row is added. Otherwise the row
						// shows the fixed order_auto_finish_time.
						if (orderInfo.isNeedOrderAutoReceiveTip()) {
							orderTipTxtView.setVisibility(View.VISIBLE);
							startOrderAutoReceiveTimer();
							labelObjList.add(new LabelObj(
									AUTO_RECEIPT_TIME_TXT, "",
									"orderAutoReceiveTipTxt")
									.setTextColorResId(R.color.red2));
						} else {
							orderTipTxtView.setVisibility(View.GONE);
							labelObjList.add(new LabelObj(
									AUTO_RECEIPT_TIME_TXT, "",
									"order_auto_finish_time")
									.setTextColorResId(R.color.red2));
						}
					}
					labelObjList.add(new LabelObj("订单编号", "", "orderNo")
							.setLongClick(true));
					labelObjList.add(new LabelObj("创建时间", "",
							"order_create_time"));
					labelObjList.add(new LabelObj("付款时间", "",
							"order_pay_time"));
					labelObjList.add(new LabelObj("发货时间", "",
							"order_delivery_time"));
				}
			}
		} else if ("1".equals(orderInfo.getOrder_status())) {
			paymentLabelTxtView.setText("实付款");
			payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
			
			if (!"3".equals(orderInfo.getOrder_delivery_status())) {
				requestLogisticsInfo();
			}
			iconOrderImgView.setImageResource(R.drawable.icon_order_receipt);
			// Within a positive rights window, and only if the remaining time from now to
			// rights_validity formats to non-empty text, the rights timer starts. Its row has an
			// empty methodName, so the value is blank until the first tick writes it through
			// autoCloseTimeTxtView.
			if (orderInfo.getOrderRightsTimeInt() > 0) {
				String timeStr = DateUtil.calFormatDatesDuringCom(DateUtil.getNowString(), orderInfo.getRights_validity());
				if (!Util.isEmpty(timeStr)) {
					orderTipTxtView.setVisibility(View.VISIBLE);
					startRightAutoClosedTimer();
					labelObjList.add(0,new LabelObj(AUTO_RIGHT_CLOSE_TIME_TXT, "", "").setTextColorResId(R.color.red2));
				}
			}
			labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
			labelObjList.add(new LabelObj("发货时间", "",
					"order_delivery_time"));
			labelObjList.add(new LabelObj("成交时间", "",
					"order_finish_time"));
		} else {
			// Any order status other than "0" and "1" is drawn with the closed icon.
			iconOrderImgView.setImageResource(R.drawable.icon_order_close);
			if ("0".equals(orderInfo.getOrder_pay_status())) {
				paymentLabelTxtView.setText("应付款");
				payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
				// Closed while unpaid: the seller remark comes first, multi-line and red, then the
				// order number, creation time and close time.
				labelObjList.clear();
				labelObjList.add(new LabelObj("", "", "order_seller_remark", false)
						.setTextColorResId(R.color.red2));
				labelObjList.add(new LabelObj("订单编号", "", "orderNo")
						.setLongClick(true));
				labelObjList.add(new LabelObj("创建时间", "",
						"order_create_time"));
				labelObjList
						.add(new LabelObj("关闭时间", "", "order_close_time"));
			} else {
				paymentLabelTxtView.setText("实付款");
				payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
				// Closed after payment: close time plus pay time, with the delivery time added
				// when the order had shipped.
				if ("0".equals(orderInfo.getOrder_delivery_status())) {
					labelObjList.add(new LabelObj("付款时间", "",
							"order_pay_time"));
					labelObjList.add(new LabelObj("关闭时间", "",
							"order_close_time"));
				} else {
					if (!"3".equals(orderInfo.getOrder_delivery_status())) {
						requestLogisticsInfo();
					}
					labelObjList.add(new LabelObj("付款时间", "",
							"order_pay_time"));
					labelObjList.add(new LabelObj("发货时间", "",
							"order_delivery_time"));
					labelObjList.add(new LabelObj("关闭时间", "",
							"order_close_time"));
				}
			}
		}
		
		// Inflates one row per LabelObj in list order, so the position of each entry in
		// labelObjList is its position on screen.
		orderInfoLinLay.removeAllViews();
		for (LabelObj labelObj : labelObjList) {
			View view = inflater.inflate(
					R.layout.activity_buyer_order_info_detail_txt_item, null);
			orderInfoLinLay.addView(view, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			TextView labelNameTxtView = (TextView) view
					.findViewById(R.id.labelNameTxtView);
			TextView labelValueTxtView = (TextView) view
					.findViewById(R.id.labelValueTxtView);
			Button copyTxt = (Button) view.findViewById(R.id.copyTxt);
			labelValueTxtView.setSingleLine(labelObj.isSingleLine);

			// A color id of 0 keeps the layout color. A missing resource only logs and leaves the
			// default color.
			if (labelObj.textColorResId > 0) {
				try {
					int textColor = getResources().getColor(
							labelObj.textColorResId);
					labelNameTxtView.setTextColor(textColor);
					labelValueTxtView.setTextColor(textColor);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}

			if (!Util.isEmpty(labelObj.labelName)) {
				labelNameTxtView.setText(labelObj.labelName + "：");
			} else {
				labelNameTxtView.setVisibility(View.GONE);
			}
			
			// Binds the countdown rows to the fields the timers write to. The auto-close and
			// rights rows share autoCloseTimeTxtView.
			if (AUTO_RECEIPT_TIME_TXT.equals(labelObj.labelName)) {
				autoReceiptTimeTxtView = labelValueTxtView;
			}
			if (AUTO_CLOSE_TIME_TXT.equals(labelObj.labelName)) {
				autoCloseTimeTxtView = labelValueTxtView;
			}
			if(AUTO_RIGHT_CLOSE_TIME_TXT.equals(labelObj.labelName)){
				autoCloseTimeTxtView = labelValueTxtView;
			}

			// 通过反射调用 orderInfo 对应的 getter 取值
			Object o = "";
			if(labelObj.methodName!=null &&
					labelObj.methodName.length()>0){
				String methodName = "get"
						+ labelObj.methodName.substring(0, 1)
								.toUpperCase()
						+ labelObj.methodName.substring(1,
								labelObj.methodName.length());
				o = InvokeUtil.getValue(orderInfo, methodName);
			}
			if (o == null) {
				o = "";
			}
			// A non-empty unit would be prefixed with a space. Every row built here passes an
			// empty unit.
			labelValueTxtView.setText((Util
					.isEmpty(labelObj.unit) ? "" : (labelObj.unit + " "))
					+ o);

			// The copy dialog and the copy button both use the value captured when the row was
			// drawn. The long-click handler returns false, so the event is not marked as consumed.
			if (labelObj.isLongClick) {
				final Object finalValue = o;
				labelValueTxtView
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								D.showCopyDialog(BuyerOrderInfoDetailActivity.this,
										finalValue == null ? "" : finalValue
												.toString());
								return false;
							}
						});
				copyTxt.setVisibility(View.VISIBLE);
				copyTxt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipBoardUtil.copy(finalValue == null ? "" : finalValue
								.toString(), BuyerOrderInfoDetailActivity.this);
						ToastUtil.showCenterForBusiness(BuyerOrderInfoDetailActivity.this,
								"复制成功");
					}
				});
			}
		}
	}

	/**
	 * 填充商品列表
	 */
	private void addGoodsView() {
		// Rebuilds every goods row from orderInfo's order_details, so callers can patch a detail
		// and call it again.
		productLinLay.removeAllViews();
		if (orderInfo.getOrder_details() != null) {
			final int count =orderInfo.getOrder_details().size();
			for (int i = 0; i < count; i++) {
				final OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
				View childView = inflater.inflate(
						R.layout.activity_buyer_order_detail_goods_item, null);
				productLinLay.addView(childView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				final RelativeLayout tariffReLay =  (RelativeLayout) childView
						.findViewById(R.id.tariffReLay);
				final TextView tariffTxtView = (TextView) childView
						.findViewById(R.id.tariffTxtView);

				final RelativeLayout consolidatedReLay = (RelativeLayout) childView
						.findViewById(R.id.consolidatedReLay);
				final TextView consolidatedTxtView = (TextView) childView
						.findViewById(R.id.consolidatedTxtView);

				final LinearLayout goodsItemRootLinLay = (LinearLayout) childView
						.findViewById(R.id.goodsItemRootLinLay);
				final LinearLayout priceLabelLinLay = (LinearLayout) childView
						.findViewById(R.id.priceLabelLinLay);
				final LinearLayout foreignLinLay = (LinearLayout) childView
						.findViewById(R.id.foreignLinLay);
				ImageView productImgView = (ImageView) childView
						.findViewById(R.id.productImgView);
				CircleImageView foreignCircleImgView = (CircleImageView) childView
						.findViewById(R.id.foreignCircleImgView);
				TextView productNameTxtView = (TextView) childView
						.findViewById(R.id.productNameTxtView);
				TextView foreignTxtView = (TextView) childView
						.findViewById(R.id.foreignTxtView);
				TextView priceTxtView = (TextView) childView
						.findViewById(R.id.priceTxtView);
				TextView goodsNumTxtView = (TextView) childView
						.findViewById(R.id.goodsNumTxtView);
				TextView skuTxtView = (TextView) childView
						.findViewById(R.id.skuTxtView);
				
				final ImageView refundIcon = (ImageView) childView.findViewById(R.id.refundIcon);
				Button refundStatusBtn = (Button) childView
						.findViewById(R.id.refundStatusBtn);

				ImageView tryProductImage = (ImageView) childView.findViewById(R.id.tryProductImage);

				priceTxtView.setText(orderDetail.getFormatUnitPrice());

				// An empty quantity shows just the "x " prefix.
				goodsNumTxtView.setText("x "
						+ (Util.isEmpty(orderDetail.getSku_quantity()) ? ""
								: orderDetail.getSku_quantity()));
				skuTxtView.setText(orderDetail.getSku_name());
				// A SKU name equal to the goods title is hidden but keeps its space.
				if (!Util.isEmpty(orderDetail.getSku_name())
						&& orderDetail.getSku_name().equals(
								orderDetail.getGoods_title())) {
					skuTxtView.setVisibility(View.INVISIBLE);
				}
				
				String imgUrl =orderDetail.getGoods_index_image();
				// These order types show the shop logo instead of the goods image.
				if(orderInfo.isFriendCollOrderType()){
					imgUrl = orderInfo.getShop_logo();
				}
				ImageLoaderUtil.displayImage(this,imgUrl,
						productImgView, getDisplayImageOptions());
				ImageLoaderUtil.displayGoodsForeignLay(this,orderDetail.isShowOverseasTag(),foreignLinLay,foreignTxtView,foreignCircleImgView,orderDetail.getOverseasTagName(),orderDetail.getOverseasTagUrl(),getDisplayImageOptions());
				// The last row loses its padding, so the list ends flush.
				if (i == count - 1) {
					goodsItemRootLinLay.setPadding(0, 0, 0, 0);
				}

				productNameTxtView.setText(orderDetail.getGoods_title());
				ImageLoaderUtil.displayGoodsTagImage(this,
						productNameTxtView, orderDetail.getGoods_title(),orderDetail.getTagImgUrlList());
				boolean isSkuEmpty = Util.isEmpty(orderDetail.getSku_name());
				// For these orders without a SKU, name and price are centred vertically and the
				// count and SKU views are removed.
				if(orderInfo.isFriendCollOrderType() && isSkuEmpty){
					RelativeLayout.LayoutParams productNameLp  = (RelativeLayout.LayoutParams) productNameTxtView.getLayoutParams();
					productNameLp.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					RelativeLayout.LayoutParams priceLabelLinLayLp = (RelativeLayout.LayoutParams) priceLabelLinLay.getLayoutParams();
					priceLabelLinLayLp.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					goodsNumTxtView.setVisibility(View.GONE);
					skuTxtView.setVisibility(View.GONE);
				}
				
				// The button text comes from refund_type and refund_status. In type "0", statuses
				// 1 and 2 keep the layout text. In both types, 0 and 7 set the in-progress text, 3
				// the success text, and 4 to 6 REFUND_TXT. Unlisted statuses keep the layout text,
				// and a row with no refund info or no status reads REFUND_TXT.
				String refundNo = null;
				if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
					refundNo = orderDetail.getRefund_info().getRefund_no();
					if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {
						if("0".equals(orderDetail.getRefund_info().getRefund_status())){
							refundStatusBtn.setText("退款中");
						}else if("1".equals(orderDetail.getRefund_info().getRefund_status())
								|| "2".equals(orderDetail.getRefund_info().getRefund_status())){
							// 保留按钮原有文字
						}else if("3".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款成功");
						}else if("4".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("5".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("6".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("7".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款中");
						}
					}else{
						if("0".equals(orderDetail.getRefund_info().getRefund_status())){
							refundStatusBtn.setText("退款中");
						}else if("1".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款中");
						}else if("2".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款中");
						}else if("3".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款成功");
						}else if("4".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("5".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("6".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款");
						}else if("7".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusBtn.setText("退款中");
						}
					}
				}else {
					refundStatusBtn.setText("退款");
				}
				//退款
				if(REFUND_TXT.equals(refundStatusBtn.getText().toString())){
					// A button reading REFUND_TXT starts a new refund. Its tap records the row in
					// checkOrderDetail and asks the server for permission, and the refund form
					// opens from refreshUI only if the server allows it.
					refundStatusBtn.setTextColor(getResources().getColorStateList(R.drawable.selector_gray_white_txt));
					refundStatusBtn.setBackgroundResource(R.drawable.selector_border_tr_gray);
					refundStatusBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IStatistics.getInstance(BuyerOrderInfoDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "refund" ,"tap");
							String goodsId ;
							String skuId ;
							// The ids are chosen by the same isGoodsIdEmpty rule that
							// onActivityResult uses to match the returned row.
							if(orderDetail.isGoodsIdEmpty()){
								goodsId = orderDetail.getWp_goods_id();
								skuId = orderDetail.getWp_sku_id();
							}else{
								goodsId = orderDetail.getGoods_id();
								skuId = orderDetail.getSku_id();
							}
							checkOrderDetail = orderDetail;
							OrderRestUsage.checkRefundPermission(REFUND_INFO_CHECK_TASK_ID, getIdentification(), BuyerOrderInfoDetailActivity.this, goodsId, orderInfo.getShop_id(), orderInfo.getOrder_no(), skuId);
						}
					});
				}else{
					// Any other text opens the existing refund's detail, keyed by the refund
					// number taken from this row.
					refundStatusBtn.setTextColor(getResources().getColor(
							R.color.pink));
					refundStatusBtn.setBackgroundResource(R.drawable.border_red_round);
					final String finalRefundNo = refundNo;
					refundStatusBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IStatistics.getInstance(BuyerOrderInfoDetailActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "refund" ,"tap");
							// Without a refund number nothing opens.
							if (!Util.isEmpty(finalRefundNo)) {
								BuyerRefundInfoDetailActivity
										.startActivityForResult(
												BuyerOrderInfoDetailActivity.this,
												REFUND_INFO_DETAIL_REQUEST_CODE, orderInfo.getOrder_no(),
												finalRefundNo,
												orderInfo.getShop_id());
							}
						}
					});
				}
				// Only a REFUND_TXT button can be hidden, and it is hidden for closed, completed,
				// novice or indiana orders, unpaid pending orders, group buys in progress,
				// finished groups with biz type 2 "5", and biz type 2 "5" orders with zero payment
				// and biz status "6". Other buttons stay visible.
				if (REFUND_TXT.equals(refundStatusBtn.getText().toString())
						&& (orderInfo.isOrderClosedStatus()
								|| orderInfo.isOrderCompleteStatus()
								|| orderInfo.isNoviceEarnTask()
								|| orderInfo.isIndianaOrderType()
								|| (orderInfo.isOrderPendingStatus() && orderInfo
										.isOrderUnPayStatus())// 待付款时
								|| (orderInfo.isGroupbuyOrder() && orderInfo.isGroupbuyStatusProceed())//拼团不允许退款
								|| (orderInfo.isGroupbuyStatusDone() && "5".equals(orderInfo.getOrder_biz_type_2()))
								|| ("5".equals(orderInfo.getOrder_biz_type_2())
										&& orderInfo.getFinalPaymentFloat() == 0
										&& "6".equals(orderInfo.getOrder_biz_status())))) {
					refundStatusBtn.setVisibility(View.GONE);
				} else {
					refundStatusBtn.setVisibility(View.VISIBLE);
				}
				
				// A positive rights window shows the button again for completed orders, overriding
				// the hide above, and shows the rights logo when it has a URL.
				if (orderInfo.getOrderRightsTimeInt() > 0) {
					if (orderInfo.isOrderCompleteStatus()) {
						refundStatusBtn.setVisibility(View.VISIBLE);
					}
						
					if (!Util.isEmpty(orderInfo.getRights_logo_url())) {
						refundIcon.setVisibility(View.VISIBLE);
						ImageLoaderUtil.displayImage(this,
								orderInfo.getRights_logo_url(), refundIcon);
					} else {
						refundIcon.setVisibility(View.GONE);
					}
				}
				
				// Tax rows start hidden. Each shows only when its amount is positive and the
				// matching flag is set, formatted by MathUtil.with2DECStr after the currency sign.
				tariffReLay.setVisibility(View.GONE);
				consolidatedReLay.setVisibility(View.GONE);
				OrderOtherInfo orderOtherInfo = orderDetail.getOther_info();
				if(orderOtherInfo != null){
					if(orderOtherInfo.getRealTax() > 0 && orderOtherInfo.isHasParcelTax()){
						tariffReLay.setVisibility(View.VISIBLE);
						tariffTxtView.setText("¥"+ MathUtil.with2DECStr(""+orderOtherInfo.getTax_balance()));
					}else{
						tariffReLay.setVisibility(View.GONE);
					}
					if(orderOtherInfo.getRealConsolidatedTax() > 0 && orderOtherInfo.isHasConsolidatedTax()){
						consolidatedReLay.setVisibility(View.VISIBLE);
						consolidatedTxtView.setText("¥"+MathUtil.with2DECStr(""+orderOtherInfo.getConsolidated_tax_balance()));
					}else{
						consolidatedReLay.setVisibility(View.GONE);
					}
					
				}
				
				if (orderDetail.getTrial_group_icon() != null && !TextUtils.isEmpty(orderDetail.getTrial_group_icon())) {
					ImageLoaderUtil.displayImage(this, orderDetail.getTrial_group_icon(), tryProductImage);
				}
				// Friend-coll, novice and indiana orders do not navigate. Neither does any row
				// whose order's first detail has goods type "11", because the type is read from
				// item 0 for every row. Wp-dis orders open the wp goods page with the id
				// "<wp_aid>_<wp_goods_id>", and all others open the shop goods page.
				goodsItemRootLinLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (orderInfo.isFriendCollOrderType()||orderInfo.isNoviceEarnTask()||orderInfo.isIndianaOrderType()) {
							
						} else if (orderInfo.getOrder_details() != null && "11".equals(orderInfo.getOrder_details().get(0).getGoodsType())) {

						} else if (orderInfo.isWpDisOrderType()) {
							GoodsDetailActivity.startActivityWpGoods(BuyerOrderInfoDetailActivity.this, orderInfo.getWp_aid(), orderInfo.getWp_aid()+"_"+orderDetail.getWp_goods_id(),
								orderDetail.getGoodsType(), orderDetail.getSellTypeInt(),
								"", orderDetail.getGoods_biz_activity_id());
						} else {
							GoodsDetailActivity.startActivityGoods(BuyerOrderInfoDetailActivity.this,
								orderInfo.getShop_id(), orderDetail.getGoods_id(),
								orderDetail.getGoodsType(), orderDetail.getSellTypeInt(),
								"", orderDetail.getGoods_biz_activity_id());
						}
					}
				});
			}

		}
	}

	/**
	 * One info row: an optional label, a unit prefix, the name of the OrderInfo property read by
	 * reflection, and display flags. The setters return this so rows can be built in one
	 * expression.
	 */
	class LabelObj {
		public String labelName;
		public String unit;
		public String methodName;
		public boolean isSingleLine = true;
		public boolean isLongClick;
		public int textColorResId;

		LabelObj(String labelName, String unit, String methodName,
				boolean isSingleLine) {
			this.labelName = labelName;
			this.unit = unit;
			this.methodName = methodName;
			this.isSingleLine = isSingleLine;
		}

		LabelObj(String labelName, String unit, String methodName) {
			this(labelName, unit, methodName, true);
		}

		public LabelObj setLongClick(boolean isLongClick) {
			this.isLongClick = isLongClick;
			return this;
		}

		public LabelObj setTextColorResId(int textColorResId) {
			this.textColorResId = textColorResId;
			return this;
		}
	}

	/**
	 * Makes orderInfo the adapter's only item, with the detail-screen flags the adapter reads, and
	 * replaces the observer so it is registered once. switchOrderStatus then draws the status
	 * text, progress bar and bottom buttons.
	 */
	private void addBottomView() {
		orderInfo.setActivityCall(true);
		orderInfo.setShowInDetail(true);
		buyerOrderAdapter.getDataList().clear();
		buyerOrderAdapter.getDataList().add(orderInfo);
		if (bottomDataSetObserver != null) {
			buyerOrderAdapter.unregisterDataSetObserver(bottomDataSetObserver);
		}
		bottomDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				if (buyerOrderAdapter.getItem(0).isActivityFinish()) {
					back();
				} else if (buyerOrderAdapter.getItem(0).getIsDelete() != null
						&& buyerOrderAdapter.getItem(0).getIsDelete()) {
					back();
				} else {
					if (!isOrderEval) {
						requestOrderDetail();
					}
					buyerOrderAdapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnFrameLay, bottomBtnLinLay);
					initOrderTxt();
				}
			}
		};
		buyerOrderAdapter.registerDataSetObserver(bottomDataSetObserver);
		buyerOrderAdapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnFrameLay, bottomBtnLinLay);
	}

	/**
	 * Opens the address editor for this order with the ID-card requirement level. The result comes
	 * back under EDIT_ADDRESS_REQUEST_CODE.
	 */
	public void addressOperationClick() {
		if (orderInfo != null && orderInfo.getOther_info() != null) {
			EditAddressActivity.startActivityForResultByOrder(this,
					orderInfo.getOrderAddressInfo(), orderInfo.getOrder_no(),
					orderInfo.getShop_id(), orderInfo.getOther_info()
							.getIdentityCardInfoInt(),
					EDIT_ADDRESS_REQUEST_CODE);
		}
	}
	
	
	/**
	 * Does nothing for novice and indiana orders. Otherwise it opens the web page when
	 * mengdian_url is set, or the shop index by wp_aid.
	 */
	public void shopDetailClick() {
		if (orderInfo.isNoviceEarnTask() || orderInfo.isIndianaOrderType()) {
		} else {
			if(Util.isEmpty(orderInfo.getMengdian_url())){
				ShopIndexActivity.startActivity(this,orderInfo.getWp_aid());
			}else{
				PreviewActivity.startActivityOnlyUrl(this, orderInfo.getShop_title(), orderInfo.getMengdian_url());
			}
		}
	}
	
	public void logisticsClick() {
		LogisticsInfoActivity.startActivityFromBuyer(this, orderInfo);
	}

	/**
	 * 联系卖家
	 */
	public void contactSellerClick() {
		// Novice earn-task orders do nothing. Wp, wp-dis and indiana orders consult the shop by
		// wp_aid, and all others consult by shop id.
		if (!orderInfo.isNoviceEarnTask()) {
			IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "contactservice" ,"tap");
			if (orderInfo.isWpDisOrderType() || orderInfo.isWpOrderType() || orderInfo.isIndianaOrderType()) {
				ConsultTransitActivity.startActivityShopConsult(this,
						orderInfo.getWp_aid());
			} else {
				ConsultTransitActivity.startActivityMDer(this,
						orderInfo.getShop_id());
			}
		}
	}

	/**
	 * 打电话
	 */
	public void callPhoneClick() {
		// The tap is counted before the novice check, so novice orders are counted even though
		// nothing else happens for them.
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "call" ,"tap");
		if (!orderInfo.isNoviceEarnTask()) {// 新手任务不让打电话
			final String mobile ;
			// Wp, wp-dis and indiana orders use the contact list from the server, which is fetched
			// once and then cached. Other orders use one number, wp_contact for master
			// self-distribution orders or the shop mobile otherwise.
			if (orderInfo.isWpOrderType() || orderInfo.isWpDisOrderType() || orderInfo.isIndianaOrderType()) {
				if (contactInfo != null) {
					showContactTipDialog();
				} else {
					requestContactInfo();
				}
			}  else {
				if(orderInfo.isMasterSelfDistriOrderType()){
					mobile = orderInfo.getWp_contact();
				}else{
					mobile = orderInfo.getShop_mobile();
				}
				if (!Util.isEmpty(mobile)) {
					// Two items: index 0 dials the number and index 1 only closes the dialog.
					D.show(this, null, new String[] { mobile, "取消" }, true,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										PhoneUtil.callPhoneDial(BuyerOrderInfoDetailActivity.this, mobile);
									}
									dialog.dismiss();
								}
							});
				}else{
					ToastUtil.showCenterForBusiness(this, "卖家没有提供电话号码!");
				}
			}
		}
	}

	/**
	 * The menu is the contact numbers followed by a cancel entry. With contacts ["a","b"], index 0
	 * dials "a" and index 2 is cancel, which only closes. An empty entry is skipped. A missing or
	 * empty contact list shows a toast instead.
	 */
	private void showContactTipDialog() {
		if (contactInfo != null) {
			if(contactInfo.getContact() == null || contactInfo.getContact().size() == 0){
				ToastUtil.showCenterForBusiness(this, "卖家没有提供电话号码!");
			} else {
				final List<String> itemMenuList = new ArrayList<String>();
				itemMenuList.addAll(contactInfo.getContact());
				itemMenuList.add("取消");
	
				String[] menuItems = new String[itemMenuList.size()];
				for (int i = 0; i < itemMenuList.size(); i++) {
					menuItems[i] = itemMenuList.get(i);
				}
	
				D.show(this, null, menuItems, true,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String menuName = itemMenuList.get(which);
								if (!"取消".equals(menuName)) {
									if(!Util.isEmpty(menuName)){
										PhoneUtil.callPhoneDial(BuyerOrderInfoDetailActivity.this, menuName);
									}
								}
								dialog.dismiss();
							}
						});
			}
		}
	}
	
	/**
	 * Returns the adapter's item, which holds any changes from bottom-button actions, as RESULT_OK
	 * under EXTRA_ORDER_INFO_KEY. With an empty adapter it finishes without setting a result.
	 */
	private void back() {
		if (buyerOrderAdapter.getCount() != 0) {
			orderInfo = buyerOrderAdapter.getItem(0);
			setResult(RESULT_OK,
					new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
		}
		finish();
	}
	
	/**
	 * While a show-tips task is active, back leads to the profit screen instead of returning to
	 * the caller.
	 */
	@Override
	public void backClick(View view) {
		if(VkerApplication.getInstance().getShowTipsTask()!=null){
			doShowTipsViewClose();
		}else {
			back();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is handled and consumed, so its up event and all other
		// keys go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(VkerApplication.getInstance().getShowTipsTask()!=null){
				doShowTipsViewClose();
			}else {
				back();
			}
			return true;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void doShowTipsViewClose() {
		// Opens the profit screen, ends the tips task and closes this screen. No result is set.
		UserProfitActivity.startActivity(this);
		VkerApplication.getInstance().endShowTipsTask();
		finish();
	}
}
