/*
 * Shows a paged, pull-to-refresh list of group-buying goods for the page name taken from the
 * launching segue, optionally grouped under plan section rows. A refresh resets paging and
 * requests the banner data. When that reply arrives, whether it succeeded or not, the first goods
 * page is requested; later pages load as the end of the list comes into view. Every network reply
 * comes back through refreshUI and is routed by task id. A remind tap reported by the adapter's
 * update callback requests that item's status, which either opens the detail page or changes the
 * item's remind flag. On pages other than "PioneerFreeGroup", a share button and a notice bubble
 * are also set up.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GBGood;
import com.hs.yjseller.entities.GBGoodsListPageResp;
import com.hs.yjseller.entities.GBGoodsListResp;
import com.hs.yjseller.entities.GBPlan;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.GoodsRemind;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.resp.RecommendBubbleResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.adapter.GBGoodsListAdapter;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.PinnedSectionListView;
import com.hs.yjseller.view.UIComponent.Banner.BannerView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshAndPinnedListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.scrollnoticeview.NoScrollNoticeView;
import com.hs.yjseller.view.scrollnoticeview.adapter.ScNoticeViewAdapter;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GBGoodsListActivity extends BaseActivity implements View.OnClickListener, GBGoodsListAdapter.UpdateListener {

	private PullToRefreshAndPinnedListView list_content;
	private ListView resfreshView;
	private LinearLayout emptyLayout;
	private BannerView bannerLayout;
	private NoScrollNoticeView noScrollNoticeView;

	private ImageView img_right_btn;
	private TextView titleTxtView;

	private View headView;
	private View footerView;

	/**
	 * Mixed rows for the adapter: GBPlan section headers and GBGood items. update() uses its
	 * positions, and a refresh clears it before the banner request.
	 */
	private List<Object> list_data;

	private int pageSize = 10;
	/**
	 * Next page to request. It starts at 1, is reset to 1 on refresh, and after each goods reply
	 * becomes the server's current page plus one.
	 */
	private int currentPage = 1;
	/**
	 * Total page count from the last goods reply, not an item count; it is compared with
	 * currentPage to decide whether more pages remain.
	 */
	private int totalSize = 0;
	/**
	 * Plan id of the last header added, so consecutive goods of one plan share one header. It
	 * persists across pages, so a plan that spans two pages is not headed twice, and it is cleared
	 * on refresh.
	 */
	private String currPlanId = null;
	private String pageName;

	private GBGoodsListAdapter mAdapter;

	/**
	 * Share payload from the banner reply; the share button does nothing until this has been
	 * filled.
	 */
	private HashMap<String, WebViewShare> share;
	private ScNoticeViewAdapter scNoticeViewAdapter;

	/**
	 * Item whose status request is in flight; set in update() and read when the status reply
	 * arrives.
	 */
	private GBGood gbGood;

	private final int REQ_ID_GET_BUBBLE_INFO = 1003;
	private static final int GET_GROUP_BUYING_BANNER = 1001;
	private static final int GET_GROUP_BUYING_GOODS = 1002;
	private static final int GET_GROUP_BUYING_STATUS = 1004;

	private boolean isGoToDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gb_goods_list);
		list_data = new ArrayList<Object>();
		// Without a page name there is nothing to request, since every request is keyed by it, so
		// the screen closes.
		if (segue == null || segue.getMc() == null || Util.isEmpty(segue.getMc().getPn())) {
			finish();
		} else {
			pageName = segue.getMc().getPn();
			initView();

			IStatistics.getInstance(this).pageStatisticWithSegue(
					VkerApplication.getInstance().getPageName(), "pv",
					"view", segue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		initTitleBar();
		initListView();
		// On "PioneerFreeGroup" pages scNoticeViewAdapter stays null, and the bubble reply branch
		// checks for that.
		if (!"PioneerFreeGroup".equals(pageName)) {
			initBubbleView();
		}

	}

	private void initTitleBar() {
		findViewById(R.id.moreDropDownView).setVisibility(View.GONE);
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		img_right_btn = (ImageView) findViewById(R.id.img_right_btn);
		img_right_btn.setImageDrawable(getResources().getDrawable(R.drawable.new_share));
		img_right_btn.setOnClickListener(this);

		if ("PioneerFreeGroup".equals(pageName)) {
			img_right_btn.setVisibility(View.GONE);
		} else {
			img_right_btn.setVisibility(View.VISIBLE);
		}

	}

	@SuppressWarnings("deprecation")
	private void initListView() {
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

		list_content = (PullToRefreshAndPinnedListView) findViewById(R.id.list_content);
		headView = LayoutInflater.from(this).inflate(R.layout.layout_gb_goods_list_head, null);
		bannerLayout = (BannerView) headView.findViewById(R.id.bannerLayout);
		resfreshView = list_content.getRefreshableView();
		// The banner header is added before setAdapter, because older Android ListView versions
		// reject headers added afterwards.
		resfreshView.addHeaderView(headView);

		footerView = View.inflate(this, R.layout.in_end_footer, null);
		mAdapter = new GBGoodsListAdapter(this, pageName);
		mAdapter.setListener(this);
		list_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list_content.setAdapter(mAdapter);
		list_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedSectionListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
				if (!"PioneerFreeGroup".equals(pageName)) {
					getHomeRecommendBubble();
				}

				currPlanId = null;

				getData(true);

			}
		});
		list_content.setReciprocalCount(2);
		list_content.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Keeps loading while pages remain; for example, after page 3 of 3 is loaded
				// currentPage becomes 4, and no further request is made.
				if (currentPage <= totalSize) {
					getData(false);
				}
			}
		});

		list_content.getRefreshableView().setNotRecycle(true);
		list_content.setTopRefreshing();
	}

	private void addFooterView() {
		// Removing first keeps the footer from being added twice when several final-page replies
		// arrive.
		removeFooterView();
		if (footerView != null) {
			list_content.getRefreshableView().addFooterView(footerView);
		}
	}

	private void removeFooterView() {
		list_content.getRefreshableView().removeFooterView(footerView);
	}

	private void initBubbleView() {
		noScrollNoticeView = (NoScrollNoticeView) findViewById(R.id.noScrollNoticeView);
		scNoticeViewAdapter = new ScNoticeViewAdapter(this);
		noScrollNoticeView.setAdapter(scNoticeViewAdapter);
	}

	/**
	 * A refresh goes through the banner request first, and the goods request is chained from its
	 * reply; otherwise the next goods page is requested directly.
	 */
	private void getData(boolean isRefresh) {
		if (isRefresh) {
			currentPage = 1;
			currPlanId = null;
			if (list_data != null) {
				list_data.clear();
			}
			getBannerInfo();
		} else {
			getGoodsList();
		}
	}

	private void getBannerInfo() {
		MarketingRestUsage.requestGroupbanner(GET_GROUP_BUYING_BANNER, getIdentification(), this, pageName);
	}

	private void getGoodsList() {
		MarketingRestUsage.requestGroupGoodsList(GET_GROUP_BUYING_GOODS, getIdentification(), this, pageName, pageSize,
				currentPage);
	}

	private void getHomeRecommendBubble() {
		MarketingRestUsage.getHomeRecommendBubble(REQ_ID_GET_BUBBLE_INFO, getIdentification(), this);
	}

	private void getGoodsStatus() {
		MarketingRestUsage.requestGroupStatus(GET_GROUP_BUYING_STATUS, getIdentification(), this, gbGood.getGid(),
				gbGood.getSellType(), gbGood.getNeedRemind(), pageName, gbGood.getActivityId());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case GET_GROUP_BUYING_BANNER: {
			if (msg.getIsSuccess()) {
				GBGoodsListPageResp bannerinfo = (GBGoodsListPageResp) msg.getObj();
				if (bannerinfo != null) {
					if (bannerinfo.getShareData() != null) {
						share = bannerinfo.getShareData();
					}
					if (!Util.isEmpty(bannerinfo.getTitle())) {
						titleTxtView.setText(bannerinfo.getTitle());
					}
					if (bannerinfo.getMaterialList() != null && bannerinfo.getMaterialList().size() > 0) {
						bannerLayout.setVisibility(View.VISIBLE);
						refreshBanner(bannerinfo.getMaterialList());
					} else {
						bannerLayout.setVisibility(View.GONE);
					}
				}
			}
			// Reached on success and on failure alike, so the pull indicator stops and the goods
			// list still loads when the banner request fails.
			list_content.onRefreshComplete();
			getGoodsList();
			break;
		}
		case GET_GROUP_BUYING_GOODS: {
			boolean isEnd = false;
			if (msg.getIsSuccess()) {

				GBGoodsListResp resp = (GBGoodsListResp) msg.getObj();

				if (resp != null) {
					// For example, a reply for page 2 of 3 leaves isEnd false and sets currentPage
					// to 3; a reply for page 3 of 3 shows the end footer and sets currentPage to
					// 4.
					totalSize = resp.getTotalPage();
					currentPage = resp.getCurrentPage();
					if (currentPage >= totalSize) {
						isEnd = true;
					}
					refreshList(resp);
					currentPage++;
				}
			}

			// Called on failure too, so the list can trigger another load-more.
			list_content.onLoadMoreComplete();

			if (isEnd) {
				addFooterView();
			} else {
				removeFooterView();
			}

			switchEmptyView();
			break;

		}

		case REQ_ID_GET_BUBBLE_INFO:
			if (msg.getIsSuccess()) {
				RecommendBubbleResp bubbleResp = (RecommendBubbleResp) msg.getObj();
				if (bubbleResp.getMaterialList() != null && scNoticeViewAdapter != null) {
					if (scNoticeViewAdapter.getDatas() != null) {
						// Old notices are cleared before the new list is set, so stale entries do
						// not stay on screen.
						scNoticeViewAdapter.getDatas().clear();
					}
					scNoticeViewAdapter.setDatas(bubbleResp.getMaterialList());
					scNoticeViewAdapter.notifyDataSetChanged();
				}
			}
			break;
		case GET_GROUP_BUYING_STATUS:
			// Closes the dialog that update() opened before sending this request.
			dismissProgressDialog();

			if (msg.getIsSuccess()) {
				GoodsRemind remind = (GoodsRemind) msg.getObj();
				if (remind != null) {
					if (remind.getStatus() == 3) {// 去列表详情页时的状态，直接进入详情
						mAdapter.goToGoodsDetail(gbGood);
						// After opening the detail page, the list is reloaded from page 1.
						getData(true);
					} else {
						// Any other status becomes the item's new remind flag, and the row is
						// redrawn.
						gbGood.setNeedRemind(remind.getStatus());
						mAdapter.notifyDataSetChanged();
					}

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Walks the products and inserts a plan header whenever the plan id changes. For example,
	 * goods with plans A, A, B give [planA, g1, g2, planB, g3]. Goods whose plan is missing from
	 * the map are added without a header, and an empty product list leaves the adapter untouched.
	 */
	private void refreshList(GBGoodsListResp resp) {
		if (resp != null) {
			if (resp.getProductList() != null && resp.getProductList().size() > 0) {
				if (resp.getPlanList() != null && resp.getPlanList().size() > 0) {
					for (int i = 0; i < resp.getProductList().size(); i++) {
						GBGood gbGood = resp.getProductList().get(i);
						if (gbGood != null) {
							String planId = gbGood.getPlanId();
							if (!Util.isEmpty(planId) && !planId.equals(currPlanId)) {
								currPlanId = planId;
								GBPlan gbPlan = resp.getPlanList().get(currPlanId);
								if (gbPlan != null) {
									list_data.add(gbPlan);
								}
							}
							list_data.add(gbGood);
						}
					}
				} else {
					// With no plan map, goods are appended as-is with no section rows.
					list_data.addAll(resp.getProductList());
				}

				mAdapter.setListAndNotifyDataSetChanged(list_data);
			}
		}
	}

	private void switchEmptyView() {
		if (mAdapter != null) {
			// The adapter count drives this, so a failed first load with no rows shows the empty
			// layout.
			if (mAdapter.getCount() != 0) {
				emptyLayout.setVisibility(View.GONE);
				list_content.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				list_content.setVisibility(View.GONE);
			}
		}
	}

	private void refreshBanner(List<MaterialInfo> bannerList) {
		if (bannerList != null && bannerList.size() > 0) {

			// The height is the first entry's ratio times the screen width; for example, a ratio
			// of 0.4 on a 1080 px wide screen gives 432 px.
			bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) ((bannerList.get(0).getRatio()) * Util.getScreenWidth(this))));
			// Only the nested material list of the first entry supplies the banner pages.
			List<MaterialInfo> banners = bannerList.get(0).getMaterialList();
			int listSize = banners.size();
			MaterialInfo[] maArray = banners.toArray(new MaterialInfo[listSize]);
			bannerLayout.setDefaultAdapter(maArray).setOnViewItemClickListener(
					new BannerView.OnViewItemClickListener() {
						@Override
						public void onViewItemClick(int index, Object object) {
							MaterialInfo ma = (MaterialInfo) object;

							// The tap is logged before navigating, and navigation happens only
							// when the tapped item has a segue.
							IStatistics.getInstance(GBGoodsListActivity.this).pageStatisticWithMarketing(
									VkerApplication.getInstance().getPageName(),
									"banner", "tap", index, ma);

							WebViewNativeMethodController controller = new WebViewNativeMethodController(
									GBGoodsListActivity.this, null);
							if (ma != null && ma.getSegue() != null) {
								controller.segueAppSpecifiedPages(ma.getSegue());
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_right_btn:
			if (share != null) {
				ShareUtil.directShare(this, share);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void update(int position) {
		// The position indexes list_data directly, so the cast assumes the adapter reports only
		// GBGood rows.
		gbGood = (GBGood) list_data.get(position);

		// Signed-in users get the status request behind a progress dialog; otherwise the login
		// flow runs and then reloads the list from page 1.
		if (GlobalHolder.getHolder().hasSignIn()) {
			showProgressDialog();
			getGoodsStatus();
		} else {
			CheckLoginTool.startActivity(GBGoodsListActivity.this, new Runnable() {

				@Override
				public void run() {
					getData(true);
				}

			});
		}

		// A remind flag of 1 logs a "remind" tap and 2 logs a "cancel" tap; any other value logs
		// nothing. This logging happens whether or not the user is signed in.
		if (gbGood.getNeedRemind() == 1) {
			IStatistics.getInstance(this).pageStatisticWithSegue(
					VkerApplication.getInstance().getPageName(),
					"remind", "tap", segue);
		} else if (gbGood.getNeedRemind() == 2) {
			IStatistics.getInstance(this).pageStatisticWithSegue(
					VkerApplication.getInstance().getPageName(),
					"cancel", "tap", segue);
		}
	}

	@Override
	public void updateToDetails() {
		// Only "SeckillGroup" pages set this flag.
		if ("SeckillGroup".equals(pageName)) {
			isGoToDetail = true;
		}
	}

}
