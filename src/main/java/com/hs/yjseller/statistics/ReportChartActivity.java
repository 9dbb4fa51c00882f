/*
 * Shows a report home screen with two sections, share profit and daixiao earnings, each with an
 * action icon, an action label and three tappable rows. onCreate binds every view, wires the click
 * listeners in initTab and then requests the report for the current user's wid. The reply arrives
 * in refreshUI, which stores it in resp and fills whichever sections it contains. onClick reads
 * action URLs from resp for the two icons, and opens StChartActivity for the six rows using a
 * section key plus the row's index into that section's info list.
 */
package com.hs.yjseller.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.reportChart.ReportChartIndexObject;
import com.hs.yjseller.entities.Model.reportChart.ReportChartInfoResponse;
import com.hs.yjseller.entities.Model.reportChart.ReportChartItemInfo;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.ReportChartRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.StChartActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.webview.BaseWebViewActivity;

/**
 * Desc : 数据报表主页
 */
public class ReportChartActivity extends BaseActivity {
	/**
	 * Task id sent with the chart request and matched in refreshUI, so a reply tagged with any
	 * other id leaves the screen unchanged.
	 */
	private static final int GET_REPORT_CHART_INFO_TASK_ID = 1001;
	private TextView sharePresentPriceTitle;
	private TextView daixiaoYesterdayOrderNumTiele;
	private TextView daixiaoWeekIncomeTitle;
	private TextView daixiaoTodayVistorNumTiele;
	private ImageView shareActionIcon;
	private ImageView daixiaoActionIcon;
	private TextView shareActionText;
	private TextView daixiaoActionText;
	private TextView shareWeekIncome;
	private TextView sharePresentPrice;
	private TextView shareRunningTaskNum;
	private TextView shareWeekIncomeTitle;
	private TextView shareRunningTaskNumTitle;
	private TextView daixiaoWeekIncome;
	private TextView daixiaoYesterdayOrderNum;
	private TextView daixiaoTodayVistorNum;
	private RelativeLayout shareWeekIncomeLay;
	private RelativeLayout shareRunningTaskNumLay;
	private RelativeLayout sharePresentPriceLay;
	private RelativeLayout daixiaoWeekIncomeLay;
	private RelativeLayout daixiaoYesterdayOrderNumLay;
	private RelativeLayout daixiaoTodayVistorNumLay;
	/**
	 * Last successful reply, or null until one arrives; onClick reads the action URLs from it, so
	 * a tap on an action icon before the reply is ignored.
	 */
	private ReportChartInfoResponse resp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.activity_user_report_chart);
		// topRight, topLeft and topTitle are not declared in this class, so they are fields
		// inherited from BaseActivity.
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		daixiaoActionIcon = (ImageView) findViewById(R.id.iv_action_item_2);
		daixiaoYesterdayOrderNumLay = (RelativeLayout) findViewById(R.id.rl_daixiao_yesterday_order);
		sharePresentPriceTitle = (TextView) findViewById(R.id.tv_share_now_price_titile);
		shareWeekIncome = (TextView) findViewById(R.id.tv_share_week_income);
		sharePresentPrice = (TextView) findViewById(R.id.tv_share_now_price);
		daixiaoWeekIncomeTitle = (TextView) findViewById(R.id.tv_daixiao_week_income_title);
		daixiaoTodayVistorNum = (TextView) findViewById(R.id.tv_daixiao_today_vistor);
		shareActionIcon = (ImageView) findViewById(R.id.iv_action_item_1);
		daixiaoYesterdayOrderNum = (TextView) findViewById(R.id.tv_daixiao_yesterday_order);
		shareRunningTaskNum = (TextView) findViewById(R.id.tv_share_running_task);
		shareWeekIncomeLay = (RelativeLayout) findViewById(R.id.rl_share_week_income);
		shareActionText = (TextView) findViewById(R.id.tv_action_item_1);
		daixiaoTodayVistorNumTiele = (TextView) findViewById(R.id.tv_daixiao_today_vistor_title);
		daixiaoWeekIncome = (TextView) findViewById(R.id.tv_daixiao_week_income);
		shareRunningTaskNumLay = (RelativeLayout) findViewById(R.id.rl_share_running_task);
		daixiaoYesterdayOrderNumTiele = (TextView) findViewById(R.id.tv_daixiao_yesterday_order_title);
		daixiaoActionText = (TextView) findViewById(R.id.tv_action_item_2);
		daixiaoWeekIncomeLay = (RelativeLayout) findViewById(R.id.rl_daixiao_week_income);
		shareRunningTaskNumTitle = (TextView) findViewById(R.id.tv_share_running_task_title);
		daixiaoTodayVistorNumLay = (RelativeLayout) findViewById(R.id.rl_daixiao_today_vistor);
		sharePresentPriceLay = (RelativeLayout) findViewById(R.id.rl_share_now_price);
		shareWeekIncomeTitle = (TextView) findViewById(R.id.tv_share_week_income_titile);

		// initTab dereferences the views bound above, so it must run after them; taps made before
		// the reply arrives are handled by the null checks in onClick.
		initTab();
		requestChartInfo();
		// Reports a page event with the keys "report", "pv" and "view" through the IStatistics
		// instance for this context.
		IStatistics.getInstance(this).pageStatistic("report", "pv", "view");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds a request body that carries only the logged-in user's wid and passes it to
	 * ReportChartRestUsage with this activity as the callback, so the result returns through
	 * refreshUI under GET_REPORT_CHART_INFO_TASK_ID.
	 */
	private void requestChartInfo() {
		ReportChartIndexObject object = new ReportChartIndexObject();
		object.setWid(GlobalHolder.getHolder().getUser().wid);
		ReportChartRestUsage.getChartInfo(GET_REPORT_CHART_INFO_TASK_ID, getIdentification(), object, this);
	}


	private void initTab() {
		topTitle.setText("报表");
		// Puts the back drawable on the left side of the text; the top, right and bottom slots are
		// null.
		topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		// Every listener is this activity, so all taps are routed through the single switch on
		// view id in onClick.
		topLeft.setOnClickListener(this);
		topRight.setText("账单");
		topRight.setOnClickListener(this);
		shareActionIcon.setOnClickListener(this);
		shareWeekIncomeLay.setOnClickListener(this);
		shareRunningTaskNumLay.setOnClickListener(this);
		sharePresentPriceLay.setOnClickListener(this);
		daixiaoActionIcon.setOnClickListener(this);
		daixiaoWeekIncomeLay.setOnClickListener(this);
		daixiaoYesterdayOrderNumLay.setOnClickListener(this);
		daixiaoTodayVistorNumLay.setOnClickListener(this);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case GET_REPORT_CHART_INFO_TASK_ID:
				if (msg.getIsSuccess()) {
					// resp is replaced only on a successful reply; a failed reply keeps any
					// earlier data on screen and in resp.
					resp = (ReportChartInfoResponse) msg.getObj();
					if (resp != null) {
						// Each section is filled on its own, so a reply with only the consignment
						// section still fills the daixiao rows and leaves the share rows as laid
						// out.
						if (resp.getShareProfit() != null) {
							addDataToShareChart();
						}

						if (resp.getConsignmentEarn() != null) {
							addDataToDaixiaoChart();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Copies the consignment section into the daixiao views: item 0 fills the week-income row,
	 * item 1 the yesterday-order row and item 2 the today-visitor row, each with getTitle as its
	 * label and getSubtitle as its value. The info list must hold at least three items, and the
	 * action item and its action must be non-null.
	 */
	private void addDataToDaixiaoChart() {
		daixiaoActionText.setText(resp.getConsignmentEarn().getActionItem().getText());
		ImageLoaderUtil.display(this, resp.getConsignmentEarn().getActionItem().getAction().getIconUrl(), daixiaoActionIcon);
		daixiaoWeekIncomeTitle.setText(resp.getConsignmentEarn().getInfoList().get(0).getTitle());
		daixiaoWeekIncome.setText(resp.getConsignmentEarn().getInfoList().get(0).getSubtitle());
		daixiaoYesterdayOrderNumTiele.setText(resp.getConsignmentEarn().getInfoList().get(1).getTitle());
		daixiaoYesterdayOrderNum.setText(resp.getConsignmentEarn().getInfoList().get(1).getSubtitle());
		daixiaoTodayVistorNumTiele.setText(resp.getConsignmentEarn().getInfoList().get(2).getTitle());
		daixiaoTodayVistorNum.setText(resp.getConsignmentEarn().getInfoList().get(2).getSubtitle());
	}

	/**
	 * Same mapping as addDataToDaixiaoChart for the share section: item 0 goes to week income,
	 * item 1 to running tasks and item 2 to present price.
	 */
	private void addDataToShareChart() {
		shareActionText.setText(resp.getShareProfit().getActionItem().getText());
		ImageLoaderUtil.display(this, resp.getShareProfit().getActionItem().getAction().getIconUrl(), shareActionIcon);
		shareWeekIncomeTitle.setText(resp.getShareProfit().getInfoList().get(0).getTitle());
		shareWeekIncome.setText(resp.getShareProfit().getInfoList().get(0).getSubtitle());
		shareRunningTaskNumTitle.setText(resp.getShareProfit().getInfoList().get(1).getTitle());
		shareRunningTaskNum.setText(resp.getShareProfit().getInfoList().get(1).getSubtitle());
		sharePresentPriceTitle.setText(resp.getShareProfit().getInfoList().get(2).getTitle());
		sharePresentPrice.setText(resp.getShareProfit().getInfoList().get(2).getSubtitle());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Reads the URL from the last response, and does nothing until resp and its share
			// section have been set.
			case R.id.iv_action_item_1:
				if (resp == null || resp.getShareProfit() == null) {
					break;
				}
				Intent intent = new Intent(this, BaseWebViewActivity.class);
				// The URL is reached through action, segue, the nested segue and web, and is
				// handed to BaseWebViewActivity under the extra key "url".
				intent.putExtra("url",
						resp.getShareProfit().getActionItem().getAction().getSegue().getSegue().getWeb().getUrl());
				startActivity(intent);
				break;
			case R.id.rl_share_week_income:
				// Row taps open StChartActivity with a section key and the row's index; for
				// example the week-income row passes ("shareEarn", 0), the same index 0 whose
				// title and subtitle addDataToShareChart shows in that row.
				StChartActivity.startActivity(this, "shareEarn", 0);
				break;
			case R.id.rl_share_running_task:
				StChartActivity.startActivity(this, "shareEarn", 1);
				break;
			case R.id.rl_share_now_price:
				StChartActivity.startActivity(this, "shareEarn", 2);
				break;
			case R.id.iv_action_item_2:
				if (resp == null || resp.getConsignmentEarn() == null) {
					break;
				}
				// Reuses the intent variable declared in the share case, because all cases of a
				// switch share one scope and a second declaration would not compile.
				intent = new Intent(this, BaseWebViewActivity.class);
				intent.putExtra("url",
						resp.getConsignmentEarn().getActionItem().getAction().getSegue().getSegue().getWeb().getUrl());
				startActivity(intent);
				break;
			case R.id.rl_daixiao_week_income:
				// The daixiao rows use the key "proxyEarn" with indices 0, 1 and 2, in the same
				// order as addDataToDaixiaoChart fills them.
				StChartActivity.startActivity(this, "proxyEarn", 0);
				break;
			case R.id.rl_daixiao_yesterday_order:
				StChartActivity.startActivity(this, "proxyEarn", 1);
				break;
			case R.id.rl_daixiao_today_vistor:
				StChartActivity.startActivity(this, "proxyEarn", 2);
				break;
			case R.id.common_toplayout_left:
				finish();
				break;
			case R.id.common_toplayout_right:
				// The right-hand title button opens FortuneListActivity.
				FortuneListActivity.startActivity(this);
				break;
			default:
				break;
		}
	}

	/**
	 * Starts this screen with no extras; it loads its own data when created.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ReportChartActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Starts the screen with requestCode, so the calling activity's onActivityResult receives that
	 * code when this screen finishes.
	 */
	public static void startActivityForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, ReportChartActivity.class);
		context.startActivityForResult(intent, requestCode);
	}
}
