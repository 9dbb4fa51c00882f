/*
 * Fills order rows for a customer's order list. getView inflates or recycles a row, binds the
 * creation time, income, goods title and image, and passes the status label and amount text to
 * switchOrderStatus. The image source depends on the order type, and the status label, amount
 * caption and amount depend on the order status and pay status, all compared as strings.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.OrderListItemObject;
import com.hs.yjseller.utils.ImageLoaderUtil;

public class CustomerDetailAdapter extends CustomBaseAdapter<OrderListItemObject> {

	public CustomerDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_customer_detail_item, null);
			
			viewHolder.goodsImgView = (ImageView) convertView.findViewById(R.id.adapter_customer_detail_order_img);
			viewHolder.orderDateTxtKeyView =  (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_sale_key);
			viewHolder.sumincomeTxtView = (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_sum);
			viewHolder.salePriceTxtView =  (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_sale);
			viewHolder.orderDateTxtView = (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_date);
			viewHolder.orderTitleTxtView = (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_title);
			viewHolder.orderStatusTxtView = (TextView) convertView.findViewById(R.id.adapter_customer_detail_order_status);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// dataList comes from CustomBaseAdapter, and position must be inside its range.
		OrderListItemObject object = dataList.get(position);
		viewHolder.orderDateTxtView.setText(object.getOrder_create_time());
		switchOrderStatus(object,viewHolder,position);
		viewHolder.sumincomeTxtView.setText("￥"+object.getOrder_income_balance());
		viewHolder.orderTitleTxtView.setText(object.getGoods_title());
		String imgUrl;
		// Order type "1" shows the shop logo; any other type, including null, shows the goods
		// image.
		if("1".equals(object.getOrder_type())){
			 imgUrl = object.getShop_logo();
		}else{
			 imgUrl = object.getGoods_img();
		}
		// The decode target size comes from the ImageView's declared layout width and height.
		ImageLoaderUtil.displayImage(context, imgUrl, viewHolder.goodsImgView,
				getDisplayImageOptions(
						viewHolder.goodsImgView.getLayoutParams().width,
						viewHolder.goodsImgView.getLayoutParams().height));
		return convertView;
	}

	class ViewHolder {
		ImageView goodsImgView;
		TextView orderDateTxtKeyView;
		TextView sumincomeTxtView;
		TextView salePriceTxtView;
		TextView orderDateTxtView;
		TextView orderTitleTxtView;
		TextView orderStatusTxtView;
	}

	/**
	 * Sets the status label, the amount caption and the amount together; from getView, obj and the
	 * entry read at position are the same item. Status "0" with pay status "0" shows unpaid and
	 * the order balance. Status "0" with any other pay status shows pending and the paid balance.
	 * Status "1" is completed with the paid balance, and "2" is closed with the order balance. Any
	 * other status sets none of the three views, so they keep what the row last showed.
	 */
	private void switchOrderStatus(OrderListItemObject obj,ViewHolder viewHolder,int position) {
		OrderListItemObject orderInfo = dataList.get(position);
		if ("0".equals(orderInfo.getOrder_status())) {
			if ("0".equals(orderInfo.getOrder_pay_status())) {
				viewHolder.orderStatusTxtView.setText("未付款");
				viewHolder.orderDateTxtKeyView.setText("应付款:");
				viewHolder.salePriceTxtView.setText("￥"+obj.getOrder_balance());
			} else if ("1".equals(orderInfo.getOrder_pay_status())) {
				viewHolder.orderStatusTxtView.setText("待处理");
				viewHolder.orderDateTxtKeyView.setText("实付款:");
				viewHolder.salePriceTxtView.setText("￥"+obj.getOrder_pay_balance());
			} else {
				viewHolder.orderStatusTxtView.setText("待处理");
				viewHolder.orderDateTxtKeyView.setText("实付款:");
				viewHolder.salePriceTxtView.setText("￥"+obj.getOrder_pay_balance());
			}
		} else if ("1".equals(orderInfo.getOrder_status())) {
			viewHolder.orderStatusTxtView.setText("已完成");
			viewHolder.orderDateTxtKeyView.setText("实付款:");
			viewHolder.salePriceTxtView.setText("￥"+obj.getOrder_pay_balance());
		} else if ("2".equals(orderInfo.getOrder_status())) {
			viewHolder.orderStatusTxtView.setText("已关闭");
			viewHolder.orderDateTxtKeyView.setText("应付款:");
			viewHolder.salePriceTxtView.setText("￥"+obj.getOrder_balance());
		}
	}

}
