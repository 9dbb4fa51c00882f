/*
 * Shows the paged list of reviews for the single item passed in through segue. Pull-down reloads
 * from the first page and pull-up fetches the next one. initUI sets up the title bar and the list,
 * then requestData sends an appraisal-list request tagged REQ_ID_APPRAISE_LIST. The reply comes
 * back through refreshUI, which replaces or appends rows in the adapter and picks the empty view.
 * pageNum is shared by the refresh listener, requestData and refreshUI, so it is set before each
 * request and corrected in refreshUI when a request fails.
 */
package com.wellatra.indiana.module.bask;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.indiana.adapter.GoodsCommentAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.ResponseGoodsComment;
import com.wellatra.indiana.httpclient.AppraiseRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.Mode;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

/**
 * 晒单列表
 */
public class BaskActivity extends BaseActivity{

    MoreDropDownView moreView;                  //更多下拉菜单

    private TextView topLeft;                   //顶部返回按钮
    private TextView topTitle;                  //顶部标题

    PullToRefreshListView comment_list_view;    //下拉刷新列表
    /**
     * Task id sent with the request and matched in refreshUI to recognise its reply.
     */
    private final int REQ_ID_APPRAISE_LIST = 1000;              //评论列表
    private static final String GET_APPRAISE_LIST = "getAppraiseList";

    GoodsCommentAdapter adapter;                //评论适配器
    /**
     * 1-based page asked for next; pull-down resets it to 1 and pull-up raises it.
     */
    private int pageNum = 1;                    //第几页
    /**
     * Sent as page_size on every request.
     */
    private final int pageCount = 10;           //每页条数
    /**
     * Footer shown under the list when a page comes back empty; a new TextView is built on every
     * request.
     */
    private TextView footView;



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bask_indiana_layout;
    }

    @Override
    public void initUI() {
        // Without a goods id there is nothing to query, so the screen closes before any view is
        // set up.
        if(segue == null||segue.getGoods_id()==null){
            finish();
            return;
        }
        // initRecyclerView must run before requestData because the reply handler uses
        // comment_list_view and adapter.
        initTitle();
        initRecyclerView();
        requestData();
    }

    /**
     * 初始化顶部
     */
    private void initTitle() {
        topLeft =(TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5); //设置图片和text之间的间距
        topTitle =(TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText(getString(R.string.fillbask));

        moreView =(MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.VISIBLE);
    }

    private void requestData() {
        // The dialog is dismissed at the end of refreshUI, whatever the outcome.
        this.showProgressDialog();
        GetAppraiseListObject appraiseList = new GetAppraiseListObject();
        footView = new TextView(this);
        footView.setWidth(Util.getScreenWidth(this));
        footView.setHeight(Util.dpToPx(getResources(), 60.0F));
        footView.setTextColor(Color.parseColor("#cccccc"));
        footView.setText(getString(R.string.mengzhudaodil));
        footView.setGravity(Gravity.CENTER);
        appraiseList.setGoods_id(segue.getGoods_id());
        appraiseList.setSell_shop_id(segue.getShop_id());
        appraiseList.setIs_wp("1");
        // Page number and size go as strings; with pageNum 3 and pageCount 10 the request asks for
        // page "3" of size "10".
        appraiseList.setPage_num(String.valueOf(pageNum));
        appraiseList.setPage_size(String.valueOf(pageCount));
        // The result arrives asynchronously in refreshUI under REQ_ID_APPRAISE_LIST.
        AppraiseRestUsage.getAppraiseListIn(REQ_ID_APPRAISE_LIST, getIdentification(), this, appraiseList);
    }


    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        comment_list_view = (PullToRefreshListView) findViewById(R.id.activity_bask_listview);
        adapter = new GoodsCommentAdapter(this);
        comment_list_view.getRefreshableView().setAdapter(adapter);
        comment_list_view.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);// 防止闪动
        // BOTH enables pull-down and pull-up; refreshUI narrows it to PULL_FROM_START when a page
        // comes back empty.
        comment_list_view.setMode(Mode.BOTH);// 设置可以上拉下拉刷新
        // 刷新事件回调
        comment_list_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;

                // Restores pull-up, which an earlier empty page may have turned off, and drops the
                // end-of-list footer before reloading page 1.
                comment_list_view.setMode(Mode.BOTH);
                comment_list_view.getRefreshableView().removeFooterView(footView);
                requestData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // pageNum goes up before the request; refreshUI lowers it again when the request
                // fails, but not when it returns nothing.
                pageNum++;
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id= v.getId();
        if (id == R.id.common_toplayout_left) {
            finish();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        ResponseGoodsComment responseObj;
        switch (taskId) {
            case REQ_ID_APPRAISE_LIST:
                // Stops the refreshing state first, so the list does not stay stuck in it even
                // when the request fails.
                comment_list_view.onRefreshComplete();
                if (msg.getIsSuccess()) {// 如果成功
                    responseObj = (ResponseGoodsComment) msg.getObj();
                    if (responseObj != null) {
                        if (responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
                            // Page 1 replaces the rows, so a pull-down reload doesn't duplicate
                            // them; later pages append.
                            if (pageNum == 1)
                                adapter.getDataList().clear();
                            adapter.getDataList().addAll(responseObj.getData_lists());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging: pull-up is turned off and the footer text
                            // is shown, while pageNum keeps the empty page's number.
                            comment_list_view.setMode(Mode.PULL_FROM_START);
                            comment_list_view.getRefreshableView().addFooterView(footView);
                        }
                    }
                } else if (pageNum > 1) {
                    // Undoes the pull-up increment so the same page is asked for again; e.g. a
                    // failed page 3 leaves pageNum at 2, and the next pull-up retries 3. Page 1 is
                    // never lowered.
                    pageNum--;
                }
                break;
            default:
                break;
        }
        // The super call, switchEmptyView and the dialog dismissal run for every task id.
        super.refreshUI(taskId, msg);
        switchEmptyView();
        dismissProgressDialog();
    }

    /**
     * 切换空状态视图
     */
    private void switchEmptyView() {
        // With no rows, a new empty view is inflated on each call and set on the list, with its
        // button row hidden.
        if (adapter.getDataList().size() == 0) {
            View inflate = getLayoutInflater().inflate(R.layout.data_empty_view, null);
            View emptyView = inflate.findViewById(R.id.emptyRelay);
            TextView emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxtView);
            LinearLayout linLay = (LinearLayout) emptyView.findViewById(R.id.emptyBtnLinLay);
            linLay.setVisibility(View.GONE);
            Drawable no_buy_order = getResources().getDrawable(R.drawable.bask_no);
            emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, no_buy_order, null, null);
            emptyTxt.setText(getString(R.string.no_bask_history));
            comment_list_view.setEmptyView(inflate);
        }else{
            comment_list_view.setVisibility(View.VISIBLE);
        }
    }
}
