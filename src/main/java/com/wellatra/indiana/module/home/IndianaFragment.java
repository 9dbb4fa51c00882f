/*
 * Builds the home screen. On creation it sets up the header bar for whichever app variant is
 * running, requests the home page data, and turns the response into typed entries (banner,
 * winners, announcements, categories, action-item tiles, recommended goods) in a single-column
 * list. A static handler then polls the latest announcements and the winning users on timers.
 * Their responses return through refreshUI under the same task codes and patch entries already in
 * the list. The static isStopRequest flag is flipped by the lifecycle and hidden-state callbacks,
 * so polled requests are skipped while the page is not showing, but the timers keep running.
 */
package com.wellatra.indiana.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.DBBaseRequest;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.LastPublishReponse;
import com.wellatra.library.net.bean.model.LastRefeshDataRequest;
import com.wellatra.library.net.bean.model.ListPageResponse;
import com.wellatra.library.net.bean.model.WiningResponse;
import com.wellatra.library.net.bean.model.WinnerRequest;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.GetTotalMessageObject;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.TotalMessageObj;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.httpclient.MessageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.RobTreasureAdpter;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;
import com.wellatra.indiana.module.message.IndOrderMessageActivity;
import com.wellatra.indiana.module.search.IndSearchActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.MoreMenuListPopWindow;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class IndianaFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener, View.OnClickListener, OnFinishListenner {
	/**
	 * Task codes serve two purposes: they tag REST requests so that responses reach refreshUI, and
	 * they serve as the handler's message 'what' values, so each code must stay distinct.
	 */
	public static final int HOME_DATE_CODE = 1111;
	public static final int HOME_MESSAGE_CODE = 1201;
	public static final int HOME_WINNINGUSER_CODE = 1200;
	public static final int HOME_LASTPUBLISH_CODE = 1119;

	private ExRecyclerView recyclerView;

	/**
	 * The adapter's info list is the single source for the screen; getData clears it and refreshUI
	 * appends entries in display order.
	 */
	protected RobTreasureAdpter mRobTreasureAdpter;
	private TextView common_toplayout_title, common_toplayout_left, common_toplayout_right;
	private MoreDropDownView moreDropDownView;
	/**
	 * Counts home-data responses, starting at 1 and incremented once per response, successful or
	 * not; it is never reset, so it limits both the retries and the rescheduling of the pollers to
	 * the first few loads.
	 */
	private int index = 1;
	private ImageView iv_rob_think;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IndApplication.getInstance().setPageName("IndianaActivity");
		IStatistics.getInstance(IndApplication.getInstance()).pageStatistic(IndApplication.getInstance().getPageName(), "pv", "view");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is set up before getData runs because getData clears the adapter list, and the
		// adapter is created in initView.
		View rootView = inflater.inflate(R.layout.fragment_indiana_indiana_layout, container, false);
		initView(rootView);
		getData();
		return rootView;
	}

	private void getData() {
		showProgressDialog(getString(R.string.jiazaizhong));
		// Clearing before the request means a refresh or retry starts from an empty list and
		// refreshUI rebuilds every section rather than appending duplicates.
		mRobTreasureAdpter.getmInfoLists().clear();
		DBBaseRequest baseReq = new DBBaseRequest();
		baseReq.setPage(1);
		baseReq.setPageCount(50);
		baseReq.setFindType(0);
		// The user's wid is sent only when signed in; anonymous requests leave it unset.
		if (GlobalHolder.getHolder().hasSignIn()) {
			baseReq.setwId(GlobalHolder.getHolder().getUser().wid);
		}
		IndianPageRestUsage.getIndianaHomeData(getActivity(), HOME_DATE_CODE, getIdentification(), baseReq);
	}

	/**
	 * Does nothing outside the Indiana app variant; signed-out users get the plain black message
	 * icon without a network call.
	 */
	private void getMessage() {
		if (Util.isIndianaApp()) {
			if (GlobalHolder.getHolder().hasSignIn()) {
				MessageRestUsage.totalMessageV2(getActivity(), HOME_MESSAGE_CODE, getIdentification(), new GetTotalMessageObject());
			} else {
				common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),
						R.drawable.btn_black_message), null, null, null);
			}
		}
	}

	private void initView(View rootView) {
		recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
		common_toplayout_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
		common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
		common_toplayout_right = (TextView) rootView.findViewById(R.id.common_toplayout_right);
		moreDropDownView = (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);

		common_toplayout_title.setText(getString(R.string.indianahome));

		// The MD variant uses the left button as a back arrow and shows the share drop-down, while
		// the Indiana variant uses it for messages, adds a search button and hides the drop-down;
		// the share menu item is added in both cases.
		if (Util.isMDApp()) {
			common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.btn_black_back), null, null, null);
			common_toplayout_left.setPadding(20, 0, 0, 0);
			common_toplayout_left.setOnClickListener(this);
			moreDropDownView.setVisibility(View.VISIBLE);
			moreDropDownView.addMenu(R.drawable.icon_gray_share, getString(R.string.fenxiang), false);
		} else if (Util.isIndianaApp()) {
			common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.btn_black_message), null, null, null);
			common_toplayout_left.setPadding(20, 0, 0, 0);
			common_toplayout_left.setOnClickListener(this);

			common_toplayout_right.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.icon_black_cave_search), null, null, null);
			common_toplayout_left.setPadding(0, 0, 20, 0);
			common_toplayout_right.setOnClickListener(this);
			moreDropDownView.setVisibility(View.GONE);
			moreDropDownView.addMenu(R.drawable.icon_gray_share, getString(R.string.fenxiang), false);
		}

		iv_rob_think = (ImageView) rootView.findViewById(R.id.iv_rob_think);
		iv_rob_think.setOnClickListener(this);

		// The adapter calls back into onEnd through this listener.
		mRobTreasureAdpter = new RobTreasureAdpter(getActivity());
		mRobTreasureAdpter.setOnFinishListenner(this);
		// A staggered grid with one span behaves as a vertical single-column list.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(mRobTreasureAdpter);
		recyclerView.setHeaderView(R.layout.uicomponent_indiana_header_view);
		recyclerView.setOnRefreshListener(this);

		// These are shared with the static handler, which has no reference to the fragment, so
		// they must be set before the first home response schedules any polling.
		mIdentification = getIdentification();
		mHandler = new MyHandler(getActivity());
		isStopRequest = false;
	}

	/**
	 * A null map leaves the previous share configuration in place.
	 */
	private void initShare(HashMap<String, WebViewShare> webViewShareMap) {
		if (webViewShareMap != null) {
			// The map is stored on the view's tag and read back inside the listener, so the click
			// always uses the map from the most recent response, even though a new listener is
			// registered on each load.
			moreDropDownView.setTag(webViewShareMap);
			moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
				@Override
				public void onItemClick(int iconResId, String menuName, int position) {
					HashMap<String, WebViewShare> webViewShareMap = (HashMap<String, WebViewShare>) moreDropDownView.getTag();
					// Only the menu position 2 triggers sharing. Before sharing, the 'copy' and
					// 'message' entries have their description overwritten with their own title,
					// so both entries must exist in the map.
					if (position == 2) {
						if (webViewShareMap != null) {
							String wechatTitle = webViewShareMap.get("copy").getTitle();
							String weixinFriendCircleTitle = webViewShareMap.get("message").getTitle();
							webViewShareMap.get("copy").setDesc(wechatTitle);
							webViewShareMap.get("message").setDesc(weixinFriendCircleTitle);
							ShareUtil.directShare(getActivity(), webViewShareMap);
						}
					}
				}
			});

		}
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The left button means different things per variant: messages or login in the Indiana
		// app, and closing the host activity in the MD app.
		if (viewId == R.id.common_toplayout_left) {
			if (Util.isIndianaApp()) {
				if (GlobalHolder.getHolder().hasSignIn()) {
					IndOrderMessageActivity.startActivity(getActivity());
				} else {
					// 登录
					IndianaMainLoginActivity.startActivity(getActivity());
				}
				IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(), "news", "tap");
			} else if (Util.isMDApp()) {
				getActivity().finish();
			}
		} else if (viewId == R.id.iv_rob_think) {
			// The tag is an ActionItem only after a home response supplied a third action item
			// with an icon, so taps before that do nothing.
			if (v.getTag() != null && v.getTag() instanceof ActionItem) {
				WebViewNativeMethodController w = new WebViewNativeMethodController(getActivity(), null);
				ActionItem actionItem = (ActionItem) v.getTag();
				w.segueAppSpecifiedPages(actionItem.getAction().getSegue());
				IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(), "guide", "tap");
			}
		} else if (viewId == R.id.common_toplayout_right) {
			IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(), "search", "tap");
			// 搜索
			IndSearchActivity.startActivity(getActivity());
		}
	}

	/**
	 * Runs for every tagged REST response; the taskId selects between the full home load, the
	 * message count, and the two polled updates.
	 */
	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
			case HOME_DATE_CODE:
				recyclerView.onRefreshComplete();
				dismissProgressDialog();
				// Example: the first response moves index from 1 to 2; if it failed, 2 < 4 retries
				// getData, a second failure gives 3 and retries again, and a third failure gives
				// 4, which stops the retries.
				index++;
				if (!msg.getIsSuccess() && index < 4) {
					getData();
				} else if (!msg.getIsSuccess() && index > 4) {
					mHandler.removeMessages(HOME_LASTPUBLISH_CODE);
					mHandler.removeMessages(HOME_WINNINGUSER_CODE);
				} else {

					ListPageResponse mListPageResponse = (ListPageResponse) msg.getObj();
					if (mListPageResponse != null) {
						HashMap<String, WebViewShare> mDatalist = mListPageResponse.getWebViewShareMap();
						initShare(mDatalist);

						// Polling is (re)armed only for the first few loads: the announcement poll
						// first fires after 6 s and the winner poll after 120 s. Later loads rely
						// on the handler rescheduling itself.
						if (index <= 4) {
							mHandler.removeMessages(HOME_LASTPUBLISH_CODE);
							mHandler.removeMessages(HOME_WINNINGUSER_CODE);
							mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 6 * 1000);
							mHandler.sendEmptyMessageDelayed(HOME_WINNINGUSER_CODE, 120 * 1000);
						}


						if (mListPageResponse != null) {
							// 轮播图
							if (mListPageResponse.getBannerList() != null && mListPageResponse.getBannerList().size() > 0) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(1);
								mIndianaBean.setBannerList(mListPageResponse.getBannerList());
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}
							// 中奖
							if (mListPageResponse.getWinningUserInfoList() != null && mListPageResponse.getWinningUserInfoList().size() > 0) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(6);
								mIndianaBean.setWinningUserInfoList(mListPageResponse.getWinningUserInfoList());
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}

							List<ActionItem> mListActionItem = mListPageResponse.getActionItemList();
							// 最新公告
							if (mListPageResponse.getLatestAnnouncementList() != null) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(2);
								if (mListActionItem != null && mListActionItem.size() > 0)
									mIndianaBean.setActionItem(mListActionItem.get(0));
								mIndianaBean.setLatestAnnouncementList(mListPageResponse.getLatestAnnouncementList());
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}

							// 分类专区
							if (mListPageResponse.getGoodsTypeList() != null && mListPageResponse.getGoodsTypeList().size() > 0) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(3);
								mIndianaBean.setGoodsTypeList(mListPageResponse.getGoodsTypeList());
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}

							// The second action item becomes its own tile (type 5), placed after
							// the categories and before the recommended goods.
							if (mListActionItem != null && mListActionItem.size() > 1) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(5);
								mIndianaBean.setActionItem(mListActionItem.get(1));
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}

							// 推荐夺宝
							if (mListPageResponse.getRecommendList() != null) {
								if (mListPageResponse.getRecommendList().size() > 0) {
									mRobTreasureAdpter.getmInfoLists().addAll(mListPageResponse.getRecommendList());
								}
							}

							// floating guide icon from the third action item
							if (mListActionItem != null && mListActionItem.size() > 2 && mListActionItem.get(2) != null && !Util.isEmpty(mListActionItem.get(2).getIconUrl())) {
								ActionItem mActionItem = mListActionItem.get(2);

								iv_rob_think.setVisibility(View.VISIBLE);
								iv_rob_think.setTag(mActionItem);
								ImageLoaderUtil.display(getActivity(), mActionItem.getIconUrl(), iv_rob_think);
							} else {
								iv_rob_think.setVisibility(View.INVISIBLE);
							}

							// The fourth action item becomes the last tile (type 4), after the
							// recommended goods.
							if (mListActionItem != null && mListActionItem.size() > 3) {
								IndianaBean mIndianaBean = new IndianaBean();
								mIndianaBean.setViewType(4);
								mIndianaBean.setActionItem(mListActionItem.get(3));
								mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
							}
						}
						mRobTreasureAdpter.notifyDataSetChanged();
					}

				}
				break;
			// The message icon turns red when the order count is above zero and black when it is
			// zero or below; an empty or missing count leaves the icon unchanged.
			case HOME_MESSAGE_CODE:
				if (msg.getIsSuccess()) {
					TotalMessageObj totalCount = (TotalMessageObj) msg.getObj();
					if (totalCount != null) {
						String order_count = totalCount.getOrder_count();
						if (!Util.isEmpty(order_count)) {
							int count = Integer.parseInt(order_count);
							if (count > 0) {
								common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
										getActivity(), R.drawable.btn_red_message), null, null, null);
							} else {
								common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
										getActivity(), R.drawable.btn_black_message), null, null, null);
							}
						}
					}
				}
				break;
			// Only updates winners in place when entry 0 is the winners section, which holds only
			// when no banner was added ahead of it.
			case HOME_WINNINGUSER_CODE:
				if (msg != null) {
					if (msg.getObj() instanceof WiningResponse) {
						if (mRobTreasureAdpter.getmInfoLists().size() > 0) {
							IndianaBean mIndianaBean = (IndianaBean) mRobTreasureAdpter.getmInfoLists().get(0);
							WiningResponse mWiningResponse = (WiningResponse) msg.getObj();
							if (mIndianaBean.getViewType() == 6) {
								mIndianaBean.getWinningUserInfoList().clear();
								mIndianaBean.getWinningUserInfoList().addAll(mWiningResponse.getWinningUserInfoList());
							}
						}
					}
				}
				break;
			// Applies only once the list has more than two entries. It replaces the announcement
			// list of the first type-2 entry, and the return leaves refreshUI at once, so the
			// insertion below runs only when no such entry exists.
			case HOME_LASTPUBLISH_CODE:
				if (msg != null) {
					if (msg.getObj() instanceof LastPublishReponse) {
						if (mRobTreasureAdpter.getmInfoLists().size() > 2) {
							for (int i = 0; i < mRobTreasureAdpter.getmInfoLists().size(); i++) {
								if (mRobTreasureAdpter.getmInfoLists().get(i) instanceof IndianaBean) {
									IndianaBean b = (IndianaBean) mRobTreasureAdpter.getmInfoLists().get(i);
									if (b.getViewType() == 2) {
										b.setLatestAnnouncementList(((LastPublishReponse) msg.getObj()).getLatestAnnouncementList());
										mRobTreasureAdpter.notifyDataSetChanged();
										return;
									}
								}
							}
							IndianaBean b = new IndianaBean();
							b.setViewType(2);
							b.setLatestAnnouncementList(((LastPublishReponse) msg.getObj()).getLatestAnnouncementList());
							// A missing announcement section is inserted at position 1, directly
							// after the first entry.
							mRobTreasureAdpter.getmInfoLists().add(1, b);
							mRobTreasureAdpter.notifyDataSetChanged();
						}
					}
				}
				break;
		}
	}

	@Override
	public void onHeaderRefresh() {
		getData();
	}

	@Override
	public void onFooterRefresh() {

	}

	/**
	 * Hiding the fragment pauses polled requests; showing it again logs a page view, resumes
	 * requests and refreshes the message icon.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isStopRequest = true;
		} else {
			IndApplication.getInstance().setPageName("IndianaActivity");
			IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance().getPageName(), "pv", "view");
			isStopRequest = false;
			getMessage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.isVisible()) {
			isStopRequest = false;
			getMessage();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		isStopRequest = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isStopRequest = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// All pending polls are dropped and the handler is released; onEnd checks for null because
		// it can still be called after detach.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	private MyHandler mHandler;
	/**
	 * Static fields are shared by every instance of this fragment and by the static handler, which
	 * reads them without holding a fragment reference.
	 */
	private static boolean isStopRequest = false;
	private static String mIdentification;

	/**
	 * Requests the latest announcements under the HOME_LASTPUBLISH_CODE tag, so the response is
	 * handled by the matching refreshUI case.
	 */
	private static void requestLastpublishData(Activity mActivity) {
		LastRefeshDataRequest lastRequest = new LastRefeshDataRequest();
		IndianPageRestUsage.refreshLastPublishData(mActivity, HOME_LASTPUBLISH_CODE, mIdentification, lastRequest);
	}

	/**
	 * The handler is static and holds the activity only weakly, so pending delayed messages do not
	 * keep the activity alive. If the activity has been collected, mContext.get() returns null and
	 * that null is passed to the request.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<FragmentActivity> mContext;

		public MyHandler(FragmentActivity context) {
			mContext = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HOME_WINNINGUSER_CODE:
					if (!isStopRequest) {
						WinnerRequest winningUserRequest = new WinnerRequest();
						IndianPageRestUsage.refreshWinningUserData(mContext.get(), HOME_WINNINGUSER_CODE, mIdentification, winningUserRequest);
					}
					// Rescheduling happens even when the request was skipped, so the 120 s winner
					// cycle continues while the page is stopped or hidden.
					sendEmptyMessageDelayed(HOME_WINNINGUSER_CODE, 120 * 1000);
					break;
				case HOME_LASTPUBLISH_CODE:
					if (!isStopRequest) {
						requestLastpublishData(mContext.get());
					}
					// After its first 6 s delay, the announcement poll repeats every 5 s, whether
					// or not a request was sent.
					sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5 * 1000);
					break;
				// A HOME_DATE_CODE message triggers a one-off announcement request tagged as
				// HOME_LASTPUBLISH_CODE and does not reschedule itself.
				case HOME_DATE_CODE:
					LastRefeshDataRequest lastRequest = new LastRefeshDataRequest();
					IndianPageRestUsage.refreshLastPublishData(mContext.get(), HOME_LASTPUBLISH_CODE, mIdentification, lastRequest);
					break;
			}
		}
	}

	/**
	 * Called by the adapter; it cancels the pending announcement poll and schedules the next one
	 * 1.2 s later instead of waiting up to 5 s.
	 */
	@Override
	public void onEnd() {
		if (null != mHandler) {
			mHandler.removeMessages(HOME_LASTPUBLISH_CODE);
			mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 1200);
		}
	}

	@Override
	public void refreshTheseGoods(HashMap<String, String> mIDs) {

	}
}
