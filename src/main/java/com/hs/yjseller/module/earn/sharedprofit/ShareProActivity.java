/*
 * Shows a paged, pull-to-refresh list of shared-profit task blocks under a header with a notice
 * banner and a row of tip icons, though initUI finishes the activity during onCreate. Requests go
 * out through the REST helpers tagged with a request id, and the replies come back in refreshUI,
 * which either appends a page to the adapter or feeds the notice view. pageNum is the shared
 * paging state: it is reset to 1 on a full refresh, sent with each page request and increased
 * after each page is handled. The tip row is built twice, once in the scrolling list header and
 * once in a fixed copy that shows when that header scrolls away.
 */
package com.hs.yjseller.module.earn.sharedprofit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.HermesServiceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.SharedProfitListAdapter;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BackToTopImageView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;
import com.wellatra.library.net.bean.model.Business.Hermes.BizPicInfoBlock;
import com.wellatra.library.net.bean.model.GetShareChannelTaskInfoList;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.List;

/**
 * Also the click listener for the header's help icon and the share-task text.
 */
public class ShareProActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request id of a list page request; refreshUI branches on it.
	 */
	public static final int REQ_ID_SHARED_PROFIT_DETAIL = 1001;
	private final int REQ_ID_NOTICE_DETAIL = 1002;
	/**
	 * Request code matched in onActivityResult when a task screen returns.
	 */
	public static final int REQUEST_CODE_ACCEPT_TASK = 101; // 接任务
	TextView shareTaskTxtView;
	private View headerView;
	private View footerView;
	PullToRefreshListView sharedProfitListView;

	private RelativeLayout earnHeadView;
	LinearLayout earnTipLinLay;
	private LinearLayout shareTipLinLay;
	private TextView shareTipTxtView;
	private ImageView shareIconImgView;
	private ImageView shareHelpImgView;
	ImageView earnIconImgView;
	TextView earnTipTxtView; // 说明文字
	ImageView helpImgView;// 帮助按钮
	RelativeLayout sharedProfitReLay;
	RelativeLayout mRootView;

	/**
	 * Last absolute header top seen by getScrollY; a repeat of this value switches it to
	 * estimating from the rows.
	 */
	private int headerViewPosition;
	/**
	 * Sign-in state saved in onPause so onResume can tell whether it changed; starts false.
	 */
	private boolean lastLogin; // 上一次是否登录过
	private NoticeView noticeView;

	/** 列表数据适配器 */
	private SharedProfitListAdapter mAdapter;
	/**
	 * Action of the first header tip item; it stays null until a banner arrives, and the help
	 * click does nothing until then.
	 */
	private Action itemAction;
	/**
	 * Each scroll event updates both the fixed header copy and the back-to-top button.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			layoutShareHeaderView();
			showBackToTopBtn(view);
		}
	};
	BackToTopImageView backTopImgView;

	/**
	 * Next page to request, starting at 1.
	 */
	private int pageNum = 1;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ShareProActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initUI() {
		super.initUI();
		// finish() runs inside onCreate, so the screen closes right after setContentView and
		// findViewById; initHeadView, initFootView and initListView are not called from here.
		this.finish(); // 跳过此页面
	}

	/**
	 * Inflated without a parent; it is added to the list only when a later page comes back empty,
	 * and removed again on refresh.
	 */
	private void initFootView() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_shared_profit_list, null, false);
	}

	private void initHeadView() {
        
		// The list is given as parent so the header gets list layout params, with attachToRoot
		// false so addHeaderView does the attaching.
		headerView = LayoutInflater.from(ShareProActivity.this).inflate(
				R.layout.header_shared_profit_list,
				sharedProfitListView.getRefreshableView(), false);
		// The header reuses the activity layout's ids (earnHeadView, earnIconImgView,
		// earnTipLinLay, helpImgView), so these lookups are scoped to headerView to get the
		// header's own copies.
		noticeView = (NoticeView) this.headerView
				.findViewById(R.id.noticeView);
		earnHeadView = (RelativeLayout) this.headerView
				.findViewById(R.id.earnHeadView);
		shareIconImgView = (ImageView) this.headerView
				.findViewById(R.id.earnIconImgView);
		shareTipTxtView = (TextView) this.headerView
				.findViewById(R.id.earnTipTxtView);
		shareTipLinLay = (LinearLayout) this.headerView
				.findViewById(R.id.earnTipLinLay);
		shareHelpImgView = (ImageView) this.headerView
				.findViewById(R.id.helpImgView);

		shareHelpImgView.setOnClickListener(this);
		// shareTaskTxtView is set by findViewById, so that must run before this method.
		shareTaskTxtView.setOnClickListener(this);
	}

	private void initListView() {

		// BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
		sharedProfitListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView = sharedProfitListView.getRefreshableView();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));// 屏蔽分割线
		// Header and footer are added before setAdapter below, since older ListView versions
		// reject headers added after an adapter is set.
		listView.addHeaderView(this.headerView);
		listView.addFooterView(this.footerView);
		listView.setOnScrollListener(onScrollListener);
		sharedProfitListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				// The end-of-list footer goes away before a reload so it does not linger over
				// fresh rows.
				pullToRefreshBase.getRefreshableView().removeFooterView(
						footerView);
				requestRefreshPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				// 上拉到底部加载更多
				requestSharedProfitDetail();
			}


		});

		mAdapter = new SharedProfitListAdapter(this);
		sharedProfitListView.setAdapter(mAdapter);
		// Gives the back-to-top control the inner ListView it scrolls.
		backTopImgView.setListView(listView);
	}

	/**
	 * Shows the fixed header copy once less of the list header remains on screen than the tip
	 * block's height; e.g. with a 120px tip block and the header bottom at 80px, the copy becomes
	 * visible.
	 */
	private void layoutShareHeaderView() {
		if (this.headerView.getBottom() < this.earnHeadView.getMeasuredHeight()) {
			sharedProfitReLay.setVisibility(View.VISIBLE);
		} else {
			sharedProfitReLay.setVisibility(View.GONE);
		}
	}

	private void showBackToTopBtn(AbsListView view) {
		int listViewHeight = sharedProfitListView.getMeasuredHeight();
		// The threshold is three list heights, e.g. 1800px for a 600px list; the height check
		// keeps the button hidden before measurement, when 0 >= 0 would pass.
		if (getScrollY(view) >= listViewHeight * 3 && listViewHeight > 0) {
			backTopImgView.showBackToTopImg();
		} else {
			backTopImgView.hideBackToTopImg();
		}
	}

	/**
	 * Returns the header's offset while it keeps moving; once its top stops changing it estimates
	 * the offset from the first visible row, assuming all rows share that row's height.
	 */
	public int getScrollY(AbsListView view) {
		int headViewTop = Math.abs(this.headerView.getTop());
		if (headViewTop == headerViewPosition) {
			View c = view.getChildAt(0);
			if (c == null) {
				return 0;
			}
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = c.getTop();
			// Example: first visible position 3, row top -20, row height 200, header height 300
			// gives 20 + 400 + 300 = 720; at rest with the header as row 0 and top 0 this gives 0.
			headViewTop = -top + (firstVisiblePosition - 1) * c.getHeight()
					+ this.headerView.getMeasuredHeight();
		} else {
			headerViewPosition = headViewTop;
		}
		return headViewTop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_profit_list);
		// Views must be found before initUI, because the setup methods use these fields.
		findViewById();
		initUI();
		IStatistics.getInstance(ShareProActivity.this).pageStatistic("sharezlist", "pv", "view");
	}

	private void findViewById() {
		mRootView = (RelativeLayout) findViewById(R.id.mRootView);
		// sharedProfitReLay is the activity layout's earnHeadView, the fixed copy, while the
		// earnHeadView field is the header's copy.
		sharedProfitReLay = (RelativeLayout) findViewById(R.id.earnHeadView);
		sharedProfitListView = (PullToRefreshListView) findViewById(R.id.sharedProfitListView);
		shareTaskTxtView = (TextView) findViewById(R.id.shareTaskTxtView);
		earnIconImgView = (ImageView) findViewById(R.id.earnIconImgView);
		earnTipTxtView = (TextView) findViewById(R.id.earnTipTxtView);
		earnTipLinLay = (LinearLayout) findViewById(R.id.earnTipLinLay);
		helpImgView = (ImageView) findViewById(R.id.helpImgView);
		backTopImgView = (BackToTopImageView) findViewById(R.id.backTopImgView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A full refresh runs only when sign-in state changed since the last pause; otherwise just
		// the notice banner reloads. As lastLogin starts false, a signed-in user gets a full
		// refresh on the first resume.
		if (lastLogin) {
			if (GlobalHolder.getHolder().hasSignIn()) {
				requestNoticeViewData();
			} else {
				requestRefreshPage();
			}
		} else {
			if (GlobalHolder.getHolder().hasSignIn()) {
				requestRefreshPage();
			} else {
				requestNoticeViewData();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		lastLogin = GlobalHolder.getHolder().hasSignIn();
	}

	/** 请求分享赚钱列表 */
	private void requestSharedProfitDetail() {
		GetShareChannelTaskInfoList info = new GetShareChannelTaskInfoList();
		// Shop id and wid are sent only when signed in with a shop; otherwise the request goes
		// without them.
		if(GlobalHolder.getHolder().hasSignIn() && VkerApplication.getInstance().getShop() != null){
			info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
			info.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		// currentPage is always sent as "2"; the value that moves is pageNo.
		info.setCurrentPage("2");
		info.setPageSize(10);
		info.setPageNo(pageNum);
		HermesServiceRestUsage.getSharedProfitList(this,
				REQ_ID_SHARED_PROFIT_DETAIL, getIdentification(), info);
	}

	/** 请求头部轮播消息 */
	private void requestNoticeViewData() {
		// Fetches the notice items for the "ShareEarn" key; the reply arrives in refreshUI.
		MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL,
				getIdentification(), this, "ShareEarn");
	}

	/**
	 * Restores the first-page state: BOTH mode undoes the pull-from-start-only mode set at the end
	 * of the list, and the rows are cleared before the new page arrives so old rows do not stay.
	 */
	private void requestRefreshPage() {
		pageNum = 1;
		sharedProfitReLay.setVisibility(View.GONE);
		sharedProfitListView.setMode(PullToRefreshBase.Mode.BOTH);
		sharedProfitListView.getRefreshableView().removeFooterView(footerView);
		mAdapter.getDataList().clear();
		mAdapter.notifyDataSetChanged();
		requestSharedProfitDetail();
		requestNoticeViewData();
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
			case REQ_ID_SHARED_PROFIT_DETAIL:
				// 请求赚钱详情
				if (msg.getIsSuccess()) {
					BizContainer fxzContainer = (BizContainer) msg.getObj();
					if (fxzContainer != null) {

						// Each page reply can carry a banner, and each one rebuilds the header
						// tips.
						MultiActionItem headerItem = fxzContainer.getBanner();
						if (headerItem != null) {
							refreshHeaderView(headerItem);
						}

						List<BizPicInfoBlock> sharedProfitList = fxzContainer
								.getBizBlocks();
						if (sharedProfitList != null) {

							// An empty page after the first marks the end: pull-up is disabled and
							// the footer shown. An empty first page is not treated so, and pageNum
							// still becomes 2.
							if (sharedProfitList.size() == 0
									&& pageNum != 1) { // 不是第一页了，再下拉更新不了
								sharedProfitListView.onRefreshComplete();
								sharedProfitListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								sharedProfitListView.getRefreshableView()
										.addFooterView(footerView);
								// Leaves the switch here, so the onRefreshComplete and
								// dismissProgressDialog lines below do not run for this case.
								break;
							}

							for (BizPicInfoBlock bizPicInfoBlock : sharedProfitList) {
								if (bizPicInfoBlock != null
										&& bizPicInfoBlock.getBizStatus() != 5) {
									mAdapter.getDataList().add(bizPicInfoBlock);
								}
							}
							pageNum++;
							mAdapter.notifyDataSetChanged();
						}
					}
				}
                // Runs on failure too, so the pull spinner always stops.
                sharedProfitListView.onRefreshComplete();
				dismissProgressDialog();
				break;
			case REQ_ID_NOTICE_DETAIL:
				if (msg.getIsSuccess()) {
					MultiActionItem action = (MultiActionItem) msg.getObj();
					// Only a successful reply updates the banner; a failure leaves its previous
					// items.
					noticeView.setAction(action);
				}
				dismissProgressDialog();
				break;
		}
	}

	private void refreshHeaderView(final MultiActionItem headerItem) {
		// An empty or missing item list leaves the current tips untouched.
		if (headerItem.getActionItems() != null
				&& headerItem.getActionItems().size() > 0) {
			List<ActionItem> actionItems = headerItem.getActionItems();
			// Both rows are emptied first so that repeated banners, one per page reply, do not
			// pile up duplicates.
			earnTipLinLay.removeAllViews();
			shareTipLinLay.removeAllViews();
			for (ActionItem actionItem : actionItems) {

				// Two separate inflations are needed because a view can have only one parent, and
				// each row gets its own copy.
				View circleReLay = LayoutInflater.from(this).inflate(
						R.layout.layout_cirle_and_title, null);
				View circleReLay2 = LayoutInflater.from(this).inflate(
						R.layout.layout_cirle_and_title, null);

				ImageView circle = (ImageView) circleReLay
						.findViewById(R.id.circleImgView);
				TextView title = (TextView) circleReLay
						.findViewById(R.id.titleTxtView);

				ImageLoaderUtil.displayImage(this, actionItem.getIconUrl(),
						circle, getDisplayImageOptions());
				// The item text is rendered as HTML.
				title.setText(Html.fromHtml(Util.isEmptyString(actionItem
						.getText())));

				ImageView circle2 = (ImageView) circleReLay2
						.findViewById(R.id.circleImgView);
				TextView title2 = (TextView) circleReLay2
						.findViewById(R.id.titleTxtView);
				ImageLoaderUtil.displayImage(this, actionItem.getIconUrl(),
						circle2, getDisplayImageOptions());
				title2.setText(Html.fromHtml(Util.isEmptyString(actionItem
						.getText())));

				earnTipLinLay.addView(circleReLay);
				shareTipLinLay.addView(circleReLay2);
			}
			// Posted so the row has been measured; the icons match its height when it is at least
			// 50dp, else they use 43dp, e.g. a 60dp row gives 60dp icons.
			shareTipLinLay.post(new Runnable() {
				@Override
				public void run() {
					if (shareTipLinLay.getMeasuredHeight() >= DensityUtil
							.dp2px(ShareProActivity.this, 50)) {
						earnIconImgView.getLayoutParams().height = shareTipLinLay
								.getMeasuredHeight();
						shareIconImgView.getLayoutParams().height = shareTipLinLay
								.getMeasuredHeight();
					} else {
						earnIconImgView.getLayoutParams().height = DensityUtil
								.dp2px(ShareProActivity.this, 43);
						shareIconImgView.getLayoutParams().height = DensityUtil
								.dp2px(ShareProActivity.this, 43);
					}
					// Icons load after their height is set, so they load at the final size.
					ImageLoaderUtil.displayImage(ShareProActivity.this,
							headerItem.getIconUrl(), earnIconImgView,
							getDisplayImageOptions());
					ImageLoaderUtil.displayImage(ShareProActivity.this,
							headerItem.getIconUrl(), shareIconImgView,
							getDisplayImageOptions());
				}
			});

			// Only the first tip item's action sets the help icons and the help link.
			Action headerAction = headerItem.getActionItems().get(0).getAction();
			if (headerAction != null) {
				itemAction = headerAction;
				ImageLoaderUtil.displayImage(this, itemAction.getIconUrl(),
						helpImgView, getDisplayImageOptions());
				ImageLoaderUtil.displayImage(this, itemAction.getIconUrl(),
						shareHelpImgView, getDisplayImageOptions());
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ACCEPT_TASK : // 接任务后返回
                if (resultCode == RESULT_OK && data != null) {
                    // A missing extra counts as STATE_PROCESS and reloads the list. States not
                    // listed here leave the list as it is.
                    int responseState = data.getIntExtra("stateId", SharedProfitDialog.STATE_PROCESS);
                    switch (responseState) {
                        case SharedProfitDialog.STATE_PROCESS:
                        case SharedProfitDialog.STATE_NO_CHANCE:
                        case SharedProfitDialog.STATE_ACCEPT_TASK:
                        case SharedProfitDialog.STATE_TASK_END:
                        case SharedProfitDialog.STATE_SOLD_OUT:
                            // Posted to the list's queue so the reload runs after onActivityResult
                            // returns.
                            sharedProfitListView.post(new Runnable() {
                                @Override public void run() {
                                    requestRefreshPage();
                                }
                            });
                            break;
                    }
                }
                break;
        }
    }

    private void shareTaskClick() {
        // CheckLoginTool is handed the runnable that opens the share-task list, while the tap
        // statistic below is logged on every click.
        CheckLoginTool.startActivity(this, new Runnable() {
            @Override
            public void run() {
                ShareTaskListActivity.startActivity(ShareProActivity.this);
            }
        });
        IStatistics.getInstance(ShareProActivity.this).pageStatistic("sharezlist", "shared_task", "tap");
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shareTaskTxtView:
			shareTaskClick();
			break;
		// The header's help icon carries the id helpImgView, so it lands in this case.
		case R.id.helpImgView:
			startHelpWebActivity();
			break;
		}
	}

	/**
	 * Opens the page named by the saved action's segue and does nothing while no banner has set
	 * itemAction.
	 */
	private void startHelpWebActivity() {
		if (itemAction != null) {
			WebViewNativeMethodController controller = new WebViewNativeMethodController(
					this, null);
			controller.segueAppSpecifiedPages(itemAction.getSegue());
		}
	}

}
