/*
 * Shows the paged appraisal list for the goods and shop ids carried in the segue. initUI sets up a
 * list that pulls in both directions, configures the empty view and requests page 1. requestData
 * sends pageNum and pageCount through AppraiseRestUsage. refreshUI merges the reply into the
 * adapter's data list, adjusts pageNum and then switches between the list and the empty view.
 */
package com.hs.yjseller.module.treasure;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCommentAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 晒单
 */
@EActivity(R.layout.activity_bask_layout)
public class BaskActivity extends BaseActivity {

    private static final String GET_APPRAISE_LIST = "getAppraiseList";
    @ViewById(R.id.activity_bask_listview)
    PullToRefreshListView comment_list_view;
    @ViewById(R.id.activity_bask_empty)
    View emptyView;
    @ViewById(R.id.moreDropDownView)
    MoreDropDownView moreView;
    /**
     * Task id sent with the request and matched in refreshUI to pick out its reply.
     */
    private final int REQ_ID_APPRAISE_LIST = 1000;
    GoodsCommentAdapter adapter;

    /**
     * pageNum is the 1-based page last asked for; pageCount is sent as the page size, so each
     * request asks for up to 10 appraisals.
     */
    private int pageNum = 1;
    private final int pageCount = 10;

    @Override
    public void initUI() {
        // Without a goods id there is nothing to query, so the screen closes.
        if (segue == null || segue.getGoods_id() == null) {
            finish();
        } else {
            showTopLeftArrow();
            topTitle.setText(getString(R.string.fillbask));
            moreView.setVisibility(View.VISIBLE);
            initRecyclerView();
            initEmptyView();
            requestData();
        }
    }

    private void initEmptyView() {
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxtView);
        LinearLayout emptyBtnLinLay = (LinearLayout) emptyView.findViewById(R.id.emptyBtnLinLay);
        // The empty state here shows only an icon and a text, with its button row hidden.
        emptyBtnLinLay.setVisibility(View.GONE);
        Drawable topDraw = getResources().getDrawable(R.drawable.bask_no);
        // The drawable sits above the text, sized to its own intrinsic bounds.
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        emptyTxt.setText(getString(R.string.no_bask_history));
    }

    private void requestData() {
        showProgressDialog();
        GetAppraiseListObject getAppraiseListInObject = new GetAppraiseListObject();
        getAppraiseListInObject.setGoods_id(segue.getGoods_id());
        getAppraiseListInObject.setSell_shop_id(segue.getShop_id());
        getAppraiseListInObject.setIs_wp("1");
        getAppraiseListInObject.setPage_num(pageNum + "");
        getAppraiseListInObject.setPage_size(pageCount + "");
        AppraiseRestUsage.getAppraiseListIn(REQ_ID_APPRAISE_LIST, getIdentification(), this, getAppraiseListInObject);
    }

    private void initRecyclerView() {
        adapter = new GoodsCommentAdapter(this);
        comment_list_view.getRefreshableView().setAdapter(adapter);
        comment_list_view.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.common_line_color)));
        // setDividerHeight takes pixels, so the line is 2 px whatever the screen density.
        comment_list_view.getRefreshableView().setDividerHeight(2);
        comment_list_view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        comment_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        comment_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter list is not cleared here; refreshUI clears it only when page 1 comes
                // back with data, so rows stay visible during the reload.
                pageNum = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                requestData();
            }
        });
    }


    @Click(R.id.common_toplayout_left)
    void common_toplayout_left() {
        finish();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_APPRAISE_LIST:
                if (msg.getIsSuccess()) {
                    ResponseGoodsComment responseObj = (ResponseGoodsComment) msg.getObj();
                    if (responseObj != null && responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
                        // Only a non-empty first page replaces the rows; an empty or failed page 1
                        // leaves earlier rows as they were.
                        if (pageNum == 1) {
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(responseObj.getData_lists());
                        adapter.notifyDataSetChanged();
                    } else if (pageNum > 1) {
                        pageNum--;
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
        }
        super.refreshUI(taskId, msg);
        // Ends the pull animation for every reply, whether or not it succeeded.
        comment_list_view.onRefreshComplete();
        switchEmptyView();
        dismissProgressDialog();
    }

    private void switchEmptyView() {
        if (adapter.getDataList().size() == 0) {
            comment_list_view.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            comment_list_view.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
