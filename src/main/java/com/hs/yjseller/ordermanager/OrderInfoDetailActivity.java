/*
 * Shows one seller order in detail: receiver details, product rows drawn by SellerOrderAdapter,
 * and a label/value list of order fields picked by status codes. The order either arrives as a
 * serialized OrderInfo extra or is fetched by order number through OrderRestUsage.detail, whose
 * result comes back in refreshUI under task id 1001. onCreate binds views and extras, then
 * listeners, then initUI, which either requests the order or renders it at once. Rendering puts
 * the order into a one-item adapter whose DataSetObserver marks isStateChange and redraws. back()
 * builds the caller's result, and both the back button and the hardware back key go through it.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.adapter.SellerOrderAdapter;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderInfoDetailActivity extends BaseActivity {


    /**
     * Intent extra keys shared by the launch helpers below, by the result Intent that back()
     * builds, and by the result data read in onActivityResult.
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    public static final String EXTRA_POSITION_KEY = "position";
    public static final String EXTRA_IS_STATE_CHANGE_KEY = "isStateChange";
    public static final String EXTRA_ORDER_NO_KEY = "orderNo";
    public static final String EXTRA_ORDER_STATUS_KEY = "orderStatus";
    public static final String EXTRA_ORDER_PAY_STATUS_KEY = "orderPayStatus";
    public static final String EXTRA_ORDER_STATE_MESSAGE_KEY = "orderStateMessage";
    public static final String EXTRA_BILL_ALLLIST_ID_KEY = "billAllListId";


    /**
     * 头部视图
     */
    TextView titleTxtView;
    ProgressBar titleProgressBar;


    /**
     * 收货人信息
     */
    SlideGuideMenu orderDetailSlideGuideMenu;
    ScrollView scrollView;
    LinearLayout orderInfoLinLay;
    TextView nameLabelTxtView;
    TextView nameTxtView;
    TextView mobileTxtView;
    Button copyBtn;
    TextView weChatTxtView;
    LinearLayout receiverInfoLinLay;
    TextView receiverAddressTxtView;

    /**
     * 商品信息
     */
    LinearLayout productInfoLinLay ;
    LinearLayout btnLinLay ;


    /**
     * 订单信息
     */
    TextView orderNoTxtView;
    TextView orderStatusTxtView;
    TextView orderCreateTimeTxtView;
    LinearLayout deliveryCompanyNameLinLay;
    TextView deliveryCompanyNameTxtView;
    LinearLayout orderFinishTimeLinLay;
    TextView orderFinishTimeTxtView;
    TextView orderPayTimeTxtView;
    LinearLayout orderPaymentNameLinLay;
    TextView orderPaymentNameTxtView;
    TextView orderBuyerRemarkTxtView;
    TextView orderPayBalanceTxtView;
    TextView orderBalanceTxtView;
    TextView orderFreightBalanceTxtView;
    TextView orderIncomeBalanceTxtView;

    /**
     * 底部按钮点击视图
     */
    LinearLayout bottomBtnLinLay;
    FrameLayout bottomBtnFrameLay;

    /**
     * Holds at most one OrderInfo, the order on screen, at index 0. It is created in initUI only
     * when an order number or an OrderInfo exists, so it stays null if the page finishes at once.
     */
    private SellerOrderAdapter adapter;
    /**
     * Set true by the adapter observer on every data change. back() reports it to the caller and
     * uses it to decide whether a bill-list result is sent.
     */
    private boolean isStateChange;
    /**
     * 订单信息
     */
    OrderInfo orderInfo;
    /**
     * 点击的position
     */
    int position;

    /**
     * 订单号
     */
    String orderNo;

    /**
     * Bill中的列表Id
     */
    String billAllListId;

    /**
     * 获取订单信息任务ID
     */
    private final int ORDER_INFO_DETAIL_TASK_ID = 1001;

    /**
     * 实收入
     */
    private final String ACTUAL_INCOME_TXT = "实收入";



    /**************************************************用于跳转时需要设置的值******************************************************/


    public static void startActivity(Context context, String orderNo) {
        // Plain start with no request code, so nothing here waits for the result that back() sets.
        context.startActivity(new Intent(context, OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo));
    }

    public static void startActivityForResult(Activity context, int requestCode, String orderNo) {
        context.startActivityForResult(new Intent(context, OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo), requestCode);
    }

    /**
     * When billAllListId is passed, back() replies only with that id and the status text, and only
     * if the order changed.
     */
    public static void startActivityForResult(Activity context, int requestCode, String orderNo, String billAllListId) {
        context.startActivityForResult(new Intent(context, OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo).putExtra(EXTRA_BILL_ALLLIST_ID_KEY, billAllListId), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, String orderNo, String billAllListId) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_NO_KEY, orderNo).putExtra(EXTRA_BILL_ALLLIST_ID_KEY, billAllListId), requestCode);
    }


    /**
     * Passes a ready OrderInfo plus its list position, so no detail request is made unless segue
     * supplies an order number. back() echoes the position.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, int position, OrderInfo orderInfo) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position), requestCode);
    }

    public static void startActivityForResult(Activity context, int requestCode, int position, OrderInfo orderInfo) {
        context.startActivityForResult(new Intent(context, OrderInfoDetailActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position), requestCode);
    }

    /**
     * Applies results from sub-screens for freight, delivery and consignee changes to the
     * adapter's copy of the order. notifyDataSetChanged then fires the observer from
     * addOrderInfoView, which sets isStateChange and redraws the text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 修改运费
            case OrderManagerFragment.MODIFY_SHIPPING_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // -1 is the default when the result carries no position, and in that case the
                    // update is skipped. The value indexes the adapter list, which holds only the
                    // order shown here.
                    int position = data.getIntExtra(EXTRA_POSITION_KEY, -1);
                    OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
                    if (position != -1) {
                        OrderInfo orderInfo = adapter.getDataList().get(position);
                        // Only the freight, income and total balances are copied. Every other
                        // field of the adapter's order stays as it was.
                        orderInfo.setOrder_freight_balance(editOrderInfo.getOrder_freight_balance());
                        orderInfo.setOrder_income_balance(editOrderInfo.getOrder_income_balance());
                        orderInfo.setOrder_balance(editOrderInfo.getOrder_balance());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // 发货
            case OrderManagerFragment.DELIVER_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    int position = data.getIntExtra(EXTRA_POSITION_KEY, -1);
                    OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
                    if (position != -1) {
                        OrderInfo orderInfo = adapter.getDataList().get(position);
                        orderInfo.setOrder_delivery_status(editOrderInfo.getOrder_delivery_status());
                        orderInfo.setOrder_delivery_no(editOrderInfo.getOrder_delivery_no());
                        orderInfo.setDelivery_company_code(editOrderInfo.getDelivery_company_code());
                        orderInfo.setDelivery_company_name(editOrderInfo.getDelivery_company_name());
                        orderInfo.setOrder_auto_finish_time(editOrderInfo.getOrder_auto_finish_time());
                        orderInfo.setOrder_delivery_time(editOrderInfo.getOrder_delivery_time());
                        // After the delivery fields are copied, the adapter gets to adjust the
                        // order's refund state before the change is announced.
                        adapter.switchOrderRefundRejectedIfBeConfirmed(orderInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // 修改收货人信息
            case OrderManagerFragment.ORDER_MODIFY_CONSIGNEE_INFO_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra(EXTRA_ORDER_INFO_KEY);
                    // This branch carries no position and always edits index 0. It is guarded
                    // against absent data, a null adapter and an empty list.
                    if (editOrderInfo != null && adapter != null && adapter.getCount() != 0) {
                        OrderInfo orderInfo = adapter.getDataList().get(0);
                        orderInfo.setReceiver_name(editOrderInfo.getReceiver_name());
                        orderInfo.setReceiver_mobile(editOrderInfo.getReceiver_mobile());
                        orderInfo.setReceiver_province(editOrderInfo.getReceiver_province());
                        orderInfo.setReceiver_city(editOrderInfo.getReceiver_city());
                        orderInfo.setReceiver_contry(editOrderInfo.getReceiver_contry());
                        orderInfo.setReceiver_address(editOrderInfo.getReceiver_address());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    // 生命周期方法-----------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_detail);
        // Order matters: initViewAndData must bind the views and read the extras before initUI
        // reads orderNo and orderInfo and touches the views.
        initViewAndData();
        initOnClickListener();
        initUI();
    }

    /**************************************************视图******************************************************/

    /**
     * 初始化视图
     */
    private void initViewAndData() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);


        copyBtn = (Button) findViewById(R.id.copyBtn);
        nameLabelTxtView = (TextView) findViewById(R.id.nameLabelTxtView);
        nameTxtView = (TextView) findViewById(R.id.nameTxtView);
        mobileTxtView = (TextView) findViewById(R.id.mobileTxtView);
        weChatTxtView = (TextView) findViewById(R.id.weChatTxtView);
        receiverAddressTxtView = (TextView) findViewById(R.id.receiverAddressTxtView);
        orderNoTxtView = (TextView) findViewById(R.id.orderNoTxtView);
        orderCreateTimeTxtView = (TextView) findViewById(R.id.orderCreateTimeTxtView);
        deliveryCompanyNameTxtView = (TextView) findViewById(R.id.deliveryCompanyNameTxtView);
        orderPayTimeTxtView = (TextView) findViewById(R.id.orderPayTimeTxtView);
        orderBuyerRemarkTxtView = (TextView) findViewById(R.id.orderBuyerRemarkTxtView);
        orderPayBalanceTxtView = (TextView) findViewById(R.id.orderPayBalanceTxtView);
        orderBalanceTxtView = (TextView) findViewById(R.id.orderBalanceTxtView);
        orderFreightBalanceTxtView = (TextView) findViewById(R.id.orderFreightBalanceTxtView);
        orderIncomeBalanceTxtView = (TextView) findViewById(R.id.orderIncomeBalanceTxtView);
        orderPaymentNameTxtView = (TextView) findViewById(R.id.orderPaymentNameTxtView);
        orderFinishTimeTxtView = (TextView) findViewById(R.id.orderFinishTimeTxtView);
        productInfoLinLay = (LinearLayout) findViewById(R.id.productInfoLinLay);
        btnLinLay = (LinearLayout) findViewById(R.id.btnLinLay);
        bottomBtnFrameLay = (FrameLayout) findViewById(R.id.bottomBtnFrameLay);
        bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);


        receiverInfoLinLay = (LinearLayout) findViewById(R.id.receiverInfoLinLay);
        orderInfoLinLay = (LinearLayout) findViewById(R.id.orderInfoLinLay);
        deliveryCompanyNameLinLay = (LinearLayout) findViewById(R.id.deliveryCompanyNameLinLay);
        orderFinishTimeLinLay = (LinearLayout) findViewById(R.id.orderFinishTimeLinLay);
        orderPaymentNameLinLay = (LinearLayout) findViewById(R.id.orderPaymentNameLinLay);


        orderDetailSlideGuideMenu = (SlideGuideMenu) findViewById(R.id.orderDetailSlideGuideMenu);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);

        // All four extras are optional. position defaults to 0 here, while onActivityResult uses
        // -1 as its missing marker.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        position = getIntent().getIntExtra(EXTRA_POSITION_KEY, 0);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);
        billAllListId = getIntent().getStringExtra(EXTRA_BILL_ALLLIST_ID_KEY);


    }

    /**
     * 初始化点击事件
     */
    private void initOnClickListener() {
        ImageView phoneImgView = (ImageView) findViewById(R.id.phoneImgView);
        phoneImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneClick();
            }
        });

        // This local has the same view id as the copyBtn field, so the listener lands on the same
        // Button that initTxt shows or hides.
        Button copyBtn = (Button) findViewById(R.id.copyBtn);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyClick();
            }
        });
    }

    /**
     * 加载页面
     */
    @Override
    public void initUI() {
        titleTxtView.setText("订单详情");
        // A non-empty order number from segue replaces any order number taken from the extras.
        if(segue!=null&&segue.getOrder()!=null&&!Util.isEmpty(segue.getOrder().getOrder_no())){
            orderNo = segue.getOrder().getOrder_no();
        }
        // With neither an order number nor an OrderInfo there is nothing to show. The page toasts
        // and finishes, and adapter stays null.
        if (Util.isEmpty(orderNo) && orderInfo == null) {
            ToastUtil.showCenter(this, "订单号为空");
            finish();
        } else {
            adapter = new SellerOrderAdapter(this);
            // Tab 0 scrolls to the receiver section, tab 1 to the products, and any other tab to
            // the order info. The target is the section top minus its top margin, so with top 800
            // and margin 20 it scrolls to 780 and the margin stays visible.
            orderDetailSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
                @Override
                public void onSlideGuideClick(int position) {
                    LinearLayout tmpLinLay;
                    if (position == 0) {
                        tmpLinLay = receiverInfoLinLay;
                    } else if (position == 1) {
                        tmpLinLay = productInfoLinLay;
                    } else {
                        tmpLinLay = orderInfoLinLay;
                    }
                    int y = tmpLinLay.getTop() - ((LinearLayout.LayoutParams) tmpLinLay.getLayoutParams()).topMargin;
                    scrollView.smoothScrollTo(0, y);
                }
            });
            // An order number wins over a passed OrderInfo: the server copy replaces orderInfo
            // when it arrives. Bottom buttons stay hidden until initOrderInfoTxt shows them.
            if (!Util.isEmpty(orderNo)) {
                bottomBtnLinLay.setVisibility(View.GONE);
                requestOrderInfoDetail();
            } else {
                initOrderInfoTxt();
            }
        }

    }

    /**
     * 刷新页面
     *
     * @param taskId 任务ID
     * @param msg    结果
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Only task 1001 is handled. On failure or a null object nothing is rendered and the old
        // orderInfo stays. The progress bar is hidden for any task id.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            // 获取订单详情
            case ORDER_INFO_DETAIL_TASK_ID:
                if (msg.getIsSuccess()) {
                    OrderInfo orderInfoDetail = (OrderInfo) msg.getObj();
                    if (orderInfoDetail != null) {
                        orderInfo = orderInfoDetail;
                        initOrderInfoTxt();
                    }
                }
                break;
        }
        titleProgressBar.setVisibility(View.INVISIBLE);

    }




    /**************************************************加载页面***********************************************************/

    /**
     * 请求订单详情
     */
    private void requestOrderInfoDetail() {
        // Stays visible until refreshUI runs for this or any other task.
        titleProgressBar.setVisibility(View.VISIBLE);
        OrderRestUsage.detail(ORDER_INFO_DETAIL_TASK_ID, getIdentification(), this, orderNo);
    }

    /**
     * 初始化Text数据
     */
    private void initOrderInfoTxt() {
        // These long-click listeners read the orderInfo field when clicked, not when registered,
        // so they show the current order even after refreshUI replaces it.
        bottomBtnLinLay.setVisibility(View.VISIBLE);
        mobileTxtView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                D.showCopyDialog(OrderInfoDetailActivity.this, orderInfo.getReceiver_mobile());
                return false;
            }
        });

        nameTxtView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                D.showCopyDialog(OrderInfoDetailActivity.this, orderInfo.getReceiver_name());
                return false;
            }
        });
        initTxt();

        addOrderInfoView();

    }

    /**
     * Fills the receiver block and rebuilds the order-info rows from orderInfo. The adapter
     * observer calls it again after every change, which is why the rows are cleared before being
     * re-added.
     */
    private void initTxt() {
        String menuName1 = "收货信息";
        String nameLabelTxt = "收货人：";
        String addressTxt =
            orderInfo.getReceiver_province() + " "
            + orderInfo.getReceiver_city() + " "
            + orderInfo.getReceiver_contry() + " "
            + orderInfo.getReceiver_address();
        // For orders that need no delivery, the first tab and the name label are relabelled and
        // the address is replaced with fixed text.
        if (!orderInfo.isDelivery()) {
            menuName1 = "买家信息";
            nameLabelTxt = "姓名：";
            addressTxt = "无需发货";
        }
        RadioButton radioButton = orderDetailSlideGuideMenu.getMenuView(0);
        if (radioButton != null) {
            radioButton.setText(menuName1);
        }

        nameLabelTxtView.setText(nameLabelTxt);
        receiverAddressTxtView.setText(addressTxt);

        nameTxtView.setText(orderInfo.getReceiver_name());
        mobileTxtView.setText(orderInfo.getReceiver_mobile());
        // With an empty nickname a grey placeholder is shown and the copy button is hidden. So
        // copyClick can only be reached while a nickname exists.
        if (Util.isEmpty(orderInfo.getReceiver_nickname())) {
            weChatTxtView.setText("暂无");
            weChatTxtView.setTextColor(Color.GRAY);
            copyBtn.setVisibility(View.GONE);
        } else {
            weChatTxtView.setText(orderInfo.getReceiver_nickname());
            weChatTxtView.setTextColor(Color.BLACK);
            copyBtn.setVisibility(View.VISIBLE);
        }

        // Each LabelObj gives a label, a unit prefix and an OrderInfo property name whose getter
        // is called by reflection below. An empty property name leaves the unit text alone as the
        // value, e.g. "无需物流".
        List<LabelObj> labelObjList = new ArrayList<LabelObj>();
        labelObjList.add(new LabelObj("订单编号", "", "orderNo").setLongClick(true));

        labelObjList.add(new LabelObj("下单时间", "", "order_create_time"));

        // Status codes are compared as strings, so null or unknown codes never match. An
        // order_status other than "0" or "1" falls to the last branch with close reason and close
        // time.
        if ("0".equals(orderInfo.getOrder_status())) {
            if ("0".equals(orderInfo.getOrder_pay_status())) {
                labelObjList.add(new LabelObj("自动关闭时间", "", "orderAutoCloseTimeNoTime"));
                labelObjList.add(new LabelObj("订单备注", "", "order_buyer_remark", false));
                labelObjList.add(new LabelObj("应付款", "￥", "formatOrderBalance"));
            } else if ("1".equals(orderInfo.getOrder_pay_status())) {
                // With pay status "1" and delivery status "0", no logistics row is added, but
                // payment and remark rows still follow.
                if ("0".equals(orderInfo.getOrder_delivery_status())) {
                } else if ("1".equals(orderInfo.getOrder_delivery_status())) {
                    labelObjList.add(new LabelObj("订单物流", "", "deliveryNameAndNo").setLongClick(true));
                    if (orderInfo.isNeedOrderAutoFinishTime()) {
                        labelObjList.add(new LabelObj("自动确认收货时间", "", "order_auto_finish_time"));
                    }
                } else if ("2".equals(orderInfo.getOrder_delivery_status())) {
                    labelObjList.add(new LabelObj("订单物流", "", "deliveryNameAndNo").setLongClick(true));
                    if (orderInfo.isNeedOrderAutoFinishTime()) {
                        labelObjList.add(new LabelObj("自动确认收货时间", "", "order_auto_finish_time"));
                    }
                } else {
                    labelObjList.add(new LabelObj("订单物流", "无需物流", ""));
                }
                labelObjList.add(new LabelObj("付款方式", "", "order_payment_name"));
                labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                labelObjList.add(new LabelObj("订单备注", "", "order_buyer_remark", false));
                labelObjList.add(new LabelObj("实付款", "￥", "formatOrderPayBalance"));
            } else {
                labelObjList.add(new LabelObj("付款方式", "", "order_payment_name"));
                labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                labelObjList.add(new LabelObj("订单备注", "", "order_buyer_remark", false));
                labelObjList.add(new LabelObj("实付款", "￥", "formatOrderPayBalance"));
            }
        } else if ("1".equals(orderInfo.getOrder_status())) {
            if ("0".equals(orderInfo.getOrder_delivery_status())) {
                labelObjList.add(new LabelObj("订单物流", "", "deliveryNameAndNo").setLongClick(true));
            } else if ("1".equals(orderInfo.getOrder_delivery_status())) {
                labelObjList.add(new LabelObj("订单物流", "", "deliveryNameAndNo").setLongClick(true));
            } else if ("2".equals(orderInfo.getOrder_delivery_status())) {
                labelObjList.add(new LabelObj("订单物流", "", "deliveryNameAndNo").setLongClick(true));
            } else {
                labelObjList.add(new LabelObj("订单物流", "无需物流", ""));
            }

            labelObjList.add(new LabelObj("成交时间", "", "order_finish_time"));

            labelObjList.add(new LabelObj("支付方式", "", "order_payment_name"));
            labelObjList.add(new LabelObj("支付时间", "", "order_pay_time"));

            labelObjList.add(new LabelObj("订单备注", "", "order_buyer_remark", false));
            labelObjList.add(new LabelObj("实付款", "￥", "formatOrderPayBalance"));

        } else {
            labelObjList.add(new LabelObj("订单备注", "", "order_buyer_remark", false));
            labelObjList.add(new LabelObj("关闭原因", "", "order_seller_remark", false));
            labelObjList.add(new LabelObj("关闭时间", "", "order_close_time"));
            labelObjList.add(new LabelObj("应付款", "￥", "formatOrderBalance"));
        }

        // Freight and actual-income rows are appended after every status branch, so they always
        // end the list.
        labelObjList.add(new LabelObj("运费", "￥", "formatOrderFreightBalance"));

        labelObjList.add(new LabelObj(ACTUAL_INCOME_TXT, "￥", "formatOrderIncomeBalance"));


        // Cleared first so that each repeat call from the observer does not append a second set of
        // rows.
        orderInfoLinLay.removeAllViews();

        for (LabelObj labelObj : labelObjList) {
            View view = inflater.inflate(R.layout.activity_order_info_detail_item, null);
            orderInfoLinLay.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView labelNameTxtView = (TextView) view.findViewById(R.id.labelNameTxtView);
            TextView labelValueTxtView = (TextView) view.findViewById(R.id.labelValueTxtView);
            TextView labelTipTxtView = (TextView) view.findViewById(R.id.labelTipTxtView);

            labelNameTxtView.setText(labelObj.labelName + "：");
            labelValueTxtView.setSingleLine(labelObj.isSingleLine);

            // 通过反射调用 OrderInfo 的 getter 取得显示值
            Object valueObj = "";
            if (labelObj.methodName != null && labelObj.methodName.length() > 0) {
                // The getter name comes from capitalizing the first letter: "order_create_time"
                // becomes "getOrder_create_time" and "formatOrderBalance" becomes
                // "getFormatOrderBalance". Nothing at compile time ties these strings to
                // OrderInfo, so renaming a getter must be mirrored in the strings above.
                String methodName = "get" + labelObj.methodName.substring(0, 1).toUpperCase() + labelObj.methodName.substring(1, labelObj.methodName.length());
                valueObj = InvokeUtil.getValue(orderInfo, methodName);
            }

            // Turns a null getter result into an empty string so that the text never reads "null".
            valueObj = valueObj == null ? "" : valueObj;

            // The text is unit, a space, then the value, e.g. "￥ 12.00". With an empty unit the
            // leading space remains.
            labelValueTxtView.setText(labelObj.unit + " " + valueObj);

            // Only the actual-income row is matched, by its label text, and it shows the seller
            // commission remark when that is non-empty. Every other row hides its tip explicitly.
            if (ACTUAL_INCOME_TXT.equals(labelObj.labelName)) {
                if (!Util.isEmpty(orderInfo.getSeller_commission_remark())) {
                    labelTipTxtView.setVisibility(View.VISIBLE);
                    labelTipTxtView.setText(orderInfo.getSeller_commission_remark());
                } else {
                    labelTipTxtView.setVisibility(View.GONE);
                }
            } else {
                labelTipTxtView.setVisibility(View.GONE);
            }

            if (labelObj.isLongClick) {
                // The value is captured when the row is built, so the copy dialog offers the text
                // as rendered until initTxt rebuilds the rows.
                final Object finalValue = valueObj;
                labelValueTxtView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        D.showCopyDialog(OrderInfoDetailActivity.this, finalValue == null ? "" : finalValue.toString());
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Describes one order-info row. isSingleLine is false only for the remark rows, so their long
     * text can wrap. setLongClick returns this so it can be chained onto the constructor.
     */
    class LabelObj {
        public String labelName;
        public String unit;
        public String methodName;
        public boolean isSingleLine = true;
        public boolean isLongClick;

        LabelObj(String labelName, String unit, String methodName, boolean isSingleLine) {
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
    }

    /**
     * Makes orderInfo the adapter's only item after setting its activity and detail flags. It then
     * hooks change events and draws the products and status buttons.
     */
    private void addOrderInfoView() {
        orderInfo.setActivityCall(true);
        orderInfo.setShowInDetail(true);

        adapter.getDataList().clear();
        adapter.getDataList().add(orderInfo);
        // Any adapter change marks the order as changed. If item 0 asks to finish or is deleted,
        // the page leaves through back(). Otherwise the status views are refreshed. initTxt still
        // runs after the deletion path's back(), because finish() does not stop this method.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                isStateChange = true;
                if (adapter.getItem(0).isActivityFinish()) {
                    back();
                } else {
                    if (adapter.getItem(0).getIsDelete() != null && adapter.getItem(0).getIsDelete()) {
                        back();
                    } else {
                        adapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnFrameLay, btnLinLay);
                    }
                    initTxt();
                }
            }
        });

        // Product rows are drawn only here. The observer redraws the status views and the text but
        // not the products.
        adapter.addProductView(productInfoLinLay, orderInfo);

        // Fills the status text, bottom buttons and button bar from the current order. back()
        // later reads that status text.
        adapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnFrameLay, btnLinLay);

    }

    /**
     * 点击返回关闭页面
     */
    @Override
    public void backClick(View view) {
        back();
    }

    /**
     * Two result shapes. With a bill-list id, a result carrying the id and the status text is set
     * only if isStateChange is true. Otherwise, if the adapter holds the order, a result with the
     * order, its position, the change flag, the order number and both status codes is always set.
     */
    private void back() {
        if (!Util.isEmpty(billAllListId)) {
            if (isStateChange) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_BILL_ALLLIST_ID_KEY, billAllListId).putExtra(EXTRA_ORDER_STATE_MESSAGE_KEY, orderStatusTxtView.getText().toString()));
            }
        } else {
            if (adapter.getCount() != 0) {
                orderInfo = adapter.getItem(0);
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo)
                    .putExtra(EXTRA_POSITION_KEY, position).putExtra(EXTRA_IS_STATE_CHANGE_KEY, isStateChange)
                    .putExtra(EXTRA_ORDER_NO_KEY, orderInfo.getOrder_no()).putExtra(EXTRA_ORDER_STATUS_KEY, orderInfo.getOrder_status())
                    .putExtra(EXTRA_ORDER_PAY_STATUS_KEY, orderInfo.getOrder_pay_status()));
            }
        }

        finish();
    }

    /**
     * 点击电话
     */
    public void phoneClick() {
        // Dialling is handed to the adapter with the receiver mobile of the order on screen.
        if (orderInfo != null) {
            adapter.callPhone(orderInfo.getReceiver_mobile());
        }
    }

    /**
     * 点击复制
     */
    public void copyClick() {
        if (orderInfo != null) {
            // Copies the WeChat nickname shown in weChatTxtView. The button is visible only when
            // that nickname is non-empty.
            ClipBoardUtil.copy(orderInfo.getReceiver_nickname(), this);
            ToastUtil.show(this, "已复制到剪切板");
        }
    }

    /**
     * The back key on ACTION_DOWN is sent through back() so that a result is set before finishing.
     * Its matching ACTION_UP and all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                handled = true;
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }
}
