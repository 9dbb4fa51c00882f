/*
 * Lets the user pick one period of a goods item from a three-column grid and returns the pick to
 * the caller. Callers open it through the static startActivityForResult, which packs the goods id
 * and shop type into segue params. initUI checks the segue, builds the title bar and grid, and
 * sends one request for the periods. refreshUI loads the reply into PeriodAdapter. A tap arrives
 * through periodClick, which sets RESULT_OK with the chosen PictureInfo and closes the screen.
 */
package com.wellatra.indiana.module.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PeriodsDetailResponse;
import com.hs.yjseller.entities.SelectPeriodsRequest;
import com.wellatra.indiana.httpclient.RecordPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.PeriodAdapter;
import com.wellatra.indiana.module.adapter.viewholder.DividerGridItemDecoration;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.HashMap;
import java.util.List;

/**
 * 选择期数
 */
public class SelectPeriodActivity extends BaseActivity implements PeriodAdapter.PeriodClickListener {
    /**
     * Task id matched in refreshUI.
     */
    private final int REQ_ID_SELECT_PERIOD = 1000;
    /**
     * Result extra key; despite its name it carries the whole chosen PictureInfo, not a goods id
     * string.
     */
    public static final String SELECT_PERIOD_GOODS_ID = "goodsId";
    private TextView topLeft;
    PeriodAdapter periodAdapter;
    ExRecyclerView recyclerView;
    MoreDropDownView moreView;
    private TextView topTitle;

    /**
     * Builds the segue this screen later reads: the goods id checked in initUI, and shopType
     * stored in link info for requestData.
     */
    public static void startActivityForResult(Context activity, int requestCode, String goodsId, String shopType) {
        BaseSegueParams params = new BaseSegueParams();
        params.setGoods_id(goodsId);
        HashMap<String, Object> linkInfo = new HashMap<>();
        linkInfo.put("shopType", shopType);
        params.setLinkInfo(linkInfo);
        startActivityForResult(activity, requestCode, SelectPeriodActivity.class, params);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_selectperiod_indiana_layout;
    }

    @Override
    public void initUI() {
        // A missing segue or goods id closes the screen at once.
        if (segue != null && segue.getGoods_id() != null) {
            initTitle();
            initRecyclerView();
            requestData();
        } else {
            finish();
        }

    }

    private void initTitle() {
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
        topLeft.setCompoundDrawablePadding(5);
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText(getString(R.string.select_period));
        moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_toplayout_left) {
            this.finish();
        }
    }

    private void requestData() {
        SelectPeriodsRequest param = new SelectPeriodsRequest();
        param.setGoodsId(segue.getGoods_id());
        // Reads back the shopType placed by startActivityForResult; the entry must be present or
        // toString throws.
        param.setShopType(segue.getLinkInfo().get("shopType").toString());
        // The user id comes from the global holder, so a logged-in user must be stored there
        // before this runs.
        param.setwId(GlobalHolder.getHolder().getUser().wid);
        RecordPageRestUsage.selectPeriodsRequest(this, REQ_ID_SELECT_PERIOD, getIdentification(), param);
    }

    private void initRecyclerView() {
        periodAdapter = new PeriodAdapter(this);
        // This activity receives the adapter's period taps through periodClick.
        periodAdapter.setListener(this);
        recyclerView = (ExRecyclerView) findViewById(R.id.select_period_recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Three equal columns, one period per cell.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(periodAdapter);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case REQ_ID_SELECT_PERIOD:
                // Only a successful reply replaces the grid; on failure the grid stays as it was.
                if (msg.getIsSuccess()) {
                    PeriodsDetailResponse response = (PeriodsDetailResponse) msg.getObj();
                    List<PictureInfo> details = response.getPeriodslist();
                    periodAdapter.setDatasAndRefresh(details);
                }

                break;
        }
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
    }

    @Override
    public void periodClick(PictureInfo info) {
        // The caller reads the chosen period from the result Intent under SELECT_PERIOD_GOODS_ID.
        setResult(Activity.RESULT_OK, new Intent().putExtra(SELECT_PERIOD_GOODS_ID, info));
        finish();
    }
}
