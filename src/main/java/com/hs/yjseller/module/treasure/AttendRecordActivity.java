/*
 * Shows a paged list of participation records for the goods id carried in the segue, grouped under
 * date headings. initUI builds the RecyclerView and asks for page 1. Pull-down and pull-up change
 * pageNum and call requestData. The reply arrives in refreshUI, which appends the page to
 * joinDetailListAll and rebuilds the adapter's rows through handleData. joinDetailListAll and
 * pageNum are shared by the refresh callbacks and the reply handler, and after every reply the
 * empty view, refresh state and progress dialog are reset.
 */
package com.hs.yjseller.module.treasure;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GetJoinDetailRequest;
import com.hs.yjseller.entities.JoinDetailResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.RecordPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.RecordAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_attendrecord_layout)
public class AttendRecordActivity extends BaseActivity {

    /**
     * Task id sent with the request and matched in refreshUI to recognise its reply.
     */
    private final int REQ_ID_JOIN_DETAIL = 1000;
    @ViewById(R.id.attend_record_recyclerView)
    ExRecyclerView recyclerView;
    @ViewById
    FrameLayout activity_attend_empty;
    @ViewById(R.id.moreDropDownView)
    MoreDropDownView moreView;
    RecordAdapter periodAdapter;

    //分页
    private int pageNum = 1;

    List<PictureInfo> joinDetailListAll;

    @Override
    public void initUI() {

        // Without a goods id there is nothing to load, so the screen closes at once.
        if (segue == null || segue.getGoods_id() == null) {
            finish();
        } else {
            showTopLeftArrow();
            topTitle.setText(getString(R.string.attend_record));
            moreView.setVisibility(View.VISIBLE);
            initRecyclerView();

            requestData();
        }
    }

    private void requestData() {
        showProgressDialog();
        GetJoinDetailRequest param = new GetJoinDetailRequest();
        param.setGoodsId(segue.getGoods_id());
        param.setShopType(segue.getLinkInfo().get("shopType").toString());
        param.setFindType(0);
        param.setPage(pageNum);
        RecordPageRestUsage.getJoinDetailRequest(this, REQ_ID_JOIN_DETAIL, getIdentification(), param);

    }

    private void initRecyclerView() {
        joinDetailListAll = new ArrayList<>();
        periodAdapter = new RecordAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.setAdapter(periodAdapter);
        recyclerView.setHeaderView(R.layout.uicomponent_header_view);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);

        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Starting over from page 1 drops the accumulated records before the request, so
                // the reply replaces the list instead of adding to it.
                pageNum = 1;
                joinDetailListAll.clear();
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // Advances before requesting; refreshUI steps it back if the request fails.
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
            case REQ_ID_JOIN_DETAIL://获取参与记录列表
                if (msg.getIsSuccess()) {
                    JoinDetailResponse response = (JoinDetailResponse) msg.getObj();
                    List<PictureInfo> joinDetailList = response.getJoinDetailListAll();
                    if (joinDetailList != null) {
                        joinDetailListAll.addAll(joinDetailList);
                        handleData(joinDetailListAll);
                    }
                    // A page with fewer than 10 records, or none, is taken as the last one, and
                    // the recycler view is told there is no more to load.
                    if (joinDetailList == null || joinDetailList.size() < 10) {
                        recyclerView.onLoadNoMoreComplete();
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
        }

        // These steps run for every task id, so view and dialog state are reset even after a
        // failure.
        super.refreshUI(taskId, msg);
        switchEmptyView();
        recyclerView.onRefreshComplete();
        dismissProgressDialog();
    }

    private void switchEmptyView() {
        if (joinDetailListAll.size() == 0) {
            activity_attend_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            activity_attend_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the whole row list from every record loaded so far, taking each date as the
     * subtitle text before its first space and inserting it as a heading string before the first
     * record of that date. For subtitles "A 1", "A 2", "B 3" the rows become "A", record, record,
     * "B", record. A date that reappears after another date gets no second heading.
     */
    private void handleData(List<PictureInfo> joinDetailListAll) {
        List<Object> lists = new ArrayList<>();
        Map<String, Integer> dataMap = new HashMap<String, Integer>();
        for (PictureInfo pictureInfo : joinDetailListAll) {
            if (pictureInfo != null) {
                String dateStr = pictureInfo.getSubtitle().split(" ")[0];
                if (dataMap.get(dateStr) == null) {
                    lists.add(dateStr);
                    dataMap.put(dateStr, 1);
                }
                lists.add(pictureInfo);

            }
        }
        periodAdapter.setLists(lists);
    }
}
