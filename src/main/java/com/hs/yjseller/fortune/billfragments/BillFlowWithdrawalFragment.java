/*
 * Shows the user's withdrawal records in a pull-to-refresh list that can be paged in both
 * directions. initUI reads an optional filter index from the arguments and starts the list in its
 * top-refreshing state. Pulling down resets to page 1 and replaces the rows, while pulling up
 * requests the inherited pageNum and appends. The isPullDownToRefresh flag is set before each
 * request so that refreshUI, on reply, knows whether to clear the adapter first. Each successful
 * page also updates the total-amount text and the empty-view message.
 */
package com.hs.yjseller.fortune.billfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BillFlowWithdrawalAdapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.FlowWithdrawal;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bill_flow_withdrawal)
public class BillFlowWithdrawalFragment extends BaseFragment {
	private final int WITHDRAW_CASH_REQUEST_CODE = 101;
	/**
	 * Routes list replies in refreshUI.
	 */
	private final int FINANCE_WITHDRAWAL_LIST_TASK_ID = 1001;

	@ViewById
	PullToRefreshListView billListView;

	@ViewById
	RelativeLayout withdrawalsMoneyReLay1;

	@ViewById
	TextView withdrawalsMoneyTxtView;

	@ViewById
	View flowWithdrawalReLay;

	/**
	 * Must be set before a request is sent, because refreshUI reads it only when the reply comes
	 * back.
	 */
	private boolean isPullDownToRefresh = true;

	BillFlowWithdrawalAdapter billFlowWithdrawalAdapter;

	private static final String EXTRA_BILL_POPU_TYPE = "pwType";

	private boolean isInit = true;

	/**
	 * The value -1 means no filter; the index is passed unchanged to every list request.
	 */
	private int idxPopuWindow = -1;

	/**
	 * Returns the AndroidAnnotations-generated subclass with no filter (-1).
	 */
	public static BillFlowWithdrawalFragment_ newInstance() {
		return newInstance(-1);
	}

	public static BillFlowWithdrawalFragment_ newInstance(int tag) {
		BillFlowWithdrawalFragment_ newFragment = new BillFlowWithdrawalFragment_();
		Bundle args = new Bundle();
		args.putInt(EXTRA_BILL_POPU_TYPE, tag);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public void initUI() {
		idxPopuWindow = getArguments().getInt(EXTRA_BILL_POPU_TYPE, -1);

		initListView();
		billListView.setTopRefreshing();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case FINANCE_WITHDRAWAL_LIST_TASK_ID:
			if (msg.getIsSuccess()) {
				ResponseObj<FlowWithdrawal> resCost = (ResponseObj<FlowWithdrawal>) msg.getObj();
				if (resCost != null) {
					// Once any page contains records, the total-amount row becomes visible;
					// nothing here hides it again.
					if (resCost.getDatalists().size() > 0) {
						withdrawalsMoneyReLay1.setVisibility(View.VISIBLE);
					}
					// Example: with pages 1 and 2 loaded, pageNum is 3. A pull-down resets it to
					// 1, clears the adapter and adds page 1's rows, leaving pageNum at 2.
					if (isPullDownToRefresh) {
						billFlowWithdrawalAdapter.getDataList().clear();
					}
					billFlowWithdrawalAdapter.addAllDataListAndCalMax(resCost.getDatalists());
					billFlowWithdrawalAdapter.notifyDataSetChanged();
					// Advances only after a successful non-null reply, so a failed pull-up asks
					// for the same page again.
					pageNum++;
					withdrawalsMoneyTxtView.setText("" + MathUtil.with2DEC((resCost.getTotal_amount())));
					refreshEmptyView(resCost.getBalance());// 设置相应的空值状态
				}
			}
			// Runs on failure as well, so the refresh indicator stops either way.
			billListView.onRefreshComplete();
			break;
		}
	}

	// ===============Top 明细列表==============================
	private void initListView() {
		billFlowWithdrawalAdapter = new BillFlowWithdrawalAdapter(this);
		initEmptyView();
		// Enables both pull-down refresh and pull-up paging.
		billListView.setMode(PullToRefreshBase.Mode.BOTH);
		billListView.getRefreshableView().setAdapter(billFlowWithdrawalAdapter);
		billListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDownToRefresh = true;
				pageNum = 1;
				// Both branches send the same request with page 1, because pageNum was just reset.
				if (idxPopuWindow > -1) {
					requestWithdrawalPopuWindow();
				} else {
					requestWithdrawal();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDownToRefresh = false;
				// Requests the page after the last successful one; pageNum is not reset here.
				requestWithdrawal();
			}
		});
	}

	private TextView emptyTxtView;
	private TextView emptyButn;

	// 空布局
	private void initEmptyView() {
		// Inflated without a parent and attached through setEmptyView below.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.bill_empty_view, null);
		ImageView empty_icon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		empty_icon.setBackgroundResource(R.drawable.zw_icon1_1);
		emptyTxtView = (TextView) emptyView.findViewById(R.id.empty_text);
		emptyButn = (TextView) emptyView.findViewById(R.id.empty_button);
		emptyButn.setVisibility(View.INVISIBLE);
		// Sets the initial message with no balance, which counts as 0.
		refreshEmptyView(null);
		billListView.setEmptyView(emptyView);
	}

	// 设置相应的空值状态
	private void refreshEmptyView(String balStr) {
		// An empty, null or unparseable balance stays 0. Both branches set the same text, so the
		// balance does not change what is shown.
		double balanceNum = 0;

		if (!Util.isEmpty(balStr)) {
			try {
				balanceNum = Double.parseDouble(balStr);
			} catch (Exception e) {
			}
		}

		if (balanceNum > 0) {
			emptyTxtView.setText("您还没有提现记录");
		} else {
			emptyTxtView.setText("您还没有提现记录");
		}
	}

	// 提现,明细
	private void requestWithdrawal() {
		FinanceRestUsage.financeWithdrawalList(FINANCE_WITHDRAWAL_LIST_TASK_ID, getIdentification(), getActivity(), pageNum, idxPopuWindow);
	}

	// 提现,来自于从PopuWindow
	private void requestWithdrawalPopuWindow() {
		// Forces page 1 regardless of the current pageNum.
		pageNum = 1;
		FinanceRestUsage.financeWithdrawalList(FINANCE_WITHDRAWAL_LIST_TASK_ID, getIdentification(), getActivity(), pageNum, idxPopuWindow);
	}
}
