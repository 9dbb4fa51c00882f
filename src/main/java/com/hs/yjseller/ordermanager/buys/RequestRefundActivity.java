/*
 * Collects a buyer's refund request for one item of an order and submits it. The caller passes an
 * OrderInfo and an OrderDetail as extras; without both, the screen closes at once. Otherwise the
 * amount field is filled and the refund type and reason wheel dialogs are set up. Voucher photos
 * travel from the album picker through onActivityResult and a HandlPhotoTask into the drag view.
 * Saving checks the type, reason and amount, uploads any images and turns the returned URLs into
 * JSON, then posts the refund. A success writes the new RefundInfo into the OrderDetail and
 * returns it as the activity result. Async results come back through refreshUI, keyed by the task
 * ids below.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.WheelMenuAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.RefundInfo;
import com.hs.yjseller.entities.WheelMenuInfo;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.market.AlbumsActivity;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.CommissionTextWatcher;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.SelectWheelViewDialog;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.DragLinearView;
import com.hs.yjseller.view.wheelview.adapter.WheelAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * One progress dialog covers each async step: it is shown when a request starts and dismissed in
 * the matching refreshUI branch or when a step fails early.
 */
public class RequestRefundActivity extends BaseActivity {

    protected TextView titleTxtView;
    protected TextView refundTypeTxtView;
    protected TextView refundReasonTxtView;
    protected TextView mostAmountLabelTxtView;
    /**
     * Holds the refund amount as typed text. saveClick parses it, and requestRefund sends the raw
     * text.
     */
    protected EditText orderBalanceEditTxt;
    protected EditText refundInstruTxtView;
    /**
     * Holds the voucher images. Each item's view tag is a local path or a remote URL, and
     * getImgPathList reads those tags back.
     */
    protected DragLinearView voucherDragLinearView;

    protected OrderInfo orderInfo;
    protected OrderDetail orderDetail;
    /**
     * Upper limit on voucher images, checked in startSelectImageActivity and passed to the album
     * picker.
     */
    private final int PHOTO_MAX_COUNT = 5;
    /**
     * Task ids are matched in refreshUI. The request code below goes through onActivityResult
     * instead, so it has the same value as UPLOAD_IMG_TASK_ID but travels a different dispatch
     * path.
     */
    private final int HANDL_PHOTO_TASK_ID = 1001;
    private final int SELECTED_PHOTO_REQUEST_CODE = 101;
    private final int UPLOAD_IMG_TASK_ID = 101;
    private final int SAVE_REFUND_TASK_ID = 102;

    private SelectWheelViewDialog selectRefundTypeDialog;
    private SelectWheelViewDialog selectRefundReasonDialog;

    /**
     * Both selections stay null until a wheel listener's ok sets them. saveClick refuses to submit
     * while either is null, which lets requestRefund dereference them.
     */
    private WheelMenuInfo currRefundTypeMenu = null;
    private WheelMenuInfo currRefundReasonMenu = null;

    private static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    public static final String EXTRA_ORDER_DETAIL_KEY = "orderDetail";

    /**
     * JSON array of the uploaded image URLs, such as ["u1","u2"] for two images. requestSave
     * resets it to null before each upload, so a failed upload leaves it empty and no refund is
     * sent.
     */
    private String vocherJson;

    /**
     * The caller gets RESULT_OK with the updated OrderDetail under EXTRA_ORDER_DETAIL_KEY only
     * after a successful save, delivered for the requestCode given here.
     */
    public static void startActivityForRequest(Activity context, int requestCode, OrderInfo orderInfo, OrderDetail orderDetail) {
        context.startActivityForResult(new Intent(context, RequestRefundActivity.class).putExtra(EXTRA_ORDER_INFO_KEY, orderInfo).putExtra(EXTRA_ORDER_DETAIL_KEY, orderDetail), requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the album picker. The selected paths are first processed by a
            // HandlPhotoTask, whose result arrives in refreshUI under HANDL_PHOTO_TASK_ID and is
            // added to the drag view there.
            case SELECTED_PHOTO_REQUEST_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> imgPathList = (ArrayList<String>) data
                            .getSerializableExtra("selectedPathList");
                    if (null != imgPathList) {
                        // The dialog opened here is closed in the HANDL_PHOTO_TASK_ID branch of
                        // refreshUI.
                        showProgressDialog();
                        execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID,
                                imgPathList));
                    } else {
                        dismissProgressDialog();
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_refund);
        initViewAndData();
        initOnclickListener();
        initUI();
    }

    private void initViewAndData() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        refundTypeTxtView = (TextView) findViewById(R.id.refundTypeTxtView);
        refundReasonTxtView = (TextView) findViewById(R.id.refundReasonTxtView);
        mostAmountLabelTxtView = (TextView) findViewById(R.id.mostAmountLabelTxtView);
        orderBalanceEditTxt = (EditText) findViewById(R.id.orderBalanceEditTxt);
        refundInstruTxtView = (EditText) findViewById(R.id.refundInstruTxtView);
        voucherDragLinearView = (DragLinearView) findViewById(R.id.voucherDragLinearView);
        // Both extras are read as Serializable. A missing extra leaves the field null, and initUI
        // then closes the activity.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        orderDetail = (OrderDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL_KEY);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any wheel dialog still open so it does not outlive the activity.
        super.onDestroy();
        if (selectRefundTypeDialog != null) {
            selectRefundTypeDialog.dismissDialog();
        }
        if (selectRefundReasonDialog != null) {
            selectRefundReasonDialog.dismissDialog();
        }

    }

    @Override
    public void initUI() {
        titleTxtView.setText("申请退款");
        // initTxt, initWheelDialog and initDragLinearView all read orderInfo or orderDetail, so
        // they run only when both are present.
        if (orderInfo != null && orderDetail != null) {
            initTxt();
            initWheelDialog();
            initDragLinearView();
        } else {
            ToastUtil.showCenter(this, "订单数据为空");
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshUI(int requestCode, MSG msg) {
        super.refreshUI(requestCode, msg);
        switch (requestCode) {
            // Upload finished. On success the returned list of URLs is serialized with Gson. If
            // the list is empty, the upload failed or serialization threw, vocherJson stays null,
            // so a toast is shown and the dialog is closed instead of submitting the refund.
            case UPLOAD_IMG_TASK_ID:// 上传图片
                if (msg.getIsSuccess()) {
                    List<String> imgUrlList = (List<String>) msg.getObj();
                    if (imgUrlList != null && imgUrlList.size() != 0) {
                        try {
                            vocherJson = new Gson().toJson(imgUrlList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!Util.isEmpty(vocherJson)) {
                    // The progress dialog stays open here and is closed in the SAVE_REFUND_TASK_ID
                    // branch.
                    requestRefund();
                } else {
                    ToastUtil.showCenter(this, "图片上传失败");
                    dismissProgressDialog();
                }
                break;
            case SAVE_REFUND_TASK_ID:// 保存申请退款
                // On success the server's RefundInfo is stored on the same OrderDetail passed in
                // and handed back to the caller. On failure the screen stays open so the user can
                // retry.
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "申请成功");
                    RefundInfo refundInfo = (RefundInfo) msg.getObj();
                    orderDetail.setRefund_info(refundInfo);
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_DETAIL_KEY, orderDetail));
                    finish();
                }
                dismissProgressDialog();
                break;
            case HANDL_PHOTO_TASK_ID: {
                if (msg.getIsSuccess()) {
                    List<String> imgPathList = (List<String>) msg.getObj();
                    // The list from the task replaces the picker's paths. These are the paths that
                    // become view tags and later get uploaded.
                    addVoucherImg(imgPathList);
                }
                dismissProgressDialog();
                break;
            }

            default:
                break;
        }
    }

    private void initTxt() {
        // The upper bound comes from orderDetail.getRefundBalanceFloat(). The label reads "(最多"
        // plus the formatted amount, then ",含运费" only when the refund freight is greater than
        // zero, then ")".
        float maxRefundPrice = orderDetail.getRefundBalanceFloat();
        String formatMaxRefundPrice = MathUtil.with2DECStr("" + maxRefundPrice);
        String tips = ("(最多" + formatMaxRefundPrice);
        if (orderDetail.getRefundFreight() > 0) {
            tips += (",含运费");
        }
        tips += (")");
        mostAmountLabelTxtView.setText(tips);
        // The field starts filled with the full maximum amount.
        orderBalanceEditTxt.setText(formatMaxRefundPrice);
        // Before shipment the amount cannot be edited: the keyboard is hidden and the field can't
        // take focus, so the full amount is submitted. Otherwise the cursor is put at the end of
        // the prefilled text.
        if (orderInfo.isUnShippedStatus()) {
            InputMethodUtil.hiddenSoftInput(this, orderBalanceEditTxt);
            orderBalanceEditTxt.setFocusable(false);
            orderBalanceEditTxt.setFocusableInTouchMode(false);
        } else {
            orderBalanceEditTxt.setSelection(orderBalanceEditTxt.length());
        }
        // The watcher is given the same maxRefundPrice shown in the label.
        CommissionTextWatcher textWatcher = new CommissionTextWatcher(orderBalanceEditTxt, maxRefundPrice, null);
        orderBalanceEditTxt.addTextChangedListener(textWatcher);
    }

    private float getMaxRefundPrice() {
        float refundPriceFloat = orderDetail.getSubTotalFloat();
        float orderFreightBalanceFloat = 0;
        if (!orderInfo.isShippedStatus() && !orderInfo.isWithoutLogisticsStatus()) {
            orderFreightBalanceFloat = orderInfo.getOrderFreightBalanceFloat();
        }
        if (orderInfo.getOrder_details() != null) {
            if (orderInfo.getOrder_details().size() > 1) {
                boolean isExitsGoodsNormal = false;
                for (OrderDetail orderGoodsDetail : orderInfo.getOrder_details()) {
                    if (orderDetail.isGoodsIdEmpty()) {
                        if (Util.isEmpty(orderDetail.getWp_goods_id()) || !orderDetail.getWp_goods_id().equals(orderGoodsDetail.getWp_goods_id())) {
                            if (orderGoodsDetail.getRefund_info() == null) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("0".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "1".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "2".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "3".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                // these statuses do not count as normal goods
                            } else if ("4".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("5".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("6".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("7".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                            }
                        }


                    } else {
                        if (Util.isEmpty(orderDetail.getGoods_id()) || !orderDetail.getGoods_id().equals(orderGoodsDetail.getGoods_id())) {
                            if (orderGoodsDetail.getRefund_info() == null) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("0".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "1".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "2".equals(orderGoodsDetail.getRefund_info().getRefund_status())
                                    || "3".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                // these statuses do not count as normal goods
                            } else if ("4".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("5".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("6".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                                isExitsGoodsNormal = true;
                                break;
                            } else if ("7".equals(orderGoodsDetail.getRefund_info().getRefund_status())) {
                            }
                        }
                    }
                }
                if (isExitsGoodsNormal) {
                    refundPriceFloat = orderDetail.getSubTotalFloat() - orderDetail.getGoodsCouponBalanceFloat();
                } else {
                    refundPriceFloat = orderDetail.getSubTotalFloat() + orderFreightBalanceFloat - orderDetail.getGoodsCouponBalanceFloat();
                }
            } else {
                refundPriceFloat = orderDetail.getSubTotalFloat() + orderFreightBalanceFloat - orderDetail.getGoodsCouponBalanceFloat();
            }
        }
        return refundPriceFloat;

    }

    private void initWheelDialog() {
        // Both dialogs are created before either listener is attached, because the type listener
        // edits the reason dialog's adapter.
        selectRefundTypeDialog = new SelectWheelViewDialog(this);
        selectRefundReasonDialog = new SelectWheelViewDialog(this);
        selectRefundTypeDialog.setOnSelectWheelListener(new SelectWheelViewDialog.OnSelectWheelListener() {

            @Override
            public void ok(WheelAdapter wheelAdapter, int currIndex,
                           String itemStr) {
                WheelMenuAdapter wheelMenuAdapter = (WheelMenuAdapter) wheelAdapter;
                WheelMenuInfo wheelMenuInfo = wheelMenuAdapter
                        .getItemObject(currIndex);
                if (wheelMenuInfo != null) {
                    currRefundTypeMenu = wheelMenuInfo;
                    refundTypeTxtView.setText(wheelMenuInfo.getName());

                    // "Refund only" after shipment removes the AFTER_SHIPMENT_REFUND_REASON_10
                    // entry, matched by name, from the reason list. The loop breaks right after
                    // the removal, so the for-each iterator never advances over the changed list.
                    if (VKConstants.REFUND_ONLY.getCode().equals(currRefundTypeMenu.getCode())) {
                        if (!orderInfo.isUnShippedStatus()) {
                            WheelMenuAdapter selectRefundReasonAdapter = (WheelMenuAdapter) selectRefundReasonDialog.getWheelAdapter();
                            for (WheelMenuInfo selectRefundReasonMenuInfo : selectRefundReasonAdapter.getWheelMenuInfoList()) {
                                if (VKConstants.AFTER_SHIPMENT_REFUND_REASON_10.getName().equals(selectRefundReasonMenuInfo.getName())) {
                                    selectRefundReasonAdapter.getWheelMenuInfoList().remove(selectRefundReasonMenuInfo);
                                    selectRefundReasonDialog.setWheelAdapter(selectRefundReasonAdapter);
                                    break;
                                }
                            }
                            // Selects the first reason by calling the reason listener directly.
                            // That listener looks up the item by index 0 and ignores the string
                            // argument.
                            selectRefundReasonDialog.getOnSelectWheelListener().ok(selectRefundReasonDialog.getWheelAdapter(), 0, VKConstants.AFTER_SHIPMENT_REFUND_REASON_1.getName());
                        }
                    } else {
                        // Any other type after shipment restores AFTER_SHIPMENT_REFUND_REASON_10
                        // if it is missing, inserting it at index size-1, just before the last
                        // entry. For example, with 9 entries it goes in at index 8. The first
                        // reason is then preselected again.
                        if (!orderInfo.isUnShippedStatus()) {
                            boolean isExits = false;
                            WheelMenuAdapter selectRefundReasonAdapter = (WheelMenuAdapter) selectRefundReasonDialog.getWheelAdapter();
                            for (WheelMenuInfo selectRefundReasonMenuInfo : selectRefundReasonAdapter.getWheelMenuInfoList()) {
                                if (VKConstants.AFTER_SHIPMENT_REFUND_REASON_10.getName().equals(selectRefundReasonMenuInfo.getName())) {
                                    isExits = true;
                                    break;
                                }
                            }
                            if (!isExits) {
                                selectRefundReasonAdapter.getWheelMenuInfoList().add((selectRefundReasonAdapter.getWheelMenuInfoList().size() - 1), VKConstants.AFTER_SHIPMENT_REFUND_REASON_10);
                                selectRefundReasonDialog.setWheelAdapter(selectRefundReasonAdapter);
                            }
                            selectRefundReasonDialog.getOnSelectWheelListener().ok(selectRefundReasonDialog.getWheelAdapter(), 0, VKConstants.AFTER_SHIPMENT_REFUND_REASON_1.getName());
                        }
                    }
                }
            }

        });
        selectRefundReasonDialog
                .setOnSelectWheelListener(new SelectWheelViewDialog.OnSelectWheelListener() {

                    @Override
                    public void ok(WheelAdapter wheelAdapter, int currIndex,
                                   String itemStr) {
                        // Stores the chosen reason. saveClick needs this to be non-null, and
                        // requestRefund sends its name.
                        WheelMenuAdapter wheelMenuAdapter = (WheelMenuAdapter) wheelAdapter;
                        WheelMenuInfo wheelMenuInfo = wheelMenuAdapter
                                .getItemObject(currIndex);
                        if (wheelMenuInfo != null) {
                            currRefundReasonMenu = wheelMenuInfo;
                            refundReasonTxtView.setText(wheelMenuInfo.getName());
                        }
                    }

                });
        // Before shipment the only refund type is REFUND_ONLY, and the before-shipment reasons are
        // used. Calling the type listener with index 0 preselects that type. Its not-unshipped
        // checks are false here, so the reason list is left alone and the reason must still be
        // picked by the user.
        if (orderInfo.isUnShippedStatus()) {
            List<WheelMenuInfo> refundTypeList = Arrays
                    .asList(VKConstants.REFUND_ONLY);
            WheelMenuAdapter wheelMenuAdapter = new WheelMenuAdapter(
                    refundTypeList);
            selectRefundTypeDialog.setWheelAdapter(wheelMenuAdapter);

            selectRefundReasonDialog
                    .setWheelAdapter(new WheelMenuAdapter(Arrays
                            .asList(VKConstants.BEFORE_SHIPMENT_REFUND_REASON)));
            selectRefundTypeDialog.getOnSelectWheelListener().ok(
                    wheelMenuAdapter, 0,
                    VKConstants.REFUND_ONLY.getName());
        } else {
            // After shipment nothing is preselected. The first type the user chooses drives the
            // edits to the reason list in the listener above.
            selectRefundTypeDialog
                    .setWheelAdapter(new WheelMenuAdapter(Arrays
                            .asList(VKConstants.DEFAULT_REFUND_TYPE)));

            // mutable copy, the reason list is edited when the refund type changes
            selectRefundReasonDialog
                    .setWheelAdapter(new WheelMenuAdapter(new ArrayList<>(Arrays
                            .asList(VKConstants.AFTER_SHIPMENT_REFUND_REASON))));
        }

    }

    private void initDragLinearView() {
        voucherDragLinearView
                .setOnAddClickListener(new DragLinearView.OnAddClickListener() {

                    @Override
                    public void onAddClick() {
                        startSelectImageActivity();
                    }
                });

        voucherDragLinearView
                .setOnItemViewListener(new DragLinearView.OnItemViewListener() {

                    @Override
                    public void onAddItem(ImageView imageView, Object tag) {
                        if (!Util.isEmpty(tag)) {
                            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                            String url;
                            if (tag.toString().toLowerCase().startsWith("http://")
                                    || tag.toString().toLowerCase()
                                    .startsWith("https://")) {
                                builder.cacheOnDisk(true);
                                url = tag.toString();

                            } else {
                                url = "file:///"
                                        + (tag.toString().startsWith("/") ? tag
                                        .toString().replaceFirst("/",
                                                "")
                                        : tag.toString());
                            }
                            // Images are scaled to the ImageView's layout width and height before
                            // display and fade in over 200 ms. The zwtx drawable is shown while
                            // loading and for an empty URI.
                            DisplayImageOptions displayImageOptions = builder
                                    .preProcessor(
                                            new BitmapPreProcessor(imageView
                                                    .getLayoutParams().width,
                                                    imageView
                                                            .getLayoutParams().height))
                                    .displayer(
                                            new FadeInBitmapDisplayer(200, true,
                                                    true, false))
                                    .showImageOnLoading(
                                            R.drawable.zwtx)
                                    .showImageForEmptyUri(
                                            R.drawable.zwtx).build();
                            ImageLoaderUtil.displayImage(RequestRefundActivity.this,
                                    url, imageView, displayImageOptions);

                        }
                    }

                    @Override
                    public void onItemClick(View itemView, Object tag) {

                    }
                });
        voucherDragLinearView.setDelImgResId(R.drawable.icon_del_gray);
    }

    private void addVoucherImg(List<String> imgPathList) {
        if (null != imgPathList) {
            // Each path becomes an element with a null first argument and the path as its tag.
            // That tag is what onAddItem receives and what getImgPathList reads later.
            LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
            for (String imagePath : imgPathList) {
                imageTagElementList
                        .add(new DragLinearView.ImageTagElement(null, imagePath));
            }
            voucherDragLinearView.addMutilItemView(imageTagElementList);
        }
    }

    private void startSelectImageActivity() {
        // With 3 images already present, the picker opens with 3 and 5, so it knows how many slots
        // remain. With 5 images a toast is shown and the picker is not opened.
        int hasCount = voucherDragLinearView.getItemCount();
        if (hasCount >= PHOTO_MAX_COUNT) {
            ToastUtil.showCenterForBusiness(this, "最多选择 " + PHOTO_MAX_COUNT + " 张");
        } else {
            AlbumsActivity.startActivityForResult(RequestRefundActivity.this,
                    SELECTED_PHOTO_REQUEST_CODE, hasCount, PHOTO_MAX_COUNT);
        }

    }

    /**
     * Collects the view tags, local paths or URLs, in the drag view's order, skipping views whose
     * tag is empty. An empty view list gives an empty result.
     */
    private List<String> getImgPathList() {
        List<View> viewList = voucherDragLinearView.getItemViewList();
        List<String> pathList = new ArrayList<>();
        for (View view : viewList) {
            if (!Util.isEmpty(view.getTag())) {
                pathList.add(view.getTag().toString());
            }
        }
        return pathList;
    }

    private void requestSave() {
        // The dialog opened here is closed by refreshUI when the upload or save result arrives.
        showProgressDialog();
        List<String> imgPathList = getImgPathList();
        // With no voucher images the refund is posted at once, with vocherJson as it currently is.
        // Otherwise the upload runs first, and its refreshUI branch calls requestRefund.
        if (null == imgPathList || imgPathList.size() == 0) {
            requestRefund();
        } else {
            vocherJson = null;
            GoodsRestUsage.uploadProductImg(UPLOAD_IMG_TASK_ID, getIdentification(),
                    RequestRefundActivity.this, imgPathList);
        }
    }

    private void requestRefund() {
        String goodsId;
        String skuId;
        // When isGoodsIdEmpty is true, the wp_ goods and SKU ids identify the item. Otherwise
        // goods_id and sku_id are used. getMaxRefundPrice makes the same choice when matching
        // items.
        if (orderDetail.isGoodsIdEmpty()) {
            goodsId = orderDetail.getWp_goods_id();
            skuId = orderDetail.getWp_sku_id();
        } else {
            goodsId = orderDetail.getGoods_id();
            skuId = orderDetail.getSku_id();
        }
        // The type is sent by code and the reason by name. The amount and instructions are sent as
        // the raw field text. The result arrives in refreshUI under SAVE_REFUND_TASK_ID.
        OrderRestUsage.orderBuyerRefund(SAVE_REFUND_TASK_ID, getIdentification(), this,
                orderInfo.getOrder_no(), orderInfo.getShop_id(), goodsId, skuId,
                orderDetail.getGoods_type(),
                currRefundTypeMenu.getCode(), currRefundReasonMenu.getName(),
                orderBalanceEditTxt.getText().toString(),
                refundInstruTxtView.getText().toString(), vocherJson);
    }

    private void initOnclickListener() {
        ((LinearLayout) findViewById(R.id.refundTypeLinLay))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectRefundTypeClick();

                    }
                });

        ((LinearLayout) findViewById(R.id.refundReasonLinLay))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectRefundReasonClick();

                    }
                });

        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveClick();

            }
        });

    }

    /**
     * Opens the wheel dialog, whose listener records the choice when the user confirms.
     */
    public void selectRefundTypeClick() {
        selectRefundTypeDialog.showDialog();
    }

    public void selectRefundReasonClick() {
        selectRefundReasonDialog.showDialog();
    }

    public void saveClick() {
        // The checks run in order: type, then reason, then amount. Only the first failing one
        // shows a toast.
        if (currRefundTypeMenu == null) {
            ToastUtil.showCenterForBusiness(this, "请选择退款类型");
        } else if (currRefundReasonMenu == null) {
            ToastUtil.showCenterForBusiness(this, "请选择退款原因");
        } else {
            float balance = 0;
            try {
                // Text that does not parse, such as "" or "abc", leaves balance at 0, so it is
                // rejected together with "0.00" and negative values. A value like "12.5" passes
                // and starts the save.
                balance = Float.parseFloat(orderBalanceEditTxt.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (balance <= 0) {
                ToastUtil.showCenterForBusiness(this, "请输入合理的退款金额");
            } else {
                requestSave();
            }
        }
    }

}
