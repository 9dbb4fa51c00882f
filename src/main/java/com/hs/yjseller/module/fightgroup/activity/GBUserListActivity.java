/*
 * Shows a paged list of group-buy participants for one goods id and one activity id, with a header
 * image, a bottom text bar and an optional share button. The ids come from intent extras or, when
 * the inherited segue is set, from that segue; if either id is missing the screen finishes at
 * once. The first load and a pull-down call getPersons(true), which resets paging, and a pull-up
 * calls getPersons(false); both go through requestData, whose reply arrives in refreshUI under
 * GET_INFO. refreshUI builds the header, appends the page, advances mPageNum or marks the end, and
 * prepares the state that onClick reads.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.adapter.GBUserListAdapter;
import com.hs.yjseller.module.fightgroup.entity.GrouponResp;
import com.hs.yjseller.module.fightgroup.http.GrouponRestUsage;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MkChannel;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.HashMap;
import java.util.List;

public class GBUserListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Extra keys written by both startActivity overloads; onCreate reads them back only when no
     * segue is set.
     */
    private static final String GET_WP_GOODS_ID = "getWpGoodsId";
    private static final String GET_ACTIVITY_ID = "getActivityId";
    private static final String GROUPONMOLD = "grouponMold";
    /**
     * Request code passed to GrouponRestUsage.getUserList and matched in refreshUI to route the
     * reply.
     */
    private static final int GET_INFO = 1001;

    /**
     * Required together with wp_goods_Id; onCreate finishes the activity when either one is empty.
     */
    private String activityId = null;
    private String wp_goods_Id = null;
    private PullToRefreshListView list_user = null;
    private RelativeLayout btn_bottom = null;
    private RelativeLayout btn_bottom_left = null;
    private TextView tv_bottom = null;
    private TextView tv_bottom_left = null;
    private TextView titleTxtView = null;

    /**
     * Null until the first non-empty reply, which then becomes this list; later pages are appended
     * to the same object.
     */
    private List<PictureInfo> users = null;
    private GBUserListAdapter mAdapter = null;
    /**
     * Inflated lazily on the first reply; setHeadView treats both this and iv_gb_user_head being
     * null as the signal to inflate and attach.
     */
    private View headView = null;
    private ImageView iv_gb_user_head = null;
    /**
     * Set once a page comes back empty. From then on, a pull-up makes no request until the next
     * pull-down.
     */
    private boolean isLastPage = false;
    /**
     * Next page to request, starting at 1. It rises only after a non-empty page, so a failed or
     * empty reply asks for the same page again. Example: pages 1 and 2 return 10 rows each,
     * leaving it at 3; an empty page 3 sets isLastPage and leaves it at 3.
     */
    private int mPageNum = 1;
    /**
     * Rows per page, sent with every request.
     */
    private int singleSize = 10;

    /**
     * Jump target from the latest reply that carried one; btn_bottom navigates only when it is
     * set.
     */
    private GlobalPageSegue segueJump = null;
    /**
     * Set from a reply with winner status 1; onClick opens the show-off screen only when it is
     * non-null.
     */
    private HashMap<String, WebViewShare> share = null;
    private RelativeLayout list_title;
    /**
     * Comes from the extras or from the segue's MkChannel. The value "TrialGroup" selects the
     * result title, and onClick puts it into a built segue for statistics.
     */
    private String grouponMold;

    /**
     * This overload sends no grouponMold, so the title falls back to the published-list text.
     */
    public static void startActivity(Context context, String getWpGoodsId, String getActivityId) {
        Intent intent = new Intent(context, GBUserListActivity.class);
        intent.putExtra(GET_WP_GOODS_ID, getWpGoodsId);
        intent.putExtra(GET_ACTIVITY_ID, getActivityId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String getWpGoodsId, String getActivityId,String grouponMold) {
        Intent intent = new Intent(context, GBUserListActivity.class);
        intent.putExtra(GET_WP_GOODS_ID, getWpGoodsId);
        intent.putExtra(GET_ACTIVITY_ID, getActivityId);
        intent.putExtra(GROUPONMOLD,grouponMold);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gb_user_list);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // segue is inherited. When it is set, its ids replace the extras, and all three fields
        // stay null unless the goods, its id and the pid are all present.
        if (segue == null) {
            wp_goods_Id = getIntent().getStringExtra(GET_WP_GOODS_ID);
            activityId = getIntent().getStringExtra(GET_ACTIVITY_ID);
            grouponMold=getIntent().getStringExtra(GROUPONMOLD);
        } else {
            if (segue.getGoods() != null && !Util.isEmpty(segue.getGoods().getWp_goods_id()) && !Util.isEmpty(segue.getPid())) {
                wp_goods_Id = segue.getGoods().getWp_goods_id();
                activityId = segue.getPid();
                if (segue.getMc() != null) {
                    grouponMold= segue.getMc().getPn();
                }
            }
        }
        // Without both ids no request can be built, so the screen closes and none of the views
        // below are set up.
        if (Util.isEmpty(activityId) || Util.isEmpty(wp_goods_Id)) {
            finish();
        } else {
            MoreDropDownView view = (MoreDropDownView) findViewById(R.id.moreDropDownView);
            view.setVisibility(View.GONE);
            titleTxtView = (TextView) findViewById(R.id.titleTxtView);
            if (grouponMold!=null&&"TrialGroup".equals(grouponMold)){
                titleTxtView.setText(R.string.applicaton_result);
            }else {
                titleTxtView.setText(R.string.published_list);
            }
            tv_bottom = (TextView) findViewById(R.id.tv_bottom);
            list_user = (PullToRefreshListView) findViewById(R.id.list_user);
            mAdapter = new GBUserListAdapter(this);
            // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
            // page.
            list_user.setMode(PullToRefreshBase.Mode.BOTH);
            list_user.setAdapter(mAdapter);
            list_user.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    getPersons(true);
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    if (!isLastPage) {
                        getPersons(false);
                    } else {
                        // On the last page no request is sent, so refreshUI will not close the
                        // indicator; it is closed here after 300 ms.
                        list_user.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                list_user.onRefreshComplete();
                            }
                        }, 300);
                    }
                }
            });
            btn_bottom = (RelativeLayout) findViewById(R.id.btn_bottom);
            btn_bottom.setOnClickListener(this);
            // First load, which takes the same path as a pull-down.
            getPersons(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VkerApplication.getInstance().endShowTipsTask();
    }

    /**
     * true restarts from page 1: it clears the end flag and empties the loaded rows before
     * requesting. false requests mPageNum as it stands. Both branches show the progress dialog
     * through requestData.
     */
    private void getPersons(boolean showProgress) {
        if (showProgress) {
            this.mPageNum = 1;
            this.isLastPage = false;
            // users is null until the first non-empty reply. It is cleared in place, so the same
            // list object collects the pages that follow.
            if (this.users!= null) {
                this.users.clear();
            }
            requestData();
        } else {
            requestData();
        }
    }

    private void requestData() {
        showProgressDialog();
        // The reply comes back to refreshUI with what == GET_INFO, which also closes the dialog
        // and the refresh indicator.
        GrouponRestUsage.getUserList(GET_INFO, getIdentification(), this,
                this.wp_goods_Id,this.activityId,
                this.singleSize, this.mPageNum);
    }

    /**
     * Runs on every successful reply. It inflates the header only once, but updates the bottom
     * text and reloads the header image each time.
     */
    private void setHeadView(GrouponResp resp) {

        boolean attachHead = headView == null && iv_gb_user_head == null;
        if (attachHead) {
            headView = LayoutInflater.from(this).inflate(
                    R.layout.view_gb_userlist_head, null);
            iv_gb_user_head = (ImageView) headView
                    .findViewById(R.id.iv_gb_user_head);
            list_title = (RelativeLayout) headView.findViewById(R.id.list_title);
        }
        // An empty winner text hides the bar with INVISIBLE, which keeps its space in the layout.
        if (!Util.isEmpty(resp.getWinnerText())) {
            tv_bottom.setText(resp.getWinnerText());
        } else {
            tv_bottom.setVisibility(View.INVISIBLE);
        }
        // BitmapCenterCropPreProcessor fits the image to the screen width. The image is cached on
        // disk and in memory, and a transparent drawable shows while it loads or when the URL is
        // empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(
                        new BitmapCenterCropPreProcessor(getResources()
                                .getDisplayMetrics().widthPixels, -1))
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.common_transparent)
                .showImageForEmptyUri(R.drawable.common_transparent).build();
        ImageLoaderUtil.displayImage(this, resp.getHeadurl(),
                iv_gb_user_head, options);

        // The header is attached only once, on the call that inflated it.
        if (attachHead) {
            list_user.getRefreshableView().addHeaderView(headView);
        }
    }

    @Override
    public void refreshUI(int what, MSG msg) {
        super.refreshUI(what, msg);
        switch (what) {
            case GET_INFO: {
                // On failure the list and paging stay as they are, but the indicator and dialog
                // below are still closed.
                if (msg.getIsSuccess()) {
                    GrouponResp resp = (GrouponResp) msg.getObj();
                    if (resp != null) {

                        // A reply without a segue keeps the previous segueJump.
                        if (resp.getSegue() != null) {
                            segueJump = resp.getSegue();
                        }
                        setHeadView(resp);
                        List<PictureInfo> list = resp.getUserlist();
                        // A null list changes neither users, mPageNum nor isLastPage; only an
                        // empty list marks the end.
                        if (list != null && list.size()>0) {
                            if (this.users == null) {
                                this.users = list;
                            } else {
                                this.users.addAll(list);
                            }
                            this.mPageNum ++;
                            this.mAdapter.setListAndNotifyDataSetChanged(this.users);
                        } else if (list != null && list.size() == 0){
                            this.isLastPage = true;
                        }

                        // The title row shows only for groupon mold 5 with at least one loaded
                        // row. list_title is non-null here because setHeadView ran just before.
                        if ((resp.getGrouponMold()==5)&&(users!=null)&&(users.size()>0)){
                            list_title.setVisibility(View.VISIBLE);
                        }else {
                            list_title.setVisibility(View.GONE);
                        }



                        // The share button is looked up and shown only when all three conditions
                        // hold; later replies do not hide it here.
                        if (resp.getWinnerStatus() == 1 && resp.getShareData() != null && !Util.isEmpty(resp.getShareText())) {
                            this.share = resp.getShareData();
                            btn_bottom_left = (RelativeLayout) findViewById(R.id.btn_bottom_left);
                            btn_bottom_left.setVisibility(View.VISIBLE);
                            btn_bottom_left.setOnClickListener(this);
                            tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
                            tv_bottom_left.setText(resp.getShareText());
                        }
                    }
                }
                // Runs after both success and failure, ending whichever pull indicator is active.
                list_user.onRefreshComplete();
                dismissProgressDialog();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_bottom_left://去晒单
            {
                // The tap is counted even when share is null and no screen opens.
                IStatistics.getInstance(GBUserListActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "Showoff", "tap");
                if (share != null) {
                    ShowWinActivity.startActivity(GBUserListActivity.this,wp_goods_Id,activityId);
                }
            }
            break;
            case R.id.btn_bottom:{
                // With no incoming segue, a minimal segue carrying grouponMold as its channel is
                // built for the statistics call. It is stored in the inherited field, so later
                // taps reuse it.
                if (segue == null) {
                    segue = new BaseSegueParams();
                    MkChannel mc = new MkChannel();
                    mc.setPn(grouponMold);
                    segue.setMc(mc);
                }
                IStatistics.getInstance(GBUserListActivity.this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "more", "tap", segue);
                // Navigates only if some reply supplied a segue.
                if (segueJump != null) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(segueJump);
                }
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
