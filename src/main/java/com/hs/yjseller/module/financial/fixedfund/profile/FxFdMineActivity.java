/*
 * Shows the user's investments. onCreate sends a single request for the current user's investment
 * list, and pull-to-refresh is disabled, so the list is loaded only this once. On success
 * refreshUI adds a header built from the asset summary, then flattens the current and historical
 * projects into one list. A title cell is put in front of each non-empty group, and the adapter is
 * attached only after the header has been added.
 */
package com.hs.yjseller.module.financial.fixedfund.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.module.financial.fixedfund.profile.adapter.FxFdMineAdapter;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.wellatra.library.net.bean.model.GetMyInvestmentsList;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdMyInvestmentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 固收基金 -- 我的
 */

public class FxFdMineActivity extends FxFdBaseActivity {
    /**
     * refreshUI handles the investment-list response only when its taskId equals this value.
     */
    private final int REQ_ALL_INVESTMENT = 1002;
    private PullToRefreshListView list_item;
    private FxFdMineAdapter mAdapter;
    /**
     * Holds the rows in display order, each group's title cell followed by that group's project
     * cells. It is filled once from the single response.
     */
    private List<FxFdMyInvestmentVo.Cell> list_items;
    private ListView resfreshView;

    /**
     * Starts this screen from any Context without extras. Everything it shows comes from the
     * request made in onCreate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FxFdMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxfd_mine);

        ((TextView) findViewById(R.id.titleTxtView)).setText("我的投资");
        ((MoreDropDownView) findViewById(R.id.moreDropDownView)).setVisibility(View.GONE);
        list_item = (PullToRefreshListView) findViewById(R.id.list_item);
        // DISABLED turns off both pull gestures, so getData in onCreate is the only load.
        list_item.setMode(PullToRefreshBase.Mode.DISABLED);
        resfreshView = list_item.getRefreshableView();


        // The adapter is created here but attached in refreshUI. This lets setAssetSummaryData add
        // the header view before setAdapter, since older ListView versions do not accept header
        // views added after an adapter is set.
        mAdapter = new FxFdMineAdapter(this);
        list_items = new ArrayList<>();
        getData();
    }

    private void getData() {
        GetMyInvestmentsList myInvestments = new GetMyInvestmentsList();
        myInvestments.setWid(GlobalHolder.getHolder().getUser().wid);
        showProgressDialog();
        FxFdRestUsage.myInvestmentsList(this, REQ_ALL_INVESTMENT, getIdentification(), myInvestments);
    }

    /**
     * The switch runs only on success. The progress dialog is dismissed either way.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        if (msg.getIsSuccess()) {
            switch (taskId) {
                case REQ_ALL_INVESTMENT:
                    FxFdMyInvestmentVo vo = (FxFdMyInvestmentVo) msg.getObj();
                    if (vo != null) {
                        if (vo.getAssetSummary() != null) {
                            setAssetSummaryData(vo.getAssetSummary());
                        }

                        List<FxFdMyInvestmentVo.Cell> currentProjects = vo.getCurrentProjects();
                        if (currentProjects != null && currentProjects.size() > 0) {
                            // Cell is an inner class, so creating one needs an enclosing
                            // FxFdMyInvestmentVo. A new empty instance serves that purpose. The
                            // title cell has only its title set, and it is inserted at index 0 of
                            // the list returned by the response.
                            FxFdMyInvestmentVo voTitle = new FxFdMyInvestmentVo();
                            FxFdMyInvestmentVo.Cell titleCell = voTitle.new Cell();
                            titleCell.setTitle("持有项目");
                            // Example: 2 current and 1 historical project produce [持有项目, c1, c2,
                            // 历史项目, h1], 5 rows. A group that is null or empty adds neither its
                            // title nor any rows.
                            currentProjects.add(0, titleCell);
                            list_items.addAll(currentProjects);
                        }
                        List<FxFdMyInvestmentVo.Cell> historyProjects = vo.getHistoricalProjects();
                        if (historyProjects != null && historyProjects.size() > 0) {
                            FxFdMyInvestmentVo voTitle = new FxFdMyInvestmentVo();
                            FxFdMyInvestmentVo.Cell titleCell = voTitle.new Cell();
                            titleCell.setTitle("历史项目");
                            historyProjects.add(0, titleCell);
                            list_items.addAll(historyProjects);
                        }
                        mAdapter.addList(list_items);
                        list_item.setAdapter(mAdapter);
                    }
                    break;
            }
        }
        dismissProgressDialog();
    }

    /**
     * Inflates the summary header without a parent and fills it from extInfo by position: 0 and 1
     * are the expected-income label and value, 2 and 3 are the expected-investment label and
     * value, all rendered as HTML. With fewer than 4 entries no header is added at all. The labels
     * are dimmed to alpha 0.7.
     */
    private void setAssetSummaryData(PictureInfo assetSummary) {
        View AssetSummary = LayoutInflater.from(this).inflate(R.layout.layout_fxfd_mine_head, null);
        List<String> extInfo = assetSummary.getExtInfo();
        if (extInfo != null && extInfo.size() >= 4) {
            TextView label_expectedIncome = (TextView) AssetSummary.findViewById(R.id.tv_label_expected_income);
            label_expectedIncome.setText(Html.fromHtml(extInfo.get(0)));
            label_expectedIncome.setAlpha(0.7f);
            TextView value_expectedIncome = (TextView) AssetSummary.findViewById(R.id.tv_expected_income);
            value_expectedIncome.setText(Html.fromHtml(extInfo.get(1)));
            TextView label_expectedInvestment = (TextView) AssetSummary.findViewById(R.id.tv_label_expected_investment);
            label_expectedInvestment.setText(Html.fromHtml(extInfo.get(2)));
            label_expectedInvestment.setAlpha(0.7f);
            TextView value_expectedInvestment = (TextView) AssetSummary.findViewById(R.id.tv_expected_investment);
            value_expectedInvestment.setText(Html.fromHtml(extInfo.get(3)));
            resfreshView.addHeaderView(AssetSummary);
        }
    }


}
