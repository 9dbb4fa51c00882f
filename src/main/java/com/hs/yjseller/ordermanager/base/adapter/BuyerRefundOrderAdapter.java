/*
 * Displays a buyer's refund orders as rows of a list adapter that extends BaseOrderListAdapter,
 * and handles the actions on those rows. initTxt fills the shop header and the money fields.
 * getBottomBtnObjAndSwitchStatus turns the refund type and status into a status label and a list
 * of action buttons. addProductView builds one goods row in code for each order detail. A tapped
 * button reaches bottomClick, which dispatches on the button's clickMethodName to a confirm
 * dialog, a REST call through OrderRestUsage, or another activity. Each REST success edits the
 * OrderInfo held in dataList and calls notifyDataSetChanged, so the row redraws from the new
 * state.
 */
package com.hs.yjseller.ordermanager.base.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.ordermanager.DeliverInfoActivity;
import com.hs.yjseller.ordermanager.buys.BuyerRefundInfoDetailActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BuyerRefundOrderAdapter extends BaseOrderListAdapter {
	public BuyerRefundOrderAdapter(Activity context) {
		super(context);
	}

	public BuyerRefundOrderAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * Switches the holder's shared layout into refund mode. It hides the actual-payment,
	 * refund-info and buyer-order blocks and shows the refund block. Background, padding and
	 * visibilities are all set here, so nothing left on the holder by an earlier bind carries
	 * over.
	 */
	@Override
	protected void initTxt(ViewHolder viewHolder, OrderInfo orderInfo, int position) {
		viewHolder.buyersLabelTxtView.setText("");
		viewHolder.buyersLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_shop_small_tag),null,null,null);
		viewHolder.orderItemReLay.setBackgroundColor(Color.WHITE);
		viewHolder.productLinLay.setPadding(0,0,0,0);
		viewHolder.actuallyRelay.setVisibility(View.GONE);
		viewHolder.refundInfoRelay.setVisibility(View.GONE);
		viewHolder.buyeOrderTxtReLay.setVisibility(View.GONE);
		viewHolder.buyerRefundOrderTxtReLay.setVisibility(View.VISIBLE);

		viewHolder.receiverNameTxtView.setText(orderInfo.getShop_title());
		viewHolder.shopWithLabelView.setShopLabel(orderInfo.getShop_type(), orderInfo.getShopTypeTxt());
		// Without refund_info, both money views show "0" in place of the transaction amount and
		// the refund balance.
		if (orderInfo.getRefund_info() != null) {
			viewHolder.buyerAmountMoneyTxtView.setShowMoney(orderInfo.getRefund_info().getTransAmountStr());
			viewHolder.refundAmountMoneyTxtView.setShowMoney(orderInfo.getRefund_info().getFormatRefundBalance());
		} else {
			viewHolder.buyerAmountMoneyTxtView.setShowMoney("0");
			viewHolder.refundAmountMoneyTxtView.setShowMoney("0");
		}
		// Runs after the shop label is set, because the width calculation measures the shop
		// label's text.
		setReceiverNameTxtMaxWidth(viewHolder,orderInfo);
	}

	/**
	 * Caps the shop title's width so the title, the tag icon, the shop-type label and the status
	 * text fit on one line. The status width is measured from whatever text orderStatusTxtView
	 * holds when this runs, and getBottomBtnObjAndSwitchStatus is the method that sets that text.
	 */
	private void setReceiverNameTxtMaxWidth(ViewHolder viewHolder,OrderInfo orderInfo) {
		int buyerNameAreaReLayWidth = screenWidth - viewHolder.buyerRelayout.getPaddingLeft() - viewHolder.buyerRelayout.getPaddingRight();

		float labelWidth = (float)DensityUtil.dp2px(context,15);

		float statusWidth = viewHolder.orderStatusTxtView.getPaint().measureText(viewHolder.orderStatusTxtView.getText().toString());

		float shopTypeWidth = viewHolder.shopWithLabelView.getMeasureText();
		int otherWidth = 0;
		// The shop-type label adds its width plus 10dp of spacing only when it has text to
		// measure; otherwise it takes no room.
		if (shopTypeWidth > 0) {
			otherWidth = (int)(shopTypeWidth + DensityUtil.dp2px(context,10));
		}
		// Example at density 3 with a 1080 px screen and 30 px side paddings: 1020 - 45 (tag) -
		// 120 (status) - (90 + 30) (shop type) - 150 (50dp reserve) = 585 px.
		int nameMaxWidth = (int)(buyerNameAreaReLayWidth - labelWidth - statusWidth - otherWidth - DensityUtil.dp2px(context,50));
		// A zero or negative result, for example when the status text is very wide, falls back to
		// a fixed 1000 px cap instead of a width that would hide the name.
		if (nameMaxWidth <= 0) {
			nameMaxWidth = 1000;
		}
		viewHolder.receiverNameTxtView.setMaxWidth(nameMaxWidth);
	}

	/**
	 * Sets the status label as a side effect and returns the buttons for the row. Refund type "0"
	 * is refund-only, marked 退款 ("refund") in the code's own comment. Any other type is
	 * return-and-refund. The status codes "0" to "7" are then matched in order, and each branch
	 * picks a label and a button builder.
	 */
	@Override
	protected List<BottomBtnObj> getBottomBtnObjAndSwitchStatus(ViewHolder viewHolder, int position) {
		final OrderInfo orderInfo = dataList.get(position);
		List<BottomBtnObj> bottomBtnObjList = null;
		boolean isGroupbuyOrder = orderInfo.isGroupbuyOrder();
		boolean isGroupbuyStatusStop = orderInfo.isGroupbuyStatusStop();
		// With no refund_info, no label is set and null is returned.
		if (orderInfo.getRefund_info() != null) {
			if("0".equals(orderInfo.getRefund_info().getRefund_type())) {//退款
				if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("待确认");
					bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
				} else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
					// Statuses "1" and "2" on a refund-only order clear the label and leave the
					// list null, so no buttons are shown.
					viewHolder.orderStatusTxtView.setText("");

				} else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("");

				} else if ("3".equals(orderInfo.getRefund_info().getRefund_status())) {
					// Group-buy orders get a more specific refunded label. A stopped group buy is
					// checked first, then biz type "1" or "5" combined with biz status "5", and
					// anything else falls back to the plain "已退款" ("refunded").
					if (isGroupbuyOrder) {
						if(isGroupbuyStatusStop){
							viewHolder.orderStatusTxtView.setText("组团失败已退款");
						}else if("1".equals(orderInfo.getOrder_biz_type_2()) && "5".equals(orderInfo.getOrder_biz_status())){
							viewHolder.orderStatusTxtView.setText("未中奖已退款");
						}
						else if("5".equals(orderInfo.getOrder_biz_type_2()) && "5".equals(orderInfo.getOrder_biz_status())){
							viewHolder.orderStatusTxtView.setText("申请失败已退款");
						}else{
							viewHolder.orderStatusTxtView.setText("已退款");
						}
					}else{
						viewHolder.orderStatusTxtView.setText("已退款");
					}

					// Statuses "3" to "6" all use getRefundCloseBtnList, so at most a delete
					// button appears. "4", "5" and "6" share the same "退款关闭" ("refund closed")
					// label.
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
					// Status "7" sets the pending-refund label with the same group-buy variants as
					// status "3", but adds no buttons, so the list stays null.
					if (isGroupbuyOrder) {
						if(isGroupbuyStatusStop){
							viewHolder.orderStatusTxtView.setText("组团失败待退款");
						}else if("1".equals(orderInfo.getOrder_biz_type_2()) && "5".equals(orderInfo.getOrder_biz_status())){
							viewHolder.orderStatusTxtView.setText("未中奖待退款");
						}
						else if("5".equals(orderInfo.getOrder_biz_type_2()) && "5".equals(orderInfo.getOrder_biz_status())){
							viewHolder.orderStatusTxtView.setText("申请失败待退款");
						}else{
							viewHolder.orderStatusTxtView.setText("待退款");
						}
					}else{
						viewHolder.orderStatusTxtView.setText("待退款");
					}

				}
			}else{ //退货退款
				if ("0".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("待确认");
					bottomBtnObjList = getRefundBtnList(orderInfo.getOrder_type());
				} else if ("1".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("待退货");
					// Awaiting return: three buttons (cancel, no logistics needed, return goods),
					// in that order.
					bottomBtnObjList = getRefundReturnBtnList(orderInfo.getOrder_type());
				} else if ("2".equals(orderInfo.getRefund_info().getRefund_status())) {
					viewHolder.orderStatusTxtView.setText("已退货待退款");
					// The view-logistics button is added only when the refund's
					// order_delivery_status is not "3". Otherwise the list stays null and the
					// label is shown alone.
					if(orderInfo.getRefund_info() == null || !"3".equals(orderInfo.getRefund_info().getOrder_delivery_status())){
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
		// Returns null rather than an empty list for every path that never assigns a builder's
		// result.
		return bottomBtnObjList;
	}

	/**
	 * Returns an empty list, not null, when isShowInDetail is false, so a closed refund can show
	 * no buttons at all. The clickMethodName strings used by these builders must match the strings
	 * tested in bottomClick.
	 */
	private List<BottomBtnObj> getRefundCloseBtnList(OrderInfo orderInfo) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
		if (orderInfo.isShowInDetail()) {
			bottomBtnObjList.add(new BottomBtnObj("删除退款单", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "deleteRefund"));
		}
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getRefundBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
		bottomBtnObjList.add(new BottomBtnObj("取消退款", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "cancelRefund"));
		return bottomBtnObjList;
	}

	private List<BottomBtnObj> getReturnedBeRefundBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
		bottomBtnObjList.add(new BottomBtnObj("查看物流", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "logistics"));
		return bottomBtnObjList;
	}

	/**
	 * The two secondary actions use the gray border and text selectors and the main action uses
	 * the red ones, following the same style pairs as the other builders.
	 */
	private List<BottomBtnObj> getRefundReturnBtnList(String orderType) {
		List<BottomBtnObj> bottomBtnObjList = new ArrayList<>();
		bottomBtnObjList.add(new BottomBtnObj("取消退款", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "cancelRefund"));
		bottomBtnObjList.add(new BottomBtnObj("无需物流", R.drawable.selector_border_tr_gray, R.drawable.selector_gray_white_txt, "withoutLogistics"));
		bottomBtnObjList.add(new BottomBtnObj("退货", R.drawable.selector_border_tr_red, R.drawable.selector_red_white_txt, "refundReturn"));
		return bottomBtnObjList;
	}

	@Override
	protected void addProductView(LinearLayout productLinLay, OrderInfo orderInfo, int position) {
		// Clears the container first so that binding again replaces the goods rows instead of
		// adding more.
		productLinLay.removeAllViews();
		if (orderInfo.getOrder_details() != null) {
			int count = orderInfo.getOrder_details().size();
			for (int i = 0; i < count; i++) {
				OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
				RelativeLayout rootReLay = new RelativeLayout(context);
				int padding = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				rootReLay.setPadding(padding, 0, padding, 0);
				LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rootReLay.setLayoutParams(rootLp);
				productLinLay.addView(rootReLay);

				int productImgWH = context.getResources().getDimensionPixelSize(R.dimen.dp90);
				RelativeLayout productImgReLay = new RelativeLayout(context);
				// Generated ids are needed because the RelativeLayout rules below refer to sibling
				// views by id; a view with no id cannot be used as an anchor.
				int productImgReLayId = com.hs.yjseller.utils.ViewUtils.generateViewId();
				productImgReLay.setId(productImgReLayId);
				RelativeLayout.LayoutParams productImgReLayLp = new RelativeLayout.LayoutParams(productImgWH, productImgWH);
				productImgReLayLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
				productImgReLayLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
				productImgReLayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				productImgReLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				productImgReLay.setLayoutParams(productImgReLayLp);
				rootReLay.addView(productImgReLay);

				ImageView productImgView = new ImageView(context);
				int productImgViewId = com.hs.yjseller.utils.ViewUtils.generateViewId();
				productImgView.setId(productImgViewId);
				productImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The placeholder stays visible until the image loader replaces it.
				productImgView.setImageResource(R.drawable.zwtx);
				RelativeLayout.LayoutParams productImgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				productImgView.setLayoutParams(productImgLp);
				productImgReLay.addView(productImgView);
				String imgUrl  = orderDetail.getGoods_index_image();
				// For friend-collection orders, the shop logo is shown in place of the goods
				// image.
				if (orderInfo.isFriendCollOrderType()) {
					imgUrl = orderInfo.getShop_logo();
				}
				ImageLoaderUtil.displayImage(context, imgUrl, productImgView, getDisplayImageOptions());

				// The trial-group badge is drawn only for a non-empty icon URL, as a 28dp square
				// in the image box's top-right corner.
				if (orderDetail.getTrial_group_icon() != null&& !TextUtils.isEmpty(orderDetail.getTrial_group_icon())) {
					ImageView tryImage = new ImageView(context);
					tryImage.setId(ViewUtils.generateViewId());
					tryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					RelativeLayout.LayoutParams tryParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context,28),DensityUtil.dp2px(context,28));
					tryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					tryImage.setLayoutParams(tryParams);
					productImgReLay.addView(tryImage);
					ImageLoaderUtil.displayImage(context,orderDetail.getTrial_group_icon(), tryImage,getDisplayImageOptions());
				}

				// The overseas tag layout is inflated on top of the product image inside the same
				// image box.
				if (orderDetail.isShowOverseasTag()) {
					View foreignSeaAmoyView = inflater.inflate(R.layout.foreign_sea_amoy_layout, null);
					productImgReLay.addView(foreignSeaAmoyView);

					LinearLayout foreignLinLay=(LinearLayout)foreignSeaAmoyView.findViewById(R.id.foreignLinLay);
					TextView foreignTxtView=(TextView)foreignSeaAmoyView.findViewById(R.id.foreignTxtView);
					CircleImageView foreignCircleImgView=(CircleImageView)foreignSeaAmoyView.findViewById(R.id.foreignCircleImgView);

					ImageLoaderUtil.displayGoodsForeignLay(context,  orderDetail.isShowOverseasTag(), foreignLinLay,foreignTxtView,foreignCircleImgView,orderDetail.getOverseasTagName(),orderDetail.getOverseasTagUrl(),
							getDisplayImageOptions());
				}

				String size = orderDetail.getSku_name();
				// An empty SKU on a friend-collection order changes the layout below: price and
				// name are centered vertically, and the quantity and SKU views are hidden.
				boolean isSkuEmpty = Util.isEmpty(size);

				RelativeLayout productInfoRelay = new RelativeLayout(context);
				int productInfoRelayId = com.hs.yjseller.utils.ViewUtils.generateViewId();
				productInfoRelay.setId(productInfoRelayId);
				// The info block is 15dp shorter than the 90dp image. It is aligned to the image's
				// top and bottom and placed to its right, so the name and price sit beside the
				// picture.
				RelativeLayout.LayoutParams productInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, productImgWH - context.getResources().getDimensionPixelSize(R.dimen.dp15));
				productInfoLp.leftMargin = 15;
				productInfoLp.topMargin=context.getResources().getDimensionPixelSize(R.dimen.dp5);
				productInfoLp.bottomMargin=context.getResources().getDimensionPixelSize(R.dimen.dp5);
				productInfoLp.addRule(RelativeLayout.ALIGN_TOP, productImgReLayId);
				productInfoLp.addRule(RelativeLayout.ALIGN_BOTTOM, productImgReLayId);
				productInfoLp.addRule(RelativeLayout.RIGHT_OF, productImgReLayId);
				productInfoLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				productInfoRelay.setLayoutParams(productInfoLp);
				rootReLay.addView(productInfoRelay);

				LinearLayout priceLabelLinLay = new LinearLayout(context);
				int priceLabelLinLayId = ViewUtils.generateViewId();
				priceLabelLinLay.setId(priceLabelLinLayId);
				priceLabelLinLay.setOrientation(LinearLayout.VERTICAL);
				priceLabelLinLay.setGravity(Gravity.RIGHT);
				RelativeLayout.LayoutParams priceLabelLinLayLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (orderInfo.isFriendCollOrderType()&&isSkuEmpty) {
					priceLabelLinLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				}
				// The price column is pinned to the right of the info block; the product name is
				// laid out to its left.
				priceLabelLinLayLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				priceLabelLinLay.setLayoutParams(priceLabelLinLayLp);
				productInfoRelay.addView(priceLabelLinLay);

				TextView priceTxtView = new TextView(context);
				priceTxtView.setTextColor(Color.BLACK);
				priceTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp14));
				priceTxtView.setText("¥ " + orderDetail.getFormatUnitPrice());
				priceLabelLinLay.addView(priceTxtView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView goodsNumTxtView = new TextView(context);
				goodsNumTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
				goodsNumTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
				// A missing or empty quantity shows as "x0".
				goodsNumTxtView.setText("x" + (Util.isEmpty(orderDetail.getSku_quantity()) ? "0" : orderDetail.getSku_quantity()));
				LinearLayout.LayoutParams goodsNumTxtViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				goodsNumTxtViewLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp1);
				goodsNumTxtView.setLayoutParams(goodsNumTxtViewLp);
				priceLabelLinLay.addView(goodsNumTxtView);


				if (orderInfo.isFriendCollOrderType()&&isSkuEmpty) {
					goodsNumTxtView.setVisibility(View.GONE);
				}

				TextView productNameTxtView = new TextView(context);
				int productNameTxtViewId = ViewUtils.generateViewId();
				productNameTxtView.setId(productNameTxtViewId);
				productNameTxtView.setMaxLines(2);
				productNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
				productNameTxtView.setLineSpacing(1, 1);
				productNameTxtView.setTextColor(Color.BLACK);
				productNameTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp14));
				RelativeLayout.LayoutParams productNameTxtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (orderInfo.isFriendCollOrderType()&&isSkuEmpty) {
					productNameTxtLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				}
				productNameTxtLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// Keeping the name LEFT_OF the price column makes long titles wrap before the
				// price. They are limited to two lines and ellipsized at the end.
				productNameTxtLp.addRule(RelativeLayout.LEFT_OF, priceLabelLinLayId);
				productNameTxtLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				productNameTxtView.setLayoutParams(productNameTxtLp);
				productInfoRelay.addView(productNameTxtView);
				productNameTxtView.setText(orderDetail.getGoods_title());
				ImageLoaderUtil.displayGoodsTagImage(context, productNameTxtView, orderDetail.getGoods_title(), orderDetail.getTagImgUrlList());

				TextView skuTxtView = new TextView(context);
				int skuTxtViewId = ViewUtils.generateViewId();
				skuTxtView.setId(skuTxtViewId);
				skuTxtView.setMaxLines(2);
				skuTxtView.setEllipsize(TextUtils.TruncateAt.END);
				skuTxtView.setGravity(Gravity.BOTTOM);
				skuTxtView.setTextColor(context.getResources().getColor(R.color.grey20));
				skuTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
				skuTxtView.setText(orderDetail.getSku_name());
				RelativeLayout.LayoutParams skuTxtViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				skuTxtViewLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
				skuTxtViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				skuTxtViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// The SKU text sits below the name and is pinned to the bottom of the info block.
				skuTxtViewLp.addRule(RelativeLayout.BELOW, productNameTxtViewId);
				productInfoRelay.addView(skuTxtView, skuTxtViewLp);

				// Besides the friend-collection case, the SKU is hidden when it is the same text
				// as the goods title, so the same string is not shown twice.
				if (orderInfo.isFriendCollOrderType()&&isSkuEmpty) {
					skuTxtView.setVisibility(View.GONE);
				} else if (!Util.isEmpty(orderDetail.getSku_name()) && orderDetail.getSku_name().equals(orderDetail.getGoods_title())) {
					skuTxtView.setVisibility(View.GONE);
				}
				// A positive rights time adds a 47x14dp rights icon at the bottom left, and the
				// SKU text is moved above it.
				if(orderInfo.getOrderRightsTimeInt() > 0){
					//权益图标放在底部，SKU文字移到其上方
					ImageView rightsIcon = new ImageView(context);
					int imgId = ViewUtils.generateViewId();
					rightsIcon.setId(imgId);
					RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(Util.dpToPx(context.getResources(), 47f),Util.dpToPx(context.getResources(), 14f));
					imgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					imgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					productInfoRelay.addView(rightsIcon, imgLp);
					ImageLoaderUtil.displayImage(context, orderInfo.getRights_logo_url(), rightsIcon);

					// Passing 0 removes the ALIGN_PARENT_BOTTOM rule. Keeping it together with
					// ABOVE would pull the SKU down onto the icon.
					skuTxtViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					skuTxtViewLp.addRule(RelativeLayout.ABOVE, rightsIcon.getId());
					// The SKU view is removed and added back with the changed params so the new
					// rules are applied.
					productInfoRelay.removeView(skuTxtView);
					productInfoRelay.addView(skuTxtView,skuTxtViewLp);

				}
			}
		}
	}

	@Override
	protected void bottomClick(BottomBtnObj bottomBtnObj, int position, ProgressBar progressBar) {
		if ("cancelRefund".equals(bottomBtnObj.clickMethodName)) {
			showCancelRefundTipDialog(position);
		} else if ("logistics".equals(bottomBtnObj.clickMethodName)) {
			logistics(position);
		} else if ("refundReturn".equals(bottomBtnObj.clickMethodName)) {
			delivery(position);
		} else if ("withoutLogistics".equals(bottomBtnObj.clickMethodName)) {
			refundWithoutDelivery(position);
		} else if ("deleteRefund".equals(bottomBtnObj.clickMethodName)) {
			showDelRefundTipDialog(position);
		}
	}

	/**
	 * 弹出确定删除此退款
	 */
	private void showDelRefundTipDialog(final int position) {
		// The delete request runs only when the dialog reports BUTTON_NEGATIVE. Every click
		// dismisses the dialog.
		D.showCustomHorizontal(context, "确定删除此退款?", "删除退款后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == Dialog.BUTTON_NEGATIVE) {
					delRefund(position);
				}
				dialog.dismiss();
			}
		});
	}

	private void delRefund(int position) {
		// The callback keeps this OrderInfo object rather than the position, so it updates or
		// removes the right order even if dataList has changed by the time the response arrives.
		final OrderInfo orderInfo = dataList.get(position);
		OrderRestUsage.orderBuyerDeleteRefund(context, orderInfo.getShop_id(), orderInfo.getOrder_no(),orderInfo.getRefund_info().getRefund_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						// When isActivityCall is true, the order is flagged as deleted and stays
						// in the list. Otherwise it is removed from dataList before the refresh.
						if (orderInfo.isActivityCall()) {
							orderInfo.setIsDelete(true);
						} else {
							dataList.remove(orderInfo);
						}
						notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "删除成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	private void delivery(int position) {
		// Starts the delivery activity through the fragment when one was given, otherwise through
		// the activity context, with the chosen order.
		if (fragment != null) {
			DeliverInfoActivity.startActivityForResultByRefund(fragment, 103, dataList.get(position));
		} else {
			DeliverInfoActivity.startActivityForResultByRefund(context, 103, dataList.get(position));
		}
	}

	private void refundWithoutDelivery(int position) {
		final OrderInfo orderInfo = dataList.get(position);
		OrderRestUsage.orderBuyerRefundWithoutDelivery(context, orderInfo.getShop_id(), orderInfo.getRefund_info().getRefund_no(),
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						// After the server accepts a return with no logistics, only the local
						// refund state is changed to pending refund. The refresh then redraws the
						// row's label and buttons from that state.
						orderInfo.getRefund_info().setBePendingRefund();
						notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "发货成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	private void showCancelRefundTipDialog(final int refundOrderPosition) {
		// Same confirm pattern as the delete dialog: only BUTTON_NEGATIVE sends the cancel
		// request, and every click dismisses the dialog.
		D.showCustomHorizontal(context, "确定要“取消退款”吗?", "取消退款后不能恢复", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == Dialog.BUTTON_NEGATIVE) {
					cancelRefund(refundOrderPosition);
				}
				dialog.dismiss();
			}
		});
	}

	private void cancelRefund(int position) {
		final OrderInfo orderInfo = dataList.get(position);
		// With no refund_info, the request is still sent, with an empty refund number.
		String refundNo = "";
		if (orderInfo.getRefund_info() != null) {
			refundNo = orderInfo.getRefund_info().getRefund_no();
		}
		OrderRestUsage.orderBuyerCancelRefund(context, orderInfo.getShop_id(), orderInfo.getOrder_no(), refundNo,
				new GsonHttpResponseHandler<String>(null, String.class) {
					@Override
					public void onSuccess(Object targetObj, Object result) {
						// On success, the refund is marked cancelled locally, if present. The
						// server data is not reloaded.
						if (orderInfo.getRefund_info() != null) {
							orderInfo.getRefund_info().setRefundCanceled();
						}
						notifyDataSetChanged();
						ToastUtil.showCenterForBusiness(context, "取消成功");
					}

					@Override
					public void onFailure(Object targetObj, String code, String errorMsg) {
						ToastUtil.showCenterForServer(context, new MSG(false, false, false, errorMsg, code));
					}
				}.setShowLoading(true));
	}

	@Override
	protected void orderDetailClick(int position) {
	}

	@Override
	protected void receiverClick(int position) {
		OrderInfo orderInfo = dataList.get(position);
		// A shop with a non-empty mengdian_url opens that URL in PreviewActivity under the shop
		// title. Otherwise the shop's index page opens by wp_aid.
		if (!Util.isEmpty(orderInfo.getMengdian_url())) {
			PreviewActivity.startActivityOnlyUrl(context, orderInfo.getShop_title(), orderInfo.getMengdian_url());
		} else {
			ShopIndexActivity.startActivity(context, orderInfo.getWp_aid());
		}
	}

	@Override
	protected void goodsAreaClick(int position) {
		OrderInfo orderInfo = dataList.get(position);
		// Opens the refund detail for the tapped order, starting it through the fragment when one
		// was given, otherwise through the activity context.
		if (fragment != null) {
			BuyerRefundInfoDetailActivity.startActivityForResult(fragment, 101, orderInfo);
		} else {
			BuyerRefundInfoDetailActivity.startActivityForResult(context, 101, orderInfo);
		}
	}
}
