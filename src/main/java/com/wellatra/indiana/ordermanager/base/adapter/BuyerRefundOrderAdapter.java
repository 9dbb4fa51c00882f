/*
 * Renders a buyer's refund orders as list rows and handles the row buttons, on top of
 * BaseOrderListAdapter. initTxt styles each row and fills in the shop name and the amounts.
 * getBottomBtnObjAndSwitchStatus turns the refund type and status codes into a status label and a
 * list of BottomBtnObj buttons. addProductView builds the product block in code. A button press
 * comes back through bottomClick, keyed by the method-name string stored in the BottomBtnObj, and
 * leads to a confirmation dialog or a REST call. A successful call changes the OrderInfo held in
 * dataList and calls notifyDataSetChanged, so the row is bound again with the new state.
 */
package com.wellatra.indiana.ordermanager.base.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.httpclient.GsonHttpResponseHandler;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家退款列表适配器
 */
public class BuyerRefundOrderAdapter extends BaseOrderListAdapter {
    /**
     * Both constructors only hand the host to the base class; context, dataList, inflater and
     * screenWidth used below come from there.
     */
    public BuyerRefundOrderAdapter(Activity ctx) {
        super(ctx);
    }

    public BuyerRefundOrderAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initTxt(BaseOrderListAdapter.ViewHolder viewHolder, OrderInfo orderEntity, int position) {
        // The label's text is cleared, so only the shop tag drawable shows, placed in the left
        // compound-drawable slot.
        viewHolder.buyersLabelTxtView.setText("");
        viewHolder.buyersLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_shop_small_tag), null,
                null, null);
        viewHolder.orderItemReLay.setBackgroundColor(Color.WHITE);

        // One dp10 value serves as both the vertical padding of the product block and its side
        // margins.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp10);

        viewHolder.productLinLay.setBackgroundResource(R.drawable.border_grey_bottom);
        viewHolder.productLinLay.setPadding(0, padding, 0, padding);
        // The existing layout params object is changed in place, which assumes productLinLay sits
        // in a RelativeLayout.
        RelativeLayout.LayoutParams productLinLayLp = (RelativeLayout.LayoutParams) viewHolder.productLinLay.getLayoutParams();
        productLinLayLp.leftMargin = padding;
        productLinLayLp.rightMargin = padding;

        viewHolder.actuallyRelay.setVisibility(View.GONE);
        viewHolder.refundInfoRelay.setVisibility(View.GONE);

        // The refund-order text block replaces the regular buyer-order block for this row.
        viewHolder.buyeOrderTxtReLay.setVisibility(View.GONE);
        viewHolder.buyerRefundOrderTxtReLay.setVisibility(View.VISIBLE);

        viewHolder.receiverNameTxtView.setText(orderEntity.getShop_title());

        viewHolder.shopWithLabelView.setShopLabel(orderEntity.getShop_type(), orderEntity.getShopTypeTxt());
        // Without refund info, both amount views show "0" instead of a formatted amount.
        if (orderEntity.getRefund_info() != null) {
            viewHolder.buyerAmountMoneyTxtView.setShowMoney(orderEntity.getRefund_info().getTransAmountStr());
            viewHolder.refundAmountMoneyTxtView.setShowMoney(orderEntity.getRefund_info().getFormatRefundBalance());
        } else {
            viewHolder.buyerAmountMoneyTxtView.setShowMoney("0");
            viewHolder.refundAmountMoneyTxtView.setShowMoney("0");
        }

        // This runs after setShopLabel so that shopWithLabelView's measured text already reflects
        // this order when the width is computed.
        setReceiverNameTxtMaxWidth(viewHolder, orderEntity);
    }

    /**
     * 动态计算收件人昵称的最大宽度，防止买家昵称过长，显示不全订单状态（售后退款信息）
     * 
     * @param viewHolder
     *            布局
     */
    private void setReceiverNameTxtMaxWidth(BaseOrderListAdapter.ViewHolder viewHolder, OrderInfo orderInfo) {
        // 可用宽度 = 屏幕宽 - 左右padding
        int buyerRelayoutWidth = screenWidth - viewHolder.buyerRelayout.getPaddingLeft() - viewHolder.buyerRelayout.getPaddingRight();

        // 商家图标的宽
        float receiverNameLabelTxtWidth = DensityUtil.dp2px(context, 15);

        // 订单状态（售后退款信息）的宽
        float orderStatusTxtWidth = viewHolder.orderStatusTxtView.getPaint().measureText(viewHolder.orderStatusTxtView.getText().toString());

        // 会员信息的宽，包括margin
        float shopTypeTxtWidth = viewHolder.shopWithLabelView.getMeasureText();
        // The shop-type width counts only when its measured text is positive, so a row without a
        // label doesn't lose the extra 10 dp margin either.
        int shopTypeReLayWidth = 0;
        if (shopTypeTxtWidth > 0) {
            shopTypeReLayWidth = (int) (DensityUtil.dp2px(context, 10) + shopTypeTxtWidth);
        }

        // Example: a 1020 px usable width, 45 px for the 15 dp icon, 120 px of status text, 30 +
        // 60 px for the shop label and 150 px for the 50 dp reserve leave 1020 - 45 - 120 - 90 -
        // 150 = 615 px for the name. The status text measured here is whatever orderStatusTxtView
        // holds at this moment.
        int receiverNameTxtMaxWidth = (int) (buyerRelayoutWidth - receiverNameLabelTxtWidth - orderStatusTxtWidth - shopTypeReLayWidth - DensityUtil
                .dp2px(context, 50));
        // When nothing is left, for example on a narrow screen with a long status, the name gets a
        // 1000 px cap instead of a zero or negative width.
        if (receiverNameTxtMaxWidth <= 0) {
            receiverNameTxtMaxWidth = 1000;
        }
        viewHolder.receiverNameTxtView.setMaxWidth(receiverNameTxtMaxWidth);
    }

    /**
     * Picks the status label and the buttons from two string codes on refund_info. refund_type "0"
     * uses the first table and any other value, null included, uses the second. Status "0" gives
     * the cancel button in both tables. Statuses "3" to "6" give the close list. Type "0" with
     * status "1", "2" or "7", and any type with status "7", set a label but no buttons.
     */
    @Override
    protected List<BaseOrderListAdapter.BottomBtnObj> getBottomBtnObjAndSwitchStatus(BaseOrderListAdapter.ViewHolder viewHolder, int position) {
        // This stays null when refund_info is null or no branch assigns it. That differs from the
        // empty list getRefundCloseBtnList can return.
        List<BottomBtnObj> bottomBtnObjList = null;
        OrderInfo orderInfo = dataList.get(position);
        boolean isGroupbuyOrder = orderInfo.isGroupbuyOrder();
        boolean isGroupbuyStatusStop = orderInfo.isGroupbuyStatusStop();
        // With no refund info, orderStatusTxtView isn't touched at all and keeps whatever text the
        // view already had.
        if (orderInfo.getRefund_info() != null) {
            if ("0".equals(orderInfo.getRefund_info().getRefund_type())) {
                if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("待确认");
                    bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
                } else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("");
                } else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("");
                } else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {
                    // The group-buy wording is used only when the order is a group buy and its
                    // group-buy status is stopped; otherwise the plain refunded label appears.
                    if (isGroupbuyOrder && isGroupbuyStatusStop) {
                        viewHolder.orderStatusTxtView.setText("组团失败已退款");
                    } else {
                        viewHolder.orderStatusTxtView.setText("已退款");
                    }
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {
                    // The same group-buy check as status "3", but here no buttons are added.
                    if (isGroupbuyOrder && isGroupbuyStatusStop) {
                        viewHolder.orderStatusTxtView.setText("组团失败待退款");
                    } else {
                        viewHolder.orderStatusTxtView.setText("待退款");
                    }
                }
            } else {
                if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("待确认");
                    bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
                } else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("待退货");
                    bottomBtnObjList = getRefundReturnBtnList(orderInfo.getOrder_type());
                } else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("已退货待退款");
                    // The logistics button is added only when order_delivery_status isn't "3". For
                    // "3" the label still shows, and the result stays null.
                    if (orderInfo.getRefund_info() == null || !"3".equals(orderInfo.getRefund_info().getOrder_delivery_status())) {
                        bottomBtnObjList = getReturnedBeRefundBtnList(orderInfo.getOrder_type());
                    }
                } else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("已退款");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("4".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("5".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("6".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("退款关闭");
                    bottomBtnObjList = getRefundCloseBtnList(orderInfo);
                } else if ("7".equals(orderInfo.getRefund_info().getRefund_status())) {
                    viewHolder.orderStatusTxtView.setText("待退款");
                }
            }
        }
        return bottomBtnObjList;
    }

    /**
     * @param orderInfo
     *            订单
     * @return 退款关闭--底部按钮
     */
    private List<BaseOrderListAdapter.BottomBtnObj> getRefundCloseBtnList(OrderInfo orderInfo) {
        // The delete button appears only when isShowInDetail is true; otherwise an empty, non-null
        // list is returned.
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        if (orderInfo.isShowInDetail()) {
            bottomBtnObjList.add(new BottomBtnObj("删除退款单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "deleteRefund"));
        }
        return bottomBtnObjList;
    }

    /**
     * @param type
     *            订单类型
     * @return 待确认--底部按钮
     */
    private List<BaseOrderListAdapter.BottomBtnObj> getRefundBtnList(String type) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        // The last argument, "cancelRefund", is the key bottomClick matches to open the cancel
        // confirmation dialog.
        bottomBtnObjList.add(new BottomBtnObj("取消退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "cancelRefund"));
        return bottomBtnObjList;
    }

    /**
     * @param type
     *            订单类型
     * @return 已退货待退款--底部按钮
     */
    private List<BaseOrderListAdapter.BottomBtnObj> getReturnedBeRefundBtnList(String type) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        // Its "logistics" key makes bottomClick call logistics(position) from the base class.
        bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "logistics"));
        return bottomBtnObjList;
    }

    /**
     * @param type
     *            订单类型
     * @return 待退货--底部按钮
     */
    private List<BaseOrderListAdapter.BottomBtnObj> getRefundReturnBtnList(String type) {
        List<BottomBtnObj> bottomBtnObjList = new ArrayList<BottomBtnObj>();
        // The two gray buttons come before the red "refundReturn" button; the list order is the
        // order in which they are added.
        bottomBtnObjList.add(new BottomBtnObj("取消退款", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "cancelRefund"));
        bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "withoutLogistics"));
        bottomBtnObjList.add(new BottomBtnObj("退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "refundReturn"));
        return bottomBtnObjList;
    }

    @Override
    protected void addProductView(LinearLayout productLinLay, final OrderInfo orderInfo, int p) {
        // Old children are removed first, because a reused row would otherwise pile up products
        // from earlier bindings. A null detail list leaves the container empty.
        productLinLay.removeAllViews();
        if (orderInfo.getOrder_details() != null) {
            int count = orderInfo.getOrder_details().size();
            for (int i = 0; i < count; i++) {
                OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
                // 商品根item
                RelativeLayout rootReLay = new RelativeLayout(context);
                LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rootReLay.setLayoutParams(rootLp);
                productLinLay.addView(rootReLay);

                // The product image is a dp90 square. The info block next to it is made dp15
                // shorter, plus top and bottom margins.
                int dp90 = context.getResources().getDimensionPixelSize(R.dimen.dp90);

                // 商品图片
                RelativeLayout productImgReLay = new RelativeLayout(context);
                // The generated ids are needed because the RelativeLayout rules below (RIGHT_OF,
                // ALIGN_TOP, BELOW, ABOVE) refer to views by id.
                productImgReLay.setId(ViewUtils.generateViewId());
                RelativeLayout.LayoutParams productImgReLayLp = new RelativeLayout.LayoutParams(dp90, dp90);
                productImgReLayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                productImgReLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                productImgReLay.setLayoutParams(productImgReLayLp);
                rootReLay.addView(productImgReLay);
                ImageView productImgView = new ImageView(context);
                productImgView.setId(ViewUtils.generateViewId());
                productImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder drawable shows until ImageLoaderUtil has loaded the real image.
                productImgView.setImageResource(R.drawable.zwtx);
                RelativeLayout.LayoutParams productImgLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                productImgView.setLayoutParams(productImgLp);
                productImgReLay.addView(productImgView);
                String imgUrl = orderDetail.getGoods_index_image();
                // For friend-coll orders, the shop logo replaces the goods image.
                if (orderInfo.isFriendCollOrderType()) {
                    imgUrl = orderInfo.getShop_logo();
                }
                ImageLoaderUtil.displayImage(context, imgUrl, productImgView, getDisplayImageOptions());
                if (orderDetail.isShowOverseasTag()) {
                    // The overseas tag layout is inflated without a parent and placed over the
                    // image inside its container.
                    View foreignSeaAmoyView = inflater.inflate(R.layout.foreign_sea_amoy_layout, null);
                    productImgReLay.addView(foreignSeaAmoyView);
                    LinearLayout foreignLinLay = (LinearLayout) foreignSeaAmoyView.findViewById(R.id.foreignLinLay);
                    TextView foreignTxtView = (TextView) foreignSeaAmoyView.findViewById(R.id.foreignTxtView);
                    CircleImageView foreignCircleImgView = (CircleImageView) foreignSeaAmoyView.findViewById(R.id.foreignCircleImgView);
                    ImageLoaderUtil.displayGoodsForeignLay(context, orderDetail.isShowOverseasTag(), foreignLinLay, foreignTxtView, foreignCircleImgView,
                            orderDetail.getOverseasTagName(), orderDetail.getOverseasTagUrl(), getDisplayImageOptions());
                }

                final boolean isSkuEmpty = Util.isEmpty(orderDetail.getSku_name());

                // 商品图片后 的 商品信息
                RelativeLayout productInfoRelay = new RelativeLayout(context);
                productInfoRelay.setId(ViewUtils.generateViewId());
                // The info block is aligned top and bottom with the image. Its left margin of 15
                // is in raw pixels, not a dimension resource.
                RelativeLayout.LayoutParams productInfoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp90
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

                // 商品名称
                TextView productNameTxtView = new TextView(context);
                productNameTxtView.setId(ViewUtils.generateViewId());
                productNameTxtView.setMaxLines(2);
                productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
                productNameTxtView.setLineSpacing(1, 1);
                productNameTxtView.setTextColor(Color.BLACK);
                productNameTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp14));

                RelativeLayout.LayoutParams productNameLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // For a friend-coll order with no sku, the title is centred vertically, since the
                // sku line is hidden further down.
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    productNameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                productNameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                productNameLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                productNameTxtView.setLayoutParams(productNameLp);
                productInfoRelay.addView(productNameTxtView);
                productNameTxtView.setText(orderDetail.getGoods_title());// 设置商品名称
                // The tag images are applied after setText, using the same title and the detail's
                // tag image URLs.
                ImageLoaderUtil.displayGoodsTagImage(context, productNameTxtView, orderDetail.getGoods_title(), orderDetail.getTagImgUrlList());

                // 商品的sku
                TextView skuTxtView = new TextView(context);
                skuTxtView.setId(ViewUtils.generateViewId());
                skuTxtView.setMaxLines(2);
                skuTxtView.setEllipsize(TextUtils.TruncateAt.END);
                // Gravity BOTTOM and ALIGN_PARENT_BOTTOM keep the sku on the info block's bottom
                // edge, below the title.
                skuTxtView.setGravity(Gravity.BOTTOM);
                skuTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
                skuTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
                skuTxtView.setText(orderDetail.getSku_name());
                RelativeLayout.LayoutParams skuLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                skuLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                skuLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                skuLp.addRule(RelativeLayout.BELOW, productNameTxtView.getId());
                productInfoRelay.addView(skuTxtView, skuLp);
                // The sku is hidden for friend-coll orders without a sku. It is also hidden when
                // it is identical to the title, as the existing comment notes.
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    skuTxtView.setVisibility(View.GONE);
                } else if (!Util.isEmpty(orderDetail.getSku_name()) && orderDetail.getSku_name().equals(orderDetail.getGoods_title())) {
                    // sku和商品名称重复则不显示sku
                    skuTxtView.setVisibility(View.GONE);
                }
                // When getOrderRightsTimeInt is positive, a 47 x 14 dp rights logo goes in the
                // bottom-left corner of the info block.
                if (orderInfo.getOrderRightsTimeInt() > 0) {
                    ImageView refundIcon = new ImageView(context);
                    refundIcon.setId(ViewUtils.generateViewId());
                    RelativeLayout.LayoutParams refundLp = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(), 47),
                            Util.dpToPx(context.getResources(), 14));
                    refundLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    refundLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    productInfoRelay.addView(refundIcon, refundLp);
                    ImageLoaderUtil.displayImage(context, orderInfo.getRights_logo_url(), refundIcon);

                    // addRule with 0 removes ALIGN_PARENT_BOTTOM, so the sku is stacked above the
                    // logo instead of overlapping it. The sku view is then removed and added again
                    // with the changed params so the new rules take effect.
                    skuLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    skuLp.addRule(RelativeLayout.ABOVE, refundIcon.getId());
                    productInfoRelay.removeView(skuTxtView);
                    productInfoRelay.addView(skuTxtView, skuLp);
                }
            }
        }
    }

    // 点击全部订单条目
    @Override
    protected void orderDetailClick(int p) {

    }

    /**
     * Dispatches on the clickMethodName string set by the button-list builders. A name not listed
     * here does nothing.
     */
    @Override
    protected void bottomClick(BottomBtnObj bottomBtnObj, final int position, ProgressBar progressBar) {
        if ("cancelRefund".equals(bottomBtnObj.clickMethodName)) {
            showCancelRefundTipDialog(position);
        } else if ("logistics".equals(bottomBtnObj.clickMethodName)) {
            logistics(position);
        } else if ("refundReturn".equals(bottomBtnObj.clickMethodName)) {
            // 退货不做处理
        } else if ("withoutLogistics".equals(bottomBtnObj.clickMethodName)) {
            refundWithoutDelivery(position);
        } else if ("deleteRefund".equals(bottomBtnObj.clickMethodName)) {
            showDelRefundTipDialog(position);
        }
    }

    /**
     * 显示 删除退款单的 对话框，当买家点击“删除退款单”显示
     * 
     * @param position
     *            列表中的位置
     */
    private void showDelRefundTipDialog(final int position) {
        // Only BUTTON_NEGATIVE triggers the deletion. Whichever button is pressed, the dialog is
        // dismissed afterwards.
        D.showCustomHorizontal(context, "确定删除此退款?", "删除退款后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    delRefund(position);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除退款单
     * 
     * @param position
     */
    private void delRefund(int position) {
        // The OrderInfo object, not the position, is captured, so the callback acts on the same
        // order even if the list has changed meanwhile. getRefund_info() is dereferenced without a
        // check. The delete button is only built for rows where refund info is non-null.
        final OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerDeleteRefund(context, orderInfo.getShop_id(), orderInfo.getOrder_no(), orderInfo.getRefund_info().getRefund_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object obj) {
                        // When isActivityCall is true, the order is only flagged as deleted and
                        // stays in dataList; otherwise it is removed from the list.
                        if (orderInfo.isActivityCall()) {
                            orderInfo.setIsDelete(true);
                        } else {
                            dataList.remove(orderInfo);
                        }
                        // The refresh makes the removed or flagged row re-render. The toast
                        // appears only on success; a failure shows the server's error message.
                        notifyDataSetChanged();
                        ToastUtil.showCenter(context, "删除成功");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    /**
     * 无需物流
     * 
     * @param position
     */
    private void refundWithoutDelivery(int position) {
        // Sends only the shop id and refund number. Like delRefund, it assumes refund_info is
        // non-null; the "withoutLogistics" button exists only in the refund_info branch.
        final OrderInfo orderInfo = dataList.get(position);
        OrderRestUsage.orderBuyerRefundWithoutDelivery(context, orderInfo.getShop_id(), orderInfo.getRefund_info().getRefund_no(),
                new GsonHttpResponseHandler<String>(null, String.class) {
                    @Override
                    public void onSuccess(Object targetObj, Object obj) {
                        // The local refund info is moved to the pending-refund state, so the next
                        // bind shows the matching label and buttons without a reload.
                        orderInfo.getRefund_info().setBePendingRefund();
                        notifyDataSetChanged();
                        ToastUtil.showCenter(context, "发货成功");
                    }

                    @Override
                    public void onFailure(Object targetObj, String errorMsg) {
                        ToastUtil.showCenter(context, errorMsg);
                    }
                }.setShowLoading(true));
    }

    private void showCancelRefundTipDialog(final int position) {
        // Like the delete dialog, only BUTTON_NEGATIVE proceeds, and the dialog is dismissed in
        // every case.
        D.showCustomHorizontal(context, "确定要“取消退款”吗?", "取消退款后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    cancelRefund(position);
                }
                dialog.dismiss();
            }
        });
    }

    private void cancelRefund(int position) {
        final OrderInfo orderInfo = dataList.get(position);
        // When there is no refund info, the request is still sent, with an empty refund number.
        String refundNo = "";
        if (orderInfo.getRefund_info() != null) {
            refundNo = orderInfo.getRefund_info().getRefund_no();
        }

        OrderRestUsage.orderBuyerCancelRefund(context, orderInfo.getShop_id(), orderInfo.getOrder_no(), refundNo, new GsonHttpResponseHandler<String>(
                null, String.class) {
            @Override
            public void onSuccess(Object targetObj, Object obj) {
                if (orderInfo.getRefund_info() != null) {
                    // On success, the local refund info is switched to the cancelled state when
                    // present, and the list is refreshed so the row reflects it.
                    orderInfo.getRefund_info().setRefundCanceled();
                }
                notifyDataSetChanged();
                ToastUtil.showCenter(context, "取消成功");
            }

            @Override
            public void onFailure(Object targetObj, String errorMsg) {
                ToastUtil.showCenter(context, errorMsg);
            }
        }.setShowLoading(true));
    }
}
