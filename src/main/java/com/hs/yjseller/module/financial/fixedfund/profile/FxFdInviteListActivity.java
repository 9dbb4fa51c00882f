/*
 * Shows the current user's invite records. onCreate runs init, which binds the views, sets up the
 * title bar, and configures a pull-to-refresh list and a pull-to-refresh empty-state scroll view,
 * both hidden at first. It then sends one invite-records request for the user's wid. The response
 * comes back through refreshUI, which fills the right title icon, the record list and the
 * empty-state panel, then stops the progress dialog and both refresh indicators. Pulling down on
 * either view sends the same request again, and refreshListView clears the list before filling it,
 * so each response replaces the shown records.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.profile.adapter.FxFdInviteAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshScrollView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.WebShare;
import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.GetInviteRecords;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdInviteList;

import java.util.List;

/**
 * 固收基金 -- 我的 -- 邀请记录
 */

public class FxFdInviteListActivity extends FxFdBaseActivity {

    private final static String ACTIVITY_NAME = "邀请记录";
    /**
     * refreshUI matches its taskId against this value to pick out the invite-records response.
     */
    private final static int REQ_INVITE_LIST_CODE = 1002; // 邀请记录列表

    private Button mBackBtn;
    private TextView mTitleTxtView;
    private ImageView mRightBtn;
    private MoreDropDownView mMoreDropDownView;

    private FxFdInviteAdapter mAdapter;

    private PullToRefreshListView mInviteListView;
    private PullToRefreshScrollView mIdleScrollView;

    private ImageView mIdleImgView;
    private TextView mTipsTxtView;
    private TextView mLinkTxtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxfd_invite_list);

        init();
    }

    /**
     * The progress dialog is shown before the request goes out and is dismissed in refreshUI.
     * findViewById must run before the other init steps, because they all use the fields it
     * assigns.
     */
    private void init() {
        showProgressDialog();
        findViewById();
        initTitleBar();
        initListView();
        initScrollView();
        requestData();
    }

    private void findViewById() {
        mBackBtn = (Button) findViewById(R.id.backBtn);
        mTitleTxtView = (TextView) findViewById(R.id.titleTxtView);
        mRightBtn = (ImageView) findViewById(R.id.img_right_btn);
        mMoreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        mInviteListView = (PullToRefreshListView) findViewById(R.id.inviteListView);
        mIdleScrollView = (PullToRefreshScrollView) findViewById(R.id.idleScrollView);
        mIdleImgView = (ImageView) findViewById(R.id.idleImgView);
        mTipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
        mLinkTxtView = (TextView) findViewById(R.id.linkTxtView);
    }

    private void initListView() {
        mAdapter = new FxFdInviteAdapter(this);
        mInviteListView.setAdapter(mAdapter);
        ListView refreshView = mInviteListView.getRefreshableView();
        refreshView.setCacheColorHint(Color.TRANSPARENT);
        refreshView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshView.setDivider(null);
        refreshView.setDividerHeight(0);
        // Only the pull-down gesture is enabled, so onPullDownToRefresh is the only callback that
        // can fire, and the empty pull-up handler is never reached.
        mInviteListView.setShowIndicator(false);
        mInviteListView
                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mInviteListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        requestData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });
        // The list stays hidden until refreshListView finds at least one valid or invalid record.
        mInviteListView.setVisibility(View.INVISIBLE);
    }

    private void initTitleBar() {
        mTitleTxtView.setText(ACTIVITY_NAME);
        mMoreDropDownView.setVisibility(View.GONE);
    }

    private void initScrollView() {
        mIdleScrollView.getRefreshableView().setFillViewport(true);// 使能scrollview填充空白位置
        mIdleScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mIdleScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        requestData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    }
                });
        // The empty-state panel stays hidden until refreshEmptyTips receives a complete WebShare.
        mIdleScrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the request asynchronously, using the wid of the user in GlobalHolder. The result
     * arrives in refreshUI under REQ_INVITE_LIST_CODE, both on first load and on every pull-down.
     */
    private void requestData() {
        GetInviteRecords request = new GetInviteRecords();
        request.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.getInviteRecords(this,
                REQ_INVITE_LIST_CODE, getIdentification(), request);
    }

    /**
     * When the request fails or data is null, the views keep their previous state. The steps after
     * the success check still dismiss the dialog and end both pull animations, so a failed refresh
     * does not leave a spinner running.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_INVITE_LIST_CODE:
                if (msg.getIsSuccess()) {
                    final FxFdInviteList data = (FxFdInviteList) msg.getObj();
                    if (data != null) {
                        final Action inviteDesc = data.getShareInfo();
                        refreshTitleBar(inviteDesc);

                        final List<FxFdPictureInfo> inviteList = data.getInviteList();
                        final List<FxFdPictureInfo> invalidInviteList = data.getInvalidInviteList();
                        refreshListView(inviteList, invalidInviteList);

                        WebShare emptyTips = data.getEmptyInfo();
                        refreshEmptyTips(emptyTips);
                    }
                }
                dismissProgressDialog();
                mInviteListView.onRefreshComplete();
                mIdleScrollView.onRefreshComplete();
                break;
        }
    }

    /**
     * The right icon is filled in only when the action exists, its icon URL is non-empty by
     * Util.isEmpty and its segue is non-null. Otherwise the button is not touched at all. A tap
     * hands the same segue to WebViewNativeMethodController to open the target page.
     */
    private void refreshTitleBar(final Action inviteDesc) {
        if (inviteDesc!= null
                && !Util.isEmpty(inviteDesc.getIconUrl())
                && inviteDesc.getSegue() != null) {
            ImageLoaderUtil.displayImage(
                    FxFdInviteListActivity.this,
                    Util.isEmptyString(inviteDesc.getIconUrl()),
                    mRightBtn,
                    getDisplayImageOptions());
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(FxFdInviteListActivity.this, null);
                    controller.segueAppSpecifiedPages(inviteDesc.getSegue());
                }
            });
        }
    }

    /**
     * Clears the adapter's data first, so a refresh replaces the rows rather than appending to
     * them. Example: 2 valid and 1 invalid record give [v1, v2, null, i1], 4 rows. 0 valid and 1
     * invalid give [null, i1], so the null separator is added whenever invalid records exist, even
     * with no valid ones.
     */
    private void refreshListView(final List<FxFdPictureInfo> inviteList, final List<FxFdPictureInfo> invalidInviteList) {
        mAdapter.getDataList().clear();
        if (inviteList != null && inviteList.size() > 0) {
            mAdapter.getDataList().addAll(inviteList);
            mInviteListView.setVisibility(View.VISIBLE);
        }
        if (invalidInviteList != null && invalidInviteList.size() > 0) {
            mAdapter.getDataList().add(null); //有效记录和无效插入空（用于分割有效记录区和无效记录区）
            mAdapter.getDataList().addAll(invalidInviteList);
            mInviteListView.setVisibility(View.VISIBLE);
        }
        // The list is hidden only when both lists are null or empty. Whether the empty-state panel
        // shows is decided separately, in refreshEmptyTips.
        if ((invalidInviteList == null || invalidInviteList.size() == 0)
                && (inviteList == null || inviteList.size() == 0)) {
            mInviteListView.setVisibility(View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        mInviteListView.onRefreshComplete();
    }

    /**
     * Hides the panel unless emptyTips, its info and its share are all present. In that case it
     * loads the icon, renders the title and subtitle as HTML, and makes the subtitle a link that
     * records a share-tap statistic and then shares emptyTips.getShare().
     */
    private void refreshEmptyTips(final WebShare emptyTips) {
        if (emptyTips == null
                || emptyTips.getInfo() == null
                || emptyTips.getShare() == null) {
            mIdleScrollView.setVisibility(View.INVISIBLE);
        }else {
            ImageLoaderUtil.displayImage(
                    FxFdInviteListActivity.this,
                    Util.isEmptyString(emptyTips.getInfo().getTitleIconUrl()),
                    mIdleImgView,
                    getDisplayImageOptions());
            mTipsTxtView.setText(Html.fromHtml(Util.isEmptyString(emptyTips.getInfo().getTitle())));
            mLinkTxtView.setText(Html.fromHtml(Util.isEmptyString(emptyTips.getInfo().getSubtitle())));
            mLinkTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic is logged under the application's current page name with the
                    // event "share" and the action "tap", before the share starts.
                    IStatistics.getInstance(FxFdInviteListActivity.this).pageStatistic(VkerApplication.getInstance().getPageName(), "share", "tap");
                    ShareUtil.directShare(FxFdInviteListActivity.this, emptyTips.getShare());
                }
            });

            mIdleScrollView.onRefreshComplete();
            mIdleScrollView.setVisibility(View.VISIBLE);
        }
    }

}
