/*
 * Lets the user enter a tracking number, by typing or scanning, and pick a courier, then submits
 * either an order shipment or a refund return shipment. The static starters pack the OrderInfo, a
 * list position or the refund flag into the Intent. onCreate reads them, wires the clicks, and
 * initUI requests the courier list. Results for the list and for both submissions come back
 * through refreshUI, keyed by task ID. The selectedTxtView field is shared by the rows, the
 * keyboard callback and saveClick; its tag holds the ExpressInfo that gets submitted. On success
 * the updated orderInfo goes back to the caller through setResult.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.ExpressInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.KeyboardListenRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the keyboard listener so that when the soft keyboard closes, the free-text courier
 * field collapses back into its label row.
 */
public class DeliverInfoActivity extends BaseFragmentActivity
        implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    protected ProgressBar titleProgressBar;
    protected KeyboardListenRelativeLayout keyboradListenReLay;
    protected TextView titleTxtView;
    protected LinearLayout expressLinLay;
    protected EditText deliveryNoEditTxt;
    protected Button saveBtn;
    protected OrderInfo orderInfo;
    /**
     * The three task IDs let refreshUI tell apart the courier-list, order-delivery and
     * refund-delivery callbacks. The request code must match the case in onActivityResult.
     */
    private final int EXPRESS_INFO_LIST_TASK_ID = 1001;
    private final int DELIVERY_TASK_ID = 1002;
    private final int REFUND_DELIVERY_TASK_ID = 1003;
    private final int SCAN_DELIVERY_NO_REQUEST_CODE = 101;
    /**
     * Row label of the currently chosen courier, whose tag is the ExpressInfo sent by saveClick.
     * It is null until initExpressView has run.
     */
    private TextView selectedTxtView;
    private Drawable selectedDrawable;
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    public static final String EXTRA_POSITION_KEY = "position";
    public static final String EXTRA_IS_REFUND_KEY = "isRefund";
    protected int position;
    protected boolean isRefund;
    private EditText otherEditTxt;
    /**
     * Estimated soft keyboard height in pixels. It is written by the layout listener in initUI
     * once a value above 100 is seen.
     */
    private int keyBoardHeight;

    /**
     * Fragment variant: the result is delivered to the fragment. The position is echoed back on a
     * successful order delivery so the caller can find the row.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo, int position) {
        fragment.startActivityForResult(
                new Intent(fragment.getActivity(), DeliverInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position),
                requestCode);
    }

    public static void startActivityForResult(Activity context, int requestCode, OrderInfo orderInfo, int position) {
        context.startActivityForResult(new Intent(context, DeliverInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo)
                .putExtra(EXTRA_POSITION_KEY, position), requestCode);
    }

    /**
     * Refund variant: isRefund becomes true. No position is sent, so it defaults to 0 and is not
     * included in the refund result.
     */
    public static void startActivityForResultByRefund(Activity context, int requestCode, OrderInfo orderInfo) {
        context.startActivityForResult(
                new Intent(context, DeliverInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_IS_REFUND_KEY, true), requestCode);
    }

    public static void startActivityForResultByRefund(Fragment fragment, int requestCode, OrderInfo orderInfo) {
        fragment.startActivityForResult(
                new Intent(fragment.getActivity(), DeliverInfoActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_IS_REFUND_KEY, true),
                requestCode);
    }

    /**
     * A cancelled scan, or a null data Intent, is ignored silently. Only an OK result with an
     * empty "result" string shows the retry toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_DELIVERY_NO_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    String deliveryNoStr = data.getStringExtra("result");
                    if (!Util.isEmpty(deliveryNoStr)) {
                        deliveryNoEditTxt.setText(deliveryNoStr);
                        // Places the cursor after the scanned text so further typing appends to
                        // it.
                        deliveryNoEditTxt.setSelection(deliveryNoEditTxt.getText().length());
                    } else {
                        ToastUtil.show(this, "扫描失败,请重试");
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deliver_info_layout);
        // Order matters: the views must be found and the extras read before the listeners and
        // initUI use them.
        initViewAndData();
        initOnClickListener();
        initUI();

    }

    private void initViewAndData() {
        keyboradListenReLay = (KeyboardListenRelativeLayout) findViewById(R.id.keyboradListenReLay);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        deliveryNoEditTxt = (EditText) findViewById(R.id.deliveryNoEditTxt);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        expressLinLay = (LinearLayout) findViewById(R.id.expressLinLay);
        saveBtn = (Button) findViewById(R.id.saveBtn);


        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        // Falls back to 0 when the activity was started by a refund starter.
        position = getIntent().getIntExtra(EXTRA_POSITION_KEY, 0);
        isRefund = getIntent().getBooleanExtra(EXTRA_IS_REFUND_KEY, false);
    }

    private void initOnClickListener() {
        findViewById(R.id.scandeliveryNoImgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scandeliveryNoClick();
            }
        });
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveClick();
            }
        });
    }

    @Override
    public void initUI() {
        // Loaded before the rows are built, because initExpressView and the row clicks use it as
        // the selection check mark.
        selectedDrawable = getResources().getDrawable(R.drawable.bill_selected);
        // Estimates the keyboard height as root view height minus visible frame height minus
        // status bar height. For example, 1920 - 1020 - 60 = 840, which is stored because it is
        // over 100. Differences of 100 or less are treated as no keyboard.
        keyboradListenReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once a height above 100 has been stored, later layout passes skip the
                // measurement.
                if (keyBoardHeight <= 100) {
                    Rect r = new Rect();
                    keyboradListenReLay.getWindowVisibleDisplayFrame(r);
                    int screenHeight = keyboradListenReLay.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        heightDifference -= getResources().getDimensionPixelSize(resourceId);
                    }
                    if (heightDifference > 100) {
                        keyBoardHeight = heightDifference;
                    }
                }
            }
        });
        keyboradListenReLay.setOnKeyboardStateChangedListener(this);
        titleTxtView.setText(getString(R.string.fahuotianxie));
        // Asynchronous; the list arrives in refreshUI under EXPRESS_INFO_LIST_TASK_ID, which also
        // hides the progress shown here.
        requestExpressInfo();
    }

    /**
     * Single callback for all requests. Whatever the tag, the title progress bar and the dialog
     * are cleared at the end.
     */
    @Override
    public void refreshUI(int tag, MSG msg) {
        super.refreshUI(tag, msg);
        switch (tag) {
            case EXPRESS_INFO_LIST_TASK_ID:
                // A fresh list is used so that a failed or null response still produces one row:
                // the free-text entry.
                List<ExpressInfo> expressInfoList = new ArrayList<ExpressInfo>();
                if (msg.getIsSuccess()) {
                    List<ExpressInfo> resultExpressInfoList = (List<ExpressInfo>) msg.getObj();
                    if (resultExpressInfoList != null) {
                        expressInfoList.addAll(resultExpressInfoList);
                    }
                }
                // The free-text entry must be appended last, because initExpressView gives the
                // last index the editable behaviour.
                appendOtherData(expressInfoList);
                initExpressView(expressInfoList);
                break;

            case DELIVERY_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "发货成功");
                    // On success, orderInfo is updated locally with status "2", the chosen courier
                    // and the typed number before it is returned.
                    orderInfo.setOrder_delivery_status("2");
                    if (selectedTxtView != null) {
                        ExpressInfo expressInfo = (ExpressInfo) selectedTxtView.getTag();
                        if (expressInfo != null) {
                            orderInfo.setDelivery_company_code(expressInfo.getExpress_code());
                            orderInfo.setDelivery_company_name(expressInfo.getExpress_title());
                        }
                    }
                    // The number is read from the field when the response arrives, not copied from
                    // the submit call.
                    orderInfo.setOrder_delivery_no(deliveryNoEditTxt.getText().toString());
                    // Finish and auto-finish times are copied only when the server returns an
                    // OrderInfo.
                    OrderInfo resultOrderInfo = (OrderInfo) msg.getObj();
                    if (resultOrderInfo != null) {
                        orderInfo.setOrder_auto_finish_time(resultOrderInfo.getOrder_auto_finish_time());
                        orderInfo.setOrder_delivery_time(resultOrderInfo.getOrder_delivery_time());
                    }
                    // The Intent carries the updated order plus the position the caller passed in.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_POSITION_KEY, position));
                    finish();
                }
                break;
            case REFUND_DELIVERY_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "发货成功");
                    RefundInfo resultRefundInfo = (RefundInfo) msg.getObj();
                    if (selectedTxtView != null) {
                        ExpressInfo expressInfo = (ExpressInfo) selectedTxtView.getTag();
                        if (expressInfo != null) {
                            // For refunds, the courier, number and logo are written into the
                            // nested refund info instead of the order itself.
                            orderInfo.getRefund_info().setDelivery_company_code(expressInfo.getExpress_code());
                            orderInfo.getRefund_info().setDelivery_company_name(expressInfo.getExpress_title());
                        }
                    }
                    orderInfo.getRefund_info().setDelivery_no(deliveryNoEditTxt.getText().toString());
                    orderInfo.getRefund_info().setDelivery_company_logo(resultRefundInfo.getDelivery_company_logo());
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
                    finish();
                } else {
                    // The code "200016" is shown in a dialog with the server's message; any other
                    // failure is shown as a server toast.
                    if ("200016".equals(msg.getCode())) {
                        D.showCustomHorizontal(this, null, msg.getMsg(), "确定", null, null);
                    } else {
                        ToastUtil.showCenterForServer(this, msg);
                    }
                }
                break;
        }
        // Runs for every tag, including failures and unmatched tags.
        titleProgressBar.setVisibility(View.INVISIBLE);
        dismissProgressDialog();
    }

    private void appendOtherData(List<ExpressInfo> expressInfoList) {
        // The entry has only a title, so its code stays unset until the user types a custom name.
        expressInfoList.add(new ExpressInfo("其他快递"));
    }

    /**
     * Rebuilds one row per entry, and the first row is preselected. Ordinary rows only move the
     * check mark. The last row swaps its label for an edit field when tapped, and its typed text
     * rewrites both the label and the tagged ExpressInfo.
     */
    private void initExpressView(List<ExpressInfo> expressInfoList) {
        expressLinLay.removeAllViews();
        if (expressInfoList != null) {
            for (int i = 0; i < expressInfoList.size(); i++) {
                final ExpressInfo expressInfo = expressInfoList.get(i);
                // Each row layout must provide nameTxtView and, for the last row, otherEditTxt.
                View view = inflater.inflate(R.layout.adapter_bind_banks, null);
                expressLinLay.addView(view);
                final TextView nameTxtView = (TextView) view.findViewById(R.id.nameTxtView);
                nameTxtView.setText(expressInfo.getExpress_title());
                nameTxtView.setTextColor(Color.BLACK);
                nameTxtView.setTag(expressInfo);
                // If the list fetch failed, the only row is the free-text entry, and it is the one
                // preselected.
                if(i == 0){
                    selectedTxtView = nameTxtView;
                    nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            selectedDrawable, null);
                }else{
                    nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
                if (i == expressInfoList.size() - 1) {
                    nameTxtView.setTextColor(Color.RED);
                    // Only the last row's edit field is kept. Rebuilding replaces the reference.
                    otherEditTxt = (EditText) view.findViewById(R.id.otherEditTxt);
                    otherEditTxt.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            nameTxtView.setText(s.toString());
                            // The code is cleared so a custom courier is submitted by title alone;
                            // typing "ABC" sends title "ABC" with a null code.
                            expressInfo.setExpress_code(null);
                            expressInfo.setExpress_title(s.toString());
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (selectedTxtView != null) {
                                selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        null, null);
                            }
                            nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    selectedDrawable, null);
                            selectedTxtView = nameTxtView;

                            // Hides the label and shows the edit field. onKeyboardStateChanged
                            // reverses this when the keyboard closes.
                            otherEditTxt.setVisibility(View.VISIBLE);
                            nameTxtView.setVisibility(View.GONE);
                            otherEditTxt.requestFocus();
                            InputMethodUtil.showSoftInput(DeliverInfoActivity.this);
                        }
                    });
                } else {
                    // Ordinary courier rows: clearing the old check mark first keeps exactly one
                    // row marked.
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (selectedTxtView != null) {
                                selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        null, null);
                            }
                            nameTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    selectedDrawable, null);
                            selectedTxtView = nameTxtView;
                        }
                    });
                }
            }
        }
    }

    /**
     * The spinner and the dialog shown here are dismissed in refreshUI when the list arrives.
     */
    private void requestExpressInfo() {
        titleProgressBar.setVisibility(View.VISIBLE);
        showProgressDialog();
        InfoRestUsage.expressList(EXPRESS_INFO_LIST_TASK_ID, getIdentification(), this);

    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only -2, the closed state, is handled; other states are ignored.
        switch (state) {
            case -2:// 键盘收起
                if (otherEditTxt != null) {
                    otherEditTxt.clearFocus();
                    otherEditTxt.setVisibility(View.GONE);
                }
                if (selectedTxtView != null) {
                    // If the free-text row is selected, its label now shows the typed name set in
                    // afterTextChanged.
                    selectedTxtView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void scandeliveryNoClick() {
        // The scanned text returns through onActivityResult under SCAN_DELIVERY_NO_REQUEST_CODE.
        CaptureActivity.startActivityForResult(this, SCAN_DELIVERY_NO_REQUEST_CODE);
    }

    /**
     * The tracking number is checked first, then the selection, which can be null only before the
     * courier list loads. The isRefund flag picks the request. The refund call also sends the
     * refund number and passes order number before shop ID, while the delivery call passes shop ID
     * first.
     */
    public void saveClick() {
        if (Util.isEmpty(deliveryNoEditTxt.getText().toString())) {
            ToastUtil.showCenterForBusiness(this, "请输入快递单号");
        } else if (selectedTxtView == null) {
            ToastUtil.showCenterForBusiness(this, "请选择快递公司");
        } else {
            ExpressInfo expressInfo = (ExpressInfo) selectedTxtView.getTag();
            if (expressInfo == null) {
                ToastUtil.showCenterForBusiness(this, "请选择快递公司");
            } else {
                showProgressDialog();
                if (isRefund) {
                    OrderRestUsage.orderBuyerRefundDelivery(REFUND_DELIVERY_TASK_ID, getIdentification(), this, orderInfo.getOrder_no(),
                            orderInfo.getShop_id(), orderInfo.getRefund_info().getRefund_no(), deliveryNoEditTxt.getText().toString(), expressInfo.getExpress_title(),
                            expressInfo.getExpress_code());
                } else {
                    OrderRestUsage.delivery(DELIVERY_TASK_ID, getIdentification(), this, orderInfo.getShop_id(), orderInfo.getOrder_no(), deliveryNoEditTxt.getText()
                            .toString(), expressInfo.getExpress_title(), expressInfo.getExpress_code());
                }
            }
        }
    }
}
