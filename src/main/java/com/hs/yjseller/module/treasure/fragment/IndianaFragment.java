/*
 * Builds a home screen fragment that loads one page of up to 50 entries, turns the response into
 * typed rows for a single-column recycler adapter, and keeps two parts fresh by polling. A static
 * Handler schedules announcement refreshes (first after 6 s, then every 5 s) and winner refreshes
 * (every 2 minutes). Each tick skips the network call while the static isStopRequest flag is set
 * by pause, stop or hide, but always reschedules itself. Responses return through refreshUI, keyed
 * by the same task codes, which patches rows in place. The adapter's finish callback onEnd pulls
 * the next announcement refresh forward.
 */
package com.hs.yjseller.module.treasure.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.AbsHomeFragment;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.treasure.adapter.RobTreasureAdpter;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.DBBaseRequest;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.LastPublishReponse;
import com.wellatra.library.net.bean.model.LastRefeshDataRequest;
import com.wellatra.library.net.bean.model.ListPageResponse;
import com.wellatra.library.net.bean.model.WiningResponse;
import com.wellatra.library.net.bean.model.WinnerRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class IndianaFragment extends AbsHomeFragment implements ExRecyclerView.OnRefreshListener, View.OnClickListener,OnFinishListenner {
    private ExRecyclerView recyclerView;
    protected RobTreasureAdpter mRobTreasureAdpter;
    private TextView common_toplayout_left;
    private TextView common_toplayout_title;
    private ImageView iv_rob_think;
    private MyHandler mHandler;
    /**
     * Static so the static MyHandler can read it without a fragment reference. Pause, stop and
     * hide set it; initView, unhiding, and resuming while visible clear it.
     */
    private static boolean isStopRequest = false;

    /**
     * Static copy of getIdentification() for use by the static handler's requests. It is set in
     * initView, so the most recently created fragment's value is the one used.
     */
    private static String mIdentification;
    /**
     * These codes serve both as Handler message "what" values and as task ids that refreshUI
     * switches on.
     */
    public static final int HOME_DATE_CODE = 1111;
    public static final int HOME_LASTPUBLISH_CODE = 1119;
    public static final int HOME_WINNINGUSER_CODE = 1200;

    /**
     * The page name is set before the statistic call because that call reads the name back.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VkerApplication.getInstance().setPageName("IndianaActivity");
        IStatistics.getInstance(VkerApplication.getInstance()).pageStatistic(VkerApplication.getInstance().getPageName(),"pv","view");
    }


    private MoreDropDownView moreDropDownView;
    /**
     * Records whether the signed-in reload on unhide has already run. It is reset while signed
     * out, so the next sign-in triggers exactly one reload.
     */
    private boolean isRefreshSharaMap;
    /**
     * Limits a failed home load to a single automatic retry.
     */
    private boolean isHomeDataRetried;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indiana_layout, container, false);
        // initView must run before getData, because getData clears the adapter list that initView
        // creates.
        initView(view);
        getData();
        return view;
    }

    /**
     * Clears the existing rows before requesting, so the success branch of refreshUI rebuilds the
     * list from empty. It asks for page 1, 50 per page, find type 0, and adds wId only when signed
     * in.
     */
    private void getData() {
        showProgressDialog(getString(R.string.jiazaizhong));
        mRobTreasureAdpter.getmInfoLists().clear();
        DBBaseRequest request = new DBBaseRequest();
        request.setPage(1);
        request.setPageCount(50);
        request.setFindType(0);
        if (globalHolder.hasSignIn()){
            request.setwId(user.wid);
        }
        IndianPageRestUsage.getIndianaHomeData(getActivity(),HOME_DATE_CODE,getIdentification(),request);
    }

    private void initView(View view) {
        recyclerView = (ExRecyclerView) view.findViewById(R.id.recyclerView);
        common_toplayout_title = (TextView) view.findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) view.findViewById(R.id.common_toplayout_left);
        moreDropDownView = (MoreDropDownView)view.findViewById(R.id.moreDropDownView);
        common_toplayout_title.setText(getString(R.string.indianahome));
        // Uses the back icon as a left compound drawable, with 20 px of left padding.
        common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        common_toplayout_left.setPadding(20,0,0,0);
        common_toplayout_left.setOnClickListener(this);

        moreDropDownView.setVisibility(View.VISIBLE);
        // Only one share menu entry is added here; the listener set in initShare reacts only to
        // position 2.
        moreDropDownView.addMenu(R.drawable.icon_gray_share, getString(R.string.fenxiang), false);

        iv_rob_think = (ImageView) view.findViewById(R.id.iv_rob_think);
        iv_rob_think.setOnClickListener(this);


        mRobTreasureAdpter = new RobTreasureAdpter(getActivity());
        mRobTreasureAdpter.setOnFinishListenner(this);
        // A staggered grid with one span lays rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mRobTreasureAdpter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setOnRefreshListener(this);

        // The identification is stored before the polls start because each poll tick reads it. The
        // first announcement poll fires at 6000 ms and the first winner poll at 60*1000*2 = 120000
        // ms.
        mIdentification = getIdentification();
        mHandler = new MyHandler(getActivity());
        isStopRequest = false;
        mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 6000);
        mHandler.sendEmptyMessageDelayed(HOME_WINNINGUSER_CODE, 60*1000*2);
    }


    /**
     * The map is kept as the view's tag, so the click listener reads whatever map was set last. A
     * null map leaves any earlier tag and listener in place. On position 2, each title is copied
     * into the desc of the "copy" and "message" entries before sharing, so both keys must be
     * present.
     */
    private void initShare(final HashMap<String, WebViewShare> webViewShareMap) {
        if (webViewShareMap != null) {
            moreDropDownView.setTag(webViewShareMap);
            moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int iconResId, String menuName, int position) {
                    HashMap<String, WebViewShare> shareMap = (HashMap<String, WebViewShare>) moreDropDownView.getTag();
                    if (position == 2 && shareMap != null) {
                        String title = shareMap.get("copy").getTitle();
                        String messageTitle = shareMap.get("message").getTitle();
                        shareMap.get("copy").setDesc(title);
                        shareMap.get("message").setDesc(messageTitle);
                        ShareUtil.directShare(getActivity(), shareMap);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_rob_think:
                // The tag is an ActionItem only when refreshUI showed the third action item;
                // otherwise the image is invisible and untagged.
                if (v.getTag() != null && v.getTag() instanceof ActionItem) {
                    WebViewNativeMethodController WebViewNativeMethodController = new WebViewNativeMethodController(getActivity(), null);
                    WebViewNativeMethodController.segueAppSpecifiedPages(((ActionItem) v.getTag()).getAction().getSegue());
                    IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"guide","tap");
                }
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case HOME_DATE_CODE:
                // The pull-to-refresh header and the progress dialog are closed on both success
                // and failure.
                recyclerView.onRefreshComplete();
                dismissProgressDialog();
                // A failed load requests the first page again once and shows the progress
                // dialog again; a later success allows the next retry.
                if (!msg.getIsSuccess()){
                    if (!isHomeDataRetried) {
                        isHomeDataRetried = true;
                        getData();
                    }
                }else {
                    isHomeDataRetried = false;
                    // Rows are appended in a fixed order: banner (type 1, which also carries the
                    // winners), announcements (type 2, with the first action item), goods types
                    // (type 3), the second action item (type 5), recommend items added directly,
                    // and the fourth action item (type 4). The third action item drives the
                    // floating image rather than a row.
                    ListPageResponse mListPageResponse = (ListPageResponse) msg.getObj();
                    if (mListPageResponse != null) {
                        final HashMap<String, WebViewShare> webViewShareMap = mListPageResponse.getWebViewShareMap();
                        initShare(webViewShareMap);
                        if (mListPageResponse != null) {
                            if (mListPageResponse.getBannerList() != null && mListPageResponse.getBannerList().size() > 0) {
                                IndianaBean mIndianaBean = new IndianaBean();
                                mIndianaBean.setViewType(1);
                                mIndianaBean.setWinningUserInfoList(mListPageResponse.getWinningUserInfoList());
                                mIndianaBean.setBannerList(mListPageResponse.getBannerList());
                                mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
                            }
                            List<ActionItem> actionItemList = mListPageResponse.getActionItemList();
                            if (mListPageResponse.getLatestAnnouncementList() != null && mListPageResponse.getLatestAnnouncementList().size() > 0) {
                                IndianaBean mIndianaBean = new IndianaBean();
                                mIndianaBean.setViewType(2);
                                if (actionItemList != null && actionItemList.size() > 0) {
                                    mIndianaBean.setActionItem(actionItemList.get(0));
                                }
                                mIndianaBean.setLatestAnnouncementList(mListPageResponse.getLatestAnnouncementList());
                                mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
                            }
                            if (mListPageResponse.getGoodsTypeList() != null && mListPageResponse.getGoodsTypeList().size() > 0) {
                                IndianaBean mIndianaBean = new IndianaBean();
                                mIndianaBean.setViewType(3);
                                mIndianaBean.setGoodsTypeList(mListPageResponse.getGoodsTypeList());
                                mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
                            }
                            if (actionItemList != null && actionItemList.size() > 1) {
                                IndianaBean mIndianaBean = new IndianaBean();
                                mIndianaBean.setViewType(5);
                                mIndianaBean.setActionItem(actionItemList.get(1));
                                mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
                            }
                            if (mListPageResponse.getRecommendList() != null && mListPageResponse.getRecommendList().size() > 0) {
                                mRobTreasureAdpter.getmInfoLists().addAll(mListPageResponse.getRecommendList());
                            }
                            // The third action item shows the floating image only when its icon
                            // URL is non-empty. Otherwise the image is set INVISIBLE, which keeps
                            // its layout space.
                            if (actionItemList != null && actionItemList.size() > 2 && actionItemList.get(2) != null && !Util.isEmpty(actionItemList.get(2).getIconUrl())) {
                                ActionItem mActionItem = actionItemList.get(2);
                                iv_rob_think.setVisibility(View.VISIBLE);
                                iv_rob_think.setTag(mActionItem);
                                ImageLoaderUtil.display(getActivity(), mActionItem.getIconUrl(), iv_rob_think);
                            } else {
                                iv_rob_think.setVisibility(View.INVISIBLE);
                            }
                            if (actionItemList != null && actionItemList.size()>3) {
                                IndianaBean mIndianaBean = new IndianaBean();
                                mIndianaBean.setViewType(4);
                                mIndianaBean.setActionItem(actionItemList.get(3));
                                mRobTreasureAdpter.getmInfoLists().add(mIndianaBean);
                            }

                        }
                        mRobTreasureAdpter.notifyDataSetChanged();
                    }
                }

                break;
            case HOME_LASTPUBLISH_CODE:
                if (msg!= null && msg.getObj() instanceof LastPublishReponse) {
                    // The update is applied only when the list holds more than two items. The
                    // announcement row follows the banner row when there is one, else it is at
                    // index 0; if it is missing, a new announcement row is inserted there.
                    if (mRobTreasureAdpter.getmInfoLists().size()>2){
                        int index = ((IndianaBean) mRobTreasureAdpter.getmInfoLists().get(0)).getViewType() == 1 ? 1 : 0;
                        IndianaBean b = (IndianaBean) mRobTreasureAdpter.getmInfoLists().get(index);
                        if (b.getViewType() == 2){
                            b.setLatestAnnouncementList(((LastPublishReponse) msg.getObj()).getLatestAnnouncementList());
                        }else {
                            IndianaBean mIndianaBean = new IndianaBean();
                            mIndianaBean.setViewType(2);
                            mIndianaBean.setLatestAnnouncementList(((LastPublishReponse) msg.getObj()).getLatestAnnouncementList());
                            // Inserting shifts the rows after it down by one. For example, with
                            // rows [banner, goods, ...], index 1 holds a type 3 row, so a new type
                            // 2 row goes in at index 1 and goods moves to index 2.
                            mRobTreasureAdpter.getmInfoLists().add(index,mIndianaBean);
                        }
                        mRobTreasureAdpter.notifyDataSetChanged();
                    }
                }
                break;
            case HOME_WINNINGUSER_CODE:
                // Winners are applied only when the first row is a banner (type 1). That row's
                // winner list object is emptied and refilled in place rather than replaced.
                if (msg!= null && msg.getObj() instanceof WiningResponse) {
                    if (mRobTreasureAdpter.getmInfoLists().size() > 0) {
                        IndianaBean b = (IndianaBean) mRobTreasureAdpter.getmInfoLists().get(0);
                        WiningResponse mWiningResponse = (WiningResponse) msg.getObj();
                        if (b.getViewType() == 1) {
                            b.getWinningUserInfoList().clear();
                            b.getWinningUserInfoList().addAll(mWiningResponse.getWinningUserInfoList());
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

    @Override
    public void refreshTheseGoods(HashMap<String, String> map) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            isStopRequest = true;
        }else {
            VkerApplication.getInstance().setPageName("IndianaActivity");
            IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"pv","view");
            isStopRequest = false;
            if (!globalHolder.hasSignIn()){
                isRefreshSharaMap = false;
            }else if (globalHolder.hasSignIn() && !isRefreshSharaMap){
                onHeaderRefresh();
                isRefreshSharaMap = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stop flag is cleared only when visible, so a hidden fragment stays paused after it
        // resumes.
        if (isVisible()){
            isStopRequest = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling ticks keep being scheduled after stop; only their network calls are skipped.
        isStopRequest = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same as onStop: the tick loops keep running but make no requests.
        isStopRequest = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing every pending message ends both poll loops. The field is nulled so that onEnd
        // becomes a no-op afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Static so the handler can call it without a fragment; it uses the static mIdentification.
     */
    private static void requestLastpublishData(Activity mActivity){
        IndianPageRestUsage.refreshLastPublishData(mActivity,HOME_LASTPUBLISH_CODE,mIdentification,new LastRefeshDataRequest());
    }
    @Override
    public void onEnd() {
        if (mHandler !=null){
            mHandler.removeMessages(HOME_LASTPUBLISH_CODE);
            mHandler.sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 1200);
        }

    }


    /**
     * Holds the activity only through a WeakReference. mContext.get() can return null once the
     * activity is collected, and that value is passed to the requests as is.
     */
    private static class  MyHandler extends Handler{
        private final WeakReference<FragmentActivity> mContext;

        public MyHandler(FragmentActivity mActivity){
            mContext = new WeakReference<FragmentActivity>(mActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HOME_DATE_CODE:
                    // This case asks for announcements without checking the stop flag and does not
                    // reschedule itself.
                    IndianPageRestUsage.refreshLastPublishData(mContext.get(),HOME_LASTPUBLISH_CODE,mIdentification,new LastRefeshDataRequest());
                    break;
                case HOME_WINNINGUSER_CODE:
                    if (!isStopRequest) {
                        IndianPageRestUsage.refreshWinningUserData(mContext.get(), HOME_WINNINGUSER_CODE, mIdentification, new WinnerRequest());
                    }
                    // The tick is reposted whether or not a request was made, so polling resumes
                    // by itself as soon as the stop flag clears.
                    sendEmptyMessageDelayed(HOME_WINNINGUSER_CODE, 60*1000*2);
                    break;
                case HOME_LASTPUBLISH_CODE:
                    if (!isStopRequest){
                        requestLastpublishData(mContext.get());
                    }
                    // Reposted every 5000 ms regardless of the stop flag, for the same reason as
                    // the winner poll.
                    sendEmptyMessageDelayed(HOME_LASTPUBLISH_CODE, 5000);
                    break;
            }
        }
    }
}
