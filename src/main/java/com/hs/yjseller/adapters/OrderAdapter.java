/*
 * Renders each OrderInfo in dataList as a list row with the receiver, a status label, product
 * blocks, money totals and a bar of action buttons, and carries out the actions those buttons
 * start. getView binds a recycled row through a cached ViewHolder. switchOrderStatus then reads
 * the refund info, order status, pay status, delivery status and order type to choose a label and
 * a list of BottomBtnObj, and addBottomBtnView turns that list into Buttons whose clicks dispatch
 * on an action key string. Each action opens another screen for a result, passing the position and
 * the order through the fragment when one is set and through the activity otherwise, or it sends
 * an OrderRestUsage request. Each request first checks the order's requesting flag, and on success
 * it edits the model and calls notifyDataSetChanged so the next bind shows the new state.
 */
package com.hs.yjseller.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.customermanager.CustomerDetailActivity;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.ordermanager.DeliverInfoActivity;
import com.hs.yjseller.ordermanager.LogisticsInfoActivity;
import com.hs.yjseller.ordermanager.OrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.OrderManagerFragment2;
import com.hs.yjseller.ordermanager.OrderModifyActivity;
import com.hs.yjseller.ordermanager.OrdersActivistActivity;
import com.hs.yjseller.ordermanager.RefuseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单adapter
 *
 */
@Deprecated
public class OrderAdapter extends CustomBaseAdapter<OrderInfo> {

	/**
	 * Views are looked up once when a row is inflated and kept here, so a recycled row skips
	 * findViewById. The public switchOrderStatus overload fills only three of these fields and
	 * leaves the rest null, which is why the private switchOrderStatus null-checks the paid and
	 * total views.
	 */
	class ViewHolder {
		TextView receiverNameTxtView;// 收货人
		TextView orderStatusTxtView;// 订单状态、售后显示
		TextView actuallyPaidLabelTxtView;// 实付、应付统一
		TextView actuallyPaidTxtView;// 实付、应付统一
		TextView freightTxtView;// 运费
		TextView totalLabelTxtView;// 实付、应付统一
		TextView totalTxtView;// 实付、应付统一
		LinearLayout productLinLay;// 商品地方
		/**
		 * switchOrderStatus empties and refills this container on every bind, because row views
		 * are reused between orders.
		 */
		LinearLayout bottomBtnLinLay;
		/**
		 * Shown while a request for this row's order is pending. getView sets it again from the
		 * requesting flag on every bind.
		 */
		ProgressBar progressBar;

		RelativeLayout refundInfoRelay;// 售后、维权的情况下显示(金额和退款)
		RelativeLayout actuallyRelay;// 售后、维权的情况下隐藏(运费和实付)
		TextView amountTxtView;// 金额
		TextView refundBalanceTxtView;// 退款
	}

	/**
	 * These three labels appear as menu items and are also compared by equals in the click
	 * listeners to pick the action, so the text shown and the text matched must stay the same.
	 */
	private final String ONLINE_ADVISORY_TXT = "在线咨询";// 在线咨询
	private final String CALL_PHONE_TXT = "拨打电话";// 拨打电话
	private final String CANCEL_TXT = "取消";// 取消

	/**
	 * Action keys stored in BottomBtnObj.clickMethodName and matched by equals in the
	 * addBottomBtnView listener. Each key must differ from the others, or the first matching
	 * branch in that chain wins.
	 */
	private final String CLOSE_ORDER = "closeOrder";// 关闭订单
	private final String MODIFY_SHIPPING = "modifyShipping";// 修改运费
	private final String MODIFY_PRICE = "modifyPrice";// 修改价格
	private final String DELIVERY = "delivery";// 发货
	private final String CONTACT_VENDOR = "contactVendor";// 联系供货商
	private final String CONTACT_CUSTOMER_SERVICE = "contactCustomerService";// 联系客服
	private final String LOGISTICS = "logistics";// 物流
	private final String WITHOUT_LOGISTICS = "withoutLogistics";// 无需物流
	private final String DELETE_ORDER = "deleteOrder";// 关闭订单删除订单
	private final String REJECT_APPLICATIONS = "rejectApplications";// 拒绝申请（售后）
	private final String CONFIRM_REFUND = "confirmRefund";// 确认退款（售后）
	private final String AGREE_REFUND = "agreeRefund";// 同意退款（售后）
	private final String TIP_RETURN = "tipReturn";// 提醒退货（售后）

	/**
	 * Button height in pixels, converted from 34dp through dpTopx, unlike the other fields, which
	 * use dp2px.
	 */
	private int dp35px;
	/**
	 * Holds 100dp in pixels and serves as the side of the square image box in every product block.
	 */
	private int dp110px;
	/**
	 * Holds 15dp in pixels. addBottomBtnView applies it as button text size with COMPLEX_UNIT_PX.
	 */
	private int dp12px;
	private int dp10px;
	/**
	 * Default button width of 94dp, used when a bar has fewer than three buttons.
	 */
	private int buttonWidth;
	private int buttonWidthSmall;
	/**
	 * 18dp is turned into pixels and then into sp, so that setTextSize, which takes sp by default,
	 * draws the product title at a size fixed in dp terms.
	 */
	private float productNameTxtSize;
	private float productInfoTxtSize;
	/**
	 * Height of the row that expands or collapses the remaining products, 40dp.
	 */
	private int showOtherHeight;
	private int grey2;
	private int red2;
	private int commonLineColor;

	/**
	 * init reads the inherited context, so it runs only after super has been given the activity.
	 */
	public OrderAdapter(Activity context) {
		super(context);
		init();
	}

	/**
	 * The fragment variant also calls init after super, and later actions start screens through
	 * this fragment instead of the activity.
	 */
	public OrderAdapter(Fragment fragment) {
		super(fragment);
		init();
	}

	/**
	 * Converts every dp size to pixels once and reads three colors from resources, so getView and
	 * the view builders can use plain ints without touching resources for each row.
	 */
	private void init() {
		dp35px = DensityUtil.dpTopx(context, 34f);
		dp110px = DensityUtil.dp2px(context, 100f);
		dp12px = DensityUtil.dp2px(context, 15f);
		dp10px = DensityUtil.dp2px(context, 10f);
		buttonWidth = DensityUtil.dp2px(context, 94f);
		buttonWidthSmall = DensityUtil.dp2px(context, 72f);
		productNameTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 18f));
		productInfoTxtSize = DensityUtil.px2sp(context, DensityUtil.dp2px(context, 15f));
		showOtherHeight = DensityUtil.dp2px(context, 40f);
		grey2 = context.getResources().getColor(R.color.grey2);
		red2 = context.getResources().getColor(R.color.red2);
		commonLineColor = context.getResources().getColor(R.color.common_line_color);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row view, its holder and its two click listeners are created together on first
		// inflation and then reused for every order the row shows.
		ViewHolder viewHodler = null;
		ReceiverClick receiverClick = null;
		OrderDetailClick orderDetailClick = null;
		if (convertView == null) {
			viewHodler = new ViewHolder();
			receiverClick = new ReceiverClick();
			orderDetailClick = new OrderDetailClick();
			// Inflated with a null parent, so the root's layout params from the XML are not
			// applied here.
			convertView = inflater.inflate(R.layout.adapter_order_item, null);
			viewHodler.receiverNameTxtView = (TextView) convertView.findViewById(R.id.receiverNameTxtView);
			viewHodler.orderStatusTxtView = (TextView) convertView.findViewById(R.id.orderStatusTxtView);
			viewHodler.actuallyPaidLabelTxtView = (TextView) convertView.findViewById(R.id.actuallyPaidLabelTxtView);
			viewHodler.actuallyPaidTxtView = (TextView) convertView.findViewById(R.id.actuallyPaidTxtView);
			viewHodler.freightTxtView = (TextView) convertView.findViewById(R.id.freightTxtView);
			viewHodler.totalLabelTxtView = (TextView) convertView.findViewById(R.id.totalLabelTxtView);
			viewHodler.totalTxtView = (TextView) convertView.findViewById(R.id.totalTxtView);
			viewHodler.productLinLay = (LinearLayout) convertView.findViewById(R.id.productLinLay);
			viewHodler.bottomBtnLinLay = (LinearLayout) convertView.findViewById(R.id.bottomBtnLinLay);
			viewHodler.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

			viewHodler.refundInfoRelay = (RelativeLayout) convertView.findViewById(R.id.refundInfoRelay);
			viewHodler.actuallyRelay = (RelativeLayout) convertView.findViewById(R.id.actuallyRelay);
			viewHodler.amountTxtView = (TextView) convertView.findViewById(R.id.amountTxtView);
			viewHodler.refundBalanceTxtView = (TextView) convertView.findViewById(R.id.refundBalanceTxtView);

			// Tapping the receiver name opens contact options, while tapping elsewhere on the row
			// opens the order screens through OrderDetailClick.
			viewHodler.receiverNameTxtView.setOnClickListener(receiverClick);
			convertView.setOnClickListener(orderDetailClick);

			// The untagged slot holds the ViewHolder, and two keyed slots hold the listeners. The
			// keys are the R.id values of receiverNameTxtView and productLinLay, since setTag with
			// a key needs a resource id.
			convertView.setTag(viewHodler);
			convertView.setTag(viewHodler.receiverNameTxtView.getId(), receiverClick);// 收货人点击
			convertView.setTag(viewHodler.productLinLay.getId(), orderDetailClick);// 查看订单详情
		} else {
			// On a recycled row, the holder and the same listener instances are read back from the
			// tags instead of being created again.
			viewHodler = (ViewHolder) convertView.getTag();
			receiverClick = (ReceiverClick) convertView.getTag(viewHodler.receiverNameTxtView.getId());
			orderDetailClick = (OrderDetailClick) convertView.getTag(viewHodler.productLinLay.getId());
		}

		// dataList is inherited from CustomBaseAdapter. A position outside its bounds makes get
		// throw.
		OrderInfo orderInfo = dataList.get(position);

		// The bar follows the model flag instead of the old row state, so a row recycled while a
		// request is pending still shows progress, and a finished one hides it.
		if (orderInfo.isRequesting()) {
			viewHodler.progressBar.setVisibility(View.VISIBLE);
		} else {
			viewHodler.progressBar.setVisibility(View.INVISIBLE);
		}

		// The reused listeners carry a position field, so they must be given the current position
		// on each bind or they would act on the order the row showed before.
		receiverClick.setPosition(position);
		orderDetailClick.setPosition(position);

		// Status and buttons are bound first, then products, name and totals. switchOrderStatus
		// sets the visibility and color of totalTxtView, and the non-refund branch below writes
		// its text.
		switchOrderStatus(viewHodler, position);
		addProductView(viewHodler.productLinLay, orderInfo);
		viewHodler.receiverNameTxtView.setText(orderInfo.getReceiver_name());

		// When the order carries a refund status, the refund block showing the transaction amount
		// and refund balance replaces the freight and income block, and the other block is hidden
		// so a recycled row never shows both.
		if (orderInfo.getRefund_info() != null && orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getRefund_status() != null) {
			viewHodler.refundInfoRelay.setVisibility(View.VISIBLE);
			viewHodler.actuallyRelay.setVisibility(View.GONE);
			viewHodler.amountTxtView.setText("￥ " + orderInfo.getRefund_info().getTransAmountStr());
			viewHodler.refundBalanceTxtView.setText("￥ " + orderInfo.getRefund_info().getFormatRefundBalance());
		} else {
			viewHodler.refundInfoRelay.setVisibility(View.GONE);
			viewHodler.actuallyRelay.setVisibility(View.VISIBLE);
			viewHodler.freightTxtView.setText("￥ " + orderInfo.getFormatOrderFreightBalance());
			viewHodler.totalTxtView.setText("￥ " + orderInfo.getFormatOrderIncomeBalance());
		}
		return convertView;
	}

	/**
	 * Lets outside code bind status and buttons into views it owns. A temporary holder gets only
	 * these three views, so the paid and total fields stay null and are skipped. It renders the
	 * order at index 0 of dataList, and any button it creates acts on position 0.
	 */
	@SuppressWarnings("unused")
	public void switchOrderStatus(TextView orderStatusTxtView, ProgressBar progressBar, LinearLayout bottomBtnLinLay) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.orderStatusTxtView = orderStatusTxtView;
		viewHolder.progressBar = progressBar;
		viewHolder.bottomBtnLinLay = bottomBtnLinLay;
		switchOrderStatus(viewHolder, 0);
	}

	/**
	 * Picks the status label and the buttons for the order at position. A non-empty refund status
	 * takes priority over every order status, and a null button list leaves the bar empty.
	 */
	private void switchOrderStatus(ViewHolder viewHolder, int position) {
		// Clears the buttons from the previous bind before anything else, since the bar is rebuilt
		// from scratch.
		viewHolder.bottomBtnLinLay.removeAllViews();
		OrderInfo orderInfo = dataList.get(position);
		List<BottomBtnObj> bottomBtnObjList = null;
		// Util.isEmpty is applied to the refund status, so an order whose refund info has no
		// status falls through to the order status branches.
		if (orderInfo.getRefund_info() != null && !Util.isEmpty(orderInfo.getRefund_info().getRefund_status())) {
			// Refund type "0" uses the refund-only labels. Every other type value uses the
			// return-and-refund labels in the else branch. In this branch, statuses "1" and "2"
			// clear the label and add no buttons, and "5" shows closed with no buttons.
			if ("0".equals(orderInfo.getRefund_info().getRefund_type())) {
				// Status "0" shows "refund requested" and the reject and confirm-refund buttons,
				// picked by order type in getRefundBtnList.
				if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("申请退款");
					bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
				} else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("");
				} else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("");
				} else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("退款成功");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已拒绝");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已关闭");
				} else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已取消");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已同意待退款");
					bottomBtnObjList = getAgreedBeRefundBtnList(orderInfo.getOrder_type());
				}
			} else {
				// Return-and-refund flow. For example, status "1" shows "waiting for buyer to
				// return goods" with a remind button, and "2" shows "returned, awaiting refund",
				// with buttons that also depend on the return delivery status.
				if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("申请退货退款");
					bottomBtnObjList = getReturnsRefundBtnList(orderInfo.getOrder_type());
				} else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("待买家退货");
					bottomBtnObjList = getRemindRefundBtnList(orderInfo.getOrder_type());
				} else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已退货待退款");
					bottomBtnObjList = getShippedRefundBtnList(orderInfo.getOrder_type(), orderInfo.getRefund_info().getDelivery_status());
				} else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("退款成功");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已拒绝");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已关闭");
				} else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已取消");
					bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
				} else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已同意待退款");
					bottomBtnObjList = getAgreedBeRefundBtnList(orderInfo.getOrder_type());
				}
			}
		} else {
			// Order status "0" is an unfinished order, split by pay status into never paid ("0"),
			// paid ("1") and any other value, which is labelled partly paid.
			if ("0".equals(orderInfo.getOrder_status())) {// 未完成
				// 下单至今从未付过款;部分付款;已付款;
				if ("0".equals(orderInfo.getOrder_pay_status())) {// 下单至今从未付过款
					viewHolder.orderStatusTxtView.setText("未付款");
					bottomBtnObjList = getPaymentBtnList(orderInfo.getOrder_type());

					// Unpaid orders label the amount as payable ("应付") with the order balance and
					// hide the total line, since nothing has been received yet.
					if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
						viewHolder.actuallyPaidLabelTxtView.setText("应付：");
						viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_balance());
					}
					if (viewHolder.totalTxtView != null) {
						viewHolder.totalTxtView.setTextColor(Color.GRAY);
						viewHolder.totalTxtView.setVisibility(View.GONE);
					}
					if (viewHolder.totalLabelTxtView != null) {
						viewHolder.totalLabelTxtView.setVisibility(View.GONE);
					}

				} else if ("1".equals(orderInfo.getOrder_pay_status())) {// 已付款
					// Delivery status "0" (not shipped) and "1" (partly shipped) both get the ship
					// and no-logistics buttons, or contact vendor for order types "2" and "3".
					if ("0".equals(orderInfo.getOrder_delivery_status())) {
						// 商品未发货
						// 已付款、未发货、显示“发货”按钮
						viewHolder.orderStatusTxtView.setText("待发货");
						bottomBtnObjList = getDeliveryBtnList(orderInfo.getOrder_type());

					} else if ("1".equals(orderInfo.getOrder_delivery_status())) {
						viewHolder.orderStatusTxtView.setText("部分发货");
						bottomBtnObjList = getDeliveryBtnList(orderInfo.getOrder_type());
					} else {// 2:已发货，3:无需物流
						// 用户是否确认收货（0:未确认，1:已确认）
						if ("0".equals(orderInfo.getConfirm_receipt_status())) {
							viewHolder.orderStatusTxtView.setText("待买家确认收货");
						} else if ("1".equals(orderInfo.getConfirm_receipt_status())) {
							viewHolder.orderStatusTxtView.setText("已确认收货");
						} else {
							viewHolder.orderStatusTxtView.setText("部分确认收货");
						}

						// Only delivery status "2" gets the view-logistics button. Status "3", or
						// any other value reaching here, leaves the list null and the bar empty.
						if ("2".equals(orderInfo.getOrder_delivery_status())) {
							// 已发货、显示“查看物流”按钮
							bottomBtnObjList = getShippedBtnList(orderInfo.getOrder_type());
						} else if ("3".equals(orderInfo.getOrder_delivery_status())) {
							// 无需物流、不显示按钮
						}
					}
					// Paid orders label the amount as paid ("实付") with the pay balance and show
					// the total in red.
					if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
						viewHolder.actuallyPaidLabelTxtView.setText("实付：");
						viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_pay_balance());
					}
					if (viewHolder.totalTxtView != null) {
						viewHolder.totalTxtView.setTextColor(red2);
						viewHolder.totalTxtView.setVisibility(View.VISIBLE);
					}
					if (viewHolder.totalLabelTxtView != null) {
						viewHolder.totalLabelTxtView.setVisibility(View.VISIBLE);
					}
				} else {// 部分付款
					// A pay status other than "0" or "1" lands here and shows the same buttons as
					// unpaid, but keeps the total line visible in grey.
					viewHolder.orderStatusTxtView.setText("部分付款");
					bottomBtnObjList = getPaymentBtnList(orderInfo.getOrder_type());

					if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
						viewHolder.actuallyPaidLabelTxtView.setText("应付：");
						viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_balance());
					}
					if (viewHolder.totalTxtView != null) {
						viewHolder.totalTxtView.setTextColor(Color.GRAY);
						viewHolder.totalTxtView.setVisibility(View.VISIBLE);
					}
					if (viewHolder.totalLabelTxtView != null) {
						viewHolder.totalLabelTxtView.setVisibility(View.VISIBLE);
					}
				}
			} else if ("1".equals(orderInfo.getOrder_status())) {// 完成
				// A finished order offers only the delete button and shows the paid amount in red.
				viewHolder.orderStatusTxtView.setText("交易完成");
				bottomBtnObjList = getOrderCloseBtnList(orderInfo.getOrder_type());

				if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
					viewHolder.actuallyPaidLabelTxtView.setText("实付：");
					viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_pay_balance());
				}
				if (viewHolder.totalTxtView != null) {
					viewHolder.totalTxtView.setTextColor(red2);
					viewHolder.totalTxtView.setVisibility(View.VISIBLE);
				}
				if (viewHolder.totalLabelTxtView != null) {
					viewHolder.totalLabelTxtView.setVisibility(View.VISIBLE);
				}
			} else {// 关闭
				// Any order status other than "0" or "1" is treated as closed. Closing from this
				// adapter sets "2", which leads here on the next bind.
				viewHolder.orderStatusTxtView.setText("订单关闭");
				// A cancel type that parses to an integer above zero relabels the order as
				// cancelled by the buyer. For example, "2" gives "买家取消订单", while "0" keeps "订单关闭".
				// The catch keeps the default label if parseInt still rejects the text.
				if (MathUtil.isNumber(orderInfo.getOrder_cancel_type())) {
					try {
						if (Integer.parseInt(orderInfo.getOrder_cancel_type()) > 0) {
							viewHolder.orderStatusTxtView.setText("买家取消订单");
						}
					} catch (NumberFormatException e) {

					}
				}
				// Closed orders get the same single delete button as finished ones.
				bottomBtnObjList = getOrderCloseBtnList(orderInfo.getOrder_type());

				if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
					viewHolder.actuallyPaidLabelTxtView.setText("应付：");
					viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_balance());
				}
				if (viewHolder.totalTxtView != null) {
					viewHolder.totalTxtView.setTextColor(Color.GRAY);
					viewHolder.totalTxtView.setVisibility(View.GONE);
				}
				if (viewHolder.totalLabelTxtView != null) {
					viewHolder.totalLabelTxtView.setVisibility(View.GONE);
				}
			}
		}
		// Runs after every branch, including those that left the list null, in which case
		// addBottomBtnView adds nothing.
		addBottomBtnView(viewHolder.progressBar, viewHolder.bottomBtnLinLay, bottomBtnObjList, position);
	}

	// 买家申请退货退款、卖家可操作
	private List<BottomBtnObj> getReturnsRefundBtnList(String orderType) {
		// Order types "0", "1" and any unrecognised value get reject and agree. Types "2" and "3"
		// get only contact vendor. Agree is keyed AGREE_REFUND, which leads to a confirmation and
		// then agreeRefund.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 分销、直销及其他显示拒绝、同意
		// 厂发、拍单显示联系供货商
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, AGREE_REFUND));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, AGREE_REFUND));
		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, AGREE_REFUND));
		}
		return bottomBtnObjList;
	}

	// 买家待退货、卖家可提醒
	private List<BottomBtnObj> getRemindRefundBtnList(String orderType) {
		// Order type "1" gets an empty list, so the bar stays empty. Every other type, including
		// unknown ones, gets the single remind-return button.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 分销显示提醒退货
		// 直销不显示
		// 厂发显示提醒退货
		// 拍单显示提醒退货
		// 其他显示提醒退货
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, TIP_RETURN));
		} else if ("1".equals(orderType)) {// 直销

		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, TIP_RETURN));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, TIP_RETURN));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, TIP_RETURN));
		}
		return bottomBtnObjList;
	}

	// 买家已退货、卖家待确认退款
	private List<BottomBtnObj> getShippedRefundBtnList(String orderType, String deliveryStatus) {
		// The buttons depend on both the order type and the return shipment's delivery status.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 查看物流：退货物流状态不为2时显示
		// 模式（0分销；1直销；2厂发；3拍单）
		// 分销：拒绝 同意
		// 直销：拒绝 同意
		// 厂发：联系供货商
		// 拍单：联系供货商
		if (!"2".equals(deliveryStatus)) {
			bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, LOGISTICS));
		}

		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			// Labelled agree ("同意") but keyed CONFIRM_REFUND, so a tap goes through the refund
			// confirmation to confirmRefund, not agreeRefund.
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		}
		return bottomBtnObjList;
	}

	// 买家已申请退款、卖家可操作
	private List<BottomBtnObj> getRefundBtnList(String orderType) {
		// Same layout as the return case, but the positive button is labelled and keyed as confirm
		// refund. Types "2" and "3" again get only contact vendor.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 分销 拒绝，确认退款
		// 直销 拒绝，确认退款
		// 厂发 联系供货商
		// 拍单 联系供货商
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, REJECT_APPLICATIONS));
			bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONFIRM_REFUND));
		}
		return bottomBtnObjList;
	}

	// 卖家已同意待退款
	private List<BottomBtnObj> getAgreedBeRefundBtnList(String orderType) {
		// Every type gets one contact button. Type "2" contacts the vendor, and all others dial
		// customer service.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 分销 联系客服
		// 直销 联系客服
		// 厂发 联系供货商
		// 拍单 联系客服
		// 其他 联系客服
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_CUSTOMER_SERVICE));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_CUSTOMER_SERVICE));
		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_CUSTOMER_SERVICE));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_CUSTOMER_SERVICE));
		}
		return bottomBtnObjList;
	}

	/**
	 * Buttons for orders waiting for payment, chosen by order type.
	 */
	private List<BottomBtnObj> getPaymentBtnList(String orderType) {
		// Type "0" and unknown types get close plus modify freight. Type "1" gets close alone,
		// styled red as the only button. Types "2" and "3" get an empty list.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 模式（0分销；1直销；2厂发；3拍单）
		// 分销：关闭订单，修改运费
		// 直销：关闭订单
		// 厂发：无按钮
		// 拍单：无按钮
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, CLOSE_ORDER));
			bottomBtnObjList.add(new BottomBtnObj("修改运费", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, MODIFY_SHIPPING));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CLOSE_ORDER));
		} else if ("2".equals(orderType)) {// 厂发 无按钮

		} else if ("3".equals(orderType)) {// 拍单 无按钮
		} else {
			bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, CLOSE_ORDER));
			bottomBtnObjList.add(new BottomBtnObj("修改运费", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, MODIFY_SHIPPING));
		}
		return bottomBtnObjList;
	}

	/**
	 * Buttons for paid orders not yet fully shipped, chosen by order type.
	 */
	private List<BottomBtnObj> getDeliveryBtnList(String orderType) {
		// Ship and no-logistics both go first through a check for pending refunds (deliveryJudge
		// or withoutLogisticsJudge) before anything is sent.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 分销 无需物流，发货
		// 直销 无需物流，发货
		// 厂发 联系供货商
		// 拍单 联系供货商
		// 其他 无需物流，发货
		if ("0".equals(orderType)) {// 分销
			bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, WITHOUT_LOGISTICS));
			bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, DELIVERY));
		} else if ("1".equals(orderType)) {// 直销
			bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, WITHOUT_LOGISTICS));
			bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, DELIVERY));
		} else if ("2".equals(orderType)) {// 厂发
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else if ("3".equals(orderType)) {// 拍单
			bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, CONTACT_VENDOR));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, WITHOUT_LOGISTICS));
			bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, DELIVERY));
		}
		return bottomBtnObjList;
	}

	/**
	 * orderType is not read, so every shipped order gets the same single view-logistics button.
	 */
	private List<BottomBtnObj> getShippedBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		// 模式（0分销；1直销；2厂发；3拍单）
		// 分销：查看物流
		// 直销：查看物流
		// 厂发：查看物流
		// 拍单：查看物流
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, LOGISTICS));
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getOrderCloseBtnList(String orderType) {
		// Finished and closed orders share this single delete button.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, DELETE_ORDER));
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getOrderRefundDelBtnList(String orderType) {
		// Uses the same DELETE_ORDER key as order deletion. deleteOrder then chooses the refund
		// endpoint because the order carries a refund status.
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("删除退款单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, DELETE_ORDER));
		return bottomBtnObjList;
	}

	/**
	 * Describes one button before it is built. textColor holds a color state list resource id, not
	 * a color value, and -1 stands for plain black text.
	 */
	class BottomBtnObj {
		public String btnName;
		public int backgroundResId;
		public int textColor;
		/**
		 * Compared by equals in the button listener, and an empty or unmatched key makes the
		 * button do nothing.
		 */
		public String clickMethodName;

		BottomBtnObj(String btnName, int backgroundResId, int textColor, String clickMethodName) {
			this.btnName = btnName;
			this.backgroundResId = backgroundResId;
			this.textColor = textColor;
			this.clickMethodName = clickMethodName;
		}
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	private void addBottomBtnView(final ProgressBar progressBar, LinearLayout bottomBtnLinLay, List<BottomBtnObj> bottomBtnObjList, final int position) {
		if (bottomBtnObjList != null) {
			int btnWidth = buttonWidth;
			// Three or more buttons use 72dp instead of 94dp so they fit the row. For example, the
			// three-button return list gets 3 × 72dp plus margins.
			if (bottomBtnObjList.size() >= 3) {
				btnWidth = buttonWidthSmall;
			}
			for (final BottomBtnObj bottomBtnObj : bottomBtnObjList) {
				Button button = new Button(context);
				button.setPadding(5, 0, 5, 0);
				button.setGravity(Gravity.CENTER);
				// The size is already in pixels (15dp converted in init), so the unit is set to PX
				// to stop a second sp scaling.
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp12px);
				if (bottomBtnObj.textColor == -1) {
					button.setTextColor(Color.BLACK);
				} else {
					// The resource is loaded as a color state list, so the text color can change
					// with the selector's pressed state.
					button.setTextColor(context.getResources().getColorStateList(bottomBtnObj.textColor));
				}
				button.setBackgroundResource(bottomBtnObj.backgroundResId);
				button.setText(bottomBtnObj.btnName);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btnWidth, dp35px);
				// The margin is 10 raw pixels, not dp, so the gap between buttons changes with
				// screen density.
				layoutParams.leftMargin = 10;
				button.setLayoutParams(layoutParams);
				bottomBtnLinLay.addView(button);
				// The listener captures the final bottomBtnObj and position. Buttons are rebuilt
				// on every bind, so the captured position always belongs to the order the row
				// currently shows.
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dispatches on the key. Confirm-style actions pass the row's ProgressBar
						// on so the request code can show and hide it.
						if (!Util.isEmpty(bottomBtnObj.clickMethodName)) {
							if (CLOSE_ORDER.equals(bottomBtnObj.clickMethodName)) {// 关闭订单
								showCloseTipDialog(progressBar, position);
							} else if (MODIFY_PRICE.equals(bottomBtnObj.clickMethodName)) {// 修改价格
								modifyPrice(position);
							} else if (MODIFY_SHIPPING.equals(bottomBtnObj.clickMethodName)) {// 修改运费
								modifyShipping(position);
							} else if (DELIVERY.equals(bottomBtnObj.clickMethodName)) {// 发货
								deliveryJudge(progressBar, position);
							} else if (CONTACT_VENDOR.equals(bottomBtnObj.clickMethodName)) {// 联系供货商
								contactVendor(position);
							} else if (LOGISTICS.equals(bottomBtnObj.clickMethodName)) {// 物流
								logistics(position);
							} else if (WITHOUT_LOGISTICS.equals(bottomBtnObj.clickMethodName)) {// 无需物流
								withoutLogisticsJudge(progressBar, position);
							} else if (DELETE_ORDER.equals(bottomBtnObj.clickMethodName)) {// 关闭订单删除订单
								showDeleteTipDialog(progressBar, position);
							} else if (REJECT_APPLICATIONS.equals(bottomBtnObj.clickMethodName)) {// 拒绝申请
								rejectApplications(position);
							} else if (CONFIRM_REFUND.equals(bottomBtnObj.clickMethodName)) {// 确认退款
								showConfirmRefundTipDialog(progressBar, position);
							} else if (AGREE_REFUND.equals(bottomBtnObj.clickMethodName)) {// 同意退款
								showAgreeRefundTipDialog(progressBar, position);
							} else if (TIP_RETURN.equals(bottomBtnObj.clickMethodName)) {// 提醒退货
								remindRefundDelivery(position);
							} else if (CONTACT_CUSTOMER_SERVICE.equals(bottomBtnObj.clickMethodName)) {// 联系客服
								contactCustomerService();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Dials the number stored in the customer_service_phone string resource, for orders already
	 * agreed for refund.
	 */
	private void contactCustomerService() {
		PhoneUtil.callPhoneDial(context, context.getString(R.string.customer_service_phone));
	}

	/**
	 * Reached only from the remind-return button, which is only built inside the refund branch, so
	 * refund info is present here. The requesting flag blocks a second tap until the response
	 * arrives. No row state changes, so notifyDataSetChanged is not called.
	 */
	private void remindRefundDelivery(int position) {
		// Uses getItem and tolerates a null result, unlike the actions that index dataList
		// directly.
		final OrderInfo orderInfo = getItem(position);
		if (orderInfo != null && !orderInfo.isRequesting()) {
			orderInfo.setRequesting(true);
			OrderRestUsage.remindRefundDelivery(orderInfo.getShop_id(), orderInfo.getRefund_info().getRefund_no(), context,
					new GsonHttpResponseHandler<String>(orderInfo, String.class) {

						@Override
						public void onSuccess(Object targetObj, Object result) {
							orderInfo.setRequesting(false);
							ToastUtil.showCenterForBusiness(context, "提醒成功");
						}

						@Override
						public void onFailure(Object targetObj, String code, String errorMsg) {
							orderInfo.setRequesting(false);
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
						}
					}.setShowLoading(true));
		}
	}

	private void showAgreeRefundTipDialog(final ProgressBar progressBar, final int position) {
		// Only which == -2, the value of DialogInterface.BUTTON_NEGATIVE, starts agreeRefund. Any
		// other value just dismisses.
		D.showCustomHorizontal(context, "确定同意退货退款？", "同意申请后买家即可处理退货", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case -2:
					agreeRefund(progressBar, position);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends the agree request for the order's refund number. The requesting flag and the
	 * ProgressBar are set before the call and cleared in both callbacks, so the action can be
	 * retried after a failure.
	 */
	private void agreeRefund(final ProgressBar progressBar, final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);

			NotificationUtil.notifyLoadingAutoCancel(context, "");
			OrderRestUsage.agreeRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), null, context,
					new GsonHttpResponseHandler<String>(orderInfo, String.class) {

						@Override
						public void onSuccess(Object targetObj, Object result) {
							// The handler is built with orderInfo as its target, and success takes
							// effect only when the target handed back is that same instance.
							if (targetObj == orderInfo) {
								orderInfo.setRequesting(false);
								// Setting refund status "1" moves the row on locally without a
								// reload. For a return-type refund, the next bind shows "待买家退货"
								// with the remind-return button.
								orderInfo.getRefund_info().setRefund_status("1");
								progressBar.setVisibility(View.INVISIBLE);
								notifyDataSetChanged();
								ToastUtil.showCenterForBusiness(context, "同意成功");
							}
						}

						@Override
						public void onFailure(Object targetObj, String code, String errorMsg) {
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
							orderInfo.setRequesting(false);
							progressBar.setVisibility(View.INVISIBLE);
						}
					}.setShowLoading(true));
		}
	}

	private void showConfirmRefundTipDialog(final ProgressBar progressBar, final int position) {
		// Same confirmation pattern as the agree dialog. Only which == -2 leads to confirmRefund.
		D.showCustomHorizontal(context, "确定退款？", "确认退款后钱款会返还给买家", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case -2:
					confirmRefund(progressBar, position);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Confirms the refund for the whole order number, then resumes the shipping action that was
	 * interrupted. isWithoutLogistics picks between the no-logistics request and the delivery
	 * screen.
	 */
	private void confirmOrderRefund(final ProgressBar progressBar, final int position, final boolean isWithoutLogistics) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);

			NotificationUtil.notifyLoadingAutoCancel(context, "");
			OrderRestUsage.confirmOrderRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

				@Override
				public void onSuccess(Object targetObj, Object result) {
					// The flag is cleared before the follow-up step, because withoutLogistics
					// checks it and would otherwise do nothing.
					orderInfo.setRequesting(false);
					if (orderInfo.getOrder_details() != null) {
						int refundCount = orderInfo.getOrder_details().size();
						List<OrderDetail> orderDetailList = orderInfo.getOrder_details();
						// Each detail whose refund awaits confirmation (isBeConfirmed) is marked
						// agreed, mirroring on the client what the request did for the whole
						// order.
						for (int i = 0; i < refundCount; i++) {
							OrderDetail orderDetail = orderDetailList.get(i);
							if (orderDetail.getRefund_info() != null) {
								if (orderDetail.getRefund_info().isBeConfirmed()) {// 申请售后中，设置商品已同意退货退款
									orderDetail.getRefund_info().setAgreedBeRefund();
								}
							}
						}
					}
					progressBar.setVisibility(View.INVISIBLE);
					notifyDataSetChanged();
					ToastUtil.showCenterForBusiness(context, "同意退款成功");

					// Checked after the details were updated, so details just agreed for refund no
					// longer count. If every product was refunding, no shipping step follows.
					if (isContainNormalGoods(position)) {
						if (isWithoutLogistics) {
							withoutLogistics(progressBar, position);
						} else {
							delivery(position);
						}
					}
				}

				@Override
				public void onFailure(Object targetObj, String code, String errorMsg) {
					ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					orderInfo.setRequesting(false);
					progressBar.setVisibility(View.INVISIBLE);
				}
			}.setShowLoading(true));
		}
	}

	/**
	 * Confirms one refund by shop, order and refund number. On success it marks the order's refund
	 * info agreed locally and redraws.
	 */
	private void confirmRefund(final ProgressBar progressBar, final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);

			NotificationUtil.notifyLoadingAutoCancel(context, "");
			OrderRestUsage.confirmRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), context,
					new GsonHttpResponseHandler<String>(orderInfo, String.class) {

						@Override
						public void onSuccess(Object targetObj, Object result) {
							if (targetObj == orderInfo) {
								orderInfo.setRequesting(false);
								orderInfo.getRefund_info().setAgreedBeRefund();
								progressBar.setVisibility(View.INVISIBLE);
								notifyDataSetChanged();
								ToastUtil.showCenterForBusiness(context, "确认退款成功");
							}
						}

						@Override
						public void onFailure(Object targetObj, String code, String errorMsg) {
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
							orderInfo.setRequesting(false);
							progressBar.setVisibility(View.INVISIBLE);
						}
					}.setShowLoading(true));
		}
	}

	/**
	 * The request code and the position go to the result handler of the fragment when there is
	 * one, otherwise to the activity's. The caller has to match these codes; the same holds for
	 * the other request codes below.
	 */
	private void rejectApplications(final int position) {
		if (fragment != null) {
			RefuseActivity.startActivityForResult(fragment, OrderManagerFragment2.ORDER_REFUSE_REQUEST_CODE, position, dataList.get(position));
		} else {
			RefuseActivity.startActivityForResult(context, OrderManagerFragment2.ORDER_REFUSE_REQUEST_CODE, position, dataList.get(position));
		}
	}

	private void showDeleteTipDialog(final ProgressBar progressBar, final int position) {
		D.showCustomHorizontal(context, "确定删除?", "删除订单后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case -2:// 确定
					deleteOrder(progressBar, position);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Deletes either the refund record or the order. The choice depends only on whether the order
	 * carries refund info with a non-null status.
	 */
	private void deleteOrder(final ProgressBar progressBar, final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);
			NotificationUtil.notifyLoadingAutoCancel(context, "");

			if (orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getRefund_status() != null) {
				OrderRestUsage.deleteRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), context,
						new GsonHttpResponseHandler<String>(orderInfo, String.class) {

							@Override
							public void onSuccess(Object targetObj, Object result) {
								// On success the order is flagged deleted. It is removed from
								// dataList by object, not by index, so earlier removals do not
								// shift the wrong item out.
								if (targetObj == orderInfo) {
									orderInfo.setRequesting(false);
									orderInfo.setIsDelete(true);
									progressBar.setVisibility(View.INVISIBLE);
									// When isActivityCall is true, the item stays in the list and
									// only its isDelete flag records the deletion.
									if (!orderInfo.isActivityCall()) {
										dataList.remove(orderInfo);
									}
									notifyDataSetChanged();
									ToastUtil.showCenterForBusiness(context, "订单删除成功");
								}
							}

							@Override
							public void onFailure(Object targetObj, String code, String errorMsg) {
								if (targetObj == orderInfo) {
									orderInfo.setRequesting(false);
									progressBar.setVisibility(View.INVISIBLE);
									ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
								}
							}
						});
			} else {
				OrderRestUsage.delete(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						if (targetObj == orderInfo) {
							orderInfo.setRequesting(false);
							orderInfo.setIsDelete(true);
							progressBar.setVisibility(View.INVISIBLE);
							if (!orderInfo.isActivityCall()) {
								dataList.remove(orderInfo);
							}
							notifyDataSetChanged();
							ToastUtil.showCenterForBusiness(context, "订单删除成功");
						}
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						if (targetObj == orderInfo) {
							orderInfo.setRequesting(false);
							progressBar.setVisibility(View.INVISIBLE);
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
						}
					}
				});
			}
		}
	}

	private void showCloseTipDialog(final ProgressBar progressBar, final int position) {
		// Same confirmation pattern. Only which == -2 sends the close request.
		D.showCustomHorizontal(context, "确定关闭此订单?", "关闭订单后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case -2:// 确定
					closeOrder(progressBar, position);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Closes an unpaid order. The requesting flag stops a second close while the first is pending.
	 */
	private void closeOrder(final ProgressBar progressBar, final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);
			NotificationUtil.notifyLoadingAutoCancel(context, "");
			OrderRestUsage.closeOrder(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

				@Override
				public void onSuccess(Object targetObj, Object result) {
					if (targetObj == orderInfo) {
						orderInfo.setRequesting(false);
						progressBar.setVisibility(View.INVISIBLE);
						// Status "2" routes the next bind into the closed branch, giving the
						// closed or buyer-cancelled label and the delete button.
						orderInfo.setOrder_status("2");
						orderInfo.setActivityFinish(true);
						// The row is removed only when both hold: the order was not opened with
						// isActivityCall, and setLocalRemove has not turned removal off. Otherwise
						// it stays and is redrawn as closed.
						if (!orderInfo.isActivityCall() && isLocalRemove) {
							dataList.remove(orderInfo);
						}
						notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "订单关闭成功");
					}
				}

				@Override
				public void onFailure(Object targetObj, String code, String errorMsg) {
					ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					orderInfo.setRequesting(false);
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Opens the edit screen with the freight request code, the order and its position. The result
	 * goes to the fragment when set, otherwise to the activity.
	 */
	private void modifyShipping(final int position) {
		if (fragment != null) {
			OrderModifyActivity.startActivityForResult(fragment, OrderManagerFragment2.MODIFY_SHIPPING_REQUEST_CODE, dataList.get(position), true, position);
		} else {
			OrderModifyActivity.startActivityForResult(context, OrderManagerFragment2.MODIFY_SHIPPING_REQUEST_CODE, dataList.get(position), true, position);
		}
	}

	private void modifyPrice(final int position) {
	}

	/**
	 * True as soon as any product's refund awaits confirmation. Null or empty details give false.
	 */
	private boolean isContainRefundingGoods(int position) {
		OrderInfo orderInfo = dataList.get(position);
		if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
			for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
				if (orderDetail.getRefund_info() != null) {
					if (orderDetail.getRefund_info().isBeConfirmed()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A product counts as normal, that is still shippable, when it has no refund status or its
	 * refund was rejected, cancelled or closed. For example, one plain product plus one refunding
	 * product gives true, while a single fully refunded product gives false.
	 */
	private boolean isContainNormalGoods(int position) {
		boolean result = false;
		OrderInfo orderInfo = getItem(position);
		// getItem may return null here, and that case, like missing details, gives false.
		if (orderInfo != null && orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
			for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
				if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
					if (orderDetail.getRefund_info().isRejected() || orderDetail.getRefund_info().isRefundCanceled() || orderDetail.getRefund_info().isRefundClosed()) {
						result = true;
					}
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Marks every product whose refund awaits confirmation as rejected. withoutLogistics calls it
	 * after shipping, matching the warning that shipping turns a pending refund into a rejection.
	 */
	public void switchOrderRefundRejectedIfBeConfirmed(OrderInfo orderInfo) {
		if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
			for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
				if (orderDetail.getRefund_info() != null) {
					if (orderDetail.getRefund_info().isBeConfirmed()) {
						orderDetail.getRefund_info().setRejected();
					}
				}
			}
		}
	}

	private void showDisableDeliveryDialog() {
		// Shown when no product remains shippable, in place of starting any shipping step.
		D.showCustomHorizontal(context, null, "此订单的商品已申请退款成功,在等候退款,商品无法发货。", "确定", null, null);
	}

	private void showDeliveryRefundTipsDialog(final ProgressBar progressBar, final int position, final boolean isWithoutLogistics) {
		// Offers three choices by index: 0 refunds first, 1 ships anyway, 2 does nothing.
		// isWithoutLogistics is carried through so either choice resumes the same shipping action
		// that was tapped.
		D.showCustomVerticalBtn(context, "此订单中有商品正在申请退款，一旦发货，退款单将以拒绝处理，请掌柜三思～", new String[] { "同意退款", "直接发货", "取消" }, true,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Choice 0 goes through a second confirmation, then confirmOrderRefund,
						// which ships afterwards if shippable products remain.
						case 0:
							// 同意退款
							showDeliveryConfirmRefundTipDialog(progressBar, position, isWithoutLogistics);
							break;
						case 1:
							// 直接发货
							if (isWithoutLogistics) {
								withoutLogistics(progressBar, position);
							} else {
								delivery(position);
							}
							break;
						case 2:
							// 取消
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
	}

	private void showDeliveryConfirmRefundTipDialog(final ProgressBar progressBar, final int position, final boolean isWithoutLogistics) {
		// Only which == -2 runs confirmOrderRefund with the carried shipping flag.
		D.showCustomHorizontal(context, "确定退款？", "同意退款后，系统会将款项原路返回给买家", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case -2:
					confirmOrderRefund(progressBar, position, isWithoutLogistics);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Decision order: if any product's refund awaits confirmation, the three-way dialog appears.
	 * Otherwise, if a shippable product exists, the delivery screen opens. Otherwise the blocking
	 * dialog appears.
	 */
	private void deliveryJudge(final ProgressBar progressBar, final int position) {
		boolean isContainRefundingGoods = isContainRefundingGoods(position);
		if (isContainRefundingGoods) {
			showDeliveryRefundTipsDialog(progressBar, position, false);
		} else {
			if (isContainNormalGoods(position) || isContainRefundingGoods) {
				delivery(position);
			} else {// 全部商品申请退款成功
				showDisableDeliveryDialog();
			}
		}
	}

	private void delivery(int position) {
		// The delivery screen receives the order and its position under DELIVER_REQUEST_CODE, so
		// the result handler can update the matching row.
		if (fragment != null) {
			DeliverInfoActivity.startActivityForResult(fragment, OrderManagerFragment2.DELIVER_REQUEST_CODE, dataList.get(position), position);
		} else {
			DeliverInfoActivity.startActivityForResult(context, OrderManagerFragment2.DELIVER_REQUEST_CODE, dataList.get(position), position);
		}
	}

	/**
	 * Same decision as deliveryJudge, but the final step is the no-logistics request instead of
	 * the delivery screen.
	 */
	private void withoutLogisticsJudge(final ProgressBar progressBar, final int position) {
		boolean isContainRefundingGoods = isContainRefundingGoods(position);
		if (isContainRefundingGoods) {
			showDeliveryRefundTipsDialog(progressBar, position, true);
		} else {
			if (isContainNormalGoods(position) || isContainRefundingGoods) {
				withoutLogistics(progressBar, position);
			} else {// 全部商品申请退款成功
				showDisableDeliveryDialog();
			}
		}
	}

	/**
	 * Marks the order as needing no logistics. The response is parsed as an OrderInfo, and only
	 * its auto-finish time is copied onto the local order.
	 */
	private void withoutLogistics(final ProgressBar progressBar, final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (!orderInfo.isRequesting()) {
			progressBar.setVisibility(View.VISIBLE);
			orderInfo.setRequesting(true);
			NotificationUtil.notifyLoadingAutoCancel(context, "");
			OrderRestUsage.editWithoutDelivery(orderInfo.getShop_id(), orderInfo.getOrder_no(), context,
					new GsonHttpResponseHandler<OrderInfo>(orderInfo, OrderInfo.class) {
						@Override
						public void onSuccess(Object targetObj, Object result) {
							if (targetObj == orderInfo) {
								OrderInfo resultOrderInfo = (OrderInfo) result;
								if (resultOrderInfo != null) {
									orderInfo.setOrder_auto_finish_time(resultOrderInfo.getOrder_auto_finish_time());
								}
								orderInfo.setRequesting(false);
								progressBar.setVisibility(View.INVISIBLE);
								// Delivery status "3" makes the next bind show a
								// receipt-confirmation label with no buttons, because the shipped
								// branch adds logistics only for "2".
								orderInfo.setOrder_delivery_status("3");
								// Pending refunds are rejected locally after shipping, so the
								// product blocks stop showing them as refunding.
								switchOrderRefundRejectedIfBeConfirmed(orderInfo);
								notifyDataSetChanged();
								ToastUtil.showCenterForBusiness(context, "发货成功");
							}
						}

						@Override
						public void onFailure(Object targetObj, String code, String errorMsg) {
							ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
							orderInfo.setRequesting(false);
							progressBar.setVisibility(View.INVISIBLE);
						}
					}.setShowLoading(true));
		}
	}

	private void contactVendor(final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		// Order type "2" first asks checkContact by the order's wp_aid. On success the contact
		// info drives the menu, and on failure a phone-only menu appears.
		if ("2".equals(orderInfo.getOrder_type())) {// 厂发
			OrderRestUsage.checkContact(orderInfo.getWp_aid(), context, new GsonHttpResponseHandler<ContactInfo>(orderInfo, ContactInfo.class) {

				@Override
				public void onSuccess(Object targetObj, Object result) {
					ContactInfo contactInfo = (ContactInfo) result;
					showContactTipDialog(contactInfo, position);
				}

				@Override
				public void onFailure(Object targetObj, String errorMsg) {
					contactVendorPhone(position);
				}
			}.setShowLoading(true));
		} else if ("3".equals(orderInfo.getOrder_type())) {// 拍单
			// Type "3" shows a fixed three-item menu. The chosen item is resolved back to its
			// label, so online consult, cancel and call are matched by text. Other order types do
			// nothing here.
			final String[] menuItems = new String[] { ONLINE_ADVISORY_TXT, CALL_PHONE_TXT, CANCEL_TXT };
			D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String menuName = menuItems[which];
					if (ONLINE_ADVISORY_TXT.equals(menuName)) {
						ConsultTransitActivity.startActivityMaster(context, orderInfo.getWp_aid());
					} else if (CANCEL_TXT.equals(menuName)) {

					} else {
						callPhone(orderInfo.getWp_contact());
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * A null ContactInfo falls back to the phone-only menu. Otherwise online consult is offered
	 * only when isBindCustomer is true, followed by call and cancel.
	 */
	private void showContactTipDialog(final ContactInfo contactInfo, final int position) {
		if (contactInfo != null) {
			final OrderInfo orderInfo = dataList.get(position);
			final List<String> itemMenuList = new ArrayList<String>();
			if (contactInfo.isBindCustomer()) {
				itemMenuList.add(ONLINE_ADVISORY_TXT);
			}
			itemMenuList.add(CALL_PHONE_TXT);
			itemMenuList.add(CANCEL_TXT);
			// The labels are copied into an array for display, while the click resolves which
			// through itemMenuList, so both must keep the same order.
			final String[] menuItems = new String[itemMenuList.size()];
			for (int i = 0; i < itemMenuList.size(); i++) {
				menuItems[i] = itemMenuList.get(i);
			}
			D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String menuName = itemMenuList.get(which);
					if (ONLINE_ADVISORY_TXT.equals(menuName)) {
						ConsultTransitActivity.startActivityShopConsult(context, orderInfo.getWp_aid());
					} else if (CANCEL_TXT.equals(menuName)) {

					} else {
						// Calling dials a single contact number directly, lists several numbers
						// for a choice, or falls back to the order's wp_contact when the list is
						// null or empty.
						if (contactInfo.getContact() != null && contactInfo.getContact().size() == 1) {
							callPhone(contactInfo.getContact().get(0));
						} else if (contactInfo.getContact() != null && contactInfo.getContact().size() > 1) {
							showMutilPhoneDialog(contactInfo.getContact());
						} else {
							callOrderWpContact(position);
						}
					}
					dialog.dismiss();
				}
			});
		} else {
			contactVendorPhone(position);
		}
	}

	/**
	 * The menu is the given phone numbers plus a trailing cancel label. Any choice other than that
	 * label is dialled as the text shown.
	 */
	private void showMutilPhoneDialog(final List<String> phoneList) {
		if (phoneList != null) {
			phoneList.add(CANCEL_TXT);
			final String[] menuItems = new String[phoneList.size()];
			for (int i = 0; i < phoneList.size(); i++) {
				menuItems[i] = phoneList.get(i);
			}
			D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String menuName = phoneList.get(which);
					if (CANCEL_TXT.equals(menuName)) {

					} else {
						callPhone(menuName);
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * An empty wp_contact gives a toast instead of a dial attempt.
	 */
	private void callOrderWpContact(final int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (Util.isEmpty(orderInfo.getWp_contact())) {
			ToastUtil.showCenterForBusiness(context, "厂商没有提供电话号码!");
		} else {
			callPhone(orderInfo.getWp_contact());
		}
	}

	/**
	 * A two-item menu. Index 0 dials the order's vendor contact, and any other index only
	 * dismisses.
	 */
	private void contactVendorPhone(final int position) {
		// 拨打电话、取消
		D.show(context, null, new String[] { "拨打电话", "取消" }, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 拨打电话
					callOrderWpContact(position);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Empty numbers are ignored, so callers can pass fields that may be missing.
	 */
	public void callPhone(String phoneNum) {
		if (!Util.isEmpty(phoneNum)) {
			PhoneUtil.callPhoneDial(context, phoneNum);
		}
	}

	private void sendSms(String phoneNum) {
		if (!Util.isEmpty(phoneNum)) {
			PhoneUtil.sendSms(context, phoneNum);
		}
	}

	private void logistics(int position) {
		// Opened with startActivity, not for a result, so nothing comes back to the list from the
		// logistics screen.
		if (fragment != null) {
			LogisticsInfoActivity.startActivity(fragment, dataList.get(position));
		} else {
			LogisticsInfoActivity.startActivity(context, dataList.get(position));
		}
	}

	@SuppressLint("InlinedApi")
	public void addProductView(final LinearLayout productLinLay, final OrderInfo orderInfo) {
		productLinLay.removeAllViews();
		// A float without a unit, so setTextSize reads it as 15sp.
		float productTypeTxtSize = 15f;
		if ("1".equals(orderInfo.getOrder_type())) {// 直销

			OrderDetail orderDetail = null;
			if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
				orderDetail = orderInfo.getOrder_details().get(0);
			}

			if (orderDetail == null) {
				// With no details, an empty OrderDetail stands in, so the type badge is blank and
				// the title falls back to "好友收款".
				orderDetail = new OrderDetail();
			}

			RelativeLayout rootRelativeLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			productLinLay.addView(rootRelativeLayout, rootLp);

			RelativeLayout receiverImgRelay = new RelativeLayout(context);
			// Generated ids let the RelativeLayout rules below position the divider and the title
			// against this image box.
			receiverImgRelay.setId(ViewUtils.generateViewId());
			rootRelativeLayout.addView(receiverImgRelay, new RelativeLayout.LayoutParams(dp110px, dp110px));

			View lineView = new View(context);
			lineView.setBackgroundColor(commonLineColor);
			RelativeLayout.LayoutParams lineViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			lineViewLp.topMargin = dp10px;
			lineViewLp.addRule(RelativeLayout.BELOW, receiverImgRelay.getId());
			lineView.setLayoutParams(lineViewLp);
			rootRelativeLayout.addView(lineView);

			// In detail mode the divider under the single block is hidden.
			if (orderInfo.isShowInDetail()) {
				lineView.setVisibility(View.GONE);
			}

			ImageView receiverImgView = new ImageView(context);
			receiverImgRelay.addView(receiverImgView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageLoaderUtil.displayImage(context, orderInfo.getShop_logo(), receiverImgView, getDisplayImageOptions(dp110px, dp110px));

			TextView productTypeTxtView = new TextView(context);
			RelativeLayout.LayoutParams productTypeLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			productTypeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			productTypeTxtView.setLayoutParams(productTypeLp);
			receiverImgRelay.addView(productTypeTxtView);

			productTypeTxtView.setBackgroundResource(R.drawable.bg_grey_tr);
			productTypeTxtView.setPadding(0, 8, 0, 8);
			productTypeTxtView.setGravity(Gravity.CENTER);
			productTypeTxtView.setTextSize(productTypeTxtSize);
			productTypeTxtView.setTextColor(Color.WHITE);
			if ("1".equals(orderDetail.getGoods_type())) {// 1自营，2、4代销，3好友收款
				productTypeTxtView.setText("自 营");
			} else if ("2".equals(orderDetail.getGoods_type()) || "4".equals(orderDetail.getGoods_type())) {
				productTypeTxtView.setText("代 销");
			} else if ("3".equals(orderDetail.getGoods_type())) {
				productTypeTxtView.setText("好友收款");
			} else {
				productTypeTxtView.setText("");
			}

			TextView directPaymentTxtView = new TextView(context);
			directPaymentTxtView.setId(ViewUtils.generateViewId());
			RelativeLayout.LayoutParams directPaymentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			directPaymentLp.leftMargin = 15;
			// Aligned to both the top and bottom of the image box and placed to its right, so the
			// gravity-centred title sits at the image's vertical middle.
			directPaymentLp.addRule(RelativeLayout.ALIGN_TOP, receiverImgRelay.getId());
			directPaymentLp.addRule(RelativeLayout.ALIGN_BOTTOM, receiverImgRelay.getId());
			directPaymentLp.addRule(RelativeLayout.RIGHT_OF, receiverImgRelay.getId());
			directPaymentTxtView.setLayoutParams(directPaymentLp);
			rootRelativeLayout.addView(directPaymentTxtView);

			directPaymentTxtView.setGravity(Gravity.CENTER_VERTICAL);
			directPaymentTxtView.setTextColor(Color.BLACK);
			directPaymentTxtView.setTextSize(productNameTxtSize);
			directPaymentTxtView.setText(Util.isEmpty(orderDetail.getGoods_title()) ? "好友收款" : orderDetail.getGoods_title());
		} else {// 分销、拍单、厂发
			if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
				int count = orderInfo.getOrder_details().size();
				for (int i = 0; i < count; i++) {
					OrderDetail orderDetail = orderInfo.getOrder_details().get(i);

					RelativeLayout rootRelativeLayout = new RelativeLayout(context);
					LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// Every block after the first gets a top margin of 10dp, separating products.
					if (i != 0) {
						rootLp.topMargin = dp10px;
					}
					productLinLay.addView(rootRelativeLayout, rootLp);

					RelativeLayout productImgRelay = new RelativeLayout(context);
					productImgRelay.setId(ViewUtils.generateViewId());
					rootRelativeLayout.addView(productImgRelay, new RelativeLayout.LayoutParams(dp110px, dp110px));

					View lineView = new View(context);
					lineView.setBackgroundColor(commonLineColor);
					RelativeLayout.LayoutParams lineViewLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					lineViewLp.topMargin = dp10px;
					lineViewLp.addRule(RelativeLayout.BELOW, productImgRelay.getId());
					lineView.setLayoutParams(lineViewLp);
					rootRelativeLayout.addView(lineView);

					// In detail mode only the last block's divider is hidden, so products still
					// have dividers between them.
					if (orderInfo.isShowInDetail() && i == count - 1) {
						lineView.setVisibility(View.GONE);
					}

					ImageView productImgView = new ImageView(context);
					productImgRelay.addView(productImgView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					ImageLoaderUtil.displayImage(context, orderDetail.getGoods_index_image(), productImgView, getDisplayImageOptions(dp110px, dp110px));

					TextView productTypeTxtView = new TextView(context);
					RelativeLayout.LayoutParams productTypeLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					productTypeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					productTypeTxtView.setLayoutParams(productTypeLp);
					productImgRelay.addView(productTypeTxtView);

					productTypeTxtView.setBackgroundResource(R.drawable.bg_grey_tr);
					productTypeTxtView.setPadding(0, 8, 0, 8);
					productTypeTxtView.setGravity(Gravity.CENTER);
					productTypeTxtView.setTextSize(productTypeTxtSize);
					productTypeTxtView.setTextColor(Color.WHITE);
					if ("1".equals(orderDetail.getGoods_type())) {// 1自营，2、4代销，3好友收款
						productTypeTxtView.setText("自 营");
					} else if ("2".equals(orderDetail.getGoods_type()) || "4".equals(orderDetail.getGoods_type())) {
						productTypeTxtView.setText("代 销");
					} else if ("3".equals(orderDetail.getGoods_type())) {
						productTypeTxtView.setText("好友收款");
					} else {
						productTypeTxtView.setText("");
					}

					RelativeLayout productInfoRelay = new RelativeLayout(context);
					productInfoRelay.setId(ViewUtils.generateViewId());
					// The info area matches the image box's 100dp height, so the three text rows
					// below share that height.
					RelativeLayout.LayoutParams productInfoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp110px);
					productInfoLp.leftMargin = 15;
					productInfoLp.addRule(RelativeLayout.ALIGN_TOP, productImgRelay.getId());
					productInfoLp.addRule(RelativeLayout.ALIGN_BOTTOM, productImgRelay.getId());
					productInfoLp.addRule(RelativeLayout.RIGHT_OF, productImgRelay.getId());
					productInfoRelay.setLayoutParams(productInfoLp);
					rootRelativeLayout.addView(productInfoRelay);

					final TextView productNameTxtView = new TextView(context);
					productNameTxtView.setId(ViewUtils.generateViewId());
					RelativeLayout.LayoutParams productNameLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					productInfoRelay.addView(productNameTxtView, productNameLp);

					// The product title is capped at two lines and ends with an ellipsis.
					productNameTxtView.setMaxLines(2);
					productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
					productNameTxtView.setTextColor(Color.BLACK);
					productNameTxtView.setTextSize(productNameTxtSize);
					productNameTxtView.setText(orderDetail.getGoods_title());

					// Long-press copy of the title is added only when the order was opened with
					// isActivityCall.
					if (orderInfo.isActivityCall()) {
						productNameTxtView.setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								D.showCopyDialog(context, productNameTxtView.getText().toString());
								return false;
							}
						});
					}

					LinearLayout skuSaleIncomeInfoLinLay = new LinearLayout(context);
					skuSaleIncomeInfoLinLay.setOrientation(LinearLayout.VERTICAL);
					skuSaleIncomeInfoLinLay.setId(ViewUtils.generateViewId());
					// With both BELOW the title and ALIGN_PARENT_BOTTOM, this column stretches
					// from under the title to the bottom of the info area.
					RelativeLayout.LayoutParams skuSaleInComeInfoLparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					skuSaleInComeInfoLparams.addRule(RelativeLayout.BELOW, productNameTxtView.getId());
					skuSaleInComeInfoLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					productInfoRelay.addView(skuSaleIncomeInfoLinLay, skuSaleInComeInfoLparams);

					LinearLayout skuLinLay = new LinearLayout(context);
					skuLinLay.setOrientation(LinearLayout.HORIZONTAL);
					skuLinLay.setGravity(Gravity.BOTTOM);
					// Height 0 with weight 1 on each of the three rows splits the column's height
					// evenly among spec, price and income.
					LinearLayout.LayoutParams skuLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
					skuLinLay.setLayoutParams(skuLp);
					skuSaleIncomeInfoLinLay.addView(skuLinLay);

					TextView skuLabelTxtView = new TextView(context);
					// Both views wrap their content, so the 0.6 and 1.4 weights split only the
					// spare width, 30% to the spec name and 70% to the quantity.
					skuLinLay.addView(skuLabelTxtView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.6f));
					skuLabelTxtView.setTextSize(productInfoTxtSize);
					skuLabelTxtView.setTextColor(grey2);
					skuLabelTxtView.setText(orderDetail.getSku_name());

					TextView skuNumTxtView = new TextView(context);
					skuLinLay.addView(skuNumTxtView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.4f));
					skuNumTxtView.setTextSize(productInfoTxtSize);
					skuNumTxtView.setTextColor(grey2);
					skuNumTxtView.setText("X " + orderDetail.getSku_quantity());

					LinearLayout salesLinLay = new LinearLayout(context);
					salesLinLay.setOrientation(LinearLayout.HORIZONTAL);
					salesLinLay.setGravity(Gravity.BOTTOM);
					salesLinLay.setId(ViewUtils.generateViewId());
					LinearLayout.LayoutParams salesLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
					salesLinLay.setLayoutParams(salesLp);
					skuSaleIncomeInfoLinLay.addView(salesLinLay, salesLp);

					TextView salesLabelTxtView = new TextView(context);
					salesLinLay.addView(salesLabelTxtView);
					salesLabelTxtView.setTextSize(productInfoTxtSize);
					salesLabelTxtView.setTextColor(Color.BLACK);
					salesLabelTxtView.setText("售价：");

					TextView salesTxtView = new TextView(context);
					salesLinLay.addView(salesTxtView);
					salesTxtView.setTextSize(productInfoTxtSize);
					salesTxtView.setTextColor(Color.BLACK);
					// An empty unit price still shows the currency sign followed by nothing.
					salesTxtView.setText("￥ " + (Util.isEmpty(orderDetail.getUnit_price()) ? "" : orderDetail.getFormatUnitPrice()));

					LinearLayout inComeLinLay = new LinearLayout(context);
					inComeLinLay.setGravity(Gravity.BOTTOM);
					inComeLinLay.setOrientation(LinearLayout.HORIZONTAL);
					inComeLinLay.setId(ViewUtils.generateViewId());
					LinearLayout.LayoutParams inComeLinLayLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
					inComeLinLay.setLayoutParams(inComeLinLayLp);
					skuSaleIncomeInfoLinLay.addView(inComeLinLay, inComeLinLayLp);

					TextView inComeLabelTxtView = new TextView(context);
					LinearLayout.LayoutParams inComeLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					inComeLabelTxtView.setLayoutParams(inComeLP);
					inComeLinLay.addView(inComeLabelTxtView);
					inComeLabelTxtView.setTextSize(productInfoTxtSize);
					inComeLabelTxtView.setTextColor(Color.BLACK);
					inComeLabelTxtView.setText("收入：");

					TextView inComeTxtView = new TextView(context);
					inComeLinLay.addView(inComeTxtView);
					inComeTxtView.setTextSize(productInfoTxtSize);
					inComeTxtView.setTextColor(Color.BLACK);
					inComeTxtView.setText("￥ " + (Util.isEmpty(orderDetail.getIncome_total()) ? "" : orderDetail.getFormatIncomeTotal()));

					// A refunding product replaces its income with a red "退款中" (refunding) or
					// "退款成功" (refunded) and hides the income label. Statuses that leave a branch
					// empty keep the income shown.
					if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
						if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {
							if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							} else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							} else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款成功");
							} else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							}
						} else {

							if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							} else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							} else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							} else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款成功");
							} else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {

							} else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
								inComeLabelTxtView.setVisibility(View.GONE);
								inComeTxtView.setTextColor(red2);
								inComeTxtView.setText("退款中");
							}
						}
					}

					// Outside detail mode, blocks after the first start hidden unless the order's
					// showOther flag is set. The expand toggle is added only after the last block,
					// and only when there are two or more.
					if (!orderInfo.isShowInDetail()) {
						if (i != 0 && !orderInfo.isShowOther()) {
							rootRelativeLayout.setVisibility(View.GONE);
						}

						if (i == orderInfo.getOrder_details().size() - 1) {
							if (i != 0) {
								final TextView showOtherTxtView = new TextView(context);
								showOtherTxtView.setPadding(0, 10, 0, 10);
								showOtherTxtView.setGravity(Gravity.CENTER);
								showOtherTxtView.setTextSize(18);
								showOtherTxtView.setTextColor(context.getResources().getColor(R.color.grey3));
								showOtherTxtView.setCompoundDrawablePadding(10);
								// The count passed is details minus one. For example, four
								// products read "显示其余3件商品" (show the other 3 products) while
								// collapsed.
								switchExpanCollapseTxtView(orderInfo.isShowOther(), showOtherTxtView, orderInfo.getOrder_details().size() - 1);

								LinearLayout.LayoutParams showOtherTxtLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, showOtherHeight);
								showOtherTxtLp.gravity = Gravity.CENTER;
								showOtherTxtView.setLayoutParams(showOtherTxtLp);
								productLinLay.addView(showOtherTxtView);

								View bottomLineView = new View(context);
								bottomLineView.setBackgroundColor(commonLineColor);
								productLinLay.addView(bottomLineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
								showOtherTxtView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// setShowOther takes a string, so the negated boolean is
										// turned into "true" or "false" by concatenation.
										orderInfo.setShowOther(!orderInfo.isShowOther() + "");
										switchExpanCollapseTxtView(orderInfo.isShowOther(), showOtherTxtView, orderInfo.getOrder_details().size() - 1);
										if (orderInfo.isShowOther()) {
											// Expanding shows every hidden RelativeLayout child.
											// The toggle is a TextView and the divider a plain
											// View, so only product blocks match.
											for (int childIndex = 0; childIndex < productLinLay.getChildCount(); childIndex++) {
												View childView = productLinLay.getChildAt(childIndex);
												if (childView != null && childView instanceof RelativeLayout && childView.getVisibility() == View.GONE) {
													childView.setVisibility(View.VISIBLE);
												}
											}
										} else {
											// Collapsing starts at index 1, so the first product
											// block stays visible.
											for (int childIndex = 1; childIndex < productLinLay.getChildCount(); childIndex++) {
												View childView = productLinLay.getChildAt(childIndex);
												if (childView != null && childView instanceof RelativeLayout && childView.getVisibility() == View.VISIBLE) {
													childView.setVisibility(View.GONE);
												}
											}
										}
									}
								});
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the toggle's text and a right-side arrow: collapse ("收起") with one icon when expanded,
	 * and the remaining-count text with the other icon when collapsed.
	 */
	private void switchExpanCollapseTxtView(boolean isShowOther, TextView showOtherTxtView, int count) {
		if (isShowOther) {// 收起
			showOtherTxtView.setText("收起");
			showOtherTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_arrow_black_s), null);
		} else {// 展开
			showOtherTxtView.setText("显示其余" + count + "件商品");
			showOtherTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_arrow_black_x), null);
		}
	}

	/**
	 * Returns the adapter for chaining. Only closeOrder reads this flag, to decide whether a
	 * closed order leaves the list.
	 */
	public OrderAdapter setLocalRemove(boolean isLocalRemove) {
		this.isLocalRemove = isLocalRemove;
		return this;
	}

	/**
	 * Defaults to true, so closed orders are removed unless a caller turns removal off.
	 */
	private boolean isLocalRemove = true;

	/**
	 * One instance per row view. getView updates its position on each bind, so the listener always
	 * reads the order the row currently shows.
	 */
	class ReceiverClick implements OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final OrderInfo orderInfo = dataList.get(position);
			// 拨打电话 发送短信
			// 有买家用户id时可查看客户详情
			String[] menus = new String[] { "拨打电话", "发送短信", "查看客户详情", "取消" };
			// With no buyer user id, or an id of "0", the customer-detail item is left out, so the
			// menu indices 0 and 1 stay call and text.
			if (Util.isEmpty(orderInfo.getUser_id()) || "0".equals(orderInfo.getUser_id())) {
				menus = new String[] { "拨打电话", "发送短信", "取消" };
				D.show(context, "", menus, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The order is read again from dataList when an item is chosen, using the
						// position current at that moment.
						OrderInfo orderInfo = dataList.get(position);
						switch (which) {
						case 0:// 拨打电话
							callPhone(orderInfo.getReceiver_mobile());
							break;
						case 1:// 发送短信
							sendSms(orderInfo.getReceiver_mobile());
							break;
						default:
							break;
						}
					}
				});
			} else {
				D.show(context, "", menus, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						OrderInfo orderInfo = dataList.get(position);
						switch (which) {
						case 0:// 拨打电话
							callPhone(orderInfo.getReceiver_mobile());
							break;
						case 1:// 发送短信
							sendSms(orderInfo.getReceiver_mobile());
							break;
						case 2:// 查看客户详情
							// Opens customer details for the buyer's user id. It is reachable only
							// from the four-item menu, where a user id exists.
							CustomerDetailActivity.startActivity(context, orderInfo.getUser_id());
							break;
						default:
							break;
						}
					}
				});
			}
		}
	}

	/**
	 * Tap on the row. Orders with a refund status open the rights-protection screen; all other
	 * orders open the detail screen.
	 */
	class OrderDetailClick implements OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			OrderInfo orderInfo = dataList.get(position);
			// Only a non-null refund status is checked here. The request code used tells the
			// result handler which of the two screens returned.
			if (orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getRefund_status() != null) {
				if (fragment != null) {
					OrdersActivistActivity.startActivityForResult(fragment, OrderManagerFragment2.ORDER_REFUND_DETAIL_REQUEST_CODE, position, dataList.get(position));
				} else {
					OrdersActivistActivity.startActivityForResult(context, OrderManagerFragment2.ORDER_REFUND_DETAIL_REQUEST_CODE, position, dataList.get(position));
				}
			} else {
				if (fragment != null) {
					OrderInfoDetailActivity.startActivityForResult(fragment, OrderManagerFragment2.ORDER_INFO_DETAIL_REQUEST_CODE, position, dataList.get(position));
				} else {
					OrderInfoDetailActivity.startActivityForResult(context, OrderManagerFragment2.ORDER_INFO_DETAIL_REQUEST_CODE, position, dataList.get(position));
				}
			}
		}
	}

}
