/*
 * Shows a vertical list of latest announcements, loaded in pages and kept current by a five-second
 * poll. onCreateView builds the list and sends the first page request. Every reply comes back
 * through refreshUI under a task code: first-load and poll results are prepended, load-more pages
 * are appended, and single items are patched after a status check. The first reply pins
 * oldLastVersion for paging, while each reply overwrites newLastVersion, which the poll sends. The
 * static isNeenRequest flag, switched by visibility and lifecycle callbacks, decides whether a
 * poll tick reaches the network, and adapter callbacks feed refreshTheseGoods, which batches goods
 * keys for the check request.
 */
package com.wellatra.indiana.module.home;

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

import com.wellatra.library.net.bean.model.LastAnnouncementResponse;
import com.wellatra.library.net.bean.model.LastPublishReponse;
import com.wellatra.library.net.bean.model.LatestAnnouncementRequest;
import com.wellatra.library.net.bean.model.LatestCheckRequest;
import com.wellatra.library.net.bean.model.XpictureInfo;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.LatestPublishAdapter;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastPublishFragment extends BaseFragment implements ExRecyclerView.OnRefreshListener,
        OnFinishListenner{

    private ExRecyclerView recyclerView;
    private LatestPublishAdapter adapter;
    /**
     * Task codes tag each request so refreshUI can tell load-more, list and check replies apart;
     * 1616 also serves as the Handler message code that drives polling.
     */
    private final int HOME_LOADMORE_CODE=1717;
    private static final int HOME_LASTPUBLISH_CODE=1616;
    private static final int HOME_CHECK_CODE=1818;
    private LatestAnnouncementRequest request;
    /**
     * Current page for load-more: reset to 1 on refresh, incremented before each footer request
     * and rolled back when that request fails.
     */
    private int page=1;

    private TextView common_toplayout_left,common_toplayout_title;
    private MoreDropDownView moreDropDownView;

    /**
     * Taken from the very first list reply only; every load-more request sends it, so paging stays
     * anchored to that first snapshot even while polls add newer items.
     */
    private String oldLastVersion;
    /**
     * Overwritten by each list or load-more reply and sent by every poll; it is static so the
     * static MyHandler can read it without a fragment reference.
     */
    private static String newLastVersion;
    private boolean isFirstRequest=true;
    /**
     * Goods keys collected from adapter callbacks; they accumulate until a valid check reply
     * clears them, so each new key re-sends the whole batch.
     */
    private List<HashMap<String,String>> maps=new ArrayList<HashMap<String, String>>();
    /**
     * Copy of getIdentification() taken in initView, kept static so the static getData can pass it
     * along.
     */
    private static String mIdentification;
    private MyHandler mHandler;
    /**
     * Poll gate: set true on resume while visible and when shown again, set false on hide, pause
     * and stop. The handler keeps rescheduling either way; this flag only skips the network call.
     */
    private static boolean isNeenRequest=true;

    @Override
    public void onHeaderRefresh() {
        refreshData();
    }

    /**
     * Resets to page 1 and empties the list before requesting, so the reply is prepended into an
     * empty list. Does nothing until onCreateView has created the request.
     */
    private void refreshData(){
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
            page++;
            // Load-more always sends the first version, not the newer one that polling keeps
            // updating.
            request.setLastVersion(oldLastVersion);
            request.setPage(page);
            getData(getActivity(), request, HOME_LOADMORE_CODE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records a page view under this page name; onHiddenChanged records another each time the
        // fragment is shown again.
        IndApplication.getInstance().setPageName("LastPublishActivity");
        IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance()
                .getPageName(), "pv", "view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_lastpublish_layout_indiana, container,
                false);
        initView(rootView);

        // The request must exist before refreshData runs, because refreshData returns early when
        // it is null.
        request=new LatestAnnouncementRequest();
        request.setPage(page);
        refreshData();
        return rootView;
    }

    private void initView(View rootView){

        adapter = new LatestPublishAdapter(getActivity());
        recyclerView = (ExRecyclerView) rootView.findViewById(R.id.recyclerView);
        common_toplayout_title= (TextView)rootView.findViewById(R.id.common_toplayout_title);
        moreDropDownView= (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
        // The back button and drop-down menu appear only in this app mode; the back button returns
        // the hosting IndianaActivity to its first tab.
        if(Util.isMDApp()) {
            common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back),null,null,null);
            common_toplayout_left.setPadding(20,0,0,0);
            moreDropDownView.setVisibility(View.VISIBLE);
            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IndianaActivity)getActivity()).goToFirstTabPage();
                }
            });
        }else {
            moreDropDownView.setVisibility(View.INVISIBLE);
        }
        common_toplayout_title.setText(getString(R.string.lastpublish));

        // Through this listener the adapter calls back into onEnd and refreshTheseGoods.
        adapter.setmOnFinishListenner(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        recyclerView.setOnRefreshListener(this);

        // The first poll fires 5000 ms after the view is built, and MyHandler then reschedules
        // itself.
        mIdentification = getIdentification();
        mHandler = new MyHandler(getActivity());
        mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5000);

    }

    /**
     * Static so MyHandler can call it; the reply returns to refreshUI under requestCode.
     */
    private static void getData(FragmentActivity fragmentActivity,
                                                    LatestAnnouncementRequest announcementRequest,
                                                    int requestCode) {
        IndianPageRestUsage.getLastAnnouncementData(fragmentActivity, requestCode, mIdentification, announcementRequest);
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {

        switch (taskId){

            // Both the first load and every poll land here. Items are inserted at position 0, so
            // poll results appear above what is already listed. A null response or list changes
            // nothing but still closes the progress dialog.
            case HOME_LASTPUBLISH_CODE:
                dismissProgressDialog();
                LastAnnouncementResponse mLastAnnouncementResponse=(LastAnnouncementResponse)msg.getObj();
                if(mLastAnnouncementResponse!=null&&mLastAnnouncementResponse.getLastAnnouncementList()!=null){
                    List<XpictureInfo> lastAnnouncementList=mLastAnnouncementResponse.getLastAnnouncementList();
                    adapter.getInfos().addAll(0, lastAnnouncementList);
                    adapter.notifyDataSetChanged();
                    if(isFirstRequest){
                        isFirstRequest=false;
                        oldLastVersion=mLastAnnouncementResponse.getLastVersion();
                    }
                    newLastVersion = mLastAnnouncementResponse.getLastVersion();

                }
                break;

            case HOME_LOADMORE_CODE:

                LastAnnouncementResponse mResponse = (LastAnnouncementResponse) msg.getObj();
                if(msg.getIsSuccess()) {
                    if(mResponse!=null&&mResponse.getLastAnnouncementList()!=null){
                        // Fewer than 20 items marks the last page: 13 items end loading with
                        // onLoadNoMoreComplete, while exactly 20 leave the footer ready for
                        // another page.
                        if(mResponse.getLastAnnouncementList().size()<20){//一页是20条
                            recyclerView.onLoadNoMoreComplete();
                        }else{
                            recyclerView.onRefreshComplete();
                        }
                        newLastVersion = mResponse.getLastVersion();
                        // The item count before appending is the first inserted position; with 20
                        // items shown and 20 arriving, positions 20 to 39 are reported as
                        // inserted.
                        int index = adapter.getItemCount();
                        adapter.getInfos().addAll(mResponse.getLastAnnouncementList());
                        adapter.notifyItemRangeInserted(index, mResponse.getLastAnnouncementList().size());
                    }

                }else {
                    // Rolling the page back makes the next footer scroll ask for the same page
                    // again; for example, a failed page 3 returns page to 2.
                    page--;
                    recyclerView.onRefreshComplete();

                }
                break;

            case HOME_CHECK_CODE:

                // A missing or unexpected reply re-sends the pending batch, as long as keys are
                // waiting.
                if(msg.getObj()==null||!(msg.getObj() instanceof LastPublishReponse)){
                    if(maps.size()>0) {
                        requestCheckData(new LatestCheckRequest(maps));
                    }
                }else if(maps.size()>0){
                    // A valid reply clears the batch before patching items, so the next callback
                    // starts a fresh batch.
                    LastPublishReponse req = (LastPublishReponse) msg.getObj();
                    maps.clear();

                    List<XpictureInfo> list = req.getLastAnnouncementList();
                    if(list!=null&&list.size()>0){
                        refreshItemStatus(list);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * For each returned item whose goods id and pid are both present, replaces the first listed
     * item with the same pair and a different index, then moves on to the next returned item. A
     * listed item with the same index is left alone, and a returned item with no match is dropped.
     */
    private void refreshItemStatus(List<XpictureInfo> list) {
        for(int i=0;i<list.size();i++){
            XpictureInfo xpictureInfo=list.get(i);
            String goods_id = xpictureInfo.getSegue().getSegue().getGoods_id();
            String pid = xpictureInfo.getSegue().getSegue().getPid();
            if(Util.isEmpty(goods_id)||Util.isEmpty(pid)){
                continue;
            }
            for(int k=0;k<adapter.getInfos().size();k++){
                XpictureInfo info=adapter.getInfos().get(k);
                if(goods_id.equals(info.getSegue().getSegue().getGoods_id())
                        &&pid.equals(adapter.getInfos().get(k).getSegue().getSegue().getPid())
                        && xpictureInfo.getIndex() != info.getIndex()){
                    adapter.getInfos().set(k, xpictureInfo);
                    L.e("===========替换了 k:" + k + adapter.getInfos().get(k).getTitle());
                    adapter.notifyDataSetChanged();
                    break;
                }

            }
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again counts as a new page view and reopens the poll gate.
        if(!hidden){
            IndApplication.getInstance().setPageName("LastPublishActivity");
            IStatistics.getInstance(getActivity()).pageStatistic(IndApplication
                    .getInstance().getPageName(), "pv", "view");
            isNeenRequest = true;
        }else{
            isNeenRequest = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling resumes only if the fragment is not hidden; a hidden fragment stays gated until
        // onHiddenChanged shows it.
        if(isVisible()){
            isNeenRequest = true;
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
        // Removing every pending message stops the self-rescheduling poll loop; otherwise the
        // handler would keep posting every five seconds after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void refreshTheseGoods(HashMap<String, String> map) {
        // Each call adds one key and re-sends every key collected so far.
        maps.add(map);
        requestCheckData(new LatestCheckRequest(maps));
    }

    /**
     * 请求更新item状态
     */
    private void requestCheckData(LatestCheckRequest request) {
        IndianPageRestUsage.refreshItemInfoChangeAfterData(getActivity(),HOME_CHECK_CODE,getIdentification(),request);
    }

    // Polls for newer announcements every 5 seconds while the page is visible.
    private static class MyHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the activity strongly reachable; getData
         * receives whatever get() returns at each tick.
         */
        private final WeakReference<FragmentActivity> mContext;

        public MyHandler(FragmentActivity mActivity) {
            mContext = new WeakReference<FragmentActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HOME_LASTPUBLISH_CODE:

                    // Each poll asks for page 1 with the latest known version.
                    if (isNeenRequest)
                        getData(mContext.get(), new LatestAnnouncementRequest(newLastVersion,1), HOME_LASTPUBLISH_CODE);
                    // Rescheduled even when the gate is closed, so polling picks up again as soon
                    // as isNeenRequest turns true.
                    this.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5000);

                    break;
            }
        }
    }
}
