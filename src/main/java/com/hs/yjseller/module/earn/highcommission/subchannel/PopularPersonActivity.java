/*
 * Shows a paged, pull-to-refresh list of popular people for the marketing channel named in the
 * segue set up by BaseActivity. onCreate takes that name as is. initUI wires the adapter and pull
 * listeners and loads page one. Each asynchronous page reply arrives in refreshUI, which appends
 * rows to PersonList and advances mPageNum. totalSize, taken from the replies, bounds how far
 * pull-up may page, and a progress dialog is shown before each request and dismissed after every
 * reply.
 */
package com.hs.yjseller.module.earn.highcommission.subchannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.PopularPersonAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.List;

public class PopularPersonActivity extends BaseActivity {

    private Button backBtn = null;
    private TextView titleTxtView = null;
    private Button rightBtn = null;
    private PullToRefreshListView list_persons = null;
    private PopularPersonAdapter mAdapter = null;
    private String PAGE_NAME = null;
    /**
     * Null until the first non-empty page arrives. That page's list becomes the adapter's backing
     * list, later pages are appended to it, and a pull-down clears it.
     */
    private List<MaterialInfo> PersonList = null;
    private static final int POPULAR_PERSON = 1001;
    private static final String GET_PAGE_NAME = "getPageName";
    /**
     * Next page to request, starting at 1 and advanced only when a page with rows arrives.
     */
    private int mPageNum = 1;
    /**
     * Page count from the last reply with a positive total. A zero or missing total keeps the old
     * value.
     */
    private int totalSize = 0;

    /**
     * Starts this activity with the page name stored under GET_PAGE_NAME in the intent extras.
     */
    public static void startActivity(Context context, String page_name) {
        Intent intent = new Intent(context, PopularPersonActivity.class);
        intent.putExtra(GET_PAGE_NAME, page_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_person);
        // Without a page name there is no channel to query, so the activity closes.
        if (segue != null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
            PAGE_NAME = segue.getMc().getPn();
            initUI();
            IStatistics.getInstance(this).pageStatistic(PAGE_NAME, "pv", "view");
        } else {
            finish();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("人气萌主");
        rightBtn = (Button) findViewById(R.id.rightBtn);
        list_persons = (PullToRefreshListView) findViewById(R.id.list_persons);
        mAdapter = new PopularPersonAdapter(this);
        mAdapter.setPageName(PAGE_NAME);
        list_persons.setAdapter(mAdapter);
        list_persons.setMode(PullToRefreshBase.Mode.BOTH);
        list_persons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPersons(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalSize 2, pages 1 and 2 may load. Once mPageNum reaches 3, the pull only
                // closes its own indicator, after 300 ms.
                if (mPageNum <= totalSize) {
                    getPersons(false);
                } else {
                    list_persons.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            list_persons.onRefreshComplete();
                        }
                    }, 300);

                }
            }
        });
        getPersons(true);
    }

    private void getPersons(boolean isRefresh) {
        if (isRefresh) {
            // A pull-down restarts at page 1 and empties the current rows, so the fresh first page
            // is not appended to stale ones.
            mPageNum = 1;
            if (PersonList != null) {
                PersonList.clear();
                mAdapter.notifyDataSetChanged();
            }
            requestData();
        } else {
            requestData();
        }
    }

    private void requestData() {
        MarketingPageInfo mpi = new MarketingPageInfo();
        mpi.setChannel(PAGE_NAME);
        mpi.setPage(mPageNum);
        showProgressDialog();
        MarketingRestUsage.getPageInfo(POPULAR_PERSON, getIdentification(), this, mpi);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (msg.getIsSuccess()) {
            switch (taskId) {
                case POPULAR_PERSON:
                    MarketingGetPageInfoResp resp = (MarketingGetPageInfoResp) msg.getObj();
                    if (resp != null && resp.getTotal() > 0) {
                        totalSize = resp.getTotal();
                    }
                    if (resp != null && resp.getMaterialList() != null && resp.getMaterialList().size() > 0) {
                        list_persons.setVisibility(View.VISIBLE);
                        List list = resp.getMaterialList();
                        if (PersonList == null) {
                            PersonList = list;
                        } else {
                            PersonList.addAll(list);
                        }
                        if (mAdapter != null) {
                            // Compared before the increment, so with totalSize 2 the reply to page
                            // 2 marks the last page.
                            if (mPageNum == totalSize) {
                                mAdapter.setIsLastPage(true);
                            } else {
                                mAdapter.setIsLastPage(false);
                            }
                        }
                        mPageNum++;
                        mAdapter.setListAndNotifyDataSetChanged(PersonList);
                        list_persons.onRefreshComplete();
                    } else {
                        // An empty or missing page keeps the list and its rows shown and closes
                        // the pull indicator.
                        list_persons.onRefreshComplete();
                    }
                    break;
            }
        } else {
            // Any failed reply closes the indicator and leaves the rows and page counters
            // unchanged.
            list_persons.onRefreshComplete();
        }
        dismissProgressDialog();
    }
}
