/*
 * Shows a paged list of messages of request type "3" in a pull-to-refresh list and opens a screen
 * chosen by the tapped message. refresh and load_more send page requests under two request ids.
 * Results arrive in refreshUI, which hands non-empty batches to updateAllData to rebuild or extend
 * the shared list before the adapter is notified. Once the list holds more than three items it
 * stacks from the bottom, and pulling down fetches the next page into its top. A tap follows the
 * message's segue if there is one, and otherwise its content_type.
 */
package com.hs.yjseller.chatting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.MDMessageAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.contacts.ContactsActivity_3_0;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.MDMessageData;
import com.hs.yjseller.entities.MDMessageInfo;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.httpclient.MessageRestUsageV2;
import com.hs.yjseller.icenter.bank.PaymentPasswordTransitActivity;
import com.hs.yjseller.icenter.cardpack.CouponDetailActivity;
import com.hs.yjseller.statistics.StatisticsMainActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;

import java.util.ArrayList;
import java.util.List;

public class CashMessageActivityV2 extends BaseActivity {
	private Button backBtn;
	private TextView titleTxtView;
	private LinearLayout layout_title_right;
	public PullToRefreshListView listView;
	private MDMessageAdapter adapter;
	/**
	 * Backing data for the adapter; page 1 replaces it and later pages are inserted at its front.
	 */
	private List<MDMessageObj> list = new ArrayList<MDMessageObj>();
	private final int REQ_ID_GET_MESSAGEDATA = 1001;
	private final int REQ_ID_GET_MORE_MESSAGEDATA = 1002;
	/**
	 * Threshold used twice: above it the list stacks from the bottom, and a top pull loads more
	 * instead of refreshing.
	 */
	private final int MAX_LIST_SIZE_TO_TURN = 3;
	/**
	 * Page last requested: refresh resets it to 1, load_more increments it before sending, and a
	 * failed load_more steps it back.
	 */
	int page = 1;
	private boolean isOver = false;
	private MDMessageData mMDMessageData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_chatting_vshop_v2);
		initView();
	}

	public void initView() {
		initTitle();
		initListView();
	}

	private void initTitle() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		backBtn.setCompoundDrawablePadding(5);
		backBtn.setPadding(Util.dpToPx(getResources(), 10), 0, Util.dpToPx(getResources(), 10), 0);
		RefreshMessageOperation operation = new RefreshMessageOperation();
		String all_count = operation.getAllCount();
		String type_count = operation.getTypeCount("4");
		// The back button shows getAllCount minus getTypeCount("4"), e.g. 12 and 5 give "(7)";
		// both must be numeric strings or parseInt throws, and a difference of zero keeps the
		// button's existing text.
		int count = Integer.parseInt(all_count) - Integer.parseInt(type_count);
		if (count != 0) {
			backBtn.setText(getResources().getString(R.string.xiaoxi) + "(" + count + ")");
		}
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("财富消息");
		layout_title_right = (LinearLayout) findViewById(R.id.layout_title_right);
		layout_title_right.setVisibility(View.GONE);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);
		adapter = new MDMessageAdapter(this);
		listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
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

		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnItemClickListener(onItemClickListener);

		refresh();
	}

	private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		// With more than three items the list is stacked from the bottom, so the top is where the
		// next page goes; with three or fewer a top pull just reloads page 1.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 下拉头部时的反应
			if (list.size() > MAX_LIST_SIZE_TO_TURN) {
				load_more();
			} else {
				refresh();
			}
		}

		// A bottom pull always reloads page 1, which replaces the list if the response is
		// non-empty.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 上拉底部时的反应
			refresh();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts the pull-to-refresh header rows so position maps onto list; taps on
			// headers or past the data are ignored.
			int index = position - listView.getRefreshableView().getHeaderViewsCount();
			if (index >= 0 && index < list.size()) {
				MDMessageObj mMDMessageObj = list.get(index);
				MDMessageInfo mMDMessageInfo = mMDMessageObj.getMessage();
				String content_type = mMDMessageInfo.getContent_type();
				if (!Util.isEmpty(content_type)) {
					boolean hasSegue = mMDMessageInfo.getSegue() == null ? false : true;
					// A segue, when present, takes precedence over content_type and is passed as
					// JSON to WebViewNativeMethodController to open its page.
					if (hasSegue) {
                        WebViewNativeMethodController nativeMethodController = new WebViewNativeMethodController(CashMessageActivityV2.this, null);
                        nativeMethodController.segueAppSpecifiedPage(mMDMessageInfo.getSegue().toJson());
					} else {
						// Otherwise content_type picks the screen: cash1 goes to bank-card
						// binding, cash2 and cash4 to specific FortuneListActivity views, cash3 to
						// statistics, cash7 and cash8 both to the default FortuneListActivity, and
						// cash10 to contacts; unknown values do nothing.
						if (content_type.equals("cash1")) {
							PaymentPasswordTransitActivity.startActivity(CashMessageActivityV2.this, null, "bindBankCard");
						}
						if (content_type.equals("cash2")) {
							FortuneListActivity.startActivityCashFlowFragment(CashMessageActivityV2.this);
						}
						if (content_type.equals("cash3")) {
							StatisticsMainActivity.startActivity(CashMessageActivityV2.this);
						}
						if (content_type.equals("cash4")) {
							FortuneListActivity.startActivityHoustonBill(CashMessageActivityV2.this);
						}
						if (content_type.equals("cash5")) {// 无跳转
						}
						if (content_type.equals("cash6")) {
							// cash6 dials only when getOther and its mobile are both present.
							if (mMDMessageInfo.getOther() != null && !Util.isEmpty(mMDMessageInfo.getOther().getMobile()))
								PhoneUtil.callPhoneDial(CashMessageActivityV2.this, mMDMessageInfo.getOther().getMobile());
						}
						if (content_type.equals("cash7")) {
							FortuneListActivity.startActivity(CashMessageActivityV2.this);
						}
						if (content_type.equals("cash8")) {
							FortuneListActivity.startActivity(CashMessageActivityV2.this);
						}

						if (content_type.equals("cash9")) {
							// cash9 opens the coupon detail only when a coupon serial is present.
							if (mMDMessageInfo.getOther() != null && !Util.isEmpty(mMDMessageInfo.getOther().getCouponSn())) {
								CouponDetailActivity.startActivity(CashMessageActivityV2.this, mMDMessageInfo.getOther().getCouponSn(), "MDCoupons");
							}
						}

						if (content_type.equals("cash10")) {
							ContactsActivity_3_0.startActivity(CashMessageActivityV2.this);
						}
					}

				}

			}
		}
	};

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_GET_MESSAGEDATA:
			// A first-page reply clears isOver and stops the spinner; a null or empty datalist
			// leaves the current list untouched.
			if (msg.getIsSuccess()) {
				mMDMessageData = (MDMessageData) msg.getObj();
				List<MDMessageObj> mMDMessageObj = mMDMessageData.getDatalist();
				isOver = false;
				listView.onRefreshComplete();
				if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
					updateAllData(mMDMessageObj);
				}
			} else {
				listView.onRefreshComplete();
			}
			break;
		case REQ_ID_GET_MORE_MESSAGEDATA:
			if (msg.getIsSuccess()) {
				mMDMessageData = (MDMessageData) msg.getObj();
				List<MDMessageObj> mMDMessageObj = mMDMessageData.getDatalist();
				// An empty next page sets isOver, while page keeps its increment.
				if (mMDMessageObj == null || mMDMessageObj.size() < 1) {
					isOver = true;
				}
				listView.onRefreshComplete();
				if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
					updateAllData(mMDMessageObj);
				}
			} else {
				// A failed load_more undoes its page increment so the next pull asks for the same
				// page; the guard keeps page at least 1.
				if (page > 1) {
					page--;
				}
				listView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onProvideAssistData(Bundle data) {
		super.onProvideAssistData(data);
	}

	/**
	 * Requests page 1 of message type "3", ten per page, for the user's shop; the reply returns to
	 * refreshUI under REQ_ID_GET_MESSAGEDATA.
	 */
	private void refresh() {
		page = 1;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(user.shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("3");
		getAllMessageObject.setPage_size("10");
		MessageRestUsageV2.getAllMessage(REQ_ID_GET_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
	}

	private void load_more() {
		// Incremented first so both the request and the page==1 checks in updateAllData see the
		// new page.
		page++;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(user.shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("3");
		getAllMessageObject.setPage_size("10");
		MessageRestUsageV2.getAllMessage(REQ_ID_GET_MORE_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
	}

	/**
	 * Merges a batch into list according to the current page. Each batch is reversed with nulls
	 * dropped: page 1 returning [A,B,C,D,E] gives [E,D,C,B,A], and page 2 returning [F,G] then
	 * gives [G,F,E,D,C,B,A].
	 */
	private void updateAllData(List<MDMessageObj> db_list) {
		if (page == 1) {
			list.clear();
		}
		if (db_list != null && db_list.size() > 0) {
			ArrayList<MDMessageObj> tmpList = new ArrayList<MDMessageObj>();
			int length = db_list.size();
			for (int i = length - 1; i >= 0; i--) {
				MDMessageObj msg = db_list.get(i);
				if (msg != null) {
					tmpList.add(msg);
				}
			}
			if (page == 1) {
				if (page == 1 && tmpList.size() > MAX_LIST_SIZE_TO_TURN) {
					list.addAll(0, tmpList);
				} else {
					// A page 1 of three or fewer items keeps the server order, nulls included, so
					// a short list reads in the opposite direction from a long one.
					list.addAll(db_list);
				}
			} else {
				list.addAll(0, tmpList);
			}
		}
		// Stacking from the bottom above three items anchors the view at the last item, matching
		// the top-pull load_more path.
		if (list.size() > MAX_LIST_SIZE_TO_TURN) {
			L.d("消息数目大于 " + MAX_LIST_SIZE_TO_TURN);
			listView.getRefreshableView().setStackFromBottom(true);
		} else {
			L.d("消息数目不大于 " + MAX_LIST_SIZE_TO_TURN);
			listView.getRefreshableView().setStackFromBottom(false);
		}
		D.dismissProgress();
		adapter.setListAndNotifyDataSetChanged(list);
	}

	@Override
	public void new_order() {
		super.new_order();
		L.d("new_order -> new_order");
		refresh();
	}
}
