/*
 * Shows a paged list of bask entries in a single-column RecyclerView, with a header pull to
 * refresh and a footer pull to load more. requestData posts an appraisal-list request under
 * REQ_ID_APPRAISE_LIST. refreshUI merges the returned page into listAll, hands the whole list to
 * the adapter, and switches between the list and a static empty view. pageNum is shared by the
 * refresh listener, requestData and refreshUI: it is raised before a load-more request and lowered
 * again when that page fails or comes back empty.
 */
package com.wellatra.indiana.module.bask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.wellatra.indiana.entities.GoodsDetialComment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.ResponseGoodsComment;
import com.wellatra.indiana.httpclient.AppraiseRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.BaskAdapter;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的晒单列表
 */
public class MyBaskActivity extends BaseActivity {

    MoreDropDownView moreView;                  //更多下拉菜单

    private TextView topLeft;                   //顶部返回按钮
    private TextView topTitle;                  //顶部标题

    ExRecyclerView recyclerView;                //列表
    private final int REQ_ID_APPRAISE_LIST = 1000;              //评论列表
    BaskAdapter adapter;                        //晒单适配器
    /**
     * Rows from all loaded pages together; the adapter is given this whole list after each page.
     */
    List<GoodsDetialComment> listAll;
    private int pageNum = 1;                    //第几页
    private final int pageCount = 10;           //每页条数

    /**
     * Empty layout taken from the activity layout, set up once in initEmptyView and shown instead
     * of the list whenever listAll is empty.
     */
    View emptyView;                 // 空页面


    /**
     * Plain start with no extras; every value the request needs is written into requestData.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyBaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mybask_indiana_layout;
    }

    @Override
    public void initUI() {
        initTitle();
        // initRecyclerView and initEmptyView must run before requestData because refreshUI uses
        // listAll, recyclerView and emptyView.
        initRecyclerView();
        initEmptyView();
        requestData();
    }


    /**
     * 初始化顶部
     */
    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5); //设置图片和text之间的间距
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText(getString(R.string.my_menu));

        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化空页面
     */
    private void initEmptyView() {
        emptyView = findViewById(R.id.activity_bask_empty);
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.emptyTxtView);
        LinearLayout linLay = (LinearLayout) emptyView.findViewById(R.id.emptyBtnLinLay);
        // The empty layout's button row is hidden, so only the icon and text show.
        linLay.setVisibility(View.GONE);
        Drawable no_buy_order = getResources().getDrawable(R.drawable.bask_no);
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, no_buy_order, null, null);
        emptyTxt.setText(getString(R.string.no_bask_history));
    }

    private void requestData() {
        this.showProgressDialog();
        GetAppraiseListObject object = new GetAppraiseListObject();

        // Only page_num changes between requests; the other fields are fixed literals, so each
        // call repeats the same query for a different page.
        object.setPage_num(String.valueOf(pageNum));
        object.setGoods_id("197932"); //商品编码
        object.setPage_size(String.valueOf(pageCount));
        object.setSell_shop_id("100507400");
        object.setIs_wp("1");
        object.setIndiana_periods_id("1127000001677932");
        object.setShop_id("13650286");
        AppraiseRestUsage.getAppraiseListIn(REQ_ID_APPRAISE_LIST, getIdentification(), this, object);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = (ExRecyclerView) findViewById(R.id.bask_recyclerView);
        listAll = new ArrayList<>();
        adapter = new BaskAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A vertical staggered grid with one span lays items out as a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
        // A header pull reloads from page 1; a footer pull asks for the next page.
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // pageNum goes up before the request and is lowered again in refreshUI when the
                // page fails or comes back empty.
                pageNum++;
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_toplayout_left) {
            finish();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        ResponseGoodsComment responseObj;
        // Set only when a non-empty page was merged; it decides whether the page rollback below
        // happens.
        boolean pageLoaded = false;
        switch (taskId) {
            case REQ_ID_APPRAISE_LIST:
                if (msg.getIsSuccess()) {// 如果成功
                    responseObj = (ResponseGoodsComment) msg.getObj();
                    if (responseObj != null) {
                        if (responseObj.getData_lists() != null && responseObj.getData_lists().size() > 0) {
                            // Page 1 replaces listAll, so a header refresh doesn't duplicate rows.
                            if (pageNum == 1) {
                                listAll.clear();
                            }
                            listAll.addAll(responseObj.getData_lists());
                            adapter.setListsAndRefresh(listAll);
                            pageLoaded = true;
                        }
                    }
                }
                // Covers both a failed request and an empty page; e.g. a footer pull to page 4
                // that returns nothing sets pageNum back to 3, so the next pull asks for 4 again.
                // Page 1 is never lowered.
                if (!pageLoaded && pageNum > 1) {
                    pageNum--;
                }
                break;

            default:
                break;
        }
        super.refreshUI(taskId, msg);
        // Ends the header or footer refreshing state after every reply, successful or not.
        recyclerView.onRefreshComplete();
        switchEmptyView();
        dismissProgressDialog();
    }

    /**
     * 切换空状态视图
     */
    private void switchEmptyView() {
        // After a failed first load listAll stays empty and the empty view shows; a failed later
        // page keeps the earlier rows visible.
        if (listAll.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
