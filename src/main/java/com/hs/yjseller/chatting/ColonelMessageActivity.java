/*
 * Shows a paged, pull-to-refresh list of messages of request type "125", titled from
 * str_msg_colonel. refresh and load_more send page requests under two request ids. refreshUI
 * passes non-empty batches to updateAllData, which rebuilds or extends list and switches the view
 * to stack from the bottom once it holds more than three items. Tapping a row computes its index
 * but opens nothing.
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
import com.hs.yjseller.adapters.ColonelMessageAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.hs.yjseller.entities.GetAllMessageObject;
import com.hs.yjseller.entities.MDMessageData;
import com.hs.yjseller.entities.MDMessageObj;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.MessageRestUsageV2;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ColonelMessageActivity extends BaseActivity {
	private Button backBtn;
	private TextView titleTxtView;
	private LinearLayout layout_title_right;
	public PullToRefreshListView listView;
	private ColonelMessageAdapter adapter;
	/**
	 * Adapter data; page 1 replaces it and later pages are inserted at its front.
	 */
	private List<MDMessageObj> list = new ArrayList<MDMessageObj>();
	private final int REQ_ID_GET_MESSAGEDATA = 1001;
	private final int REQ_ID_GET_MORE_MESSAGEDATA = 1002;
	/**
	 * Above this size the list stacks from the bottom, and a top pull loads the next page instead
	 * of page 1.
	 */
	private final int MAX_LIST_SIZE_TO_TURN = 3;
	/**
	 * Last requested page: refresh resets it to 1, load_more raises it, and a failed load_more
	 * lowers it again.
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
		String type_count = operation.getTypeCount("125");
		// The back button count is getAllCount minus getTypeCount("125"), e.g. 9 minus 4 shows
		// "(5)"; non-numeric counts make parseInt throw, and zero leaves the label unchanged.
		int count = Integer.parseInt(all_count) - Integer.parseInt(type_count);
		if (count != 0) {
			backBtn.setText(getResources().getString(R.string.xiaoxi) + "(" + count + ")");
		}
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText(R.string.str_msg_colonel);
		layout_title_right = (LinearLayout) findViewById(R.id.layout_title_right);
		layout_title_right.setVisibility(View.GONE);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.vshop_message_listView);
		adapter = new ColonelMessageAdapter(this);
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

		// Fetches page 1 as soon as the listeners are attached.
		refresh();
	}

	private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		// A top pull pages further only once more than three rows are shown; otherwise it reloads
		// page 1.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 下拉头部时的反应
			if (list.size() > MAX_LIST_SIZE_TO_TURN) {
				load_more();
			} else {
				refresh();
			}
		}

		// A bottom pull always reloads page 1.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 上拉底部时的反应
			refresh();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows are subtracted so the index lines up with list; in-range taps perform no
			// action.
			int index = position - listView.getRefreshableView().getHeaderViewsCount();
			if (index >= 0 && index < list.size()) {

			}
		}
	};

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case REQ_ID_GET_MESSAGEDATA:
			if (msg.getIsSuccess()) {
				mMDMessageData = (MDMessageData) msg.getObj();
				List<MDMessageObj> mMDMessageObj = mMDMessageData.getDatalist();
				// A first-page reply resets isOver and stops the spinner; a null or empty datalist
				// keeps the old rows.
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
				// An empty page sets isOver, while page keeps its increment.
				if (mMDMessageObj == null || mMDMessageObj.size() < 1) {
					isOver = true;
				}
				listView.onRefreshComplete();
				if (mMDMessageObj != null && mMDMessageObj.size() > 0) {
					updateAllData(mMDMessageObj);
				}
			} else {
				// Undoes load_more's increment so the next pull asks for the same page again.
				page--;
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
	 * Requests page 1 of type "125", ten per page, for the user's shop; the reply is handled in
	 * refreshUI under REQ_ID_GET_MESSAGEDATA.
	 */
	private void refresh() {
		page = 1;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(user.shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("125");
		getAllMessageObject.setPage_size("10");
		MessageRestUsageV2.getAllMessage(REQ_ID_GET_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
	}

	private void load_more() {
		// Raised before the request is built, so updateAllData sees a page above 1 and prepends
		// instead of clearing.
		page++;
		GetAllMessageObject getAllMessageObject = new GetAllMessageObject();
		getAllMessageObject.setShop_id(user.shop_id);
		getAllMessageObject.setPage_num(String.valueOf(page));
		getAllMessageObject.setMessage_type("125");
		getAllMessageObject.setPage_size("10");
		MessageRestUsageV2.getAllMessage(REQ_ID_GET_MORE_MESSAGEDATA, getIdentification(), this, getAllMessageObject);
	}

	/**
	 * Rebuilds list on page 1 and prepends on later pages. Batches are reversed without nulls:
	 * [A,B,C,D] on page 1 gives [D,C,B,A], and a page-2 [E] then gives [E,D,C,B,A].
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
					// A page 1 of three or fewer rows is added in server order, with nulls kept.
					list.addAll(db_list);
				}
			} else {
				list.addAll(0, tmpList);
			}
		}
		// Stacking from the bottom above three rows keeps the view anchored at its last item,
		// while top pulls insert new pages above it.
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
