/*
 * Shows a seller's order list on top of BaseOrderListFragment by supplying its adapter, empty-view
 * content, list request and response parsing. One factory puts buyer ids into the arguments, and
 * the other puts a status with an active type. initUI copies the ids into fields, which getAdapter
 * and requestOrderList then read. getAdapter keeps the SellerOrderAdapter it builds in
 * orderAdapter. When an order screen returns, onActivityResult edits that adapter's data list in
 * place, so the list changes without a reload.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.ordermanager.base.BaseOrderListFragment;
import com.hs.yjseller.ordermanager.base.adapter.BaseOrderListAdapter;
import com.hs.yjseller.ordermanager.base.adapter.SellerOrderAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;

import java.util.List;

/**
 * 订单管理列表
 */

public class OrderManagerFragment extends BaseOrderListFragment {

	// 待支付订单信息修改请求
	public static final int MODIFY_SHIPPING_REQUEST_CODE = 101;
	// 待支付订单价格修改
	public static final int MODIFY_PRICE_REQUEST_CODE = 102;

	// 发货后修改物流
	public static final int DELIVER_REQUEST_CODE = 103;
	// 订单详情
	public static final int ORDER_INFO_DETAIL_REQUEST_CODE = 104;
	// 买家不同意退款请求 消费者维权
	public static final int ORDER_REFUSE_REQUEST_CODE = 105;

	// 同意维权
	public static final int ORDER_REFUND_DETAIL_REQUEST_CODE = 106;
	// 修改联系人地址
	public static final int ORDER_MODIFY_CONSIGNEE_INFO_REQUEST_CODE = 107;

	private static final String EXTRA_YUNJIE_ID_KEY = "yunjieId";//用户微信OpenId
	private static final String EXTRA_WECHAT_ID_KEY = "wechatId";// openid
	private static final String EXTRA_USER_ID_KEY = "userId";// 买家id

	/**
	 * Set only by getAdapter and null until then, so each onActivityResult branch checks it before
	 * touching the list.
	 */
	private SellerOrderAdapter orderAdapter;
	private String yunjieId;//用户微信OpenId
	private String wechatId;// openid
	private String userId;// 买家id
	/**
	 * The same id goes with every list request; requestOrderList sends it and also returns it.
	 */
	private final int ORDER_LIST_TASK_ID = 1001;

	/**
	 * The ids go under their own keys and the status under the literal "status"; this overload
	 * stores no active type.
	 */
	public static OrderManagerFragment newInstance(int status, String userId, String yunjieId, String wechatId) {
		OrderManagerFragment orderManagerFragment_ = new OrderManagerFragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putString(EXTRA_USER_ID_KEY, userId);
		args.putString(EXTRA_YUNJIE_ID_KEY, yunjieId);
		args.putString(EXTRA_WECHAT_ID_KEY, wechatId);
		orderManagerFragment_.setArguments(args);
		return orderManagerFragment_;
	}

	/**
	 * No buyer ids are stored here, so initUI leaves all three fields null and getAdapter keeps
	 * the adapter's default local-remove setting.
	 */
	public static OrderManagerFragment newInstance(int status, int activeType) {
		OrderManagerFragment orderManagerFragment_ = new OrderManagerFragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		args.putInt("activeType", activeType);
		orderManagerFragment_.setArguments(args);
		return orderManagerFragment_;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_SHIPPING_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// A result without a "position" extra yields -1 and is ignored; otherwise the
				// returned index is used directly on the adapter's list.
				int position = data.getIntExtra("position", -1);
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (position != -1) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						OrderInfo orderInfo = orderAdapter.getDataList().get(position);
						// Only the freight, income and total amounts are copied onto the existing
						// object, so the row keeps all its other fields.
						orderInfo.setOrder_freight_balance(editOrderInfo.getOrder_freight_balance());
						orderInfo.setOrder_income_balance(editOrderInfo.getOrder_income_balance());
						orderInfo.setOrder_balance(editOrderInfo.getOrder_balance());

						orderAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case DELIVER_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int position = data.getIntExtra("position", -1);
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (position != -1) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						OrderInfo orderInfo = orderAdapter.getItem(position);
						if (orderInfo != null) {
							orderInfo.setOrder_delivery_status(editOrderInfo.getOrder_delivery_status());
							orderInfo.setOrder_delivery_no(editOrderInfo.getOrder_delivery_no());
							orderInfo.setDelivery_company_code(editOrderInfo.getDelivery_company_code());
							orderInfo.setDelivery_company_name(editOrderInfo.getDelivery_company_name());
							orderInfo.setOrder_auto_finish_time(editOrderInfo.getOrder_auto_finish_time());
							orderInfo.setOrder_delivery_time(editOrderInfo.getOrder_delivery_time());
							// Called after the delivery fields are copied, so it works on the
							// updated order.
							orderAdapter.switchOrderRefundRejectedIfBeConfirmed(orderInfo);
							orderAdapter.notifyDataSetChanged();
						}
					}

				}
			}
			break;
		case ORDER_INFO_DETAIL_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int position = data.getIntExtra("position", -1);
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (position != -1) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						// getIsDelete() is a Boolean, so null counts as not deleted. A deleted
						// order leaves the list, and so does one whose status is now "2" while the
						// unpaid tab is shown; any other result replaces the row at the same
						// index, which keeps the list order.
						if (editOrderInfo.getIsDelete() != null && editOrderInfo.getIsDelete()) {// 删除本地数据
							orderAdapter.getDataList().remove(position);
						} else {
							if ("2".equals(editOrderInfo.getOrder_status()) && orderState == VKConstants.UNPAID_GUIDE_MENU.getType()) {// 待支付变为已支付
								orderAdapter.getDataList().remove(position);
							} else {
								orderAdapter.getDataList().remove(position);
								orderAdapter.getDataList().add(position, editOrderInfo);
							}
						}
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case ORDER_REFUSE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int position = data.getIntExtra("position", -1);
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (position != -1) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						// Removing and then adding at one index swaps in the returned object, so
						// later edits reach the new instance.
						orderAdapter.getDataList().remove(position);
						orderAdapter.getDataList().add(position, editOrderInfo);
						orderAdapter.notifyDataSetChanged();
					}
				}

			}
			break;
		case ORDER_REFUND_DETAIL_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int position = data.getIntExtra("position", -1);
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (position != -1) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						// Same handling as the detail result, but without the unpaid-tab check.
						if (editOrderInfo.getIsDelete() != null && editOrderInfo.getIsDelete()) {
							orderAdapter.getDataList().remove(position);
						} else {
							orderAdapter.getDataList().remove(position);
							orderAdapter.getDataList().add(position, editOrderInfo);
						}
						orderAdapter.notifyDataSetChanged();
					}
				}

			}
			break;
		case ORDER_MODIFY_CONSIGNEE_INFO_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
				if (editOrderInfo != null) {
					if (orderAdapter != null && orderAdapter.getCount() != 0) {
						// This result carries no position, so the row is found by order number.
						// Example: with orders A, B, C and a returned B, index 1 is swapped and
						// the loop stops at that first match, so the list is not walked again
						// after it changes.
						int count = orderAdapter.getCount();
						for (int i = 0; i < count; i++) {
							OrderInfo orderInfo = orderAdapter.getItem(i);
							if (orderInfo != null) {
								// Rows with an empty order number never match.
								if (!Util.isEmpty(orderInfo.getOrder_no()) && orderInfo.getOrder_no().equals(editOrderInfo.getOrder_no())) {
									orderAdapter.getDataList().remove(i);
									orderAdapter.getDataList().add(i, editOrderInfo);
									orderAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void initUI() {
		// The ids are set before super.initUI() so that code it runs reads them; missing keys
		// leave them null.
		if (getArguments() != null) {
			userId = getArguments().getString(EXTRA_USER_ID_KEY);
			yunjieId = getArguments().getString(EXTRA_YUNJIE_ID_KEY);
			wechatId = getArguments().getString(EXTRA_WECHAT_ID_KEY);
		}
		super.initUI();
	}

	@Override
	protected BaseOrderListAdapter getAdapter() {
		orderAdapter = new SellerOrderAdapter(this);
		// One non-empty id is enough to turn local removal off.
		if (!Util.isEmpty(userId) || !Util.isEmpty(yunjieId) || !Util.isEmpty(wechatId)) {// 买家详细页面,查看关联订单。 填写发货地址页面.
			orderAdapter.setLocalRemove(false);
		}
		return orderAdapter;
	}

	@Override
	protected int getEmptyViewIconResId() {
		return R.drawable.no_order_icon;
	}

	@Override
	protected String getEmptyViewTipTxt() {
		return "暂无订单!";
	}

	@Override
	protected String getEmptyViewBtnTxt() {
		return null;
	}

	@Override
	protected List<OrderInfo> getResponseOrderList(MSG msg) {
		// Yields null when the message or its object is null; otherwise the object is taken as a
		// ResponseObj and its list is returned as is, which may itself be null.
		if (msg != null && msg.getObj() != null) {
			ResponseObj responseObj = (ResponseObj) msg.getObj();
			if (responseObj != null) {
				return responseObj.getDatalist();
			}
		}
		return null;
	}

	@Override
	protected int requestOrderList() {
		// The user-menu state loads one buyer's orders by the three ids, and the protection-menu
		// state loads refund lists by active type and ids. Any other state sends itself as the
		// status filter. Numbers go out as strings, so pageNum 3 becomes "3".
		if (orderState == VKConstants.USER_GUIDE_MENU.getType()) {
			OrderRestUsage.searchUserOrderList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), userId, yunjieId, wechatId, "" + pageNum);
		} else if (orderState == VKConstants.PROTECTIO_GUIDE_MENU.getType()) {
			OrderRestUsage.searchOrderRefundLists(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), activeType, "" + pageNum, userId, yunjieId, wechatId);
		} else {
			OrderRestUsage.searchOrderList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), activeType, "" + orderState, "" + pageNum);
		}
		return ORDER_LIST_TASK_ID;
	}

}
