/*
 * Shows a paged, pull-to-refresh list of merchants for one marketing channel, and lets the user
 * follow or unfollow each shop. The channel comes from the segue set up by BaseActivity. onCreate
 * picks the page name, then initUI wires the adapter and listeners and loads page one. Each
 * request is asynchronous, and its reply arrives in refreshUI, routed by task id: page replies
 * append to MerchantList and advance mPageNum, while follow replies flip the row remembered in
 * currPosition. A progress dialog is shown before each request and dismissed at the end of every
 * refreshUI call.
 */
package com.hs.yjseller.module.earn.highcommission.subchannel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.CollectShopCancel;
import com.hs.yjseller.entities.Model.CollectShopParam;
import com.hs.yjseller.entities.Model.marketing.MarketingPageInfo;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.resp.CheckAndAttentionResp;
import com.hs.yjseller.entities.resp.MarketingGetPageInfoResp;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.adapter.MerchantAdapter;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MerchantActivity extends BaseActivity {

    private Button backBtn = null;
    private TextView titleTxtView = null;
    private Button rightBtn = null;
    private PullToRefreshListView list_merchants = null;
    private MerchantAdapter mAdapter = null;
    /**
     * Channel sent with every page request and used for statistics and the title. It is set only
     * for "HiBShop" or "OverseaBShop" and otherwise stays null.
     */
    private String PAGE_NAME = null;
    /**
     * Null until the first non-empty page arrives. A pull-down clears it and a load-more extends
     * it.
     */
    private List<MaterialInfo> MerchantList = null;
    /**
     * Task ids passed to the REST helpers and matched again in refreshUI to tell the replies
     * apart.
     */
    private static final int GET_MERCHANT = 1001;
    private static final int ATTEND_SHOP = 1002;
    private static final int CANCEL_ATTEND_SHOP = 1003;
    /**
     * Adapter position of the shop whose follow request is in flight, or -1 when none is pending.
     */
    private int currPosition = -1;
    /**
     * Next page to request, starting at 1. It is advanced only after a page with rows arrives.
     */
    private int mPageNum = 1;
    /**
     * Page count from the last reply with a positive total, compared against mPageNum to decide
     * whether load-more may fire.
     */
    private int totalSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        // Without a page name in the segue there is nothing to load, so the activity closes at
        // once.
        if(segue!= null && segue.getMc() != null && !Util.isEmpty(segue.getMc().getPn())) {
            if(segue.getMc().getPn().equals("HiBShop")) {
                PAGE_NAME = "HiBShop";
            }else if(segue.getMc().getPn().equals("OverseaBShop")) {
                PAGE_NAME = "OverseaBShop";
            }
            initUI();
            IStatistics.getInstance(this).pageStatistic(PAGE_NAME, "pv", "view");
        }else{
            finish();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        if("HiBShop".equals(PAGE_NAME)) {
            titleTxtView.setText("高佣商户推荐");
        }else if("OverseaBShop".equals(PAGE_NAME)) {
            titleTxtView.setText("金牌商户大赏");
        }
        rightBtn = (Button) findViewById(R.id.rightBtn);
        list_merchants = (PullToRefreshListView) findViewById(R.id.list_merchants);
        mAdapter = new MerchantAdapter(this);
        mAdapter.setPageName(PAGE_NAME);
        // Builds a one-item request holding the tapped shop's supplier id and shop id. The current
        // follow flag decides whether it goes to the cancel call as delete data or to the collect
        // call as collect data.
        mAdapter.setiMerchantCallback(new MerchantAdapter.IMerchantCallback() {
            @Override
            public void shopAttentionClick(final int position, final MaterialInfo materialInfo) {
                currPosition = position;
                CollectShopCancel cancel = new CollectShopCancel();
                final ArrayList<CollectShopParam> list = new ArrayList<CollectShopParam>();
                CollectShopParam cs = new CollectShopParam();
                cs.setSupplier_id(materialInfo.getSupplierInfo().getAid());
                cs.setShop_id(materialInfo.getSupplierInfo().getShop_id());
                list.add(cs);
                boolean isAttented = materialInfo.getAttentionInfo().isAttention();
                showProgressDialog();
                if (isAttented) {
                    cancel.setDel_data(list);
                    CollectRestUsage.cancelShopAttention(CANCEL_ATTEND_SHOP, getIdentification(), MerchantActivity.this, cancel);
                } else {
                    cancel.setCollect_data(list);
                    CollectRestUsage.collectShopAttention(ATTEND_SHOP, getIdentification(), MerchantActivity.this, cancel);
                }
            }
        });
        list_merchants.setAdapter(mAdapter);
        // BOTH enables pull-down to reload from page one and pull-up to fetch the next page.
        list_merchants.setMode(PullToRefreshBase.Mode.BOTH);
        list_merchants.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMerchant(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalSize 3, pages 1 to 3 may load. After page 3, mPageNum is 4, so a
                // further pull only closes the indicator it opened, after 300 ms.
                if (mPageNum <= totalSize) {
                    getMerchant(false);
                } else {
                    list_merchants.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            list_merchants.onRefreshComplete();
                        }
                    }, 300);
                }
            }
        });
        getMerchant(true);
    }

    private void getMerchant(boolean isRefresh) {
        if (isRefresh) {
            // A reload restarts at page 1 and empties the shown rows at once, so the new first
            // page is not appended to the old ones.
            mPageNum = 1;
            if (MerchantList != null) {
                MerchantList.clear();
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
        MarketingRestUsage.getPageInfo(GET_MERCHANT, getIdentification(), this, mpi);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (msg.getIsSuccess()) {
            switch (taskId) {
                case GET_MERCHANT:
                    MarketingGetPageInfoResp resp = (MarketingGetPageInfoResp) msg.getObj();
                    // A zero or missing total keeps the previous totalSize.
                    if (resp != null && resp.getTotal() > 0) {
                        totalSize = resp.getTotal();
                    }
                    if (resp != null && resp.getMaterialList() != null && resp.getMaterialList().size() > 0) {
                        list_merchants.setVisibility(View.VISIBLE);
                        List list = resp.getMaterialList();
                        if (MerchantList == null) {
                            // The first page's list becomes the backing list itself, and later
                            // pages are appended to it.
                            MerchantList = list;
                        } else {
                            MerchantList.addAll(list);
                        }
                        if (mAdapter != null) {
                            // The flag is set from the page number before it is advanced. With
                            // totalSize 3, the reply to page 3 marks the last page.
                            if (mPageNum == totalSize) {
                                mAdapter.setIsLastPage(true);
                            } else {
                                mAdapter.setIsLastPage(false);
                            }
                        }
                        mPageNum++;
                        mAdapter.setListAndNotifyDataSetChanged(MerchantList);
                        list_merchants.onRefreshComplete();
                    } else {
                        // An empty or missing page keeps the list as it is and closes the pull
                        // indicator, so the list can be pulled again.
                        list_merchants.onRefreshComplete();
                    }
                    break;
                case ATTEND_SHOP:
                case CANCEL_ATTEND_SHOP:
                    CheckAndAttentionResp c_resp = (CheckAndAttentionResp) msg.getObj();
                    // The reply is applied to the row remembered at tap time. Its follow flag is
                    // inverted locally and the count is taken from the reply.
                    if (c_resp != null && currPosition != -1) {
                        MaterialInfo materialInfo = (MaterialInfo) mAdapter.getItem(currPosition);
                        boolean cAttention = materialInfo.getAttentionInfo().isAttention();
                        materialInfo.getAttentionInfo().setIsAttention(!cAttention);
                        try {
                            // A count that is not a decimal integer throws. The exception is
                            // caught and printed, and the flipped flag stays in place.
                            int collectCnt = Integer.parseInt(c_resp.getCollectNum());
                            materialInfo.getAttentionInfo().setAttentionCount(collectCnt);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears the pending position whether or not the reply carried a body.
                    currPosition = -1;
                    break;
            }
        } else if (taskId == GET_MERCHANT) {
            list_merchants.onRefreshComplete();
        }
        dismissProgressDialog();
    }
}
