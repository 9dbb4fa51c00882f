/*
 * Shows how the result of one period was calculated. onCreate closes the screen when there is no
 * segue. Otherwise it reads the period id, attaches the adapter to the list view, and sends a
 * single calculate-detail request. refreshUI copies the four result sections into the adapter's
 * own response object and redraws, or shows the server message as a toast on failure.
 */
package com.wellatra.indiana.module.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailResponse;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.CalIndDetailAdpter;
import com.wellatra.indiana.utils.ToastUtil;

/***
 * 计算详情
 */
public class CalcIndDetailActivity extends BaseActivity {
    private TextView tvTopBarTitle;
    private ListView listView;

    private CalIndDetailAdpter calIndDetailAdpter;//listview adapter 对象
    /**
     * Period id parsed from the segue's pid and sent in the request.
     */
    private long periodsId;

    /**
     * Task id that ties the request in loadData to the branch in refreshUI.
     */
    private final int CALC_DETAIL_TASK_ID = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_ind_detail_indiana_layout);
        // The segue is required for the period id, so nothing is built without it.
        if (segue == null) {
            finish();
            return;
        }

        initVariable();
        findViews();
        loadData();
        setListener();
    }

    /**
     * 开启计算详情页
     */
    public static void startActivity(Context context,long periodsId){
        // Puts the id under the "data" extra; onCreate itself reads the period id from
        // segue.getPid().
        Intent it = new Intent(context,CalcIndDetailActivity.class);
        it.putExtra("data",periodsId);
        context.startActivity(it);
    }

    private void initVariable() {
        if(this.segue==null){
            finish();
        }
        // Long.parseLong throws NumberFormatException if pid is null or not numeric.
        periodsId = Long.parseLong(this.segue.getPid());
        calIndDetailAdpter = new CalIndDetailAdpter(this);

    }

    private void findViews() {
        tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(calIndDetailAdpter);
    }

    private void loadData() {
        CalculateDetailRequest obj = new CalculateDetailRequest();
        // This is the only request the screen makes; there is no paging or refresh.
        obj.setPeriodsId(periodsId);
        //请求数据
        IndianPageRestUsage.getCalculateDetail(CalcIndDetailActivity.this, CALC_DETAIL_TASK_ID, getIdentification(), obj);
    }

    private void setListener() {

    }

    /**
     * Closes the screen for any view that routes its click here.
     */
    public void doClick(View view) {
        finish();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        if (taskId == CALC_DETAIL_TASK_ID) {
            if (msg.getIsSuccess()) {
                // The four sections are copied into the adapter's existing detailResponse instead
                // of replacing it, and notifyDataSetChanged then redraws the rows.
                CalculateDetailResponse detailResponse = (CalculateDetailResponse) msg.getObj();

                Log.v("123", String.valueOf(detailResponse.getDesc()));
                Log.v("123", String.valueOf(detailResponse.getLast()));

                //计算结果信息
                calIndDetailAdpter.detailResponse.setTop(detailResponse.getTop());
                calIndDetailAdpter.detailResponse.setMiddle(detailResponse.getMiddle());
                calIndDetailAdpter.detailResponse.setLast(detailResponse.getLast());
                calIndDetailAdpter.detailResponse.setDesc(detailResponse.getDesc());
                calIndDetailAdpter.notifyDataSetChanged();
            } else {
                // On failure the list keeps whatever it already showed, and only the server
                // message is displayed.
                ToastUtil.showCenter(this, msg.getMsg());
            }
        }
    }
}
