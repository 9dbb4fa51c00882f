/*
 * Shows one tab of seller orders in a pull-to-refresh list and keeps it in step with the order
 * screens it opens. The factories put a status and optional buyer ids into the arguments and
 * return the OrderManagerFragment2_ subclass that AndroidAnnotations creates for @EFragment, which
 * binds the layout and the @ViewById views. initUI reads the arguments and sets up the list,
 * adapter and refresh listener. Each pull calls requestOrderList, and refreshUI takes the reply,
 * fills or extends the adapter and switches between the list and the empty view. onActivityResult
 * patches the adapter's data list by the returned position instead of reloading.
 */
package com.hs.yjseller.ordermanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.OrderAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_order_manager)
public class OrderManagerFragment2 extends BaseFragment {

	/**
	 * Both factories store the status under this key; initUI reads it back, and Bundle.getInt
	 * gives 0 when the key is absent.
	 */
	private static final String EXTRA_STATUS_KEY = "status";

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

	private static final String EXTRA_YUNJIE_ID_KEY = "yunjieId";//用户微信OpenId
	private static final String EXTRA_WECHAT_ID_KEY = "wechatId";// openid
	private static final String EXTRA_USER_ID_KEY = "userId";// 买家id

	/**
	 * Filled by the generated subclass once the view exists.
	 */
	@ViewById
	View emptyRelay;

	@ViewById
	PullToRefreshListView orderListView;


	/**
	 * Tab status taken from the arguments; it picks the request in requestOrderList and drives the
	 * unpaid-tab check in onActivityResult.
	 */
	private int orderState;
	private String yunjieId;//用户微信OpenId
	private String wechatId;// openid
	private String userId;// 买家id
	private final int ORDER_LIST_TASK_ID = 1001;
	/**
	 * Tells refreshUI whether the incoming page replaces the list (pull-down) or is appended to it
	 * (pull-up); the refresh listener sets it just before each request.
	 */
	private boolean isPullDownToRefresh = true;

	/**
	 * Carries only the status, so the ids stay null in initUI and the adapter keeps its default
	 * local-remove setting.
	 */
	public static OrderManagerFragment2_ newInstance(int status) {
		OrderManagerFragment2_ orderManagerFragment_ = new OrderManagerFragment2_();
		Bundle args = new Bundle();
		args.putInt(EXTRA_STATUS_KEY, status);
		orderManagerFragment_.setArguments(args);
		return orderManagerFragment_;
	}

	public static OrderManagerFragment2_ newInstance(int status, String userId, String yunjieId, String wechatId) {
		OrderManagerFragment2_ orderManagerFragment_ = new OrderManagerFragment2_();
		Bundle args = new Bundle();
		args.putInt(EXTRA_STATUS_KEY, status);
		args.putString(EXTRA_USER_ID_KEY, userId);
		args.putString(EXTRA_YUNJIE_ID_KEY, yunjieId);
		args.putString(EXTRA_WECHAT_ID_KEY, wechatId);
		orderManagerFragment_.setArguments(args);
		return orderManagerFragment_;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_SHIPPING_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
					if (position != -1) {
						// The ListView hands back a HeaderViewListAdapter, which is unwrapped to
						// reach the OrderAdapter installed in initUI; every branch and refreshUI
						// reach the data list this way rather than through a field.
						HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
						OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
						if (adapter.getCount() != 0) {
							// Only the three amounts are copied onto the existing object, so the
							// row keeps its other fields.
							OrderInfo orderInfo = adapter.getDataList().get(position);
							orderInfo.setOrder_freight_balance(editOrderInfo.getOrder_freight_balance());
							orderInfo.setOrder_income_balance(editOrderInfo.getOrder_income_balance());
							orderInfo.setOrder_balance(editOrderInfo.getOrder_balance());

							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		case DELIVER_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
					if (position != -1) {
						HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
						OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
						if (adapter.getCount() != 0) {
							OrderInfo orderInfo = adapter.getItem(position);
							if (orderInfo != null) {
								orderInfo.setOrder_delivery_status(editOrderInfo.getOrder_delivery_status());
								orderInfo.setOrder_delivery_no(editOrderInfo.getOrder_delivery_no());
								orderInfo.setDelivery_company_code(editOrderInfo.getDelivery_company_code());
								orderInfo.setDelivery_company_name(editOrderInfo.getDelivery_company_name());
								orderInfo.setOrder_auto_finish_time(editOrderInfo.getOrder_auto_finish_time());
								orderInfo.setOrder_delivery_time(editOrderInfo.getOrder_delivery_time());
								// Runs after the delivery fields are copied, so it works on the
								// updated order.
								adapter.switchOrderRefundRejectedIfBeConfirmed(orderInfo);
								adapter.notifyDataSetChanged();
							}
						}

					}

				}
			}
			break;
		case ORDER_INFO_DETAIL_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
					if (position != -1) {
						HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
						OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
						if (adapter.getCount() != 0) {
							// getIsDelete() returns a Boolean, so null counts as not deleted. A
							// deleted order leaves the list, and so does one whose status is now
							// "2" in the unpaid tab; otherwise the returned object replaces the
							// row at the same index.
							if (editOrderInfo.getIsDelete() != null && editOrderInfo.getIsDelete()) {
								adapter.getDataList().remove(position);
							} else {
								if ("2".equals(editOrderInfo.getOrder_status()) && orderState == VKConstants.UNPAID_GUIDE_MENU.getType()) {// 待支付变为已支付
									adapter.getDataList().remove(position);
								} else {
									adapter.getDataList().remove(position);
									adapter.getDataList().add(position, editOrderInfo);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
			break;
		case ORDER_REFUSE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
					if (position != -1) {
						HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
						OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
						if (adapter.getCount() != 0) {
							// Removing and then adding at one index swaps in the returned object
							// without moving other rows.
							adapter.getDataList().remove(position);
							adapter.getDataList().add(position, editOrderInfo);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;

		case ORDER_REFUND_DETAIL_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					OrderInfo editOrderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
					if (position != -1) {
						HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
						OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
						if (adapter.getCount() != 0) {
							if (editOrderInfo.getIsDelete() != null && editOrderInfo.getIsDelete()) {
								adapter.getDataList().remove(position);
							} else {
								adapter.getDataList().remove(position);
								adapter.getDataList().add(position, editOrderInfo);
							}
							adapter.notifyDataSetChanged();
						}
					}

				}
			}
			break;
		}
	}

	@Override
	public void initUI() {
		if (getArguments() != null) {
			// Read before the adapter and list are set up, because the adapter setting depends on
			// the ids and every request depends on the status.
			orderState = getArguments().getInt(EXTRA_STATUS_KEY);
			userId = getArguments().getString(EXTRA_USER_ID_KEY);
			yunjieId = getArguments().getString(EXTRA_YUNJIE_ID_KEY);
			wechatId = getArguments().getString(EXTRA_WECHAT_ID_KEY);
		}
		OrderAdapter orderAdapter = new OrderAdapter(this);
		// Any single non-empty id turns local removal off.
		if (!Util.isEmpty(userId) || !Util.isEmpty(yunjieId) || !Util.isEmpty(wechatId)) {// 买家详细页面,查看关联订单。 填写发货地址页面.
			orderAdapter.setLocalRemove(false);
		}
		initEmptyView();
		// A transparent ColorDrawable and cache colour hint draw no selector highlight, cache tint or
		// divider.
		orderListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		orderListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
		orderListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		// BOTH turns on pull-down and pull-up, which the listener maps to a reload and to the next
		// page.
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		orderListView.getRefreshableView().setAdapter(orderAdapter);
		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDownToRefresh = true;
				// Pull-down restarts at page 1. Pull-up sends the current pageNum, which the last
				// successful response already advanced.
				pageNum = 1;
				requestOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDownToRefresh = false;
				requestOrderList();
			}
		});
		// Called after the listener and adapter are in place, so a refresh it begins finds both
		// ready.
		orderListView.setTopRefreshing();
	}

	@Override
	public void refreshUI(int taskFlag, MSG msg) {
		super.refreshUI(taskFlag, msg);
		switch (taskFlag) {
		case ORDER_LIST_TASK_ID:
			// On failure the list is left as it was.
			if (msg.getIsSuccess()) {
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if (responseObj != null && responseObj.getDatalist() != null) {
					HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
					OrderAdapter adapter = (OrderAdapter) headerViewListAdapter.getWrappedAdapter();
					// Example: page 1 brings 10 orders and pageNum becomes 2. A pull-up then asks
					// for "2" and appends, giving 20 rows, while a pull-down clears first and
					// restarts at 1.
					if (isPullDownToRefresh) {
						adapter.getDataList().clear();
					}
					adapter.getDataList().addAll(responseObj.getDatalist());
					adapter.notifyDataSetChanged();
				}
				// pageNum advances on every successful response, so a failed page is asked for
				// again on the next pull-up.
				pageNum++;
			}
			// The refresh indicator ends after every list response, whether or not it succeeded.
			orderListView.onRefreshComplete();
			// Runs after every list reply, so the empty view also reflects a failed first load.
			switchEmptyView();
			break;
		}
	}

	/**
	 * Shows the empty view and hides the list when the adapter holds no rows, and does the reverse
	 * otherwise.
	 */
	private void switchEmptyView() {
		HeaderViewListAdapter lws = (HeaderViewListAdapter) orderListView.getRefreshableView().getAdapter();
		OrderAdapter adapter = (OrderAdapter) lws.getWrappedAdapter();
		if (adapter.getCount() == 0) {
			emptyRelay.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.GONE);
		} else {
			emptyRelay.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
		}
	}

	private void initEmptyView() {
		// Hidden at the start so it appears only once switchEmptyView finds no rows; the icon is
		// drawn above the text and the button is hidden.
		emptyRelay.setVisibility(View.GONE);
		TextView emptyTxtView = (TextView) emptyRelay.findViewById(R.id.emptyTxtView);
		emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon5), null, null);
		emptyTxtView.setText("掌柜，您没有此类订单!");
		emptyRelay.findViewById(R.id.emptyBtn).setVisibility(View.GONE);

	}

	/**
	 * Picks one of three calls by orderState as OrderManagerFragment does, but passes a fixed 0
	 * where that class passes activeType. pageNum is sent as text, for example "2".
	 */
	private void requestOrderList() {
		if (orderState == VKConstants.USER_GUIDE_MENU.getType()) {
			OrderRestUsage.searchUserOrderList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), userId, yunjieId, wechatId, "" + pageNum);
		} else if (orderState == VKConstants.PROTECTIO_GUIDE_MENU.getType()) {
			OrderRestUsage.searchOrderRefundLists(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), 0,"" + pageNum, userId, yunjieId, wechatId);
		} else {
			OrderRestUsage.searchOrderList(ORDER_LIST_TASK_ID, getIdentification(), getActivity(), 0, "" + orderState, "" + pageNum);
		}
	}

}
