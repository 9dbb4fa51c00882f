package com.wellatra.indiana.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.indiana.adapter.OrderMessageAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.OrderMessageObject;
import com.wellatra.indiana.httpclient.BaseRestUsage;
import com.wellatra.indiana.httpclient.IJsonHttpResponseHandler;
import com.wellatra.indiana.httpclient.MessageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.OrderMessageHolder;
import com.wellatra.indiana.ordermanager.IndianaBuyerOrderInfoDetailActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Paged list of order messages. Pull-down loads the next page and pull-up reloads from page 1, the
 * reverse of the listener names.
 */
public class IndOrderMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	private TextView topLeft;
	private TextView topRight;
	private TextView topTitle;
	private PullToRefreshListView listView;

	private List<OrderMessageObject> list = new ArrayList<OrderMessageObject>();

	private OrderMessageAdapter adapter;
	private boolean isLoadMore;
	/**
	 * Page number of the last request. It is 1 after a reload and grows by one for each further
	 * page.
	 */
	int page = 1;
	/**
	 * Set once a further-page request returns no messages; cleared by any page-1 reload.
	 */
	private boolean isOver = false;

	private OrderMessageHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chatting_vshop_indiana);
		init();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.common_toplayout_left) {
			finish();
		}
	}

	public static void startActivity(Context context) {
		Intent i = new Intent(context, IndOrderMessageActivity.class);
		context.startActivity(i);
	}

	void init() {
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);

		topLeft.setOnClickListener(this);

		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		final String all_count = refreshMessageOperation.getAllCount();
		final String type_count = refreshMessageOperation.getTypeCount("2");
		// Both counts must be numeric strings or parseInt throws. The badge shows all unread minus
		// type "2", e.g. 7 - 3 shows "(4)"; zero shows no badge.
		int count = Integer.parseInt(all_count) - Integer.parseInt(type_count);
		if (count != 0) {
			topLeft.setText(getResources().getString(R.string.xiaoxi) + "(" + count + ")");
		}

		topTitle.setText(getString(R.string.xiaoxi));
		topLeft.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.btn_black_back), null, null, null);
		topLeft.setCompoundDrawablePadding(5);

		holder = OrderMessageHolder.getHolder();
		adapter = new OrderMessageAdapter(this);
		listView.getRefreshableView().setCacheColorHint(0x00000000);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		if (isOver) {
			listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.meiyougengduojilu));
			listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.meiyougengduojilu));
			listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.meiyougengduojilu));
		} else {
			listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.jiazaixia10tiao));
			listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.jiazaizhong));
			listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.shifangjiazai));
		}
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);

		View emptyV = inflater.inflate(R.layout.customer_empty_view_indiana, null);
		ImageView iv_res = (ImageView) emptyV.findViewById(R.id.iv_res);
		TextView tv_res = (TextView) emptyV.findViewById(R.id.tv_res);
		iv_res.setBackgroundResource(R.drawable.icon_no_message);
		tv_res.setText("暂无消息哦~");
		listView.setEmptyView(emptyV);
		// The first load goes through the reload path, so it always starts at page 1.
		onPullUpToRefresh(listView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The page is advanced before the request is sent, so a failed request still leaves page
		// one ahead.
		page++;
		isLoadMore = true;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("1");
		getAllMessageObject.setPage_size("10");
		MessageRestUsage.allMessage(this, getAllMessageObject, requestHandler);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		isLoadMore = false;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("1");
		getAllMessageObject.setPage_size("10");
		MessageRestUsage.allMessage(this, getAllMessageObject, requestHandler);
	}

	/**
	 * Shared by both pull directions; isLoadMore tells the response which request it answers.
	 */
	private IJsonHttpResponseHandler requestHandler = new IJsonHttpResponseHandler(false) {
		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			// Only a success response ends the refresh and updates the list.
			if (BaseRestUsage.isSuccess(response)) {
				List<OrderMessageObject> parse_list = holder.parse(response);
				if (isLoadMore) {
					// An empty further page marks the end of the records.
					if (parse_list.size() < 1) {
						isOver = true;
					}
				} else {
					isOver = false;
				}
				listView.onRefreshComplete();
				updateAllData(parse_list);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position p maps to index size - p, so with 5 messages position 1 picks list[4] and
			// position 5 picks list[0]. Position must stay within 1..size.
			int index = list.size() - position;
			OrderMessageObject orderMessageObject = list.get(index);
			final String order_id = orderMessageObject.getOrder_no();
			final String content_type = orderMessageObject.getContent_type();
			final String refund_no = orderMessageObject.getRefund_no();
			// A segue target takes precedence; otherwise only buyer orders with an order number
			// and no refund number open the order detail.
			if (orderMessageObject.getSegue() != null) {
				WebViewNativeMethodController controller = new WebViewNativeMethodController(IndOrderMessageActivity.this, null);
				controller.segueAppSpecifiedPage(orderMessageObject.getSegue());
			} else if (orderMessageObject.isBuyerOrderType() && !Util.isEmpty(order_id) && Util.isEmpty(refund_no)) {
				IndianaBuyerOrderInfoDetailActivity.startActivity(IndOrderMessageActivity.this, order_id, orderMessageObject.getSell_shop_id());
			}
		}
	};

	private void updateAllData(List<OrderMessageObject> db_list) {
		// Page 1 replaces the list and any other page appends to it.
		if (page == 1) {
			list.clear();
		}
		list.addAll(db_list);

		// Only lists with more than one message are stacked from the bottom.
		if (list.size() > 1) {
			L.d("消息数目大于 1");
			listView.getRefreshableView().setStackFromBottom(true);
		} else {
			L.d("消息数目不大于 1");
			listView.getRefreshableView().setStackFromBottom(false);
		}

		D.dismissProgress();
		adapter.setListAndNotifyDataSetChanged(list);
	}

	@Override
	public void new_order() {
		super.new_order();
		L.d("new_order -> new_order");
		// A new order fetches the next page and appends it, rather than reloading page 1.
		onPullDownToRefresh(listView);
	}
}
