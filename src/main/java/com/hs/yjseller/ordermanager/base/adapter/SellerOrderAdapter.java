/*
 * Binds seller-side order rows in a list and carries out the actions their bottom buttons trigger.
 * For each row the base adapter's hooks are filled in. initTxt sets the receiver and amount text.
 * getBottomBtnObjAndSwitchStatus maps the order, payment, delivery and refund status codes to a
 * status label and a list of BottomBtnObj, whose clickMethodName string bottomClick later routes
 * to a handler. addProductView builds the goods rows in code, with collapse and expand for
 * multi-item orders. Handlers either start another screen for a result (through the fragment when
 * one was given, otherwise through the activity) or call an OrderRestUsage endpoint, then patch
 * the local OrderInfo and call notifyDataSetChanged so the row re-renders without a reload; calls
 * that act on an order check and set its requesting flag first, so repeat taps on that order are
 * ignored until the callback clears it.
 */
package com.hs.yjseller.ordermanager.base.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.R;
import com.hs.yjseller.customermanager.CustomerDetailActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.ConsultTransitActivity;
import com.hs.yjseller.ordermanager.DeliverInfoActivity;
import com.hs.yjseller.ordermanager.ModifyConsigneeInfoActivity;
import com.hs.yjseller.ordermanager.OrderInfoDetailActivity;
import com.hs.yjseller.ordermanager.OrderManagerFragment;
import com.hs.yjseller.ordermanager.OrderModifyActivity;
import com.hs.yjseller.ordermanager.OrdersActivistActivity;
import com.hs.yjseller.ordermanager.RefuseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.DropdownDialog;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.NotificationUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Seller flavour of the order list adapter; it supplies the status-to-button rules and the click
 * handlers for the hooks declared in BaseOrderListAdapter, and reads the shared dataList, context,
 * fragment and dimension fields inherited from it.
 */
public class SellerOrderAdapter extends BaseOrderListAdapter {
    /**
     * Pixel height of the "show remaining goods" toggle row, computed once from 40dp so every
     * product block uses the same height on this screen density.
     */
    private int showOtherHeight;
    /**
     * When true, a successfully closed order is dropped from dataList. setLocalRemove turns this
     * off so a closed order stays listed and simply re-renders with the closed status.
     */
    private boolean isLocalRemove = true;

    /**
     * Constructor for hosting in an activity; fragment stays unset in the base, so every screen
     * launch below falls back to the activity-context overload.
     */
    public SellerOrderAdapter(Activity context) {
        super(context);
        init();
    }

    /**
     * Constructor for hosting in a support Fragment; screens started from here go through the
     * fragment overload, so the fragment, not its activity, receives the result.
     */
    public SellerOrderAdapter(Fragment fragment) {
        super(fragment);
        init();
    }

    /**
     * Runs after super() in both constructors because dp2px needs the context the base constructor
     * stored.
     */
    private void init() {
        showOtherHeight = DensityUtil.dp2px(context, 40);
    }

    /**
     * Fills the receiver name and the money block. Exactly one of two blocks is shown: the refund
     * block (refunded amount and refund balance) when the order has refund info with a status,
     * otherwise the normal block (freight and income). Both amounts are prefixed with the yuan
     * sign and a space.
     */
    @Override
    protected void initTxt(ViewHolder viewHolder, OrderInfo orderInfo, int position) {
        viewHolder.receiverNameTxtView.setText(orderInfo.getReceiver_name());
        // Any missing link in the refund chain (no refund info, or info without a status) counts
        // as a plain order; only then are freight and income shown.
        if (orderInfo.getRefund_info() == null || orderInfo.getRefund_info() == null || orderInfo.getRefund_info().getRefund_status() == null) {
            viewHolder.refundInfoRelay.setVisibility(View.GONE);
            viewHolder.actuallyRelay.setVisibility(View.VISIBLE);
            viewHolder.freightTxtView.setText("￥ " + orderInfo.getFormatOrderFreightBalance());
            viewHolder.totalTxtView.setText("￥ " + orderInfo.getFormatOrderIncomeBalance());
        } else {
            // Refund orders hide the normal block entirely, so freight and income are never
            // visible at the same time as the refund amounts.
            viewHolder.refundInfoRelay.setVisibility(View.VISIBLE);
            viewHolder.actuallyRelay.setVisibility(View.GONE);
            viewHolder.amountTxtView.setText("￥ " + orderInfo.getRefund_info().getTransAmountStr());
            viewHolder.refundBalanceTxtView.setText("￥ " + orderInfo.getRefund_info().getFormatRefundBalance());
        }

    }

    /**
     * Sets the row's status label and returns the buttons for that state. The refund branch wins
     * whenever refund info carries a non-empty status; otherwise order_status, order_pay_status,
     * order_delivery_status and confirm_receipt_status are walked in that order. Example: status
     * "0", pay "1", delivery "2", confirm "0" gives the label "待买家确认收货", a single logistics
     * button, the "实付：" label with order_pay_balance, and a red, visible total. Returns null when
     * no branch assigns a list, for instance delivery status "3" or refund-only status "1".
     */
    @Override
    protected List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder viewHolder, int position) {
        OrderInfo orderInfo = dataList.get(position);
        List<BottomBtnObj> bottomBtnObjList = null;
        // The status string is tested with Util.isEmpty here, while initTxt tests only for null,
        // so both the label and the money block follow the refund info.
        if (orderInfo.getRefund_info() == null || Util.isEmpty(orderInfo.getRefund_info().getRefund_status())) {
            // Order status "0" means still open. Inside it the payment status selects unpaid, paid
            // or, for any other value, partially paid.
            if ("0".equals(orderInfo.getOrder_status())) {//待支付
                // Unpaid: buttons come from getPaymentBtnList, the amount shown is the amount due
                // (order_balance) labelled "应付：", and the total and its label are hidden.
                if ("0".equals(orderInfo.getOrder_pay_status())) {//未付款
                    viewHolder.orderStatusTxtView.setText("未付款");
                    bottomBtnObjList = getPaymentBtnList(orderInfo);
                    // Guarded so binding still works for a holder whose layout has no paid-amount
                    // views.
                    if (viewHolder.actuallyPaidLabelTxtView != null && viewHolder.actuallyPaidTxtView != null) {
                        viewHolder.actuallyPaidLabelTxtView.setText("应付：");
                        viewHolder.actuallyPaidTxtView.setText("￥ " + orderInfo.getOrder_balance());
                    }
                    // The grey colour is set even though the view is hidden, so the colour is
                    // already right if a later state makes it visible without recolouring.
                    if (viewHolder.totalTxtView != null) {
                        viewHolder.totalTxtView.setTextColor(Color.GRAY);
                        viewHolder.totalTxtView.setVisibility(View.GONE);
                    }
                    if (viewHolder.totalLabelTxtView != null) {
                        viewHolder.totalLabelTxtView.setVisibility(View.GONE);
                    }
                } else if ("1".equals(orderInfo.getOrder_pay_status())) {//已付款
                    if ("0".equals(orderInfo.getOrder_delivery_status())) {//待发货
                        viewHolder.orderStatusTxtView.setText("待发货");
                        bottomBtnObjList = getDeliveryBtnList(orderInfo);
                    } else if ("1".equals(orderInfo.getOrder_delivery_status())) {//部分发货
                        viewHolder.orderStatusTxtView.setText("部分发货");
                        bottomBtnObjList = getDeliveryBtnList(orderInfo);
                    } else {
                        if ("0".equals(orderInfo.getConfirm_receipt_status())) {//待买家确认收货
                            viewHolder.orderStatusTxtView.setText("待买家确认收货");
                        } else if ("1".equals(orderInfo.getConfirm_receipt_status())) {//已确认收货
                            viewHolder.orderStatusTxtView.setText("已确认收货");
                        } else {//部分确认
                            viewHolder.orderStatusTxtView.setText("部分确认收货");
                        }
                        // Only delivery status "2" gets the logistics button. Status "3", which
                        // withoutLogistics sets locally, and any other value leave the list null,
                        // so the row shows no buttons.
                        if ("2".equals(orderInfo.getOrder_delivery_status())) {
                            bottomBtnObjList = getShippedBtnList(orderInfo.getOrder_type());
                        } else if ("3".equals(orderInfo.getOrder_delivery_status())) {

                        }
                    }
                    // Every paid order, whatever its delivery state, shows the paid amount
                    // labelled "实付：" and a red total.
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
                } else { //部分付款
                    viewHolder.orderStatusTxtView.setText("部分付款");
                    bottomBtnObjList = getPaymentBtnList(orderInfo);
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
            } else if ("1".equals(orderInfo.getOrder_status())) {//交易完成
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
            } else {//订单关闭
                viewHolder.orderStatusTxtView.setText("订单关闭");
                // A numeric cancel type greater than zero replaces the closed label with "买家取消订单".
                // For example "2" switches the label, while "0" or a non-numeric value keeps
                // "订单关闭".
                if (MathUtil.isNumber(orderInfo.getOrder_cancel_type())) {
                    try {
                        // parseInt can still reject a value the isNumber check accepted, for
                        // example one outside the int range; the catch then leaves the closed
                        // label in place.
                        int orderCancelType = Integer.parseInt(orderInfo.getOrder_cancel_type());
                        if (orderCancelType > 0) {
                            viewHolder.orderStatusTxtView.setText("买家取消订单");
                        }
                    } catch (NumberFormatException numberFormatException) {

                    }
                }
                // Closed orders show the amount due rather than the paid amount, and hide the
                // total, the same as unpaid ones.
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

        } else {//订单中包含退款的
            // Refund type "0" is a refund without returning goods; any other type, null included,
            // is treated as return-and-refund.
            if ("0".equals(orderInfo.getRefund_info().getRefund_type())) {//"0":仅退款
                if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {//0:申请退款（相当于等待卖家同意退款）
                    viewHolder.orderStatusTxtView.setText("申请退款");
                    bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
                } else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {//1:卖家同意
                    // Statuses "1" and "2" of a refund-only order clear the label and assign no
                    // buttons, so the method returns null for them.
                    viewHolder.orderStatusTxtView.setText("");
                } else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {//2:买家发货
                    viewHolder.orderStatusTxtView.setText("");
                } else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {//3:退款成功
                    viewHolder.orderStatusTxtView.setText("退款成功");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {//4:拒绝
                    viewHolder.orderStatusTxtView.setText("已拒绝");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {//5:关闭
                    // Closed refunds show a label but no buttons, unlike the succeeded, rejected
                    // and cancelled states, which offer deleting the refund record.
                    viewHolder.orderStatusTxtView.setText("已关闭");
                } else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {//6:取消
                    viewHolder.orderStatusTxtView.setText("已取消");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {//7:同意待退款
                    viewHolder.orderStatusTxtView.setText("已同意待退款");
                    bottomBtnObjList = getAgreedBeRefundBtnList(orderInfo.getOrder_type());
                }
            } else {//退货退款
                if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {//0:申请退货退款
                    viewHolder.orderStatusTxtView.setText("申请退货退款");
                    bottomBtnObjList = getReturnsRefundBtnList(orderInfo.getOrder_type());
                } else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {//1:卖家同意（相当于等待买家发货）
                    viewHolder.orderStatusTxtView.setText("待买家退货");
                    bottomBtnObjList = getRemindRefundBtnList(orderInfo.getOrder_type());
                } else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {//2:买家发货（相当于等待卖家确认收货）
                    // Inside the detail screen the label breaks over two lines, presumably to fit
                    // the narrower status area there; the list shows it on one line.
                    if (orderInfo.isShowInDetail()) {
                        viewHolder.orderStatusTxtView.setText("已退货\n待退款");
                    } else {
                        viewHolder.orderStatusTxtView.setText("已退货待退款");
                    }
                    // The refund's own delivery status decides whether a logistics button leads
                    // the list; see getShippedRefundBtnList.
                    bottomBtnObjList = getShippedRefundBtnList(orderInfo.getOrder_type(), orderInfo.getRefund_info().getDelivery_status());
                } else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {//3:退款成功
                    viewHolder.orderStatusTxtView.setText("退款成功");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {//4:拒绝
                    viewHolder.orderStatusTxtView.setText("已拒绝");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {//5:关闭
                    viewHolder.orderStatusTxtView.setText("已关闭");
                } else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {//6:取消
                    viewHolder.orderStatusTxtView.setText("已取消");
                    bottomBtnObjList = getOrderRefundDelBtnList(orderInfo.getOrder_type());
                } else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {//7:同意待退款
                    viewHolder.orderStatusTxtView.setText("已同意待退款");
                    bottomBtnObjList = getAgreedBeRefundBtnList(orderInfo.getOrder_type());
                }
            }
        }
        // May be null, as described above; callers must handle a null list as "no buttons".
        return bottomBtnObjList;
    }

    /**
     * The column count follows only the first item: in the detail screen, where the adapter holds
     * a row flagged isShowInDetail, buttons are laid out three per row; otherwise the base value
     * is used. An empty list gives a null first item and so the base value.
     */
    @Override
    protected int getButtonColumn() {
        OrderInfo orderInfo = getItem(0);//获取第一个数据
        if (orderInfo != null && orderInfo.isShowInDetail()) {
            return 3;
        }
        return super.getButtonColumn();
    }

    /**
     * Buttons for a return-and-refund request awaiting the seller. Order types "2" and "5"
     * (treated together here and in contactVendor) and "3" can only contact the vendor. Every
     * other type, unknown ones included, gets reject plus agree. The last string of each
     * BottomBtnObj is the key bottomClick matches, so it must stay in sync with the branches
     * there.
     */
    private List<BottomBtnObj> getReturnsRefundBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();

        if ("0".equals(orderType)) {
            // BottomBtnObj takes the label, a border drawable and a text colour selector; gray
            // pairs mark secondary actions and red pairs the main one.
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "agreeRefund"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "agreeRefund"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else if ("3".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "agreeRefund"));
        }

        return bottomBtnObjList;
    }

    /**
     * Buttons while waiting for the buyer to send goods back: a single red remind button for every
     * order type except "1", which gets an empty list and therefore no buttons.
     */
    private List<BottomBtnObj> getRemindRefundBtnList(String orderTy) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        if ("0".equals(orderTy)) {
            bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "tipReturn"));
        } else if ("1".equals(orderTy)) {

        } else if ("2".equals(orderTy) || "5".equals(orderTy)) {
            bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "tipReturn"));
        } else if ("3".equals(orderTy)) {
            bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "tipReturn"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("提醒退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "tipReturn"));
        }
        return bottomBtnObjList;
    }

    /**
     * Buttons once the buyer has shipped the return. "同意" here maps to confirmRefund rather than
     * agreeRefund, so accepting goes through the confirm-refund dialog.
     */
    private List<BottomBtnObj> getShippedRefundBtnList(String orderType, String deliveryStatus) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        // The logistics button is added first, and only when the refund's delivery status is not
        // "2". For example a null status still gets the button, so an order of type "0" then shows
        // logistics, reject and agree.
        if (!"2".equals(deliveryStatus)) {
            bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "logistics"));
        }
        if ("0".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else if ("3".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("同意", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        }
        return bottomBtnObjList;
    }

    /**
     * Buttons for a refund-only request: reject plus confirm refund for own-stock style types,
     * vendor contact for "2", "5" and "3".
     */
    private List<BottomBtnObj> getRefundBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();

        if ("0".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else if ("3".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("拒绝", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "rejectApplications"));
            bottomBtnObjList.add(new BottomBtnObj("确认退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "confirmRefund"));
        }

        return bottomBtnObjList;
    }

    /**
     * Once a refund is agreed and waiting for the money to go back, the seller can only reach out:
     * vendor contact for types "2" and "5", and the customer service phone for every other type,
     * including "3".
     */
    private List<BottomBtnObj> getAgreedBeRefundBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();

        if ("0".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactCustomerService"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactCustomerService"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else if ("3".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactCustomerService"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("联系客服", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactCustomerService"));
        }

        return bottomBtnObjList;
    }

    /**
     * Buttons for an unpaid or partly paid order. Type "0" and unknown types can close the order,
     * edit the address and change the freight. Type "1" cannot change the freight and shows close
     * as the main red button.
     */
    private List<BottomBtnObj> getPaymentBtnList(OrderInfo orderInfo) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        String orderType = orderInfo.getOrder_type();
        if ("0".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "closeOrder"));
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("修改运费", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "modifyShipping"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "closeOrder"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            // no buttons
        } else if ("3".equals(orderType)) {
            // no buttons
        } else {
            bottomBtnObjList.add(new BottomBtnObj("关闭订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "closeOrder"));
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("修改运费", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "modifyShipping"));
        }

        return bottomBtnObjList;
    }

    /**
     * Buttons for an order awaiting or partly through shipment: ship without logistics, edit
     * address and ship, except for types "2", "5" and "3", which can only contact the vendor.
     */
    private List<BottomBtnObj> getDeliveryBtnList(OrderInfo orderInfo) {
        String orderType = orderInfo.getOrder_type();
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        if ("0".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "withoutLogistics"));
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "delivery"));
        } else if ("1".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "withoutLogistics"));
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "delivery"));
        } else if ("2".equals(orderType) || "5".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else if ("3".equals(orderType)) {
            bottomBtnObjList.add(new BottomBtnObj("联系供货商", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "contactVendor"));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "withoutLogistics"));
            bottomBtnObjList.add(new BottomBtnObj("修改地址", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "modifyConsigneeInfo"));
            bottomBtnObjList.add(new BottomBtnObj("发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "delivery"));
        }

        return bottomBtnObjList;
    }

    /**
     * Every order type gets the same single red logistics button; the parameter only keeps the
     * signature parallel to the other builders.
     */
    private List<BottomBtnObj> getShippedBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "logistics"));
        return bottomBtnObjList;
    }

    /**
     * Finished and closed orders share this one delete button.
     */
    private List<BottomBtnObj> getOrderCloseBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "deleteOrder"));
        return bottomBtnObjList;
    }

    /**
     * Finished refund states get a delete button that uses the same "deleteOrder" key as whole
     * orders; deleteOrder then picks the refund or the order endpoint from the order's refund
     * info.
     */
    private List<BottomBtnObj> getOrderRefundDelBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        bottomBtnObjList.add(new BottomBtnObj("删除退款单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "deleteOrder"));
        return bottomBtnObjList;
    }

    //填充商品信息的地方
    @Override
    protected void addProductView(final LinearLayout productLinLay, final OrderInfo orderInfo, int position) {
        // Clears the container first because rows are rebuilt from scratch on every bind; without
        // this a recycled row would accumulate goods from earlier orders. Type "1" orders get one
        // block showing the shop logo and a title. All others get one block per order detail, each
        // with image, type badge, title, SKU, price, income and refund state.
        productLinLay.removeAllViews();
        // Size of the type badge text laid over the bottom of the product image.
        float productTypeTxtSize = 15.0F;
        // Order type "1" is rendered as a single block built from the first detail only; any
        // further details are not shown.
        if ("1".equals(orderInfo.getOrder_type())) {
            OrderDetail orderDetail = null;
            // A missing or empty detail list yields an empty OrderDetail, so the getters below can
            // be called safely and the badge falls back to blank and the title to "好友收款".
            if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                orderDetail = orderInfo.getOrder_details().get(0);
            }
            if (orderDetail == null) {
                orderDetail = new OrderDetail();
            }

            RelativeLayout rootRelativeLayout = new RelativeLayout(context);//根
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            productLinLay.addView(rootRelativeLayout, rootLp);

            RelativeLayout receiverImgRelay = new RelativeLayout(context);//1.图片部分
            // A generated id is needed so the title can be placed with RIGHT_OF and aligned to the
            // top and bottom of the image block.
            receiverImgRelay.setId(ViewUtils.generateViewId());
            rootRelativeLayout.addView(receiverImgRelay, new RelativeLayout.LayoutParams(dp110px, dp110px));

            ImageView receiverImgView = new ImageView(context);
            receiverImgRelay.addView(receiverImgView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // This branch shows the shop logo, not a goods image, scaled through the image options
            // for the 110dp square.
            ImageLoaderUtil.displayImage(context, orderInfo.getShop_logo(), receiverImgView, getDisplayImageOptions(dp110px, dp110px));
            ///////////////标签
            TextView productTypeTxtView = new TextView(context);
            RelativeLayout.LayoutParams productTypeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the badge to the bottom edge of the image block so it overlays the lower part
            // of the picture.
            productTypeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            productTypeTxtView.setLayoutParams(productTypeLp);
            receiverImgRelay.addView(productTypeTxtView);
            productTypeTxtView.setBackgroundResource(R.drawable.bg_grey_tr);
            productTypeTxtView.setPadding(0, 8, 0, 8);
            productTypeTxtView.setGravity(Gravity.CENTER);
            productTypeTxtView.setTextSize(productTypeTxtSize);
            productTypeTxtView.setTextColor(Color.WHITE);

            // In this branch goods types "2" and "4" count as consignment; the per-detail branch
            // below also maps "5" to consignment.
            if ("1".equals(orderDetail.getGoods_type())) {//1:自营
                productTypeTxtView.setText("自 营");
            } else if ("2".equals(orderDetail.getGoods_type()) || "4".equals(orderDetail.getGoods_type())) {//2、4:代销
                productTypeTxtView.setText("代 销");
            } else if ("3".equals(orderDetail.getGoods_type())) {//3:好友收款
                productTypeTxtView.setText("好友收款");
            } else {
                productTypeTxtView.setText("");
            }
            ////////////////
            //////////////title
            TextView directPaymentTxtView = new TextView(context);//2.title
            directPaymentTxtView.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams directPaymentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            directPaymentLp.leftMargin = 15;
            // Aligning to both the top and the bottom of the image gives the title the image's
            // height, and CENTER_VERTICAL then centres the text against the picture.
            directPaymentLp.addRule(RelativeLayout.ALIGN_TOP, receiverImgRelay.getId());
            directPaymentLp.addRule(RelativeLayout.ALIGN_BOTTOM, receiverImgRelay.getId());
            directPaymentLp.addRule(RelativeLayout.RIGHT_OF, receiverImgRelay.getId());
            directPaymentTxtView.setLayoutParams(directPaymentLp);

            rootRelativeLayout.addView(directPaymentTxtView);
            directPaymentTxtView.setGravity(Gravity.CENTER_VERTICAL);
            directPaymentTxtView.setTextColor(Color.BLACK);
            directPaymentTxtView.setTextSize(productNameTxtSize);
            // An empty goods title falls back to the friend-payment label.
            directPaymentTxtView.setText(Util.isEmpty(orderDetail.getGoods_title()) ? "好友收款" : orderDetail.getGoods_title());
        } else {
            // A null or empty detail list renders nothing in this branch, leaving the container
            // empty.
            if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                for (int i = 0, count = orderInfo.getOrder_details().size(); i < count; i++) {
                    final OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
                    RelativeLayout rootRelativeLayout = new RelativeLayout(context);//根
                    LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every block after the first gets a top margin, spacing the blocks apart
                    // without a gap above the first one.
                    if (i != 0) {
                        rootLp.topMargin = dp10px;
                    }
                    productLinLay.addView(rootRelativeLayout, rootLp);

                    RelativeLayout productImgRelay = new RelativeLayout(context);//1.图片部分
                    productImgRelay.setId(ViewUtils.generateViewId());
                    rootRelativeLayout.addView(productImgRelay, new RelativeLayout.LayoutParams(dp110px, dp110px));

                    View lineView = new View(context);
                    lineView.setBackgroundColor(commonLineColor);
                    // One-pixel divider under each block; it is placed below the image, so it
                    // follows the 110dp image height.
                    RelativeLayout.LayoutParams lineViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    lineViewLp.topMargin = dp10px;
                    lineViewLp.addRule(RelativeLayout.BELOW, productImgRelay.getId());
                    lineView.setLayoutParams(lineViewLp);
                    rootRelativeLayout.addView(lineView);
                    // The last block hides its divider, so a line appears only between blocks. For
                    // three details, blocks 0 and 1 show a divider and block 2 does not.
                    if (i == count - 1) {
                        lineView.setVisibility(View.GONE);
                    }

                    ImageView productImgView = new ImageView(context);
                    productImgRelay.addView(productImgView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Each detail shows its own goods index image at the same 110dp square used by
                    // the image block.
                    ImageLoaderUtil.displayImage(context, orderDetail.getGoods_index_image(), productImgView, getDisplayImageOptions(dp110px, dp110px));
                    ///////////////标签
                    TextView productTypeTxtView = new TextView(context);
                    RelativeLayout.LayoutParams productTypeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    productTypeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    productTypeTxtView.setLayoutParams(productTypeLp);
                    productImgRelay.addView(productTypeTxtView);
                    productTypeTxtView.setBackgroundResource(R.drawable.bg_grey_tr);
                    productTypeTxtView.setPadding(0, 8, 0, 8);
                    productTypeTxtView.setGravity(Gravity.CENTER);
                    productTypeTxtView.setTextSize(productTypeTxtSize);
                    productTypeTxtView.setTextColor(Color.WHITE);

                    // Goods types map to badges: "1" own stock, "2", "4" or "5" consignment, "3"
                    // friend payment, anything else an empty badge.
                    if ("1".equals(orderDetail.getGoods_type())) {//1:自营;
                        productTypeTxtView.setText("自 营");
                    } else if ("2".equals(orderDetail.getGoods_type()) || "4".equals(orderDetail.getGoods_type()) || "5".equals(orderDetail.getGoods_type())) {//2、4、5:代销
                        productTypeTxtView.setText("代 销");
                    } else if ("3".equals(orderDetail.getGoods_type())) {//3:好友收款
                        productTypeTxtView.setText("好友收款");
                    } else {
                        productTypeTxtView.setText("");
                    }
                    ////////////////

                    RelativeLayout productInfoRelay = new RelativeLayout(context);//2.标题、sku、金额部分
                    // The id lets the SKU column be stacked with BELOW against the title inside
                    // this container.
                    productInfoRelay.setId(ViewUtils.generateViewId());
                    // Fixed at the image height and pinned to its top and bottom, so the info
                    // column is exactly as tall as the picture and its rows can share that height.
                    RelativeLayout.LayoutParams productInfoLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp110px);
                    productInfoLp.leftMargin = 15;
                    productInfoLp.addRule(RelativeLayout.ALIGN_TOP, productImgRelay.getId());
                    productInfoLp.addRule(RelativeLayout.ALIGN_BOTTOM, productImgRelay.getId());
                    productInfoLp.addRule(RelativeLayout.RIGHT_OF, productImgRelay.getId());
                    productInfoRelay.setLayoutParams(productInfoLp);
                    rootRelativeLayout.addView(productInfoRelay);

                    ///////////////title
                    final TextView productNameTxtView = new TextView(context);
                    productNameTxtView.setId(ViewUtils.generateViewId());
                    RelativeLayout.LayoutParams productNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    productInfoRelay.addView(productNameTxtView, productNameLp);
                    // Titles are capped at two lines with a trailing ellipsis, so a long name
                    // cannot push the SKU and price rows out of the fixed-height column.
                    productNameTxtView.setMaxLines(2);
                    productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
                    productNameTxtView.setTextColor(Color.BLACK);
                    productNameTxtView.setTextSize(productNameTxtSize);
                    productNameTxtView.setText(orderDetail.getGoods_title());

                    // The copy-on-long-press menu is attached only when the order is flagged
                    // isActivityCall; in the list the title has no long-click handler.
                    if(orderInfo.isActivityCall()) {
                        productNameTxtView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                D.showCopyDialog(context, productNameTxtView.getText().toString());
                                // Returning false leaves the long click unconsumed, so the event
                                // still propagates after the copy dialog is shown.
                                return false;
                            }
                        });
                    }
                    ///////////

                    LinearLayout skuSaleIncomeInfoLinLay = new LinearLayout(context);//sku、售价、收入
                    // Vertical column holding three equal-weight rows: SKU and quantity, sale
                    // price, and income.
                    skuSaleIncomeInfoLinLay.setOrientation(LinearLayout.VERTICAL);
                    skuSaleIncomeInfoLinLay.setId(ViewUtils.generateViewId());
                    RelativeLayout.LayoutParams skuSaleInComeInfoLparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    skuSaleInComeInfoLparams.addRule(RelativeLayout.BELOW, productNameTxtView.getId());
                    // This rule pins the info column to the bottom under the title.
                    skuSaleInComeInfoLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    productInfoRelay.addView(skuSaleIncomeInfoLinLay, skuSaleInComeInfoLparams);

                    LinearLayout skuLinLay = new LinearLayout(context);
                    skuLinLay.setOrientation(LinearLayout.HORIZONTAL);
                    skuLinLay.setGravity(Gravity.BOTTOM);
                    // Zero height with weight 1 makes each of the three rows take one third of the
                    // column's height; with gravity BOTTOM, text sits at the bottom of its share.
                    LinearLayout.LayoutParams skuLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                    skuLinLay.setLayoutParams(skuLp);
                    skuSaleIncomeInfoLinLay.addView(skuLinLay);

                    TextView skuLabelTxtView = new TextView(context);
                    // With WRAP_CONTENT widths the weights split only the leftover width, 0.6 to
                    // the SKU name and 1.4 to the quantity, so the quantity starts roughly a third
                    // of the way across.
                    skuLinLay.addView(skuLabelTxtView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f));
                    skuLabelTxtView.setTextSize(productInfoTxtSize);
                    skuLabelTxtView.setTextColor(grey2);
                    skuLabelTxtView.setText(orderDetail.getSku_name());

                    TextView skuNumTxtView = new TextView(context);
                    skuLinLay.addView(skuNumTxtView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f));
                    skuNumTxtView.setTextSize(productInfoTxtSize);
                    skuNumTxtView.setTextColor(grey2);
                    skuNumTxtView.setText("X " + orderDetail.getSku_quantity());

                    LinearLayout salesLinLay = new LinearLayout(context);
                    salesLinLay.setOrientation(LinearLayout.HORIZONTAL);
                    salesLinLay.setGravity(Gravity.BOTTOM);
                    salesLinLay.setId(ViewUtils.generateViewId());
                    // Uses the same zero-height, weight-1 scheme as the SKU row, so the three rows
                    // stay evenly spaced.
                    LinearLayout.LayoutParams salesLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                    salesLinLay.setLayoutParams(salesLp);
                    skuSaleIncomeInfoLinLay.addView(salesLinLay, salesLp);

                    //售价
                    TextView salesLabelTxtView = new TextView(context);
                    salesLinLay.addView(salesLabelTxtView);
                    salesLabelTxtView.setTextSize(productInfoTxtSize);
                    salesLabelTxtView.setTextColor(Color.BLACK);
                    salesLabelTxtView.setText("售价：");

                    TextView salesTxtView = new TextView(context);
                    salesLinLay.addView(salesTxtView);
                    salesTxtView.setTextSize(productInfoTxtSize);
                    salesTxtView.setTextColor(Color.BLACK);
                    // An empty unit price prints just the currency sign; otherwise the formatted
                    // price follows it.
                    salesTxtView.setText("￥ " + (Util.isEmpty(orderDetail.getUnit_price()) ? "" : orderDetail.getFormatUnitPrice()));

                    LinearLayout inComeLinLay = new LinearLayout(context);
                    inComeLinLay.setGravity(Gravity.BOTTOM);
                    inComeLinLay.setOrientation(LinearLayout.HORIZONTAL);
                    inComeLinLay.setId(ViewUtils.generateViewId());
                    LinearLayout.LayoutParams inComeLinLayLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                    inComeLinLay.setLayoutParams(inComeLinLayLp);
                    skuSaleIncomeInfoLinLay.addView(inComeLinLay, inComeLinLayLp);

                    //收益
                    TextView inComeLabelTxtView = new TextView(context);
                    LinearLayout.LayoutParams inComeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    inComeLabelTxtView.setLayoutParams(inComeLP);
                    inComeLinLay.addView(inComeLabelTxtView);
                    inComeLabelTxtView.setTextSize(productInfoTxtSize);
                    inComeLabelTxtView.setTextColor(Color.BLACK);
                    inComeLabelTxtView.setText("收入：");

                    TextView inComeTxtView = new TextView(context);
                    inComeLinLay.addView(inComeTxtView);
                    inComeTxtView.setTextSize(productInfoTxtSize);
                    inComeTxtView.setTextColor(Color.BLACK);
                    // As with the price, an empty income_total leaves only the currency sign.
                    inComeTxtView.setText("￥ " + (Util.isEmpty(orderDetail.getIncome_total()) ? "" : orderDetail.getFormatIncomeTotal()));

                    //退款状态
                    if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
                        // Refund-only details show "退款中" for statuses "0", "2" and "7" and "退款成功"
                        // for "3"; statuses "1", "4", "5" and "6" keep the income line.
                        if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {//"0":仅退款
                            if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {//0:申请退款（相当于等待卖家同意退款）
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            } else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {//1:卖家同意
                            } else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {//2:买家发货
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            } else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {//3:退款成功
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款成功");
                            } else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {//4:拒绝
                            } else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {//5:关闭
                            } else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {//6:取消
                            } else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {//7:同意待退款
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            }
                        } else {//退货退款
                            // Return-and-refund details show "退款中" for statuses "0", "1", "2" and
                            // "7" and "退款成功" for "3"; rejected, closed and cancelled keep the
                            // income line. Both branches hide the income label, so only the red
                            // status word remains.
                            if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {//0:申请退款（相当于等待卖家同意退款）
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            } else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {//1:卖家同意（相当于等待买家发货）
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            } else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {//2:买家发货（相当于等待卖家确认收货）
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            } else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {//3:退款成功
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款成功");
                            } else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {//4:拒绝
                            } else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {//5:关闭
                            } else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {//6:取消
                            } else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {//7:同意待退款
                                inComeLabelTxtView.setVisibility(View.GONE);
                                inComeTxtView.setTextColor(red2);
                                inComeTxtView.setText("退款中");
                            }
                        }
                    }
                    /////////////

                    //查看更多商品
                    if (!orderInfo.isShowInDetail()) {
                        // In the list, every block after the first is hidden unless the order is
                        // expanded, so collapsed orders show only their first item.
                        if (i != 0 && !orderInfo.isShowOther()) {
                            rootRelativeLayout.setVisibility(View.GONE);
                        }

                        // The toggle is added once, after the last block, and only for orders with
                        // more than one detail; a single-item order gets no toggle.
                        if (i == orderInfo.getOrder_details().size() - 1 && i != 0) {
                            final TextView showOtherTxtView = new TextView(context);
                            showOtherTxtView.setPadding(0, 10, 0, 10);
                            showOtherTxtView.setGravity(Gravity.CENTER);
                            showOtherTxtView.setTextSize(18);
                            showOtherTxtView.setTextColor(context.getResources().getColor(R.color.grey3));
                            showOtherTxtView.setCompoundDrawablePadding(10);

                            // Shown count is details minus one, the number hidden while collapsed.
                            // For 4 details the text reads "显示其余3件商品".
                            switchExpanCollapseTxtView(orderInfo.isShowOther(), showOtherTxtView, orderInfo.getOrder_details().size() - 1);

                            // Fixed height of showOtherHeight and centred horizontally in the
                            // vertical container.
                            LinearLayout.LayoutParams showOtherTxtLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, showOtherHeight);
                            showOtherTxtLp.gravity = Gravity.CENTER;
                            showOtherTxtView.setLayoutParams(showOtherTxtLp);
                            // The toggle and the line under it are added to the same container as
                            // the blocks, which is why the click loops below filter children by
                            // RelativeLayout.
                            productLinLay.addView(showOtherTxtView);

                            View bottomLineView = new View(context);
                            bottomLineView.setBackgroundColor(commonLineColor);
                            productLinLay.addView(bottomLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                            // Toggling changes visibility in place instead of rebinding the list;
                            // orderInfo keeps the new flag, so the next bind rebuilds the same
                            // expanded or collapsed state.
                            showOtherTxtView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // setShowOther takes a string, so the flipped boolean is
                                    // passed as "true" or "false".
                                    orderInfo.setShowOther(!orderInfo.isShowOther() + "");
                                    switchExpanCollapseTxtView(orderInfo.isShowOther(), showOtherTxtView, orderInfo.getOrder_details().size() - 1);
                                    if (orderInfo.isShowOther()) {
                                        // Expanding reveals every hidden goods block; the toggle
                                        // TextView and the divider View are skipped because they
                                        // are not RelativeLayouts.
                                        for (int childIndex = 0; childIndex < productLinLay.getChildCount(); childIndex++) {
                                            View childView = productLinLay.getChildAt(childIndex);
                                            if (childView != null && (childView instanceof RelativeLayout)) {
                                                if (childView.getVisibility() == View.GONE) {
                                                    childView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    } else {
                                        // Collapsing starts at index 1 so the first goods block,
                                        // always at index 0, stays visible.
                                        for (int childIndex = 1; childIndex < productLinLay.getChildCount(); childIndex++) {
                                            View childView = productLinLay.getChildAt(childIndex);
                                            if (childView != null && (childView instanceof RelativeLayout)) {
                                                if (childView.getVisibility() == View.VISIBLE) {
                                                    childView.setVisibility(View.GONE);
                                                }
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

    /**
     * Sets the toggle text and its trailing arrow: "收起" with one arrow when expanded, the
     * remaining-count text with the other arrow when collapsed.
     */
    private void switchExpanCollapseTxtView(boolean isShowOther, TextView showOtherTxtView, int count) {
        if (isShowOther) {
            showOtherTxtView.setText("收起");
            showOtherTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_arrow_black_s), null);
        } else {
            // count is supplied by the caller as details minus one.
            showOtherTxtView.setText("显示其余" + count + "件商品");
            showOtherTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_arrow_black_x), null);
        }
    }

    @Override
    protected void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar) {
        // Routes a bottom button by its key string. Keys not matched here do nothing, so a key
        // produced by a builder above needs a matching branch. Actions that change order state go
        // through a confirmation or a pre-check first, while navigation and contact actions run
        // directly.
        if ("closeOrder".equals(bottomBtnObj.clickMethodName)) {
            showCloseTipDialog(progressBar, position);
        } else if ("modifyPrice".equals(bottomBtnObj.clickMethodName)) {
            modifyPrice(position);
        } else if ("modifyShipping".equals(bottomBtnObj.clickMethodName)) {
            modifyShipping(position);
        } else if ("delivery".equals(bottomBtnObj.clickMethodName)) {
            deliveryJudge(progressBar, position);
        } else if ("contactVendor".equals(bottomBtnObj.clickMethodName)) {
            contactVendor(position);
        } else if ("logistics".equals(bottomBtnObj.clickMethodName)) {
            logistics(position);
        } else if ("withoutLogistics".equals(bottomBtnObj.clickMethodName)) {
            withoutLogisticsJudge(progressBar, position);
        } else if ("deleteOrder".equals(bottomBtnObj.clickMethodName)) {
            showDeleteTipDialog(progressBar, position);
        } else if ("rejectApplications".equals(bottomBtnObj.clickMethodName)) {
            rejectApplications(position);
        } else if ("confirmRefund".equals(bottomBtnObj.clickMethodName)) {
            showConfirmRefundTipDialog(progressBar, position);
        } else if ("agreeRefund".equals(bottomBtnObj.clickMethodName)) {
            showAgreeRefundTipDialog(progressBar, position);
        } else if ("tipReturn".equals(bottomBtnObj.clickMethodName)) {
            remindRefundDelivery(position);
        } else if ("contactCustomerService".equals(bottomBtnObj.clickMethodName)) {
            contactCustomerService();
        } else if ("modifyConsigneeInfo".equals(bottomBtnObj.clickMethodName)) {
            modifyConsigneeInfo(position);
        }
    }

    /**
     * Opens the consignee editor for the order. The fragment overload is used whenever a fragment
     * is set, and the request code comes from OrderManagerFragment, so the host can tell this
     * result apart from the others.
     */
    private void modifyConsigneeInfo(int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (fragment != null) {
            ModifyConsigneeInfoActivity.startActivityForResult(fragment, OrderManagerFragment.ORDER_MODIFY_CONSIGNEE_INFO_REQUEST_CODE, orderInfo);
        } else {
            ModifyConsigneeInfoActivity.startActivityForResult(context, OrderManagerFragment.ORDER_MODIFY_CONSIGNEE_INFO_REQUEST_CODE, orderInfo);
        }
    }

    /**
     * Opens the dialer with the customer service number from string resources.
     */
    private void contactCustomerService() {
        PhoneUtil.callPhoneDial(context, context.getString(R.string.customer_service_phone));
    }

    /**
     * Asks the server to remind the buyer to send the return. No local state changes on success;
     * only a toast is shown.
     */
    private void remindRefundDelivery(int position) {
        final OrderInfo orderInfo = getItem(position);
        // getItem may return null for a bad position, and the requesting flag blocks a second
        // reminder while one is pending.
        if (orderInfo != null && orderInfo.isRequesting() != true) {
            orderInfo.setRequesting(true);
            // The refund number comes from the order-level refund info, which exists here because
            // the remind button is offered only for refund rows.
            OrderRestUsage.remindRefundDelivery(orderInfo.getShop_id(), orderInfo.getRefund_info().getRefund_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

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


    /**
     * Before agreeing to a return, loads the shop's addresses and lets the seller pick where goods
     * should be returned; the agree request is sent only from the dialog. The order object is
     * passed as the handler's target, as in the other requests.
     */
    private void showAgreeRefundTipDialog(final ProgressBar progressBar, final int position) {
        ShopRestUsage.getAddressAll(context, new GsonHttpResponseHandler<AddressInfo>(dataList.get(position), new TypeToken<ArrayList<AddressInfo>>() {
        }.getType()) {
            @Override
            public void onSuccess(Object target, Object obj) {
                // Each address becomes two lines, place and contact, with null fields replaced by
                // empty text. For province "P", city "C", no zone and street "A" the first line is
                // "P C  A", with a doubled space where the zone would be.
                final ArrayList<AddressInfo> infoArrayList = (ArrayList<AddressInfo>) obj;
                final ArrayList<String[]> address = new ArrayList<String[]>();
                if (infoArrayList != null && infoArrayList.size() > 0) {
                    for (AddressInfo info : infoArrayList) {
                        String[] strAddr = new String[2];
                        strAddr[0] = String.format(Locale.getDefault(), "%s %s %s %s", info.getProvince_name() == null ? "" : info.getProvince_name(), info.getCity_name() == null ? "" : info.getCity_name(),info.getZone_name() == null ? "" : info.getZone_name(),
                                info.getAddress() == null ? "" : info.getAddress());
                        strAddr[1] = String.format(Locale.getDefault(), "%s %s",
                                info.getNickname() == null ? "" : info.getNickname(), info.getMobile() == null ? "" : info.getMobile());
                        address.add(strAddr);
                    }
                }

                // The dialog is shown even when no addresses came back; data is set only when
                // there is at least one entry.
                DropdownDialog dialog = new DropdownDialog(context);
                if (address.size() > 0) {
                    dialog.setData(address);
                }
                dialog.setListener(new DropdownDialog.onBtnClick() {
                    @Override
                    public void onClick(int btnIndex, int choiceIndex) {
                        // Only button index 1 submits; any other button index sends nothing.
                        if (btnIndex == 1) {
                            String addressId = "";
                            // The choice index is checked against the list size, so an empty list
                            // or an out-of-range choice sends an empty address id rather than
                            // throwing.
                            if (infoArrayList != null && !(infoArrayList.size() == 0)&&infoArrayList.size()>choiceIndex) {
                                AddressInfo addressInfo = infoArrayList.get(choiceIndex);
                                addressId = addressInfo.getAddress_id();
                            }
                            agreeRefund(progressBar, position, addressId);
                        }
                    }
                }).show();
            }

            @Override
            public void onFailure(Object target, String code, String errorMsg) {
                // Server code "200016" is shown in a modal dialog with the server message; every
                // other failure code becomes a toast.
                if ("200016".equals(code)) {
                    D.showCustomHorizontal(context, null, errorMsg, "确定", null, null);
                } else {
                    ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));

                }
            }
        }.setShowLoading(true));
    }

    /**
     * Sends the agree-to-return request with the chosen address id, possibly empty. The progress
     * bar is shown before the call and hidden in both callbacks.
     */
    private void agreeRefund(final ProgressBar progressBar, final int position, String addressId) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            OrderRestUsage.agreeRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), addressId, context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

                @Override
                public void onSuccess(Object targetObj, Object result) {
                    // The identity check confirms the callback belongs to this same OrderInfo
                    // instance before it is updated.
                    if (targetObj == orderInfo) {
                        orderInfo.setRequesting(false);
                        // Sets refund status "1" locally so the rebind shows the
                        // waiting-for-return label and the remind button without reloading from
                        // the server.
                        orderInfo.getRefund_info().setRefund_status("1");
                        progressBar.setVisibility(View.INVISIBLE);
                        notifyDataSetChanged();
                        ToastUtil.showCenterForBusiness(context, "同意成功");
                    }
                }

                // Failure does not check the target; it always clears the flag and hides the
                // progress bar, so the button can be tapped again.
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
     * Asks for confirmation before confirmRefund. The refund runs only when the dialog reports
     * BUTTON_NEGATIVE; any other button just dismisses.
     */
    private void showConfirmRefundTipDialog(final ProgressBar progressBar, final int position) {
        D.showCustomHorizontal(context, "确定退款？", "确认退款后钱款会返还给买家", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm and cancel labels are passed to D.showCustomHorizontal in that
                // order, and this branch is the one that proceeds, so any change to the button
                // order there must be mirrored here.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    confirmRefund(progressBar, position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Refunds every pending item of the order in one request, used from the shipping warning
     * dialog. Afterwards, if anything shippable remains, it continues straight into shipping:
     * without logistics when withoutLogistics is true, otherwise through the delivery screen.
     */
    private void confirmOrderRefund(final ProgressBar progressBar, final int position, final boolean withoutLogistics) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            OrderRestUsage.confirmOrderRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

                @Override
                public void onSuccess(Object targetObj, Object result) {
                    orderInfo.setRequesting(false);
                    // Only details whose refund is awaiting confirmation are switched to
                    // agreed-waiting-refund; details in other refund states or with no refund are
                    // untouched.
                    if (orderInfo.getOrder_details() != null) {
                        final int refundCount = orderInfo.getOrder_details().size();
                        final List<OrderDetail> orderDetailList = orderInfo.getOrder_details();
                        for(int i = 0; i < refundCount; i++) {
                            OrderDetail orderDetail = orderDetailList.get(i);
                            if (orderDetail.getRefund_info() != null && orderDetail.getRefund_info().isBeConfirmed()) {
                                orderDetail.getRefund_info().setAgreedBeRefund();
                            }
                        }
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                    ToastUtil.showCenterForBusiness(context, "同意退款成功");
                    // Checked after the local status changes, so details just switched now count
                    // as refunding. If every item was being refunded, the flow stops here and
                    // nothing is shipped.
                    if (isContainNormalGoods(position)) {
                        if (withoutLogistics == true) {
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
     * Confirms the single refund attached to the order. On success the local refund info is marked
     * agreed-waiting-refund so the row re-renders in that state.
     */
    private void confirmRefund(final ProgressBar progressBar, final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            OrderRestUsage.confirmRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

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
                    // Same handling of code "200016" as the address fetch: a modal dialog instead
                    // of a toast.
                    if ("200016".equals(code)) {
                        D.showCustomHorizontal(context, null, errorMsg, "确定", null, null);
                    } else {
                        ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
                    }
                    orderInfo.setRequesting(false);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }.setShowLoading(true));
        }
    }

    /**
     * Opens the reject screen for the refund, passing the row position so the result handler can
     * find which row to update.
     */
    private void rejectApplications(int position) {
        if (fragment != null) {
            RefuseActivity.startActivityForResult(fragment, OrderManagerFragment.ORDER_REFUSE_REQUEST_CODE, position, dataList.get(position));
        } else {
            RefuseActivity.startActivityForResult(context, OrderManagerFragment.ORDER_REFUSE_REQUEST_CODE, position, dataList.get(position));
        }
    }

    /**
     * Confirmation before deleting; as with the other dialogs, only BUTTON_NEGATIVE proceeds.
     */
    private void showDeleteTipDialog(final ProgressBar progressBar, final int position) {
        D.showCustomHorizontal(context, "确定删除?", "删除订单后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    deleteOrder(progressBar, position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes either the refund record or the whole order. The same delete button appears for
     * both, so the endpoint is chosen here from the order's refund info.
     */
    private void deleteOrder(final ProgressBar progressBar, final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            // A non-null refund status, even an empty one, selects the refund deletion; only
            // orders without refund info or status use the plain order deletion.
            if (orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getRefund_status() != null) {
                OrderRestUsage.deleteRefund(orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        // Success marks the order deleted before any removal, so a caller still
                        // holding the object can read the flag.
                        if (targetObj == orderInfo) {
                            orderInfo.setRequesting(false);
                            orderInfo.setIsDelete(true);
                            progressBar.setVisibility(View.INVISIBLE);
                            // From the list the row is removed at once. When the adapter serves an
                            // activity call, for instance the detail screen, the object stays in
                            // dataList and only its deleted flag changes.
                            if(orderInfo.isActivityCall() != true) {
                                dataList.remove(orderInfo);
                            }
                            notifyDataSetChanged();
                            ToastUtil.showCenterForBusiness(context, "订单删除成功");
                        }
                    }

                    @Override
                    public void onFailure(Object targetObj, String code, String errorMsg) {
                        // Unlike most other handlers, failure here also checks the target and
                        // ignores callbacks for another object.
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
                            if(orderInfo.isActivityCall() != true) {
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


    /**
     * Confirmation before closing; only BUTTON_NEGATIVE proceeds.
     */
    private void showCloseTipDialog(final ProgressBar progressBar, final int position) {
        D.showCustomHorizontal(context, "确定关闭此订单?", "关闭订单后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    closeOrder(progressBar, position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes an unpaid order on the server, then updates it locally.
     */
    private void closeOrder(final ProgressBar progressBar, final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            OrderRestUsage.closeOrder(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<String>(orderInfo, String.class) {

                @Override
                public void onSuccess(Object targetObj, Object result) {
                    if (targetObj == orderInfo) {
                        orderInfo.setRequesting(false);
                        progressBar.setVisibility(View.INVISIBLE);
                        // Status "2" falls into the closed branch of
                        // getBottomBtnObjAndSwitchStatus, so a row that is kept rebinds as closed
                        // with a delete button.
                        orderInfo.setOrder_status("2");
                        orderInfo.setActivityFinish(true);
                        // Removal needs both conditions. For example, in the list with
                        // setLocalRemove(false), the closed order stays and re-renders as closed.
                        if(orderInfo.isActivityCall() != true && isLocalRemove == true) {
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
     * Opens the order editor for freight; the true argument and the position are handed to
     * OrderModifyActivity along with the order.
     */
    private void modifyShipping(int position) {
        if (fragment != null) {
            OrderModifyActivity.startActivityForResult(fragment, OrderManagerFragment.MODIFY_SHIPPING_REQUEST_CODE, dataList.get(position), true, position);
        } else {
            OrderModifyActivity.startActivityForResult(context, OrderManagerFragment.MODIFY_SHIPPING_REQUEST_CODE, dataList.get(position), true, position);
        }
    }

    private void modifyPrice(int position) {

    }

    /**
     * True when at least one detail can still be shipped, meaning it has no refund, an empty
     * refund status, or a refund that was rejected, cancelled or closed. For details [pending
     * refund, no refund] the first is skipped and the second returns true. A null position item or
     * an empty or null detail list gives false.
     */
    private boolean isContainNormalGoods(int position) {
        OrderInfo orderInfo = getItem(position);
        if (orderInfo == null) {
            return false;
        }
        if (orderInfo.getOrder_details() != null && !(orderInfo.getOrder_details().size() == 0)) {
            for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                // a detail with an active refund is not normal goods
                if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())
                        && !orderDetail.getRefund_info().isRejected()
                        && !orderDetail.getRefund_info().isRefundCanceled()
                        && !orderDetail.getRefund_info().isRefundClosed()) {
                    continue;
                }
                // Returns at the first shippable detail, so the rest of the list is not examined.
                return true;
            }
        }
        return false;
    }

    /**
     * Marks each refund still awaiting confirmation as rejected. withoutLogistics calls it after
     * shipping, which matches the warning dialog's rule that shipping rejects open refunds.
     * Details in any other refund state are left alone; an empty or null detail list does nothing.
     */
    public void switchOrderRefundRejectedIfBeConfirmed(OrderInfo orderInfo) {
        if (orderInfo.getOrder_details() != null && !(orderInfo.getOrder_details().size() == 0)) {
            for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                if (orderDetail.getRefund_info() != null && orderDetail.getRefund_info().isBeConfirmed()) {
                    orderDetail.getRefund_info().setRejected();
                }
            }
        }
    }

    /**
     * Informational dialog with only a confirm button and no listener, shown when nothing in the
     * order can be shipped.
     */
    private void showDisableDeliveryDialog() {
        D.showCustomHorizontal(context, null, "此订单的商品已申请退款成功,在等候退款,商品无法发货。", "确定", null, null);
    }

    /**
     * Warns that shipping will reject the open refunds and offers three options in order: agree to
     * the refund, ship anyway, or cancel. withoutLogistics carries the seller's original choice of
     * shipping mode through either path.
     */
    private void showDeliveryRefundTipsDialog(final ProgressBar progressBar, final int position, final boolean withoutLogistics) {
        D.showCustomVerticalBtn(context, "此订单中有商品正在申请退款，一旦发货，退款单将以拒绝处理，请掌柜三思～", new String[]{"同意退款", "直接发货", "取消"}, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 goes to a second confirmation for the whole-order refund, index 1 ships
                // immediately in the chosen mode, and index 2, cancel, only dismisses.
                switch (which) {
                    case 0: {//同意退款
                        showDeliveryConfirmRefundTipDialog(progressBar, position, withoutLogistics);
                    }
                    break;
                    case 1: {//直接发货
                        if (withoutLogistics) {
                            withoutLogistics(progressBar, position);
                        } else {
                            delivery(position);
                        }
                    }
                    break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Final confirmation before confirmOrderRefund. BUTTON_NEGATIVE proceeds, and the shipping
     * mode is passed on so shipping can continue after the refund succeeds.
     */
    private void showDeliveryConfirmRefundTipDialog(final ProgressBar progressBar, final int position, final boolean withoutLogistics) {
        D.showCustomHorizontal(context, "确定退款？", "同意退款后，系统会将款项原路返回给买家", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    confirmOrderRefund(progressBar, position, withoutLogistics);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Pre-check for the ship button. Open refunds trigger the warning dialog; an order with
     * neither refunding nor shippable goods gets the cannot-ship dialog; otherwise the delivery
     * screen opens directly.
     */
    private void deliveryJudge(final ProgressBar progressBar, final int position) {
        boolean isContainRefundingGoods = isContainRefundingGoods(position);
        if (isContainRefundingGoods == true) {
            showDeliveryRefundTipsDialog(progressBar, position, false);
        } else if (isContainNormalGoods(position) == false && isContainRefundingGoods == false) {
            showDisableDeliveryDialog();
            return;
        } else {
            delivery(position);
        }
    }

    /**
     * Opens the shipping screen for the order, passing the position so the result can be applied
     * to the right row.
     */
    private void delivery(int position) {
        if (fragment != null) {
            DeliverInfoActivity.startActivityForResult(fragment, OrderManagerFragment.DELIVER_REQUEST_CODE, dataList.get(position), position);
        } else {
            DeliverInfoActivity.startActivityForResult(context, OrderManagerFragment.DELIVER_REQUEST_CODE, dataList.get(position), position);
        }
    }

    /**
     * Same pre-check as deliveryJudge, but every path ends in shipping without logistics instead
     * of opening the delivery screen.
     */
    private void withoutLogisticsJudge(final ProgressBar progressBar, final int position) {
        boolean isContainRefundingGoods = isContainRefundingGoods(position);
        if (isContainRefundingGoods == true) {
            showDeliveryRefundTipsDialog(progressBar, position, true);
        } else if (isContainNormalGoods(position) == false && isContainRefundingGoods == false) {
            showDisableDeliveryDialog();
            return;
        } else {
            withoutLogistics(progressBar, position);
        }
    }

    /**
     * Marks the order as shipped without a tracking number on the server and updates the row
     * locally.
     */
    private void withoutLogistics(final ProgressBar progressBar, int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isRequesting() != true) {
            progressBar.setVisibility(View.VISIBLE);
            orderInfo.setRequesting(true);
            NotificationUtil.notifyLoadingAutoCancel(context, "");
            // This endpoint answers with an OrderInfo, so the handler parses the response into
            // that type rather than String.
            OrderRestUsage.editWithoutDelivery(orderInfo.getShop_id(), orderInfo.getOrder_no(), context, new GsonHttpResponseHandler<OrderInfo>(orderInfo, OrderInfo.class) {

                @Override
                public void onSuccess(Object targetObj, Object result) {
                    if (targetObj == orderInfo) {
                        // Only the auto-finish time is copied from the response; a null body
                        // leaves the old value and the rest of the update still runs.
                        OrderInfo resultOrderInfo = (OrderInfo)result;
                        if(resultOrderInfo != null) {
                            orderInfo.setOrder_auto_finish_time(resultOrderInfo.getOrder_auto_finish_time());
                        }
                        orderInfo.setRequesting(false);
                        progressBar.setVisibility(View.INVISIBLE);
                        // Delivery status "3" renders as waiting for receipt confirmation with no
                        // buttons, since only status "2" gets the logistics button.
                        orderInfo.setOrder_delivery_status("3");
                        // Refunds awaiting confirmation become rejected locally, matching the
                        // warning shown before shipping an order with open refunds.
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

    /**
     * Vendor contact depends on the order type. Types "2" and "5" ask the server which channels
     * the supplier has; type "3" offers a fixed menu; every other type does nothing.
     */
    private void contactVendor(final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        // A successful lookup builds a menu from the returned channels; a failure falls back to
        // the phone-only menu built from the order's own contact number.
        if ("2".equals(orderInfo.getOrder_type()) || "5".equals(orderInfo.getOrder_type())) {
            OrderRestUsage.checkContact(orderInfo.getWp_aid(), context, new GsonHttpResponseHandler<ContactInfo>(orderInfo, ContactInfo.class) {

                @Override
                public void onSuccess(Object targetObj, Object result) {
                    ContactInfo contactInfo = (ContactInfo) result;
                    showContactTipDialog(contactInfo, position);
                }

                // This handler overrides the two-argument onFailure, unlike the three-argument
                // form used elsewhere, and ignores the message.
                @Override
                public void onFailure(Object targetObj, String errorMsg) {
                    contactVendorPhone(position);
                }
            }.setShowLoading(true));
        } else if ("3".equals(orderInfo.getOrder_type())) {
            // The array is kept so the clicked index can be turned back into its label and matched
            // by text rather than by position.
            final String[] menuItems = { "在线咨询", "拨打电话", "取消" };
            D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "在线咨询" opens consulting through startActivityMaster; any other label except
                    // cancel, which here can only be the call item, dials the order's wp_contact.
                    String menuName = menuItems[which];
                    if ("在线咨询".equals(menuName)) {
                        ConsultTransitActivity.startActivityMaster(context, orderInfo.getWp_aid());
                    } else if (!"取消".equals(menuName)) {
                        callPhone(orderInfo.getWp_contact());//wp开头的为厂家
                    }
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Builds the vendor menu from the lookup result. Online consulting appears only when the
     * supplier is bound to customer service; calling and cancel are always present. A null result
     * falls back to the phone-only menu.
     */
    private void showContactTipDialog(final ContactInfo contactInfo, final int position) {
        if (contactInfo != null) {
            final OrderInfo orderInfo = dataList.get(position);
            final List<String> itemMenuList = new ArrayList<String>();
            if(contactInfo.isBindCustomer() == true) {
                itemMenuList.add("在线咨询");
            }
            itemMenuList.add("拨打电话");
            itemMenuList.add("取消");
            // The list is copied into an array for D.show, but clicks are resolved through
            // itemMenuList, so indexes match whether or not the consulting item was added.
            String[] menuItems = new String[itemMenuList.size()];
            for(int i = 0; i < itemMenuList.size(); i++) {
                menuItems[i] = itemMenuList.get(i);
            }
            D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Matching by label keeps the call branch correct whether the menu has two
                    // items or three.
                    String menuName = itemMenuList.get(which);
                    if ("在线咨询".equals(menuName)) {
                        ConsultTransitActivity.startActivityShopConsult(context, orderInfo.getWp_aid());
                    } else if (!"取消".equals(menuName)) {
                        // One supplier number dials straight away; several open a picker; none,
                        // whether the list is null or empty, falls back to the order's wp_contact.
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
     * Lets the seller choose among several supplier numbers. Each entry is dialled by its text;
     * cancel only dismisses.
     */
    private void showMutilPhoneDialog(final List<String> phoneList) {
        if (phoneList != null) {
            // The cancel entry is appended to the passed list itself, so that same list serves as
            // both the menu source and the lookup in onClick.
            phoneList.add("取消");
            String[] menuItems = new String[phoneList.size()];
            for(int i = 0; i < phoneList.size(); i++) {
                menuItems[i] = phoneList.get(i);
            }
            D.show(context, null, menuItems, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The clicked index reads from the same list the array was copied from, so the
                    // label and the number dialled always match.
                    String menuName = phoneList.get(which);
                    if (!"取消".equals(menuName)) {
                        callPhone(menuName);
                    }
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Dials the supplier number stored on the order, or shows a toast when it is empty instead of
     * opening the dialer with nothing.
     */
    private void callOrderWpContact(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (Util.isEmpty(orderInfo.getWp_contact())) {
            ToastUtil.showCenterForBusiness(context, "厂商没有提供电话号码!");
        } else {
            callPhone(orderInfo.getWp_contact());//wp开头的为厂家
        }
    }

    /**
     * Minimal vendor menu with call and cancel; index 0 calls, and any other index only dismisses.
     */
    private void contactVendorPhone(final int position) {
        D.show(context, null, new String[]{"拨打电话", "取消"}, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {//拨打电话
                        callOrderWpContact(position);
                    }
                    break;
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * A tap on the goods area behaves exactly like a tap on the order itself.
     */
    @Override
    protected void goodsAreaClick(int position) {
        orderDetailClick(position);
    }

    /**
     * Opens either the refund screen or the order detail screen for the row. Both receive the
     * position and the order, and each uses its own request code so the host can apply the
     * returned result to the right row.
     */
    @Override
    protected void orderDetailClick(int position) {
        OrderInfo orderInfo = dataList.get(position);
        // Any order with a non-null refund status opens the refund screen. Other orders open the
        // order detail screen.
        if (orderInfo.getRefund_info() != null && orderInfo.getRefund_info().getRefund_status() != null) {
            if (fragment != null) {
                OrdersActivistActivity.startActivityForResult(fragment, OrderManagerFragment.ORDER_REFUND_DETAIL_REQUEST_CODE, position, dataList.get(position));
            } else {
                OrdersActivistActivity.startActivityForResult(context, OrderManagerFragment.ORDER_REFUND_DETAIL_REQUEST_CODE, position, dataList.get(position));
            }
        } else {
            if (fragment != null) {
                OrderInfoDetailActivity.startActivityForResult(fragment, OrderManagerFragment.ORDER_INFO_DETAIL_REQUEST_CODE, position, dataList.get(position));
            } else {
                OrderInfoDetailActivity.startActivityForResult(context, OrderManagerFragment.ORDER_INFO_DETAIL_REQUEST_CODE, position, dataList.get(position));
            }
        }
    }

    /**
     * Contact menu for the buyer. Calling and texting use the receiver mobile; the customer detail
     * entry appears only when the order has a real user id.
     */
    @Override
    protected void receiverClick(final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        String[] menus = { "拨打电话", "发送短信", "查看客户详情", "取消" };
        // An empty user id or "0" counts as having no linked customer, and the shorter menu
        // without the detail entry is shown.
        if (Util.isEmpty(orderInfo.getUser_id()) == false && "0".equals(orderInfo.getUser_id()) == false) {
            D.show(context, "", menus, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The order is read again when the item is clicked, so the action uses
                    // whatever sits at that position by then.
                    OrderInfo orderInfo = dataList.get(position);
                    switch (which) {
                        case 0:
                            callPhone(orderInfo.getReceiver_mobile());
                            break;
                        case 1:
                            sendSms(orderInfo.getReceiver_mobile());
                            break;
                        // Index 2 opens customer detail; index 3, cancel, falls through the switch
                        // and does nothing.
                        case 2:
                            if (!Util.isEmpty(orderInfo.getUser_id())) {
                                CustomerDetailActivity.startActivity(context, orderInfo.getUser_id());
                            }
                            break;
                    }
                }
            });
        } else {
            // Without a customer link the menu has three items, and only indexes 0 and 1 act.
            menus = new String[] { "拨打电话", "发送短信", "取消" };
            D.show(context, "", menus, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderInfo orderInfo = dataList.get(position);
                    switch (which) {
                        case 0:
                            callPhone(orderInfo.getReceiver_mobile());
                            break;
                        case 1:
                            sendSms(orderInfo.getReceiver_mobile());
                            break;
                    }
                }
            });
        }

    }

    /**
     * Returns the adapter so the setting can be chained right after construction; it controls only
     * whether closeOrder removes the row from dataList.
     */
    public SellerOrderAdapter setLocalRemove(boolean isLocalRemove) {
        this.isLocalRemove = isLocalRemove;
        return this;
    }
}
