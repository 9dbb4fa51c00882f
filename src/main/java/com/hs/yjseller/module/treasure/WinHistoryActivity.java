/*
 * Shows the current user's prize records, ten per page, with pull-to-refresh, load-more and an
 * empty-state view. initUI builds the list, sets up the empty view's icon and text, then asks for
 * page 1. requestData shows a progress dialog and sends the page held in pageNum for the user's
 * wid. refreshUI clears listAll on page 1 or appends to it, passes the whole list to the adapter,
 * and then switches between the list and the empty view. A RESULT_OK from any activity started
 * from here reloads from page 1.
 */
package com.hs.yjseller.module.treasure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GetDBPrizeRecordRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.RecordPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.WinHistoryAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.GetDBRecord;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_winhistory_layout)
public class WinHistoryActivity extends BaseActivity {

	private final int REQ_ID_WIN_HISTORY = 1000;

	/**
	 * Public request code for starting other activities from here. onActivityResult below looks
	 * only at the result code, not at this value.
	 */
	public static final int CODE_REQUST_START_ACTIVITY = 102;

	private int pageNum = 1;
	private final int pageCount = 10;

	List<GetDBRecord> listAll;

	WinHistoryAdapter winAdapter;

	@ViewById(R.id.moreDropDownView)
	MoreDropDownView moreView;

	@ViewById(R.id.win_history_recyclerView)
	ExRecyclerView recyclerView;

	@ViewById(R.id.activity_win_empty)
	View emptyView;

	public static void startActivity(Activity activity) {
		WinHistoryActivity_.intent(activity).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			pageNum = 1;
			requestData();
			break;

		default:
			break;
		}
	}

	@Override
	public void initUI() {
		showTopLeftArrow();
		topTitle.setText(getString(R.string.win_history));
		moreView.setVisibility(View.VISIBLE);
		initRecyclerView();
		initEmptyView();
		requestData();
	}

	/**
	 * Hides the button row of the shared empty layout and gives its text this screen's icon and
	 * message.
	 */
	private void initEmptyView() {
		TextView emptyTxt = ((TextView) emptyView
				.findViewById(R.id.emptyTxtView));
		LinearLayout emptyBtnLay = ((LinearLayout) emptyView
				.findViewById(R.id.emptyBtnLinLay));
		emptyBtnLay.setVisibility(View.GONE);
		// The icon goes in the top slot of the TextView, drawn at its intrinsic size above the
		// message.
		Drawable drawable = getResources().getDrawable(R.drawable.win_history_no);
		emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		emptyTxt.setText(getString(R.string.no_win_history));
	}

	private void requestData() {
		// Every request, for page 1 or a later page, shows the progress dialog, and refreshUI
		// dismisses it for every reply.
		showProgressDialog();
		GetDBPrizeRecordRequest param = new GetDBPrizeRecordRequest();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		param.setPage(pageNum);
		param.setPageCount(pageCount);
		RecordPageRestUsage.getDBPrizeRecordRequest(this, REQ_ID_WIN_HISTORY,
				getIdentification(), param);
	}

	private void initRecyclerView() {
		listAll = new ArrayList<GetDBRecord>();
		winAdapter = new WinHistoryAdapter(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(winAdapter);
		recyclerView.setHeaderView(R.layout.uicomponent_header_view);
		recyclerView.setFooterView(R.layout.uicomponent_footer_view);
		recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				pageNum = 1;
				requestData();
			}

			@Override
			public void onFooterRefresh() {
				pageNum++;
				requestData();
			}
		});
	}

	@Click(R.id.common_toplayout_left)
	void common_toplayout_left() {
		finish();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case REQ_ID_WIN_HISTORY:
			if (msg.getIsSuccess()) {
				List<GetDBRecord> records = ((GetDBPrizeRecordResponse) msg.getObj())
						.getGetDBPrizeRecordList();
				if (records != null) {
					// Page 1 replaces the earlier rows, so a refresh or a reload after RESULT_OK
					// does not duplicate them.
					if (pageNum == 1) {
						listAll.clear();
					}
					listAll.addAll(records);
					winAdapter.setListsAndRefresh(listAll);
				}
				// Fewer than pageCount rows means this is the last page. For example, 4 rows with
				// pageCount 10 stops the footer from loading more.
				if (records == null || records.size() < pageCount) {
					recyclerView.onLoadNoMoreComplete();
				}
			} else if (pageNum > 1) {
				pageNum--;
			}
			break;
		}
		super.refreshUI(taskId, msg);
		// Called for every reply, so the header or footer indicator stops whether or not the load
		// succeeded.
		recyclerView.onRefreshComplete();
		switchEmptyView();
		dismissProgressDialog();
	}

	/**
	 * Shows either the list or the empty view, depending on whether any rows are loaded. A failed
	 * first load therefore leaves the empty view showing.
	 */
	private void switchEmptyView() {
		if (listAll.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
}
