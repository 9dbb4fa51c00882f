/*
 * Shows a list of latest announcements that loads from the network and keeps itself up to date.
 * Pull-to-refresh replaces the list, reaching the footer appends the next page, and a handler
 * re-requests every five seconds with the version from the newest reply, prepending what comes
 * back. All replies return through refreshUI, routed by task id. The adapter reports items through
 * refreshTheseGoods; these are batched into a check request, and its reply replaces changed rows
 * in place. A static flag set by visibility and lifecycle callbacks decides whether the polling
 * handler actually sends requests.
 */
package com.hs.yjseller.module.treasure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.treasure.IndianaActivity;
import com.hs.yjseller.module.treasure.adapter.LatestPublishAdapter;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.LastAnnouncementResponse;
import com.wellatra.library.net.bean.model.LastPublishReponse;
import com.wellatra.library.net.bean.model.LatestAnnouncementRequest;
import com.wellatra.library.net.bean.model.LatestCheckRequest;
import com.wellatra.library.net.bean.model.XpictureInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastPublishFragment extends AbsHomeFragment implements ExRecyclerView.OnRefreshListener,OnFinishListenner{

	/**
	 * Task ids that route each network reply to its branch in refreshUI; the polling handler
	 * reuses the first one, so poll replies are handled like a refresh.
	 */
	private final static int HOME_LASTPUBLISH_CODE = 1616;
	private final static int HOME_LOADMORE_CODE = 1717;
	private final static int HOME_CHECK_CODE = 1818;
	private TextView common_toplayout_title;
	private TextView common_toplayout_left;
	/**
	 * Static so the static getData and the static handler can use it; set in initView from
	 * getIdentification.
	 */
	private static String mIdentification;
	private MyHandler mHandler;
	private ExRecyclerView recyclerView;
	private LatestPublishAdapter adapter;
	private LatestAnnouncementRequest request;
	private MoreDropDownView moreDropDownView;
	/**
	 * Updated by every list and load-more reply and read by the polling handler, which is why it
	 * is static.
	 */
	private static String newLastVersion;
	/**
	 * Captured only from the first list reply, since isFirstRequest is never reset; every footer
	 * page request sends this version.
	 */
	private String oldLastVersion;
	private int page = 1;
	private List<XpictureInfo> lastAnnouncementList;
	private boolean isFirstRequest=true;
	/**
	 * Polling gate read by MyHandler: cleared on hide, pause and stop, and set again when the
	 * fragment is unhidden or resumed while visible.
	 */
	private static boolean isNeenRequest=true;
	/**
	 * Item maps reported by the adapter, accumulated until a check reply arrives and clears them;
	 * each check request carries the whole list so far.
	 */
	private List<HashMap<String, String>> maps=new ArrayList<HashMap<String, String>>();
	@Override
	public void onHeaderRefresh() {
		refreshData();
	}

	/**
	 * Acts only once onCreateView has built request. Clears the adapter and resets page to 1, so
	 * the next reply, which is prepended at index 0, becomes the whole list.
	 */
	private void refreshData() {
		if(request!=null){
			showProgressDialog(getString(R.string.jiazaizhong));
			page = 1;
			adapter.getInfos().clear();
			adapter.notifyDataSetChanged();
			request.setPage(page);
			getData(getActivity(), request, HOME_LASTPUBLISH_CODE);
		}
	}

	@Override
	public void onFooterRefresh() {
		if(request!=null){
			// The page advances before the reply. The version sent is oldLastVersion, not the
			// newest polled one, so later pages are fetched against the first list's version.
			page++;
			request.setLastVersion(oldLastVersion);
			request.setPage(page);
			getData(getActivity(), request, HOME_LOADMORE_CODE);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VkerApplication.getInstance().setPageName("LastPublishActivity");
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_lastpublish_layout, container, false);
		initView(rootView);
		// Built after initView so that refreshData's null check passes and the first page loads at
		// once.
		request = new LatestAnnouncementRequest();
		request.setPage(page);
		refreshData();
		return rootView;
	}

	private void initView(View rootView) {
		adapter = new LatestPublishAdapter(getActivity());
		recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
		common_toplayout_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
		common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
		moreDropDownView = (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        common_toplayout_left.setPadding(20, 0, 0, 0);
		moreDropDownView.setVisibility(View.VISIBLE);
		common_toplayout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IndianaActivity) getActivity()).goToFirstTabPage();
			}
		});
		common_toplayout_title.setText(getString(R.string.lastpublish));
		// The fragment receives the adapter's refreshTheseGoods and onEnd callbacks.
		adapter.setmOnFinishListenner(this);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
		recyclerView.setFooterView(R.layout.uicomponent_footer_view);
		recyclerView.setOnRefreshListener(this);
		mIdentification = getIdentification();
		// Starts polling: the first poll comes after five seconds, then the handler reschedules
		// itself every five seconds until onDetach clears its messages.
		mHandler = new MyHandler(getActivity());
        mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5000L);
    }

    /**
     * Static so MyHandler can call it without holding the fragment; the activity argument may come
     * from the handler's weak reference.
     */
    private static void getData(FragmentActivity fragmentActivity, LatestAnnouncementRequest request, int taskId) {
        IndianPageRestUsage.getLastAnnouncementData(fragmentActivity, taskId, mIdentification, request);
    }

	@Override
	public void refreshUI(int taskId, MSG msg) {
		switch (taskId) {
		case HOME_LASTPUBLISH_CODE:
			recyclerView.onRefreshComplete();
			dismissProgressDialog();
			// Caps the list before prepending: removing from the last index down to 499 leaves
			// indices 0..498. For example, 520 items loop i=519..499, which removes 21 and leaves
			// 499, and the new entries then go on top.
			if (500 < adapter.getInfos().size()) {
				for (int i = adapter.getInfos().size() - 1; i >= 499; i--) {
					adapter.getInfos().remove(i);
					adapter.notifyItemRemoved(i);
				}
			}
			LastAnnouncementResponse mLastAnnouncementResponse=(LastAnnouncementResponse) msg.getObj();
			if(mLastAnnouncementResponse!=null){
				if(mLastAnnouncementResponse.getLastAnnouncementList()!=null){
					lastAnnouncementList=mLastAnnouncementResponse.getLastAnnouncementList();
					// Both refresh replies and poll replies land here, and new entries go on top;
					// a null list leaves the adapter and both versions unchanged.
					adapter.getInfos().addAll(0,lastAnnouncementList);
					adapter.notifyDataSetChanged();
					if(isFirstRequest){
						isFirstRequest=false;
						oldLastVersion = mLastAnnouncementResponse.getLastVersion();
					}
                    newLastVersion=mLastAnnouncementResponse.getLastVersion();
				}
			}
			break;
		case HOME_LOADMORE_CODE:
			recyclerView.onLoadNoMoreComplete();
			LastAnnouncementResponse mResponse=(LastAnnouncementResponse) msg.getObj();
			if(mResponse!=null){
				if(mResponse.getLastAnnouncementList()!=null){
					// The old item count is taken before addAll so that the range notification
					// starts at the first appended row.
					int index = adapter.getItemCount();
					adapter.getInfos().addAll(mResponse.getLastAnnouncementList());
					newLastVersion=mResponse.getLastVersion();
					adapter.notifyItemRangeInserted(index,mResponse.getLastAnnouncementList().size());
				}
			}
			break;
			//刷新商品信息
		case HOME_CHECK_CODE:
			// Cleared when any check reply arrives, even an empty or non-matching one, so the next
			// reported item starts a new batch.
			maps.clear();
			if (msg.getObj() != null && msg.getObj() instanceof LastPublishReponse) {
				LastPublishReponse req = (LastPublishReponse) msg
						.getObj();
				List<XpictureInfo> list = req.getLastAnnouncementList();
				if (list != null && list.size() > 0) {
					refreshItemStatus(list);
				}
			}
			break;
		}
	}
	/**
	 * For each updated entry with a non-empty goods id and pid, replaces the first adapter row
	 * that has the same goods id and pid but a different index value, then stops searching for
	 * that entry. Rows whose index already matches are left alone.
	 */
	private void refreshItemStatus(List<XpictureInfo> list ){
		for( int i = 0 ; i < list.size() ; i++ ) { //获取更新数据
			XpictureInfo xpictureInfo = list.get(i);
			String goods_id = xpictureInfo.getSegue().getSegue().getGoods_id();
			String pid = xpictureInfo.getSegue().getSegue().getPid();
			if (Util.isEmpty(goods_id) || Util.isEmpty(pid)) {
				continue;
			}
			for( int k = 0 ; k < adapter.getInfos().size() ; k++ ) {
				if(goods_id.equals(adapter.getInfos().get(k).getSegue().getSegue()
						.getGoods_id())
						&&pid.equals(adapter.getInfos().get(k).getSegue().getSegue()
								.getPid())&&xpictureInfo.getIndex()!=adapter.getInfos().get(k).getIndex()){
					adapter.getInfos().set(k, xpictureInfo);
					adapter.notifyItemChanged(k);
					break;
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops polled requests, but the handler keeps rescheduling itself.
		if (hidden) {
			isNeenRequest = false;
		} else {
			VkerApplication.getInstance().setPageName("LastPublishActivity");
			IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(), "pv", "view");
			isNeenRequest = true;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
		VkerApplication.getInstance().setPageName("LastPublishActivity");
        // Re-enables polling only when the fragment is shown; a hidden fragment resumed along with
        // its activity stays paused.
        if(isVisible()){
            isNeenRequest=true;
        }
    }

	@Override
	public void onStop() {
		super.onStop();
		isNeenRequest = false;
	}

    @Override
    public void onPause() {
        super.onPause();
		isNeenRequest = false;
    }

	@Override
	public void onDetach() {
		super.onDetach();
		// Removes pending polls so no request is sent after detach; mHandler is null from then on.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	/**
	 * A static nested class holding only a weak reference to the activity, so queued messages do
	 * not keep the fragment or the activity alive; it reads only static fields.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<FragmentActivity> mContext;

		public MyHandler(FragmentActivity mActivity) {
			mContext = new WeakReference<>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HOME_LASTPUBLISH_CODE:
				if (isNeenRequest) {
                    // Each poll asks for page 1 with the newest version and reuses
                    // HOME_LASTPUBLISH_CODE, so its reply is prepended.
                    getData(mContext.get(), new LatestAnnouncementRequest(newLastVersion,1), HOME_LASTPUBLISH_CODE);
                }
				// Reschedules whatever isNeenRequest holds, so polling picks up again on its own
				// once the flag is set.
				sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5000L);
				break;
			}
		}
	}
	private void requestCheckData(LatestCheckRequest request) {
		IndianPageRestUsage.refreshItemInfoChangeAfterData(getActivity(),
				HOME_CHECK_CODE, getIdentification(), request);
	}
	@Override
	public void onEnd() {
	}

	@Override
	public void refreshTheseGoods(HashMap<String, String> map) {
		// Each call appends, so a map reported twice before a reply is sent twice.
		maps.add(map);
		requestCheckData(new LatestCheckRequest(maps));
	}
}
