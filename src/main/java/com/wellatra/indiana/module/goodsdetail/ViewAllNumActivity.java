/*
 * Lists every lucky number recorded for one period, paged with pull-to-refresh, plus a summary
 * line above the list. initUI needs the segue's pid and aid, then builds the title bar and list
 * and requests page 1. refreshUI replaces or extends listAll depending on the page, and sets the
 * summary from the reply's desc title. It then hands the whole list to AllNumAdapter and hides
 * both the list and the summary when nothing is loaded. Refresh callbacks live in an anonymous
 * listener that changes pageNum before each request.
 */
package com.wellatra.indiana.module.goodsdetail;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.DbNumRecordList;
import com.hs.yjseller.entities.GetDBNumRequest;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PeriodsResponse;
import com.wellatra.indiana.httpclient.RecordPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.AllNumAdapter;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 查看期数所有幸运号
 */
public class ViewAllNumActivity extends BaseActivity  {
    /**
     * Task id matched in refreshUI.
     */
    private final int REQ_ID_VIEW_ALLNUM = 1000;
    AllNumAdapter allAdapter;
    ExRecyclerView recyclerView;
    MoreDropDownView moreView;
    private TextView topLeft;
    private TextView topTitle;
    /**
     * Records from all pages loaded so far; cleared only when a page-1 reply arrives.
     */
    List<DbNumRecordList> listAll;
    TextView attendNum;
    /**
     * One-based page index; rolled back after a failed load.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server and used to detect the last page.
     */
    private final int pageCount = 10;

    @Override
    public void initUI() {
        // pid names the period and aid is sent as the user id, so both are required before any
        // request is made.
        if (segue == null || segue.getPid() == null || segue.getAid() == null) {
            finish();
            return;
        }
        initTitle();
        initRecyclerView();
        requestData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_allnum_indiana_layout;
    }


    private void requestData() {
        GetDBNumRequest request = new GetDBNumRequest();
        // aid is sent as the user id (wid).
        request.setWid(segue.getAid());
        // An optional query type from link info is cast to Double and truncated, e.g. 2.0 becomes
        // 2. A value of another type throws ClassCastException, which is caught, so the type is
        // simply left unset.
        if (segue.getLinkInfo().get("getDBNumType") != null) {
            try {
                Double type = (Double) segue.getLinkInfo().get("getDBNumType");
                request.setGetDBNumType(type.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.setPeriodsId(segue.getPid());
        request.setPage(pageNum);
        request.setPageCount(pageCount);
        RecordPageRestUsage.getDBNumRequest(this, REQ_ID_VIEW_ALLNUM, getIdentification(), request);
        // The progress dialog appears after the request is dispatched and is dismissed in
        // refreshUI.
        showProgressDialog();
    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5);

        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText(getString(R.string.period_num));
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.VISIBLE);
        attendNum = (TextView) findViewById(R.id.tv_allnum_attend);
    }

    private void initRecyclerView() {
        listAll = new ArrayList<>();
        allAdapter = new AllNumAdapter(this);
        recyclerView = (ExRecyclerView) findViewById(R.id.view_allnum_recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(allAdapter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        // Header refresh does not clear listAll itself. The clear happens in refreshUI once a
        // page-1 reply succeeds, so a failed reload keeps the old rows.
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                ViewAllNumActivity.this.pageNum = 1;
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // Footer refresh asks for the next page; refreshUI moves pageNum back if that
                // request fails.
                ViewAllNumActivity.this.pageNum++;
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_toplayout_left) {
            this.finish();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_VIEW_ALLNUM:
                if (msg.getIsSuccess()) {
                    PeriodsResponse response = (PeriodsResponse) msg.getObj();
                    List<DbNumRecordList> pictureInfos = response.getDbNumRecordList();
                    // The summary line is the desc title rendered as HTML; it is left unchanged
                    // when desc is absent.
                    PictureInfo info = ((PeriodsResponse) msg.getObj()).getDesc();
                    if (info != null) {
                        attendNum.setText(Html.fromHtml(info.getTitle()));
                    }
                    if (pictureInfos != null) {
                        // A page-1 reply replaces the list, while later pages are appended.
                        if (pageNum == 1) {
                            listAll.clear();
                        }
                        listAll.addAll(pictureInfos);
                        // Fewer than pageCount rows, e.g. 4 out of 10, marks the last page and
                        // stops footer loading.
                        if (pictureInfos.size() < pageCount) {
                            recyclerView.onLoadNoMoreComplete();
                        } else {
                            recyclerView.onRefreshComplete();
                        }
                        allAdapter.setListsAndRefresh(listAll);
                    }
                } else {
                    // Going back one page keeps pageNum on the last page that actually loaded;
                    // page 1 never drops to 0.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    recyclerView.onRefreshComplete();
                }
                break;
        }
        super.refreshUI(taskId, msg);
        // Visibility is updated after both success and failure, so a list that stays empty hides
        // the summary line as well.
        switchEmptyView();
        dismissProgressDialog();
    }

    private void switchEmptyView() {
        if (listAll.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            attendNum.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            attendNum.setVisibility(View.VISIBLE);
        }
    }
}
