/*
 * Lists the current user's prize records page by page, ten at a time. requestData shows a progress
 * dialog and sends the wid, page and page size under REQ_ID_WIN_HISTORY. refreshUI merges the
 * reply into listAll and hands the whole list to the adapter, then chooses between the list and
 * the empty view and closes the dialog. Header refresh and an OK result from a child screen reload
 * from page 1. Footer refresh asks for the next page, and a failed page is rolled back so that it
 * is asked for again.
 */
package com.wellatra.indiana.module.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.GetDBPrizeRecordRequest;
import com.hs.yjseller.entities.GetDBPrizeRecordResponse;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.RecordPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.WinHistoryAdapter;
import com.wellatra.indiana.module.adapter.viewholder.DividerLinearItemDecoration;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录
 */
public class WinHistoryActivity extends BaseActivity {

    /**
     * Task id that refreshUI matches to recognise the prize record reply.
     */
    private final int REQ_ID_WIN_HISTORY = 1000;

    private TextView topLeft;
    private TextView topTitle;
    MoreDropDownView moreView;
    ExRecyclerView recyclerView;
    WinHistoryAdapter winAdapter;

    /**
     * Holds all rows loaded so far across pages; the adapter receives this whole list after each
     * successful reply.
     */
    List<GetDBRecord> listAll;
    View emptyView;

    //分页，页面条目大小
    private int pageNum = 1;
    /**
     * Page size sent to the server, and also the threshold for detecting the last page.
     */
    private final int pageCount = 10;

    public static final int CODE_REQUST_START_ACTIVITY = 102;

    /**
     * Opens the screen with startActivity, not for a result.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WinHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK restarts paging at page 1, and that reply clears listAll
        // before adding rows.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            requestData();
        }
    }

    /**
     * Title, list and empty view are set up before the first request, because refreshUI and
     * switchEmptyView use recyclerView, listAll and emptyView.
     */
    @Override
    public void initUI() {
        initTitle();
        initRecyclerView();
        initEmptyView();
        requestData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_winhistory_layout_indiana;
    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5);

        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText(getString(R.string.win_history));

        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化空页面
     */
    private void initEmptyView() {
        emptyView = findViewById(R.id.activity_win_empty);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxtView);
        LinearLayout emptyBtnLinLay = (LinearLayout) emptyView.findViewById(R.id.emptyBtnLinLay);
        // The empty page shows only its image and text, with the button row hidden.
        emptyBtnLinLay.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.win_history_no);
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        emptyTxt.setText(getString(R.string.no_win_history));
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Each request shows the progress dialog, and refreshUI dismisses it.
        showProgressDialog();
        GetDBPrizeRecordRequest param = new GetDBPrizeRecordRequest();
        param.setWid(GlobalHolder.getHolder().getUser().wid);
        param.setPage(pageNum);
        param.setPageCount(pageCount);
        RecordPageRestUsage.getDBPrizeRecordRequest(this, REQ_ID_WIN_HISTORY, getIdentification(), param);

    }

    private void initRecyclerView() {
        recyclerView = (ExRecyclerView) findViewById(R.id.win_history_recyclerView);
        // listAll is created here, so initRecyclerView must run before any reply reaches
        // refreshUI.
        listAll = new ArrayList<>();
        winAdapter = new WinHistoryAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerLinearItemDecoration(this, R.color.grey34, Util.dpToPx(getResources(), 8), StaggeredGridLayoutManager
                .VERTICAL));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(winAdapter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Only resets the page; the old rows stay until the page-1 reply clears listAll.
                pageNum = 1;
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // The page is advanced before sending, and refreshUI steps it back if the request
                // fails.
                pageNum++;
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_toplayout_left) {
            finish();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_WIN_HISTORY:
                if (msg.getIsSuccess()) {
                    List<GetDBRecord> pictureInfos = ((GetDBPrizeRecordResponse) msg.getObj()).getGetDBPrizeRecordList();
                    if (pictureInfos != null) {
                        // Page 1 replaces everything and later pages append. A null list leaves
                        // the existing rows untouched.
                        if (pageNum == 1)
                            listAll.clear();
                        // Fewer than 10 rows marks the last page. For example, 10 rows on page 2
                        // keep footer loading open, while 4 rows end it.
                        if (pictureInfos.size() < pageCount) {
                            recyclerView.onLoadNoMoreComplete();
                        } else {
                            recyclerView.onRefreshComplete();
                        }
                        listAll.addAll(pictureInfos);
                        winAdapter.setListsAndRefresh(listAll);
                    }
                } else {
                    // Rolls back the failed page so the next footer refresh asks for it again. A
                    // failure on page 3 leaves pageNum at 2, and the next footer pull requests 3;
                    // page 1 is never lowered.
                    if (pageNum > 1)
                        pageNum--;
                    recyclerView.onRefreshComplete();
                }
                break;
        }
        // These three steps run for every task id, not just REQ_ID_WIN_HISTORY, so any reply also
        // re-checks the empty view and closes the progress dialog.
        super.refreshUI(taskId, msg);
        switchEmptyView();
        dismissProgressDialog();
    }

    /**
     * GONE is used here so the hidden view takes no layout space.
     */
    private void switchEmptyView() {
        if (listAll.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
