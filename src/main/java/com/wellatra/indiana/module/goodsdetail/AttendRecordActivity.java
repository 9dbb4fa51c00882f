/*
 * Shows the participation records for one goods item as a paged, pull-to-refresh list grouped
 * under date-like headings. initUI checks the segue, builds the title bar and list, and then
 * requests page 1. Each successful reply from refreshUI is appended to joinDetailListAll.
 * handleData then rebuilds the whole adapter list from it, and switchEmptyView toggles between the
 * list and the empty layout. Header refresh resets to page 1 and clears the list, footer refresh
 * asks for the next page, and a failed load moves pageNum back.
 */
package com.wellatra.indiana.module.goodsdetail;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.GetJoinDetailRequest;
import com.hs.yjseller.entities.JoinDetailResponse;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.RecordPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.RecordAdapter;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与记录
 */
public class AttendRecordActivity extends BaseActivity implements ExRecyclerView.OnRefreshListener {
    /**
     * Task id passed to RecordPageRestUsage; refreshUI only handles replies carrying this id.
     */
    private final int REQ_ID_JOIN_DETAIL = 1000;
    private TextView topLeft;
    RecordAdapter periodAdapter;
    /**
     * Every record loaded so far, across all pages; the adapter's list is always rebuilt from
     * this, never patched.
     */
    List<PictureInfo> joinDetailListAll;
    ExRecyclerView recyclerView;
    MoreDropDownView moreView;
    private TextView topTitle;
    /**
     * One-based page index sent with each request; changed by the refresh callbacks and rolled
     * back on failure.
     */
    private int pageNum = 1;
    FrameLayout empty;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_attendrecord_indiana_layout;
    }

    @Override
    public void initUI() {
        // Without a segue carrying a goods id there is nothing to query, so the screen closes
        // before any view or request is set up.
        if (segue != null && segue.getGoods_id() != null) {
            initTitle();
            initRecyclerView();
            requestData();
        } else {
            finish();
        }
    }

    private void requestData() {
        showProgressDialog();
        GetJoinDetailRequest param = new GetJoinDetailRequest();
        param.setGoodsId(segue.getGoods_id());
        // The link info must hold a "shopType" entry; if it is missing, toString on the null value
        // throws NullPointerException.
        param.setShopType(segue.getLinkInfo().get("shopType").toString());
        param.setFindType(0);
        param.setPage(pageNum);
        // The page size of 10 must match the size < 10 test in refreshUI, which decides when
        // paging stops.
        param.setPage_size("10");
        RecordPageRestUsage.getJoinDetailRequest(this, REQ_ID_JOIN_DETAIL, getIdentification(), param);
    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5);

        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        topTitle.setText(getString(R.string.attend_record));
        moreView.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        joinDetailListAll = new ArrayList<>();
        periodAdapter = new RecordAdapter(this);
        empty = (FrameLayout) findViewById(R.id.activity_attend_empty);
        recyclerView = (ExRecyclerView) findViewById(R.id.attend_record_recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(periodAdapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view_indiana);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view_indiana);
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
            case REQ_ID_JOIN_DETAIL:
                if (msg.getIsSuccess()) {
                    JoinDetailResponse response = (JoinDetailResponse) msg.getObj();
                    List<PictureInfo> joinDetailList = response.getJoinDetailListAll();
                    if (joinDetailList != null) {
                        // A short page means the server has nothing more, e.g. 7 rows ends paging;
                        // exactly 10 leaves footer loading enabled.
                        if (joinDetailList.size() < 10) {
                            recyclerView.onLoadNoMoreComplete();
                        } else {
                            recyclerView.onRefreshComplete();
                        }
                        joinDetailListAll.addAll(joinDetailList);
                        handleData(joinDetailListAll);
                    }
                } else {
                    // Undo the increment from onFooterRefresh so the next footer pull asks for the
                    // same page again; page 1 is never decremented.
                    if (pageNum > 1) pageNum--;
                    recyclerView.onRefreshComplete();
                }
                break;
        }
        // The base handling runs after the list is updated, then the empty view and progress
        // dialog are settled for both success and failure.
        super.refreshUI(taskId, msg);
        switchEmptyView();
        dismissProgressDialog();
    }

    private void switchEmptyView() {
        // An empty list includes the case where a header refresh cleared the data and the reload
        // then failed.
        if (joinDetailListAll.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Clearing before the request means old rows vanish even if the reload fails.
        pageNum = 1;
        joinDetailListAll.clear();
        requestData();
    }

    @Override
    public void onFooterRefresh() {
        pageNum++;
        requestData();
    }

    /**
     * Builds a mixed list for the adapter: a String heading, emitted the first time each key is
     * seen, followed by the records. Later records with an already seen key are added without a
     * new heading, even if they are not adjacent.
     */
    private void handleData(List<PictureInfo> joinDetailListAll) {
        List list = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        for (PictureInfo detail : joinDetailListAll) {
            if (detail != null) {
                // The key is the subtitle text before the first space, e.g. "day time" gives
                // "day"; a subtitle with no space is used whole.
                String time = detail.getSubtitle().split(" ")[0];
                // The map only records which keys already have a heading; its value is never read.
                if (map.get(time) == null) {
                    map.put(time, 1);
                    list.add(time);
                }
                list.add(detail);
            }
        }
        periodAdapter.setLists(list);
    }
}
