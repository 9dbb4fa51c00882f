/*
 * Binds buyer-side order rows for a list. Each OrderInfo gets header text, a status label, a row
 * of bottom action buttons and product views that are built in code. The overridden hooks use
 * state inherited from BaseOrderListAdapter, such as dataList, context, fragment, inflater and
 * screenWidth. Decoding an order's status chooses both the label and a BottomBtnObj list. Each
 * button's clickMethodName is later matched in bottomClick, which opens a dialog, sends a REST
 * call through OrderRestUsage or starts a screen. Screens go through the fragment when one was
 * given, otherwise through the activity, and successful delete and confirm-receipt calls edit
 * dataList in place and refresh the list.
 */
package com.wellatra.indiana.ordermanager.base.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.wellatra.indiana.httpclient.GsonHttpResponseHandler;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.icenter.address.IndianaEditAddressActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.bask.FillBaskActivity;
import com.wellatra.indiana.ordermanager.BuyerOrderListFragment;
import com.wellatra.indiana.ordermanager.IndianBuyerEvaluationActivity;
import com.wellatra.indiana.ordermanager.IndianaBuyerOrderInfoDetailActivity;
import com.wellatra.indiana.ordermanager.IndianaPayActivity;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.wellatra.indiana.webview.BaseWebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the buyer view of the order list on top of BaseOrderListAdapter: row text,
 * status-dependent buttons, product item views and handling for button and area clicks.
 */
public class BuyerOrderAdapter extends BaseOrderListAdapter {

    /**
     * Held on the adapter and set only through the fluent setter below.
     */
    private String buyerOrderStatus;


    /**
     * Activity-only construction: with no fragment, every screen started for a result reports back
     * to this activity.
     */
    public BuyerOrderAdapter(Activity context) {
        super(context);
    }

    /**
     * Fragment construction: the fragment != null branches below then start screens through it, so
     * onActivityResult arrives at the fragment and not at its host activity.
     */
    public BuyerOrderAdapter(Fragment fragment) {
        super(fragment);
    }

    public void destroy() {
    }

    /**
     * Returns this so the call can be chained straight after construction.
     */
    public BuyerOrderAdapter setBuyerOrderStatus(String buyerOrderStatus) {
        this.buyerOrderStatus = buyerOrderStatus;
        return this;
    }

    /**
     * Fills the header and footer text of one row; runs on every bind, so all view state it
     * touches is set again each time.
     */
    @Override
    protected void initTxt(ViewHolder viewHolder, OrderInfo orderInfo, int position) {
        // The arrow is hidden for novice earn-task orders and Indiana-type orders and shown for
        // all others; both branches are needed because the holder may be reused.
        if (orderInfo.isNoviceEarnTask()|| orderInfo.isIndianaOrderType()) {
            viewHolder.buyerArrowImgView.setVisibility(View.GONE);
        } else {
            viewHolder.buyerArrowImgView.setVisibility(View.VISIBLE);
        }
        // These resets run before any order-specific value is applied, so a reused ViewHolder does
        // not keep label text, background, padding or visibility from the row it showed before.
        viewHolder.buyersLabelTxtView.setText("");
        viewHolder.buyersLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_shop_small_tag), null, null, null);
        viewHolder.orderItemReLay.setBackgroundColor(Color.WHITE);
        viewHolder.buyerLineView.setVisibility(View.GONE);
        viewHolder.productLinLay.setPadding(0, 0, 0, 0);
        viewHolder.actuallyRelay.setVisibility(View.GONE);
        viewHolder.refundInfoRelay.setVisibility(View.GONE);
        viewHolder.buyeOrderTxtReLay.setVisibility(View.VISIBLE);
        viewHolder.receiverNameTxtView.setText(orderInfo.getShop_title());

        viewHolder.shopWithLabelView
                .setShopLabel(orderInfo.getShop_type(), orderInfo.getShopTypeTxt());//店家名字后面 新增字样

        // Counts order_details entries, not summed quantities: three details with quantity 2 each
        // show 共3件商品. A null details list shows 0.
        viewHolder.totalGoodsNumTxtView.setText("共" + (orderInfo.getOrder_details() != null ? orderInfo.getOrder_details().size() : "0") + "件商品");
        // Paid orders show order_pay_balance; unpaid orders show order_buyer_pay_balance, the same
        // amount payOrder passes on to the pay screen.
        viewHolder.buyerTotalMoneyTxtView.setShowMoney(orderInfo.isOrderPayStatus() ? orderInfo.getOrder_pay_balance() : orderInfo.getOrder_buyer_pay_balance());//实付金额
        viewHolder.shipmentMoneyTxtView.setShowMoney(orderInfo.getOrderFreightBalanceTxt());//运费

        // Runs last because it measures the shop label view after setShopLabel has filled it.
        setReceiverNameTxtMaxWidth(viewHolder, orderInfo);
    }

    /**
     * Caps the shop title width so that, on the same line, it leaves room for the shop icon, the
     * shop-type label, the status text and a fixed 50dp gap. The status text is measured as
     * orderStatusTxtView holds it at this moment.
     */
    private void setReceiverNameTxtMaxWidth(ViewHolder viewHolder, OrderInfo orderInfo) {
        int buyerRelayoutWidth = screenWidth - viewHolder.buyerRelayout.getPaddingLeft() - viewHolder.buyerRelayout.getPaddingRight();
        float receiverNameLabelTxtWidth = DensityUtil.dp2px(context, 15);//店标图片
        float orderStatusTxtWidth = viewHolder.orderStatusTxtView.getPaint().measureText(viewHolder.orderStatusTxtView.getText().toString());
        float shopTypeTxtWidth = viewHolder.shopWithLabelView.getMeasureText();
        int shopTypeReLayWidth = 0;
        // A shop-type label adds its measured text width plus 10dp of padding; with no label text
        // (width 0) nothing is reserved.
        if (shopTypeTxtWidth > 0) {
            shopTypeReLayWidth = (int) (DensityUtil.dp2px(context, 10) + shopTypeTxtWidth);
        }
        // Example at density 3 with screenWidth 1080 and 30px padding on each side: 1080 - 60 - 45
        // (15dp icon) - 150 (status) - 90 (60 text + 30) - 150 (50dp) = 585px max width.
        int receiverNameTxtMaxWidth = (int) (buyerRelayoutWidth - receiverNameLabelTxtWidth - orderStatusTxtWidth - shopTypeReLayWidth
                - DensityUtil.dp2px(context, 50));
        // On narrow screens or very long status text the difference can reach zero or below; a
        // zero max width would hide the title, so a fixed 1000px cap is used instead.
        if (receiverNameTxtMaxWidth <= 0) {
            receiverNameTxtMaxWidth = 1000;
        }
        viewHolder.receiverNameTxtView.setMaxWidth(receiverNameTxtMaxWidth);
    }

    /**
     * Decodes order_status, order_pay_status, order_delivery_status and the group-buy flags into
     * the status label, and returns the buttons for that state. Example: status "0", pay "1",
     * delivery "2", group-buy order with group done gives 组团成功待收货 and the four-button
     * group-shipped list.
     */
    @Override
    protected List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder viewHolder, int position) {
        OrderInfo orderInfo = dataList.get(position);
        List<BottomBtnObj> bottomBtnObjList = null;
        //团购订单
        boolean shouldShowGroupBtn = false;
        // Group-buy buttons apply only to group-buy orders whose pay status is exactly "1"; an
        // unpaid group-buy order takes the ordinary branches.
        if (orderInfo.isGroupbuyOrder() && "1".equals(orderInfo.getOrder_pay_status())) {
            shouldShowGroupBtn = true;
        }
        boolean isGroupbuyStatusDone = orderInfo.isGroupbuyStatusDone();
        boolean isGroupbuyStatusProceed = orderInfo.isGroupbuyStatusProceed();
        // Order status "0" covers the in-progress states: unpaid, paid and waiting to ship, partly
        // shipped, shipped, and any other pay value.
        if ("0".equals(orderInfo.getOrder_status())) {
            if ("0".equals(orderInfo.getOrder_pay_status())) {//未付款
                // Activity orders only get different wording; their buttons are the same cancel
                // and pay pair.
                if(orderInfo.isActivityCall()){//活动单待付款
                    viewHolder.orderStatusTxtView.setText("等待您付款");
                } else //待付款
                    viewHolder.orderStatusTxtView.setText("待付款");
                bottomBtnObjList = getPaymentBtnList(orderInfo.getOrder_type());
            } else if("1".equals(orderInfo.getOrder_pay_status())){
                // Delivery status "0" means not shipped yet, as the 待发货 labels show; group-buy
                // orders here split on whether the group is done, still running or stopped.
                if ("0".equals(orderInfo.getOrder_delivery_status())) {
                    //团购订单
                    if (shouldShowGroupBtn) {
                        if (isGroupbuyStatusDone) {
                            viewHolder.orderStatusTxtView.setText("组团成功待发货");
                            bottomBtnObjList = getGroupSucDeliveryBtnList(orderInfo.getOrder_type());
                        } else if (isGroupbuyStatusProceed) {
                            viewHolder.orderStatusTxtView.setText("等待好友参团");
                            bottomBtnObjList = getWaitFriendsDeliveryBtnList(orderInfo.getOrder_type());
                        } else if (orderInfo.isGroupbuyStatusStop()) {
                            // Only the first order detail's refund info decides the failed-group
                            // label: refund status "3" shows refunded, any other status shows
                            // pending refund, and no refund info shows a plain failure.
                            RefundInfo refundInfo = null;
                            if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
                                refundInfo = orderInfo.getOrder_details().get(0).getRefund_info();
                            }
                            if (refundInfo != null) {
                                if ("3".equals(refundInfo.getRefund_status())) {
                                    viewHolder.orderStatusTxtView.setText("组团失败已退款");
                                } else {
                                    viewHolder.orderStatusTxtView.setText("组团失败待退款");
                                }
                            } else {
                                viewHolder.orderStatusTxtView.setText("组团失败");
                            }
                            bottomBtnObjList = getGroupOrderCloseBtnList(orderInfo.getOrder_type());
                        } else {
                            viewHolder.orderStatusTxtView.setText("未知状态");
                        }
                    } else {
                        viewHolder.orderStatusTxtView.setText("已付款待发货");
                        bottomBtnObjList = getDeliveryBtnList(orderInfo);
                    }

                } else if ("1".equals(orderInfo.getOrder_delivery_status())) {
                    viewHolder.orderStatusTxtView.setText("部分发货");
                    bottomBtnObjList = getDeliveryBtnList(orderInfo);
                } else if ("2".equals(orderInfo.getOrder_delivery_status())) {
                    // Once shipped, only a completed group still shows the group-details button; a
                    // group-buy order in any other group state gets the ordinary shipped buttons.
                    if (shouldShowGroupBtn && isGroupbuyStatusDone) {
                        viewHolder.orderStatusTxtView.setText("组团成功待收货");
                        bottomBtnObjList = getGroupSucShippedBtnList(orderInfo.getOrder_type());
                    } else {
                        viewHolder.orderStatusTxtView.setText("已发货待收货");
                        bottomBtnObjList = getShippedBtnList(orderInfo.getOrder_type());
                    }

                } else {
                    if (shouldShowGroupBtn && isGroupbuyStatusDone) {
                        viewHolder.orderStatusTxtView.setText("组团成功待收货");
                        bottomBtnObjList = getWithoutLogisticsGroupSucShippedBtnList(orderInfo.getOrder_type());
                    } else {
                        viewHolder.orderStatusTxtView.setText("已发货待收货");
                        bottomBtnObjList = getWithoutLogisticsShippedBtnList(orderInfo.getOrder_type());
                    }
                }
            } else{
                viewHolder.orderStatusTxtView.setText("部分付款");
                bottomBtnObjList = getPaymentBtnList(orderInfo.getOrder_type());
            }
            // Only in-progress orders can get the ID-upload button; completed and closed orders
            // never pass through appendOrderBtn.
            appendOrderBtn(orderInfo, bottomBtnObjList);
        } else if ("1".equals(orderInfo.getOrder_status())) {
            viewHolder.orderStatusTxtView.setText("交易成功");
            if ("0".equals(orderInfo.getOrder_appraise_flag())) {
                if ("3".equals(orderInfo.getOrder_delivery_status())) {
                    if (shouldShowGroupBtn) {
                        bottomBtnObjList = getGroupOrderCompletionNoLogisticBtnList(orderInfo.getOrder_type());
                    } else {
                        bottomBtnObjList = getOrderCompletionNoLogisticBtnList(orderInfo);
                    }
                } else {
                    if (shouldShowGroupBtn) {
                        bottomBtnObjList = getGroupOrderCompletionBtnList(orderInfo.getOrder_type());
                    } else {
                        bottomBtnObjList = getOrderCompletionBtnList(orderInfo);
                    }
                }
            } else {
                // Evaluated orders do not check shouldShowGroupBtn, so a completed group-buy order
                // no longer gets the group-details button once evaluated.
                if ("3".equals(orderInfo.getOrder_delivery_status())) {
                    bottomBtnObjList = getOrderCompletionEvalNoLogisticBtnList(orderInfo);
                } else {
                    bottomBtnObjList = getOrderCompletionEvalBtnList(orderInfo);
                }
            }
        } else {
            viewHolder.orderStatusTxtView.setText("交易关闭");
            if (shouldShowGroupBtn) {
                bottomBtnObjList = getGroupOrderCloseBtnList(orderInfo.getOrder_type());
            } else {
                bottomBtnObjList = getOrderCloseBtnList(orderInfo.getOrder_type());
            }
        }
        return bottomBtnObjList;
    }

    /**
     * Adds the red 上传身份证 button when other_info asks for ID upload and the order is not being
     * shown in its detail view. Because any red call to action is always last in these lists, the
     * current last button is taken off, turned gray unless it is the payment button, and put back
     * before the new one.
     */
    private void appendOrderBtn(OrderInfo orderInfo, List<BottomBtnObj> bottomBtnObjList) {
        // A null list (the unknown group state) is left untouched, so no button is added for it.
        if (orderInfo.getOther_info() != null && orderInfo.getOther_info().isNeedUploadIDInfo() && !orderInfo.isShowInDetail() && bottomBtnObjList != null) {
            BottomBtnObj lastBottomBtnObj = null;
            // Example: [提醒发货 red] becomes [提醒发货 gray, 上传身份证 red]; [取消订单, 付款 red] keeps 付款 red and
            // becomes [取消订单, 付款, 上传身份证]; an empty list only gains the new button.
            if (bottomBtnObjList.size() != 0) {
                lastBottomBtnObj = bottomBtnObjList.remove(bottomBtnObjList.size() - 1);
            }
            if (lastBottomBtnObj != null) {
                if (!BTN_PAYMENT.equals(lastBottomBtnObj.clickMethodName)) {
                    lastBottomBtnObj.backgroundResId = R.drawable.selector_border_tr_gray;
                    lastBottomBtnObj.textColor = R.drawable.selector_gray_white_txt;
                }
                bottomBtnObjList.add(lastBottomBtnObj);
            }
            // The literal "uploadIdInfo" equals BTN_UPLOAD_ID_INFO, which is what routes this
            // button to uploadIdInfo in bottomClick.
            bottomBtnObjList.add(new BottomBtnObj("上传身份证", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "uploadIdInfo"));
        }
    }

    /**
     * Each name is stored in BottomBtnObj.clickMethodName and matched with equals in bottomClick,
     * so a value changed here must still match in both places; in every list below, any red button
     * comes last.
     */
    private static final String BTN_CANCEL_ORDER = "cancelOrder";
    private static final String BTN_PAYMENT = "payment";
    private static final String BTN_TIP_SHIPMENT = "tipShipment";
    private static final String BTN_EXTEND_RECEIPT = "extendReceipt";
    private static final String BTN_LOGISTICS = "logistics";
    private static final String BTN_CONFIRM_RECEIPT = "confirmReceipt";
    private static final String BTN_DELETE_ORDER = "deleteOrder";
    private static final String BTN_EVALUATION = "evaluation";
    private static final String BTN_GROUPBUY_DETAILS = "groupbuyDetails";
    private static final String BTN_APPEND_COMMENT = "appendComment";
    private static final String BTN_FILL_BASK = "fillBask";
    private static final String BTN_UPLOAD_ID_INFO = "uploadIdInfo";

    /**
     * 付款
     *
     * @param orderType
     * @return
     */
    private List<BottomBtnObj> getPaymentBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("取消订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_CANCEL_ORDER));
        bottomBtnObjList.add(new BottomBtnObj("付款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_PAYMENT));
        return bottomBtnObjList;
    }

    /**
     * 待发货
     *
     * @param orderInfo
     * @return
     */
    private List<BottomBtnObj> getDeliveryBtnList(OrderInfo orderInfo) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("提醒发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_TIP_SHIPMENT));
        return bottomBtnObjList;
    }

    /**
     * 待发货（等待好友参团）
     *
     * @return
     */
    private List<BottomBtnObj> getWaitFriendsDeliveryBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_GROUPBUY_DETAILS));
        return bottomBtnObjList;
    }

    /**
     * 待发货（组团成功待发货）
     *
     * @return
     */
    private List<BottomBtnObj> getGroupSucDeliveryBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("提醒发货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_TIP_SHIPMENT));
        return bottomBtnObjList;
    }

    /**
     * 已发货
     *
     * @return
     */
    private List<BottomBtnObj> getShippedBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_EXTEND_RECEIPT));
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_LOGISTICS));
        bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_CONFIRM_RECEIPT));
        return bottomBtnObjList;
    }

    /**
     * 已发货（组团成功待收货）
     *
     * @return
     */
    private List<BottomBtnObj> getGroupSucShippedBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_EXTEND_RECEIPT));
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_LOGISTICS));
        bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_CONFIRM_RECEIPT));
        return bottomBtnObjList;
    }

    /**
     * 已发货（无物流）
     *
     * @return
     */
    private List<BottomBtnObj> getWithoutLogisticsShippedBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_EXTEND_RECEIPT));
        bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_CONFIRM_RECEIPT));
        return bottomBtnObjList;
    }

    /**
     * 已发货（无物流,组团成功待收货）
     *
     * @return
     */
    private List<BottomBtnObj> getWithoutLogisticsGroupSucShippedBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("延长收货", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_EXTEND_RECEIPT));
        bottomBtnObjList.add(new BottomBtnObj("确认收货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_CONFIRM_RECEIPT));
        return bottomBtnObjList;
    }

    /**
     * 交易成功
     *
     * @param orderInfo
     * @return
     */
    private List<BottomBtnObj> getOrderCompletionEvalBtnList(OrderInfo orderInfo) {
        // Used for completed orders whose appraise flag is not "0". Flag "1" keeps logistics gray
        // and adds a red 追加评价 except for Indiana orders, which end with two gray buttons. Any
        // other flag makes logistics the red action.
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
        if ("1".equals(orderInfo.getOrder_appraise_flag())) {
            bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_LOGISTICS));
            if (!orderInfo.isIndianaOrderType()) {//一元购不显示追加评价
                bottomBtnObjList.add(new BottomBtnObj("追加评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_APPEND_COMMENT));
            }
        } else {
            bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_LOGISTICS));

        }
        return bottomBtnObjList;
    }

    /**
     * 交易成功(无物流）
     *
     * @return
     */
    private List<BottomBtnObj> getOrderCompletionEvalNoLogisticBtnList(OrderInfo orderInfo) {
        // Variant without logistics: flag "1" gives delete plus 追加评价 for non-Indiana orders,
        // otherwise delete alone becomes the red action.
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        if ("1".equals(orderInfo.getOrder_appraise_flag())) {
            bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
            if (!orderInfo.isIndianaOrderType()) {//一元购不显示追加评价
                bottomBtnObjList.add(new BottomBtnObj("追加评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_APPEND_COMMENT));
            }
        } else {
            bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_DELETE_ORDER));

        }
        return bottomBtnObjList;
    }

    /**
     * 交易成功
     *
     * @return
     */
    private List<BottomBtnObj> getOrderCompletionBtnList(OrderInfo orderInfo) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_LOGISTICS));
        // Indiana orders get 晒单 (fillBask) in place of 评价 (evaluation); both open screens under
        // the same evaluation request code.
        if (orderInfo.isIndianaOrderType()) {//一元购改为晒单
            bottomBtnObjList.add(new BottomBtnObj("晒单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_FILL_BASK));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_EVALUATION));
        }
        return bottomBtnObjList;
    }

    /**
     * 交易成功 (组团成功）
     *
     * @return
     */
    private List<BottomBtnObj> getGroupOrderCompletionBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_LOGISTICS));
        bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_EVALUATION));
        return bottomBtnObjList;
    }

    /**
     * 交易成功(无物流）
     *
     * @return
     */
    private List<BottomBtnObj> getOrderCompletionNoLogisticBtnList(OrderInfo orderInfo) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
        if (orderInfo.isIndianaOrderType()) {//一元购改为晒单
            bottomBtnObjList.add(new BottomBtnObj("晒单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_FILL_BASK));
        } else {
            bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_EVALUATION));
        }
        return bottomBtnObjList;
    }

    /**
     * 交易成功 (无物流，组团成功）
     *
     * @return
     */
    private List<BottomBtnObj> getGroupOrderCompletionNoLogisticBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_DELETE_ORDER));
        bottomBtnObjList.add(new BottomBtnObj("评价", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_EVALUATION));
        return bottomBtnObjList;
    }

    /**
     * 交易关闭 （未付款）
     *
     * @param orderType
     * @return
     */
    private List<BottomBtnObj> getOrderCloseBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_DELETE_ORDER));
        return bottomBtnObjList;
    }


    /**
     * 交易关闭 （未付款）（组团）
     *
     * @return
     */
    private List<BottomBtnObj> getGroupOrderCloseBtnList(String orderType) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
        bottomBtnObjList.add(new BottomBtnObj("拼团详情", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, BTN_GROUPBUY_DETAILS));
        bottomBtnObjList.add(new BottomBtnObj("删除订单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, BTN_DELETE_ORDER));
        return bottomBtnObjList;
    }

    /**
     * Rebuilds the product area for one row from scratch; removeAllViews first keeps a reused
     * layout from piling up views from earlier binds. A null details list leaves the area empty.
     */
    @Override
    protected void addProductView(LinearLayout productLinLay, OrderInfo orderInfo, int position) {
        productLinLay.removeAllViews();
        if (orderInfo.getOrder_details() != null) {
            int count = orderInfo.getOrder_details().size();
            for (int i = 0; i < count; i++) {
                OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
                // Each detail gets a gray card with 5dp side padding; cards after the first also
                // get a 5dp top margin, so cards are spaced apart but the first sits flush.
                RelativeLayout rootReLay = new RelativeLayout(context);
                int rootPadding = context.getResources().getDimensionPixelSize(R.dimen.dp5);
                rootReLay.setPadding(rootPadding, 0, rootPadding, 0);
                rootReLay.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    rootLp.topMargin = rootPadding;
                }
                rootReLay.setLayoutParams(rootLp);
                productLinLay.addView(rootReLay);

                int widthHeightPx = context.getResources().getDimensionPixelSize(R.dimen.dp90);
                RelativeLayout productImgReLay = new RelativeLayout(context);
                // Generated ids are needed because the RelativeLayout rules below (RIGHT_OF,
                // LEFT_OF, BELOW, ABOVE) refer to sibling views by id.
                productImgReLay.setId(ViewUtils.generateViewId());
                RelativeLayout.LayoutParams productImgReLayLp = new RelativeLayout.LayoutParams(widthHeightPx, widthHeightPx);
                productImgReLayLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                productImgReLayLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                productImgReLayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                productImgReLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                productImgReLay.setLayoutParams(productImgReLayLp);
                rootReLay.addView(productImgReLay);

                ImageView productImgView = new ImageView(context);
                productImgView.setId(ViewUtils.generateViewId());
                productImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder is shown until ImageLoaderUtil delivers the real image and stays
                // in place if loading fails.
                productImgView.setImageResource(R.drawable.zwtx);
                RelativeLayout.LayoutParams productImgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                productImgView.setLayoutParams(productImgLp);
                productImgReLay.addView(productImgView);
                String imgUrl = orderDetail.getGoods_index_image();
                // For friend-collection orders the shop logo replaces the goods image on every
                // card of the order.
                if (orderInfo.isFriendCollOrderType()) {
                    imgUrl = orderInfo.getShop_logo();
                }
                ImageLoaderUtil.displayImage(context, imgUrl, productImgView, getDisplayImageOptions());

                // The overseas tag layout is added on top of the product image inside the same
                // 90dp box.
                if (orderDetail.isShowOverseasTag()) {
                    View foreignSeaAmoyView = inflater.inflate(R.layout.foreign_sea_amoy_layout, null);
                    productImgReLay.addView(foreignSeaAmoyView);
                    LinearLayout foreignLinLay = (LinearLayout) foreignSeaAmoyView.findViewById(R.id.foreignLinLay);
                    TextView foreignTxtView = (TextView) foreignSeaAmoyView.findViewById(R.id.foreignTxtView);
                    CircleImageView foreignCircleImgView = (CircleImageView) foreignSeaAmoyView.findViewById(R.id.foreignCircleImgView);
                    ImageLoaderUtil.displayGoodsForeignLay(context, orderDetail.isShowOverseasTag(), foreignLinLay, foreignTxtView,
                            foreignCircleImgView, orderDetail.getOverseasTagName(), orderDetail.getOverseasTagUrl(), getDisplayImageOptions());
                }
                boolean isSkuEmpty = Util.isEmpty(orderDetail.getSku_name());

                RelativeLayout productInfoRelay = new RelativeLayout(context);
                productInfoRelay.setId(ViewUtils.generateViewId());
                // The info block is 15dp shorter than the 90dp image and lines up with its top and
                // bottom; leftMargin is a plain 15 pixels, not scaled by density.
                RelativeLayout.LayoutParams productInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        widthHeightPx - context.getResources().getDimensionPixelSize(R.dimen.dp15));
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
                RelativeLayout.LayoutParams priceLabelLinLayLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // For a friend-collection order with no SKU name, the price column and the title
                // are both centred vertically, and the quantity and SKU lines are hidden further
                // down.
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    priceLabelLinLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                priceLabelLinLayLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                priceLabelLinLay.setLayoutParams(priceLabelLinLayLp);
                productInfoRelay.addView(priceLabelLinLay);

                TextView priceTxtView = new TextView(context);
                priceTxtView.setTextColor(Color.BLACK);
                priceTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp14));
                priceTxtView.setText("¥ " + orderDetail.getFormatUnitPrice());
                priceLabelLinLay.addView(priceTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView goodsNumTxtView = new TextView(context);
                goodsNumTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
                goodsNumTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
                // An empty or null quantity shows x0 rather than an empty x.
                goodsNumTxtView.setText("x" + (Util.isEmpty(orderDetail.getSku_quantity()) ? "0" : orderDetail.getSku_quantity()));
                LinearLayout.LayoutParams goodsNumLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                goodsNumLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp1);
                goodsNumTxtView.setLayoutParams(goodsNumLp);
                priceLabelLinLay.addView(goodsNumTxtView);

                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    goodsNumTxtView.setVisibility(View.GONE);
                }
                TextView productNameTxtView = new TextView(context);
                productNameTxtView.setId(ViewUtils.generateViewId());
                // The title is capped at two lines with an ellipsis and kept left of the price
                // column with a 10dp gap.
                productNameTxtView.setMaxLines(2);
                productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
                productNameTxtView.setLineSpacing(1, 1);
                productNameTxtView.setTextColor(Color.BLACK);
                productNameTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp14));
                RelativeLayout.LayoutParams productNameLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    productNameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                productNameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                productNameLp.addRule(RelativeLayout.LEFT_OF, priceLabelLinLay.getId());
                productNameLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                productNameTxtView.setLayoutParams(productNameLp);
                productInfoRelay.addView(productNameTxtView);

                productNameTxtView.setText(orderDetail.getGoods_title());
                // Passes the title again alongside the tag image URLs, which suggests the tag
                // images are laid in with the title text.
                ImageLoaderUtil.displayGoodsTagImage(context, productNameTxtView, orderDetail.getGoods_title(), orderDetail.getTagImgUrlList());

                // The refund label is always added so the SKU line can be laid out left of it; it
                // stays empty when no text is set below.
                TextView refundStatusTxtView = new TextView(context);
                refundStatusTxtView.setId(ViewUtils.generateViewId());
                refundStatusTxtView.setGravity(Gravity.BOTTOM);
                refundStatusTxtView.setTextColor(red2);
                refundStatusTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimensionPixelSize(R.dimen.sp13));
                RelativeLayout.LayoutParams refundStatusLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                refundStatusLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                refundStatusLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                refundStatusLp.addRule(RelativeLayout.BELOW, priceLabelLinLay.getId());
                productInfoRelay.addView(refundStatusTxtView, refundStatusLp);
                // Refund type "0": statuses "0", "2" and "7" show 退款中 and "3" shows 退款成功. Any
                // other type also shows 退款中 for "1". Statuses "4" to "6" and any unlisted value
                // leave the label empty; null refund info or an empty status sets no text.
                if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
                    if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {
                        if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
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
                skuTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
                RelativeLayout.LayoutParams skuLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                skuLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                skuLp.addRule(RelativeLayout.LEFT_OF, refundStatusTxtView.getId());
                skuLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                skuLp.addRule(RelativeLayout.BELOW, priceLabelLinLay.getId());
                productInfoRelay.addView(skuTxtView, skuLp);
                skuTxtView.setText(orderDetail.getSku_name());
                // The SKU line is hidden for a friend-collection order with no SKU, and also when
                // it repeats the goods title word for word.
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    skuTxtView.setVisibility(View.GONE);
                } else if (!Util.isEmpty(orderDetail.getSku_name()) && orderDetail.getSku_name().equals(orderDetail.getGoods_title())) {
                    skuTxtView.setVisibility(View.GONE);
                }
                //有退换货期限
                if (orderInfo.getOrderRightsTimeInt() > 0) {
                    ImageView refundIcon = new ImageView(context);
                    refundIcon.setId(ViewUtils.generateViewId());
                    RelativeLayout.LayoutParams refundLp = new RelativeLayout.LayoutParams(
                            Util.dpToPx(context.getResources(), 47),
                            Util.dpToPx(context.getResources(), 14));
                    refundLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    refundLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    productInfoRelay.addView(refundIcon, refundLp);
                    ImageLoaderUtil.displayImage(context, orderInfo.getRights_logo_url(), refundIcon);
                    skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    skuLp.addRule(RelativeLayout.ABOVE, refundIcon.getId());
                    productInfoRelay.removeView(skuTxtView);
                    productInfoRelay.addView(skuTxtView, skuLp);
                }

            }
        }
    }

    /**
     * Dispatches a bottom-button tap by its clickMethodName; a name that matches none of the
     * constants does nothing.
     */
    @Override
    protected void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar) {
        if (BTN_CANCEL_ORDER.equals(bottomBtnObj.clickMethodName)) {
            showCancelOrderReasonDialog(position);
        } else if (BTN_PAYMENT.equals(bottomBtnObj.clickMethodName)) {
            payOrder(position);
        } else if (BTN_TIP_SHIPMENT.equals(bottomBtnObj.clickMethodName)) {
            remindDelivery(position);
        } else if (BTN_EXTEND_RECEIPT.equals(bottomBtnObj.clickMethodName)) {
            showExtendReceiptTipDialog(position);
        } else if (BTN_LOGISTICS.equals(bottomBtnObj.clickMethodName)) {
            logistics(position);
        } else if (BTN_CONFIRM_RECEIPT.equals(bottomBtnObj.clickMethodName)) {
            confirmReceiptJudge(position);
        } else if (BTN_DELETE_ORDER.equals(bottomBtnObj.clickMethodName)) {
            showDeleteTipDialog(position);
        } else if (BTN_EVALUATION.equals(bottomBtnObj.clickMethodName)) {
            evaluation(position);
        } else if (BTN_GROUPBUY_DETAILS.equals(bottomBtnObj.clickMethodName)) {
            showGroupbuyDetails(position);
        } else if (BTN_APPEND_COMMENT.equals(bottomBtnObj.clickMethodName)) {
            appendComment(position);
        } else if (BTN_FILL_BASK.equals(bottomBtnObj.clickMethodName)) {
            fillBask(position);
        } else if (BTN_UPLOAD_ID_INFO.equals(bottomBtnObj.clickMethodName)) {
            uploadIdInfo(position);
        }
    }

    /**
     * Opens the address editor with the order's address, number, shop and ID-card info, under
     * ORDER_UPLOAD_ID_INFO_REQUEST_CODE, through the fragment when there is one.
     */
    private void uploadIdInfo(int position) {
        final OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.getOther_info() != null) {
            if (fragment != null) {
                // Nothing happens when the order has no other_info.
                IndianaEditAddressActivity.startActivityForResultByOrder(fragment, orderInfo.getOrderAddressInfo(), orderInfo.getOrder_no()
                        , orderInfo.getShop_id(), orderInfo.getOther_info().getIdentityCardInfoInt(), BuyerOrderListFragment.ORDER_UPLOAD_ID_INFO_REQUEST_CODE);
            } else {
                IndianaEditAddressActivity.startActivityForResultByOrder(context, orderInfo.getOrderAddressInfo(), orderInfo.getOrder_no()
                        , orderInfo.getShop_id(), orderInfo.getOther_info().getIdentityCardInfoInt(), BuyerOrderListFragment.ORDER_UPLOAD_ID_INFO_REQUEST_CODE);
            }
        }
    }

    /**
     * Opens the share (晒单) screen that Indiana orders show in place of evaluation.
     */
    private void fillBask(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (fragment != null) {
            // The evaluation request code is reused here, so both results arrive under the same
            // code.
            FillBaskActivity.startFillBaskActivityForResult(fragment, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
        } else {
            FillBaskActivity.startFillBaskActivityForResult(context, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
        }
    }

    private void appendComment(int position) {
        OrderInfo info = dataList.get(position);
    }

    /**
     * Opens the group-buy detail page in the shared web view with the share button hidden and the
     * more menu shown. It is started with startActivity, so no result comes back to the list.
     */
    private void showGroupbuyDetails(int position) {
        OrderInfo orderInfo = dataList.get(position);
        Intent it = new Intent(context, BaseWebViewActivity.class);
        it.putExtra("url", orderInfo.getGroupDetailUrl());
        it.putExtra("isHiddenShareBtn", true);
        it.putExtra("isHiddenMoreMenu", false);
        context.startActivity(it);
    }

    /**
     * Public entry that looks only at the first item: it goes to payment only when that order is
     * pending and unpaid, and getItem returning null is tolerated.
     */
    public void redirectPayOrder() {
        OrderInfo orderInfo = getItem(0);
        if (orderInfo != null && orderInfo.isOrderPendingStatus() && orderInfo.isOrderUnPayStatus()) {
            payOrder(0);
        }
    }

    /**
     * Starts payment for one row. Orders whose final payment is 0 or less get a centred 订单金额为0
     * toast instead of the pay screen, so 0.00 toasts and 0.01 launches.
     */
    private void payOrder(int position) {
        OrderInfo orderInfo = getItem(position);
        if (orderInfo != null) {
            if(orderInfo.isActivityCall()){

            }

            if(orderInfo.getFinalPaymentFloat() <= 0.00f){
                ToastUtil.showCenter(context,"订单金额为0");
            } else if (fragment != null) {
                // The fragment is preferred when present, so the pay result returns to it rather
                // than to the activity.
                IndianaPayActivity.startActivityForResultOrderList(fragment,orderInfo.isNoviceEarnTask(), BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE, orderInfo.getOrder_buyer_pay_balance(),
                        orderInfo.getOrder_no(), orderInfo.getShop_id(),orderInfo.getWp_aid(),orderInfo.getGlobalPayInt(),orderInfo.getIsSupportBankInt());
            } else {
                // Passes order_buyer_pay_balance, order number, shop id, wp_aid and the global-pay
                // and bank-support flags under ORDER_PAY_REQUEST_CODE.
                IndianaPayActivity.startActivityForResultOrderList(context,orderInfo.isNoviceEarnTask(), BuyerOrderListFragment.ORDER_PAY_REQUEST_CODE, orderInfo.getOrder_buyer_pay_balance(),
                        orderInfo.getOrder_no(), orderInfo.getShop_id(),orderInfo.getWp_aid(),orderInfo.getGlobalPayInt(),orderInfo.getIsSupportBankInt());
            }
        }
    }

    /**
     * Asks the server to remind the seller to ship, with a loading indicator. Success only shows a
     * toast and failure shows the server's message, and the row is not changed either way.
     */
    private void remindDelivery(int position) {
        OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerRemindDelivery(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        ToastUtil.showCenter(context, "提醒发货成功");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    /**
     * Only BUTTON_NEGATIVE triggers the extension; any other button just dismisses. The same check
     * is used by the delete and confirm-receipt dialogs below.
     */
    private void showExtendReceiptTipDialog(final int position) {
        D.showCustomHorizontal(context, "确定延长收货时间？", "每笔订单只有3次机会哦,1次延长3天.", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_NEGATIVE) {
                            extendReceipt(position);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the extend-receipt request; on success only a toast is shown and the row and dataList
     * stay as they were.
     */
    private void extendReceipt(int position) {
        OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerExtendReceipt(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        ToastUtil.showCenter(context, "已延长收货时间");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    /**
     * Opens the evaluation screen under ORDER_EVAL_REQUEST_CODE, through the fragment when the
     * adapter has one so the result returns there.
     */
    private void evaluation(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (fragment != null) {
            IndianBuyerEvaluationActivity.startActivityForResult(fragment, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
        } else {
            IndianBuyerEvaluationActivity.startActivityForResult(context, BuyerOrderListFragment.ORDER_EVAL_REQUEST_CODE, orderInfo);
        }
    }

    private void showDeleteTipDialog(final int position) {
        D.showCustomHorizontal(context, "确定删除?", "删除订单后不能恢复", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_NEGATIVE) {
                            delOrder(position);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Deletes the order on the server. On success the order is flagged deleted, removed from
     * dataList unless it is an activity order (those stay listed with the flag set), and the list
     * is refreshed.
     */
    private void delOrder(final int position) {
        final OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerDel(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        // Removal uses the captured OrderInfo rather than position, since the
                        // index could point at another row once the list has changed during the
                        // request.
                        orderInfo.setIsDelete(true);
                        if(!orderInfo.isActivityCall()) {//活动单删除后保留在列表中
                            dataList.remove(orderInfo);
                        }
                        notifyDataSetChanged();
                        ToastUtil.showCenter(context, "订单删除成功");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    /**
     * Confirm-receipt runs in three tiers: a pending, returned or agreed refund blocks it with an
     * information dialog; goods refunding (checked by isContainRefundingGoods) show a warning that
     * still allows confirming; otherwise a plain confirm prompt appears.
     */
    private void confirmReceiptJudge(int position) {
        if (isContainPendingRefund(position)) {
            showDisableConfirmReceiptDialog();
        } else {
            if (isContainRefundingGoods(position)) {
                showRefundingGoodsTipsDialog(position);
            } else {
                showConfirmReceiptTipsDialog(position);
            }
        }
    }

    private void showConfirmReceiptTipsDialog(final int position) {
        D.showCustomHorizontal(context,
                "提示", "确定要确认收货吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_NEGATIVE) {
                            confirmReceipt(position);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns true as soon as any order detail has refund info that is returned, pending refund or
     * agreed for refund. A null or empty details list, or details without refund info, give false.
     */
    private boolean isContainPendingRefund(int position) {
        boolean isContain = false;
        OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.getOrder_details() != null && orderInfo.getOrder_details().size() != 0) {
            for (OrderDetail orderDetail : orderInfo.getOrder_details()) {
                if (orderDetail.getRefund_info() != null) {
                    if (orderDetail.getRefund_info().isBeReturned()
                            || orderDetail.getRefund_info().isBePendingRefund()
                            || orderDetail.getRefund_info().isAgreedBeRefund()) {
                        isContain = true;
                        break;
                    }
                }
            }
        }
        return isContain;
    }

    /**
     * Information-only dialog: a single 知道了 button and no listener, so confirming is simply not
     * offered.
     */
    private void showDisableConfirmReceiptDialog() {
        D.showCustomHorizontal(context,
                null, "此订单有待退款的商品，为保证您的利益，目前暂不能确认，请在退款后确认。", "知道了", null, null);
    }

    private void showRefundingGoodsTipsDialog(final int position) {
        D.showCustomHorizontal(context,
                null, "此订单有正在退款中的商品，确认收货后，退款单将自动取消，钱款会转入卖家账户。", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_NEGATIVE) {
                            confirmReceipt(position);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Confirms receipt on the server. Non-activity orders leave dataList; an activity order stays
     * and, through setOrderCompleteStatus, shows as completed on the next bind.
     */
    private void confirmReceipt(int position) {
        final OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerConfirmReceipt(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                        if(!orderInfo.isActivityCall()) {
                            dataList.remove(orderInfo);
                        }
                        // The status is set even on an order that was just removed, since the
                        // captured object may still be held elsewhere.
                        orderInfo.setOrderCompleteStatus();
                        BuyerOrderAdapter.this.notifyDataSetChanged();
                        ToastUtil.showCenter(context, "确认收货成功");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    private void showCancelOrderReasonDialog(int position) {
        OrderInfo info = dataList.get(position);
    }


    /**
     * Sends the buyer cancel request with the chosen cancel type and a loading indicator; a
     * failure shows the server's message in a toast.
     */
    private void cancelOrder(OrderInfo orderInfo, String orderCancelType) {
        OrderRestUsage.orderBuyerCancel(context, orderInfo.getShop_id(), orderInfo.getOrder_no(), orderCancelType,
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object result) {
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    @Override
    protected void orderDetailClick(int position) {
    }

    @Override
    protected void receiverClick(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (orderInfo.isNoviceEarnTask()) {
        }
    }

    /**
     * Opens the buyer order detail under ORDER_DETAIL_REQUEST_CODE, through the fragment when
     * present so the result returns to it.
     */
    @Override
    protected void goodsAreaClick(int position) {
        OrderInfo orderInfo = dataList.get(position);
        if (fragment != null) {
            // Opens the order detail for this row.
            IndianaBuyerOrderInfoDetailActivity.startActivityForRequest(fragment, BuyerOrderListFragment.ORDER_DETAIL_REQUEST_CODE, orderInfo);
        } else {
            IndianaBuyerOrderInfoDetailActivity.startActivityForRequest(context, BuyerOrderListFragment.ORDER_DETAIL_REQUEST_CODE, orderInfo);
        }
    }
}
