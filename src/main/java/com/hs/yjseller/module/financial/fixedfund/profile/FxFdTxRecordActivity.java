/*
 * Shows the current user's transaction journal as a list. onCreate binds the views, checks the
 * pageName extra, shows a progress dialog, wires the back button, installs the adapter and sends
 * one request tagged VIEW_RECORD_LIST_INDEX. The response arrives through refreshUI, which either
 * appends the returned rows to the adapter or swaps the list for the empty view, and then closes
 * the dialog. Pull-to-refresh is disabled, and nothing in this class sends the request again.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.profile.adapter.FxFdTxRecordAdapter;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DataEmptyView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.wellatra.library.net.bean.model.GetMyTransJournalList;
import com.wellatra.library.net.bean.model.GetRecordVo;

/**
 * 交易记录界面
 */
public class FxFdTxRecordActivity extends FxFdBaseActivity {

	private FxFdTxRecordAdapter fxFdTxRecordAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private DataEmptyView emptyView;
	private TextView topLeft, topTitle;
	private String pageName;
	public static final String EXTRA_PAGENAME = "pageName";
	private GetMyTransJournalList getMyTransJournalList;
	private GetRecordVo recordVo;
	/**
	 * Task id passed with the request and matched in refreshUI, so the response is routed to the
	 * journal-handling branch.
	 */
	public static final int VIEW_RECORD_LIST_INDEX = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_record_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		emptyView = (DataEmptyView) findViewById(R.id.emptyView);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);

		pageName = getIntent().getStringExtra(EXTRA_PAGENAME);

		// finish() does not return from onCreate, so the rest of the setup, including the request,
		// still runs when the extra is missing.
		if(Util.isEmpty(pageName)){
			ToastUtil.showCenter(this,"pageName为空");
			finish();
		}
			else if ("WithdrawCash".equals(pageName)) {
			ToastUtil.showCenterForBusiness(this, "提现申请成功");
		}
		showProgressDialog();

		topTitle.setText("交易记录");
		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initListView();
		requestRecord();
	}

	private void initListView() {
		fxFdTxRecordAdapter = new FxFdTxRecordAdapter(this);
		// DISABLED turns off the pull gestures, so the list holds only the single load made in
		// onCreate.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.getRefreshableView().setAdapter(fxFdTxRecordAdapter);
	}

	/**
	 * 申请交易记录
	 */
	private void requestRecord() {
		getMyTransJournalList = new GetMyTransJournalList();
		// The journal is requested for the wid of the globally held user.
		getMyTransJournalList.setWid(GlobalHolder.getHolder().getUser().wid);
		FxFdRestUsage.getJbhRecord(this, VIEW_RECORD_LIST_INDEX, getIdentification(), getMyTransJournalList);
	}


	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case VIEW_RECORD_LIST_INDEX :
				// On failure no view is changed; the list stays as it was and only the dialog is
				// closed.
				if (msg.getIsSuccess()) {
					recordVo = (GetRecordVo) msg.getObj();
					if (recordVo != null) {
						if (recordVo.getData() != null && recordVo.getData().size() > 0) {
							// addAll appends to whatever the adapter already holds rather than
							// replacing it.
							fxFdTxRecordAdapter.getDataList().addAll(recordVo.getData());
							fxFdTxRecordAdapter.notifyDataSetChanged();
							pullToRefreshListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							initEmptyView();//无交易记录
						}

					} else {
						initEmptyView();//无交易记录
					}
				}
				// Runs for success and failure alike, pairing with showProgressDialog in onCreate.
				dismissProgressDialog();
				break;
		}
	}

	private void initEmptyView() {
		pullToRefreshListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setIconAndTxt(R.drawable.zw_icon5, "您还没有交易记录哦！");
		emptyView.setEmptyBtnVisible(View.GONE);
	}


	/**
	 * Entry point for other screens; pageName ends up in EXTRA_PAGENAME and decides the toast and
	 * the empty-name check in onCreate.
	 */
	public static void startActivity(Context context, String pageName) {
		Intent intent = new Intent(context, FxFdTxRecordActivity.class);
		intent.putExtra(EXTRA_PAGENAME, pageName);
		context.startActivity(intent);
	}
}
