/*
 * Turns each buyer order into a list row and routes taps on the row's buttons to actions. For each
 * row, getBottomBtnObjAndSwitchStatus sets the status text and picks one button-list builder, with
 * each button carrying a clickMethodName string that bottomClick later matches to an action
 * method. initTxt fills the header and totals, and addProductView builds one product block per
 * order detail in code. Actions either open another screen with a BuyerOrderListFragment request
 * code, or call OrderRestUsage and, on success, change the shared dataList and call
 * notifyDataSetChanged.
 */
package com.hs.yjseller.ordermanager.base.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.entities.WheelMenuInfo;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.icenter.address.EditAddressActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.module.fightgroup.activity.GBUserListActivity;
import com.hs.yjseller.ordermanager.buys.BuyerEvaluationActivity;
import com.hs.yjseller.ordermanager.buys.BuyerExtraEvaluationActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.buys.BuyerOrderListFragment;
import com.hs.yjseller.ordermanager.buys.PayActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.CancelOrderReasonDialog;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.webview.BaseWebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyerOrderAdapter extends BaseOrderListAdapter {
	/**
	 * Created lazily on the first cancel tap and reused for every later cancel; destroy dismisses
	 * it if it was ever created.
	 */
	private CancelOrderReasonDialog cancelOrderReasonDialog;
	/**
	 * List filter the adapter is showing, set through setBuyerOrderStatus; cancelOrder compares it
	 * to decide whether a cancelled order leaves the list, and while it is null no cancelled order
	 * is removed.
	 */
	private String buyerOrderStatus;

	public BuyerOrderAdapter(Activity context) {
		super(context);
	}

	public BuyerOrderAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Meant to be called when the hosting screen goes away, so a cancel-reason dialog that is
	 * still showing is dismissed; if no cancel was ever tapped there is nothing to dismiss.
	 */
	public void destroy() {
		if (cancelOrderReasonDialog != null) {
			cancelOrderReasonDialog.dismiss();
		}
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public BuyerOrderAdapter setBuyerOrderStatus(String buyerOrderStatus) {
		this.buyerOrderStatus = buyerOrderStatus;
		return this;
	}

	/**
	 * Every bind first resets the label text, background, padding and the actual-pay and refund
	 * blocks, so a holder bound earlier to another order shows nothing stale before this order's
	 * values are written.
	 */
	@Override
	protected void initTxt(ViewHolder viewHolder, OrderInfo orderInfo, int position) {
		// The arrow is hidden for novice-earn-task and Indiana orders, the same novice case that
		// receiverClick ignores.
		if (orderInfo.isNoviceEarnTask() || orderInfo.isIndianaOrderType()) {
			viewHolder.buyerArrowImgView.setVisibility(View.GONE);
		} else {
			viewHolder.buyerArrowImgView.setVisibility(View.VISIBLE);
		}
		viewHolder.buyersLabelTxtView.setText("");
		viewHolder.buyersLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
				.getDrawable(R.drawable.icon_shop_small_tag), null, null, null);
		viewHolder.orderItemReLay.setBackgroundColor(Color.WHITE);
		viewHolder.productLinLay.setPadding(0, 0, 0, 0);
		viewHolder.actuallyRelay.setVisibility(View.GONE);
		viewHolder.refundInfoRelay.setVisibility(View.GONE);
		viewHolder.buyeOrderTxtReLay.setVisibility(View.VISIBLE);
		viewHolder.receiverNameTxtView.setText(orderInfo.getShop_title());
		viewHolder.shopWithLabelView.setShopLabel(orderInfo.getShop_type(), orderInfo.getShopTypeTxt());

		// Sums sku_quantity over all details; an empty value counts as zero, any other must be an
		// integer string or Integer.parseInt throws. For quantities "2" and "3" the label reads 共5件商品.
		if (orderInfo.getOrder_details() != null) {
			int totalNum = 0;
			for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
				totalNum += Util.isEmpty(orderDetail.getSku_quantity()) ? 0
						: Integer.parseInt(orderDetail.getSku_quantity());
			}
			viewHolder.totalGoodsNumTxtView.setText("\u5171" + totalNum + "\u4ef6\u5546\u54c1");
		}
		// A paid order shows order_pay_balance; any other pay state shows order_buyer_pay_balance,
		// the amount the buyer still owes.
		viewHolder.buyerTotalMoneyTxtView.setShowMoney(orderInfo.isOrderPayStatus() ? orderInfo.getOrder_pay_balance()
				: orderInfo.getOrder_buyer_pay_balance());
		viewHolder.shipmentMoneyTxtView.setShowMoney(orderInfo.getOrderFreightBalanceTxt());
		// Runs last because it measures the status text and shop-type label already held by the
		// holder.
		setReceiverNameTxtMaxWidth(viewHolder, orderInfo);

	}

	/**
	 * Gives the shop title whatever width is left on the row after the fixed label, status text,
	 * shop-type tag and a 65dp reserve. Example at density 3 with screenWidth 1080 and 30px side
	 * padding: 1020 - 45 (15dp) - 120 (status text) - 90 (10dp plus a 60px tag) - 195 (65dp) =
	 * 570px. When there is no shop-type text the tag contributes 0.
	 */
	private void setReceiverNameTxtMaxWidth(ViewHolder viewHolder, OrderInfo orderInfo) {
		int buyerRelayoutWidth = screenWidth - viewHolder.buyerRelayout.getPaddingLeft()
				- viewHolder.buyerRelayout.getPaddingRight();
		float receiverNameLabelTxtWidth = DensityUtil.dp2px(context, 15);
		float orderStatusTxtWidth = viewHolder.orderStatusTxtView.getPaint().measureText(
				viewHolder.orderStatusTxtView.getText().toString());
		float shopTypeTxtWidth = viewHolder.shopWithLabelView.getMeasureText();
		int shopTypeReLayWidth = 0;
		if (shopTypeTxtWidth > 0) {
			shopTypeReLayWidth = (int) (DensityUtil.dp2px(context, 10) + shopTypeTxtWidth);
		}

		int receiverNameTxtMaxWidth = (int) (buyerRelayoutWidth - receiverNameLabelTxtWidth - orderStatusTxtWidth
				- shopTypeReLayWidth - DensityUtil.dp2px(context, 65));

		// A zero or negative result, as on a very narrow screen or with long status text, would
		// collapse the title, so a fixed 1000px cap is used instead.
		if (receiverNameTxtMaxWidth <= 0) {
			receiverNameTxtMaxWidth = 1000;
		}
		viewHolder.receiverNameTxtView.setMaxWidth(receiverNameTxtMaxWidth);
	}

	/**
	 * Decision tree over order_status, then order_pay_status, then order_delivery_status, then the
	 * group-buy fields; every leaf sets the status text and chooses a builder. Codes outside the
	 * listed values fall through: an order_status other than "0" or "1" counts as closed, a pay
	 * status other than "0" or "1" as partly paid, and a delivery status other than "0", "1" or
	 * "2" as shipped without logistics.
	 */
	@Override
	protected List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder viewHolder, int position) {
		OrderInfo orderInfo = dataList.get(position);
		List<BottomBtnObj> bottomBtnObjList = null;
		// Group-buy handling only applies once the order is paid; an unpaid group order takes the
		// ordinary payment branch.
		boolean shouldShowGroupBtn = false;
		if (orderInfo.isGroupbuyOrder() && "1".equals(orderInfo.getOrder_pay_status())) {
			shouldShowGroupBtn = true;
		}

		boolean isGroupbuyStatusDone = orderInfo.isGroupbuyStatusDone();
		boolean isGroupbuyStatusProceed = orderInfo.isGroupbuyStatusProceed();

		if ("0".equals(orderInfo.getOrder_status())) {// 交易状态正常
			// Unpaid orders get cancel and pay buttons; the status wording differs when the order
			// was opened through an activity call.
			if ("0".equals(orderInfo.getOrder_pay_status())) {
				if (orderInfo.isActivityCall()) {
					viewHolder.orderStatusTxtView.setText("等待您付款");
				} else {
					viewHolder.orderStatusTxtView.setText("待付款");
				}
				bottomBtnObjList = getPaymentBtnList(orderInfo);
			} else if ("1".equals(orderInfo.getOrder_pay_status())) {// 已付款
				if ("0".equals(orderInfo.getOrder_delivery_status())) {// 未发货
					if (shouldShowGroupBtn) {
						// Within paid group orders the checks run in a fixed order: won (biz
						// status "6"), lost (biz status "5"), group complete, group in progress,
						// then group stopped. The first match wins, so a lost order is never
						// treated as in progress.
						if ("6".equals(orderInfo.getOrder_biz_status())) {// 已中奖待发货
							if ("1".equals(orderInfo.getOrder_biz_type_2())) {
								viewHolder.orderStatusTxtView.setText("已中奖待发货");
							} else if ("5".equals(orderInfo.getOrder_biz_type_2())) {
								viewHolder.orderStatusTxtView.setText("申请成功待发货");
							} else {
								viewHolder.orderStatusTxtView.setText("");
							}
							bottomBtnObjList = getGroupHasWinBtnList(orderInfo);
						} else if ("5".equals(orderInfo.getOrder_biz_status())) {// 未中奖
							// Only the first detail's refund info decides the lost-order text;
							// refund_status "3" gives the refunded wording and anything else the
							// pending wording. Order_biz_type_2 "5" uses the application wording,
							// "1" the prize-draw wording, and other types get empty text.
							RefundInfo refundInfo = null;
							if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
								refundInfo = orderInfo.getOrder_details().get(0).getRefund_info();
							}
							if (refundInfo != null) {
								if ("5".equals(orderInfo.getOrder_biz_type_2())) {
									if ("3".equals(refundInfo.getRefund_status())) {
										viewHolder.orderStatusTxtView.setText("申请失败已退款");
									} else {
										viewHolder.orderStatusTxtView.setText("申请失败待退款");
									}
								} else if ("1".equals(orderInfo.getOrder_biz_type_2())) {
									if ("3".equals(refundInfo.getRefund_status())) {// 已退款
										viewHolder.orderStatusTxtView.setText("未中奖已退款");
									} else {
										viewHolder.orderStatusTxtView.setText("未中奖待退款");
									}
								} else {
									viewHolder.orderStatusTxtView.setText("");
								}

							} else {
								if ("5".equals(orderInfo.getOrder_biz_type_2())) {
									viewHolder.orderStatusTxtView.setText("申请失败待退款");
								} else {
									viewHolder.orderStatusTxtView.setText("未中奖待退款");
								}
							}
							bottomBtnObjList = getOrderNoWinCloseBtnList(orderInfo);
						} else if (isGroupbuyStatusDone) {// 已成团待开奖
							// Biz types "1" and "5" still wait for a draw or approval after the
							// group forms, so they reuse the in-progress button list; other group
							// types can be shipped and get the remind-delivery button.
							if ("1".equals(orderInfo.getOrder_biz_type_2())) {
								viewHolder.orderStatusTxtView.setText("已成团待开奖");
								bottomBtnObjList = getWaitFriendsDeliveryBtnList(orderInfo);
							} else if ("5".equals(orderInfo.getOrder_biz_type_2())) {
								viewHolder.orderStatusTxtView.setText("已成团申请中");
								bottomBtnObjList = getWaitFriendsDeliveryBtnList(orderInfo);
							} else {
								viewHolder.orderStatusTxtView.setText("组团成功待发货");
								bottomBtnObjList = getGroupSucDeliveryBtnList(orderInfo);
							}

						} else if (isGroupbuyStatusProceed) {// 等待好友参团待发货
							viewHolder.orderStatusTxtView.setText("等待好友参团");
							bottomBtnObjList = getWaitFriendsDeliveryBtnList(orderInfo);
						} else if (orderInfo.isGroupbuyStatusStop()) {
							RefundInfo refundInfo = null;
							if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
								refundInfo = orderInfo.getOrder_details().get(0).getRefund_info();
							}
							if (refundInfo != null) {
								if ("3".equals(refundInfo.getRefund_status())) {// 已退款
									viewHolder.orderStatusTxtView.setText("组团失败已退款");
								} else {
									viewHolder.orderStatusTxtView.setText("组团失败待退款");
								}
							} else {
								viewHolder.orderStatusTxtView.setText("组团失败待退款");
							}
							bottomBtnObjList = getGroupOrderCloseBtnList(orderInfo);
						} else {
							viewHolder.orderStatusTxtView.setText("");
						}
					} else {
						viewHolder.orderStatusTxtView.setText("已付款待发货");
						bottomBtnObjList = getDeliveryBtnList(orderInfo);
					}
				} else if ("1".equals(orderInfo.getOrder_delivery_status())) {// 部分发货
					viewHolder.orderStatusTxtView.setText("部分发货");
					bottomBtnObjList = getDeliveryBtnList(orderInfo);

				} else if ("2".equals(orderInfo.getOrder_delivery_status())) {// 已发货待收货
					// A shipped group order keeps its group-detail button; biz types "1" and "5"
					// show the plain shipped wording instead of the group-success wording.
					if (shouldShowGroupBtn) {
						if ("1".equals(orderInfo.getOrder_biz_type_2()) || "5".equals(orderInfo.getOrder_biz_type_2())) {
							viewHolder.orderStatusTxtView.setText("已发货待收货");
						} else {
							viewHolder.orderStatusTxtView.setText("组团成功待收货");
						}
						bottomBtnObjList = getGroupSucShippedBtnList(orderInfo);
					} else {
						viewHolder.orderStatusTxtView.setText("已发货待收货");
						bottomBtnObjList = getShippedBtnList(orderInfo.getOrder_type());
					}

				} else {// 无物流
					// Same wording rule as the shipped branch, but the builders leave out the
					// view-logistics button because there is no tracking.
					if (shouldShowGroupBtn) {
						if ("1".equals(orderInfo.getOrder_biz_type_2()) || "5".equals(orderInfo.getOrder_biz_type_2())) {
							viewHolder.orderStatusTxtView.setText("已发货待收货");
						} else {
							viewHolder.orderStatusTxtView.setText("组团成功待收货");
						}
						bottomBtnObjList = getWithoutLogisticsGroupSucShippedBtnList(orderInfo);
					} else {
						viewHolder.orderStatusTxtView.setText("已发货待收货");
						bottomBtnObjList = getWithoutLogisticsShippedBtnList(orderInfo.getOrder_type());
					}
				}
			} else {// 部分付款
				viewHolder.orderStatusTxtView.setText("部分付款");
				bottomBtnObjList = getPaymentBtnList(orderInfo);
			}
			// Only orders with order_status "0" can gain the ID-upload button; completed and
			// closed orders never reach this call.
			appendOrderBtn(orderInfo, bottomBtnObjList);

		} else if ("1".equals(orderInfo.getOrder_status())) {// 交易成功
			viewHolder.orderStatusTxtView.setText("交易成功");
			// Completed orders that are not yet reviewed get a review or show-off button; reviewed
			// ones get delete, and possibly an add-on review. Delivery status "3" picks the
			// builders without view-logistics.
			if ("0".equals(orderInfo.getOrder_appraise_flag())) {// 未评价
				if ("3".equals(orderInfo.getOrder_delivery_status()))// 无物流
				{
					if (shouldShowGroupBtn) {
						bottomBtnObjList = getGroupOrderCompletionNoLogisticBtnList(orderInfo);
					} else {
						bottomBtnObjList = getOrderCompletionNoLogisticBtnList(orderInfo);
					}
				} else {
					if (shouldShowGroupBtn) {
						bottomBtnObjList = getGroupOrderCompletionBtnList(orderInfo);
					} else {
						bottomBtnObjList = getOrderCompletionBtnList(orderInfo);
					}
				}
			} else {// 已评价
				if ("3".equals(orderInfo.getOrder_delivery_status()))// 无物流
				{
					bottomBtnObjList = getOrderCompletionEvalNoLogisticBtnList(orderInfo);
				} else {
					bottomBtnObjList = getOrderCompletionEvalBtnList(orderInfo);
				}
			}
		} else {// 交易关闭
			viewHolder.orderStatusTxtView.setText("交易关闭");
			bottomBtnObjList = getOrderCloseBtnList(orderInfo);
		}

		return bottomBtnObjList;
	}

	/**
	 * When the order needs an ID card upload and the list is not in the detail view, the current
	 * last button is restyled gray unless it is the pay button, then a red upload button is
	 * appended last. Example: [cancel gray, pay red] becomes [cancel, pay red, upload red];
	 * [remind delivery red] becomes [remind gray, upload red]. A null list is left alone.
	 */
	private void appendOrderBtn(OrderInfo orderInfo, List<BottomBtnObj> bottomBtnObjList) {
		if (orderInfo.getOther_info() != null && orderInfo.getOther_info().isNeedUploadIDInfo()
				&& !orderInfo.isShowInDetail()) {
			if (bottomBtnObjList != null) {
				BottomBtnObj lastBottomBtnObj = null;
				if (bottomBtnObjList.size() != 0) {
					// Removing and re-adding the last button keeps its position while its style is
					// changed.
					lastBottomBtnObj = bottomBtnObjList.remove(bottomBtnObjList.size() - 1);
				}

				if (lastBottomBtnObj != null) {
					if (!"payment".equals(lastBottomBtnObj.clickMethodName)) {
						lastBottomBtnObj.backgroundResId = R.drawable.selector_border_tr_gray;
						lastBottomBtnObj.textColor = R.drawable.selector_gray_white_txt;
					}
					bottomBtnObjList.add(lastBottomBtnObj);
				}

				bottomBtnObjList.add(new BottomBtnObj("上传身份证", R.drawable.selector_border_tr_red,
						R.drawable.selector_red_white_txt, "uploadIdInfo"));
			}
		}
	}

	/**
	 * Source biz type "2" with a buyer balance of 0 or less offers only a red-bordered cancel,
	 * with no pay button; "0.00" qualifies. The balance must parse as a float, otherwise
	 * Float.parseFloat throws while the row is bound.
	 */
	private List<BottomBtnObj> getPaymentBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if ("2".equals(orderInfo.getSrc_biz_type()) && orderInfo.getOrder_buyer_pay_balance() != null
				&& Float.parseFloat(orderInfo.getOrder_buyer_pay_balance()) <= 0) {
			bottomBtnObjList.add(new BottomBtnObj("取消订单", R.drawable.selector_border_tr_red,
					R.drawable.selector_gray_white_txt, "cancelOrder"));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("取消订单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "cancelOrder"));
			bottomBtnObjList.add(new BottomBtnObj("付款", R.drawable.selector_border_tr_red,
					R.drawable.selector_red_white_txt, "payment"));
		}
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getDeliveryBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("提醒发货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "tipShipment"));
		return bottomBtnObjList;
	}

	/**
	 * Used for groups still waiting on friends or a draw; the single group-detail button is the
	 * red primary one, and a red-packet marker shows when the order has a coupon.
	 */
	private List<BottomBtnObj> getWaitFriendsDeliveryBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		return bottomBtnObjList;
	}

	/**
	 * Once a group succeeds, group detail turns gray and remind delivery becomes the red primary
	 * action.
	 */
	private List<BottomBtnObj> getGroupSucDeliveryBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("提醒发货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "tipShipment"));
		return bottomBtnObjList;
	}

	/**
	 * orderType is not read; the same three buttons are always returned, with confirm receipt last
	 * and red.
	 */
	private List<BottomBtnObj> getShippedBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "extendReceipt"));
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "logistics"));
		bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "confirmReceipt"));
		return bottomBtnObjList;
	}

	/**
	 * The winners button is only added for prize-draw biz type "1" in the detail view, after
	 * confirm receipt.
	 */
	private List<BottomBtnObj> getGroupSucShippedBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "extendReceipt"));
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "logistics"));
		bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "confirmReceipt"));
		if ("1".equals(orderInfo.getOrder_biz_type_2()) && orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		return bottomBtnObjList;
	}

	/**
	 * Same as getShippedBtnList without view logistics, for orders shipped without tracking;
	 * orderType is not read.
	 */
	private List<BottomBtnObj> getWithoutLogisticsShippedBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "extendReceipt"));
		bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "confirmReceipt"));
		return bottomBtnObjList;
	}

	/**
	 * Here the winners button, when shown, comes first rather than last.
	 */
	private List<BottomBtnObj> getWithoutLogisticsGroupSucShippedBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if ("1".equals(orderInfo.getOrder_biz_type_2()) && orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "extendReceipt"));
		bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "confirmReceipt"));
		return bottomBtnObjList;
	}

	/**
	 * Reached only for orders whose appraise flag is not "0". Flag "1" adds an add-on review for
	 * non-Indiana orders; any other flag only gets view logistics.
	 */
	private List<BottomBtnObj> getOrderCompletionEvalBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if ("1".equals(orderInfo.getOrder_biz_type())) {// 拼团
			bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		}
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));
		if ("1".equals(orderInfo.getOrder_appraise_flag())) {// 已评价
			bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "logistics"));
			if (!orderInfo.isIndianaOrderType()) {
				bottomBtnObjList.add(new BottomBtnObj("追加评价", R.drawable.selector_border_tr_red,
						R.drawable.selector_red_white_txt, "appendComment"));
			}
		} else {
			bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "logistics"));
		}

		// Winners goes at the end when the list already has four or more buttons, otherwise at the
		// front. Example: a group order with flag "1" that is not Indiana has group detail,
		// delete, logistics and add-on review, which is four, so winners is appended; a non-group
		// order has three, so winners is inserted at index 0.
		if ("1".equals(orderInfo.getOrder_biz_type_2()) && orderInfo.isShowInDetail()) {
			if (bottomBtnObjList.size() >= 4) {
				bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
						R.drawable.selector_gray_white_txt, "theWinners"));
			} else {
				bottomBtnObjList.add(0, new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
						R.drawable.selector_gray_white_txt, "theWinners"));
			}
		}
		return bottomBtnObjList;
	}

	/**
	 * Same choices as getOrderCompletionEvalBtnList without view logistics; winners, when shown,
	 * always sits before delete.
	 */
	private List<BottomBtnObj> getOrderCompletionEvalNoLogisticBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if ("1".equals(orderInfo.getOrder_biz_type())) {// 拼团
			bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		}
		if ("1".equals(orderInfo.getOrder_biz_type_2()) && orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}

		if ("1".equals(orderInfo.getOrder_appraise_flag())) {// 已评价
			bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "deleteOrder"));
			if (!orderInfo.isIndianaOrderType()) {
				bottomBtnObjList.add(new BottomBtnObj("追加评价", R.drawable.selector_border_tr_red,
						R.drawable.selector_red_white_txt, "appendComment"));
			}
		} else {
			bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "deleteOrder"));
		}
		return bottomBtnObjList;
	}

	/**
	 * Indiana orders get a show-off button in place of the review button; both are the red primary
	 * action.
	 */
	private List<BottomBtnObj> getOrderCompletionBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "logistics"));
		if (orderInfo.isIndianaOrderType()) {
			bottomBtnObjList.add(new BottomBtnObj("晒单", R.drawable.selector_border_tr_red,
					R.drawable.selector_red_white_txt, "fillBask"));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red,
					R.drawable.selector_red_white_txt, "evaluation"));
		}
		return bottomBtnObjList;
	}

	/**
	 * Biz types "1" and "5" in the detail view add winners last; there is no Indiana branch here,
	 * so a group order always gets the review button.
	 */
	private List<BottomBtnObj> getGroupOrderCompletionBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "logistics"));
		bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "evaluation"));
		if (("1".equals(orderInfo.getOrder_biz_type_2()) || "5".equals(orderInfo.getOrder_biz_type_2())) && orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getOrderCompletionNoLogisticBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));
		if (orderInfo.isIndianaOrderType()) {
			bottomBtnObjList.add(new BottomBtnObj("晒单", R.drawable.selector_border_tr_red,
					R.drawable.selector_red_white_txt, "fillBask"));
		} else {
			bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red,
					R.drawable.selector_red_white_txt, "evaluation"));
		}
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getGroupOrderCompletionNoLogisticBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if (("1".equals(orderInfo.getOrder_biz_type_2()) || "5".equals(orderInfo.getOrder_biz_type_2())) && orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));
		bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "evaluation"));
		return bottomBtnObjList;
	}

	/**
	 * A paid group order also gets group detail, preceded by winners in the detail view when the
	 * biz status is "5" or "6". Delete is always appended last, so the list is never empty.
	 */
	private List<BottomBtnObj> getOrderCloseBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if ("1".equals(orderInfo.getOrder_biz_type()) && "1".equals(orderInfo.getOrder_pay_status())) {// 拼团并且已支付
			if (!Util.isEmpty(orderInfo.getOrder_biz_status())&& ("5".equals(orderInfo.getOrder_biz_status())||"6".equals(orderInfo.getOrder_biz_status()))) {
				if(orderInfo.isShowInDetail()) {
					bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
							R.drawable.selector_gray_white_txt, "theWinners"));
				}
			}
			bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		}

		bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "deleteOrder"));

		return bottomBtnObjList;
	}

	/**
	 * Failed groups get only the red group-detail button, where the refund state can be checked.
	 */
	private List<BottomBtnObj> getGroupOrderCloseBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));

		return bottomBtnObjList;
	}

	/**
	 * Lost-draw orders: optional winners, then group detail as the red primary button.
	 */
	private List<BottomBtnObj> getOrderNoWinCloseBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if (orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));

		return bottomBtnObjList;
	}

	/**
	 * Won-draw orders still await shipping, so remind delivery is the red primary action after
	 * group detail.
	 */
	private List<BottomBtnObj> getGroupHasWinBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
		if (orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("中奖名单", R.drawable.selector_border_tr_gray,
					R.drawable.selector_gray_white_txt, "theWinners"));
		}
		bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray,
				R.drawable.selector_gray_white_txt, "groupbuyDetails").setShowRedCoupon(orderInfo.getHas_coupon()));
		bottomBtnObjList.add(new BottomBtnObj("提醒发货", R.drawable.selector_border_tr_red,
				R.drawable.selector_red_white_txt, "tipShipment"));
		return bottomBtnObjList;
	}

	/**
	 * Rebuilds the product area from scratch on every bind: one relative block per detail, with a
	 * 1px line before every block except the first. Each view that other views are positioned
	 * against gets an id from ViewUtils.generateViewId, because RelativeLayout rules refer to ids.
	 */
	@Override
	protected void addProductView(LinearLayout productLinLay, OrderInfo orderInfo, int position) {
		productLinLay.removeAllViews();
		if (orderInfo.getOrder_details() != null) {
			int count = orderInfo.getOrder_details().size();
			for (int i = 0; i < count; i++) {
				OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
				if (i != 0) {
					View topLineView = new View(context);
					topLineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_color));
					productLinLay.addView(topLineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				}
				RelativeLayout rootReLay = new RelativeLayout(context);
				// The dp10 padding applies to both sides of each product block; the vertical
				// spacing comes from the image margins below.
				int rootPadding = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				rootReLay.setPadding(rootPadding, 0, rootPadding, 0);
				LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				rootReLay.setLayoutParams(rootLp);
				productLinLay.addView(rootReLay);

				int widthHeightPx = context.getResources().getDimensionPixelSize(R.dimen.dp90);
				RelativeLayout productImgReLay = new RelativeLayout(context);
				productImgReLay.setId(ViewUtils.generateViewId());
				LayoutParams productImgReLayLp = new LayoutParams(widthHeightPx, widthHeightPx);
				productImgReLayLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
				productImgReLayLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
				productImgReLayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				productImgReLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				productImgReLay.setLayoutParams(productImgReLayLp);
				rootReLay.addView(productImgReLay);

				ImageView productImgView = new ImageView(context);
				productImgView.setId(ViewUtils.generateViewId());
				productImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The zwtx placeholder stays visible until ImageLoaderUtil loads the real image,
				// or stays put if the URL is null or fails to load.
				productImgView.setImageResource(R.drawable.zwtx);
				LayoutParams productImgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				productImgView.setLayoutParams(productImgLp);
				productImgReLay.addView(productImgView);
				String imgUrl = orderDetail.getGoods_index_image();
				// Friend-collect orders show the shop logo in place of each goods image.
				if(orderInfo.isFriendCollOrderType()){
					imgUrl = orderInfo.getShop_logo();
				}
				ImageLoaderUtil.displayImage(context, imgUrl, productImgView, getDisplayImageOptions());
				// A trial-group icon, when present, overlays the top-right corner of the goods
				// image at 28dp square.
				if(orderDetail.getTrial_group_icon()!=null&&!TextUtils.isEmpty(orderDetail.getTrial_group_icon())){
					ImageView tryImage = new ImageView(context);
					tryImage.setId(ViewUtils.generateViewId());
					tryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.width = DensityUtil.dp2px(context,28);
					params.height = DensityUtil.dp2px(context,28);
					params.rightMargin = DensityUtil.dp2px(context,3);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

					tryImage.setLayoutParams(params);
					productImgReLay.addView(tryImage);
					ImageLoaderUtil.displayImage(context, orderDetail.getTrial_group_icon(), tryImage, getDisplayImageOptions());
				}
				// The overseas tag layout is inflated into the image container so it sits over the
				// goods image.
				if (orderDetail.isShowOverseasTag()) {
					View foreignSeaAmoyView = inflater.inflate(R.layout.foreign_sea_amoy_layout, null);
					productImgReLay.addView(foreignSeaAmoyView);
					LinearLayout foreignLinLay = (LinearLayout) foreignSeaAmoyView.findViewById(R.id.foreignLinLay);
					TextView foreignTxtView = (TextView) foreignSeaAmoyView.findViewById(R.id.foreignTxtView);
					CircleImageView foreignCircleImgView = (CircleImageView) foreignSeaAmoyView.findViewById(R.id.foreignCircleImgView);
					ImageLoaderUtil.displayGoodsForeignLay(context, orderDetail.isShowOverseasTag(), foreignLinLay, foreignTxtView,
							foreignCircleImgView, orderDetail.getOverseasTagName(), orderDetail.getOverseasTagUrl(), getDisplayImageOptions());
				}
				// isSkuEmpty combined with isFriendCollOrderType drives three later layout
				// changes: price and title are centered vertically, and the quantity and SKU lines
				// are hidden.
				boolean isSkuEmpty = Util.isEmpty(orderDetail.getSku_name());
				RelativeLayout productInfoRelay = new RelativeLayout(context);
				productInfoRelay.setId(ViewUtils.generateViewId());
				// The info block is 15dp shorter than the 90dp image and aligned to its top and
				// bottom, leaving room for the dp5 margins.
				LayoutParams productInfoLp = new LayoutParams(LayoutParams.MATCH_PARENT, widthHeightPx
						- context.getResources().getDimensionPixelSize(R.dimen.dp15));
				productInfoLp.leftMargin = 15;
				productInfoLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp5);
				productInfoLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp5);
				productInfoLp.addRule(RelativeLayout.ALIGN_TOP, productImgReLay.getId());
				productInfoLp.addRule(RelativeLayout.ALIGN_BOTTOM, productImgReLay.getId());
				productInfoLp.addRule(RelativeLayout.RIGHT_OF, productImgReLay.getId());
				productInfoLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				productInfoRelay.setLayoutParams(productInfoLp);
				rootReLay.addView(productInfoRelay);

				LinearLayout priceLabelLinLay = new LinearLayout(context);
				priceLabelLinLay.setId(ViewUtils.generateViewId());
				priceLabelLinLay.setOrientation(LinearLayout.VERTICAL);
				priceLabelLinLay.setGravity(Gravity.RIGHT);
				LayoutParams priceLabelLinLayLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if(orderInfo.isFriendCollOrderType()&&isSkuEmpty){
					priceLabelLinLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				}
				priceLabelLinLayLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				priceLabelLinLay.setLayoutParams(priceLabelLinLayLp);
				productInfoRelay.addView(priceLabelLinLay);

				TextView priceTxtView = new TextView(context);
				priceTxtView.setTextColor(Color.BLACK);
				priceTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.sp14));
				priceTxtView.setText(orderDetail.getFormatUnitPrice());
				priceLabelLinLay.addView(priceTxtView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				TextView goodsNumTxtView = new TextView(context);
				goodsNumTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
				goodsNumTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.sp13));
				// An empty quantity is shown as x0, the same rule initTxt uses for the total
				// count.
				goodsNumTxtView.setText("x"
						+ (Util.isEmpty(orderDetail.getSku_quantity()) ? "0" : orderDetail.getSku_quantity()));
				LinearLayout.LayoutParams goodsNumLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				goodsNumLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp1);
				goodsNumTxtView.setLayoutParams(goodsNumLp);
				priceLabelLinLay.addView(goodsNumTxtView);

				if(orderInfo.isFriendCollOrderType()&&isSkuEmpty){
					goodsNumTxtView.setVisibility(View.GONE);
				}

				TextView productNameTxtView = new TextView(context);
				productNameTxtView.setId(ViewUtils.generateViewId());
				productNameTxtView.setMaxLines(2);
				productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
				productNameTxtView.setLineSpacing(1, 1);
				productNameTxtView.setTextColor(Color.BLACK);
				productNameTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.sp14));
				LayoutParams productNameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if(orderInfo.isFriendCollOrderType()&&isSkuEmpty){
					productNameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				}
				productNameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// The title stops left of the price column and is capped at two lines, so a long
				// title cannot run under the price.
				productNameLp.addRule(RelativeLayout.LEFT_OF, priceLabelLinLay.getId());
				productNameLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				productNameTxtView.setLayoutParams(productNameLp);
				productInfoRelay.addView(productNameTxtView);
				productNameTxtView.setText(orderDetail.getGoods_title());
				ImageLoaderUtil.displayGoodsTagImage(context,productNameTxtView,orderDetail.getGoods_title(), orderDetail.getTagImgUrlList());

				TextView refundStatusTxtView = new TextView(context);
				refundStatusTxtView.setId(ViewUtils.generateViewId());
				refundStatusTxtView.setGravity(Gravity.BOTTOM);
				refundStatusTxtView.setTextColor(red2);
				refundStatusTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.sp13));
				LayoutParams refundStatusLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The refund label sits at the bottom right, under the price column, and stays
				// empty unless a refund status below sets it.
				refundStatusLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				refundStatusLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				refundStatusLp.addRule(RelativeLayout.BELOW, priceLabelLinLay.getId());
				productInfoRelay.addView(refundStatusTxtView, refundStatusLp);
				// Refund type "0" shows in progress for statuses "0", "2" and "7", and success for
				// "3". Any other type shows in progress for "0", "1", "2" and "7", and success for
				// "3". Every other status leaves the label empty.
				if (orderDetail.getRefund_info() != null
						&& !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
					if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {// 退款
						if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {// 处理中
							refundStatusTxtView.setText("退款中");
						} else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						} else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款成功");
						} else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						}

					} else {
						if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						} else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						} else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						} else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款成功");
						} else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {

						} else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
							refundStatusTxtView.setText("退款中");
						}
					}
				}

				TextView skuTxtView = new TextView(context);
				skuTxtView.setId(ViewUtils.generateViewId());
				skuTxtView.setMaxLines(2);
				skuTxtView.setEllipsize(TextUtils.TruncateAt.END);
				skuTxtView.setGravity(Gravity.BOTTOM);
				skuTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
				skuTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.sp13));
				LayoutParams skuLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				skuLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				// The SKU line fills the bottom left up to the refund label; with an empty refund
				// label it can use nearly the whole width.
				skuLp.addRule(RelativeLayout.LEFT_OF, refundStatusTxtView.getId());
				skuLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				skuLp.addRule(RelativeLayout.BELOW, priceLabelLinLay.getId());
				productInfoRelay.addView(skuTxtView, skuLp);
				skuTxtView.setText(orderDetail.getSku_name());

				// A SKU name identical to the goods title is hidden so the same text is not shown
				// twice.
				if(orderInfo.isFriendCollOrderType()&&isSkuEmpty){
					skuTxtView.setVisibility(View.GONE);
				}else if (!Util.isEmpty(orderDetail.getSku_name())) {
					if (orderDetail.getSku_name().equals(orderDetail.getGoods_title())) {
						skuTxtView.setVisibility(View.GONE);
					}
				}


				// A positive rights time adds a 47x14dp rights logo at the bottom left, and the
				// SKU line must then move above it.
				if (orderInfo.getOrderRightsTimeInt() > 0) {
					ImageView refundIcon = new ImageView(context);
					refundIcon.setId(ViewUtils.generateViewId());
					RelativeLayout.LayoutParams refundLp = new RelativeLayout.LayoutParams(
							Util.dpToPx(context.getResources(), 47), Util.dpToPx(context.getResources(), 14));
					refundLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					refundLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					productInfoRelay.addView(refundIcon, refundLp);
					ImageLoaderUtil.displayImage(context, orderInfo.getRights_logo_url(), refundIcon);

					// 规格文字移到维权图标上方
					skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					skuLp.addRule(RelativeLayout.ABOVE, refundIcon.getId());
					productInfoRelay.removeView(skuTxtView);
					productInfoRelay.addView(skuTxtView, skuLp);
				}

			}
		}
	}

	/**
	 * Dispatches on the clickMethodName strings set by the builders; a name that matches none of
	 * them is ignored, and the progress bar argument is not used.
	 */
	@Override
	protected void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar) {
		if ("cancelOrder".equals(bottomBtnObj.clickMethodName)) {
			showCancelOrderReasonDialog(position);
		} else if ("payment".equals(bottomBtnObj.clickMethodName)) {
			payOrder(position);
		} else if ("tipShipment".equals(bottomBtnObj.clickMethodName)) {
			remindDelivery(position);
		} else if ("extendReceipt".equals(bottomBtnObj.clickMethodName)) {
			showExtendReceiptTipDialog(position);
		} else if ("logistics".equals(bottomBtnObj.clickMethodName)) {
			logistics(position);
		} else if ("confirmReceipt".equals(bottomBtnObj.clickMethodName)) {
			confirmReceiptJudge(position);
		} else if ("deleteOrder".equals(bottomBtnObj.clickMethodName)) {
			showDeleteTipDialog(position);
		} else if ("evaluation".equals(bottomBtnObj.clickMethodName)) {
			evaluation(position);
		} else if ("groupbuyDetails".equals(bottomBtnObj.clickMethodName)) {
			showGroupbuyDetails(position);
		} else if ("appendComment".equals(bottomBtnObj.clickMethodName)) {
			appendComment(position);
		} else if ("fillBask".equals(bottomBtnObj.clickMethodName)) {
			fillBask(position);
		} else if ("uploadIdInfo".equals(bottomBtnObj.clickMethodName)) {
			uploadIdInfo(position);
		} else if ("theWinners".equals(bottomBtnObj.clickMethodName)) {
			showWinner(position);
		}
	}

	/**
	 * Opens the group member list for the first detail's goods and activity ids; an order without
	 * details does nothing. The group kind passed along comes from changeOrderBizType, so for
	 * example biz type "1" becomes OneGroup.
	 */
	private void showWinner(int position) {
		OrderInfo orderInfo = dataList.get(position);
		if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
			GBUserListActivity.startActivity(context, orderInfo.getOrder_details().get(0).getWp_aid_goods_id(),
					orderInfo.getOrder_details().get(0).getGoods_biz_activity_id(), changeOrderBizType(orderInfo.getOrder_biz_type_2()));
		}

	}

	/**
	 * When the adapter belongs to a fragment the activity is started through it so the result goes
	 * back to the fragment.
	 */
	private void uploadIdInfo(int position) {
		OrderInfo orderInfo = dataList.get(position);
		if (orderInfo.getOther_info() != null) {
			if (fragment != null) {
				EditAddressActivity.startActivityForResultByOrder(fragment, orderInfo.getOrderAddressInfo(),
						orderInfo.getOrder_no(), orderInfo.getShop_id(), orderInfo.getOther_info()
						.getIdentityCardInfoInt(), BuyerOrderListFragment.ORDER_UPLOAD_ID_INFO_REQUEST_CODE);
			} else {
				EditAddressActivity.startActivityForResultByOrder(context, orderInfo.getOrderAddressInfo(),
						orderInfo.getOrder_no(), orderInfo.getShop_id(), orderInfo.getOther_info()
						.getIdentityCardInfoInt(), BuyerOrderListFragment.ORDER_UPLOAD_ID_INFO_REQUEST_CODE);
			}
		}

	}

	/**
	 * ORDER_EVAL_REQUEST_CODE is shared with evaluation, so the result handler cannot tell these
	 * two screens apart by code.
	 */
	private void fillBask(int position) {
		OrderInfo orderInfo = dataList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderInfo", orderInfo);
		if (fragment != null) {
			Util.startActivity(fragment, "FillBaskActivity", bundle, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE);
		} else {
			Util.startActivity(context, "FillBaskActivity", bundle, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE);
		}
	}

	private void appendComment(int position) {
		OrderInfo orderInfo = dataList.get(position);
		if (fragment != null) {
			BuyerExtraEvaluationActivity.startForResult(fragment, BuyerOrderListFragment.ORDER_EXTRA_EVAL_REQUEST_CODE, orderInfo);
		} else {
			BuyerExtraEvaluationActivity.startForResult(context, BuyerOrderListFragment.ORDER_EXTRA_EVAL_REQUEST_CODE, orderInfo);
		}
	}

	/**
	 * Logs the tap, then opens the group page in the web view with the share button hidden and the
	 * more menu shown. It is started with plain startActivity, so no result comes back.
	 */
	private void showGroupbuyDetails(int position) {
		OrderInfo orderInfo = dataList.get(position);

		addGroupBuyDetailsDot(orderInfo);
		Intent it = new Intent(context, BaseWebViewActivity.class);
		it.putExtra("url", orderInfo.getGroupDetailUrl());
		it.putExtra("isHiddenShareBtn", true);
		it.putExtra("isHiddenMoreMenu", false);
		context.startActivity(it);

	}

	/**
	 * Only ever looks at the first item, and opens payment only when that order is both pending
	 * and unpaid; an empty list gives a null item and nothing happens.
	 */
	public void redirectPayOrder() {
		OrderInfo orderInfo = getItem(0);
		if (orderInfo != null && orderInfo.isOrderPendingStatus() && orderInfo.isOrderUnPayStatus()) {
			payOrder(0);
		}
	}

	/**
	 * getItem is used rather than dataList.get, and a null result is ignored.
	 */
	private void payOrder(int position) {
		OrderInfo orderInfo = getItem(position);
		if (orderInfo != null) {
			if (orderInfo.isActivityCall()) {
			}
			// A final payment of zero or less only shows a toast and never opens the pay screen.
			// Otherwise the pay screen is started with ORDER_PAY_REQUEST_CODE.
			if (orderInfo.getFinalPaymentFloat() <= 0) {
				ToastUtil.showCenterForBusiness(context, "订单金额为0");
			} else {
				// The amount sent to the pay screen is order_buyer_pay_balance, not the
				// final-payment value checked above.
				if (fragment != null) {
					PayActivity.startActivityForResultOrderList(fragment, orderInfo.isNoviceEarnTask(),
							BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE, orderInfo.getOrder_buyer_pay_balance(), orderInfo.getOrder_no(),
							orderInfo.getShop_id(), orderInfo.getWp_aid(), orderInfo.getGlobalPayInt(),
							orderInfo.getIsSupportBankInt());
				} else {
					PayActivity.startActivityForResultOrderList(context, orderInfo.isNoviceEarnTask(),
							BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE, orderInfo.getOrder_buyer_pay_balance(), orderInfo.getOrder_no(),
							orderInfo.getShop_id(), orderInfo.getWp_aid(), orderInfo.getGlobalPayInt(),
							orderInfo.getIsSupportBankInt());
				}
			}
		}
	}

	/**
	 * Fires the remind-delivery request right away with a loading indicator; nothing in the list
	 * changes, only a toast reports the outcome.
	 */
	private void remindDelivery(int position) {
		OrderInfo orderInfo = dataList.get(position);

		OrderRestUsage.orderBuyerRemindDelivery(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {

					@Override
					public void onSuccess(Object targetObj, Object result) {
						ToastUtil.showCenterForBusiness(context, "提醒发货成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context,
								new MSG(false, false, false, errorMsg, code));
					}

				}.setShowLoading(true));
	}

	/**
	 * Only a click reported as BUTTON_NEGATIVE sends the extend request; any other button only
	 * closes the dialog, which is dismissed in every case.
	 */
	private void showExtendReceiptTipDialog(final int position) {
		D.showCustomHorizontal(context, "确定延长收货时间？", "每笔订单只有3次机会哦,1次延长3天.", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							extendReceipt(position);
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * The server decides whether an extension is still allowed; a refusal comes back through
	 * onFailure and is shown as a server message.
	 */
	private void extendReceipt(int position) {
		OrderInfo orderInfo = dataList.get(position);

		OrderRestUsage.orderBuyerExtendReceipt(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						ToastUtil.showCenterForBusiness(context, "已延长收货时间");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context,
								new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	/**
	 * Uses ORDER_EVAL_REQUEST_CODE, the same code fillBask uses.
	 */
	private void evaluation(int position) {
		OrderInfo orderInfo = dataList.get(position);

		if (fragment != null) {
			BuyerEvaluationActivity.startActivityForResult(fragment, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
		} else {
			BuyerEvaluationActivity.startActivityForResult(context, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
		}
	}

	/**
	 * As with the other confirm dialogs, only BUTTON_NEGATIVE starts the delete.
	 */
	private void showDeleteTipDialog(final int position) {
		D.showCustomHorizontal(context, "确定删除?", "删除订单后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					delOrder(position);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * On success the order is flagged as deleted. It is removed from dataList only when it is not
	 * an activity call; otherwise the flagged object stays in the list, and the list is refreshed
	 * either way.
	 */
	private void delOrder(int position) {
		final OrderInfo orderInfo = dataList.get(position);

		OrderRestUsage.orderBuyerDel(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						orderInfo.setIsDelete(true);
						if (!orderInfo.isActivityCall()) {
							dataList.remove(orderInfo);
						}
						BuyerOrderAdapter.this.notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "订单删除成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context,
								new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	/**
	 * The checks run in order of severity: a pending or agreed refund blocks confirmation
	 * outright, a refund still in progress asks for confirmation with a warning that the refund
	 * will be cancelled, and otherwise a plain confirm dialog is shown.
	 */
	private void confirmReceiptJudge(final int position) {
		if (isContainPendingRefund(position)) {
			showDisableConfirmReceiptDialog();
		} else if (isContainRefundingGoods(position)) {
			showRefundingGoodsTipsDialog(position);
		} else {
			showConfirmReceiptTipsDialog(position);
		}
	}

	private void showConfirmReceiptTipsDialog(final int position) {
		D.showCustomHorizontal(context, "提示", "确定要确认收货吗？", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							confirmReceipt(position);
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * Returns true as soon as any detail's refund info is being returned, is pending refund, or
	 * has an agreed refund; orders without details or refund info return false.
	 */
	private boolean isContainPendingRefund(int position) {
		OrderInfo orderInfo = dataList.get(position);
		if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
			for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
				if (orderDetail.getRefund_info() != null) {
					if (orderDetail.getRefund_info().isBeReturned() || orderDetail.getRefund_info().isBePendingRefund()
							|| orderDetail.getRefund_info().isAgreedBeRefund()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void showDisableConfirmReceiptDialog() {
		// Information only: a single button with no listener, so nothing is sent.
		D.showCustomHorizontal(context, null, "此订单有待退款的商品，为保证您的利益，目前暂不能确认，请在退款后确认。", "知道了", null, null);
	}

	private void showRefundingGoodsTipsDialog(final int position) {
		D.showCustomHorizontal(context, null, "此订单有正在退款中的商品，确认收货后，退款单将自动取消，钱款会转入卖家账户。", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							confirmReceipt(position);
						}
						dialog.dismiss();
					}
				});
	}

	/**
	 * Removal happens before the status update, but orderInfo is still referenced, so the
	 * completed status stays visible to anyone holding the same object, for example when the order
	 * is an activity call and stays in the list.
	 */
	private void confirmReceipt(int position) {
		final OrderInfo orderInfo = dataList.get(position);

		OrderRestUsage.orderBuyerConfirmReceipt(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						if (!orderInfo.isActivityCall()) {
							dataList.remove(orderInfo);
						}
						orderInfo.setOrderCompleteStatus();
						BuyerOrderAdapter.this.notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "确认收货成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context,
								new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	/**
	 * The single dialog is reused, but its listener is replaced on every call so the chosen reason
	 * applies to the order tapped this time.
	 */
	private void showCancelOrderReasonDialog(int position) {
		final OrderInfo orderInfo = dataList.get(position);
		if (cancelOrderReasonDialog == null) {
			cancelOrderReasonDialog = new CancelOrderReasonDialog(context);
		}
		cancelOrderReasonDialog.setOnSelectWheelListener(new CancelOrderReasonDialog.OnSelectWheelListener() {
			@Override
			public void ok(WheelMenuInfo wheelMenuInfo) {
				// The selected wheel item's code is sent as the cancel type.
				cancelOrder(orderInfo, wheelMenuInfo.getCode());
			}
		});
		cancelOrderReasonDialog.show();
	}

	private void cancelOrder(final OrderInfo orderInfo, String orderCancelType) {

		OrderRestUsage.orderBuyerCancel(context, orderInfo.getShop_id(),
				orderInfo.getOrder_no(), orderCancelType, new GsonHttpResponseHandler<String>(null,
				String.class) {
			@Override
			public void onSuccess(Object targetObj, Object result) {
				// The order is marked closed in memory first; it leaves the list only outside the
				// detail view and when the filter equals the pending-payment menu type, so in
				// other filters it stays and shows as closed.
				orderInfo.setOrderClosedStatus();
				if(!orderInfo.isShowInDetail() && VKConstants.PENDING_PAYMENT_GUIDE_MENU.getTypeStr().equals(buyerOrderStatus)) {
					dataList.remove(orderInfo);
				}
				BuyerOrderAdapter.this.notifyDataSetChanged();
				ToastUtil.showCenterForBusiness(context, "取消订单成功");
			}

			@Override
			public void onFailure(Object targetObj, String code, String errorMsg) {
				ToastUtil.showCenterForServer(context,
						new MSG(false, false, false, errorMsg, code));
			}
		}.setShowLoading(true));
	}

	/**
	 * Left empty, so taps that reach this hook do nothing here; goodsAreaClick is the path to the
	 * detail screen.
	 */
	@Override
	protected void orderDetailClick(int position) {

	}

	/**
	 * Novice-earn-task orders ignore the tap. Otherwise an empty mengdian URL opens the shop index
	 * by wp_aid, and a non-empty one opens that URL in the preview screen titled with the shop
	 * name.
	 */
	@Override
	protected void receiverClick(int position) {
		OrderInfo orderInfo = dataList.get(position);

		if (!orderInfo.isNoviceEarnTask()) {
			if (Util.isEmpty(orderInfo.getMengdian_url())) {
				ShopIndexActivity.startActivity(context, orderInfo.getWp_aid());
			} else {
				PreviewActivity.startActivityOnlyUrl(context, orderInfo.getShop_title(),
						orderInfo.getMengdian_url());
			}
		}
	}

	@Override
	protected void goodsAreaClick(int position) {
		// The statistic is logged before the detail screen opens, so it is recorded even if the
		// start fails.
		IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "order",
				"tap");
		OrderInfo orderInfo = dataList.get(position);
		if (fragment != null) {
			// Started through the fragment when there is one, so ORDER_DETAIL_REQUEST_CODE results
			// return to it.
			BuyerOrderInfoDetailActivity.startActivityForRequest(fragment, BuyerOrderListFragment.ORDER_DETAIL_REQUEST_CODE, orderInfo);
		} else {
			BuyerOrderInfoDetailActivity.startActivityForRequest(context, BuyerOrderListFragment.ORDER_DETAIL_REQUEST_CODE, orderInfo);
		}
	}

	/**
	 * Builds the statistics event for a group-detail tap: the element id is redpacket when the
	 * order has a coupon and ptdetail otherwise. gid, aid, shopid and url are added only when
	 * non-empty, and a null order logs nothing.
	 */
	private void addGroupBuyDetailsDot(OrderInfo orderInfo) {
		if (orderInfo != null) {
			String elementId = "ptdetail";
			if(orderInfo.getHas_coupon()) {
				elementId = "redpacket";
			}

			Map<String, String> map = new HashMap<>();
			if(orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() > 0) {
				// The map holds one value per key, so each later detail overwrites gid, and aid is
				// written again with the same order-level value on each pass.
				for(OrderDetail orderDetail : orderInfo.getOrder_details()) {
					if (orderDetail.getGoods_id() != null && !TextUtils.isEmpty(orderDetail.getGoods_id())) {
						map.put("gid", orderDetail.getGoods_id());
					}
					if (orderInfo.getWp_aid() != null && !TextUtils.isEmpty(orderInfo.getWp_aid())) {
						map.put("aid", orderInfo.getWp_aid());
					}
				}
			}

			if(orderInfo.getShop_id() != null && !TextUtils.isEmpty(orderInfo.getShop_id())) {
				map.put("shopid", orderInfo.getShop_id());
			}
			if(orderInfo.getOrder_biz_detail_url() != null && !TextUtils.isEmpty(orderInfo.getOrder_biz_detail_url())) {
				map.put("url", orderInfo.getOrder_biz_detail_url());
			}

			IStatistics.getInstance(context).
					pageStatistic(VkerApplication.getInstance().getPageName(),
							elementId, "tap", map);
		}
	}

	/**
	 * Turns order_biz_type_2 codes "1" to "5" into the group-kind names the member list expects;
	 * null or any other code gives "0". Example: "4" gives OverseasGroup.
	 */
	private String changeOrderBizType(String orderBizType){
		String grouponMold;
		if ("1".equals(orderBizType)) {// 一元团
			grouponMold = "OneGroup";
		} else if ("2".equals(orderBizType)) {// 秒杀团
			grouponMold = "SeckillGroup";
		} else if ("3".equals(orderBizType)) {// 超级团
			grouponMold = "SuperGroup";
		} else if ("4".equals(orderBizType)) {// 全球团
			grouponMold = "OverseasGroup";
		} else if ("5".equals(orderBizType)) {// 体验团
			grouponMold = "TrialGroup";
		}else{
			grouponMold = "0";
		}
		return grouponMold;
	}
}
